/*
 * Fetches the user's microblog bindings and turns them into exactly one WeiboBindChecker callback,
 * optionally behind a loading dialog. doInBackground only records errors; onPostExecute dismisses
 * the dialog and picks the outcome from what was recorded.
 */
package com.cn21.ecloud.api;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.WeiboBind;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.CancellationException;

class WeiboBindTask extends BaseAsyncTask<Void, Void, List<WeiboBind>> {
    final WeiboBindChecker checker;
    private ECloudResponseException responseError;
    private Throwable throwable;

    WeiboBindTask(WeiboBindChecker checker, BaseActivity activity) {
        super(activity);
        this.checker = checker;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the checker so onPostExecute can dismiss it.
        if (checker.showLoading) {
            checker.loadingDialog = new LoadingDialog(checker.activity);
            checker.loadingDialog.setMessage("正在获取微博信息...");
            checker.loadingDialog.show();
        }
    }

    @Override
    protected List<WeiboBind> doInBackground(Void... params) {
        List<WeiboBind> weiboBinds = null;
        try {
            // Prepares the inherited platform service before it is used.
            initDefaultPlatformService();
            weiboBinds = mPlatformService.listWeiboBinds();
        } catch (ECloudResponseException ex) {
            responseError = ex;
            CommonUtils.logException(ex);
        } catch (CancellationException ex) {
            throwable = ex;
            CommonUtils.logException(ex);
        } catch (Exception ex) {
            throwable = ex;
            CommonUtils.logException(ex);
        }
        return weiboBinds;
    }

    @Override
    protected void onPostExecute(List<WeiboBind> weiboBinds) {

        if (checker.showLoading && checker.loadingDialog != null) {
            checker.loadingDialog.dismiss();
        }

        // Order of outcomes: other failures give onFailed, with a toast only for network errors; a
        // server error response gives onNotBound; otherwise the list decides.
        if (throwable != null) {
            if (NetworkUtils.isNetworkException((Exception) throwable)) {
                Toast.makeText(checker.activity, R.string.network_exception, Toast.LENGTH_SHORT)
                        .show();
            }
            checker.callback.onFailed();
        } else if (responseError != null) {
            checker.callback.onNotBound();
        } else {
            // Bound only if some binding's code equals platformCode exactly; e.g. bindings for two
            // other codes, an empty list or a null list give onNotBound.
            if (weiboBinds != null) {
                for (WeiboBind wb : weiboBinds) {
                    if (wb.microblogCode.equals(checker.platformCode)) {
                        checker.callback.onBound();
                        return;
                    }
                }
                checker.callback.onNotBound();
            } else {
                checker.callback.onNotBound();
            }
        }
    }
}
