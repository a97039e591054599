package com.cn21.ecloud.activity;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.utils.AppUtils;

/**
 * Hears the outcome of the CtAuth screen for the account login screen: a success hands the token
 * to the cloud login task; a failure shows its message and reopens the auth screen, or ends the
 * screen when the user backed out.
 */
class AuthCallback implements AuthResultListener {
    final AccountLoginActivity activity;

    AuthCallback(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AuthResultModel authResultModel) {
        if (authResultModel != null) {
            activity.accessToken = authResultModel.accessToken;
            activity.accountType = authResultModel.loginMode;
        }
        activity.startLoginTask();
    }

    @Override
    public void onFail(AuthResultModel authResultModel) {
        if (authResultModel != null && authResultModel.result == -7002) {
            // The user left the auth screen.
            activity.finish();
        } else if (authResultModel != null && authResultModel.msg != null) {
            if ("连接失败，请检查你的网络设置".equals(authResultModel.msg) && activity.fromSamsungSetup) {
                activity.showNetworkErrorDialog();
            } else {
                AppUtils.showToast(activity, authResultModel.msg);
                activity.openCtAuthActivity();
            }
        } else {
            AppUtils.showToast(activity, "账号登录失败");
            activity.openCtAuthActivity();
        }
    }

    @Override
    public void onCustomDeal(int code, String message) {
        LogUtil.d(AccountLoginActivity.class.getSimpleName(), "onCustomDeal code: " + code + ", message: " + message);
    }
}
