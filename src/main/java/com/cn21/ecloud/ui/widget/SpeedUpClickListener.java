/*
 * Debounced handler for the transfer header's button. It asks the QoS manager for the current
 * speed-up type at click time. For the guide-to-VIP type it opens the VIP page, and for the trial
 * type it starts the trial or opens the VIP page, depending on the trial state. It records
 * analytics separately for personal and family spaces, and other types do nothing.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.service.cloudqos.worker.QosInfo2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class SpeedUpClickListener extends DebouncedClickListener {
    final SpeedUpHeader speedUpHeader;

    SpeedUpClickListener(SpeedUpHeader speedUpHeader) {
        this.speedUpHeader = speedUpHeader;
    }

    @Override
    public void onNoMultiClick(View v) {
        QosType qosType = CloudQosManager.getInstance().refreshQosType();
        QosInfo2 qosInfo;
        switch (qosType) {
            case QOS_GUIDE_TO_VIP:
                // openVipPage also writes its own transfer-list analytics, so this path records
                // those events as well as the ones below.
                this.speedUpHeader.openVipPage();
                // The personal and family checks are separate ifs, so an account that reports both
                // logs both events.
                if (this.speedUpHeader.accountInfo.isPersonalSpace()) {
                    Map<String, Object> argMap = new HashMap();
                    argMap.put("fromType", "transfer_open_vip_btn_click");
                    argMap.put("account", AppPreferences.getUserName(this.speedUpHeader.mActivity));
                    CommonUtils.recordUserAction("openVIP", argMap);
                }
                if (this.speedUpHeader.accountInfo.isFamilySpace()) {
                    CommonUtils.trackEvent("family_transfer_order_vip_btn_click", null);
                    return;
                }
                return;
            case QOS_TRIAL_VIP:
                try {
                    qosInfo = CloudQosManager.getInstance().getQosInfo(QosType.QOS_TRIAL_VIP);
                    if (qosInfo != null) {
                        // State 1 is when the header shows the green try button, so a click starts
                        // the trial rather than opening the VIP page.
                        if (qosInfo.getTrialState() == 1) {
                            CloudQosManager.getInstance().start();
                            if (this.speedUpHeader.accountInfo.isPersonalSpace()) {
                                CommonUtils.trackEvent("transfer_vip_free_btn_click", null);
                            }
                            if (this.speedUpHeader.accountInfo.isFamilySpace()) {
                                CommonUtils.trackEvent("family_transfer_vip_free_btn_click", null);
                                return;
                            }
                            return;
                        }
                        // Any other trial state opens the VIP page. In the header, states 3 and 4
                        // show the golden membership button and state 2 hides the button.
                        this.speedUpHeader.openVipPage();
                        if (this.speedUpHeader.accountInfo.isPersonalSpace()) {
                            CommonUtils.trackEvent("transfer_order_vip_btn_click", null);
                        }
                        if (this.speedUpHeader.accountInfo.isFamilySpace()) {
                            CommonUtils.trackEvent("family_transfer_vip_free_btn_click", null);
                            return;
                        }
                        return;
                    }
                    // Missing trial info does nothing. Exceptions from the calls inside the try
                    // are logged and not passed back to the click dispatcher.
                    return;
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    return;
                }
            default:
                return;
        }
    }
}
