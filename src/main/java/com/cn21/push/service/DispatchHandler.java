/*
 * Routes one incoming push message by its JSON dispatch field and reports the outcome back over
 * MQTT. handleDispatch2 parses the message and picks a branch, and every branch ends in
 * publishAck. publishAck publishes "msgId,resultCode" to /PubAck/V1 and then records the ack in a
 * JSON array kept in prefs under cn21_push_prefernce_ACK. A first ack for a message is appended to
 * that array, while a message already found by MessageHandler.findCachedMessage goes through
 * updateAckCache, which rewrites the array and drops expired entries.
 */
package com.cn21.push.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.push.bean.PushMsgInfo;
import com.cn21.push.mqtt.MessageHandler;
import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.Logger2;
import com.cn21.push.util.Md5Util;
import com.cn21.push.util.MsgSender;
import com.cn21.push.util.PrefsHelper;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchHandler {
    private static final String TAG = DispatchHandler.class.getSimpleName();

    /**
     * -1 SDK自己处理
     * 1 分发给app和消息中心
     * 3 分发给消息中心
     * 9 后续使用
     */
    public static void handleDispatch2(Context context, long pubId, String message,
                                    MqttAsyncClient client, PrefsHelper prefs) {
        try {
            // Parse failures are caught below and only logged, so malformed messages get no ack. A
            // missing msgId yields "0", and a missing dispatch yields -999, which falls to the
            // unknown branch.
            JSONObject e = new JSONObject(message);
            //取消息id
            String msgId = "" + e.optLong("msgId");
            //取分发类型
            int dispatch = e.optInt("dispatch", -999);
            // A missing ttl defaults to 1000; it becomes the cached entry's overdueTime, which
            // updateAckCache measures in seconds.
            long ttl = e.optLong("ttl", 1000L);
            Bundle bundle = new Bundle();
            bundle.putLong("TOPIC", pubId);
            bundle.putString("EXTRA_DATA", message);


            // Code -1 acks with 202 before handling; 1 and 3 ack with 201 or 500 depending on the
            // delivery result; 0, 9 and any other value ack with 502.
            if (dispatch == -1) {
                Logger2.debug(TAG, "handleDispatch() dispatch = -1, SDK自己处理");
                handleNegativeDispatch(context, client, pubId, msgId, e.optString("msgType"), e.optString("appAction"), ttl, prefs);
            } else if (dispatch == 1) {
                Logger2.debug(TAG, "handleDispatch() dispatch = 1, 分发给app和消息中心");
                dispatchToApp(context, client, msgId, pubId, message, bundle, ttl, prefs);
            } else if (dispatch == 3) {
                Logger2.debug(TAG, "handleDispatch() dispatch = 3, 分发给消息中心");
                dispatchToMsgCenter(context, client, msgId, pubId, message, bundle, ttl, prefs);
            } else if (dispatch == 9) {
                publishAck(client, msgId, 502, ttl, prefs);
                Logger2.debug(TAG, "handleDispatch() dispatch = 9, may be used later on.");
            } else if (dispatch == 0) {
                publishAck(client, msgId, 502, ttl, prefs);
                Logger2.debug(TAG, "handleDispatch() dispatch = 0, may be used later on.");
            } else {
                publishAck(client, msgId, 502, ttl, prefs);    //未知类型
            }
        } catch (Exception ex) {
            Logger2.logError(TAG, "handleDispatch", ex);
            Logger2.debug(TAG, "handleDispatch() exception: " + ex.getMessage() + ", msg: " + message);
        }
    }

    private static void handleNegativeDispatch(Context context, MqttAsyncClient client,
                                               long pubId, String msgId, String msgType, String appAction, long ttl, PrefsHelper prefs) {
        // The ack goes out before the command is examined, so it is sent even when nothing is
        // cleared.
        publishAck(client, msgId, 202, ttl, prefs);
        Logger2.debug(TAG, "handleDispatchNeg1() pubId: " + pubId);
        // Only a COMMAND with appAction "01" has an effect: it writes null for the stored
        // message-center package name and for the entry keyed by the MD5 of the decimal pubId in
        // the pubid-to-package preferences.
        if (msgType != null && msgType.equals("COMMAND") && appAction != null && appAction.equals("01")) {
            Logger2.debug(TAG, "handleDispatchNeg1() clear pub info");
            PrefsHelper prefs2PkgName = new PrefsHelper(context, "cn21_push_prefernce_pubid_package");
            prefs2PkgName.putString("KEY_MSGCENTER_PKGNAME", null);
            prefs2PkgName.putString(Md5Util.md5(pubId + ""), null);
        }
    }

    /**
     * Synchronized on the class, so deliveries run one at a time; the ack is 201 when
     * MsgSender.sendToApp2 reports true, else 500.
     */
    private static synchronized void dispatchToApp(Context context, MqttAsyncClient client, String msgId, long pubId,
                                                   String msg, Bundle bundle, long ttl, PrefsHelper prefs) {
        int resultCode;
        if (MsgSender.sendToApp2(context, DeviceInfo2.getPackageName(context), pubId, msg, true)) {
            resultCode = 201;
        } else {
            resultCode = 500;
        }
        publishAck(client, msgId, resultCode, ttl, prefs);
    }

    public static void publishAck(MqttAsyncClient client, String msgId, int resultCode, long ttl, PrefsHelper prefs) {
        // An empty msgId skips both the publish and the cache update.
        boolean isNull = TextUtils.isEmpty(msgId);

        try {
            if (!isNull) {
                // The payload is "msgId,resultCode": msgId 123 with code 201 publishes "123,201"
                // at QoS 0, so delivery to the broker is not confirmed.
                StringBuilder builder = new StringBuilder(msgId);
                builder.append(",").append(resultCode);
                String t_content = builder.toString();

                MqttMessage cb = new MqttMessage(t_content.getBytes());
                cb.setQos(0);
                client.publish("/PubAck/V1", cb);
                Logger2.debug(TAG, "publishAckMsg() msgId: " + msgId + ", resultCode: ACK_" + resultCode);
                StringBuilder stringBuilder2 = new StringBuilder();
                StringBuilder cacheBuilder = new StringBuilder(prefs.getString("cn21_push_prefernce_ACK", "[]"));
                //从消息缓存中查找是否有当前消息
                PushMsgInfo cnt = MessageHandler.findCachedMessage(msgId, prefs);
                Logger2.debug(TAG, "publishAckMsg() -->msgInfo: " + cnt);
                // First ack for this message: append an entry holding msgId, ttl as overdueTime,
                // the code, and the current time in milliseconds as arriveTime.
                if (cnt == null) {
                    boolean isNullBuilder = "[]".equals(cacheBuilder.toString());
                    stringBuilder2.append("{")
                            .append("\"msgId\":" + msgId)
                            .append(",\"overdueTime\":" + ttl)
                            .append(",\"resultCode\":" + resultCode)
                            .append(",\"arriveTime\":" + System.currentTimeMillis())
                            .append("}");
                    if (isNullBuilder) {                //如果ACK 为默认值  []
                        cacheBuilder = stringBuilder2;
                        prefs.putString("cn21_push_prefernce_ACK", "[" + cacheBuilder.toString() + "]");
                    } else {
                        // Appending works on the text. With a cache of [{A}], the trailing ] is
                        // dropped and ",{B}]" is added, giving [{A},{B}]. This relies on the
                        // stored string ending in ].
                        cacheBuilder.deleteCharAt(cacheBuilder.length() - 1).toString();
                        prefs.putString("cn21_push_prefernce_ACK", cacheBuilder.toString() + "," + stringBuilder2.toString() + "]");
                    }
                    Logger2.debug(TAG, "重新设置后本地消息缓存: " + prefs.getString("cn21_push_prefernce_ACK", "[]"));
                } else {
                    // The message is already cached, so the array is rewritten with the new code
                    // instead of gaining a second entry.
                    updateAckCache(prefs, cnt, resultCode);
                }
            }
        } catch (Exception cmd) {
            Logger2.debug(TAG, "publishAckMsg() exception: " + Logger2.getStackTraceString(cmd));
            Logger2.logError(TAG, "publishAckMsg", cmd);
        }
    }

    /**
     * Rebuilds the cached ack array entry by entry. Expired entries are dropped, the entry whose
     * msgId equals msgInfo.msgId gets the new resultCode, and the others keep their code. A stored
     * string that is not a JSON array is only logged and left as it was.
     */
    private static void updateAckCache(PrefsHelper prefs, PushMsgInfo msgInfo, int resultCode) {
        String str_messages = new String(prefs.getString("cn21_push_prefernce_ACK", "[]"));
        try {
            JSONArray ListArr = new JSONArray(str_messages);
            int ListArrSize = ListArr.length();
            JSONObject pm;
            StringBuilder jsonBuilder = new StringBuilder();

            for (int i = 0; i < ListArrSize; i++) {
                pm = ListArr.getJSONObject(i);
                // A missing arriveTime reads as -1, which makes the elapsed time huge, so such an
                // entry is dropped as expired.
                int mResultCode = pm.optInt("resultCode", -1);
                long mMsgid = pm.optLong("msgId", -1);
                long mArriveTime = pm.optLong("arriveTime", -1);
                long mOverdueTime = pm.optLong("overdueTime", -1);

                // An entry is expired when overdueTime is less than the whole seconds since
                // arrival. overdueTime 1000 with arriveTime 1,200,000 ms ago gives 1200 > 1000, so
                // the entry is dropped; at 900,000 ms ago it gives 900 and is kept.
                if (mOverdueTime < (System.currentTimeMillis() - mArriveTime) / 1000L) {
                    // 过期的消息 不保存，不记数
                    Logger2.debug(TAG, "clearCache() " + "--> 这条消息过期" + " -->" + "msgId:" + mMsgid);
                    continue;
                } else {
                    Logger2.debug(TAG, "clearCache() " + "--> 这条消息没有过期 " + " -->" + "msgId:" + mMsgid);
                    if (msgInfo.msgId == mMsgid) {
                        Logger2.debug(TAG, "setCache() " + "--> the message is not overTime" + " -->" + "msgId:" + mMsgid);
                        jsonBuilder.append("{\"msgId\":" + mMsgid + ",\"overdueTime\":" + mOverdueTime + ",\"resultCode\":" + resultCode + ",\"arriveTime\":" + mArriveTime + "}").append(",");
                    } else {
                        String json = "{\"msgId\":" + mMsgid + ",\"overdueTime\":" + mOverdueTime + ",\"resultCode\":" + mResultCode + ",\"arriveTime\":" + mArriveTime + "}";
                        // 保存消息
                        Logger2.debug(TAG, "setCache() " + "替换上次ack结果码--> " + "上次结果码：" + resultCode + "本次结果码：" + mResultCode);
                        jsonBuilder.append(json).append(",");
                    }
                }
            }

            // If every entry expired, the cache resets to the empty array, the same default
            // publishAck checks for.
            if (jsonBuilder.length() == 0) {
                Logger2.debug(TAG, "setCache() " + "--> there is no message local");
                prefs.putString("cn21_push_prefernce_ACK", "[]");
            } else {
                // Each entry was followed by a comma, so the last comma is removed before wrapping
                // in brackets.
                jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);// 移除最后的，号
                prefs.putString("cn21_push_prefernce_ACK", "[" + jsonBuilder.toString() + "]");
                Logger2.debug(TAG, "setCache() " + "--> 重新设置后本地消息缓存:" + jsonBuilder.toString());
            }
        } catch (JSONException ex) {
            Logger2.debug(TAG, "anay-json-setCache() " + "--> " + ex.toString());
            Logger2.logError(TAG, "setCache", ex);
        }
    }

    /**
     * Same steps as dispatchToApp: it delivers through MsgSender.sendToApp2 to this app's own
     * package and acks 201 or 500 by the result. It shares the class lock with dispatchToApp.
     */
    private static synchronized void dispatchToMsgCenter(Context context, MqttAsyncClient client, String msgId, long pubId,
                                                         String msg, Bundle bundle, long ttl, PrefsHelper prefs) {
        int resultCode;
        if (MsgSender.sendToApp2(context, DeviceInfo2.getPackageName(context), pubId, msg, true)) {
            resultCode = 201;
        } else {
            resultCode = 500;
        }
        publishAck(client, msgId, resultCode, ttl, prefs);
    }


}
