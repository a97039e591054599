package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;

/**
 * Seek request; on success playback is started again so the renderer continues from the new
 * position.
 */
class SeekCallback extends org.fourthline.cling.f.a.a.e {

    final DlnaControllerActivity dlnaActivity;

    SeekCallback(DlnaControllerActivity activity, o service, String str) {
        super(service, str);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "seek failure : " + str);
    }

    @Override
    public void a(e invocation) {
        super.a(invocation);
        Logger2.d("DlnaControllerActivity", "seek success");
        dlnaActivity.start();
    }
}
