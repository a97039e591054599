/*
 * Android service that does no work; onBind returns null, so no client can bind to it.
 */
package com.cn21.ecloud.cloudbackup.api.data.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 声明短信默认应用时必要的服务<p />
 * 
 * 此服务对我们的应用并不是必要的，因而不会对它进行任何处理。<br />
 * 它的存在仅仅是因为如果不它不存在，系统将不允许我们成为默认短信应用
 * 
 *
 */
public class HeadlessSmsSendService extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
