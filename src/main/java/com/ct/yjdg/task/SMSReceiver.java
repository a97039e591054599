/*
 * Receives the sent-status broadcast for an outgoing SMS and turns the send result into a
 * broadcast with flag 4 for PollingCheckService listeners. SMSSender sets the command flag, the
 * instruction and the register flag before it registers this receiver, so those setters must run
 * first for onReceive to see them. On success, a command SMS is reported to the server through
 * UploadOrderCommandTask. Any other SMS marks the check SMS as sent and starts
 * PollingCheckService. On the failure codes, the progress dialog is dismissed if it is set and
 * showing.
 */
package com.ct.yjdg.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.service.PollingCheckService;

public class SMSReceiver extends BroadcastReceiver {
	private ProgressDialog pDialog;
	private boolean isRegister;
	private boolean isCommandSMS;
	private Instruction instruction;
	
	private void sendBroadcast(Context context,int tag,boolean success){
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction("com.ct.yjdg.service.PollingCheckService");
		Bundle bundle=new Bundle();
		bundle.putInt("BROADCASE_FLAG", tag);
		bundle.putBoolean("BROADCASE_FLAG_TAG", success);
		intentBroadcast.putExtras(bundle);
		context.sendBroadcast(intentBroadcast);
	}
	
	
	public Instruction getInstruction() {
		return instruction;
	}

	public ProgressDialog getpDialog() {
		return pDialog;
	}
	
	public boolean isCommandSMS() {
		return isCommandSMS;
	}

	
	public boolean isRegister() {
		return isRegister;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d("YJDG","短信发送的广播接收了 getResultCode() = "+getResultCode());
		// getResultCode carries the status that the SMS stack attaches to the sent PendingIntent;
		// codes not listed fall to default and do nothing, leaving any dialog showing.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// Both the flag and a non-null instruction are needed; a command SMS with no
			// instruction takes the polling path instead.
			if(isCommandSMS && instruction != null ){
				sendBroadcast(context,4,true);
				// 通知服务器，点了这个短信。
				new UploadOrderCommandTask(context, instruction).execute();
			}else{
				Constants.isSendCheckSMS = true;
				context.startService(new Intent(context, PollingCheckService.class));
			}
			break;
		// Generic failure is the only error case here that shows no toast.
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			// 发送失败
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			sendBroadcast(context,4,false);
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			//radio没打开，引发的发送短信失败
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			sendBroadcast(context,4,false);
			Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			sendBroadcast(context,4,false);
			Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			//短信服务当前不可用
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			sendBroadcast(context,4,false);
			Toast.makeText(context, "短信服务当前不可用", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}


	public void setCommandSMS(boolean isCommandSMS) {
		this.isCommandSMS = isCommandSMS;
	}

	public void setInstruction(Instruction instruction) {
		this.instruction = instruction;
	}
	
	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}

	public void setpDialog(ProgressDialog pDialog) {
		this.pDialog = pDialog;
	}

}
