/*
 * Local file browser for picking files to upload into a cloud folder. It opens on the list of
 * storage volumes; filterFiles copies a listing into displayFiles, drops entries that are neither
 * file nor directory, and collects plain files into selectableFiles, which the adapter renders.
 * navigateTo loads a directory through FilePathListTask, cancelling any earlier listing, or
 * returns to the volume list when the path is the parent of a volume. selectedFiles holds the
 * checked rows and the select-all control is updated whenever the selection reaches or leaves the
 * full selectable set. Upload goes straight through UploadTaskLauncher or via a network-change
 * dialog first.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.UploadTaskLauncher;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * 文件路径浏览
 */
public class FilePathActivity extends BaseActivity {
	
	public final String TAG = "FilePathActivity";
	private TitleBar titleBar;
	private LinearLayout localUploadLayout;
	/**
	 * Target folder id from the "parentID" extra, 0 when absent.
	 */
	long parentId;
    /**
     * May be null when the intent carries no token; reportUploadSource then reports nothing.
     */
    private PlatformSpaceToken spaceToken;
    
    private ListView mListView;
    FilePathAdapter adapter;
    List<File> displayFiles = new ArrayList<File>();
    /**
     * Only plain files are selectable; directories appear in displayFiles but not here.
     */
    ArrayList<File> selectableFiles = new ArrayList<File>();
    List<File> allFiles = new ArrayList<File>();
    List<File> selectedFiles = new ArrayList<File>();
    /**
     * Empty string means the volume list is shown.
     */
    String currentPath;
    /**
     * Null makes Back fall through to the default key handling.
     */
    String backPath = null;
    private String fromTag;
    /**
     * The listing currently in flight, kept so loadPath can cancel it when the user moves on.
     */
    protected BaseAsyncTask<String, Void, List<File>> listTask = null;
	
	private void readIntent() {
		parentId = getIntent().getLongExtra("parentID", 0);
		spaceToken = (PlatformSpaceToken) getIntent().getSerializableExtra("SpaceToken");
		fromTag = getIntent().getStringExtra("FromTag");
	}
	
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleBar.mHTitle.setText(getResources().getString(R.string.phone_file));
		titleBar.secondaryButton.setVisibility(View.GONE);
		titleBar.extraButton.setVisibility(View.GONE);
		localUploadLayout = (LinearLayout) findViewById(R.id.localupload_layout);
		findViewById(R.id.upload_layout).setOnClickListener(mOnClickListener);
		findViewById(R.id.sel_all_layout).setOnClickListener(mOnClickListener);
        mListView = (ListView)findViewById(R.id.listview);
        mListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	private void loadLocalFiles() {
		// Volume roots become the first level shown.
		allFiles = CommonUtils.getStorageVolumePaths(this);
		filterFiles(allFiles);
		notifyDataSetChanged();
	}
	
	final void selectAll() {
		// Clearing first avoids duplicate entries when all was partly selected already.
		selectedFiles.clear();
		selectedFiles.addAll(selectableFiles);
		((ImageView)findViewById(R.id.sel_all)).setImageResource(R.drawable.menu_sel_all);
		((TextView)findViewById(R.id.sel_all_txt)).setText(R.string.unselect_all);
	}
	
	final void clearSelection() {
		selectedFiles.clear();
		((ImageView)findViewById(R.id.sel_all)).setImageResource(R.drawable.menu_sel_all);
		((TextView)findViewById(R.id.sel_all_txt)).setText("全选");
	}
	final void ensureEmptyView() {
    	if( mListView.getEmptyView() == null ) {
    		// Created only once; later calls find the empty view already set and do nothing.
    		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
    		((TextView)emptyView.findViewById(R.id.empty_txt)).setText("里面是空的哦");
    		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    		((LinearLayout)emptyView).setGravity(Gravity.CENTER);
    		ViewGroup listParentView = (ViewGroup)mListView.getParent();
    		// The empty view is attached only when the list has a parent; otherwise setEmptyView
    		// gets a view that is not in the layout.
    		if( listParentView != null ) {
    			listParentView.addView(emptyView);
    		}
    		mListView.setEmptyView(emptyView);
    	}
	}
	
	final void startUpload(final BaseActivity context, final long folderId, final Set<String> filePaths) {
		// With the warning flag on, the dialog decides between uploading now and adding to the
		// queue; otherwise upload starts at once without queueing.
		if( AppConfig2.netChangeWarning ) {
			NetChangeDialogActivity.showNetChangeDialog(context,										
					new UploadClickListener(this, context, folderId, filePaths),
					new AddToQueueClickListener(this, context, folderId, filePaths));
		}else {
			uploadFiles(context, folderId, filePaths,false);
		}
	}
	
