/*
 * Hands the bound music service's binder to AnalyticsTracker under the key "music" on connect, and
 * removes it under that key on disconnect.
 */
package com.cn21.ecloud.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.ecloud.service.AnalyticsTracker;

class MusicServiceConnection implements ServiceConnection{
	final ApplicationEx application;
	MusicServiceConnection (ApplicationEx applicationEx) {
		this.application = applicationEx;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AnalyticsTracker.putBinder("music", service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AnalyticsTracker.removeBinder("music");
	}
	
}
