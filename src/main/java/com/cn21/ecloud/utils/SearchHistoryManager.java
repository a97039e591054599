package com.cn21.ecloud.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cn21.ecloud.base.ApplicationEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the user searched photos for, newest first, at most ten, kept per account.
 */
public class SearchHistoryManager {
	private static final int MAX_SIZE = 10;
	private static final String KEY = "photoSearchHistory";
	private static final String SEPARATOR = "\n";
	private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

	public static SearchHistoryManager getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return ApplicationEx.app.getSharedPreferences(
				AppPreferences.getUserSettingPreferencesName(ApplicationEx.app), android.content.Context.MODE_PRIVATE);
	}

	public synchronized List<String> getHistoryList() {
		List<String> list = new ArrayList<String>();
		String stored = prefs().getString(KEY, "");
		if (!TextUtils.isEmpty(stored)) {
			for (String word : stored.split(SEPARATOR)) {
				if (!word.isEmpty()) {
					list.add(word);
				}
			}
		}
		return list;
	}

	/** Puts the word first; an older entry of it goes away. */
	public synchronized void addHistory(String word) {
		if (TextUtils.isEmpty(word)) {
			return;
		}
		String clean = word.replace(SEPARATOR, " ").trim();
		List<String> list = getHistoryList();
		list.remove(clean);
		list.add(0, clean);
		while (list.size() > MAX_SIZE) {
			list.remove(list.size() - 1);
		}
		save(list);
	}

	public synchronized void removeHistory(String word) {
		List<String> list = getHistoryList();
		if (list.remove(word)) {
			save(list);
		}
	}

	public synchronized void clearHistory() {
		prefs().edit().remove(KEY).commit();
	}

	private void save(List<String> list) {
		prefs().edit().putString(KEY, TextUtils.join(SEPARATOR, list)).commit();
	}

	public void saveHistory(String word) {
		addHistory(word);
	}
}
