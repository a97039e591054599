/*
 * Fetches an order's current state in the background while a loading dialog is shown, then tells
 * the order activity whether payment finished. onPreExecute shows the dialog. fetchOrder uses the
 * activity's payInfo.goodsType to choose between the speed-order lookup and the regular order
 * lookup. onOrderFetched dismisses the dialog and branches on the result.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class CompleteOrderTask extends BaseAsyncTask {
    private Exception exception;
    final WebViewOrderActivity activity;
    final long orderId;
    LoadingDialog progressDialog = null;

    CompleteOrderTask(WebViewOrderActivity activity, BaseActivity baseActivity, long orderId) {
        super(baseActivity);
        this.activity = activity;
        this.orderId = orderId;
    }

    /**
     * Only orderStatus 4 counts as paid and calls onPaySuccess. Any other status opens the order
     * query instead, and so does a null order, which is what a caught exception produces.
     */
    protected void onOrderFetched(UserOrder userOrder) {
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (userOrder != null) {
            if (userOrder.orderStatus == 4) {
                activity.onPaySuccess();
            } else {
                activity.openOrderQuery();
            }
        } else {
            activity.openOrderQuery();
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchOrder((Void[]) args);
    }

    /**
     * 获取订单信息
     */
    protected UserOrder fetchOrder(Void... params) {
        UserOrder userOrder = null;
        try {
            createPlatformService();
            // goodsType 1 selects getSpeedOrder; every other value falls through to
            // getOrderDetail.
            if (activity.payInfo.goodsType == 1) {
                userOrder = mPlatformService.getSpeedOrder(orderId);
            } else {
                userOrder = mPlatformService.getOrderDetail(orderId);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return userOrder;
    }

    @Override
    protected void onPostExecute(Object o) {
        onOrderFetched((UserOrder) o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("正在完成订购");
        progressDialog.show();
    }
}
