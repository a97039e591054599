/*
 * Turns the outcome of a member removal into UI work. Success posts RemoveMemberSuccessRunnable
 * and failure posts RemoveMemberFailRunnable, both to the activity's UI thread. The error message
 * is not passed on.
 */
package com.cn21.ecloud.activity.groupmember;

import com.cn21.ecloud.activity.groupmember.GroupMemberInfoActivity.MemberInfoController;

class GroupMemberRemoveCallback implements GroupMemberApi.RemoveMemberListener {
    final MemberInfoController holder;

    GroupMemberRemoveCallback(MemberInfoController this$1) {
        this.holder = this$1;
    }

    @Override // com.cn21.ecloud.activity.groupmember.GroupMemberApi.RemoveMemberListener
    public void onError(String message) {
        this.holder.activity.runOnUiThread(new RemoveMemberFailRunnable(this));
    }

    @Override // com.cn21.ecloud.activity.groupmember.GroupMemberApi.RemoveMemberListener
    public void onRemoveSuccess() {
        this.holder.activity.runOnUiThread(new RemoveMemberSuccessRunnable(this));
    }
}
