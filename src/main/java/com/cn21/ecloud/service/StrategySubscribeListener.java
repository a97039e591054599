/*
 * Handles the push service's reply to a strategy subscription. On a non-positive errorCode it
 * rebuilds MessagePushManager's strategyIds from the requested ids. On a non-empty openId it
 * stores that id and passes it to MessagePushManager.
 */
package com.cn21.ecloud.service;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.push.inter.ResponeListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class StrategySubscribeListener implements ResponeListener {
    final MessagePushManager.StrategySubscribeCallback strategyTask;
    final ArrayList pendingIds;

    StrategySubscribeListener(MessagePushManager.StrategySubscribeCallback strategyTask, ArrayList pendingIds) {
        this.strategyTask = strategyTask;
        this.pendingIds = pendingIds;
    }

    @Override
    public void onCallBack(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int errorCode = json.optInt("errorCode", 0);
            // getString throws when openId is absent, so such a reply skips both updates below and
            // is only logged.
            String openId = json.getString("openId");
            Logger2.i("MessagePushManager", "SubscribedStrategyTask subscribe, errorCode:" + errorCode
                + ", openId:" + openId);
            // A missing errorCode counts as 0. Ids already in subscribedIds are left out: for
            // example, pending [a, b, c] with subscribed [b] gives strategyIds [a, c].
            if (errorCode <= 0) {
                MessagePushManager.strategyIds.clear();
                Iterator i = pendingIds.iterator();
                while (i.hasNext()) {
                    String id = (String) i.next();
                    if (!MessagePushManager.subscribedIds.contains(id)) {
                        MessagePushManager.strategyIds.add(id);
                    }
                }
            }
            if (!TextUtils.isEmpty(openId)) {
                // The old open id is cleared before the new one is written and passed on.
                AppPreferences.clearMessageOpenId(ApplicationEx.app);
                AppPreferences.setMessageOpenId(ApplicationEx.app, openId);
                MessagePushManager.updateOpenId(openId);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
