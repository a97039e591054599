/*
 * Builds a one-entry JSONObject from a key and value, returned as the object or as its text; when
 * put throws JSONException, the object form gives null and the text form gives an empty string.
 */
package com.ct.yjdg.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools
{
	public static JSONObject getJsonObject(String key, Object value)
	{
		JSONObject _json_obj = new JSONObject();
		try
		{
			_json_obj.put(key, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		return _json_obj;
	}

	public static String getJsonString(String key, Object value)
	{
		JSONObject _json_obj = new JSONObject();
		try
		{
			_json_obj.put(key, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}

		return _json_obj.toString();
	}
}
