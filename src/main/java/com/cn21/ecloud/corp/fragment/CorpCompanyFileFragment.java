/*
 * Shows one team-space folder as a paged, pull-to-refresh list and runs the item and multi-select
 * actions on it: open, download, save to the personal cloud, delete, rename and create folder.
 * onCreate builds the root request and a BaseListAgent as fileOperator. onActivityCreated then
 * issues a cache-first load whose RefreshCallback replaces fileItems. After that, PullListener
 * drives later refreshes from a copy of rootRequest and next-page loads from a copy of
 * currentRequest through LoadMoreCallback. fileItems is the one list shared with the
 * CorpShareFileListWorker adapter, so each change to it is followed by notifyDataSetChanged, and
 * FileMenuHelper supplies the more button, the popup menu and the select-mode bars.
 */
package com.cn21.ecloud.corp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.cn21.transfer.TransferItem;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ActivitiesOrDlnaActivity;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.corp.Activity.CorpCloudFileActivity;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.corp.adapter.CorpShareFileListWorker;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 类说明：团队共享文件Fragment
 */
public class CorpCompanyFileFragment extends FileManageBaseFragment implements HasMoreProvider,PaddingTopAware
{
	/**
	 * Shared with fileListWorker through setFileListWithCorp, so it is changed in place and never
	 * reassigned; refreshes clear and refill it, load-more appends to it, and the event handlers
	 * remove or update entries before the adapter is notified.
	 */
	protected final List<FolderOrFile> fileItems = new ArrayList<>();
	private final String TAG = "CorpCompanyFileFragment";

	/**
	 * Created lazily by the first notifyDataSetChanged call, together with adapter and
	 * selectionManager; until then all three are null.
	 */
	protected CorpShareFileListWorker fileListWorker;
	// 错误提示头是否已添加到列表
	private boolean headerAttached = false;
	/**
	 * Whether the last load returned a full page; enterEditMode also records it from the list's
	 * pull-load state.
	 */
	private boolean hasMoreData = false;

	/**
	 * Screen [x, y] target for the selection animation, set by setIndexes; animateSelectedItems
	 * does nothing while it is null.
	 */
	private int[] listOffset;

	protected Selectable selectionManager;
	
	protected DataBaseAdapter adapter;
	
	protected FileOperator fileOperator;

	/**
	 * Template for pull refreshes: its folderId, pageSize and revision are copied for each
	 * refresh, and its pageSize is the unit used to turn larger one-shot requests back into page
	 * numbers.
	 */
	FileListParams rootRequest;
	/**
	 * Position of the last page loaded; onLoadMore copies it and increments pageNum, so it must
	 * match the pages already in fileItems.
	 */
	protected FileListParams currentRequest;

	// 错误提示头
	private View errorTipHeader;

	/**
	 * -1 means no pending value; holds a padding set before the list view exists, applied in
	 * onCreateView and kept across recreation through the saved state.
	 */
	private int pendingPaddingTop = -1;
	private int pendingOutlineBottomMargin = -1;

	/**
	 * Read from the argument key "isFromPrivateZoon"; when true the worker is made non-operable
	 * and the picture viewer's bottom menu is disabled.
	 */
	private boolean isFromPrivateZone = false;

	// 重命名对话框
	private ConfirmDialog2 renameDialog;
	// fragment重建后目录id
	private long savedFolderId = -1;

	private FolderPath callback;

	@InjectView(R.id.listview)
	protected XListView mCorpListView;

	// 失败提示
	@InjectView(R.id.service_error_layout)
	protected LinearLayout mServiceErrorLayout;
	@InjectView(R.id.network_error_layout)
	protected LinearLayout mNetworkErrorLayout;
	@InjectView(R.id.empty_layout)
	protected LinearLayout mEmptyLayout;

	// 点击反馈Btn
	@InjectView(R.id.feeding_back)
	protected TextView mFeedingBackBtn;

	// 重试Btn
	@InjectView(R.id.refresh_btn)
	protected TextView mServiceRefreshBtn;
	@InjectView(R.id.empty_btn)
	protected TextView mEmptyBtn;
	@InjectView(R.id.network_refresh_btn)
	protected TextView mNetworkRefreshBtn;
	@InjectView(R.id.net_tip_text)
	protected TextView mNetTipText;

	@InjectView(R.id.empty_txt)
	protected TextView mEmptyTxt;

	// loading弹框类
	LoadingDialog loadingDialog;

	Context mContext;

	List<Integer> selectedPositions = new ArrayList<>();
	
	/**
	 * Session space type captured once in onCreate; updateSelectionHeader enables delete only when
	 * it is 1 or 2.
	 */
	private long spaceType;

	/**
	 * Created in onCreate on the main thread, so posted runnables run there; used to delay opening
	 * a newly created folder.
	 */
	private Handler mHandler;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

	private FileMenuHelper menuHelper = new FileMenuHelper();

	/**
	 * 加载下一页
	 */
	class LoadMoreCallback extends BaseAsyncTask 
	{
		/**
		 * Request this task was started with; kept to rebuild the request on a version conflict
		 * and to derive currentRequest on success.
		 */
		private FileListParams requestParam;
		public LoadMoreCallback(FileListParams requestParam) {
			this.requestParam = requestParam;
		}

		@Override
		public void onError(Exception exception) 
		{
			// Results that arrive after the activity has gone are dropped, so no view or dialog is
			// touched on a dead screen.
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			
			// A FileListVersionException means the pages shown are stale, so everything loaded so
			// far is refetched in one page-1 request; e.g. pageSize 20 and pageNum 3 give one
			// network request for 60 items, routed back through LoadMoreCallback.
			if(exception instanceof FileListVersionException){
				FileListParams params = requestParam.copy();
				params.pageNum = 1;
				params.pageSize = requestParam.pageSize * requestParam.pageNum;
				params.fromCache = false;
				params.isRefresh = true;
				
				loadFolderPage(params, new LoadMoreCallback(params));
				return;
			}
			
			// Other failures leave fileItems untouched: the spinner stops and the failure is
			// reported by exception type, with response errors also running onLoadFailed and
			// showSaveError.
			stopRefresh();
			if (exception != null && exception instanceof ECloudResponseException) 
			{
				onLoadFailed();
				showSaveError(exception, "网络错误，操作中断");
			} 
			else if(exception != null && NetworkUtils.isNetworkError(exception)){
				CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
			}
			else
			{
				CommonUtils.showToast(ApplicationEx.app, "加载失败");
			}
		}

		@Override
		public void onPostExecute(Object result) 
		{
			FileList list = (FileList) result;
			handleLoadMore(list);
		}

