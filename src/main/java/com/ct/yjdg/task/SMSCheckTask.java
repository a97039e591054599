/*
 * Runs FastTrack.smsValidate with the given context and SMSReceiver on a background thread and
 * returns nothing, so onPostExecute has no result to act on.
 */
package com.ct.yjdg.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ct.yjdg.FastTrack;

public class SMSCheckTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private String mobile;
	/**
	 * This field's type is the SMSReceiver in the sms package, not the SMSReceiver class in this
	 * task package.
	 */
	private com.ct.yjdg.sms.SMSReceiver smsReceiver;
	
	public SMSCheckTask(Context context, String mobile,com.ct.yjdg.sms.SMSReceiver smsReceiver) {
		super();
		this.context = context;
		this.mobile = mobile;
		this.smsReceiver=smsReceiver;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.i("YJDG","SMSCheckTask doInBackground");
		FastTrack.smsValidate(context, smsReceiver);
		return null;
	}
	@Override
	protected void onPostExecute(Void result){
	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
	}
}
