/*
 * Receives the account SDK's auth callbacks for AccountLoginActivity. On success it stores the
 * token and login mode on the activity and starts the cloud login with them. On failure it either
 * closes the activity, shows a network dialog, or shows a toast and restarts auth through
 * startCtAuth.
 */
package com.cn21.ecloud.activity.login;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.login.CloudLoginProcess;
import com.cn21.ecloud.utils.CommonUtils;

class AccountLoginListener implements AuthResultListener {
    final AccountLoginActivity activity;

    AccountLoginListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AuthResultModel authResultModel) {
        // A null model keeps the activity's previous token and mode, so the login runs with those
        // values.
        if (authResultModel != null) {
            activity.accessToken = authResultModel.accessToken;
            activity.loginMode = authResultModel.loginMode;
        }
        new CloudLoginProcess(activity.loginListener)
                .startLogin(activity.accessToken, activity.loginMode);
    }

    @Override
    public void onFail(AuthResultModel authResultModel) {
        if (authResultModel != null) {
            // Result -7002 closes the login screen with no message and no retry.
            if (authResultModel.result == -7002) {
                activity.finish();
            } else if (authResultModel.msg != null) {
                // The connection-failure message gets the network dialog only when the activity
                // came from a share; otherwise the message is toasted and auth restarts.
                if ("连接失败，请检查你的网络设置".equals(authResultModel.msg)
                        && activity.fromShare) {
                    activity.showNetworkErrorDialog();
                } else {
                    CommonUtils.showToast(activity, authResultModel.msg);
                    activity.startCtAuth();
                }
            } else {
                CommonUtils.showToast(activity, "账号登录失败");
                activity.startCtAuth();
            }
        } else {
            CommonUtils.showToast(activity, "账号登录失败");
            activity.startCtAuth();
        }
    }

    @Override
    public void onCustomDeal(int code, String message) {
        Logger2.d(activity.TAG, "onCustomDeal var1: " + code + ", var2: " + message);
    }
}
