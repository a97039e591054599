/*
 * Sends a text message to a number, split into parts and routed to a chosen SIM, and arranges for
 * SMSReceiver to get the sent result. The receiver is given the command flag and instruction
 * before anything is sent, so its onReceive knows whether to upload or to start polling.
 */
package com.ct.yjdg.sms;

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

/** 
  * @ClassName: SMSSender 发送短信 
  */
public class SMSSender {
	/**
	 * @param context 当前需要发送短信的Activity上下文
	 * @param destinationAddress 接受短信的手机号码
	 * @param text 短信内容
	 * @param isCmmandSMS 是否为指令短信
	 * @param instruction 指令实体类
	 * @param receiver 发送短信的广播
	 */
	public final void sendSMS(Context context, String destinationAddress, String text ,boolean isCmmandSMS,
			Instruction instruction,SMSReceiver receiver){
		receiver.setCommandSMS(isCmmandSMS);
		receiver.setInstruction(instruction);
		receiver.setRegister(true);
		// Returns only when both text and address are empty; by then the receiver has already been
		// set up.
		if( TextUtils.isEmpty(text) && TextUtils.isEmpty(destinationAddress) )
		    return;
		
		//判断destinationAddress是否满足条件
		if(TextUtils.isDigitsOnly(destinationAddress)){
			SmsManager smsManager = SmsManager.getDefault();
			
			// divideMessage splits the text into parts that fit one SMS; every part is sent with
			// the same sent and delivery intents, so the receiver can fire once per part.
			List<String> divideMessages = smsManager.divideMessage(text);
			Log.i("YJDG", "发送短信：dest:"+destinationAddress+", 短信内容:"+text);
			// The PendingIntents are immutable. Sent uses request code 26000
			// and delivery uses 27001.
			int requestCode = 26000;
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, requestCode, new Intent("SENT_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
			// The receiver is registered for the sent action on every call that sends; no receiver
			// is registered here for the delivery action.
			context.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
			requestCode += 1001;
			PendingIntent deliveryIntent = PendingIntent.getBroadcast(context, requestCode, new Intent("DELIVERED_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
			
			for (String divideText : divideMessages) {
				ITelephony iTelephony = TelePhoneFactory.getTelephony(context);
				// The dual-SIM path is used only when the phone reports multi-SIM and a positive
				// UimId has been chosen; otherwise the default SmsManager sends.
				if(iTelephony != null && iTelephony.isMultiSimEnabled() && Constants.UimId > 0){
					//双卡模式
					iTelephony.sendTextMessage(destinationAddress, null, divideText, sentIntent, deliveryIntent, Constants.UimId);
				}else{
					smsManager.sendTextMessage(destinationAddress, null,divideText, sentIntent, deliveryIntent);
				}
			}
		}
	}
}
