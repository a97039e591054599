/*
 * List adapter that shows photos grouped by date, each group as a header item followed by rows of
 * up to four thumbnails. createItems flattens the sorted map into header and row items while
 * numbering photos with one running position across all groups. rebuildSelectionRanges,
 * getSelectedPhotos and the click listeners use the same numbering, so selection state in
 * GroupSelectionState is keyed by that global photo index. PhotoRowWorker.handleClick fills a row,
 * loading thumbnails through Glide with alternating placeholder colours and a shared "more"
 * overlay for the photo chosen by currentFileId and currentIndex. Clicks are forwarded to the
 * PhotoActionListener.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class LocalPhotoListWorker extends ListDataAdapter{
    
    // 占位背景色序号，按行交替使用
    private static final int[][] positionOrder = {
    	{3,2,1,4},
    	{2,3,4,1}
    };
    
    /**
     * Indexed by a positionOrder value minus one in bindPhotoImage. For example, item position 3,
     * slot 0 gives positionOrder[1][0] = 2, so bgColorIds[1].
     */
    private static final int[] bgColorIds = {
    	R.color.day_view_bg_1,
    	R.color.day_view_bg_2,
    	R.color.day_view_bg_3,
    	R.color.day_view_bg_4
    };
    
    // 每个Item位图大小
    public static final int itemWidth = (AppConfig2.screenWidth - 48) / 4;
    /**
     * Height equals width, so cells are square; a screenWidth of 1080 gives (1080 - 48) / 4 = 258.
     */
    public static final int itemHeight =  (AppConfig2.screenWidth - 48) / 4;
    
    private Context mContext;
    /**
     * Keys are date strings shown through DateUtils.formatRelativeDay; the map's sorted iteration
     * order fixes the global photo numbering.
     */
    SortedMap<String, List<PhotoFile>> groupedPhotos;
    
    /**
     * With currentIndex, picks the one photo that gets the "more" overlay and a plain placeholder
     * instead of a thumbnail; see isCurrentPhoto.
     */
    private long currentFileId;
    private long currentIndex;
    
    /**
     * Read only by the date header; it hides the select-all icon even in select mode.
     */
    private boolean showSelectAll = true;
    
    private GroupSelectionState selectionHelper;
    
    PhotoActionListener listener;
    
    /**
     * One debounced listener shared by every "more" overlay, since all of them lead to the same
     * onMoreClick.
     */
    private DebouncedClickListener	moreClickListener = new MoreClickListener(this);
    
    /**
     * startIndex is the global position of photos.get(0); the constructor copies the elements, so
     * the row no longer depends on the list it was cut from.
     */
    public static class PhotoRow{
    	public List<PhotoFile> photos = new ArrayList<PhotoFile>();
    	public int startIndex;
    	public PhotoRow(List<PhotoFile> photos, int startIndex) {
    		this.photos.addAll(photos);
    		this.startIndex = startIndex;
    	}
    }
    
    /**
     * groupId is the global position of the group's first photo, which is the same id
     * rebuildSelectionRanges registers, so isGroupFullySelected can take it directly.
     */
    public static class DateGroup{
    	public String lastOpTime;
    	public int groupId;
    	public DateGroup(String lastOpTime, int groupId) {
    		this.lastOpTime = lastOpTime;
    		this.groupId = groupId;
    	}
    }
    
    public void setSelectMode(boolean selectMode){
    	selectionHelper.setSelectMode(selectMode);
    }
    
    public void setShowSelectAll(boolean showSelectAll){
    	this.showSelectAll = showSelectAll;
    }
    
    public void updateData(SortedMap<String, List<PhotoFile>> groupedPhotos){
    	this.groupedPhotos = groupedPhotos;
    	rebuildSelectionRanges();
    	loadItems();
    }
    
    public void setCurrentFileId(long currentFileId){
    	this.currentFileId = currentFileId;
    }
    
    public void setCurrentIndex(long currentIndex){
    	this.currentIndex = currentIndex;
    }
    
    /**
     * Walks groups in map order with the same running position as createItems, so checked index
     * pos + i maps back to photo i of the current group. With groups of 3 and 2 photos, checked
     * index 4 is the second photo of the second group. Returns an empty list when there is no
     * data.
     */
    public List<PhotoFile> getSelectedPhotos(){
    	List<PhotoFile> selectedPhotos = new ArrayList<PhotoFile>();
    	if( groupedPhotos != null ){
    		int pos = 0;
    		for( Map.Entry<String, List<PhotoFile>> entry : groupedPhotos.entrySet() ){
    			List<PhotoFile> photos = entry.getValue();
    			for( int i = 0; i < photos.size() ; i++ )
    				if( selectionHelper.isItemChecked( pos + i ) )
    					selectedPhotos.add(photos.get(i));
    			pos += photos.size();
    		}
    	}
    	return selectedPhotos;
    }
    
    public LocalPhotoListWorker(Context context,
    		SortedMap<String, List<PhotoFile>> groupedPhotos,
    		PhotoActionListener listener){
    	this.mContext = context;
    	this.groupedPhotos = groupedPhotos;
    	this.listener = listener;
    	// Starts with the empty range -1..-1 and no checked items; groups are registered right
    	// after.
    	this.selectionHelper = new GroupSelectionState(-1, -1, null);
    	rebuildSelectionRanges();
    	loadItems();
    	loadRenderers();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
    	Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
    	renderers.put(0, new DateHeaderWorker());
    	renderers.put(1, new PhotoRowWorker(this.listener));
    	return renderers;
    }
    
    /**
     * Registers each group with its first position as id and its span as the range. Groups of 5
     * and 3 photos give (0, 0, 4) and (5, 5, 7); an empty group gets a last position one below its
     * first.
     */
    private void rebuildSelectionRanges(){
    	if( groupedPhotos == null )
    		return;
    	int pos = 0;
    	for( Map.Entry<String, List<PhotoFile>> entry : groupedPhotos.entrySet() ){
    		List<PhotoFile> photos = entry.getValue();
    		this.selectionHelper.addGroup(pos, pos, pos+photos.size()-1 );
    		pos += photos.size();
    	}
    }

	@Override
	public List<Item> createItems() {
		List<Item> items = new ArrayList<Item>();
		if(groupedPhotos != null){
			Set<Integer> selectedItems = new HashSet<Integer>();
			int position = 0;
			for(Map.Entry<String, List<PhotoFile>> entry : groupedPhotos.entrySet()) {
				Item titleItem = new Item();
				titleItem.type = 0;
				titleItem.obj = new DateGroup( entry.getKey(), position );
				items.add( titleItem );
				List<PhotoFile> photos = entry.getValue();
				// Chunks of four: 10 photos give rows at i = 0, 4, 8 holding 4, 4 and 2 photos,
				// each with startIndex position + i.
				for( int i = 0; i < photos.size(); i+= 4 ){
					int endIdx = (i+0+4)<=photos.size()?(i+0+4):photos.size();
					PhotoRow row = new PhotoRow( photos.subList(i+0, endIdx), position + i );
					Item item = new Item(); 
					item.type = 1;
					item.obj = row;
					items.add( item );
				}
				// Only each group's last photo is tested against the current photo; a match goes
				// into the set handed to resetSelection.
				if( photos != null && photos.size() > 0 ){
					PhotoFile photo = photos.get( photos.size() -1 );
					int pos = position + photos.size() - 1; 
					if( isCurrentPhoto( photo, pos ) )
						selectedItems.add(pos);
				}
				position += photos.size();
			}
			// items is empty only when the map has no groups. Otherwise the range is
			// 0..position-1, so 7 photos give 0..6; if every group is empty it is 0..0.
			if( items.isEmpty() )
				this.selectionHelper.resetSelection( -1, -1, null );
			else
				this.selectionHelper.resetSelection( 0, position>0?position-1:position, selectedItems );
		}
		return items;
	}
	
	class PhotoRowWorker implements ItemRenderer{
		PhotoActionListener listener;
		
		public PhotoRowWorker(PhotoActionListener listener) {
			this.listener = listener;
		}
		
		/**
		 * Sizes all four cells to itemWidth by itemHeight and stores the holder as the view tag,
		 * which handleClick reads back.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View createView(int index,ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate( R.layout.album_img_list_item, null, false);
			PhotoGridHolder holder = new PhotoGridHolder(view);
			for(int slot = 0; slot < 4; slot++) {
				ViewGroup.LayoutParams layoutParams = holder.getLocImgsLayout(slot).getLayoutParams();
				layoutParams.width = itemWidth;
				layoutParams.height = itemHeight;
				holder.getLocImgsLayout(slot).setLayoutParams(layoutParams);
			}
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(int index,View layout, ViewGroup parent,
				Object obj) {
		}
		
		/**
		 * Fills a row: first hides every slot's thumbnail and selection view, so slots beyond
		 * photos.size() stay hidden, then shows and binds each used slot. Indexes given to
		 * listeners are global photo positions.
		 */
		@Override
		public void handleClick(View view,Object item,
				ViewGroup parent, int index) {
			PhotoRow row = (PhotoRow)item;
			List<PhotoFile> photos = row.photos;

			PhotoGridHolder holder = (PhotoGridHolder)view.getTag();
			for( int i = 0; i < 4; i++ ){
				holder.getShowImageView(i).setVisibility(View.INVISIBLE);
				holder.getBackUpImageView(i).setVisibility(View.INVISIBLE);
			}
			
			for( int i = 0; i < photos.size(); i++ ){
				int startIndex = row.startIndex;
				ImageView showImgIv = holder.getShowImageView(i);
				showImgIv.setVisibility(View.VISIBLE);
				PhotoFile photo = photos.get(i);
				bindPhotoImage(index, i, photo, startIndex+i, showImgIv);
				// The holder keeps a single overlay view, which this call moves into slot i; it is
				// then shown only for the current photo.
				View moreView = holder.getOrCreateMoreView( i );
				if( moreView != null ){
					moreView.setVisibility(isCurrentPhoto(photo, startIndex+i)?View.VISIBLE:View.GONE);
					moreView.setOnClickListener( moreClickListener );
				}
				
				PhotoClickListener onclickListener = new PhotoClickListener(this, photo, startIndex+i);
				PhotoLongClickListener onLongClickListener = new PhotoLongClickListener(this, photo, startIndex+i);
				// In select mode, selectable photos show the selection view with the same click
				// handlers, and checked ones are dimmed to AppConfig2.selectedAlpha. Otherwise
				// alpha is reset to 1 so a reused view isn't left dimmed.
				if( selectionHelper.isSelectMode() && selectionHelper.isSelectable( startIndex + i ) ){
					boolean selected = selectionHelper.isItemChecked(startIndex+i);
					holder.getBackUpImageView(i).setVisibility(View.VISIBLE);
					holder.getBackUpImageView(i).setOnClickListener(onclickListener);
					holder.getBackUpImageView(i).setOnLongClickListener(onLongClickListener);
					holder.getBackUpImageView(i).setSelected(selected);
					showImgIv.setAlpha((selectionHelper.isItemChecked(startIndex+i)?AppConfig2.selectedAlpha:1.0f));
				}else{
					holder.getBackUpImageView(i).setVisibility(View.GONE);
					showImgIv.setAlpha(1.0f);
				}
				showImgIv.setOnClickListener(onclickListener);
				showImgIv.setOnLongClickListener(onLongClickListener);
			}
		}
	}
	
	/**
	 * position is the adapter item index and only picks the colour row. Other photos load smallUrl
	 * through Glide at cell size, caching source data on disk and showing an error drawable on
	 * failure; the current photo gets only the placeholder colour.
	 */
	private void bindPhotoImage(int position, int subPosition, PhotoFile photo, 
			int photoPostion, ImageView imageView){
		int orderRow = position % 2;
		int colorOrder = positionOrder[orderRow][subPosition];
		Drawable placeholder = mContext.getResources().getDrawable(bgColorIds[colorOrder-1]);
		if( !this.isCurrentPhoto(photo, photoPostion) ){
			Glide.with(mContext).load(photo.smallUrl)
			.placeholder(placeholder)
			.error(R.drawable.album_error_photo)
			.fitCenter()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE).override(itemWidth, itemHeight).into(imageView);
		}else{
			imageView.setImageDrawable(placeholder);
		}
	}
	
	/**
	 * index is the zero-based global position, while currentIndex is compared one-based. Both the
	 * file id and index == currentIndex - 1 must hold, so currentIndex 5 matches position 4.
	 */
	private boolean isCurrentPhoto( PhotoFile photo, int index ){
		return this.currentFileId == photo.phFileId && index == this.currentIndex - 1;
	}
	
    /**
     * Holds the four cell layouts, thumbnails and selection views of one row, addressed by slot 0
     * to 3. Each getter returns null for any other slot.
     */
    public class PhotoGridHolder{
    	RelativeLayout rlLocImgs1, rlLocImgs2, rlLocImgs3, rlLocImgs4;
    	ImageView showImg1, showImg2, showImg3, showImg4;
    	ImageView backUpImg1, backUpImg2, backUpImg3, backUpImg4;
    	
        TextView moreText;
        
        public PhotoGridHolder(View layout) {
            rlLocImgs1 = (RelativeLayout)layout.findViewById(R.id.rl_loc_imgs1);
            rlLocImgs2 = (RelativeLayout)layout.findViewById(R.id.rl_loc_imgs2);
            rlLocImgs3 = (RelativeLayout)layout.findViewById(R.id.rl_loc_imgs3);
            rlLocImgs4 = (RelativeLayout)layout.findViewById(R.id.rl_loc_imgs4);
            
            showImg1 = (ImageView)layout.findViewById(R.id.loc_show_img1);
            showImg2 = (ImageView)layout.findViewById(R.id.loc_show_img2);
            showImg3 = (ImageView)layout.findViewById(R.id.loc_show_img3);
            showImg4 = (ImageView)layout.findViewById(R.id.loc_show_img4);
            
            backUpImg1 = (ImageView)layout.findViewById(R.id.backupedImageView1);
            backUpImg2 = (ImageView)layout.findViewById(R.id.backupedImageView2);
            backUpImg3 = (ImageView)layout.findViewById(R.id.backupedImageView3);
            backUpImg4 = (ImageView)layout.findViewById(R.id.backupedImageView4);
        }
        
        ImageView getShowImageView(int index){
        	ImageView view = null;
        	switch(index) {
        	case 0:
        		view = showImg1;
        		break;
        	case 1:
        		view = showImg2;
        		break;
        	case 2:
        		view = showImg3;
        		break;
        	case 3:
        		view = showImg4;
        		break;
        	}
        	return view;
        }
        
        RelativeLayout getLocImgsLayout(int index){
        	RelativeLayout layout = null;
        	switch(index) {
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
        
        /**
         * Keeps one "more" TextView per holder, tagged with its current slot. The first call
         * builds it with a 2dp margin and attaches it to this slot. A later call for another slot
         * detaches it from the old slot's layout and reattaches it. For a slot outside 0 to 3 it
         * returns the existing view unchanged, or null if none exists yet.
         */
        View getOrCreateMoreView( int index ){
            RelativeLayout imgsLayout = getLocImgsLayout(index);
            if(imgsLayout != null){
            	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            	ImageView imgView = this.getShowImageView(index);
            	
            	if( moreText == null ){
            		int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());
            		layoutParams.setMargins(margin, margin, margin, margin);
            		
            		moreText = new TextView(mContext);
            		moreText.setGravity(Gravity.CENTER);
            		moreText.setText(R.string.more);
            		moreText.setTextColor(mContext.getResources().getColor(R.color.white));
            		int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.large_text_size);
            		moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            		moreText.setBackgroundColor(0x7F000000);
            		// Inserting at the thumbnail's index + 1 draws the overlay above the
            		// thumbnail; if the thumbnail isn't a direct child, the overlay is appended
            		// instead.
            		int imgIndex = imgsLayout.indexOfChild(imgView);
            		if( imgIndex > -1 )
            			imgsLayout.addView(moreText, imgIndex + 1, layoutParams);
            		else
            			imgsLayout.addView(moreText, layoutParams);
            	}else if( ((Integer)moreText.getTag()).intValue() != index ){
            		RelativeLayout oldLayout = getLocImgsLayout( (Integer)moreText.getTag() );
            		if( oldLayout != null )
            			oldLayout.removeView(moreText);
            		int imgIndex = imgsLayout.indexOfChild(imgView);
            		if( imgIndex > -1 )
            			imgsLayout.addView(moreText, imgIndex + 1, layoutParams);
            		else
            			imgsLayout.addView(moreText, layoutParams);
            	}
            	moreText.setTag(index);
            }
            return moreText;
        }
        ImageView getBackUpImageView(int index){
        	ImageView backupImgView = null;
        	switch (index) {
			case 0:
				backupImgView = backUpImg1;
				break;
			case 1:
				backupImgView = backUpImg2;
				break;
			case 2:
				backupImgView = backUpImg3;
				break;
			case 3:
				backupImgView = backUpImg4;
				break;
			default:
				break;
			}
        	return backupImgView;
        }
    }
    
    public class DateHeaderHolder{
        public TextView dateShowTxt;
        public ImageView selAllIv;
        
        public DateHeaderHolder(View layout) {
            dateShowTxt = ((TextView)layout.findViewById(R.id.loc_date_show_txt));
            selAllIv = (ImageView)layout.findViewById(R.id.loc_date_selall_iv);
        }
    }
    
    /**
     * Renders date headers. bindView forwards the header's DateGroup to onDateClick, and
     * handleClick fills the date text and select-all icon.
     */
    class DateHeaderWorker implements ItemRenderer{
    	@Override
		public View createView(int index,ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.album_img_list_date_item, null, false);
			DateHeaderHolder holder =  new DateHeaderHolder(view);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(int index,View layout, ViewGroup parent,
				Object data) {
			DateGroup dateGroup = (DateGroup)data;
			if( listener != null )
				listener.onDateClick(dateGroup);
		}

		@Override
		public void handleClick(View view,Object item,
				ViewGroup parent, int index) {
			DateGroup dateGroup = (DateGroup)item;
			String lastOpTime = dateGroup.lastOpTime;
			DateHeaderHolder dateHeaderHolder = (DateHeaderHolder)view.getTag();
			// The select-all icon is shown only in select mode with showSelectAll set, and appears
			// selected when the group, keyed by its first global position, is fully selected.
			if( selectionHelper.isSelectMode() && showSelectAll ){
				dateHeaderHolder.selAllIv.setVisibility(View.VISIBLE);
				if(selectionHelper.isGroupFullySelected(dateGroup.groupId))
					dateHeaderHolder.selAllIv.setSelected(true);
				else
					dateHeaderHolder.selAllIv.setSelected(false);
			}else{
				dateHeaderHolder.selAllIv.setVisibility(View.GONE);
			}
			dateHeaderHolder.dateShowTxt.setText(DateUtils.formatRelativeDay(lastOpTime));
		}
    }

	@Override
	public boolean isPositionSelectable(int position) {
		// Independent of GroupSelectionState: only list position 0, the first date header when
		// there is data, reports true.
		return position == 0;//第一个时间为可选择
	}

	public GroupSelectable getSelectionHelper() {
		return selectionHelper;
	}
	
	/**
	 * Callbacks for row and header events; the index arguments are global photo positions across
	 * all date groups.
	 */
	public interface PhotoActionListener{
		void onPhotoClick(PhotoFile photo, int index);
		void onMoreClick();
		void onPhotoLongClick(PhotoFile photo, int index);
		void onDateClick( DateGroup dateGroup );
	}
}
