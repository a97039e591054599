/*
 * Binds the controller to the cling UPnP service: on connect it stores the service and tells the
 * activity to continue setup, and on disconnect it sets the reference to null.
 */
package com.cn21.ecloud.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.base.util.common.Logger2;

class UpnpServiceConnection implements ServiceConnection {
    final DlnaControllerActivity dlnaActivity;

    UpnpServiceConnection(DlnaControllerActivity activity) {
        dlnaActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Order matters: upnpService is set before onUpnpServiceBound runs, which may use it.
        dlnaActivity.upnpService = (org.fourthline.cling.android.AndroidUpnpService) iBinder;
        dlnaActivity.onUpnpServiceBound();
        Logger2.v("DlnaControllerActivity", "Connected To Upnp Service");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger2.v("DlnaControllerActivity", "Disconnected To Upnp Service");
        dlnaActivity.upnpService = null;
    }
}
