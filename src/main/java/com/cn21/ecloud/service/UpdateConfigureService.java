/*
 * IntentService that, for each start intent, waits 30 seconds on its worker thread and then runs
 * UpdateConfigureTask to refresh the marketing configuration.
 */
package com.cn21.ecloud.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.TimerTask;

public class UpdateConfigureService extends IntentService{
	private boolean running = false;
	
	TimerTask configTask = new UpdateConfigureTask(UpdateConfigureService.this);
	Context mContext = UpdateConfigureService.this;
	
	public UpdateConfigureService() {
		super("UpdateConfigureService");
	}
	
	private void runConfigureUpdate() {
		try{
			running = true;
			
			// Intents are handled one at a time on the worker thread, so each queued start waits
			// its own 30 seconds.
			Thread.sleep(1000 * 30);
			configTask.run();
			running = false;
		}catch(Exception e){
			CommonUtils.logException(e);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (!running) {
			runConfigureUpdate();
		}
	}

}