		public void handleLoadMore(FileList result) 
		{
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			
			stopRefresh();

			 // Passed to updateFileList as its clear flag, so it is true only for a page-1 result,
			 // which then replaces the list instead of being added to it.
			 boolean useAppend = false;
			
			 currentRequest = requestParam.copy();
			 if (requestParam.pageNum == 1) {//用refresh加载更多数据，需要用append形式保存数据
				 // Converts a one-shot request back to root-sized pages: with a root page size of
				 // 20, a size of 60 gives pageNum 3, and a size of 50 gives 2 plus 1 for the
				 // remainder, also 3, so the next onLoadMore asks for page 4.
				 int residue = requestParam.pageSize % rootRequest.pageSize;
				 currentRequest.pageNum = requestParam.pageSize / rootRequest.pageSize + (residue == 0 ? 0 : 1);
				 currentRequest.pageSize = rootRequest.pageSize;
				 useAppend = true;
			 }
			
			List<FolderOrFile> _list = FileMenuUtils.toFolderOrFileList(result);
			updateFileList(_list, useAppend);
			// A page shorter than requested ends paging; e.g. asking for 20 and getting 13
			// disables pull-load, and a null result counts as empty and disables it too.
			hasMoreData = _list != null && _list.size() >= requestParam.pageSize;
			enablePullLoad(hasMoreData);
			// A successful page removes the error tip header if it had been attached.
			removeErrorHeader();
		}
	}

	/**
	 * Hook for subclasses, run when a load fails with an ECloudResponseException; empty here.
	 */
	protected void onLoadFailed() {
	}

	/**
	 * Hook for subclasses, run at the end of each successful refresh, cached or not; empty here.
	 */
	protected void onLoadSucceeded() {
	}

	
	/**
	 * 刷新或加载文件列表
	 */
	class RefreshCallback extends BaseAsyncTask
	{
		private FileListParams requestParam;
		public RefreshCallback(FileListParams requestParam) {
			this.requestParam = requestParam;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onError(Exception exception) 
		{
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			
			// The loading dialog is dismissed on both outcomes, so it cannot outlive the request.
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			stopListLoading();
			if (exception != null && exception instanceof ECloudResponseException) {
				onLoadFailed();
			}
			// With items already on screen the error is reported as a toast; with an empty list
			// the user sees the error layout that updateEmptyView picks instead.
			boolean isDataExisted = fileItems != null && !fileItems.isEmpty();
			if(isDataExisted){
				if(exception != null && NetworkUtils.isNetworkError(exception)){
					CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
				}
				else{
					CommonUtils.showToast(ApplicationEx.app, "加载失败");
				}
			}
			updateEmptyView(exception);
		}

		@Override
		public void onPostExecute(Object result) 
		{
			FileList list = (FileList) result;
			handleRefresh(list);
		}

		public void handleRefresh(FileList result) 
		{
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			
			stopListLoading();
			
			// A refresh always replaces fileItems, even with a null result, which leaves the list
			// empty.
			List<FolderOrFile> _list = FileMenuUtils.toFolderOrFileList(result);
			updateFileList(_list, true);
			
			currentRequest = requestParam.copy();
			// The next refresh checks the folder's rev against the revision of the list shown.
			rootRequest.revision = currentRequest.revision = result != null ? result.lastRev : null;
			// A refresh may ask for more than one page at once; currentRequest is then converted
			// back to root-sized pages the same way as in handleLoadMore, so load-more continues
			// after the last item shown.
			if (requestParam.pageSize != rootRequest.pageSize) {
				int residue = requestParam.pageSize % rootRequest.pageSize;
				currentRequest.pageNum = requestParam.pageSize / rootRequest.pageSize + (residue == 0 ? 0 : 1);
				currentRequest.pageSize = rootRequest.pageSize;
			}
			// Compared with the requested size rather than the root size, so a multi-page refresh
			// that comes back short also stops paging.
			hasMoreData = _list != null && _list.size() >= requestParam.pageSize;
			enablePullLoad(hasMoreData);

			// A cache-sourced result is followed by starting the list view's own refresh at the
			// refresh header height; only a network result stamps the refresh time and settles the
			// empty view.
			if (requestParam.fromCache) {
				int height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
				mCorpListView.startRefresh(height);
			} else {
				String nowDate = DateUtils.getNowDateNormal();
				setRefreshTime(nowDate);
			}
			Logger2.i(TAG, "加载数据结束，来自缓存=" + requestParam.fromCache);
			
			removeErrorHeader();
			
			if(!requestParam.fromCache){
				updateEmptyView(null);
			}
			
			onLoadSucceeded();
		}
	}

	/**
	 * Chooses the layout the list shows when empty: the plain empty layout on success, the network
	 * layout for network errors and the service layout for response errors; any other exception
	 * leaves the current empty view in place.
	 */
	private void updateEmptyView(Exception exp){
		if(exp == null){
			mCorpListView.setEmptyView(mEmptyLayout);
		}
		else if(NetworkUtils.isNetworkError(exp)){
			mCorpListView.setEmptyView(mNetworkErrorLayout);
		}
		else if(exp instanceof ECloudResponseException){
			mCorpListView.setEmptyView(mServiceErrorLayout);
		}
	}

	// 开始加载下一页
	private void loadFolderPage(FileListParams requestParam, ResultCallback<FileList> loadMoreDataCallback) {
		// Unlike loadFileList this records no tracking event; the folder comes from the request
		// itself, so a copy of currentRequest keeps loading the folder being shown.
		fileOperator.loadFileList(requestParam.folderId, requestParam, loadMoreDataCallback);
	}

	// 开始刷新数据
	void loadFileList(FileListParams requestParam, ResultCallback<FileList> refreshCallback) {
		fileOperator.loadFileList(requestParam.folderId, requestParam, refreshCallback);
		// Each refresh, including the first cache load in onActivityCreated, is counted under this
		// tracking event.
		CommonUtils.trackEvent("corp_refreshCompanyFilelist", null);
	} 

	/**
	 * Converts the items to a FileList and passes it to fileOperator.deleteFiles; DeleteFileTask
	 * also receives the original FolderOrFile list.
	 */
	void copyFiles(List<FolderOrFile> deleteList) {
		FileList deleteFileList = FileMenuUtils.toFileList(deleteList);

		fileOperator.deleteFiles(deleteFileList, new DeleteFileTask(this, deleteList));
	}

