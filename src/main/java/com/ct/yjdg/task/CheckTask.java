/*
 * Checks on a background thread whether a mobile number is verified, then decides the next step on
 * the UI thread. A verified answer broadcasts true. Otherwise it starts PollingCheckService if a
 * check SMS has already gone out, or runs SMSCheckTask to send one and arms a 60-second watchdog
 * that broadcasts false if no instructions or product types have arrived by then. A null response
 * broadcasts false and toasts a network warning half a second later. Constants.isSendCheckSMS is
 * shared with SMSReceiver and the polling timer, which set and clear it.
 */
package com.ct.yjdg.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.service.PollingCheckService;

/** 
  * @ClassName: CheckTask 
  */
public class CheckTask extends AsyncTask<Void, Void, BaseResp>{
	Context context;
	private boolean isDirectSendSMS;
	private ProgressDialog pDialog;
	private String mobile;
	private com.ct.yjdg.sms.SMSReceiver smsReceiver;
	
	
	public CheckTask(Context context,String mobile,com.ct.yjdg.sms.SMSReceiver smsReceiver,boolean isDirectSendSMS){
		this.context = context;
		this.mobile = mobile;
		this.smsReceiver = smsReceiver;
		this.isDirectSendSMS = isDirectSendSMS;
	}
	
	public CheckTask(Context context,String mobile,com.ct.yjdg.sms.SMSReceiver smsReceiver,boolean isDirectSendSMS,ProgressDialog pDialog){
		this.context = context;
		this.mobile = mobile;
		this.smsReceiver = smsReceiver;
		this.isDirectSendSMS = isDirectSendSMS;
		this.pDialog = pDialog;
	}
	
	/**
	 * Same broadcast shape as PollingCheckService.sendBroadcast, with BROADCASE_FLAG fixed at 1.
	 */
	final void sendBroadcast(boolean _flag) {
		Intent it = new Intent();
		it.setAction("com.ct.yjdg.service.PollingCheckService");
		Bundle bundle = new Bundle();
		bundle.putInt("BROADCASE_FLAG", 1);
		bundle.putBoolean("BROADCASE_FLAG_TAG", _flag);
		it.putExtras(bundle);
		context.sendBroadcast(it);
	}
	
	@Override
	protected BaseResp doInBackground(Void... params) {
		
		return FastTrack.check(context, mobile,isDirectSendSMS,null,null);
	}

	@Override
	protected void onPostExecute(BaseResp resp) {
		boolean isCheck = false;
		if(resp==null){
			sendBroadcast(false);
			// Bound to the UI thread's looper, since onPostExecute runs there.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(context, "网络不稳定，请检查手机网络设置", Toast.LENGTH_SHORT).show();
				}
			}, 500);
		}else {
			int code = resp.getCode();
			Verified obj;
			if(code == 0){
				obj = (Verified) resp.getObj();
				if(obj!=null){
					int _isCheck = obj.getIsVerified();
					if(_isCheck == 1){
						isCheck = true;
					}
				}
			}else{
				// A non-zero code broadcasts false but still goes on below to polling or sending
				// the SMS, so listeners can get false before a later result.
				sendBroadcast(false);
			}
			if(isCheck){
				sendBroadcast(true);
				Log.i("YJDG","检验:成功");
			}else{
				// True from a reported check-SMS send until the polling timer succeeds or
				// finishes, so a repeat check polls instead of sending another SMS.
				if(Constants.isSendCheckSMS){
					Log.i("YJDG","检验:轮询");
					Intent it = new Intent(context,PollingCheckService.class);
					context.startService(it);
				}else{
					Log.i("YJDG","检验:发送短信");
					Log.i("YJDG","mobile = " + mobile);
					SMSCheckTask smsCheckTask = new SMSCheckTask(context,mobile,smsReceiver);
					smsCheckTask.execute();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Runs 60 seconds later whatever happened meanwhile; it broadcasts
							// false when either list is still null or empty.
							if(Constants.instructions == null || Constants.instructions.size()<=0 ||
									Constants.ptypes == null || Constants.ptypes.size()<=0 ){
								//60秒后仍未取到指令则发送失败广播
								sendBroadcast(false);
							}
						}
					}, 1000*60);
				}
			}
			Log.i("YJDG", "isCheck:" + isCheck);	
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
}
