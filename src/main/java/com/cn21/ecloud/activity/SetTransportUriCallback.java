/*
 * Sets the renderer's media URI with its metadata. On success it calls start() straight away, so
 * loading a URI also begins playback; on failure it only logs.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

class SetTransportUriCallback extends SetAVTransportURI {
    final DlnaControllerActivity dlnaActivity;

    SetTransportUriCallback(DlnaControllerActivity activity, Service service, String uri, String metadata) {
        super(service, uri, metadata);
        dlnaActivity = activity;
    }

    @Override
    public void success(ActionInvocation invocation) {
        Logger2.v("DlnaControllerActivity", "setAVTransportURIAction success !!! ");
        // start() runs before the library's success handling.
        dlnaActivity.start();
        super.success(invocation);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "setAVTransportURIAction failure : " + defaultMsg);
    }
}
