/*
 * Lets the user pick files and folders from a cloud folder list and add them to a group space
 * folder. onCreate reads the group space id, the destination folder id and the request params from
 * the arguments, and builds a BaseListAgent loader. onCreateView wires up the list and buttons,
 * and onActivityCreated loads the first page from cache. Results come back through RefreshTask,
 * which replaces the whole list, or LoadMoreTask, which appends a page. Both feed setFileItems and
 * notifyDataSetChanged, where the adapter and selector are created on first use. Selection is
 * capped at 200 items, and addSelectedFiles turns the checked positions into ids for
 * AddToFolderTask.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.listworker.ChooseCloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCloudFileFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware{
	private final String TAG = "ChooseCloudFileFragment";
	protected FileOperator fileLoader;
	protected ChooseCloudFileListWorker listWorker;
	/**
	 * Final and only ever cleared or appended to, so the list worker gets the same instance on
	 * every rebind.
	 */
	protected final List<FolderOrFile> items = new ArrayList<>();
	protected DataBaseAdapter adapter;
	protected Selectable selector;
	/**
	 * Paging state of what is on screen: pageNum is the last regular page loaded, and load-more
	 * asks for the page after it.
	 */
	protected FileListParams currentParam;
	/**
	 * Params from the fragment arguments. Its pageSize is the regular page size, and every request
	 * starts from a copy, so this object is never changed by loading.
	 */
	FileListParams requestParam;
	protected XListView mListView;
	private LoadingDialog progressDialog;
	BaseActivity activity;
	private long groupSpaceId;
	private long destParentFolderId;
	private FolderPath pageListener;
	private TextView titleView;
	private TextView selectButton;
	private TextView addButton;
	private TextView cancelButton;
	private LinearLayout footerLayout;
	private List<ChooseListener> listeners;
	/**
	 * Whether the 200-item warning may be shown. It is cleared when the warning appears and set
	 * again once 200 or fewer items are checked, so the warning appears once each time the limit
	 * is crossed.
	 */
	private boolean withinAddLimit=true;
	private LinearLayout mEmptyLayout;
	private LinearLayout mServiceErrorLayout;
	private LinearLayout mNetworkErrorLayout;

	public interface ChooseListener{
	}
	
	/**
	 * One listener serves the add, cancel, select and back controls; TopBarClickListener is given
	 * this fragment.
	 */
	private View.OnClickListener mOnClickListener = new TopBarClickListener(this);
    private void setLoadMoreEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }
	
	void loadFolder(FileListParams fileMenu, ResultCallback<FileList> fmListener) {
		fileLoader.loadFileList(fileMenu.folderId, fileMenu, fmListener);
	}

	protected void initHeaderView(){}
	
	/**
	 * Replaces or appends the loaded entries, then rebinds the list. The select button is enabled
	 * and the footer bar shown only when the list is non-empty. A null list with replaceAll true
	 * leaves the list empty and hides the footer.
	 */
	private void setFileItems(List<FolderOrFile> items, boolean replaceAll) {
		if (replaceAll) {
			this.items.clear();
		}
		if (items != null) {
			this.items.addAll(items);
		}
		
		if (this.items.size() > 0){
			selectButton.setEnabled(true);
			selectButton.setTextColor(this.getResources().getColor(R.color.blue_light));
			//footerLayout按钮栏
			footerLayout.setVisibility(View.VISIBLE);
		}else{
			selectButton.setEnabled(false);
			selectButton.setTextColor(this.getResources().getColor(R.color.gray));
			footerLayout.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}
	
	private void updateRefreshTime(String refreshTime) {
		if (mListView != null) {
			mListView.setRefreshTime(refreshTime);
		}
	}
	
	/**
	 * On the first call this creates the list worker, the adapter and the selector, and puts the
	 * selector into selection mode. Later calls only pass the list in again and refresh. Because
	 * setFileItems calls this, the adapter first appears with the first loaded result, not in
	 * onCreateView. Every call ends by updating the add count and the select-all text.
	 */
	public void notifyDataSetChanged() {
		if (adapter == null) {
			listWorker = new ChooseCloudFileListWorker(getActivity(), items, new ItemClickListener());
			adapter = new DataBaseAdapter(listWorker);
			selector = listWorker.getSelection();
			selector.setSelectedState(true);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(listWorker);
		} else {
			listWorker.setFiles(items);
			adapter.notifyDataSetChanged();
		}
		updateSelectionButtons();
	}
	
	/**
	 * Records a copyFileToGroup user action with result 1 for success and 0 for failure.
	 */
	final void reportCopyResult(boolean success) {
		Map<String, Object> args = new HashMap<>();
		args.put("result", success ? 1 : 0);
		CommonUtils.recordUserAction("copyFileToGroup", args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loads from a copy so the first, cache-backed load leaves requestParam unchanged;
		// RefreshTask handles the cached result.
		FileListParams menu = requestParam.copy();
		menu.fromCache = true;
		loadFolder(menu, new RefreshTask(menu));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry GroupSpaceId, DestParentFolderId and a serializable
		// RequestParam; without RequestParam the copy below throws a NullPointerException.
		Bundle args = getArguments();
		groupSpaceId = args.getLong("GroupSpaceId");
		destParentFolderId = args.getLong("DestParentFolderId");
		requestParam = (FileListParams)args.getSerializable("RequestParam");
		currentParam = requestParam.copy();
		
		BaseActivity activity = (BaseActivity)getActivity();
		
		// The loader runs on the activity's serial executor under its auto-cancel controller and
		// is scoped by the request's space token, so the host must be a BaseActivity.
		fileLoader = new BaseListAgent(activity.getSerialExecutor(), activity.getAutoCancelController(), requestParam.spaceToken);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity)getActivity();
		View view = inflater.inflate(R.layout.choose_cloud_file_fragment, null);
		initView(view);
		mListView.setXListViewListener(new ListPullListener());
		// Load-more stays off until a loaded result fills a whole page.
		mListView.setPullLoadEnable(false);
		
		// Hook for subclasses to add list headers before an adapter is attached; it does nothing
		// here.
		initHeaderView();
		// No adapter yet; notifyDataSetChanged attaches one when the first result arrives.
		mListView.setAdapter(null);
		mListView.setFooterViewEnable(true);
		mListView.setFooterDividersEnabled(false);
		
		// Shows this folder's last refresh time from the file cache history, if there is any.
		FileListHistory mFileListHistory = FileCache.create(getActivity(), false).getHistory(currentParam.folderId);
		if (mFileListHistory != null)
			updateRefreshTime(mFileListHistory.lastRefreshTime);
		return view;
	}
	
	private void initView(View view){
		mListView  = (XListView) view.findViewById(R.id.listview);
		//底部控制栏
		footerLayout = (LinearLayout) view.findViewById(R.id.footer_container);
		titleView = (TextView)view.findViewById(R.id.title_tv);
		addButton = (TextView)view.findViewById(R.id.add_tv);
		cancelButton = (TextView)view.findViewById(R.id.cancel_tv);
		selectButton = (TextView)view.findViewById(R.id.select_tv);
        addButton.setOnClickListener(mOnClickListener);
        cancelButton.setOnClickListener(mOnClickListener);
        selectButton.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.head_left_llyt).setOnClickListener(mOnClickListener);
        
		titleView.setText(requestParam.folderName);
		mServiceErrorLayout = (LinearLayout) view.findViewById(R.id.service_error_layout);
		TextView serviceInfoBtn = (TextView) view.findViewById(R.id.feeding_back);
		TextView serviceRefBtn = (TextView) view.findViewById(R.id.refresh_btn);
		serviceInfoBtn.setOnClickListener(new InfoClickListener(this));
		serviceRefBtn.setOnClickListener(new CloudFileSortClick(this));
		mNetworkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
		TextView netRefBtn = (TextView) view.findViewById(R.id.network_refresh_btn);
		TextView netTipText = (TextView) view.findViewById(R.id.net_tip_text);
		netRefBtn.setOnClickListener(new ChooseRefreshClick(this));
		netTipText.setOnClickListener(new ChooseNetworkErrorClick(this));
		mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		TextView mEmptytxt = (TextView) view.findViewById(R.id.empty_txt);
		mEmptytxt.setText("没有可选择的文件哦~");
		TextView emptyBtn = (TextView) view.findViewById(R.id.empty_btn);
		emptyBtn.setVisibility(View.VISIBLE);
		emptyBtn.setOnClickListener(new RefreshListClickListener(this));
	}
	
	@Override
	public ViewFactory getPresenter() {
		return null;
	}
	
	@Override
	public boolean hasMore() {
		return false;
	}
	
	@Override
	public void setPaddingTop(int top) {
	}
	
	private void requestPage(FileListParams item, ResultCallback<FileList> fmListener) {
		fileLoader.loadFileList(item.folderId, item, fmListener);
	}
	
	private void stopRefreshAnimation() {
		mListView.stopRefresh();
	}
	
	private void stopListAnimation() {
		mListView.stopLoadMore();
	}
	
	protected void onFolderChosen(Folder folder) {
		if (folder != null) {
			selector.setAllSelected(false);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Chooses the view shown for an empty list: the empty layout for a null error, the network
	 * error layout for network exceptions, and the service error layout for server response
	 * errors. Any other exception leaves the current empty view in place.
	 */
	private void showEmptyOrErrorView(Exception e) {
		if (e == null) {
			mListView.setEmptyView(mEmptyLayout);
		} else if (NetworkUtils.isNetworkException(e)) {
			mListView.setEmptyView(mNetworkErrorLayout);
		} else if (e instanceof ECloudResponseException) {
			mListView.setEmptyView(mServiceErrorLayout);
		}
	}
	
	class ListPullListener implements XListView.ListViewListener {

		@Override
		public void onRefresh() {
			// Pull-to-refresh starts again from requestParam, bypasses the cache and applies the
			// sort field and order currently saved in preferences.
			FileListParams refreshReq = requestParam.copy();
			refreshReq.forceRefresh = true;
			refreshReq.fromCache = false;
			refreshReq.orderBy = AppPreferences.getFileSortField(getActivity());
			refreshReq.descending = AppPreferences.isSortOrderDescending(getActivity());

			loadFolder(refreshReq, new RefreshTask(refreshReq));
		}

		@Override
		public void onLoadMore() {
			// Asks the network for the page after currentParam; LoadMoreTask appends it.
			FileListParams fileMenu = currentParam.copy();
			fileMenu.pageNum++;
			fileMenu.fromCache = false;
			fileMenu.forceRefresh = false;
			requestPage(fileMenu, new LoadMoreTask(fileMenu));
		}
	}
	
	class RefreshTask extends BaseAsyncTask {
		private FileListParams param;

		public RefreshTask(FileListParams param){
			this.param = param;
		}
		
		@Override
		public void onPostExecute(Object result) {
			handleResult((FileList)result);
		}
		
		public void handleResult(FileList list) {
			// Returns early once the host activity is gone or finishing, so no views are touched
			// afterwards.
			if(getActivity()==null || getActivity().isFinishing()){
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			stopRefreshAnimation();
			
			List<FolderOrFile> items = FileMenuUtils.toFolderOrFileList(list);
			// A refresh always replaces the whole list.
			setFileItems(items, true);

			currentParam = param.copy();
			// map an enlarged page back onto the regular page size
			if (param.pageSize != requestParam.pageSize) {
				// For example, a param.pageSize of 50 with a regular size of 20 gives offset 10
				// and pageNum 2 + 1 = 3, so the next load-more asks for page 4 of 20. A size of 60
				// gives exactly 3.
				int offset = param.pageSize % requestParam.pageSize;
				currentParam.pageNum = param.pageSize / requestParam.pageSize + (offset == 0 ? 0 : 1);
				currentParam.pageSize = requestParam.pageSize;
			}
			
			// A full page means more may follow; a shorter or null result turns load-more off.
			boolean hasMore=items != null && (items.size() >= param.pageSize);
			setLoadMoreEnabled(hasMore);
			// A cache result starts the list's refresh display at the refresh_height dimension,
			// while a network result records the current time as the last refresh.
			if (param.fromCache) {
				int height = (int)activity.getResources().getDimension(R.dimen.refresh_height);
				mListView.startRefresh(height);
			}else {
				updateRefreshTime(DateUtils.getNowDateNormal());
			}
			
			Logger2.i(TAG, "加载数据结束，来自缓存=" + param.fromCache);
			// The empty view is set only after a network load, so an empty cache does not show the
			// empty message before the real result arrives.
			if(!param.fromCache){
				showEmptyOrErrorView(null);
			}
			
		}
		
		@Override
		public void onError(Exception e) {
			if(getActivity()==null || getActivity().isFinishing()){
				return;
			}
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			stopRefreshAnimation();
			// Toasts only when entries are already on screen; with an empty list, the layout
			// chosen by showEmptyOrErrorView tells the user instead.
			if (items != null && items.size() > 0) {
				if(e!=null && NetworkUtils.isNetworkException(e))
					CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
				else
					CommonUtils.showToast(ApplicationEx.app, "加载失败");
			}
			
			showEmptyOrErrorView(e);
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	class LoadMoreTask extends BaseAsyncTask {
		private FileListParams param;

		public LoadMoreTask(FileListParams param){
			this.param = param;
		}
		
		@Override
		public void onPostExecute(Object result) {
			handleResult((FileList)result);
		}

		public void handleResult(FileList list) {
			if(getActivity()==null || getActivity().isFinishing()){
				return;
			}
			boolean hasMore;
			stopListAnimation();
			
			currentParam = param.copy();
			boolean replaceAll = false;
			// Page 1 here comes from the version-mismatch reload in onError, whose pageSize covers
			// every page loaded so far. It is mapped back to regular pages and replaces the list.
			if (param.pageNum == 1) {
				int offset = param.pageSize % requestParam.pageSize;
				currentParam.pageNum = param.pageSize / requestParam.pageSize + (offset == 0 ? 0 : 1);
				currentParam.pageSize = requestParam.pageSize;
				replaceAll = true;
			}
			
			List<FolderOrFile> items = FileMenuUtils.toFolderOrFileList(list);
			setFileItems(items, replaceAll);
				
			// Compared against param.pageSize, so after a merged reload the count is checked
			// against the enlarged size.
			hasMore = items != null && (items.size() >= param.pageSize);
			setLoadMoreEnabled(hasMore);
		}
		
		@Override
		public void onError(Exception e) {
			if(getActivity()==null || getActivity().isFinishing()){
				return;
			}
			// the list changed on the server: reload everything loaded so far as one page
			if (e instanceof FileListVersionException) {
				FileListParams reqMenu = param.copy();
				reqMenu.pageNum = 1;
				// For example, a failing request for page 3 of 20 becomes a single request for
				// page 1 of 60, and handleResult maps that back to page 3 of 20.
				reqMenu.pageSize = param.pageSize * param.pageNum;
				reqMenu.fromCache = false;
				reqMenu.forceRefresh = true;
				requestPage(reqMenu, new LoadMoreTask(reqMenu));
			}else {
				stopListAnimation();
				CommonUtils.showErrorToast(getActivity(), e, "加密");
			}
		}
		
	}
	
	class ItemClickListener implements ChooseCloudFileListWorker.ItemClickListener{

		@Override
		public void onItemClick(FolderOrFile fof, int position) {
			// Only folder taps are passed on, to onFolderChosen, which here just clears the
			// selection; taps on files do nothing.
			if(!fof.isFile){
				Folder folder = fof.nfolder;
				onFolderChosen(folder);
			}
		}

		@Override
		public void onSelectClick(FolderOrFile fof, int position) {
			// Toggles the check only for selectable positions, then rebinds so the count and the
			// select-all text follow.
			if(selector.isSelectable(position)){
				selector.setItemChecked(position, !selector.isItemChecked(position));
				ChooseCloudFileFragment.this.notifyDataSetChanged();
			}
			
			List<Integer> addPositions=selector.getCheckedPositions();
			// The limit dialog appears when the checked count first exceeds 200, that is at 201,
			// and not again until the count drops back to 200 or fewer.
			if (addPositions.size() > 200 && withinAddLimit) {
				CommonUtils.showLoadingDialog(activity, "单次添加文件\n不能超过200个哦~", 0);
				withinAddLimit = false;
			}
			if(addPositions.size()<=200){
				withinAddLimit = true;
			}
		}
		
	}
	
	
	
	/**
	 * Shows the checked count on the add button and switches the select button's text between
	 * select-all and select-none. Does nothing before the selector exists.
	 */
	private void updateSelectionButtons(){
		if(selector!=null){
			List<Integer> addPositions=selector.getCheckedPositions();
			String count="添加("+addPositions.size()+")";
			addButton.setText(count);
			
			if(selector.isAllSelected()){
				selectButton.setText("全不选");
			}else{
				selectButton.setText("全选");
			}
		}
	}
	
	private void showAddLimitToast() {
		CommonUtils.showLoadingDialog(activity, "单次添加文件\n不能超过200个哦~", 0);
	}
	
	/**
	 * Switches between all and none, then checks the 200 cap again, so selecting all of a list
	 * longer than 200 warns at once.
	 */
	final void toggleSelectAll() {
		if (selector.isAllSelected()) {
			selector.setAllSelected(false);
		} else {
			selector.setAllSelected(true);
		}
		notifyDataSetChanged();
		if(selector.getCheckedPositions().size()>200){
			showAddLimitToast();
			withinAddLimit=false;
		}else{
			withinAddLimit=true;
		}
	}
	
	/**
	 * Refuses more than 200 checked items. Otherwise each checked position indexes items and adds
	 * the file's id, or the folder's id, as a string.
	 */
	final void addSelectedFiles() {
		List<Integer> positions=selector.getCheckedPositions();
		if(positions.size()>200){
			showAddLimitToast();
			return;
		}
		List<String> ids=new ArrayList<>();
		for(int i=0;i<positions.size();i++){
			int pos=positions.get(i);
			FolderOrFile ff=items.get(pos);
			if(ff.isFile){
				ids.add(String.valueOf(ff.nfile.id));
			}else{
				ids.add(String.valueOf(ff.nfolder.id));
			}
		}
		// The add task runs on the serial executor with the group space and destination folder
		// taken from the arguments, and is handed to activity.autoCancel.
		activity.autoCancel(new AddToFolderTask(this, activity).start(activity.getSerialExecutor(), ids, groupSpaceId, destParentFolderId));
	}
	
	/**
	 * The listener list is created on the first registration; registering the same listener again
	 * adds it a second time.
	 */
	public void addChangeListener(ChooseListener cl){
		if(listeners==null){
			listeners=new ArrayList<>();
		}
		listeners.add(cl);
	}
	
	public void setPageListener(FolderPath listener){
		pageListener=listener;
	}
}
