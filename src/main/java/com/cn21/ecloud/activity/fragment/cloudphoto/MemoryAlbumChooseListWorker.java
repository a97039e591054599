/*
 * Shows cloud photos grouped by date so the user can pick photos for a memory album: each date
 * group becomes one date header row followed by rows of up to four thumbnails. buildItems flattens
 * dateBeans into those list items and gives every photo a flat position counted across all groups,
 * and the same walk order is repeated in updateItemRanges, getPhotoAt and findInvalidPositions so
 * that positions agree. layoutWorker holds the selection state keyed by flat position: the image
 * renderer reads it to draw markers, getPhotoFiles maps it back to PhotoFile objects, and the
 * touch hit tester turns screen coordinates into flat positions. loadData and loadMoreData copy
 * the date of the item at a list position into a ListItemInfo.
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
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker;
import com.cn21.ecloud.common.list.BaseListWorker.ItemRenderer;
import com.cn21.ecloud.common.list.BaseListWorker.ListItem;
import com.cn21.ecloud.common.list.DefaultEmptyLayoutWorker;
import com.cn21.ecloud.common.list.EmptyLayoutWorker;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.NetWorkErrorLayoutWorker;
import com.cn21.ecloud.common.list.ServiceErrorLayoutWorker;
import com.cn21.ecloud.gesture.select.TouchHitTester;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.request.param.ListItemInfo;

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

/**
 * Item types are LineType ordinals, and each ordinal that buildItems emits is matched to a
 * renderer in createRenderers.
 */
public class MemoryAlbumChooseListWorker extends AlbumPhotoListWorker {

	private List<CloudPhotoDateBean> dateBeans;
	private Context context;
	private SpaceToken session;
	private ListCallback footerHost;
	
	/**
	 * Each cell is a quarter of the screen width, and the height takes 48 off the width before
	 * dividing; with a screen width of 1080 this gives 270 wide and 258 high.
	 */
	private static final int thumbWidth;
	private static final int thumbHeight;
	
	static{
		thumbWidth = AppConstants.screenWidth/4;
		thumbHeight = (AppConstants.screenWidth-48)/4;
	}
	
	/**
	 * lineType is set before refreshItems so that an empty or null dateBeans builds the default
	 * empty placeholder row, and the group ranges are registered only after the items and
	 * renderers exist.
	 */
	public MemoryAlbumChooseListWorker(Context context,XListView listView,List<CloudPhotoDateBean> dateBeans,SpaceToken session,MemoryAlbum memoryAlbum, boolean selectable, ListCallback listener){
		super(context, listView, listener);

		this.context = context;
		this.dateBeans = dateBeans;	
		this.session = session;	

		lineType = LineType.DATA_EMPTY_DEFAULT_LINE;

		this.footerHost = listener;
		this.selectable = selectable;
		refreshItems();//implemented by AlbumPhotoListWorker
		initRenderers();

		updateItemRanges();
	}
	
	/** The list height left for rows once the header and the bottom menu are taken off. */
	private int visibleHeight;

	public void setVisibleHeight(int height) {
		this.visibleHeight = height;
	}

	/**
	 * Registers each date group with layoutWorker as (start, start, last) in flat photo positions;
	 * with group sizes 3 and 5 the calls are (0,0,2) and then (3,3,7).
	 */
	private void updateItemRanges(){
		if(this.dateBeans==null){
			return;
		}
		int pos = 0;
		for(CloudPhotoDateBean db : this.dateBeans){
			layoutWorker.addGroup(pos, pos, pos+db.fileList.size()-1);
			pos += db.fileList.size();
		}
	}
	

	
	/**
	 * Converts the selected flat positions back to photos in the order layoutWorker returns them;
	 * a position outside every group gets null from getPhotoAt and is dropped.
	 */
	@Override
	public List<PhotoFile> getPhotoFiles() {
		List<PhotoFile> selPFs = new ArrayList<PhotoFile>();
		PhotoFile pf;
		for(Integer index : layoutWorker.getSelectedPositions()){
			pf = getPhotoAt(index);
			if(null != pf){
				selPFs.add(pf);
			}
		}
		return selPFs;
	}
	
	private List<SpecialDateBean> specialDates = new ArrayList<SpecialDateBean>();
	private List<SpecialDateBean> selectedSpecialDates = new ArrayList<SpecialDateBean>();
	Stack<SpecialDateBean> dateStack = new Stack<SpecialDateBean>();
	/**
	 * Returns the live list, which buildItems clears on every rebuild, so callers see it change
	 * after each refresh.
	 */
	@Override
	public List<SpecialDateBean> getSpecialDates() {
		return specialDates;
	}
	
