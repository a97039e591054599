/*
 * Subscribes to the renderer's rendering-control events to track volume. Each event's LastChange
 * value is parsed, and when parsing yields a result its volume becomes mCurrentVolume, the base
 * the volume buttons step from by 10. Setup, failure and missed events are only logged; an ended
 * subscription does nothing.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.LastChange;
import com.cn21.ecloud.utils.DurationUtils;


import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;

class VolumeSubscriptionCallback extends SubscriptionCallback {
    final DlnaControllerActivity dlnaActivity;

    VolumeSubscriptionCallback(DlnaControllerActivity activity, Service service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    protected void established(GENASubscription subscription) {
        Logger2.v("DlnaControllerActivity", "RCS Established: " + subscription.getSubscriptionId());
    }

    @Override
    protected void failed(GENASubscription subscription, UpnpResponse response, Exception exception, String defaultMsg) {
        Logger2.v("DlnaControllerActivity", "RCS Established fail: " + defaultMsg);
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse response) {

    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        // Each event is expected to carry a LastChange variable; its text form is what gets logged
        // and parsed.
        StateVariableValue stateValue = subscription.getCurrentValues().get("LastChange");
        Logger2.v("DlnaControllerActivity", "lastChangeInfoByRC: " + stateValue.toString());
        LastChange lastChange = DurationUtils.parseLastChange(stateValue.toString());
        // A null parse leaves the last known volume in place, so the buttons keep stepping from
        // it.
        if (lastChange != null) {
            dlnaActivity.mCurrentVolume = lastChange.volume;
        }
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int missedCount) {
        Logger2.v("DlnaControllerActivity", "RCS Event missing");
    }
}
