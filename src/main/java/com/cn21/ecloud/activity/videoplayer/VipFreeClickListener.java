/*
 * Free-trial button of the guide dialog: it dismisses the dialog, starts the cloud QoS manager,
 * resumes playback from lastPosition, starts buffer monitoring and logs a click event.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class VipFreeClickListener extends DebouncedClickListener {
    final VideoPlayer2Activity activity;

    VipFreeClickListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.guideDialog.dismiss();
        CloudQosManager.getInstance().start();
        activity.startPlaybackAt(activity.lastPosition);
        activity.startBufferMonitor();
        CommonUtils.trackEvent("video_vip_free_btn_click", null);
    }
}
