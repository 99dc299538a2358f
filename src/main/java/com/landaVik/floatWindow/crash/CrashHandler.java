/*
 * Installs itself as the default handler for uncaught exceptions on every thread. On a crash it
 * writes the full stack trace under CRASHLOG, starts CrashActivity to show it, then ends the
 * process. init must run before any crash, because uncaughtException uses the context that init
 * stores.
 */
package com.landaVik.floatWindow.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.by_syk.lib.storage.SP;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stores the stack trace of any uncaught exception under CRASHLOG, opens CrashActivity and ends
 * the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Built eagerly, so getInstance always returns this one object.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Context context;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// Any earlier default handler is replaced, not called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//保存日志（含所有cause）
		StringWriter log = new StringWriter();
		ex.printStackTrace(new PrintWriter(log));
		// Saved before the kill below, so CrashActivity can read it after the process ends.
		new SP(context, false).save("CRASHLOG", log.toString());

		//打开日志界面
		Intent intent = new Intent(context, CrashActivity.class);
		// Needed because the stored context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		//结束进程
		Process.killProcess(Process.myPid());
	}
}
