/*
 * Shared click handler for the header's progress panel and buy button. It re-reads the
 * acceleration type at click time rather than relying on the panel's last refresh. Trial and guide
 * types both open the VIP page but record different event names, and any other type or view id
 * does nothing.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class VipPurchaseListener extends DebouncedClickListener {
    final CloudQosPanel parentPanel;

    VipPurchaseListener(CloudQosPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    @Override
    public void onNoMultiClick(View v) {
        if (v.getId() == R.id.speeding_progress_panel || v.getId() == R.id.speeding_up_buy) {
            QosType qosType = CloudQosManager.getInstance().refreshQosType();
            if (qosType == QosType.QOS_TRIAL_VIP) {
                CommonUtils.openVipPage(parentPanel.activity);
                CommonUtils.trackEvent("video_order_vip_btn_click", null);
            } else if (qosType == QosType.QOS_GUIDE_TO_VIP) {
                CommonUtils.openVipPage(parentPanel.activity);
                CommonUtils.trackEvent("video_open_vip_btn_click", null);
            }
        }
    }
}
