/*
 * Turns an album's date groups of photos into list rows and renders them: a header row for each
 * date, then photo rows of up to three. Whenever the data changes, buildItems flattens the groups
 * into rows, and refreshIndexRanges registers each group's range of global photo indexes with
 * layoutWorker. Selection, hit testing, group select-all and the photo list returned for selected
 * positions all rely on these global indexes, counted from zero across all groups in order. The
 * renderers built in createRenderers choose a row layout by its type, and the images renderer
 * loads thumbnails through Glide.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.IRAlbum;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.common.list.AlbumListListener;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker;
import com.cn21.ecloud.common.list.DefaultEmptyLayoutWorker;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.BaseListWorker.ItemRenderer;
import com.cn21.ecloud.common.list.BaseListWorker.ListItem;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.gesture.select.TouchHitTester;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class IrAlbumPageInsideListWorker extends AlbumPhotoListWorker {
    /**
     * Fixed once when the class loads, from AppConstants.screenWidth, using integer division. For
     * example, a width of 1080 gives 360, twice that gives 720, and half gives 540.
     */
    private static final int thirdImageSize = AppConstants.screenWidth / 3;
    private static final int twoThirdImageSize =  (thirdImageSize* 2) ;
    private static final  int halfImageSize = AppConstants.screenWidth / 2;
    /**
     * buildItems clears this list and the two below it at the start of each non-empty build.
     * getSpecialDates returns this same list instance.
     */
    private List<SpecialDateBean> specialDates = new ArrayList<>();
    private List<SpecialDateBean> specialDateCache = new ArrayList<>();
    /**
     * 默认为 true，照片有多个日期分组时置 false
     */
    private boolean showFullDate=true;
    Stack<SpecialDateBean> specialDateStack = new Stack<>();
    /**
     * Only read in loadThumbnail, where isPersonalSpace decides the privacy flag appended to
     * thumbnail URLs.
     */
    private SpaceToken config;
    private Context context;
    private List<CloudPhotoDateBean> dateBeans;
    /**
     * Its albumType decides how DateItemLayoutWorker formats and shows each date header.
     */
    private IRAlbum album;
    /**
     * Kept here as well as in the superclass because the renderers pass it on for photo clicks,
     * long clicks and group select-all.
     */
    private AlbumListListener listener2;

    public IrAlbumPageInsideListWorker(Context context, XListView listView, List<CloudPhotoDateBean> dateBeans,SpaceToken config, IRAlbum album,AlbumListListener listener) {
        super(context, listView, listener);
        this.context = context;
        this.dateBeans = dateBeans;
        this.config = config;
        this.album = album;
        this.listener2 = listener;
        // Must be set before the items are refreshed, because buildItems reads lineType to pick
        // the placeholder row when there are no dates.
        lineType = LineType.DATA_EMPTY_DEFAULT_LINE;
        refreshItems();
        initRenderers();
        refreshIndexRanges();
    }

    /**
     * Registers each date group with layoutWorker as a key, a first index and a last index, using
     * the group's first global photo index as both the key and the start. With groups of 4 and 2
     * photos, this gives addGroup(0,0,3) and addGroup(4,4,5). A group with no photos gives a last
     * index one below its start.
     */
    private void refreshIndexRanges() {
        if(dateBeans == null){
            return;
        }
        int beginIndex=0, endIndex;
        for(CloudPhotoDateBean dateBean : dateBeans){
            layoutWorker.addGroup(beginIndex, beginIndex, endIndex= beginIndex+ dateBean.fileList.size()-1);
            beginIndex += dateBean.fileList.size();
        }
    }
    /**
     * Maps a global photo index back to its PhotoFile by walking the groups and keeping a running
     * offset. With groups of 4 and 2, index 5 lands in the second group at offset 1. Returns null
     * for a negative index, an index past the end, or null dateBeans.
     */
    private PhotoFile findPhotoAt(int index){
        if(dateBeans != null){
            int beginIndex=0;
            for(CloudPhotoDateBean dateBean : dateBeans){
                if(index >= beginIndex && index < beginIndex + dateBean.fileList.size()){
                    return dateBean.fileList.get(index - beginIndex);
                }
                beginIndex += dateBean.fileList.size();
            }
        }
        return null;
    }

    /**
     * Only date header rows are reported as selectable positions. Photo selection goes through the
     * global photo indexes instead.
     */
    @Override
    public boolean isPositionSelectable(int type) {
        return type == LineType.DATE_ITEM.ordinal();
    }

    /**
     * Resolves each selected global index to its photo, in the order the selection set yields
     * them, and silently drops any index that no longer maps to a photo.
     */
    @Override
    public List<PhotoFile> getPhotoFiles() {
        List<PhotoFile> fileList = new ArrayList<PhotoFile>(0);
        Set<Integer> indexs = layoutWorker.getSelectedPositions();
        for (int index: indexs) {
            PhotoFile photoFile = findPhotoAt(index);
            if(photoFile != null){
                fileList.add(photoFile);
            }
        }
        return fileList;
    }

    @Override
    public List<SpecialDateBean> getSpecialDates() {
        return specialDates;
    }

    /**
     * Only switches the initial default placeholder to the plain empty placeholder. It does not
     * rebuild the rows itself.
     */
    @Override
    public void refresh() {
        if(lineType == LineType.DATA_EMPTY_DEFAULT_LINE){
            lineType = LineType.EMPTY_LINE;
        }
    }

    /**
     * Group ranges are registered before the rows are rebuilt, so the new ranges already exist
     * when buildItems sets the selectable range.
     */
    @Override
    public void showDates(List<CloudPhotoDateBean> dateBeans) {
        this.dateBeans = dateBeans;
        refreshIndexRanges();
        refreshItems();
    }

    /**
     * With no dates and a non-null lineType, the result is one placeholder row of that type.
     * Otherwise each group adds a header row and then photo rows of three. The leftover one or two
     * photos form a final IMAGE_ONE or IMAGES_TWO row. Full rows alternate between IMAGES_LINE and
     * IMAGES_LINE1 by the group-relative index of their first photo.
     */
    @Override
    public List<ListItem> buildItems() {
        List<ListItem> itemList = new ArrayList<ListItem>(0);
        if(lineType != null && (dateBeans==null || dateBeans.isEmpty())){
            ListItem empty = new ListItem();
            empty.type = lineType.ordinal();
            itemList.add(empty);
            return itemList;
        }

        int photoIndex = 0;
        specialDates.clear();
        specialDateCache.clear();
        specialDateStack.clear();
        // Headers drop to the short date style only when there is more than one group.
        showFullDate = dateBeans.size() <= 1;

        int itemIndex = 0;
        int groupIndex = 0;
        // photoIndex runs across all groups to give global indexes. groupIndex counts photo rows
        // across the whole list, and imageIndex restarts at zero in each group.
        for(CloudPhotoDateBean dateBean : dateBeans){
            ListItem dateItem = new ListItem();
            dateItem.type = LineType.DATE_ITEM.ordinal();
            dateItem.data = new DateGroup(dateBean.picOpTime, photoIndex,
                    dateBean.countryList,dateBean.provinceList,dateBean.cityList,dateBean.districtList,
                    dateBean.businessList,dateBean.poiNameList
            );
            itemList.add(dateItem);
            itemIndex++;

            List<PhotoFile> line = new ArrayList<PhotoFile>(3);
            int imageIndex = 0;
            for(PhotoFile photoFile : dateBean.fileList){
                line.add(photoFile);
                if(line.size() == 3) {
                    ListItem imagesItem = new ListItem();
                    // imageIndex steps by 3 for each full row, so its values 0, 3, 6, 9 give
                    // parity 0, 1, 0, 1. Full rows therefore alternate IMAGES_LINE, IMAGES_LINE1,
                    // IMAGES_LINE, and so on.
                    if(imageIndex % 2 == 1) {
                        imagesItem.type = LineType.IMAGES_LINE1.ordinal();
                    }else {
                        imagesItem.type = LineType.IMAGES_LINE.ordinal();
                    }
                    // ImageLineItem copies the photos, which is why line can be cleared and reused
                    // for the next row right after this.
                    imagesItem.data = new ImageLineItem(line, photoIndex, groupIndex++, imageIndex);
                    itemList.add(imagesItem);
                    photoIndex += line.size();
                    imageIndex += line.size();
                    line.clear();
                    itemIndex++;
                }
                // Records the list position counter as it stands once this photo has been handled.
                // For the photo that completes a row, the counter has already moved past that row.
                dateIndex.put(photoFile.phFileId, itemIndex);
            }
            if(line.size() == 2){
                ListItem imagesItem = new ListItem();
                imagesItem.type = LineType.IMAGES_TWO.ordinal();
                imagesItem.data = new ImageLineItem(line, photoIndex,groupIndex++, imageIndex);
                itemList.add(imagesItem);
                photoIndex += line.size();
                line.clear();
                itemIndex++;
            }else if(line.size() == 1){
                ListItem imagesItem = new ListItem();
                imagesItem.type = LineType.IMAGE_ONE.ordinal();
                imagesItem.data = new ImageLineItem(line, photoIndex, groupIndex++, imageIndex);
                itemList.add(imagesItem);
                photoIndex += line.size();
                line.clear();
                itemIndex++;
            }
            // Stores, for this group's date, the list position just after the group's last row.
            indexMap.put(dateBean.picOpTime, itemIndex);
        }
        // The list is only empty here when lineType is null and there are no dates. Otherwise the
        // selectable range spans global indexes 0 to the last photo, and invalid photos are
        // excluded. If every group is empty, the range becomes 0 to 0.
        if(itemList.isEmpty()){
            layoutWorker.setRange(-1, -1, null);
        }else {
            Set<Integer> invalidIndexs = findInvalidIndexes(dateBeans);
            layoutWorker.setRange(0, photoIndex>0 ? photoIndex-1 : photoIndex, invalidIndexs);
        }
        return itemList;
    }

    /**
     * Collects the global indexes of photos whose isValid is false, counting in the same order as
     * buildItems. A group with a null fileList is skipped and does not advance the index. Null
     * input returns null rather than an empty set.
     */
    Set<Integer> findInvalidIndexes(List<CloudPhotoDateBean> dateBeans){
        if(dateBeans == null){
            return null;
        }
        Set<Integer> invalidPhotos = new HashSet<Integer>();
        int index = 0;
        for(CloudPhotoDateBean dateBean : dateBeans){
            if(dateBean.fileList != null){
                for(PhotoFile photoFile : dateBean.fileList){
                    if(!photoFile.isValid()){
                        invalidPhotos.add(index);
                    }
                    index++;
                }
            }
        }
        return invalidPhotos;
    }

    /**
     * loadMoreData and loadData read dateText when the visible row holds one of these.
     */
    private class StickyHeaderItem{
        String dateText;
    }

    /**
     * Keys are LineType ordinals, matching the ListItem.type values that buildItems assigns. The
     * four photo row types each get their own ImagesLayoutWorker. The baby and travel types get
     * empty-layout workers.
     */
    @Override
    protected Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> initLayoutWorkers = new HashMap<Integer, ItemRenderer>();
        initLayoutWorkers.put(LineType.DATA_EMPTY_DEFAULT_LINE.ordinal(), new DefaultEmptyLayoutWorker(context,listener2));
        initLayoutWorkers.put(LineType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.NETWORK_ERROR_LINE.ordinal(), new NetWorkErrorLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.DATE_ITEM.ordinal(), new DateItemLayoutWorker());
        initLayoutWorkers.put(LineType.IMAGES_LINE.ordinal(), new ImagesLayoutWorker(listener2));
        initLayoutWorkers.put(LineType.BABY_DATE_ITEM.ordinal(), new EmptyLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.BABY_DATE_LINE_ITEM.ordinal(), new EmptyLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.TRAVEL_DATE_ITEM.ordinal(), new EmptyLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.TRAVEL_DATE_LINE_ITEM.ordinal(), new EmptyLayoutWorker(context,listener2,0.7f));
        initLayoutWorkers.put(LineType.IMAGES_LINE1.ordinal(), new ImagesLayoutWorker(listener2));
        initLayoutWorkers.put(LineType.IMAGES_TWO.ordinal(), new ImagesLayoutWorker(listener2));
        initLayoutWorkers.put(LineType.IMAGE_ONE.ordinal(), new ImagesLayoutWorker(listener2));
        return initLayoutWorkers;
    }

    /**
     * Fills listItemInfo with the date of the row nearest the clamped first visible position,
     * using display and date mode 1. When the top row is visible, the first group's date is
     * written first. A row-specific branch below then overwrites it if it matches. For photo rows,
     * bottom picks the row's first photo and otherwise its last. Both dates take only the first
     * ten characters, so shorter date strings throw.
     */
    @Override
    public void loadMoreData(int firstVisiblePosition, boolean bottom, ListItemInfo listItemInfo) {
        // Clamps the position into 0 to getCount() minus 1 before looking up the item.
        int position = firstVisiblePosition >= 0 ? firstVisiblePosition : 0;
        position = position >= this.getCount() ? this.getCount() - 1 : position;

        Object item = this.getItem(position);
        if (item == null) {
            return;
        }

        listItemInfo.displayMode = 1;
        listItemInfo.dateMode = 1;
        if (firstVisiblePosition == 0) {
            CloudPhotoDateBean bean = null;
            if (dateBeans.size() > 0) {
                bean = dateBeans.get(0);
            }
            if (bean != null) {
                listItemInfo.startDate = (bean.picOpTime.substring(0, 10)) + "" ;
                listItemInfo.endDate = (bean.picOpTime.substring(0, 10)) + "" ;
                listItemInfo.dateMode = 1;
            }
        }


        if (item instanceof IrAlbumPageInsideListWorker.ImageLineItem) {
            ImageLineItem imageLine = (IrAlbumPageInsideListWorker.ImageLineItem) item;
            if (imageLine != null && imageLine.photos != null) {
                PhotoFile file = bottom ? imageLine.photos.get(0) : imageLine.photos.get(imageLine.photos.size() - 1);
                int index = bottom ? imageLine.rowIndex :( imageLine.rowIndex + imageLine.photos.size() -1) ;

                listItemInfo.startDate = (file.shootTime.substring(0, 10))+ "" ;
                listItemInfo.endDate = (file.shootTime.substring(0, 10))+ "" ;


            }

        } else if (item instanceof DateGroup ) {
            DateGroup dateG = (DateGroup) item;
            if (dateG != null) {
                listItemInfo.startDate = (dateG.date)+ "" ;
                listItemInfo.endDate = (dateG.date)+ "" ;

            }
        } else if (item instanceof IrAlbumPageInsideListWorker.DateGroup) {
            DateGroup dateG = (DateGroup) item;
            listItemInfo.startDate = (dateG.date)+ "" ;
            listItemInfo.endDate = (dateG.date)+ "" ;
            listItemInfo.dateMode = 1;

        } else if (item instanceof IrAlbumPageInsideListWorker.StickyHeaderItem) {
            StickyHeaderItem header = (StickyHeaderItem) item;

            listItemInfo.startDate = (header.dateText)+ "" ;
            listItemInfo.endDate = (header.dateText)+ "" ;

            listItemInfo.dateMode = 1;
        }
    }

    /**
     * Same date lookup as loadMoreData, except that displayMode is left untouched and dateMode is
     * set only when a date is actually written.
     */
    @Override
    public void  loadData(int firstVisiblePosition, boolean bottom, ListItemInfo listItemInfo) {
        int position = firstVisiblePosition >= 0 ? firstVisiblePosition : 0;
        position = position >= this.getCount() ? this.getCount() - 1 : position;

        Object item = this.getItem(position);
        if (item == null) {
            return;
        }

        if (firstVisiblePosition == 0) {
            CloudPhotoDateBean bean = null;
            if (dateBeans.size() > 0) {
                bean = dateBeans.get(0);
            }
            if (bean != null) {
                listItemInfo.startDate = (bean.picOpTime.substring(0, 10)) + "" ;
                listItemInfo.endDate = (bean.picOpTime.substring(0, 10)) + "" ;
                listItemInfo.dateMode = 1;
            }
        }


        if (item instanceof IrAlbumPageInsideListWorker.ImageLineItem) {
            ImageLineItem imageLine = (IrAlbumPageInsideListWorker.ImageLineItem) item;
            if (imageLine != null && imageLine.photos != null) {
                PhotoFile file = bottom ? imageLine.photos.get(0) : imageLine.photos.get(imageLine.photos.size() - 1);

                listItemInfo.startDate = (file.shootTime.substring(0, 10))+ "" ;
                listItemInfo.endDate = (file.shootTime.substring(0, 10))+ "" ;

                listItemInfo.dateMode = 1;
            }

        } else if (item instanceof DateGroup ) {
            DateGroup dateG = (DateGroup) item;
            listItemInfo.startDate = (dateG.date)+ "" ;
            listItemInfo.endDate = (dateG.date)+ "" ;

            listItemInfo.dateMode = 1;
        } else if (item instanceof IrAlbumPageInsideListWorker.StickyHeaderItem) {
            StickyHeaderItem header = (StickyHeaderItem) item;

            listItemInfo.startDate = (header.dateText)+ "" ;
            listItemInfo.endDate = (header.dateText)+ "" ;

            listItemInfo.dateMode = 1;
        }
    }

    /**
     * The returned tester answers with the global photo index under a screen point, or -1. It
     * checks each visible child whose tag is an ImgsViewHolder, so only photo rows can be hit. The
     * first match wins.
     */
    @Override
    public TouchHitTester createListAdapter(final ListView listView) {
        return new TouchHitTester() {
            @Override
            public int hitTest(float x, float y) {
                if(listView == null){
                    return -1;
                }
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int lastVisiblePosition = listView.getLastVisiblePosition();

                // Visible children are indexed from zero, so this loop covers last minus first
                // plus one views.
                for(int i = 0; i < lastVisiblePosition - firstVisiblePosition + 1; ++i){
                    View view = listView.getChildAt(i);
                    if(view != null){
                        Object object = view.getTag();
                        if(object instanceof ImgsViewHolder){
                            int hitTestId = findTouchedIndex((ImgsViewHolder) object, x, y);
                            if(hitTestId >= 0){
                                return hitTestId;
                            }
                        }
                    }
                }
                return -1;
            }
        };
    }

    // 返回触摸点所在图片的全局序号，未命中返回 -1
    private int findTouchedIndex(ImgsViewHolder holder, float x, float y) {
        // Tests only as many slots as the row has photos, so slots hidden in IMAGES_TWO and
        // IMAGE_ONE rows are never hit. Slot bounds come from getLocationOnScreen, so x and y must
        // be raw screen coordinates. For example, a touch in the second slot of a row with
        // startIndex 6 returns 7.
        ImageLineItem imageLine = holder.imageLine;
        for(int index = 0; imageLine != null && index < imageLine.photos.size(); index++){
            ImageView[] imageViews = new  ImageView [] {  holder.showImg1, holder.showImg2, holder.showImg3 };
            if(index >= imageViews.length){
                break;
            }
            ImageView imageView = imageViews[index];
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            RectF rect = new RectF(left, top, left + width, top + height);
            if(rect.contains(x, y)){
                return imageLine.startIndex + index;
            }
        }
        return -1;
    }

    /**
     * Holds the three photo slots of one row, each with its thumbnail, selection mark, live or
     * video badge and sizing container. ButterKnife fills the fields from the inflated row view.
     */
    public class ImgsViewHolder {


        @InjectView(R.id.loc_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.loc_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.loc_show_img3)
        public ImageView showImg3;

        @InjectView(R.id.backupedImageView1)
        ImageView backUpImg1;
        @InjectView(R.id.backupedImageView2)
        ImageView backUpImg2;
        @InjectView(R.id.backupedImageView3)
        ImageView backUpImg3;

        @InjectView(R.id.liveImageView1)
        ImageView liveImg1;
        @InjectView(R.id.liveImageView2)
        ImageView liveImg2;
        @InjectView(R.id.liveImageView3)
        ImageView liveImg3;

        @InjectView(R.id.rl_loc_imgs1)
        RelativeLayout rlLocImgs1;
        @InjectView(R.id.rl_loc_imgs2)
        RelativeLayout rlLocImgs2;
        @InjectView(R.id.rl_loc_imgs3)
        RelativeLayout rlLocImgs3;
        /**
         * Set on every bind so hit testing can map a slot back to its global photo index.
         */
        public ImageLineItem imageLine;

        public ImgsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * These accessors map slot 0 to 2 onto the matching view, and any other index gives null.
         */
        ImageView getShowImg(int index) {
            switch (index) {
                case 0:
                    return showImg1;
                case 1:
                    return showImg2;
                case 2:
                    return showImg3;
                default:
                    return null;
            }
        }

        ImageView getLiveImg(int index) {
            switch (index) {
                case 0:
                    return liveImg1;
                case 1:
                    return liveImg2;
                case 2:
                    return liveImg3;
                default:
                    return null;
            }
        }

        RelativeLayout getLocLayout(int index) {
            switch (index) {
                case 0:
                    return rlLocImgs1;
                case 1:
                    return rlLocImgs2;
                case 2:
                    return rlLocImgs3;
                default:
                    return null;
            }
        }

        ImageView getBackUpImg(int index) {
            switch (index) {
                case 0:
                    return backUpImg1;
                case 1:
                    return backUpImg2;
                case 2:
                    return backUpImg3;
                default:
                    return null;
            }
        }
    }

    /**
     * startIndex is the global index of the row's first photo. groupIndex is the row's running
     * number across the whole list and picks its placeholder colours. rowIndex is the offset of
     * the row's first photo within its date group.
     */
    public static class ImageLineItem {
        public List<PhotoFile> photos = new ArrayList<PhotoFile>(0);
        public int startIndex;
        public int groupIndex;
        public int rowIndex;

        public ImageLineItem(List<PhotoFile> photos, int startIndex,int groupIndex,int rowIndex) {
            // Copies the photos into a list of its own, because the caller clears and reuses the
            // list it passes in.
            this.photos.addAll(photos);
            this.startIndex = startIndex;
            this.groupIndex = groupIndex ;
            this.rowIndex = rowIndex ;
        }
    }
    /**
     * Renders date header rows as a DateViewHolder, showing the formatted date and, in select
     * mode, a select-all toggle for the group.
     */
    class DateItemLayoutWorker implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View convertView = layoutInflater.inflate(R.layout.pic_album_date_show, null, false);
            convertView.setTag(new DateViewHolder(convertView));
            return convertView;
        }

        @Override
        public void bindView(View convertView, Object item, ViewGroup parent, int position) {
            int type = getItemViewType(position);
            final DateGroup dateGroup = (DateGroup) item;
            DateViewHolder holder = (DateViewHolder) convertView.getTag();
            holder.dateGroup = dateGroup;
            // Album type 2 shows a short-format header only when there are several groups. With a
            // single group, the date text is set but hidden. Any other type uses its own format.
            if (album.albumType == 1) {
                holder.dateShowTxt.setText( DateUtils.formatAlbumDate(dateGroup.date, album.albumType));
            }else if(album.albumType== 2){
                if(!showFullDate){
                    holder.dateShowTxt.setText(DateUtils.formatAlbumDate(dateGroup.date, 4));
                    holder.dateShowTxt.setVisibility(View.VISIBLE);
                }else{
                    holder.dateShowTxt.setText( DateUtils.formatAlbumDate(dateGroup.date, album.albumType));
                    holder.dateShowTxt.setVisibility(View.GONE);
                }

            } else {
                holder.dateShowTxt.setText(DateUtils.formatAlbumDate(dateGroup.date, album.albumType));
            }
            // Hidden first so a recycled header never keeps the toggle from an earlier bind. It is
            // shown only in select mode for a group that layoutWorker knows.
            holder.selAllIv.setVisibility(View.GONE);
            if (layoutWorker.isSelectMode()&& layoutWorker.hasGroup(dateGroup.count)) {
                holder.selAllIv.setVisibility(View.VISIBLE);
                holder.selAllIv.setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        if (listener2 != null) {
                            listener2.onGroupSelect(dateGroup.count, dateGroup.date);
                        }
                    }
                });
                // Reflects whether the whole group is currently selected, so the toggle matches
                // the state after each rebind.
                boolean selected = layoutWorker.isGroupSelected(dateGroup.count);
                holder.selAllIv.setSelected(selected);
            }


        }

        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object item) {

        }

    }

    /**
     * Renders all four photo row types. Slot sizes and hidden slots are fixed when the view is
     * created, then each bind fills in thumbnails, selection state, badges and click handling.
     */
    class ImagesLayoutWorker implements ItemRenderer {

        ListCallback clickListener;

        public ImagesLayoutWorker(ListCallback clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Sizing happens only here, so a view built for one row type must only be rebound to rows
         * of that same type.
         */
        @Override
        public View createView(int position, ViewGroup parent) {
            int type = getItemViewType(position);
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            View convertView;
            // IMAGES_LINE1 rows use a separate layout file, and all other photo row types use the
            // line0 layout.
            if (type == LineType.IMAGES_LINE1.ordinal()) {
                convertView = layoutInflater.inflate(R.layout.photo_date_big_imgs_line1, null, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.photo_date_big_imgs_line0, null, false);
            }
            ImgsViewHolder holder = new ImgsViewHolder(convertView);
            // IMAGES_LINE1 puts the two-thirds slot last, while the final else branch for
            // IMAGES_LINE puts it first, so alternating rows swap sides. At a width of 1080, the
            // large slot is 720 and the small ones are 360.
            if (type == LineType.IMAGES_LINE1.ordinal()) {
                for (int i = 0; i < 3; i++) {
                    if (i == 2) {
                        holder.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(twoThirdImageSize, twoThirdImageSize));
                    } else {
                        holder.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(thirdImageSize, thirdImageSize));
                    }
                }
            } else if (type == LineType.IMAGES_TWO.ordinal()) {
                for (int i = 0; i < 3; i++) {
                    if (i == 2) {
                        holder.getLocLayout(i).setVisibility(View.GONE);
                    } else {
                        holder.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(halfImageSize, halfImageSize));
                    }
                }
            } else if (type == LineType.IMAGE_ONE.ordinal()) {
                for (int i = 0; i < 3; i++) {
                    if (i != 0) {
                        holder.getLocLayout(i).setVisibility(View.GONE);
                    } else {
                        holder.getLocLayout(0).setLayoutParams(new LinearLayout.LayoutParams(AppConstants.screenWidth, AppConstants.screenWidth));
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        holder.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(twoThirdImageSize, twoThirdImageSize));
                    } else {
                        holder.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(thirdImageSize, thirdImageSize));
                    }
                }
            }

            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Requires the view to come from createView, since it reads the ImgsViewHolder from the
         * tag.
         */
        @Override
        public void bindView(View imageLineView, Object item, ViewGroup parent, int position) {
            ImageLineItem imageLine = (ImageLineItem) item;
            final ImgsViewHolder holder = (ImgsViewHolder) imageLineView.getTag();
            holder.imageLine = imageLine;

            // Every slot is hidden first so that a recycled view shows nothing left over from the
            // row it showed before.
            for (int i = 0; i < 3; i++) {
                holder.getShowImg(i).setVisibility(View.INVISIBLE);
                holder.getBackUpImg(i).setVisibility(View.INVISIBLE);
                holder.getLiveImg(i).setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < imageLine.photos.size(); i++) {
                final PhotoFile photo = imageLine.photos.get(i);
                final int photoIndex = imageLine.startIndex + i;
                ImageView showImg = holder.getShowImg(i);
                showImg.setVisibility(View.VISIBLE);
                if (photo != null) {
                    // The URL is rebuilt on each bind before loadThumbnail appends its parameters,
                    // so the parameters are not stacked onto an earlier value.
                    photo.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photo.phFileId, null);
                    loadThumbnail(showImg, photo, photo.phFileId, imageLine.groupIndex, i);
                }

                // Only valid photos show the selection mark and the dimmed alpha in select mode.
                // Others stay fully opaque.
                if (layoutWorker.isSelectMode() && photo != null && photo.isValid()) {
                    holder.getBackUpImg(i).setVisibility(View.VISIBLE);
                    holder.getBackUpImg(i).setSelected(layoutWorker.isSelected(photoIndex));
                    showImg.setAlpha(layoutWorker.isSelected(photoIndex) ? AppConstants.selectedAlpha : 1f);
                } else {
                    showImg.setAlpha(1.0f);
                }
                if (FileUtils2.isLivePhoto(photo)) {
                    holder.getLiveImg(i).setImageResource(R.drawable.icon_livp);
                    holder.getLiveImg(i).setVisibility(View.VISIBLE);
                } else if (FileUtils2.isVideo(photo)) {
                    holder.getLiveImg(i).setImageResource(R.drawable.my_video_tag);
                    holder.getLiveImg(i).setVisibility(View.VISIBLE);
                } else {
                    holder.getLiveImg(i).setVisibility(View.INVISIBLE);
                }
                // Outside select mode, photo clicks go straight to the callback with the global
                // index. Setting a click listener on an Android view also makes it clickable
                // again, which undoes the select-mode branch below.
                if (!layoutWorker.isSelectMode()) {
                    showImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onPhotoClick(photo, v, photoIndex);
                            }
                        }
                    });
                    showImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (clickListener != null) {
                                clickListener.onPhotoLongClick(photo, photoIndex);
                            }
                            return true;
                        }
                    });
                } else {
                    // In select mode, touches reach the list's selection handling rather than the
                    // photo itself.
                    showImg.setClickable(false);
                    showImg.setLongClickable(false);
                }
            }
        }

        /**
         * Does nothing for a zero resource id. Otherwise it requests a screen-width square
         * thumbnail with a coloured placeholder and an error image. It also logs how long each
         * load took and whether it succeeded.
         */
        private void loadThumbnail(final ImageView showImg, final PhotoFile photo, final long resourceId, int groupIndex, int colIndex) {
            final Drawable drawable = getBackgroundDrawable(groupIndex, colIndex);
            if (resourceId == 0) {
                return;
            }
            final long startTime = System.currentTimeMillis();
            // The privacy flag comes from the configured space and is passed both into the
            // thumbnail URL and into the load statistics.
            final int PRIVATE = (config != null && config.isPersonalSpace()) ? 1 : 0;
            photo.thumbnailUrl = ToastUtils.appendThumbnailParams(photo.thumbnailUrl, 16, 1, photo.size, PRIVATE);
            DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(context).load(photo.thumbnailUrl);
            drawableRequestBuilder.override(AppConstants.screenWidth, AppConstants.screenWidth);
            drawableRequestBuilder.dontAnimate();
            drawableRequestBuilder.placeholder(drawable);
            drawableRequestBuilder.error(R.drawable.album_error_photo);
            final int finalPrivate = PRIVATE;
            // Both callbacks return false so Glide still applies the error image or the loaded
            // drawable itself. They only add timing logs.
            drawableRequestBuilder.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                    final long endTime = System.currentTimeMillis();
                    PhotoStatLogger.logLoad(16, startTime, endTime, 1, 0, photo.size, finalPrivate, 400, "" + e);
                    return false;
                }

                @Override
                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Records the decoded thumbnail size on the photo so other code can read it
                    // later.
                    photo.thumbnailWidth = resource.getIntrinsicWidth();
                    photo.thumbnailHeight = resource.getIntrinsicHeight();
                    final long endTime = System.currentTimeMillis();
                    PhotoStatLogger.logLoad(16, startTime, endTime, 1, 1, photo.size, finalPrivate, 200, "");
                    return false;
                }
            });
            // Caches the downloaded source data on disk rather than only the resized result.
            drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            drawableRequestBuilder.placeholder(drawable);
            drawableRequestBuilder.into(showImg);
        }

        /**
         * Chooses the placeholder colour from a two-row table: row number modulo 2 picks the table
         * row, and the slot picks the column. For example, row 3 and slot 0 give table row 1,
         * value 2, and so day_view_bg_2. In each column the two table rows differ, so vertically
         * adjacent slots get different colours.
         */
        private Drawable getBackgroundDrawable(int lineIndex, int colIndex) {
            int[][] colors = new int[][]{{3, 2, 1, 4}, {2, 3, 4, 1}};
            int color = colors[lineIndex % 2][colIndex];
            int[] colorIds = new int[]{
                    R.color.day_view_bg_1,
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4
            };
            return context.getResources().getDrawable(colorIds[color - 1]);
        }

        /**
         * Left empty because photo taps are handled by the listeners set on each image in
         * bindView.
         */
        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object item) {

        }
    }
}
