package net.miderix.spring.task.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务锁
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface TaskLock {

    /**
     * 锁定的key
     *
     */
    String key();

    /**
     * 超时时间
     *
     */
    long timeOut() default -1;

    /**
     * 超时时间计时单位
     *
     */
    TimeUnit timeUnit() default TimeUnit.MILLISECONDS;
}
