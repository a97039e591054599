/*
 * Turns a list of FolderOrFile entries into file rows, using ListDataAdapter's item and renderer
 * scheme. createItems wraps each entry as a FILE_ITEM Item and resets the SelectableList range,
 * excluding certain folder ids from selection. createRenderers registers a FileItemProvider and a
 * TitleItemProvider under the ordinals of ItemType. FileItemProvider.handleClick fills each row
 * with the checkbox state, the operation bar for expandedPosition, the text fields, the star, the
 * icon and the click listeners. listMode and corpType are set by setShareFiles or
 * setFileListWithCorp before items are reloaded, and they decide which operations are enabled.
 */
package com.cn21.ecloud.corp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CorpShareFileListWorker extends ListDataAdapter {

	private List<FolderOrFile> fileList;
	private Context mContext;
	/**
	 * Starts in corp-file mode. setShareFiles and setFileListWithCorp switch it, and
	 * bindOpVisibility reads it on every bind.
	 */
	ListMode listMode = ListMode.CORP_FILE_LISTWORKER;
	/**
	 * Read only in corp-file mode. Values 1 and 2 enable More and Delete, and any other value,
	 * including the default 0, disables them.
	 */
	private long corpType;
	/**
	 * Recreated at each handleClick and then changed by setStarState; it is a field so that both
	 * methods work on the same instance.
	 */
	RelativeLayout.LayoutParams itemLayoutParams;
	/**
	 * Holds the checked positions and the selectable range. The range starts empty (-1, -1) until
	 * createItems sets it.
	 */
	private SelectableList selection;
	private FileActionListener listener;
	private boolean operable = true;
	/**
	 * Assigned in createRenderers; until then setExpandedPosition does nothing.
	 */
	FileItemProvider fileItemProvider;
	private boolean loading = false;
	
	private static enum ItemType {
		FILE_ITEM,
		TITLE_LINE
	}
	
	/**
	 * Files are always selectable. A folder is not selectable when its id, cast to int, is 0, -10
	 * or -12 through -16, so -11, for example, stays selectable.
	 */
	private boolean isSelectable(FolderOrFile foldOrFile) {
		if(foldOrFile.isFile) {
			return true;
		} else {
			int folderId = (int)foldOrFile.nfolder.id;
			return !(folderId == 0 || folderId == -10 || folderId == -12 || folderId == -13 || folderId == -14 || folderId == -15 ||
					folderId == -16);
		}
	}
	
	/**
	 * selection is assigned before loadItems because createItems calls setRange on it. The context
	 * must be a BaseActivity, since FileItemProvider's constructor casts it.
	 */
	public CorpShareFileListWorker(Context context, List<FolderOrFile> fileList, FileActionListener listener) {
		this.mContext = context;
		this.fileList = fileList;
		this.listener = listener;
		this.selection = new SelectableList(-1, -1, null);
		loadItems();
		loadRenderers();
	}
	
	/**
	 * Switches to share mode, where Delete and More are enabled per file by
	 * FileMenuUtils.isEditable, then rebuilds the items. corpType keeps its last value.
	 */
	public void setShareFiles(List<FolderOrFile> fileList) {
		this.listMode = ListMode.CORP_SHARE_FILE_LISTWORKER;
		this.fileList = fileList;
		loadItems();
	}
	
	public void setOperable(boolean operable) {
		this.operable = operable;
	}

  /**
   * -1 collapses every row, because positions start at 0 and never equal -1.
   */
  public void setExpandedPosition(int position) {
		if (fileItemProvider != null) {
			fileItemProvider.setExpandedPosition(position);
		}
  }

    
	
	/**
	 * corpType is stored before the items are rebuilt, so binds that follow use the new value.
	 */
	public void setFileListWithCorp(List<FolderOrFile> fileList, long corpType) {
		this.listMode = ListMode.CORP_FILE_LISTWORKER;
		this.corpType = corpType;
		this.fileList = fileList;
		loadItems();
	}
	
	/**
	 * Maps each checked position back to its entry through getItem and drops positions that yield
	 * null; the order follows getCheckedPositions.
	 */
	public List<FolderOrFile> getSelectedFiles() {
		List<FolderOrFile> listRet = new ArrayList<FolderOrFile>();
		for(int pos : selection.getCheckedPositions()) {
			FolderOrFile foldOrFile = (FolderOrFile)this.getItem(pos);
			if(foldOrFile != null)
				listRet.add(foldOrFile);
		}
		
		return listRet;
	}

	@Override
	public List<Item> createItems() {
		List<Item> listRet = new ArrayList<Item>();
		if(fileList != null) {
			Set<Integer> nonSelectablePositions = new HashSet<Integer>();
			
			for(FolderOrFile singleFileOrFolder : fileList) {
				if(!isSelectable(singleFileOrFolder)) {
					nonSelectablePositions.add(listRet.size());
				}
				Item item = new Item();
				item.type = ItemType.FILE_ITEM.ordinal();
				item.obj = singleFileOrFolder;
				listRet.add(item);
			}
			if(listRet.isEmpty()) {
				selection.setRange(-1, -1, nonSelectablePositions);	
			} else {
				selection.setRange(0, listRet.size() - 1, nonSelectablePositions);
			}

		}
		return listRet;
	}

	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> map = new HashMap<Integer, ListDataAdapter.ItemRenderer>();
		fileItemProvider = new FileItemProvider(listener);
		map.put(ItemType.FILE_ITEM.ordinal(), fileItemProvider);
		map.put(ItemType.TITLE_LINE.ordinal(), new TitleItemProvider());
		return map;
	}

	/**
	 * Row views bound by the ButterKnife injector, plus the entry last bound to this row and its
	 * position.
	 */
	public static class ViewHolder {
		
		@InjectView(R.id.icon) public ImageView icon;
		@InjectView(R.id.name) TextView name;
		@InjectView(R.id.time) TextView time;
		@InjectView(R.id.size) TextView size;
		
		@InjectView(R.id.iv_select_file) ImageView action;
		@InjectView(R.id.star_icon) ImageView star;
		
		@InjectView(R.id.file_item_show_op) ImageView showOp;
		@InjectView(R.id.ll_file_operate) LinearLayout opLayout;
		@InjectView(R.id.ll_op_share) LinearLayout opShare;
		@InjectView(R.id.ll_op_save) LinearLayout opSave;
		@InjectView(R.id.ll_op_down) LinearLayout opDown;
		@InjectView(R.id.iv_op_down) ImageView opDownIcon;
		@InjectView(R.id.tv_op_down) TextView opDownText;
		@InjectView(R.id.ll_op_dlna) LinearLayout opDlna;
		@InjectView(R.id.ll_op_delete) LinearLayout opDelete;
		@InjectView(R.id.ll_op_more) LinearLayout opMore;
		@InjectView(R.id.ll_op_unstar) LinearLayout opUnstar;
		@InjectView(R.id.ll_op_rename) LinearLayout opRename;
		@InjectView(R.id.rl_file_description)RelativeLayout fileDescription;
		@InjectView(R.id.rl_select_file) RelativeLayout rlSelectFile;
		@InjectView(R.id.expand_line)View expandLine;
		@InjectView(R.id.ll_op_menu)LinearLayout menuLine;
		
		/**
		 * Lets handleClick cancel the picture task of the previous file when this recycled row is
		 * rebound to a different entry.
		 */
		FolderOrFile boundFile;
		public int position;
		
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	class FileItemProvider implements ItemRenderer {
		
		FileActionListener listener;
    /**
     * -1 means no row shows its operation bar; the row whose position equals this value is drawn
     * expanded.
     */
    int expandedPosition = -1;
		boolean selectable = true;
		ImageLoader picLoader;
		
		public FileItemProvider(final FileActionListener listener) {
			this.listener = listener;
			// Image loads go through a CancelManager built from the activity's picture executor,
			// which is what allows cancelTask on rebinding.
			this.picLoader = new CancelManager(((BaseActivity) mContext).getPicExcutor(), ((BaseActivity) mContext).getAutoCancelController());
		}
		
		/**
		 * With starLabel 1 the heart is shown and the given view is placed right of the star with
		 * a MARGIN_SIZE left margin; any other value hides the star and clears the margin.
		 */
		private void setStarState(ImageView star, View view, int starLabel) {
			if (starLabel == 1) {
				star.setImageResource(R.drawable.heart_icon);
				itemLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.star_icon);
				itemLayoutParams.setMargins(MARGIN_SIZE, 0, 0, 0);
				view.setLayoutParams(itemLayoutParams);
			} else {
				star.setVisibility(View.GONE);
				itemLayoutParams.setMargins(0, 0, 0, 0);
				view.setLayoutParams(itemLayoutParams);
			}
		}
		
		/**
		 * Each tap target gets a new listener bound to this entry and position, replacing the one
		 * from the row's previous binding.
		 */
		private void bindOperations(ViewHolder holder, FolderOrFile foldOrFile, final int position) {
			holder.showOp.setOnClickListener(new FileSelectClickListener(this, foldOrFile, position));
			
			holder.opShare.setOnClickListener(new ItemShareClickListener(this, foldOrFile));
			holder.opDown.setOnClickListener(new PictureClickListener(this, foldOrFile, position));
			holder.opDlna.setOnClickListener(new ItemDetailClickListener(this, foldOrFile));
			holder.opDelete.setOnClickListener(new ItemDeleteClickListener(this, foldOrFile));
			holder.opMore.setOnClickListener(new ItemMenuClickListener(this, foldOrFile));
			holder.opSave.setOnClickListener(new ItemCopyClickListener(this, foldOrFile));
			holder.opRename.setOnClickListener(new ItemRenameClickListener(this, foldOrFile));
			holder.opUnstar.setOnClickListener(new ItemMoveClickListener(this, foldOrFile));
			
			holder.rlSelectFile.setOnClickListener(new FolderSelectClickListener(this, foldOrFile, position));
		}
		
		/**
		 * Both modes hide Share and show Save, Download, Delete and More. Only the rule that
		 * enables More and Delete differs: corpType in corp-file mode, and the entry itself in
		 * share mode.
		 */
		private void bindOpVisibility(ViewHolder holder, ListMode listMode, FolderOrFile foldOrFile) {
			if (listMode == ListMode.CORP_FILE_LISTWORKER) {
				holder.opShare.setVisibility(View.GONE);
				holder.opSave.setVisibility(View.VISIBLE);
				holder.opDown.setVisibility(View.VISIBLE);
				holder.opDelete.setVisibility(View.VISIBLE);
				holder.opMore.setVisibility(View.VISIBLE);
				if (corpType == 1 || corpType == 2) {
					holder.opMore.setEnabled(true);
					holder.opDelete.setEnabled(true);
				} else {
					holder.opMore.setEnabled(false);
					holder.opDelete.setEnabled(false);
				}
				
			} else if (listMode == ListMode.CORP_SHARE_FILE_LISTWORKER) {
				holder.opShare.setVisibility(View.GONE);
				holder.opSave.setVisibility(View.VISIBLE);
				holder.opDown.setVisibility(View.VISIBLE);
				holder.opDelete.setVisibility(View.VISIBLE);
				holder.opMore.setVisibility(View.VISIBLE);
				if (FileMenuUtils.isEditable(foldOrFile)) {
					holder.opMore.setEnabled(true);
					holder.opDelete.setEnabled(true);
				} else {
					holder.opMore.setEnabled(false);
					holder.opDelete.setEnabled(false);
				}
				
			}
		}
		
		/**
		 * Pixels, since setMargins takes pixel values.
		 */
		private static final int MARGIN_SIZE = 15;
		@Override
		public View createView(int type, ViewGroup parent) {
			// The holder is stored as the tag here; handleClick reads it back with getTag.
			View rv = LayoutInflater.from(mContext).inflate(R.layout.file_item_cloud, null, false);
			rv.setTag(new ViewHolder(rv));
			return rv;
			
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object obj) {
			FolderOrFile file = (FolderOrFile)obj;
			if (listener != null) {
				listener.onFileItemClick(file, position);
			}
		}

		@Override
		public void handleClick(View targetView, Object obj, ViewGroup parent, int position) {
			final FolderOrFile file = (FolderOrFile)obj;
			final ViewHolder holder = (ViewHolder)targetView.getTag();
			// Only a switch to a different entry cancels the task. Rebinding the same entry keeps
			// its load running, and folders have no file task to cancel.
			if(holder.boundFile != null && holder.boundFile != file) {
				if(holder.boundFile.nfile != null)
					picLoader.cancelTask(holder.boundFile.nfile);
			}
			
			holder.boundFile = file;
			bindOpVisibility(holder, listMode, file);
			holder.fileDescription.setVisibility(View.VISIBLE);
			// Starts from the provider's selectable flag; the branches below may hide it again.
			holder.rlSelectFile.setVisibility(this.selectable ? View.VISIBLE : View.GONE);
			
			holder.icon.setTag(position);
			holder.position = position;
			// In select mode the select button is hidden and the check mark shows the checked
			// state; rows outside the selectable set get an invisible mark so the layout keeps its
			// space.
			if(selection.isSelectMode()) {
				holder.rlSelectFile.setVisibility(View.GONE);
				
				if (selection.isSelectable(position)) {
					holder.action.setVisibility(View.VISIBLE);
					if(selection.isItemChecked(position)) {
						holder.action.setImageResource(R.drawable.transfer_select_press);
					} else {
						holder.action.setImageResource(R.drawable.transfer_select_normal);
					}
				} else {
					holder.action.setVisibility(View.INVISIBLE);
				}
				
			} else {
				holder.action.setVisibility(View.INVISIBLE);
				if (!selection.isSelectable(position)) {
					holder.rlSelectFile.setVisibility(View.GONE);
				}
				
			}
			
			// The same expandedPosition comparison drives the operate icon, the expand line and,
			// outside select mode, the operation bar, so all three change together.
			holder.showOp.setImageResource(position==expandedPosition?R.drawable.transfer_operate_pressed:R.drawable.transfer_operate_normal);
			
			holder.expandLine.setVisibility(position==expandedPosition?View.VISIBLE:View.GONE);

			if (selection.isSelectMode()) {
				holder.showOp.setVisibility(View.INVISIBLE);
				holder.opLayout.setVisibility(View.GONE);
			} else {
				if (!selection.isSelectable(position)) {
					holder.showOp.setVisibility(View.INVISIBLE);
				} else {
					holder.showOp.setVisibility(View.VISIBLE);
				}
				holder.opLayout.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
			}

			VipThemeManager.getInstance().applyDownloadButton(holder.opDownIcon);
			VipThemeManager.getInstance().applyDownloadButton(holder.opDownText);
			// A fresh params object is needed because setStarState adds a RIGHT_OF rule; reused
			// params would keep that rule for rows without a star.
			itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			long fileId = -1;
			String thumbnailUrl = null;
			int resId = -1;
			if(file.isFile) {
				File fileObj = file.nfile;
				fileId = fileObj.id;
				
				holder.time.setVisibility(View.VISIBLE);
				// Types 1, 2 and 3 use a per-type icon, while type -1 and every other type resolve
				// the icon from the file name.
				if(fileObj.type == -1) {
					resId = FileIconResolver.getInstance().getIconId(fileObj.name);
				} else if(fileObj.type == 1 || fileObj.type == 3 || fileObj.type == 2){
					resId = FileIconResolver.getInstance().getIconForType(fileObj.type);
				} else {
					resId = FileIconResolver.getInstance().getIconId(fileObj.name);
				}
				// Only types 1 and 3 get a thumbnail key; for the rest thumbnailUrl stays null and
				// only resId is used.
				if(fileObj.type == 1 || fileObj.type == 3) {
					thumbnailUrl = ThumbnailUrls.getThumbnailUrl(fileObj.id, 2);
				}
				holder.name.setText(fileObj.name);
				
				holder.time.setText(fileObj.lastOpTime);
				holder.size.setText(CommonUtils.formatFileSize(fileObj.size, null));
				holder.size.setVisibility(View.VISIBLE);
				holder.star.setVisibility(View.VISIBLE);
				
				setStarState(holder.star, holder.time, fileObj.starLabel);
				
				holder.opDown.setVisibility(View.VISIBLE);
				holder.opDown.setEnabled(true);
				holder.opDlna.setEnabled(true);
			} else {
				Folder folderObj = file.nfolder;
				fileId = folderObj.id;
				
				holder.time.setVisibility(View.GONE);
				holder.time.setText(folderObj.lastOpTime);
				holder.time.setVisibility(View.VISIBLE);

				holder.star.setVisibility(View.VISIBLE);
				setStarState(holder.star, holder.time, folderObj.starLabel);	
				
				// Folders with a positive groupSpaceId get the group folder icon.
				resId = folderObj.groupSpaceId > 0 ? R.drawable.icon_group_folder : R.drawable.icon_folder;
								
				holder.name.setText(folderObj.name);
				holder.size.setVisibility(View.GONE);

				holder.opDown.setVisibility(View.VISIBLE);
				// 文件夹不给下载
				holder.opDown.setEnabled(false);
				// DLNA is turned off for folders; the file branch turns it back on.
				holder.opDlna.setEnabled(false);
			}
			
			// thumbnailUrl is null for folders and for file types other than 1 and 3, so those
			// rows show only resId.
			BitmapUtils.loadIcon(mContext, holder.icon, fileId, thumbnailUrl, resId);
			
			// Listeners are bound last, after the row state is set, using this bind's entry and
			// position.
			bindOperations(holder, file, position);
      // Asks for a new layout pass of the menu row after the visibility and enabled changes above.
      holder.menuLine.requestLayout();
		}
		
		public void setExpandedPosition(int expandedPosition) {
      this.expandedPosition = expandedPosition;
		}
		
	}
	
	/**
	 * Renders TITLE_LINE rows; handleClick sets the group_title text only when both the view and
	 * the string are non-null.
	 */
	private class TitleItemProvider implements ItemRenderer {

		@Override
		public View createView(int type, ViewGroup parent) {
			return LayoutInflater.from(mContext).inflate(R.layout.group_item_title, null, false);
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object obj) {
			
		}

		@Override
		public void handleClick(View targetView, Object obj, ViewGroup parent, int position) {
			String title = (String)obj;
			TextView tv = (TextView)targetView.findViewById(R.id.group_title);
			if(tv != null) {
				if(title != null) {
					tv.setText(title);
				}
			}
		}
		
	}

	/**
	 * Exposes the same SelectableList that createItems updates, so outside checks see the current
	 * range.
	 */
	public Selectable getSelection() {
		return this.selection;
	}
	
	/**
	 * Callbacks for row actions. bindView calls onFileItemClick, and the click listeners bound in
	 * bindOperations receive this provider.
	 */
	public static interface FileActionListener {
		void onFileItemClick(FolderOrFile file, int position);
		
		void onFileCheckChanged(FolderOrFile file, int position, boolean isChecked);
		
		void onFileSelectChanged(FolderOrFile file, boolean isChecked, int position);
		
		void onDelete(FolderOrFile folder);
		
		void onMore(FolderOrFile folder);
		
		void onSave(FolderOrFile file);
		
		void onRename(FolderOrFile folder);
		
		void onUnstar(FolderOrFile folder);
		
		void onDlna(FolderOrFile file);
		
		void onShare(FolderOrFile file);
	}
	
	/**
	 * Chooses the rule bindOpVisibility uses for enabling More and Delete.
	 */
	private static enum ListMode {
		CORP_FILE_LISTWORKER,
		CORP_SHARE_FILE_LISTWORKER
	}
	
}
