/*
 * Builds and draws a date-grouped photo list for a memory album, with rows of up to four photos.
 * buildItems flattens dateBeans into typed rows: a per-date header, optional date-line marker
 * rows, then the image rows. createRenderers maps each LineType ordinal to an inner renderer that
 * inflates and binds that row. A running flat photo index (list2DIndex, stored as startIndex,
 * count and photoIndex) is the shared key for layoutWorker's groups, selection, invalid positions
 * and touch hit testing. loadData and loadMoreData read the row at a list position to fill date
 * bounds into a ListItemInfo.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.common.list.AlbumListListener;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker;
import com.cn21.ecloud.common.list.BaseListWorker.ItemRenderer;
import com.cn21.ecloud.common.list.BaseListWorker.ListItem;
import com.cn21.ecloud.common.list.DefaultEmptyLayoutWorker;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.SpecialDateUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Keeps the date groups, the special dates that got a line row in the latest build, and a one-slot
 * stack of deferred special dates. It also uses the inherited layoutWorker, lineType, indexMap and
 * dateIndex map, which the build and the renderers both read.
 */
public class MemoryAlbumDetailListWorker extends AlbumPhotoListWorker
{
    /**
     * Static, so it is computed once from AppConstants.screenWidth when the class is first
     * initialized. Integer division: a 1080-pixel screen gives 270.
     */
    private static final int IMAGE_WIDTH = AppConstants.screenWidth / 4;
    /**
     * 48 pixels are taken off before dividing, so rows are slightly shorter than wide: 1080 gives
     * (1080 - 48) / 4 = 258.
     */
    private static final int IMAGE_HEIGHT = (AppConstants.screenWidth - 12 * 4) / 4;

    private AlbumListListener albumListener;
    private List<CloudPhotoDateBean> dateBeans;
    private Context context;
    private SpaceToken account;
    private MemoryAlbum memoryAlbum;

    /**
     * Rebuilt on every buildItems pass and returned as-is by getSpecialDates; isSpecialDateAdded
     * searches it to stop one special date string from getting a second line row.
     */
    private List<SpecialDateBean> specialDateList = new ArrayList<>();
    private List<SpecialDateBean> specialDateCache = new ArrayList<>();


    /**
     * The order of steps matters: lineType is set before refreshItems so that null or empty
     * dateBeans build the default empty row. Renderers are created next, and the groups are
     * registered with layoutWorker last.
     */
    public MemoryAlbumDetailListWorker(Context context, XListView listView, List<CloudPhotoDateBean> dateBeans,
            SpaceToken spaceToken, MemoryAlbum memoryAlbum, AlbumListListener listener)
    {
        super(context, listView, listener);
        this.context = context;
        this.dateBeans = dateBeans;
        this.account = spaceToken;
        this.memoryAlbum = memoryAlbum;
        this.albumListener = listener;
        this.lineType = LineType.DATA_EMPTY_DEFAULT_LINE;
        refreshItems();

        initRenderers();
        updateSectionIndexes();
    }

    /**
     * Maps a flat photo index to its photo by walking the dates with a running offset. With dates
     * holding 3 and 5 photos, position 4 misses the first range 0..2, index becomes 3, and the
     * second date returns fileList.get(1). Returns null when dateBeans is null or the index is
     * past the last photo. Each fileList must be non-null.
     */
    private PhotoFile getPhotoFileAt(int position)
    {
        PhotoFile photoFile = null;

        int index = 0;
        if (dateBeans != null)
        {
            for (CloudPhotoDateBean dateBean : dateBeans)
            {
                if (position >= index && position < (index + dateBean.fileList.size()))
                {
                    photoFile = dateBean.fileList.get(position - index);
                    return photoFile;
                }

                index += dateBean.fileList.size();
            }
        }

        return photoFile;
    }

    /**
     * Registers one layoutWorker group per date, keyed by the flat index of the date's first photo
     * and spanning start..end inclusive. Dates with 3 and 5 photos give (0, 0, 2) and (3, 3, 7).
     * The key matches the list2DIndex that buildItems stores in DateGroup.count and
     * BabyDateBean.photoIndex, which the renderers pass to hasGroup and isGroupSelected.
     */
    private void updateSectionIndexes()
    {
        if (dateBeans == null)
            return;

        int index = 0;
        for (CloudPhotoDateBean dateBean : dateBeans)
        {
            int start = index;
            int end = index + dateBean.fileList.size() - 1;
            layoutWorker.addGroup(index, start, end);
            index += dateBean.fileList.size();
        }
    }


    /**
     * Only DATE_ITEM rows report as selectable; image, baby and travel headers and the line rows
     * do not.
     */
    @Override
    public boolean isPositionSelectable(int type)
    {
        return type == LineType.DATE_ITEM.ordinal();
    }

    /**
     * Turns layoutWorker's selected flat indexes into photos through getPhotoFileAt. Indexes with
     * no matching photo are dropped, so the result can be shorter than the selection.
     */
    @Override
    public List<PhotoFile> getPhotoFiles()
    {
        List<PhotoFile> fileList = new ArrayList<>();

        for (int position : layoutWorker.getSelectedPositions())
        {
            PhotoFile file = getPhotoFileAt(position);
            if (file != null)
                fileList.add(file);
        }

        return fileList;
    }

    @Override
    public List<SpecialDateBean> getSpecialDates()
    {
        return specialDateList;
    }

    /**
     * Only changes which empty row a later build shows. After the first refresh, an empty date
     * list renders the album-specific EMPTY_LINE instead of the default empty layout.
     */
    @Override
    public void refresh()
    {
        // 默认空行切换为 EMPTY_LINE
        if (lineType == LineType.DATA_EMPTY_DEFAULT_LINE)
            lineType = LineType.EMPTY_LINE;
    }

    /**
     * Groups are registered before the rows are rebuilt, so layoutWorker already knows the new
     * groups when the rows and their select-all icons are produced.
     */
    @Override
    public void showDates(List<CloudPhotoDateBean> dateBeans)
    {
        this.dateBeans = dateBeans;

        updateSectionIndexes();
        refreshItems();
    }

