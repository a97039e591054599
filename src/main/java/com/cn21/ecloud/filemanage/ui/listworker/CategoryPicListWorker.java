/*
 * Turns a flat list of files into list rows. groupByDate buckets the files by day, newest day
 * first, and createItems flattens each day into a date-header item followed by lines of up to four
 * pictures. Every picture gets one flat index counted across all days; ImagesLine.startIndex, the
 * headers' groupId and the ranges in the shared GroupSelectionState all use it, and getFileAt maps
 * it back to a file. Two renderers draw the rows and reflect selection mode, while
 * findImageIndexAt turns a screen touch into a flat index.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.CloudEndPicBean;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.common.touch.PositionFinder;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CategoryPicListWorker extends ListDataAdapter {

	private Context mContext;
	private List<CloudEndPicBean> dateGroups;
	private GroupSelectionState selection ;
	private ItemListener listener;
    private List<DataObserver> mObservers = new ArrayList<>();
    private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
    private int sourceType;
    /**
     * Default sourceType for the three-argument constructor; sourceType is passed to ThumbnailUrls
     * for every thumbnail URL.
     */
    private final static int CLOUD_TYPE_MAIN = 0;

	/**
	 * Side in pixels of each square thumbnail cell, e.g. (1080 - 48) / 4 = 258 with integer
	 * division; being static final, it reads AppConfig2.screenWidth only once, when the class is
	 * initialized.
	 */
	private final static int thumbWidth = (AppConfig2.screenWidth - 48)/4;
	private final static int thumbHeight = (AppConfig2.screenWidth - 48)/4;

	public static interface DataObserver{
		void onDataChanged(List<Item> newItems);
	}

	public static interface ItemListener{
		void onItemClick(FolderOrFile file,int index);
		void onItemLongClick(FolderOrFile file,int index);
		void onDateHeaderClick(int groupIndex);
	}

	public enum ViewType{
		DATE_ITEM, IMAGES_LINE;
	}

	/**
	 * One row of up to four files; column i holds flat index startIndex + i, and groupIndex counts
	 * lines across the whole list, not days. The constructor copies the list because createItems
	 * clears and reuses its buffer after each line.
	 */
	public static class ImagesLine{
		public List<FolderOrFile> files = new ArrayList<>();
		public int startIndex;
		public int groupIndex;

		public ImagesLine(List<FolderOrFile> list,int startIndex,int groupIndex){
			files.addAll(list);
			this.startIndex = startIndex;
			this.groupIndex = groupIndex;
		}
	}

    /**
     * Tests the point against each filled column's rectangle from getLocationOnScreen, so x and y
     * must be screen coordinates. A hit in column 2 of a line starting at 8 returns 10; a miss, or
     * a holder with no line yet, returns -1.
     */
    private int findImageIndexAt(ImgsViewHolder v, float x,float y) {
    	ImagesLine line = v.imagesLine;
    	int i=0;
    	while(line != null && i < line.files.size()) {
    		ImageView[] imgViews = new ImageView[] {v.showImg1,v.showImg2,v.showImg3,v.showImg4};
    		if(i < imgViews.length) {
    			ImageView imgView = imgViews[i];
    			int[] loc = new int[2];
    	        imgView.getLocationOnScreen(loc);
    	        int sx = loc[0], sy = loc[1];
    	        int vw = imgView.getWidth(), vh = imgView.getHeight();
    	        RectF area = new RectF(sx, sy, sx + vw, sy + vh);
    	        if(area.contains(x, y)) {
    	        	return i + line.startIndex;
    	        }
    		} else {
    			break;
    		}	
    		i++;
    	}
        return -1;
    }

    // Static entry to the private hit test for the helper classes of this package.
    static int hitTestImageIndex(CategoryPicListWorker worker, ImgsViewHolder holder, float x, float y) {
        return worker.findImageIndexAt(holder, x, y);
    }
	
	public class ImgsViewHolder{
		public ImagesLine imagesLine;
		@InjectView(R.id.rl_loc_imgs1)RelativeLayout rlLocImgs1;
		@InjectView(R.id.rl_loc_imgs2)RelativeLayout rlLocImgs2;
		@InjectView(R.id.rl_loc_imgs3)RelativeLayout rlLocImgs3;
		@InjectView(R.id.rl_loc_imgs4)RelativeLayout rlLocImgs4;
		@InjectView(R.id.loc_show_img1)public ImageView showImg1;
		@InjectView(R.id.loc_show_img2)public ImageView showImg2;
		@InjectView(R.id.loc_show_img3)public ImageView showImg3;
		@InjectView(R.id.loc_show_img4)public ImageView showImg4;
		@InjectView(R.id.backupedImageView1)ImageView backUpImg1;
		@InjectView(R.id.backupedImageView2)ImageView backUpImg2;
		@InjectView(R.id.backupedImageView3)ImageView backUpImg3;
		@InjectView(R.id.backupedImageView4)ImageView backUpImg4;
		List<WeakReference<RequestCallback>> loadTargets = new ArrayList<WeakReference<RequestCallback>>();
		public ImgsViewHolder(View v){
			ButterKnife.inject(this, v);
		}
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
			default:
				break;
			}
			return img;
		}
		ImageView getBackUpImage(int index) {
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
			default:
				break;
			}
			return img;
		}
		RelativeLayout getLocImgsLayout(int index) {
			RelativeLayout layout = null;
			switch (index) {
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
			default:
				break;
			}
			return layout;
		}
	}

	/**
	 * Its constructor casts mContext to BaseActivity, so the worker must be built with an activity
	 * of that type or a ClassCastException follows.
	 */
	class ImagesLineAdapter implements ListDataAdapter.ItemRenderer{
		ImageLoader imageLoader;
		ItemListener listener;
		
		public ImagesLineAdapter(ItemListener listener){
				
			this.listener = listener;
			imageLoader = new CancelManager(((BaseActivity)mContext).getPicExcutor(),((BaseActivity)mContext).getAutoCancelController());
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object itemObj) {
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.loc_imgs_show, null,false);
			ImgsViewHolder holder = new ImgsViewHolder(view);
			// Sizes all four cell layouts to the thumbnail size before the holder is stored as the
			// tag that handleClick reads back.
			for (int i = 0; i < 4; i++) {
				ViewGroup.LayoutParams params = holder.getLocImgsLayout(i).getLayoutParams();
				params.width = thumbWidth;
				params.height = thumbHeight;
			} 	  
			view.setTag(holder);
			return view;
		}

		@Override
		public void handleClick(View view, Object itemObj,ViewGroup parent, int position) {
			// Fills a row for the given line and records the line in the holder, so hit testing
			// can map a touch back to its files.
			ImagesLine lineObj = (ImagesLine) itemObj;
			ImgsViewHolder holder = (ImgsViewHolder)view.getTag();
			holder.imagesLine = lineObj;
			
			// Hides every column first, so a reused row showing a short final line, e.g. two
			// files, keeps columns 2 and 3 blank instead of showing old pictures.
			for (int i = 0; i < 4; i++) {
				holder.getShowImage(i).setVisibility(View.INVISIBLE);
				holder.getBackUpImage(i).setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < lineObj.files.size(); i++) {
				final FolderOrFile file = lineObj.files.get(i);
				final int index = lineObj.startIndex + i;
				
				ImageView imageView = holder.getShowImage(i);
				imageView.setVisibility(View.VISIBLE);
				
				// Files without nfile, or with id 0, get no load request and keep whatever image
				// the view already shows.
				if(file != null&&file.nfile != null&&file.nfile.id != 0) {
					loadImage(imageView, ThumbnailUrls.getThumbnailUrl(file.nfile.id, sourceType),file.nfile.id,lineObj.groupIndex,i);
				}
				// Checked thumbnails are dimmed to AppConfig2.checkedAlpha; outside selection mode
				// full opacity is restored, because the view may come from a dimmed row.
				if(selection.isSelectMode()){
					holder.getBackUpImage(i).setVisibility(View.VISIBLE);
					holder.getBackUpImage(i).setSelected(selection.isItemChecked(index));
					imageView.setAlpha(selection.isItemChecked(index)?AppConfig2.checkedAlpha:1);
				}else{
					imageView.setAlpha(1f);
				}
				if(!selection.isSelectMode()) {
					imageView.setOnClickListener(new PicClickListener(this,file,index));
					imageView.setOnLongClickListener(new PicLongClickListener(this,file,index));
				} else {
					imageView.setClickable(false);
					imageView.setLongClickable(false);
				}
			}
		}
		
		/**
		 * handleClick passes the file id as fileSize, and the tag keeps that id, so binding the
		 * same file again starts no new request. Otherwise the view gets a colored placeholder and
		 * the new id, and Glide loads the URL into a PicImageTarget, caching source data on disk
		 * and showing album_error_photo if the load fails.
		 */
		private void loadImage(final ImageView imageView,String url,long fileSize,int groupIndex,int index) {
			if(!(imageView.getTag() instanceof Long) || ((Long)imageView.getTag()) != fileSize) {
				Drawable placeHolder = getPlaceholderDrawable(groupIndex,index);
				imageView.setImageDrawable(placeHolder);
				imageView.setTag(fileSize);
				PicImageTarget target = new PicImageTarget(this,thumbWidth, thumbWidth, imageView,fileSize);
				Glide.with(mContext).load(url).dontAnimate().error(R.drawable.album_error_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeHolder).into(target);
			}
		}
		
		/**
		 * The parity of groupIndex picks a row of brothers, and the column picks a 1-based color
		 * number: groupIndex 5, column 0 gives 2, so day_view_bg_2, while groupIndex 4, column 0
		 * gives day_view_bg_3. Since groupIndex counts lines, neighbouring lines use different
		 * orders. index must be 0–3.
		 */
		private Drawable getPlaceholderDrawable(int groupIndex,int index) {
			int[][] brothers = new int[][] {new int[] {3,2,1,4},new int[] {2,3,4,1}};
			int[] arrangement = brothers[groupIndex % 2];
			int colorIndex = arrangement[index];
			int[] cIds = new int[] {R.color.day_view_bg_1,R.color.day_view_bg_2,R.color.day_view_bg_3,R.color.day_view_bg_4};
			return mContext.getResources().getDrawable(cIds[colorIndex - 1]);
		}
	}

	public class DateViewHolder{
		@InjectView(R.id.pic_frag_date_show_txt)
		TextView dateShowTxt;
		@InjectView(R.id.pic_frag_date_selall_iv)
		ImageView selAllIv;
		@InjectView(R.id.pic_frag_content_Ll)
		LinearLayout picFragContentLl;
		public DateViewHolder(View v){
			ButterKnife.inject(this,v);
		}
	}
	/**
	 * lastOpTime holds the day text from groupByDate in yyyy-MM-dd form; groupId is the flat index
	 * of the day's first picture, matching the group start registered in the selection.
	 */
	private class DateHeader{
		public DateHeader(String lastOpTime, int groupId){
			this.lastOpTime = lastOpTime;
			this.groupId = groupId;
		}
		public String lastOpTime;
		public int groupId;
	}

	class DateHeaderAdapter implements ListDataAdapter.ItemRenderer{

		public DateHeaderAdapter() {
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object itemObj){
			DateHeader dh = (DateHeader) itemObj;
			if(null != listener ){
				listener.onDateHeaderClick(dh.groupId);
			}
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.pic_frag_date_show, null, false);
			view.setTag(new DateViewHolder(view));
			return view;
		}
			
		@Override
		public void handleClick(View v, Object itemObj, ViewGroup parent, int position) {
			DateHeader dh = (DateHeader) itemObj;
			DateViewHolder holder = (DateViewHolder)v.getTag();
			holder.dateShowTxt.setText(DateUtils.formatRelativeDay(dh.lastOpTime));
			holder.selAllIv.setVisibility(View.GONE);
			if(selection.isSelectMode()) {
				holder.selAllIv.setVisibility(View.VISIBLE);
				boolean isTickedAll = selection.isGroupFullySelected(dh.groupId);
				holder.selAllIv.setSelected(isTickedAll);
			}
		}
	}

	/**
	 * Groups the files and creates an empty selection before loading items, then registers one
	 * selection range per day.
	 */
	public CategoryPicListWorker(Context context, List<FolderOrFile> fileList,ItemListener listener) {
		mContext = context;
		sourceType = CLOUD_TYPE_MAIN;
		dateGroups = groupByDate(fileList);
		this.listener = listener;
		selection = new GroupSelectionState(-1,-1,null);
		loadItems();
		loadRenderers();
		mLinearVisibleObjectCache=new BitmapLruCache<>(50, 20);
		updateSelectionRanges();
	}
	public CategoryPicListWorker(Context context, List<FolderOrFile> fileList,ItemListener listener,int cloudtype) {
		mContext = context;
		this.sourceType = cloudtype;
		dateGroups = groupByDate(fileList);
		this.listener = listener;
		selection = new GroupSelectionState(-1,-1,null);
		loadItems();
		loadRenderers();
		mLinearVisibleObjectCache=new BitmapLruCache<>(50, 20);
		updateSelectionRanges();
	}

	/**
	 * Parses the first eight characters of nfile.rev as yyyyMMdd; a file whose rev is missing, too
	 * short or unparsable is logged and skipped. The TreeMap sorts days ascending and each day is
	 * inserted at position 0, so the result runs newest first, while files keep their input order
	 * within a day. Null or empty input yields an empty list.
	 */
	private List<CloudEndPicBean> groupByDate(List<FolderOrFile> data){
		List<CloudEndPicBean> result = new ArrayList<>();
		SimpleDateFormat revFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		CloudEndPicBean tempFiles;
		if(data !=null&&data.size()>0){

			Map<Date,ArrayList<FolderOrFile>> groupMap = new HashMap<Date,ArrayList<FolderOrFile>>();
			for (int i = 0; i < data.size(); i++) 
			{
				FolderOrFile imgobj=data.get(i);
				try {
					Date day=revFormat.parse(imgobj.nfile.rev.substring(0,8));
					if (groupMap.containsKey(day)) {
						ArrayList<FolderOrFile> dayFiles=groupMap.get(day);
						if(null==dayFiles){

							groupMap.put(day, new ArrayList<FolderOrFile>());
						}
						groupMap.get(day).add(imgobj);
					} else {
						groupMap.put(day, new ArrayList<FolderOrFile>());
						groupMap.get(day).add(imgobj);
					}
				} catch (Exception e) {
					CommonUtils.logException(e);
				}
			}
			TreeMap<Date,ArrayList<FolderOrFile>> groupTreeMap=new TreeMap<Date,ArrayList<FolderOrFile>>(groupMap);
			for(Map.Entry<Date,ArrayList<FolderOrFile>> e:groupTreeMap.entrySet()){

				ArrayList<FolderOrFile> singleGroup=e.getValue();
				String time= dayFormat.format(e.getKey());

				tempFiles=new CloudEndPicBean();
				tempFiles.picOpTime=time;
				tempFiles.fileList=singleGroup;

				result.add(0,tempFiles);
				// 排在第一位
			}
		}
		return result;
	}

	public PositionFinder createListListener(ListView lst) {
		return new PicHitTester(this, lst);
	}
	
	private void notifyObservers(List<Item> items) {
	    if(mObservers == null) {
	    	return;
	    }
	    for(DataObserver ob : mObservers) {
	    	ob.onDataChanged(items);
	    }
	}

	/**
	 * Adds each day's size to maxPos until the index falls inside a day; with days of 5 and 3
	 * files, index 6 lands in 5–7 and returns the second day's file 1. Out-of-range indexes return
	 * null.
	 */
	private FolderOrFile getFileAt(int index) {
		FolderOrFile file = null;
		int maxPos = 0;
		for(CloudEndPicBean group : dateGroups) {
			if(index >= maxPos && index < maxPos + group.fileList.size()) {
				file = group.fileList.get(index - maxPos);
				break;
			} else {
				maxPos += group.fileList.size();
			}
		}
		
		return file;
	}
	
	public void setFiles(List<FolderOrFile> fileList) {
		dateGroups = groupByDate(fileList);
		updateSelectionRanges();
		loadItems();
	}

	/**
	 * Maps each checked flat position back to its file, dropping positions that getFileAt cannot
	 * resolve.
	 */
	public List<FolderOrFile> getSelectedFiles(){
		List<FolderOrFile> ret = new ArrayList<>();
		
		for(int i : selection.getCheckedPositions()){
			FolderOrFile file = getFileAt(i);
			if(file != null){
				ret.add(file);
			}
		}
		
		return ret;
	}
	
	/**
	 * Registers each day with its first flat index as both group id and range start; days of 5 and
	 * 3 files give (0, 0, 4) and (5, 5, 7).
	 */
	private void updateSelectionRanges() {
		int curPos = 0;
		for(CloudEndPicBean groupData : dateGroups) {
			selection.addGroup(curPos, curPos, curPos + groupData.fileList.size() - 1);
			curPos = curPos + groupData.fileList.size();
		}
	}

	@Override
	public List<Item> createItems() {
			
		List<Item> items = new ArrayList<>();
		
		if(dateGroups != null) {
			int index = 0;
			int groupIndex = 0;
			for(CloudEndPicBean group : dateGroups) {
				Item dateItem = new Item();
				dateItem.type = ViewType.DATE_ITEM.ordinal();
				dateItem.obj = new DateHeader(group.picOpTime,index);
				items.add(dateItem);
				
				List<FolderOrFile> lineFiles = new ArrayList<FolderOrFile>(4);
				for(FolderOrFile file : group.fileList) {
					lineFiles.add(file);
					if(lineFiles.size() == 4) {
						Item item = new Item();
						item.type = ViewType.IMAGES_LINE.ordinal();
						item.obj = new ImagesLine(lineFiles,index,groupIndex);
						items.add(item);
						index = index + lineFiles.size();
						lineFiles.clear();
						groupIndex ++;
					}
				}
				// The one to three files left over form a shorter last line, so no line spans two
				// days.
				if(lineFiles.size() > 0) {
					Item item = new Item();
					item.type = ViewType.IMAGES_LINE.ordinal();
					item.obj = new ImagesLine(lineFiles,index,groupIndex);
					items.add(item);
					index = index + lineFiles.size();
					lineFiles.clear();
					groupIndex ++;
				}
			}
			// The overall selection range is reset to cover flat indexes 0 to index − 1, or to -1,
			// -1 when there are no days.
			if(items.isEmpty()){
				selection.resetSelection(-1, -1, null);
			}else{
				selection.resetSelection(0, index > 0 ? index - 1 : index, null);
			}
            notifyObservers(items);
		}
		return items;
	}

	@Override
	public Map<Integer, ItemRenderer> createRenderers(){
		Map<Integer,ItemRenderer> renderers = new HashMap<>();
		renderers.put(ViewType.DATE_ITEM.ordinal(), new DateHeaderAdapter());
		renderers.put(ViewType.IMAGES_LINE.ordinal(), new ImagesLineAdapter(listener));
		return renderers;
	}
	
	public GroupSelectable getSelection() {
		return selection;
	}

}
