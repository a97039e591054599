/*
 * Decides what the play/pause button does from the renderer's current transport state. PLAYING
 * pauses; no media or STOPPED sets the stored play URL and metadata again; any other state, such
 * as paused, calls start(). A failed query shows an error toast on the UI thread.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

class TransportInfoCallback extends GetTransportInfo {
    final DlnaControllerActivity dlnaActivity;

    TransportInfoCallback(DlnaControllerActivity activity, Service service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void received(ActionInvocation invocation, TransportInfo transportInfo) {
        String value = transportInfo.getCurrentTransportState().getValue();
        Logger2.v("DlnaControllerActivity", "getTransportInfo success --> state --> " + value);
        if ("PLAYING".equals(value)) {
            dlnaActivity.pause();
        } else if ("NO_MEDIA_PRESENT".equals(value)) {
            dlnaActivity.setTransportUri(dlnaActivity.playUrl, dlnaActivity.playMetadata);
        } else if (TransportState.STOPPED.getValue().equals(value)) {
            dlnaActivity.setTransportUri(dlnaActivity.playUrl, dlnaActivity.playMetadata);
        } else {
            dlnaActivity.start();
        }
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "getTransportInfo failure : " + defaultMsg);
        dlnaActivity.runOnUiThread(new ErrorToastRunnable(this));
    }
}
