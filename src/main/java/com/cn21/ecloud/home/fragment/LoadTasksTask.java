package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.family.netapi.bean.DeviceTaskList;

import java.util.List;

/**
 * Loads one page of a device's download tasks and shows them sorted; a failure shows a toast and
 * keeps the old list.
 */
class LoadTasksTask extends BaseAsyncTask<Void, Void, List<DeviceTaskInfo>> {
    final RemoteDownloadFragment fragment;
    final BaseActivity activity;
    final String deviceId;
    final int page;
    final int size;
    private Exception exception;

    LoadTasksTask(RemoteDownloadFragment fragment, BaseActivity activity, String deviceId, int page, int size) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
        this.deviceId = deviceId;
        this.page = page;
        this.size = size;
    }

    @Override
    protected List<DeviceTaskInfo> doInBackground(Void... params) {
        try {
            initFamilyService();
            DeviceTaskList list = mFamilyService.getDeviceTaskList(FamilyService2.getInstance().getFamilyId(),
                    deviceId, null, page, size);
            return list != null ? list.deviceTaskList : null;
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<DeviceTaskInfo> result) {
        if (activity.isFinishing() || fragment.mListView == null) {
            return;
        }
        fragment.mListView.stopRefresh();
        if (exception != null) {
            CommonUtils.showToast(activity, "加载下载任务失败");
            return;
        }
        fragment.taskList = fragment.sortTasks(result);
        fragment.notifyDataSetChanged();
    }
}
