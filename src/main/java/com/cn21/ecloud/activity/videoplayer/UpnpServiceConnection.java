/*
 * Receives the UPnP service binding for the DLNA menu: it stores the service on the controller,
 * registers the registry listener and starts a device search.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.base.util.common.Logger2;

class UpnpServiceConnection implements ServiceConnection {
	final ExtraController dlnaView;
	UpnpServiceConnection(ExtraController dlna){
		this.dlnaView = dlna;
	}
	public void onServiceConnected(ComponentName name, IBinder binder) {
		this.dlnaView.upnpService = (org.fourthline.cling.android.AndroidUpnpService) binder;
		if (this.dlnaView.upnpService!= null)
		{
			this.dlnaView.upnpService.getRegistry().addListener(this.dlnaView.registryListener);
		}
		this.dlnaView.searchDevices();
		// A pending 2541 message is removed first, so after a reconnect only one is queued, due
		// 7000 ms later, for DlnaHandler.
		this.dlnaView.handler.removeMessages(2541);
		this.dlnaView.handler.sendEmptyMessageDelayed(2541, 7000L);
		Logger2.i("VideoDlnaView", " upnp onServiceConnected()");
	}

	public void onServiceDisconnected(ComponentName name) {
		Logger2.i("VideoDlnaView", " upnp onServiceDisconnected()");
	}
}