	final void uploadFiles(BaseActivity context, long folderId, Set<String> filePaths, boolean inQueue) {
		CloseCallback cb = new CloseCallback(this);
		new UploadTaskLauncher().launch(context, folderId, filePaths, spaceToken, cb, inQueue);
		// Posts fromTag on the event bus under the "confirmUpload" tag.
		EventBus.getDefault().post(fromTag, "confirmUpload");
		reportUploadSource();
	}
        
	private AdapterView.OnItemClickListener mOnItemClickListener = new FilePathItemClickListener(this);
	private View.OnClickListener mOnClickListener = new FilePathClickListener(this);
	
	final void loadPath(String path) {
		currentPath = path;
		// Cancelling the earlier listing keeps its late result from replacing the new directory,
		// and removeAutoCancel drops its registration.
		if( listTask != null ) {
			listTask.cancel();
			removeAutoCancel(listTask);
			listTask = null;
		}
		BaseAsyncTask<String, Void, List<File>> loadLocalDiskTask = new FilePathListTask(this, this);
		loadLocalDiskTask.executeOn(this.getMainExecutor(), path);
		autoCancel(loadLocalDiskTask);
		listTask = loadLocalDiskTask;
	}
	
	final void navigateTo(String path) {
		// Null or empty paths are ignored.
		if( TextUtils.isEmpty(path) ) {
			return;
		}
		
		// E.g. a volume at /storage/emulated/0 has parent /storage/emulated; navigating there
		// shows the volume list instead of listing that directory.
		if( hasParentPath(path) ) {
			// 回到分区目录
			backPath = null;
			currentPath = "";
			filterFiles(allFiles);
			notifyDataSetChanged();
			ensureEmptyView();
		}else {
			// Selections belong to one directory, so they are cleared before a new listing loads.
			clearSelection();
			loadPath(path);
		}
	}
	
	private boolean hasParentPath(String path) {
		if( TextUtils.isEmpty(path) ) {
			return false;
		}
		
		for(int i=0;i<allFiles.size();i++) {
			File volumePath = allFiles.get(i);
			// Assumes each volume has a parent; getParent returns null for a root path.
			if(volumePath.getParent().equals(path)) {
				return true;
			}
		}
		
		return false;
	}
	
	private void reportUploadSource() {
		if(spaceToken != null && spaceToken.isCorpSpace()){
			CommonUtils.trackEvent("corp_uploadCompanyFile", null);
		}else if(spaceToken != null && spaceToken.isCoshareSpace()){
			CommonUtils.trackEvent("corp_uploadShareFile", null);
		}
		
	}
	
	
	public class FilePathAdapter extends BaseAdapter{
        /**
         * Weak reference so a row request after the screen is gone returns null instead of holding
         * the activity.
         */
        private WeakReference<BaseActivity> activityRef = null;
        /**
         * Shares the activity's displayFiles list, so in-place changes show up on
         * notifyDataSetChanged.
         */
        List<File> files = null;
        /** The screen the rows belong to; the check listener reports selections to it. */
        final FilePathActivity activity = FilePathActivity.this;
        
        public FilePathAdapter(BaseActivity context,List<File> fileList){
        	activityRef = new WeakReference<BaseActivity>(context);
        	files = fileList;
        }

        public int getCount() {
            return files.size();
        }

        public Object getItem(int index) {
            return files.get(index);
        }

        public long getItemId(int index) {
            return index;
        }
        
