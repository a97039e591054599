/*
 * Sends a UPnP play; on success it shows the pause icon, may seek to a saved position, and starts
 * position polling.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;


import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Play;

class PlayActionCallback extends Play {
    final DlnaControllerActivity dlnaActivity;

    PlayActionCallback(DlnaControllerActivity activity, Service service) {
        super(service);
        dlnaActivity = activity;
    }

    @Override
    public void success(ActionInvocation invocation) {
        Logger2.v("DlnaControllerActivity", "playAction success !!! ");
        dlnaActivity.runOnUiThread(new PlayStateUiUpdater(this));
        super.success(invocation);
        // Only for files of type 3 with needResume set: seek to resumePosition once, then clear
        // the flag so later plays do not seek again.
        if (dlnaActivity.currentFile.type == 3 && dlnaActivity.needResume) {
            Logger2.v("DlnaControllerActivity", "play time\uff1a" + dlnaActivity.resumePosition);
            dlnaActivity.seek(dlnaActivity.resumePosition);
            dlnaActivity.needResume = false;
        }
        // Polling starts after every successful play; failures start nothing.
        dlnaActivity.startPositionQuery();
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        Logger2.e("DlnaControllerActivity", "playAction failure : " + defaultMsg);
    }
}
