/*
 * Adapts IconLoader results to a GroupMemberApi.AvatarListener. A loaded bitmap goes through
 * getRoundedCornerBitmap before onAvatarLoaded, and an error message is forwarded unchanged to
 * onError.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;

import com.cn21.ecloud.utils.BitmapUtils;

class RoundIconCallback implements IconLoader.IconLoadCallback {

    final GroupMemberController presenter;
    final GroupMemberApi.AvatarListener callback;

    RoundIconCallback(GroupMemberController presenter, GroupMemberApi.AvatarListener callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        Bitmap rounded = BitmapUtils.getRoundedCornerBitmap(bitmap, false, 0, 0);

        callback.onAvatarLoaded(rounded);
    }

    @Override
    public void onError(String errorMsg) {
        callback.onError(errorMsg);
    }
}
