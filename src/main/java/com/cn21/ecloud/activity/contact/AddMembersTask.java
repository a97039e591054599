/*
 * Background task that sends a group's member list to the platform service and reports the outcome
 * through AddMembersCallback. doInBackground takes the group id and phone list from its execute
 * params, not from the fields, while onPostExecute hands the fields groupId and members back on
 * success. On failure the exception is logged and kept in error, and the callback receives code 0
 * with the exception's localized message.
 */
package com.cn21.ecloud.activity.contact;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class AddMembersTask extends BaseAsyncTask {
    /** Reference to outer Presenter. */
    final ContactPresenter presenter;

    /** Callback for outer Callback. */
    final ContactCallbacks.AddMembersCallback callback;

    /** Group ID of the adding operation . */
    final long groupId;

    /** Members of the adding operation. */
    final List members;

    /** Exception occurred during adding operation. */
    private Exception error;

    AddMembersTask(ContactPresenter presenter, AutoCancelController aController,
            ContactCallbacks.AddMembersCallback callback, long groupId, List members) {
        super(aController);
        this.presenter = presenter;
        this.callback = callback;
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        Boolean result;
        long groupId = (Long) params[0];
        List<String> contacts = (List) params[1];
        try {
            ensurePlatformService();
            mPlatformService.updateGroupMembers(groupId, contacts, null);
            result = true;
        } catch (Exception e) {
            ContactPresenter.LOGGER.error(e);
            result = false;
            this.error = e;
        }
        return result;
    }

    protected void onPostExecute(Boolean result) {
        if (result) {
            CommonUtils.trackEvent("group_member_add", null);
            callback.onMembersAdded(groupId, members);
        } else {
            callback.onAddError(0, error.getLocalizedMessage());
        }
    }

    /**
     * The base task delivers an Object; the cast to Boolean routes it to the typed overload above,
     * which does the work.
     */
    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((Boolean) result);
    }
}
