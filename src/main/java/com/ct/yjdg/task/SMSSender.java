/*
 * Sends a text message, split into parts when long, and arms the given SMSReceiver to get its sent
 * status. The receiver's state is set first, then the receiver is registered for SENT_SMS_ACTION
 * before any part is sent, so the first result cannot arrive unheard.
 */
package com.ct.yjdg.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.android.dualsim.ITelephony;
import com.cn21.android.dualsim.TelePhoneFactory;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Instruction;

import java.util.List;

public class SMSSender {
	public SMSSender() {}
	
	//isCommandSMS是用来区分 是套餐订购发送的短信，还是指令短信验证。
	public final void sendSMS(Context context, String destinationAddress, String message,boolean isCommandSMS,Instruction instruction,SMSReceiver smsReceiver) {
		smsReceiver.setCommandSMS(isCommandSMS);
		smsReceiver.setInstruction(instruction);
		smsReceiver.setRegister(true);
		
		// Sending goes ahead when either the message or the address is non-empty, and then only if
		// TextUtils.isDigitsOnly accepts the address. Otherwise the method returns after setting
		// the receiver's state, without registering it.
		if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(destinationAddress)) {
			if(!TextUtils.isDigitsOnly(destinationAddress))return;
			SmsManager smsManager = SmsManager.getDefault();
			// Each part from divideMessage is sent with the same sent and delivery PendingIntents,
			// so the receiver gets one result per part.
			List<String> divideMsg = smsManager.divideMessage(message);
			Log.i("YJDG","发送短信：dest:" + destinationAddress
					+ ", 短信内容:" + message);
			Intent sendIntent = new Intent("SENT_SMS_ACTION");
			PendingIntent mSendPI = PendingIntent
					.getBroadcast(context, 26000,
							sendIntent, 26000);
			//注册发送短信的广播
			context.registerReceiver(smsReceiver, new IntentFilter("SENT_SMS_ACTION"));

			Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
			PendingIntent mDeliverPI = PendingIntent.getBroadcast(context,
					27001, deliveryIntent, 27001);

			for (String msg : divideMsg) {
				//双卡适配
				ITelephony iTelephony = TelePhoneFactory.getTelephony(context);
				
				// The dual-SIM path is used only when the telephony wrapper exists, reports
				// multi-SIM and Constants.UimId is positive; otherwise the default SmsManager
				// sends the part.
				if (iTelephony != null && iTelephony.isMultiSimEnabled() && Constants.UimId > 0) {
					iTelephony.sendTextMessage(destinationAddress, null, msg,
							mSendPI, mDeliverPI, Constants.UimId);
				} else {
					smsManager.sendTextMessage(destinationAddress, null, msg, mSendPI, mDeliverPI);
				}
			}
		}
	}
}
