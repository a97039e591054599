/*
 * Broadcast receiver with an empty onReceive: every delivered intent is dropped without reading it
 * or the context.
 */
package com.cn21.ecloud.cloudbackup.api.data.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 短信接收器，即成为默认短信应用时必要的接收器<p />
 * 
 * 此服务对我们的应用并不是必要的，因而不会对它进行任何处理。<br />
 * 它的存在仅仅是因为如果不它不存在，系统将不允许我们成为默认短信应用
 * 
 *
 */
public class SmsReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

}
