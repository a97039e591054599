/*
 * Shows the shared-file list of an enterprise cloud space and lets the user open, download, save
 * to the personal cloud, delete, rename and create items. Loading starts in onActivityCreated with
 * a cache-flagged request. Every load goes through fileLoader.loadFileList, with a RefreshCallback
 * that replaces the list or a LoadMoreCallback that appends to it (or rebuilds it after a cache
 * miss), and both callbacks rewrite listParam, the paging state that later requests copy. The
 * shared files list feeds a CorpShareFileListWorker, which refreshList creates on the first
 * finished load along with the ListAdapter and selectionManager, so the edit-mode helpers do
 * nothing until then. MenuViewProvider supplies the host's more button, the edit-mode header and
 * footer and the sort popup, while EventBus subscribers keep the list in step with deletes,
 * uploads, new folders and renames made elsewhere.
 */
package com.cn21.ecloud.domain.corp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.BackHandler;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.UpdateFolderEvent;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.business.fileop.RenameFolderDialog;
import com.cn21.ecloud.cache.FileCacheManager;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.common.exception.CacheMissException;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.domain.corp.adapter.CorpShareFileListWorker;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.core.FileTaskRunner;
import com.cn21.ecloud.task.file.corp.CorpFileTaskRunner;
import com.cn21.ecloud.transfer.UploadTask;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuBuilder;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileListState;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 类<code>文件列表</code>
 * 企业空间存储空间共享文件列表
 */
public class CorpShareFileFragment extends FileListFragmentBase implements BackHandler, BackHandledFragment {
	/**
	 * ButterKnife fills these views in onCreateView, so they are null before it runs, which is why
	 * setRefreshTime and setListPaddingTop check the list view for null.
	 */
	@InjectView(R.id.listview)
	protected XListView mCorpShareListView;

	@InjectView(R.id.empty_layout)
	protected LinearLayout mEmptyLayout;
	@InjectView(R.id.empty_btn)
	protected TextView mEmptyBtn;
	@InjectView(R.id.empty_txt)
	protected TextView mEmptyTxt;
	@InjectView(R.id.network_error_layout)
	protected LinearLayout mNetworkErrorLayout;
	@InjectView(R.id.service_error_layout)
	protected LinearLayout mServiceErrorLayout;
	@InjectView(R.id.network_refresh_btn)
	protected TextView mNetworkRefreshBtn;
	@InjectView(R.id.feeding_back_btn)
	protected TextView mFeedingBackBtn;
	@InjectView(R.id.service_refresh_btn)
	protected TextView mServiceRefreshBtn;
	@InjectView(R.id.net_tip_text)
	protected TextView mNetTipText;

	/**
	 * Optional feedback banner that showErrorTip adds as a list header and hideErrorTip removes;
	 * errorTipAttached tracks whether it is currently attached so it is never added or removed
	 * twice.
	 */
	private View errorTipHeader;
	/**
	 * The single backing list for the adapter; it is final and is mutated in place (cleared,
	 * appended, inserted into, removed from), and listWorker.setFiles is handed this same list on
	 * each refreshList.
	 */
	protected final List<FolderOrFile> files = new ArrayList<FolderOrFile>();
	/**
	 * Taken from listWorker in the first refreshList call and null before that, so every use
	 * outside the list callbacks either null-checks it or runs only after data has loaded.
	 */
	protected SelectionState selectionManager;
	private MenuViewProvider menuProvider = new MenuViewProvider();
	protected CorpShareFileListWorker listWorker;
	protected ListAdapter listAdapter;
	/**
	 * Current paging and folder state, replaced by a copy of the request in each successful
	 * callback; sort changes, load-more and openFolder start from it, while pull-to-refresh starts
	 * from requestParam.
	 */
	protected CloudFileRequestParam listParam;
	protected FileTaskRunner fileLoader;
	/**
	 * The request passed in the fragment arguments; it supplies the base page size used to convert
	 * merged pages back into normal paging, and the platformSpaceToken passed to every network
	 * helper.
	 */
	private CloudFileRequestParam requestParam;
	private boolean hasMore;
	private ConfirmDialog2 bottomDialog;
	private LoadingDialog progressDialog;

