/*
 * Lays out cloud files and folders as a three-column grid and keeps a shared ItemSelection in step
 * with it. Each setter copies the incoming list into files and calls refreshItems. buildItems
 * packs the files into FileRow items of up to three, preceded in family-cloud mode by pinned
 * entries under titles, and writes the selectable file range into selection. FileGridItemRenderer
 * draws each cell, maps it to file index row.startIndex plus column, and passes clicks with that
 * index to the listener. listWorkerType and query, set by the setters, choose the thumbnail URL
 * source and the title layout.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.ItemSelection;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.anim.NormalAnimUtils;
import com.cn21.ecloud.ui.widget.MyImageview;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudFileGridWorker extends BaseListWorker{
	/**
	 * Kept from createRenderers, so the worker holds the same renderer instance that is registered
	 * under FILE_ITEM.
	 */
	FileGridItemRenderer	fileItemRenderer;
	/**
	 * Cells per row: buildItems cuts rows at this size, and bindView's reset loop and the holder's
	 * getters are written for exactly three cells.
	 */
	private static final int GRID_COLUMN_COUNT = 3;

	static {
		int picWidth = AppConstants.screenWidth / GRID_COLUMN_COUNT;
		int picHeight = AppConstants.screenWidth / GRID_COLUMN_COUNT;
	}
	
	private List<FolderOrFile> files;
	private List<FolderOrFile> pinnedFiles; //只包含置顶的文件
	/**
	 * Shared with callers through getSelection and setSelection. Positions in it are file indexes
	 * into files, not list item indexes.
	 */
	private ItemSelection selection;
	
	private Context context;
	/**
	 * Receives cell clicks and long clicks; when it is null, clicks do nothing.
	 */
	private CloudFileListWorker.ItemActionListener listener;
	
	public enum ListWorkerType{
		CLOUD_FILE_LISTWORKER,//个人云盘
		GROUP_FILE_LISTWORKER,//家庭云盘
		BESHARE_FILE_LISTWORKER,//收到的共享	
		STAR_FILE_LISTWORKER,//收藏文件
		HOME_FILE_LISTWORKER,//家庭云卡包
		GATEWAY_FILE_LISTWORKER,//个人网关列表
		SEARCH_CLOUD_FILE_LISTWORKER ,//个人云搜索界面
		SEARCH_GROUP_FILE_LISTWORKER  ,//家庭云搜索界面
		CORP_FILE_LISTWORKER //企业云盘
		
	}
	/**
	 * Starts as personal cloud. setFilesWithQuery and setSearchFiles change it, while the
	 * constructor and setFiles leave it as it is.
	 */
	ListWorkerType listWorkerType = ListWorkerType.CLOUD_FILE_LISTWORKER;
	/**
	 * Space passed to ThumbnailUrls when building thumbnail URLs; replaced by setFilesWithQuery.
	 */
	private SpaceToken query = new SpaceToken();
	/**
	 * File or folder id whose cell plays the highlight animation once; -1 means none, and bindView
	 * sets it back to -1 after the first match.
	 */
	private long highlightFileId = -1;

	/**
	 * Holds the views of one grid row: three cells, each with a layout, image, check mark, star
	 * icon, name label and tag image. Each getter maps column 0, 1 or 2 onto the matching field
	 * and returns null for any other column.
	 */
	public class ImgsViewHolder{
		public FileRow row;
		public int position;
		@InjectView(R.id.rl_loc_imgs1) LinearLayout rlLocImgs1;
		@InjectView(R.id.rl_loc_imgs2) LinearLayout rlLocImgs2;
		@InjectView(R.id.rl_loc_imgs3) LinearLayout rlLocImgs3;
		@InjectView(R.id.loc_show_img1) public MyImageview showImg1;
		@InjectView(R.id.loc_show_img2) public MyImageview showImg2;
		@InjectView(R.id.loc_show_img3) public MyImageview showImg3;
		@InjectView(R.id.backupedImageView1) ImageView backUpImg1;
		@InjectView(R.id.backupedImageView2) ImageView backUpImg2;
		@InjectView(R.id.backupedImageView3) ImageView backUpImg3;
		@InjectView(R.id.file_collect) ImageView fileCollect1;
		@InjectView(R.id.loc_show_tv1) TextView backUpTv1;
		@InjectView(R.id.file_collect2) ImageView fileCollect2;
		@InjectView(R.id.loc_show_tv2) TextView backUpTv2;
		@InjectView(R.id.file_collect3) ImageView fileCollect3;
		@InjectView(R.id.loc_show_tv3) TextView backUpTv3;

		@InjectView(R.id.img_live1) ImageView liveImg1;
		@InjectView(R.id.img_live2) ImageView liveImg2;
		@InjectView(R.id.img_live3) ImageView liveImg3;

		public ImgsViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
		
		/**
		 * Example: getShowImage(1) returns showImg2. Any column outside 0..2 returns null, and
		 * bindView uses the result without a check, so rows never exceed three cells.
		 */
		MyImageview getShowImage(int pos){
			switch(pos){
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

		ImageView getLiveImage(int pos){
			switch(pos){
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

		LinearLayout getLocImgsLayout(int pos){
			switch(pos){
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
		
		ImageView getFileCollectIcon(int pos){
			switch(pos){
				case 0: 
					return fileCollect1;
				case 1: 
					return fileCollect2;
				case 2: 
					return fileCollect3;
				default: 
					return null;		
			}			
		}
		
		ImageView getBackUpImage(int pos){
			switch(pos){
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
		TextView getBackUpText(int pos){
			switch(pos){
				case 0: 
					return backUpTv1;
				case 1: 
					return backUpTv2;	
				case 2: 
					return backUpTv3;	
				default:
					return null;		
			}			
		}
	}
	
	/**
	 * One grid row: a copy of up to three files plus the file index of its first cell, so bindView
	 * can turn column i into file index startIndex + i.
	 */
	public static class FileRow {
		public List<FolderOrFile> files = new ArrayList<>();
		public int startIndex;

		public FileRow(List<FolderOrFile> files, int startIndex, int rowIndex) {
			// Copies the elements because buildItems clears and reuses its rowFiles list after
			// each row.
			this.files.addAll(files);
			this.startIndex = startIndex;
		}
	}
	
	/**
	 * files is still null here, so a new list is created; addAll throws NullPointerException if
	 * the given list is null. selection is assigned before refreshItems because buildItems calls
	 * setRange on it.
	 */
	public CloudFileGridWorker(Context context, List<FolderOrFile> files, CloudFileListWorker.ItemActionListener listener) {
		this.context = context;
		if (this.files != null) {
			this.files.clear();
		} else {
			this.files = new ArrayList<>();
		}
		this.files.addAll(files);
		this.listener = listener;
		this.selection = new ItemSelection(-1, -1, null);

		refreshItems();
		initRenderers();
	}
	
	/**
	 * Skips positions outside 0..files.size()-1 and null entries; the result keeps the order of
	 * selection.getSelectedPositions.
	 */
	public List<FolderOrFile> getSelectedFiles() {
		List<FolderOrFile> selFiles = new ArrayList<>();
		for (int position : selection.getSelectedPositions()) {
			if (position < 0 || position >= files.size()) {
				continue;
			}
			
			FolderOrFile data = files.get(position);
			if (data != null) {
				selFiles.add(data);
			}
		}
		return selFiles;
	}
	
	public SelectionState getSelection() {
		return selection;
	}
	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> r = new HashMap<>();
		// The renderer's constructor casts context to BaseActivity, so a worker built with any
		// other Context throws ClassCastException here.
		fileItemRenderer = new FileGridItemRenderer(listener);
		// Keys are ViewType ordinals, the same values buildItems writes into each ListItem's type,
		// so each item reaches its matching renderer.
		r.put(ViewType.FILE_ITEM.ordinal(), fileItemRenderer);
		r.put(ViewType.TITLE_LINE.ordinal(), new TitleRenderer());
		return r;
	}

	public void setSelection(SelectionState selection) {
		// Throws ClassCastException for any SelectionState that is not an ItemSelection.
		this.selection = (ItemSelection) selection;
	}
	
	/**
	 * bindView matches this id against both file and folder ids.
	 */
	public void setHighlightFileId(long fileId) {
		this.highlightFileId = fileId;
	}

	/**
	 * Keeps the current listWorkerType and query, unlike setFilesWithQuery and setSearchFiles.
	 */
	public void setFiles(List<FolderOrFile> files) {
		if (this.files != null) {
			this.files.clear();
		} else {
			this.files = new ArrayList<>();
		}
		this.files.addAll(files);

		refreshItems();
	}

    public void setFilesWithQuery(List<FolderOrFile> files,SpaceToken query){     	
    	this.query =query;
    	// Only a home space switches the type. Any other query leaves the previous listWorkerType
    	// in place, so a family or search mode stays set.
    	if(query.isHomeSpace())
    	{
    		listWorkerType = ListWorkerType.HOME_FILE_LISTWORKER;	
    	}
		if (this.files != null) {
			this.files.clear();
		} else {
			this.files = new ArrayList<>();
		}

		this.files.addAll(files);
		refreshItems();
    }
    
    //搜索文件 ，区分 个人  家庭
	public void setSearchFiles(List<FolderOrFile> files,int isCloudOrFamily) {

    	// 0 selects personal-cloud search and any other value family-cloud search. Both fall into
    	// the bindView branch that takes thumbnails from nfile.smallUrl.
    	if(isCloudOrFamily == 0)
    		listWorkerType = ListWorkerType.SEARCH_CLOUD_FILE_LISTWORKER;	
    	else
    		listWorkerType = ListWorkerType.SEARCH_GROUP_FILE_LISTWORKER;	
    	
		if (this.files != null) {
			this.files.clear();
		} else {
			this.files = new ArrayList<>();
		}
		this.files.addAll(files);
		refreshItems();		
	}
    
    

	@Override
	public List<ListItem> buildItems() {
		List<ListItem> items = new ArrayList<>();
		// No files returns an empty list without touching selection.
		if (files == null) {
			return items;
		}

		int titleIndex, startIndex = 0, rowIndex = 0;
		List<FolderOrFile> rowFiles = new ArrayList<>(GRID_COLUMN_COUNT);

		Set<Integer> unselectables = new HashSet<>();

		// Pinned entries are added only in family-cloud mode with a non-empty pinnedFiles, framed
		// by a "置顶" title before them and a "全部文件" title after. Example with two pinned files:
		// title at item 0, pinned at 1 and 2, title at 3, so pinned is {1, 2} and unselectables
		// gains {0, 3}.
		if (listWorkerType == ListWorkerType.GROUP_FILE_LISTWORKER) {

			//prepare pinned files
			Set<Integer> pinned = new HashSet<>();
			if (this.pinnedFiles != null && this.pinnedFiles.size() > 0) {
				titleIndex = items.size();
				unselectables.add(titleIndex);

				ListItem item = new ListItem();
				item.type = ViewType.TITLE_LINE.ordinal();
				item.data = "置顶";
				items.add(item);

				for (FolderOrFile file : this.pinnedFiles) {
					pinned.add(items.size());

					item = new ListItem();
					item.type = ViewType.FILE_ITEM.ordinal();
					item.data = file;
					items.add(item);
				}

				titleIndex = items.size();
				unselectables.add(titleIndex);

				item = new ListItem();
				item.type = ViewType.TITLE_LINE.ordinal();
				item.data = "全部文件";
				items.add(item);
			}

			// Runs in every family-cloud build, passing an empty set when there are no pinned
			// files.
			selection.setPinnedPositions(pinned);
		}

		for (int i = 0; i < files.size(); ++i) {
			FolderOrFile data = files.get(i);
			// Records unselectable files by file index i, the same index that bindView uses as
			// pipeIndex.
			if (!CloudFileListWorker.isSelectable(data)) {
				unselectables.add(i);
			}

			rowFiles.add(data);
			// Example with seven files: rows hold files 0-2 (startIndex 0) and 3-5 (startIndex 3),
			// and after the loop file 6 (startIndex 6).
			if (rowFiles.size() == GRID_COLUMN_COUNT) {
				ListItem item = new ListItem();
				item.type = ViewType.FILE_ITEM.ordinal();
				item.data = new FileRow(rowFiles, startIndex, rowIndex);
				items.add(item);

				startIndex += rowFiles.size();
				rowFiles.clear();
				++rowIndex;
			}
		}

		// Flushes a final partial row of one or two files; afterwards startIndex equals the number
		// of files.
		if (rowFiles.size() > 0) {
			ListItem item = new ListItem();
			item.type = ViewType.FILE_ITEM.ordinal();
			item.data = new FileRow(rowFiles, startIndex, rowIndex);
			items.add(item);

			startIndex += rowFiles.size();
			rowFiles.clear();
		}

		// The selectable range is file indexes 0 to startIndex - 1, for example 0 to 6 for seven
		// files. With no items it is -1 to -1, and with items but no files it is 0 to 0.
		if (items.isEmpty()) {
			selection.setRange(-1, -1, unselectables);
		} else {
			selection.setRange(0, startIndex > 0 ? startIndex - 1 : startIndex, unselectables);
		}

		return items;
	}
	
	/**
	 * Draws one FileRow into a three-cell grid row. createView stores an ImgsViewHolder in the
	 * view's tag, and bindView reads it back.
	 */
	class FileGridItemRenderer implements GridItemRenderer{
		CloudFileListWorker.ItemActionListener listener;
		
		public FileGridItemRenderer(CloudFileListWorker.ItemActionListener listener) {
			this.listener = listener;

			ThumbnailLoader thumbnailLoader = new ThumbnailLoader(((BaseActivity)context).getPicExcutor(), ((BaseActivity)context).getAutoCancelController());
		}
		
		@Override
		public View createView(int position, ViewGroup parent) {
			// Inflated with no parent, so the root's layout params in the row layout are not
			// resolved against the list.
			View v =  LayoutInflater.from(context).inflate(R.layout.cloud_file_grid_item, null, false);
			ImgsViewHolder holder =new ImgsViewHolder(v);
			v.setTag(holder);
			return v;
		}

		@Override
		public void onViewAttached(int position, View view, ViewGroup parent, Object data) {
		}

		@Override
		public void onItemClick(int position, View view, ViewGroup parent, Object data) {
		}
		
		@Override
		public void bindView(View view, Object data, ViewGroup parent, int position) {
			// data must be a FileRow, and the view must carry the holder that createView set.
			final FileRow row = (FileRow)data;
			ImgsViewHolder holder = (ImgsViewHolder) view.getTag();
			holder.row = row;

			// Every cell is first hidden and disabled, since a bound view may still show an
			// earlier row. Cells past row.files.size() stay that way; for example, a one-file row
			// leaves cells 1 and 2 blank and unclickable.
			for(int pos = 0;pos <3;pos++){
				holder.getFileCollectIcon(pos).setVisibility(View.GONE);
				holder.getBackUpText(pos).setVisibility(View.INVISIBLE);
				holder.getShowImage(pos).setVisibility(View.INVISIBLE);
				holder.getBackUpImage(pos).setVisibility(View.GONE);
				holder.getLocImgsLayout(pos).setEnabled(false);
				holder.getLiveImage(pos).setVisibility(View.GONE);
			}
			
			
			for (int i = 0; i < row.files.size(); ++i) {
				final FolderOrFile item = row.files.get(i);
				// File index of this cell, used for selection checks and listener calls; for
				// example, the second column of a row with startIndex 3 is file 4.
				final int pipeIndex = row.startIndex + i;

				holder.position = position;
				final MyImageview  showImg = holder.getShowImage(i);
				
				showImg.setVisibility(View.VISIBLE);
				holder.getBackUpText(i).setVisibility(View.VISIBLE);
				holder.getLocImgsLayout(i).setEnabled(true);
				
				if (item.isFile) { //File 
					final File nfile = item.nfile;
					long fileId = nfile.id;
					int  iconImgRes;
					
					// Types 1, 2 and 3 use the type-based icon; every other type, including -1,
					// uses the name-based lookup.
					if(nfile.type == -1){
						iconImgRes = FileIconHelper.getInstance().getIconByName(nfile.name);	
					}else if (nfile.type == 1 || nfile.type == 3 || nfile.type == 2){
						iconImgRes = FileIconHelper.getInstance().getIconByType(nfile.type);
					}else {
						iconImgRes = FileIconHelper.getInstance().getIconByName(nfile.name);
					}
					
					
					String  thumbUrl = null;
					// Only types 1 and 3 get a thumbnail URL. Personal, starred, family and home
					// lists build it from the file id and query; every other list uses
					// nfile.smallUrl. For type 1 the URL is also stored back into
					// nfile.thumbnailUrl.
					if(nfile.type ==1 ||nfile.type == 3){
						if(listWorkerType ==ListWorkerType.CLOUD_FILE_LISTWORKER ||
								listWorkerType ==ListWorkerType.STAR_FILE_LISTWORKER ||
								listWorkerType ==ListWorkerType.GROUP_FILE_LISTWORKER  ){
							thumbUrl = ThumbnailUrls.getThumbnailUrl(nfile.id, CloudFileGridWorker.this.query);
						}else if(listWorkerType ==ListWorkerType.HOME_FILE_LISTWORKER){
							//url 携带 query 
							thumbUrl = ThumbnailUrls.getThumbnailUrl(fileId,CloudFileGridWorker.this.query);
						}else{
							thumbUrl = nfile.smallUrl;										
						}
						
						if(nfile.type == 1){
							nfile.thumbnailUrl = thumbUrl;
						}
					}
					
					// The star icon stays hidden unless CollectLogger.enabled is true and
					// starLabel is 1.
					if (CollectLogger.enabled) holder.getFileCollectIcon(i).setVisibility(nfile.starLabel == 1 ? View.VISIBLE : View.GONE);
			
					holder.getBackUpText(i).setText(nfile.name);

					// Type 1 loads through loadImage with the whole file. Every other type passes
					// thumbUrl, which is null for any type but 3, together with iconImgRes.
					if(nfile.type == 1){
						BitmapUtils.loadImage(CloudFileGridWorker.this.context, showImg, nfile, fileId, iconImgRes);
					} else {
						BitmapUtils.loadThumbnail(CloudFileGridWorker.this.context, showImg,fileId,thumbUrl, iconImgRes);
					}

					// Clearing highlightFileId at once makes the animation run on the first
					// matching bind only, not on later rebinds.
					if (nfile.id == highlightFileId) {
						highlightFileId = -1;
						NormalAnimUtils.highLineAnim(holder.getLocImgsLayout(i));
					}

					if (nfile != null) {
						// When choosing the tag image, a live photo takes precedence over video.
						if (FileUtils2.isLivePhoto(nfile)) {//livp
							holder.getLiveImage(i).setImageResource(R.drawable.icon_livp);
							holder.getLiveImage(i).setVisibility(View.VISIBLE);
						} else if (FileUtils2.isVideo(nfile)) {//视频
							holder.getLiveImage(i).setImageResource(R.drawable.my_video_tag);
							holder.getLiveImage(i).setVisibility(View.VISIBLE);
						} else {
							holder.getLiveImage(i).setVisibility(View.GONE);
						}
					}
				} else {					
					Folder nfolder  = item.nfolder;	
					if (CollectLogger.enabled) holder.getFileCollectIcon(i).setVisibility(nfolder.starLabel == 1 ? View.VISIBLE : View.GONE);

					holder.getBackUpText(i).setText(nfolder.name);
					// special folder ids; the comparison result is not used
					long folderId = nfolder.id;
					if (folderId != -12L && folderId != -14L && folderId != -13L && folderId != -15L) {
						int folderOrder = folderId < -16L ? -1 : folderId == -16L ? 0 : 1;
					}

					if (nfolder.id == highlightFileId) {
						highlightFileId = -1;
						NormalAnimUtils.highLineAnim(holder.getLocImgsLayout(i));
					}
					
					// Folders always pass an empty URL and the grid folder drawable.
					BitmapUtils.loadThumbnail(CloudFileGridWorker.this.context, showImg,nfolder.id,"",R.drawable.my_grid_folder); 
				}
				
			    // The check mark is shown only in select mode for a selectable file index, and a
			    // checked cell's image is dimmed to AppConstants.selectedItemAlpha. Otherwise
			    // alpha goes back to 1.0 so a dimmed image does not carry over.
			    if (selection.isSelectMode() && selection.isSelectable(pipeIndex)) {
			    	holder.getBackUpImage(i).setVisibility(View.VISIBLE);
			    	holder.getBackUpImage(i).setSelected( selection.isItemChecked(pipeIndex));
			    	showImg.setAlpha(selection.isItemChecked(pipeIndex)?AppConstants.selectedItemAlpha:1.0f);
			    	
			    } else {
					showImg.setAlpha(1.0f);
				}
				
				// Each bind sets new listeners, replacing the earlier row's, and they capture this
				// cell's item and pipeIndex.
				holder.getLocImgsLayout(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CloudFileListWorker.ItemActionListener l = listener;
						if (l != null) {
							l.onItemClick(item, v, pipeIndex);
						}
					}
				});
				holder.getLocImgsLayout(i).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (listener != null) {
							Logger2.e(CloudFileGridWorker.class.getSimpleName(), "onItemLongClicked data:" + item.getFileId());
							listener.onItemLongClick(item, pipeIndex);
						}
						// Returning true consumes the long press, so no click is delivered for it.
						return true;
					}
				});
			}
			
		}
	}
	
	/**
	 * Draws the section titles that buildItems adds around pinned files.
	 */
	class TitleRenderer implements ItemRenderer {

		@Override
		public View createView(int position, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Family-cloud lists use their own title layout; every other type uses the common one.
			if(listWorkerType ==ListWorkerType.GROUP_FILE_LISTWORKER)
				return inflater.inflate(R.layout.class_group_item_title, null, false);
			else
				return inflater.inflate(R.layout.group_item_title, null, false);
			
		}

		@Override
		public void onItemClick(int position, View view, ViewGroup parent, Object data) {
		
		}

		@Override
		public void bindView(View view, Object data, ViewGroup parent, int position) {
			// In family-cloud mode the divider is hidden on the title at list position 0, the
			// leading "置顶" header.
			if(listWorkerType ==ListWorkerType.GROUP_FILE_LISTWORKER && position ==0)
			     view.findViewById(R.id.group_line).setVisibility(View.GONE);
			String title = (String)data;
			TextView titleView = (TextView) view.findViewById(R.id.group_title);
			// Sets the text only when the layout has a group_title view and data is non-null.
			if (titleView != null && title != null) {
				titleView.setText(title);
			}
		}
		
	}

	/**
	 * Ordinals serve both as renderer keys in createRenderers and as ListItem types in buildItems,
	 * so the two stay in step if the order changes.
	 */
	private enum ViewType {
		FILE_ITEM,TITLE_LINE
	}
}
