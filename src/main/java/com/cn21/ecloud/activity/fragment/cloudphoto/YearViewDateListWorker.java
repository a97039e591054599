/*
 * Turns a list of date strings, shown as years, into a flat list of adapter rows. Each date gets
 * one title row and then three rows of four month cells, so it takes four positions and spans
 * months 1 to 12. Each image row gets a copy of that date's covers. When a row is filled, every
 * cell picks the cover whose shoot time starts with its "date-MM" string and loads it with Glide.
 * positionByDate records where each title row sits so callers can jump to it, and setCoverFiles
 * rebuilds the rows when covers arrive.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.RequestCallback;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.CoverFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YearViewDateListWorker extends ListDataAdapter {


    /**
     * 根据屏幕宽度，计算图片的实际宽高。
     */
    public static final int itemWidth = AppConfig2.screenWidth/4;
    /**
     * Both values are computed once when the class is initialized from AppConfig2.screenWidth at
     * that moment, making each month cell a square a quarter of that width wide.
     */
    public static final int itemHeight = AppConfig2.screenWidth/4;

    /**
     * 每一个item对应的类型
     */
    public enum ItemType {
    	/**
    	 * Ordinals of these constants are the item type values and the keys used in
    	 * createRenderers.
    	 */
    	DATE_ITEM,
    	IMAGES_LINE
    }
    /**
     * Adapter使用的数据，从外面传入。
     */
    private List<String> dates;

    /**
     * Context
     */
    private Context mContext;

    /**
     * 日期对应的列表位置缓存。
     */
    private Map<String,Integer> positionByDate = new HashMap<String, Integer>();

    /**
     * 每个日期对应的封面图片。
     */
    private HashMap<String,List<CoverFile>> coversByDate = new HashMap<String,List<CoverFile>>();

    /**
     * 用于缓存显示对象的内存区域。
     */
    private BitmapLruCache<Long,Bitmap> mLinearVisibleObjectCache;

    /**
     * OnDateClicked 事件处理类。
     */
    private OnDateClickListener listener;

    /**
     * context must be a BaseActivity, because ImagesLineViewFactory casts it; dates and listener
     * are assigned before the two load calls.
     */
    public YearViewDateListWorker(Context context, List<String> data, OnDateClickListener listener) {
        super();
        this.mContext = context;
        this.dates = data;
        this.listener = listener;
        loadItems();
        loadRenderers();
        this.mLinearVisibleObjectCache = new BitmapLruCache<Long, Bitmap>(50,20);
    }
   
    /**
     * Rows of both kinds carry their date, so any position inside a date's block maps to that
     * date; other item objects yield null.
     */
    public String getDateAt(int position) {
    	Object obj = this.getItem(position);
		if (obj instanceof ImagesLineItem) {
			ImagesLineItem line = (ImagesLineItem) obj;
			if (line != null) {
				return line.date;
			}
		} else if (obj instanceof DateItem) {
			DateItem di = (DateItem) obj;
			if (di != null) {
				return di.date;
			}
		}
    	return null;
    }

    /**
     * 获取日期对应的列表位置，没有记录时返回0。
     */
    public int getPositionByDate(String date) {
        // Positions come from createItems, e.g. 0, 4 and 8 for three dates.
        return positionByDate.get(date) != null ? positionByDate.get(date).intValue() : 0;
    }
    
    /**
     * 更新对应的封面图片。
     * @param covers
     */
    public void setCoverFiles(HashMap<String, List<CoverFile>> covers) {
    	// covers is stored as given and must not be null, because createItems calls get on it
    	// directly.
    	this.coversByDate = covers;
    	//预览图对象发生更新后，就需要重新更新dataset。
    	loadItems();
    }

    /**
     * 根据日期列表生成Item：每个日期一行标题，之后三行图片。
     */
    @Override
    protected List<ListDataAdapter.Item> createItems() {
    	// For each date this adds one DATE_ITEM, then three IMAGES_LINE items with lineIndex 0 to
    	// 2, advancing pos once per item; two dates give 8 items with the second title at position
    	// 4. A null or empty dates list gives an empty list.
    	List<ListDataAdapter.Item> list = new ArrayList<ListDataAdapter.Item>();
    	if (dates != null) {
    		int pos = 0; //对应的位置信息。
    		for (int i = 0; i < dates.size(); i++) {
    			String dateString = dates.get(i);
    			Item item = new Item();
    			item.type = ItemType.DATE_ITEM.ordinal();
    			item.obj = new DateItem(dateString,pos);
    			list.add(item);
    			positionByDate.put(dateString, pos); //关联日期和位置信息。
    			pos++;
    			for (int j = 0; j < 3; j++) {
    			    Item imgItem = new Item();
        	        imgItem.type = ItemType.IMAGES_LINE.ordinal();
        	        // Each image row of a date gets that date's whole cover list, or an empty one
        	        // when none exists; findCoverUrl later picks the month per cell.
        	        List<CoverFile> covers = new ArrayList<CoverFile>(4);
        	        List<CoverFile> onYearCovers = coversByDate.get(dateString);
        	        if (onYearCovers != null) {
        	        	covers.addAll(onYearCovers);
        	        }
        	        imgItem.obj = new ImagesLineItem(dateString, covers, j);
        	        list.add(imgItem);
        	        pos++;
    			}
    		}
    	}
    	return list;
    }

    /**
     * 关联 Item和 Renderer。方便根据Type创建对应的Renderer实例。
     */
    @Override
    protected Map<Integer, ListDataAdapter.ItemRenderer> createRenderers() {
        // Maps each ItemType ordinal to the renderer that builds its views.
        Map<Integer, ListDataAdapter.ItemRenderer> map = new HashMap<Integer, ListDataAdapter.ItemRenderer>();
        map.put(ItemType.DATE_ITEM.ordinal(), new DateViewFactory());
        map.put(ItemType.IMAGES_LINE.ordinal(), new ImagesLineViewFactory(listener));
        return map;
    }

    /**
     * groupId holds the position of the title row, the same value stored in positionByDate.
     */
    private class DateItem {
    	public String date;
    	public int groupId;
    	public DateItem(String d, int i) {
    		this.date = d;
    		this.groupId = i;
    	}
    }
    
    /**
     * The constructor copies the given cover list into its own list, so later changes to the
     * passed list do not reach the row.
     */
    public static class ImagesLineItem {
    	public String date;
    	public List<CoverFile> photos;
    	public int lineIndex;
    	public ImagesLineItem(String d, List<CoverFile> cs,int index) {
    		this.date = d;
    		this.photos = new ArrayList<CoverFile>();
    		this.photos.addAll(cs);
    		this.lineIndex = index;
    	}
    	 
    }

    public interface OnDateClickListener {
         void onDateSelected(String date);
    }
    
    /**
     * The title text is set in handleClick, while bindView is empty.
     */
    class DateViewFactory implements ItemRenderer {

        @Override
        public View createView(int type, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.year_view_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(v);
            v.setTag(holder);
            return v;
        }

        @Override
        public void bindView(int pos, View v, ViewGroup parent, Object item) {    }

        @Override
        public void handleClick(View v, Object item, ViewGroup parent, int pos) {
            // Shows the date followed by the year suffix 年.
            DateItem dateItem = (DateItem)item;
            DateViewHolder holder = (DateViewHolder)v.getTag();
            holder.dateItem = dateItem;
            holder.yearTv.setText(dateItem.date+"年");
        }
    }
    
    class ImagesLineViewFactory implements ItemRenderer {
    	 OnDateClickListener listener;
    	 ImageLoader imageLoader;
    	 
    	 public ImagesLineViewFactory(OnDateClickListener l){
    		 this.listener = l;
    		 // Fails with ClassCastException unless the adapter's context is a BaseActivity, whose
    		 // picture executor and auto-cancel controller back the loader.
    		 this.imageLoader = new CancelManager(((BaseActivity) mContext).getPicExcutor(), ((BaseActivity) mContext).getAutoCancelController());
    	 }
    	 
    	 private void loadImage(ImageView v,String url) {
             // url is null for a cell whose month had no matching cover; the source is cached on
             // disk and no animation is run.
             Glide.with(mContext).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(v);
         }

    	 private void applyBackgrounds(ImgsViewHolder holder,int index) {
    		 int[][] orderTable = {
    			 {3,2,1,4},
    			 {2,3,4,1},
    			 {3,2,1,4},
   			 };
    		 int[] resIds = {R.color.year_view_bg_1,R.color.year_view_bg_2,R.color.year_view_bg_3,R.color.year_view_bg_4};
    		 for (int i = 0 ; i < 4; i++) {
    			int order = orderTable[index%6][i];
    			holder.getShowImage(i).setBackgroundResource(resIds[order-1]);
    		 }
    	 }
    	 
    	 /**
    	  * Compares date with the first seven characters of each cover's shootTime and keeps the
    	  * last match, returning null when none matches or covers is null; each shootTime must be
    	  * at least seven characters long or substring throws.
    	  */
    	 private String findCoverUrl(String date,List<CoverFile> covers) {
    		 String coverUrl = null;
    		 if (covers != null) {
        		for (CoverFile cover: covers) {
        			if (date.equals(cover.shootTime.substring(0, 7))) {
        				coverUrl = cover.smallUrl;
        			}
        		}
        	 }
    		 return coverUrl;
    	 }
    	 
    	@Override
    	public View createView(int type, ViewGroup parent) {
    		View v = LayoutInflater.from(mContext).inflate(R.layout.year_view_images_show, null, false);
    		ImgsViewHolder holder = new ImgsViewHolder(v);
    		 // Every month cell gets the fixed square size once, when the row view is created.
    		 for (int i = 0; i < 4; i++) {
    			 holder.getMonthLayout(i).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
    		 }
    		 v.setTag(holder);
    		 return v;
    	}
    	
    	@Override
    	public void bindView(int pos, View v, ViewGroup parent, Object item) {
    		
    	}
    	
    	@Override
    	public void handleClick(View v, Object item, ViewGroup parent, int pos) {
    		// The row's cells are filled here rather than in bindView.
    		Logger2.v("YearViewDateListWorker", "position== " +pos);
    		ImagesLineItem lineItem = (ImagesLineItem)item;
    		ImgsViewHolder holder = (ImgsViewHolder)v.getTag();
    		holder.lineItem = lineItem;
    		for (int i = 0; i < 4; i++) {
    			// Months run from lineIndex*4+1 to lineIndex*4+4; lineIndex 1 and i 2 give 7,
    			// padded to "07", so yearMonth is the date followed by "-07", the form
    			// findCoverUrl compares against.
    			int month = holder.lineItem.lineIndex*4+i+1;
    			applyBackgrounds(holder,holder.lineItem.lineIndex);
    			holder.getMonthText(i).setText(month+"月");
    			String monthStr = (month < 10) ? "0"+month : String.valueOf(month);
    			String yearMonth = holder.lineItem.date+"-"+monthStr;
    	    	String coverUrl = findCoverUrl(yearMonth,holder.lineItem.photos);
    	    	loadImage(holder.getShowImage(i), coverUrl);
    	    	// A new listener holding this cell's cover url and year-month replaces the
    	    	// previous one each time the row is filled.
    	    	holder.getShowImage(i).setOnClickListener(new YearDateClickListener(this,coverUrl,yearMonth));
    	    }
    	}
    }
    
    public class DateViewHolder{

        @InjectView(R.id.year_txt)
        TextView yearTv;

        public DateItem dateItem;

        public DateViewHolder(View v){
            ButterKnife.inject(this,v);
        }
    }

    /**
     * The four month cells are reached by index 0 to 3 through the getters below; any other index
     * returns null.
     */
    public class ImgsViewHolder {
    	 @InjectView(R.id.month_rlyt1) RelativeLayout monthRlyt1;
    	 @InjectView(R.id.month_rlyt2) RelativeLayout monthRlyt2;
    	 @InjectView(R.id.month_rlyt3) RelativeLayout monthRlyt3;
    	 @InjectView(R.id.month_rlyt4) RelativeLayout monthRlyt4;
    	 @InjectView(R.id.month_show_img1) public ImageView showImg1;
    	 @InjectView(R.id.month_show_img2) public ImageView showImg2;
    	 @InjectView(R.id.month_show_img3) public ImageView showImg3;
    	 @InjectView(R.id.month_show_img4) public ImageView showImg4;
         @InjectView(R.id.month_txt1) TextView monthTxt1;
         @InjectView(R.id.month_txt2) TextView monthTxt2;
         @InjectView(R.id.month_txt3) TextView monthTxt3;
         @InjectView(R.id.month_txt4) TextView monthTxt4;        
         
         List<WeakReference<RequestCallback>> pendingTargets = new ArrayList<>();

    	 /**
    	  * Set in handleClick to the row item last shown in this view.
    	  */
    	 public ImagesLineItem lineItem;

    	 public ImgsViewHolder(View v) {
    		 ButterKnife.inject(this,v);
    	 }
    	 
    	 ImageView getShowImage(int i) {
    		 ImageView imgView = null;
    		 switch(i) {
    		 case 0 : 
    			 imgView = showImg1;
    			 break;
    		 case 1 :
    			 imgView = showImg2;
    	         break;
    		 case 2 :
    			 imgView = showImg3;
    	         break;
    		 case 3 :
    			 imgView = showImg4;
    	         break;
    		 }
    		 return imgView;
    	 }
    	 
    	 TextView getMonthText(int i) {
    		 TextView textView = null;
    		 switch(i) {
    		 case 0 : 
    			 textView = monthTxt1;
    			 break;
    		 case 1 :
    			 textView = monthTxt2;
    	         break;
    		 case 2 :
    			 textView = monthTxt3;
    	         break;
    		 case 3 :
    			 textView = monthTxt4;
    	         break;
    		 }
    		 return textView;
    	 }
    	 
    	 RelativeLayout getMonthLayout(int i) {
    		 RelativeLayout layout = null;
    		 switch(i) {
    		 case 0 : 
    			 layout = monthRlyt1;
    			 break;
    		 case 1 :
    			 layout = monthRlyt2;
    	         break;
    		 case 2 :
    			 layout = monthRlyt3;
    	         break;
    		 case 3 :
    			 layout = monthRlyt4;
    	         break;
    		 }
    		 return layout;
    	 }
    	 
    }
}
