package com.cn21.ecloud.home.fragment;

import com.cn21.ecloud.home.adapter.GatewayDownloadAdapter;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;

/**
 * Row actions of the download task list. In edit mode a row tap toggles its check.
 */
class DownloadAdapterListener implements GatewayDownloadAdapter.AdapterListener {
    final RemoteDownloadFragment fragment;

    DownloadAdapterListener(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DeviceTaskInfo info, int position) {
        if (fragment.selectionManager != null && fragment.selectionManager.isSelectMode()) {
            fragment.selectionManager.setItemChecked(position, !fragment.selectionManager.isItemChecked(position));
            fragment.notifyDataSetChanged();
            fragment.menuController.updateSelectionBar();
        }
    }

    @Override
    public void onExpandToggled(int position) {
        fragment.notifyDataSetChanged();
    }

    @Override
    public void onPause(DeviceTaskInfo deviceTaskInfo, int position) {
        fragment.pauseTask(deviceTaskInfo);
    }

    @Override
    public void onStart(DeviceTaskInfo deviceTaskInfo, int position) {
        fragment.startTask(deviceTaskInfo);
    }

    @Override
    public void onDelete(DeviceTaskInfo deviceTaskInfo, int position) {
        fragment.deleteTask(deviceTaskInfo);
    }
}
