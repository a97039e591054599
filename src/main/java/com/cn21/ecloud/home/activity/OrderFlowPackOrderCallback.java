package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.api.FamilyServiceProcess;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * A placed order puts the screen into the ordering state.
 */
class OrderFlowPackOrderCallback extends FamilyServiceProcess.FamilyResultCallback {
    final OrderFlowPackActivity activity;

    OrderFlowPackOrderCallback(OrderFlowPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderResult(boolean success, Exception error) {
        activity.dismissProgress();
        if (success) {
            activity.orderState = 2;
            activity.updateOrderState(activity.orderState);
            CommonUtils.showToast(activity, "订购请求已提交");
        } else {
            CommonUtils.showToast(activity, "订购失败，请稍后重试");
        }
    }
}
