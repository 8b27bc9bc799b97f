/*
 * Checks that TaskLock and CronLock can both be read by reflection from the same method.
 */
package net.miderix.spring.task.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class LockAnnotationsTest {

	@TaskLock(key = "task")
	@CronLock(key = "cron", timeOut = 5, timeUnit = TimeUnit.SECONDS)
	void job() {
	}

	@Test
	void locksAreReadAtRuntime() throws Exception {
		Method job = getClass().getDeclaredMethod("job");
		TaskLock task = job.getAnnotation(TaskLock.class);
		assertEquals("task", task.key());
		// TaskLock sets only key on job, so -1 and MILLISECONDS are the annotation's defaults for
		// timeOut and timeUnit.
		assertEquals(-1, task.timeOut());
		assertEquals(TimeUnit.MILLISECONDS, task.timeUnit());
		CronLock cron = job.getAnnotation(CronLock.class);
		assertEquals("cron", cron.key());
		assertEquals(5, cron.timeOut());
		assertEquals(TimeUnit.SECONDS, cron.timeUnit());
	}

}
