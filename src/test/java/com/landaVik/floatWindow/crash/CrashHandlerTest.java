/*
 * Checks that the application's startup installs CrashHandler, and that a crash on another thread
 * runs it fully. The test expects the stored log with its cause chain, a CrashActivity intent in a
 * new task, and a killed process. Robolectric's ShadowProcess records the kill, so the test JVM
 * keeps running.
 */
package com.landaVik.floatWindow.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.by_syk.lib.storage.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void appStartInstallsCrashHandler() {
		// The test never calls init, so the application's startup must have installed the handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void uncaughtExceptionIsStoredThenCrashActivityStartsAndProcessEnds() throws Exception {
		// The exception is thrown on its own thread, so the default handler gets it instead of the
		// test runner. join returns only after the handler has run on that thread.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("outer fault", new ArithmeticException("inner cause"));
		});
		thread.start();
		thread.join();

		Application app = RuntimeEnvironment.getApplication();
		String log = new SP(app, false).getString("CRASHLOG", null);
		assertTrue(log.contains("outer fault"));
		// printStackTrace also wrote the nested cause, which appears as this line.
		assertTrue(log.contains("Caused by: java.lang.ArithmeticException: inner cause"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
