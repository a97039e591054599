/*
 * Background task that fetches the remote task list, keeps only the share-type entries whose
 * expiry date is still ahead, and shows them in the outer fragment's list. onPreExecute builds a
 * loading dialog whose cancel cancels this task, and shows it only when the fragment is not
 * already refreshing. doInBackground does the fetch and filtering; onPostExecute dismisses the
 * dialog and either installs a new adapter or shows a toast when nothing is left. This class
 * writes the fragment's taskList, adapter and mListView fields directly.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.TaskInfo;
import com.cn21.ecloud.analysis.bean.TaskList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.TaskInfoAdapter;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.Date;

class LoadActivitiesTask extends BaseAsyncTask {
    /** Reference to outer Fragment. */
    final ShareActivitiesFragment fragment;

    /** Loading dialog shown while the task runs. */
    private LoadingDialog progressDialog = null;

    LoadActivitiesTask(ShareActivitiesFragment f, BaseActivity base) {
        super(base);
        fragment = f;
    }

    protected void showActivities(TaskList activities) {
        // If the fragment has no activity or its activity is finishing, the method returns at
        // once, so neither the list nor resetListView is touched.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (activities != null && activities.getTaskInfos() != null && activities.getTaskInfos().size() > 0) {
            fragment.taskList = activities;
            fragment.adapter = new TaskInfoAdapter(activities.getTaskInfos(), fragment.getActivity());
            fragment.mListView.setAdapter(fragment.adapter);
        } else {
            Toast.makeText(fragment.getActivity(), "暂时没有活动", Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches, after the adapter is set or after the empty toast.
        fragment.resetListView();
    }

    protected TaskList loadActivities(Void... params) {
        // Also returned on failure: an exception from the service is logged, and the entries
        // collected before it are returned, possibly none.
        TaskList taskInfos = new TaskList();
        try {
            ensurePlatformService();
            TaskList remoteTaskList = mPlatformService.getTaskList();

            if (remoteTaskList != null) {
                for (TaskInfo info : remoteTaskList.getTaskInfos()) {
                    Date expiredate = DateUtils.strToDateShort(info.paramlist.expiredate);
                    // An entry is kept only when its type is exactly "share" and DateUtils.compare
                    // ranks the current time before its expiry date; an entry of any other type is
                    // dropped whatever its date.
                    if ("share".equals(info.type) && DateUtils.compare(new Date(), expiredate) < 0) {
                        taskInfos.addTaskInfo(info);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return taskInfos;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadActivities((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showActivities((TaskList) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(fragment.getActivity());
        progressDialog.setMessage("加载活动中...");
        progressDialog.setOnCancelListener(new CancelTaskListener(this));
        // During a refresh the dialog is still built and wired to cancel, but it is not shown.
        if (!fragment.refreshing) {
            progressDialog.show();
        }
    }
}
