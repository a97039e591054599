package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;

import org.fourthline.cling.c.a.e;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;
import org.fourthline.cling.f.a.a.a;
import org.fourthline.cling.f.b.b;

/**
 * Polls playback position. Timing fields are stored on the activity from this callback's thread,
 * while view updates are posted to the UI thread.
 */
class PositionInfoCallback extends a {
    final DlnaControllerActivity dlnaActivity;

    PositionInfoCallback(DlnaControllerActivity activity, o service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void a(e invocation, k response, String str) {
        Logger2.e("DlnaControllerActivity", "getPositionInfo failure : " + str);
    }

    /**
     * A null position result is ignored, leaving previous timing values in place.
     */
    @Override
    public void a(e invocation, b positionInfo) {
        if (positionInfo != null) {
            dlnaActivity.durationSeconds = positionInfo.agE();
            dlnaActivity.elapsedSeconds = positionInfo.agF();
            int progress = positionInfo.agG();
            String relTime = positionInfo.agD();
            String trackDuration = positionInfo.agC();
            Logger2.v("DlnaControllerActivity", "\u5df2\u7ecf\u64ad\u653e\u65f6\u95f4\uff1a " + dlnaActivity.elapsedSeconds + "->\u603b\u65f6\u95f4\uff1a" + dlnaActivity.durationSeconds + "->\u8fdb\u5ea6\uff1a" + progress);
            // Views may only be touched on the UI thread.
            dlnaActivity.runOnUiThread(new PositionUiUpdater(this, progress, relTime, trackDuration));
        }
    }
}
