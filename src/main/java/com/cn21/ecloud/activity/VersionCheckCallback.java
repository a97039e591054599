/*
 * Silent version check for the settings screen: it shows no progress and ignores errors. The
 * result only updates versionText, to an up-to-date message or to an update label followed by the
 * server's mCientVersion.
 */
package com.cn21.ecloud.activity;

import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.api.AppUpdate;

class VersionCheckCallback implements AppUpdate.CheckCallback {
    final SettingActivity activity;

    VersionCheckCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onCheckStart(RequestCallback requestCallback) {
    }

    @Override
    public void onCheckResult(ClientVersionCheck clientVersionCheck) {
        // A null check result is treated the same as a result where no update is needed.
        if (clientVersionCheck == null || !clientVersionCheck.needUpdated()) {
            this.activity.versionText.setText("已是最新版本");
            return;
        }
        this.activity.versionText.setText("更新为" + clientVersionCheck.mCientVersion);
    }

    @Override
    public void onError(Exception exception) {
    }
}
