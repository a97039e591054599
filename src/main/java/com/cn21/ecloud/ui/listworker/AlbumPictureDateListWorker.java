/*
 * Turns a date-sorted map of photo lists into rows for a list view: one header row per date key,
 * followed by image rows of up to four thumbnails, or a single placeholder row when there are no
 * groups. Photos are numbered by one running position across all groups. That number links the
 * selection state, the header's group key, the click callbacks, the "more" label and the touch hit
 * tester. Renderers keyed by ListItemType ordinals create and bind each row, and user actions go
 * to a PhotoActionListener. Other methods map item positions read from the list view to
 * proportional offsets along a visible height; computeTotalHeight must fill that position data
 * before getPositionForOffset is used.
 */
package com.cn21.ecloud.ui.listworker;

import com.cn21.base.util.common.Logger2;
import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.fragment.cloudphoto.PhotoStatLogger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.DefaultEmptyLayoutWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class AlbumPictureDateListWorker extends BaseListWorker {

    private static final String TAG = "AlbumPictureDateListWorker";

    /**
     * Only header rows count as selectable; image rows handle taps through their own per-cell
     * listeners instead.
     */
    @Override
    public boolean isPositionSelectable(int itemType){
        return itemType == ListItemType.DATE.ordinal();
    }

    /**
     * Four equal cells per row after taking 48 px (3 × 16) from the screen width; with a screen
     * width of 1080 px each cell is (1080 − 48) / 4 = 258 px. The height uses the same formula, so
     * cells are square.
     */
    public static final int IMAGE_WIDTH = (AppConstants.screenWidth - 3 * 16) / 4;
    public static final int IMAGE_HEIGHT = (AppConstants.screenWidth - 3 * 16) / 4;
    /**
     * Placeholder colour pattern: loadImage picks the inner array by list position parity and the
     * entry by cell index, and each value (1 to 4) is one more than its index into BG_COLORS. Even
     * rows read 3,2,1,4 and odd rows 2,3,4,1, so the same column differs between consecutive list
     * positions.
     */
    private static final int[][] BG_COLOR_INDEX = new int[][]{{3, 2, 1, 4}, {2, 3, 4, 1}};
    private static final int[] BG_COLORS = new int[]{R.color.day_view_bg_1, R.color.day_view_bg_2, R.color.day_view_bg_3, R.color.day_view_bg_4};

    private Context context;

    /**
     * Used to build thumbnail URLs and to tell whether this is a family space, which sets the
     * thumbnail request flag and the logged network type.
     */
    private SpaceToken account;

    /**
     * Iteration order of this map fixes both the row order and the running photo positions;
     * removePhoto and renamePhoto change it in place.
     */
    private SortedMap<String, List<PhotoFile>> dateGroups;
    /**
     * Date key to the list index of its header row, written by buildItems.
     */
    private Map<String, Integer> datePositions = new LinkedHashMap<>();
    /**
     * Date key to the list index just past its last image row, which is the next group's header
     * index, or the row count for the final group.
     */
    private Map<String, Integer> dateEndPositions = new LinkedHashMap<>();
    /**
     * Filled by getDateOffsets; the same map instance is returned and overwritten on each call.
     */
    private Map<String, Float> dateOffsets = new LinkedHashMap<>();


    /**
     * Selection over running photo positions; starts with range -1..-1 and no groups, then gets
     * groups from refreshSections and a real range from buildItems.
     */
    private EmptyLayoutState selection;

    private PhotoActionListener listener;

    /**
     * Together with lastIndex, identifies the one photo that shows the "more" label: its id must
     * equal lastFileId and its running position must be lastIndex − 1, so lastIndex 60 marks
     * position 59.
     */
    private long lastFileId;

    private long lastIndex;

    /**
     * Type of the single row built when there are no groups; changes take effect at the next
     * refreshItems.
     */
    ListItemType emptyLineType =  ListItemType.DEFAULT_EMPTY_LINE;

    private XListView listView;
    /**
     * Per-item values from ToastUtils.getItemPositions whose last entry is read as the total
     * height; null until computeTotalHeight gets data.
     */
    private List<Integer> positions;
    private int totalHeight;
    /**
     * Height in px that item offsets are scaled onto and that scrollRatioToOffset divides by.
     */
    private int listHeight;

    /**
     * When false, headers never show the select-all icon, even in select mode.
     */
    private boolean selectAllEnabled = true;

    public Map<String, Integer> getDateEndPositions() {
        return dateEndPositions;
    }
    /**
     * Recomputes each date's offset from its end index through getItemOffset, so the result
     * follows whatever position data is current; callers receive the shared map, not a copy.
     */
    public Map<String, Float> getDateOffsets() {
        for (Map.Entry<String, Integer> entry : dateEndPositions.entrySet()) {
            dateOffsets.put(entry.getKey(), getItemOffset(entry.getValue()));

        }
        return dateOffsets;
    }

    /**
     * Fetches fresh position data from the list view and takes its last entry as the total height;
     * if null comes back, positions becomes null and the earlier totalHeight stays. Needs the list
     * view passed to the second constructor.
     */
    public int computeTotalHeight(){
        positions = ToastUtils.getItemPositions(listView, true);
        if (positions !=null) {
            totalHeight = positions.get(positions.size()-1);
        }
        return totalHeight;
    }


    /**
     * Order matters: refreshSections registers the date groups in the selection before
     * refreshItems builds the rows, and renderers are set up last. The listView field is still
     * null during all of this when called from the other constructor, which assigns it afterwards.
     */
    public AlbumPictureDateListWorker(Context context, SortedMap<String, List<PhotoFile>> dateGroups, SpaceToken account, PhotoActionListener listener){
        this.context = context;
        this.account = account;
        this.dateGroups = dateGroups;
        new HashMap<String, Integer>();
        this.listener = listener;
        this.selection = new EmptyLayoutState(-1, -1,null);
        this.emptyLineType = ListItemType.DEFAULT_EMPTY_LINE;
        refreshSections();

        refreshItems();

        initRenderers();
    }

    public AlbumPictureDateListWorker(Context context, XListView listView, SortedMap<String, List<PhotoFile>> dateGroups, SpaceToken account, PhotoActionListener listener){
        this(context, dateGroups, account, listener);
        this.listView = listView;
    }



    /**
     * Registers one selection group per date, passing the running position of the group's first
     * photo as the first two arguments and the position of its last photo as the third; groups of
     * 3 and 5 give (0, 0, 2) and (3, 3, 7). That start position equals DateItem.position, which
     * the header uses to ask whether its group is selected.
     */
    private void refreshSections() {
        if(dateGroups == null){
            return;
        }
        int pos = 0;
        for(Map.Entry<String, List<PhotoFile>> entry : dateGroups.entrySet()){
            List<PhotoFile> photoFiles = entry.getValue();
            selection.addGroup(pos, pos, pos + photoFiles.size() - 1);
            pos += photoFiles.size();
        }
    }

    /**
     * Walks the groups in the same order as buildItems, so the running position matches the
     * selection's numbering, and collects each photo whose position is selected; a null map gives
     * an empty list.
     */
    public List<PhotoFile> getSelectedPhotos(){
        List<PhotoFile> array = new ArrayList<PhotoFile>();
        if(dateGroups != null){
            int pos = 0;
            for(Map.Entry<String, List<PhotoFile>> entry : dateGroups.entrySet()){
                List<PhotoFile> photoFiles = entry.getValue();
                for(int i = 0; i < photoFiles.size(); i++){
                   if(selection.isSelected(pos + i)){
                       array.add(photoFiles.get(i));
                   }
                }
                pos += photoFiles.size();
            }
        }
        return array;
    }

    public ItemSelector getSelection(){
        return selection;
    }

    /**
     * Switches only from the default placeholder to EMPTY_LINE, so an error type set through
     * setEmptyLineType is not overwritten.
     */
    public void showEmptyLine(){
        if( emptyLineType == ListItemType.DEFAULT_EMPTY_LINE ){
            emptyLineType = ListItemType.EMPTY_LINE;
        }
    }

    public void setLastFileId(long lastFileId) {
        this.lastFileId = lastFileId;
    }

    public void setLastIndex(long lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * Ordinals are the view-type keys: buildItems tags rows with them, createRenderers registers
     * renderers under them, and isPositionSelectable compares against them.
     */
    public enum ListItemType {

        DEFAULT_EMPTY_LINE,

        DATE,

        IMAGES,

        EMPTY_LINE,

        NETWORK_ERROR_LINE,

        SERVICE_ERROR_LINE,


    }

    /**
     * Renders date header rows and forwards taps on them to onDateClick.
     */
    class DateLayoutWorker implements ItemRenderer {

        @Override
        public View createView(int viewType, ViewGroup parent) {

            // Inflated without a parent, so the layout parameters on the XML root are not applied
            // at this point.
            View v = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show, null, false);

            DateViewHolder holder = new DateViewHolder(v);

            v.setTag(holder);
            return v;
        }

        @Override
        public void onItemClick(int viewType, View view, ViewGroup parent, Object item) {
            DateItem dateItem = (DateItem) item;
            if(listener != null) {
                listener.onDateClick(dateItem);
            }
        }

        /**
         * Items of any other type are ignored. In select mode with select-all enabled, the icon's
         * selected state follows isGroupSelected for the group keyed by the header's first photo
         * position; otherwise the icon is removed from the layout.
         */
        @Override
        public void bindView(View view, Object item, ViewGroup parent, int position) {

            if( !(item instanceof DateItem)){
                return;
            }

            DateItem dateItem = (DateItem) item;
            String datetext = dateItem.date;
            if(view.getTag() instanceof DateViewHolder){
                DateViewHolder dateHoder = (DateViewHolder) view.getTag();
                if (selection.isSelectMode() && selectAllEnabled) {
                    dateHoder.selectAllIcon.setVisibility(View.VISIBLE);
                    if (selection.isGroupSelected(dateItem.position)) {
                        dateHoder.selectAllIcon.setSelected(true);
                    } else {
                        dateHoder.selectAllIcon.setSelected(false);
                    }
                } else {
                    dateHoder.selectAllIcon.setVisibility(View.GONE);
                }
                dateHoder.title.setText(DateUtils.formatDate(datetext));
            }
        }
    }

    /**
     * Renders a row of up to four thumbnails; cell i stands for running position startPosition +
     * i.
     */
    class ImagesLayoutWorker implements ItemRenderer {
        PhotoActionListener listener;

        public ImagesLayoutWorker(PhotoActionListener PhotoActionListener) {
            listener = PhotoActionListener;
        }

        @Override
        public View createView(int viewType, ViewGroup parent) {

            // Each of the four cell containers is sized to IMAGE_WIDTH × IMAGE_HEIGHT in code
            // after inflation.
            View v = LayoutInflater.from(context).inflate(R.layout.album_img_list_item, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(v);
            for(int i=0;i<4;i++){
                android.view.ViewGroup.LayoutParams params= holder.getImgLayout(i).getLayoutParams();
                params.width = IMAGE_WIDTH;
                params.height = IMAGE_HEIGHT;
                holder.getImgLayout(i).setLayoutParams(params);
            }
            v.setTag(holder);
            return v;
        }

        /**
         * A recycled view may have shown a full row, so all four cells' thumbnail, checkbox and
         * badge are hidden first, and only the first photos.size() cells are filled again; a row
         * holding the last three photos of a group leaves the fourth cell invisible.
         */
        @Override
        public void bindView(View view, Object item, ViewGroup parent, final int layoutPosition) {
            ImagesItem imagesItem = (ImagesItem) item;
            final List<PhotoFile> photos = imagesItem.photos;
            if(view.getTag() instanceof ImgsViewHolder){
                ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
                holder.item = imagesItem;
                for(int i=0;i<4;i++){
                    holder.getShowImg(i).setVisibility(View.INVISIBLE);
                    holder.getBackUpImg(i).setVisibility(View.INVISIBLE);
                    holder.getLiveImg(i).setVisibility(View.INVISIBLE);
                }
                for(int i=0;i<photos.size();i++) {
                    // Running position across all groups; with startPosition 8, cell 2 is position
                    // 10.
                    final int photoPosition = imagesItem.startPosition + i;
                    ImageView imageView = holder.getShowImg(i);
                    imageView.setVisibility(View.VISIBLE);

                    final PhotoFile photo = photos.get(i);

                    //加载图片
                    loadImage(layoutPosition, i, photo, photoPosition, imageView);

                    // The holder owns one label, so this moves it into cell i and shows it only
                    // when this photo is the one marked by lastFileId and lastIndex.
                    View moreLabel = holder.getOrCreateMoreLabel(i);
                    if( moreLabel != null ){
                        moreLabel.setVisibility(isLastPhoto(photo, photoPosition) ? View.VISIBLE : View.GONE);
                        moreLabel.setOnClickListener(moreClickListener);
                    }
                    // 动图或视频标识
                    if(FileUtils2.isLivePhoto(photo)){
                        // Live photos are checked before videos; any other file keeps the badge
                        // hidden.
                        holder.getLiveImg(i).setImageResource(R.drawable.icon_livp);
                        holder.getLiveImg(i).setVisibility(View.VISIBLE);
                    }else if(FileUtils2.isVideo(photo)){
                        holder.getLiveImg(i).setImageResource(R.drawable.my_video_tag);
                        holder.getLiveImg(i).setVisibility(View.VISIBLE);
                    }else{
                        holder.getLiveImg(i).setVisibility(View.INVISIBLE);
                    }

                    // The listeners capture this cell's photo and running position, so callbacks
                    // report the same numbering the selection uses.
                    NoMultiClickListener imageClickListener = new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick(View v) {
                            if(listener != null) {
                                listener.onPhotoClick(photo, photoPosition);
                            }
                        }
                    };

                    View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            if(listener != null) {
                                listener.onPhotoLongClick(photo, photoPosition );
                            }
                            return true;
                        }
                    };

                    //选择模式下可选的图片显示选择框
                    if(selection.isSelectMode() && selection.isSelectable(photoPosition)){
                        // In select mode a selectable cell shows its checkbox overlay, which takes
                        // the click and long-click listeners and mirrors the selected state, and a
                        // selected photo is dimmed to AppConstants.selectedImageAlpha. Other cells
                        // hide the overlay and reset full opacity, since a recycled view may still
                        // carry the dimmed alpha.
                        boolean selected = selection.isSelected(photoPosition);
                        holder.getBackUpImg(i).setVisibility(View.VISIBLE);
                        holder.getBackUpImg(i).setOnClickListener(imageClickListener);
                        holder.getBackUpImg(i).setOnLongClickListener(imageLongClickListener);
                        holder.getBackUpImg(i).setSelected(selected);
                        float alpha = selection.isSelected(photoPosition) ? AppConstants.selectedImageAlpha : 1.0f;
                        imageView.setAlpha(alpha);
                    }else{
                        holder.getBackUpImg(i).setVisibility(View.GONE);
                        imageView.setAlpha(1.0f);
                    }

                    //非选择模式下图片才响应点击
                    if(!selection.isSelectMode()){
                        // Setting a click listener makes a view clickable, so in select mode
                        // clickability is cleared explicitly; otherwise a listener attached when
                        // the view was bound outside select mode would still fire.
                        imageView.setOnClickListener(imageClickListener);
                        imageView.setOnLongClickListener(imageLongClickListener);
                    }else{
                        imageView.setClickable(false);
                        imageView.setLongClickable(false);
                    }

                }

            }
        }

        @Override
        public void onItemClick(int viewType, View view, ViewGroup parent, Object item) {
        }
    }

    /**
     * One shared listener for every "more" label; it carries no photo data and only calls
     * onMoreClick.
     */
    private NoMultiClickListener moreClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            if(listener != null) {
                listener.onMoreClick();
            }
        }
    };


    /**
     * Takes effect after the next refreshItems, and only when there are no groups.
     */
    public void setEmptyLineType(ListItemType emptyLineType) {
        this.emptyLineType = emptyLineType;
    }

    /**
     * Connects the empty and error row workers to the PhotoActionListener: refresh, feedback (sent
     * as onLoadMore), retry and empty-button taps are forwarded when a listener is set, and the
     * group, photo and location callbacks do nothing.
     */
    private ListCallback layoutListener = new ListCallback(){

        @Override
        public void onRefresh() {
           if(listener  != null){
               listener.onRefresh();
           }
        }

        @Override
        public void onFeedback() {
            if(listener  != null){
                listener.onLoadMore();
            }
        }

        @Override
        public void onRetryClick() {
            if(listener  != null){
                listener.onRetry();
            }
        }

        @Override
        public void onEmptyButtonClick() {
            if(listener  != null){
                listener.onEmptyAction();
            }
        }

        @Override
        public void onGroupSelect(int key, String text) {
        }

        @Override
        public void onPhotoLongClick(PhotoFile entity, int position) {
        }

        @Override
        public void onPhotoClick(PhotoFile entity, View v, int position) {
        }

        @Override
        public void onLocationClick(LocationEntity entity) {
        }
    };

    public void onAttached() {
    }

    /**
     * Both conditions must hold, so the same file id at another running position does not count.
     */
    private boolean isLastPhoto(PhotoFile photo, int photoPosition) {
        return lastFileId == photo.phFileId && photoPosition == lastIndex-1;
    }

    /**
     * Builds the rows and also updates datePositions, dateEndPositions and the selection's range.
     * With group A of 3 photos and group B of 5, rows are 0 header A, 1 photos 0–2, 2 header B, 3
     * photos 3–6, 4 photo 7. datePositions gives A→0 and B→2, dateEndPositions gives A→2 and B→5,
     * and the range is 0..7.
     */
    @Override
    public List<ListItem> buildItems() {

        List<ListItem> list = new ArrayList();
        // No groups: one placeholder row of emptyLineType, while the selection range and the date
        // maps keep their earlier contents.
        if(dateGroups == null || dateGroups.isEmpty() ){
            ListItem itemData = new ListItem();
            itemData.type = emptyLineType.ordinal();
            list.add(itemData);
            return list;
        }

        int photoPosition = 0 ;
        int index = 0;
        Set<Integer> dates = new HashSet<Integer>();
        for (Map.Entry<String, List<PhotoFile>> dateGroup :  dateGroups.entrySet()){
            ListItem dateItem = new ListItem();
            dateItem.type = ListItemType.DATE.ordinal();
            // The header stores the running position of its group's first photo, the same key
            // refreshSections registers.
            dateItem.data = new DateItem(dateGroup.getKey(), photoPosition);
            list.add(dateItem);
            datePositions.put(dateGroup.getKey(), index++);
            List<PhotoFile> photsGroups = dateGroup.getValue();

            int startIndex = 0 ;
            while(startIndex < photsGroups.size()){
                // Chunks of four: a group of 10 photos gives rows [0,4), [4,8) and [8,10).
                int endIndex = startIndex+4>photsGroups.size() ? photsGroups.size() : startIndex+4;
                // startPosition is the running position of the row's first photo.
                ImagesItem imagesItemData = new ImagesItem(photsGroups.subList(startIndex, endIndex),photoPosition + startIndex);
                ListItem imagesItem = new ListItem();
                imagesItem.type = ListItemType.IMAGES.ordinal();
                imagesItem.data = imagesItemData;
                list.add(imagesItem);
                index++;
                startIndex = endIndex;
            }

            // index now points just past this group's last image row.
            dateEndPositions.put(dateGroup.getKey(), index);
            if(photsGroups!=null && photsGroups.size() >0 ){
                PhotoFile photo = photsGroups.get(photsGroups.size()-1);
                // A group-final photo that is the lastFileId/lastIndex photo has its position
                // collected and handed to the selection along with the range.
                if(isLastPhoto(photo, photoPosition + photsGroups.size() -1 )){
                    dates.add(photoPosition + photsGroups.size() -1);
                }
            }
            photoPosition += photsGroups.size();
        }
        if(list.isEmpty()){
            selection.setRange(-1, -1, null);
        }else{
            // The range covers running positions 0 to count − 1; with no photos in any group both
            // ends are 0.
            selection.setRange(0, photoPosition > 0 ? photoPosition -1 : photoPosition, dates);
        }
        Logger2.debug(TAG,"云端列表的个数为："+getPhotoCount());
        return list;
    }

    /**
     * Sum of the group sizes; 0 for a null or empty map.
     */
    public int getPhotoCount(){
        int total = 0;
        if(dateGroups == null || dateGroups.isEmpty() ){
            return total;
        }
        for (Map.Entry<String, List<PhotoFile>> dateGroup :  dateGroups.entrySet()){
            total += dateGroup.getValue().size();
        }
        return total;
    }

    public void setSelectAllEnabled(boolean selectAllEnabled) {
        this.selectAllEnabled = selectAllEnabled;
    }

    /**
     * Holds the four cells of an image row (container, thumbnail, checkbox overlay and badge each)
     * plus the bound ImagesItem, which the hit tester reads to turn a cell into a running
     * position.
     */
    public class ImgsViewHolder {
        public ImagesItem item;
        /**
         * Created on first use; its tag holds the index of the cell it currently sits in.
         */
        TextView moreLabel;
        @InjectView(R.id.live_show_img1)
        ImageView liveImg1;
        @InjectView(R.id.live_show_img2)
        ImageView liveImg2;
        @InjectView(R.id.live_show_img3)
        ImageView liveImg3;
        @InjectView(R.id.live_show_img4)
        ImageView liveImg4;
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

        public ImgsViewHolder(View v){
            ButterKnife.inject(this,v);
        }
        
        /**
         * Maps cell index 0–3 to the matching overlay and returns null for any other index.
         */
        ImageView getBackUpImg(int i){
        	switch(i){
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
        

        /**
         * Same index mapping for thumbnails; findImageIndex reads these fields directly in the
         * same order.
         */
        ImageView getShowImg(int i){
            switch(i){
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

        /**
         * Same index mapping for the live and video badges.
         */
        ImageView getLiveImg(int i){
            switch(i){
                case 0:
                    return liveImg1;
                case 1:
                    return liveImg2;
                case 2:
                    return liveImg3;
                case 3:
                    return liveImg4;
            }
            return null;
        }

        /**
         * Places the shared label in cell i just above that cell's thumbnail and records i in its
         * tag. For an index with no container it returns the label unchanged, which is null before
         * first creation.
         */
        View getOrCreateMoreLabel(int i){

            RelativeLayout layout = getImgLayout(i);
            if( layout == null ){
                return moreLabel;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = getShowImg(i);
            if( moreLabel == null ){

                // On first creation: a 2 dp margin converted to px for this display, and white
                // centred text over black with alpha 0x7f, about half opacity.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
                lp.setMargins(margin, margin, margin, margin);

                moreLabel = new TextView(context);
                moreLabel.setGravity(Gravity.CENTER);
                moreLabel.setText(R.string.more);
                moreLabel.setTextColor(context.getResources().getColor(R.color.white));
                int textSize = context.getResources().getDimensionPixelSize(R.dimen.large_text_size);
                moreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                moreLabel.setBackgroundColor(0x7f000000);

                // Added right after the thumbnail in child order so it draws over it; if the
                // thumbnail is not a direct child, the label goes on top of the container's
                // children.
                int index = layout.indexOfChild( imageView );
                if( index > -1 ){
                    layout.addView( moreLabel, index + 1, lp);
                } else {
                    layout.addView( moreLabel, lp);
                }

            } else if( (int)moreLabel.getTag() != i ){

                // The label sits in another cell, so it is detached there first, because a view
                // can have only one parent, then inserted into cell i; when it is already in cell
                // i nothing moves.
                RelativeLayout oldRL = getImgLayout( (int) moreLabel.getTag());
                if( oldRL != null ){
                    oldRL.removeView( moreLabel );
                }

                int index = layout.indexOfChild( imageView );
                if( index > -1 ){
                    layout.addView( moreLabel, index + 1, lp);
                } else {
                    layout.addView( moreLabel, lp);
                }
            }

            moreLabel.setTag(i);

            return moreLabel;
        }
        RelativeLayout getImgLayout(int i){


            switch(i){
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
    /**
     * The constructor copies the elements, so the row keeps its photos even after removePhoto
     * changes the group list they came from.
     */
    public static class ImagesItem{
        public int startPosition;
        public List<PhotoFile> photos = new ArrayList<PhotoFile>();
        public ImagesItem(List<PhotoFile> photProps, int startPosition) {
            photos.addAll(photProps);
            this.startPosition = startPosition;
        }
    }
    /**
     * The date key as stored in the map (formatted for display in bindView) and the running
     * position of the group's first photo.
     */
    public static class DateItem {
        public String date;

        public int position;

        public DateItem(String date, int position){
            this.date = date;
            this.position = position;
        }
    }

    public class DateViewHolder {
        public TextView title;
        public ImageView selectAllIcon;
        public DateViewHolder(View v){
            this.title = (TextView) v.findViewById(R.id.pic_frag_date_show_txt);
            this.selectAllIcon = (ImageView) v.findViewById(R.id.pic_frag_date_selall_iv);
        }
    }

    /**
     * Replaces the data, then rebuilds the selection groups and the rows, in that order.
     */
    public void setDateGroups(SortedMap<String, List<PhotoFile>> dateGroups) {
        this.dateGroups = dateGroups;
        refreshSections();
        refreshItems();
    }

    public void setSelectionMode(boolean open){
        selection.setSelectMode(open);
    }

    /**
     * Removes the first photo with this id from each group and keeps scanning later groups. The
     * first group found empty after its scan is dropped from the map and iteration stops there,
     * because continuing over the entry set after removing from the map risks
     * ConcurrentModificationException. The rows are then rebuilt.
     */
    public void removePhoto(long fileId){
        if(dateGroups == null){
            return;
        }
        for(Map.Entry<String, List<PhotoFile>> entry : dateGroups.entrySet()){
            List<PhotoFile> photoFiles = entry.getValue();
            for (int i=0; i < photoFiles.size(); i++){
                if( photoFiles.get(i).phFileId == fileId){
                    photoFiles.remove(i);
                    break;
                }
            }
            if(photoFiles.isEmpty()){
                dateGroups.remove(entry.getKey());
                break;
            }
        }
        setDateGroups(dateGroups);
    }

    /**
     * Copies the new name onto the first matching photo in each group when file is non-null, then
     * rebuilds everything even if nothing matched.
     */
    public void renamePhoto(long fileId, File file){
        if(dateGroups == null){
            return;
        }
        for(Map.Entry<String, List<PhotoFile>> entry : dateGroups.entrySet()){
            List<PhotoFile> photoFiles = entry.getValue();
            for (int i=0; i < photoFiles.size(); i++){
                PhotoFile photo = photoFiles.get(i);
                if( photo.phFileId == fileId && file != null){
                    photo.name = file.name;
                    break;
                }
            }
        }
        setDateGroups(dateGroups);
    }

    /**
     * One renderer per ListItemType, keyed by ordinal; the three empty and error workers share
     * layoutListener, and the image renderer gets the same PhotoActionListener as the headers.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> itemRenders = new HashMap<>();
        itemRenders.put(ListItemType.DEFAULT_EMPTY_LINE.ordinal(), new DefaultEmptyLayoutWorker(context, layoutListener,false));
        itemRenders.put(ListItemType.DATE.ordinal(), new DateLayoutWorker());
        itemRenders.put(ListItemType.IMAGES.ordinal(), new ImagesLayoutWorker(listener));
        itemRenders.put(ListItemType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, layoutListener, 0.7f));
        itemRenders.put(ListItemType.NETWORK_ERROR_LINE.ordinal(), new NetWorkErrorLayoutWorker(context, layoutListener, 0.7f));
        itemRenders.put(ListItemType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorLayoutWorker(context, layoutListener, 0.7f));
        return itemRenders;
    }

    /**
     * Callbacks to the hosting screen; photo callbacks receive the running position across all
     * groups.
     */
    public interface PhotoActionListener{
        void onRefresh();

        void onLoadMore();

        void onRetry();

        void onEmptyAction();

        void onMoreClick();

        void onPhotoLongClick(PhotoFile entity, int position);

        void onDateClick(DateItem item);

        void onPhotoClick(PhotoFile photo, int photoPosition);
    }

    /**
     * Starts a Glide load of the photo's thumbnail sized to one cell. row is the list position and
     * only chooses the placeholder colour: row 3, column 0 reads BG_COLOR_INDEX[1][0] = 2, which
     * is BG_COLORS[1].
     */
    private void loadImage(final int row, final int column, final PhotoFile photo, final int photoPosition, final ImageView imageView) {

        int colorIndex = BG_COLOR_INDEX[row % 2][column];

        final Drawable defaultDrawable = context.getResources().getDrawable(BG_COLORS[colorIndex - 1]);

        long fileId = photo.phFileId;
        // A photo with id 0 gets no request, so the view keeps whatever drawable it already had.
        if (fileId == 0) {
            return;
        }

        String url = ThumbnailUrls.getThumbnailUrl(fileId, account);

        final long startTime = System.currentTimeMillis();
        final boolean isLocalNetwork = account != null && account.isFamilySpace();
        // The family-space flag goes into the URL and into each timing log as 1 or 0.
        String newUrl = ToastUtils.buildThumbnailUrl(url, 1, 1, photo.size, isLocalNetwork ? 1 : 0);

        DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(newUrl);
        requestBuilder.override(IMAGE_WIDTH, IMAGE_HEIGHT);
        requestBuilder.placeholder(defaultDrawable);
        requestBuilder.error(R.drawable.album_error_photo);
        // Both callbacks log the load time and outcome through PhotoStatLogger and return false,
        // so Glide still applies the loaded or error drawable itself; on success the decoded
        // thumbnail size is also stored on the photo.
        requestBuilder.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                        long endTime = System.currentTimeMillis();
                        PhotoStatLogger.log(1, startTime, endTime, 1, 0, photo.size, isLocalNetwork ? 1 : 0, 400, e + "");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        photo.thumbnailWidth = resource.getIntrinsicWidth();
                        photo.thumbnailHeight = resource.getIntrinsicHeight();
                        long endTime = System.currentTimeMillis();
                        PhotoStatLogger.log(1, startTime, endTime, 1, 1, photo.size, isLocalNetwork ? 1 : 0, 200, "");
                        return false;
                    }
                });
        requestBuilder.crossFade();
        // SOURCE stores the downloaded data in the disk cache rather than the resized result.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        requestBuilder.into(imageView);
    }

    /**
     * 根据index 获取item的offset px值
     *
     * @param index
     * @return listview中index号item的offset px值
     */
    public float getItemOffset(int index) {
        // Scales the item's entry against the total: offset = positions[index] / totalHeight ×
        // listHeight, so entry 900 of a total 1200 lands at 0.75 of listHeight. An index equal to
        // the size reads the last entry, giving the full height; larger indexes give 0.
        float itemOffset = 0;
        if (positions != null && index > positions.size()) {
            return 0f;
        }
        // 如果有必要，重新计算深度
        if (positions != null && !positions.isEmpty()) {
            // The total is re-read from the last entry so it matches the current positions.
            totalHeight = positions.get(positions.size() - 1);
        }
        // No data or a zero total returns 0 with a warning, which also avoids dividing by zero.
        if (totalHeight == 0 || positions == null) {
            Logger2.warn(TAG, "get total height of listview failed");
            return itemOffset;
        }
        if (index < positions.size()) {
            itemOffset = Float.valueOf(positions.get(index)) / totalHeight * listHeight;
        } else {
            itemOffset = Float.valueOf(positions.get(index - 1)) / totalHeight * listHeight;
        }
        return itemOffset;
    }

    /**
     * @param offset 在列表可视高度上的px偏移
     * @return 按总深度换算后listview中的px深度
     */
    public float scrollRatioToOffset(float offset) {
        // Inverse of the scaling in getItemOffset: an offset of 0.75 × listHeight with a total of
        // 1200 gives depth 900.
        float calculate = offset *  totalHeight / listHeight;

        Logger2.warn(TAG, "onTouchMove calculate=" + calculate);

        return calculate;
    }

    /**
     * 根据px偏移找到第一个不小于对应深度的item位置
     */
    public int getPositionForOffset(float offset) {
        // Needs non-null positions, so computeTotalHeight must have received data. Returns the
        // first index whose entry is at least the depth: with entries 0, 300, 900, 1200 and depth
        // 500, indexes 0 and 1 are passed over and 2 is returned.
        float depth = scrollRatioToOffset(offset);
        int position = 0;
        for (int i = 0; i < positions.size(); i++) {
            if (!(depth > positions.get(i))) {
                Logger2.debug(TAG, "getPosition=" + position);
                return position;
            }
            position++;
        }
        Logger2.debug(TAG, "return last Position=" + positions.get(positions.size() - 1));
        return positions.get(positions.size() - 1);
    }

    public TouchHitTester createImageHitTester(final ListView listView) {
        return new TouchHitTester() {
            // Walks the attached children (last − first + 1 of them) and asks findImageIndex for
            // each image row; the first hit wins. x and y are compared with getLocationOnScreen,
            // so they must be screen coordinates. Header and placeholder rows are passed over
            // since their tags are not ImgsViewHolder, and -1 means no list or no hit.
            @Override
            public int hitTest(float x, float y) {
                if (listView == null) {
                    return -1;
                }

                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                for (int i = 0; i < last - first + 1; i++) {
                    View view = listView.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    Object tag = view.getTag();
                    if (tag instanceof ImgsViewHolder) {
                        ImgsViewHolder holder = (ImgsViewHolder) tag;
                        int pos = findImageIndex(holder, x, y);
                        if (pos >= 0) {
                            return pos;
                        }
                    }
                }
                return -1;
            }
        };
    }

    /**
     * Checks each filled cell's thumbnail bounds on screen; a hit in cell 1 of a row starting at 8
     * returns 9. A holder that has never been bound has a null item and gives -1.
     */
    private int findImageIndex(ImgsViewHolder holder, float x, float y) {
        ImagesItem images = holder.item;
        for (int i = 0; images != null && i < images.photos.size(); i++) {
            ImageView[] imgs = new ImageView[]{holder.showImg1, holder.showImg2, holder.showImg3,
                    holder.showImg4};
            if (i >= imgs.length) {
                continue;
            }
            ImageView img = imgs[i];
            final int[] loc = new int[2];
            img.getLocationOnScreen(loc);
            int l = loc[0];
            int t = loc[1];
            int w = img.getWidth();
            int h = img.getHeight();
            RectF rect = new RectF(l, t, l + w, t + h);
            if (rect.contains(x, y)) {
                return images.startPosition + i;
            }
        }
        return -1;
    }
}
