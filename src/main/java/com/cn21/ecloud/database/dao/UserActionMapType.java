/*
 * Gson type token for Map<String, Object>, used by UserActionStore to parse stored action_info
 * JSON back into a map.
 */
package com.cn21.ecloud.database.dao;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class UserActionMapType extends TypeToken<Map<String, Object>> {
    final UserActionStore outerStore;
    UserActionMapType(UserActionStore store)
    {
        this.outerStore = store;
    }
}