	// 弹出是否转存对话框
	final void showSaveAsDialog(List<FolderOrFile> items) {
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		String destPath = mContext.getResources().getString(R.string.saveAs_dest_path);
		// The subtitle shows the destination path, with a separate string used when
		// CorpListActivity.corpType is 2.
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否转存",
				CorpListActivity.corpType == 2 ? mContext.getResources().getString(R.string.saveAs_school_path) : destPath);
		dialog.setConfirmButton(null, new ConfirmActionClickListener(this, items, dialog));
		dialog.setCancelButton(null, new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	// 更新文件列表
	private void updateFileList(List<FolderOrFile> items, boolean clear)
	{
		// true replaces the list and false appends to it; a null items list only clears the list
		// or leaves it as is, and the adapter is notified either way.
		if (clear) {
			fileItems.clear();
		}
		if (items != null) {
			fileItems.addAll(items);
		}
		// Must run before the select-mode check below, because the first call is what creates
		// selectionManager.
		notifyDataSetChanged();
		
		if (menuHelper != null) {
			menuHelper.updateMoreIcon();
		}
		if(selectionManager.isSelectMode()){
			menuHelper.updateSelectionHeader();
		}
	}

	private void stopListLoading(){
		mCorpListView.stopRefresh();
	}

	private void stopRefresh() 
	{
		mCorpListView.stopRefresh();
	}

	private void enablePullLoad(boolean enable) {
		mCorpListView.setPullLoadEnable(enable);
	}

	private void enablePullRefresh(boolean enable) {
		mCorpListView.setPullRefreshEnable(enable);
	}

	private void setRefreshTime(String time) 
	{
		if (mCorpListView != null) {
			mCorpListView.setRefreshTime(time);
		}
	}
	
	/**
	 * Builds the worker, adapter and selection manager on first use and binds them to the list
	 * view; later calls only push fileItems and spaceType to the worker again and redraw, so code
	 * that needs selectionManager relies on one earlier call.
	 */
	final void notifyDataSetChanged() 
	{
		if (adapter == null) 
		{
			fileListWorker = new CorpShareFileListWorker(getActivity(), fileItems, new ItemActionListener());
			fileListWorker.setFileListWithCorp(fileItems,spaceType);
			adapter = new DataBaseAdapter(fileListWorker);
			selectionManager = fileListWorker.getSelection();

			fileListWorker.setOperable(!isFromPrivateZone);
			mCorpListView.setAdapter(adapter);
			mCorpListView.setOnItemClickListener(fileListWorker);
		}
		else 
		{
			fileListWorker.setFileListWithCorp(fileItems,spaceType);
			adapter.notifyDataSetChanged();
		}
	}

	protected void addErrorHeader() {
		// headerAttached keeps the header from being added twice; attaching also needs the list
		// view and the errorTipHeader inflated in onCreateView.
		if (mCorpListView != null && errorTipHeader != null && !headerAttached) {
			// 没网的时候不显示错误头
			if (NetworkStatus.getInstance().getStatus() == NetworkStatus.CONNECTED) {
				mCorpListView.addHeaderView(errorTipHeader);
				headerAttached = true;
			}
		}
	}

	/**
	 * Detaches the error header only if addErrorHeader attached it, then clears the flag so the
	 * header can be attached again.
	 */
	protected void removeErrorHeader() {
		if (mCorpListView != null && errorTipHeader != null && headerAttached) {
			mCorpListView.removeHeaderView(errorTipHeader);
			headerAttached = false;
		}
	}

	/**
	 * Hook for subclasses, called in onCreateView after the list listeners are set and before the
	 * adapter is cleared; empty here.
	 */
	protected void initListExtras() {
	}

	/**
	 * 进入编辑模式
	 */
	final void enterEditMode() 
	{
		// No-op until the first load has created selectionManager.
		if (selectionManager != null) {
			selectionManager.setSelectedState(true);
			notifyDataSetChanged();
			
			notifyPageState(ModeChangeListener.ListMode.EDIT);
			// Remembers from the list's pull-load state whether more pages were available; pull
			// refresh is turned off so a refresh cannot replace fileItems while items are
			// selected.
			hasMoreData = mCorpListView.getPullLoadEnable();
			enablePullRefresh(false);
		}
	}

	/**
	 * 退出编辑模式
	 */
	final void exitEditMode() 
	{
		if (selectionManager != null) {
			// All checks are cleared before select mode ends, so the next entry starts with
			// nothing selected.
			selectionManager.setAllSelected(false);
			selectionManager.setSelectedState(false);
			notifyDataSetChanged();
			
			notifyPageState(ModeChangeListener.ListMode.NORMAL);
			enablePullRefresh(true);
		}
	}

	

	class ItemActionListener implements CorpShareFileListWorker.FileActionListener 
	{
		@Override
		public void onDlna(final FolderOrFile item) {
		}

		@Override
		public void onUnstar(FolderOrFile item) {
			// Opens ActivitiesOrDlnaActivity with the item's file as a Parcelable extra (null for
			// a folder item) and the root space's family flag.
			Intent intent = new Intent(getActivity(), ActivitiesOrDlnaActivity.class);
			intent.putExtra("shareFile", item.nfile == null ? (Parcelable) null : (Parcelable) item.nfile);
			intent.putExtra("imageUrl", "");
			intent.putExtra("isHomeSpace", rootRequest.spaceToken.isFamilySpace());
			startActivity(intent);
		}

		@Override
		public void onRename(FolderOrFile item) 
		{
		}

		@Override
		public void onShare(final FolderOrFile item) 
		{
			// The share action shows renameDialog, whose single entry is labelled rename and is
			// handled by RenameClickListener2.
			showRenameDialog(item);
		}

		@Override
		public void onMore(FolderOrFile deleteItem)
		{
			// 点击"..."操作：删除
			List<FolderOrFile> deleteItemList = new ArrayList<FolderOrFile>(1);
			deleteItemList.add(deleteItem);
			// Goes through the confirmation dialog; nothing is deleted until the user confirms.
			confirmDelete(deleteItemList);

		}

		@Override
		public void onSave(final FolderOrFile saveFile) {
			List<FolderOrFile> list = new ArrayList<>();
			list.add(saveFile);
			
			// The single item is wrapped in a list so it uses the same save dialog as a
			// multi-selection.
			showSaveAsDialog(list);
		}

		@Override
		public void onDelete(FolderOrFile item) 
		{
		}

		@Override
		public void onFileItemClick(FolderOrFile item, int position) 
		{
			// In select mode a tap toggles the item's check, if the selection allows it, and
			// refreshes the count bar; otherwise files are opened and folders are entered.
			if (selectionManager.isSelectMode()) 
			{
				if (selectionManager.isSelectable(position)) {
					selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
					notifyDataSetChanged();
					menuHelper.updateSelectionHeader();
				}
			} 
			else {
				if (item.isFile) {
					openFile(item.nfile);
				}
				else {
					openFolder(item.nfolder);
				}
			}
		}

		@Override
		public void onFileCheckChanged(FolderOrFile item, int position,
				boolean isChecked) 
		{
			// Only one item is expanded at a time: checking expands this position and unchecking
			// collapses with -1; the scroll adds the header count because list positions include
			// header views.
			int expandedPosition = isChecked ? position : -1;
			fileListWorker.setExpandedPosition(expandedPosition);
			notifyDataSetChanged();
			mCorpListView.smoothScrollToPosition(mCorpListView.getHeaderViewsCount() + position);
		}

		@Override
		public void onFileSelectChanged(FolderOrFile item, boolean isChecked, int position) 
		{
			final List<FolderOrFile> saveFile = new ArrayList<FolderOrFile>(1);
			saveFile.add(item);

			// Cleared each time, so it holds only this item's position.
			selectedPositions.clear();
			selectedPositions.add(position);

			// Unchecked goes straight to the download dialog with a null space token; checked goes
			// through confirmDownload, which supplies a token from StorageManager2.
			if (!isChecked)
			{
				confirmDownloadTo(saveFile, null);
			} 
			else 
			{
				confirmDownload(saveFile, item.nfile);
			}
		}
		
	}

	class PullListener implements XListView.ListViewListener 
	{
		@Override
		public void onRefresh() 
		{
			// 下拉刷新
			FileListParams request = rootRequest.copy();
			request.isRefresh = true;
			request.fromCache = false;
			request.orderBy = AppPreferences.getFileSortField(getActivity());
			request.descending =AppPreferences.isSortOrderDescending(getActivity());
			loadFileList(request, new RefreshCallback(request));
		}

		@Override
		public void onLoadMore() {
			// 上拉加载更多
			FileListParams curRequest = currentRequest.copy();
			// Asks for the page after currentRequest, which handleLoadMore or handleRefresh has
			// already advanced; the network is always used.
			curRequest.pageNum++;
			curRequest.fromCache = false;
			curRequest.isRefresh = false;

			loadFolderPage(curRequest, new LoadMoreCallback(curRequest));
		}
	}

	class ScrollListener implements ProgressListener 
	{

		@Override
		public void onScrolled(float offset) {
			// Scroll progress is passed to the base fragment's listeners unchanged.
			notifyScroll(offset);
		}

		@Override
		public void onDirectionChanged(ProgressListener.ProgressArg progressArg) 
		{
			notifyDirection(progressArg);
		}
		
	}

	/**
	 * 设置列表的坐标偏移, 作为选中条目动画的终点
	 * @param offset [x, y]
	 */
	public void setIndexes(int[] offset) {
		// The array reference is kept as given, so later changes by the caller move the animation
		// target.
		this.listOffset = offset;
	}

	/**
	 * 计算传递进来的位置(absolute 由下标决定的) 是否在可见区域(相对于Listview), 如果是, 返回这些位置相对于ListView的相对位置
	 */
	private List<Integer> findVisiblePositions(XListView lv, List<Integer> positions) {
		List<Integer> result = new ArrayList<Integer>();

		List<Integer> visiblePositions = new ArrayList<Integer>();

		int headerViewCount = lv.getHeaderViewsCount();
		int maxOfVisiblePosition = lv.getFirstVisiblePosition() - headerViewCount; // 第一个可视item
		int minOfVisiblePosition = lv.getLastVisiblePosition() - headerViewCount; // 最后一个可视item

		// 筛选出在可见范围内的位置
		for (int i = 0; i < positions.size(); i++) {
			int pos = positions.get(i);
			if (maxOfVisiblePosition <= pos && pos <= minOfVisiblePosition) {
				visiblePositions.add(pos);
			}
		}

		// ListView的所有可见条目的标记值与visiblePositions匹配
		for (int i = 0; i < visiblePositions.size(); i++) { // 注意循环顺序(先visiblePositions,后lv), 避免重复添加
			int iVisibleItemPosition = visiblePositions.get(i);
			for (int j = 0; j < lv.getChildCount(); j++) {
				View child = lv.getChildAt(j);
				CorpShareFileListWorker.ViewHolder holder = (CorpShareFileListWorker.ViewHolder) child.getTag();
				if (holder != null && holder.position == iVisibleItemPosition) {
					result.add(j);
				}
			}
		}
		return result;
	}

	/**
	 * 选中条目动画
	 * @param selectedPositions 选中条目的下标, 用于查询是否在可见区域, 如果可见区域, 则显示动画
	 */
	void animateSelectedItems(XListView listView, List<Integer> selectedPositions) 
	{
		// Does nothing until setIndexes has supplied a target, or when no selected item is on
		// screen.
		if (listView != null && listOffset != null && selectedPositions != null) 
		{
			List<Integer> visiblePositions = findVisiblePositions(listView, selectedPositions);

			if (visiblePositions != null && visiblePositions.size() > 0) {
				animateItemsTo(listView, visiblePositions, listOffset[0], listOffset[1] - 0);
			}
		}
	}

	/**
	 * 选择项的滚动效果
	 */
	private void animateItemsTo(final XListView listView, List<Integer> positions, int destX, int destY) 
	{
		// The overlay is added to the window's decor view so the flying icons can leave the list's
		// bounds; the flags keep it from taking focus or touches.
		final FrameLayout mDecorView = (FrameLayout) getActivity().getWindow().getDecorView();
		final RelativeLayout mRelativeLayout = new RelativeLayout(getActivity());
		mDecorView.addView(mRelativeLayout, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT));

		for (int i = 0; i < positions.size(); i++) {
			int iVisiblePosition = positions.get(i);
			View view = listView.getChildAt(iVisiblePosition);
			if (view == null) {
				// A missing child ends the loop, so later positions get no icon.
				break;
			}

			CorpShareFileListWorker.ViewHolder holder = (CorpShareFileListWorker.ViewHolder) view.getTag();
			int[] location = new int[2];
			// Starts from the icon's on-screen position; because the overlay covers the decor
			// view, these coordinates are used directly as margins.
			holder.icon.getLocationOnScreen(location);
			Drawable drawable = BitmapUtils.toDrawable(holder.icon.getDrawable());
			int startX = location[0];
			int startY = location[1] - 0;
			int endX = destX;
			int endY = destY;
			int width = holder.icon.getWidth();
			int height = holder.icon.getHeight();

			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageDrawable(drawable);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.topMargin = startY;
			lp.leftMargin = startX;
			mRelativeLayout.addView(iv, lp);

			// Both animations run 1500 ms and hold their end state: the scale halves the icon
			// around its center, and the translation moves it by the distance to the target, e.g.
			// from (40, 900) to (600, 80) by (560, -820).
			TranslateAnimation translateAnim = new TranslateAnimation(0f, endX - startX, 0f, endY - startY);
			translateAnim.setDuration(1500l);
			translateAnim.setFillAfter(true);

			ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1500l);
			scaleAnim.setFillAfter(true);

			AnimationSet as = new AnimationSet(true);
			as.setFillAfter(true);
			as.addAnimation(scaleAnim);
			as.addAnimation(translateAnim);

			// 动画完成后, 销毁
			if (i == positions.size() - 1) {
				as.setAnimationListener(new ViewRemovalAnimationListener(this, mDecorView, mRelativeLayout));
			}

			iv.clearAnimation();
			iv.setAnimation(as);
		}
	}

