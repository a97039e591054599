/*
 * Turns a JSON array response into a list of AppInfo objects, one per array element, copying seven
 * fixed fields from each object. Malformed or non-array input never throws; the caller always gets
 * a list, possibly empty or partial.
 */
package com.cn21.ecloud.cloudbackup.api.data.app;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于从返回结果中解析云备份端获取的应用信息列表
 * 
 *
 */
public class CloudAppInfosParser extends ResponseParser
{

	private static final Logger LOGGER = LoggerFactory.getLogger();

	@Override
	public List<AppInfo> parseResponse(String responseStr)
	{
		// The string is trimmed before any check, so the argument must not be null.
		responseStr = responseStr.trim();
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		// Only text that begins with "[" and ends with "]" is parsed; anything else, including an
		// empty string, yields an empty list.
		if (!TextUtils.isEmpty(responseStr) && responseStr.startsWith("[") && responseStr.endsWith("]"))
		{
			try
			{
				JSONArray jsonArray = new JSONArray(responseStr);
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					AppInfo appInfo = new AppInfo();
					appInfo.setName(object.getString("name"));
					appInfo.setSize(object.getString("size"));
					appInfo.setPackageName(object.getString("package_name"));
					appInfo.setIconUrl(object.getString("icon_url"));
					// Every key read here is required, and version_code and id must be integers; a
					// missing key or wrong type raises JSONException and ends the loop.
					appInfo.setVersionCode(object.getInt("version_code"));
					appInfo.setPackageHash(object.getString("package_hash"));
					appInfo.setMarketId(object.getInt("id"));
					appInfos.add(appInfo);
				}
			}
			catch (JSONException e)
			{
				// Entries built before the failing element stay in the list, so a bad element at
				// index 3 returns the first three apps.
				LOGGER.error(e);
			}

		}

		return appInfos;
	}

}
