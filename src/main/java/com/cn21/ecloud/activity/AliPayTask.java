/*
 * Runs a payment through the Alipay SDK's PayTask off the main thread and sends the returned
 * status to the order activity. doInBackground hands off to payOrder, which passes the stored
 * payInfo string to PayTask.pay. onPostExecute then gives the raw result string to onPayResult,
 * which either asks the activity to query the order or shows a message.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.AliPayResult;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class AliPayTask extends BaseAsyncTask {
    private Exception exception;
    final WebViewOrderActivity activity;
    final String payInfo;

    AliPayTask(WebViewOrderActivity activity, BaseActivity baseActivity, String payInfo) {
        super(baseActivity);
        this.activity = activity;
        this.payInfo = payInfo;
    }

    /**
     * Statuses 9000 and 8000 both re-query the order by the activity's userOrder.saleProdOrderId,
     * so userOrder must already be set. 6001 shows a cancellation message, and any other status
     * shows a failure message. Nothing runs once the activity is finishing.
     */
    protected void onPayResult(String result) {
        if (activity.isFinishing()) {
            return;
        }
        AliPayResult aliPayResult = new AliPayResult(result);
        String resultStatus = aliPayResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            activity.queryOrder(activity.userOrder.saleProdOrderId);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            activity.queryOrder(activity.userOrder.saleProdOrderId);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            CommonUtils.showLoadingDialog(activity, "交易取消", 0);
        } else {
            CommonUtils.showLoadingDialog(activity, "支付失败", 0);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return payOrder((String[]) args);
    }

    /**
     * 支付订单
     */
    protected String payOrder(String... params) {
        // Stays null if PayTask throws; the exception is logged and the null result still reaches
        // onPayResult.
        String result = null;
        try {
            PayTask alipay = new PayTask(activity);
            result = alipay.pay(payInfo, true);
        } catch (Exception e) {
            CommonUtils.logException(e);
            exception = e;
        }
        return result;
    }


    @Override
    protected void onPostExecute(Object o) {
        onPayResult((String) o);
    }
}
