package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.a.a.f;

/**
 * After the URI is accepted, playback starts at once.
 */
class SetTransportUriCallback extends f {
    final DlnaControllerActivity dlnaActivity;

    SetTransportUriCallback(DlnaControllerActivity activity, o service, String uri, String metadata) {
        super(service, uri, metadata);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation) {
        Logger2.v("DlnaControllerActivity", "setAVTransportURIAction success !!! ");
        dlnaActivity.start();
        super.a(invocation);
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "setAVTransportURIAction failure : " + str);
    }
}
