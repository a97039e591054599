/*
 * Applies the outcome of navigateUp. Like LevelLoadCallback, it redraws the title, back button,
 * path text and level list, but it shows no loading dialog and also tracks the current folder id.
 * On error it only stops the list refresh.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import java.io.File;

class NavigateUpCallback implements PathPickerWorker.LoadCallback {
    final PathPickerActivity activity;

    NavigateUpCallback(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        //没有加载框
    }

    @Override
    public void onDirectoryLoaded(int level, String titleText) {
        String pathText = activity.pathWorker.getCurrentPathText();
        PathPickerWorker.PathDisplayParam param = activity.pathWorker.getCurrentDisplayParam();
        // Keeps currentFolderId in step with the folder now shown, so createFolder uses it as the
        // parent.
        if (param != null)
            activity.currentFolderId = param.cloudFolderId;

        activity.titleBar.mHTitle.setText(titleText);
        String[] arrays = pathText == null ? new String[0] : pathText.split(File.separator);
        if (arrays.length <= 1) {
            activity.titleBar.mHLeftRlyt.setVisibility(View.INVISIBLE);
        } else {
            activity.titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
        }
        activity.mMoveFolderTv.setText(pathText);
        activity.finishRefresh();
        activity.showLevels(level);
    }

    @Override
    public void onError(Exception error) {
        activity.finishRefresh();
    }
}