	private boolean selectable = false;
	
	/**
	 * Only switches the default empty placeholder to the plain empty placeholder; it does not
	 * rebuild the items itself.
	 */
	@Override
	public void refresh() {
		if(lineType==LineType.DATA_EMPTY_DEFAULT_LINE){
			lineType = LineType.EMPTY_LINE;
		}
	}

	/**
	 * Walks the groups, adding up their sizes as running start offsets; with sizes 3 and 5,
	 * position 4 falls in the second group (start 3) and returns its photo at index 1, while a
	 * negative position or one of 8 or more returns null.
	 */
	private PhotoFile getPhotoAt(int position){
		if(dateBeans==null){
			return null;
		}
		int start = 0;
		for(CloudPhotoDateBean dateBean : dateBeans){
			if(position>=start && position<(start+dateBean.fileList.size())){
				return dateBean.fileList.get(position-start);
			}
			start += dateBean.fileList.size();
		}
		return null;
	}
	
	@Override
	public boolean isPositionSelectable(int pos) {
		return pos==LineType.DATE_ITEM.ordinal();
	}
	
	/**
	 * Replaces the groups, registers their ranges again, and then rebuilds the rows from the new
	 * data.
	 */
	@Override
	public void showDates(List<CloudPhotoDateBean> dateBeans) {
		this.dateBeans = dateBeans;
		updateItemRanges();
		refreshItems();//implemented by AlbumPhotoListWorker
	}
	
	
	/**
	 * pos counts photos across all groups (flat position), itemPos counts list items, lineNo
	 * numbers image rows across the whole list so the background pattern can alternate, and
	 * groupPos is the photo offset inside the current group.
	 */
	@Override
	public List<ListItem> buildItems(){
		List<ListItem> items = new ArrayList<ListItem>();
		// With no groups, a single placeholder item whose type is the current lineType is the
		// whole list and no selection range is set.
		if(lineType != null && (dateBeans==null || dateBeans.isEmpty())){			
			ListItem lineItem = new ListItem();
			lineItem.type = lineType.ordinal();
			items.add(lineItem);
			return items;
		}
		specialDates.clear();
		selectedSpecialDates.clear();
		dateStack.clear();
		int count = dateBeans.size();
		int pos = 0;
		int itemPos = 0;
		//构造每一个item
		int lineNo = 0;
		
		for(CloudPhotoDateBean dateBean : dateBeans){
			ListItem itemDateGroup = new ListItem();
			itemDateGroup.type = LineType.DATE_ITEM.ordinal();
			itemDateGroup.data = new DateGroup(dateBean.picOpTime,pos,dateBean.countryList,dateBean.provinceList,dateBean.cityList,dateBean.districtList,dateBean.businessList,dateBean.poiNameList);			
			items.add(itemDateGroup);
			itemPos++;
			// ImageRow copies the photos it is given, so this buffer can be cleared and reused for
			// the next row without changing rows already added.
			List<PhotoFile> fileRow = new ArrayList<PhotoFile>(4);
			int groupPos=0;
			for(PhotoFile pf : dateBean.fileList){
				fileRow.add(pf);
				// A row is flushed as soon as it holds four photos; a group of six gives one full
				// row starting at its first photo and a trailing row of two.
				if(fileRow.size()==4){
					//add a row item to items
					ListItem itemRow = new ListItem();
					itemRow.type = LineType.IMAGES_LINE.ordinal();
					itemRow.data = new ImageRow(fileRow,pos,lineNo,groupPos);
					items.add(itemRow);
					pos+=fileRow.size();
					groupPos+=fileRow.size();
					fileRow.clear();
					itemPos++;
					lineNo++;
				}
				dateIndex.put(pf.phFileId, itemPos);
			}
			// Flushes the final partial row of the group; groupPos is not advanced here because
			// the next group starts again at zero.
			if(fileRow.size()>0){
				//add a row item to items
				ListItem itemRow = new ListItem();
				itemRow.type = LineType.IMAGES_LINE.ordinal();
				itemRow.data = new ImageRow(fileRow,pos,lineNo,groupPos);
				items.add(itemRow);
				pos+=fileRow.size();
				fileRow.clear();
				itemPos++;
				lineNo++;
			}
			// Maps the group's picOpTime to the item index just past its last row; a first group
			// of six photos takes items 0 to 2 (header and two rows), so 3 is stored.
			indexMap.put(dateBean.picOpTime,itemPos);
		}

		// Items can only be empty here when lineType is null and the list has no groups, in which
		// case the selection range is cleared with -1.
		if (items.isEmpty()) {
			layoutWorker.setRange(-1, -1, null);
		}else {
			Set<Integer> invalidPositions = findInvalidPositions(dateBeans);
			// The range runs over flat positions 0 to pos-1; when every group is empty pos stays 0
			// and the range becomes 0 to 0.
			layoutWorker.setRange(0, pos > 0 ? pos-1 : pos, invalidPositions);
		}

		return items;
	}
	