	/**
	 * 显示转存失败提示.
	 *
	 * @param e 失败的异常
	 * @param msg 默认的提示信息
	 */
	void showSaveError(Exception e, String msg) {
		// Starts from the generic message for the exception, then replaces it for the two response
		// reasons below.
		String message = CommonUtils.getErrorMessage(mContext, e, msg);
		if (e != null && e instanceof ECloudResponseException) {
			int reason = ((ECloudResponseException) e).getReason();
			if (reason == 2) {
				/* 对方已存在相同文件名 */
				message = getString(R.string.saveAs_result_alreadyErrorMessage);
			} else if (reason == 3) {
				/* 要转存的源文件被删除 */
				message = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
			}
		}

		// Unknown errors get the feedback dialog; other messages are shown through
		// showLoadingDialog with 0 as its last argument.
		if (CommonUtils.isUnknownError(message)) {
			CommonUtils.showFeedbackDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
		} else {
			CommonUtils.showLoadingDialog(getActivity(), message, 0);
		}
	}

	private void showRenameDialog(final FolderOrFile item) {
		// A new dialog is built for each call and kept in renameDialog so hasMore can dismiss it.
		renameDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
		renameDialog.addTextItem("重命名", new RenameClickListener2(this, item));
		renameDialog.show();
	}

