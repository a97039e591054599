/*
 * Shows the user's starred items in a pull-to-refresh list with paging, a multi-select edit mode,
 * download and unstar actions, and hand-off to viewers, players and the folder screen. Pull
 * gestures from XListView reach PullListener, which copies the stored FileListRequest and passes
 * it to the FileOperator. RefreshCallback or LoadMoreCallback then writes the request it was made
 * for back to requestParam and feeds the results through setFiles into the shared files list. The
 * adapter and CloudFileListWorker are built lazily on the first notifyDataSetChanged and read that
 * same list, so every change to files must be followed by notifyDataSetChanged. HeaderController
 * supplies the more button, the selection bar and the bottom action bar, and EventBus events patch
 * the list in place.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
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

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.ShareWindowActivity;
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
import com.cn21.ecloud.bean.FileSearchMoreEvent;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.music.MusicCacheManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 心标文件列表（翻页，刷新，显示，编辑（单选、全选） 、底部tab相关操作）
 */
public class StarFileFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware {
	/**
	 * Bundle keys under which the pending list padding and outline margin survive recreation;
	 * onSaveInstanceState writes them and onCreate reads them back.
	 */
	private static final String PENDING_PADDING_TOP = "mListViewPendingPaddingTop";
	private static final String PENDING_OUTLINE_BOTTOM_MARGIN = "mListViewOutlineBottomMargin";

	private final String TAG = "StarFileFragment";

	Context mContext;
	@InjectView(R.id.listview)
	protected XListView mListView;
	@InjectView(R.id.empty_layout)
	protected LinearLayout mEmptyLayout;
	@InjectView(R.id.empty_txt)
	protected TextView mEmptyTxt;
	@InjectView(R.id.empty_btn)
	protected TextView mEmptyBtn;
	@InjectView(R.id.service_error_layout)
	protected LinearLayout mServiceErrorLayout;
	@InjectView(R.id.refresh_btn)
	protected TextView mServiceRefreshBtn;
	@InjectView(R.id.feeding_back)
	protected TextView mFeedingBackBtn;
	@InjectView(R.id.network_error_layout)
	protected LinearLayout mNetworkErrorLayout;
	@InjectView(R.id.network_refresh_btn)
	protected TextView mNetworkRefreshBtn;
	@InjectView(R.id.net_tip_text)
	protected TextView mNetTipText;
	
	/**
	 * Single backing list for the screen; the list worker is given this same instance, so it is
	 * cleared and refilled in place rather than reassigned, and changes show after
	 * notifyDataSetChanged.
	 */
	protected final List<FolderOrFile> files = new ArrayList<FolderOrFile>();
	/**
	 * Comes from the list worker on the first notifyDataSetChanged and stays null until then,
	 * which is why enterEditMode and exitEditMode check it.
	 */
	protected Selectable selectionState;
	protected DataBaseAdapter adapter;
	protected CloudFileListWorker listWorker;
	/**
	 * Feedback banner inflated in onCreateView; errorTipHeaderAdded tracks whether it is attached
	 * so it is never added or removed twice.
	 */
	private View errorTipHeader;
	private boolean errorTipHeaderAdded = false;

	boolean isOpen = false;

	/**
	 * Whether the last page came back full; enterEditMode also stores the footer's pull-load state
	 * here.
	 */
	private boolean hasMore = false;

	/**
	 * onCreate中的设置值会被onCreeateView(xListView)覆盖，因此暂存
	 */
	private int pendingPaddingTop = -1;
	private int pendingOutlineBottomMargin = -1;
	/**
	 * Paging state for the next pull; gestures copy it and only the success handlers overwrite it,
	 * so a failed load leaves paging where it was.
	 */
	protected FileListRequest requestParam;
	protected FileOperator fileLoader;
	private View overlayView;
	private LoadingDialog loadingDialog;
	/**
	 * Adapter positions of the items a download was started for; onDownloadClick refills it with
	 * the single clicked position.
	 */
	List<Integer> selectedPositions = new ArrayList<>();		

	private HeaderController headerController = new HeaderController();

	/**
	 * Starts paging at page 1 with 30 items per page; onCreate then applies the saved sort order
	 * to this request.
	 */
	public StarFileFragment() {
		requestParam = new FileListRequest();
		requestParam.fileType = 0;
		requestParam.listType = 13;
		requestParam.pageNum = 1;
		requestParam.pageSize = 30;
	}

	/**
	 * Handles one load-more page; the request it was made for is kept so the result can be matched
	 * with its page number and size.
	 */
	class LoadMoreCallback extends BaseAsyncTask {
		private FileListRequest request;
		
		public LoadMoreCallback(FileListRequest request) {
			this.request = request;
		}
		
		@Override
		public void onError(Exception exception) {
			// Callbacks can arrive after the activity has gone; returning early keeps them from
			// touching the views.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// A version conflict means pages already shown may be stale, so everything loaded so
			// far is fetched again as one first page: after page 3 of 30, the retry asks for page
			// 1 with size 90.
			if (exception instanceof FileListVersionException) {
				// 从第一页重新读取已加载的全部数据
				FileListRequest newReq = request.copy();
				newReq.pageNum = 1;
				newReq.pageSize = request.pageSize * request.pageNum;
				requestMoreFiles(newReq, new LoadMoreCallback(newReq));
			} else {
				stopRefreshing();
			}
			// Server errors also show the feedback banner, in addition to the retry or footer
			// reset above.
			if (exception != null && exception instanceof ECloudResponseException) {
				addErrorHeader();
			}
		}

