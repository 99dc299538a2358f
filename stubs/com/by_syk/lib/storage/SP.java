/*
 * Stand-in for the storage library's SP, which no registry serves: a key-value store on the app's
 * default SharedPreferences, with only the members that this project calls.
 */
package com.by_syk.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SP {

	private final SharedPreferences sp;

	/** Every caller passes false, and the store does not read it. */
	public SP(Context context, boolean flag) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/** Written at once, so the value is stored even when the process ends right after. */
	public void save(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
