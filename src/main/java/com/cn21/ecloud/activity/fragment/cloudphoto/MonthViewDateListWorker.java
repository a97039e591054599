/*
 * Turns a list of month keys into a flat adapter list of calendar rows: for each month, one header
 * item followed by one seven-cell row per week, each row holding that month's cover files.
 * createItems builds the items and records each header's position, and createRenderers maps the
 * two item types to their factories. The factories inflate views, attach holders as tags and fill
 * them in handleClick. Image rows work out each cell's day from the row index and the month's
 * leading blank count, then load that day's cover with Glide and attach click listeners.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.cache.BitmapLruCache;
import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.CoverFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 封面列表页实现数据绑定
 */
public class MonthViewDateListWorker extends ListDataAdapter{
    private Context mContext;
    private List<String> dateList;
    /**
     * Each calendar cell is a seventh of the screen width in integer pixels; a width of 1080 gives
     * 154. createView uses it as the height of every day cell.
     */
    public final static int cellSize = AppConfig2.screenWidth / 7;
    /**
     * Monday is the grid's first column; leadingBlankCount measures the month's start against it.
     */
    private int startWeekday = Calendar.MONDAY;
    private int daysPerWeek = 7;
    /**
     * Overwritten for each month in createItems and read by leadingBlankCount, so it only holds
     * the month being built.
     */
    private int firstWeekday = 0;

    /**
     * Maps each month key to the list position of its header item; filled in createItems and read
     * by getPosition, with a repeated key keeping its last position.
     */
    private Map<String,Integer> datePositions = new HashMap<String, Integer>();
    private HashMap<String, List<CoverFile>> coverFilesByDate = new HashMap<String, List<CoverFile>>();//日期对应的文件列表

    private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
    
    ItemSelectionListener listener;
    
    /**
     * dateList and listener are assigned before loadItems and loadRenderers because createItems
     * and createRenderers read them. The context must be a BaseActivity, since the image-row
     * renderer casts it.
     */
    public MonthViewDateListWorker(Context context, List<String> list, ItemSelectionListener listener){
        mContext = context;
        this.dateList = list;
        this.listener = listener;
        loadItems();
        loadRenderers();
        mLinearVisibleObjectCache = new BitmapLruCache<Long, Bitmap>(50, 20);
    }

    /**
     * Returns one less than the number of empty cells before day 1 in a Monday-first row. Calendar
     * numbers Sunday 1 through Saturday 7, so a Monday start gives 2-2-1 = -1, a Wednesday start
     * 4-2-1 = 1, and a Sunday start is shifted to 1+7 = 8, giving 8-2-1 = 5; the range is -1 to 5.
     */
    private int leadingBlankCount() {
        int firstWeekday = this.firstWeekday < this.startWeekday ? this.firstWeekday + this.daysPerWeek: this.firstWeekday;
        return firstWeekday - this.startWeekday - 1;
    }

    /**
     * 根据position获取日期
     * @param position
     * @return
     */
    public String getDateAt(int position) {
        // Both item types carry their month key, so any position inside a month's block maps back
        // to that month; any other object yields null.
        Object obj = getItem(position);
        if(obj instanceof ImagesLineItem){
            ImagesLineItem item = (ImagesLineItem)obj;
            return (null != item) ?  item.dateKey :null;
        }else if(obj instanceof DateItem){
            DateItem item = (DateItem)obj;
            return (null != item) ?  item.dateKey :null;
        }
        return null;
    }

    /**
     * 根据dateKey获取在list中的position
     * @param dateKey
     * @return
     */
    public int getPosition(String dateKey) {
        // A key with no recorded header falls back to 0, the first header, instead of signalling
        // that it is absent.
        return (null != datePositions.get(dateKey)) ? datePositions.get(dateKey) : 0;
    }

    /**
     * The map is taken by reference and loadItems is called again, so rows copy their cover lists
     * from the new map when items are rebuilt.
     */
    public void setCoverFiles(HashMap<String, List<CoverFile>> coverFilesByDate){
        this.coverFilesByDate = coverFilesByDate;
        loadItems();
    }