	private void confirmDownload(final List<FolderOrFile> items, File cloudOnly) {
		// The target token is taken from StorageManager2.getSpaceToken(1).
		confirmDownloadTo(items, StorageManager2.getInstance().getSpaceToken(1));
	}

	/**
	 * 弹出是否下载对话框.
	 *
	 * @param items 要下载的条目
	 * @param pathUp 空间令牌, 可为null
	 */
	final void confirmDownloadTo(final List<FolderOrFile> items, final String pathUp)
	{
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
		// Confirming runs DownloadConfirmClickListener with the items and token; cancel only
		// dismisses the dialog.
		dialog.setConfirmButton(null, new DownloadConfirmClickListener(this, dialog, items, pathUp));
		dialog.setCancelButton(null, new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * 下载文件.
	 *
	 * @param items 要下载的条目
	 * @param platformSpaceToken 空间令牌
	 * @param replaceFile 是否覆盖
	 */
	final void saveFiles(List<FolderOrFile> items, String platformSpaceToken, boolean replaceFile)
	{
		// Folders are dropped, so only files are downloaded; each file's downloadType is set to 3
		// before the files go to DownloadManager with both the target token and the root space
		// token.
		List<File> files = FileMenuUtils.getFilesOnly(items);
		for (File f : files) {
			f.downloadType = 3;
		}

		CompanyFileOperationCallback downloadCallback = new CompanyFileOperationCallback(this);

		DownloadManager.getInstance().download((BaseActivity)getActivity(), files, platformSpaceToken, rootRequest.spaceToken, downloadCallback, replaceFile);  // 下载文件
	}

	final void openCreateFolder() {
		// 添加文件夹
		Intent intent = new Intent((BaseActivity) getActivity(),
				CreateFolderAcitivity.class);
		intent.setFlags(0x24000000);
		intent.putExtra("parentID", currentRequest.folderId);
		intent.putExtra("platformSpaceToken", rootRequest.spaceToken);
		// The new folder is created inside the folder being shown; onActivityResult looks for
		// request code 100 to receive it.
		startActivityForResult(intent, 100);
	}

	/**
	 * 打开文件夹
	 * @param folder 文件夹
	 */
	protected void openFolder(Folder folder) 
	{
        if(folder == null)
        {
        	return;
        }
        
        // From the root folder, a child folder opens in a new CorpCloudFileActivity with a copy of
        // rootRequest aimed at it; deeper folders are entered in place.
        if(currentRequest.folderId == SessionManager.getInstance().getRootFolderId())
        {
        
    		Intent intent = new Intent(getActivity(), CorpCloudFileActivity.class);
    		intent.putExtra("folder", folder);
    		FileListParams fileListParams = rootRequest.copy();
    		fileListParams.folderId = folder.id;
    		fileListParams.folderName = folder.name;
    		intent.putExtra("request_param", fileListParams);
    		intent.putExtra("from", "corpCompany");
    		startActivity(intent);
        }
        else
        {
        	currentRequest.folderId = folder.id;
        	rootRequest.folderId = folder.id;
    		// The auto-refresh goes through PullListener.onRefresh, which copies rootRequest, so
    		// both requests carry the opened folder's id.
    		mCorpListView.startRefresh(0);
        }
	}

	// 弹出是否删除对话框
	final void confirmDelete(final List<FolderOrFile> deleteItemList) 
	{
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否删除", null);
		// Confirming runs DeleteConfirmClickListener with the list; cancel only dismisses the
		// dialog.
		dialog.setConfirmButton(null, new DeleteConfirmClickListener(this, deleteItemList, dialog));
		dialog.setCancelButton(null, new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Posts a saveToPersonalCloud user action carrying the given type and result values.
	 */
	final void reportSaveResult(int type, int result) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("result", result);
		CommonUtils.postUserAction("saveToPersonalCloud", params);
	}
	
	public void setFolderPath(FolderPath folderPath){
		this.callback = folderPath;
	}
	
	// 重命名
	public void operateItem(FolderOrFile item) {
		// Null items are ignored; files and folders use their own rename API, both bound to the
		// root space token and given fileItems along with the item.
		if(item != null){
			if(item.isFile){
				new FileRenameApi((BaseActivity) getActivity(), 
						new FileRenameCallback(this, item), rootRequest.spaceToken).showFileRenameDialog(item.nfile, fileItems);
			}
			else{
				new FolderRenameApi((BaseActivity) getActivity(), 
						new FolderRenameCallback(this, item), rootRequest.spaceToken).showFolderRenameDialog(item.nfolder, fileItems);
			}
		}
	}

	@Override
	public boolean hasMore() 
	{
	   // Returns true when it used the call: an open rename dialog is dismissed first, otherwise
	   // select mode is left; false means nothing was pending.
	   if (renameDialog != null && renameDialog.isShowing()) 
	   {
		    renameDialog.dismiss();
		    return true;
	   } 
	   else if (selectionManager != null && selectionManager.isSelectMode()) 
	   {
		    exitEditMode();
		    return true;
	   }	
		return false;
	}

	// 转存到个人云
	final void saveToPersonalCloud(List<FolderOrFile> items) {
		// Both tracking calls happen even when items is null; only a non-null list is saved, with
		// null as the second argument.
		CommonUtils.trackEvent("corp_saveFileToPersonalCloud", null);
		CommonUtils.postUserAction("saveToPersonalCloud ", null);
		
		if(items != null){
			FileList fileList = FileMenuUtils.toFileList(items);
			fileOperator.saveFiles(fileList, null, new SaveFileTask(this));
		}
	}
	
	/**
	 * For each file and folder in deleteItems, removes from fileItems the first entry of items
	 * with the same kind and id; e.g. deleting files 7 and 9 drops the two FolderOrFile objects
	 * carrying those ids. A null deleteItems changes nothing; the expanded row is collapsed, but
	 * the adapter is not notified here.
	 */
	void removeDeletedItems(FileList deleteItems, List<FolderOrFile> items){
		if(deleteItems != null){
			for(int i = 0;i < deleteItems.fileList.size();i++){
				File remoteFile = deleteItems.fileList.get(i);
				for(int j = 0;j < items.size();j++){
					FolderOrFile foo = items.get(j);
					if(foo.isFile && foo.nfile.id == remoteFile.id){
						fileItems.remove(foo);
						break;
					}
				}
			}
			
			for(int i = 0;i < deleteItems.folderList.size();i++){
				Folder remoteFolder = deleteItems.folderList.get(i);
				for(int j = 0;j < items.size();j++){
					FolderOrFile foo = items.get(j);
					if(!foo.isFile && foo.nfolder.id == remoteFolder.id){
						fileItems.remove(foo);
						break;
					}
				}
			}
			fileListWorker.setExpandedPosition(-1);
		}
	}

	protected void openFile(File aFile) {
		if (FileUtils2.isPlayable(aFile.name)) {
			openFileByType(aFile);
		} else {
			openFileByType(aFile);
		}
	}

	/**
	 * Dispatches on the file's type. Types 0 and 4 open through OpenFileProcess with a menu that
	 * shows delete, hides open and more, and shows download only for session space types 1 and 2.
	 * Type 1 opens DisplayMyPic over the type-1 files in fileItems, types 2 and 3 show a
	 * not-supported toast, and other types do nothing; a finished or missing activity gets an
	 * error toast instead.
	 */
	protected void openFileByType(File item) 
	{
		if (getActivity() != null && !getActivity().isFinishing())
		{
			switch (item.type) 
			{
			case 0:
			case 4:{
				// Reads the session's current space type here; this local hides the field captured
				// in onCreate.
				long spaceType = SessionManager.getInstance().getSpaceType();
				OpenFileProcess.OpenMenuParam openMenuParam = new OpenFileProcess.OpenMenuParam();
				openMenuParam.showDeleteItem = true;
				openMenuParam.showOpenItem = false;
				if(spaceType != 1L && spaceType != 2L)
				{
					openMenuParam.showDownloadItem = false;
				}
				else
				{
					openMenuParam.showDownloadItem = true;
				}
			
				openMenuParam.showMoreItem = false;
				openMenuParam.netApiParam = rootRequest.spaceToken;
				
				OpenFileProcess.getInstance().openFile(getActivity(), item, openMenuParam);
				}
				break;
			case 1:
				ArrayList<File> imgList = CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems), 1);
				ApplicationEx application = ((ApplicationEx)getActivity().getApplication());
				// The image list is handed over through the application object under
				// DisplayMyPic's class name, and this file's index in it selects the starting
				// image.
				application.setInternalActivityParam(DisplayMyPic.class.getName(), imgList);
				Intent intent = new Intent();
				intent.putExtra("activeImageIndex", imgList.indexOf(item));
				intent.putExtra("imageListKey", DisplayMyPic.class.getName());
				intent.putExtra("isBottomMenuDisable", isFromPrivateZone);
				intent.putExtra("platformSpaceToken", rootRequest.spaceToken);
				intent.setClass(getActivity(), DisplayMyPic.class);
				try 
				{
					startActivity(intent);
				} 
				catch (Exception e) 
				{
					// If the activity cannot start, the stored list is read back under the same
					// key.
					application.receiveInternalActivityParam(DisplayMyPic.class.getName());
				}
				break;
			case 2:
			case 3:
				CommonUtils.showToast(getActivity(), "暂不支持播放");
				break;
			default:
				break;
			}
		}else{
			CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
		}
	}
	
	@Override
	public ViewFactory getPresenter() {
		return menuHelper;
	}
	
	/**
	 * Supplies the views the base fragment gets through getPresenter: the more button as header
	 * view, the selection count bar as footer view and the bottom action bar as empty view, plus
	 * the top-right popup menu. It reads the outer fragment's fileItems, currentRequest and
	 * selectionManager.
	 */
	class FileMenuHelper implements ViewFactory
	{
		final CorpCompanyFileFragment fragment = CorpCompanyFileFragment.this;
		private PopupWindow popupWindow;// 右上角菜单对话框
		private RightMenuView rightMenuView;
		private View contentView;
		View moreButton;
		private View selectHeader;
		private View selectFooter;

		/**
		 * Indexes passed to RightMenuView.removeItem and addItemAt to hide or restore entries.
		 */
		private final int menuItemSave = 0;
		private final int menuItemSort = 1;
		private final int menuItemSearch = 2;
		private final int menuItemNewFolder = 3;

		final void showRightMenu() 
		{
			// The menu is built once; on each show its entries are removed or re-added to match
			// the current state.
			if (rightMenuView == null) {
				buildRightMenu();
			}
			
			// An empty list hides new folder, search and sort; otherwise new folder and sort come
			// back, and search only at the root folder.
			if(fileItems.size() <= 0)
			{
				rightMenuView.removeItem(menuItemNewFolder);
				rightMenuView.removeItem(menuItemSearch);
				rightMenuView.removeItem(menuItemSort);
				
			}
			else
			{
				rightMenuView.addItemAt(menuItemNewFolder, 0,null,null);
				rightMenuView.addItemAt(menuItemSort, 0,null,null);
				
				if(currentRequest.folderId == SessionManager.getInstance().getRootFolderId())
				{
					rightMenuView.addItemAt(menuItemSearch, 0,null,null);
				}
				else
				{
					rightMenuView.removeItem(menuItemSearch);
				}
			}
			
			// Session space type 3 hides the save entry.
			if(SessionManager.getInstance().getSpaceType() == 3L)
			{
				rightMenuView.removeItem(menuItemSave);
			}else{
				rightMenuView.addItemAt(menuItemSave, 0,null,null);
			}
			
			// With no entries left, the popup is not shown at all.
			if(rightMenuView.getItem() == 0)
			{
				 return;
			}

			popupWindow = new PopupWindow(rightMenuView.getContentView(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			
			// The activity window is dimmed to AppConfig2.MENU_ALPHA while the popup is shown, and
			// PopupDismissListener is registered for its dismissal.
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = AppConfig2.MENU_ALPHA;
			getActivity().getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));

			// 位置调整
			int offsetX = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + moreButton.getWidth() / 2;
			int offsetY = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);

			// The x offset lines the menu's pointer up with the button's center; e.g. a 300 px
			// menu, a 40 px corner edge and a 48 px button give -300 + 40 + 24 = -236. The y
			// offset raises the menu by the menu's y offset dimension.
			popupWindow.showAsDropDown(moreButton, offsetX, offsetY);
		}

		final void dismissRightMenu() 
		{
			if (popupWindow != null) 
			{
				popupWindow.dismiss();
			}
		}
		
		private void updateMoreIcon(){
			// Goes through createHeaderView, which resets the button to disabled each time; it is
			// then re-enabled unless the list is empty in session space type 3.
			ImageView moreImgv = (ImageView)createHeaderView(LayoutInflater.from(mContext), null);
			if(fileItems.size() <= 0 && SessionManager.getInstance().getSpaceType() == 3L)
			{
				moreImgv.setEnabled(false);
				moreImgv.setImageResource(R.drawable.header_more_pressed);
			}
			else{
				moreImgv.setEnabled(true);
				moreImgv.setImageResource(R.drawable.header_more_selector);
			}
		}

		private void buildRightMenu() 
		{
			int sortType = AppPreferences.getFileSortType(mContext);
			// Entries are added in the order new folder, sort, search, select, with the sort label
			// chosen from the saved sort type.
			rightMenuView = new RightMenuView(mContext).
					addItem(R.drawable.file_new_normal, "新建文件夹", new CreateFolderClickListener(this)).
					addItem(R.drawable.menu_name_sort_normal, sortType == 3 ? "按名称排序" : "按时间排序", new SortClickListener(this)).
					addItem(R.drawable.group_search_normal, "搜索",  new SearchClickListener(this)).
					addItem(R.drawable.menu_select_normal, "选择", new DismissMenuClickListener(this));
		}

		final void updateSortMenuItem()
		{
			int sortType = AppPreferences.getFileSortType(mContext);
			// Only changes the label once a popup has been created; sort types other than 1 and 3
			// leave it as it is.
			if (popupWindow != null) 
			{
				if (sortType == 3) 
				{	
					rightMenuView.addItemAt(menuItemSort, R.drawable.menu_name_sort_normal, "按名称排序",null);
				}
				if (sortType == 1) 
				{
					rightMenuView.addItemAt(menuItemSort, R.drawable.menu_time_sort_normal, "按时间排序",null);
				}
			}
		}

		@Override public View createItemView(LayoutInflater inflater, ViewGroup parent) {
			return contentView;
		}

		@Override
		public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
			// The button is inflated once and reused; each call disables it, shows the pressed
			// image and registers AddButtonLayoutListener on its view tree.
			if (moreButton == null){
				moreButton = inflater.inflate(R.layout.simple_imgv, null);
				moreButton.setOnClickListener(new BackClickListener(this));
			}
			
			moreButton.setEnabled(false);
			((ImageView)moreButton).setImageResource(R.drawable.header_more_pressed);
			moreButton.getViewTreeObserver().addOnGlobalLayoutListener(new AddButtonLayoutListener(this));
			return moreButton;
		}

