/*
 * Handles the confirm button of a delete dialog. It passes the chosen files to the activity's
 * saveFilesToCloud and closes the dialog. It then logs an analytics event whose key depends on the
 * kind of space.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {
    final CorpFileSearchActivity activity;
    final List files;
    final ConfirmDialog dialog;

    DeleteConfirmListener(CorpFileSearchActivity activity, List files, ConfirmDialog dialog) {
        this.activity = activity;
        this.files = files;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.saveFilesToCloud(files);
        dialog.dismiss();
        // spaceToken is null-checked in each branch, so a null token or a space that is neither
        // corp nor coshare logs no event.
        if(activity.spaceToken!=null&&activity.spaceToken.isCorpSpace()){
            CommonUtils.trackEvent("corp_deleteCompanyFile", null);
        }
        else if(activity.spaceToken!=null&&activity.spaceToken.isCoshareSpace()){
            CommonUtils.trackEvent("corp_deleteShareFile", null);
        }
    }
}
