/*
 * Click handler for the trial-end dialog's continue button. It always dismisses the panel's
 * speedDialog, then, only when built with the trial type, opens the VIP page and records a
 * tracking event.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ContinueTrialListener extends DebouncedClickListener {
    final QosType qosType;
    final CloudQosPanel parentPanel;

    ContinueTrialListener(CloudQosPanel parentPanel, QosType qosType) {
        this.parentPanel = parentPanel;
        this.qosType = qosType;
    }

    @Override
    public void onNoMultiClick(View v) {
        parentPanel.speedDialog.dismiss();
        if (qosType == QosType.QOS_TRIAL_VIP) {
            CommonUtils.openVipPage(parentPanel.activity);
            CommonUtils.trackEvent("video_continue_vip_btn_click", null);
        }
    }
}