		@Override
		public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
			// Inflated once; this is the selection count bar whose title and select-all text
			// updateSelectionHeader fills in.
			if(selectHeader == null)
			{
				selectHeader = inflater.inflate(R.layout.header_show_count, null);
				selectHeader.findViewById(R.id.cancle_tv).setOnClickListener(new ParentFolderClickListener(this));
				TextView selectView = (TextView)selectHeader.findViewById(R.id.select_tv);
				selectView.setOnClickListener(new ViewModeClickListener(this));
			}
			
			return selectHeader;
		}

		@Override
		public View createEmptyView(LayoutInflater inflater, ViewGroup parent) 
		{
			// Inflated once; the download, save and delete areas get their click listeners here,
			// and the download icon and text are themed.
			if(selectFooter == null)
			{
				selectFooter = inflater.inflate(R.layout.foot_corp_share_tab, null);
				
				//下载
				View downloadLLyt = selectFooter.findViewById(R.id.download_llyt);
				downloadLLyt.setOnClickListener(new ReloadClickListener(this));
				
				ImageView downloadIcon = (ImageView)selectFooter.findViewById(R.id.download_icon);
				VipThemeManager.getInstance().applyDownloadButton(downloadIcon);
				TextView downloadText = (TextView)selectFooter.findViewById(R.id.download_txt);
				VipThemeManager.getInstance().applyDownloadButton(downloadText);

				//转存
				View saveLLyt = selectFooter.findViewById(R.id.save_llyt);
				saveLLyt.setOnClickListener(new OpenFolderClickListener(this));
				
				//删除
				View deleteLLyt = selectFooter.findViewById(R.id.delete_llyt);
				deleteLLyt.setOnClickListener(new RenameClickListener(this));
			}
			
			return selectFooter;
		}
		
		public void updateSelectionHeader() 
		{
			// Does nothing until the count bar exists; it also reads selectFooter, which
			// createEmptyView creates.
			if (selectHeader != null) 
			{
				//标题显示
				TextView title = (TextView) selectHeader.findViewById(R.id.title_tv);
				List<FolderOrFile> items = fileListWorker.getSelectedFiles();
				boolean hasSelect = !items.isEmpty();
				if (!hasSelect) 
				{
					title.setText("选择文件");
				} 
				else 
				{
					// E.g. three selected items show "已选择3个".
					title.setText(String.format("已选择%d个", items.size()));
				}
				
				TextView selectView = (TextView) selectHeader.findViewById(R.id.select_tv);
				if (selectionManager.isAllSelected()) 
				{
					selectView.setText(R.string.unselect_all);
				} 
				else {
					selectView.setText(R.string.select_all);
				}
				
				//下载按钮是否可用
				ViewGroup downloadLLyt = (ViewGroup)selectFooter.findViewById(R.id.download_llyt);
				// Download is enabled only for a non-empty selection that holds no folders.
				boolean containsFolder = FileMenuUtils.hasFolder(items);
				if(!containsFolder && hasSelect){
					downloadLLyt.setEnabled(true);
				}
				else{
					downloadLLyt.setEnabled(false);
				}
				
				//删除按钮
				ViewGroup deleteLLyt = (ViewGroup)selectFooter.findViewById(R.id.delete_llyt);
				// Delete is never enabled outside space types 1 and 2; inside them, delete and
				// save both follow whether anything is selected.
				if(spaceType != 1L && spaceType != 2L){
					deleteLLyt.setEnabled(false);
					deleteLLyt.getChildAt(0).setEnabled(false);
				}
				else{
					deleteLLyt.setEnabled(hasSelect);
					deleteLLyt.getChildAt(0).setEnabled(hasSelect);
				}
				//保存到按钮
				ViewGroup saveLLyt = (ViewGroup)selectFooter.findViewById(R.id.save_llyt);
				saveLLyt.setEnabled(hasSelect);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load after the view exists reads from cache; RefreshCallback then starts the
		// list's refresh for network data.
		FileListParams rootFileListParams = rootRequest.copy();
		rootFileListParams.fromCache = true;
		
		loadFileList(rootFileListParams, new RefreshCallback(rootFileListParams));
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the code openCreateFolder uses; 101 only leaves edit mode.
		if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            final Folder folder = (Folder) data.getSerializableExtra("Folder");

            if(folder != null){
				boolean isIn = false;
				if(fileItems != null && !fileItems.isEmpty()){
					for(FolderOrFile f: fileItems){
						// Names are compared case-sensitively with the folders already listed; a
						// match shows an exists message and adds nothing.
						if(!f.isFile && f.nfolder.name.equals(folder.name)) {
							isIn = true;
							break;
						}
					}
				}
				
				if (isIn) {
					CommonUtils.showLoadingDialog(getActivity(), "新建文件夹已存在", -1);
	            } else{
	            	CommonUtils.showLoadingDialog(getActivity(), "新建文件夹成功", 1);
	            	FileCache.getInstance(ApplicationEx.app).saveFolder(folder);
	            	
	            	// The new folder is inserted locally only into an unfiltered list; e.g. with
	            	// two folders followed by files insertIndex becomes 2, and with only folders
	            	// it stays at the end.
	            	if(currentRequest.fileType == 0 && currentRequest.mediaType == 0){
	            		int insertIndex = fileItems.size();
	            		for(int i = 0;i < fileItems.size();i++){
	            			FolderOrFile item = fileItems.get(i);
	            			if(item.isFile){
	            				insertIndex = i;
	            				break;
	            			}
	            		}
	            		// 插入到所有文件夹之后、文件之前
	            		fileItems.add(insertIndex, new FolderOrFile(folder, null, false));
	            		notifyDataSetChanged();
	            	}
	            	
	            	// After 100 ms an OpenFolderRunnable for the new folder runs on the main
	            	// thread.
	            	mHandler.postDelayed(new OpenFolderRunnable(this, folder), 100);
	            }

            }
        }
		else if(requestCode == 101 && resultCode == Activity.RESULT_OK){
			exitEditMode();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null){
			// Restores the pending layout values; -1 means none was set.
			pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
			pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
			savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1);
		}
		
		mHandler = new Handler();
		
		// The arguments must carry a FileListParams under "RequestParam"; currentRequest starts as
		// a copy, so paging changes never touch the root template.
		rootRequest = (FileListParams) getArguments().getSerializable("RequestParam");
		currentRequest = rootRequest.copy();
		
		isFromPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);
		
		this.spaceType = SessionManager.getInstance().getSpaceType();
		
		// The host must be a BaseActivity: its executor and cancel controller back fileOperator,
		// which must exist before onActivityCreated starts the first load.
		BaseActivity activity = (BaseActivity)getActivity();
		fileOperator = new BaseListAgent(activity.getCorpCloudExecutor(), activity.getAutoCancelController(), rootRequest.spaceToken);
		
		if(rootRequest.spaceToken.isFamilySpace() && rootRequest.folderId == AppConfig2.AD_FOLDER_ID){
			Logger2.d(TAG, "init ad...");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is set only here, so code that uses it must run after the view is created.
		mContext = getActivity();
		View rootView = inflater.inflate(R.layout.file_list, null);
		ButterKnife.inject(this, rootView);
		// PullListener receives the pull-refresh and load-more gestures; pull-load stays off until
		// a full page arrives.
		mCorpListView.setXListViewListener(new PullListener());
		mCorpListView.addPullListener(new ScrollListener());
		mCorpListView.setPullLoadEnable(false);

		initListExtras();
		mCorpListView.setAdapter(null);
		
		mCorpListView.setFooterViewEnable(true);
		mCorpListView.setFooterDividersEnabled(false);

		mCorpListView.setFooterBlankShow(true);
		
		// Padding and margin values set before the view existed, or restored from saved state, are
		// applied now.
		if(pendingPaddingTop != -1){
			mCorpListView.setPaddingTop(pendingPaddingTop);
		}
		
		if(pendingOutlineBottomMargin != -1){
			mCorpListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
		}
		
		//点反馈按钮
		mFeedingBackBtn.setOnClickListener(new CompanyHelpClickListener(this));
		mServiceRefreshBtn.setOnClickListener(new SortOptionClickListener(this));
		mNetworkRefreshBtn.setOnClickListener(new FileListQueryClickListener(this));
		mNetTipText.setOnClickListener(new UtilityClickListener(this));

		if(CorpListActivity.corpType == 2)
		{
			mEmptyTxt.setText("还没有班级文件哦");
		}else{
			mEmptyTxt.setText("还没有公司文件哦");
		}
		
		mEmptyBtn.setVisibility(View.VISIBLE);
		mEmptyBtn.setOnClickListener(new SortedFileListClickListener(this));
		
		// The error header is inflated but not attached; addErrorHeader attaches it on demand.
		errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
		TextView errorTipTv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
		errorTipTv.setText("文件刷不出来？点击反馈>");
		errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
		errorTipHeader.setOnClickListener(new DismissAndRefreshClickListener(this));
		errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new RefreshClickListener(this));

		FileCache fileCache = FileCache.create(getActivity(), false);
		// The refresh time shown before any load comes from the cached history of the current
		// folder.
		FileListHistory fileListHistory = fileCache.getHistory(currentRequest.folderId);
		if(fileListHistory != null){
			setRefreshTime(fileListHistory.lastRefreshTime);
		}
		
		// Registered here and unregistered in onDestroy; the two subscribers below patch fileItems
		// from events posted elsewhere.
		EventBus.getDefault().register(this);
		
		return rootView;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
	public void onEvent(TransferItem item) {
		// Items posted under this tag are cast to UploadContext2; the list is redrawn only for
		// uploads into the folder being shown, and only if updateFromTransfer reports a change.
		long parentId = ((UploadContext2)item).getParentId();
		//上传完成，更新列表项状态
		if(getCurrentFolderId() == parentId && FileUtils2.updateFromTransfer(fileItems, item)){
			notifyDataSetChanged();
		}
	}
	
	private long getCurrentFolderId(){
		// Falls back to the session's root folder id while currentRequest is still unset before
		// onCreate.
		return currentRequest == null ? SessionManager.getInstance().getRootFolderId() : currentRequest.folderId;
	}
	
	@Subscriber(tag = "CorpCompanyFragmentFileDelete")
	public void onEvent(Long id) {
		// Redraws only when an entry with this id was removed.
		if(FileUtils2.removeById(fileItems, id)){
			notifyDataSetChanged();
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the pending layout values are saved; onCreate reads them back along with an
		// optional folder id.
		outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
		
	}

	@Override
	public void setPaddingTop(int top) {
		setListPaddingTop(top);
	}
	
	/**
	 * Applies the padding at once when the list exists; otherwise keeps it in pendingPaddingTop
	 * for onCreateView.
	 */
	private void setListPaddingTop(int top) {
		if (mCorpListView != null) {
			mCorpListView.setPaddingTop(top);
		} else {
			pendingPaddingTop = top;
		}
	}

}
