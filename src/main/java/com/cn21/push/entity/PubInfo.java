/*
 * Parses a server JSON reply into a subscription account record, and joins id arrays into
 * comma-separated strings. parseJson fills only the message-center package list and the owning
 * app's package name. The other fields keep their defaults unless they are set elsewhere.
 */
package com.cn21.push.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: PubInfo
 */
public class PubInfo{
	public  String appPackageName; // 订阅号所属APP的包名 
	public  String[] msgCenterPackageNames; // 消息中心包名列表
	public  long pubId;
	public  String pubName;
	public  String icon;
	public  String memo;
	public  String email;
	public  String qrcodeUrl;
	public  int type;
	public  int defaultSubscribe;
	public  int certifyFlag;
	public  long appId;
	public  String appName;
	public  String appIcon;
	public  String appAction;
	
	/**
	 * Returns null for empty input, a non-zero errorCode or malformed JSON. A missing errorCode
	 * reads as 0 through optInt, so it counts as success.
	 */
	public static PubInfo parseJson(String result){
		PubInfo pubInfo = null;
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject obj = new JSONObject(result);
				int errorCode = obj.optInt("errorCode");
				if(errorCode == 0){
					pubInfo = new PubInfo();
					JSONArray packageNameArray = obj.optJSONArray("packageList");
					// The array is allocated only when packageList is present and non-empty;
					// otherwise msgCenterPackageNames stays null.
					if(packageNameArray != null && packageNameArray.length() > 0){
						pubInfo.msgCenterPackageNames = new String[packageNameArray.length()];
						for(int i = 0; i < packageNameArray.length(); i++){
							pubInfo.msgCenterPackageNames[i] = packageNameArray.optString(i);
						}
					}
					// Without a pubInfo object, appPackageName stays null. If the object exists
					// but lacks the key, optString gives an empty string.
					JSONObject subObject = obj.optJSONObject("pubInfo");
					if(errorCode == 0 && subObject != null){
						pubInfo.appPackageName = subObject.optString("appPackageName");
					}
				}
			} catch (JSONException e) {
				pubInfo = null;
				e.printStackTrace();
			}catch (NullPointerException e) {
				pubInfo = null;
				e.printStackTrace();
			}
		}
		return pubInfo;
	}
	/**
	 * Returns null for null or empty input. Example: {"3","7"} first builds "3,7,", and dropping
	 * the last character then gives "3,7".
	 */
	public static String convertArrayToString(String[] pubIds){
		String pubIdsStr = null;
		if(pubIds != null && pubIds.length > 0){
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i<pubIds.length; i++){
				sb.append(pubIds[i]);
				sb.append(",");
			}
			pubIdsStr = sb.toString();
			pubIdsStr = pubIdsStr.substring(0, pubIdsStr.length()-1);
		}
		return pubIdsStr;
	}
}
