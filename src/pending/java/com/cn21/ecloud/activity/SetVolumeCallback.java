package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.c.a.a;

/**
 * Sets renderer volume; failures are only logged, and the activity's current volume is not changed
 * here.
 */
class SetVolumeCallback extends a {
    final DlnaControllerActivity dlnaActivity;

    SetVolumeCallback(DlnaControllerActivity activity, o service, long volume) {
        super(service, volume);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "setVolume failure : " + str);
    }

    @Override
    public void a(e invocation) {
        super.a(invocation);
    }
}
