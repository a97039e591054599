package com.cn21.ecloud.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON text of objects kept in the local databases, and back.
 */
public class JsonUtils2 {
	private static final Gson GSON = new Gson();

	private JsonUtils2() {
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/** The object the JSON text describes, of the type the token names; null for no text. */
	public static <T> T jsonFrom(String json, TypeToken<T> type) {
		if (json == null || json.isEmpty()) {
			return null;
		}
		return GSON.fromJson(json, type.getType());
	}
}
