/*
 * Turns a flat list of video files into a date-grouped list for a ListView. buildItems walks the
 * files, opens a date header whenever the formatted creation day changes, and packs that day's
 * files into rows of at most four, each row remembering the global index of its first file.
 * updateGroupIndexes then walks the built items and registers each day's index range with the
 * shared EmptyLayoutState, which also holds select mode and the selected positions. Two renderers,
 * looked up by item type ordinal, draw the headers and rows. The row renderer loads thumbnails
 * through Glide and reports load timings, and the hit tester maps screen touches back to global
 * file indexes.
 */
package com.cn21.ecloud.domain.search.listworker;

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

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.cloudphoto.PhotoStatLogger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.base.util.common.Logger2;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListVideoListWorker extends com.cn21.ecloud.common.list.BaseListWorker {

    private static final String TAG =  ListVideoListWorker.class.getSimpleName();

    /** 每个缩略图格子的宽度 **/
    private static final int cellWidth = (AppConstants.SCREEN_WIDTH - 48) / 4;
    /** 每个缩略图格子的高度 **/
    private static final int cellHeight = (AppConstants.SCREEN_WIDTH - 48) / 4;

    /**
     * 数据及空间
     */
    private List<File> files;
    /**
     * Used to build thumbnail URLs, and its isFamilySpace flag is passed to the URL builder and to
     * the load statistics.
     */
    private SpaceToken spaceToken;

    /**
     * Scratch state of buildItems: currentDate is the formatted day of the file being placed, and
     * lastGroupDate is the day of the previous file, compared against it to detect a new group.
     */
    private String currentDate;
    private String lastGroupDate;

    /**
     * Rebuilt on every buildItems call: each key from formatDate(lastGroupDate) maps to the
     * running lineCount (headers plus rows) at the point that group ended.
     */
    private Map<String, Integer> groupIndexByDate;
    private Map<String, Float> dateWeights;
    /**
     * One object serves as index range, group registry, select-mode flag and selection store, and
     * getItemSelector hands this same instance out.
     */
    private EmptyLayoutState emptyLayoutState;
    private VideoItemListener listener;

    private List<ListChangeListener> listChangeListeners;
    private Context context;

    /**
     * The ordinal is used both as ListItem.type and as the renderer map key, so reordering the
     * constants changes the type ids.
     */
    public static enum ItemType{
        DATE_ITEM, IMAGES_LINE
    }

    /**
     * One rendered row: up to four files, the global index of the first one, and the row number
     * used to pick placeholder colours.
     */
    public static class ImageGroup {
        public List<File> files;
        public int startIndex;
        public int rowIndex;
        /**
         * The list is copied because buildItems keeps reusing and clearing the same buffer after
         * each row is created.
         */
        public ImageGroup(List<File> files, int startIndex, int rowIndex) {
            this.files = new ArrayList<>();
            this.files.addAll(files);
            this.startIndex = startIndex;
            this.rowIndex = rowIndex;
        }
    }

    /**
     * Header payload: date keeps the raw createDate string for display, and startIndex, the global
     * index of the group's first file, doubles as the group id in EmptyLayoutState.
     */
    private class DateItem {
        public String date;
        public DateItem(String date, int startIndex) {
            this.date = date;
            this.startIndex = startIndex;
        }
        public int startIndex;
    }

    public interface ListChangeListener {
        void onListChanged(List<ListItem> list);
    }

    public interface VideoItemListener {
        void onImageClick(File file, int index);
        void onImageLongClick(File file, int index);
        void onGroupSelected(int startIndex);
    }

    /**
     * Starts with an empty range (-1, -1), builds the items, sets up renderers, and only then
     * registers groups, because updateGroupIndexes reads the already built items.
     */
    public ListVideoListWorker(Context context, SpaceToken spaceToken, List<File> files, VideoItemListener listener) {
        new SimpleDateFormat("yyyy-MM-dd");
        this.listChangeListeners = new ArrayList<>();
        this.groupIndexByDate = new LinkedHashMap<>();
        this.dateWeights = new LinkedHashMap<>();
        this.context = context;
        this.spaceToken = spaceToken;
        this.files = files;
        this.listener = listener;
        this.emptyLayoutState = new EmptyLayoutState(-1, -1, null);
        refreshItems();
        initRenderers();

        updateGroupIndexes();
    }

    // 根据日期项与图片行，登记每个日期组的起止图片序号
    private void updateGroupIndexes(){
        List<ListItem> itemList = items;
        if (itemList == null) {
            return;
        }
        // Example: day A with 5 files and day B with 3 gives Date(0), Row(4), Row(1), Date(5),
        // Row(3). The first header sets both ids to 0, the second header moves 0 to lastGroupId
        // and 5 to currentGroupId, the next row flushes group 0 as 0..4, and once index reaches 8
        // it adds group 5 as 5..7.
        int index = 0;
        int lastGroupId = 0;
        int startIndex = 0;
        boolean isNewGroup = false;
        int currentGroupId = 0;
        for (ListItem item : itemList) {
            if (item.type == ItemType.DATE_ITEM.ordinal()) {
                DateItem dateItem = (DateItem) item.data;
                // A header met before any image is the first group, so its id becomes both the
                // previous and the current id.
                if (index == 0) {
                    lastGroupId = dateItem.startIndex;
                    currentGroupId = dateItem.startIndex;
                } else if (!isNewGroup) {
                    lastGroupId = currentGroupId;
                    currentGroupId = dateItem.startIndex;
                    isNewGroup = true;
                }
                continue;
            }
            if (item.type == ItemType.IMAGES_LINE.ordinal()) {
                ImageGroup ig = (ImageGroup) item.data;
                // The first row after a new header closes the previous group, which ends just
                // before this row's first index.
                if (isNewGroup) {
                    emptyLayoutState.addGroup(lastGroupId, startIndex, index - 1);
                    startIndex = index;
                    isNewGroup = false;
                }
                index += ig.files.size();
                // The last group has no following header to close it, so it is added once the
                // running count reaches the total number of files.
                if (index == files.size()) {
                    emptyLayoutState.addGroup(currentGroupId, startIndex, index - 1);
                    Logger2.e(TAG, "最后一组：groupId：" + currentGroupId + "。startIndex：" + startIndex + "，endIndex：" + (index - 1));
                }
            }
        }
    }

    /**
     * Maps every selected position back to its file and skips positions for which getFileByIndex
     * finds nothing.
     */
    public List<File> getSelectedFiles() {
        List<File> selectedFiles = new ArrayList<>();
        for (int selIndex : emptyLayoutState.getSelectedPositions()) {
            Logger2.e(TAG, selIndex + "");
            File file = getFileByIndex(selIndex);
            if (file != null) {
                selectedFiles.add(file);
            }
        }
        return selectedFiles;
    }

    /**
     * Unlike getSelectedFiles, this adds an entry for every selected position, including ones
     * where getFileByIndex returns null.
     */
    public List<FolderOrFile> getSelectedFolderOrFiles() {
        List<FolderOrFile> selectedFiles = new ArrayList<>();
        for (int selIndex : emptyLayoutState.getSelectedPositions()) {
            Logger2.e(TAG, selIndex + "");
            File file = getFileByIndex(selIndex);
            selectedFiles.add(new FolderOrFile(null, file, true));
        }
        return selectedFiles;
    }

    public ItemSelector getItemSelector() {
        return emptyLayoutState;
    }

    @Override
    public List<ListItem> buildItems() {
        // Called through the base list worker: returns an empty list for null files, otherwise a
        // header, its rows, the next header and so on, and also resets the selectable range to
        // cover all placed files.
        List<ListItem> list = new ArrayList<>();

        if (files == null) {
            return list;
        }

        groupIndexByDate.clear();
        dateWeights.clear();
        int columnCount = 4;
        // Example with days d1 ×5 then d2 ×3: Date(d1,0), Row(0..3, row 0), Row(4, row 1),
        // Date(d2,5), Row(5..7, row 2); lineCount ends at 5 and currentTotalImageCount at 8.
        List<File> imgsToBeShow = new ArrayList<>(columnCount);

        //相邻两天的相片截断成两部分显示；以下变量分别含义：
        int lineCount = 0; //当前已显示的行数
        int currentTotalImageCount = 0;//当前已显示的总图片数
        int currentThumbLineCount = 0;//当前处理已显示的横向缩略图行的计数

        // 按时间对数据进行分组
        for (int imgIndex = 0; imgIndex < files.size(); imgIndex++) {
            File file = files.get(imgIndex);
            currentDate = formatDate(file.createDate);
            //每一次都是先把当前需要显示的图片都先集合到list中，最后如果当前line内的数量不够4个的话
            //都会再加进去(参考最后的判断)，与下个时间段的list不会有冲突
            if (imgIndex == 0) {
                // The first file always opens the first header, with start index 0.
                lastGroupDate = currentDate;
                ListItem listItem = new ListItem();
                listItem.type = ItemType.DATE_ITEM.ordinal();
                DateItem di = new DateItem(file.createDate, currentTotalImageCount);
                listItem.data = di;
                list.add(listItem);
                lineCount++;
            }
            if (lastGroupDate.equals(currentDate)) {
                //在当前日期内
                imgsToBeShow.add(file);
                // A full row is emitted as soon as the fourth file of the same day arrives, so
                // rows never exceed four files.
                if (imgsToBeShow.size() == columnCount) {
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.IMAGES_LINE.ordinal();
                    listItem.data = new ImageGroup(imgsToBeShow, currentTotalImageCount, currentThumbLineCount);
                    list.add(listItem);
                    currentTotalImageCount += imgsToBeShow.size();
                    imgsToBeShow.clear();
                    lineCount++;
                    currentThumbLineCount++;
                }
            } else {
                //如果与上次保存的日期不一致了，证明需要跨天了。这里需要加载跨天的逻辑。因为跨天的时候2个日期组是不一样的，
                //但是如果需要显示到一行的话2组的图片放到一个list中显示未免不符合逻辑
                if (!imgsToBeShow.isEmpty()) {
                    // A partial row of the previous day is flushed first, so no row mixes two
                    // days.
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.IMAGES_LINE.ordinal();
                    listItem.data = new ImageGroup(imgsToBeShow, currentTotalImageCount, currentThumbLineCount);
                    list.add(listItem);
                    currentTotalImageCount += imgsToBeShow.size();
                    imgsToBeShow.clear();
                    lineCount++;
                    currentThumbLineCount++;
                }
                // Records how many list lines exist when the previous group ends.
                groupIndexByDate.put(formatDate(lastGroupDate), lineCount);
                // The file that started the new day goes into the now empty buffer and begins the
                // first row after the new header.
                imgsToBeShow.add(file);
                ListItem listItem = new ListItem();
                listItem.type = ItemType.DATE_ITEM.ordinal();
                // currentTotalImageCount already includes every flushed file, so it is exactly the
                // global index of this day's first file.
                DateItem di = new DateItem(file.createDate, currentTotalImageCount);
                listItem.data = di;
                list.add(listItem);
                lineCount++;
            }
            lastGroupDate = currentDate;
            // Flushes the leftover row after the last file; when that row reached exactly four it
            // was already emitted above and the buffer is empty.
            if ((imgIndex == files.size() - 1) && !imgsToBeShow.isEmpty() && imgsToBeShow.size() < columnCount) {
                //加载最后一条图片日期组
                ListItem listItem = new ListItem();
                listItem.type = ItemType.IMAGES_LINE.ordinal();
                listItem.data = new ImageGroup(imgsToBeShow, currentTotalImageCount, currentThumbLineCount);
                list.add(listItem);
                currentTotalImageCount += imgsToBeShow.size();
                imgsToBeShow.clear();
                lineCount++;
                Logger2.d(TAG, "" + lastGroupDate);
                groupIndexByDate.put(formatDate(lastGroupDate), lineCount);
                currentThumbLineCount++;
            }
        }

        // A single-day list never enters the day-change branch, and a trailing row of exactly four
        // skips the final block, so this ensures at least one entry.
        if (groupIndexByDate.isEmpty()) {
            groupIndexByDate.put(formatDate(lastGroupDate), lineCount);
        }

        // With files present, the range runs from 0 to the last global index, for example 0..7 for
        // 8 files.
        if (list.isEmpty()) {
            emptyLayoutState.setRange(-1, -1, null);
        } else {
            emptyLayoutState.setRange(0, currentTotalImageCount > 0 ? currentTotalImageCount - 1 : currentTotalImageCount, null);
        }

        // Listeners receive the new list before it is returned to the base worker.
        notifyListChangeListeners(list);
        return list;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        // Keys match ListItem.type, so every item type emitted by buildItems has a renderer.
        Map<Integer, ItemRenderer> viewMap = new HashMap<>();
        viewMap.put(ItemType.DATE_ITEM.ordinal(), new DateItemRenderer());
        viewMap.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineRenderer(listener));
        return viewMap;
    }

    /**
     * Rebuilds the items and then registers groups; the order matters because updateGroupIndexes
     * walks the rebuilt items.
     */
    public void setFiles(List<File> files) {
        this.files = files;
        refreshItems();
        updateGroupIndexes();
    }

    private void notifyListChangeListeners(List<ListItem> listItems) {
        if (listChangeListeners != null) {
            for (ListChangeListener listener : listChangeListeners) {
                listener.onListChanged(listItems);
            }
        }
    }

    /**
     * Only flips state; rows and headers show selection markers the next time they are bound.
     */
    public void setSelectMode(boolean isSel) {
        emptyLayoutState.setSelectMode(isSel);
    }

    // 按全局序号取文件，越界时返回null
    private File getFileByIndex(int imgIndex) {
        // imgCount is reset to 0 on every pass, so this returns files.get(imgIndex) for 0 ≤
        // imgIndex < files.size(), and null for any other index or an empty list.
        for (File f : files) {
            int imgCount = 0;
            if (imgIndex >= imgCount && imgIndex < (imgCount + files.size())) {
                Logger2.e(TAG, "getFileByIndex 选中：" + imgIndex + "");
                return files.get(imgIndex - imgCount);
            }
        }
        return null;
    }

    public class DateViewHolder {
        @InjectView(R.id.pic_frag_date_show_txt)
        TextView dateShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        ImageView selAllIv;

        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Fake bold thickens the header text through its paint without needing a bold font.
            dateShowTxt.getPaint().setFakeBoldText(true);
        }
    }

    class DateItemRenderer implements ItemRenderer {

        @Override
        public View createView(int pos, ViewGroup parent) {
            // Inflated without a parent; the holder is stored as the view's tag so bindView can
            // reuse it.
            final View view = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void onItemClick(int pos, View view, ViewGroup viewGroup, final Object object) {
            final DateItem dateItem = (DateItem) object;
            // Header taps select the whole group only while select mode is on and a listener
            // exists.
            if (emptyLayoutState.isSelectMode() && listener != null) {
                listener.onGroupSelected(dateItem.startIndex);
            }
        }

        @Override
        public void bindView(View view, final Object object, ViewGroup viewGroup, int pos) {
            final DateItem dateItem = (DateItem) object;
            DateViewHolder holder = (DateViewHolder) view.getTag();
            holder.dateShowTxt.setText(DateUtils.formatDisplayDate(dateItem.date));
            // The select-all icon is hidden first because recycled views may still show it from an
            // earlier select-mode bind.
            holder.selAllIv.setVisibility(View.GONE);
            if (emptyLayoutState.isSelectMode()) {
                holder.selAllIv.setVisibility(View.VISIBLE);
                // The group is looked up by the header's startIndex, the same id
                // updateGroupIndexes registered.
                if (!emptyLayoutState.isGroupSelected(dateItem.startIndex)) {
                    holder.selAllIv.setImageResource(R.drawable.transfer_select_big_normal);
                } else {
                    holder.selAllIv.setImageResource(R.drawable.transfer_select_press);
                    Logger2.e(TAG, "");
                }

                // The click listener is attached to the whole header view, so a tap anywhere on it
                // toggles the group.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGroupSelected(dateItem.startIndex);
                    }
                });
            }
        }
    }

    /**
     * Views of one four-cell row: the thumbnail, its sized container, the selection marker and the
     * video badge for each cell.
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

        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;
        @InjectView(R.id.rl_loc_imgs4)
        RelativeLayout rlLocImgs4;

        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4)
        ImageView backUpImg4;

        @InjectView(R.id.my_video_tag_1)
        ImageView videoTag1;
        @InjectView(R.id.my_video_tag_2)
        ImageView videoTag2;
        @InjectView(R.id.my_video_tag_3)
        ImageView videoTag3;
        @InjectView(R.id.my_video_tag_4)
        ImageView videoTag4;

        /**
         * Each getter maps columns 0–3 to the matching field and returns null for any other
         * column.
         */
        ImageView getShowImg(int position) {
            ImageView backVal = null;
            switch (position) {
                case 0:
                    backVal = showImg1;
                    break;
                case 1:
                    backVal = showImg2;
                    break;
                case 2:
                    backVal = showImg3;
                    break;
                case 3:
                    backVal = showImg4;
                    break;
            }
            return backVal;
        }

        RelativeLayout getRlLocImg(int position) {
            RelativeLayout backVal = null;
            switch (position) {
                case 0:
                    backVal = rlLocImgs1;
                    break;
                case 1:
                    backVal = rlLocImgs2;
                    break;
                case 2:
                    backVal = rlLocImgs3;
                    break;
                case 3:
                    backVal = rlLocImgs4;
                    break;
            }
            return backVal;
        }

        ImageView getBackUpImg(int position) {
            ImageView backVal = null;
            switch (position) {
                case 0:
                    backVal = backUpImg1;
                    break;
                case 1:
                    backVal = backUpImg2;
                    break;
                case 2:
                    backVal = backUpImg3;
                    break;
                case 3:
                    backVal = backUpImg4;
                    break;
            }
            return backVal;
        }

        ImageView getVideoTag(int position) {
            ImageView backVal = null;
            switch (position) {
                case 0:
                    backVal = videoTag1;
                    break;
                case 1:
                    backVal = videoTag2;
                    break;
                case 2:
                    backVal = videoTag3;
                    break;
                case 3:
                    backVal = videoTag4;
                    break;
            }
            return backVal;
        }

        public ImgsViewHolder(View view) {
            new ArrayList<>();
            ButterKnife.inject(this, view);
        }

        /**
         * Set by bindView so the hit tester can tell which files this recycled row currently
         * shows.
         */
        public ImageGroup imageGroup;
    }

    public TouchHitTester createPositionFinder(final ListView listView) {
        // Returns the global file index under a touch, or -1 when there is no list or no thumbnail
        // is hit.
        return new TouchHitTester() {
            @Override
            public int hitTest(float x, float y) {
                if (listView == null) {
                    return -1;
                }
                int start = listView.getFirstVisiblePosition();
                int end = listView.getLastVisiblePosition();

                // getChildAt counts from the first visible row, so i covers exactly the children
                // currently on screen.
                for (int i = 0; i < end - start + 1; i++) {
                    View v = listView.getChildAt(i);
                    if (v == null) {
                        continue;
                    }
                    Object tag = v.getTag();
                    // Header views carry a DateViewHolder tag and are skipped, so only thumbnails
                    // can be hit.
                    if (tag instanceof ImgsViewHolder) {
                        ImgsViewHolder ivh = (ImgsViewHolder) tag;
                        int hitIndex = findHitIndex(ivh, x, y);
                        if (hitIndex >= 0) {
                            return hitIndex;
                        }
                    }
                }
                return -1;
            }
        };
    }

    /**
     * 返回屏幕坐标(x, y)所命中图片的全局序号，未命中返回-1
     */
    private int findHitIndex(ImgsViewHolder holder, float x, float y) {
        // Example: a row with startIndex 8 whose third thumbnail contains (x, y) returns 8 + 2 =
        // 10.
        ImageGroup ig = holder.imageGroup;
        for (int fi = 0; ig != null && fi < ig.files.size(); fi++) {
            ImageView[] images = {
                    holder.showImg1,
                    holder.showImg2,
                    holder.showImg3,
                    holder.showImg4
            };
            // Never checks more than the four thumbnail views a row has.
            if (fi >= images.length) {
                break;
            }
            ImageView image = images[fi];
            int location[] = new int[2];
            // Bounds are taken in screen coordinates, so x and y must be screen coordinates too.
            image.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int w = image.getWidth();
            int h = image.getHeight();
            RectF rect = new RectF(left, top, left + w, top + h);
            if (rect.contains(x, y)) {
                return ig.startIndex + fi;
            }
        }
        return -1;
    }

    class ImagesLineRenderer implements ItemRenderer {

        /**
         * 大图显示监听
         */
        VideoItemListener listener;

        public ImagesLineRenderer(VideoItemListener listener) {
            this.listener = listener;
            // The casts require the context to be a BaseActivity; any other context throws
            // ClassCastException here.
            new ThumbnailLoader(
                    ((BaseActivity) context).getPicExcutor(),
                    ((BaseActivity) context).getAutoCancelController());
        }

        @Override
        public View createView(int pos, ViewGroup parent) {
            final View view = LayoutInflater.from(context).inflate(R.layout.list_video_item, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(view);

            // Each of the four cells is sized to a square of (screen width − 48) / 4, for example
            // 258 px on a 1080 px wide screen.
            for (int i = 0; i < 4; i++) {
                RelativeLayout rlLocImg = holder.getRlLocImg(i);
                ViewGroup.LayoutParams params = rlLocImg.getLayoutParams();
                params.width = cellWidth;
                params.height = cellHeight;
                rlLocImg.setLayoutParams(params);
            }
            view.setTag(holder);
            return view;
        }

        @Override
        public void onItemClick(int pos, View view, ViewGroup viewGroup, Object object) {

        }

        @Override
        public void bindView(View view, final Object object, ViewGroup viewGroup, int position) {
            final ImageGroup imageGroup = (ImageGroup) object;
            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
            holder.imageGroup = imageGroup;
            // All four cells are hidden first, so a recycled row showing four files displays only
            // as many as the new group has.
            for (int column = 0; column < 4; column++) {
                holder.getShowImg(column).setVisibility(View.GONE);
                holder.getBackUpImg(column).setVisibility(View.GONE);
                holder.getVideoTag(column).setVisibility(View.GONE);
            }
            // Example: a group of 3 starting at global index 5 shows columns 0–2 as indexes 5, 6
            // and 7, and column 3 stays hidden.
            for (int j = 0; j < imageGroup.files.size(); j++) {
                final File file = imageGroup.files.get(j);
                final int globalIndex = imageGroup.startIndex + j;
                final ImageView iconImg = holder.getShowImg(j);
                iconImg.setVisibility(View.VISIBLE);
                holder.getVideoTag(j).setVisibility(View.VISIBLE);
                // The computed URL is written back onto the file object before loading.
                file.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(file.id, spaceToken);
                loadThumbnail(iconImg, file, file.thumbnailUrl, file.id, imageGroup.rowIndex, j);

                // In select mode the video badge gives way to the selection marker, and selected
                // thumbnails are drawn at SELECTED_ALPHA.
                if (emptyLayoutState.isSelectMode()) {
                    holder.getBackUpImg(j).setVisibility(View.VISIBLE);
                    holder.getBackUpImg(j).setSelected(emptyLayoutState.isSelected(globalIndex));
                    holder.getVideoTag(j).setVisibility(View.GONE);
                    iconImg.setAlpha(emptyLayoutState.isSelected(globalIndex) ? AppConstants.SELECTED_ALPHA : 1.0f);
                } else {
                    iconImg.setAlpha(1.0f);
                }

                // Click and long-click listeners are attached only outside select mode, and they
                // report the global index so callers can map it back to the file list.
                if (!emptyLayoutState.isSelectMode()) {
                    iconImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(file, globalIndex);
                            }
                        }
                    });
                    iconImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onImageLongClick(file, globalIndex);
                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    // In select mode the thumbnail no longer handles clicks or long clicks.
                    iconImg.setClickable(false);
                    iconImg.setLongClickable(false);
                }
            }
        }

        private void loadThumbnail(final ImageView iconImg, final File file, String thumbnailUrl, long fileId, int row, int columnNumber) {

            // The placeholder colour depends on row and column, so neighbouring cells show
            // different colours while loading.
            final Drawable defDrawable = getPlaceholder(row, columnNumber);

            final long startTime = System.currentTimeMillis();
            // A null space token counts as not a family space.
            final boolean isNetwork = spaceToken != null ? spaceToken.isFamilySpace() : false;
            final int networkType = 1;
            final long fileSize = file != null ? file.size : 0;//图片大小
            final String finalPicUrl = ToastUtils.buildPicUrl(thumbnailUrl,
                    19, 1,
                    fileSize, isNetwork ? 1 : 0);
            DrawableTypeRequest<String> builder = Glide.with(context).load(finalPicUrl);
            builder.dontAnimate();
            builder.error(R.drawable.album_error_photo);
            // SOURCE caches the downloaded original data on disk rather than resized results.
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            builder.placeholder(defDrawable);
            // Each load outcome is reported with its duration, status (400 on failure, 200 on
            // success) and, for failures, the exception text.
            builder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> imageTarget2, boolean b) {
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(
                            19,
                            startTime,
                            endTime,
                            networkType,
                            0,
                            fileSize, isNetwork ? 1 : 0, 400, "" + e);
                    // Returning true for a socket timeout tells Glide the failure is handled, so
                    // the error drawable is not set; other failures return false and show it.
                    if (e != null && e instanceof SocketTimeoutException) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> imageTarget2, boolean b, boolean b2) {
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(
                            19,
                            startTime,
                            endTime,
                            networkType,
                            1,
                            fileSize, isNetwork ? 1 : 0, 200, "");
                    // Returning false lets Glide put the loaded drawable into the ImageView.
                    return false;
                }
            });
            builder.into(iconImg);
        }

        private Drawable getPlaceholder(int row, int columnNumber) {
            // Row parity selects a pattern, and the pattern's 1-based entry picks a colour; for
            // example row 3, column 0 gives 3 % 2 = 1, entry 2, and so day_view_bg_2. The two
            // patterns differ in every column, so vertically adjacent cells never share a colour.
            int[][] IMG_PLACE_BACKGROUND = new int[][]{{3, 2, 1, 4}, {2, 3, 4, 1}};
            int bgIndex = IMG_PLACE_BACKGROUND[row % 2][columnNumber];
            int[] backgroundIds = new int[]{
                    R.color.day_view_bg_1,
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4
            };
            // columnNumber must be 0–3, or the pattern lookup throws.
            return context.getResources().getDrawable(backgroundIds[bgIndex - 1]);
        }
    }

    private String formatDate(String dateStr) {
        String strDateString = "";
        try {
            // 将字符串解析为Date对象，格式为"yyyy-MM-dd HH:mm:ss"
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setLenient(false);
            Date date = sdf.parse(dateStr);

            // date 格式化类
            SimpleDateFormat strSdf = new SimpleDateFormat("yyyy-MM-dd");
            // date转string
            strDateString = strSdf.format(date);

        } catch (Exception e) {
            // Any failure, including a null input, is logged and leaves the result empty, so such
            // files compare equal to one another when grouping.
            e.printStackTrace();
            Logger2.e(TAG, "时间转换出错: " + e.getMessage());
        }
        return strDateString;
    }
}
