/*
 * Android service that runs the verification polling. Each start spawns a worker thread that owns
 * the countdown timer, and the timer reports back through closeTimer and sendBroadcast. Results go
 * out as a broadcast whose action is this class name, with BROADCASE_FLAG 1 and BROADCASE_FLAG_TAG
 * saying whether the number was verified.
 */
package com.ct.yjdg.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/** 
  * @ClassName: PollingCheckService 
  */
public class PollingCheckService extends Service {
	/**
	 * Set true by the timer on a successful check; it is the value broadcast when the countdown
	 * finishes.
	 */
	boolean flag=false;
	CheckMobileTimer checkMobileTimer;
	String mobile ;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("YJDG", "PollingCheckService:onStart");
		// Each start creates a new thread and timer and overwrites checkMobileTimer, so closeTimer
		// reaches only the latest timer.
		new Thread(null,new ServiceWorker(this),"location_thread").start();
		return super.onStartCommand(intent, flags, startId);
	}

	final void closeTimer(){
		TimerCenter.getInstance().setTimerTrigger(false);
		if(checkMobileTimer!=null){
			checkMobileTimer.StopCheck();
			checkMobileTimer.cancel();
		}
	}
	
	void sendBroadcast(boolean _flag) {
		Intent it = new Intent();
		it.setAction("com.ct.yjdg.service.PollingCheckService");
		Bundle bundle = new Bundle();
		bundle.putInt("BROADCASE_FLAG", 1);
		bundle.putBoolean("BROADCASE_FLAG_TAG", _flag);
		it.putExtras(bundle);
		sendBroadcast(it);
	}
}
