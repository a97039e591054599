package com.ct.yjdg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The order client's own settings file.
 */
public class Preferences {
	private static final String NAME = "com.ct.yjdg";
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
