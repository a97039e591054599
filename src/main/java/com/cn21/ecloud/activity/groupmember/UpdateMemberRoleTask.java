/*
 * Background task that sets a member's role in a group space through updateMemberRole. Back on the
 * UI thread it reports onRoleUpdated with the requested admin flag, or onError with the caught
 * exception's message.
 */
package com.cn21.ecloud.activity.groupmember;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UpdateMemberRoleTask extends BaseAsyncTask<Void, Void, Boolean> {
    final GroupMemberController presenter;
    final boolean asAdmin;
    final long groupSpaceId;
    final String userAccount;

    private String mErrorMessage;
    final GroupMemberApi.RoleUpdateListener callback;

    UpdateMemberRoleTask(GroupMemberController presenter,
                         BaseActivity activity, boolean asAdmin, long groupSpaceId, String userAccount, GroupMemberApi.RoleUpdateListener callback) {
        super(activity);

        this.presenter = presenter;
        this.asAdmin = asAdmin;
        this.groupSpaceId = groupSpaceId;
        this.userAccount = userAccount;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Remains false unless the update returns without throwing.
        Boolean result = false;

        try {
            createPlatformService();
            // The flag maps to a role code: true sends 2 and false sends 3. These are the same
            // codes MemberItemClickListener compares against.
            long role = asAdmin ? 2L : 3L;
            mPlatformService.updateMemberRole(groupSpaceId, userAccount, role);

            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            mErrorMessage = e.getLocalizedMessage();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            callback.onRoleUpdated(asAdmin);
        } else {
            callback.onError(mErrorMessage);
        }
    }

}
