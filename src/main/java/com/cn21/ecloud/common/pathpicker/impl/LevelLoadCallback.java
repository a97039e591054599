/*
 * Reacts to a folder load started by loadLevel. It shows the loading dialog on start; on success
 * it updates the title, path text, back button and level list, hides the dialog and sets the plain
 * empty view. On failure it stops the list refresh, hides the dialog and picks an error empty
 * view.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.File;

class LevelLoadCallback implements PathPickerWorker.LoadCallback {
    final PathPickerActivity activity;

    LevelLoadCallback(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDirectoryLoaded(int level, String titleText) {
        String pathText = activity.pathWorker.getCurrentPathText();
        activity.titleBar.mHTitle.setText(titleText);
        String[] arrays = pathText == null ? new String[0] : pathText.split(File.separator);
        // A path with one segment or none has no parent, so the back button hides; for example
        // "A/B" splits into two parts and shows it.
        if (arrays.length <= 1) {
            activity.titleBar.mHLeftRlyt.setVisibility(View.INVISIBLE);
        } else {
            activity.titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
        }
        activity.mMoveFolderTv.setText(pathText);
        activity.finishRefresh();
        activity.showLevels(level);
        activity.loadingDialog.dismiss();
        activity.showEmptyState(null);
    }

    @Override
    public void onError(Exception error) {
        activity.finishRefresh();
        activity.loadingDialog.dismiss();
        // Toasts only when levels are already listed; with none, the error empty view set by
        // showEmptyState is the feedback.
        if (activity.pathWorker.getItemCount() > 0) {
            if (NetworkUtils.isNetworkException(error)) {
                CommonUtils.showToast(ApplicationEx.app, activity.getString(R.string.network_exception));
            } else {
                CommonUtils.showToast(ApplicationEx.app, "加载失败");
            }
        }
        activity.showEmptyState(error);
    }

    @Override
    public void onLoadStart() {
        activity.loadingDialog.show();
    }
}
