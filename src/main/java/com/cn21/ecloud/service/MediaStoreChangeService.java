/*
 * Android service that logs its creation and then stops itself straight away; onDestroy logs the
 * shutdown.
 */
package com.cn21.ecloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cn21.base.util.common.Logger2;

public class MediaStoreChangeService extends Service {
	private Handler mHandler = new Handler();
	
	public MediaStoreChangeService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger2.i("MediaStoreChangeService","create MediaStoreChangeService for monitoring album change");
		// Because the service stops inside onCreate, it is destroyed right after any start
		// request.
		stopSelf();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger2.i("MediaStoreChangeService","destroy MediaStoreChangeService for don't monitoring album change");
	}

}
