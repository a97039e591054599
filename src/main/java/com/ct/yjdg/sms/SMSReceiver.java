/*
 * Receives the sent status of an outgoing SMS and turns it into follow-up work. A successful
 * command SMS uploads its instruction once and broadcasts flag 4 with true. A successful
 * non-command SMS marks that a check SMS went out and starts PollingCheckService. Send failures
 * dismiss the progress dialog and broadcast flag 4 with false; radio-off, null-PDU and no-service
 * errors also show a toast. SMSSender sets the instruction, command flag and registration state
 * before each send.
 */
package com.ct.yjdg.sms;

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
import com.ct.yjdg.task.UploadOrderCommandTask;

/** 
  * @ClassName: SMSReceiver 
  */
public class SMSReceiver extends BroadcastReceiver{

	private Instruction instruction;
	private ProgressDialog pDialog;
	private boolean isCommandSMS;//是否是指令短信
	/**
	 * Reset by setInstruction; stops the same instruction from being uploaded again when several
	 * sent results arrive, as with a message split into parts.
	 */
	private boolean isUploaded;//当前指令是否已上传
	private boolean isRegister = false;
	
	/**
	 * Uses the same action and extras keys as the broadcasts from PollingCheckService and
	 * CheckTask, with the status code supplied by the caller.
	 */
	private void sendBroadcast(Context context,int flag,boolean _flag){
		Intent it = new Intent();
		it.setAction("com.ct.yjdg.service.PollingCheckService");
		Bundle bundle = new Bundle();
		bundle.putInt("BROADCASE_FLAG", flag);//状态
		bundle.putBoolean("BROADCASE_FLAG_TAG", _flag);
		it.putExtras(bundle);
		context.sendBroadcast(it);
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
	public void onReceive(Context context, Intent intent) {
		Log.d("YJDG", "短信发送的广播接收了 getResultCode() = "+getResultCode());
		// The result code attached to the sent PendingIntent by the SMS framework; codes not
		// listed here are ignored.
		switch (getResultCode()){
		case Activity.RESULT_OK:
			// Both conditions are needed; a command SMS with a null instruction falls through to
			// the polling branch.
			if(isCommandSMS && instruction!=null){
				if(!isUploaded){
					isUploaded = true;
					sendBroadcast(context,4, true);
					new UploadOrderCommandTask(context, instruction).execute();
				}
			}else{
				Constants.isSendCheckSMS = true;
				context.startService(new Intent(context,PollingCheckService.class));
			}
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			sendBroadcast(context,4, false);
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			sendBroadcast(context,4, false);
			// Read again only to pick the toast text.
			switch(getResultCode()){
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(context, "短信服务当前不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
	}

	public void setCommandSMS(boolean isCommandSMS) {
		this.isCommandSMS = isCommandSMS;
	}

	public void setInstruction(Instruction instruction) {
		this.instruction = instruction;
		this.isUploaded = false;
	}

	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}
	
	public void setpDialog(ProgressDialog pDialog) {
		this.pDialog = pDialog;
	}

}
