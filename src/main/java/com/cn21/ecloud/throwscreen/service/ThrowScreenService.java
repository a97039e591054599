/*
 * Runs the Cling UPnP service as an Android service and gives bound clients a binder whose
 * getService() returns this instance, through which they reach the control point and the device
 * registry. A handler posts message 1 every two seconds from onCreate until onDestroy clears all
 * pending messages.
 */
package com.cn21.ecloud.throwscreen.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class ThrowScreenService extends AndroidUpnpServiceImpl {

    /**
     * Each message reposts itself after 2000 ms, so the single send in onCreate keeps the cycle
     * going.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            handler.sendEmptyMessageDelayed(1, 2000);
            return false;
        }
    });

    public ControlPoint getControlPoint() {
        return upnpService.getControlPoint();
    }

    public Registry getRegistry() {
        return upnpService.getRegistry();
    }

    public class ThrowScreenBinder extends AndroidUpnpServiceImpl.Binder {
        public ThrowScreenService getService() {
            return ThrowScreenService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the inherited binder so clients can cast it to ThrowScreenBinder and call
        // getService().
        binder = new ThrowScreenBinder();
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
