package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.a.a.d;

/**
 * After play succeeds: updates the button, resumes a type 3 file once at its saved position, then
 * starts position polling.
 */
class PlayActionCallback extends d {
    final DlnaControllerActivity dlnaActivity;

    PlayActionCallback(DlnaControllerActivity activity, o service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation) {
        Logger2.v("DlnaControllerActivity", "playAction success !!! ");
        dlnaActivity.runOnUiThread(new PlayStateUiUpdater(this));
        super.a(invocation);
        if (dlnaActivity.currentFile.type == 3 && dlnaActivity.needResume) {
            Logger2.v("DlnaControllerActivity", "play time\uff1a" + dlnaActivity.resumePosition);
            dlnaActivity.seek(dlnaActivity.resumePosition);
            // Cleared so later play actions do not seek back again.
            dlnaActivity.needResume = false;
        }
        dlnaActivity.startPositionQuery();
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "playAction failure : " + str);
    }
}
