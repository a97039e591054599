/*
 * Sends a message report for a shared file through SendMessageTask on the activity's main
 * executor.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

public class SendMessageProcess{
	BaseActivity activity = null;
	public SendMessageProcess(BaseActivity activity){
		this.activity = activity;
	}
	public void sendMessage(String sendMessage, Long fileToShareId){
    	try {
    		// Argument order must match SendMessageTask: the message first, then the file id. A
    		// failure while starting the task is only logged.
    		new SendMessageTask(this, activity).executeOn(activity.getMainExecutor(), sendMessage, fileToShareId);
    	} catch (Exception e) {
			CommonUtils.logException(e);
    	}
	}
}
