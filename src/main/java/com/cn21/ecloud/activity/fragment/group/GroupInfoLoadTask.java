/*
 * Loads one group's details in the background for GroupSettingFragment and writes them into that
 * fragment. onPreExecute shows a loading dialog whose cancel cancels the task, doInBackground
 * calls the platform service, and onPostExecute hands the result to handleLoadResult.
 * handleLoadResult closes the dialog and either fills the fragment's group fields and member list
 * or shows the matching error layout. A failed call is kept in the exception field and yields
 * null, which is what steers handleLoadResult into its error branches.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息异步加载Task
 */
class GroupInfoLoadTask extends BaseAsyncTask<Object, Void, GroupSpaceInfoV2> {
    final GroupSettingFragment owner;
    private LoadingDialog indicator;
    private Exception exception;

    GroupInfoLoadTask(GroupSettingFragment fragment, BaseActivity context) {
        super(context);
        this.owner = fragment;
    }

    /**
     * Skipped entirely if the host activity is finishing. Branch order matters: a non-null result
     * wins, then a network exception, then an ECloudResponseException. Any other null result shows
     * a toast and closes the activity.
     */
    protected void handleLoadResult(GroupSpaceInfoV2 result) {
        super.onPostExecute(result);
        if (indicator.isShowing()) {
            indicator.dismiss();
        }

        if (!owner.mContext.isFinishing()) {
            // 清空原成员列表重新显示
            if (result != null) {
                owner.mNetworkErrorLayout.setVisibility(View.GONE);
                owner.mServiceErrorLayout.setVisibility(View.GONE);
                owner.groupSpaceInfo = result;
                owner.role = result.role;
                owner.publicLevel = result.publicLevel;
                owner.enterLevel = result.enterLevel;
                owner.rejectNotice = result.rejectGroupNotice;
                // sharedMembers is a static list on GroupSettingFragment, so it is cleared and
                // refilled rather than replaced. With 15 members the count text reads (15/max) and
                // the loop passes members 0 through 10 to showMembers.
                GroupSettingFragment.sharedMembers.clear();
                GroupSettingFragment.sharedMembers.addAll(result.groupMemberList);
                //显示成员，至多共11个
                String memberCount = "(" + GroupSettingFragment.sharedMembers.size() + "/" + owner.groupSpaceInfo.maxMemberCount + ")";
                owner.memberCountText.setText(memberCount);
                if (GroupSettingFragment.sharedMembers.size() <= 11) {
                    owner.showMembers(GroupSettingFragment.sharedMembers);
                } else {
                    List toShowMembers = new ArrayList<>();
                    for (int i = 0; i < 11; i++) {
                        toShowMembers.add(GroupSettingFragment.sharedMembers.get(i));
                    }
                    owner.showMembers(toShowMembers);
                }
                owner.refreshMemberAdapter();
                owner.refreshGroupInfoView();
            } else if (NetworkUtils.isNetworkException(exception)) {
                owner.mServiceErrorLayout.setVisibility(View.GONE);
                owner.rootLayout.setVisibility(View.VISIBLE);
                owner.mNetworkErrorLayout.setVisibility(View.VISIBLE);
            } else if (exception != null && exception instanceof ECloudResponseException) {
                ECloudResponseException wsException = (ECloudResponseException) exception;
                // Only reason 44 changes the tip text; other reasons keep whatever
                // serviceErrorTipText already shows.
                if (wsException.getReason() == 44) {
                    owner.serviceErrorTipText.setText("权限不足");
                }
                owner.mNetworkErrorLayout.setVisibility(View.GONE);
                owner.rootLayout.setVisibility(View.VISIBLE);
                owner.mServiceErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(owner.mContext, "网络错误，操作中断");
                owner.mContext.finish();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected GroupSpaceInfoV2 doInBackground(Object... params) {
        return loadGroupInfo(params);
    }

    @Override
    protected void onPostExecute(GroupSpaceInfoV2 result) {
        handleLoadResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built once per task, so showing it again reuses the same message and
        // cancel listener.
        if (indicator == null) {
            indicator = new LoadingDialog(owner.mContext);
            indicator.setMessage("正在加载群信息...");
            indicator.setOnCancelListener(new LoadCancelListener(GroupInfoLoadTask.this));
        }
        indicator.show();
    }

    /**
     * params must be, in order, the mac String, the device type String, the group space Long and
     * the real space Long. The casts sit outside the try, so wrong types throw instead of being
     * stored in exception.
     */
    protected GroupSpaceInfoV2 loadGroupInfo(Object... params) {
        GroupSpaceInfoV2 groupInfo = null;
        String mac = (String) params[0];
        String deviceType = (String) params[1];
        Long groupSpId = (Long) params[2];
        Long realSpaceId = (Long) params[3];
        try {
            initPlatformService();

            groupInfo = mPlatformService.getGroupSpaceInfo(mac, deviceType, groupSpId, realSpaceId);
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }
        return groupInfo;
    }
}
