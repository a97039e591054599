/*
 * Sends a UPnP stop. On success it switches the play/pause button back to the play icon on the UI
 * thread; on failure it only logs. Unlike play, it starts no position polling.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

class StopActionCallback extends Stop {
    final DlnaControllerActivity dlnaActivity;

    StopActionCallback(DlnaControllerActivity activity, Service service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "stopAction failure : " + defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        dlnaActivity.runOnUiThread(new StopStateUiUpdater(this));
        Logger2.v("DlnaControllerActivity", "stopAction success !!!");
        super.success(invocation);
    }
}
