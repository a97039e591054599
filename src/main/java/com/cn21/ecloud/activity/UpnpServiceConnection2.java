/*
 * Receives the bound UPnP service for the DLNA fragment, registers the fragment's device listener
 * on its registry and starts a search. Unless a pull refresh is under way, it also shows the
 * loading animation. It then schedules message 2541 so the handler hides the animation after 7
 * seconds.
 */
package com.cn21.ecloud.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.base.util.common.Logger2;

class UpnpServiceConnection2 implements ServiceConnection {

    final DlnaDevicesFragment fragment;

    UpnpServiceConnection2(DlnaDevicesFragment fragment) {
        this.fragment = fragment;
    };

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder is cast straight to AndroidUpnpService, so the bound service must return one;
        // searchDevices below needs this field set first.
        fragment.upnpController = (org.fourthline.cling.android.AndroidUpnpService) service;
        if (fragment.upnpController != null) {
            fragment.upnpController.getRegistry().addListener(fragment.deviceListener);
        }
        fragment.searchDevices();
        if (!fragment.refreshing) {
            fragment.showLoading();
        }
        // 2541: 7 秒后隐藏加载动画
        fragment.handler.removeMessages(2541);
        fragment.handler.sendEmptyMessageDelayed(2541, 7000L);
        Logger2.i("DlnaDevicesFragMent", " upnp onServiceConnected()");
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Logger2.i("DlnaDevicesFragMent", " upnp onServiceDisconnected()");
    }
}
