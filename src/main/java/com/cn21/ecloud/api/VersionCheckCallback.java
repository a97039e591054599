/*
 * Handles the result of AppUpdate.checkVersion, showing the update dialog only when an update is
 * needed and the client version differs from the one stored as not to be notified.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.common.util.RequestCallback;

final class VersionCheckCallback implements AppUpdate.CheckCallback {
    final BaseActivity activity;

    VersionCheckCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckStart(RequestCallback requestCallback) {

    }

    @Override
    public void onCheckResult(ClientVersionCheck result) {
        // The screen stays unchanged for a null result, for a version equal to the stored
        // not-notify version ignoring case, and for any error, since onCheckStart and onError do
        // nothing.
        if (result != null && result.needUpdated()) {
            String notNotifyVersion = AppPreferences.getNotNotifyUpdateVersion(activity);
            if (!result.mCientVersion.equalsIgnoreCase(notNotifyVersion)) {
                AppUpdate.showUpdateDialog(activity, result, AppUpdate.createCallback(activity, result));
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