		@Override
		public void onPostExecute(Object result) {
			FileList fileList = (FileList) result;
			handleMoreResult(fileList);
		}
		
		public void handleMoreResult(FileList fileList) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			stopRefreshing();
			boolean replace = false;
			boolean isFirstPage = request.pageNum == 1;
			// The request just answered becomes the paging state, including the enlarged retry
			// built in onError.
			requestParam = request.copy();
			// Because requestParam was copied from request just before, both page sizes are equal
			// here: a retried first page of size 90 gives pageNum 90 / 90 = 1 with remainder 0,
			// and later load-more calls keep asking for pages of 90. A first page replaces the
			// list; later pages append.
			if (isFirstPage) {
				// 第一页时按默认页大小换算出实际页码
				int left = request.pageSize % requestParam.pageSize;
				requestParam.pageNum = request.pageSize / requestParam.pageSize;
				if (left != 0) {
					requestParam.pageNum++;
				}
				replace = true;
			}				
			List<FolderOrFile> fileForFileList = FileMenuUtils.toFolderOrFileList(fileList);

			setFiles(fileForFileList, replace);

			// A full page keeps pull-to-load on: 30 items for size 30 gives true, 12 gives false,
			// and an empty or null result also gives false.
			boolean hasMore = fileForFileList != null && fileForFileList.size() >= request.pageSize;
			StarFileFragment.this.hasMore = hasMore;
			setPullLoadEnabled(hasMore);