	/**
	 * Screen x and y (index 0 and 1) that downloaded item icons fly to after a successful
	 * download; null disables the animation.
	 */
	private int[] iconPositions;
	private boolean errorTipAttached = false;
	/**
	 * A value of -1 means no padding is pending; setListPaddingTop stores a value here when the
	 * list view does not exist yet, and onCreateView applies it.
	 */
	private int pendingPaddingTop = -1;
	private int outlineBottomMargin = -1;
	/**
	 * Adapter positions of the items being downloaded, captured before the download starts so the
	 * success callback can animate those rows even after edit mode has cleared the selection.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	private Handler handler;
	private FileListState pathProvider;
	private View rootView;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments bundle must hold a CloudFileRequestParam under "RequestParam" and the host
		// must be a BaseActivity; both are read without checks here.
		super.onCreate(savedInstanceState);
		long curFolderId = -1;
		if (savedInstanceState != null) {
			pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
			outlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
			curFolderId = savedInstanceState.getLong("savedCurFolderId", -1);
		}
		handler = new Handler();
		requestParam = (CloudFileRequestParam) getArguments().getSerializable("RequestParam");
		long operRole = getArguments().getLong("operRole");
		// listParam starts as a copy so paging changes never alter requestParam.
		listParam = requestParam.copy();
		BaseActivity mActivity = (BaseActivity) getActivity();
		// All file operations for this space run through this runner, built from the activity's
		// corporate executor and auto-cancel controller plus the space token.
		fileLoader = new CorpFileTaskRunner(mActivity.getCorpCloudExecutor(), mActivity.getAutoCancelController(), requestParam.platformSpaceToken);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load asks for cached data; RefreshCallback then sees fromCache and triggers
		// the list's autoRefresh instead of stamping a refresh time.
		CloudFileRequestParam param = requestParam.copy();
		param.fromCache = true;
		loadFiles(param, new RefreshCallback(param));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context = getActivity();
		// Inflated without a parent, so the host container attaches the returned view itself.
		View v = inflater.inflate(R.layout.file_list, null);
		ButterKnife.inject(this, v);
		rootView = v;
		mCorpShareListView.setXListViewListener(new ListEventListener());
		mCorpShareListView.setScrollListener(new ListScrollListener());
		// Load-more stays off until a callback finds a full page and calls
		// setPullLoadEnable(true).
		mCorpShareListView.setPullLoadEnable(false);
		
		// Subclass hook that runs after the list listeners are set but before the adapter and
		// footer are configured.
		onViewCreatedHook();
		
		// No adapter is set here; refreshList creates and installs one when the first result
		// arrives.
		mCorpShareListView.setAdapter(null);
		mCorpShareListView.setFooterViewEnable(true);
		mCorpShareListView.setFooterDividersEnabled(false);
		mCorpShareListView.setFooterBlankShow(true);
		
		if (pendingPaddingTop != -1) {
			mCorpShareListView.setPaddingTop(pendingPaddingTop);
		}
		
		if (outlineBottomMargin != -1) {
			mCorpShareListView.setOutlineBottomMargin(outlineBottomMargin);
		}

		mFeedingBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.openFeedback(context);
			}
		});
		// The service-error, network-error and empty-list buttons each run the same forced network
		// reload using the user's saved sort field and direction, showing a shared loading dialog
		// that RefreshCallback dismisses on success or error.
		mServiceRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(getActivity());
				}
				progressDialog.show();
				CloudFileRequestParam param = requestParam.copy();
				param.forceRefresh = true;
				param.fromCache = false;
				param.orderBy = AccountUtils.getSortField(getActivity());
				param.descending = AccountUtils.isSortDesc(getActivity());
				loadFiles(param, new RefreshCallback(param));
			}

		});
		mNetworkRefreshBtn.setOnClickListener(new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View v) {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(getActivity());
				}
				progressDialog.show();
				CloudFileRequestParam param = requestParam.copy();
				param.forceRefresh = true;
				param.fromCache = false;
				param.orderBy = AccountUtils.getSortField(getActivity());
				param.descending = AccountUtils.isSortDesc(getActivity());
				loadFiles(param, new RefreshCallback(param));
			}

		});

		mNetTipText.setOnClickListener(new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View v) {
				ToastUtils.openNetworkHelp(context);
			}
		});

		mEmptyTxt.setText("还没有共享文件哦");

		mEmptyBtn.setVisibility(View.VISIBLE);
		mEmptyBtn.setOnClickListener(new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View v) {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(getActivity());
				}
				progressDialog.show();
				CloudFileRequestParam param = requestParam.copy();
				param.forceRefresh = true;
				param.fromCache = false;
				param.orderBy = AccountUtils.getSortField(getActivity());
				param.descending = AccountUtils.isSortDesc(getActivity());
				loadFiles(param, new RefreshCallback(param));
			}

		});

		// The tip header is built once here; tapping it opens feedback and then detaches it, and
		// its close button only detaches it.
		errorTipHeader = LayoutInflater.from(context).inflate(R.layout.error_tip_header, null);
		((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
		errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
		errorTipHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.openFeedback(context);
				hideErrorTip();
			}
		});
		errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideErrorTip();
			}
		});

		// Shows the last refresh time recorded in the file cache history for the current folder,
		// if there is one.
		FileListHistory history = FileCacheManager.getInstance(getActivity(), false).getHistory(listParam.folderId);
		if (null != history) {
			setRefreshTime(history.lastRefreshTime);// 刷新时间
		}
		// Registration here pairs with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = "CropShareFragmentFileDelete")
	public void onEvent(Long fileId) {
		if (FileUtils2.removeById(files, fileId)) {
			refreshList();
		}
	}

	/**
	 * Only the two pending layout values are saved; onCreate restores them before the view is
	 * rebuilt.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		outState.putInt("mListViewOutlineBottomMargin", outlineBottomMargin);
	}

	private long getCurrentFolderId() {
		// Returns -11 when listParam has not been set.
		long folderId = -11L;
		if (null != listParam) {
			folderId = listParam.folderId;
		}
		return folderId;
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "createFolderComplete")
	public void onUpdateFolderEvent(UpdateFolderEvent updateFolderEvent) {
		if (updateFolderEvent != null) {
			Folder folder = updateFolderEvent.folder;
			if (folder != null) {
				long currentFolderId = folder.parentId;
				long folderId = getCurrentFolderId();
				if (folderId != currentFolderId) {
					return;
				}
				// 刷新逻辑
				CloudFileRequestParam param = requestParam.copy();
				param.forceRefresh = true;
				param.fromCache = false;
				param.orderBy = AccountUtils.getSortField(getActivity());
				param.descending = AccountUtils.isSortDesc(getActivity());
				loadFiles(param, new RefreshCallback(param));
			}
		}
	}

	/**
	 * Deletion starts only from the red delete button; closing the dialog any other way leaves the
	 * files untouched.
	 */
	private void showDeleteConfirm(final List<FolderOrFile> files) {
		final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
		dialog.setMessage("是否确定删除所选文件", null);
		ConfirmDialog2.ButtonConfig button = new ConfirmDialog2.ButtonConfig();
		button.text = "删除";
		button.color = "#f01614";
		dialog.addButton(button, new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View v) {
				dialog.dismiss();
				deleteFiles(files);
				ToastUtils.trackEvent("corp_deleteShareFile", null);
			}
		});
		dialog.show();
	}

	/**
	 * The dialog shows the saveAs_dest_path text, or saveAs_school_path when
	 * CorpListActivity.corpSortType is 2; confirming calls saveToPersonalCloud before dismissing.
	 */
	private void showSaveAsDialog(final List<FolderOrFile> files) {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		String personPath = context.getResources().getString(R.string.saveAs_dest_path);
		String path = personPath;
		if (CorpListActivity.corpSortType == 2) {
			path = context.getResources().getString(R.string.saveAs_school_path);
		}
		dialog.setContent(R.drawable.confirm_dialog_icon, "是否转存", path);
		dialog.setConfirmButton(null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveToPersonalCloud(files);
				dialog.dismiss();
			}
		});
		dialog.setCancelButton(null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void setPullRefreshEnable(boolean enable) {
		mCorpShareListView.setPullRefreshEnable(enable);
	}

	/**
	 * Order matters: selection is cleared and select mode turned off before refreshList redraws,
	 * so the rows lose their check state, then the host switches back to NORMAL mode and
	 * pull-to-refresh is re-enabled.
	 */
	private void exitEditMode() {
		if (selectionManager != null) {
			selectionManager.selectAll(false);
			selectionManager.setSelectMode(false);
			refreshList();
			setFileListMode(FileListModeListener.FileListMode.NORMAL);
			setPullRefreshEnable(true);
		}
	}

	/**
	 * Pull-to-refresh is turned off while selecting so a reload cannot replace the list under the
	 * current selection.
	 */
	private void enterEditMode() {
		if (selectionManager != null) {
			selectionManager.setSelectMode(true);
			refreshList();
			setFileListMode(FileListModeListener.FileListMode.EDIT);
			mCorpShareListView.getPullLoadEnable();
			setPullRefreshEnable(false);
		}
	}

	@Override
	public boolean back() {
		if (bottomDialog != null && bottomDialog.isShowing()) {
			bottomDialog.dismiss();
			return true;
		}
		if (selectionManager != null && selectionManager.isSelectMode()) {
			exitEditMode();
			return true;
		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 101 with RESULT_OK leaves edit mode; all other results are ignored.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			exitEditMode();
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
	public void onEvent(TransferItem taskContext) {
		long folderId = ((UploadTask) taskContext).getFolderId();
		if (getCurrentFolderId() != folderId) {
			return;
		}
		if (FileUtils2.addUploadedFile(files, taskContext, false)) {
			refreshList();
		}
	}

	/**
	 * Without a network connection only a toast is shown; otherwise the confirm button hands this
	 * fragment, the dialog, the files and the destination to ShareDownloadClickListener.
	 */
	private void downloadFiles(final List<FolderOrFile> files, String dest) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showMessage(context, context.getResources().getString(R.string.network_exception));
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setContent(R.drawable.confirm_dialog_icon, "是否下载", null);
		dialog.setConfirmButton(null, new ShareDownloadClickListener(this, dialog, files, dest));
		dialog.setCancelButton(null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * targetFile is not read; the files go to downloadFiles with the path StorageManager2 returns
	 * for key 1.
	 */
	private void saveFilesToCloud(List<FolderOrFile> files, File targetFile) {
		String homePath = StorageManager2.getInstance().getPath(Integer.valueOf(1));
		downloadFiles(files, homePath);
	}

	/**
	 * The callback builds one loading dialog lazily in onPreExecute; cancelling it leaves edit
	 * mode.
	 */
	private void deleteFiles(final List<FolderOrFile> files) {
		FileList req = FileMenuUtils.toFileList(files);
		fileLoader.delete(req, new AsyncCallback2<FileList>() {
			LoadingDialog progress = null;

			@Override
			public void onError(Exception e) {
				// UI feedback is skipped once the activity is gone; server-side messages get an
				// error dialog and others a plain message.
				if (getActivity() != null && !getActivity().isFinishing()) {
					if (progress != null) {
						progress.dismiss();
					}
					String message = ToastUtils.getErrorMessage(getActivity(), e);
					if (ToastUtils.isServerError(message)) {
						ToastUtils.showErrorDialog(getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
					} else {
						ToastUtils.showMessage(getActivity(), message);
					}
				}
			}

			@Override
			public void onPreExecute() {
				if (progress == null) {
					progress = new LoadingDialog(getActivity());
					progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							exitEditMode();
							dialog.dismiss();
						}
					});
				}
				progress.show();

			}

			@Override
			public void onPostExecute(FileList result) {

				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (progress != null) {
					progress.dismiss();
				}
				// A null result shows no toast and removes nothing, but edit mode is still left,
				// which also redraws the list after removeDeletedFiles.
				if (result != null) {
					ToastUtils.showToast(getActivity(), "删除成功", Toast.LENGTH_LONG);
					removeDeletedFiles(result, files);
				}
				exitEditMode();
			}

			@Override
			public void afterDoInBackground(FileList result) {
				super.afterDoInBackground(result);
				if (result != null) {
					FileCacheManager.getShared(ApplicationEx.app).removeFiles(result, files);
				}
			}

		});
	}
	
	/**
	 * Same request as loadFiles but without the refresh tracking event; the load-more path and its
	 * cache-miss retry use this one.
	 */
	private void loadFilesRequest(CloudFileRequestParam param, AsyncCallback<FileList> callback) {
		fileLoader.loadFileList(param.folderId, param, callback);
	}
	
	/**
	 * Every full reload (first load, pull-to-refresh, retry buttons, sort change, folder-created
	 * refresh) goes through here and records the "corp_refreshShareFilelist" event.
	 */
	private void loadFiles(CloudFileRequestParam param, AsyncCallback<FileList> callback) {
		fileLoader.loadFileList(param.folderId, param, callback);
		ToastUtils.trackEvent("corp_refreshShareFilelist", null);
	}

	private void stopRefresh() {
		mCorpShareListView.stopRefresh();
	}

	private void stopLoadMore() {
		mCorpShareListView.stopLoadMore();
	}

	private void setPullLoadEnable(boolean enable) {
		mCorpShareListView.setPullLoadEnable(enable);
	}

	private void setRefreshTime(String refreshTime) {
		if (mCorpShareListView != null) {
			mCorpShareListView.setRefreshTime(refreshTime);
		}
	}

	protected void onViewCreatedHook() {
	}

	@Override
	public void setPaddingTop(int paddingTop) {
		setListPaddingTop(paddingTop);
	}

	private void setListPaddingTop(int paddingTop) {
		if (mCorpShareListView != null) {
			mCorpShareListView.setPaddingTop(paddingTop);
		} else {
			pendingPaddingTop = paddingTop;
		}
	}

	public void setPathProvider(FileListState pathProvider) {
		this.pathProvider = pathProvider;
	}

	/**
	 * A refresh replaces the contents, otherwise the new page is appended; a null list still
	 * clears on refresh. selectionManager is read after refreshList has created it, so it is never
	 * null here.
	 */
	private void updateFiles(List<FolderOrFile> fileList, boolean isRefresh) {
		if (isRefresh) {
			files.clear();
		}
		if (fileList != null) {
			files.addAll(fileList);
		}
		refreshList();
		if (selectionManager.isSelectMode()) {
			menuProvider.refreshHeaderState(); // 更新已选文件数量
		}
	}

	@Override
	public FileListAdapter getFileListAdapter() {
		// The host receives menuProvider, which builds the more button and the edit-mode header
		// and footer.
		return menuProvider;
	}

	private void refreshList() {
		// The first call builds the worker, adapter and selection state together and attaches the
		// worker as item click listener; later calls only hand over the list again and notify the
		// adapter.
		if (listAdapter == null) {
			listWorker = new CorpShareFileListWorker(getActivity(), files, requestParam.platformSpaceToken, new FileItemListener());
			listWorker.setFiles(files);
			listAdapter = new ListAdapter(listWorker);
			selectionManager = listWorker.getSelection();
			mCorpShareListView.setAdapter(listAdapter);
			mCorpShareListView.setOnItemClickListener(listWorker);
		} else {
			listWorker.setFiles(files);
			listAdapter.notifyDataSetChanged();
		}
	}

	class FileItemListener implements CorpShareFileListWorker.FileActionListener {
		@Override
		public void onItemClick(FolderOrFile item, int position) {
			if (selectionManager.isSelectMode()) {
				if (selectionManager.isSelectable(position)) {
					selectionManager.setSelected(position, !selectionManager.isSelected(position));
					refreshList();
					menuProvider.refreshHeaderState();
				}
			} else {
				if (item.isFile) {
					openFileItem(item.nfile);
				} else {
					openFolder(item.nfolder);
				}
			}
		}

		@Override
		public void onItemOperation(final FolderOrFile item, final int position, boolean laterOffset) {
			List<FileMenuItem> menuItems = new ArrayList<FileMenuItem>();
			menuItems.add(new FileMenuItem(FileMenuType.MENU_RESAVE));
			if (item.isFile) {
				menuItems.add(new FileMenuItem(FileMenuType.MENU_DOWNLOAD));
			}
			menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
			menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));

			String pathStr = "";
			if (pathProvider != null) {
				pathStr = pathProvider.getPath(false);
			}

			FileBottomDialog menuDialog = new FileBottomDialog(context, item, menuItems, pathStr,
					requestParam.platformSpaceToken, CloudFileListWorker.ListWorkerType.CORP_FILE_LISTWORKER);
			menuDialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
				@Override
				public void onFileSelected(FolderOrFile item, FileMenuType menuType) {
					List<FolderOrFile> selectedFiles = new ArrayList<FolderOrFile>();
					selectedFiles.add(item);
					switch (menuType) {
						case MENU_DEL:
							showDeleteConfirm(selectedFiles);
							break;
						case MENU_RESAVE:
							showSaveAsDialog(selectedFiles);
							break;
						case MENU_DOWNLOAD:
							// The row's position is recorded so the fly animation can start from
							// it after the download succeeds.
							selectedPositions.clear();
							selectedPositions.add(position);
							// Items of type 1 go through saveFilesToCloud with the StorageManager2
							// path as destination; all others use downloadFiles with a null
							// destination.
							boolean isAlbum = item.isFile && item.nfile.type == 1;
							if (isAlbum) {
								saveFilesToCloud(selectedFiles, item.nfile);
							} else {
								downloadFiles(selectedFiles, null);
							}
							break;
						case MENU_RENAME:
							renameFile(item);
							break;
						default:
							break;
					}
				}
			});
			menuDialog.show();
		}
	}

	class MenuViewProvider implements FileListAdapter {
		private View moreButton;
		private FileMenuBuilder sortMenu;
		private PopupWindow popupWindow;
		private View footerView;
		private View headerView;

		/**
		 * Marks entry 0 of the sort group for sort type 1 and entry 1 for type 3; any other stored
		 * type leaves the checks unchanged.
		 */
		private void updateSortType() {
			int sortType = AccountUtils.getSortType(context);
			if (sortMenu != null) {
				if (sortType == 1) {
					sortMenu.setGroupChecked(FileMenuBuilder.MenuGroup.GROUP_ID_SORT_TYPE, 0);
				} else if (sortType == 3) {
					sortMenu.setGroupChecked(FileMenuBuilder.MenuGroup.GROUP_ID_SORT_TYPE, 1);
				}
			}
		}

		@Override
		public View getMoreView(LayoutInflater inflater, ViewGroup parent) {
			if (moreButton == null) {
				moreButton = inflater.inflate(R.layout.simple_imgv, null);
				moreButton.setOnClickListener(new NoMultiClickListener() {
					@Override
					public void onNoMultiClick(View v) {
						showMenu();
					}
				});
			}
			moreButton.setEnabled(false);
			((ImageView) moreButton).setImageResource(R.drawable.header_more_pressed);
			moreButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// removeOnGlobalLayoutListener exists from JELLY_BEAN on; older versions need
					// the deprecated removeGlobalOnLayoutListener, and removing the listener keeps
					// it from running on every later layout.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						moreButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						moreButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					moreButton.setEnabled(true);
					((ImageView) moreButton).setImageResource(R.drawable.header_more_selector);
				}
			});
			return moreButton;
		}

		@Override
		public View getEditHeaderView(LayoutInflater inflater, ViewGroup parent) {
			if (headerView == null) {
				headerView = inflater.inflate(R.layout.header_show_count, null);
				headerView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitEditMode();
					}
				});
				TextView selectBtn = (TextView) headerView.findViewById(R.id.select_tv);
				selectBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectionManager.isAllSelected()) {
							selectionManager.selectAll(false);
						} else {
							selectionManager.selectAll(true);
						}
						refreshList();
						refreshHeaderState();
					}
				});
			}
			return headerView;
		}

		@Override
		public View getEditFooterView(LayoutInflater inflater, ViewGroup parent) {
			if (footerView == null) {
				footerView = inflater.inflate(R.layout.foot_corp_share_tab, null);
				footerView.findViewById(R.id.download_llyt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FileMenuUtils.containsFolder(listWorker.getSelectedFiles())) {
							return;
						}
						selectedPositions.clear();
						selectedPositions.addAll(listWorker.getSelection().getSelectedPositions());
						downloadFiles(listWorker.getSelectedFiles(), null);
					}
				});
				ImageView downloadIcon = (ImageView) footerView.findViewById(R.id.download_icon);
				SkinManager.getInstance().applySkin(downloadIcon);
				TextView downloadTxt = (TextView) footerView.findViewById(R.id.download_txt);
				SkinManager.getInstance().applySkin(downloadTxt);
				footerView.findViewById(R.id.save_llyt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSaveAsDialog(listWorker.getSelectedFiles());
					}
				});

				footerView.findViewById(R.id.delete_llyt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteConfirm(listWorker.getSelectedFiles());
					}
				});
			}
			return footerView;
		}

		/**
		 * Builds the popup once: new folder, select, then a sort group whose checked item follows
		 * the stored sort type (1 for name, 3 for time).
		 */
		private void buildMenu() {
			int sortType = AccountUtils.getSortType(context);

			FileMenuBuilder builder = new FileMenuBuilder(context);
			builder.addItem(R.drawable.file_new_normal, "新建文件夹", new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					createFolder2();
					dismissMenu();
					ToastUtils.trackEvent("corp_createShareFolder", null);
				}
			});

			builder.addItem(R.drawable.menu_select_normal, "选择", new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					dismissMenu();
					enterEditMode();
					refreshHeaderState();
				}
			});

			sortMenu = builder;
			builder = sortMenu;
			builder.addGroup(FileMenuBuilder.MenuGroup.GROUP_ID_SORT_TYPE, "排序方式");

			// Choosing the active sort does nothing but close the menu. Otherwise the whole loaded
			// range is fetched again as one page, for example page 3 of size 20 becomes page 1 of
			// size 60, and RefreshCallback splits it back into page 3 of size 20.
			builder.addCheckItem(R.drawable.menu_name_sort_selector, "按名称排序", sortType == 1, new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					int sortType = AccountUtils.getSortType(context);
					CloudFileRequestParam param = listParam.copy();
					if (1 != sortType) {
						AccountUtils.setSortType(context, 1);
						AccountUtils.setSortOrder(context, 1);
						param.orderBy = "filename";
						param.descending = false;
						param.forceRefresh = true;
						param.fromCache = false;
						param.pageNum = 1;
						param.pageSize = listParam.pageNum * listParam.pageSize;
						loadFiles(param, new RefreshCallback(param));
					}
					dismissMenu();
				}

			});
			// Same as the name sort, but stores sort type 3 with order -1 and asks for lastOpTime
			// descending.
			builder.addCheckItem(R.drawable.menu_time_sort_selector, "按时间排序", sortType == 3, new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					int sortType = AccountUtils.getSortType(context);
					CloudFileRequestParam param = listParam.copy();
					if (3 != sortType) {
						AccountUtils.setSortType(context, 3);
						AccountUtils.setSortOrder(context, -1);
						param.orderBy = "lastOpTime";
						param.descending = true;
						param.forceRefresh = true;
						param.fromCache = false;
						param.pageNum = 1;
						param.pageSize = listParam.pageNum * listParam.pageSize;
						loadFiles(param, new RefreshCallback(param));
					}
					dismissMenu();
				}
			});

			builder.build();
		}

		/**
		 * The menu is built on first use and only has its sort checks updated afterwards; with an
		 * empty list the entries at indices 1 and 3 are disabled, otherwise updateItem is called
		 * on them.
		 */
		private void showMenu() {
			if (sortMenu == null) {
				buildMenu();
			} else {
				updateSortType();
			}
			if (files.size() <= 0) {
				sortMenu.disableItem(1);
				sortMenu.disableItem(3);
			} else {
				sortMenu.updateItem(1, 0, null, null);
				sortMenu.updateItem(3, 0, null, null);
			}

			// A new focusable popup is made on each call; the empty ColorDrawable background lets
			// it close on outside touches, and the window is dimmed until dismissal restores alpha
			// 1.0.
			popupWindow = new PopupWindow(sortMenu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());

			ToastUtils.setWindowAlpha(getActivity(), AppConstants.POPUP_DIM_ALPHA);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ToastUtils.setWindowAlpha(getActivity(), 1.0f);
				}
			});
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}

		private void dismissMenu() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}

		/**
		 * Does nothing before the edit header has been built. The title shows the count, for
		 * example 3 selected gives "已选择3个"; download needs a non-empty selection without folders,
		 * delete a non-empty selection that canDelete accepts, and save any non-empty selection.
		 */
		public void refreshHeaderState() {
			if (headerView == null) {
				return;
			}
			TextView title = (TextView) headerView.findViewById(R.id.title_tv);
			List<FolderOrFile> selectedFiles = listWorker.getSelectedFiles();
			boolean hasSelected = !selectedFiles.isEmpty();
			if (!hasSelected) {
				title.setText("选择文件");
			} else {
				title.setText(String.format("已选择%d个", selectedFiles.size()));
			}

			TextView selectBtn = (TextView) headerView.findViewById(R.id.select_tv);
			if (selectionManager.isAllSelected()) {
				selectBtn.setText(R.string.unselect_all);
			} else {
				selectBtn.setText(R.string.select_all);
			}
			ViewGroup downloadLayout = (ViewGroup) footerView.findViewById(R.id.download_llyt);
			if (FileMenuUtils.containsFolder(selectedFiles) || !hasSelected) {
				downloadLayout.setEnabled(false);
			} else {
				downloadLayout.setEnabled(true);
			}
			ViewGroup deleteLayout = (ViewGroup) footerView.findViewById(R.id.delete_llyt);
			if (hasSelected && FileMenuUtils.canDelete(selectedFiles)) {
				deleteLayout.setEnabled(true);
				deleteLayout.getChildAt(0).setEnabled(true);
			} else {
				deleteLayout.setEnabled(false);
				deleteLayout.getChildAt(0).setEnabled(false);
			}
			ViewGroup saveLayout = (ViewGroup) footerView.findViewById(R.id.save_llyt);
			saveLayout.setEnabled(hasSelected);
		}
	}

	/**
	 * The fragment's hashCode is passed as the origin id so that createFolderComplete can tell
	 * which events came from this fragment.
	 */
	public void createFolder2() {
		((BaseActivity) getActivity()).createFolder(hashCode(), getActivity(), listParam.folderId, "", requestParam.platformSpaceToken);
	}

	@Subscriber(tag = "createFolderComplete")
	public void createFolderComplete(UpdateFolderEvent updateFolderEvent) {
		// Only events whose mFrom equals this fragment's hashCode are inserted, so folders created
		// by other screens are skipped here.
		if (!getActivity().isFinishing() && updateFolderEvent != null && updateFolderEvent.mFrom == this.hashCode()) {
			insertFolder(updateFolderEvent.folder, true);
		}
	}

	/**
	 * 将新建文件夹插入到列表中第一个文件之前
	 */
	private void insertFolder(final Folder folder, boolean isOpen) {
		// A null folder is ignored.
		if (folder == null) {
			return;
		}
		// 同一层目录下创建同名文件夹，不插入
		boolean hasFolderSameName = false;

		// If a folder with the same name is already listed, nothing is inserted or cached, though
		// the folder is still opened when isOpen is set.
		if (files.size() > 0) {
			for (FolderOrFile item : files) {
				if (!item.isFile) {
					Folder oldFolder = item.nfolder;
					if (oldFolder.name.equals(folder.name)) {
						hasFolderSameName = true;
						break;
					}
				}
			}
		}
		if (hasFolderSameName) {
			if (isOpen) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						openFolder(folder);
					}
				}, 100L);
			}
			return;
		}

		FileCacheManager.getShared(ApplicationEx.app).addFolder(folder);

		// 只在无筛选条件时，将新建文件夹插入列表
		if (listParam.filterType == 0 && listParam.searchType == 0) {
			// Finds the first file entry so the new folder lands after the existing folders; for
			// example [folderA, folderB, file1] gives index 2, and a list of only folders, or an
			// empty list, appends at the end.
			int insertPosition = files.size();
			for (int i = 0; i < files.size(); i++) {
				FolderOrFile item = files.get(i);
				if (item.isFile) {
					insertPosition = i;
					break;
				}
			}
			FolderOrFile newFolderOrFile = new FolderOrFile(folder, null, false);
			files.add(insertPosition, newFolderOrFile);
			refreshList();
		}

		if (isOpen) {
			// Opening is delayed by 100 ms through the handler, so the list refresh above runs
			// before navigation.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					openFolder(folder);
				}
			}, 100L);
		}
	}

	protected void openFolder(Folder folder) {
		if (folder == null) {
			return;
		}

		// When listParam.folderId is -11 the folder opens in a new CloudFileActivity with a copy
		// of requestParam pointing at it; otherwise this list's folderId is switched and an
		// automatic refresh is started.
		if (listParam.folderId == -11) {
			Intent intent = new Intent(getActivity(), CloudFileActivity.class);
			intent.putExtra("folder", folder);
			CloudFileRequestParam param = requestParam.copy();
			param.folderId = folder.id;
			param.folderName = folder.name;
			intent.putExtra("request_param", param);
			startActivity(intent);
		} else {
			listParam.folderId = folder.id;
			mCorpShareListView.autoRefresh(0);
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "REANME_SUCCESS_FORM_ACTIVITY")
	public void renameFileSuccess(File newFile) {
		FolderOrFile oldFolderOrFile = new FolderOrFile(null, newFile, true);
		FileUtils2.updateItem(files, oldFolderOrFile);
		refreshList();
	}

	/**
	 * Files rename through FileRenameApi and folders through RenameFolderDialog; on success the
	 * name is written into the existing item and updated in files, and both outcomes leave edit
	 * mode.
	 */
	public void renameFile(final FolderOrFile item) {
		if (item == null) {
			return;
		}
		if (item.isFile) {
			FileRenameApi renamer = new FileRenameApi((BaseActivity) getActivity(), new FileRenameApi.RenameCallback() {
				@Override
				public void onSuccess(File newFile) {
					ToastUtils.showToast(getActivity(), "文件重命名成功", Toast.LENGTH_LONG);
					item.nfile.name = newFile.name;
					FileUtils2.updateItem(files, item);
					exitEditMode();
				}

				@Override
				public void onError(Exception e) {
					exitEditMode();
					String message = ToastUtils.getErrorMessage(getActivity(), e);
					if (ToastUtils.isServerError(message)) {
						ToastUtils.showErrorDialog(getActivity(), "重命名文件失败",
							"服务器开小差了，重命名文件失败");
					} else {
						ToastUtils.showMessage(getActivity(), message);
					}
				}
			}, requestParam.platformSpaceToken);
			renamer.rename(item.nfile, files);
		} else {
			RenameFolderDialog renameFolderDialog = new RenameFolderDialog(((BaseActivity) getActivity()), new RenameFolderDialog.RenameFolderListener() {
				@Override
				public void onSuccess(Folder folder) {
					ToastUtils.showToast(getActivity(), "文件夹重命名成功", Toast.LENGTH_LONG);
					item.nfolder.name = folder.name;
					FileUtils2.updateItem(files, item);
					exitEditMode();
				}

				@Override
				public void onError(Exception e) {
					exitEditMode();
					String message = ToastUtils.getErrorMessage(getActivity(), e);
					if (ToastUtils.isServerError(message)) {
						ToastUtils.showErrorDialog(getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
					} else {
						ToastUtils.showMessage(getActivity(), message);
					}
				}
			}, requestParam.platformSpaceToken);
			renameFolderDialog.rename(item.nfolder, files);
		}
	}

	protected void openFileItem(File item) {
		String fileName = item.name;
		if (FileUtils2.isSpecialFileName(fileName)) {
			openFile(item);
		} else {
			openFile(item);
		}
	}
	
	
	protected void openFile(File item) {
		// Without a live activity there is nothing to start from, so only a generic message is
		// shown through the application context.
		if (getActivity() == null || getActivity().isFinishing()) {
			ToastUtils.showMessage(ApplicationEx.app, "很抱歉，出错了");
			return;
		}
		switch (item.type) {
		case 1:// 相册
			// The viewer gets every type-1 file in the current list, starting at the tapped one;
			// the list is passed through the application object under the DisplayMyPic class name.
			ArrayList<File> pictures = ToastUtils.filterByType(FileMenuUtils.extractFiles(files), 1);

			ApplicationEx mApplicationEx = (ApplicationEx) getActivity().getApplication();
			mApplicationEx.setInternalActivityParam(DisplayMyPic.class.getName(), pictures);
	
			Intent intent = new Intent();
			intent.putExtra("activeImageIndex", pictures.indexOf(item));
			intent.putExtra("imageListKey", DisplayMyPic.class.getName());
			intent.putExtra("platformSpaceToken", requestParam.platformSpaceToken);
			intent.setClass(getActivity(), DisplayMyPic.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				// If starting the viewer throws, the stored picture list is read back from the
				// application under the same key.
				mApplicationEx.receiveInternalActivityParam(DisplayMyPic.class.getName());
			}
			break;
		case 2:
		case 3:
			ToastUtils.showMessage(getActivity(), "暂不支持播放");
			break;
		case 0:
		case 4:
			// Types 0 and 4 open through FileOpener with the item's editable flag and the space
			// token; types other than 0 to 4 do nothing.
			FileOpener.TransferOptions options = new FileOpener.TransferOptions();
			options.editable = item.editable;
			options.platformSpaceToken = requestParam.platformSpaceToken;
			FileOpener.getInstance().open(getActivity(), item, options);
			break;
		}
	}

	/**
	 * 下载列表中所有文件
	 *
	 * @param files
	 * @param withProgress 是否有进度条显示
	 */
	final void downloadFilesWithProgress(List<FolderOrFile> files, String dest, boolean withProgress) {
		// Only files are extracted from the list, and each is marked with downloadType 3 before it
		// goes to DownloadManager.
		final List<File> fileList = FileMenuUtils.extractFiles(files);
		for (File f : fileList) {
			f.downloadType = 3;
		}

		DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {
			@Override
			public void onResult(boolean isSuccess) {
				// Either outcome leaves edit mode; success first plays the fly animation for the
				// rows in selectedPositions.
				if (isSuccess) {
					animateSelectedItems(mCorpShareListView, selectedPositions);
					exitEditMode();
				} else {
					Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
					exitEditMode();
				}
			}
		};
		DownloadManager.getInstance().download((BaseActivity) getActivity(), fileList, dest, requestParam.platformSpaceToken, callback, withProgress);
	}

	protected void hideErrorTip() {
		if (mCorpShareListView != null) {
			if (errorTipHeader != null && errorTipAttached) {
				mCorpShareListView.removeHeaderView(errorTipHeader);
				errorTipAttached = false;
			}
		}
	}

	protected void showErrorTip() {
		if (mCorpShareListView != null && errorTipHeader != null) {
			// The tip is added only while NetworkStatus reports STATE_AVAILABLE and it is not
			// already attached.
			if (!errorTipAttached && NetworkStatus.getInstance().getState() == NetworkStatus.STATE_AVAILABLE) {
				mCorpShareListView.addHeaderView(errorTipHeader);
				errorTipAttached = true;
			}
		}
	}

	/**
	 * Empty hook that both callbacks call on an ECloudResponseException.
	 */
	protected void onServiceError() {
	}

	/**
	 * 返回动画相关FIELD
	 */
	public void setIconPositions(int[] iconPositions) {
		this.iconPositions = iconPositions;
	}

	/**
	 * 返回动画
	 */
	private void animateSelectedItems(XListView listView, List<Integer> allItemPos) {
		// Skips the animation when no target position was set or no positions were recorded.
		if (listView == null || iconPositions == null || allItemPos == null) {
			return;
		}

		List<Integer> pos = findVisiblePositions(listView, allItemPos);
		if (pos == null || pos.size() <= 0) {
			return;
		}

		// Flies the icons of the recorded rows that are still on screen to iconPositions.
		int offset = 0;
		playFlyAnimation(listView, pos, iconPositions[0], iconPositions[1] -
			offset);
	}

	// 取可见的position
	private List<Integer> findVisiblePositions(XListView listView, List<Integer> all) {
		// Converts adapter positions to child indices. With 2 headers and visible rows 5 to 12,
		// data positions 3 to 10 qualify; each is then matched to the child whose
		// ViewHolder.position equals it, and that child's index is returned. Children without a
		// ViewHolder tag are skipped.
		List<Integer> res = new ArrayList<Integer>();
		List<Integer> aa = new ArrayList<Integer>();
		int offset = listView.getHeaderViewsCount(); // ListView所有的Header个数

		int first = listView.getFirstVisiblePosition() - offset;
		int last = listView.getLastVisiblePosition() - offset;
		for (int i = 0; i < all.size(); i++) {
			int n = all.get(i);
			if (first <= n && n <= last) {
				aa.add(n);
			}
		}
		for (int i = 0; i < aa.size(); i++) {
			int n = aa.get(i);

			for (int j = 0; j < listView.getChildCount(); j++) {
				View v = listView.getChildAt(j);
				CorpShareFileListWorker.ViewHolder holder = (CorpShareFileListWorker.ViewHolder) v.getTag();
				if (holder == null) {
					continue;
				}
				if (holder.position == n) {
					res.add(j);
				}
			}
		}

		return res;
	}

	/**
	 * 执行item操作返回动画
	 */
	private void playFlyAnimation(XListView listView, List<Integer> allItemPisit, int x, int y) {
		// The icons fly in a full-size RelativeLayout added to the decor view with not-focusable
		// and not-touchable flags, so they can cross the whole window while the list below still
		// gets input.
		FrameLayout viewGroup = (FrameLayout) getActivity().getWindow().getDecorView();
		RelativeLayout flyIconLayout = new RelativeLayout(getActivity());
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
			PixelFormat.TRANSLUCENT);
		viewGroup.addView(flyIconLayout, windowParams);
		for (int a = 0; a < allItemPisit.size(); a++) {
			// A missing child ends the method at once, leaving any icons already added in the
			// overlay.
			View mListView = listView.getChildAt(allItemPisit.get(a));
			if (mListView == null) {
				return;
			}
			CorpShareFileListWorker.ViewHolder holder = (CorpShareFileListWorker.ViewHolder) mListView.getTag();
			int[] location = new int[2];
			holder.icon.getLocationOnScreen(location);
			Drawable mDrawable = BitmapUtils.copyDrawable(holder.icon.getDrawable());
			int startX = location[0];
			int startY = location[1] - 0;

			int IconWidth = holder.icon.getWidth();
			int IconHeight = holder.icon.getHeight();

			ImageView mIcon = new ImageView(getActivity());
			mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			mIcon.setImageDrawable(mDrawable);

			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(IconWidth, IconHeight);
			mLayoutParams.topMargin = startY;
			mLayoutParams.leftMargin = startX;
			flyIconLayout.addView(mIcon, mLayoutParams);

			// Each copied icon starts at its on-screen location and over 1500 ms moves by (x -
			// startX, y - startY) while shrinking to half size around its centre; fillAfter keeps
			// it at the end state.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, x - startX, 0, y - startY);
			translateAnimation.setDuration(1500);
			translateAnimation.setFillAfter(true);

			ScaleAnimation sa = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(1500);
			sa.setFillAfter(true);

			AnimationSet set = new AnimationSet(true);
			set.setFillAfter(true);
			set.addAnimation(sa);
			set.addAnimation(translateAnimation);
			// Only the last icon's animation gets ShareRemoveViewAnimationListener, which receives
			// the decor view and the overlay layout.
			if (a == allItemPisit.size() - 1) {
				set.setAnimationListener(new ShareRemoveViewAnimationListener(this, viewGroup, flyIconLayout));
			}
			mIcon.clearAnimation();
			mIcon.setAnimation(set);
		}

	}

	class ListScrollListener implements ScrollListener {

		@Override
		public void onScrollPercent(float percentY) {
			CorpShareFileFragment.this.onListScroll(percentY);
		}

		@Override
		public void onScrollStateChanged(ScrollListener.ScrollState state) {
			CorpShareFileFragment.this.onListScrollStateChanged(state);
		}
	}

	class ListEventListener implements XListView.LoadListener {

		@Override
		public void onRefresh() {
			CloudFileRequestParam param = requestParam.copy();
			param.forceRefresh = true;
			param.fromCache = false;
			param.orderBy = AccountUtils.getSortField(getActivity());
			param.descending = AccountUtils.isSortDesc(getActivity());
			loadFiles(param, new RefreshCallback(param));
		}

		@Override
		public void onLoadMore() {
			CloudFileRequestParam param = listParam.copy();
			param.pageNum = listParam.pageNum + 1;
			param.fromCache = false;
			param.forceRefresh = false;
			loadFilesRequest(param, new LoadMoreCallback(param));
		}
	}

	class RefreshCallback extends AsyncCallback2<FileList> {

		private CloudFileRequestParam param;

		public RefreshCallback(CloudFileRequestParam p) {
			this.param = p;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onPostExecute(FileList result) {
			// Results that arrive after the activity has gone are dropped, so no view is touched.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			stopLoadMore();
			List<FolderOrFile> list = FileMenuUtils.toFolderOrFileList(result);
			updateFiles(list, true);
			boolean hasMore = false;

			// 更新请求参数
			listParam = param.copy();
			// A merged request is converted back to base-size pages: pageSize 60 with a base size
			// of 20 gives remainder 0 and pageNum 3, and pageSize 50 gives remainder 10 and
			// pageNum 2 + 1 = 3.
			if (param.pageSize != requestParam.pageSize) // 真实请求参数与缓存参数不一致时使用
			{
				int remainder = param.pageSize % requestParam.pageSize;
				listParam.pageNum = param.pageSize / requestParam.pageSize + ((remainder == 0) ? 0 : 1);
				listParam.pageSize = requestParam.pageSize;
			}
			// A full page (size at least the requested pageSize) is taken to mean more data may
			// exist, and this controls whether pull-to-load-more is enabled.
			if (list != null && list.size() >= param.pageSize) {
				hasMore = true;
			}
			CorpShareFileFragment.this.hasMore = hasMore;
			setPullLoadEnable(hasMore);
			if (param.fromCache) // 如果是来自缓存，则显示下拉刷新，否则更新刷新时间
			{
				// A cached result calls autoRefresh with the refresh header height; a network
				// result instead records the current time as the last refresh.
				int DisLoading = (int) context.getResources().getDimension(R.dimen.refresh_height);
				mCorpShareListView.autoRefresh(DisLoading);
			} else {
				setRefreshTime(DateUtils.getCurrentTime());
			}

			Logger2.e("CorpShareFileFragment", "加载数据结束，来自缓存=" + param.fromCache);

			hideErrorTip();
			// The empty-list layout is set only for network results, so an empty cache does not
			// show the empty state before the live load answers.
			if (!param.fromCache) {
				updateEmptyView(null);
			}

			onDataLoaded();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			stopLoadMore();
			// Existing entries are kept on failure and only a toast is shown; updateEmptyView then
			// picks the network or service error layout, and other exceptions leave the current
			// empty view unchanged.
			if (e != null && e instanceof ECloudResponseException) {
				onServiceError();
			}

			List<FolderOrFile> oldFiles = files;
			if (oldFiles != null && !oldFiles.isEmpty()) { // 有缓存数据时保持继续使用，只提示错误
				if (e != null && NetworkUtils.isNetworkException(e)) {
					ToastUtils.showMessage(ApplicationEx.app, getString(R.string.network_exception));
				} else {
					ToastUtils.showMessage(ApplicationEx.app, "加载失败");
				}
			}
			updateEmptyView(e);
		}
	}

	/**
	 * Empty hook called at the end of every successful RefreshCallback.
	 */
	protected void onDataLoaded() {
		// for extension
	}

	class LoadMoreCallback extends AsyncCallback2<FileList> {
		private CloudFileRequestParam param;

		public LoadMoreCallback(CloudFileRequestParam p) {
			this.param = p;
		}

		@Override
		public void onPostExecute(FileList result) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// The list's refresh state is stopped here, though this callback is used for load-more
			// and for its cache-miss retry.
			stopRefresh();

			// 更新请求参数
			listParam = param.copy();
			boolean isRefresh = false;
			// Page 1 only happens for the cache-miss retry, whose merged page is split back into
			// base pages (for example 60 becomes page 3 of size 20) and replaces the list rather
			// than appending.
			if (param.pageNum == 1) {
				int remainder = param.pageSize % requestParam.pageSize;
				listParam.pageNum = param.pageSize / requestParam.pageSize + ((remainder == 0) ? 0 : 1);
				listParam.pageSize = requestParam.pageSize;
				isRefresh = true;
			}

			List<FolderOrFile> list = FileMenuUtils.toFolderOrFileList(result);
			updateFiles(list, isRefresh);
			boolean hasMore = false;
			// hasMore is judged against the request's own page size, so a merged retry needs a
			// full merged page to keep load-more on.
			if (list != null && list.size() >= param.pageSize) {
				hasMore = true;
			}
			CorpShareFileFragment.this.hasMore = hasMore;
			setPullLoadEnable(hasMore);

			hideErrorTip();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// On CacheMissException, fetch everything loaded so far again in one page of size
			// pageSize * pageNum. For example, page 3 of size 20 becomes page 1 of size 60, which
			// rebuilds the whole list instead of appending one page.
			if (e instanceof CacheMissException) {
				CloudFileRequestParam retryParam = param.copy();
				retryParam.pageNum = 1;
				retryParam.pageSize = param.pageSize * param.pageNum;
				retryParam.fromCache = false;
				retryParam.forceRefresh = true;
				loadFilesRequest(retryParam, new LoadMoreCallback(retryParam));
			} else {
				// Other errors stop the refresh state; service errors go through showErrorToast,
				// network errors show the network message and anything else shows "加载失败".
				stopRefresh();

				if (e != null && e instanceof ECloudResponseException) {
					onServiceError();
					showErrorToast(e, "网络错误，操作中断");
				} else {
					if (e != null && NetworkUtils.isNetworkException(e)) {
						ToastUtils.showMessage(ApplicationEx.app, getString(R.string.network_exception));
					} else {
						ToastUtils.showMessage(ApplicationEx.app, "加载失败");
					}
				}
			}
		}
	}

	private void reportSaveResult(int type, int result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type); // 2 - 转存个人云
		map.put("result", result); // 1 - success
									// 0 - failed
		
		ToastUtils.trackDetailEvent("saveToPersonalCloud", map);
	}
	
	/**
	 * Starts from ToastUtils.getErrorMessageOr with the fallback text; reasons 2 and 3 of an
	 * ECloudResponseException are replaced with the saveAs already-exists and file-not-found
	 * strings, and server errors become an error dialog instead of a toast.
	 */
	private void showErrorToast(Exception e, String normalToast) {
		String message = ToastUtils.getErrorMessageOr(context, e, normalToast);

		// 两种错误信息特殊处理
		if (e != null && e instanceof ECloudResponseException) {
			int reason = ((ECloudResponseException) e).getReason();
			if (2 == reason) {
				message = getString(R.string.saveAs_result_alreadyErrorMessage);
			} else if (3 == reason) {
				message = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
			}
		}
		if (ToastUtils.isServerError(message)) {
			ToastUtils.showErrorDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
		} else {
			ToastUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Both tracking events are sent before the null check, so a null list is still counted.
	 */
	private void saveToPersonalCloud(final List<FolderOrFile> files) {
		// 事件统计
		ToastUtils.trackEvent("corp_saveFileToPersonalCloud", null);

		ToastUtils.trackDetailEvent("saveToPersonalCloud ", null);

		if (files == null) {
			return;
		}
		final FileList req = FileMenuUtils.toFileList(files);
		fileLoader.copyToPersonalCloud(req, null, new AsyncCallback2<FileList>() {
			LoadingDialog progress = null;

			@Override
			public void onError(Exception e) {
				// These callbacks check isFinishing but not for a null activity.
				if (getActivity().isFinishing()) {
					return;
				}
				if (progress != null) {
					progress.dismiss();
				}
				// A failure shows its message, leaves edit mode and reports result 0 with type 2.
				showErrorToast(e, "转存失败");

				exitEditMode();
				reportSaveResult(2, 0);
			}

			@Override
			public void onPreExecute() {
				if (progress == null) {
					progress = new LoadingDialog(getActivity());
					progress.setMessage("正在转存文件");
				}
				progress.show();
			}

			@Override
			public void onPostExecute(FileList result) {
				if (getActivity().isFinishing()) {
					return;
				}
				if (progress != null) {
					progress.dismiss();
				}
				if (result != null) {
					ToastUtils.showToast(getActivity(), "转存成功", Toast.LENGTH_LONG);
				}

				// Every completed copy leaves edit mode and reports result 1, and the success
				// toast is shown only when a result came back.
				exitEditMode();
				reportSaveResult(2, 1);
			}

		});
	}

	/**
	 * A null exception selects the empty-list layout, network exceptions the network error layout
	 * and ECloudResponseException the service error layout; the list view shows the chosen layout
	 * only when it has no rows.
	 */
	private void updateEmptyView(Exception e) {
		if (e == null) {
			mCorpShareListView.setEmptyView(mEmptyLayout);
		} else if (NetworkUtils.isNetworkException(e)) {
			mCorpShareListView.setEmptyView(mNetworkErrorLayout);
		} else if (e instanceof ECloudResponseException) {
			mCorpShareListView.setEmptyView(mServiceErrorLayout);
		}
	}

	/**
	 * For each file and each folder the server reports as deleted, the first matching entry of
	 * deletedFiles with the same kind and id is removed from files. The caller redraws afterwards
	 * through exitEditMode.
	 */
	private void removeDeletedFiles(FileList fileList, List<FolderOrFile> deletedFiles) {
		if (fileList == null) {
			return;
		}
		for (int i = 0; i < fileList.fileList.size(); i++) {
			File item = fileList.fileList.get(i);
			for (int di = 0; di < deletedFiles.size(); di++) {
				FolderOrFile delFile = deletedFiles.get(di);
				if (delFile.isFile && (delFile.nfile.id == item.id)) {
					files.remove(delFile);
					break;
				}
			}
		}

		for (int i = 0; i < fileList.folderList.size(); i++) {
			Folder item = fileList.folderList.get(i);
			for (int di = 0; di < deletedFiles.size(); di++) {
				FolderOrFile delFile = deletedFiles.get(di);
				if (!delFile.isFile && (delFile.nfolder.id == item.id)) {
					files.remove(delFile);
					break;
				}
			}
		}

		// Clears any highlighted row, as the positions may have shifted after removal.
		listWorker.setHighlightPosition(-1);
	}
}
