/*
 * On the UI thread, records the updated member as result code 1 and hides progress. It then
 * rebinds the member view and confirms with a toast.
 */
package com.cn21.ecloud.activity.groupmember;

class RoleUpdateSuccessRunnable implements Runnable {
    final GroupMemberRoleCallback parent;

    RoleUpdateSuccessRunnable(GroupMemberRoleCallback parent2) {
        this.parent = parent2;
    }

    public void run() {
        this.parent.holder.activity.finishWithResult(this.parent.holder.member, 1);
        this.parent.holder.activity.showProgress(false);
        // No new bitmap is given here. The rebind uses the role code that GroupMemberRoleCallback
        // already wrote into the member.
        this.parent.holder.activity.bindMember(this.parent.holder.member, null, this.parent.holder.canManageRole(), this.parent.holder.isAdmin());
        this.parent.holder.activity.showToast("设置群成员权限成功");
    }
}
