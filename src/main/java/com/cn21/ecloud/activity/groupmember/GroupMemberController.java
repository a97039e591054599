/*
 * Implements GroupMemberApi for one BaseActivity by starting background tasks that remove a
 * member, change a member's role, or fetch and round an avatar. Remove and role tasks run on the
 * activity's JIT executor and are registered with the same activity's autoCancel. Avatar downloads
 * go through the IconLoader created here, which uses the picture executor and also registers its
 * task. Results reach callers only through the listener passed to each method.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.Md5Utils;

public class GroupMemberController implements GroupMemberApi {
    private IconLoader iconLoader;
    private BaseActivity activity;

    public GroupMemberController(BaseActivity activity) {
        this.activity = activity;
        this.iconLoader = new IconLoader(activity);
    }


    @Override
    public void removeMember(long groupSpaceId, String userAccount, final GroupMemberApi.RemoveMemberListener callback) {
        final AsyncJob<Void, Void, Boolean> task = new RemoveSingleMemberTask(this, activity, userAccount, groupSpaceId, callback)
                .executeOn(activity.getJITExcutor());

        activity.autoCancel(task);
    }

    @Override
    public void setMemberRole(long groupSpaceId, String userAccount, final boolean asAdmin, final GroupMemberApi.RoleUpdateListener callback) {

        final AsyncJob<Void, Void, Boolean> task = new UpdateMemberRoleTask(this, activity, asAdmin, groupSpaceId, userAccount, callback)
                .executeOn(activity.getJITExcutor());

        activity.autoCancel(task);
    }

    @Override
    public void loadAvatar(String iconUrl, final GroupMemberApi.AvatarListener listener) {
        // An empty or null URL skips the download. The bundled group_icon drawable is decoded and
        // passed back right away on the caller's thread, without the rounding applied to
        // downloaded icons.
        if(TextUtils.isEmpty(iconUrl)) {
            Bitmap defaultIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.group_icon);

            listener.onAvatarLoaded(defaultIcon);
        } else {
            Md5Utils md5Utils = new Md5Utils();
            String md5 = md5Utils.getMD5String(iconUrl);
            // The cache file name is built from the MD5 of the URL, so the same URL always maps to
            // the same file in the icon directory. LoadIconTask can then reuse that file instead
            // of downloading again.
            String fileName = "user_icon_" + md5 + ".tmp";
            String filePath = StorageManager2.getInstance().getIconDir() + fileName;

            // The target size is 38 dp converted to pixels for the screen, used for both width and
            // height.
            int iconSize38 = CommonUtils.dip2px(activity, 38);

            iconLoader.loadIcon(iconUrl, filePath, iconSize38, iconSize38, new RoundIconCallback(this, listener));
        }
    }
}
