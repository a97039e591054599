/*
 * Turns a tap on the share task list into sending the shared file to that task's account.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.TaskInfo;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final ShareActivitiesFragment fragment;

    TaskItemClickListener(ShareActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list position counts header rows, so the header count is subtracted: with one
        // header, position 1 maps to task index 0.
        TaskInfo taskInfo = fragment.taskList.getTaskInfos().get(position - fragment.mListView.getHeaderViewsCount());
        fragment.taskManager.sendToUser(fragment.getShareFileId(), "", taskInfo.paramlist.account, false);
    }
}
