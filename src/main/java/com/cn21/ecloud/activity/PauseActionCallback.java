/*
 * Sends a UPnP pause to the renderer. On success it switches the controller's button to the play
 * icon through runOnUiThread, since cling calls back on its own thread; on failure it only logs.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Pause;

class PauseActionCallback extends Pause {
    final DlnaControllerActivity dlnaActivity;

    PauseActionCallback(DlnaControllerActivity activity, Service service) {
        super(service);
        dlnaActivity = activity;
    }


    @Override
    public void success(ActionInvocation invocation) {
        dlnaActivity.runOnUiThread(new PauseStateUiUpdater(this));
        Logger2.v("DlnaControllerActivity", "pauseAction success !!!");
        super.success(invocation);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "pauseAction failure : " + defaultMsg);
    }
}
