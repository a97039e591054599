/*
 * Builds the signed requests the push client sends to the HTTP API and keeps the server assignment
 * it gets back. Each request method collects its plain parameters in postMap, turns them into a
 * string p with SignUtil.signParams under the app secret, signs that raw p with md5Signature, and
 * posts only appId, the URL-encoded p and sign. Registration and server lookup parse the reply
 * with ResponseParser2 and, on code 0, store it encrypted in the multi-process preferences with
 * the time and the app secret; getRegisterInfo and getAppSecretOfRegisterInfo read those back. The
 * other calls return the raw reply text.
 */
package com.cn21.push.net;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.push.bean.PushMessage;
import com.cn21.push.util.Crypto;
import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.Logger2;
import com.cn21.push.util.PrefsHelper;
import com.cn21.push.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetAccessor {

	private final static String tag = NetAccessor.class.getSimpleName();

	/**
	 * Synchronized on the class, the same lock getDeviceIdFromNetwork2 already holds when it calls
	 * here, so two registrations never run at once through these methods. Returns the parsed
	 * reply, or null when the response is empty or any step throws.
	 */
	public static synchronized PushMessage register3(Context context, long appId,String appSecret) {
		Logger2.info(tag, "NetAccessor register(), appId: " + appId);

		PushMessage message = null;
		try {
			// 本地参数
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("appId", "" + appId);
			// Kept in a local because the same IMSI is later passed to saveDeviceId2 along with
			// the returned device id.
			String imsi = DeviceInfo2.getIMSI(context);
			postMap.put("imsi", imsi);
			postMap.put("imei", DeviceInfo2.getImei(context));
			postMap.put("model", DeviceInfo2.getModel());
			postMap.put("sn", DeviceInfo2.getUniqueId(context));
			postMap.put("os", DeviceInfo2.getOsVersion());
			postMap.put("appVersion", DeviceInfo2.getVersionName(context));
			postMap.put("net", DeviceInfo2.getNetworkType(context));

			postMap.put("timestamp", "" + System.currentTimeMillis());

			logRequestParams(postMap);

			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", "" + appId);
			// sign covers the raw p, not its URL-encoded form, and appId is the only value sent
			// outside the signed string.
			String p = SignUtil.signParams(postMap, appSecret);//参数使用appSecret加密
			httpParams.put("p",URLEncoder.encode(p,"UTF-8"));
			String sign = SignUtil.md5Signature(p, appSecret);//参数签名
			httpParams.put("sign", sign);

			String jsonString =	HttpApi.post(HttpApi.getBaseUrl() + "register.do", httpParams);

			// A null or empty reply, from a non-200 status or a failed POST, leaves message null
			// and stores nothing.
			if (!TextUtils.isEmpty(jsonString)) {
				message = ResponseParser2.parseRegisterJson(jsonString);
				// 如果注册成功，存储deviceId
				if (message != null && message.code == 0) {
					if (!TextUtils.isEmpty(message.payload)) {
						DeviceInfo2.saveDeviceId2(context, imsi, message.payload);
					}
					
					saveRegisterInfo(context, jsonString, appSecret);
				}
			}
		} catch (Exception e) {
			Logger2.logError(tag, "register", e);
		}
		return message;
	}

	/**
	 * Asks getServer.do for a current MQTT server, sending the pub ids joined by commas, e.g. a
	 * set holding 7 and 9 gives 7,9 in the set's iteration order; a null or empty set sends an
	 * empty string.
	 */
	public static PushMessage getMqttInfo2(Context context, long appId,String deviceId, String appSecret, Set<String> pubIdSet) {
		String pubIds = "";
		if(null != pubIdSet && pubIdSet.size() > 0){
			StringBuilder builder = new StringBuilder();
			for(String pubId : pubIdSet){
				builder.append(pubId);
				builder.append(",");
			}
			pubIds = builder.toString();
			// Drops the trailing comma the loop leaves after the last id.
			pubIds = pubIds.substring(0, pubIds.length() - 1);
		}
		Logger2.info(tag, "NetAccessor getMqttInfo(), appId : " + appId + ",  pubIdStr : " + pubIds);

		PushMessage message = null;
		try {
			// 本地参数
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("sdkVersion", String.valueOf(DeviceInfo2.getSdkVersion(context)));
			postMap.put("appId", "" + appId);
			postMap.put("pubId", pubIds);
			postMap.put("deviceId", deviceId);
			postMap.put("net", DeviceInfo2.getNetworkType(context));
			logRequestParams(postMap);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", "" + appId);
			String p = SignUtil.signParams(postMap, appSecret);//参数使用appSecret加密
			httpParams.put("p", URLEncoder.encode(p,"UTF-8"));
			String sign = SignUtil.md5Signature(p, appSecret);//参数签名
			httpParams.put("sign", sign);

			String jsonString = HttpApi.post(HttpApi.getBaseUrl() + "getServer.do", httpParams);
			if (!TextUtils.isEmpty(jsonString)) {
				message = ResponseParser2.parseRegisterJson(jsonString);
				// 如果成功返回服务器信息，保存返回的服务器信息和注册时间
				if (message != null && message.code == 0) {
					saveRegisterInfo(context, jsonString, appSecret);
				}else{
					//返回码为error时回拨注册时间
					backdateRegisterTime(context);
				}
			}
		} catch (Exception e) {
			Logger2.logError(tag, "getMqttInfo", e);
		}
		return message;
	}

	/**
	 * Reads back the reply stored by saveRegisterInfo, decrypting it with the same fixed key;
	 * returns null when nothing is stored, the stored value is empty, or decryption throws.
	 */
	public static String getRegisterInfo(Context context) {
		String jsonString = null;
		try {
			PrefsHelper prefs = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
			String encodeInfo =	prefs.getString("KEY_MQTT_INFO_JSON", "");
			if(!TextUtils.isEmpty(encodeInfo)){
				String derypt_pass = "DECRYPT_KEY_REGISTER_INFO_JSON";
				jsonString = Crypto.decrypt(encodeInfo,derypt_pass);
			}
		} catch (Exception e) {
			Logger2.logError(tag, "getRegisterInfo", e);
		}
		return jsonString;
	}

	/**
	 * Returns the raw getPubAccount.do reply text, or null if a step here throws or the POST
	 * fails.
	 */
	public static String getPubAccount2(Context context, long appId, long pubId, String appSecret) {
		Logger2.info(tag, "NetAccessor getPubAccount(), appId: " + appId  + ", pubId: " + pubId);
		String jsonString = null;
		try {
			// 本地参数
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("appId", "" + appId);
			postMap.put("pubId", "" + pubId);
			postMap.put("timestamp", "" + System.currentTimeMillis());

			logRequestParams(postMap);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", "" + appId);
			String p = SignUtil.signParams(postMap, appSecret);//参数使用appSecret加密
			httpParams.put("p", URLEncoder.encode(p,"UTF-8"));
			String sign = SignUtil.md5Signature(p, appSecret);//参数签名
			httpParams.put("sign", sign);
			jsonString = HttpApi.post(HttpApi.getBaseUrl() + "getPubAccount.do", httpParams);
			Logger2.info(tag, "NetAccessor getPubAccount(), jsonString: " + jsonString);
		} catch (Exception e) {
			Logger2.logError(tag, "getPubAccount", e);
		}
		return jsonString;
	}

	public static String unSubscribePub2(Context context,long appId,String deviceId,long pubId,int eventId,
																	List<String> tagList,	String appSecret){
		Logger2.info(tag, "NetAccessor unSubscribePub()  , appId : " + appId + " , pubId : " + pubId);

		String tags;
		// Tags are joined with commas, e.g. a and b give a,b once the substring drops the trailing
		// comma; a null or empty list still sends an empty tags field.
		if(null != tagList && tagList.size() > 0){
			String tagStr = "";
			for(String str : tagList){
				tagStr += str + ",";
			}
			tags = tagStr.substring(0, tagStr.length() - 1);
		}else{
			tags = "";
		}

		String jsonString = null;
		try {
			// 本地参数
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("appId", "" + appId);
			postMap.put("deviceId", deviceId);
			postMap.put("pubId", "" + pubId);
			postMap.put("event","" + eventId);
			postMap.put("tags",tags);
			postMap.put("timestamp", "" + System.currentTimeMillis());

			logRequestParams(postMap);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", "" + appId);
			String p = SignUtil.signParams(postMap, appSecret);//参数使用appSecret加密
			httpParams.put("p",URLEncoder.encode(p,"UTF-8"));
			String sign = SignUtil.md5Signature(p, appSecret);//参数签名
			httpParams.put("sign", sign);

			jsonString = HttpApi.post(HttpApi.getBaseUrl() + "unSubscribe.do", httpParams);
		} catch (Exception e) {
			Logger2.logError(tag, "unSubscribePub", e);
		}
		return jsonString;
	}

	/**
	 * Unlike most calls here, the caller supplies the timestamp and required fields are checked
	 * first: a null context, mobile, openId or appSecret skips the request and returns null. A
	 * userId of -1 means no userId field is sent.
	 */
	public static String bindAccountInfo2(Context context,long appId,String mobile, long userId, String openId,long timestamp,String appSecret){
		Logger2.debug(tag, "NetAccessor bindAccountInfo(), appId: " + appId + ", mobile: " + mobile + ", userId: "+userId+", openId: " + openId +", timestamp: "+timestamp);
		String jsonString =null;
		boolean paramsValid = (context != null && mobile!= null&&  openId!= null&& appSecret!= null);
		if(paramsValid){
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("mobile", mobile);
			if(userId != -1){
				postMap.put("userId", String.valueOf(userId));
			}
			postMap.put("openId", openId);
			postMap.put("timestamp", String.valueOf(timestamp));
			postMap.put("appId", String.valueOf(appId));

			// The SignUtil calls are outside the try, so only the encoding exception is caught in
			// this method.
			String signMD5 = SignUtil.signParams(postMap, appSecret);
			String sign = SignUtil.md5Signature(signMD5, appSecret);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", String.valueOf(appId));
			try {
				String p = URLEncoder.encode(signMD5,"UTF-8");//参数使用appSecret加密

				httpParams.put("p", p);
				httpParams.put("sign", sign);
				Logger2.debug(tag, "NetAccessor bindAccountInfo(), appId: " + appId + ", mobile: " + mobile + ", userId: "+userId+", openId: " + openId +", timestamp: "+timestamp+" ,appSecret:"+"******"+", sign:"+sign+", p:"+ URLEncoder.encode(signMD5,"UTF-8") );
				jsonString = HttpApi.post(HttpApi.getBaseUrl() + "bind/accountInfo.do", httpParams);
			} catch (UnsupportedEncodingException e) {
				Logger2.logError(tag, "bindAccountInfo", e);
			}
		}else{
			Logger2.debug(tag, "NetAccessor bindAccountInfo() illegal params !!");
		}
		return jsonString;
	}

	/**
	 * Tags are joined as in unSubscribePub2, but here the tags field is left out entirely when the
	 * list is null or empty.
	 */
	public static String subscribePub2(Context context,long appId,String deviceId, long pubId,
			List<String> tagList, String appSecret) {
		Logger2.info(tag, "NetAccessor subscribePub(), appId : " + appId + " , pubId : " + pubId);
		String tags;
		if(null != tagList && tagList.size() > 0){
			String tagStr = "";
			for(String str : tagList){
				tagStr += str + ",";
			}
			tags = tagStr.substring(0, tagStr.length() - 1);
		}else{
			tags = "";
		}

		// Starts as an empty string, so an exception caught below returns an empty string rather
		// than null.
		String jsonString = "";
		try {
			// 本地参数
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("sdkVersion", String.valueOf(DeviceInfo2.getSdkVersion(context)));
			postMap.put("appId", "" + appId);
			postMap.put("deviceId", deviceId);
			postMap.put("pubId", "" + pubId);
			if(tags.length() > 0){
				postMap.put("tags", tags);
			}
			postMap.put("timestamp", "" + System.currentTimeMillis());

			logRequestParams(postMap);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", "" + appId);
			String p = SignUtil.signParams(postMap, appSecret);//参数使用appSecret加密
			httpParams.put("p",URLEncoder.encode(p,"UTF-8"));
			String sign = SignUtil.md5Signature(p, appSecret);//参数签名
			httpParams.put("sign", sign);
			jsonString = HttpApi.post(HttpApi.getBaseUrl() + "subscribe.do", httpParams);
		} catch (Exception e) {
			Logger2.logError(tag, "subscribePub", e);
		}
		return jsonString;
	}

	/**
	 * Marks one message as read for this device and returns the raw reply, or null on failure.
	 */
	public static String markReadMsg2(Context context,long appId, String msgId, String deviceId,String  appSecret) {
		Logger2.info(tag, "NetAccessor markReadMsg()  , appId: " + appId  + " , msgId : " + msgId);

		String jsonString = null;
		try {
			// 本地参数
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("appId", "" + appId);
			postMap.put("deviceId", deviceId);
			postMap.put("msgId", msgId);
			postMap.put("timestamp", "" + System.currentTimeMillis());

			logRequestParams(postMap);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", "" + appId);
			String p = SignUtil.signParams(postMap, appSecret);//参数使用appSecret加密
			httpParams.put("p", URLEncoder.encode(p,"UTF-8"));
			String sign = SignUtil.md5Signature(p, appSecret);//参数签名
			httpParams.put("sign", sign);
			jsonString = HttpApi.post(HttpApi.getBaseUrl() + "markReadMsg.do", httpParams);
		} catch (Exception e) {
			Logger2.logError(tag, "markReadMsg", e);
		}
		return jsonString;
	}

	/**
	 * Stores the reply and the app secret, each encrypted under its own fixed key, plus the
	 * current time as the register time; despite the local names, the stored values are encrypted.
	 * An empty jsonString writes empty strings and time 0, which overwrites whatever was stored.
	 */
	public static void saveRegisterInfo(Context context,String jsonString, String appSecret) {
		try {
			PrefsHelper prefs = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
			String decryptedJSONString = "";
			long registerTime = 0;
			String dcryptedRegPass = "";
			if(!TextUtils.isEmpty(jsonString)){
				String derypt_pass = "DECRYPT_KEY_REGISTER_INFO_JSON";
				decryptedJSONString = Crypto.encrypt(jsonString,derypt_pass);
				registerTime = System.currentTimeMillis();
				String derypt_reg_pass = "DECRYPT_KEY_REGISTER_PWD";
				dcryptedRegPass = Crypto.encrypt(appSecret,derypt_reg_pass);
			}
			prefs.putString("KEY_MQTT_INFO_JSON", decryptedJSONString);
			prefs.putLong("KEY_REGISTER_INFO_TIME", registerTime); // 注册时间时间
			prefs.putString("KEY_REGISTER_PWD_APP_SCRECT", dcryptedRegPass);
		} catch (Exception e) {
			Logger2.logError(tag, "saveRegisterInfo", e);
		}
	}

	/**
	 * 打印http请求参数
	 */
	private static void logRequestParams(Map<String, String> parameters) {
		StringBuilder builder = new StringBuilder();
		Set<String> keySet = parameters.keySet();
		for (String key : keySet) {
			// appSecret and deviceId are left out of the log line, and the trailing '&' is kept,
			// e.g. appId=1&pubId=2&.
			if(!"appSecret".equals(key) && !"deviceId".equals(key)){
				builder.append(key + "=" + parameters.get(key));
				builder.append("&");
			}
		}
		Logger2.debug(tag, builder.toString());
	}
	
	/**
	 * Returns the app secret stored by saveRegisterInfo after decrypting it with its fixed key;
	 * null when never stored, while an empty stored value is returned as is.
	 */
	public static String getAppSecretOfRegisterInfo(Context context) {
		String appSecret = null;
		try {
			PrefsHelper prefs = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
			appSecret = prefs.getString("KEY_REGISTER_PWD_APP_SCRECT", null);
			if(!TextUtils.isEmpty(appSecret)){
		    
				String derypt_reg_pass = "DECRYPT_KEY_REGISTER_PWD";
				appSecret = Crypto.decrypt(appSecret,derypt_reg_pass);
			}
		} catch (Exception e) {
			Logger2.logError(tag, "getAppSecretOfRegisterInfo", e);
		}
		return appSecret ;
	}
	
	/**
	 * Uses the locally saved device id and registers only when none exists; returns the payload of
	 * a successful registration, otherwise the original null or empty value.
	 */
	public static synchronized String getDeviceIdFromNetwork2(Context context, long appId,String appSecret) {
		String deviceId = DeviceInfo2.getDeviceId2(context);
		Logger2.info(tag, "NetAccessor getDeviceIdFromNetwork(), appId: " + appId);
		if (TextUtils.isEmpty(deviceId)) {
			PushMessage pushMessage = register3(context, appId, appSecret);
			if (pushMessage != null) {
				if (pushMessage.code == 0) {
					if (!TextUtils.isEmpty(pushMessage.payload)) {
						deviceId = pushMessage.payload;
					}
				}
			}
		}
		return deviceId;
	}
	
	
	/**
	 * Same flow as bindAccountInfo2, but mobile is optional here and sent only when non-null;
	 * context, openId and appSecret are required.
	 */
	public static String unbindAccountInfo2(Context context,long appId,String mobile, long userId, String openId,long timestamp,String appSecret){
		String jsonString = null;
		Logger2.debug(tag, "NetAccessor unbindAccountInfo(), appId: " + appId + ", mobile: " + mobile + ", userId: "+userId+", openId: " + openId +", timestamp: "+timestamp);
		boolean paramsValid = (context != null &&  openId!= null&& appSecret!= null);
		if(paramsValid){
			Map<String, String> postMap = new HashMap<String, String>();
			if (null != mobile) {
				postMap.put("mobile", mobile);
			}
			if(userId != -1){
				postMap.put("userId", String.valueOf(userId));
			}
			postMap.put("openId", openId);
			postMap.put("timestamp", String.valueOf(timestamp));
			postMap.put("appId", String.valueOf(appId));

			String signMD5 = SignUtil.signParams(postMap, appSecret);
			String sign = SignUtil.md5Signature(signMD5, appSecret);

			// http传输参数
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("appId", String.valueOf(appId));
			try {
				String p = URLEncoder.encode(signMD5,"UTF-8");//参数使用appSecret加密

				httpParams.put("p", p);
				httpParams.put("sign", sign);
				jsonString = HttpApi.post(HttpApi.getBaseUrl() + "unbind/accountInfo.do", httpParams);
			} catch (UnsupportedEncodingException e) {
				Logger2.logError(tag, "unbindAccountInfo", e);
			}
		}else{
			Logger2.debug(tag, "NetAccessor unbindAccountInfo() illegal params !!");
		}
		return jsonString;
	}
	
	
	private static void backdateRegisterTime(Context context){
		PrefsHelper prefs = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
		
		//将注册时间回拨至一个半小时前
		long setup_Time = System.currentTimeMillis() - 7200000L + 1800000L;
		
		prefs.putLong("KEY_REGISTER_INFO_TIME", setup_Time);
	}
	
}
