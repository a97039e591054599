/*
 * On every broadcast, tracks a push_msg_click event, then records a messageDisplay action with the
 * push message's id and numeric type.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.bean.PushMessageInfo;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PushMsgClickReceiver extends BroadcastReceiver {

	private void reportPushMessageClick(Intent intent) {
		// A missing extra or null extraInfo throws inside this try and is only logged, so the
		// click has already been tracked.
		try{
			PushMessageInfo pushMessageInfo = (PushMessageInfo) intent.getSerializableExtra("push_message");
			String msgId = pushMessageInfo.extraInfo.id;
			if(!TextUtils.isEmpty(msgId)){
				// The type stays -1 when act.op is not an integer; for example, "abc" gives -1
				// while "3" gives 3.
				int msgType = -1;
				try{
					msgType = Integer.valueOf(pushMessageInfo.extraInfo.act.op);
				}catch (Exception e) {
					Logger2.w("PushMsgClickReceiver","消息类型转换错误");
				}
								
				//消息点击率
				Map<String, Object> messageInfos = new HashMap<String, Object>();
				messageInfos.put("msgId", msgId);
				messageInfos.put("msgType", msgType);
				CommonUtils.recordUserAction("messageDisplay", messageInfos);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CommonUtils.trackEvent("push_msg_click", null);
		reportPushMessageClick(intent);
	}
	
}
