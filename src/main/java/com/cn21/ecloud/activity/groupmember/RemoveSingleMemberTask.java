/*
 * Background task that removes one account from a group space by sending it as a one-element list
 * to updateGroupMembers. It then reports onRemoveSuccess or onError to the RemoveMemberListener on
 * the UI thread. The error message comes from the caught exception and may be null.
 */
package com.cn21.ecloud.activity.groupmember;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;

class RemoveSingleMemberTask extends BaseAsyncTask<Void, Void, Boolean> {
    final GroupMemberController presenter;
    final String userAccount;
    final long groupSpaceId;

    private String mErrorMessage;
    final GroupMemberApi.RemoveMemberListener callback;

    RemoveSingleMemberTask(GroupMemberController presenter,
                           BaseActivity activity, String userAccount, long groupSpaceId, GroupMemberApi.RemoveMemberListener callback) {
        super(activity);

        this.presenter = presenter;
        this.userAccount = userAccount;
        this.groupSpaceId = groupSpaceId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false unless the request returns without throwing.
        Boolean result = false;

        try {
            createPlatformService();
            // updateGroupMembers takes its accounts as a list, so the single account is wrapped in
            // one.
            ArrayList<String> list = new ArrayList<String>();
            list.add(userAccount);
            mPlatformService.updateGroupMembers(groupSpaceId, null, list);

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
            callback.onRemoveSuccess();
        } else {
            callback.onError(mErrorMessage);
        }
    }

}
