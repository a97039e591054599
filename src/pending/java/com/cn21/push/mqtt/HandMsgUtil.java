/*
 * Handles each incoming MQTT message against a local acknowledgement cache, kept as a JSON array
 * string in preferences. handMessage decodes the payload and looks its msgId up with isMsgAtLocal.
 * For a new message it prunes expired entries and hands the message to PushMessageHandler for
 * dispatch. For a message already cached it prunes and only sends the acknowledgement again, with
 * the stored result code. clearCache rewrites the cache from a snapshot read before the lookup.
 */
package com.cn21.push.mqtt;

import android.content.Context;

import com.cn21.push.util.LogUtil;
import com.cn21.push.util.PreferencesHelper;
import com.cn21.push.entity.MsgInfo;
import com.cn21.push.service.PushMessageHandler;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: HandMsgUtil
 */
public class HandMsgUtil {

	static  String TAG ="HandMsgUtil"; 
	
	public static void handMessage(String topic, MqttMessage message,
			Context context, MqttAsyncClient mqttAsyncClient) {

		String messageStr;
		try {
			// The payload is decoded as UTF-8. Failures in decoding or JSON parsing are printed,
			// and the message gets neither dispatch nor ack.
			messageStr = new String(message.getPayload(), "utf-8");
			LogUtil.debug(TAG, "---->消息内容msg:"+messageStr);
			
			JSONObject jsonObject = new JSONObject(messageStr);
			// A payload without msgId yields "0" from optLong, and that string is what gets
			// matched against the cached ids.
			String msgIdS = new StringBuilder(
					String.valueOf(jsonObject.optLong("msgId"))).toString();

			PreferencesHelper mPrefs = new PreferencesHelper(context,
						"cn21_push_prefernce_ACK");
			String msgCache = mPrefs.getString(
						"cn21_push_prefernce_ACK", "[]"); // 本地消息缓存

			// The topic must be a decimal number. Otherwise Long.parseLong throws
			// NumberFormatException, which is not among the exceptions caught here.
			long pubId = Long.parseLong(topic); 		// 订阅号

			MsgInfo msgAtLocal = null;
			msgAtLocal = isMsgAtLocal(msgIdS, mPrefs);

			LogUtil.debug(TAG, "---->本地消息缓存msgCache:"+msgCache);
				// 如果本地没有
			if (msgAtLocal==null) {  // 缓存
					
				LogUtil.debug(TAG, "本地没有缓存该条消息，走正常分发流程");
				// Expired entries are pruned before dispatch, using the snapshot already read into
				// msgCache.
				clearCache(mPrefs, msgCache);
				LogUtil.debug(TAG, "handMessage() -->新消息pubId--"+pubId+"\n msg-->"+messageStr);
				PushMessageHandler.dispatchMessage(context, pubId, messageStr,
						mqttAsyncClient, mPrefs);
			} else {

				LogUtil.debug(TAG, "本地缓存了该条消息，只发送ack");
				sendACKAndClearCache(msgAtLocal, mPrefs,
						msgCache, mqttAsyncClient);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @Description: 查找本地是否有缓存的消息id
	 **/
	private static MsgInfo isMsgAtLocal(String msgid,
			PreferencesHelper mPrefs) {

		MsgInfo msgInfo =null;
		try {
			String localCache = mPrefs.getString(
					"cn21_push_prefernce_ACK", "[]");

			JSONArray jsonarray = new JSONArray(localCache);
			LogUtil.debug(TAG, "isMsgAtLocal() 本地消息缓存-->localCache:"+localCache);
			int length = jsonarray.length();
			for (int i = 0; i < length; i++) {
				JSONObject mjsonObject = jsonarray.getJSONObject(i);
				// Cached entries without msgId read as -1 and compare as "-1", so they never match
				// the "0" produced for an incoming message that lacks an id.
				long mMsgid = mjsonObject.optLong("msgId", -1);
				String mMsgIdS = new StringBuilder(String.valueOf(mMsgid))
						.toString();
				// Example: incoming msgId 42 gives "42". The first cached entry with msgId 42 is
				// returned with its resultCode and overdueTime, each -1 when absent; arriveTime is
				// not copied.
				if (msgid.equals(mMsgIdS)) {
					//如果本地有该msgId
					msgInfo = new MsgInfo();
					msgInfo.mCode = mjsonObject.optInt("resultCode", -1);
					msgInfo.msgId = mMsgid;
					msgInfo.overdueTime = mjsonObject.optLong("overdueTime", -1);
					LogUtil.debug(TAG,"isMsgAtLocal() 本地已经缓存该条消息-->mMsgid:"+mMsgid);
					break;
				}
			}

		} catch (JSONException e) {
			// If the cache fails to parse before a match is found, null is returned and the
			// message is dispatched as new.
			LogUtil.debug(TAG, "isMsgAtLocal() not right format for json -->"+e.toString());
			e.printStackTrace();
		}
		return msgInfo;
	}
	 /**
	  *@Title: sendACKAndClearCache
	  *@Description: 本地已有该条消息时，清除过期缓存并只发送ack
	  */
	protected static void sendACKAndClearCache(MsgInfo msgInfo,
			PreferencesHelper mPrefs, String msgCache,
			MqttAsyncClient mqttAsyncClient) {
		LogUtil.debug(TAG, "本地已缓存该条消息");
		// The matched entry may itself be pruned here if it has expired. The ack still goes out,
		// using the values already copied into msgInfo.
		clearCache(mPrefs, msgCache);
		String msgIdS = new StringBuilder(String.valueOf(msgInfo.msgId)).toString();
		PushMessageHandler.sendAck( mqttAsyncClient, msgIdS, msgInfo.mCode, msgInfo.overdueTime, mPrefs);
	}
	/**
	 * @param mPrefs
	 * @param msgCache
	 * @Title: clearCache
	 * @Description: 清除本地缓存中已过期的消息，保存其余消息
	 */
	private static void clearCache(PreferencesHelper mPrefs,
			String msgCache) {
		try {
			JSONArray jsonarray = new JSONArray(msgCache);
			int mlength = jsonarray.length();
			StringBuffer mbuffer = new StringBuffer();
			LogUtil.debug(TAG,"there is --> "+mlength+" 条消息 local");
			for (int j = 0; j < mlength; j++) {
				JSONObject mjsonObject = jsonarray.getJSONObject(j);
				long mResultCode = mjsonObject.optLong("resultCode", -1);
				long mMsgId = mjsonObject.optLong("msgId", -1);

				long arriveTime = mjsonObject.optLong("arriveTime", -1);
				long overdueTime = mjsonObject.optLong("overdueTime", -1);

				LogUtil.debug(TAG, "arriveTime:"+arriveTime+"" +
						" overTime:"+overdueTime
						+"  System.currentTimeMillis():"
						+(System.currentTimeMillis()));
				// Compares overdueTime with the seconds elapsed since arrival. Example: arriving
				// 120000 ms ago gives 120, so overdueTime 60 is dropped and 300 is kept. A missing
				// overdueTime (-1) is always dropped, and a missing arriveTime (-1) makes the
				// elapsed value huge.
				if (overdueTime < (System.currentTimeMillis() - arriveTime)/1000) {
					// 已经过期
					LogUtil.debug(TAG, "clearCache() --> 这条消息过期 -->msgId:"
							+ mMsgId);
				} else {
					LogUtil.debug(TAG, "clearCache() --> 这条消息没有过期  -->msgId:"
							+ mMsgId);

					// Kept entries are rebuilt with only msgId, overdueTime, resultCode and
					// arriveTime, so any other fields are lost.
					mbuffer.append(
							"{\"msgId\":" + mMsgId + ",\"overdueTime\":"
									+ overdueTime + ",\"resultCode\":" + mResultCode + ",\"arriveTime\":" + arriveTime + "}")
							.append(",");
				}
			}
			// When nothing survives, the cache is reset to an empty array.
			if (mbuffer.length() == 0) {
				LogUtil.debug(TAG, "clearCache() --> there is no message local");
				mPrefs.putString("cn21_push_prefernce_ACK","[]");
				return;
			}
			// Removes the comma appended after the last kept entry before the array is wrapped in
			// brackets.
			mbuffer.deleteCharAt(mbuffer.length() - 1);
			mPrefs.putString("cn21_push_prefernce_ACK","[" + mbuffer.toString() + "]");

			LogUtil.debug(TAG,"clearCache() --> 清除过期消息后本地缓存:" + mbuffer.toString());
		} catch (JSONException e) {
			// On a parse failure nothing is written, so the stored cache stays unchanged.
			LogUtil.debug(TAG, "anay-json-clearCache() --> "+e.toString());
			e.printStackTrace();
		}
	}
}
