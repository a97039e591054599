/*
 * Handles a GetPositionInfo reply from the renderer: it stores the track's duration and elapsed
 * seconds on the controller, then posts the percent, elapsed time text and duration text to the UI
 * thread for the progress bar. Failures are only logged.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.model.PositionInfo;

class PositionInfoCallback extends GetPositionInfo {
    final DlnaControllerActivity dlnaActivity;

    PositionInfoCallback(DlnaControllerActivity activity, Service service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "getPositionInfo failure : " + defaultMsg);
    }

    @Override
    public void received(ActionInvocation invocation, PositionInfo positionInfo) {
        // A null reply is skipped, leaving the last stored times and the progress display
        // unchanged.
        if (positionInfo != null) {
            // These fields are written on cling's thread; the seek bar and the UI updater read
            // durationSeconds later to scale positions.
            dlnaActivity.durationSeconds = positionInfo.getTrackDurationSeconds();
            dlnaActivity.elapsedSeconds = positionInfo.getTrackElapsedSeconds();
            int progress = positionInfo.getElapsedPercent();
            String relTime = positionInfo.getRelTime();
            String trackDuration = positionInfo.getTrackDuration();
            Logger2.v("DlnaControllerActivity", "\u5df2\u7ecf\u64ad\u653e\u65f6\u95f4\uff1a " + dlnaActivity.elapsedSeconds + "->\u603b\u65f6\u95f4\uff1a" + dlnaActivity.durationSeconds + "->\u8fdb\u5ea6\uff1a" + progress);
            dlnaActivity.runOnUiThread(new PositionUiUpdater(this, progress, relTime, trackDuration));
        }
    }
}
