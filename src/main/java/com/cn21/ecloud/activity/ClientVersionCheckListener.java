/*
 * Reacts to an app update check for MainPageActivity. When the result says an update is needed, it
 * shows the update dialog unless the stored do-not-notify version matches. The start and error
 * callbacks do nothing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.common.util.RequestCallback;

class ClientVersionCheckListener implements AppUpdate.CheckCallback {
    final MainPageActivity mainPageActivity;

    ClientVersionCheckListener(MainPageActivity mainPageActivity) {
        this.mainPageActivity = mainPageActivity;
    }

    @Override
    public void onCheckStart(RequestCallback requestCallback) {
    }

    @Override
    public void onCheckResult(ClientVersionCheck result) {
        if (result != null && result.needUpdated()) {
            String notNotifyVersion = AppPreferences.getNotNotifyUpdateVersion(this.mainPageActivity);
            // equalsIgnoreCase returns false for a null argument, so when no version is stored the
            // dialog is always shown.
            if (!result.mCientVersion.equalsIgnoreCase(notNotifyVersion)) {
                AppUpdate.showUpdateDialog(this.mainPageActivity, result, AppUpdate.createCallback(this.mainPageActivity, result));
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
