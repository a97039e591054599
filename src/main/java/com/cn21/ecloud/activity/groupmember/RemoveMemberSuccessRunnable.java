/*
 * On the UI thread, records the removed member as result code 2, hides progress, confirms with a
 * toast and closes the screen.
 */
package com.cn21.ecloud.activity.groupmember;

class RemoveMemberSuccessRunnable implements Runnable {
    final GroupMemberRemoveCallback parent;

    RemoveMemberSuccessRunnable(GroupMemberRemoveCallback parent2) {
        this.parent = parent2;
    }

    public void run() {
        // The result is set before close() runs, so it is already recorded when the screen closes.
        this.parent.holder.activity.finishWithResult(this.parent.holder.member, 2);
        this.parent.holder.activity.showProgress(false);
        this.parent.holder.activity.showToast("移除群成员成功");
        this.parent.holder.activity.close();
    }
}
