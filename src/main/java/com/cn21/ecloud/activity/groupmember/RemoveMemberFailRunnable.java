/*
 * On the UI thread, hides the progress indicator and tells the user that removing the member
 * failed. The screen stays open.
 */
package com.cn21.ecloud.activity.groupmember;

class RemoveMemberFailRunnable implements Runnable {
    final GroupMemberRemoveCallback parent;

    RemoveMemberFailRunnable(GroupMemberRemoveCallback parent2) {
        this.parent = parent2;
    }

    public void run() {
        this.parent.holder.activity.showProgress(false);
        this.parent.holder.activity.showToast("移除群成员失败");
    }
}
