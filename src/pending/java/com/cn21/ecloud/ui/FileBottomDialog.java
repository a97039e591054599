/*
 * Shows a bottom-anchored dialog for one cloud file or folder, with a header of icon, name, time
 * and size above a grid of share actions. The constructor stores the item, the action list and the
 * list-worker type; onCreate inflates the layout, binds views through ButterKnife, fills the
 * header and sizes the window. For files the thumbnail comes from a local copy or a cover URL
 * chosen by list-worker type, while folders keep the folder icon. Grid clicks go to
 * FileItemClickListener with this dialog, and the cancel button dismisses it.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.activity.fragment.ActionCallback;
import com.cn21.ecloud.ui.action.ShareAction;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.utils.DensityUtils;
import com.cn21.ecloud.utils.ImageLoaderUtils;
import com.cn21.ecloud.utils.LocalFileUtils;

import java.util.List;

public class FileBottomDialog extends Dialog implements View.OnClickListener{	
	
	Context mContext;
	@InjectView(R.id.bottom_icon) ImageView fileImg;
	@InjectView(R.id.bottom_name) TextView fileName;
	@InjectView(R.id.bottom_time) TextView fileTime;
	@InjectView(R.id.bottom_size) TextView fileSize;
	@InjectView(R.id.cancelBtn) TextView cancelBtn;
	@InjectView(R.id.gridview) MyGridView gridview;
	
	private View contentView;
	
	List<ShareAction> actions;
	
	FolderOrFile fileOrFolder;
	FileActionListener actionListener;
	/**
	 * The constructor always replaces this initial value with its type argument, which picks the
	 * cover URL mode in onCreate.
	 */
	CloudFileListWorker.ListWorkerType listWorkerType = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;

	public FileBottomDialog(Context context, FolderOrFile fileOrFolder, List<ShareAction> actions, CloudFileListWorker.ListWorkerType type) {
		super(context, R.style.showDialogStyle);
		
		mContext = context;
		this.actions = actions;
		this.fileOrFolder = fileOrFolder;
		listWorkerType = type;
	}
	
	public interface FileActionListener {
		void onAction(FolderOrFile item, ActionCallback action);
	}
	
	public void setActionListener(FileActionListener listener) {
		actionListener = listener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(mContext).inflate(R.layout.file_bottom_dialog, null);
		setContentView(contentView);
		// The injected fields stay null until this runs on the inflated view, so inflating,
		// setting content and injecting must precede any view access below.
		ButterKnife.inject(this, contentView);
		cancelBtn.setOnClickListener(this);
		
		ActionGridAdapter girdViewAdapter =	new ActionGridAdapter(mContext,actions);
		// With a null or empty action list the grid is removed from the layout instead of
		// receiving an adapter.
		if(actions==null || actions.size()<=0){
			gridview.setVisibility(View.GONE);
		}else{
			gridview.setAdapter(girdViewAdapter);
		}
		gridview.setCacheColorHint(0);
		
		// Folders keep these defaults: a null url and the folder icon as fallback; the file branch
		// below may replace both.
		long id = 0;
		String url = null;
		int defaultResId = R.drawable.icon_folder;
		if(fileOrFolder.isFile){
			File file = fileOrFolder.nfile;
			id = fileOrFolder.nfile.id;
			fileName.setText(file.name);
			fileTime.setText(com.cn21.ecloud.utils.TimeFormatUtils.formatTime(file.lastOpTime));
			if (file.lastOpTime == null) {
				fileTime.setVisibility(View.GONE);
			}
			fileSize.setText(DensityUtils.formatFileSize(file.size,null));
			
			// Types 1, 2 and 3 take their fallback icon from the type, any other type from the
			// file name.
			if (-1 != file.type &&
					(1 == file.type || 3 == file.type || 2 == file.type)) {
				defaultResId = com.cn21.ecloud.utils.FileIconHelper.getInstance().getIconByType(file.type);
			} else {
				defaultResId = com.cn21.ecloud.utils.FileIconHelper.getInstance().getIconByName(file.name);
			}
			
			// thumbnail source depends on which list the file was opened from
			if(file.type == 1 || file.type == 3){
				// A copy present on the device wins; otherwise the cover URL mode is 0 for cloud
				// and star lists, 1 for home and 2 for corp, and any other type, null included,
				// falls back to smallUrl.
				if(LocalFileUtils.exists(file.locationname))
				url = file.locationname;
				else{
					if(listWorkerType == CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER || listWorkerType == CloudFileListWorker.ListWorkerType.STAR_FILE_LISTWORKER){
						url = ThumbnailUrls.getCoverUrl(file.id, 0);
					}else if(listWorkerType == CloudFileListWorker.ListWorkerType.HOME_FILE_LISTWORKER){
						url = ThumbnailUrls.getCoverUrl(id, 1);
					}else if(listWorkerType == CloudFileListWorker.ListWorkerType.CORP_FILE_LISTWORKER){
						url = ThumbnailUrls.getCoverUrl(id, 2);
					}else{
						url = file.smallUrl;
					}
				}
			}
		}else{
			Folder folder = fileOrFolder.nfolder;
			id = fileOrFolder.nfolder.id;
			fileName.setText(folder.name);
			fileTime.setText(com.cn21.ecloud.utils.TimeFormatUtils.formatTime(folder.lastOpTime));
			if (folder.lastOpTime == null) {
				fileTime.setVisibility(View.GONE);
			}
			fileSize.setVisibility(View.GONE);
		}
		// Loads the header icon with defaultResId as fallback; for example a type 2 file passes a
		// null url and its type icon.
		ImageLoaderUtils.loadThumbnail(mContext, fileImg, id, url, defaultResId);
		gridview.setOnItemClickListener(new FileItemClickListener(this));
		
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = 0;
		
		// The dialog spans the full screen width in pixels and sits at the bottom with zero
		// offsets.
		wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
		contentView.measure(0, 0);
		wl.alpha = 9.0f;   //这句就是设置dialog透明度
		window.setAttributes(wl);
		
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is handled; clicks from other views do nothing.
		switch(v.getId()){
		case R.id.cancelBtn:
			this.dismiss();
			break;
		}
		
	}
	

}