    /**
     * Emits rows date by date. Baby albums (type 1) get optional special-date line rows plus a
     * BABY_DATE_ITEM header. Travel albums (type 2) get optional travel line rows and a
     * TRAVEL_DATE_ITEM header. Type 0 gets a DATE_ITEM header. Every date then gets its image
     * rows. At the end, layoutWorker's selectable range is set to the total photo count.
     */
    @Override
    public List<ListItem> buildItems()
    {
        List<ListItem> list = new ArrayList<>();

        // With no dates, one row of the current lineType is returned. Nothing below runs, so
        // specialDateList keeps whatever the previous build left in it.
        if (lineType != null && (dateBeans == null || dateBeans.isEmpty()))
        {
            ListItem listItem = new ListItem();
            listItem.type = lineType.ordinal();
            list.add(listItem);
            return list;
        }

        // Per-build state is reset, so isSpecialDateAdded and the pending stack only see dates
        // from this pass.
        specialDateList.clear();
        specialDateCache.clear();
        pendingDates.clear();
        // curDateIndex is the 1-based number of the current date. The local dateIndex counts line
        // rows and picks line images. position counts rows added so far. list2DIndex is the flat
        // photo index across all dates. lineIndex counts image rows across all dates.
        int allDateCount = dateBeans.size();
        int curDateIndex = 0;
        int dateIndex = 0;
        int position = 0;
        int list2DIndex = 0;
        int lineIndex = 0;
        for (CloudPhotoDateBean dateBean : dateBeans)
        {
            ++curDateIndex;

            ListItem item = new ListItem();

            // 处理特殊日期
            switch (memoryAlbum.albumType)
            {
                case 1:
                    // The date's picOpTime and the album's babyBirth are handed to
                    // SpecialDateUtils, which may return null; null skips both branches below and
                    // gives the header an empty text.
                    SpecialDateBean specialDateBean = SpecialDateUtils.getSpecialDate(dateBean.picOpTime, memoryAlbum.babyBirth, 1);

                    if (specialDateBean != null && !TextUtils.isEmpty(specialDateBean.specialDateStr))
                    {
                        // A string that already has a line row in this build is ignored. That
                        // keeps one line row per distinct special date string even when several
                        // dates map to it.
                        if (isSpecialDateAdded(specialDateBean)) // 特殊日期已添加过则不处理
                        {
                        }
                        else if (specialDateBean.type > 0)
                        {
                            if(pendingDates.empty()) // 无缓存，直接存入
                            {
                                pendingDates.push(specialDateBean);
                            } else {
                                SpecialDateBean specialDate = pendingDates.pop();

                                if (!isSpecialDateAdded(specialDate) && !specialDate.specialDateStr.equals(specialDateBean.specialDateStr)) // 前一个未添加过且日期字段不相等，添加前一个
                                { // 处理前一个特殊日期
                                    // The deferred date is recorded with the row index its line
                                    // row is about to take, and it gets the next baby line image
                                    // from the running counter.
                                    specialDateList.add(specialDate);
                                    specialDate.position = position;
                                    specialDate.lineImageIndex = SpecialDateUtils.getBabyLineImageIndex(dateIndex++);
                                    if (specialDate.specialDateStr.equals("")){
                                        specialDate.lineImageIndex = 0;
                                    }
                                    // 添加日期线节点
                                    item = new ListItem();
                                    item.type = LineType.BABY_DATE_LINE_ITEM.ordinal();
                                    // The line row carries the current date's picOpTime, not the
                                    // date that produced the deferred special date.
                                    item.data = new DateLineBean(dateBean.picOpTime, specialDate);
                                    list.add(item);
                                    position++;
                                }

                                if (!isSpecialDateAdded(specialDateBean)) // 若新日期未添加过
                                    pendingDates.push(specialDateBean);
                                // 往缓存中存入现在的特殊日期
                            }
                        }
                        else if (specialDateBean.type <= 0)
                        {
                            if(!pendingDates.isEmpty())
                                pendingDates.pop();

                            if (!isSpecialDateAdded(specialDateBean)) // 特殊日期未添加过
                            {
                                specialDateList.add(specialDateBean);
                                specialDateBean.position = position;
                                specialDateBean.lineImageIndex = SpecialDateUtils.getBabyLineImageIndex(dateIndex++);

                                if (specialDateBean.specialDateStr.equals("")) {
                                    specialDateBean.lineImageIndex = 0;
                                }

                                // 添加日期线节点
                                item = new ListItem();
                                item.type = LineType.BABY_DATE_LINE_ITEM.ordinal();
                                item.data = new DateLineBean(dateBean.picOpTime, specialDateBean);
                                list.add(item);
                                position++;
                            }
                        }
                    }
                    else if (specialDateBean != null && TextUtils.isEmpty(specialDateBean.specialDateStr))
                    {
                        if (!pendingDates.isEmpty()) {
                            SpecialDateBean specialDate = pendingDates.pop();
                            if (!isSpecialDateAdded(specialDate) && specialDate.specialDateStr.equals("")) { // 前一个&&当前日期为空
                                specialDateList.add(specialDate);
                                specialDate.position = position;
                                specialDate.lineImageIndex = 0; // 用于判断图标

                                // 添加日期线节点
                                item = new ListItem();
                                item.type = LineType.BABY_DATE_LINE_ITEM.ordinal();
                                item.data = new DateLineBean(dateBean.picOpTime, specialDate);
                                list.add(item);
                                position++;
                            }
                        }
                    }
                    // Every baby-album date gets this header. Its photoIndex is the flat index of
                    // the date's first photo, the same key updateSectionIndexes uses for the
                    // date's group.
                    item = new ListItem();
                    item.type = LineType.BABY_DATE_ITEM.ordinal();
                    item.data = new BabyDateBean(dateBean.picOpTime, specialDateBean != null?specialDateBean.dateStr:"", list2DIndex);
                    list.add(item);
                    position++;
                    break;

                case 2:

                    // The travel branch passes the album's tourDay with the value 2. A null result
                    // adds no line row, and the date gets only the TRAVEL_DATE_ITEM header below.
                    SpecialDateBean travelDate = SpecialDateUtils.getSpecialDate(dateBean.picOpTime, memoryAlbum.tourDay, 2);
                    if (travelDate != null)
                    {
                        // Negative travelType: a line row is added only when this is the first
                        // date of the list, and then a DATE_ITEM header follows. Such a date
                        // therefore carries both a DATE_ITEM header here and a TRAVEL_DATE_ITEM
                        // header from the block after the switch.
                        if (travelDate.travelType < 0)
                        {
                            if (curDateIndex == 1)
                            {
                                travelDate.lineImageIndex = SpecialDateUtils.getTravelLineImageIndex(dateIndex);
                                // 添加日期线节点
                                item = new ListItem();
                                item.type = LineType.TRAVEL_DATE_LINE_ITEM.ordinal();
                                item.data = new DateLineBean(dateBean.picOpTime, travelDate);
                                list.add(item);
                                position++;
                                dateIndex++;
                            }

                            item = new ListItem();
                            item.type = LineType.DATE_ITEM.ordinal();
                            item.data = new DateGroup(dateBean.picOpTime, list2DIndex, dateBean.countryList, dateBean.provinceList, dateBean.cityList, dateBean.districtList, dateBean.businessList, dateBean.poiNameList);
                            list.add(item);
                            position++;
                        }
                        else
                        {
                            // Any other travelType adds a line row for every such date, and each
                            // one advances the line image counter.
                            travelDate.lineImageIndex = SpecialDateUtils.getTravelLineImageIndex(dateIndex++);
                            // 添加日期线节点
                            item = new ListItem();
                            item.type = LineType.TRAVEL_DATE_LINE_ITEM.ordinal();
                            item.data = new DateLineBean(dateBean.picOpTime, travelDate);
                            list.add(item);
                            position++;
                        }
                    }
                    break;
            }

            // Album types other than 0, 1 and 2 match no case here or in the switch, so their
            // dates get only image rows.
            if (memoryAlbum.albumType == 0)
            {
                item = new ListItem();
                item.type = LineType.DATE_ITEM.ordinal();
                item.data = new DateGroup(dateBean.picOpTime, list2DIndex, dateBean.countryList, dateBean.provinceList, dateBean.cityList, dateBean.districtList, dateBean.businessList, dateBean.poiNameList);
                list.add(item);
                position++;
            }
            else if (memoryAlbum.albumType == 2)
            {
                item = new ListItem();
                item.type = LineType.TRAVEL_DATE_ITEM.ordinal();
                item.data = new TravelDateBean(dateBean.picOpTime, list2DIndex, dateBean.countryList, dateBean.provinceList, dateBean.cityList, dateBean.districtList, dateBean.businessList, dateBean.poiNameList);
                list.add(item);
                position++;
            }

            // Photos are cut into rows of four. ImagesLineBean copies the list with addAll, so
            // clearing and reusing currentFileList does not empty rows already added. A date with
            // 9 photos yields rows of 4, 4 and 1, with startIndex values s, s+4 and s+8.
            List<PhotoFile> currentFileList = new ArrayList<>(4);
            int photoIndex = 0;
            for (PhotoFile photoFile : dateBean.fileList)
            {
                currentFileList.add(photoFile);
                if (currentFileList.size() == 4)
                {
                    item = new ListItem();
                    item.type = LineType.IMAGES_LINE.ordinal();
                    item.data = new ImagesLineBean(currentFileList, list2DIndex, lineIndex, photoIndex);
                    list.add(item);

                    list2DIndex += currentFileList.size();
                    photoIndex += currentFileList.size();

                    currentFileList.clear();
                    position++;
                    lineIndex++;
                }

                // This writes the inherited map this.dateIndex, not the local counter of the same
                // name. It maps the photo id to the value of position at this point.
                this.dateIndex.put(photoFile.phFileId, position);
            }

            // The remainder row. A date with no photos adds no image row but still keeps its
            // header.
            if (currentFileList.size() > 0)
            {
                item = new ListItem();
                item.type = LineType.IMAGES_LINE.ordinal();
                item.data = new ImagesLineBean(currentFileList, list2DIndex, lineIndex, photoIndex);
                list.add(item);

                list2DIndex += currentFileList.size();
                currentFileList.clear();
                position++;
                lineIndex++;
            }

            // Maps the date to the row count after its rows, which is the index where the next
            // date's first row starts. A date whose rows fill list indexes 0..3 stores 4.
            indexMap.put(dateBean.picOpTime, position);

            // 最后一个日期的处理
            if (curDateIndex == allDateCount)
            {
                if (memoryAlbum.albumType == 1
                        && !pendingDates.isEmpty())
                {

                    SpecialDateBean specialDate = SpecialDateUtils.getBirthDate(memoryAlbum.babyBirth);

                    if (!isSpecialDateAdded(specialDate))
                    {
                        specialDateList.add(specialDate); // 保存特殊日期
                        specialDate.position = position; // 记录在列表中的位置
                        specialDate.lineImageIndex = 0;
                        // 添加日期线节点
                        item = new ListItem();
                        item.type = LineType.BABY_DATE_LINE_ITEM.ordinal();
                        item.data = new DateLineBean(dateBean.picOpTime, specialDate);
                        list.add(item);
                        position++;
                    }
                }
            }
        }

        if (list.isEmpty())
        {

            // With no rows, layoutWorker gets an empty range.
            layoutWorker.setRange(-1, -1, null);
        }
        else
        {
            Set<Integer> invalidPosSet = findInvalidPositions(dateBeans);
            // The range covers flat photo indexes 0..total-1, so 10 photos give 0..9. With zero
            // photos the range is 0..0.
            layoutWorker.setRange(0, list2DIndex > 0 ? list2DIndex - 1 : list2DIndex, invalidPosSet);
        }
        return list;
    }

