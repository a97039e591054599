/*
 * Grid adapter that renders group members, each as an avatar, a display name, role badges and a
 * delete marker whose visibility depends on edit mode, group type and user level. getView inflates
 * or recycles a cell, cancels any avatar download still tied to a recycled cell, then fills it.
 * Real members go to loadAvatar, which serves from an in-memory LRU keyed by user account or
 * starts an AvatarLoadTask on the activity's picture executor. That task shows an on-disk copy
 * first if one exists, then downloads, scales, rounds and caches a fresh image. Both images are
 * applied only while the ImageView's tag still equals the task's position.
 */
package com.cn21.ecloud.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupMemberV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;
import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

public class MemberGridAdapter extends BaseAdapter {
    /**
     * Read only in getView, so a change shows only as cells are rebound; when true, delete markers
     * appear and role badges are hidden except for members who cannot be deleted.
     */
    public boolean isEditMode = false;

    private List<GroupMemberV2> memberList;
    private BaseActivity mContext;

    /**
     * Compared only against 2 in getView, where it makes admins (role 2) undeletable in edit mode.
     */
    private final long groupType;
    /**
     * Keyed by userAccount and filled in AvatarLoadTask.onPostExecute, so members sharing an
     * account share one cached avatar.
     */
    private BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;

    /**
     * The member list is kept by reference, so caller changes appear on the next getCount or
     * getView.
     */
    public MemberGridAdapter(BaseActivity context, List<GroupMemberV2> cloudFiles, long groupType) {
        memberList = cloudFiles;
        mContext = context;
        this.groupType = groupType;
        // 创建缩略图缓存
        mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50, 20);
    }

    /**
     * 异步加载头像
     * 
     * @param context
     * @param imageView
     * @param member
     * @param asyncHolder
     * @param position
     */
    private void loadAvatar(BaseActivity context, ImageView imageView, GroupMemberV2 member,
            GroupMemberViewHolder asyncHolder, final int position) {
        // For a null context or member, or an empty icon URL, nothing is loaded and the cell keeps
        // the group_icon set by getView.
        if (context == null || member == null)
            return;

        String memberImageUrl = member.icon;
        if (TextUtils.isEmpty(memberImageUrl))
            return;
        // The memory cache uses the account as key, while downloadAvatar names its disk file after
        // the MD5 of the icon URL.
        String memberAccount = member.userAccount;

        // 首先从Bitmap缓存中获取
        Bitmap cachedThumb = mLinearVisibleObjectCache.get(memberAccount);
        if (cachedThumb != null) {// cache命中
            imageView.setImageBitmap(cachedThumb);
        } else {// cache没有命中
            // 从网络上下载并保存
            AvatarLoadTask task = new AvatarLoadTask(context, imageView, member, position);
            // An empty parameter array is enough because downloadAvatar reads the URL from the
            // member, not from params.
            AsyncJob pendingTask = task.executeOnExecutor(context.getPicExcutor(), new String[0]);
            // The task is registered with the activity, and a weak reference is kept in the holder
            // so getView can unregister and cancel it when the cell is reused.
            context.autoCancel(pendingTask);
            asyncHolder.pendingTask = new WeakReference<RequestCallback>(pendingTask);
        }
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberV2 member = memberList.get(position);
        GroupMemberViewHolder holder;
        // 新建视图
        if (convertView == null) {
            holder = new GroupMemberViewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.group_member_item_v2, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.member_icon);
            holder.accountText = (TextView) convertView.findViewById(R.id.member_account);
            holder.role = (ImageView) convertView.findViewById(R.id.member_role_iv);
            holder.roleLeftIcon = (ImageView) convertView.findViewById(R.id.member_role_left_icon_iv);
            holder.delete = (ImageView) convertView.findViewById(R.id.member_delete_iv);
            holder.mMemberLly = (LinearLayout) convertView.findViewById(R.id.member_lly);
            convertView.setTag(holder);
        } else {// 重复利用视图
            // A reused cell may still have a download running for the member it showed before; it
            // is unregistered, cancelled and its reference cleared before the new member is bound.
            holder = (GroupMemberViewHolder) convertView.getTag();
            // 取消原来的异步下载任务
            if (holder.pendingTask != null) {
                RequestCallback pendingTask = holder.pendingTask.get();
                if (pendingTask != null) {
                    mContext.removeAutoCancel(pendingTask);
                    pendingTask.cancel();
                }
                holder.pendingTask = null;
            }
        }

        // 显示账户名
        String memberName = member.userAccount;
        // userName is shown as is; a nickname, or the account when both names are empty, goes
        // through stripEmailDomain and then maskPhoneNumber.
        boolean isSpecialMemberName = false;
        if (!TextUtils.isEmpty(member.userName)) {
            isSpecialMemberName = false;
            memberName = member.userName;
        } else if (!TextUtils.isEmpty(member.nickname)) {
            isSpecialMemberName = true;
            memberName = member.nickname;
        } else {
            isSpecialMemberName = true;
			memberName = member.userAccount;
        }
        if (isSpecialMemberName) {
        	memberName = CommonUtils.maskPhoneNumber(CommonUtils.stripEmailDomain(memberName));
        }
        holder.accountText.setText(memberName);
        // 显示头像
        holder.icon.setImageResource(R.drawable.group_icon);
        holder.icon.setTag(Integer.valueOf(position));
        long menuId = member.groupUserid;
        // Sentinel ids -1, -2 and -3 mark the add, delete and more entries, which get fixed
        // drawables and no avatar download.
        if (menuId == -1) {
            holder.icon.setImageResource(R.drawable.group_member_add_selector);
        } else if (menuId == -2) {
            holder.icon.setImageResource(R.drawable.group_member_delete_selector);
        } else if (menuId == -3) {
            holder.icon.setImageResource(R.drawable.more_icon);
        } else {
            loadAvatar(mContext, holder.icon, member, holder, position);
        }
        /*
         * 用户权限：1创建者 2管理员 3普通成员
         */
        int roleResId = 0;
        // At userLevel 100 the role badge goes in roleLeftIcon and role shows user_privilege_icon;
        // otherwise the badge goes in role and roleLeftIcon is hidden. Example: role 2 at level
        // 100 puts group_right_admin on the left icon.
        if (member.userLevel == 100) {
            holder.role.setVisibility(View.VISIBLE);
            holder.roleLeftIcon.setVisibility(View.VISIBLE);
            if (member.role == 1) {
                roleResId = R.drawable.group_right_lord;
            } else if (member.role == 2) {
                roleResId = R.drawable.group_right_admin;
            }
            if (roleResId != 0) {
                // The badge is decoded and rounded anew on each bind; it is not cached.
                Bitmap roleBitmap = BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(
                        mContext.getResources(), roleResId), false, 1, 1);
                holder.roleLeftIcon.setImageBitmap(roleBitmap);
            } else {
                holder.roleLeftIcon.setVisibility(View.GONE);
            }

            // Sentinel entries carry no role, so both badge views are hidden for them.
            if (menuId == -1 || menuId == -2 || menuId == -3) {
                holder.role.setVisibility(View.GONE);
                holder.roleLeftIcon.setVisibility(View.GONE);
            } else {
                holder.role.setImageResource(R.drawable.user_privilege_icon);
            }
        } else {
            holder.role.setVisibility(View.VISIBLE);
            holder.roleLeftIcon.setVisibility(View.GONE);
            if (member.role == 1) {
                roleResId = R.drawable.group_right_lord;
            } else if (member.role == 2) {
                roleResId = R.drawable.group_right_admin;
            }
            if (roleResId != 0) {
                Bitmap roleBitmap = BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(
                        mContext.getResources(), roleResId), false, 1, 1);
                holder.role.setImageBitmap(roleBitmap);
            }
        }

        // Edit mode overrides the visibility set above: badges hide and delete shows, then
        // creators, and admins when groupType is 2, get their badge back and lose the delete
        // marker.
        if (isEditMode) {
            holder.role.setVisibility(View.GONE);
            holder.roleLeftIcon.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);

            // creator can not be deleted
            if (member.role == 1) {
                holder.role.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                if (member.userLevel == 100) {
                    holder.roleLeftIcon.setVisibility(View.VISIBLE);
                }
            }

            // groupType 为 2 时不能删除管理员
            if (this.groupType == 2 && member.role == 2) {
                holder.role.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                if (member.userLevel == 100) {
                    holder.roleLeftIcon.setVisibility(View.VISIBLE);
                }
            }
            // The last two cells hide mMemberLly in edit mode; with 10 members that is positions 8
            // and 9, and with one member position 0.
            if (position == memberList.size() - 1 || position == memberList.size() - 2) {
                holder.mMemberLly.setVisibility(View.GONE);
            } else {
                holder.mMemberLly.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside edit mode the delete marker is always hidden and visibility restarts from
            // all-badges-hidden before being reopened case by case.
            holder.delete.setVisibility(View.GONE);
            holder.role.setVisibility(View.GONE);
            holder.roleLeftIcon.setVisibility(View.GONE);
            holder.mMemberLly.setVisibility(View.VISIBLE);

            // creator or admin
            if (member.role == 1 || member.role == 2) {
                holder.role.setVisibility(View.VISIBLE);
                if (member.userLevel == 100) {
                    holder.roleLeftIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // An ordinary member shows role only at userLevel 100, where it holds
                // user_privilege_icon; sentinel entries keep it hidden.
                if (menuId == -1 || menuId == -2 || menuId == -3) {
                    holder.role.setVisibility(View.GONE);
                } else {
                    if (member.userLevel == 100) {
                        holder.role.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Loads one member's avatar off the UI thread; the raw Object overrides of BaseAsyncTask
     * forward to the typed methods below, and position records which cell the task was started
     * for.
     */
    class AvatarLoadTask extends BaseAsyncTask {
        private BaseActivity activity;
        /**
         * Held weakly so a running download does not keep a discarded cell's view alive.
         */
        private WeakReference<ImageView> iconRef;
        private GroupMemberV2 member;
        private int position;

        public AvatarLoadTask(BaseActivity activity, ImageView imageView, GroupMemberV2 member, int position) {
            super(activity);
            this.activity = activity;
            iconRef = new WeakReference<ImageView>(imageView);
            this.member = member;
            this.position = position;
        }

        /**
         * Shows the disk-cached avatar published by downloadAvatar, only while the activity is
         * alive and the view is still bound to this position.
         */
        protected void showProgressBitmap(Bitmap[] bitmap) {
            if (activity != null && !activity.isFinishing()) {
                Bitmap progressBitmap = bitmap[0];
                if (progressBitmap != null && iconRef != null) {
                    ImageView iconView = iconRef.get();
                    // Example: a task started for position 3 whose view has since been retagged 12
                    // leaves the view alone.
                    if (iconView != null && ((Integer) iconView.getTag()).intValue() == position) {
                        iconView.setImageBitmap(progressBitmap);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfParams) {
            return downloadAvatar((String[]) paramArrayOfParams);
        }

        protected void onPostExecute(Bitmap result) {

            // Results arriving after the activity is finishing are dropped, including from the
            // cache.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            ImageView iconView = null;
            if (iconRef != null) {
                iconView = iconRef.get();
            }

            if (iconView != null) {
                int tag = (Integer) iconView.getTag();
                if (result != null) {
                    // The bitmap is cached before the position check, so a cell that moved on
                    // still benefits when that member is bound again.
                    mLinearVisibleObjectCache.putWithDefaultPriority(member.userAccount, result);
                    if (tag == position)
                        iconView.setImageBitmap(result);
                }
            }
        }

        @Override
        protected void onPostExecute(Object paramObj) {
            // Bridges BaseAsyncTask's raw callback to the typed overload above.
            onPostExecute((Bitmap) paramObj);
        }

        @Override
        protected void onProgressUpdate(Object[] paramArrayOfProgress) {
            showProgressBitmap((Bitmap[]) paramArrayOfProgress);
        }

        /**
         * 下载头像
         */
        protected Bitmap downloadAvatar(String[] params) {
            String avatarUrl = member.icon; // 下载地址
            // The disk cache name is derived from the icon URL, so it is found again for the same
            // URL across runs; a changed URL yields a new file.
            String tmpFileName = "user_icon_" + new Md5Utils().getMD5String(member.icon) + ".tmp";// 头像缓存文件名
            String cacheImgPath = StorageManager2.getInstance().getIconCachePath() + tmpFileName;
            Random randomGenerator = new Random();
            // Time plus a random int makes the temp name differ between tasks started at the same
            // moment.
            String loadFileName = StorageManager2.getInstance().getTempPath() + System.currentTimeMillis() + randomGenerator.nextInt()
                    + ".tmp";

            Bitmap resultBitmap = null;
            FileOutputStream fio = null;
            try {
                // 检查用户头像缓存，存在则先显示
                File destFile = new File(cacheImgPath);
                // A disk copy is only shown as a preview; the avatar is still downloaded afresh
                // each time.
                if (destFile.exists()) {
                    Bitmap bmp = null;
                    bmp = BitmapUtils.getBitmapWithScale(cacheImgPath, 50, 50);
                    if (null != bmp
                            && (bmp = BitmapUtils.getRoundedCornerBitmap(bmp, false, 1, 1)) != null)
                        publishProgress(new Bitmap[] { bmp });
                }

                initMainService();
                fio = new FileOutputStream(loadFileName);
                mainService.download(avatarUrl, 0, 0, fio, null);
                // 下载后使用此文件并移入缓存，完成后将临时文件删除
                resultBitmap = BitmapUtils.getBitmapWithScale(loadFileName, 50, 50);
                resultBitmap = BitmapUtils.getRoundedCornerBitmap(resultBitmap, false, 1, 1);
                // The cache file is replaced only when decoding and rounding succeeded, so a
                // broken download leaves the previous copy in place.
                if (resultBitmap != null)
                    FileUtils2.moveFile(loadFileName, cacheImgPath);
            } catch (CancellationException e) {
                // Every failure, cancellation included, is logged and swallowed; the method then
                // returns resultBitmap, which is null if it failed before decoding.
                CommonUtils.logException(e);
            } catch (ECloudResponseException e) {
                CommonUtils.logException(e);
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                // The temp path is deleted whether or not it was moved into the cache.
                FileUtils2.deleteFile(loadFileName);
                if (fio != null) {
                    try {
                        fio.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
            }

            return resultBitmap;
        }

    }

    /**
     * Per-cell view references stored in the convertView tag; pendingTask lets getView cancel the
     * cell's current avatar download on reuse.
     */
    class GroupMemberViewHolder {
        WeakReference<RequestCallback> pendingTask;
        private TextView accountText;
        private ImageView roleLeftIcon;
        private ImageView delete;
        private ImageView icon;
        private LinearLayout mMemberLly;
        private ImageView role;
    }
}
