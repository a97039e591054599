/*
 * User-started version check for the settings screen. onCheckStart shows a cancellable loading
 * dialog wired to cancel the request. onCheckResult hides that dialog, then either toasts that the
 * app is current or shows the update dialog built from the check. onError hides the dialog and
 * toasts a network or a generic failure.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class VersionCheckUpdateCallback implements AppUpdate.CheckCallback {
    /**
     * Created in onCheckStart and null until then, which is why the later callbacks test it first.
     */
    private LoadingDialog progressDialog;
    final SettingActivity activity;

    VersionCheckUpdateCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onCheckStart(RequestCallback requestCallback) {
        this.progressDialog = new LoadingDialog(this.activity);
        this.progressDialog.setMessage("正在查询软件更新...");
        this.progressDialog.setOnCancelListener(new VersionCheckCancelListener(this, requestCallback));
        this.progressDialog.show();
    }

    @Override
    public void onCheckResult(ClientVersionCheck clientVersionCheck) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (clientVersionCheck == null || !clientVersionCheck.needUpdated()) {
            CommonUtils.showToast(this.activity, "您的天翼云盘已经是最新版本了");
            return;
        }
        AppUpdate.showUpdateDialog(this.activity, clientVersionCheck, AppUpdate.createCallback(this.activity, clientVersionCheck));
    }

    @Override
    public void onError(Exception exception) {
        // Error toasts appear only when a dialog was opened, so an error that arrives before
        // onCheckStart shows nothing.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            // A null exception counts as non-network and gets the generic retry message.
            if (exception == null || !NetworkUtils.isNetworkException(exception)) {
                Toast.makeText(this.activity, "软件更新查询失败，请稍后重试...", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.activity, this.activity.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        }
    }
}
