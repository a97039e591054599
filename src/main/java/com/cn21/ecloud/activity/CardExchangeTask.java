/*
 * Runs a space card exchange off the main thread and shows the outcome on the card exchange
 * screen. onPreExecute shows a cancellable loading dialog, doInBackground calls exchange with the
 * serial as its first parameter, and onPostExecute passes the result to showResult. Failures are
 * not thrown: exchange stores them in exception or responseException and returns null, and
 * showResult reads those fields to choose a message. Cancelling the dialog cancels the task, and
 * onCancelled only dismisses the dialog.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ExchangeResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

class CardExchangeTask extends BaseAsyncTask {
    /**
     * Holds a cancellation or I/O failure from exchange; showResult checks it for a network error.
     */
    private Exception exception;
    private LoadingDialog progressDialog;
    /**
     * Holds a server error response; its reason code picks the toast text in showResult.
     */
    private ECloudResponseException responseException;
    final CardExchangeActivity activity;

    CardExchangeTask(CardExchangeActivity activity, BaseActivity context) {
        super(context);
        this.activity = activity;
    }

    /**
     * A non-null result always wins. Otherwise network failures are checked before server reason
     * codes, and codes 28 to 31 each get their own message. Any other code, or no stored error at
     * all, gets the generic failure toast.
     */
    protected void showResult(ExchangeResult result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (result != null) {
            Intent data = new Intent();
            data.putExtra("exchangeResult", "true");
            // RESULT_OK tells the caller the exchange went through.
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.showExchangeResult(result);
        } else if (this.exception != null && NetworkUtils.isNetworkException(this.exception)) {
            Toast.makeText(this.activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
        } else if (this.responseException == null) {
            Toast.makeText(this.activity, "空间卡兑换失败！", Toast.LENGTH_SHORT).show();
        } else if (this.responseException.getReason() == 28) {
            Toast.makeText(this.activity, "该空间卡已经被兑换，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (this.responseException.getReason() == 29) {
            Toast.makeText(this.activity, "该空间卡不存在，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (this.responseException.getReason() == 30) {
            Toast.makeText(this.activity, "不符合此空间卡活动的兑换规则", Toast.LENGTH_SHORT).show();
        } else if (this.responseException.getReason() == 31) {
            Toast.makeText(this.activity, "超出空间卡使用数量限制", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, "空间卡兑换失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the runtime array to be a String[], so the task must be started with
        // String arguments; only the first one, the serial, is used.
        return exchange((String[]) params);
    }

    protected ExchangeResult exchange(String... params) {
        try {
            // initPlatformService is called first because the next line uses mPlatformService.
            initPlatformService();
            return this.mPlatformService.exchangeSpaceCard(params[0]);
        } catch (CancellationException e) {
            CommonUtils.logException(e);
            this.exception = e;
            return null;
        } catch (ECloudResponseException e) {
            this.responseException = e;
            CommonUtils.logException(e);
            return null;
        } catch (IOException e) {
            CommonUtils.logException(e);
            this.exception = e;
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((ExchangeResult) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity);
        this.progressDialog.setMessage("正在兑换空间，请稍后...");
        // Cancelling the dialog cancels this task through CardExchangeCancelListener.
        this.progressDialog.setOnCancelListener(new CardExchangeCancelListener(this));
        this.progressDialog.show();
    }
}
