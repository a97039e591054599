/*
 * Turns a date-ordered list of PhotoFile records into list rows for a photo album: a header row
 * for each shooting date, followed by rows of up to four thumbnails. It also keeps a selection
 * model whose groups match those dates. buildItems walks the photos once, emitting header and
 * image-line rows, handing each date's place names to its header, and resetting the selection
 * range to the number of photos placed. updateSelectionRanges then walks the finished rows to
 * register one selection group per date. Two renderers draw the rows: headers show the date,
 * clickable place names and a select-all toggle, while image lines load thumbnails and forward
 * taps to an OnPhotoActionListener. Photos are addressed by one running index across the whole
 * list, which selection positions, click callbacks and the touch hit tester all use.
 */
package com.cn21.ecloud.domain.smartalbum.listworker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import d.c.a.l_2;

import com.cn21.base.util.common.Logger2;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YtPhotoWithLocalFileListWorker extends BaseListWorker {
    /**
     * Cell side length is the screen width minus 48 pixels, split across four columns; a
     * 1080-pixel-wide screen gives (1080 - 48) / 4 = 258. Width and height use the same formula,
     * so cells are square.
     */
    private static final int imageWidth = (com.cn21.ecloud.base.AppConstants.screenWidth - 48) / 4;
    private static final int imageHeight = (com.cn21.ecloud.base.AppConstants.screenWidth - 48) / 4;

    private SpaceToken session;
    /**
     * Rows follow this list's order, and a new header starts whenever two consecutive photos have
     * different date keys, so equal dates that are not adjacent produce separate headers.
     */
    private List<PhotoFile> photos;

    private OnPhotoActionListener listener;
    /**
     * Selection model for the grid; its positions are running photo indices, and its groups are
     * keyed by each date header's first photo index.
     */
    private EmptyLayoutState selectionManager;
    private Context context;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date keys of the previous and current photo while buildItems walks the list; a header is
     * emitted whenever they differ.
     */
    private String lastDateKey;
    private String currentDateKey;
    /**
     * Passed both to the thumbnail URL builder and to the load statistics; fixed once from the
     * space type in the constructor.
     */
    private int loadType;
    /**
     * When true, collectLocations returns before assigning anything, so no date header gets place
     * names.
     */
    private boolean skipLocations = false;


    /**
     * Observers given each newly built row list at the end of buildItems.
     */
    private List<OnItemsUpdatedListener> listeners = new ArrayList<OnItemsUpdatedListener>();

    public YtPhotoWithLocalFileListWorker(Context context, XListView lv, SpaceToken sapceToken,
                                          List<PhotoFile> photos, OnPhotoActionListener listener, boolean skipsSkip) {
        this.context = context;
        this.session = sapceToken;
        this.photos = photos;
        this.listener = listener;
        this.skipLocations = skipsSkip;
        // Starts with a -1..-1 range so the model exists before refreshItems runs, since
        // buildItems calls setRange on it.
        selectionManager = new EmptyLayoutState(-1, -1, null);
        // Space type 0 selects load type 1; any other space type selects 5.
        if (session.getSpaceType() == 0) {
            loadType = 1;
        } else {
            loadType = 5;
        }
        // Rows come first and renderers second; updateSelectionRanges must come after the rows
        // exist because it walks the inherited items list.
        refreshItems();
        initRenderers();
        updateSelectionRanges();
    }

    /**
     * Registers one selection group per date by walking rows in order and counting photos in
     * dataNum. Example: header(start 0), lines of 4 and 2, header(start 6), then a line of 3, with
     * nine photos. This yields addGroup(0, 0, 5) when the line after the second header is reached,
     * then addGroup(6, 6, 8) when dataNum hits 9. Each group id therefore equals its header's
     * start index.
     */
    private void updateSelectionRanges() {
        if (items == null) {
            return;
        }

        // groupId is the id of the group about to be closed, index the current date's id,
        // startIndex2 the first photo of the current group, and status marks a header not yet
        // followed by an image line.
        int groupId = 0;
        int index = 0;

        int dataNum = 0;
        int startIndex2 = 0;
        boolean status = false;
        for (BaseListWorker.ListItem item : items) {
            if (item.type == ItemType.DATE_ITEM.ordinal()) {
                DateItem dateItem = (DateItem) item.data;

                if (dataNum == 0) {
                    groupId = dateItem.startIndex;
                    index = dateItem.startIndex;
                }

                // A header after photos have been counted: the current id becomes the one to close
                // and the new header's start index becomes current. The closing itself waits for
                // the next image line, where the end is known as dataNum - 1.
                if (dataNum != 0 && !status) {
                    // 记下前一个分组的id，再切换到新分组
                    groupId = index;
                    index = dateItem.startIndex;
                    status = true;
                }
            } else if (item.type == ItemType.IMAGES_LINE.ordinal()) {
                ImagesLine imgsItem = (ImagesLine) item.data;

                if (status) {
                    status = false;
                    // 前一个分组结束
                    selectionManager.addGroup(groupId, startIndex2, dataNum - 1);
                    startIndex2 = dataNum;
                }

                // Counting happens after any pending group is closed, so the closed group ends at
                // the last photo before this line.
                dataNum += imgsItem.photos.size();

                // 若为最后一组,或者只有一组图文，结束本分组
                if (dataNum == photos.size()) {
                    selectionManager.addGroup(index, startIndex2, dataNum - 1);
                    Logger2.e("YtPhotoFileListWorker","最后一组：groupId：" + index + "。startIndex：" + startIndex2 + "，endIndex：" + (dataNum - 1));
                }
            }
        }
    }

    /**
     * Exposes the selection model, typed as ItemSelector, for callers that drive selection.
     */
    public ItemSelector getSelectionManager() {
        return selectionManager;
    }

    /**
     * Reads the first eight characters of key as four characters of year, two of month and two of
     * day, joined with hyphens. A shorter or null key throws inside the try; the error is logged
     * and the method returns str as initialised.
     */
    private String formatDateKey(String key) {

        String str = "";
        try {

            String year = key.substring(0, 4);
            String month = key.substring(4, 6);
            String day = key.substring(6, 8);

            str = year + "-" + month + "-" + day;

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YtPhotoFileListWorker", "时间转换出错: " + e.getMessage());

        }

        return str;
    }


    /**
     * Maps each selected position to its photo through getPhotoByIndex and drops positions that
     * resolve to null, keeping the order of getSelectedPositions.
     */
    public List<PhotoFile> getSelectedPhotos() {
        List<PhotoFile> _list = new ArrayList<PhotoFile>();
        for (int index : selectionManager.getSelectedPositions()) {
            Logger2.e("YtPhotoFileListWorker", index + "");
            PhotoFile file = getPhotoByIndex(index);
            if (file != null) {
                _list.add(file);
            }
        }
        return _list;
    }

    /**
     * Replaces the backing list and rebuilds rows and selection groups in the same order as the
     * constructor; renderers are kept.
     */
    public void setPhotos(List<PhotoFile> photos) {
        this.photos = photos;
        refreshItems();
        updateSelectionRanges();
    }

    @Override
    public Map<Integer, BaseListWorker.ItemRenderer> createRenderers() {
        // Renderers are keyed by ItemType ordinal, matching the type values buildItems stores on
        // each row.
        Map<Integer, BaseListWorker.ItemRenderer> renderers = new HashMap<Integer, BaseListWorker.ItemRenderer>();
        renderers.put(ItemType.DATE_ITEM.ordinal(), new DateItemAdapter());
        renderers.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineAdapter(listener));
        return renderers;
    }

    /**
     * Because position stays 0, the range test reduces to 0 <= index < photos.size(), so the first
     * loop pass returns photos.get(index). An empty list or an out-of-range index yields null.
     */
    private PhotoFile getPhotoByIndex(int index) {
        int position = 0;
        PhotoFile file;
        for (Iterator<PhotoFile> itor = photos.iterator(); itor.hasNext(); ) {
            file = itor.next();
            // 再看index是不是在照片列表范围内
            if (index >= position && index < position + photos.size()) {
                Logger2.e("YtPhotoFileListWorker", "getFileByIndex 选中：" + index + "");
                return photos.get(index - position);
            }
        }
        return null;
    }

    public enum ItemType {
        DATE_ITEM, IMAGES_LINE
    }

    /**
     * Passes the freshly built rows to every registered OnItemsUpdatedListener.
     */
    private void notifyListeners(List<BaseListWorker.ListItem> items) {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnItemsUpdatedListener listener : listeners) {
                listener.onItemsUpdated(items);
            }
        }
    }

    private Map<String, Integer> dateIndexMap = new LinkedHashMap<>();//用于记录每个日期分组所在的行,其中key为日期，value为对应的行
    private Map<String, Float> dateFloatMap = new LinkedHashMap<>();

    /**
     * Builds all rows in one pass: index counts photos placed in lines, position counts rows
     * added, and lineIndex numbers image lines. Same-date photos gather in group and are flushed
     * as an ImagesLine every four photos, on a date change, and after the last photo. Example:
     * five photos on date A, then one on B, give header A(start 0), a line of four, a line of one,
     * header B(start 5) and a line of one, five rows in all.
     */
    @Override
    public List<BaseListWorker.ListItem> buildItems() {
        List<BaseListWorker.ListItem> items = new ArrayList<>();
        // A null list yields no rows and leaves both maps and the selection range as they were.
        if (photos == null) {
            return items;
        }
        dateIndexMap.clear();
        dateFloatMap.clear();
        int index = 0;
        int position = 0;
        int lineIndex = 0;
        // group is reused for every line; ImagesLine copies its contents, so clearing it
        // afterwards leaves built rows intact.
        List<PhotoFile> group = new ArrayList<>(4);
        BaseListWorker.ListItem one = null;


        // Place names of the current date; collectLocations clears them once a header takes them.
        HashSet<String> countries = new HashSet<>();
        Set<String> provinces = new HashSet<>();
        Set<String> cities = new HashSet<>();
        Set<String> districts = new HashSet<>();
        Set<String> business = new HashSet<>();
        Set<String> poiNames = new HashSet<>();

        int count = 0;
        for (PhotoFile file : photos) {

            String shootTime = normalizeShootTime(file.shootTime);
            currentDateKey = shootTime;
            // The first photo always opens a header with start index 0.
            if (count == 0) {
                lastDateKey = shootTime;
                one = new BaseListWorker.ListItem();
                one.type = ItemType.DATE_ITEM.ordinal();
                one.data = new DateItem(file.shootTime, index);
                items.add(one);
                position++;
            }
            if (lastDateKey.equals(currentDateKey)) {
                group.add(file);
                // A full line is emitted at once; index advances by four, so the next line starts
                // at the following photo.
                if (group.size() == 4) {
                    BaseListWorker.ListItem line = new BaseListWorker.ListItem();
                    line.type = ItemType.IMAGES_LINE.ordinal();
                    line.data = new ImagesLine(group, index, lineIndex);
                    items.add(line);
                    index += group.size();
                    group.clear();
                    position++;
                    lineIndex++;
                }
            } else {
                //收集地点
                if (one != null) {
                    // On a date change, one still holds the previous header, so the places
                    // gathered so far go to it before the new header replaces it.
                    collectLocations((DateItem) one.data, countries, provinces, cities, districts, business, poiNames);
                }

                // Any partial line of the finished date is flushed before its header is closed.
                if (!group.isEmpty()) {
                    BaseListWorker.ListItem line = new BaseListWorker.ListItem();
                    line.type = ItemType.IMAGES_LINE.ordinal();
                    line.data = new ImagesLine(group, index, lineIndex);
                    items.add(line);
                    index += group.size();
                    group.clear();
                    position++;
                    lineIndex++;
                }
                // Maps the finished date to the row count so far, which is the row the next header
                // is about to occupy; in the example above, date A maps to 3.
                dateIndexMap.put(formatDateKey(lastDateKey), position);
                group.add(file);
                one = new BaseListWorker.ListItem();
                one.type = ItemType.DATE_ITEM.ordinal();
                // The new header starts at the running photo index, which belongs to the photo
                // just put into group.
                one.data = new DateItem(file.shootTime, index);
                items.add(one);
                position++;
            }

            //按POI、商圈、区县、城市、省份、国家的优先级收集地点
            if (!TextUtils.isEmpty(file.poiName)) {
                // POI and business fields may hold several comma-separated names, each added
                // separately; district, city, province and country are added whole. Each photo
                // contributes only its first non-empty field.
                String[] poiNamesArray = file.poiName.split(",");
                Set<String> tempSet = new HashSet<String>(Arrays.asList(poiNamesArray));
                poiNames.addAll(tempSet);
            } else if (!TextUtils.isEmpty(file.business)) {
                String[] businessArray = file.business.split(",");
                Set<String> tempSet = new HashSet<String>(Arrays.asList(businessArray));
                business.addAll(tempSet);
            } else if (!TextUtils.isEmpty(file.district)) {
                districts.add(file.district);
            } else if (!TextUtils.isEmpty(file.city)) {
                cities.add(file.city);
            } else if (!TextUtils.isEmpty(file.province)) {
                provinces.add(file.province);
            } else if (!TextUtils.isEmpty(file.country)) {
                countries.add(file.country);
            }

            lastDateKey = currentDateKey;
            count++;

            // 若为最后一组,或者只有一组图文，结束本分组
            if (count == photos.size() && !group.isEmpty() && group.size() < 4) {
                BaseListWorker.ListItem line = new BaseListWorker.ListItem();
                line.type = ItemType.IMAGES_LINE.ordinal();
                line.data = new ImagesLine(group, index, lineIndex);
                items.add(line);
                index += group.size();
                group.clear();
                position++;

                Logger2.d("YtPhotoFileListWorker", lastDateKey + "");
                dateIndexMap.put(formatDateKey(lastDateKey), position);
                lineIndex++;
            }

        }

        //收集地点
        if (one != null) {
            // The final header receives whatever places remain after the loop.
            collectLocations((DateItem) one.data, countries, provinces, cities, districts, business, poiNames);
        }


        //仍未记录任何日期分组时，补记最后一个日期分组
        if (dateIndexMap.isEmpty() && photos != null && photos.size() > 0) {
            dateIndexMap.put(formatDateKey(lastDateKey), position);
        }

        // The selectable range spans photo indices 0 to index - 1, so nine placed photos give
        // 0..8; with no rows the range is reset to -1..-1.
        if (items.isEmpty()) {
            selectionManager.setRange(-1, -1, null);
        } else {
            selectionManager.setRange(0, index > 0 ? index - 1 : index, null);
        }
        notifyListeners(items);
        return items;
    }

    /**
     * 把收集到的地点设置给DateItem，并清空各集合
     */
    private void collectLocations(DateItem dateItem, Set<String> countries, Set<String> provinces, Set<String> cities, Set<String> districts, Set<String> business, Set<String> poiNames) {
        if (countries.size() + provinces.size() + districts.size() + business.size() + poiNames.size() >= 10) {
            return;
        }
        //外部指定不显示Locations
        if (skipLocations) {
            return;
        }
        List<String> countryList = countries.size() > 0 ? new ArrayList<String>(countries) : null;
        List<String> provinceList = provinces.size() > 0 ? new ArrayList<String>(provinces) : null;
        List<String> cityList = cities.size() > 0 ? new ArrayList<String>(cities) : null;
        List<String> districtList = districts.size() > 0 ? new ArrayList<String>(districts) : null;
        List<String> businessList = business.size() > 0 ? new ArrayList<String>(business) : null;
        List<String> poiList = poiNames.size() > 0 ? new ArrayList<String>(poiNames) : null;

        if (dateItem != null) {
            dateItem.buildLocations(countryList, provinceList, cityList, districtList, businessList, poiList);
            countries.clear();
            provinces.clear();
            cities.clear();
            districts.clear();
            business.clear();
            poiNames.clear();
        }
    }


    /**
     * Callbacks raised by the rows. Photo callbacks pass the running photo index; header callbacks
     * pass the header's start index.
     */
    public interface OnPhotoActionListener {

        void onPhotoClicked(PhotoFile file, int index);

        void onLocationClicked(LocationEntity entity);

        void onPhotoLongClicked(PhotoFile file, int index);

        void onDateClicked(int supPosition);

        void onDateSelectToggled(int position, String shootTime);

    }

    /**
     * One image row: up to four photos and the running index of its first photo. Its groupId is
     * the line number from buildItems, which the renderer uses to choose placeholder colours.
     */
    public static class ImagesLine {

        public List<PhotoFile> photos = new ArrayList<PhotoFile>();

        public int startIndex;

        public int groupId;

        /**
         * Copies data, because buildItems reuses and clears the list it passes in.
         */
        public ImagesLine(List<PhotoFile> data, int startIndex, int groupId) {
            photos.addAll(data);
            this.startIndex = startIndex;
            this.groupId = groupId;
        }

    }


    /**
     * A date header holding the raw shoot time for display and the running index of its first
     * photo, which doubles as its selection group id. It also holds the locations set by
     * collectLocations, null when none were assigned.
     */
    public class DateItem {

        public String shootTime;

        public int startIndex;

        public List<LocationEntity> locations;

        public DateItem(String shootTime, int startIndex) {
            this.shootTime = shootTime;
            this.startIndex = startIndex;
        }

        /**
         * 设置该日期下的地理位置
         */
        public void buildLocations(List<String> countries, List<String> provinces, List<String> cities, List<String> districts, List<String> business, List<String> poiNames) {
            locations = ToastUtils.toLocationEntities(countries, provinces, cities, districts, business, poiNames);
        }
    }

    /**
     * Holds the four cells of one image row, bound by ButterKnife. imagesLine records the line
     * last bound to this view, which findImageIndexAt reads during hit testing.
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
        @InjectView(R.id.live_show_img1)
        ImageView liveImg1;
        @InjectView(R.id.live_show_img2)
        ImageView liveImg2;
        @InjectView(R.id.live_show_img3)
        ImageView liveImg3;
        @InjectView(R.id.live_show_img4)
        ImageView liveImg4;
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

        public ImagesLine imagesLine;

        public ImgsViewHolder(View view) {
            new ArrayList<ImageView>();
            ButterKnife.inject(this, view);
        }

        /**
         * Each cell accessor maps positions 0 to 3 to the matching field; any other index returns
         * null.
         */
        ImageView getShowImage(int index) {
            ImageView ret = null;
            switch (index) {
                case 0:
                    ret = showImg1;
                    break;
                case 1:
                    ret = showImg2;
                    break;
                case 2:
                    ret = showImg3;
                    break;
                case 3:
                    ret = showImg4;
                    break;
            }
            return ret;
        }

        ImageView getLiveImage(int index) {
            ImageView ret = null;
            switch (index) {
                case 0:
                    ret = liveImg1;
                    break;
                case 1:
                    ret = liveImg2;
                    break;
                case 2:
                    ret = liveImg3;
                    break;
                case 3:
                    ret = liveImg4;
                    break;
            }
            return ret;
        }

        RelativeLayout getLocLayout(int index) {
            RelativeLayout ret = null;
            switch (index) {
                case 0:
                    ret = rlLocImgs1;
                    break;
                case 1:
                    ret = rlLocImgs2;
                    break;
                case 2:
                    ret = rlLocImgs3;
                    break;
                case 3:
                    ret = rlLocImgs4;
                    break;
            }
            return ret;
        }

        ImageView getBackUpImage(int index) {
            ImageView ret = null;
            switch (index) {
                case 0:
                    ret = backUpImg1;
                    break;
                case 1:
                    ret = backUpImg2;
                    break;
                case 2:
                    ret = backUpImg3;
                    break;
                case 3:
                    ret = backUpImg4;
                    break;
            }
            return ret;
        }
    }

    class ImagesLineAdapter implements BaseListWorker.ItemRenderer {
        OnPhotoActionListener listener;

        public ImagesLineAdapter(OnPhotoActionListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public View createView(int type, android.view.ViewGroup parent) {
            // Each new row sizes its four cell layouts to imageWidth by imageHeight, then stores
            // the holder as the view tag that bindView and the hit tester read back.
            View view = LayoutInflater.from(context).inflate(R.layout.loc_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(view);

            for (int i = 0; i < 4; i++) {
                ViewGroup.LayoutParams params_ = holder.getLocLayout(i).getLayoutParams();
                params_.width = imageWidth;
                params_.height = imageHeight;
                holder.getLocLayout(i).setLayoutParams(params_);
            }

            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Object data, android.view.ViewGroup parent, int position) {

            final ImagesLine imgsItem = (ImagesLine) data;
            final ImgsViewHolder viewHolder = (ImgsViewHolder) view.getTag();

            // Records which line this reused view now shows, so touches map to the right photo
            // indices.
            viewHolder.imagesLine = imgsItem;
            // A reused view may still show cells from a longer line, so all four are hidden first
            // and only cells that have a photo are shown again.
            for (int j = 0; j < 4; j++) {
                viewHolder.getShowImage(j).setVisibility(View.GONE);
                viewHolder.getBackUpImage(j).setVisibility(View.GONE);
                viewHolder.getLiveImage(j).setVisibility(View.GONE);
            }

            // 绘制子视图
            for (int i = 0; i < imgsItem.photos.size(); i++) {

                final PhotoFile photo = imgsItem.photos.get(i);
                // itemPosition is the photo's running index; the third cell of a line starting at
                // 8 is photo 10.
                final int itemPosition = imgsItem.startIndex + i;
                ImageView imageView = viewHolder.getShowImage(i);
                imageView.setVisibility(View.VISIBLE);
                loadThumbnail(imageView, photo, ThumbnailUrls.getThumbnailUrl(photo.phFileId, session),
                        photo.phFileId, imgsItem.groupId, i);

                // In select mode the backup marker reflects the selection state, and selected
                // thumbnails are dimmed to the selectedAlpha constant.
                if (selectionManager.isSelectMode()) {
                    viewHolder.getBackUpImage(i).setVisibility(View.VISIBLE);
                    viewHolder.getBackUpImage(i).setSelected(selectionManager.isSelected(itemPosition));
                    imageView.setAlpha(selectionManager.isSelected(itemPosition) ? com.cn21.ecloud.base.AppConstants.selectedAlpha : 1f);
                } else {
                    imageView.setAlpha(1f);
                }
                if (FileUtils2.isLivePhoto(photo)) {
                    viewHolder.getLiveImage(i).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getLiveImage(i).setVisibility(View.INVISIBLE);
                }
                // Select mode turns off cell clicks. Otherwise taps and long presses go to the
                // listener with the running index, and a long press reports itself consumed.
                if (selectionManager.isSelectMode()) {
                    imageView.setClickable(false);
                    imageView.setLongClickable(false);
                } else {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (listener != null) {
                                listener.onPhotoClicked(photo, itemPosition);
                            }
                        }
                    });
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                Logger2.e("YtPhotoFileListWorker", "onItemLongClicked data:" + photo.phFileId);
                                listener.onPhotoLongClicked(photo, itemPosition);
                            }
                            return true;
                        }
                    });
                }
            }
        }

        /**
         * Builds the final URL from the base thumbnail URL, load type, photo size and source type,
         * which is 1 for a family space and 0 otherwise. It then configures and starts the request
         * for view with an error image and a coloured placeholder. startTime is taken before the
         * request so both callbacks can report elapsed time.
         */
        private void loadThumbnail(ImageView view, final PhotoFile photo, String url,
                                   final long fileId, int groupIndex, int itemIndex) {
            Drawable defatul = getPlaceholder(groupIndex, itemIndex);
            //开始时间
            final long startTime = System.currentTimeMillis();
            final int sourceType = session != null && session.isFamilySpace() ? 1 : 0;
            final String finalUrl = ToastUtils.buildThumbnailUrl(url, loadType, 1, photo.size, sourceType);
            final d.c.a.f_2 request = l_2.c(context).a(finalUrl);
            request.t();
            request.f_5(R.drawable.album_error_photo);
            request.a_12(d.c.a.s.i.b_2.SOURCE);
            request.a_10(defatul);
            request.a_11(new d.c.a.v.d_2<String, d.c.a.s.k.f.b_2>() {
                // A failure is reported with status 400 and the error text; the callback returns
                // true only for a socket timeout and false for any other error.
                @Override
                public boolean onException(Exception error, String url, d.c.a.v.h.j_2<d.c.a.s.k.f.b_2> target, boolean isFirstResource) {
                    //结束时间
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.reportLoad(loadType, startTime, endTime,
                            1, 0,
                            photo.size, sourceType, 400, error + "");

                    if (null != error && error instanceof SocketTimeoutException) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // On success the drawable's intrinsic size is stored on the PhotoFile and the load
                // is reported with status 200.
                @Override
                public boolean onResourceReady(d.c.a.s.k.f.b_2 resource, String model, d.c.a.v.h.j_2<d.c.a.s.k.f.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    photo.thumbnailWidth = resource.getIntrinsicWidth();
                    photo.thumbnailHeight = resource.getIntrinsicHeight();
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.reportLoad(loadType, startTime, endTime,
                            1, 1,
                            photo.size, sourceType, 200, "");
                    return false;
                }
            });
            request.a(view);
        }

        private Drawable getPlaceholder(int groupIndex, int itemIndex) {
            int idx;

            int[][] typeLayout = new int[][]{
                    {3, 2, 1, 4},
                    {2, 3, 4, 1},
            };
            idx = typeLayout[groupIndex % 2][itemIndex];

            int[] colorOrder = new int[]{
                    R.color.day_view_bg_1,
                    R.color.day_view_bg_2,
                    R.color.day_view_bg_3,
                    R.color.day_view_bg_4,
            };
            return context.getResources().getDrawable(colorOrder[idx - 1]);
        }

        /**
         * Taps are handled on the individual cells, so a tap on the row itself does nothing.
         */
        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
        }
    }

    /////分组日期显示
    public class DateViewHolder {

        @InjectView(R.id.pic_frag_date_show_txt)
        TextView dateShowTxt;
        @InjectView(R.id.pic_frag_date_selall_iv)
        ImageView selAllIv;
        @InjectView(R.id.pic_location_txt)
        public TextView locationShowTxt;

        /**
         * Binds the header views and draws the date text in bold.
         */
        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
            dateShowTxt.getPaint().setFakeBoldText(true);
        }

    }

    class DateItemAdapter implements BaseListWorker.ItemRenderer {
        @Override
        public View createView(int type, android.view.ViewGroup parent) {
            // Inflates one header view and stores its DateViewHolder as the tag for bindView.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.pic_album_date_show, null, false);
            view.setTag(new DateViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, Object data, android.view.ViewGroup parent, int position) {
            final DateItem dateItem = (DateItem) data;
            DateViewHolder holder = (DateViewHolder) view.getTag();

            holder.dateShowTxt.setText(DateUtils.formatDateLabel(dateItem.shootTime));

            // The place line is hidden when the header has no locations, as when collectLocations
            // skipped it.
            List<LocationEntity> locations = dateItem.locations;
            if (locations == null || locations.isEmpty()) {
                holder.locationShowTxt.setVisibility(View.GONE);
            } else {
                holder.locationShowTxt.setVisibility(View.VISIBLE);
                bindLocations(holder.locationShowTxt, dateItem.locations);
            }

            // Hidden by default so a reused view doesn't keep it. It is shown only in select mode
            // when the model has a group keyed by this header's start index, and its selected
            // state follows isGroupSelected.
            holder.selAllIv.setVisibility(View.GONE);

            if (selectionManager.isSelectMode()) {
                if (selectionManager.hasGroup(dateItem.startIndex)) {
                    holder.selAllIv.setVisibility(View.VISIBLE);
                    holder.selAllIv.setOnClickListener(
                            new com.cn21.ecloud.ui.widget.NoMultiClickListener(){
                                @Override
                                public void onNoMultiClick(View view) {
                                    if (listener != null) {
                                        listener.onDateSelectToggled(dateItem.startIndex, dateItem.shootTime);
                                    }
                                }
                            });
                    boolean isSelected = selectionManager.isGroupSelected(dateItem.startIndex);
                    holder.selAllIv.setSelected(isSelected);

                }
            }
        }

        /**
         * Header taps reach the listener only in select mode, passing the header's start index.
         */
        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object data) {
            DateItem dateItem = (DateItem) data;
            if (selectionManager.isSelectMode()) {
                if (listener != null) {
                    listener.onDateClicked(dateItem.startIndex);
                }
            }
        }
    }


    /**
     * With one location the whole label becomes clickable. Two or more get a LocationSpan per name
     * plus LinkMovementMethod, so each name is clickable on its own; span offsets advance by each
     * name's length plus one. The text holds at most ten names, and the list needs at least one
     * entry, which bindView ensures.
     */
    public void bindLocations(TextView label, List<LocationEntity> locations) {
        if (locations.size() == 1) {
            final LocationEntity location = locations.get(0);
            label.setText(location.locationStr);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLocationClicked(location);
                }
            });
        } else if (locations.size() == 2) {
            final LocationEntity loc0 = locations.get(0);
            final LocationEntity loc1 = locations.get(1);
            String all = loc0.locationStr + "" + loc1.locationStr;
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(all);
            label.setMovementMethod(LinkMovementMethod.getInstance());
            spannableBuilder.setSpan(new LocationSpan(loc0), 0, loc0.locationStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new LocationSpan(loc1), loc0.locationStr.length() + 1, loc0.locationStr.length() + 1 + loc1.locationStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            label.setText(spannableBuilder);
        } else {
            StringBuilder sb = new StringBuilder(128);
            sb.append(locations.get(0).locationStr);
            int locationCount = locations.size() < 10 ? locations.size() : 10;
            for (int i = 1; i < locationCount; i++) {
                if (i == locations.size() - 1) {
                    sb.append("").append(locations.get(i).locationStr);
                } else {
                    sb.append("").append(locations.get(i).locationStr);
                }
            }
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(sb.toString());
            label.setMovementMethod(LinkMovementMethod.getInstance());
            int sum = 0;
            for (int i = 0; i < locations.size(); i++) {
                LocationEntity entity = locations.get(i);
                if (i == 0) {
                    spannableBuilder.setSpan(new LocationSpan(entity), 0, entity.locationStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableBuilder.setSpan(new LocationSpan(entity), sum, sum + entity.locationStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sum += entity.locationStr.length() + 1;
            }
            label.setText(spannableBuilder);
        }
    }

    /**
     * Forwards its location to the listener on click and draws its text in gray.
     */
    private class LocationSpan extends ClickableSpan {

        private LocationEntity location;

        LocationSpan(LocationEntity location) {
            this.location = location;
        }

        @Override
        public void onClick(View widget) {
            listener.onLocationClicked(location);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.GRAY);
        }
    }

    public interface OnItemsUpdatedListener {
        void onItemsUpdated(List<BaseListWorker.ListItem> items);
    }

    /**
     * Returns a tester that maps a screen point to the running photo index under it. It checks
     * only rows currently attached to listview whose tag is an ImgsViewHolder, and returns -1 when
     * no photo is hit or the list is null.
     */
    public TouchHitTester getHitTester(final ListView listview) {
        return new TouchHitTester() {

            @Override
            public int hitTest(float screenX, float screenY) {
                if (listview == null) {
                    return -1;
                }
                int start = listview.getFirstVisiblePosition();
                int end   = listview.getLastVisiblePosition();
                int i = 0;
                int n = end - start + 1;
                // getChildAt indexes attached children from 0, relative to the first visible
                // position.
                for (; i < n; i++) {
                    View child = listview.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    Object o = child.getTag();
                    if (o instanceof ImgsViewHolder) {
                        ImgsViewHolder vh = (ImgsViewHolder) o;
                        int index = findImageIndexAt(vh, screenX, screenY);
                        if (index >= 0) {
                            return index;
                        }
                    }
                }
                return -1;
            }

        };
    }

    // 判断屏幕坐标是否落在view的屏幕区域内
    private boolean contains(View v, float screenX, float screenY) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);

        RectF r = null;
        r = new RectF(location[0],
               location[1],
               location[0] + v.getWidth(),
               location[1] + v.getHeight());
        return r.contains(screenX, screenY);
    }

    // 找到发生交叉的图片位置
    private int findImageIndexAt(ImgsViewHolder vh, float screenX, float screenY) {
        ImagesLine item = vh.imagesLine;
        if (item == null) {
            return -1;
        }
        final int N = item.photos.size();
        for (int i = 0; i < N; i++) {
            if (i >= 4) {
                break;
            }
            ImageView views[] = new ImageView[] {
                vh.showImg1,
                vh.showImg2,
                vh.showImg3,
                vh.showImg4
            };
            if (i < views.length) {
                ImageView v = views[i];
                if (contains(v, screenX, screenY)) {
                    return item.startIndex + i;
                }
            }
        }
        return -1;
    }

    /**
     * Parses shootTime strictly as yyyy-MM-dd HH:mm:ss, with leniency off so out-of-range fields
     * are rejected, then formats the date with the _sdf pattern to form the grouping key. Any
     * failure, including null input, is logged and str is returned as initialised.
     */
    private String normalizeShootTime(String shootTime) {
        String str = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            Date date = format.parse(shootTime);
            SimpleDateFormat _sdf = new SimpleDateFormat("");
            str = _sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YtPhotoFileListWorker", "时间转换出错: " + e.getMessage());

        }

        return str;
    }
}
