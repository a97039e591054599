/*
 * Cancel listener that GroupInfoLoadTask.onPreExecute attaches to its LoadingDialog, so cancelling
 * that dialog calls the task's cancel().
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.DialogInterface;

/**
 * 加载进度框取消时取消加载任务
 */
class LoadCancelListener implements DialogInterface.OnCancelListener {
    final GroupInfoLoadTask loadTask;

    LoadCancelListener(GroupInfoLoadTask groupInfoLoadTask) {
        this.loadTask = groupInfoLoadTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loadTask.cancel();
    }
}
