package com.cn21.push.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache of the push SDK, kept in its own preferences file so it survives restarts and
 * is shared by the app's processes. Putting null removes the key.
 */
public class CacheManager {

	private static final String CACHE_FILE = "cn21_push_prefernce_cache";

	private static CacheManager instance;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(CACHE_FILE, Context.MODE_MULTI_PROCESS);
	}

	public String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.commit();
	}
}
