/*
 * Wraps one SharedPreferences file. The one-argument constructor opens "cn21_push_prefernce" in
 * MODE_PRIVATE; the two-argument one opens the named file in MODE_MULTI_PROCESS. Getters return
 * the caller's default when the key is absent.
 */
package com.cn21.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private Context context = null;
	private SharedPreferences preferences;

	public PrefsHelper(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("cn21_push_prefernce",
				Context.MODE_PRIVATE);
	}
	
	public PrefsHelper(Context context, String fileName) {
		this.context = context;
		// MODE_MULTI_PROCESS lets this process see writes made to the same file by other
		// processes.
		preferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor et = preferences.edit();
		et.putLong(key, value);
		// commit() writes to disk synchronously before returning; its success result is ignored
		// here and in the other putters.
		et.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor et = preferences.edit();
		et.putString(key, value);
		et.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor et = preferences.edit();
		et.putBoolean(key, value);
		et.commit();
	}

}
