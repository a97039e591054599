/*
 * Turns a flat photo list into list rows for a date-grouped grid, where each day has a header row
 * followed by rows of up to four thumbnails. buildItems walks the files once, emitting rows,
 * recording in dateToIndex the row count reached when each day ends, and resetting the selection
 * range. computeGroupRanges then rereads the built rows and registers each day's file-index range
 * with the shared GroupSelectionState. Both renderers read that same state to draw check marks and
 * the select-all icon. The position helpers scale row positions onto the height given by
 * setViewHeight and need refreshPositions to have run first.
 */
package com.cn21.ecloud.smartalbum.listworker;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.common.log.LogUtil;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ScreenInfo;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.image.ThumbnailUrlHelper;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.smartphotosdk.bean.PicFile;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.ListViewUtils;
import com.cn21.ecloud.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YtPhotoFileListWorker extends BaseListWorker {
    /**
     * Photos in display order; an image row's startIndex, the selector's checked positions and the
     * listener's index all index into this list.
     */
    private List<PicFile> files;
    private Context mContext;
    private SpaceToken cloudSpace;
    /**
     * ScreenInfo.screenW less 48, split four ways and computed once when the class loads, so four
     * square slots fit a row; e.g. 1080 gives (1080 - 48) / 4 = 258.
     */
    private static final int thumbWidth = (ScreenInfo.screenW - 48) / 4;
    private static final int thumbHeight = (ScreenInfo.screenW - 48) / 4;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day keys of the file being placed and of the one before it during buildItems; preDate keeps
     * the last file's key afterwards.
     */
    private String curDate;
    private String preDate;
    private ItemSelectListener listener;
    private GroupSelectionState selector;
    private XListView mListView;
    private List<DataObserver> mObservers = new ArrayList<DataObserver>();

    /**
     * Maps a yyyy-MM-dd day label to the number of rows emitted when that day's rows end, kept in
     * insertion order so days come out in list order.
     */
    private Map<String, Integer> dateToIndex = new LinkedHashMap<String, Integer>();
    /**
     * Rebuilt and returned by getDateOffsets on each call.
     */
    private Map<String, Float> dateToOffset = new LinkedHashMap<String, Float>();

    /**
     * The rows must be rebuilt before group ranges are computed, because computeGroupRanges reads
     * items.
     */
    public void setData(List<PicFile> files) {
        this.files = files;
        refreshItems();
        computeGroupRanges();
    }

    /**
     * Thumbnail taps report the file and its absolute index; header taps in select mode report the
     * day's groupId.
     */
    public interface ItemSelectListener {
        void onImageClick(PicFile file, int position);

        void onGroupSelected(int groupIndex);
    }

    /** The selection of the photos, grouped by date. */
    public GroupSelectionState getSelectionManager() {
        return selector;
    }

    /**
     * Hands out the same object as getSelectionManager, typed as GroupSelectable.
     */
    public GroupSelectable getSelector() {
        return selector;
    }

    /**
     * Each checked position is mapped to a file by its absolute index; a position outside the file
     * list is dropped rather than added as null.
     */
    public List<PicFile> getSelectedFiles() {
        List<PicFile> retFiles = new ArrayList<PicFile>();
        for (int index : selector.getCheckedPositions()) {
            LogUtil.i("YtPhotoFileListWorker", "被selector选中的：" + index);
            PicFile item = getFileByIndex(index);
            if (item != null) {
                retFiles.add(item);
            }
        }
        return retFiles;
    }

    /**
     * Returns files.get(index) when index lies within the list and null otherwise; an empty list
     * also gives null.
     */
    private PicFile getFileByIndex(int index) {

        for (PicFile file : files) {
            if (index >= 0 && index < 0 + files.size()) {
                LogUtil.i("YtPhotoFileListWorker", "getFileByIndex 选中：" + index + " 对象");
                return files.get(index - 0);
            }
        }
        return null;
    }

    public enum ItemType {
        DATE_ITEM, IMAGES_LINE;
    }

    /**
     * One grid row: a copy of up to four files, the absolute index of its first file, and its
     * number among all image rows, which picks the placeholder pattern.
     */
    public static class ImagesLine {
        public List<PicFile> files = new ArrayList<PicFile>();
        public int startIndex;
        public int lineIndex;

        public ImagesLine(List<PicFile> files, int startIndex, int lineIndex) {
            this.files.addAll(files);
            this.startIndex = startIndex;
            this.lineIndex = lineIndex;
        }
    }

    /**
     * Header row payload: the raw date string of the day's first file, and groupId, the absolute
     * index of that first file, which is also the group's id in the selector.
     */
    private class DateItem {
        public String lastOpTime;
        public int groupId;

        public DateItem(String lastOpTime, int groupId) {
            this.lastOpTime = lastOpTime;
            this.groupId = groupId;
        }
    }

    /**
     * Emits a header at the first file and at every change of day key, and an image row when four
     * files gather, the day changes or the list ends. E.g. A, B, C on one day and D on the next
     * give header(0), row [A, B, C] starting at 0, header(3), row [D] starting at 3; dateToIndex
     * gets day one to 2 and day two to 4, and the selection range becomes 0..3. Equal days
     * separated by another day get two headers.
     */
    @Override
    public List<ListItem> buildItems() {
        List<ListItem> dataList = new ArrayList<ListItem>();
        if (files == null) {
            return dataList;
        }
        dateToIndex.clear();
        dateToOffset.clear();

        // Files waiting for the current row; the flush below keeps it at four or fewer.
        List<PicFile> lineFiles = new ArrayList<PicFile>(4);

        // index counts files seen, fileIndex is the absolute index of the first file not yet in a
        // row, countIndex counts image rows, and dateItemIndex counts rows of both kinds.
        int index = 0;
        int fileIndex = 0;
        int countIndex = 0;
        int dateItemIndex = 0;
        for (PicFile file : files) {
            // An unparsable date gives the empty key, so such files compare equal to each other.
            curDate = formatDateKey(file.getDate());
            //第一行
            if (index == 0) {
                // Seeds preDate so the first file is treated as belonging to the header just
                // added.
                preDate = curDate;
                ListItem listItem = new ListItem();
                listItem.type = ItemType.DATE_ITEM.ordinal();
                listItem.data = new DateItem(file.getDate(), fileIndex);
                dataList.add(listItem);
                dateItemIndex++;
            }

            if (preDate.equals(curDate)) {
                lineFiles.add(file);
                // A full row is flushed right away, and fileIndex moves past its four files so the
                // next row starts after them.
                if (lineFiles.size() == 4) {
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.IMAGES_LINE.ordinal();
                    listItem.data = new ImagesLine(lineFiles, fileIndex, countIndex);
                    dataList.add(listItem);
                    fileIndex += lineFiles.size();
                    lineFiles.clear();
                    dateItemIndex++;
                    countIndex++;
                }
            } else {
                // On a change of day the previous day's partial row is closed first, so a row
                // never mixes days.
                if (!lineFiles.isEmpty()) {
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.IMAGES_LINE.ordinal();
                    listItem.data = new ImagesLine(lineFiles, fileIndex, countIndex);
                    dataList.add(listItem);
                    fileIndex += lineFiles.size();
                    lineFiles.clear();
                    dateItemIndex++;
                    countIndex++;
                }

                // Records the previous day's end as the row count so far, before the new header
                // adds to it.
                dateToIndex.put(formatDateLabel(preDate), dateItemIndex);
                // The new day's first file opens the next row, and the header takes fileIndex,
                // which already points at this file.
                lineFiles.add(file);
                ListItem listItem = new ListItem();
                listItem.type = ItemType.DATE_ITEM.ordinal();
                listItem.data = new DateItem(file.getDate(), fileIndex);
                dataList.add(listItem);
                dateItemIndex++;
            }
            preDate = curDate;
            // Last file: flush the remaining partial line and record the final day's end position.
            // A full line at the end was already flushed above, and its end is recorded just below.
            if (index == files.size() - 1 && !lineFiles.isEmpty() && lineFiles.size() < 4) {
                ListItem listItem = new ListItem();
                listItem.type = ItemType.IMAGES_LINE.ordinal();
                listItem.data = new ImagesLine(lineFiles, fileIndex, countIndex);
                dataList.add(listItem);
                fileIndex += lineFiles.size();
                lineFiles.clear();
                dateItemIndex++;
                LogUtil.e("YtPhotoFileListWorker", "preDate=" +preDate);
                dateToIndex.put(formatDateLabel(preDate), dateItemIndex);
                countIndex++;
            }
            if (index == files.size() - 1) {
                dateToIndex.put(formatDateLabel(preDate), dateItemIndex);
            }
            index++;
        }

        // Covers any input that recorded no label, so at least one label exists.
        // With an empty file list, preDate is null here and formatDateLabel fails into "".
        if (dateToIndex.isEmpty()) {
            dateToIndex.put(formatDateLabel(preDate), dateItemIndex);
        }
        //设置选择区间
        if (dataList.isEmpty()) {
            selector.resetSelection(-1, -1, null);
        } else {
            // The range spans every placed file, 0..fileIndex - 1; e.g. four files give 0..3.
            selector.resetSelection(0, fileIndex > 0 ? fileIndex - 1 : fileIndex, null);
        }

        // Observers receive the new rows before they are returned.
        notifyObservers(dataList);

        return dataList;
    }

    // 根据数据列表为选择器登记各日期分组的文件下标区间
    private void computeGroupRanges() {
        if (items == null) {
            return;
        }
        int groupIndex = 0;
        int startIndex = 0;

        int cur_groupId = 0;
        int firstGroupId = 0;
        boolean isLast = false;

        for (ListItem itemData : items) {
            //1、分组头item坐上某个icon的处理
            if (itemData.type == ItemType.DATE_ITEM.ordinal()) {
                DateItem dateItem = (DateItem) itemData.data;
                // The first header seeds both ids with its own groupId.
                if (groupIndex == 0) {
                    firstGroupId = dateItem.groupId;
                    cur_groupId = firstGroupId;
                }
                // At a later header the current day becomes the one to close, and this header's id
                // becomes current.
                if (groupIndex != 0 && !isLast) {
                    isLast = true;
                    firstGroupId = cur_groupId;
                    cur_groupId = dateItem.groupId;
                }
            }
            //2、多张icon构成的一行的处理
            else if (itemData.type == ItemType.IMAGES_LINE.ordinal()) {
                ImagesLine group = (ImagesLine) itemData.data;
                if (isLast) {
                    selector.addGroup(firstGroupId, startIndex, groupIndex - 1);
                    isLast = false;
                    startIndex = groupIndex;
                }
                groupIndex += group.files.size();
                // Reached only after every file is counted, so the last day, which has no
                // following header, is added here.
                if (groupIndex == files.size()) {
                    selector.addGroup(cur_groupId, startIndex, groupIndex - 1);
                    LogUtil.i("YtPhotoFileListWorker", "最后一组：" + "groupId：" + cur_groupId + "。startIndex：" + startIndex + "，endIndex：" + (groupIndex - 1));
                }
            }
        }

    }

    /**
     * Holds a row's four slots, each an image, a check overlay and a sized frame, plus the row it
     * was last bound to, which findImageAt reads.
     */
    public class ImgsViewHolder {
        @InjectView(R.id.loc_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.loc_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.loc_show_img3)
        public ImageView showImg3;
        @InjectView(R.id.loc_show_img4)
        public ImageView showImg4;
        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4)
        ImageView backUpImg4;
        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;
        @InjectView(R.id.rl_loc_imgs4)
        RelativeLayout rlLocImgs4;

        public ImagesLine group;
        List<WeakReference<RequestCallback>> pendingRefs = new ArrayList<WeakReference<RequestCallback>>();

        public ImgsViewHolder(View rootView) {
            ButterKnife.inject(this, rootView);
        }

        /**
         * Slots 0 to 3 map to their views, and any other index gives null; getBackupImage and
         * getLocLayout below follow the same mapping.
         */
        ImageView getShowImage(int index) {
            switch (index) {
                case 0:
                    return showImg1;
                case 1:
                    return showImg2;
                case 2:
                    return showImg3;
                case 3:
                    return showImg4;
            }

            return null;
        }

        ImageView getBackupImage(int index) {
            switch (index) {
                case 0:
                    return backUpImg1;
                case 1:
                    return backUpImg2;
                case 2:
                    return backUpImg3;
                case 3:
                    return backUpImg4;
            }

            return null;
        }

        RelativeLayout getLocLayout(int index) {
            switch (index) {
                case 0:
                    return rlLocImgs1;
                case 1:
                    return rlLocImgs2;
                case 2:
                    return rlLocImgs3;
                case 3:
                    return rlLocImgs4;
            }

            return null;
        }
    }

    public class DateViewHolder {
        @InjectView(R.id.pic_frag_date_show_txt)
        TextView dateShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        ImageView selAllIv;

        public DateViewHolder(View rootView) {
            ButterKnife.inject(this, rootView);
            // Header text is drawn with synthetic bold.
            dateShowTxt.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Hit tester for touch selection over listView, built with this worker so it can map touches
     * to file indices.
     */
    public TouchHitTester createScrollListener(ListView listView) {
        return new PhotoWindowSelectListener(this, listView);
    }

    /**
     * Renders day headers. The select-all icon appears only in select mode and shows as pressed
     * when the selector reports this groupId's group fully selected.
     */
    class DateItemProvider implements ItemRenderer {

        @Override
        public View createView(int viewtype, ViewGroup parent) {
            View retView = LayoutInflater.from(mContext).inflate(R.layout.pic_album_date_show, null, false);
            retView.setTag(new DateViewHolder(retView));
            return retView;
        }

        @Override
        public void bindView(View view, Object vo, ViewGroup parent, int position) {
            DateItem item = (DateItem) vo;
            DateViewHolder vh = (DateViewHolder) view.getTag();
            vh.dateShowTxt.setText(TimeUtils.formatDate(item.lastOpTime));
            // Hidden first so a view recycled from select mode does not keep a stale icon.
            vh.selAllIv.setVisibility(View.GONE);
            //全选模式
            if (selector.isSelectMode()) {
                vh.selAllIv.setVisibility(View.VISIBLE);
                if (selector.isGroupFullySelected(item.groupId)) {
                    vh.selAllIv.setImageResource(R.drawable.transfer_select_press);
                    LogUtil.i("YtPhotoFileListWorker", "有设置选中。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
                } else {
                    vh.selAllIv.setImageResource(R.drawable.transfer_select_normal);
                }
            }
        }

        @Override
        public void onItemClick(int viewType, View view, ViewGroup parent, Object vo) {
            DateItem item = (DateItem) vo;
            // Outside select mode a header tap does nothing.
            if(selector.isSelectMode()) {
                if(listener != null) {
                    listener.onGroupSelected(item.groupId);
                }
            }
        }
    }

    /**
     * Renders image rows. Its own listener, given at construction, shadows the worker's field of
     * the same name.
     */
    class ImagesLineProvider implements ItemRenderer {
        ImageLoader imageLoader;//图片加载器
        ItemSelectListener listener;

        public ImagesLineProvider(ItemSelectListener listener) {
            this.listener = listener;
            // mContext must be a BaseActivity; the picture executor and auto-cancel controller
            // come from it.
            imageLoader = new CancelManager(
                    ((BaseActivity)mContext).getPicExcutor(),
                    ((BaseActivity)mContext).getAutoCancelController());
        }

        @Override
        public View createView(int vieType, ViewGroup parent) {
            View retView = LayoutInflater.from(mContext).inflate(R.layout.loc_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(retView);
            // Every slot frame is set to thumbWidth by thumbHeight so four fit across the row.
            for (int i = 0; i < 4; i++) {
                ViewGroup.LayoutParams params = holder.getLocLayout(i).getLayoutParams();
                params.width = thumbWidth;
                params.height = thumbHeight;
                holder.getLocLayout(i).setLayoutParams(params);
            }
            retView.setTag(holder);
            return retView;
        }

        @Override
        public void bindView(View view, Object vo, ViewGroup viewGroup, int position) {
            ImagesLine group = (ImagesLine) vo;
            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
            holder.group = group;

            // All slots are hidden first, so a recycled view that showed a longer row displays
            // only this row's files.
            for (int i = 0; i < 4; i++) {
                holder.getShowImage(i).setVisibility(View.GONE);
                holder.getBackupImage(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < group.files.size(); i++) {
                final PicFile file = group.files.get(i);
                final int localIndex = i;
                // The absolute file index is what the selector and the listener use.
                final int index = group.startIndex + i;//获得绝对索引下标
                final ImageView showImage = holder.getShowImage(i);
                showImage.setVisibility(View.VISIBLE);

                // Space type 0 is used when no cloud space was given.
                int spaceType = (cloudSpace == null) ? 0 : cloudSpace.getSpaceType();
                String url = ThumbnailUrlHelper.getThumbnailUrl(file.getFileId(), spaceType);
                loadImage(showImage, url, file.getFileId(), group.lineIndex, localIndex);

                // In select mode each slot shows its overlay, selected when its absolute index is
                // checked, and a checked thumbnail is drawn at AppConfig2.checkedAlpha.
                if (selector.isSelectMode()) {
                    holder.getBackupImage(localIndex).setVisibility(View.VISIBLE);
                    holder.getBackupImage(localIndex).setSelected(selector.isItemChecked(index));
                    showImage.setAlpha(selector.isItemChecked(index) ? AppConfig2.checkedAlpha : 1.0f);
                } else {
                    showImage.setAlpha(1.0f);
                }
                // Click handlers are attached only outside select mode; in select mode the image
                // is made unclickable instead.
                if(!selector.isSelectMode()) {
                    showImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onImageClick(file,index);
                            }
                        }
                    });
                }else {
                    showImage.setClickable(false);
                }
            }
        }

        @Override
        public void onItemClick(int viewType, View view, ViewGroup parent, Object vo) {
        }

        /**
         * Loads the thumbnail with Glide with no fade-in, showing a colored placeholder meanwhile
         * and album_error_photo on failure; DiskCacheStrategy.SOURCE keeps the downloaded original
         * on disk.
         */
        private void loadImage(ImageView imageView, String url, long fileId, final int lineIndex, final int indexInline) {
            Drawable placeHolder = pickPlaceholder(lineIndex, indexInline);
            Glide.with(mContext)
                    .load(url)
                    .dontAnimate()
                    .error(R.drawable.album_error_photo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(placeHolder)
                    .listener(new ThumbnailLoadListener(this))
                    .into(imageView);
        }

        /**
         * Alternates two patterns of the four day_view_bg colors, 3,2,1,4 on even rows and 2,3,4,1
         * on odd rows, shifted to 0-based, so adjacent placeholders differ. E.g. row 1, slot 2
         * gives colorId 4 and day_view_bg_4. indexInline must be 0 to 3.
         */
        private Drawable pickPlaceholder(int lineIndex, int indexInline) {
            int[][] colorIds = new int[][]{{3, 2, 1, 4},
                    {2, 3, 4, 1}};
            int colorId = colorIds[lineIndex % 2][indexInline];
            int[] selectColorIds = new int[]{R.color.day_view_bg_1,
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4};
            return mContext.getResources().getDrawable(selectColorIds[colorId - 1]);
        }
    }

    /**
     * The selector is created before the rows are built, because buildItems and computeGroupRanges
     * both write ranges into it.
     */
    public YtPhotoFileListWorker(Context context, XListView listView, SpaceToken cloudSpace,
                                 List<PicFile> files, ItemSelectListener listener) {
        this.mContext = context;
        this.mListView = listView;
        this.cloudSpace = cloudSpace;
        this.files = files;
        this.listener = listener;
        this.selector = new GroupSelectionState(-1, -1, null);
        refreshItems();
        initRenderers();
        computeGroupRanges();
    }


    /**
     * Keys renderers by ItemType ordinal, the same value buildItems stores in each row's type.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> providerMap = new HashMap<Integer, ItemRenderer>();
        providerMap.put(ItemType.DATE_ITEM.ordinal(), new DateItemProvider());
        providerMap.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineProvider(listener));
        return providerMap;
    }

    /**
     * Compares screen coordinates with each filled slot's on-screen bounds and returns the
     * absolute index of the file hit, or -1 when no slot contains the point or the holder is not
     * yet bound. x and y must be in screen coordinates, like getLocationOnScreen.
     */
    int findImageAt(ImgsViewHolder holder, float x, float y) {
        ImagesLine item = holder.group;
        for (int i = 0; item != null && i < item.files.size(); i++) {
            ImageView[] imageViews = new ImageView[]{
                    holder.showImg1,
                    holder.showImg2,
                    holder.showImg3,
                    holder.showImg4
            };
            if (i >= imageViews.length) {
                continue;
            }
            ImageView target = imageViews[i];

            int[] location = new int[2];
            target.getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];
            int width = target.getWidth();
            int height = target.getHeight();

            RectF rect = new RectF(left, top, left + width, top + height);
            if (rect.contains(x, y)) {
                return item.startIndex + i;
            }
        }

        return -1;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss strictly and rewrites it as yyyyMMdd, so 2020-03-05 10:00:00
     * gives 20200305; null or malformed input gives the empty key.
     */
    private String formatDateKey(String date) {
        String key = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputFormat.setLenient(false);
            Date parsedDate = inputFormat.parse(date);
            key = new SimpleDateFormat("yyyyMMdd").format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("YtPhotoFileListWorker", "时间转换出错: " + e.getMessage());
        }

        return key;
    }

    /**
     * Puts dashes into an eight-character key, so 20200305 becomes 2020-03-05; a null or shorter
     * key throws inside and yields the empty label.
     */
    private String formatDateLabel(String date) {
        String label = "";
        try {
            label = date.substring(0, 4) + '-' + date.substring(4, 6) + '-' + date.substring(6, 8);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("YtPhotoFileListWorker", "时间转换出错: " + e.getMessage());
        }

        return label;
    }

    private void notifyObservers(List<ListItem> list) {
        if (mObservers == null) {
            return;
        }
        for (DataObserver observer : mObservers) {
            observer.onDataChanged(list);
        }
    }

    public interface DataObserver {
        void onDataChanged(List<ListItem> list);
    }

    /**
     * Converts each day's end row into a scaled offset through positionToOffset, so
     * refreshPositions and setViewHeight must come first; the same map is cleared and returned on
     * every call.
     */
    public Map<String, Float> getDateOffsets() {
        dateToOffset.clear();
        for (Map.Entry<String, Integer> entry : dateToIndex.entrySet()) {
            dateToOffset.put(entry.getKey(), positionToOffset(entry.getValue()));
        }
        return dateToOffset;
    }

    /**
     * totalHeight is read from the last entry of positions, and viewHeight is the height that
     * offsets are scaled onto.
     */
    private int totalHeight;
    private int viewHeight;

    /**
     * Start heights of the list entries from ListViewUtils.getItemOffsets; the last entry is taken
     * as the full height.
     */
    private List<Integer> positions;

    // 计算列表各项的起始高度，返回整个列表的高度
    public int refreshPositions() {
        // Needs at least one entry, since the last one is read as the total.
        positions = ListViewUtils.getItemOffsets(mListView, false);
        totalHeight = positions.get(positions.size() - 1);
        return totalHeight;
    }

    /**
     * Returns positions[position] / totalHeight * viewHeight; a position equal to the size uses
     * the entry before it, and a larger one gives 0. E.g. entries 0, 100, 300, 400 with viewHeight
     * 200: position 2 gives 300 / 400 * 200 = 150.
     */
    public float positionToOffset(int position) {
        if (position > positions.size()) return 0;
        if (positions == null || positions.isEmpty()) {
        } else {
            totalHeight = positions.get(positions.size() - 1);
        }

        if (totalHeight != 0) {
            if (position < positions.size()) {
                return (Float.valueOf(positions.get(position)) / totalHeight) * viewHeight;
            } else {
                return (Float.valueOf(positions.get(position - 1)) / totalHeight) * viewHeight;
            }

        } else {
            LogUtil.e("YtPhotoFileListWorker", "get total height of listview failed");
            return 0;
        }
    }

    /**
     * Inverse of the scaling in positionToOffset, so offset 150 with totalHeight 400 and
     * viewHeight 200 gives 300; a viewHeight of 0 gives infinity or NaN.
     */
    public float toListHeight(float offset) {
        return (totalHeight * offset) / viewHeight;
    }

    /**
     * Counts the entries lying strictly above the mapped height. Past the end, it returns the last
     * entry's position.
     */
    public int findPositionByOffset(float offset) {
        float realPosition = toListHeight(offset);
        int getPosition = 0;
        // E.g. entries 0, 100, 300, 400 and a mapped height of 150 return 2, since only 0 and 100
        // lie below it.
        for (int i = 0; i < positions.size(); i++) {
            if (realPosition > positions.get(i)) {
                getPosition++;
            } else {
                LogUtil.d("YtPhotoFileListWorker", "getPosition=" + getPosition);
                return getPosition;
            }
        }
        LogUtil.d("YtPhotoFileListWorker", "return last Position=" + (positions.size() - 1));
        return positions.size() - 1;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public Map<String, Integer> getDateToIndex() {
        return dateToIndex;
    }

    /**
     * Returns the start height of the entry before position: 0 at or below zero and the last entry
     * at or past the size. E.g. entries 0, 100, 300, 400: position 2 gives 100, position 9 gives
     * 400.
     */
    public int getPositionValue(int position) {
        if(position <= 0) {
            return 0;
        }else if (position >= positions.size()) {
            return positions.get(positions.size() - 1);
        }
        return positions.get(position - 1);
    }
}
