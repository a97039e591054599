/*
 * Shows the files others have shared with the user, one row per file whose share date parses. The
 * constructor and setFiles copy the given files, createItems turns them into SHARE_FILE rows and
 * sets the selection range over them, and createRenderers maps that row type to ShareFileAdapter.
 * ShareFileAdapter.handleClick fills a recycled row through its FileViewHolder: it cancels the
 * row's earlier image loads, then calls loadImage for the sharer's avatar and, for some file
 * types, a thumbnail. loadImage serves from one of two in-memory caches or starts an
 * ImageLoadTask, which downloads, scales and caches the picture and draws it only if the view
 * still shows the same position.
 */
package com.cn21.ecloud.ui.listworker;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * 文件列表: 显示分享给我的文件
 */
public class BeShareDateListWorker extends ListDataAdapter {
    /**
     * Tracks select mode and checked positions; createItems resets its range to cover exactly the
     * built rows, and handleClick reads it to draw check marks.
     */
    private SelectableList selectionManager;

    private BaseActivity mContext;
    /**
     * Private copy of the caller's list; setFiles replaces it wholesale rather than editing it.
     */
    List<BeSharedFile> shareFiles;
    ShareFileAdapter fileAdapter;
    private OnFileActionListener listener;

    /**
     * Thumbnail cache keyed by the file id as a string; filled by ImageLoadTask.onPostExecute and
     * checked by loadImage before any download starts.
     */
    private BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;
    /**
     * Avatar cache keyed by the sharer's account, so every file from the same account reuses one
     * decoded avatar.
     */
    private BitmapLruCache<String, Bitmap> avatarCache;

    /**
     * Row kinds; the ordinal is the key used in createItems and createRenderers, and only
     * SHARE_FILE rows are built here.
     */
    public enum ItemType {
        DATE,
        SHARE_FILE
    }

    /**
     * Row action callbacks; ShareFileAdapter calls onItemClick from bindView and onItemLongClick
     * from bindLongClick, and skips them when the listener is null.
     */
    public interface OnFileActionListener {
        void onItemClick(BeSharedFile beSharedFile, int position);

        void onItemLongClick(BeSharedFile beSharedFile, int position);

        void onSaveClick(BeSharedFile beSharedFile);

        void onSelectClick(BeSharedFile beSharedFile, int position);

        void onDownloadClick(BeSharedFile beSharedFile);
    }

    public class DateViewHolder {
        @InjectView(R.id.share_date_show_txt)
        TextView dateShowTxt;
    }

