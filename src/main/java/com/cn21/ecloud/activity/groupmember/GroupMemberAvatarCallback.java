/*
 * Receives a loaded member avatar and passes it to the UI thread, where GroupMemberAvatarSetter
 * rebinds the member view. onError does nothing, so the view is not rebound when loading fails.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;
import com.cn21.ecloud.activity.groupmember.GroupMemberInfoActivity.MemberInfoController;

class GroupMemberAvatarCallback implements GroupMemberApi.AvatarListener {
    final MemberInfoController holder;

    GroupMemberAvatarCallback(MemberInfoController this$1) {
        this.holder = this$1;
    }

    @Override // com.cn21.ecloud.activity.groupmember.GroupMemberApi.AvatarListener
    public void onAvatarLoaded(Bitmap bitmap) {
        // Binding goes through runOnUiThread, so this callback can be invoked from any thread.
        this.holder.activity.runOnUiThread(new GroupMemberAvatarSetter(this, bitmap));
    }

    @Override // com.cn21.ecloud.activity.groupmember.GroupMemberApi.AvatarListener
    public void onError(String message) {
    }
}
