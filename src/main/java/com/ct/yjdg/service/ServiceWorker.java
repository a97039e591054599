/*
 * Runnable for the service's worker thread that gives the thread a Looper, creates and starts a
 * 60-second timer ticking every second, and then blocks in Looper.loop so the ticks are delivered.
 */
package com.ct.yjdg.service;

import android.os.Looper;
import android.util.Log;

/** 
  * @ClassName: ServiceWorker 
  */
class ServiceWorker implements Runnable {

	final PollingCheckService service;

	ServiceWorker(PollingCheckService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			// The timer's handler needs a Looper on this thread; Looper.prepare throws if the
			// thread already has one.
			Looper.prepare();
			Log.i("YJDG", "PollingCheckService:ServiceWorker");
			// 60秒，每隔1秒执行一次
			service.checkMobileTimer = new CheckMobileTimer(service,
					60 * 1000, 1000);
			service.checkMobileTimer.start();
			TimerCenter.getInstance().setTimerTrigger(true);
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