    public class FileViewHolder {
        /**
         * Weak handles to the row's pending thumbnail and avatar loads, so handleClick can cancel
         * them when the row is rebound without the holder keeping finished tasks alive.
         */
        WeakReference<RequestCallback> loadTask;
        WeakReference<RequestCallback> avatarLoadTask;
        /**
         * The file the row currently shows; set at the start of handleClick.
         */
        public BeSharedFile shareFile;
        @InjectView(R.id.rl_select_file)
        RelativeLayout rlSelectFile;
        @InjectView(R.id.icon)
        public ImageView icon;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.time_tv)
        TextView timeTv;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.type)
        TextView type;
        @InjectView(R.id.size)
        TextView size;
        @InjectView(R.id.share_status)
        TextView shareStatus;
        @InjectView(R.id.file_item_llyt)
        RelativeLayout mFileItemLlyt;
        @InjectView(R.id.file_item_show_op)
        ImageView mExtendBt;
        @InjectView(R.id.baseline)
        View baseline;
        @InjectView(R.id.iv_select_file)
        ImageView selectAction;
        @InjectView(R.id.extend_llyt)
        LinearLayout mExtendLlyt;
        @InjectView(R.id.expand_line)
        View expandLine;
        @InjectView(R.id.extend_left_icon)
        ImageView copyIcon;
        @InjectView(R.id.extend_left_txt)
        TextView copyText;
        @InjectView(R.id.extend_right_icon)
        ImageView downloadIcon;
        @InjectView(R.id.extend_right_txt)
        TextView downloadText;
        @InjectView(R.id.userinfo_rlyt)
        RelativeLayout mUserInfoLlyt;
        @InjectView(R.id.user_avatar)
        ImageView userAvatar;

        /** VIP拓展图标 */
        @InjectView(R.id.user_avatar_vip_icon)
        ImageView userAvatarVipIcon;

        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.extend_left_llyt)
        LinearLayout extendLeftLlyt;
        @InjectView(R.id.extend_right_llyt)
        LinearLayout extendRightLlyt;


        public FileViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Copies shareFiles into a new list so later changes to the caller's list do not reach the
     * rows. selectionManager and both caches are built before loadItems because createItems and
     * the image loading use them.
     */
    public BeShareDateListWorker(BaseActivity context, List<BeSharedFile> shareFiles, OnFileActionListener listener) {
        mContext = context;
        this.listener = listener;
        selectionManager = new SelectableList(-1, -1, null);
        mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50, 20);
        avatarCache = new BitmapLruCache<String, Bitmap>(50, 20);

        this.shareFiles = new ArrayList<>();
        for (BeSharedFile f : shareFiles) {
            this.shareFiles.add(f);
        }
        loadItems();
        loadRenderers();
    }

    /**
     * Shows a cached bitmap for the file, the avatar keyed by account and the thumbnail by id, or
     * else starts an ImageLoadTask on the activity's picture executor. It returns early when the
     * URL for the requested kind is empty. The task is registered with autoCancel and its weak
     * handle is stored in the holder field for its kind, so the next handleClick on this row can
     * cancel it. The caller must set iv's tag to toPosition first, since the task compares the
     * two.
     */
    private void loadImage(BaseActivity context, ImageView iv, BeSharedFile f, FileViewHolder holder, int toPosition, boolean avatar) {
        if (context == null || f == null || (!avatar && TextUtils.isEmpty(f.smallUrl))
                || (avatar && TextUtils.isEmpty(f.headportUrl))) {
            return;
        }

        Bitmap image = null;
        if (avatar) {
            image = avatarCache.get(f.account);
        } else {
            image = mLinearVisibleObjectCache.get("" + f.id);
        }
        if (image != null) {
            iv.setImageBitmap(image);
        } else {
            AsyncJob imageLoadTask = new ImageLoadTask(context, iv, f, toPosition, avatar)
                    .executeOnExecutor(context.getPicExcutor(), new String[0]);
            context.autoCancel(imageLoadTask);
            if (avatar) {
                holder.avatarLoadTask = new WeakReference<RequestCallback>(imageLoadTask);
            } else {
                holder.loadTask = new WeakReference<RequestCallback>(imageLoadTask);
            }
        }
    }

    /**
     * Returns true at the first file with an empty md5, which handleClick treats as a folder; an
     * empty list gives false.
     */
    public boolean hasFilesWithoutMd5(List<BeSharedFile> files) {
        for (BeSharedFile file : files) {
            if (TextUtils.isEmpty(file.md5)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the rows' source with a fresh copy of shareFiles and reloads the items; the
     * renderers are kept.
     */
    public void setFiles(List<BeSharedFile> shareFiles) {
        this.shareFiles = new ArrayList<>();
        for (BeSharedFile f : shareFiles) {
            this.shareFiles.add(f);
        }
        loadItems();
    }

    /**
     * Maps each checked position back to its adapter item; entries that are not a BeSharedFile are
     * skipped, so the result can be shorter than the checked count.
     */
    public List<BeSharedFile> getSelectedFiles() {
        List<BeSharedFile> selectList = new ArrayList<>();
        List<Integer> checkedIndices = selectionManager.getCheckedPositions();
        for (int selectIndex : checkedIndices) {
            Object item = super.getItem(selectIndex);
            if (item != null && item instanceof BeSharedFile) {
                selectList.add((BeSharedFile) item);
            }
        }

        return selectList;
    }

    @Override
    public List<Item> createItems() {
        // Used only to test that a file's shareDate parses as year-month-day; the parsed date
        // itself is not kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        List<Item> items = new ArrayList<Item>();
        HashSet<Integer> disabledSet = new HashSet<Integer>();
        // With no list at all the range is cleared and no disabled set is passed, so nothing can
        // be selected.
        if (null == shareFiles) {
            selectionManager.setRange(-1, -1, null);
            return items;
        }

        // Each file becomes one SHARE_FILE row, in list order, but only if its date parsed.
        for (BeSharedFile f : shareFiles) {
            Date shareDate = null;
            try {
                // A null or malformed shareDate makes parse throw; the exception is logged and the
                // file is left out of the rows.
                shareDate = sdf.parse(f.shareDate);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }

            if (shareDate != null) {
                Item shareFileItem = new Item();
                shareFileItem.type = ItemType.SHARE_FILE.ordinal();
                shareFileItem.obj = f;
                items.add(shareFileItem);
            }
        }

        // The range spans row indices 0 to size-1; for example 5 files with one bad date give 4
        // rows and a range of 0 to 3. The disabled set stays empty, so every row is selectable.
        if (items.isEmpty()) {
            selectionManager.setRange(-1, -1, disabledSet);
        } else {
            selectionManager.setRange(0, items.size() - 1, disabledSet);
        }

        return items;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        // Only SHARE_FILE gets a renderer, matching the only row type createItems builds.
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();

        fileAdapter = new ShareFileAdapter(listener);
        renderers.put(ItemType.SHARE_FILE.ordinal(), fileAdapter);

        return renderers;
    }

    public Selectable getSelectionManager() {
        return selectionManager;
    }

    class ShareFileAdapter implements LongClickRenderer {
        /**
         * Position of the row whose action bar is open; -1 matches no row, so all rows start
         * collapsed.
         */
        int expandedPosition = -1;
        OnFileActionListener listener;

        public ShareFileAdapter(OnFileActionListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // Sets up the parts that do not change between files: the user-info row shown, the
            // left action as save with its label, and the themed download icon and text. The
            // holder is stored as the view's tag, where handleClick fetches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_file_show, null, false);
            FileViewHolder fileViewHolder = new FileViewHolder(view);
            fileViewHolder.mUserInfoLlyt.setVisibility(View.VISIBLE);
            fileViewHolder.copyIcon.setBackgroundResource(R.drawable.file_save_selector);
            fileViewHolder.copyText.setText("转存");

            VipThemeManager.getInstance().applyDownloadButton(fileViewHolder.downloadIcon);
            VipThemeManager.getInstance().applyDownloadButton(fileViewHolder.downloadText);

            view.setTag(fileViewHolder);
            return view;
        }

        @Override
        public void bindView(int position, View view, ViewGroup parent, Object data) {
            BeSharedFile f = (BeSharedFile) data;
            //数据的绑定还在handleClick中，比较乱
            if (listener != null) {
                listener.onItemClick(f, position);
            }
        }

        /**
         * One ShareItemClickListener, built with this renderer, the position and the file, serves
         * all six clickable parts. It is rebuilt on every bind so it carries the row's current
         * position and file.
         */
        private void bindClickListeners(final BeSharedFile f, final int position, final FileViewHolder holder) {
            ShareItemClickListener listener = new ShareItemClickListener(this, position, f);
            holder.rlSelectFile.setOnClickListener(listener);
            holder.mExtendLlyt.setOnClickListener(listener);
            holder.copyIcon.setOnClickListener(listener);
            holder.downloadIcon.setOnClickListener(listener);
            holder.extendLeftLlyt.setOnClickListener(listener);
            holder.extendRightLlyt.setOnClickListener(listener);
        }

        @Override
        public void bindLongClick(int position, View view, ViewGroup parent, Object data) {
            BeSharedFile f = (BeSharedFile) data;
            //数据的绑定还在handleClick中，比较乱
            if (listener != null) {
                listener.onItemLongClick(f, position);
            }
        }

        @Override
        public void handleClick(View view, Object data, ViewGroup parent, final int position) {
            BeSharedFile f = (BeSharedFile) data;
            FileViewHolder viewHolder = (FileViewHolder) view.getTag();
            viewHolder.shareFile = f;

            /*图标显示*/
            if (viewHolder.loadTask != null) {
                RequestCallback task = viewHolder.loadTask.get();
                if (task != null) {
                    mContext.removeAutoCancel(task);
                    task.cancel();
                }
                viewHolder.loadTask = null;
            }

            if (viewHolder.avatarLoadTask != null) {
                RequestCallback task = viewHolder.avatarLoadTask.get();
                if (task != null) {
                    mContext.removeAutoCancel(task);
                    task.cancel();
                }
                viewHolder.avatarLoadTask = null;
            }

            // The placeholder is set first so a recycled row never shows the previous sharer's
            // avatar while the new one loads.
            viewHolder.userAvatar.setImageResource(R.drawable.setting_user_icon);
            if (!TextUtils.isEmpty(f.headportUrl)) {
                // The tag is the position ImageLoadTask compares before drawing its bitmap.
                viewHolder.userAvatar.setTag(position);
                loadImage(mContext, viewHolder.userAvatar, f, viewHolder, position, true);
            }

            // Only userLevel 100 shows the badge; any other value hides it.
            if (f.userLevel == 100) {
                viewHolder.userAvatarVipIcon.setVisibility(View.VISIBLE);
                viewHolder.userAvatarVipIcon.setImageResource(R.drawable.user_privilege_beshare);
            } else {
                viewHolder.userAvatarVipIcon.setVisibility(View.GONE);
            }

            // Falls back to the account when there is no nickname; the empty-string concatenation
            // turns a null account into the text null.
            if (TextUtils.isEmpty(f.nickName)) {
                viewHolder.userName.setText("" + f.account);
            } else {
                viewHolder.userName.setText(f.nickName);
            }

            // An empty md5 is treated as a folder. A file with size 0 gets the icon for its name
            // and no size.
            if (!TextUtils.isEmpty(f.md5)) {
                if (f.size != 0) {
                    viewHolder.size.setVisibility(View.VISIBLE);
                    viewHolder.size.setText(CommonUtils.formatFileSize(f.size, null));
                    // Types 1, 2 and 3 use the icon for the type; -1 or any other value uses the
                    // icon for the file name.
                    if (f.type == -1 || !(f.type == 1 || f.type == 3 || f.type == 2)) {
                        viewHolder.icon.setImageResource(FileIconResolver.getInstance().getIconId(f.name));
                    } else {
                        viewHolder.icon.setImageResource(FileIconResolver.getInstance().getIconForType(f.type));
                    }

                    viewHolder.icon.setTag(position);
                    // A thumbnail is requested only for name-derived types 1 and 3; the file's own
                    // type field is not used here.
                    int fileType = FileUtils2.getFileType(f.name);
                    if (fileType == 1 || fileType == 3) {
                        BeShareDateListWorker.this.loadImage(mContext, viewHolder.icon, f, viewHolder, position, false);
                    }
                } else {
                    viewHolder.size.setVisibility(View.GONE);
                    viewHolder.icon.setImageResource(FileIconResolver.getInstance().getIconId(f.name));
                }
            } else {
                viewHolder.icon.setImageResource(R.drawable.icon_folder);
                viewHolder.size.setVisibility(View.GONE);
            }

            viewHolder.shareStatus.setVisibility(View.GONE);
            viewHolder.type.setVisibility(View.GONE);
            viewHolder.name.setText(f.name);
            // The relative time comes from the raw shareDate; an empty result shows the unknown
            // label instead.
            String time = DateUtils.formatRelativeTime(f.shareDate);
            if (TextUtils.isEmpty(time)) {
                time = "未知";
            }
            viewHolder.timeTv.setText(time);
            viewHolder.rlSelectFile.setVisibility(View.VISIBLE);

            // Select mode hides the action bar and its toggle area and shows the check mark,
            // filled when the position is checked.
            if (selectionManager.isSelectMode()) {
                viewHolder.mExtendLlyt.setVisibility(View.GONE);
                viewHolder.rlSelectFile.setVisibility(View.GONE);
                viewHolder.selectAction.setVisibility(View.VISIBLE);
                if (selectionManager.isItemChecked(position)) {
                    viewHolder.selectAction.setImageResource(R.drawable.transfer_select_press);
                } else {
                    viewHolder.selectAction.setImageResource(R.drawable.transfer_select_normal);
                }
            } else {
                // Outside select mode the check mark is INVISIBLE, so it keeps its space, and the
                // expand button is shown.
                viewHolder.selectAction.setVisibility(View.INVISIBLE);
                viewHolder.mExtendBt.setVisibility(View.VISIBLE);

                // Only the row at expandedPosition opens its action bar with the hide button;
                // every other row collapses.
                if (expandedPosition == position) {
                    viewHolder.mExtendLlyt.setVisibility(View.VISIBLE);
                    viewHolder.mExtendBt.setImageResource(R.drawable.item_hide_bt);

                    // Folders hide the right-hand action (download) in the expanded bar. Files
                    // show it again, so a recycled row does not keep it hidden.
                    if (TextUtils.isEmpty(f.md5)) {
                        viewHolder.mExtendLlyt.findViewById(R.id.extend_right_llyt).setVisibility(View.GONE);
                    } else {
                        viewHolder.mExtendLlyt.findViewById(R.id.extend_right_llyt).setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.mExtendLlyt.setVisibility(View.GONE);
                    viewHolder.mExtendBt.setImageResource(R.drawable.item_extend_bt);
                }
            }

            // Listeners are bound last and on every call, since the same views are reused for
            // other positions.
            bindClickListeners(f, position, viewHolder);
        }

    }

    /**
     * Loads one avatar or thumbnail off the UI thread. A disk copy named from the URL's MD5 can be
     * shown early, but only for avatars; the picture is then downloaded, scaled, rounded for
     * avatars and written to that disk path. On completion it goes into the matching memory cache.
     * Nothing is drawn if the activity is finishing or the view has been rebound to another
     * position.
     */
    class ImageLoadTask extends BaseAsyncTask {
        private BaseActivity activity;
        /**
         * Weak so a pending task does not keep a scrolled-away row's view alive.
         */
        private WeakReference<ImageView> viewRef;
        private BeSharedFile file;
        /**
         * The position the view was tagged with at start; compared with the view's current tag
         * before drawing.
         */
        private int position;
        private boolean isAvatar;

        public ImageLoadTask(BaseActivity activity, ImageView view, BeSharedFile f, int position, boolean avatar) {
            super(activity);
            this.activity = activity;
            this.viewRef = new WeakReference<ImageView>(view);
            this.file = f;
            this.position = position;
            this.isAvatar = avatar;
        }

        /**
         * Draws an interim bitmap published by decodeImage, only while the activity is alive and
         * the view still shows this position.
         */
        protected void showProgress(Bitmap... values) {
            if (activity != null && !activity.isFinishing()) {
                Bitmap data = values[0];
                if (data != null && viewRef != null) {
                    ImageView iv = viewRef.get();
                    if (iv != null && ((Integer) iv.getTag()).intValue() == this.position) {
                        iv.setImageBitmap(data);
                    }
                }
            }
        }

        protected Bitmap decodeImage(String... values) {
            Bitmap bitmap = null;
            FileOutputStream outputStream = null;

            String trueUrl = isAvatar ? file.headportUrl: file.smallUrl;
            // The disk cache name depends only on the URL, so a repeated URL maps to the same
            // file; avatars and thumbnails share the user_icon_ prefix.
            String fileCachePath = StorageManager2.getInstance().getCachePath() + "user_icon_" + new Md5Utils().getMD5String(trueUrl) + ".tmp";
            Random random = new java.util.Random();
            // A temp name from the current time plus a random int keeps concurrent downloads from
            // writing the same file.
            String fileTempPath = StorageManager2.getInstance().getTempPath()
                    + System.currentTimeMillis() + random.nextInt() + ".tmp";
            try {
                // 检查缓存中是否已下载好相应图像
                if (new File(fileCachePath).exists()) {
                    Bitmap cachedBitmap = BitmapUtils.getBitmapWithScale(fileCachePath, 50, 50);
                    // Only avatars get an early result from the disk copy; a cached thumbnail is
                    // not published and waits for the download.
                    if (cachedBitmap != null && isAvatar) {
                        Bitmap circleBitmap = BitmapUtils.getRoundedCornerBitmap(cachedBitmap, false, 1, 1);
                        if (circleBitmap != null) {
                            // 发布中间结果
                            publishProgress(new Bitmap[]{circleBitmap});
                        }
                    }
                }

                checkCancelled(); // 如果被动中断，则放出相应异常。

                outputStream = new FileOutputStream(fileTempPath);
                // The download runs even when a disk copy was found, and replaces that copy once
                // the new file decodes.
                mainService.download(trueUrl, 0, 0, outputStream, null);
                bitmap = BitmapUtils.getBitmapWithScale(fileTempPath, 50, 50);
                if (isAvatar) {
                    Bitmap circleBitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, false, 1, 1);
                    bitmap = circleBitmap;
                }

                // Only a download that decodes is copied into the disk cache.
                if (bitmap != null) {
                    FileUtils2.copyFile(fileTempPath, fileCachePath);
                }

            } catch (CancellationException cex) {
                CommonUtils.logException(cex);
            } catch (ECloudResponseException eex) {
                CommonUtils.logException(eex);
            } catch (Exception eex) {
                CommonUtils.logException(eex);
            } finally {
                // The temp file is removed in every case; the disk cache copy made above is what
                // remains.
                FileUtils2.deleteFile(fileTempPath);
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException eex) {
                        CommonUtils.logException(eex);
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeImage((String[]) params);
        }

        /**
         * Stores a non-null result in the cache for its kind even when the row has moved on, so a
         * later bind finds it without a download. It draws the result only when the view's tag
         * still equals position.
         */
        protected void onPostExecute(Bitmap result) {
            if (activity != null && !activity.isFinishing()) {
                ImageView iv = null;
                if (viewRef != null) {
                    iv = viewRef.get();
                }
                if (iv == null) {
                    return;
                }

                int taggedPosition = (Integer) iv.getTag();
                if (result != null) {
                    if (isAvatar) {
                        avatarCache.put(file.account, result);
                    } else {
                        mLinearVisibleObjectCache.put("" + file.id, result);
                    }
                    if (taggedPosition == position) {
                        iv.setImageBitmap(result);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Bitmap)result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showProgress((Bitmap[])values);
        }
    }
}
