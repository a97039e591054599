package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;

import java.util.List;

/**
 * Sends one action (1 pause, 3 start, 5 delete) for each given task of the device, then reloads
 * the first page of tasks.
 */
class TaskActionTask extends BaseAsyncTask<Void, Void, Boolean> {
    final RemoteDownloadFragment fragment;
    final BaseActivity activity;
    final List<DeviceTaskInfo> tasks;
    final String deviceId;
    final int action;

    TaskActionTask(RemoteDownloadFragment fragment, BaseActivity activity, List<DeviceTaskInfo> tasks,
                   String deviceId, int action) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.tasks = tasks;
        this.deviceId = deviceId;
        this.action = action;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            initFamilyService();
            long familyId = FamilyService2.getInstance().getFamilyId();
            for (DeviceTaskInfo task : tasks) {
                mFamilyService.updateDeviceTask(familyId, deviceId, task.taskId, action);
            }
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (activity.isFinishing()) {
            return;
        }
        if (success == null || !success) {
            CommonUtils.showToast(activity, "操作失败，请重试");
        }
        fragment.loadTasks(deviceId, 1, fragment.pageSize);
    }
}