			// A success clears any banner left by an earlier server error.
			removeErrorHeader();
		}

	}
	
	class RefreshCallback extends BaseAsyncTask {
		private FileListRequest request;
		public RefreshCallback(FileListRequest request) {
			this.request = request;
		}
		
		/**
		 * Failure of a full refresh: the list keeps its old contents and only the surrounding
		 * views change.
		 */
		@Override
		public void onError(Exception exception) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			stopLoading();
			// With items on screen a server error shows the banner above them; with an empty list
			// the banner is removed because updateEmptyView below shows the server-error page
			// instead.
			if (exception != null && exception instanceof ECloudResponseException) {
				if (files.size() <= 0) {
					removeErrorHeader();
				} else {
					addErrorHeader();
				}
			}
			// Toasts appear only over a non-empty list, since an empty list already shows an error
			// page; network failures get the network message, anything else a generic failure
			// text.
			if (files != null && files.size() > 0) {
				if (exception != null && NetworkUtils.isNetworkException(exception)) {
		            CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
		        } else {
		        	CommonUtils.showToast(ApplicationEx.app, "加载失败");
		        }
			}
			updateEmptyView(exception);
		}
	
		@Override
		public void onPostExecute(Object result) {
			FileList fileList = (FileList) result;
			handleRefreshResult(fileList);
			
		}
		
		/**
		 * Success of a full refresh: the result always replaces the list, the refresh time is
		 * stamped with the current time, and the empty view is reset to the plain empty page.
		 */
		public void handleRefreshResult(FileList fileList) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			stopLoading();
			List<FolderOrFile> fileForFileList = FileMenuUtils.toFolderOrFileList(fileList);
			setFiles(fileForFileList, true);

			// 文件翻页，记录一下请求参数，和条件.
			requestParam = request.copy();
			// 首先计算理论上的页码，在计算实际该有的页码
			if (request.pageSize != requestParam.pageSize) {
				int left = request.pageSize % requestParam.pageSize;
				requestParam.pageNum = request.pageSize / requestParam.pageSize;
				if (left != 0) {
					requestParam.pageNum++;
				}
			}
			boolean hasMore = fileForFileList != null && fileForFileList.size() >= request.pageSize;
			StarFileFragment.this.hasMore = hasMore;
			setPullLoadEnabled(hasMore);
			setRefreshTime(DateUtils.getNowDateNormal());

			removeErrorHeader();

			updateEmptyView(null);
		}
	}

	/**
	 * 重新加载
	 */
	final void notifyDataSetChanged() {
		// The first call wires up CloudFileListWorker, the adapter, the selection manager and the
		// click listeners, so none of these exist before the first result or event; later calls
		// hand the current list to the worker again and refresh the adapter.
		if (adapter == null) {
			listWorker = new CloudFileListWorker(getActivity(), files, new FileItemListener());
			adapter = new DataBaseAdapter(listWorker);
			listWorker.setStarList(files);
			selectionState = listWorker.getSelectionManager();
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(listWorker);
			mListView.setOnItemLongClickListener(listWorker);
		} else {
		    listWorker.setStarList(files);
		    adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picks the layout XListView shows when the list is empty: null means a normal empty result, a
	 * network exception gives the network page, a server response exception the service page, and
	 * any other exception leaves the previous empty view in place.
	 */
	private void updateEmptyView(Exception exception) {
		if(exception == null) {
			mListView.setEmptyView(mEmptyLayout);
		}
		else if(NetworkUtils.isNetworkException(exception)) {
			//网络异常
			mListView.setEmptyView(mNetworkErrorLayout);
		}
		else if(exception instanceof ECloudResponseException) {
			//服务器异常
			mListView.setEmptyView(mServiceErrorLayout);
		}
	}

	/**
	 * Ends the load-more footer state, while stopLoading ends the pull-down state; each callback
	 * calls the one matching its gesture.
	 */
	private void stopRefreshing() {
		mListView.stopLoadMore();
	}

	private void stopLoading() {
		mListView.stopRefresh();
	}
	
	/**
	 * Needs errorTipHeader, which exists only after onCreateView; the flag makes repeated server
	 * errors add the banner just once.
	 */
	private void addErrorHeader() {
		if (mListView != null && errorTipHeader != null && !errorTipHeaderAdded) {
			mListView.addHeaderView(errorTipHeader);
			errorTipHeaderAdded = true;
		}
	}

	/*package*/ final void removeErrorHeader() {
		if (mListView != null && errorTipHeader != null && errorTipHeaderAdded) {
			mListView.removeHeaderView(errorTipHeader);
			errorTipHeaderAdded = false;
		}
	}

	/**
	 * Hook called from onCreateView after view injection and before footer and padding setup; it
	 * does nothing here.
	 */
	protected void initContent() {}
	
	/**
	 * Connects XListView gestures to loads; both methods work on copies so requestParam changes
	 * only once a callback succeeds.
	 */
	class PullListener implements XListView.ListViewListener {
		@Override
		public void onRefresh() {
			FileListRequest request = requestParam.copy();
			// The sort choice is reread on every pull, so a change made in the sort menu takes
			// effect on the next refresh.
			applySortOrder(getActivity(), request);// 应用用户选择的排序
			requestFiles(request, new RefreshCallback(request));
		}

		@Override
		public void onLoadMore() {
			FileListRequest request = requestParam.copy();
			// LoadMore接着上次的页码读取下一页
			request.pageNum++;
			requestMoreFiles(request, new LoadMoreCallback(request));
		}
	}

	/**
	 * Both this and requestMoreFiles pass straight to the FileOperator created in onCreate, so
	 * neither can be used before onCreate has run.
	 */
	void requestFiles(FileListRequest request, ResultCallback<FileList> callback) {
		fileLoader.loadFileList(request, callback);
	}
	
	private void requestMoreFiles(FileListRequest request, ResultCallback<FileList> callback) {
		fileLoader.loadFileList(request, callback);
	}

	/**
	 * Receives item events from CloudFileListWorker; positions are adapter positions, which do not
	 * count header rows.
	 */
	class FileItemListener implements CloudFileListWorker.FileActionListener {

		@Override
        public void onItemClick(FolderOrFile file, int position) {
            // In select mode a tap toggles the check of selectable rows and recounts the selection
            // bar; outside it, files open in a viewer and folders in the folder screen.
            if (selectionState.isSelectMode()) {
                if (selectionState.isSelectable(position)) {
                    boolean isChecked = selectionState.isItemChecked(position);
                    selectionState.setItemChecked(position, !isChecked);
                    notifyDataSetChanged();
                    headerController.updateSelectHeader();
                }
            } else {
                if (file.isFile) {
                    onFileClicked(file.nfile);
                } else {
                    openFolder(file.nfolder);
                }
            }
        }

		@Override
        public void onItemSelect(FolderOrFile file, int position, boolean selected) {
            // Keeps at most one row expanded: selecting stores its position, deselecting stores
            // -1; the scroll target adds the header count because smoothScrollToPosition counts
            // header rows.
            listWorker.setOpenedPosition(selected ? position : -1);
            notifyDataSetChanged();
            mListView.smoothScrollToPosition(mListView.getHeaderViewsCount() + position);
                                   
        }

		@Override
        public void onItemLongClick(FolderOrFile file, int position) {
            // 长按时进入编辑模式
            if (!selectionState.isSelectMode()) {
                // Edit mode is entered before toggling, so the first long-pressed row ends up
                // checked.
                enterEditMode();
            }

            if (selectionState.isSelectable(position)) {
                boolean isChecked = selectionState.isItemChecked(position);
                selectionState.setItemChecked(position, !isChecked);
                notifyDataSetChanged();
            }
            headerController.updateSelectHeader();
        }

        @Override
        public void onMoreClick(FolderOrFile file, CloudFileListWorker.ListWorkerType type) {
        }

        @Override
        public void onShareClick(FolderOrFile file) {
            if (file != null) {
                share(file);
            }
        }

        @Override
        public void onDownloadClick(FolderOrFile file, boolean isDownloaded, int position) {
			// A one-item list lets the single-item download reuse the multi-item path; this local
			// name hides the files field.
			List<FolderOrFile> files = new ArrayList<>(1);
			files.add(file);
			selectedPositions.clear();
			selectedPositions.add(position);
        	// When isDownloaded is false the dialog gets a null path; otherwise downloadToDcim
        	// builds a DCIM folder path and shows the same dialog with it.
        	if(!isDownloaded){
				showDownloadConfirm(files, null);
        	}else{
        		downloadToDcim(files, file.nfile);
        	}
        }

        @Override
        public void onUnstarClick(FolderOrFile file) {
            if (file != null) {
                List<FolderOrFile> files = new ArrayList<>();
                files.add(file);
                unstarFiles(files);
            }
        }

        @Override
        public void onSaveClick(FolderOrFile file) {
        }

        @Override
        public void onRenameClick(FolderOrFile file) {
        }

        @Override
        public void onMoveClick(FolderOrFile file) {
        }

        @Override
        public void onSavePersonClick(FolderOrFile file) {
        }

        @Override
        public void onDeleteClick(FolderOrFile file) {
        }

        @Override
        public void onLockClick(FolderOrFile file) {
        }

        @Override
        public void onDlnaClick(FolderOrFile file) {
        }
	}

	/**
	 * Switching to edit mode turns off pull-to-refresh and reports EDIT to the page; the footer's
	 * pull-load state is saved in hasMore first.
	 */
	protected void enterEditMode() {
		if (selectionState != null) {
			selectionState.setSelectedState(true);
			notifyDataSetChanged();
			notifyPageState(ModeChangeListener.ListMode.EDIT);

			hasMore = mListView.getPullLoadEnable();
			setPullRefreshEnabled(false);
		}
	}

	protected void exitEditMode() {
		if (selectionState != null) {
			// All checks are cleared before leaving select mode, so reentering starts with nothing
			// selected.
			selectionState.setAllSelected(false);
			selectionState.setSelectedState(false);
			notifyDataSetChanged();
			notifyPageState(ModeChangeListener.ListMode.NORMAL);

			setPullRefreshEnabled(true);
		}
	}

	/**
	 * Folders are dropped and every file is tagged with downloadType 3 before the list goes to
	 * DownloadManager; the host must be a BaseActivity because of the cast.
	 */
	final void downloadFiles(List<FolderOrFile> folderOrFiles, String path, boolean isToTransfer) {
		List<File> files = FileMenuUtils.getFilesOnly(folderOrFiles);
		for (File file : files) {
			file.downloadType = 3L;
		}
		StarDownloadCallback callback = new StarDownloadCallback(this, isToTransfer);
		DownloadManager.getInstance().download((BaseActivity) getActivity(),
				files,
				path,
				new PlatformSpaceToken(), callback, isToTransfer);
	}

	/**
	 * The confirm listener receives the items and the target path, which is null for a plain
	 * download and the DCIM folder when called from downloadToDcim.
	 */
	void showDownloadConfirm(final List<FolderOrFile> folderOrFiles, final String path) {
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
		dialog.setConfirmButton(null, new StarFileSendToTransferListener(this, dialog, folderOrFiles, path));
		dialog.setCancelButton(null, new ConfirmDialogDismissListener(this, dialog));
		dialog.show();
	}


	/**
	 * The task receives both the FileList sent to the server and the original list entries.
	 */
	final void unstarFiles(List<FolderOrFile> files) {
		FileList fileList = FileMenuUtils.toFileList(files);
		StarCancelCollectionTask task = new StarCancelCollectionTask(StarFileFragment.this, fileList, files);
		fileLoader.cancelCollection(fileList, task);
	}

	/*package*/ final void removeFilesInList(FileList list, List<FolderOrFile> itemsToRemove) {
		// Removes from files each entry of itemsToRemove whose id matches an item in the returned
		// list; files and folders are matched only against their own kind, so equal ids of a file
		// and a folder never clash, and each returned item removes at most one entry. A null list
		// changes nothing.
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.fileList.size(); i++) {
			File movedFile = list.fileList.get(i);
			for (int j = 0; j < itemsToRemove.size(); j++) {
				FolderOrFile item = itemsToRemove.get(j);
				if (item.isFile && item.nfile.id == movedFile.id) {
					files.remove(item);
					break;
				}
			}
		}

		for (int i = 0; i < list.folderList.size(); i++) {
			Folder movedFolder = list.folderList.get(i);
			for (int j = 0; j < itemsToRemove.size(); j++) {
				FolderOrFile item = itemsToRemove.get(j);
				if (!item.isFile && item.nfolder.id == movedFolder.id) {
					files.remove(item);
					break;
				}
			}
		}

		// Positions shift after removal, so any expanded row is collapsed rather than left
		// pointing at another item.
		listWorker.setOpenedPosition(-1);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The starred list loads when the tab first shows, as the other lists do.
		int height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
		mListView.startRefresh(height);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从默认的排序配置中取值排序 DESC:倒序，ASC：顺序
		applySortOrder(getActivity(), requestParam);// 应用用户选择的排序

		// Without saved state both pending values stay -1, which onCreateView reads as nothing to
		// apply.
		if (savedInstanceState != null) {
			pendingPaddingTop = savedInstanceState.getInt(PENDING_PADDING_TOP);
			pendingOutlineBottomMargin = savedInstanceState.getInt(PENDING_OUTLINE_BOTTOM_MARGIN);
		}

		BaseActivity base = (BaseActivity) getActivity();
		// The host activity must be a BaseActivity; its serial executor and auto-cancel controller
		// back every list and unstar call made through fileLoader.
		fileLoader = new BaseListAgent(base.getSerialExecutor(),
				base.getAutoCancelController());

		// Registered here and unregistered in onDestroy, so the two @Subscriber methods receive
		// events between those two calls.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext is set only here, so onActivityCreated and HeaderController must not run before
		// the view is created.
		mContext = getActivity();
		View rootView = inflater.inflate(R.layout.file_list, null);
		ButterKnife.inject(this, rootView);
		mListView.setXListViewListener(new PullListener());
		// Load-more stays off until a result comes back with a full page.
		mListView.setPullLoadEnable(false);

		initContent();

        mListView.setAdapter(null);

		mListView.setFooterViewEnable(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setFooterBlankShow(true);
		// Values set before the view existed, or restored from saved state, are applied now; -1
		// means none.
		if (pendingPaddingTop != -1) {
			mListView.setPaddingTop(pendingPaddingTop);
		}
		if (pendingOutlineBottomMargin != -1) {
			mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
		}

		// 业务咨询
		mFeedingBackBtn.setOnClickListener( new StarHelpClickListener(this) );
		// * 服务端异常
		mServiceRefreshBtn.setOnClickListener( new StarFileAddClickListener(this) );
		// * 网络异常
		mNetworkRefreshBtn.setOnClickListener( new StarFileAddActionListener(this) );
		mNetTipText.setOnClickListener( new StarFileHelpClickListener(this) );

		// * 还没有心标文件哦
		mEmptyTxt.setText("还没有心标文件哦");
		mEmptyBtn.setVisibility(View.VISIBLE);
		mEmptyBtn.setOnClickListener( new StarFileAddMenuListener(this) );


		//添加 文件刷不出来
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        // The banner has one listener for a tap and another for its close button; it is attached
        // to the list only on server errors.
        TextView tv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tv.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener( new StarFileRefreshClickListener(this) );
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener( new StarFileRefreshListener(this) );


        // Shows the last refresh time from the cache's history entry, when there is one, before
        // any new load.
        FileListHistory history = FileCache.getCacher(getActivity(), false).getHistory(-1L);
        if (history != null) {
			setRefreshTime(history.lastRefreshTime);
		}

		if (headerController != null) {
			// The list is still empty here, so this leaves the more button disabled.
			headerController.updateMoreButton();
		}
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }

    /**
     * Applies search-screen operations to a matching item in place: types 1 and 2 apply operation
     * 1 and then operation 4, type 3 applies operation 3 with the event's extra text, type 4
     * applies operation 4, and other types are ignored; the adapter refreshes only when something
     * changed.
     */
    @Subscriber(tag = "fileSearchMoreOperate")
    public void onEvent(FileSearchMoreEvent event) {
    	if (event == null) {
    		return;
    	}
    	boolean changed = false;
    	switch (event.operateType) {
		case 1:
		case 2:
			changed = FileUtils2.applyFileOperate(files, event.fileId, 1, "");
			if (changed) {
				notifyDataSetChanged();
			}
			// 操作1、2之后还要执行操作4
			changed = FileUtils2.applyFileOperate(files, event.fileId, 4, "");
			if (changed) {
				notifyDataSetChanged();
			}
			break;
		case 3:
			changed = FileUtils2.applyFileOperate(files, event.fileId, 3, event.extra);
			if (changed) {
				notifyDataSetChanged();
			}
			break;
		case 4:
			changed = FileUtils2.applyFileOperate(files, event.fileId, 4, "");
			if (changed) {
				notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
    }

    @Subscriber(tag = "StarFileFragmentDelete")
    public void onEvent(Long fileId) {
    	// Removes the item with the posted id, if present, and refreshes only on a change.
    	boolean changed = FileUtils2.removeFileById(files, fileId);
    	if (changed) {
    		notifyDataSetChanged();
    	}
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			// Stay time is reported when the tab is hidden and again in onStop, each time only
			// when the value is positive.
			long stayTime = consumeStayedSeconds();
			if (stayTime > 0) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("moduleCode", "starFile");
				data.put("stayTime", stayTime);
				CommonUtils.recordUserAction("firstLevelModuleUse", data);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the pending layout values are saved; the list contents are loaded again after
		// recreation.
		outState.putInt(PENDING_PADDING_TOP, pendingPaddingTop);
		outState.putInt(PENDING_OUTLINE_BOTTOM_MARGIN, pendingOutlineBottomMargin);
	}

	@Override
	public void onStop() {
		super.onStop();
		long stayTime = consumeStayedSeconds();
		if (stayTime > 0) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("moduleCode", "starFile");
			data.put("stayTime", stayTime);
			CommonUtils.recordUserAction("firstLevelModuleUse", data);
		}
	}

	/**
	 * A ShareTarget is built only to read the item's id and name for the share window, which also
	 * receives the whole item; zero transition arguments launch it without an animation.
	 */
	private void share(FolderOrFile file) {
		ShareHelper.ShareTarget target;
		if (file.isFile) {
			target = new ShareHelper().new ShareTarget(file.nfile, 0);
		} else {
			target = new ShareHelper().new ShareTarget(file.nfolder, 0);
		}
		Intent intent = new Intent(getActivity(), ShareWindowActivity.class);
		intent.putExtra("shareFile", file);
		intent.putExtra("shareFileId", target.id);
		intent.putExtra("shareFileName", target.name);
		startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
	}

	/**
	 * Opens the folder as a starred folder starting at page 1 with 30 items per page; the folder
	 * object travels with the params.
	 */
	protected void openFolder(Folder folder) {
		final FileListParams openFolderParam = new FileListParams();
		openFolderParam.folderId = folder.id;
		openFolderParam.folderName = folder.name;
		openFolderParam.isRootFolder = false;
		openFolderParam.isStarFolder = true;
		openFolderParam.pageNum = 1;
		openFolderParam.pageSize = 30;
		openFolderParam.listType = 15;
		Intent intent = new Intent(getActivity(), CloudFileActivity.class);
		intent.putExtra("request_param", openFolderParam);
		intent.putExtra("folder", folder);
		intent.putExtra("request_param", openFolderParam);
		this.startActivity(intent);
	}

	protected void onFileClicked(File file) {
		if (FileUtils2.isPicture(file.name)) {
			openFile( file);
		} else {
			openFile(file);
		}
	}
	
	/**
	 * 打开文件
	 */
	protected void openFile(File playFile) {
		// Without a live activity nothing can be launched, so only an error toast is shown.
		if(getActivity() == null || getActivity().isFinishing()) {
			CommonUtils.showToast( ApplicationEx.app, "很抱歉，出错了" );
			return;
		}

		// Video (type 3) and pictures (type 1) hand every same-type file in the list to the viewer
		// through the Application, keyed by the activity class name, along with the clicked file's
		// index; music (type 2) goes through the network-checked music opener; types 0 and 4 use
		// the generic opener; any other type does nothing.
		switch (playFile.type) {
		case 3:
			VideoBean playBean = new VideoBean();
			playBean.playFile = playFile;
			playBean.playType = 1;
			ArrayList<File> list = CommonUtils.filterFilesByType(collectDownloadableFiles(), 3);
			ApplicationEx application = (ApplicationEx) getActivity().getApplication();
			// 文件列表经Application传给目标页面
			application.setInternalActivityParam(TransparentActivity.class.getName(), list);
			Intent intent = new Intent();
			intent.putExtra("index", list.indexOf(playFile));
			intent.putExtra("videoListKey", TransparentActivity.class.getName());
			intent.putExtra( "VideoBean", playBean );
			intent.setClass(getActivity(), TransparentActivity.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				// If the launch throws, the list parked under that key is collected again through
				// receiveInternalActivityParam.
				application.receiveInternalActivityParam(TransparentActivity.class.getName());
			}
			break;
		case 2:
			MusicCacheManager.getInstance().setPlayingListId(-1L);
			list = CommonUtils.filterFilesByType(collectDownloadableFiles(), 2);
			application = (ApplicationEx) getActivity().getApplication();
			OpenFileProcess.getInstance().openMusicWithNetCheck(getActivity(), application, list, playFile);
			break;
		case 1:
			list = CommonUtils.filterFilesByType(collectDownloadableFiles(), 1);
			application = (ApplicationEx) getActivity().getApplication();
			// 文件列表经Application传给目标页面
			application.setInternalActivityParam(DisplayMyPic.class.getName(), list);
			intent = new Intent();
			intent.putExtra("activeImageIndex", list.indexOf(playFile));
			intent.putExtra("imageListKey", DisplayMyPic.class.getName());
			intent.putExtra("intentKeyFrom", 3);
			intent.setClass(getActivity(), DisplayMyPic.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				application.receiveInternalActivityParam(DisplayMyPic.class.getName());
			}
			break;
		case 0:
		case 4:
			OpenFileProcess.getInstance().openFileFrom(getActivity(), playFile, null, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns only files, in list order, and tags each shared File object with downloadType 3 as a
	 * side effect.
	 */
	private List<File> collectDownloadableFiles() {
		List<File> fileList = new ArrayList<File>();
		for (FolderOrFile ff : files) {
			if (ff.isFile) {
				ff.nfile.downloadType = 3L;
				fileList.add(ff.nfile);
			}
		}
		return fileList;
	}

	private void downloadToDcim(List<FolderOrFile> files, File file2) {
		String user = AppPreferences.getUserName(getActivity().getApplicationContext());
		// The path is root + "/" + DCIM + "/" + user name + "/", e.g. "<root>/DCIM/<user>/"; the
		// folder is created if missing before the dialog is shown.
		String path =
				StorageManager2.getInstance().getRootPath()
						+ "/"
						+ Environment.DIRECTORY_DCIM
						+ "/"
						+ user
						+ "/";

		java.io.File dcimFolder = new java.io.File(path);
		if (!dcimFolder.exists()) {
			dcimFolder.mkdirs();
		}
		showDownloadConfirm(files, path);
	}


	/**
	 * Preference value 3 sets viewType 3 and sortType 1, value 1 sets viewType 1 and sortType 0;
	 * any other value leaves the request's ordering fields as they were.
	 */
	void applySortOrder(Context context, FileListRequest req) {
		int TYPE = AppPreferences.getFileSortType(context);

		switch (TYPE) {
		case 3:
			req.viewType = 3;
			req.sortType = 1;
			break;
		case 1:
			req.viewType = 1;
			req.sortType = 0;
			break;
		default:
			break;
		}
	}

	private void setPullRefreshEnabled(boolean pullRefreshEnable) {
		mListView.setPullRefreshEnable(pullRefreshEnable);
	}

	private void setPullLoadEnabled(boolean pullLoadEnable) {
		mListView.setPullLoadEnable(pullLoadEnable);
	}

	/**
	 * Before onCreateView injects mListView the value is kept as pending, applied there, and saved
	 * with instance state.
	 */
	private void setListPaddingTop(int paddingTop) {
		if (mListView != null) {
			mListView.setPaddingTop(paddingTop);
		} else {
			pendingPaddingTop = paddingTop;
		}
	}

	@Override
	public void setPaddingTop(int paddingTop) {
		setListPaddingTop(paddingTop);
	}

	private void setRefreshTime(String refreshTime) {
		if (mListView != null) {
			mListView.setRefreshTime(refreshTime);
		}
	}

	/**
	 * replace true clears first, false appends; null data adds nothing. The adapter refresh must
	 * come before isSelectMode, because selectionState is created by the first
	 * notifyDataSetChanged.
	 */
	private void setFiles(List<FolderOrFile> data, boolean replace) {
		if (replace) {
			files.clear();
		}
		if (data != null) {
			files.addAll(data);
		}
		if (headerController != null) {
			headerController.updateMoreButton();
		}
		notifyDataSetChanged();
		if (selectionState.isSelectMode()) {
			headerController.updateSelectHeader();
		}
	}

	/**
	 * Screen coordinates [x, y] the selected icons fly to; animateSelected does nothing until this
	 * is set.
	 */
	public void setListLocation(int paramArrayOfInt[]){
		targetLocation = paramArrayOfInt;
	}
	private int[] targetLocation;
	/*package*/ void animateSelected(XListView listView, List<Integer> positions) {
		// Only rows currently on screen can be animated, so positions are first turned into child
		// indices; a null list view, target or position list does nothing.
		if(listView == null || targetLocation == null || positions == null) {
			return;
		}

		int listOffset = 0;

		List<Integer> positionsInChild = findChildPositions(listView, positions);
		if(positionsInChild != null && positionsInChild.size() > 0) {
			startFlyAnimation(listView, positionsInChild, targetLocation[0], targetLocation[1] - listOffset);
		}
	}
	
	/**
	 * For each adapter position, scans the attached children past the header count and collects
	 * the index of a child whose ViewHolder holds that position and lies in the visible range;
	 * children without a ViewHolder are skipped, and a position given twice yields its index
	 * twice.
	 */
	private List<Integer> findChildPositions(XListView listView, List<Integer> positions) {
		List<Integer> positionsInChild = new ArrayList<Integer>();
		for(int i = 0; i < positions.size(); ++i) {
			int position = positions.get(i);
			for(int j = listView.getHeaderViewsCount(); j < listView.getChildCount(); ++j) {
				CloudFileListWorker.ViewHolder vh = (CloudFileListWorker.ViewHolder)listView.getChildAt(j).getTag();
				if(vh == null) {
					continue;
				}
				if(vh.position == position) {
					if(listView.getFirstVisiblePosition() <= position && position <= listView.getLastVisiblePosition()) {
						positionsInChild.add(j);
					}
				}
			}
		}
		return positionsInChild;
	}

	/**
	 * Draws copies of the row icons in a full-screen, non-focusable, non-touchable layer on the
	 * decor view and animates the copies toward (x, y); the real rows do not move.
	 */
	private void startFlyAnimation(XListView listView, List<Integer> positions, int x, int y) {
		FrameLayout decor = (FrameLayout)getActivity().getWindow().getDecorView();

		RelativeLayout rl = new RelativeLayout(getActivity());
		decor.addView(rl, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT));

		for(int i = 0; i < positions.size(); ++i) {
			CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder)listView.getChildAt(positions.get(i)).getTag();
			int[] icon_coordinate = new int[2];
			holder.icon.getLocationOnScreen(icon_coordinate);
			
			Drawable drawable = BitmapUtils.toBitmapDrawable(holder.icon.getDrawable());

			int sx = icon_coordinate[0];
			int sy = icon_coordinate[1];
			int sw = holder.icon.getWidth();
			int sh = holder.icon.getHeight();

			ImageView imgv = new ImageView(getActivity());
            imgv.setScaleType(ImageView.ScaleType.FIT_XY);

            imgv.setImageDrawable(drawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sw, sh);
			// Margins place each copy at the icon's screen coordinates inside the full-screen
			// layer.
			params.topMargin = sy;
			params.leftMargin = sx;
			rl.addView(imgv, params);

			// Offsets are relative to the start, so an icon at (40, 600) flying to (900, 80) moves
			// by (860, -520) while shrinking to half size about its center over 1500 ms; fillAfter
			// keeps the final frame.
			TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, x - sx,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, y - sy);
			trans.setDuration(1500);
			trans.setFillAfter(true);

			ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(1500);
			scale.setFillAfter(true);

			AnimationSet as = new AnimationSet(true);
			as.setFillAfter(true);
			as.addAnimation(scale);
			as.addAnimation(trans);
			// Only the last icon's animation gets the end listener, which is handed the decor and
			// the layer.
			if(i == positions.size() - 1) {
				as.setAnimationListener(new StarAnimationEndListener(this, decor, rl));
			}
			imgv.clearAnimation();
			imgv.setAnimation(as);
		}
	}

	@Override
	public ViewFactory getPresenter() {
		return headerController;
	}

	/**
	 * Closes one open state: an overlay view, if present, is removed first; otherwise an active
	 * select mode is left. It returns true when something was closed and false when nothing was
	 * open.
	 */
	@Override
	public boolean hasMore() {
		do {
			if (overlayView != null) {
				ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
				decor.removeView(overlayView);
				overlayView = null;
				return true;
			} else if (selectionState != null && selectionState.isSelectMode()) {
				exitEditMode();
				return true;
			}
		} while (false);
		return false;
	}

	/**
	 * 头部更多按钮、排序菜单、选择状态栏和底部操作栏
	 */
	class HeaderController implements ViewFactory {
		final StarFileFragment starFragment = StarFileFragment.this;
		View headerView;
		View moreButton;
		View selectHeader;
		View footerView;
		private RightMenuView rightMenu;
		private PopupWindow sortPopup;
		private final int typeNormal = 0;
        private final int typeEdit = 1;

		HeaderController() {
		}

		@Override
		public View createItemView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
			return headerView;
		}

		/**
		 * The menu view is built once and reused, but a new focusable PopupWindow wraps it on
		 * every call; the window alpha is set to 0.9 while it shows, and the dismiss listener is
		 * given this controller.
		 */
		final void showSortMenu() {
			if (rightMenu == null)
				createSortMenu();
			sortPopup = new PopupWindow(rightMenu.getContentView(), RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			sortPopup.setBackgroundDrawable(new ColorDrawable());

			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 0.9f;
			getActivity().getWindow().setAttributes(lp);
			sortPopup.setOnDismissListener(new SelectionPopupDismissListener(this));

			int offY = getResources().getDimensionPixelSize(
						R.dimen.right_top_menu_yoff);
			// The x offset moves the menu left by its width and back by the corner edge plus half
			// the button, so the corner sits under the button center: width 400, edge 40 and a
			// 96-pixel button give -400 + 40 + 48 = -312. The y offset is negated to lift the menu
			// by that amount.
			int offX = - getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)+
						getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)+moreButton.getWidth()/2;
			sortPopup.showAsDropDown(moreButton, offX, -offY);
		}

		final void dismissSortMenu() {
			if (sortPopup != null) {
				sortPopup.dismiss();
			}
		}

		/**
		 * Reuses createHeaderView to get the lazily inflated button; an empty list disables it
		 * with the pressed image, otherwise it is enabled and themed according to VIP state.
		 */
		private void updateMoreButton() {
			ImageView imgView = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);

			if (files.size() <= 0) {
				imgView.setEnabled(false);
				imgView.setImageResource(R.drawable.header_more_pressed);
			} else {
				imgView.setEnabled(true);
				if (PrivilegeManager.getInstance().isVip()){
					VipThemeManager.getInstance().applyHeaderMoreIcon(imgView);
				} else {
					imgView.setImageResource(R.drawable.header_more_selector);
				}
			}
		}

		private void createSortMenu() {
			int sortType = AppPreferences.getFileSortType(mContext);
			// The first entry's label follows the saved sort type, 3 giving the name-sort text and
			// any other value the time-sort text; the second entry is labelled for selection.
			rightMenu = new RightMenuView(mContext)
					.addItem(R.drawable.menu_name_sort_normal, sortType == 3 ? "按名称排序" : "按时间排序", new SelectionAddToTransferListener(this))
					.addItem(R.drawable.menu_select_normal, "选择", new SelectionClearListener(this));

			VipThemeManager.getInstance().applySortMenu(rightMenu.getContentView());
		}

		/**
		 * Changes the menu only while a popup exists, inserting a sort entry at the top for sort
		 * type 3 or 1 and reapplying the sort icon.
		 */
		final void refreshSortMenu() {
			int sortType = AppPreferences.getFileSortType(mContext);
			if (sortPopup != null) {
				if (sortType == 3) {
					rightMenu.addItemAt(0, R.drawable.menu_name_sort_normal, "按名称排序", null);
				}
				if (sortType == 1) {
					rightMenu.addItemAt(0, R.drawable.menu_time_sort_normal, "按时间排序", null);
				}
				VipThemeManager.getInstance().applySortIcon(sortPopup.getContentView(), typeNormal);
			}
		}

		/**
		 * The factory methods map to this screen's views by their code rather than their names:
		 * the header is the more button, the footer is the selection count bar, and the empty view
		 * is the bottom download and unstar bar; each is inflated once and then reused.
		 */
		@Override
		public View createHeaderView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
			if (moreButton == null) {
				moreButton = paramLayoutInflater.inflate(R.layout.simple_imgv, null);
				moreButton.setOnClickListener(new SelectionMenuListener(this));
			}
			return moreButton;
		}

		@Override
		public View createFooterView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
			if (selectHeader == null) {
				selectHeader = paramLayoutInflater.inflate(R.layout.header_show_count, null);
				selectHeader.findViewById(R.id.cancle_tv).setOnClickListener(new SelectionDetailListener(this));
				((TextView) selectHeader.findViewById(R.id.select_tv)).setOnClickListener(new SelectionToggleListener(this));
			}
			return selectHeader;
		}

		@Override
		public View createEmptyView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
			if (footerView == null) {
				footerView = paramLayoutInflater.inflate(R.layout.footer_star_tab, null);
				footerView.findViewById(R.id.download_llyt).setOnClickListener(new SelectionCopyListener(this));
				ImageView imageView = (ImageView) footerView.findViewById(R.id.download_icon);
				VipThemeManager.getInstance().applyDownloadButton(imageView);
				TextView textView = (TextView) footerView.findViewById(R.id.download_txt);
				VipThemeManager.getInstance().applyDownloadButton(textView);
				footerView.findViewById(R.id.unstar_llyt).setOnClickListener(new SelectionLimitListener(this));
			}

			return footerView;
		}

		/**
		 * 更新选择状态头部
		 */
		public void updateSelectHeader() {
			// Does nothing until the selection bar exists, and expects the bottom bar to exist as
			// well. The title shows the count, so 3 selected items give "已选择3个"; download is
			// enabled only when something is selected and none of it is a folder, unstar whenever
			// anything is selected.
			if (selectHeader != null) {
				TextView titleTV = (TextView) selectHeader.findViewById(R.id.title_tv);
				List<FolderOrFile> allFiles = listWorker.getSelectedFiles();

				boolean hasSelected = !allFiles.isEmpty();
				if (!hasSelected) {
					titleTV.setText("选择文件");
				} else {
					titleTV.setText(String.format("已选择%d个", allFiles.size()));
				}

				TextView selectTV = (TextView) selectHeader.findViewById(R.id.select_tv);
				if (selectionState.isAllSelected()) {
					selectTV.setText(R.string.unselect_all);
				} else {
					selectTV.setText(R.string.select_all);
				}

				ViewGroup downloadTV = (ViewGroup) footerView.findViewById(R.id.download_llyt);
				boolean hasFolder = FileMenuUtils.hasFolder(allFiles);
				if (hasFolder || !hasSelected) {
					downloadTV.setEnabled(false);
				} else {
					downloadTV.setEnabled(true);
				}

				ViewGroup unstarTV = (ViewGroup) footerView.findViewById(R.id.unstar_llyt);
				if (unstarTV != null) {
					unstarTV.setEnabled(hasSelected);
				}
			}
		}
	}
	
}
