/*
 * Groups a list of photo files by day into rows of at most four thumbnails, preceded by a date
 * header for each day, and renders those two kinds of list items. buildItems produces the item
 * list and, alongside it, the per-day item positions and the overall selection range, while
 * updateSelectionRanges turns the same items into one selection group per day keyed by the day's
 * first file index. Thumbnail rows load images with coloured placeholders and report each load's
 * outcome to PhotoStatLogger. getTotalHeight must run before the offset helpers, because only it
 * fills itemOffsets and totalHeight; they then map between touch or scrollbar coordinates and list
 * positions. createPositionFinder lets a gesture layer turn screen coordinates into a global file
 * index.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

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
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.smartphotosdk.bean.PicFile;

import d.c.a.l_2;
import com.cn21.base.util.common.Logger2;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *列表渲染者
 */

public class YtPhotoFileListWorker extends BaseListWorker {

    /**
     * Four equal cells share the screen width after a 48 px reserve; for a 1080 px screen each
     * thumbnail is (1080 - 48) / 4 = 258 px.
     */
    private static final int thumbWidth = (AppConstants.screenWidth - 48) / 4;

    /**
     * Uses the same formula as thumbWidth, so every cell is square.
     */
    private static final int thumbHeight = (AppConstants.screenWidth - 48) / 4;

    private Context context;

    private XListView listView;

    /**
     * Supplies the thumbnail URL for each file and decides the private-space flag sent with
     * thumbnail statistics.
     */
    private SpaceToken account;

    /**
     * The flat, date-ordered source list; every "file index" elsewhere in this class is a position
     * in this list.
     */
    private List<PicFile> picFiles;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Scratch value for buildItems holding the day key of the file being placed.
     */
    private String fileDate;

    /**
     * Day key of the group being filled in buildItems; after a build it still holds the last
     * file's key.
     */
    private String groupDate;

    /**
     * The ordinals serve as both ListItem.type and the renderer map keys, so the constant order
     * must stay in step with createRenderers.
     */
    public enum ItemType{
        DATE_ITEM,
        IMAGES_LINE
    }

    private OnItemActionListener listener;

    /**
     * Holds the select mode, the selected file indices, the overall range and the per-day groups
     * that date headers and thumbnails read while binding.
     */
    private EmptyLayoutState selection;

    /**
     * Entries are read as end offsets: position p starts where entry p - 1 ends, and the last
     * entry is the total height; it stays null until getTotalHeight runs.
     */
    private List<Integer> itemOffsets;

    /**
     * Content height in list pixels, refreshed by getTotalHeight and getPixelOffsetForPosition.
     */
    private int totalHeight;

    /**
     * Height of the target view that list offsets are scaled into; zero makes toContentOffset
     * yield Infinity or NaN rather than throw.
     */
    private int viewHeight;

    private List<OnDataChangedListener> dataChangedListeners = new ArrayList<>();

    /**
     * Maps each day's compact date to the item position just past that day's rows, in day order
     * because the map keeps insertion order.
     */
    private Map<String, Integer> datePositions = new LinkedHashMap<>();
    /**
     * Rebuilt by getDatePixelOffsets from datePositions; the same instance is handed out each
     * time, so earlier callers see it change.
     */
    private Map<String, Float> datePixelOffsets = new LinkedHashMap<>();

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Scales each day's end position into viewHeight pixels, for example an item ending at 1000 of
     * 4000 list pixels in an 800 px view gives 200.
     */
    public Map<String, Float> getDatePixelOffsets(){
        datePixelOffsets.clear();
        for (Map.Entry<String, Integer> entry : datePositions.entrySet()) {
            datePixelOffsets.put(entry.getKey(),getPixelOffsetForPosition(entry.getValue()));
        }
        return datePixelOffsets;
    }

    /**
     * Requires at least one offset entry, since an empty list makes get(-1) throw.
     */
    public int getTotalHeight() {
        //通过该方法获得所有item的高度
    	itemOffsets = ToastUtils.getItemOffsets(listView, false);
    	totalHeight = itemOffsets.get(itemOffsets.size() - 1);
        return totalHeight;
    }

