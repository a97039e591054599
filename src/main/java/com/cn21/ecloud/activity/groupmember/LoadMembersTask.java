/*
 * Background task that fetches every member of a group through the platform service. Back on the
 * UI thread it copies the result into GroupSettingFragment.sharedMembers, then into the activity's
 * members list, and refreshes the adapter. The group id is passed as the first execute argument. A
 * failed request yields null and shows a network-error toast, and nothing is updated if the
 * activity is finishing.
 */
package com.cn21.ecloud.activity.groupmember;

import android.widget.Toast;

import com.cn21.ecloud.activity.fragment.group.GroupSettingFragment;
import com.cn21.ecloud.analysis.bean.GroupMemberListV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class LoadMembersTask extends BaseAsyncTask {
    final GroupAllMemberActivity activity;

    LoadMembersTask(GroupAllMemberActivity activity, BaseActivity a) {
        super(a);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected GroupMemberListV2 loadMembers(Object... objs) {
        GroupMemberListV2 groupMemberListV2;
        // The first argument must be a boxed Long. Anything else fails this cast before the try
        // block, so the failure is not caught below.
        long groupId = (Long) objs[0];

        try {
            createPlatformService();
            groupMemberListV2 = mPlatformService.listAllGroupMembers(groupId);
        } catch (Exception e) {
            CommonUtils.logException(e);
            // Any exception becomes null, which onMembersLoaded treats as a network error.
            groupMemberListV2 = null;
        }
        return groupMemberListV2;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    protected void onMembersLoaded(GroupMemberListV2 groupMemberListV2) {
        super.onPostExecute(groupMemberListV2);
        if(activity.isFinishing()) {
            return;
        }

        if (groupMemberListV2 != null) {


            // The shared static list is replaced first and the activity list is rebuilt from it,
            // so both start with the same members in the same order. RemoveMembersTask later
            // removes the same index from both lists.
            GroupSettingFragment.sharedMembers.clear();
            GroupSettingFragment.sharedMembers.addAll(groupMemberListV2.groupMember);

            activity.members.clear();
            activity.members.addAll(GroupSettingFragment.sharedMembers);

            // Only users with role 1 or 2 get the action items added; other roles, such as 3, see
            // the plain list.
            if (activity.currentUserRole == 1 || activity.currentUserRole == 2) {
                activity.addActionItems();
            }

            // The title count uses sharedMembers.size(), so 8 members with maxMemberCount 50 gives
            // "群成员 (8/50)". A maxMemberCount of -1 leaves the title unchanged.
            if (activity.members.size() > 0 && activity.maxMemberCount != -1) {
                String titleStr = "群成员 (" + GroupSettingFragment.sharedMembers.size() + "/" + activity.maxMemberCount + ")";
                activity.titleBar.mHTitle.setText(titleStr);
            }

            activity.refreshAdapter();

        } else {
            Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMembers(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onMembersLoaded((GroupMemberListV2) o);
    }
}
