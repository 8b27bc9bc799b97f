/*
 * Marks methods at runtime with a required lock key and an optional timeout with its unit.
 */
package net.miderix.spring.task.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务锁注解.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CronLock {

	String key();

	/**
	 * Defaults to -1 when not set; read it together with timeUnit.
	 */
	long timeOut() default -1;

	/**
	 * Unit for timeOut, milliseconds unless overridden.
	 */
	TimeUnit timeUnit() default TimeUnit.MILLISECONDS;

}
