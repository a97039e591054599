package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.api.FamilyServiceProcess;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;

/**
 * The order status decides what the screen shows; with no status the content stays hidden.
 */
class OrderFlowPackStatusCallback extends FamilyServiceProcess.FamilyResultCallback {
    final OrderFlowPackActivity activity;

    OrderFlowPackStatusCallback(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowPackStatus(FlowPackStatusInfo statusInfo, Exception error) {
        activity.dismissProgress();
        if (statusInfo != null) {
            activity.orderState = statusInfo.status;
            activity.updateOrderState(activity.orderState);
        } else {
            CommonUtils.showToast(activity, "查询流量包订购状态失败");
        }
    }
}
