/*
 * Creates an order on the platform service in the background and hands it to the order activity
 * for payment. onPreExecute shows a loading dialog, and createOrder sends the PayInfo fields to
 * either createSpeedOrder or createOrder. onOrderCreated dismisses the dialog, stores the new
 * order on the activity and selects the pay mode with its payUrl.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.PayInfo;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class CreateOrderTask extends BaseAsyncTask {
    private Exception exception;
    final WebViewOrderActivity activity;
    final PayInfo payInfo;
    LoadingDialog progressDialog = null;

    CreateOrderTask(WebViewOrderActivity activity, BaseActivity baseActivity, PayInfo payInfo) {
        super(baseActivity);
        this.activity = activity;
        this.payInfo = payInfo;
    }

    /**
     * A null order, which is what a caught exception leaves, starts CreateOrderErrorActivity with
     * request code 1000, so the activity's result handling must recognise that code. The order is
     * stored on activity.userOrder before selectPayMode, so later steps such as AliPayTask can
     * read its saleProdOrderId.
     */
    protected void onOrderCreated(UserOrder userOrder) {
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (userOrder != null) {
            activity.userOrder = userOrder;
            activity.selectPayMode(payInfo.payModeId, userOrder.payUrl);
        } else {
            Intent intent = new Intent(activity, CreateOrderErrorActivity.class);
            activity.startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return createOrder((Void[]) args);
    }

    /**
     * 生成订单
     */
    protected UserOrder createOrder(Void... params) {
        UserOrder userOrder = null;
        try {
            createPlatformService();
            // The branch reads goodsType from the activity's payInfo, while the arguments come
            // from this task's own payInfo field. goodsType 1 picks the speed-order call.
            if (activity.payInfo.goodsType == 1) {
                userOrder = mPlatformService.createSpeedOrder(payInfo.contractId, payInfo.realPayMoney, payInfo.payType,
                        payInfo.payModeId, payInfo.bankId, payInfo.remarks);
            } else {
                userOrder = mPlatformService.createOrder(payInfo.contractId, payInfo.realPayMoney, payInfo.payType,
                        payInfo.payModeId, payInfo.bankId, payInfo.remarks);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return userOrder;
    }

    @Override
    protected void onPostExecute(Object o) {
        onOrderCreated((UserOrder) o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("正在生成订单");
        progressDialog.show();
    }
}
