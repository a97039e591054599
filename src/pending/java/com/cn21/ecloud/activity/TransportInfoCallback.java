package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.a.a.b;
import org.fourthline.cling.f.b.d;

/**
 * Play/pause toggle driven by the renderer state: PLAYING pauses; NO_MEDIA_PRESENT or STOPPED
 * resend the URI, whose success starts playback; any other state starts play.
 */
class TransportInfoCallback extends b {
    final DlnaControllerActivity dlnaActivity;

    TransportInfoCallback(DlnaControllerActivity activity, o service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation, d transportInfo) {
        String value = transportInfo.agH().getValue();
        Logger2.v("DlnaControllerActivity", "getTransportInfo success --> state --> " + value);
        if ("PLAYING".equals(value)) {
            dlnaActivity.pause();
        } else if ("NO_MEDIA_PRESENT".equals(value)) {
            dlnaActivity.setTransportUri(dlnaActivity.playUrl, dlnaActivity.playMetadata);
        } else if (org.fourthline.cling.f.b.e.STOPPED.getValue().equals(value)) {
            dlnaActivity.setTransportUri(dlnaActivity.playUrl, dlnaActivity.playMetadata);
        } else {
            dlnaActivity.start();
        }
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "getTransportInfo failure : " + str);
        // Toast must be shown on the UI thread.
        dlnaActivity.runOnUiThread(new ErrorToastRunnable(this));
    }
}
