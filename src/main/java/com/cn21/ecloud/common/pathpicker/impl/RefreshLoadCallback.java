/*
 * Handles a reload of the current folder. It redraws the title and level list but, unlike
 * LevelLoadCallback, leaves the path text and back button alone and sets no error empty view.
 */
package com.cn21.ecloud.common.pathpicker.impl;

class RefreshLoadCallback implements PathPickerWorker.LoadCallback {
    final RefreshListener refreshListener;

    RefreshLoadCallback(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onLoadStart() {
        // Shown only while itemCount is 0, so refreshing a list already on screen shows no dialog.
        if (refreshListener.activity.itemCount == 0 && refreshListener.activity.loadingDialog != null) {
            refreshListener.activity.loadingDialog.show();
        }
    }

    @Override
    public void onDirectoryLoaded(int level, String titleText) {
        refreshListener.activity.titleBar.mHTitle.setText(titleText);
        refreshListener.activity.finishRefresh();
        refreshListener.activity.showLevels(level);
        // Dismisses only a dialog that is showing, since onLoadStart may have skipped it.
        if (refreshListener.activity.loadingDialog != null && refreshListener.activity.loadingDialog.isShowing()) {
            refreshListener.activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Exception error) {
        refreshListener.activity.finishRefresh();
        if (refreshListener.activity.loadingDialog != null && refreshListener.activity.loadingDialog.isShowing()) {
            refreshListener.activity.loadingDialog.dismiss();
        }
    }
}
