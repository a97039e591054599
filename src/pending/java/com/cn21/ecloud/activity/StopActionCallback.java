package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.a.a.g;

/**
 * On stop success, the button shows the play icon again; failures are only logged.
 */
class StopActionCallback extends g {
    final DlnaControllerActivity dlnaActivity;

    StopActionCallback(DlnaControllerActivity activity, o service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "stopAction failure : " + str);
    }

    @Override
    public void a(e invocation) {
        dlnaActivity.runOnUiThread(new StopStateUiUpdater(this));
        Logger2.v("DlnaControllerActivity", "stopAction success !!!");
        super.a(invocation);
    }
}
