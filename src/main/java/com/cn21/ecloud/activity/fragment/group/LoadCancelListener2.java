/*
 * Cancels the group info load task when its loading dialog is cancelled.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.DialogInterface;

/**
 * 加载取消监听器
 *
 * @see DialogInterface.OnCancelListener
 */
class LoadCancelListener2 implements DialogInterface.OnCancelListener {
    final GroupInfoLoadTask2 task;

    LoadCancelListener2(GroupInfoLoadTask2 groupInfoLoadTask) {
        this.task = groupInfoLoadTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Calls the task's cancel, which only defers to BaseAsyncTask.
        task.cancel();
    }
}
