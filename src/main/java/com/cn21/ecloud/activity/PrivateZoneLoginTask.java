/*
 * Verifies a private-zone access code on a background thread. onPreExecute shows the activity's
 * shared loading dialog and creates it on first use. doInBackground calls safeAccessKeyLogin with
 * the first parameter, returning 1 on success or -1 on failure, and keeps any exception in the
 * exception field. onPostExecute hides the dialog and then either enters the private zone or
 * writes an error into lockedText.
 */
package com.cn21.ecloud.activity;

import android.graphics.Color;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class PrivateZoneLoginTask extends BaseAsyncTask {
    final PrivateZoneCheckActivity activity;
    /**
     * Set only when the background call fails; read afterwards on the UI thread to pick the error
     * message.
     */
    Exception exception;

    PrivateZoneLoginTask(PrivateZoneCheckActivity privateZoneCheckActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = privateZoneCheckActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return verifyCode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onVerifyResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        if (this.activity.loadingDialog == null) {
            this.activity.loadingDialog = new LoadingDialog(this.activity);
        }
        this.activity.loadingDialog.setMessage("正在验证登录，请稍候...");
        this.activity.loadingDialog.show();
    }

    protected Integer verifyCode(String... params) {
        // Stays -1 when either initPlatformService or the login call throws.
        int result = -1;
        try {
            initPlatformService();
            this.mPlatformService.safeAccessKeyLogin(params[0]);
            result = 1;
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
        }
        return result;
    }

    protected void onVerifyResult(Integer result) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (result.intValue() == 1) {
            Logger2.v("SAFEACCESSKEYLOGIN", "验证成功！");
            this.activity.enterPrivateZone();
            return;
        }
        // A failure with no exception, or with an exception of any other type, gets a generic
        // failure message and keeps the current text colour.
        if (this.exception == null || !(this.exception instanceof ECloudResponseException)) {
            this.activity.lockedText.setText("登录失败");
        } else {
            // Reasons 54 and 20 share the wrong-code message, 55 reports an invalid code and 21 a
            // timeout. Any other reason leaves lockedText unchanged.
            if (((ECloudResponseException) this.exception).getReason() == 54 || ((ECloudResponseException) this.exception).getReason() == 20) {
                this.activity.lockedText.setText("验证码错误，请重新输入");
                this.activity.lockedText.setTextColor(Color.parseColor("#ff3d3d"));
            } else if (((ECloudResponseException) this.exception).getReason() == 55) {
                this.activity.lockedText.setText("验证码无效，请重新输入");
                this.activity.lockedText.setTextColor(Color.parseColor("#ff3d3d"));
            } else if (((ECloudResponseException) this.exception).getReason() == 21) {
                this.activity.lockedText.setText("登录超时，请重新登录");
                this.activity.lockedText.setTextColor(Color.parseColor("#ff3d3d"));
            }
        }
        // Every failure path reaches this line, so privateZoneVerified is false after any
        // unsuccessful attempt.
        AppConfig2.privateZoneVerified = false;
    }
}
