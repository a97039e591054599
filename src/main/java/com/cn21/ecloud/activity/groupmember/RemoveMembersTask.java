/*
 * Background task that removes a list of accounts from a group through updateGroupMembers. On the
 * UI thread it then drops the entry at the saved position from both the activity's members and
 * GroupSettingFragment.sharedMembers. Execute arguments are the group id as Long, the accounts as
 * a List of String and the list position as Integer. It updates the title count, leaves edit mode
 * when only two entries remain, and shows a network-error toast on failure.
 */
package com.cn21.ecloud.activity.groupmember;

import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.activity.fragment.group.GroupSettingFragment;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class RemoveMembersTask extends BaseAsyncTask {
    int position;
    final GroupAllMemberActivity activity;

    RemoveMembersTask(GroupAllMemberActivity activity, BaseActivity a) {
        super(a);
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    protected Boolean removeMembers(Object... objs) {
        boolean success;
        long groupId = (Long) objs[0];
        List<String> userAccounts = (List<String>)objs[1];
        // The position is stored in a field so onPostExecute can read it. It is set before the
        // request, so it is already stored even if the request fails.
        position = (Integer) objs[2];

        try {
            createPlatformService();
            // The accounts go in the third argument with null in the second, the same call shape
            // RemoveSingleMemberTask uses for one account.
            mPlatformService.updateGroupMembers(groupId, null, userAccounts);
            success = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            success = false;
        }
        return success;
    }

    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if(activity.isFinishing()) {
            return;
        }

        if (success) {

            // The same index is removed from both lists, which matches the right member only while
            // their order is the same, as LoadMembersTask builds them.
            activity.members.remove(position);
            GroupSettingFragment.sharedMembers.remove(position);
            if (activity.members.size() > 0 && activity.maxMemberCount != -1) {
                String titleStr = "群成员 (" + GroupSettingFragment.sharedMembers.size() + "/" + activity.maxMemberCount + ")";
                activity.titleBar.mHTitle.setText(titleStr);
            }
            // Two remaining entries count as no removable members, so edit mode is switched off.
            // Otherwise the adapter just redraws.
            if(activity.members == null || activity.members.size() == 2){
                if (null != activity.adapter && activity.adapter.isEditMode == true) {
                    activity.adapter.isEditMode = false;
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                activity.adapter.notifyDataSetChanged();
            }
            CommonUtils.trackEvent("group_member_remove", null);
        } else {
            Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return removeMembers(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast makes this call pick the Boolean overload above; without it, the call would
        // resolve to this Object method and call itself forever.
        onPostExecute((Boolean) o);
    }
}
