/*
 * On the UI thread, hides the progress indicator and reports that setting the member's role
 * failed. The member's role field is unchanged.
 */
package com.cn21.ecloud.activity.groupmember;

class RoleUpdateFailRunnable implements Runnable {
    final GroupMemberRoleCallback parent;

    RoleUpdateFailRunnable(GroupMemberRoleCallback parent2) {
        this.parent = parent2;
    }

    public void run() {
        this.parent.holder.activity.showProgress(false);
        this.parent.holder.activity.showToast("设置群成员权限失败");
    }
}
