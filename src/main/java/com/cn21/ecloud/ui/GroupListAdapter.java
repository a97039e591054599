/*
 * A list adapter that shows one row per group with icon, new-message marker, name, creator and
 * last update time. getView reuses rows through a ViewHolder stored in the view tag, cancels any
 * icon load still pending for a reused row, shows the default icon and tags the icon view with its
 * position. loadIcon then either takes the bitmap from an in-memory cache keyed by groupSpaceId or
 * starts an IconLoadTask on the activity's picture executor. The task downloads the icon into a
 * file cache, decodes and rounds it, then caches it and sets it only if the icon view still shows
 * the same position.
 */
package com.cn21.ecloud.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.cache.BitmapLruCache;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * <p/>
 * 群相关界面的群列表显示
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class GroupListAdapter extends BaseAdapter {

    // Held by reference, so getCount and getItem always read the caller's current list.
    private List<GroupSpaceV2> groups;

    private BaseActivity activity;

    // Pixel size from the dimension resource, used as both target width and height when decoding
    // icons.
    private int iconSize;

    // Written only in IconLoadTask.onPostExecute, read in loadIcon, emptied by clearCache.
    private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;

    class ViewHolder {
        public ImageView icon;
        public ImageView newMsgIcon;
        public TextView nameText;
        public TextView creatorText;
        public TextView memberNumText;
        public TextView updateTimeText;
        /**
         * Weak so the holder can cancel the pending load on reuse without keeping the task alive.
         */
        WeakReference<RequestCallback> loadTask;
    }

    public GroupListAdapter(BaseActivity activity, List<GroupSpaceV2> groups) {
        this.activity = activity;
        this.groups = groups;
        iconSize = (int) activity.getResources().getDimension(R.dimen.group_list_icon_w);
        mLinearVisibleObjectCache = new BitmapLruCache<Long, Bitmap>(50, 20);
    }

    private void bindViews(View v, ViewHolder holder) {
        holder.icon = (ImageView) v.findViewById(R.id.group_icon);
        holder.newMsgIcon = (ImageView) v.findViewById(R.id.group_new_msg_iv);
        holder.nameText = (TextView) v.findViewById(R.id.group_name_tv);
        holder.creatorText = (TextView) v.findViewById(R.id.group_creater_tv);
        holder.memberNumText = (TextView) v.findViewById(R.id.group_member_num_tv);
        holder.updateTimeText = (TextView) v.findViewById(R.id.group_update_time_tv);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
            // A reused row may still have a load running for its old position; it is cancelled and
            // removed from the activity's auto-cancel set before a new load starts.
            if (holder != null && holder.loadTask != null) {
                RequestCallback task = holder.loadTask.get();
                if (task != null) {
                    activity.removeAutoCancel(task);
                    task.cancel();
                }
                holder.loadTask = null;
            }
        } else {
            v = activity.getLayoutInflater().inflate(R.layout.group_list_item, null);
            holder = new ViewHolder();
            bindViews(v, holder);
            v.setTag(holder);
        }


        /*如果头像没在缓存中，就显示默认头像
                    */
        GroupSpaceV2 group = groups.get(position);
        holder.icon.setImageResource(R.drawable.group_icon);//设置默认的头像
        // IconLoadTask compares this tag with its own position to avoid drawing a late result into
        // a reused row.
        holder.icon.setTag(Integer.valueOf(position));//设置position
        loadIcon(holder, holder.icon, position, group);

        if (group.hasNew()) {
            holder.newMsgIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newMsgIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(group.groupName);
        String creatorStr;
        // group.creator must be non-null; an empty nickname falls back to the formatted account.
        if (!TextUtils.isEmpty(group.creator.nickname))
            creatorStr = group.creator.nickname;
        else
            creatorStr = CommonUtils.formatUserAccount(group.creator.userAccount);
        holder.creatorText.setText(creatorStr);
        holder.updateTimeText.setText(group.lastOpTime);
        return v;
    }

    private void loadIcon(ViewHolder holder, ImageView iconView, int position, GroupSpaceV2 group) {
        // On a hit the icon is set at once and no task is started, so holder.loadTask stays null.
        Bitmap cachedIcon = mLinearVisibleObjectCache.get(group.groupSpaceId);
        if (cachedIcon != null) {
            iconView.setImageBitmap(cachedIcon);
        } else {
            // The empty String array is the params; loadBitmap ignores it and reads everything
            // from the group.
            AsyncJob task = new IconLoadTask(activity, iconView, group, position).executeOnExecutor(activity.getPicExcutor(), new String[0]);
            activity.autoCancel(task);
            holder.loadTask = new WeakReference(task);
        }
    }

    class IconLoadTask extends BaseAsyncTask {

        private BaseActivity activity;

        private WeakReference<ImageView> iconView;

        private GroupSpaceV2 group;

        private int position;

        public IconLoadTask(BaseActivity activity, ImageView iconView, GroupSpaceV2 group, int position) {
            super(activity);
            this.activity = activity;
            this.iconView = new WeakReference<ImageView>(iconView);
            this.group = group;
            this.position = position;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        protected Bitmap loadBitmap(String... params) {
            String url = group.groupIconUrl;
            // Naming the cache file by the URL's MD5 makes every group with the same icon URL
            // share one file.
            String bitmapTmpFileName = "group_icon_" + new Md5Utils().getMD5String(url) + ".tmp";
            File resultFile = new File(StorageManager2.getInstance().getIconCacheDir(), bitmapTmpFileName);
            Random random = new Random();
            // Time plus a random int keeps temporary names apart when several tasks download at
            // once.
            String filename = StorageManager2.getInstance().getTempDirPath() + System.currentTimeMillis() + random.nextInt() + ".tmp";
            FileOutputStream outputStream = null;
            try {
                // Only a missing or empty cache file triggers a download; writing to a temp file
                // first and then moving it keeps partial downloads out of the cache path.
                if (!resultFile.exists() || resultFile.length() == 0) {
                    initMainService();
                    outputStream = new FileOutputStream(filename);
                    mainService.download(url, 0L, 0L, outputStream, null);
                    FileUtils2.moveFile(filename, resultFile.getPath());
                }

                Bitmap orgBitmap = BitmapUtils.getBitmapWithScale(resultFile.getPath(), iconSize, iconSize);

                // Groups with status 3 get a mask applied before rounding.
                if (group.groupStatus == 3) {
                    orgBitmap = BitmapUtils.maskBitmap(orgBitmap, 0x80ffffff);//群头像设置蒙版
                }

                return BitmapUtils.getRoundedCornerBitmap(orgBitmap, false, 0, 0);
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                // Runs in every case; after a successful move there is nothing left at the temp
                // path.
                FileUtils2.deleteFile(filename);
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
            }
            return null;
        }

        /**
         * The bitmap is cached even when the row was reused. Example: a task for position 3
         * finishing after the view was rebound to position 10 sees tag 10, caches the bitmap, and
         * leaves the view alone.
         */
        protected void onPostExecute(Bitmap result) {
            if (activity != null && !activity.isFinishing()) {
                if (result != null && iconView != null) {
                    ImageView image = iconView.get();
                    if (image != null) {
                        int current = (Integer) image.getTag();
                        mLinearVisibleObjectCache.putWithDefaultPriority(group.groupSpaceId, result);
                        if (current == position) {
                            image.setImageBitmap(result);
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Bitmap) result);
        }

    }

    // Only the in-memory cache is cleared; icon files on disk stay.
    public void clearCache() {
        if (mLinearVisibleObjectCache != null) {
            mLinearVisibleObjectCache.clear();
        }
    }

}
