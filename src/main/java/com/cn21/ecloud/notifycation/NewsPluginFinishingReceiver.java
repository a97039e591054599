/*
 * When the news plugin reports an activity finishing and the app's activity manager counts no
 * activities, opens StartActivity in a new task. Any exception is logged and swallowed.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

/*
 * 新闻插件Activity关闭的广播接收器
 */
public class NewsPluginFinishingReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			if("com.cn21.newsplugin.action.ACTIVITY_FINISHING".equals(intent.getAction())){
				if(ApplicationEx.app.getActivityManager().getActivityCount() == 0){
					//如果当前不存在其他Activity,新闻插件关闭后退至首页
					Intent startIntent = new Intent(context, StartActivity.class);
					// A receiver context is not an activity, so starting one needs
					// FLAG_ACTIVITY_NEW_TASK.
					startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startIntent);
				}
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}
	
	
}
