/*
 * Backs a list of group spaces, where each row shows a default icon and the group name. The icon
 * is then replaced from an in-memory cache keyed by group space id or, on a miss, by a background
 * GroupIconLoader. The loader first publishes a scaled copy from the on-disk icon cache, then
 * downloads the icon to a temporary file, scales it and moves it into the disk cache, and
 * onPostExecute puts it in memory. Each icon view carries its row position as a tag, and getView
 * cancels a recycled row's pending load.
 */
package com.cn21.ecloud.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

public class GroupSpaceAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<GroupSpaceV2> groupList;
    private int listType;
    /**
     * Pixel size used for both width and height when decoding icons; the float dimension is
     * truncated by the cast, e.g. 48.6 becomes 48.
     */
    private int iconSize;
    /**
     * Written only by GroupIconLoader.onPostExecute, read by loadGroupIcon and emptied by
     * clearCache.
     */
    private BitmapLruCache<Long, Bitmap> bitmapCache;

    public GroupSpaceAdapter(BaseActivity activity, List<GroupSpaceV2> groupList) {
        this.activity = activity;
        this.groupList = groupList;
        iconSize = (int) activity.getResources().getDimension(R.dimen.group_list_icon_w);
        bitmapCache = new BitmapLruCache<>(50, 20);
    }

    /** listType: which list of group spaces the adapter shows (GlobalConfig.groupSpaceListType). */
    public GroupSpaceAdapter(BaseActivity activity, List<GroupSpaceV2> groupList, int listType) {
        this(activity, groupList);
        this.listType = listType;
    }

    /** Replaces the shown list; the caller then calls notifyDataSetChanged. */
    public void setData(List<GroupSpaceV2> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row when there is nothing to recycle or the recycled view's tag is not a
        // ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = activity.getLayoutInflater().inflate(R.layout.group_list_item, null);
            holder = new ViewHolder();
            this.bindHolderViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still be loading the icon of the group it showed before.
            // Cancelling it and removing it from the activity's auto-cancel list stops that result
            // from landing on this row. A job already collected through the weak reference is just
            // dropped.
            if (holder != null && holder.loadTask != null) {
                WeakReference<RequestCallback> loadTask = holder.loadTask;
                RequestCallback loader = loadTask.get();
                if (loader != null) {
                    // 复用前，需要取消异步加载线程。
                    activity.removeAutoCancel(loader);
                    loader.cancel();
                }
                holder.loadTask = null;
            }
        }

        GroupSpaceV2 group = groupList.get(position);
        // Reset first so a recycled row never shows the previous group's icon while the new one
        // loads.
        holder.iconView.setImageResource(R.drawable.group_icon);
        // GroupIconLoader compares this tag with its own position before drawing.
        holder.iconView.setTag(position);
        this.loadGroupIcon(holder, holder.iconView, position, group);
        holder.nameView.setText(group.groupName);

        String creatorNickname = "";
        if (!TextUtils.isEmpty(group.creator.nickname)) {
            creatorNickname = group.creator.nickname;
        } else {
            creatorNickname = CommonUtils.stripEmailDomain(group.creator.userAccount);
        }

        return convertView;
    }

    /**
     * A cache hit draws at once. A miss starts a loader on the activity's picture executor,
     * registers it for auto-cancel and keeps it weakly in the holder so getView can cancel it on
     * reuse.
     */
    private void loadGroupIcon(ViewHolder holder, ImageView iconView, int position, GroupSpaceV2 group) {
        Bitmap cache = bitmapCache.get(group.groupSpaceId);
        if (cache != null) {
            iconView.setImageBitmap(cache);
        } else {
            GroupIconLoader loader = new GroupIconLoader(activity, iconView, group, position);
            AsyncJob job = loader.executeOnExecutor(activity.getPicExcutor(), new String[0]);
            activity.autoCancel(job);
            holder.loadTask = new WeakReference<>(job);
        }
    }

    /**
     * Only the memory cache is emptied; icon files on disk stay and are read again as previews.
     */
    public void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
    }

    /**
     * The creator, member count, update time and tip views are hidden here because getView never
     * fills them.
     */
    private void bindHolderViews(View convertView, ViewHolder holder) {
        holder.iconView = (ImageView) convertView.findViewById(R.id.group_icon);
        holder.newMsgIcon = (ImageView) convertView.findViewById(R.id.group_new_msg_iv);
        holder.nameView = (TextView) convertView.findViewById(R.id.group_name_tv);
        holder.creatorView = (TextView) convertView.findViewById(R.id.group_creater_tv);
        holder.creatorView.setVisibility(View.GONE);
        holder.memberNumView = (TextView) convertView.findViewById(R.id.group_member_num_tv);
        holder.memberNumView.setVisibility(View.GONE);
        holder.updateTimeView = (TextView) convertView.findViewById(R.id.group_update_time_tv);
        holder.updateTimeView.setVisibility(View.GONE);
        View tipsTv = convertView.findViewById(R.id.tip_tv);
        tipsTv.setVisibility(View.GONE);
    }

    /**
     * Stored as the row view's tag; loadTask is null when the icon came from the cache or the job
     * was cancelled.
     */
    class ViewHolder {
        public ImageView iconView;
        public ImageView newMsgIcon;
        public TextView nameView;
        public TextView creatorView;
        public TextView memberNumView;
        public TextView updateTimeView;
        WeakReference<RequestCallback> loadTask;
    }

    class GroupIconLoader extends BaseAsyncTask {

        private BaseActivity activity;
        private WeakReference<ImageView> imageViewRef;
        private GroupSpaceV2 group;
        private int position;

        public GroupIconLoader(BaseActivity activity, ImageView imageView, GroupSpaceV2 group, int position) {
            super(activity);
            this.activity = activity;
            this.imageViewRef = new WeakReference<>(imageView);
            this.group = group;
            this.position = position;
        }

        /**
         * Receives the disk-cached preview from publishProgress. It draws only while the activity
         * runs and the view still carries this job's position, and it never fills the memory
         * cache.
         */
        protected void showPreview(Bitmap[] previews) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Bitmap bitmap = previews[0];
            if (bitmap == null || imageViewRef == null) {
                return;
            }

            ImageView imageView = imageViewRef.get();
            // For example, a job started for position 3 whose view was rebound to position 9
            // leaves the view unchanged.
            if (imageView != null && (Integer) imageView.getTag() == position) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadGroupIcon((String[]) params);
        }

        /**
         * The bitmap is cached by group id whenever the view is still reachable, even if the row
         * now shows another group, so a later getView hits the cache. A null result leaves the
         * preview or the default icon.
         */
        protected void onPostExecute(Bitmap result) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            ImageView imageView = null;
            if (imageViewRef != null) {
                imageView = imageViewRef.get();
            }

            if (imageView != null) {
                int tag = (Integer) imageView.getTag();
                if (result != null) {
                    bitmapCache.putWithDefaultPriority(group.groupSpaceId, result);
                    if (tag == position) {
                        imageView.setImageBitmap(result);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onPostExecute((Bitmap) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showPreview((Bitmap[]) values);
        }

        /**
         * The cache file name is an MD5 of the icon URL, so a changed URL gets a new file. The
         * temp name joins the time and a random int so parallel loaders do not share a file. Every
         * exception is logged and yields null, and finally deletes the temp path.
         */
        protected Bitmap downloadGroupIcon(String[] params) {
            String iconUrl = group.groupIconUrl;
            String iconName = iconUrl == null ? "" : "group_icon_" + new Md5Utils().getMD5String(group.groupIconUrl) + ".tmp";
            String cachePath = StorageManager2.getInstance().getIconCacheDir() + iconName;
            Random random = new Random();
            String tempPath = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + random.nextInt() + ".tmp";
            Bitmap bitmap = null;
            FileOutputStream outputStream = null;
            try {
                // 先显示本地已缓存的图标
                if (new File(cachePath).exists()) {
                    Bitmap cachedBitmap = BitmapUtils.getBitmapWithScale(cachePath, iconSize, iconSize);
                    if (cachedBitmap != null && cachedBitmap != null) {
                        // Status 3 gets the same mask on the preview as on the download so both
                        // look alike.
                        if (group.groupStatus == 3) {
                            cachedBitmap = BitmapUtils.applyColorMask(cachedBitmap, 0X80FFFFFF);
                        }
                        publishProgress(new Bitmap[]{cachedBitmap});
                    }
                }

                initMainService();
                outputStream = new FileOutputStream(tempPath);
                mainService.download(iconUrl, 0, 0, outputStream, null);
                bitmap = BitmapUtils.getBitmapWithScale(tempPath, iconSize, iconSize);
                // groupStatus 为 3 时给图标加半透明白色遮罩
                if (group.groupStatus == 3) {
                    bitmap = BitmapUtils.applyColorMask(bitmap, 0X80FFFFFF);
                }
                // Only a decodable download replaces the cached file; otherwise the old one stays
                // for the next preview.
                if (bitmap != null) {
                    FileUtils2.moveFile(tempPath, cachePath);
                }
            } catch (CancellationException e) {
                CommonUtils.logException(e);
            } catch (ECloudResponseException e) {
                CommonUtils.logException(e);
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                FileUtils2.deleteFile(tempPath);
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
            }

            return bitmap;
        }
    }
}
