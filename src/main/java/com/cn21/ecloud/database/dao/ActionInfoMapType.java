/*
 * Gson type token for a Map of String to Object, used to parse stored action info JSON back into a
 * map.
 */
package com.cn21.ecloud.database.dao;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ActionInfoMapType extends TypeToken<Map<String, Object>> {
	final UserActionDao owner;

	ActionInfoMapType(UserActionDao owner) {
		super();
		this.owner = owner;
	}
}