    /**
     * 找到 dateBeans 中所有失效文件的位置
     */
    Set<Integer> findInvalidPositions(List<CloudPhotoDateBean> dateBeans)
    {
        if (dateBeans == null)
            return null;


        Set<Integer> positions = new HashSet<>();
        int position = 0;

        for (CloudPhotoDateBean dateBean : dateBeans)
        {
            List<PhotoFile> fileList = dateBean.fileList;
            if (fileList != null)
            {
                for (PhotoFile photoFile : fileList)
                {
                    if (photoFile.isValid() == false)
                    {
                        positions.add(position);
                    }
                    position++;
                }
            }
        }

        return positions;
    }


    /**
     * Each row type ordinal gets one renderer. The EMPTY_LINE tip text depends on the album type,
     * and both date-line row types share DateLineWorker.
     */
    @Override
    protected Map<Integer, ItemRenderer> createRenderers()
    {
        Map<Integer, ItemRenderer> rendererMap = new HashMap<>();

        rendererMap.put(LineType.DATA_EMPTY_DEFAULT_LINE.ordinal(), new DefaultEmptyLayoutWorker(context, albumListener));

        if (memoryAlbum.albumType == 1)
        {
            rendererMap.put(LineType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, albumListener, 0.7f, true, R.drawable.layout_empty_icon, context.getString(R.string.baby_album_empty_tips), false));
        }
        else if (memoryAlbum.albumType == 2)
        {
            rendererMap.put(LineType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, albumListener, 0.7f, true, R.drawable.layout_empty_icon, context.getString(R.string.travel_album_empty_tips), false));
        }
        else
        {
            rendererMap.put(LineType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, albumListener, 0.7f, true, R.drawable.layout_empty_icon, context.getString(R.string.empty_picture_list_tips), false));
        }

        rendererMap.put(LineType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorLayoutWorker(context, albumListener, 0.7f));
        rendererMap.put(LineType.NETWORK_ERROR_LINE.ordinal(), new NetWorkErrorLayoutWorker(context, albumListener, 0.7f));

        rendererMap.put(LineType.DATE_ITEM.ordinal(), new DateItemWorker());
        rendererMap.put(LineType.IMAGES_LINE.ordinal(), new ImagesLineWorker(albumListener));
        rendererMap.put(LineType.BABY_DATE_ITEM.ordinal(), new BabyDateItemWorker());
        rendererMap.put(LineType.BABY_DATE_LINE_ITEM.ordinal(), new DateLineWorker());
        rendererMap.put(LineType.TRAVEL_DATE_ITEM.ordinal(), new TravelDateItemWorker());
        rendererMap.put(LineType.TRAVEL_DATE_LINE_ITEM.ordinal(), new DateLineWorker());

        return rendererMap;
    }

    /**
     * 根据列表位置填充加载更多所需的日期信息
     */
    @Override
    public void loadMoreData(int startPos, boolean isTop, ListItemInfo itemInfo)
    {
        {
            // startPos is clamped into 0..getCount()-1 before the row is read. A null row leaves
            // itemInfo untouched.
            int itemPos = startPos;
            if (itemPos < 0)
                itemPos = 0;

            if (itemPos >= getCount())
                itemPos = getCount() - 1;

            Object object = getItem(itemPos);

            if (object == null)
                return;

            itemInfo.loadType = 1;
            itemInfo.queryType = 1;

            // At the top of the list, the dates start as the first ten characters of the first
            // date's picOpTime. A shorter string throws StringIndexOutOfBoundsException. A
            // matching row type below then overwrites them.
            if (startPos == 0)
            {
                CloudPhotoDateBean dateGroup = null;
                if (dateBeans.size() > 0)
                    dateGroup = dateBeans.get(0);
                if(dateGroup!=null){
                    itemInfo.beginDate = dateGroup.picOpTime.substring(0,10) +"";
                    itemInfo.endDate = dateGroup.picOpTime.substring(0,10) +"";
                    itemInfo.queryType = 1;
                }
            }
            if (object instanceof ImagesLineBean)
            {

                ImagesLineBean bean = (ImagesLineBean) object;
                if (bean == null || bean.photoList == null)
                    return;

                // isTop picks the first photo of the row, otherwise the last. The date is the
                // first ten characters of that photo's shootTime.
                PhotoFile photoFile = isTop ? bean.photoList.get(0) : bean.photoList.get(bean.photoList.size() - 1);

                int pos = isTop ? bean.offset : bean.offset + bean.photoList.size() - 1;

                itemInfo.beginDate = photoFile.shootTime.substring(0,10) +"";
                itemInfo.endDate = photoFile.shootTime.substring(0,10) +"";
            }
            else if (object instanceof DateGroup)
            {
                DateGroup bean = (DateGroup) object;
                if (bean == null)
                    return;

                itemInfo.beginDate = bean.date 	+"";
                itemInfo.endDate = bean.date 	+"";
            }else if (object instanceof DateGroup)
            {
                DateGroup bean = (DateGroup) object;
                itemInfo.beginDate = bean.date +"";
                itemInfo.endDate = bean.date +"";
                itemInfo.queryType = 1;
            }
            else if (object instanceof BabyDateBean)
            {
                BabyDateBean bean = (BabyDateBean) object;
                itemInfo.beginDate = bean.date +"";
                itemInfo.endDate = bean.date +"";
                itemInfo.queryType = 1;
            }
            else if (object instanceof TravelDateBean)
            {
                TravelDateBean bean = (TravelDateBean) object;
                itemInfo.beginDate = bean.date +"";
                itemInfo.endDate = bean.date +"";
                itemInfo.queryType = 1;
            }
            else if (object instanceof DateLineBean)
            {
                DateLineBean bean = (DateLineBean) object;
                itemInfo.beginDate = bean.date +"";
                itemInfo.endDate = bean.date +"";
                itemInfo.queryType = 1;
            }
        }
    }

    /**
     * A null bean counts as added, so every caller skips it. Otherwise the bean matches when any
     * recorded special date has the same non-empty specialDateStr. Recorded entries with empty
     * strings never match.
     */
    private boolean isSpecialDateAdded(SpecialDateBean specialDateBean)
    {
        boolean isExist = true;
        if (specialDateBean == null)
            return isExist;
        isExist = false;
        for(SpecialDateBean sp : specialDateList) {
            if (!TextUtils.isEmpty(sp.specialDateStr) && sp.specialDateStr.equals(specialDateBean.specialDateStr)) {
                isExist = true;
            }
        }
        return isExist;
    }


    /**
     * 根据列表位置填充加载数据所需的日期信息
     */
    @Override
    public void loadData(int startPos, boolean isTop, ListItemInfo itemInfo)
    {
        // Same lookup as loadMoreData but loadType is not set here. queryType is set only when a
        // date is actually written.
        int itemPos = startPos;
        if (itemPos < 0)
            itemPos = 0;

        if (itemPos >= getCount())
            itemPos = getCount() - 1;

        Object object = getItem(itemPos);

        if (object == null)
            return;

        if (startPos == 0)
        {
            CloudPhotoDateBean dateGroup = null;
            if (dateBeans.size() > 0)
                dateGroup = dateBeans.get(0);
            if(dateGroup!=null){
                itemInfo.beginDate = dateGroup.picOpTime.substring(0,10) +"";
                itemInfo.endDate = dateGroup.picOpTime.substring(0,10) +"";
                itemInfo.queryType = 1;
            }
        }
        if (object instanceof ImagesLineBean)
        {
            ImagesLineBean bean = (ImagesLineBean) object;
            if (bean == null || bean.photoList == null)
                return;

            PhotoFile photoFile = isTop ? bean.photoList.get(0) : bean.photoList.get(bean.photoList.size() - 1);

            itemInfo.beginDate = photoFile.shootTime.substring(0,10) +"";
            itemInfo.endDate = photoFile.shootTime.substring(0,10) +"";
            itemInfo.queryType = 1;
        }
        else if (object instanceof DateGroup)
        {
            DateGroup bean = (DateGroup) object;
            itemInfo.beginDate = bean.date +"";
            itemInfo.endDate = bean.date +"";
            itemInfo.queryType = 1;
        }
        else if (object instanceof BabyDateBean)
        {
            BabyDateBean bean = (BabyDateBean) object;
            itemInfo.beginDate = bean.date +"";
            itemInfo.endDate = bean.date +"";
            itemInfo.queryType = 1;
        }
        else if (object instanceof TravelDateBean)
        {
            TravelDateBean bean = (TravelDateBean) object;
            itemInfo.beginDate = bean.date +"";
            itemInfo.endDate = bean.date +"";
            itemInfo.queryType = 1;
        }
        else if (object instanceof DateLineBean)
        {
            DateLineBean bean = (DateLineBean) object;
            itemInfo.beginDate = bean.date +"";
            itemInfo.endDate = bean.date +"";
            itemInfo.queryType = 1;
        }
    }

    /**
     * The tester only looks at children currently attached to the ListView. Rows whose tag is an
     * ImgsViewHolder are tested slot by slot. The first hit returns a flat photo index; no hit
     * returns -1.
     */
    @Override
    public TouchHitTester createListAdapter(final ListView listView)
    {
        return new TouchHitTester()
        {
            @Override
            public int hitTest(float x, float y)
            {
                if (listView == null)
                    return -1;

                int firstVisiblePos = listView.getFirstVisiblePosition();
                int lastVisiblePos = listView.getLastVisiblePosition();
                for (int index=0; index<(lastVisiblePos - firstVisiblePos + 1); index++)
                {
                    View child = listView.getChildAt(index);
                    if (child == null)
                        continue;
                    Object tag = child.getTag();
                    if (tag instanceof ImgsViewHolder)
                    {
                        int selPos = hitTestImage((ImgsViewHolder) tag, x, y);
                        if (selPos >= 0)
                            return selPos;
                    }
                }

                return -1;
            }
        };
    }

    /**
     * Compares x and y against each thumbnail's rectangle from getLocationOnScreen, so they must
     * be raw screen coordinates. For a row with startIndex 8, a touch inside the third slot
     * returns 10. Slots past the fourth are skipped.
     */
    private int hitTestImage(ImgsViewHolder holder, float x, float y)
    {
        ImagesLineBean bean = holder.imagesLine;
        for (int i=0; bean != null && i<bean.photoList.size(); i++)
        {
            ImageView[] imgViews = new ImageView[] { holder.showImg1, holder.showImg2, holder.showImg3, holder.showImg4};
            if (i >= imgViews.length)
                continue;

            ImageView imageView = imgViews[i];
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);

            int thumbX = location[0];
            int thumbY = location[1];
            RectF rect = new RectF(thumbX, thumbY, thumbX + imageView.getWidth(), thumbY + imageView.getHeight());
            if (rect.contains(x, y))
                return bean.startIndex + i;
        }

        return -1;
    }

    /**
     * Holds the single deferred special date between dates during buildItems. It is cleared at the
     * start of every non-empty build.
     */
    private Stack<SpecialDateBean> pendingDates = new Stack<>();

    /**
     * 设置上层横线图标
     */
    private void setLineImage(int albumType, ImageView imageView, SpecialDateBean specialDateBean)
    {
        if(albumType == 1)
        {
            if(specialDateBean == null)
                return;
            switch (specialDateBean.lineImageIndex)
            {
                case 0:
                    imageView.setImageResource(R.drawable.memory_album_baby_born_line);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.memory_album_birthday_line_cake);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.memory_album_birthday_line_flower);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.memory_album_birthday_line_box);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.memory_album_birthday_line_balloon);
                    break;
                default:
                    imageView.setImageResource(R.drawable.memory_album_birthday_line_cake);
                    break;
            }
        }
        else if (albumType == 2)
        {
            if(specialDateBean == null)
                return;
            switch (specialDateBean.lineImageIndex)
            {
                case 1:
                    imageView.setImageResource(R.drawable.memory_album_travel_line_1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.memory_album_travel_line_2);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.memory_album_travel_line_3);
                    break;
                default:
                    imageView.setImageResource(R.drawable.memory_album_travel_line_1);
                    break;
            }
        }
    }

    /////////// cell类 ///////////
    class DateItemWorker implements ItemRenderer
    {
        @Override
        public View createView(int itemType, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position)
        {
            final DateGroup dateGroup = (DateGroup) data;
            DateViewHolder holder = ( DateViewHolder) view.getTag();
            // Stored on the holder so later code can find the group a recycled view now shows.
            holder.dateGroup = dateGroup;

            holder.dateShowTxt.setText(DateUtils.formatDate(dateGroup.date));

            // Location text is hidden when the group has no locations, so a recycled view does not
            // keep the previous date's places.
            if (dateGroup.locations.isEmpty())
            {
                holder.locationShowTxt.setVisibility(View.GONE);
            }
            else
            {
                holder.locationShowTxt.setVisibility(View.VISIBLE);
                bindLocations(holder.locationShowTxt, dateGroup.locations);
            }

            // 全选
            holder.selAllIv.setVisibility(View.GONE);
            // The icon is hidden first because views are recycled. It shows only in select mode
            // and only when layoutWorker has a group keyed by count, which is the flat index of
            // the date's first photo set in buildItems.
            if (layoutWorker.isSelectMode())
            {
                if (layoutWorker.hasGroup(dateGroup.count))
                {
                    holder.selAllIv.setVisibility(View.VISIBLE);

                    holder.selAllIv.setOnClickListener(new NoMultiClickListener()
                    {
                        @Override
                        public void onNoMultiClick(View v)
                        {
                            // 选择全天
                            if (albumListener != null)
                                albumListener.onGroupSelect(dateGroup.count, dateGroup.date);
                        }
                    });

                    // The selected state comes from layoutWorker, so a whole-day selection made
                    // elsewhere shows up on rebind.
                    holder.selAllIv.setSelected(layoutWorker.isGroupSelected(dateGroup.count));
                }
            }
        }

        @Override
        public void onItemClick(int itemType, View view, ViewGroup parent, Object data)
        {

        }
    }

    /**
     * Draws the marker rows above or between dates. It is shared by the baby and travel line types
     * and branches on the album's type.
     */
    private class DateLineWorker implements ItemRenderer
    {
        @Override
        public View createView(int viewType, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.album_pic_date_line_show, null, false);
            DateLineViewHolder holder = new DateLineViewHolder(view);
            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position)
        {
            DateLineViewHolder holder = (DateLineViewHolder) view.getTag();
            final DateLineBean dateBean = (DateLineBean) data;

            if (dateBean == null || dateBean.specialDate == null)
            {
                holder.dateSpecialShowTxt.setVisibility(View.GONE);
                holder.dateText.setText(View.GONE);
                return;
            }
            // For baby albums both texts are shown. Tapping the special-date text passes this row
            // position and its SpecialDateBean to albumListener.onSpecialDateClick.
            if (memoryAlbum.albumType == 1)
            {
                holder.dateSpecialShowTxt.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);

                holder.dateSpecialShowTxt.setText(dateBean.specialDate.specialDateStr);
                holder.dateText.setText(dateBean.specialDate.specialDate);
                holder.dateSpecialShowTxt.setOnClickListener(new NoMultiClickListener()
                {
                    @Override
                    public void onNoMultiClick(View view)
                    {
                        albumListener.onSpecialDateClick(position, dateBean.specialDate);
                    }
                });

                setLineImage(1, holder.lineImage, dateBean.specialDate);
            }
            else if (memoryAlbum.albumType == 2)
            {
                holder.dateSpecialShowTxt.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);

                holder.dateSpecialShowTxt.setText(dateBean.specialDate.specialDateStr);
                // Travel lines with no specialDate text hide the second line. It is set VISIBLE
                // first, so recycled views start out shown.
                if(TextUtils.isEmpty(dateBean.specialDate.specialDate)){
                    holder.dateText.setVisibility(View.GONE);
                }
                holder.dateText.setText(dateBean.specialDate.specialDate);

                setLineImage(2, holder.lineImage, dateBean.specialDate);
            }
        }

        @Override
        public void onItemClick(int viewType, View view, ViewGroup parent, Object data)
        {

        }
    }

    /**
     * Renders baby-album headers. Only the date with the special text shows, since this row has no
     * location line.
     */
    private class BabyDateItemWorker implements ItemRenderer
    {
        @Override
        public View createView(int itemType, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.album_pic_date_show, null, false);
            BabyDateViewHolder holder = new BabyDateViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position)
        {
            BabyDateViewHolder holder = (BabyDateViewHolder) view.getTag();

            final BabyDateBean babyDate = (BabyDateBean) data;
            holder.dateShowTxt.setText(DateUtils.formatDateWithText(babyDate.date, babyDate.text));

            // 全选
            holder.selAllIv.setVisibility(View.GONE);
            // Same select-all rule as DateItemWorker, keyed by photoIndex, which holds the flat
            // index of the date's first photo.
            if (layoutWorker.isSelectMode())
            {
                if (layoutWorker.hasGroup(babyDate.photoIndex))
                {
                    holder.selAllIv.setVisibility(View.VISIBLE);

                    holder.selAllIv.setOnClickListener(new NoMultiClickListener()
                    {
                        @Override
                        public void onNoMultiClick(View v)
                        {
                            // 选择全天
                            if (albumListener != null)
                                albumListener.onGroupSelect(babyDate.photoIndex, babyDate.date);
                        }
                    });

                    holder.selAllIv.setSelected(layoutWorker.isGroupSelected(babyDate.photoIndex));
                }
            }
        }

        @Override
        public void onItemClick(int itemType, View view, ViewGroup parent, Object data)
        {

        }
    }
    public class BabyDateViewHolder
    {
        @InjectView(R.id.pic_frag_date_show_txt)
        public TextView dateShowTxt;

        @InjectView(R.id.pic_frag_date_selall_iv)
        public ImageView selAllIv;

        BabyDateViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }

    }
    /**
     * Row data for a BABY_DATE_ITEM header. text is the special bean's dateStr, or empty when
     * there was no bean.
     */
    private class BabyDateBean
    {
        String date;
        String text;
        int photoIndex;

        BabyDateBean(String date, String text, int photoIndex)
        {
            this.date = date;
            this.text = text;
            this.photoIndex = photoIndex;
        }
    }

    public class DateLineViewHolder
    {
        @InjectView(R.id.line_title_image)
        public ImageView lineImage;
        @InjectView(R.id.line_title_text)
        public TextView dateSpecialShowTxt;
        @InjectView(R.id.line_tile_date_text)
        public TextView dateText;

        DateLineViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
    /**
     * Row data for a line row. date is the picOpTime of the date whose header follows the line, or
     * of the last date for the trailing birth line.
     */
    private class DateLineBean
    {
        String date;
        SpecialDateBean specialDate;

        DateLineBean(String date, SpecialDateBean specialDate)
        {
            this.date = date;
            this.specialDate = specialDate;
        }
    }


    /**
     * Holds the four slots of an image row, each with a thumbnail, a live or video badge, a sized
     * container and a selection marker. imagesLine is set in bindView and read by hitTestImage.
     */
    public class ImgsViewHolder
    {
        @InjectView(R.id.loc_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.loc_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.loc_show_img3)
        public ImageView showImg3;
        @InjectView(R.id.loc_show_img4)
        public ImageView showImg4;
        @InjectView(R.id.liveImageView1)
        ImageView liveImg1;
        @InjectView(R.id.liveImageView2)
        ImageView liveImg2;
        @InjectView(R.id.liveImageView3)
        ImageView liveImg3;
        @InjectView(R.id.liveImageView4)
        ImageView liveImg4;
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

        public ImagesLineBean imagesLine;

        public ImgsViewHolder(View view)
        {
            ButterKnife.inject(this, view);
            List<View> views = new ArrayList<>();
        }
        /**
         * Maps slot 0..3 to its view; any other index returns null. The three getters below follow
         * the same rule.
         */
        ImageView getShowImage(int idx)
        {
            ImageView imageView = null;
            switch (idx)
            {
                case 0:
                    imageView = showImg1;
                    break;
                case 1:
                    imageView = showImg2;
                    break;
                case 2:
                    imageView = showImg3;
                    break;
                case 3:
                    imageView = showImg4;
                    break;
            }
            return imageView;
        }
        ImageView getLiveImage(int idx)
        {
            ImageView imageView = null;
            switch (idx)
            {
                case 0:
                    imageView = liveImg1;
                    break;
                case 1:
                    imageView = liveImg2;
                    break;
                case 2:
                    imageView = liveImg3;
                    break;
                case 3:
                    imageView = liveImg4;
                    break;
            }
            return imageView;
        }
        RelativeLayout getLocImgsLayout(int idx)
        {
            RelativeLayout layout = null;
            switch (idx)
            {
                case 0:
                    layout = rlLocImgs1;
                    break;
                case 1:
                    layout = rlLocImgs2;
                    break;
                case 2:
                    layout = rlLocImgs3;
                    break;
                case 3:
                    layout = rlLocImgs4;
                    break;
            }
            return layout;
        }
        ImageView getBackUpImage(int idx)
        {
            ImageView imageView = null;
            switch (idx)
            {
                case 0:
                    imageView = backUpImg1;
                    break;
                case 1:
                    imageView = backUpImg2;
                    break;
                case 2:
                    imageView = backUpImg3;
                    break;
                case 3:
                    imageView = backUpImg4;
                    break;
            }
            return imageView;
        }
    }
    /**
     * Renders IMAGES_LINE rows, loads thumbnails through Glide, and reports taps and long presses
     * to the ListCallback.
     */
    class ImagesLineWorker implements ItemRenderer
    {
        ListCallback listener;

        public ImagesLineWorker(ListCallback listener)
        {
            this.listener = listener;
        }

        @Override
        public View createView(int viewType, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.photo_date_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(view);
            // Each slot container gets a fixed IMAGE_WIDTH by IMAGE_HEIGHT size, so every row lays
            // out the same whatever the photo size.
            for (int loc = 0; loc < 4; loc++)
            {
                holder.getLocImgsLayout(loc).setLayoutParams(new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT));
            }
            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, final int position)
        {
            final ImagesLineBean imagesLine = (ImagesLineBean) data;
            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();

            holder.imagesLine = imagesLine;
            // All four slots are reset to INVISIBLE first, so a recycled row with fewer photos
            // shows no stale thumbnails. INVISIBLE keeps the empty slots' space, so the grid stays
            // aligned.
            for (int idx = 0; idx < 4; idx++)
            {
                holder.getShowImage(idx).setVisibility(View.INVISIBLE);
                holder.getBackUpImage(idx).setVisibility(View.INVISIBLE);
                holder.getLiveImage(idx).setVisibility(View.INVISIBLE);
            }

            for (int idx = 0; idx < imagesLine.photoList.size(); idx++)
            {
                final PhotoFile photo = imagesLine.photoList.get(idx);
                // The flat index used for selection, click callbacks and hit testing.
                final int photoIndex = imagesLine.startIndex + idx;

                final ImageView showImage = holder.getShowImage(idx);
                showImage.setVisibility(View.VISIBLE);

                if (photo != null)
                {
                    // The URL is rebuilt from the photo id on every bind, so the params appended
                    // in loadThumbnail start from a fresh URL each time.
                    photo.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photo.phFileId, account);
                    loadThumbnail(showImage, photo, photo.phFileId, imagesLine.lineIndex, idx);
                }

                // Only valid photos get a selection marker and dimming in select mode. Invalid
                // photos and normal mode keep full opacity.
                if (layoutWorker.isSelectMode() && photo != null && photo.isValid())
                {
                    holder.getBackUpImage(idx).setVisibility(View.VISIBLE);
                    holder.getBackUpImage(idx).setSelected(layoutWorker.isSelected(photoIndex));
                    showImage.setAlpha(layoutWorker.isSelected(photoIndex) ? AppConstants.selectedAlpha : 1.0f);
                }
                else
                {
                    showImage.setAlpha(1.0f);
                }

                if (FileUtils2.isLivePhoto(photo))
                {
                    holder.getLiveImage(idx).setImageResource(R.drawable.icon_livp);
                    holder.getLiveImage(idx).setVisibility(View.VISIBLE);
                }
                else if (FileUtils2.isVideo(photo))
                {
                    holder.getLiveImage(idx).setImageResource(R.drawable.my_video_tag);
                    holder.getLiveImage(idx).setVisibility(View.VISIBLE);
                }
                else
                    holder.getLiveImage(idx).setVisibility(View.INVISIBLE);

                // Outside select mode, taps and long presses go to the listener with the flat
                // index. Setting a click listener makes the view clickable again, which undoes the
                // disabling done below in select mode.
                if (!layoutWorker.isSelectMode())
                {
                    showImage.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // 跳入大图看
                            if (listener != null)
                                listener.onPhotoClick(photo, v, photoIndex);
                        }
                    });

                    showImage.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            // 长按,回调
                            if (listener != null)
                                listener.onPhotoLongClick(photo, photoIndex);
                            return true;
                        }
                    });
                }
                else
                {
                    showImage.setClickable(false);
                    showImage.setLongClickable(false);
                }
            }
        }

        /**
         * Builds the placeholder colour, then skips loading for photo id 0 without touching the
         * ImageView. For other ids, Glide decodes a square IMAGE_WIDTH by IMAGE_WIDTH bitmap with
         * no fade and shows album_error_photo on failure.
         */
        private void loadThumbnail(ImageView showImage, PhotoFile photo, long phFileId, int lineIndex, int offset)
        {
            Drawable holderDrawable = getPlaceholderDrawable(lineIndex, offset);

            if (phFileId == 0)
                return;

            // Taken before the request is built, so the reported time runs from this call to the
            // listener callback.
            long startTime = System.currentTimeMillis();

            boolean isEcloudPublic = (account != null && account.isFamilySpace());
            int finalIsEcloudPublic = isEcloudPublic ? 1 : 0;
            // The space type decides the flag passed here and to the logger; a family space gives
            // 1, anything else 0.
            photo.thumbnailUrl = ToastUtils.appendThumbnailParams(photo.thumbnailUrl, 16, 1, photo.size, finalIsEcloudPublic);

            DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(photo.thumbnailUrl);
            requestBuilder.override(IMAGE_WIDTH, IMAGE_WIDTH);
            requestBuilder.dontAnimate();
            requestBuilder.placeholder(holderDrawable);
            requestBuilder.error(R.drawable.album_error_photo);
            // Both callbacks return false, so Glide still shows the loaded image or the error
            // drawable itself. On success, the drawable's intrinsic size is saved back onto the
            // photo.
            requestBuilder.listener(new RequestListener<String, GlideDrawable>()
            {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(16, startTime, endTime, 1, 0, photo.size, finalIsEcloudPublic, 400, "" + e);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    photo.thumbnailWidth = drawable.getIntrinsicWidth();
                    photo.thumbnailHeight = drawable.getIntrinsicHeight();

                    long endTime = System.currentTimeMillis();
                    PhotoStatLogger.report(16, startTime, endTime, 1, 1, photo.size, finalIsEcloudPublic, 200, "");
                    return false;
                }
            });
            // SOURCE makes Glide cache the downloaded source data on disk rather than the resized
            // result.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            requestBuilder.placeholder(holderDrawable);
            requestBuilder.into(showImage);
        }

        /**
         * Rows alternate between two orderings of four colours, so neighbouring cells across and
         * down never share a placeholder colour. lineIndex 5, offset 2: row ordering 1, entry 4,
         * giving day_view_bg_4. offset must be 0..3.
         */
        private Drawable getPlaceholderDrawable(int lineIndex, int offset)
        {
            final int[][] imageColor = {{3, 2, 1, 4}, {2, 3, 4, 1}};

            int[] colorsIDs = {R.color.day_view_bg_1, R.color.day_view_bg_2, R.color.day_view_bg_3, R.color.day_view_bg_4};
            int color = colorsIDs[imageColor[lineIndex % 2][offset] - 1];
            return context.getResources().getDrawable(color);
        }

        @Override
        public void onItemClick(int viewType, View view, ViewGroup parent, Object data)
        {

        }
    }


    /**
     * One image row. startIndex is the flat index of its first photo, lineIndex the global row
     * counter, and offset the first photo's index within its date. The constructor copies the list
     * it is given.
     */
    public static class ImagesLineBean
    {
        public List<PhotoFile> photoList = new ArrayList<>();
        public int startIndex;
        public int lineIndex;
        public int offset;

        public ImagesLineBean(List<PhotoFile> photoList, int startIndex, int lineIndex, int offset)
        {
            this.photoList.addAll(photoList);
            this.startIndex = startIndex;
            this.lineIndex = lineIndex;
            this.offset = offset;
        }
    }


    /**
     * Row data for TRAVEL_DATE_ITEM headers. locations is built from the six name lists of the
     * date group.
     */
    public class TravelDateBean
    {
        public String date;
        public List<LocationEntity> locations;

        public TravelDateBean(String date, int count, List<String> countryKeys, List<String> provinceNames, List<String> cityNames, List<String> areaKeys, List<String> businessNames, List<String> buildingNames)
        {
            this.date = date;
            this.locations = ToastUtils.toLocations(countryKeys, provinceNames, cityNames, areaKeys, businessNames, buildingNames);

        }
    }
    public class TravelDateViewHolder
    {
        @InjectView(R.id.pic_frag_date_show_txt)
        public TextView dateShowTxt;

        @InjectView(R.id.pic_location_txt)
        public TextView locationShowTxt;

        @InjectView(R.id.pic_frag_date_selall_iv)
        public ImageView selAllIv;

        TravelDateBean dateBean;

        TravelDateViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
    /**
     * Renders travel headers as location only: the date text is always hidden and the select-all
     * icon is never shown.
     */
    private class TravelDateItemWorker implements ItemRenderer
    {
        @Override
        public View createView(int viewType, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.pic_album_travel_date_show, null, false);
            TravelDateViewHolder holder = new TravelDateViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Object data, ViewGroup parent, int position)
        {
            TravelDateViewHolder holder = (TravelDateViewHolder) view.getTag();
            TravelDateBean dateGroup = (TravelDateBean) data;
            holder.dateBean = dateGroup;

            holder.dateShowTxt.setVisibility(View.GONE);

            // An empty location list hides the text, so recycled views do not keep the previous
            // date's places.
            if (dateGroup.locations.isEmpty())
            {
                holder.locationShowTxt.setVisibility(View.GONE);
            }
            else
            {
                holder.locationShowTxt.setVisibility(View.VISIBLE);
                bindLocations(holder.locationShowTxt, dateGroup.locations);
            }

            holder.selAllIv.setVisibility(View.GONE);
        }

        @Override
        public void onItemClick(int itemType, View view, ViewGroup parent, Object data)
        {

        }
    }
}
