/*
 * Runs an order-and-payment flow on top of the base web host. The page sends payForProduct,
 * runJsAction fills payInfo from its params and starts CreateOrderTask, and each background task
 * runs on getJITExcutor and is passed to autoCancel. On success, a result page opens in
 * WebViewSimpleActivity, a broadcast names the goods type, and resetOrderState clears history,
 * reloads the first URL and drops userOrder and payInfo. OrderWebViewClient replaces the base page
 * client.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.bean.PayInfo;
import com.cn21.ecloud.utils.CommonUtils;

import org.json.JSONObject;

public class WebViewOrderActivity extends WebViewBaseActivity {

    /**
     * These request codes differ from the 100 used by the base file chooser, so the base
     * onActivityResult, which runs first, ignores them.
     */
    private final int requestFileChooser = 1000;
    private final int requestOrderQuery = 1001;
    private final int requestPayResult = 1002;

    private final int payModeWallet = 6;
    private final int payModeSpeed = 7;

    /**
     * State of the current purchase. Both fields are package-visible and set back to null by
     * resetOrderState.
     */
    UserOrder userOrder;
    PayInfo payInfo;

    @Override
    protected void onWebViewReady(WebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new OrderWebViewClient(this));
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }

    final void queryOrder(long orderId) {
        CompleteOrderTask completeOrderTask = new CompleteOrderTask(this, this, orderId);
        autoCancel(completeOrderTask.executeOnExecutor(getJITExcutor()));
    }

    /**
     * A null payInfo starts no task.
     */
    private void createOrder(PayInfo payInfo) {
        if (payInfo != null) {
            CreateOrderTask createOrderTask = new CreateOrderTask(this, this, payInfo);
            autoCancel(createOrderTask.executeOnExecutor(getJITExcutor()));
        }
    }

    private void submitPay(String orderInfo) {
        AliPayTask task = new AliPayTask(this, this, orderInfo);
        autoCancel(task.executeOnExecutor(getJITExcutor()));
    }

    /**
     * The VIP success string is tested first, so a URL containing both strings sends only the VIP
     * broadcast.
     */
    final void handleRedirectUrl(String url) {
        if (url.contains(getResources().getString(R.string.vip_order_success_url))) {
            //发送广播通知
            Intent i = new Intent("com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            Logger2.d("WebViewOrderActivity", "pay vip sucess... ");
        } else if (url.contains(getResources().getString(R.string.speed_order_success_url))) {
            //发送广播通知
            Intent i = new Intent("com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            Logger2.d("WebViewOrderActivity", "pay speed sucess... ");
        }
    }

    /**
     * Only payModeSpeed (7) leads to submitPay. Every other id, including 6, shows a toast and is
     * logged.
     */
    final void selectPayMode(long payModeId, String orderInfo) {
        if (payModeId == payModeSpeed) {
            // 去支付...
            submitPay(orderInfo);

        } else {
            CommonUtils.showToast(this, "后台配置有问题");
            Logger2.d("WebViewOrderActivity", "error !!! selectPayMode : " + payModeId);
        }
    }

    /**
     * goodsType 1 picks the speed success URL and broadcast. Any other value, or a null payInfo,
     * picks the VIP ones: for example, goodsType 2 gives the VIP URL. The URL goes through
     * UrlHelper.buildWebUrl before the result page opens, and the state is reset last.
     */
    final void onPaySuccess() {
        String url = null;
        String action = null;
        if (payInfo == null || payInfo.goodsType != 1) {
            url = getString(R.string.vip_order_success_url);
            action = "com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS";
        } else {
            url = getString(R.string.speed_order_success_url);
            action = "com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS";
        }
        url = UrlHelper.buildWebUrl(url);
        Intent intent = new Intent(this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "订购成功");
        startActivity(intent);

        //发送广播通知
        Intent i = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        resetOrderState();
    }

    final void openOrderQuery() {
        Intent intent = new Intent(this, OrderQueryActivity.class);
        // A missing order or pay info sends 0 for that extra.
        intent.putExtra("SaleProdOrderId", userOrder != null ? userOrder.saleProdOrderId : 0L);
        intent.putExtra("goodsType", payInfo != null ? payInfo.goodsType : 0L);
        startActivityForResult(intent, requestOrderQuery);
    }

    /**
     * Clears history and reloads the first URL, then forgets the purchase so the next
     * payForProduct starts with a new PayInfo.
     */
    private void resetOrderState() {
        //回到@首页 重新加载首页url地址...
        clearHistory();
        reloadUrl();
        userOrder = null;
        payInfo = null;
    }

    /**
     * super handles only code 100. The codes here act only on RESULT_OK, and both the query result
     * and the pay result reset the order state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestFileChooser && resultCode == Activity.RESULT_OK) {
            createOrder(payInfo);
        } else if (requestCode == requestOrderQuery && resultCode == Activity.RESULT_OK) {
            resetOrderState();
        } else if (requestCode == requestPayResult && resultCode == Activity.RESULT_OK) {
            resetOrderState();
        }
    }

    /**
     * Base commands are tried first, and payForProduct only when the base declines it. Missing
     * numbers read as 0 and missing strings as empty, and a new PayInfo replaces any earlier one.
     * Any other command returns false, so the page gets NotSupport.
     */
    @Override
    protected boolean runJsAction(String cmd, JSONObject params) {
        if (!super.runJsAction(cmd, params)) {
            Logger2.d("WebViewOrderActivity", "runJsClientAction cmd: " + cmd);
            if ("payForProduct".equals(cmd)) {
                try {
                    payInfo = new PayInfo();
                    payInfo.contractId = params.optLong("contractId");
                    payInfo.realPayMoney = params.optLong("realPayMoney");
                    payInfo.payType = params.optLong("payType");
                    payInfo.payModeId = params.optLong("payModeId");
                    payInfo.bankId = params.optString("bankId");
                    payInfo.remarks = params.optString("remarks");
                    payInfo.goodsType = params.optLong("goodsType");

                    createOrder(payInfo);
                    return true;
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }

            }
            return false;
        }
        return true;
    }

}
