/*
 * Sends a UPnP volume change to the rendering-control service; failures are only logged. The
 * controller's volume value is not changed here; it follows later renderer events received by the
 * volume subscription.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

class SetVolumeCallback extends SetVolume {
    final DlnaControllerActivity dlnaActivity;

    SetVolumeCallback(DlnaControllerActivity activity, Service service, long volume) {
        super(service, volume);
        dlnaActivity = activity;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "setVolume failure : " + defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
    }
}
