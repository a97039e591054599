/*
 * Sends a UPnP seek to a relative time target. On success it calls the controller's start(), so
 * playback resumes after a seek; on failure it only logs.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Seek;

class SeekCallback extends Seek {

    final DlnaControllerActivity dlnaActivity;

    SeekCallback(DlnaControllerActivity activity, Service service, String relativeTimeTarget) {
        super(service, relativeTimeTarget);
        dlnaActivity = activity;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "seek failure : " + defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        Logger2.d("DlnaControllerActivity", "seek success");
        // start() runs after the library's own success handling.
        dlnaActivity.start();
    }
}
