package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.a.a.c;

/**
 * On pause success, the button shows the play icon again.
 */
class PauseActionCallback extends c {
    final DlnaControllerActivity dlnaActivity;

    PauseActionCallback(DlnaControllerActivity activity, o service) {
        super(service);
        dlnaActivity = activity;
    }


    @Override
    public void a(e invocation) {
        dlnaActivity.runOnUiThread(new PauseStateUiUpdater(this));
        Logger2.v("DlnaControllerActivity", "pauseAction success !!!");
        super.a(invocation);
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "pauseAction failure : " + str);
    }
}
