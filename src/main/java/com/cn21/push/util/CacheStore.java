package com.cn21.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.push.bean.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local subscribe cache: per pubId the openId string written after a subscribe or unsubscribe
 * ("openId", "tag1,tag2,openId", or the "entity" marker in place of the openId), with the time it
 * was written. Also builds the local JSON results the manager returns from it.
 */
public class CacheStore {

	private static final String TAG = "CacheStore";

	private static final String FILE = "cn21_push_prefernce_subscribe";

	private static final String KEY_OPEN_IDS = "push_open_ids_";

	private static final String KEY_SAVE_TIME = "push_open_ids_time_";

	public static void saveOpenIds(Context context, long pubId, String openIds) {
		PrefsHelper prefs = new PrefsHelper(context, FILE);
		prefs.putString(KEY_OPEN_IDS + pubId, openIds);
		prefs.putLong(KEY_SAVE_TIME + pubId, System.currentTimeMillis());
	}

	/**
	 * The cached string for pubId, or null when none was saved or it is older than
	 * effectiveTime milliseconds.
	 */
	public static String getOpenIds(Context context, long pubId, long effectiveTime) {
		PrefsHelper prefs = new PrefsHelper(context, FILE);
		String openIds = prefs.getString(KEY_OPEN_IDS + pubId, null);
		if (openIds == null) {
			return null;
		}
		long savedAt = prefs.getLong(KEY_SAVE_TIME + pubId, 0);
		if (System.currentTimeMillis() - savedAt > effectiveTime) {
			Logger2.debug(TAG, "getOpenIds() cache of pubId " + pubId + " expired");
			return null;
		}
		return openIds;
	}

	/**
	 * A result built from a cached openId alone: {"openId":"..."}.
	 */
	public static String getCachedResult(String openId) {
		try {
			JSONObject json = new JSONObject();
			json.put("openId", openId);
			return json.toString();
		} catch (JSONException e) {
			Logger2.logError(TAG, "getCachedResult", e);
			return null;
		}
	}

	/**
	 * The result of an unsubscribe that the cache shows has nothing to cancel.
	 */
	public static String getEmptyResult() {
		int errorCode = 79800001;
		return "{\"errorCode\":\"" + errorCode + "\",\"errorMsg\":\"" + ErrorMessages.getMessage(errorCode) + "\"}";
	}

	/**
	 * Reads errorCode and errorMsg of a server reply; null for an empty or malformed reply.
	 */
	public static BaseResult parseBaseResult(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			BaseResult result = new BaseResult();
			result.code = jsonObject.optInt("errorCode");
			result.message = jsonObject.optString("errorMsg");
			return result;
		} catch (JSONException e) {
			Logger2.logError(TAG, "parseBaseResult", e);
			return null;
		}
	}
}
