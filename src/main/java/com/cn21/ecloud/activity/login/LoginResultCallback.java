/*
 * Handles the outcome of a cloud login for AccountLoginActivity. A non-null session counts as
 * success: it is stored in SessionHolder, the login is recorded, the login channel and mode are
 * saved to preferences, and the activity returns RESULT_OK, navigates on and finishes. Otherwise a
 * network error from a share launch shows a dialog, and every other failure shows a toast and
 * calls startCtAuth again. Each failure is also written to the log file.
 */
package com.cn21.ecloud.activity.login;

import android.app.Activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.login.CloudLoginProcess;
import com.cn21.ecloud.login.LoginManager;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class LoginResultCallback implements CloudLoginProcess.CloudLoginListener {

    final AccountLoginActivity activity;

    LoginResultCallback(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(ApiSession apiSession, Exception e) {
        AccountLoginActivity context = activity;
        // Success is judged only by the session, and e is not read on this branch.
        if (apiSession != null) {
            // 成功
            SessionHolder.getInstance().setSession(apiSession);
            CommonUtils.recordUserAction("requestFileList", null);
            LoginManager.onLoginSucceeded(null);
            // 记录用户登录方式
            AppPreferences.setLastLoginChannel(context, 49);
            // A null loginMode is stored as an empty string.
            AppPreferences.setUserLoginMode(context, (activity.loginMode != null ? activity.loginMode : ""));
            // The result is set before finish, so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            NavigationHelper.openFromIntent(context, activity.backToCommonShare);
            activity.finish();
        } else {
            // Network errors are checked before reason codes, so a network failure never reaches
            // the reason-specific toasts.
            if (NetworkUtils.isNetworkError(e)) {
                if (activity.fromShare) {
                    activity.showNetworkErrorDialog();
                } else {
                    CommonUtils.showToast(context, "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86");
                    activity.startCtAuth();
                }
            } else {
                // Reason codes 8 and 12 each get their own toast; any other exception, or a null
                // e, falls through to the generic toast. All three branches call startCtAuth, so
                // only the message differs.
                if (e != null && (e instanceof ECloudResponseException) && ((ECloudResponseException) e).getReason() == 8) {
                    CommonUtils.showToast(context, "\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef");
                    activity.startCtAuth();
                } else if (e != null && (e instanceof ECloudResponseException) && ((ECloudResponseException) e).getReason() == 12) {
                    CommonUtils.showToast(context, "\u7528\u6237\u540d\u4e0d\u5b58\u5728\uff01");
                    activity.startCtAuth();
                } else {
                    CommonUtils.showToast(context, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    activity.startCtAuth();
                }
            }
            // Runs after the dialog or toast on every failure; a null e is appended as "null".
            Logger2.write2File(activity.TAG, "\u767b\u5f55\u5f02\u5e38\uff1a" + e);
        }
    }
}