    /*数据源记录*/
    @Override
    protected List<Item> createItems() {
        List<Item> items = new ArrayList<Item>();
        if(dateList != null){
            // groupId counts every item added, headers and rows alike, so it equals the list index
            // of the next item; with two months of 5 rows each, the headers land at 0 and 6.
            int groupId = 0;
            for(int i=0;i<dateList.size();i++){
                //添加日期分割行数据
                String dateKey = dateList.get(i);
                Item dateItem = new Item();
                dateItem.type = ItemType.DATE_ITEM.ordinal();
                dateItem.obj = new DateItem(dateKey,groupId);
                items.add(dateItem);
                datePositions.put(dateKey,groupId++);//记录时间日期在列表中的position

                // Moving to day 1 of the parsed yyyy-MM month makes DAY_OF_WEEK give the weekday
                // the month starts on.
                Date date = DateUtils.strToDate(dateKey,"yyyy-MM");
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTimeInMillis(date.getTime());
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setMinimalDaysInFirstWeek(1);
                // Week count is taken from Monday-first week rules with a one-day first week,
                // matching the grid; the checks below keep the row count exact.
                int weeksOfMonth = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                int daysOfMonth = calendar.getActualMaximum(Calendar.DATE);
                // This assignment must come before leadingBlankCount, which reads the field
                // instead of taking a parameter.
                firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
                int leadingBlanks = leadingBlankCount();
                if(5 == leadingBlanks){//月初落在最后一列时多占一行
                    weeksOfMonth++;
                }
                // Takes a row back off when blanks plus days fit in one row fewer. For a 30-day
                // month starting on Sunday, there are 6 weeks, raised to 7 above; 30+5 = 35 is
                // below 6*7 = 42, so it ends at 6 rows, holding 6 blanks plus 30 days.
                if(daysOfMonth+leadingBlanks < (weeksOfMonth-1)*daysPerWeek)
                    weeksOfMonth--;
                calendar.set(Calendar.DAY_OF_MONTH, -leadingBlanks);

                //添加图片列表行数据
                for(int j=0; j<weeksOfMonth; j++){
                    Item item = new Item();
                    item.type = ItemType.IMAGES_LINE.ordinal();
                    // Every row gets a copy of the whole month's cover list, not just its own
                    // week; findCoverUrl later picks each cell's file by day.
                    List<CoverFile> rowFiles = new ArrayList<CoverFile>(7);
                    List<CoverFile> coverFileList = coverFilesByDate.get(dateKey);
                    if(null!=coverFileList){
                        rowFiles.addAll(coverFileList);
                    }
                    // Row index j, the month's blank count and its last day are all the renderer
                    // needs to compute each cell's day.
                    item.obj = new ImagesLineItem(dateKey,rowFiles,j,leadingBlanks,daysOfMonth);
                    items.add(item);
                    groupId++;
                }
            }
        }
        return items;
    }