    /**
     * onDateClick receives the day's first file index, which is also the selection group id.
     */
    public interface OnItemActionListener{
        void onDateClick(int startIndex);

        void onItemClick(PicFile picFile, int position);

        void onItemLongClick(PicFile picFile, int position);
    }

    public interface OnDataChangedListener{
        void onDataChanged(List<ListItem> list);
    }

    /**
     * Turns each selected position into its file, dropping indices that fall outside picFiles.
     */
    public List<PicFile> getSelectedFiles(){
        List<PicFile> dataSelected = new ArrayList<>();

        for(int selectIndex : selection.getSelectedPositions()){
            Logger2.e("YtPhotoFileListWorker", selectIndex + "");
            PicFile picFile = getFileByIndex(selectIndex);
            if(picFile != null){
                dataSelected.add(picFile);
            }
        }

        return dataSelected;
    }

    public ItemSelector getSelection(){
        return this.selection;
    }

    /**
     * One thumbnail row of up to four files from a single day.
     */
    public static class ImagesLine {
        public List<PicFile> files = new ArrayList<>();

        /**
         * Global index of the row's first file, so cell i holds file startIndex + i.
         */
        public int startIndex;
        // 用于区分一天内的两行文件，内容是奇数和偶数，用于区分不同颜色
        public int groupIndex;

        /**
         * Copies the files, so buildItems can clear and reuse its row buffer after building this
         * row.
         */
        public ImagesLine(List<PicFile> files,int startIndex,int groupIndex) {
            this.files.addAll(files);
            this.startIndex = startIndex;
            this.groupIndex = groupIndex;
        }
    }

    /**
     * Header for one day; startIndex is the global index of the day's first file and doubles as
     * that day's selection group id.
     */
    private class DateItem{
        public String date;

        public int startIndex;

        public DateItem(String date, int startIndex){
            this.date = date;
            this.startIndex = startIndex;
        }
    }

     /**
      * updateSelectionRanges works on the inherited listItems, so it comes after refreshItems.
      */
     public YtPhotoFileListWorker(Context context, XListView listView, SpaceToken account, List<PicFile> files, OnItemActionListener listener) {
        this.context = context;
        this.listView = listView;
        this.account = account;
        this.picFiles = files;
        this.listener = listener;
        this.selection = new EmptyLayoutState(-1, -1, null);
        refreshItems();
        initRenderers();
        updateSelectionRanges();
    }


    /**
     * Since start stays 0, end is the list size and the lookup returns picFiles.get(index) for any
     * index in [0, size), otherwise null.
     */
    private PicFile getFileByIndex(int index){
        int start = 0;
        int end = 0;
        for (PicFile picFile : picFiles) {
            end = start + picFiles.size();
            if(index >= start && index < end){
                Logger2.e("YtPhotoFileListWorker", "getFileByIndex 选中：" + index + "");
                return picFiles.get(index - start);
            }
        }
        return null;
    }
    /**
     * Walks headers and rows while counting files in end, closing a day's group at the first row
     * of the next day and the last group when end reaches the file count. With 5 files on one day
     * and 2 on the next, it adds group 0 for indices 0 to 4, then group 5 for indices 5 to 6.
     */
    private void updateSelectionRanges() {
        List<ListItem> list = listItems;
        if (list == null) {
            return;
        }

        int end = 0;
        int startIndex = 0;
        int lastGroupId = 0;
        int curGroupId = 0;
        boolean isNeedNewSelect = false;
        for (ListItem item : list) {
            if (item.type == ItemType.DATE_ITEM.ordinal()) {
                DateItem dateItem = (DateItem) item.data;
                // The first header seen before any files only sets the current group id.
                if (end == 0) {
                    curGroupId = dateItem.startIndex;
                    lastGroupId = curGroupId;
                } else if (!isNeedNewSelect) {
                    lastGroupId = curGroupId;
                    curGroupId = dateItem.startIndex;
                    isNeedNewSelect = true;
                }
            } else if (item.type == ItemType.IMAGES_LINE.ordinal()) {
                ImagesLine images = (ImagesLine) item.data;
                // Closes the previous day with the indices counted before this row, then starts
                // the new day's range at end.
                if (isNeedNewSelect) {
                    selection.addGroup(lastGroupId, startIndex, end - 1);
                    startIndex = end;
                    isNeedNewSelect = false;
                }
                end += images.files.size();

                // The last group is added only when the running count matches picFiles.size(), so
                // a count that never reaches it adds no final group.
                if(end == picFiles.size() ){
                    selection.addGroup(curGroupId, startIndex, end - 1);
                    Logger2.e("YtPhotoFileListWorker","最后一组：" +"groupId：" + curGroupId + "。startIndex：" + startIndex + "，endIndex：" + (end - 1));
                }
            }
        }
    }


