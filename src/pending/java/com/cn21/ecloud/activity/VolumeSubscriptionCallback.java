package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.LastChange;
import com.cn21.ecloud.utils.DurationUtils;

import org.fourthline.cling.b.d;
import org.fourthline.cling.c.b.a;
import org.fourthline.cling.c.b.b;
import org.fourthline.cling.c.c.k;
import org.fourthline.cling.c.d.o;

/**
 * Subscription to the rendering control service; its events keep the activity's volume in step
 * with the renderer, so volume buttons step from the device's real value.
 */
class VolumeSubscriptionCallback extends d {
    final DlnaControllerActivity dlnaActivity;

    VolumeSubscriptionCallback(DlnaControllerActivity activity, o service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    protected void a(b subscription) {
        Logger2.v("DlnaControllerActivity", "RCS Established: " + subscription.getSubscriptionId());
    }

    @Override
    protected void a(b subscription, k response, Exception exception, String str) {
        Logger2.v("DlnaControllerActivity", "RCS Established fail: " + str);
    }

    @Override
    protected void a(b subscription, a reason, k response) {

    }

    /**
     * Event received: reads the LastChange state variable and parses the volume from it. If
     * parsing yields null, the previous volume is kept.
     */
    @Override
    protected void b(b subscription) {
        // Assumes the event carries a LastChange value; without it, the toString call below would
        // throw.
        org.fourthline.cling.c.g.a stateValue = (org.fourthline.cling.c.g.a) subscription.acQ().get("LastChange");
        Logger2.v("DlnaControllerActivity", "lastChangeInfoByRC: " + stateValue.toString());
        LastChange lastChange = DurationUtils.parseLastChange(stateValue.toString());
        if (lastChange != null) {
            dlnaActivity.mCurrentVolume = lastChange.volume;
        }
    }

    @Override
    protected void a(b subscription, int missedCount) {
        Logger2.v("DlnaControllerActivity", "RCS Event missing");
    }
}
