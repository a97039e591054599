/*
 * Hosts an ordering web page and turns its payForProduct script command into a native purchase.
 * The command fills the payInfo field. startPayment then creates an order on a background task,
 * and selectPayMode hands the returned pay URL to Alipay. Afterwards completePurchase queries the
 * order and shows either a success page or the order-query screen. userOrder and payInfo are the
 * state shared across these steps; reloadPage clears both and reloads the web view, and it can be
 * called directly or through an EventBus tag.
 */
package com.cn21.ecloud.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CreateOrderErrorActivity;
import com.cn21.ecloud.activity.OrderQueryActivity;
import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.bean.AliPayResult;
import com.cn21.ecloud.bean.PayInfo;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.WebViewUtil;

import com.cn21.base.util.common.Logger2;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebViewOrderActivity extends WebViewBaseActivity {

    /**
     * Order returned by the last successful creation in startPayment; its saleProdOrderId is the
     * id completePurchase queries and the query screen receives. It is null before an order exists
     * and after reloadPage.
     */
    private UserOrder userOrder;
    /**
     * Payment request built from the last payForProduct command. goodsType 1 selects the
     * speed-order calls in every branch below; any other value takes the VIP path.
     */
    private PayInfo payInfo;

    /**
     * 支付宝支付业务
     */
    private void payByAlipay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs off the UI thread in
        // doInBackground.
        autoCancel(new CancelableAsyncTask<String, Void, String>(this) {
            protected String doInBackground(String... ps) {
                String result = "";
                try {
                    PayTask pay = new PayTask(WebViewOrderActivity.this);
                    result = pay.pay(orderInfo, true);
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    // A thrown exception yields null rather than an empty string, and
                    // onPostExecute hands that null to AliPayResult like any other result.
                    result = null;
                }
                return result;
            }

            protected void onPostExecute(String rawResult) {
                // Skips all UI work when the activity is closing, because the payment can finish
                // after the user has left.
                if (isFinishing()) {
                    return;
                }
                // 解析支付宝返回结果
                AliPayResult aliPayResult = new AliPayResult(rawResult);
                String resultStatus = aliPayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The order is re-checked on the server through completePurchase, using the id
                    // that startPayment stored in userOrder before calling payByAlipay.
                    completePurchase(userOrder.saleProdOrderId);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因（尤其是网络连接问题）导致的原因未知，倾向于展示支付成功效果。
                    if (TextUtils.equals(resultStatus, "8000")) {
                        completePurchase(userOrder.saleProdOrderId);
                    } else {
                        // 用户中途取消、银行卡余额不足、网络链接错误等，均走此分支
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 取消交易
                            ToastUtils.showToast(WebViewOrderActivity.this, "交易取消", Toast.LENGTH_SHORT);
                        } else {
                            // Every status other than 9000, 8000 and 6001 ends here with only a
                            // toast, and the order is not queried.
                            ToastUtils.showToast(WebViewOrderActivity.this, "支付失败", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        }.executeOnExecutor(getJITExcutor()));
    }

    /**
     * Runs on every page start and matches by substring against the two success URL resources,
     * checking VIP first, so a URL containing both sends only the VIP broadcast.
     */
    private void handleSuccessUrl(String url) {
        // VIP订购成功，发送广播.
        if (url.contains(getResources().getString(R.string.vip_order_success_url))) {
            Intent intent = new Intent("com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Logger2.log("WebViewOrderActivity", "pay vip sucess... ");
        }
        // 提速订购成功，发送广播.
        else if (url.contains(getResources().getString(R.string.speed_order_success_url))) {
            Intent intent = new Intent("com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Logger2.log("WebViewOrderActivity", "pay speed sucess... ");
        }
    }

    // 显示订单查询结果界面.
    private void hideProgressBar() {
        // Falls back to 0 for the order id and the goods type when the fields have already been
        // cleared, for example by a reloadPage event.
        Intent intent = new Intent(this, OrderQueryActivity.class);
        intent.putExtra("SaleProdOrderId", userOrder != null ? userOrder.saleProdOrderId : 0L);
        intent.putExtra("goodsType", payInfo != null ? payInfo.goodsType : 0L);
        // Request code 1001: an OK result from the query screen reloads this page in
        // onActivityResult.
        this.startActivityForResult(intent, 1001);
    }

    private void closeActivity() {
        String url = "";
        String action = "";
        // Chooses the success page and the broadcast by goods type: 1 means speed, and anything
        // else, including a null payInfo, means VIP.
        if (payInfo != null && payInfo.goodsType == 1) {
            url = getString(R.string.speed_order_success_url);
            action = "com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS";
        } else {
            url = getString(R.string.vip_order_success_url);
            action = "com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS";
        }
        // The resource URL goes through UrlHelper before it is loaded in the simple web view
        // titled as an order success.
        url = UrlHelper.buildUrl(url);

        Intent intent = new Intent(this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "订购成功");
        this.startActivity(intent);

        // Uses the same actions as handleSuccessUrl, so listeners hear of a success whether it was
        // found from a page URL or from the order status.
        Intent broadcast = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        // Reloading comes last because it resets userOrder and payInfo, which the steps above
        // still read.
        reloadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 comes from CreateOrderErrorActivity; an OK there retries creation with the stored
        // payInfo, and startPayment does nothing if that has been cleared.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            startPayment(payInfo);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            reloadPage();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            reloadPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets an EventBus post tagged reloadPage reach reloadPage; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "reloadPage")
    public void reloadPage() {
        // History is cleared before the reload so that back navigation does not return to pages of
        // the finished order.
        clearWebHistory();
        reloadUrl();

        userOrder = null;
        payInfo = null;
    }

    /**
     * Only pay mode 7 starts a payment; payUrl is passed to Alipay unchanged as the order string.
     * Any other mode shows a configuration message and logs the mode.
     */
    private void selectPayMode(long payMode, String payUrl) {
        // 7：支付宝支付
        if (payMode == 7) {
            payByAlipay(payUrl);
        } else {
            ToastUtils.showMessage(WebViewOrderActivity.this, "后台配置有问题");
            Logger2.log("WebViewOrderActivity", "error !!! selectPayMode : " + payMode);
        }
    }

    @Override
    protected void onWebViewReady(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close text is shown only while the web view has history to go back to, and
                // this is rechecked after every finished load.
                if (canGoBackWeb()) {
                    showCloseText();
                } else {
                    hideCloseText();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // pageUrl is recorded at page start, before the success URL check.
                pageUrl = url;
                handleSuccessUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult result = view.getHitTestResult();
                // When the initial loadUrl has one of the two help or service prefixes, only
                // anchor clicks and tel: links with an unknown hit type go to WebViewUtil. Any
                // other navigation, including one with a null hit result, loads in place. For any
                // other loadUrl, every navigation goes to WebViewUtil.
                if (loadUrl.startsWith("https://m.service.example/help/") || loadUrl.startsWith("https://b.service.example/")) {
                    if (result == null) {
                        return false;
                    }
                    if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        return WebViewUtil.overrideUrlLoading(WebViewOrderActivity.this, view, url);
                    } else if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE && !TextUtils.isEmpty(url)
                            && url.startsWith("tel:")) {
                        return WebViewUtil.overrideUrlLoading(WebViewOrderActivity.this, view, url);
                    } else {
                        return false;
                    }
                }
                return WebViewUtil.overrideUrlLoading(WebViewOrderActivity.this, view, url);
            }
        });
    }

    @Override
    protected boolean handleJsAction(String cmd, JSONObject json) {
        // The base class gets the first chance at every command; only commands it leaves unhandled
        // are checked here.
        if (super.handleJsAction(cmd, json)) {
            return true;
        }

        boolean haveHandle = false;
        Logger2.log("WebViewOrderActivity", "runJsClientAction cmd: " + cmd);
        if ("payForProduct".equals(cmd)) {
            haveHandle = true;
            try {
                payInfo = new PayInfo();
                // optLong and optString return 0 and an empty string for missing keys, so a
                // command without goodsType is treated as a VIP order.
                payInfo.contractId = json.optLong("contractId");
                payInfo.realPayMoney = json.optLong("realPayMoney");
                payInfo.payType = json.optLong("payType");
                payInfo.payModeId = json.optLong("payModeId");
                payInfo.bankId = json.optString("bankId");
                payInfo.remarks = json.optString("remarks");
                payInfo.goodsType = json.optLong("goodsType");
                startPayment(payInfo);
            } catch (Exception e) {
                ToastUtils.logException(e);
                // An exception while building or starting the payment reports the command as
                // unhandled, but payInfo may already hold the partly filled object.
                haveHandle = false;
            }
        }
        return haveHandle;
    }

    private void startPayment(final PayInfo info) {
        if (info == null) {
            return;
        }
        autoCancel(new CancelableAsyncTask<Void, Void, UserOrder>(this) {
            LoadingDialog loadingDialog = null;

            protected void onPreExecute() {
                loadingDialog = new LoadingDialog(WebViewOrderActivity.this);
                loadingDialog.setMessage("正在生成订单");
                loadingDialog.show();
            }

            protected UserOrder doInBackground(Void... params) {
                UserOrder result = null;
                try {
                    createPlatformService();
                    // goodsType is read from the payInfo field while the other arguments come from
                    // info; both callers, handleJsAction and onActivityResult, pass that same
                    // field.
                    result = (payInfo.goodsType == 1) ? mPlatformService.createSpeedOrder(info.contractId,
                            info.realPayMoney, info.payType, info.payModeId, info.bankId, info.remarks)
                            : mPlatformService.createOrder(info.contractId, info.realPayMoney, info.payType,
                            info.payModeId, info.bankId, info.remarks);
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    result = null;
                }
                return result;
            }

            protected void onPostExecute(UserOrder result) {
                if (isFinishing()) {
                    return;
                }
                // The dialog is dismissed before the next step either starts a payment or opens
                // another screen.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (result != null) {
                    userOrder = result;
                    selectPayMode(info.payModeId, result.payUrl);
                } else {
                    // A null result, whether returned by the service or caused by an exception,
                    // opens the error screen with request code 1000 so the user can retry.
                    Intent intent = new Intent(WebViewOrderActivity.this, CreateOrderErrorActivity.class);
                    startActivityForResult(intent, 1000);
                }
            }
        }.executeOnExecutor(getJITExcutor()));
    }

    private void completePurchase(final long orderId) {
        autoCancel(new CancelableAsyncTask<Void, Void, UserOrder>(this) {
            LoadingDialog loadingDialog = null;

            protected void onPreExecute() {
                loadingDialog = new LoadingDialog(WebViewOrderActivity.this);
                loadingDialog.setMessage("正在完成订购");
                loadingDialog.show();
            }

            protected UserOrder doInBackground(Void... params) {
                UserOrder order = null;
                try {
                    createPlatformService();
                    // The order id comes from userOrder as set by startPayment, and the goods type
                    // in payInfo picks which lookup call is made.
                    order = (payInfo.goodsType == 1) ? mPlatformService.getSpeedOrder(orderId)
                            : mPlatformService.getOrderDetail(orderId);
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    order = null;
                }
                return order;
            }

            protected void onPostExecute(UserOrder result) {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Any status other than 4, and a failed query, both lead to the order-query
                // screen, where the user sees the order's state.
                if (result != null) {
                    // 如果查询有订单状态是成功，直接返回成功.
                    if (result.orderStatus == 4) {
                        closeActivity();
                    } else {
                        // 显示订单结果.
                        hideProgressBar();
                    }
                } else {
                    // 订单查询到异常.
                    hideProgressBar();
                }
            }
        }.executeOnExecutor(getJITExcutor()));
    }

}
