/*
 * Handles each pushed MQTT message, checking for duplicates against an acknowledgement cache
 * stored in preferences as a JSON array string. handleMessage decodes the UTF-8 JSON payload,
 * takes its msgId, reads the numeric topic as pubId, and looks the id up with findCachedMessage. A
 * new id prunes expired entries and goes to DispatchHandler.handleDispatch2. A cached id is pruned
 * the same way, and only its stored acknowledgement is published again. clearOverdueCache rewrites
 * each kept entry with msgId, overdueTime, resultCode and arriveTime.
 */
package com.cn21.push.mqtt;

import android.content.Context;

import com.cn21.push.bean.PushMsgInfo;
import com.cn21.push.service.DispatchHandler;
import com.cn21.push.util.Logger2;
import com.cn21.push.util.PrefsHelper;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 处理接收到的消息
 */
public class MessageHandler {
	static String TAG = "HandMsgUtil";

	// 本地消息缓存
	public static PushMsgInfo findCachedMessage(String msgId, PrefsHelper mPrefs) {
		PushMsgInfo cachedMsg = null;
		try {
			// The cache defaults to an empty array, so the first message finds nothing.
			String localCache = mPrefs.getString(
					"cn21_push_prefernce_ACK", "[]");
			JSONArray jsonArray = new JSONArray(localCache);
			
			Logger2.debug(TAG, "isMsgAtLocal() " + "本地消息缓存-->" + "localCache:"
					+ localCache);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				long mMsgid = jsonObject.optLong("msgId", -1);
				// Ids are compared as decimal strings, and an entry without msgId reads as -1. The
				// first match wins, and its arriveTime is not copied.
				if (msgId.equals("" + mMsgid)) {
					cachedMsg = new PushMsgInfo();
					cachedMsg.resultCode = jsonObject.optInt("resultCode", -1);
					cachedMsg.msgId = mMsgid;
					cachedMsg.overdueTime = jsonObject.optLong("overdueTime", -1L);
					Logger2.debug(TAG, "isMsgAtLocal() "
							+ "本地已经缓存该条消息" + "-->" + "mMsgid:"
							+ mMsgid);
					return cachedMsg;
				}
			}
		} catch (JSONException e) {
			// Malformed cache text is logged and reported as not found, so the message is
			// dispatched as new.
			Logger2.debug(TAG, "isMsgAtLocal() " + "not right format for json -->" + e.toString());
			Logger2.logError(TAG, "isMsgAtLocal", e);
		}
		return null;
	}

	/**
	 * Used for a repeat delivery: pruning runs first, then the stored resultCode and overdueTime
	 * go back out as the ack, with no second dispatch.
	 */
	protected static void handleCachedMessage(PushMsgInfo cached,
			PrefsHelper mPrefs, String msgCache,
			MqttAsyncClient mqttAsyncClient) {
		Logger2.debug(TAG, "本地已缓存该条消息");
		clearOverdueCache(mPrefs, msgCache);
		DispatchHandler.publishAck(mqttAsyncClient, "" + cached.msgId, cached.resultCode,
				cached.overdueTime, mPrefs);
	}

	/**
	 * 清除本地缓存中过期的消息
	 * 
	 * @param msgCache
	 * @param mPrefs
	 */
	private static void clearOverdueCache(PrefsHelper mPrefs, String msgCache) {
		try {
			// Works on the text passed in, which handleMessage read before the lookup, and
			// overwrites the stored cache with the result.
			JSONArray jsonArray = new JSONArray(msgCache);
			int size = jsonArray.length();
			StringBuilder newMsgCaches = new StringBuilder();
			Logger2.debug(TAG, "there is --> " + size + " 条消息 local");
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				long mCode = jsonObject.optLong("resultCode", -1);
				long mMsgid = jsonObject.optLong("msgId", -1);
				long arriveTime = jsonObject.optLong("arriveTime", -1);
				long overTime = jsonObject.optLong("overdueTime", -1);

				Logger2.debug(TAG, "arriveTime:" + arriveTime + " overTime:"
							+ overTime + "  System.currentTimeMillis():"
							+ System.currentTimeMillis());
				
				// overdueTime is in seconds and arriveTime in milliseconds. For example,
				// arriveTime 90,000 ms ago gives 90 s, so overdueTime 120 keeps the entry and 60
				// drops it. A missing overdueTime reads as -1, which drops the entry whenever
				// arriveTime is not in the future.
				if (overTime >= ((System.currentTimeMillis() - arriveTime) / 1000)) {
					Logger2.debug(TAG, "clearCache() " + "--> " + "这条消息没有过期  -->" + "msgId:" + mMsgid);
					// Kept entries are rebuilt as JSON text by hand with the four fields and
					// joined with commas.
					newMsgCaches.append(
							"{\"msgId\":" + mMsgid + ",\"overdueTime\":"
									+ overTime + ",\"resultCode\":" + mCode
									+ ",\"arriveTime\":" + arriveTime + "}")
							.append(",");
				} else {
					Logger2.debug(TAG, "clearCache() " + "--> " + "这条消息过期" + " -->" + "msgId:" + mMsgid);
				}
			}
			// When every entry has expired, "[]" is stored rather than an empty string, which the
			// JSONArray parse in findCachedMessage would reject.
			if (newMsgCaches.length() == 0) {
				Logger2.debug(TAG, "clearCache() " + "--> " + "there is no message local");
				mPrefs.putString("cn21_push_prefernce_ACK", "[]");
			} else {
				// Removes the trailing comma before the brackets are added.
				newMsgCaches.deleteCharAt(newMsgCaches.length() - 1);
				mPrefs.putString("cn21_push_prefernce_ACK", "["
						+ newMsgCaches.toString() + "]");
				Logger2.debug(TAG, "clearCache() " + "--> " + "清除过期消息后本地缓存:"
						+ newMsgCaches.toString());
			}
		} catch (JSONException e) {
			// On bad JSON the stored cache is left unchanged.
			Logger2.debug(TAG, "anay-json-clearCache() " + "--> " + e.toString());
			Logger2.logError(TAG, "clearCache", e);
		}
	}

	/**
	 * 处理推送过来的消息
	 * @param topicName 推送过来的消息对应的topic name，即pubId
	 * @param message 推送消息
	 * @param mContext 上下文
	 * @param mqttAsyncClient MQTT客户端
	 */
	public static void handleMessage(String topicName, MqttMessage message, Context mContext, MqttAsyncClient mqttAsyncClient) {
		try {
			/* accept message */
			PrefsHelper mPrefs;
			String msgCache;
			// Payload bytes are read as UTF-8. Text that is not a JSON object ends in the
			// JSONException branch, with nothing dispatched or acknowledged.
			String payload = new String(message.getPayload(), "utf-8");
			Logger2.debug(TAG,"---->消息内容msg:" + payload);
			JSONObject jsonObject = new JSONObject(payload);
			// A payload without msgId gives "0".
			String msgId =  "" + jsonObject.optLong("msgId");
			mPrefs = new PrefsHelper(mContext,
					"cn21_push_prefernce_ACK");
			msgCache = mPrefs.getString("cn21_push_prefernce_ACK", "[]");
			// The topic must be a decimal number; otherwise the NumberFormatException is not
			// caught here and passes to the caller.
			long pubId = Long.parseLong(topicName);
			
			// The lookup reads the cache again through mPrefs; msgCache above is the copy that
			// pruning rewrites.
			PushMsgInfo cacheMsg = findCachedMessage(msgId, mPrefs);
			Logger2.debug(TAG, "---->本地消息缓存msgCache:" + msgCache);
			if(cacheMsg == null){
				Logger2.debug(TAG, "本地没有缓存该条消息，走正常分发流程");
				// Expired entries are pruned before dispatch, so the cache holds only unexpired
				// ids.
				clearOverdueCache(mPrefs, msgCache);
				Logger2.debug(TAG, "handMessage() " + "-->" + "新消息"
						+ "pubId--" + pubId + "\n"
						+ " msg-->" + payload);
				
				DispatchHandler.handleDispatch2(mContext, pubId, payload, mqttAsyncClient, mPrefs);
			}else{
				Logger2.debug(TAG, "本地缓存了该条消息，只发送ack");
				handleCachedMessage(cacheMsg, mPrefs, msgCache, mqttAsyncClient);
			} 
						
			
			
		} catch (UnsupportedEncodingException e) {
			Logger2.logError(TAG, "handMessage", e);
		} catch (JSONException e) {
			Logger2.logError(TAG, "handMessage", e);
		}

	}

}
