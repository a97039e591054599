/*
 * Variant of CheckTask that checks the number with the extra arguments "wap" and a province name,
 * and hands the raw response, possibly null, to a callback instead of running CheckTask's
 * broadcast and SMS logic.
 */
package com.ct.yjdg.task;

import android.content.Context;

import com.ct.yjdg.FastTrack;
import com.ct.yjdg.callback.CheckApiOrderCallback;
import com.ct.yjdg.entity.BaseResp;

/** 
  * @ClassName: CheckApiOrderTask 
  */
public class CheckApiOrderTask extends CheckTask{
	private Context context;
	private boolean isDirectSendSMS;
	private String mobile;
	private String province_name;
	private CheckApiOrderCallback mBackgroundVerifiedCallback;
	private com.ct.yjdg.sms.SMSReceiver smsReceiver;
	
	public CheckApiOrderTask(Context context,String mobile,String province_name ,com.ct.yjdg.sms.SMSReceiver smsReceiver,boolean isDirectSendSMS,CheckApiOrderCallback mBackgroundVerifiedCallback){
		super(context,mobile,smsReceiver,isDirectSendSMS);
		this.context = context;
		this.mobile = mobile;
		this.smsReceiver = smsReceiver;
		this.isDirectSendSMS = isDirectSendSMS;
		this.province_name = province_name;
		this.mBackgroundVerifiedCallback = mBackgroundVerifiedCallback;
	}
	
	@Override
	protected BaseResp doInBackground(Void... params) {
		
		return FastTrack.check(context, mobile,isDirectSendSMS,"wap",province_name);
	}

	/**
	 * Replaces CheckTask's handling completely: nothing is broadcast, no polling or SMS is
	 * started, and with a null callback the result is dropped.
	 */
	@Override
	protected void onPostExecute(BaseResp resp) {
		if(mBackgroundVerifiedCallback!=null){
			mBackgroundVerifiedCallback.OnVerifiedFinish(resp);
		}
	}
	
}
