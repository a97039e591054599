/*
 * Adapts a list of cloud files and folders for a chooser screen, on top of ListDataAdapter.
 * createItems wraps each FolderOrFile in one FILE_ITEM entry and records in a shared
 * SelectableList which indices may be checked. FileItemAdapter reads that same selection when it
 * fills a row: it shows the check mark only on selectable rows and sends row taps either to
 * onSelectClick or to onItemClick. Icons, names, times and sizes come from the file or folder
 * bean, and thumbnails load through BitmapUtils. A thumbnail load still pending when a row view is
 * reused for another file is cancelled.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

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

import com.cn21.cache.BitmapLruCache;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseCloudFileListWorker extends ListDataAdapter{

	private List<FolderOrFile> files;
	/**
	 * Holds the indices that may be checked. createItems resets its range and its excluded indices
	 * whenever it builds items, and both the check icon and the row click routing read it.
	 */
	private SelectableList selection;

	private Context mContext;
	
	private ItemClickListener itemListener;
	RelativeLayout.LayoutParams timeLayoutParams;
	private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
	
	public ChooseCloudFileListWorker(Context context,List<FolderOrFile> files,ItemClickListener itemListener) {
		this.mContext = context;
		this.files = files;

		this.itemListener = itemListener;
		
		// Built before the load calls because createItems writes its range into it. The values
		// -1,-1 with no exclusions match what createItems uses for an empty list.
		selection = new SelectableList(-1, -1, null);
		
		loadItems();
		loadRenderers();
		mLinearVisibleObjectCache = new BitmapLruCache<>(50, 20);
	}

	/**
	 * Files are always selectable. Folders whose id, cast to int, is 0, -10, -12, -13, -14, -15 or
	 * -16 are not, so they get no check icon and a row tap reaches onItemClick instead.
	 */
	private boolean isSelectable(final FolderOrFile fileOfFolder) {
		if (!fileOfFolder.isFile) {
			int fileId = (int) fileOfFolder.nfolder.id;
			if ((fileId == 0) || (fileId == -10) || (fileId == -12) 
					|| (fileId == -13) || (fileId == -14) || (fileId == -15) || (fileId == -16)) {
				return false;
			} else {
				return true;
			}
		}
		
		return true;
	}

	/**
	 * Replaces the backing list and reloads the items; the renderers built in the constructor are
	 * kept.
	 */
	public void setFiles(List<FolderOrFile> files) {
		this.files = files;

		loadItems();
	}
	
	private enum ItemType {
		FILE_ITEM,
		TITLE_LINE
	}
	
	@Override
	public List<Item> createItems() {
		List<Item> list = new ArrayList<Item>();
		if (files != null) {
			Set<Integer> excludeIds = new HashSet<Integer>();
			
			for (FolderOrFile file : files) {
				if (!isSelectable(file)) {
					// Records the index this item is about to get, since list.size() before the
					// add equals that index. For [fileA, folder id 0, fileB] the set is {1} and
					// the range is 0..2, so index 1 cannot be checked.
					excludeIds.add(list.size());
				}
				
				Item item = new Item();
				item.type = ItemType.FILE_ITEM.ordinal();
				item.obj = file;
				
				list.add(item);
			}
			
			// An empty list gets the range -1,-1. If files is null, the selection is left as it
			// was and an empty list is returned.
			if (list.isEmpty()) {
				selection.setRange(-1, -1, excludeIds);
			} else {
				selection.setRange(0, list.size() - 1, excludeIds);				
			}
		}
		
		return list;
	}
	
	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ListDataAdapter.ItemRenderer>();

		// Also kept in a field. It needs itemListener, which the constructor sets before calling
		// loadRenderers.
		fileItemAdapter = new FileItemAdapter(itemListener);
		renderers.put(ItemType.FILE_ITEM.ordinal(), fileItemAdapter);
		renderers.put(ItemType.TITLE_LINE.ordinal(), new TitleItemAdapter());
		
		return renderers;
	}

	public Selectable getSelection() {
		return selection;
	}
	
	public interface ItemClickListener {
		void onItemClick(FolderOrFile file, int position);
		void onSelectClick(FolderOrFile file, int position);
	}
	
	FileItemAdapter fileItemAdapter;
	
	class FileItemAdapter implements ItemRenderer {
		ItemClickListener itemListener;
		ImageLoader thumbnailLoader;
		
		public FileItemAdapter(ItemClickListener l) {
			this.itemListener = l;
			// mContext must be a BaseActivity or this cast throws. Thumbnail tasks run on that
			// activity's picture executor under its auto-cancel controller.
			thumbnailLoader = new CancelManager(((BaseActivity) mContext).getPicExcutor(), ((BaseActivity) mContext).getAutoCancelController());
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.choose_cloud_file_item, null, false);

			view.setTag(new ViewHolder(view));
			
			return view;
		}
		
		/**
		 * New listeners are made on every bind so that a reused row carries its current item and
		 * position.
		 */
		private void bindActions(ViewHolder viewHolder,FolderOrFile item,int position){
			viewHolder.action.setOnClickListener(new ChooseClickListener(this, item, position));
			viewHolder.rlSelectFile.setOnClickListener(new ChooseItemClickListener(this, item, position));
		}
		
		class ChooseClickListener implements View.OnClickListener {
			private FileItemAdapter fileItemAdapter;
			FolderOrFile item;
			int position;
			
			public ChooseClickListener(FileItemAdapter fileItemAdapter, final FolderOrFile item, final int position) {
				this.fileItemAdapter = fileItemAdapter;
				this.item = item;
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				if (itemListener != null) {					
					itemListener.onSelectClick(item, position);
				}
			}
		}
		
		class ChooseItemClickListener implements View.OnClickListener {
			private FileItemAdapter fileItemAdapter;
			FolderOrFile item;
			int position;
			
			public ChooseItemClickListener(FileItemAdapter fileItemAdapter, final FolderOrFile item, final int position) {
				this.fileItemAdapter = fileItemAdapter;
				this.item = item;
				this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				if (null == itemListener) {
					return;
				}
				
				// A row tap toggles selection for selectable entries and opens the others. For
				// example, a folder with id -10 goes to onItemClick.
				if (selection.isSelectable(position)) {
					itemListener.onSelectClick(item, position);
				} else {
					itemListener.onItemClick(item, position);
				}
			}
		}

		@Override
		public void bindView(int position, View convertView, ViewGroup parent,Object data) {
			FolderOrFile item = (FolderOrFile)data;
			
			if (null != itemListener) {
				itemListener.onItemClick(item, position);
			}
		}

		@Override
		public void handleClick(View convertView, Object data, ViewGroup parent, int position) {
			FolderOrFile item = (FolderOrFile)data;
			
			ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			
			// When a view is rebound to a different item, the thumbnail task for the file it
			// showed before is cancelled. A previous folder has no task to cancel.
			if (viewHolder.boundItem != null) {
				if (viewHolder.boundItem != item) {
					//复用前要取消对bitmap的引用
					if(viewHolder.boundItem != null && null != viewHolder.boundItem.nfile){
						thumbnailLoader.cancelTask(viewHolder.boundItem.nfile);
					}
				}
			}
			
			viewHolder.boundItem = item;
			
			// The position is stored both as the icon's tag and in the holder.
			viewHolder.icon.setTag(position);
			viewHolder.position = position;

			if (selection.isSelectable(position)) {
				viewHolder.action.setVisibility(View.VISIBLE);
				
				if (selection.isItemChecked(position)) {
					viewHolder.action.setImageResource(R.drawable.transfer_select_press);
				} else {
					viewHolder.action.setImageResource(R.drawable.transfer_select_normal);
				}
			} else {
				viewHolder.action.setVisibility(View.INVISIBLE);
			}
			
			// cacheUrl stays null for folders and for files whose type is not 1 or 3. resId is
			// assigned on every branch below.
			long fsId = 0;
			String cacheUrl = null;
			int resId;
			String name = null;
			String fileSize = null;

			// A fresh wrap-content params object is made on each bind and stored in the field, so
			// margins zeroed for one row are not shared with another row.
			RelativeLayout.LayoutParams timel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeLayoutParams = timel;

			if (item.isFile == true) {
				File file = item.nfile;
				
				fsId = file.id;
				
				viewHolder.time.setVisibility(View.VISIBLE);
				
				// Types 1, 2 and 3 take their icon from the type. Any other type, including -1,
				// gets its icon from the file name.
				if(file.type!= -1 && (file.type == 1 || file.type == 3 || file.type == 2)){
					resId = FileIconResolver.getInstance().getIconForType(file.type);
				}else{
					resId = FileIconResolver.getInstance().getIconId(file.name);
				}

				if ((file.type == 1) ||(file.type == 3)) {
					cacheUrl = file.smallUrl;
				}
				
				name = file.name;
				viewHolder.time.setText(file.lastOpTime);
				fileSize = CommonUtils.formatFileSize(file.size, null);
				
				viewHolder.size.setText(fileSize);
				viewHolder.size.setVisibility(View.VISIBLE);
			} else {
				Folder folder = item.nfolder;

				fsId = folder.id;
				
				// Folder time is hidden by default. It is shown again for ids 0 and -10, with a
				// fixed subtitle and zero margins, and for ordinary folders. Ids -12 to -15 leave
				// it hidden.
				viewHolder.time.setVisibility(View.GONE);
				
				viewHolder.time.setText(folder.lastOpTime);
				
				switch ((int) folder.id) {
					case 0:
						resId = R.drawable.icon_syn_folder;
						viewHolder.time.setText(R.string.tongbupan_second_title);
						viewHolder.time.setVisibility(View.VISIBLE);
						timeLayoutParams.setMargins(0, 0, 0, 0);
						viewHolder.time.setLayoutParams(timeLayoutParams);
						break;
					case -10:
						resId = R.drawable.icon_safe_folder;
						viewHolder.time.setText(R.string.safebox_second_title);
						viewHolder.time.setVisibility(View.VISIBLE);
						timeLayoutParams.setMargins(0, 0, 0, 0);
						viewHolder.time.setLayoutParams(timeLayoutParams);
						break;
					case -12:
						resId = R.drawable.icon_pic_folder;
						break;
					case -13:
						resId = R.drawable.icon_video_folder;
						break;
					case -14:
						resId = R.drawable.icon_music_folder;
						break;
					case -15:
						resId = R.drawable.icon_doc_folder;
						viewHolder.star.setVisibility(View.INVISIBLE);
						break;
					default:
						viewHolder.time.setVisibility(View.VISIBLE);
						
						// A positive groupSpaceId selects the group folder icon; any other value
						// falls through to the plain folder icon.
						if (folder.groupSpaceId > 0) {
							resId = R.drawable.icon_group_folder;
							break;
						}
						resId = R.drawable.icon_folder;
						break;
				}
				name = folder.name;
				
				viewHolder.size.setVisibility(View.GONE);
			}
			
			BitmapUtils.loadThumbnail(mContext, viewHolder.icon, fsId, cacheUrl, resId);
			
			viewHolder.name.setText(name);
			
			bindActions(viewHolder, item, position);
		}
	}
	
	/**
	 * The injector fills these fields in the constructor. boundItem and position record what the
	 * row last showed, so handleClick can tell when the view is reused.
	 */
	public static class ViewHolder {
		@InjectView(R.id.icon)
		public ImageView icon;
		
		@InjectView(R.id.name)
		TextView name;
		@InjectView(R.id.time)
		TextView time;
		@InjectView(R.id.size)
		TextView size;

		@InjectView(R.id.iv_select_file)
		ImageView action;
		@InjectView(R.id.star_icon)
		ImageView star;
		@InjectView(R.id.rl_select_file)
		RelativeLayout rlSelectFile;
		
		FolderOrFile boundItem;

		public int position;
		
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	class TitleItemAdapter implements ItemRenderer {

		@Override
		public View createView(int position, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.group_item_title, null, false);

			return view;
		}

		@Override
		public void bindView(int position, View convertView, ViewGroup parent,Object data) {
			
		}

		@Override
		public void handleClick(View convertView, Object data, ViewGroup parent, int position) {
			// data must be a String or this cast throws. A null title, or a layout without
			// group_title, leaves the view unchanged.
			String title = (String)data;
			
			TextView titleView = (TextView)convertView.findViewById(R.id.group_title);
			if (null != titleView && null != title) {
				titleView.setText(title);
			}
		}
	}
}
