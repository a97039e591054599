/*
 * Declares the asynchronous member operations: avatar loading, member removal and admin-role
 * change. Each operation reports through its own listener, which has a success callback and an
 * onError callback with a message.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;

public interface GroupMemberApi {

    public interface AvatarListener {
        void onAvatarLoaded(Bitmap bitmap);

        void onError(String message);
    }

    public interface RemoveMemberListener {
        void onError(String message);

        void onRemoveSuccess();
    }

    public interface RoleUpdateListener {
        void onError(String message);

        /**
         * isAdmin is the role after the change. GroupMemberRoleCallback turns it into role code 2
         * for admin and 3 otherwise.
         */
        void onRoleUpdated(boolean isAdmin);
    }

    void loadAvatar(String url, AvatarListener avatarListener);

    void removeMember(long groupId, String account, RemoveMemberListener removeMemberListener);

    void setMemberRole(long groupId, String account, boolean isAdmin, RoleUpdateListener roleUpdateListener);
}
