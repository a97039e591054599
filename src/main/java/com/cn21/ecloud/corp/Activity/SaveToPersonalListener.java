/*
 * Handles the confirm button that saves files to the personal cloud. It sends the chosen files to
 * activity.copyFilesToCloud, closes the dialog, then records an analytics event and a user action.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class SaveToPersonalListener implements View.OnClickListener {
    final CorpFileSearchActivity activity;
    final List files;
    final ConfirmDialog dialog;

    SaveToPersonalListener(CorpFileSearchActivity activity, List files, ConfirmDialog dialog) {
        this.activity = activity;
        this.files = files;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.copyFilesToCloud(files);
        dialog.dismiss();
        // Both records are made on every click whatever the space type, unlike the delete and
        // rename handlers, which check spaceToken.
        CommonUtils.trackEvent("corp_saveFileToPersonalCloud", null);
        CommonUtils.postUserAction("saveToPersonalCloud ",null);
    }
}
