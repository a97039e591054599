/*
 * Shows the contents of a shared folder as a paged list and lets the user open, select, save and
 * download its files. onCreate reads a FileListParams from the arguments into rootRequest and
 * currentRequest and builds the list loader. onCreateView binds the views and hooks the pull
 * listener, and onActivityCreated starts a cache-first load. Pull refresh and load more run
 * through RefreshCallback and LoadMoreCallback, which fill the shared items list and keep
 * currentRequest's page counter in root-page units. ActionBarController supplies the more button,
 * selection bar and bottom action bar used while in edit mode. Opening a file picks a viewer by
 * its type, and save and download each go through a confirm dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.FolderFileListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.music.MusicCacheManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareFileFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware{
	
	private static int DEFAULT_PAGE_SIZE = 5000;
	/**
	 * Built in onCreate as a FolderFileListAgent on the hosting activity's serial executor; every
	 * list load and the saveFiles call in refreshFromItems go through it.
	 */
	protected FileOperator fileListLoader;
	protected DataBaseAdapter adapter;
	/**
	 * The one backing list for the adapter: updateItems clears and refills it in place, and
	 * notifyDataSetChanged hands the same instance to the list worker, so selection positions
	 * index straight into it.
	 */
	protected final List<FolderOrFile> items = new ArrayList<FolderOrFile>();
	private final String TAG = "BeshareFileFragment";
	private FolderPath callback;
	private LoadingDialog loadingDialog;

	/**
	 * Bound by ButterKnife.inject in onCreateView; all of these are null before that call, which
	 * is why setListPaddingTop and setRefreshTime check mListView.
	 */
	@InjectView(R.id.listview) protected XListView mListView;
	@InjectView(R.id.empty_layout) protected LinearLayout mEmptyLayout;
	@InjectView(R.id.empty_txt) protected TextView mEmptyTxt;
	@InjectView(R.id.empty_btn) protected TextView mEmptyBtn;
	/**
	 * The error layouts are never shown directly; showEmptyState installs one of them as the
	 * list's empty view, so it appears only while the list has no rows.
	 */
	@InjectView(R.id.network_error_layout) protected LinearLayout mNetworkErrorLayout;
	@InjectView(R.id.network_refresh_btn) protected TextView mNetworkRefreshBtn;
	@InjectView(R.id.service_error_layout) protected LinearLayout mServiceErrorLayout;
	@InjectView(R.id.refresh_btn) protected TextView mServiceRefreshBtn;
	@InjectView(R.id.share_illegal_error_layout) protected RelativeLayout mShareIllegalErrorLayout;
	@InjectView(R.id.feeding_back) protected TextView mFeedingBackBtn;
	@InjectView(R.id.net_tip_text) protected TextView mNetTipText;

	Context mContext;

	protected CloudFileListWorker listWorker;
	boolean isOpen = false;

	/** view states **/
	private boolean hasMore = false;
	/**
	 * -1 means no value; both fields are restored from saved state in onCreate and applied in
	 * onCreateView once the list exists.
	 */
	private int pendingPaddingTop = -1;
	private int outlineBottomMargin = -1;
	
	/** data states **/
	private boolean fromPrivateZone = false;		//标识来自私人空间
	/**
	 * A value of 2 makes notifyDataSetChanged hide the selection controls when it first builds the
	 * list worker.
	 */
	private int fromShare = 0;		//来源标识，默认为0
	
	/** selection states **/
	protected Selectable selectionState;
	/**
	 * Screen x and y that the fly animation aims at; startFlyAnimation does nothing while this is
	 * null.
	 */
	private int[] targetLocation;
	private long savedFolderId = -1;
	/**
	 * onDownloadClick clears this and stores the single tapped position before showing the
	 * download dialog.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * When non-null, hasMore removes this view from the window's decor view before any other
	 * handling.
	 */
	private View overlayView;
	
	/** presenter **/
	private ActionBarController actionBar = new ActionBarController();
	
	/**
	 * Presenter handed out by getPresenter. Its factory methods return cached views: the header is
	 * the more button, the footer is the selection count bar, and the empty view is the bottom
	 * action bar. Each is inflated once on first request and reused afterwards, and
	 * refreshSelectionBar updates the bars in place.
	 */
	class ActionBarController implements ViewFactory {
		final ShareFileFragment fragment = ShareFileFragment.this;
		private RightMenuView rightMenu;
		private PopupWindow popupWindow;
		private View topView;
		private ImageView moreButton;
		private View countHeaderView;
		private View footerBar;
		
		/**
		 * Does nothing when the list is empty. The menu view is built once; each call makes a new
		 * focusable popup and lowers the window alpha to 0.9 until the dismiss listener restores
		 * it. The x offset aligns the menu's corner with the button centre: with menu width 150,
		 * corner edge 20 and a 48 px button, xoff = -150 + 20 + 24 = -106.
		 */
		final void showRightMenu(){
			if(items == null || items.size()<=0)return;
			if(rightMenu == null){
				rightMenu = new RightMenuView(mContext).addItem(
						R.drawable.menu_select_normal, "选择", new StarDeleteNoMultiClickListener(this)
					);
			}
			if(items !=null && items.size() >0){
				rightMenu.addItemAt(0, 0, null, null);
			}else{
				rightMenu.removeItem(0);
			}
			popupWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A PopupWindow needs a background drawable before it will dismiss on an outside touch
			// or the back key.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 0.9f; 
			getActivity().getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new StarPopupDismissListener());
			int xoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
			+ getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
			+ moreButton.getWidth() / 2;
			int yoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
			popupWindow.showAsDropDown(moreButton, xoff, yoff);
		}
		
		/**
		 * Does nothing if the menu was never shown.
		 */
		final void dismissRightMenu(){
			if(popupWindow != null){
				popupWindow.dismiss();
			}
		}

		class StarNavBackClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				exitEditMode();
			}
		}
		
		class StarSelectModeClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				// Flips between all selected and none, then redraws both the rows and the
				// selection bar so the count and the select-all label stay in sync.
				if(items != null && selectionState!= null){
					selectionState.setAllSelected(!selectionState.isAllSelected());
					notifyDataSetChanged();
					
					refreshSelectionBar();
				}
			}
			
		}
		
		class StarPopupDismissListener implements PopupWindow.OnDismissListener{
			@Override
			public void onDismiss() {
				// Undoes the 0.9 alpha that showRightMenu applied to the whole activity window.
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1.0f; 
				getActivity().getWindow().setAttributes(lp);
			}
		}
		
		/**
		 * Goes through createMoreButton, so the first call also inflates and caches the button. It
		 * is enabled only when items is non-empty; with no items it stays disabled and shows the
		 * pressed image.
		 */
		private void refreshMoreButton(){
			ImageView button = createMoreButton(LayoutInflater.from(mContext),null);
			if (items != null && items.size()>0)
			{
				button.setEnabled(true);
				button.setImageResource(R.drawable.header_more_selector);
			}else{
				button.setEnabled(false);
				button.setImageResource(R.drawable.header_more_pressed);
			}
		}
		
		@Override
		public View createItemView(LayoutInflater inflater, ViewGroup viewGroup){
			return topView;
		}
		
		@Override
		public View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup){
			return createMoreButton(inflater, viewGroup);
		}
		
		@Override
		public View createFooterView(LayoutInflater inflater, ViewGroup viewGroup){
			// Inflated once; cancel leaves edit mode and the select label toggles select-all.
			if(countHeaderView == null){
				countHeaderView = inflater.inflate(R.layout.header_show_count, null);
				countHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new StarNavBackClickListener());
				TextView selectTV = (TextView) countHeaderView.findViewById(R.id.select_tv);
				selectTV.setOnClickListener(new StarSelectModeClickListener());			
			}
			return countHeaderView;
		}
		
		@Override
		public View createEmptyView(LayoutInflater inflater, ViewGroup viewGroup){
			if(footerBar == null){
				// Inflated once: download and save get their listeners, the download icon and text
				// get the VIP theme, and the delete button is hidden.
				footerBar = inflater.inflate(R.layout.footer_group_tab, null);
				footerBar.findViewById(R.id.download_llyt).setOnClickListener(new StarBackupClickListener(this));
				
				ImageView downloadBtnIcon = (ImageView) footerBar.findViewById(R.id.download_icon);
				VipThemeManager.getInstance().applyDownloadButton(downloadBtnIcon);
				TextView downloadBtnText = (TextView) footerBar.findViewById(R.id.download_txt);
				VipThemeManager.getInstance().applyDownloadButton(downloadBtnText);
				
				footerBar.findViewById(R.id.save_llyt).setOnClickListener(new StarShareClickListener(this));
				View deleteButton = footerBar.findViewById(R.id.delete_llyt);
				deleteButton.setVisibility(View.GONE);
			}
			return footerBar;
		}
		
		/**
		 * The first call inflates and caches the button; later calls return that same instance and
		 * ignore both arguments.
		 */
		public ImageView createMoreButton(LayoutInflater inflater, ViewGroup viewGroup){
			if(moreButton == null){
				moreButton = (ImageView) inflater.inflate(R.layout.simple_imgv, null);
				moreButton.setOnClickListener(new StarBackNoMultiClickListener(this));
				
			}
			
			return moreButton;
		}
		
		/**
		 * Returns early until the count header exists, and it also reads footerBar, listWorker and
		 * selectionState, so those must already be built. Download is enabled only when something
		 * is selected and none of it is a folder: two files enable it, while a file plus a folder
		 * disables it. Save is enabled whenever at least one item is selected.
		 */
		public void refreshSelectionBar(){

			if(countHeaderView == null){
				return;
			}
			TextView titleTxt = (TextView) countHeaderView.findViewById(R.id.title_tv);
			final List<FolderOrFile> selectedItems = listWorker.getSelectedFiles();
			final boolean itemsSelected = !selectedItems.isEmpty();
			if(itemsSelected){
				titleTxt.setText(String.format("已选择%d个文件", selectedItems.size()));
			}else{
				titleTxt.setText("选择文件");
			}

			TextView selectTV = (TextView) countHeaderView.findViewById(R.id.select_tv);
			if(selectionState.isAllSelected()){
				selectTV.setText(R.string.unselect_all);
			}else{
				selectTV.setText(R.string.select_all);
			}
			
			ViewGroup downloadViewGroup = (ViewGroup) footerBar.findViewById(R.id.download_llyt);

			if (FileMenuUtils.hasFolder(selectedItems) || !itemsSelected){
				downloadViewGroup.setEnabled(false);
				// setEnabled on a ViewGroup does not pass down to its children, so the first child
				// is set to match explicitly.
				downloadViewGroup.getChildAt(0).setEnabled(false);
			}else{
				downloadViewGroup.setEnabled(true);
				downloadViewGroup.getChildAt(0).setEnabled(true);
			}
			
			footerBar.findViewById(R.id.save_llyt).setEnabled(itemsSelected);
		}
	}

	/**
	 * Loads a file list for the given request.
	 */
	void loadFileList(FileListParams request, ResultCallback<FileList> callback){
		// The folder id is taken from the request itself, so callers only have to set folderId on
		// the params.
		fileListLoader.loadFileList(request.folderId, request, callback);
	}
	
	/**
	 * Handles a full reload, either the first cache-backed load or a pull refresh. onPreExecute
	 * may show a loading dialog, and onPostExecute passes the result to onRefreshLoaded, which
	 * replaces the list rather than appending.
	 */
	class RefreshCallback extends BaseAsyncTask{
		private FileListParams request;
		public RefreshCallback(FileListParams request){
			this.request = request;
		}
		
		public void onRefreshLoaded(FileList result){
			// The load can finish after the fragment has left its activity; without this check the
			// view and dialog calls below would run with no host.
			if(getActivity()==null || getActivity().isFinishing()) return;
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			
			stopListLoading();
			
			List<FolderOrFile> items = FileMenuUtils.toFolderOrFileList(result);
			
			updateItems(items, true);
			currentRequest = request.copy();
			// A reload that merged several pages asks for a larger page size, so the page counter
			// is converted back to root-sized pages by rounding up. With a root size of 100 and a
			// reload of 250, m = 50 and pageNum = 2 + 1 = 3, so the next load-more asks for page 4
			// of size 100.
			if(request.pageSize != rootRequest.pageSize){
				int m = request.pageSize % rootRequest.pageSize;
				currentRequest.pageNum = request.pageSize / rootRequest.pageSize + (m == 0 ? 0 : 1);
				currentRequest.pageSize = rootRequest.pageSize;
			}
			// A full page suggests more may follow: requesting 100 and getting 100 enables
			// pull-up, while getting 99 disables it.
			hasMore = items!=null && items.size() >= request.pageSize? true : false;
			setPullLoadEnabled(hasMore);
			
			if (request.fromCache){	//如果来自缓存，则刷新时间往下拉
				int refresh_height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
				mListView.startRefresh(refresh_height);
			}else
				setRefreshTime(DateUtils.getNowDateNormal());
			Logger2.i(TAG, "加载数据结束，来自缓存=" + request.fromCache);
			
			// Only a network result installs the plain empty view; a cache result leaves the
			// current empty view in place.
			if(!request.fromCache){
				showEmptyState(null);
			}
		}
		
		@Override
		public void onError(Exception e){
			if(getActivity()==null || getActivity().isFinishing()) return;
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			stopListLoading();
			// The toast appears only when rows are already on screen; with an empty list, the
			// empty view chosen by showEmptyState reports the error instead.
			if (items != null && items.size() > 0){
				if(e!= null && NetworkUtils.isNetworkException(e)){
					CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
				}else {
					CommonUtils.showToast(ApplicationEx.app, "加载失败");
				}
			}
			showEmptyState(e);
		}
		
		@Override
		public void onPreExecute() {
			// The dialog appears only if showLoading was set before this task started; a pull
			// refresh clears it first.
			if(showLoading){
				loadingDialog = new LoadingDialog(mContext);
				loadingDialog.show();
			}
		}

		@Override
		public void onPostExecute(Object result){
			onRefreshLoaded((FileList) result);
		}

	}

	boolean showLoading = false;

	/**
	 * Loads the next page or a reloaded file list.
	 */
	private void reloadFileList(FileListParams request, ResultCallback<FileList> callback){
		fileListLoader.loadFileList(request.folderId, request, callback);
	}


	/**
	 * Request parameters of the root folder and of the current page.
	 */
	FileListParams rootRequest;
	/**
	 * Replaced by a fresh copy after each successful load. openFolder sets its folderId in place,
	 * and onRefresh and onLoadMore read it to build the next request.
	 */
	protected FileListParams currentRequest;
	
	/**
	 * Appends the next page to the list. When the pageNum == 1 branch handles a merged reload
	 * issued by onError, it replaces the list and converts the page counter back to root-sized
	 * pages.
	 */
	class LoadMoreCallback extends BaseAsyncTask{
		private FileListParams request;
		public LoadMoreCallback(FileListParams request){
			this.request = request;
		}

		public void onFileListLoaded(FileList result){
			if(getActivity()==null || getActivity().isFinishing()) return;
			stopRefresh();
			currentRequest = request.copy();
			boolean adjusted = false;
			// Page 1 only arrives here as the merged reload from onError. With a root size of 100
			// after page 3 failed, pageSize is 300: m = 0, pageNum becomes 3, pageSize becomes
			// 100, and the items are replaced instead of appended.
			if(request.pageNum == 1){
				int m = request.pageSize % rootRequest.pageSize;
				currentRequest.pageNum = request.pageSize / rootRequest.pageSize + (m == 0 ? 0 : 1);
				currentRequest.pageSize = rootRequest.pageSize;
				adjusted = true;
			}
			List<FolderOrFile> items = FileMenuUtils.toFolderOrFileList(result);
			updateItems(items, adjusted);
			hasMore =items!=null && items.size() >= request.pageSize? true : false ;
			setPullLoadEnabled(hasMore);
		}
		
		@Override
		public void onError(Exception e){
			if(getActivity()==null || getActivity().isFinishing()) return;
			// On a FileListVersionException, everything loaded so far is requested again in one
			// call bypassing the cache. For example, page 3 of size 100 becomes page 1 of size
			// 300, and the result comes back to a new LoadMoreCallback.
			if (e!= null && e instanceof FileListVersionException){
				FileListParams next = request.copy();
				next.pageNum = 1;
				next.pageSize*=request.pageNum;
				next.fromCache = false;
				next.forceRefresh = true;
				reloadFileList(next, new LoadMoreCallback(next));
			} else {
				// Any other error only stops the pull-up footer; the rows already shown stay and
				// no message is shown.
				stopRefresh();
			}
		}

		@Override
		public void onPostExecute(Object result) {
			onFileListLoaded((FileList)result);
		}

	}

	/**
	 * Listens for pull-to-refresh callbacks.
	 */
	class PullListener implements XListView.ListViewListener{
		@Override
		public void onRefresh(){
			showLoading = false;
			// A pull refresh restarts the current folder from the root request, with page 1 and the
			// root page size, and takes the sort order from current preferences.
			FileListParams arg = rootRequest.copy();
			arg.folderId = currentRequest.folderId;
			arg.forceRefresh = true;
			arg.fromCache = false;
			arg.orderBy = AppPreferences.getFileSortField(getActivity());
			arg.descending = AppPreferences.isSortOrderDescending(getActivity());
			loadFileList(arg, new RefreshCallback(arg));
		}

		@Override
		public void onLoadMore(){
			// currentRequest.pageNum is kept in root-page units after every load, so adding one
			// always targets the first page not yet loaded.
			FileListParams next = currentRequest.copy();
			next.pageNum++;
			next.fromCache = false;
			next.forceRefresh = false;
			reloadFileList(next, new LoadMoreCallback(next));
		}
	}


	/**
	 * Handles the actions on the list items.
	 */
	class FileItemListener implements CloudFileListWorker.FileActionListener{

		@Override
		public void onRenameClick(FolderOrFile item){

		}

		@Override
		public void onUnstarClick(FolderOrFile item){

		}

		@Override
		public void onMoveClick(FolderOrFile item){}

		@Override
		public void onSavePersonClick(FolderOrFile item){

		}
		
		@Override
		public void onShareClick(FolderOrFile item){
			
		}

		@Override
		public void onLockClick(FolderOrFile item){

		}

		@Override
		public void onDlnaClick(FolderOrFile item){}
		
		@Override
		public void onSaveClick(FolderOrFile files) {
			// Wraps the single item in a list so it can go through the same save dialog as a
			// multi-select.
			List<FolderOrFile> selectedItems = new ArrayList<FolderOrFile>(1);
			selectedItems.add(files);
			showSaveDialog(selectedItems);
		}

		@Override
		public void onItemClick(FolderOrFile item, int position) {
			// In select mode a tap toggles the row's check, and only on selectable positions,
			// instead of opening the item.
			if(selectionState.isSelectMode()){
				if(selectionState.isSelectable(position)){
					boolean isSelected = !selectionState.isItemChecked(position);
					selectionState.setItemChecked(position, isSelected);
					notifyDataSetChanged();
					actionBar.refreshSelectionBar();
				}
			}else{
				if(item.isFile){
					prepareAndOpen(item.nfile);
				}else{
					openFolder(item.nfolder);
				}
			}
		}

		@Override
		public void onDeleteClick(FolderOrFile item) {}

		@Override
		public void onItemSelect(FolderOrFile item, int position, boolean selected) {
			
			// Passing -1 collapses the opened row. The scroll adds the header count because
			// ListView positions include header views.
			int openedPosition = selected? position : -1;
			listWorker.setOpenedPosition(openedPosition);
			notifyDataSetChanged();
			mListView.smoothScrollToPosition(mListView.getHeaderViewsCount() + position);
		}

		@Override
		public void onMoreClick(FolderOrFile item, CloudFileListWorker.ListWorkerType type) {}

		@Override
		public void onItemLongClick(FolderOrFile item, int position) {
			// Edit mode is entered first so a long press both starts selection and checks the
			// pressed row.
			if(!selectionState.isSelectMode()){
				enterEditMode();
			}
			if(selectionState.isSelectable(position)){
				selectionState.setItemChecked(position, !selectionState.isItemChecked(position));
				notifyDataSetChanged();
			}
			
			actionBar.refreshSelectionBar();
		}

		@Override
		public void onDownloadClick(FolderOrFile item, boolean origin, int position) {
			List<FolderOrFile> selectedItems = new ArrayList<FolderOrFile>(1);
			selectedItems.add(item);
			// The tapped position is recorded before either dialog opens. When origin is false the
			// dialog gets no path; otherwise downloadToDefaultPath supplies the default download
			// directory.
			selectedPositions.clear();
			selectedPositions.add(position);
			if (!origin){
				showSaveAsDialog(selectedItems, null);
			}else{
				downloadToDefaultPath(selectedItems, item.nfile);
			}
		}
	}

	

	protected void onViewInflated() {

	}

	protected void openFolder(Folder folder) {
		// When the current folder id is -11, the folder opens in a new CloudFileActivity with a
		// copy of rootRequest pointed at it. Otherwise the same list changes folder by updating
		// currentRequest.folderId and starting the list's refresh.
		if(currentRequest.folderId == -11){
			Intent intent = new Intent(getActivity(), CloudFileActivity.class);
			intent.putExtra("folder", folder);
			FileListParams params = rootRequest.copy();
			params.folderId = folder.id;
			params.folderName = folder.name;
			
			intent.putExtra("request_param", params);
			startActivity(intent);
		}else{
			currentRequest.folderId = folder.id;
			mListView.startRefresh(0);
		}
	}
	

	public void setCallback(FolderPath ac) {
		callback = ac;
	}

	protected void prepareAndOpen(File item){
		if (item != null) {

			// Each file opened from here is tagged with the current share id and download type 1
			// before it reaches a viewer.
			item.shareId = currentRequest.shareId;
			item.downloadType = 1;
			if (FileUtils2.isPreviewable(item.name)){
				openFile(item);
			}else{
				openFile(item);
			}
		}
	}

	/**
	 * The current pull-load state is saved into hasMore before both pulls are disabled, so
	 * exitEditMode can restore it; reading it after disabling would always store false.
	 */
	final void enterEditMode(){
		if(selectionState!=null){
			selectionState.setSelectedState(true);
			notifyDataSetChanged();
			notifyPageState(ModeChangeListener.ListMode.EDIT);
			hasMore = mListView.getPullLoadEnable();
			setPullLoadEnabled(false);
			setPullRefreshEnabled(false);
		}
	}

	final void exitEditMode(){
		if(selectionState!=null){
			// The selection is cleared before leaving select mode, so the next entry starts with
			// nothing checked.
			selectionState.setAllSelected(false);
			selectionState.setSelectedState(false);
			notifyDataSetChanged();
			notifyPageState(ModeChangeListener.ListMode.NORMAL);
			setPullRefreshEnabled(true);
			setPullLoadEnabled(hasMore);
		}
	}
	
	/**
	 * 加载数据项
	 */
	final void notifyDataSetChanged(){
		if(adapter == null)
		{
			listWorker= new CloudFileListWorker(getActivity(),items, new FileItemListener());
			adapter = new DataBaseAdapter(listWorker);
			listWorker.setBeShareList(items);
			selectionState = listWorker.getSelectionManager();
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(listWorker);
			mListView.setOnItemLongClickListener(listWorker);
			
			if(fromShare==2){
				listWorker.setSelectVisible(false);
			}
			
		}
		else{
			listWorker.setBeShareList(items);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With clear true the list is replaced, and with false the new rows are appended. A null
	 * newItems adds nothing but still clears when asked. The more button is refreshed before the
	 * rows so its enabled state matches the new count.
	 */
	private void updateItems(List<FolderOrFile> newItems, boolean clear){
		if(clear){
			items.clear();
		}
		if(newItems != null){
			items.addAll(newItems);
		}
		if(actionBar != null){
			actionBar.refreshMoreButton();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 加载完成
	 */
	private void stopListLoading(){
		mListView.stopRefresh();
	}
	
	/**
	 * Called by LoadMoreCallback on both success and non-version errors to end the pull-up footer.
	 */
	private void stopRefresh(){
		mListView.stopLoadMore();
	}

	/**
	 * No error installs the plain empty layout, and a network error installs the network layout.
	 * An ECloudResponseException picks the share-error layout for reason 63 and the service layout
	 * for any other reason. Any other exception leaves the empty view unchanged.
	 */
	private void showEmptyState(Exception e){
		if(e==null){
			mListView.setEmptyView(mEmptyLayout);
		}
		else if(NetworkUtils.isNetworkException(e)){
			mListView.setEmptyView(mNetworkErrorLayout);
		}
		else if(e instanceof ECloudResponseException) {
			ECloudResponseException err = (ECloudResponseException) e;
			if(err.getReason()== 63){
				mListView.setEmptyView(mShareIllegalErrorLayout);
			}else {
				mListView.setEmptyView(mServiceErrorLayout);
			}
		}
	}
	
	/**
	 * Dispatches on file.type: 1 goes to DisplayMyPic and 3 to TransparentActivity, each with the
	 * filtered file list stored on the application under the activity's class name. 2 goes to the
	 * music opener with the current folder id recorded, and other types go to the generic opener
	 * with the delete item on. The start index comes from indexOf on files that collectFiles takes
	 * from items, the same objects prepareAndOpen passes in.
	 */
	protected void openFile(File file) {
		if(getActivity()== null || getActivity().isFinishing())
		{
			CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
			return;
		}
		switch (file.type) {
		case 1:
			ArrayList<File> imageList = CommonUtils.filterFilesByType(collectFiles(), 1);
			ApplicationEx tmAppEx = (ApplicationEx)getActivity().getApplication();
			tmAppEx.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);
			Intent intent = new Intent();
			intent.putExtra("activeImageIndex",imageList.indexOf(file));
			intent.putExtra("imageListKey",DisplayMyPic.class.getName());
			intent.putExtra("isBottomMenuDisable", true);
			intent.setClass(getActivity(), DisplayMyPic.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				// If the launch throws, the stored list is read back under the same key through
				// receiveInternalActivityParam.
				tmAppEx.receiveInternalActivityParam(DisplayMyPic.class.getName());
			}
			break;
		case 2:
			MusicCacheManager.getInstance().setPlayingFolderId(currentRequest.folderId);
			ArrayList<File> musicList = CommonUtils.filterFilesByType(collectFiles(), 2);
			tmAppEx = (ApplicationEx)getActivity().getApplication();
			OpenFileProcess.getInstance().openMusicWithNetCheck(getActivity(),tmAppEx,musicList, file);
			break;
		case 3:
			VideoBean videoBean = new VideoBean();
			videoBean.playFile = file;
			videoBean.playType = 1;
			ArrayList<File> videoList = CommonUtils.filterFilesByType(collectFiles(), 3);
			tmAppEx = (ApplicationEx)getActivity().getApplication();
			tmAppEx.setInternalActivityParam(TransparentActivity.class.getName(), videoList);
			Intent toVideoPlayer = new Intent();
			toVideoPlayer.putExtra("index", videoList.indexOf(file));
			toVideoPlayer.putExtra("videoListKey",TransparentActivity.class.getName());
			toVideoPlayer.putExtra("VideoBean", videoBean);
			toVideoPlayer.setClass(getActivity(), TransparentActivity.class);
			try {
				startActivity(toVideoPlayer);
			} catch (Exception e) {
				tmAppEx.receiveInternalActivityParam(TransparentActivity.class.getName());
			}
			break;
		default:
			OpenFileProcess.OpenMenuParam buiconDelimeter = new OpenFileProcess.OpenMenuParam();
			buiconDelimeter.showDeleteItem = true;
			OpenFileProcess.getInstance().openFile(getActivity(), file, buiconDelimeter);            
			break;
		}
	}
	
	/**
	 * Folders are skipped, and each file is tagged with download type 1 and the current share id,
	 * as prepareAndOpen does, so every file in a viewer list carries the share context.
	 */
	private List<File> collectFiles() {
		List<File> list = new ArrayList<File>();
		for(FolderOrFile item:items){
			if(item.isFile){
				item.nfile.downloadType = 1;
				item.nfile.shareId = currentRequest.shareId;
				list.add(item.nfile);
			}
		}
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FileListParams arg = rootRequest.copy();
		arg.fromCache = true;
		loadFileList(arg, new RefreshCallback(arg));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
			outlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
			savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1);
		}
		Bundle bundle = getArguments();
		this.rootRequest = (FileListParams) bundle.getSerializable("RequestParam");
		this.currentRequest = rootRequest.copy();
		this.fromPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);
		this.fromShare = getArguments().getInt("from_share", 0);		//接收是否从共享空间进入的参数
		
		BaseActivity activity = (BaseActivity)getActivity();
		fileListLoader = new FolderFileListAgent(activity.getSerialExecutor(),activity.getAutoCancelController());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.file_list, null);
		ButterKnife.inject(this, view);
		
		mListView.setXListViewListener(new PullListener());
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(null);
		mListView.setFooterViewEnable(true);
		mListView.setFooterDividersEnabled(false);
		if (pendingPaddingTop != -1)
			setListPaddingTop(pendingPaddingTop);
		if (outlineBottomMargin != -1)
			mListView.setOutlineBottomMargin(outlineBottomMargin);

		onViewInflated();
		FileCache cache = FileCache.create(getActivity(), false);
		FileListHistory history = cache.getHistory(currentRequest.folderId);		
		if (history != null)
			setRefreshTime(history.lastRefreshTime);
		
		mFeedingBackBtn.setOnClickListener(new ShareHelpClickListener(this));
		mServiceRefreshBtn.setOnClickListener(new ShareOpenListener(this));
		mNetworkRefreshBtn.setOnClickListener(new ShareOpenClickListener(this));
		mNetTipText.setOnClickListener(new ShareHelpNoMultiClickListener(this));
		mEmptyTxt.setText("没有文件哦");
		mEmptyBtn.setVisibility(View.VISIBLE);
		mEmptyBtn.setOnClickListener(new ShareRefreshNoMultiClickListener(this));
		if(actionBar != null){
			actionBar.refreshMoreButton();
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		out.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		out.putInt("mListViewOutlineBottomMargin", outlineBottomMargin);
	}

	@Override
	public void setPaddingTop(int px){
		setListPaddingTop(px);
	}

	/**
	 * A value set before the view exists is kept in pendingPaddingTop and applied by onCreateView.
	 */
	private void setListPaddingTop(int px){
		if (mListView != null)
			mListView.setPaddingTop(px);
		else {
			pendingPaddingTop = px;
		}
	}

	private void setRefreshTime(String time){
		if (mListView != null)
			mListView.setRefreshTime(time);
	}
	
	private void setPullRefreshEnabled(boolean enabled){
		mListView.setPullRefreshEnable(enabled);
	}
	
	private void setPullLoadEnabled(boolean enabled){
		mListView.setPullLoadEnable(enabled);
	}

	@Override
	public ViewFactory getPresenter(){
		return actionBar;
	}

	/**
	 * Returns true when it handled the call: it first removes an overlay view if one is present,
	 * otherwise it leaves edit mode if selection is active. It returns false when neither applies.
	 */
	@Override
	public boolean hasMore(){
		if(overlayView != null){
			ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
			root.removeView(overlayView);
			overlayView  = null;
			return true;
		}
		
		if(selectionState != null && selectionState.isSelectMode()){
			exitEditMode();
			return true;
		}
		return false;
	}

	/**
	 * 将选中的可见条目图标飞向目标位置
	 */
	void startFlyAnimation(XListView listView, List<Integer> positions){
		if(listView != null && targetLocation != null && positions != null){
			List<Integer> childIndexes = findVisibleChildIndexes(listView, positions);
			if(childIndexes != null && childIndexes.size() > 0){
				playFlyAnimation(listView, childIndexes, targetLocation[0], targetLocation[1] - 0);
			}
		}
	}

	/**
	 * Each visible icon is copied into an ImageView placed at its own screen position on a layer
	 * over the window. Over 1.5 seconds it shrinks to half size and moves to the target: from
	 * (100, 400) to (300, 50) the translation is 200 across and -350 down. Only the last set gets
	 * the end listener, so the layer is handed to ShareAnimationEndListener once.
	 */
	private void playFlyAnimation(XListView listView, List<Integer> childIndexes, int targetX, int targetY){
		FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
		RelativeLayout animLayer = new RelativeLayout(getActivity());
		//全屏、不可触摸的透明动画层
		decorView.addView(animLayer, new WindowManager.LayoutParams(-1, -1, 2, 24, -3));
		for(int i = 0; i < childIndexes.size(); i++){
			CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder) listView.getChildAt(childIndexes.get(i)).getTag();
			int[] location = new int[2];
			holder.icon.getLocationOnScreen(location);
			Drawable drawable = holder.icon.getDrawable();
			int startX = location[0];
			int startY = location[1] - 0;
			int width = holder.icon.getWidth();
			int height = holder.icon.getHeight();
			ImageView flyingIcon = new ImageView(getActivity());
			flyingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			flyingIcon.setImageDrawable(drawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.topMargin = startY;
			params.leftMargin = startX;
			animLayer.addView(flyingIcon, params);
			TranslateAnimation translate = new TranslateAnimation(0.0f, targetX - startX, 0.0f, targetY - startY);
			translate.setDuration(1500L);
			translate.setFillAfter(true);
			// Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots are the icon's centre.
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 1, 0.5f, 1, 0.5f);
			scale.setDuration(1500L);
			scale.setFillAfter(true);
			AnimationSet set = new AnimationSet(true);
			set.setFillAfter(true);
			set.addAnimation(scale);
			set.addAnimation(translate);
			if(i == childIndexes.size() - 1){
				set.setAnimationListener(new ShareAnimationEndListener(this, decorView, animLayer));
			}
			flyingIcon.clearAnimation();
			flyingIcon.setAnimation(set);
		}
	}

	/**
	 * Maps adapter positions to list child indexes by matching each ViewHolder's position,
	 * starting after the header children. Positions outside the visible range or without an
	 * on-screen row are left out, so the result may be shorter than the input.
	 */
	private List<Integer> findVisibleChildIndexes(XListView listView, List<Integer> positions){
		List<Integer> childIndexes = new ArrayList<Integer>();
		for(int i = 0; i < positions.size(); i++){
			int position = positions.get(i).intValue();
			for(int child = listView.getHeaderViewsCount(); child < listView.getChildCount(); child++){
				CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder) listView.getChildAt(child).getTag();
				if(holder != null && holder.position == position && listView.getFirstVisiblePosition() <= position
						&& position <= listView.getLastVisiblePosition()){
					childIndexes.add(Integer.valueOf(child));
				}
			}
		}
		return childIndexes;
	}
	
	final void showSaveDialog(List<FolderOrFile> items){
		final ConfirmDialog mConfirmDialog = new ConfirmDialog(
				mContext);
		// What confirm and cancel do is defined by the listener classes, which receive this dialog
		// and the item list.
		mConfirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否转存", null);
		mConfirmDialog.setConfirmButton(null,
				new ShareDeleteConfirmClickListener(this, mConfirmDialog, items));
		mConfirmDialog.setCancelButton(
				null,
				new ShareDialogDismissClickListener(this, mConfirmDialog));
		mConfirmDialog.show();
	}
	
	final void showSaveAsDialog(List<FolderOrFile> items, final String defaultPath){
		final ConfirmDialog mConfirmDialog = new ConfirmDialog(
				getActivity());
		mConfirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
		// defaultPath is null when the download came from a non-origin tap, and is the default
		// download directory when it came from downloadToDefaultPath.
		mConfirmDialog.setConfirmButton(null,
				new ShareNetChangeClickListener(this, mConfirmDialog, items, defaultPath));
		mConfirmDialog.setCancelButton(
				null,
				new ShareDismissClickListener(this, mConfirmDialog));
		mConfirmDialog.show();
	}
	
	final void refreshFromItems(List<FolderOrFile> items){
		// Converts the rows back into a FileList and asks the loader to save them;
		// ShareTransferTask gets the result, and a null list does nothing.
		if(items!=null){
			FileList list = FileMenuUtils.toFileList(items);
			fileListLoader.saveFiles(list, null, new ShareTransferTask(this));
		}
	}

	final void copyFilesToFolder(final List<FolderOrFile> items, String folderName, final boolean transfer){
		// Folders are dropped, and each file is tagged with the share id and download type 1
		// before the download manager receives them. The transfer flag goes to both the callback
		// and the download call.
		List<File> dList = FileMenuUtils.getFilesOnly(items);
		for(File file:dList){
			file.downloadType = 1;
			file.shareId = currentRequest.shareId;
		}
		DownloadManager.getInstance().download(
				(BaseActivity)getActivity(), 
				dList, 
				folderName,
				new PlatformSpaceToken(), 
				new ShareDownloadCallback(this, transfer),
				transfer);
	}
	
	private void downloadToDefaultPath(final List<FolderOrFile> items, final File file){
		// No download starts here; this only looks up the default directory and opens the confirm
		// dialog with it.
		String defaultDir = StorageManager2.getInstance().getDefaultDownloadDir(null);
		showSaveAsDialog(items, defaultDir);
	}

	final void handleSaveError(final Throwable e){
		// Network errors show the network message. An ECloudResponseException is matched on its
		// reason code: 91 opens the register-member dialog, 2, 3, 61 and 62 each show their own
		// saveAs string, and 59, 60 and 63 share the info-security message. Other codes show a
		// feedback dialog, and a null or non-response error shows a short toast.
		if (e != null && NetworkUtils.isNetworkException((Exception) e)) {
			CommonUtils.showLoadingDialog(getActivity(),
					getString(R.string.network_exception),
					0
					);
		}else if(e != null && (e instanceof ECloudResponseException)) {
			int reasonCode = ((ECloudResponseException) e).getReason();
			if(reasonCode == 91){
				CommonUtils.showRegisterMemberDialog(getActivity());
			}else if(reasonCode == 2) {
				CommonUtils.showLoadingDialog(getActivity(),
						getString(R.string.saveAs_result_alreadyErrorMessage),
						0
						);						
			}else if(reasonCode == 59 || reasonCode ==60 || reasonCode ==63) {
				CommonUtils.showLoadingDialog(getActivity(),
						getString(R.string.saveAs_result_infoSecurityErrorMessage),
						0
						);			
			} else if (reasonCode == 3) {
				CommonUtils.showLoadingDialog(getActivity(),
						getString(R.string.saveAs_result_fileNotFoundErrorMessage),
						0
						);	
			} else if (reasonCode == 62) {
				CommonUtils.showLoadingDialog(getActivity(),
						getString(R.string.saveAs_result_overLimitedNumErrorMessage),
						0
						);	
			} else if (reasonCode == 61) {
				CommonUtils.showLoadingDialog(getActivity(),
						getString(R.string.saveAs_result_overLimitedSpaceErrorMessage),
						0
						);	
			} else {
				CommonUtils.showFeedbackDialog(getActivity(),
						"转存文件失败",
						"服务器开小差了，转存文件失败");
			}
		}else {
			CommonUtils.showToast(getActivity(), "转存文件失败");
		}
		
	}
}
