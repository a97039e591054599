package com.cn21.sdk.android.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson-backed conversion of values to JSON text and back.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Parses json into the type the token captures; null or empty text gives null.
     */
    public static <T> T jsonFrom(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
