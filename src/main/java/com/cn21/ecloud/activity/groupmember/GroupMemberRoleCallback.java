/*
 * Applies a finished admin-role change to the controller's member, then posts the matching UI
 * update to the UI thread.
 */
package com.cn21.ecloud.activity.groupmember;

import com.cn21.ecloud.activity.groupmember.GroupMemberInfoActivity.MemberInfoController;

class GroupMemberRoleCallback implements GroupMemberApi.RoleUpdateListener {
    final MemberInfoController holder;

    GroupMemberRoleCallback(MemberInfoController this$1) {
        this.holder = this$1;
    }

    @Override // com.cn21.ecloud.activity.groupmember.GroupMemberApi.RoleUpdateListener
    public void onRoleUpdated(boolean isAdmin) {
        // Role code 2 means admin and 3 means not admin. The code is written before the success
        // runnable is posted, so RoleUpdateSuccessRunnable rebinds and returns the updated member.
        this.holder.member.role = isAdmin ? 2 : 3;
        this.holder.activity.runOnUiThread(new RoleUpdateSuccessRunnable(this));
    }

    @Override // com.cn21.ecloud.activity.groupmember.GroupMemberApi.RoleUpdateListener
    public void onError(String message) {
        // On failure the member's role is left untouched, and only the failure UI is posted.
        this.holder.activity.runOnUiThread(new RoleUpdateFailRunnable(this));
    }
}
