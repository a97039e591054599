/*
 * Fetches a group space's info in the background and hands its group number and name to the
 * fragment's reportGroup for the given item. onPreExecute shows a loading dialog, and
 * doInBackground calls the platform service. onPostExecute routes into handleResult, which
 * dismisses the dialog and shows a network-error toast when no result came back.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PlatformAsyncTask;

class GroupSpaceInfoTask extends PlatformAsyncTask {
    private LoadingDialog indicator;
    final long groupSpaceId;
    final GroupFileFragment fragment;
    final FolderOrFile item;

    GroupSpaceInfoTask(GroupFileFragment fragment, BaseActivity baseActivity, long groupSpaceId, FolderOrFile folderOrFile) {
        super(baseActivity);
        this.indicator = null;
        this.fragment = fragment;
        this.groupSpaceId = groupSpaceId;
        this.item = folderOrFile;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // The service must be ensured before mPlatformService is used on the next line.
            ensurePlatformService();
            return this.mPlatformService.getGroupSpaceInfo(String.valueOf(this.groupSpaceId), null, null, null);
        } catch (Exception e) {
            // Any failure is logged and turned into null, so handleResult treats it the same as an
            // empty response.
            CommonUtils.logException(e);
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.fragment.mContext);
        }
        this.indicator.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((GroupSpaceInfoV2) o);
    }

    protected void handleResult(GroupSpaceInfoV2 groupSpaceInfoV2) {
        // The base class's onPostExecute is called from here, so it still runs once per result.
        super.onPostExecute(groupSpaceInfoV2);
        // When the fragment is detached or its activity is finishing, nothing is done, not even
        // dismissing the dialog.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.indicator != null && this.indicator.isShowing()) {
                this.indicator.dismiss();
            }
            if (groupSpaceInfoV2 != null) {
                this.fragment.reportGroup(this.item, groupSpaceInfoV2.groupNumber, groupSpaceInfoV2.groupName);
            } else {
                CommonUtils.showToast(this.fragment.mContext, "网络错误，操作中断");
            }
        }
    }
}
