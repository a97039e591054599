/*
 * Turns a sorted map from date keys to local media files into list rows: each date gives one
 * header row followed by rows of up to four thumbnails. Each file also gets a global index from
 * its place in map order. That index is shared by the selection state, hit testing, click
 * listeners and getSelectedItems, so all of them must walk the groups in the same order.
 * Thumbnails are read from the system media store on the activity's picture executor and kept in
 * an LRU cache keyed by media id. A view tag check keeps late results from landing on recycled
 * cells.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.touch.PositionFinder;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.CancellationException;

public class PictureDateListWorker extends ListDataAdapter {
    /**
     * Integer width of one of four cells after subtracting 48 from the screen width, e.g. a 1080
     * screen gives (1080 - 48) / 4 = 258; the height uses the same formula, so cells are square,
     * and both are fixed once when the class is initialized.
     */
    public static final int IMAGE_WIDTH = (AppConfig2.screenWidth - 48) / 4;
    public static final int IMAGE_HEIGHT = (AppConfig2.screenWidth - 48) / 4;

    private Context mContext;
    /**
     * Iterated in key order everywhere; that order defines every file's global index.
     */
    SortedMap<String, List<LocalFileItem>> dateGroups;
    /**
     * Keyed by media id, so a file's thumbnail is reused wherever its cell is bound again.
     */
    private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
    /**
     * Holds checked state by global file index, with one group per date whose id is that group's
     * first index.
     */
    private GroupSelectionState selectionManager;
    private OnItemActionListener listener;

    public enum ItemType {
        DATE,
        IMAGES
    }

    public interface OnItemActionListener {
        void onDateClick(DateItem date);
        void onImageClick(LocalFileItem item, int position);
        void onImageCheck(LocalFileItem localFileItem, int position);
    }

    /**
     * groupId is the global index of the group's first file, the same value updateSelectionRanges
     * registers as that group's id.
     */
    public static class DateItem {
        public DateItem(String date, int groupId) {
            this.lastOpTime = date;
            this.groupId = groupId;
        }

        public int groupId;
        public String lastOpTime;
    }

    /**
     * Holds up to four files of one row; startIndex is the global index of files.get(0), so file i
     * has index startIndex + i, and the constructor copies the given list into its own ArrayList.
     */
    public static class ImagesItem {
        public ImagesItem(List<LocalFileItem> files, int startIndex) {
            this.files.addAll(files);
            this.startIndex = startIndex;
        }

        public int startIndex;
        public List<LocalFileItem> files = new ArrayList<LocalFileItem>();
    }

    /**
     * The context must be a BaseActivity, since thumbnail loading casts it; selection groups are
     * registered before items and renderers are loaded.
     */
    public PictureDateListWorker(Context context, SortedMap<String, List<LocalFileItem>> dateGroups, OnItemActionListener listener) {
        this.mContext = context;
        this.dateGroups = dateGroups;
        this.listener = listener;

        selectionManager = new GroupSelectionState(-1,-1,null);
        this.mLinearVisibleObjectCache = new BitmapLruCache<>(50,20);

        updateSelectionRanges();
        loadItems();
        loadRenderers();
    }

    // Returns the overall file index of the image under the given screen point, or -1.
    int hitTestImage(ImgsViewHolder holder, float x, float y) {
        // x and y must be screen coordinates because cell bounds come from getLocationOnScreen;
        // only the first four files are tested, a null item gives -1, and a hit on the second cell
        // of a row with startIndex 8 returns 9.
        ImagesItem items = holder.item;
        for (int i = 0; items != null && i < items.files.size(); ++i) {
            ImageView[] imgViews = {
                holder.showImg1, holder.showImg2, holder.showImg3, holder.showImg4
            };

            if (i >= imgViews.length) break;
            ImageView img = imgViews[i];
            int[] location = new int[2];
            img.getLocationOnScreen(location);

            int pos_x = location[0];
            int pos_y = location[1];
            int width = img.getWidth();
            int height = img.getHeight();

            RectF rect = new RectF(pos_x, pos_y, pos_x + width, pos_y + height);
            if (rect.contains(x, y)) {
                return i + items.startIndex;
            }
        }
        return -1;
    }

    private void loadThumbnail(ImgsViewHolder holder, ImageView showImg, int position, long mediaId, String filePath, int fileType) {
        Bitmap cachedBitmap = mLinearVisibleObjectCache.get(mediaId);
        if (cachedBitmap != null) {
            showImg.setImageBitmap(cachedBitmap);
        } else {
            // On a cache miss the task runs on the activity's picture executor and is registered
            // with autoCancel; the holder keeps only a weak reference to it.
            AsyncJob loadTask = new ThumbnailTask((BaseActivity) mContext, showImg, position, mediaId, filePath, fileType)
                    .executeOnExecutor(((BaseActivity) mContext).getPicExcutor(), new String[0]);
            ((BaseActivity)mContext).autoCancel(loadTask);
            holder.loadTask = new WeakReference<RequestCallback>(loadTask);
        }
    }

    /**
     * Loads one thumbnail in the background and hands it to an image view held through a weak
     * reference, so a discarded view can be collected while the task runs.
     */
    class ThumbnailTask extends BaseAsyncTask<String, Bitmap, Bitmap> {
        private WeakReference<ImageView> viewRef;
        private BaseActivity activity;
        private int position;
        private long mediaId;
        private String filePath;
        private int fileType;

        public ThumbnailTask(BaseActivity activity, ImageView view, int position, long mediaId,
                             String filePath, int fileType) {
            super(activity);
            this.activity = activity;
            viewRef = new WeakReference<ImageView>(view);
            this.position = position;
            this.mediaId = mediaId;
            this.filePath = filePath;
            this.fileType = fileType;
        }

        @Override
        protected Bitmap doInBackground(String[] params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Once the activity is finishing nothing happens, not even caching.
            if (activity == null || activity.isFinishing()) return;

            ImageView view = null;
            if (viewRef != null) {
                view = viewRef.get();
            }
            if (view == null) return;

            // The view may have been recycled for another row in the meantime.
            int tag = (Integer)view.getTag();
            // The bitmap is cached even when the tag no longer matches, so the next bind of that
            // file finds it in loadThumbnail's cache check.
            if (bitmap != null) {
                mLinearVisibleObjectCache.put(mediaId, bitmap);
                if (tag == position) {
                    view.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Bitmap[] values) {
            showThumbnail(values);
        }

        /**
         * Applies the same finishing and tag checks as onPostExecute, but does not cache the
         * bitmap.
         */
        protected void showThumbnail(Bitmap[] values) {
            if (activity == null || activity.isFinishing()) return;

            Bitmap thumbnail = values[0];
            if (thumbnail == null) {
                return;
            }
            if (viewRef != null && thumbnail != null) {
                ImageView view = viewRef.get();
                if (view != null) {
                    if ((Integer) view.getTag() == position) {
                        view.setImageBitmap(thumbnail);
                    }
                }
            }
        }

        /**
         * fileType 1 takes the media store's mini video thumbnail and overlays the play icon,
         * fileType 0 takes the mini image thumbnail, and the result then goes through orientation
         * correction and scaling.
         */
        protected Bitmap loadBitmap(String[] params) {
            Bitmap sourceBitmap = null;
            try {
                ContentResolver contentResolver = mContext.getContentResolver();
                if (fileType == 1) {
                    sourceBitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, mediaId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    sourceBitmap = BitmapUtils.combineBitmap(sourceBitmap, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video_play));
                } else if (fileType == 0) {
                    sourceBitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, mediaId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                }
                sourceBitmap = BitmapUtils.correctOrientation(null, filePath, sourceBitmap);
                sourceBitmap = BitmapUtils.scaleBitmap(sourceBitmap, 2);
            } catch (CancellationException e) {
                CommonUtils.logException(e);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            return sourceBitmap;
        }
    }

    public PositionFinder createScrollListener(ListView listView) {
        return new PictureDateHitTester(this, listView);
    }

    @Override
    public boolean isPositionSelectable(int type) {
        return type == ItemType.DATE.ordinal();
    }

    public void setSelectionMode(boolean selectionMode) {
        // Passes the flag straight to setAllSelected on the selection state.
        selectionManager.setAllSelected(selectionMode);
    }

    /**
     * Replaces the data and rebuilds the selection groups and rows; the renderers are kept.
     */
    public void setDateGroups(SortedMap<String, List<LocalFileItem>> dateGroups) {
        this.dateGroups = dateGroups;
        updateSelectionRanges();
        loadItems();
    }

    /**
     * Walks the groups in the same order as updateSelectionRanges, so that groupStart + i gives the
     * same global index the selection manager uses.
     */
    public List<LocalFileItem> getSelectedItems() {
        List<LocalFileItem> selectedItems = new ArrayList<LocalFileItem>();
        int groupStart = 0;
        for (Map.Entry<String, List<LocalFileItem>> e : dateGroups.entrySet()) {
            List<LocalFileItem> group_files = e.getValue();
            for (int i = 0; i < group_files.size(); ++i) {
                // With groups of 3 and 5 files, file 1 of the second group is looked up under
                // index 3 + 1 = 4.
                if (selectionManager.isItemChecked(groupStart + i)) {
                    selectedItems.add(group_files.get(i));
                }
            }
            groupStart += group_files.size();
        }
        return selectedItems;
    }
    /**
     * Registers each date as a group whose id and start are its first global index and whose end
     * is its last, e.g. sizes 3 and 5 give addGroup(0, 0, 2) and addGroup(3, 3, 7); an empty group
     * gets end = start - 1, and a null dateGroups adds nothing.
     */
    private void updateSelectionRanges() {
        if (dateGroups != null) {
            int count = 0;
            for (Map.Entry<String, List<LocalFileItem>> e : dateGroups.entrySet()) {
                List<LocalFileItem> group_files = e.getValue();
                selectionManager.addGroup(count, count, count + group_files.size() - 1);
                count += group_files.size();
            }
        }
    }

    /**
     * Renders date header rows from DateItem objects.
     */
    class DateViewDelegate implements ItemRenderer {

        @Override
        public View createView(int viewType, ViewGroup parent) {
            // The holder is stored as the view's tag, and handleClick reads it back from there.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.loc_date_show, null, false);
            convertView.setTag(new DateViewHolder(convertView));
            return convertView;
        }

        @Override
        public void bindView(int listType, View view, ViewGroup parent, Object obj) {
            // Every call hands this row's DateItem to the listener's onDateClick.
            DateItem dateItem = (DateItem) obj;
            if (listener != null) {
                listener.onDateClick(dateItem);
            }
        }

        @Override
        public void handleClick(View view, Object obj, ViewGroup parent, int listType) {
            // Fills the header: the select-all icon shows only in select mode and is marked
            // selected when the group, looked up by its first global index, is fully checked; the
            // text comes from DateUtils.formatRelativeDay.
            DateItem dateItem = (DateItem)obj;

            String date = dateItem.lastOpTime;
            DateViewHolder holder = (DateViewHolder) view.getTag();
            if (selectionManager.isSelectMode()) {
                holder.selAllIv.setVisibility(View.VISIBLE);
                if (selectionManager.isGroupFullySelected(dateItem.groupId)) {
                    holder.selAllIv.setSelected(true);
                } else {
                    holder.selAllIv.setSelected(false);
                }
            } else {
                holder.selAllIv.setVisibility(View.GONE);
            }
            holder.dateShowTxt.setText(DateUtils.formatRelativeDay(date));
        }
    }

    public class DateViewHolder {
        @InjectView(R.id.loc_date_show_txt)  TextView dateShowTxt;
        @InjectView(R.id.loc_date_selall_iv) ImageView selAllIv;
        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Views of one thumbnail row, reached by index 0 to 3 through the getters below.
     */
    public class ImgsViewHolder {
        @InjectView(R.id.rl_loc_imgs1) RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2) RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3) RelativeLayout rlLocImgs3;
        @InjectView(R.id.rl_loc_imgs4) RelativeLayout rlLocImgs4;

        @InjectView(R.id.loc_show_img1) ImageView showImg1;
        @InjectView(R.id.loc_show_img2) ImageView showImg2;
        @InjectView(R.id.loc_show_img3) ImageView showImg3;
        @InjectView(R.id.loc_show_img4) ImageView showImg4;

        @InjectView(R.id.backupedImageView1) ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2) ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3) ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4) ImageView backUpImg4;

        /**
         * Indices outside 0 to 3 return null.
         */
        ImageView getShowImage(int idx) {
            ImageView img = null;
            switch (idx) {
                case 0:
                    img = showImg1;
                    break;
                case 1:
                    img = showImg2;
                    break;
                case 2:
                    img = showImg3;
                    break;
                case 3:
                    img = showImg4;
                    break;
            }
            return img;
        }

        RelativeLayout getLocImgsLayout(int idx) {
            RelativeLayout img = null;
            switch (idx) {
                case 0:
                    img = rlLocImgs1;
                    break;
                case 1:
                    img = rlLocImgs2;
                    break;
                case 2:
                    img = rlLocImgs3;
                    break;
                case 3:
                    img = rlLocImgs4;
                    break;
            }
            return img;
        }

        ImageView getBackupImage(int idx) {
            ImageView img = null;
            switch (idx) {
                case 0:
                    img = backUpImg1;
                    break;
                case 1:
                    img = backUpImg2;
                    break;
                case 2:
                    img = backUpImg3;
                    break;
                case 3:
                    img = backUpImg4;
                    break;
            }
            return img;
        }

        /**
         * Weak, so the holder does not keep the task alive.
         */
        WeakReference<RequestCallback> loadTask;
        /**
         * The row last bound to this holder; hitTestImage reads it.
         */
        public ImagesItem item;
        public ImgsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class ImagesViewDelegate implements ItemRenderer {
        /**
         * The listener handed in by createRenderers.
         */
        OnItemActionListener listener;

        public ImagesViewDelegate(OnItemActionListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int viewType, ViewGroup parent) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.loc_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(convertView);
            // Sizes each of the four cells to IMAGE_WIDTH by IMAGE_HEIGHT by changing its layout
            // params in place.
            for (int i = 0; i < 4; ++i) {
                ViewGroup.LayoutParams params = holder.getLocImgsLayout(i).getLayoutParams();
                params.width = IMAGE_WIDTH;
                params.height = IMAGE_HEIGHT;
            }
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(int listType, View view, ViewGroup parent, Object obj) {
        }

        @Override
        public void handleClick(View convertView, Object obj, ViewGroup parent, int listType) {
            ImagesItem imgsItem = (ImagesItem)obj;
            final List<LocalFileItem> files = imgsItem.files;
            ImgsViewHolder holder = (ImgsViewHolder) convertView.getTag();
            holder.item = imgsItem;

            // All four cells are reset first, so in a short last row of, say, 2 files, cells 3 and
            // 4 stay hidden and a recycled view shows no old image.
            for (int i = 0; i < 4; ++i) {
                holder.getShowImage(i).setVisibility(View.INVISIBLE);
                holder.getShowImage(i).setImageResource(R.drawable.album_bg);
                holder.getBackupImage(i).setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < files.size(); ++i) {
                int position = imgsItem.startIndex + i;
                ImageView showImg = holder.getShowImage(i);
                holder.getShowImage(i).setVisibility(View.VISIBLE);
                final LocalFileItem localFile = files.get(i);
                final long mediaId = localFile.mediaId;
                // The tag and the position given to loadThumbnail are both listType, and the task
                // sets its bitmap only while the two still match.
                holder.getShowImage(i).setTag(Integer.valueOf(listType));
                loadThumbnail(holder, holder.getShowImage(i), listType, mediaId, localFile.filePath, localFile.fileType);

                // In select mode the marker shows the checked state, and a checked thumbnail is
                // dimmed to AppConfig2.selectedAlpha.
                if (selectionManager.isSelectMode()) {
                    boolean checked = selectionManager.isItemChecked(position);
                    holder.getBackupImage(i).setVisibility(View.VISIBLE);
                    holder.getBackupImage(i).setSelected(checked);
                    showImg.setAlpha(selectionManager.isItemChecked(position) ? AppConfig2.selectedAlpha : 1.0f);
                } else {
                    holder.getBackupImage(i).setVisibility(View.GONE);
                    showImg.setAlpha(1.0f);
                }
                // The marker listener is set in both modes and carries the file's global index.
                holder.getBackupImage(i).setOnClickListener(new PictureDateItemAltClickListener(this, localFile, position));

                // Setting a click listener makes the view clickable again after select mode turned
                // that off.
                if (!selectionManager.isSelectMode()) {
                    showImg.setOnClickListener(new PictureDateItemClickListener(this,localFile, position));
                } else {
                    showImg.setClickable(false);
                }
            }
        }
    }

    @Override
    public List<Item> createItems() {
        List<Item> itemList = new ArrayList<Item>();

        if (dateGroups != null) {
            int count = 0;
            for (Map.Entry<String, List<LocalFileItem>> e : dateGroups.entrySet()) {
                Item item = new Item();
                item.type = ItemType.DATE.ordinal();
                item.obj = new DateItem(e.getKey(), count);
                itemList.add(item);

                // Images of a date are shown four per row.
                List<LocalFileItem> group = e.getValue();
                // A date with 10 files after 3 earlier files gives a DATE item with groupId 3,
                // then rows subList(0,4), (4,8) and (8,10) with startIndex 3, 7 and 11.
                for (int pos = 0; pos < group.size(); pos += 4) {
                    int end_pos = (pos + 4 <= group.size() ? pos + 4 : group.size());

                    item = new Item();
                    item.type = ItemType.IMAGES.ordinal();
                    item.obj = new ImagesItem(group.subList(pos, end_pos), count + pos);
                    itemList.add(item);
                }

                count += group.size();
            }

            // The selection range is reset to all global indices, e.g. 13 files give 0 to 12; with
            // no rows it becomes -1 to -1, and if every group is empty it becomes 0 to 0, while a
            // null dateGroups leaves it untouched and yields no rows.
            if (itemList.isEmpty()) {
                selectionManager.resetSelection(-1, -1, null);
            } else {
                selectionManager.resetSelection(0, count > 0 ? count - 1 : count, null);
            }
        }
        return itemList;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        // Keys are the ItemType ordinals that createItems stores in Item.type.
        Map<Integer, ItemRenderer> renders = new HashMap<Integer, ItemRenderer>();
        renders.put(ItemType.DATE.ordinal(), new DateViewDelegate());
        renders.put(ItemType.IMAGES.ordinal(), new ImagesViewDelegate(listener));
        return renders;
    }

    /**
     * Returns the live selection state itself, not a copy.
     */
    public GroupSelectable getSelectionManager() {
        return selectionManager;
    }
}
