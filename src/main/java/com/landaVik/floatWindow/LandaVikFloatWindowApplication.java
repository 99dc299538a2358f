/*
 * Registers the CrashHandler singleton with the application context before super.onCreate, so it
 * is in place when the process starts.
 */
package com.landaVik.floatWindow;

import android.app.Application;

import com.landaVik.floatWindow.crash.CrashHandler;

public class LandaVikFloatWindowApplication extends Application {

	@Override
	public void onCreate() {
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(getApplicationContext());
		super.onCreate();
	}
	
}
