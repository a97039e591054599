/*
 * Loads a group's space info in the background and puts its group name into the group activity's
 * title bar, or shows a toast when loading fails.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class GroupNameLoadTask extends BaseAsyncTask {
    final SingleGroupDynamicActivity activity;

    GroupNameLoadTask(SingleGroupDynamicActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    /**
     * Calls the base onPostExecute first, then skips all UI work if the activity is finishing. A
     * null info, which a caught exception produces, leads to the failure toast.
     */
    protected void onGroupInfoLoaded(GroupSpaceInfoV2 groupSpaceInfo) {
        super.onPostExecute(groupSpaceInfo);

        if (activity.isFinishing()) {
            return;
        }

        if (groupSpaceInfo != null) {
            activity.titleBar.mHTitle.setText(groupSpaceInfo.groupName);
        } else {
            Toast.makeText(activity, "群名称获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchGroupInfo(args);
    }

    @Override
    protected void onPostExecute(Object o) {
        onGroupInfoLoaded((GroupSpaceInfoV2) o);
    }

    /**
     * 获取群名称
     */
    protected GroupSpaceInfoV2 fetchGroupInfo(Object... args) {
        // execute must receive at least four arguments in this order: the access token and order
        // id as String, then the group id and group space id as Long. These reads sit outside the
        // try, so a wrong type or a short array throws instead of yielding null.
        String accessToken = (String) args[0];
        String orderId = (String) args[1];
        Long groupId = (Long) args[2];
        Long groupSpaceId = (Long) args[3];

        GroupSpaceInfoV2 groupSpaceInfo = null;
        try {
            createPlatformService();
            groupSpaceInfo = mPlatformService.getGroupSpaceInfo(accessToken, orderId, groupId, groupSpaceId);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return groupSpaceInfo;
    }
}