    /*视图加载*/
    @Override
    protected Map<Integer, ItemRenderer> createRenderers() {
        // Keys are ItemType ordinals, the same values createItems stores in Item.type, so each
        // item finds its factory.
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
        renderers.put(ItemType.DATE_ITEM.ordinal(), new DateItemViewFactory());
        renderers.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineViewFactory(listener));
        return renderers;
    }

    /**
     * Renders month header items; bindView leaves the view unchanged and all text and listener
     * setup happens in handleClick.
     */
    class DateItemViewFactory implements ItemRenderer{
        final MonthViewDateListWorker worker = MonthViewDateListWorker.this;
        @Override
        public View createView(int viewType, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.month_view_date_show, null, false);
            // The holder is stored as the view's tag so handleClick can fetch it from the view
            // alone.
            view.setTag(new DateViewHolder(view));
            return view;
        }
        @Override
        public void bindView(int position, View view, ViewGroup parent, Object data) {

        }
        @Override
        public void handleClick(View view, Object data, ViewGroup parent, int position) {
            DateItem date = (DateItem)data;
            DateViewHolder viewHolder = (DateViewHolder)view.getTag();
            viewHolder.rowItem = date;
            Date showDate = DateUtils.strToDate(date.dateKey, "yyyy-MM");
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(showDate.getTime());
            // Calendar.MONTH counts from 0, so 1 is added and single digits are padded: month
            // index 2 becomes "03".
            int month = calendar.get(Calendar.MONTH)+1;
            String monthShow = month<10?"0"+String.valueOf(month) : String.valueOf(month);
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            viewHolder.dateShowTxt.setText(year + "年" + monthShow + "月");
            viewHolder.yearTv.setText(year+"年");
            // Tapping the year label hands the year string and this factory to
            // DateFilterClickListener.
            viewHolder.yearTv.setOnClickListener(new DateFilterClickListener(this, year));
        }
    }

    /**
     * Renders week rows; one ImageLoader is created per factory from the activity's picture
     * executor and auto-cancel controller.
     */
    class ImagesLineViewFactory implements ItemRenderer {
        ImageLoader imageLoader;
        ItemSelectionListener listener;

        public ImagesLineViewFactory(ItemSelectionListener listener) {
            this.listener = listener;
            // Any context that is not a BaseActivity throws ClassCastException here, when
            // createRenderers builds this factory.
            imageLoader = new CancelManager(((BaseActivity)mContext).getPicExcutor(), ((BaseActivity)mContext).getAutoCancelController());
        }

        @Override
        public View createView(int viewType, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.month_view_images_show, null,false);
            ImgsViewHolder imgsHolder = new ImgsViewHolder(view);// Butterknife先给imgsHolder赋了View, imgsHolder这个bean已创建
            for (int i = 0; i < 7; i++)
                imgsHolder.getDayRlyt(i).getLayoutParams().height = cellSize;// 通过Butterknife赋值过的imgsHolder中取得7个ImageView的关联View取LayoutParams
            view.setTag(imgsHolder);
            return view;
        }

        @Override
        public void bindView(int position, View view, ViewGroup parent, Object data) {
        }

        @Override
        public void handleClick(View view, Object data, ViewGroup parent, int position) {
            Logger2.v("MonthViewDateListWorker", "position== "+position);
            ImagesLineItem rowItem = (ImagesLineItem)data;
            ImgsViewHolder imgHolder = (ImgsViewHolder)view.getTag();
            imgHolder.rowData = rowItem;
            
            for(int i=0; i<7; i++){
            	// Each cell is made visible first so that a hide from an earlier fill of this view
            	// does not carry over.
            	imgHolder.getDayRlyt(i).setVisibility(View.VISIBLE);
                // In row 0 the first day sits at column leadingBlanks+1: with a Sunday start (5),
                // row 0 column 6 gives 0*7+6-5 = 1 and row 1 column 0 gives 7-5 = 2; with a Monday
                // start (-1), row 0 column 0 gives 1.
                int day = rowItem.rowIndex * daysPerWeek + i - rowItem.leadingBlanks;
                // Hides first-row columns 0 through leadingBlanks and any cell past the month's
                // last day; hidden cells still get text, a cover lookup and a listener.
                if ((rowItem.rowIndex == 0 && i <= rowItem.leadingBlanks) || day > rowItem.lastDay) {//月初之前或月末之后的格子不显示
                	imgHolder.getDayRlyt(i).setVisibility(View.INVISIBLE);  
                }
                
                // Sets the backgrounds of all seven cells for this row each time it is called.
                applyRowColors(imgHolder, rowItem.rowIndex);
                imgHolder.getDayTxt(i).setText(String.valueOf(day));
                // Padding builds a yyyy-MM-dd key that can equal the first ten characters of a
                // file's shootTime; day 5 becomes "05".
                String dayShow = day < 10 ? "0"+day : String.valueOf(day);
                String dateKey = rowItem.dateKey + "-" + dayShow;
                String coverUrl = findCoverUrl(dateKey, rowItem.coverFiles);
                loadImage(imgHolder.getShowImg(i), coverUrl);
                // The listener receives the found URL, which is null when no file matched, along
                // with the full day key.
                imgHolder.getShowImg(i).setOnClickListener(new DateFilterTextClickListener(this,coverUrl, dateKey));
            }
        }

        /**
         * Loads without a crossfade and keeps the source image in Glide's disk cache.
         */
        private void loadImage(ImageView imageView, String coverurl) {
            Glide
            .with(mContext)
            .load(coverurl)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(imageView);
            
        }
        
        /*按行号从6组配色中选取每格的背景色*/
        private void applyRowColors(ImgsViewHolder holder, int rowIndex) {
            // The row is chosen by rowIndex modulo 6 and each value from 1 to 4 picks
            // colors[value-1]; row 7 uses table row 1, whose column 2 holds 4 and so gives
            // month_view_bg_4.
            int[][] table = new int[][]{
                    new int[]{4, 2, 1, 2, 1, 3, 2},
                    new int[]{1, 3, 4, 1, 2, 4, 1},
                    new int[]{2, 1, 2, 3, 1, 2, 4},
                    new int[]{1, 4, 3, 1, 2, 1, 3},
                    new int[]{4, 1, 2, 1, 3, 1, 2},
                    new int[]{3, 2, 1, 2, 1, 3, 2}
            };
            int[] colors = new int[]{
                    R.color.month_view_bg_1,
                    R.color.month_view_bg_2,
                    R.color.month_view_bg_3,
                    R.color.month_view_bg_4
            };
            for(int i=0; i<7;i++){
                int colorId = table[rowIndex%6][i];
                holder.getShowImg(i).setBackgroundResource(colors[colorId-1]);
            }
        }

        /**
         * Compares the first ten characters of each shootTime with the day key, so shootTime must
         * be at least ten characters long. A later match overwrites an earlier one, so the last
         * matching file wins, and the result is null when the list is null or nothing matches.
         */
        private String findCoverUrl(String dateKey, List<CoverFile> coverFiles){
            String url = null;
            if ((null != coverFiles)) {
                for (CoverFile coverFile : coverFiles) {
                    String date = coverFile.shootTime.substring(0, 10);
                    if(dateKey.equals(date)){
                        url = coverFile.smallUrl;
                    }
                }
            }
            return url;
        }
    }
    /**
     * Holds one header's views; ButterKnife fills dateShowTxt and yearTv in the constructor, and
     * handleClick sets rowItem.
     */
    public class DateViewHolder {
        public DateItem rowItem;
        @InjectView(R.id.month_of_year_txt)
        TextView dateShowTxt;
        @InjectView(R.id.year_txt)
        TextView yearTv;
        public DateViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds one week row's 21 views plus the row item last set by handleClick; the getters map
     * column numbers 0 to 6 to the numbered fields.
     */
    public class ImgsViewHolder {
        public ImagesLineItem rowData;//绑定相应的各项数据项

        @InjectView(R.id.day_rlyt1)
        RelativeLayout dayRlyt1;
        @InjectView(R.id.day_rlyt2)
        RelativeLayout dayRlyt2;
        @InjectView(R.id.day_rlyt3)
        RelativeLayout dayRlyt3;
        @InjectView(R.id.day_rlyt4)
        RelativeLayout dayRlyt4;
        @InjectView(R.id.day_rlyt5)
        RelativeLayout dayRlyt5;
        @InjectView(R.id.day_rlyt6)
        RelativeLayout dayRlyt6;
        @InjectView(R.id.day_rlyt7)
        RelativeLayout dayRlyt7;

        @InjectView(R.id.day_show_img1)
        public ImageView showImg1;
        @InjectView(R.id.day_show_img2)
        public ImageView showImg2;
        @InjectView(R.id.day_show_img3)
        public ImageView showImg3;
        @InjectView(R.id.day_show_img4)
        public ImageView showImg4;
        @InjectView(R.id.day_show_img5)
        public ImageView showImg5;
        @InjectView(R.id.day_show_img6)
        public ImageView showImg6;
        @InjectView(R.id.day_show_img7)
        public ImageView showImg7;

        @InjectView(R.id.day_txt1)
        TextView dayTxt1;
        @InjectView(R.id.day_txt2)
        TextView dayTxt2;
        @InjectView(R.id.day_txt3)
        TextView dayTxt3;
        @InjectView(R.id.day_txt4)
        TextView dayTxt4;
        @InjectView(R.id.day_txt5)
        TextView dayTxt5;
        @InjectView(R.id.day_txt6)
        TextView dayTxt6;
        @InjectView(R.id.day_txt7)
        TextView dayTxt7;

        List<WeakReference<RequestCallback>> bitmapRefs = new ArrayList<WeakReference<RequestCallback>>();

        public ImgsViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
        /**
         * Column 0 maps to showImg1 up through column 6 to showImg7; any other value returns null.
         */
        ImageView getShowImg(int position){
            ImageView showImg = null;
            switch (position){//根据列号返回相应的ImageView
                case 0:
                    showImg = showImg1;
                    break;
                case 1:
                    showImg = showImg2;
                    break;
                case 2:
                    showImg = showImg3;
                    break;
                case 3:
                    showImg = showImg4;
                    break;
                case 4:
                    showImg = showImg5;
                    break;
                case 5:
                    showImg = showImg6;
                    break;
                case 6:
                    showImg = showImg7;
                    break;
            }
            return showImg;
        }
        TextView getDayTxt(int position){
            TextView dayTxt =null;
            switch (position){
                case 0:
                    dayTxt = dayTxt1;
                    break;
                case 1:
                    dayTxt = dayTxt2;
                    break;
                case 2:
                    dayTxt = dayTxt3;
                    break;
                case 3:
                    dayTxt = dayTxt4;
                    break;
                case 4:
                    dayTxt = dayTxt5;
                    break;
                case 5:
                    dayTxt = dayTxt6;
                    break;
                case 6:
                    dayTxt = dayTxt7;
                    break;
            }
            return dayTxt;
        }
        RelativeLayout getDayRlyt(int position){
            RelativeLayout dayRlyt =null;
            switch (position){
                case 0:
                    dayRlyt = dayRlyt1;
                    break;
                case 1:
                    dayRlyt = dayRlyt2;
                    break;
                case 2:
                    dayRlyt = dayRlyt3;
                    break;
                case 3:
                    dayRlyt = dayRlyt4;
                    break;
                case 4:
                    dayRlyt = dayRlyt5;
                    break;
                case 5:
                    dayRlyt = dayRlyt6;
                    break;
                case 6:
                    dayRlyt = dayRlyt7;
                    break;
            }
            return dayRlyt;
        }
    }

    /**
     * groupId is the header's list position, the same value createItems stores in datePositions.
     */
    private class DateItem {
        public String dateKey;
        public int groupId;

        public DateItem(String dateKey,int groupId) {
            this.dateKey = dateKey;
            this.groupId = groupId;
        }
    }

    public static class ImagesLineItem{
        public String dateKey;//所属月份，格式yyyy-MM
        public List<CoverFile> coverFiles;
        public int rowIndex;//0 -- 5 ，区分是第几行的图片
        /**
         * Ranges from -1 for a Monday start to 5 for a Sunday start, as computed by
         * leadingBlankCount.
         */
        public int leadingBlanks;//第一行中月初之前的空格数减一
        public int lastDay;// 1 -- 31 ，该月的最后一天

        /**
         * The given list is copied into a new ArrayList, so later changes to the caller's list do
         * not reach this row.
         */
        public ImagesLineItem(String date, List<CoverFile> coverFilesRow, int row,int blankCount, int lastDay) {
            this.dateKey = date;
            coverFiles = new ArrayList<CoverFile>();
            this.coverFiles.addAll(coverFilesRow);
            rowIndex = row;
            leadingBlanks = blankCount;
            this.lastDay = lastDay;
        }
    }

    /**
     * Callbacks the owner supplies; the constructor passes them to the image-row renderer.
     */
    public interface ItemSelectionListener {
        public void onImageSelected(String surrogateFileStr);
        public void onDateSelected(String year);
    }

    /**
     * Ordinals serve both as Item.type values and as renderer keys, so both sides stay consistent
     * if the order changes.
     */
    public enum ItemType {
        DATE_ITEM,
        IMAGES_LINE
    }
}
