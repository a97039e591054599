/*
 * Handles a tap on a push notification. Every tap is counted as push_msg_click, and then a
 * messageDisplay event with the message id and type is reported when the message carries a
 * non-empty id.
 */
package com.cn21.ecloud.domain.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.bean.PushMessageInfo;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口功能: 点击通知消息栏时的动作
 **/
public class PushMsgClickReceiver extends BroadcastReceiver {

    /**
     * A missing push_message extra or a null extraInfo throws inside the outer try and goes to
     * reportException; the tap has already been counted.
     */
    private void reportPushClick(Intent intent) {
        try {
            PushMessageInfo pushMessage = (PushMessageInfo) intent.getSerializableExtra("push_message");

            int msgType = -1;
            String msgId = pushMessage.extraInfo.id;
            if(!TextUtils.isEmpty(msgId)) {
                try {
                    // msgType stays -1 when act or op is null, or when op cannot be parsed as an
                    // integer; the event is still reported.
                    msgType = Integer.valueOf(pushMessage.extraInfo.act.op);
                }
                catch(Exception ex) {
                    Logger2.warn("PushMsgClickReceiver", "消息类型转换错误");
                }

                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put("msgId", msgId);
                properties.put("msgType", msgType);
                ToastUtils.reportEvent("messageDisplay", properties);
            }
        } catch (Exception e) {
            ToastUtils.reportException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.countEvent("push_msg_click", null);

        reportPushClick(intent);
    }
}