        public View getView(final int index, View view, ViewGroup group) {
        	ViewHolder vh = null;
        	if (view == null) {
        		BaseActivity activity = activityRef.get();
        		if( activity == null ) {
        			return null;
        		}
        		
    			view = LayoutInflater.from(activity).inflate(R.layout.file_list_item, null);
    			vh = new ViewHolder(view);
    			view.setTag(vh);
    		}else {
    			// Recycled rows reuse their holder, so each branch below must reset every view it
    			// may have changed.
    			vh = (ViewHolder)view.getTag();
    		}
        	
        	File file = files.get(index);
        	String filename = file.getName();
        	if(file.isDirectory()){
        		vh.arrow.setVisibility(View.VISIBLE);
        		vh.time.setVisibility(View.VISIBLE);
        		vh.icon.setImageResource(R.drawable.icon_folder);
        		vh.time.setText(DateUtils.formatMillis(
        				file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
        		vh.name.setText(filename);
        		vh.size.setVisibility(View.GONE);
        		vh.action.setVisibility(View.GONE);
        	}else {
        		vh.arrow.setVisibility(View.GONE);
        		vh.time.setVisibility(View.VISIBLE);
        		vh.size.setVisibility(View.VISIBLE);
        		vh.name.setText(filename);
        		FileIconResolver iconResolver = FileIconResolver.getInstance();
        		vh.icon.setImageResource(iconResolver.getIconId(filename));
        		vh.size.setText(CommonUtils.formatFileSize(file.length(),null));
        		vh.time.setText(DateUtils.formatMillis(
        				file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
        		vh.action.setVisibility(View.VISIBLE);
        		vh.action.setChecked(false);
        		
        		//当前是否已选
        		for(File f : selectedFiles){
        			// Matching is by reference, so a File from a new listing with the same path is
        			// not shown as checked.
        			if(f == file){
        				vh.action.setChecked(true);
        				break;
        			}
        		}
        		// The row index lets the check listener find the file for this checkbox.
        		vh.action.setTag(index);
        		vh.action.setOnClickListener(checkListener);
        	}
        	
         	return view;
        }
        
        public View.OnClickListener checkListener = new FilePathCheckListener(this);
        
        public class ViewHolder
		{
    		public ImageView icon;
    		public ImageView arrow;
    		public TextView name;
    		public TextView time;
    		public TextView size;
			public CheckBox action;
			
			public ViewHolder(View view)
			{
				view.setBackgroundResource(R.drawable.list_item_select);
				icon = (ImageView) view.findViewById(R.id.icon);
				arrow = (ImageView) view.findViewById(R.id.arrow);
				name = (TextView) view.findViewById(R.id.name);
				time = (TextView) view.findViewById(R.id.time);
				size = (TextView) view.findViewById(R.id.size);
				action = (CheckBox) view.findViewById(R.id.action);
			}
		}
    }        

	final void filterFiles(List<File> list) {
		displayFiles.clear();
		selectableFiles.clear();
		// Works on a copy in displayFiles, leaving the caller's list unchanged.
		displayFiles.addAll(list);
		Iterator<File> iterator = displayFiles.iterator();

		while (iterator.hasNext()) {
			File file = iterator.next();
			// Removes entries that no longer exist or are neither file nor directory.
			if(!file.isFile() && !file.isDirectory()){
				iterator.remove();
			}
		}
		for(File file : displayFiles){
			if(file != null && file.isFile()){
				selectableFiles.add(file);
			}
		}
		
		// The upload bar is shown only when at least one file can be selected.
		if( selectableFiles.size() > 0 ) {
			localUploadLayout.setVisibility(View.VISIBLE);
		}else {
			localUploadLayout.setVisibility(View.GONE);
		}
	}
    
	final void notifyDataSetChanged() {
		// First call creates the adapter over displayFiles; later calls only refresh, since
		// filterFiles edits that same list.
		if( adapter == null ) {
			adapter = new FilePathAdapter(this, displayFiles);
			mListView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	public void onFileDeselected(File file) {
		// Checked before removing: if every selectable file was selected, this deselection leaves
		// the full set, so the select-all control flips back.
		if(selectedFiles.size() == selectableFiles.size()){
			((ImageView)findViewById(R.id.sel_all)).setImageResource(R.drawable.menu_sel_all);
			((TextView)findViewById(R.id.sel_all_txt)).setText(R.string.select_all);
		}
		selectedFiles.remove(file);
	}
	
	public void onFileSelected(File file) {
		selectedFiles.add(file);
		// E.g. with 4 selectable files, the fourth selection makes both counts 4 and switches the
		// control to unselect-all.
		if(selectedFiles.size() == selectableFiles.size()){
			((ImageView)findViewById(R.id.sel_all)).setImageResource(R.drawable.menu_unsel_all);
			((TextView)findViewById(R.id.sel_all_txt)).setText(R.string.unselect_all);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdcard_layout);
		readIntent();
		initView();
		loadLocalFiles();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		boolean handle = false;
		// Back climbs to backPath while one is set, and only leaves the screen from the volume
		// list.
		if(keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(backPath)) {
			navigateTo(backPath);
			handle = true;
		}else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPath = savedInstanceState.getString("CurrentPath");
		if( ! TextUtils.isEmpty(currentPath) ) {
			// Only a non-empty saved path triggers a reload; the volume list from onCreate stays
			// otherwise.
			loadPath(currentPath);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as a Serializable String, which the getString in onRestoreInstanceState reads
		// back.
		outState.putSerializable("CurrentPath", currentPath);
	}
}
