/*
 * Update-now button: records the click as an analytics event and a user action, closes the prompt,
 * then starts a non-forced download so a cached package that still verifies is reused. Progress
 * and results go to the callback given to showUpdateDialog.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

final class UpdateNowClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final ClientVersionCheck check;
    final AppUpdate.UpdateCallback callback;

    UpdateNowClickListener(ConfirmDialog dialog, ClientVersionCheck check, AppUpdate.UpdateCallback
            callback) {
        this.dialog = dialog;
        this.check = check;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.trackEvent("update_now_click", null);
        CommonUtils.recordUserAction("updateClientVersion", null);
        dialog.dismiss();
        AppUpdate.startDownload(false, check, callback);
    }
}
