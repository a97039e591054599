/*
 * Turns a list of ShareFile records into a date-grouped list for display. createItems walks the
 * files in order and inserts a DATE header item whenever the parsed share day changes, and
 * createRenderers maps each ShareItemType ordinal to a factory that inflates and fills that kind
 * of row. A SelectableList is shared by item creation, row binding and getSelectedFiles: it tracks
 * which item positions can be checked, with headers excluded, and checked positions are mapped
 * back to ShareFile items. File rows get their text, status labels and expand or select controls
 * in ShareFileViewFactory.handleClick. Thumbnails come from an in-memory bitmap cache or from an
 * IconLoadTask that downloads, scales and disk-caches them.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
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

public class MyShareDateListWorker extends ListDataAdapter {
    private BaseActivity mContext;
    /**
     * A private copy of the files passed in, kept in caller order; createItems reads it, so its
     * order decides how rows are grouped under headers.
     */
    List<ShareFile> groupKeys;
    /**
     * Assigned in createRenderers; its expandedPosition field decides which file row shows its
     * action panel.
     */
    ShareFileViewFactory shareFileViewFactory;
    /**
     * Positions here are indices into the flat item list, headers included; createItems sets the
     * selectable range, and handleClick and getSelectedFiles read the checked state.
     */
    private SelectableList selectionManager;
    private ShareFileListener listener;

    /**
     * Each constant's ordinal is both the Item.type value and the renderer map key, so items and
     * renderers stay matched through ordinal().
     */
    public enum ShareItemType {
        DATE,
        SHARE_FILE
    }

    /**
     * Row callbacks: in this class bindView forwards to onFileClick and bindLongClick forwards to
     * onExtendClick.
     */
    public interface ShareFileListener {
        void onFileClick(ShareFile shareFile, int position);

        void onCancelShare(ShareFile shareFile);

        void onExtendClick(ShareFile shareFile, int position);

        void onShareDetail(ShareFile shareFile);

        void onExtendDetailClick(ShareFile shareFile, int position);

        void onActivate(ShareFile shareFile);
    }

    /**
     * In-memory thumbnails keyed by ShareFile.md5; IconLoadTask.onPostExecute fills it and
     * loadIcon reads it before any download starts.
     */
    private BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;

    /**
     * Copies the caller's list so later changes to it do not regroup rows, and assigns groupKeys
     * and selectionManager before loadItems runs because createItems reads both; selection starts
     * with an empty range (-1, -1).
     */
    public MyShareDateListWorker(BaseActivity context, List<ShareFile> shareFiles, ShareFileListener listener) {
        super();
        this.mContext = context;
        this.listener = listener;
        mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50, 20);
        groupKeys = new ArrayList<ShareFile>();
        for (ShareFile sf : shareFiles) {
            groupKeys.add(sf);
        }
        selectionManager = new SelectableList(-1, -1, null);
        loadItems();
        loadRenderers();
    }

    /**
     * Returns without drawing when the activity, the file or its smallUrl is missing, so the row
     * keeps the generic icon set by handleClick.
     */
    private void loadIcon(BaseActivity context, ImageView iconImage, ShareFile shareFile, FileViewHolder holder, int position, boolean isRoundAngle) {
        if (context == null || shareFile == null)
            return;
        if (TextUtils.isEmpty(shareFile.smallUrl)) {
            return;
        }

        // A cache hit is drawn at once and no task starts.
        Bitmap bm = mLinearVisibleObjectCache.get(shareFile.md5);
        if (bm != null) {
            iconImage.setImageBitmap(bm);
            return;
        }
        IconLoadTask loadTask = new IconLoadTask(context, iconImage, shareFile, position, isRoundAngle);
        // The empty String array is ignored, since downloadIcon takes its URL from the ShareFile.
        // autoCancel ties the job to the activity, and the weak reference in the holder lets
        // handleClick cancel it when the row is rebound.
        AsyncJob job = loadTask.executeOnExecutor(context.getPicExcutor(), new String[0]);
        context.autoCancel(job);
        holder.loadTask = new WeakReference<RequestCallback>(job);
    }

    /**
     * Replaces the data with a fresh copy and rebuilds the items; the renderers and the bitmap
     * cache are kept.
     */
    public void setShareFiles(List<ShareFile> shareFiles) {
        groupKeys = new ArrayList<ShareFile>();
        for (ShareFile sf : shareFiles) {
            groupKeys.add(sf);
        }
        loadItems();
    }

    /**
     * Checked positions index the flat item list, so each is looked up through getItem, and the
     * instanceof test keeps only ShareFile items, skipping any Date header.
     */
    public List<ShareFile> getSelectedFiles(){
        List<ShareFile> sfList = new ArrayList<ShareFile>();
        for (Integer selectItem : selectionManager.getCheckedPositions()) {
            Object item = super.getItem(selectItem);
            if(item != null && item instanceof ShareFile) {
                sfList.add((ShareFile)item);
            }
        }
        return sfList;
    }


    /**
     * Builds one flat list in which headers and files share the index space used by selection.
     */
    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<Item>();
        if (groupKeys == null) {
            selectionManager.setRange(-1, -1, null);
            return items;
        }
        Set<Integer> noSelectableItems = new HashSet<Integer>();
        Date headerDate = null;
        for (ShareFile shareFile : groupKeys) {
            Date tempDate = null;
            try {
                // A shareDate that fails to parse (or is null) is logged and that file is left out
                // of the list. Parsing with this day-only pattern ignores any text after the day,
                // so time of day never splits a group.
                tempDate = new SimpleDateFormat("yyyy-MM-dd").parse(shareFile.shareDate);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            if (tempDate != null) {
                // Only a change from the previous file's day adds a header, so grouping relies on
                // groupKeys already being ordered by day; days A, A, B, A would give headers A, B,
                // A.
                if (headerDate == null || !headerDate.equals(tempDate)) {
                    headerDate = tempDate;
                    Item item = new Item();
                    item.type = ShareItemType.DATE.ordinal();
                    item.obj = headerDate;
                    items.add(item);
                    // The header's index is recorded so the selection list won't treat it as
                    // checkable.
                    noSelectableItems.add(items.size() - 1);
                }

                Item item = new Item();
                item.type = ShareItemType.SHARE_FILE.ordinal();
                item.obj = shareFile;
                items.add(item);
            }
        }

        // With no items the range is (-1, -1); otherwise it spans 0 to size-1 minus the header
        // set. Example: days A, A, B give [header, file, file, header, file], range 0..4,
        // non-selectable {0, 3}.
        if (items.isEmpty()) {
            selectionManager.setRange(-1, -1, noSelectableItems);
        } else {
            selectionManager.setRange(0, items.size() - 1, noSelectableItems);
        }
        return items;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ListDataAdapter.ItemRenderer>();
        renderers.put(ShareItemType.DATE.ordinal(), new DateViewFactory());
        // The factory is kept in a field as well as in the map, so its expandedPosition can be
        // reached outside the map.
        shareFileViewFactory = new ShareFileViewFactory(listener);
        renderers.put(ShareItemType.SHARE_FILE.ordinal(), shareFileViewFactory);
        return renderers;
    }

    /**
     * Holds the header label; ButterKnife.inject fills dateShowTxt from the view when the holder
     * is created.
     */
    public class DateViewHolder {
        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @InjectView(R.id.share_date_show_txt)
        TextView dateShowTxt;
    }

    /**
     * Caches every control of a file row so handleClick can rebind a recycled view without looking
     * views up again.
     */
    public class FileViewHolder {
        @InjectView(R.id.icon)
        ImageView icon;

        @InjectView(R.id.name)
        TextView name;

        @InjectView(R.id.size)
        TextView size;

        @InjectView(R.id.file_item_show_op)
        ImageView mExtendBt;

        @InjectView(R.id.rl_select_file)
        RelativeLayout rlSelectFile;

        @InjectView(R.id.file_item_llyt)
        RelativeLayout mFileItemLlyt;

        @InjectView(R.id.iv_select_file)
        ImageView selectAction;

        @InjectView(R.id.extend_llyt)
        LinearLayout mExtendLlyt;

        @InjectView(R.id.type)
        TextView type;

        @InjectView(R.id.time)
        TextView time;

        @InjectView(R.id.extend_left_icon)
        ImageView mShareCancleIcon;

        @InjectView(R.id.extend_right_icon)
        ImageView mShareDetailIcon;

        @InjectView(R.id.share_status)
        TextView shareStatus;

        @InjectView(R.id.expand_line)
        View expandLine;

        @InjectView(R.id.extend_left_llyt)
        LinearLayout extendLeftLlyt;

        @InjectView(R.id.extend_left_txt)
        TextView shareCancleText;

        @InjectView(R.id.extend_right_txt)
        TextView shareDetailText;

        @InjectView(R.id.extend_right_llyt)
        LinearLayout extendRightLlyt;

        @InjectView(R.id.extend_middle_txt)
        TextView activeShareText;

        @InjectView(R.id.extend_middle_llyt)
        LinearLayout extendMiddleLlyt;

        @InjectView(R.id.extend_middle_icon)
        ImageView activeShareIcon;

        /**
         * Weak link to the running icon job, so a recycled row can cancel it without keeping it
         * alive; null when no job is pending.
         */
        WeakReference<RequestCallback> loadTask;

        /**
         * The type label's original colors, captured at creation so handleClick can restore them
         * after a row showed the recolored label of the last review branch.
         */
        ColorStateList typeColors;

        public FileViewHolder(View view) {
            ButterKnife.inject(this, view);
            typeColors = type.getTextColors();
        }
    }

    /**
     * Renders DATE items; the label text is set in handleClick, and bindView does nothing.
     */
    class DateViewFactory implements ItemRenderer {
        @Override
        public View createView(int position, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent; the holder is stored as the tag so handleClick can reach
            // the label.
            View view = inflater.inflate(R.layout.share_date_show, null, false);
            view.setTag(new DateViewHolder(view));
            return view;
        }

        @Override
        public void bindView(int position, View view, ViewGroup parent, Object item) {

        }

        @Override
        public void handleClick(View view, Object item, ViewGroup parent,
                                int position) {
            // The Date item is formatted back to a yyyy-MM-dd string, and
            // DateUtils.formatRelativeDay supplies the shown text.
            Date date = (Date) item;
            DateViewHolder holder = (DateViewHolder) view.getTag();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date_sdf = format.format(date);
            holder.dateShowTxt.setText(DateUtils.formatRelativeDay(date_sdf));
        }
    }

    /**
     * Renders SHARE_FILE items: createView builds the row once, handleClick fills it on each bind,
     * and bindView and bindLongClick forward to the listener.
     */
    class ShareFileViewFactory implements LongClickRenderer {
        ShareFileListener listener;

        public ShareFileViewFactory(ShareFileListener listener) {
            this.listener = listener;
        }

        /**
         * Position of the one row whose action panel is open, -1 for none; only equality with the
         * bound position is tested, so at most one row shows it.
         */
        int expandedPosition = -1;

        @Override
        public View createView(int position, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.share_file_show, null, false);
            FileViewHolder holder = new FileViewHolder(view);

            // The action icons and labels are the same on every row, so they are set once per
            // inflated view rather than on each bind.
            holder.mShareCancleIcon.setBackgroundResource(R.drawable.myshare_cancle_selector);
            holder.shareCancleText.setText("取消分享");
            holder.mShareDetailIcon.setBackgroundResource(R.drawable.myshare_detail_selector);
            holder.shareDetailText.setText("分享详情");
            holder.activeShareIcon.setBackgroundResource(R.drawable.active_share_selector);
            holder.activeShareText.setText("激活");

            view.setTag(holder);
            return view;
        }

        private void bindClickListeners(ShareFile shareFile, int position, FileViewHolder holder) {
            // A new listener per bind captures this row's position and file, so a recycled view
            // reports the row it shows now.
            ShareFileClickListener listener = new ShareFileClickListener(this, position, shareFile);
            holder.rlSelectFile.setOnClickListener(listener);
            holder.mExtendLlyt.setOnClickListener(listener);

            holder.mShareCancleIcon.setOnClickListener(listener);
            holder.mShareDetailIcon.setOnClickListener(listener);
            holder.extendLeftLlyt.setOnClickListener(listener);
            holder.extendRightLlyt.setOnClickListener(listener);
            holder.extendMiddleLlyt.setOnClickListener(listener);
        }

        @Override
        public void bindView(int position, View view, ViewGroup parent, Object item) {
            // Passes the row to the listener's onFileClick; the row's contents are filled in
            // handleClick.
            ShareFile shareFile = (ShareFile) item;
            if (listener != null) {
                listener.onFileClick(shareFile, position);
            }
        }

        @Override
        public void handleClick(View convertView, Object item, ViewGroup parent, int position) {
            // Fills a file row on each bind; every visibility, text and color is set on each
            // branch so a recycled view keeps nothing from its previous row.
            ShareFile file = (ShareFile) item;
            FileViewHolder holder = (FileViewHolder) convertView.getTag();
            // Cancels the icon job left by this view's previous row, removing it from the
            // activity's auto-cancel set first.
            if (holder.loadTask != null) {
                RequestCallback task = holder.loadTask.get();
                if (task != null) {
                    mContext.removeAutoCancel(task);
                    task.cancel();
                }
                holder.loadTask = null;
            }
            if (TextUtils.isEmpty(file.md5)) {//文件夹
                holder.icon.setImageResource(R.drawable.icon_folder);
                holder.size.setVisibility(View.GONE);
            } else {
                // Zero-size files get the icon for their name and no size.
                if (file.size != 0) {//文件大小不为0
                    holder.size.setVisibility(View.VISIBLE);
                    holder.size.setText(CommonUtils.formatFileSize(file.size, null));
                    //icon和图片显示
                    if (file.type != -1 && (file.type == 1 || file.type == 3 || file.type == 2)) {
                        // file.type 1, 2 or 3 gets a per-type icon; any other value gets an icon
                        // picked from the file name.
                        holder.icon.setImageResource(FileIconResolver.getInstance().getIconForType(file.type));
                    } else {
                        holder.icon.setImageResource(FileIconResolver.getInstance().getIconId(file.name));
                    }
                    // The tag records which position this ImageView shows now; IconLoadTask
                    // compares it with its own position before drawing, so a late result does not
                    // land on a reused row.
                    holder.icon.setTag(position);
                    // The thumbnail load follows the type read from the name, not file.type, and
                    // starts only for name types 1 and 3; the generic icon stays until a bitmap
                    // arrives.
                    int fileType = FileUtils2.getFileType(file.name);
                    if (fileType == 1 || fileType == 3) {
                        loadIcon(MyShareDateListWorker.this.mContext, holder.icon, file, holder, position, false);
                    }
                } else {
                    holder.size.setVisibility(View.GONE);
                    holder.icon.setImageResource(FileIconResolver.getInstance().getIconId(file.name));
                }

            }

            holder.name.setText(file.name);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // If shareDate cannot be parsed, the label keeps this placeholder text.
            String timeText = "未知";
            try {
                Date date = DateUtils.strToDateLong(file.shareDate);
                timeText = format.format(date);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            holder.time.setText(timeText);
            // Visibility and color are reset on every bind because the last review branch below
            // changes the type label's color and text.
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setTextColor(holder.typeColors);
            // shareType 1, 2 and 3 each get their own label; any other value gets the unknown-type
            // label.
            if (file.shareType == 1L) {
                holder.type.setText("链接分享");
            } else if (file.shareType == 2L) {
                holder.type.setText("公开分享");
            } else if (file.shareType == 3L) {
                holder.type.setText("社交分享");
            } else {
                holder.type.setText("未知类型");
            }
            // Checks run in order: reviewStatus 2, then reviewStatus 0, then status 1; the first
            // three hide the activate panel, which only the final branch shows.
            if (file.reviewStatus == 2L) {
                holder.extendMiddleLlyt.setVisibility(View.GONE);
                holder.shareStatus.setText("审核不通过");
                holder.shareStatus.setTextColor(Color.parseColor("#FF6600"));
            } else if (file.reviewStatus == 0L) {
                holder.extendMiddleLlyt.setVisibility(View.GONE);
                holder.shareStatus.setText("审核中");
                holder.shareStatus.setTextColor(Color.parseColor("#FF6600"));
            } else if (file.status == 1) {
                holder.extendMiddleLlyt.setVisibility(View.GONE);
                holder.shareStatus.setText("审核通过");
                holder.shareStatus.setTextColor(Color.parseColor("#999999"));
            } else {
                // That last branch writes into the type label and clears shareStatus.
                holder.shareStatus.setText("");
                holder.type.setTextColor(Color.parseColor("#ffc3b4"));
                holder.type.setText("失效");
                holder.extendMiddleLlyt.setVisibility(View.VISIBLE);
            }

            // In select mode the check icon replaces the expand control and the action panel is
            // hidden, so expandedPosition has no effect until select mode ends.
            if (selectionManager.isSelectMode()) {
                holder.selectAction.setVisibility(View.VISIBLE);
                holder.rlSelectFile.setVisibility(View.GONE);
                holder.mExtendLlyt.setVisibility(View.GONE);
                if (selectionManager.isItemChecked(position)) {
                    holder.selectAction.setImageResource(R.drawable.transfer_select_press);
                } else {
                    holder.selectAction.setImageResource(R.drawable.transfer_select_normal);
                }
            } else {
                holder.rlSelectFile.setVisibility(View.VISIBLE);
                holder.selectAction.setVisibility(View.GONE);

                // Only the row equal to expandedPosition shows its panel and the hide icon; every
                // other row is collapsed.
                if (expandedPosition == position) {
                    holder.mExtendLlyt.setVisibility(View.VISIBLE);
                    holder.mExtendBt.setImageResource(R.drawable.item_hide_bt);
                } else {
                    holder.mExtendLlyt.setVisibility(View.GONE);
                    holder.mExtendBt.setImageResource(R.drawable.item_extend_bt);
                }

            }
            bindClickListeners(file, position, holder);
        }

        @Override
        public void bindLongClick(int position, View view, ViewGroup parent, Object item) {
            // A long press passes the row to the listener's onExtendClick.
            ShareFile shareFile = (ShareFile) item;
            if (listener != null) {
                listener.onExtendClick(shareFile, position);
            }
        }
    }

    /**
     * Fetches one file's thumbnail off the UI thread: downloadIcon runs in the background, an
     * optional early preview goes through publishProgress to showBitmaps, and onPostExecute caches
     * and draws the result.
     */
    class IconLoadTask extends BaseAsyncTask {
        private BaseActivity activity;
        /**
         * Weak, so a task that outlives its row does not keep the ImageView alive.
         */
        private WeakReference<ImageView> iconRef;
        private ShareFile shareFile;
        private int position;
        private boolean roundCorners;

        public IconLoadTask(BaseActivity context, ImageView imageView, ShareFile shareFile, int position, boolean roundCorners) {
            super(context);
            this.activity = context;
            iconRef = new WeakReference<ImageView>(imageView);
            this.shareFile = shareFile;
            this.position = position;
            this.roundCorners = roundCorners;
        }

        /**
         * Receives the early preview from the disk cache; it draws only while the activity is live
         * and the view's tag still equals this task's position, and leaves the memory cache
         * untouched.
         */
        protected void showBitmaps(Bitmap[] bitmaps) {
            if (activity == null || activity.isFinishing())
                return;

            Bitmap bitmap = bitmaps[0];
            if (bitmap != null && iconRef != null) {
                ImageView iconView = iconRef.get();
                if (iconView != null && (Integer) iconView.getTag() == position) {
                    iconView.setImageBitmap(bitmap);
                }
            }
        }

        // The untyped task callbacks are routed to the typed implementations below.
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadIcon((String[]) params);
        }

        /**
         * Puts any decoded bitmap into the memory cache under the file's md5 even if the row
         * moved, so the next bind finds it there; it draws only when the view's tag still matches.
         */
        protected void onPostExecute(Bitmap bitmap) {
            if (activity == null || activity.isFinishing())
                return;
            ImageView iconView = null;
            if (iconRef != null) {
                iconView = iconRef.get();
            }
            if (iconView != null) {
                int pos = (Integer) iconView.getTag();
                if (bitmap != null) {
                    mLinearVisibleObjectCache.put(shareFile.md5, bitmap);
                    if (pos == position)
                        iconView.setImageBitmap(bitmap);
                }

            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Bitmap) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showBitmaps((Bitmap[]) values);
        }

        /**
         * Ignores its argument and downloads shareFile.smallUrl through the inherited mainService.
         */
        protected Bitmap downloadIcon(String[] fileNames) {
            FileOutputStream fos = null;
            String downloadUrl = shareFile.smallUrl;
            Bitmap bitmap = null;
            String fileMD5 = new Md5Utils().getMD5String(downloadUrl);
            // The disk cache name comes from the MD5 of the URL, so the same URL always maps to
            // the same cache file.
            String iconName = "user_icon_" + fileMD5 + ".tmp";
            final String iconCachePath = StorageManager2.getInstance().getIconCacheDir() + iconName;
            // The temp name joins the clock and a random int so concurrent tasks do not write to
            // the same file.
            final String tempFile = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + new Random().nextInt() + ".tmp";
            try {
                File cacheFile = new File(iconCachePath);
                // An existing cache file only feeds an early preview, and only when roundCorners
                // is set; the download below still runs.
                if (cacheFile.exists()) {
                    Bitmap bmp = BitmapUtils.getBitmapWithScale(iconCachePath, 50, 50);
                    if (bmp == null) {
                        // no usable cached icon to show
                    } else if (roundCorners) {
                        Bitmap bm = BitmapUtils.getRoundedCornerBitmap(bmp, false, 1, 1);
                        if (bm != null)
                            publishProgress(new Bitmap[]{bm});
                    }
                }

                // Cancellation is checked before the network call; a CancellationException is
                // logged and the still-null bitmap is returned.
                checkCancelled();
                fos = new FileOutputStream(tempFile);
                mainService.download(downloadUrl, 0, 0, fos, null);
                // Decoded through BitmapUtils with 50 by 50 bounds; a failed decode leaves bitmap
                // null, so nothing is moved into the disk cache.
                bitmap = BitmapUtils.getBitmapWithScale(tempFile, 50, 50);

                if (roundCorners) {

                    bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, false, 1, 1);
                }
                if (bitmap != null) {
                    // The decoded download replaces the disk cache entry; the delete in finally
                    // then removes the temp file only if it is still there.
                    FileUtils2.moveFile(tempFile, iconCachePath);
                }
            } catch (CancellationException cne) {
                CommonUtils.logException(cne);
            } catch (ECloudResponseException ece) {
                CommonUtils.logException(ece);
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                FileUtils2.deleteFile(tempFile);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        CommonUtils.logException(e);
                    }
                }
            }
            return bitmap;
        }
    }

    /**
     * Exposes the shared SelectableList so callers can change selection; handleClick reads its
     * select mode and checked positions on each bind.
     */
    public Selectable getSelectionManager() {
        return selectionManager;
    }
}