	/**
	 * 获取所有状态为无效的pos
	 */
	Set<Integer> findInvalidPositions(List<CloudPhotoDateBean> groups) {
		if (groups == null) {
			return null;
		}
		Set<Integer> ret = new HashSet<Integer>();
		int pos = 0;
		for (CloudPhotoDateBean group : groups) {
			List<PhotoFile> photoFileList = group.fileList;
			if (photoFileList == null) {
				continue;
			}
			for (PhotoFile pf : photoFileList) {
				if (!pf.isValid()) {
					ret.add(pos);
				}
				pos++;
			}
		}
		return ret;
	}


	@Override
	protected Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer,ItemRenderer> layouts = new HashMap<Integer,ItemRenderer>();
		layouts.put(LineType.DATA_EMPTY_DEFAULT_LINE.ordinal(),new DefaultEmptyLayoutWorker(context, footerHost,true));
		layouts.put(LineType.EMPTY_LINE.ordinal(), new EmptyLayoutWorker(context, footerHost,0.7f,false));
		layouts.put(LineType.SERVICE_ERROR_LINE.ordinal(), new ServiceErrorLayoutWorker(context, footerHost,0.7f));
		layouts.put(LineType.NETWORK_ERROR_LINE.ordinal(), new NetWorkErrorLayoutWorker(context, footerHost,0.7f));
		layouts.put(LineType.DATE_ITEM.ordinal(), new DateLayoutWorker());
		layouts.put(LineType.IMAGES_LINE.ordinal(), new ImagesLayoutWorker(footerHost));
		return layouts;
	}
	
	/**
	 * startIndex is the flat position of the row's first photo, rowIndex the list-wide image row
	 * number that picks the background pattern, and columnOffset the photo offset of that first
	 * photo inside its date group.
	 */
	public static class ImageRow{
		public List<PhotoFile> photos = new ArrayList<PhotoFile>();
		public int startIndex;	
		public int rowIndex;
		public int columnOffset;
		
		public ImageRow(List<PhotoFile> photos, int startIndex, int rowIndex, int columnOffset) {
			this.photos.addAll(photos);
			this.startIndex = startIndex;
			this.rowIndex = rowIndex;
			this.columnOffset = columnOffset;
		}
	}
	
	/**
	 * Holds the four cells of an image row; the getters below map index 0 to 3 onto the matching
	 * view and return null for any other index.
	 */
	public class ImgsViewHolder{
		@InjectView(R.id.loc_show_img1) public ImageView showImg1;
		@InjectView(R.id.loc_show_img2) public ImageView showImg2;
		@InjectView(R.id.loc_show_img3) public ImageView showImg3;
		@InjectView(R.id.loc_show_img4) public ImageView showImg4;
		@InjectView(R.id.backupedImageView1) ImageView backUpImg1;
		@InjectView(R.id.backupedImageView2) ImageView backUpImg2;
		@InjectView(R.id.backupedImageView3) ImageView backUpImg3;
		@InjectView(R.id.backupedImageView4) ImageView backUpImg4;
		@InjectView(R.id.rl_loc_imgs1) RelativeLayout rlLocImgs1;
		@InjectView(R.id.rl_loc_imgs2) RelativeLayout rlLocImgs2;
		@InjectView(R.id.rl_loc_imgs3) RelativeLayout rlLocImgs3;
		@InjectView(R.id.rl_loc_imgs4) RelativeLayout rlLocImgs4;
		public ImageRow row;		
		
		public ImgsViewHolder(View view){
			new ArrayList<PhotoFile>();
			ButterKnife.inject(this, view);
		}
		
		ImageView getShowImage(int index){
			ImageView imageView = null;
			switch(index){
			case 0:imageView=showImg1;break;
			case 1:imageView=showImg2;break;
			case 2:imageView=showImg3;break;
			case 3:imageView=showImg4;break;
			}
			return imageView;
		}
		
		RelativeLayout getLocLayout(int index){
			RelativeLayout layout =null;
			switch(index){
			case 0:layout=rlLocImgs1;break;
			case 1:layout=rlLocImgs2;break;
			case 2:layout=rlLocImgs3;break;
			case 3:layout=rlLocImgs4;break;
			}
			return layout;
		}
		
		ImageView getBackUpImage(int index){
			ImageView imageView = null;
			switch(index){
			case 0:imageView=backUpImg1;break;
			case 1:imageView=backUpImg2;break;
			case 2:imageView=backUpImg3;break;
			case 3:imageView=backUpImg4;break;
			}
			return imageView;
		}
	}
	
	/**title layout worker**/
	class DateLayoutWorker implements ItemRenderer{
		/**
		 * 以日期分组的时间条目
		 */
		@Override
		public View createView(int rowType,ViewGroup parent) {
			// Inflated without a parent, and the holder is kept in the view's tag so bindView can
			// reuse it when the row is recycled.
			View dateGroup = LayoutInflater.from(context).inflate(R.layout.pic_album_date_show,null,false);
			DateViewHolder viewHolder = new DateViewHolder(dateGroup);
			dateGroup.setTag(viewHolder);
			return dateGroup;
		}

		@Override
		public void bindView(View view,Object data , ViewGroup parent, int position) {
			DateGroup dateGroup = (DateGroup) data;
			DateViewHolder viewHolder = (DateViewHolder) view.getTag();
			viewHolder.dateGroup = dateGroup;	
			viewHolder.dateShowTxt.setText(DateUtils.formatDate(dateGroup.date));
			if(dateGroup.locations.isEmpty()){
				viewHolder.locationShowTxt.setVisibility(View.GONE);
			}
				
			viewHolder.selAllIv.setVisibility(View.GONE);
		}

		@Override
		public void onItemClick(int rowType,View recycled,ViewGroup parent,Object data) {
		
		}

	}
	
	/**
	 * 以行为单位的条目
	 */
	class ImagesLayoutWorker implements ItemRenderer{		
	    ListCallback clickListener;

		public ImagesLayoutWorker(ListCallback listener) {
			this.clickListener = listener;
		}

		@Override
		public View createView(int rowType,ViewGroup parent) {			
			// Each of the four cells is sized to thumbWidth by thumbHeight once, when the row is
			// created, so a recycled row keeps that size.
			View imgRow = LayoutInflater.from(context).inflate(R.layout.photo_date_imgs_show,null,false);
			ImgsViewHolder imgsVH = new ImgsViewHolder(imgRow);
			for(int i = 0;i<4;i++){				
				imgsVH.getLocLayout(i).setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbHeight));
			}
			imgRow.setTag(imgsVH);
			return imgRow;
		}

		@Override
		public void bindView(View view,Object data,ViewGroup parent,int position) {
			final ImageRow row = (ImageRow) data;
			ImgsViewHolder imgsVH = (ImgsViewHolder) view.getTag();
			imgsVH.row = row;
			for(int i=0;i<4;i++){
				imgsVH.getShowImage(i).setVisibility(View.INVISIBLE);
				imgsVH.getBackUpImage(i).setVisibility(View.INVISIBLE);
			}
			for(int i=0;i<row.photos.size();i++){
				final PhotoFile file = row.photos.get(i);
				// index is the photo's flat position, the same key layoutWorker uses for selection
				// and that the click callbacks receive.
				final int index = row.startIndex+i;
				ImageView showImage = imgsVH.getShowImage(i);				
				showImage.setVisibility(View.VISIBLE);				
				if(file!=null){
					file.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(file.phFileId, session);
					loadThumbnail(showImage,file,file.phFileId,row.rowIndex,i);
				}
				// The selection marker and dimmed alpha apply only in selection mode and only for
				// valid photos; every other cell is reset to full alpha because recycled views may
				// still be dimmed.
				if(selectable && file!= null && file.isValid()){
					imgsVH.getBackUpImage(i).setVisibility(View.VISIBLE);
					imgsVH.getBackUpImage(i).setSelected(layoutWorker.isSelected(index));
					showImage.setAlpha(layoutWorker.isSelected(index)?AppConstants.selectedAlpha:1.0f);
				}else{
					showImage.setAlpha(1.0f);
				}
				// Outside selection mode, taps and long presses are passed to the callback with
				// the photo and its flat position; in selection mode both are turned off on the
				// image view.
				if(!selectable){
					showImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(clickListener!=null){
								clickListener.onPhotoClick(file, v, index);
							}						
						}
					});
					
					showImage.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							if(clickListener!=null){
								clickListener.onPhotoLongClick(file, index);
							}							
							return true;
						}
					});
				}else{
					showImage.setClickable(false);
					showImage.setLongClickable(false);
				}
			}
		}
		/**
		 * The background colour is computed first and used as the placeholder; a fileId of 0
		 * returns without starting any load.
		 */
		private void loadThumbnail(ImageView imageView,final PhotoFile file,final long fileId,final int rowIndex, final int pos){
			Drawable defDraw = getBackgroundDrawable(rowIndex,pos);	
			if(fileId ==0){
				return;
			}else{
				//设置流水信息
				final long startTime = System.currentTimeMillis();
				// 是否使用的是局域网
				int lanNet = 0;
				// lanNet is 1 only for a family space session and is passed both into the
				// thumbnail parameters and into each timing log entry.
				if(null!=session && session.isFamilySpace()){
					lanNet = 1;
				}
				//针对局域网缩略图参数的处理
				file.thumbnailUrl = ToastUtils.appendThumbParams(file.thumbnailUrl,
						14, 1, file.size, lanNet);
			  final int lanNetFinal = lanNet;				
				DrawableRequestBuilder<String> request 
				  = Glide.with(context).load(file.thumbnailUrl);
				// Both sides use thumbWidth, so the decoded thumbnail is requested as a square
				// even though the cell height is smaller.
				request.override(thumbWidth, thumbWidth);
				request.dontAnimate();
				request.placeholder(defDraw);
				request.error(R.drawable.album_error_photo);
				request.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model,
							com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
						long endTime = System.currentTimeMillis();
						PhotoStatLogger.log(14,
								startTime, endTime, 1, 0, file.size, 
								lanNetFinal, 400, "" + e);
						
						// Returning false lets Glide go on to show the error drawable in the
						// target after the failure has been logged.
						return false;
					}

					@Override
					public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
							String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						// Stores the decoded size on the PhotoFile, then logs the load time;
						// returning false lets Glide put the image into the view as usual.
						file.thumbnailWidth = resource.getIntrinsicWidth();
						file.thumbnailHeight = resource.getIntrinsicHeight();
						long endTime = System.currentTimeMillis();
						PhotoStatLogger.log(14,
								startTime, endTime, 1, 1, file.size, 
								lanNetFinal, 200, "");
						return false;
					}
				});
				// SOURCE keeps the downloaded source data in the disk cache rather than the
				// resized result.
				request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
				request.placeholder(defDraw);
				request.into(imageView);
			}
		}
		
		/**
		 * Picks a colour from a two-row pattern that alternates with the row number's parity;
		 * rowIndex 1 and column 2 give bgType[1][2] = 4, so colors[3] is used, and pos must lie
		 * between 0 and 3.
		 */
		private Drawable getBackgroundDrawable(int rowIndex,int pos){
			int position = pos;
			int bgType[][] = {{3,2,1,4},{2,3,4,1}};//背景色表
			int posInGroup = bgType[rowIndex%2][position];
			int colors[] = {R.color.day_view_bg_1,R.color.day_view_bg_2,R.color.day_view_bg_3,R.color.day_view_bg_4};
			return context.getResources().getDrawable(colors[posInGroup - 1]);
		}
		
		@Override
		public void onItemClick(int rowType,View recycled, ViewGroup parent, Object data) {
			
		}
		
	}
	
	@Override
	public void loadMoreData(int event ,boolean needStatis,ListItemInfo itemInfo) {
		// Clamps event into 0 to getCount()-1 before reading the item at that position.
		int position = event >=0?event:0;
		position = position>= getCount()?getCount()-1:position;
		Object data = getItem(position);
		if(data==null)
			return;
		itemInfo.mode = 1;
		itemInfo.type=1;
		
		// For event 0 the dates come from the first group's picOpTime, which must be at least ten
		// characters long; if item 0 is a date header, the DateGroup branch below then overwrites
		// these dates.
		if(event==0){
			
			CloudPhotoDateBean dateBean = null;			
			if(dateBeans.size()>0){				
				dateBean = dateBeans.get(0);
			}
			if(dateBean!=null){
				itemInfo.startDate = dateBean.picOpTime.substring(0,10)+"";
				itemInfo.endDate = dateBean.picOpTime.substring(0,10)+"";
				itemInfo.type=1;				
			}
		}
		if(data instanceof ImageRow){
			final ImageRow row = (ImageRow) data;
			if(row==null)
				return;
			List<PhotoFile> photos = row.photos;
			if(photos==null){
				return;
			}
			// With needStatis the row's first photo gives the date, otherwise its last, and its
			// shootTime must be at least ten characters long.
			PhotoFile file = photos.get(needStatis?0:photos.size()-1);
			int rangeStart = row.columnOffset;
			int rangeEnd = row.columnOffset+(needStatis?0:row.photos.size());
			
			itemInfo.startDate = file.shootTime.substring(0,10)+"";
			itemInfo.endDate = file.shootTime.substring(0,10)+"";								
		}else if(data instanceof DateGroup){
		    final DateGroup group = (DateGroup) data ;
			if(group==null)
				return;
			itemInfo.startDate = group.date+"";
			itemInfo.endDate = group.date+"";		    				
		}
	}
	
	@Override
	public void loadData(int event ,boolean needStatis,ListItemInfo itemInfo) {
		int position = event >=0?event:0;
		position = position>= getCount()?getCount()-1:position;
		Object data = getItem(position);
		if(data==null)
			return;
		if(event==0){
			
			CloudPhotoDateBean dateBean = null;			
			if(dateBeans.size()>0){				
				dateBean = dateBeans.get(0);
			}
			if(dateBean!=null){
				itemInfo.startDate = dateBean.picOpTime.substring(0,10)+"";
				itemInfo.endDate = dateBean.picOpTime.substring(0,10)+"";
										
				itemInfo.type=1;				
			}
		}
		if(data instanceof ImageRow){
			final ImageRow row = (ImageRow) data;
			List<PhotoFile> photos = row.photos;
			if(photos==null){
				return;
			}
			PhotoFile file = photos.get(needStatis?0:photos.size()-1);
			itemInfo.startDate = file.shootTime.substring(0,10)+"";
			itemInfo.endDate = file.shootTime.substring(0,10)+"";								    			
			itemInfo.type=1;					    				
		}else if(data instanceof DateGroup){
			final DateGroup group = (DateGroup) data ;
			itemInfo.startDate = group.date+"";
			itemInfo.endDate = group.date+"";					    				
			itemInfo.type=1;				 
		}
	}
	
	/**
	 * x and y are compared against getLocationOnScreen bounds, so they must be screen coordinates;
	 * the result is the flat position of the cell hit, or -1.
	 */
	private int findImageIndexAt(ImgsViewHolder viewHolder,float x,float y){
		final ImageRow row = viewHolder.row;
		if(row == null)
			return -1;
		for(int i=0;i<row.photos.size();i++){
			ImageView[] imageViews = new ImageView[]{viewHolder.showImg1,viewHolder.showImg2,viewHolder.showImg3,viewHolder.showImg4};
			if(i>=imageViews.length)
				break;
			ImageView imageView = imageViews[i];
			int[] ph = new int[2];
			imageView.getLocationOnScreen(ph);
			float sx = ph[0];
			float sy = ph[1];
			float width = imageView.getWidth();
			float height = imageView.getHeight();
			RectF rectF = new RectF(sx,sy,sx+width,sy+height);
			if(rectF.contains(x, y)){
				return row.startIndex+i;
			}
		}
		return -1;
	}

	@Override
	public TouchHitTester createListAdapter(final ListView listView) {
		return new TouchHitTester() {
			@Override
			public int hitTest(float x,float y) {
				if(listView ==null){
					return -1;
				}
				int startPosition = listView.getFirstVisiblePosition();
				int endPosition = listView.getLastVisiblePosition();
				
				for(int pos =0;pos<= endPosition-startPosition;pos++){
					View child = listView.getChildAt(pos);
					if(child !=null){
						Object tag = child.getTag();
						int index = -1;
						if(tag instanceof ImgsViewHolder){
							index = findImageIndexAt((ImgsViewHolder)tag,x,y);
							if(index>=0){
								return index;
							}								
						}
					}
				}				
				return -1;
			}
		};
	}
}
