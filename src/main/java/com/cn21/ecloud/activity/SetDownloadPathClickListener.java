/*
 * Handles the download-path screen's back and confirm buttons. Back goes up to targetPath, the
 * parent folder set by DownloadPathListTask, or closes the screen when targetPath is empty at the
 * root. Confirm saves the path of the first checked entry in mFileList as the download path and
 * closes.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.AppPreferences;

class SetDownloadPathClickListener implements View.OnClickListener {
    final SetDownloadPathActivity activity;

    SetDownloadPathClickListener(SetDownloadPathActivity setDownloadPathActivity) {
        this.activity = setDownloadPathActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                if (!TextUtils.isEmpty(this.activity.targetPath)) {
                    this.activity.navigateTo(this.activity.targetPath);
                    return;
                } else {
                    this.activity.finish();
                    return;
                }
            case R.id.sure_btn:
                // At least one position must be checked, because get(0) throws on an empty list.
                int position = this.activity.selectionManager.getCheckedPositions().get(0).intValue();
                AppPreferences.setDownloadPath(this.activity, this.activity.mFileList.get(position).getPath());
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
