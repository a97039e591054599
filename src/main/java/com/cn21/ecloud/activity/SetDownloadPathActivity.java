/*
 * Lets the user browse local storage, starting at the storage root, and pick a folder as the
 * default download location. Each navigation starts a list task for a path. onFilesLoaded takes
 * the loaded list, replaces mFileList, refreshes the adapter, scrolls to the saved download path
 * and turns the confirm button off until a long-press selects a folder. The worker, adapter and
 * selection manager are built on the first refresh, so selectionManager is null until the first
 * list arrives. The path bar shows paths under the root with the phone label in place of the root
 * prefix.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.filemanage.ui.listworker.LocalFileListWorker;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetDownloadPathActivity extends BaseActivity {
	/**
	 * Replaces the root prefix in the displayed path.
	 */
	private final String phoneLabel = "手机";
	private TitleBar titleHeader;
	private TextView pathTextView;
	private XListView mListView;	
	private TextView sureButton;
	
	ArrayList<File> mFileList = new ArrayList<File>();
	
	Selectable selectionManager;
	private LocalFileListWorker fileListWorker;
	private DataBaseAdapter wrapperAdapter;

	String rootPath;
	/**
	 * While this is non-empty, the back key goes to this path instead of closing the screen.
	 */
	String targetPath = null;
	
	// 异步加载路径下的文件列表
	private void loadFiles(String path) {
		BaseAsyncTask<String, Void, ArrayList<File>> task = new DownloadPathListTask(this, this);
		task.executeOn(getMainExecutor(), path);
		autoCancel(task);
	}
	
	final void navigateTo(final String path) {
		if (!TextUtils.isEmpty(path)) {
			selectionManager.setAllSelected(false);
			showPath(targetPath);			
			loadFiles(path);
		}
	}
	
	private void showPath(String path) {
		// Example: with rootPath "/storage/emulated/0", the path "/storage/emulated/0/Download" is
		// shown as "手机/Download"; paths that do not contain the root are shown in full.
		if (path.contains(rootPath)) {
			String displayPath = phoneLabel + path.substring(rootPath.length(), path.length());
			pathTextView.setText(displayPath);
		} else {
			pathTextView.setText(path);
		}
	}

	// 完成文件列表的加载
	final void onFilesLoaded(ArrayList<File> result) {
		// The list is cleared first, so a null or empty result shows an empty folder instead of
		// the previous folder's entries.
		mFileList.clear();
		if (result != null && result.size() > 0) {
			mFileList.addAll(result);
		}
		
		if (mFileList.isEmpty() && mListView != null) {
			showEmptyView();
		}
		
		notifyDataSetChanged();
		scrollToCurrentPath();
		// Each reload turns the confirm button off again, even when restoreSelection has checked
		// the saved folder; only a long-press turns it back on.
		disableSureButton();
		
	}
	
	private void initView() {
		titleHeader = new TitleBar(this);
		titleHeader.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleHeader.mHTitle.setText("选择默认下载位置");
		titleHeader.rightButton.setVisibility(View.GONE);
		titleHeader.rightIcon.setVisibility(View.GONE);
		
		pathTextView = (TextView)findViewById(R.id.path_tv);
		sureButton = (TextView)findViewById(R.id.sure_btn);
		sureButton.setOnClickListener(mOnClickListener);
		
		mListView = (XListView)findViewById(R.id.listview);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterViewEnable(false);
		mListView.setFooterDividersEnabled(false);
		
		disableSureButton();
	}
	
	private void showEmptyView() {
		if (isFinishing()) { return; }
		// The empty view is inflated and added to the list's parent only once; later empty folders
		// reuse it.
		if (mListView.getEmptyView() == null) {
			View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			TextView tv = (TextView)emptyView.findViewById(R.id.empty_txt);			
			tv.setText("里面是空的哦");
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			emptyView.setLayoutParams(p);
			((LinearLayout)emptyView).setGravity(Gravity.CENTER);
			ViewGroup parent = (ViewGroup) mListView.getParent();
			if(parent != null){
				parent.addView(emptyView);
			}
			mListView.setEmptyView(emptyView);
		}
	}
	
	private void restoreSelection() {
		// 当没有选中的时候，根据旧的默认目录赋值
		if (selectionManager != null && selectionManager.getCheckedPositions().size() <= 0) {
			// Only when nothing is checked, an item whose path equals the saved download path is
			// checked, so the current choice shows as selected.
			String oldPath = AppPreferences.getDownloadPath(this);
			if (!TextUtils.isEmpty(oldPath)) {
				for (int i=0;i<mFileList.size();i++) {
					String p = mFileList.get(i).getPath();
					if (oldPath.equals(p)) {
						selectionManager.setItemChecked(i, true);
					}
				}
			}
		}
	}
	
	private void scrollToCurrentPath() {
		// Linear search for the saved download path. Header views are added to the index because
		// the list counts them in setSelection; for example, 1 header and a match at index 3
		// select row 4.
		for (int i=0; i<mFileList.size(); i++) {
			String p = mFileList.get(i).getPath();
			if (p.equals(AppPreferences.getDownloadPath(this))) {
				int headerCount = mListView.getHeaderViewsCount();
				mListView.setSelection(headerCount + i);
				break;
			}
		}
	}
	
	class FileItemListenerImpl implements LocalFileListWorker.FileActionListener {

		@Override
		public void onFileClick(File file, int position) {
			// Tapping a folder opens it: the selection is cleared and that folder's contents are
			// loaded.
			selectionManager.setAllSelected(false);
			showPath(file.getAbsolutePath());			
			loadFiles(file.getPath());
		}

		@Override
		public void onFileLongClick(File file, int position) {
			// A long-press only checks an item that is not checked yet, so pressing again never
			// unchecks it; checking an item turns the confirm button on.
			if (selectionManager.isSelectable(position)) {
				if(!selectionManager.isItemChecked(position)){
					selectionManager.toggleItem(position);
					notifyDataSetChanged();
					enableSureButton();
				}
			}
		}
	}
	
	private void enableSureButton() {
		sureButton.setSelected(true);
		sureButton.setClickable(true);		
	}
	
	private void disableSureButton() {
		sureButton.setSelected(false);
		sureButton.setClickable(false);	
	}
	
	private void notifyDataSetChanged() {
		if (wrapperAdapter == null) {
			// The first call builds the worker, adapter and selection manager and attaches them to
			// the list; later calls reuse them and only pass in the new files.
			fileListWorker = new LocalFileListWorker(this, mFileList, new FileItemListenerImpl());
			wrapperAdapter = new DataBaseAdapter(fileListWorker);
			selectionManager = fileListWorker.getSelection();
			
			selectionManager.setSelectedState(true);
			restoreSelection();
			mListView.setAdapter(wrapperAdapter);
			mListView.setOnItemClickListener(fileListWorker);
			
		} else {
			fileListWorker.setFiles(mFileList);
			restoreSelection();
			wrapperAdapter.notifyDataSetChanged();
		}
		
		// After a refresh, if any item is checked, the path bar shows the first checked item's
		// full path instead of the folder being browsed.
		List<Integer> checked = selectionManager.getCheckedPositions();
		if (checked != null && checked.size() > 0) {
			showPath(mFileList.get(checked.get(0)).getAbsolutePath());
		}
	}
	
	private View.OnClickListener mOnClickListener = new SetDownloadPathClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_download_path_layout);
		initView();
		rootPath = StorageManager2.getInstance().getRootPath();
		showPath(rootPath);
		loadFiles(rootPath);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to targetPath while it is set; otherwise the default handling closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !TextUtils.isEmpty(targetPath)) {
			navigateTo(targetPath);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
