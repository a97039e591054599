/*
 * Handles the push service's reply to the start-up subscription. When the JSON reply carries a
 * non-empty openId, the shared subscribedIds list is replaced by the ids that were requested and
 * the openId is stored in preferences.
 */
package com.cn21.ecloud.service;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.push.inter.ResponeListener;

import java.util.ArrayList;

import org.json.JSONObject;

class StartSubscribeListener implements ResponeListener {
    final MessagePushManager.StartSubscribeCallback subscribeTask;
    final ArrayList pendingIds;

    StartSubscribeListener (MessagePushManager.StartSubscribeCallback subscribeTask, ArrayList pendingIds) {
        this.subscribeTask = subscribeTask;
        this.pendingIds = pendingIds;
    }

    @Override
    public void onCallBack(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // errorCode, which is 0 when absent, is only logged; success is judged by openId
            // alone. A reply that is not valid JSON is caught and its stack trace printed.
            int errorCode = json.optInt("errorCode", 0);
            String openId = json.optString("openId");
            Logger2.i("MessagePushManager", "SubscribedOnStartTask subscribe, errorCode:" + errorCode
                    + ", openId:" + openId);
            if (!TextUtils.isEmpty(openId)) {
                MessagePushManager.subscribedIds.clear();
                MessagePushManager.subscribedIds.addAll(pendingIds);
                AppPreferences.setMessageOpenId(ApplicationEx.app, openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