    /**
     * Walks the files in order, emitting a header when the day key changes and a row on every
     * fourth file of a day or when a day or the list ends. For 5 files on one day and 2 on the
     * next, items are header(0), row of 4(1), row of 1(2), header(3), row of 2(4), and
     * datePositions maps the days to 3 and 5.
     */
    @Override
    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        if (picFiles == null) {
            return items;
        } else {
            datePositions.clear();
            datePixelOffsets.clear();
            // Reusable buffer for the row being filled; ImagesLine copies it before it is cleared.
            List<PicFile> oneLineFiles = new ArrayList<>(4);
            int oneDayStartIndex = 0;
            int rowIndex = 0;
            int order = 0;
            int itemListPosition=0;
            for(PicFile file:picFiles) {
                // toGroupDate reduces the file's timestamp to a day key; parse failures are logged
                // and caught there, not here.
                fileDate = toGroupDate(file.getDate());
                // The first file always opens a header, and groupDate is seeded so the equality
                // test below succeeds for it.
                if (rowIndex == 0) {
                    groupDate = fileDate;
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.DATE_ITEM.ordinal();
                    listItem.data = new DateItem(file.getDate(), oneDayStartIndex);
                    items.add(listItem);
                    itemListPosition+=1;
                }
                // A row is emitted as soon as it holds four files of the same day, and the global
                // start index advances by four.
                if (groupDate.equals(fileDate)) {
                    oneLineFiles.add(file);
                    if (oneLineFiles.size() == 4) {
                        ListItem listItem = new ListItem();
                        listItem.type = ItemType.IMAGES_LINE.ordinal();
                        listItem.data = new ImagesLine(oneLineFiles, oneDayStartIndex, order++);
                        items.add(listItem);

                        oneDayStartIndex += oneLineFiles.size();
                        oneLineFiles.clear();
                        itemListPosition+=1;
                    }
                } else {

                    // On a day change the partial row of the old day is flushed first, so after it
                    // itemListPosition is where the new header goes and is stored as the old day's
                    // end.
                    if (!oneLineFiles.isEmpty()) {

                        ListItem listItem = new ListItem();
                        listItem.type = ItemType.IMAGES_LINE.ordinal();
                        listItem.data = new ImagesLine(oneLineFiles, oneDayStartIndex, order++);
                        items.add(listItem);

                        oneDayStartIndex += oneLineFiles.size();
                        oneLineFiles.clear();
                        itemListPosition+=1;
                    }
                    //日期转换的地方
                    datePositions.put(formatCompactDate(groupDate), itemListPosition);
                    // The new day's first file starts the buffer before its header is added; the
                    // header's startIndex equals this file's global index because the flush
                    // already advanced oneDayStartIndex.
                    oneLineFiles.add(file);
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.DATE_ITEM.ordinal();
                    listItem.data = new DateItem(file.getDate(), oneDayStartIndex);
                    items.add(listItem);
                    itemListPosition+=1;
                }

                groupDate = fileDate;

                // 处理最后一张图片
                if (rowIndex == picFiles.size() - 1 && !oneLineFiles.isEmpty() && oneLineFiles.size() < 4) {

                    // Flushes the final partial row and records the last day's end; when the last
                    // row has exactly four files this block is skipped, so that day gets no entry
                    // here.
                    ListItem listItem = new ListItem();
                    listItem.type = ItemType.IMAGES_LINE.ordinal();
                    listItem.data = new ImagesLine(oneLineFiles, oneDayStartIndex, order++);
                    items.add(listItem);

                    oneDayStartIndex += oneLineFiles.size();
                    oneLineFiles.clear();
                    itemListPosition+=1;
                    
                    Logger2.d("YtPhotoFileListWorker", groupDate + "");
                    datePositions.put(formatCompactDate(groupDate), itemListPosition);
                }
                
                rowIndex++;
            }

            // Gives the map one entry when no day change or partial final row added any.
            if(datePositions.isEmpty()){
                datePositions.put(formatCompactDate(groupDate), itemListPosition);
            }

            if (items.isEmpty()){
                this.selection.setRange(-1, -1, null);
            } else {
                // The overall range covers file indices 0 to the number of files placed in rows
                // minus one.
                this.selection.setRange(0, oneDayStartIndex > 0? oneDayStartIndex - 1 : oneDayStartIndex, null);
            }
            // Listeners receive the same list instance that is returned.
            notifyDataChanged(items);
            return items;
        }
    }

    private void notifyDataChanged(List<ListItem> list){
        if(dataChangedListeners != null){
            for(OnDataChangedListener listener : dataChangedListeners){
                listener.onDataChanged(list);
            }
        }
    }

    /**
     * Returns the live map, which the next buildItems clears and refills.
     */
    public Map<String, Integer> getDatePositions(){
        return this.datePositions;
    }


	/**
	 * Keys match ItemType ordinals so each ListItem.type finds its renderer.
	 */
	@Override
    public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> map = new HashMap<>();
		map.put(ItemType.DATE_ITEM.ordinal(), new DateItemAdapter());
		map.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineAdapter(listener));
		return map;
	}

    /**
     * Converts a raw Y into list pixels and returns the first position whose end offset is at or
     * past it; with ends [100, 400, 700] a content Y of 250 gives position 1.
     */
    public int getPositionForOffset(float eventY){
        float listY = toContentOffset(eventY);
        int position = 0;
        for (int i = 0; i < itemOffsets.size(); i++) {
            if (!(listY > itemOffsets.get(i))) {
                Logger2.info("YtPhotoFileListWorker", "getPosition=" + position);
                return position;
            }
            position++;
        }
        // When Y lies past every end, the last stored offset value itself is returned.
        Logger2.info("YtPhotoFileListWorker", "return last Position=" + itemOffsets.get(itemOffsets.size() - 1));
        return itemOffsets.get(itemOffsets.size() - 1);
    }
    
    /**
     * Position p starts at entry p - 1; with ends [100, 400, 700], position 2 gives 400 and any
     * position of 3 or more gives 700.
     */
    public int getOffsetForPosition(int position){
        if(position <=0){
            return  0;
        } else if(position >= itemOffsets.size()){
            return itemOffsets.get(itemOffsets.size() - 1);
        } else {
            return itemOffsets.get(position - 1);
        }
        
    }

    /**
     * Tests the event against each filled cell's on-screen rectangle, so x and y must be screen
     * coordinates; a hit returns the global file index, a miss returns -1.
     */
    private int findImageIndex(ImgsViewHolder holder, float eventX, float eventY){
        ImagesLine line = holder.images;
        if(line != null){
            for(int i = 0; i < line.files.size(); i++){
                ImageView[] imageViews = new ImageView[]{
                        holder.showImg1, holder.showImg2, holder.showImg3, holder.showImg4
                };
                if(i < imageViews.length){
                    ImageView imageView = imageViews[i];

                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    int width = imageView.getWidth();
                    int height = imageView.getHeight();
                    RectF rectF = new RectF(x, y, x + width, y + height);
                    if (rectF.contains(eventX, eventY)) {
                        return i + line.startIndex;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Only visible children whose tag is an ImgsViewHolder are tested, so date headers never yield
     * a hit, and a missing list view returns -1.
     */
    public TouchHitTester createPositionFinder(final ListView listview) {
        return new TouchHitTester()  {
            @Override
            public int findPosition(float x, float y) {
                if(listview == null){
                	return -1;
                }
                int firstVisiblePosition = listview.getFirstVisiblePosition();
                int lastVisiblePosition = listview.getLastVisiblePosition();
                // Child i of the list view corresponds to visible position firstVisiblePosition +
                // i.
                int count = lastVisiblePosition - firstVisiblePosition + 1;

                for (int i = 0; i < count; i++) {
                    View childAt = listview.getChildAt(i);
                    if (childAt != null) {
                        Object tag = childAt.getTag();
                        if (tag instanceof ImgsViewHolder) {
                            int index = findImageIndex((ImgsViewHolder) tag, x, y);
                            if(index >= 0){
                                return index;
                            }
                        }
                    }
                }
                return -1;
            }
        };
    }


    /**
     * Holds the four cells of a row and, in images, the row last bound to it, which hit testing
     * reads.
     */
    public class ImgsViewHolder {

        public ImagesLine images;

        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;
        @InjectView(R.id.backupedImageView4)
        ImageView backUpImg4;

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

        List<PicFile> backupedImgs = new ArrayList<>();

        /**
         * Binds the annotated fields from the inflated row layout.
         */
        public ImgsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Maps a cell index 0 to 3 to its view and returns null for any other index; the two
         * sibling lookups follow the same rule.
         */
        ImageView getShowImage(int index) {
            ImageView img = null;
            switch (index) {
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

        RelativeLayout getImageContainer(int index){
            RelativeLayout container = null;
            switch (index) {
                case 0:
                    container = rlLocImgs1;
                    break;
                case 1:
                    container = rlLocImgs2;
                    break;
                case 2:
                    container = rlLocImgs3;
                    break;
                case 3:
                    container = rlLocImgs4;
                    break;
            }
            return container;
        }

        ImageView getBackupImage(int index) {
            ImageView img = null;
            switch (index) {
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
    }

    public class DateViewHolder {
        @InjectView(R.id.pic_frag_date_show_txt)
        TextView dateShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        ImageView selAllIv;


        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Fake bold draws the header text heavier without needing a bold font.
            dateShowTxt.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Renders day headers and, in select mode, a select-all icon for the day.
     */
    class DateItemAdapter implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            DateItem dateItem = (DateItem) data;
            DateViewHolder holder = (DateViewHolder) view.getTag();
            holder.dateShowTxt.setText(DateUtils.formatDisplayDate(dateItem.date));
            // The icon is hidden first so a reused view from select mode does not keep showing it.
            holder.selAllIv.setVisibility(View.GONE);

            // The day's first file index is the group id used by updateSelectionRanges, so the
            // icon reflects that day's group.
            if (selection.isSelectMode()) {
                holder.selAllIv.setVisibility(View.VISIBLE);
                //返回为true时表示已经被全选
                if (selection.isGroupSelected(dateItem.startIndex)) {
                    holder.selAllIv.setImageResource(R.drawable.transfer_select_press);
                    Logger2.e("YtPhotoFileListWorker","");
                } else {
                    holder.selAllIv.setImageResource(R.drawable.transfer_select_normal);
                }
            }
        }

        /**
         * Header taps do nothing outside select mode or without a listener.
         */
        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
            DateItem dateItem = (DateItem) data;
            if (selection.isSelectMode() && listener != null) {
                listener.onDateClick(dateItem.startIndex);
            }
        }
    }

    /**
     * Renders thumbnail rows with placeholders, selection marks and click handling.
     */
    class ImagesLineAdapter implements ItemRenderer {

        OnItemActionListener listener;

        /**
         * The context must be a BaseActivity, or the casts in this constructor throw
         * ClassCastException.
         */
        public ImagesLineAdapter(OnItemActionListener listener) {
            this.listener = listener;
            ThumbnailLoader thumbLoader = new ThumbnailLoader(((BaseActivity) context).getPicExcutor(), ((BaseActivity) context).getAutoCancelController());
        }


        @Override
        public View createView(int position, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.loc_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(view);
            // Every one of the four cell containers is sized to the square thumbnail, even in rows
            // that later show fewer files.
            for (int i = 0; i < 4; i++) {
                ViewGroup.LayoutParams params = holder.getImageContainer(i).getLayoutParams();
                params.width = thumbWidth;
                params.height = thumbHeight;
                holder.getImageContainer(i).setLayoutParams(params);
            }
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position) {
            ImagesLine imagesLine = ((ImagesLine) data);
            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
            holder.images = imagesLine;

            // All four cells are hidden first so a reused view from a fuller row does not show
            // stale images.
            for (int i = 0; i < 4; i++) {
                holder.getShowImage(i).setVisibility(View.GONE);
                holder.getBackupImage(i).setVisibility(View.GONE);
            }

            for (int i = 0; i < imagesLine.files.size(); i++) {
                final PicFile file = imagesLine.files.get(i);
                // Global index of this file, used for selection checks and click callbacks.
                final int fileIndex = imagesLine.startIndex + i;
                final ImageView showImage = holder.getShowImage(i);
                showImage.setVisibility(View.VISIBLE);
                String url = ThumbnailUrls.getThumbnailUrl(file.getFileId(), account);
                loadThumbnail(showImage, file, url, file.getFileId(), imagesLine.groupIndex , i);

                // In select mode the overlay view shows the selection state and selected
                // thumbnails are drawn at AppConstants.selectedAlpha.
                if (selection.isSelectMode()) {
                    holder.getBackupImage(i).setVisibility(View.VISIBLE);
                    holder.getBackupImage(i).setSelected(selection.isSelected(fileIndex));
                    showImage.setAlpha(selection.isSelected(fileIndex) ? AppConstants.selectedAlpha : 1.0f);
                } else {
                    showImage.setAlpha(1.0f);
                }

                // Listeners are attached only outside select mode; in select mode the image is
                // made unclickable instead.
                if(!selection.isSelectMode()){
                    showImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(file, fileIndex);
                            }
                        }
                    });

                    showImage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if(listener != null){
                                Logger2.e("YtPhotoFileListWorker", "onItemLongClicked data:" + file.getFileId());
                                listener.onItemLongClick(file,fileIndex);
                            }
                            // Returning true consumes the long press.
                            return true;
                        }
                    });
                }else{
                    showImage.setClickable(false);
                }
            }

        }

        /**
         * Row clicks are ignored; each image handles its own clicks.
         */
        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {}


        /**
         * 加载缩略图
         */
        private void loadThumbnail(ImageView imageView, PicFile picFile, final String url, final long thumbnailId, final int groupIndex, final int index) {
            // The placeholder colour depends on the row's parity and the cell position, so
            // neighbouring cells and rows differ.
            Drawable errorDrawable = getPlaceholderDrawable(groupIndex, index);

            final long startTime = System.currentTimeMillis();
            final int isPrivate;
            // A missing account counts as non-private.
            if (account != null && account.isPrivateSpace()) {
                isPrivate = 1;
            } else {
                isPrivate = 0;
            }
            // A null file reports a size of 0 in the URL and statistics.
            final long fileSize = picFile != null ? picFile.getFileSize() : 0L;
            // The same numeric codes and flags passed here are repeated in both statistic reports
            // below.
            String thumbUrl = ToastUtils.buildThumbnailUrl(url, 18, 1, fileSize, isPrivate);
            d.c.a.f_2 builder = l_2.c(context).a(thumbUrl);
            builder.t();
            builder.b_5(thumbWidth, thumbWidth);
            builder.f_5(R.drawable.album_error_photo);
            builder.a_12(d.c.a.s.i.b_2.SOURCE);
            builder.a_10(errorDrawable);
            builder.a_11(new d.c.a.v.d_2<String, d.c.a.s.k.f.b_2>() {
                @Override
                public boolean onException(Exception e, String model, d.c.a.v.h.j_2<d.c.a.s.k.f.b_2> target, boolean isFirstResource) {
                    final long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(18, startTime, endTime, 1, 0, fileSize, isPrivate, 400, e + "");
                    // Every failure is reported with status 400 first; only a socket timeout
                    // returns true.
                    if (e != null && e instanceof SocketTimeoutException) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(d.c.a.s.k.f.b_2 resource, String model, d.c.a.v.h.j_2<d.c.a.s.k.f.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Each successful load is reported with status 200 and the elapsed time since
                    // the request was built.
                    final long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(18, startTime, endTime, 1, 1, fileSize, isPrivate, 200, "");
                    return false;
                }
            });
            builder.a(imageView);
        }

        /**
         * @param groupIndex 返回是一天内的两组
         * @param index 返回是一行内的四个
         * @return
         */
        private Drawable getPlaceholderDrawable(int groupIndex, int index){
            // Odd rows rotate the colour order by one, so a cell never has the same colour as the
            // one directly above it.
            int[][] orders = new int[][]{
                    new int[]{1,2,3,4},
                    new int[]{2,3,4,1}
            };
            // index must be 0 to 3; for groupIndex 3 and index 0, orders[1][0] is 2, which selects
            // day_view_bg_2.
            int bgIndex = orders[groupIndex % 2][index];

            int[] colorBackups = new int[]{
                    R.color.day_view_bg_1,
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4
            };
            // Entries are 1-based, hence the subtraction of one.
            return context.getResources().getDrawable(colorBackups[bgIndex - 1]);
        }
    }
    
    /**
     * Rebuilds items and selection groups for the new list; renderers are kept.
     */
    public void updatePicFiles(List<PicFile> picFiles){
        this.picFiles = picFiles;
        refreshItems();
        updateSelectionRanges();
    }

    /**
     * Scales the end offset of an item into viewHeight pixels; position p reads entry p, or entry
     * p - 1 when p equals the list size, and anything larger returns 0.
     */
    public float getPixelOffsetForPosition(int position){
    	if(position > itemOffsets.size()){
    		return 0;
    	}
    	// totalHeight is refreshed from the last entry so the scale matches the current offsets.
    	if(itemOffsets != null && !itemOffsets.isEmpty()){
    		totalHeight = itemOffsets.get(itemOffsets.size() - 1);
    	}
    	float offset = 0f;
    	// A zero total height leaves the offset at 0 and logs the failure.
    	if(totalHeight != 0){
            if(position < itemOffsets.size()){
                offset = itemOffsets.get(position) / Float.valueOf(totalHeight) * viewHeight;
            } else {
                offset = itemOffsets.get(position - 1) / Float.valueOf(totalHeight) * viewHeight;
            }
    		
    	}else{
    		Logger2.d("YtPhotoFileListWorker", "get total height of listview failed");
    	}
		return offset;
    }

    /**
     * Inverse of the pixel scaling, for example 200 in an 800 px view with 4000 list pixels gives
     * 1000.
     */
    public float toContentOffset(float rawY) {
        return  rawY  * totalHeight  / viewHeight;
    }

    /**
     * Splits the first eight characters 4-2-2 and joins them with dashes; fewer than eight
     * characters or a null input is logged and caught.
     */
    private String formatCompactDate(String compactDate) {
        try {
            return compactDate.substring(0, 4) + "-" +
                    compactDate.substring(4, 6) + "-" +
                    compactDate.substring(6, 8);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YtPhotoFileListWorker", "时间转换出错: " + e.getMessage());
            return "";
        }
    }

    /**
     * Parses the timestamp strictly, then reformats it as this group's day key; a mismatch or a
     * null input is logged and caught.
     */
    private String toGroupDate(String filesGroup){
        try {
            final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 设置时间格式严格校验，防止格式不匹配时自动调整
            sdf1.setLenient(false); 
            // 执行解析
            Date date = sdf1.parse(filesGroup);
            final SimpleDateFormat sdf2 = new SimpleDateFormat("");
            // 转换为期望格式
            String formattedDate = sdf2.format(date);
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YtPhotoFileListWorker", "时间转换出错: " + e.getMessage());
            return "";
        }
    }

}
