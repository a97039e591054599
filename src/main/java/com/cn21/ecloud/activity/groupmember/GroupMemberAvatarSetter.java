/*
 * Runs on the UI thread and rebinds the member view with the loaded avatar. The member and both
 * role flags are read from the controller when run() executes, not when the runnable is created.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;

class GroupMemberAvatarSetter implements Runnable {
    final Bitmap avatar;
    final GroupMemberAvatarCallback outer;

    GroupMemberAvatarSetter(GroupMemberAvatarCallback outer2, Bitmap avatar2) {
        this.outer = outer2;
        this.avatar = avatar2;
    }

    public void run() {
        this.outer.holder.activity.bindMember(this.outer.holder.member, this.avatar, this.outer.holder.canManageRole(), this.outer.holder.isAdmin());
    }
}
