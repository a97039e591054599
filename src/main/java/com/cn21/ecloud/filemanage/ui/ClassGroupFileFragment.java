/*
 * Shows one class group's shared folder as a list with pinned rows above ordinary rows, and lets
 * members open, preview, download, pin, rename, delete and report items. Loads go through
 * fileService into FileListCallback or PagingCallback. These merge rows into topFileList and
 * fileList and then call refreshAdapter, which builds the list worker, adapter and selection
 * manager on its first call. requestParam tracks the page last loaded, initialRequestParam seeds
 * each full refresh, and openFolder rewrites both. EventBus subscribers and a local broadcast
 * receiver keep the lists in step with uploads, deletions and removal from the group, while
 * ActionModeProvider supplies the header, footer and menus used in select mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ClassGroupInformationActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.BackHandler;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;
import com.cn21.ecloud.analysis.bean.GroupSpaceInfoV2;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.BaseConstants;
import com.cn21.ecloud.bean.BatchDeleteBean;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.UpdateFolderEvent;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.business.GroupFileOperator;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.cache.FileCacheManager;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.common.exception.CacheMissException;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.data.file.FileListRequest;
import com.cn21.ecloud.data.file.FileService;
import com.cn21.ecloud.data.file.PageParam;
import com.cn21.ecloud.data.file.impl.FileServiceImpl;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.batch.BatchProcessService;
import com.cn21.ecloud.service.music.MusicCacheManager;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.space.status.ServiceStatus;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FileMenuView;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileListState;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;

/**
 * 群文件列表页面
 */
public class ClassGroupFileFragment extends FileListFragmentBase implements BackHandler, BackHandledFragment {

	/**
	 * Views bound by ButterKnife.inject in onCreateView. They are null before that call, which is
	 * why setListPaddingTop, setRefreshTime and the error-header helpers check mListView.
	 */
	@InjectView(R.id.listview)
	protected XListView mListView;

	@InjectView(2131297292)
	protected TextView mEmptyBtn;

	@InjectView(2131297303)
	protected TextView mEmptyTxt;

	@InjectView(2131298662)
	protected TextView mNetTipText;

	@InjectView(2131299003)
	protected TextView mServiceRefreshBtn;

	@InjectView(2131298664)
	protected TextView mNetworkRefreshBtn;

	@InjectView(2131297403)
	protected TextView mFeedingBackBtn;

	@InjectView(R.id.hscorll_layout)
	protected HorizontalScrollView mHorizontalScrollView;

	@InjectView(R.id.empty_layout)
	protected LinearLayout mEmptyLayout;

	@InjectView(R.id.network_error_layout)
	protected LinearLayout mNetworkErrorLayout;

	@InjectView(R.id.service_error_layout)
	protected LinearLayout mServiceErrorLayout;

	/**
	 * Becomes the list's empty view when the removal broadcast arrives. mErrorTV and
	 * mChangeClassGroupBtn are filled in by the receiver at that moment.
	 */
	@InjectView(R.id.family_error_layout)
	protected LinearLayout mClassGroupRemovedlayout;

	@InjectView(R.id.family_error_tip)
	protected TextView mErrorTV;

	@InjectView(R.id.family_error_switch)
	protected TextView mChangeClassGroupBtn;

	/**
	 * Path label, made visible only when the isShowDirectory argument is set.
	 */
	@InjectView(R.id.tv_file_list_directory)
	protected TextView mDirectory;

	/**
	 * 请求当前页面数据时用到的参数
	 */
	protected FileListRequest requestParam; //注：请求后会改变
	/**
	 * Group id with page 1 of 100 rows, fixed in onCreate. Later it is handed to loadTopFileList
	 * and read by the group-info menu entry.
	 */
	private PageParam pageParam;

	/**
	 * 从参数中传入的初始请求参数
	 */
	private FileListRequest initialRequestParam;

	/**
	 * Folder path used for the directory label and for the path list given to each bottom dialog.
	 * onCreate pushes the starting folder onto it.
	 */
	private FileListState pathInfo = new FileListState();

	/**
	 * Null until the first refreshAdapter call creates the list worker. Paths that can run
	 * earlier, such as back and enterEditMode, check for null.
	 */
	protected Selectable selectionManager;
	protected ListAdapter listAdapter;
	protected CloudFileListWorker listWorker;
	protected FileService fileService;

	/**
	 * FileOperator bound to the group id, used only to open archives from the preview path.
	 */
	private FileOperator cloudFileLoader;

	/**
	 * Ordinary rows and pinned rows. Both are final, so each reload clears and refills the same
	 * instances that refreshAdapter hands to the list worker.
	 */
	protected final List<FolderOrFile> fileList = new ArrayList<FolderOrFile>();
	protected final List<FolderOrFile> topFileList = new ArrayList<FolderOrFile>();

	/**
	 * headerAdded records whether headerErrorView is attached, so the header is not added twice or
	 * removed when absent. The role flags come from each non-top list result: role 1 sets both
	 * flags, role 2 sets only isManager, and any other role or a null result clears both.
	 */
	private boolean showDirectory = false;
	private boolean headerAdded = false;
	private boolean isOwner;
	private boolean isManager;
	/**
	 * Screen target for the download animation, set through setTransferIconLocation. While it is
	 * null, animateVisibleItems does nothing.
	 */
	private int[] topLocation;

	private Handler uiHandler;
	/**
	 * Item to scroll to once the top list loads. The value -1 means none, and it is reset to -1
	 * after the first top-list result so the jump happens once.
	 */
	private long targetFileId;

	private Activity hostActivity;
	private LoadingDialog loadingDialog;
	private View contentView;
	private View headerErrorView;

	/**
	 * Kept so event handlers can start the same refresh as a pull gesture. It is null before
	 * onCreateView, which is why the handlers check it.
	 */
	private XListView.ListViewListener refreshListener;

	private ActionModeProvider actionModeProvider = new ActionModeProvider();

	/**
	 * The value -1 means unset. A padding requested before the list exists is kept here, saved
	 * across recreation and applied in onCreateView.
	 */
	private int pendingPaddingTop = -1;

	/**
	 * Only restored from saved state and applied in onCreateView. While it is -1, the list's
	 * margin is left untouched.
	 */
	private int outlineBottomMargin = -1;

	/**
	 * Adapter positions of the rows being downloaded or pinned. They are captured before edit mode
	 * ends, so the download animation can still find those rows afterwards.
	 */
	private List<Integer> selectedPositions = new ArrayList<>();

	/**
	 * Listens for the local broadcast sent by handleRemovedFromGroup. On receipt, the list content
	 * is replaced with the removed-from-group layout.
	 */
	private BroadcastReceiver removedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("show_remove_out_class_group_view".equals(intent.getAction())) {
					// Skips the update once the host is gone or finishing, so views of a closing
					// screen are not touched.
					if (hostActivity != null && !hostActivity.isFinishing()) {
						// The switch button sends the exit-group-space broadcast through the local
						// manager and then closes the host activity.
						mChangeClassGroupBtn.setOnClickListener(new NoMultiClickListener() {

							@Override
							public void onNoMultiClick(View v) {
								Intent intent = new Intent("com.cn21.ecloud.ACTION_EXIT_GROUP_SPACE");
								LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
								hostActivity.finish();
							}
						});
						mErrorTV.setText("你已不在当前班级群");
						mClassGroupRemovedlayout.setVisibility(View.VISIBLE);

						// Both lists are emptied before refreshAdapter, so the list has no rows
						// and the removed layout, set as its empty view, becomes visible.
						if (topFileList != null) {
							topFileList.clear();
						}
						if (fileList != null) {
							fileList.clear();
						}

						refreshAdapter();
						mListView.setEmptyView(mClassGroupRemovedlayout);
					}
				}
			} catch (Exception e) {
				ToastUtils.logException(e);
			}
		}
	};

	/**
	 * Registered in onCreateView and unregistered in onDestroy, both with the host activity's
	 * LocalBroadcastManager.
	 */
	private void registerRemoveReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("show_remove_out_class_group_view");

		LocalBroadcastManager.getInstance(hostActivity).registerReceiver(removedReceiver, filter);
	}

	private void unregisterRemoveReceiver() {
		LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(removedReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHandler = new Handler();

		// Restores the padding and margin that onSaveInstanceState wrote, including the -1 unset
		// marker.
		if (savedInstanceState != null) {
			pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
			outlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
			savedInstanceState.getLong("savedCurFolderId", -1);
		}

		Bundle arguments = getArguments();
		initialRequestParam = (FileListRequest) arguments.getSerializable("request_param");
		showDirectory = arguments.getBoolean("isShowDirectory", false);
		targetFileId = arguments.getLong("target_file_id", -1);

		// requestParam starts as the same object as initialRequestParam. Callbacks later replace
		// it with copies, so after the first load the two objects diverge.
		requestParam = initialRequestParam;
		pathInfo.pushFolder(requestParam.folderId, requestParam.folderName);

		pageParam = new PageParam();
		pageParam.groupId = requestParam.groupSpaceId;
		pageParam.pageNum = 1;
		pageParam.pageSize = 100;

		// The host must be a BaseActivity, because its serial executor and auto-cancel controller
		// back the file service.
		BaseActivity baseActivity = (BaseActivity)getActivity();
		fileService = new FileServiceImpl(baseActivity.getSerialExecutor(), baseActivity.getAutoCancelController());
		cloudFileLoader = new FileOperator(baseActivity, new SpaceToken(), pageParam.groupId);
		Map<String, Object> map = new HashMap<>();
		map.put("groupId", requestParam.groupSpaceId);
		ToastUtils.reportEvent("classGroupSpace", map);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 先从缓存加载文件列表
		CloudFileRequestParam topParam = initialRequestParam.copy();
		topParam.fromCache = true;
		// 置顶列表从服务器加载
		CloudFileRequestParam param = initialRequestParam.copy();
		param.fromCache = false;
		loadFiles(topParam, pageParam, new FileListCallback(param, topFileList, true), new FileListCallback(topParam, fileList, false));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		hostActivity = getActivity();

		registerRemoveReceiver();

		contentView = inflater.inflate(R.layout.file_list, null);
		ButterKnife.inject(this, contentView);

		refreshListener = new LoadMoreRefreshListener();
		mListView.setXListViewListener(refreshListener);

		mListView.setScrollListener(new PullStateListener());
		// Load-more stays off until a load returns a full page. The callbacks switch it through
		// enablePullLoad.
		mListView.setPullLoadEnable(false);

		initExtraViews();

		mListView.setAdapter(null);
		mListView.setFooterViewEnable(true);
		mListView.setFooterDividersEnabled(false);

		// Applies values stored while the view did not exist, or restored in onCreate. The value
		// -1 means nothing was stored.
		if (pendingPaddingTop != -1) {
			mListView.setPaddingTop(pendingPaddingTop);
		}

		if (outlineBottomMargin != -1) {
			mListView.setOutlineBottomMargin(outlineBottomMargin);
		}

		mFeedingBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.openFeedback(hostActivity);
			}
		});

		// The two retry buttons and the empty-state button run the same full refresh as
		// LoadMoreRefreshListener.onRefresh, but behind a loading dialog that the callbacks
		// dismiss.
		mServiceRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(getActivity());
				}
				loadingDialog.show();
				CloudFileRequestParam param = initialRequestParam.copy();
				param.isRefresh = true;
				param.fromCache = false;
				param.sortType = AccountUtils.getSortType(getActivity());
				param.sortOrder = AccountUtils.getSortOrder(getActivity());
				loadFiles(param, pageParam, new FileListCallback(param, topFileList, true), new FileListCallback(param, fileList, false));
			}
		});
		mNetworkRefreshBtn.setOnClickListener(new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View v) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(getActivity());
				}
				loadingDialog.show();
				CloudFileRequestParam param = initialRequestParam.copy();
				param.isRefresh = true;
				param.fromCache = false;
				param.sortType = AccountUtils.getSortType(getActivity());
				param.sortOrder = AccountUtils.getSortOrder(getActivity());
				loadFiles(param, pageParam, new FileListCallback(param, topFileList, true), new FileListCallback(param, fileList, false));
			}
		});
		mNetTipText.setOnClickListener(new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View v) {
				ToastUtils.openNetworkHelp(hostActivity);
			}
		});

		// When the screen is opened from an unzipped archive, the empty state asks the user to
		// unzip again and its button closes the screen.
		boolean isFromUnzipFile = getArguments().getBoolean("isFromUnzipFile", false);
		if (!isFromUnzipFile) {
			mEmptyTxt.setText("还没有群文件哦");
			mEmptyBtn.setText("点击刷新");
			mEmptyBtn.setVisibility(View.VISIBLE);
			mEmptyBtn.setOnClickListener(new NoMultiClickListener() {

				@Override
				public void onNoMultiClick(View v) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(getActivity());
					}
					loadingDialog.show();
					CloudFileRequestParam param = initialRequestParam.copy();
					param.isRefresh = true;
					param.fromCache = false;
					param.sortType = AccountUtils.getSortType(getActivity());
					param.sortOrder = AccountUtils.getSortOrder(getActivity());
					loadFiles(param, pageParam, new FileListCallback(param, topFileList, true), new FileListCallback(param, fileList, false));
				}
			});
		} else {
			mEmptyTxt.setText("抱歉，文件夹已被更改，请重新解压");
			mEmptyBtn.setText("返回解压");
			mEmptyBtn.setVisibility(View.VISIBLE);
			mEmptyBtn.setOnClickListener(new NoMultiClickListener() {

				@Override
				public void onNoMultiClick(View v) {
					getActivity().finish();
				}
			});
		}

		//错误提示条
		headerErrorView = LayoutInflater.from(hostActivity).inflate(R.layout.error_tip_header, null);
		// Header shown above the rows after a server error while rows exist. Tapping the header
		// opens feedback and removes it; the close button only removes it.
		TextView error_tv = (TextView) headerErrorView.findViewById(R.id.error_tip_tv);
		error_tv.setText("文件刷不出来？点击反馈>");
		headerErrorView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
		headerErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.openFeedback(hostActivity);
				removeErrorHeader();
			}
		});
		headerErrorView.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeErrorHeader();
			}
		});

		// 从缓存中读取本地群文件更新时间
		FileCacheManager fileCacheManager = FileCacheManager.of(getActivity(), true, BaseConstants.SPACE_TYPE_GROUP);
		// Shows the last refresh time stored in the group cache for the starting folder before any
		// network load finishes.
		FileListHistory history = fileCacheManager.getHistory(requestParam.folderId);
		if (history != null) {
			setRefreshTime(history.lastRefreshTime);
		}

		if (showDirectory) {
			mHorizontalScrollView.setVisibility(View.VISIBLE);

			// 设置当前目录
			FileListState fileState = pathInfo;
			fileState = getPathInfo();
			SpaceToken token = initialRequestParam.spaceToken;
			String path = fileState.getDisplayPath(false);
			mDirectory.setText("所在目录：" + path);
		}

		// Registration comes last, so subscribers only fire once the views they touch are bound.
		EventBus.getDefault().register(this);

		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterRemoveReceiver();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		outState.putInt("mListViewOutlineBottomMargin", outlineBottomMargin);
	}

	/**
	 * Hook for subclasses, called after the list listeners are set and before the adapter is
	 * cleared. It is empty here.
	 */
	protected void initExtraViews() {
	}

	/**
	 * 将选中项从列表中删除，刷新列表
	 *
	 */
	@Subscriber(tag = "GroupFileFragmentFileDelete")
	public void onEvent(Long fileId) {
		// The non-short-circuit | makes both removals run even when the id is found in the top
		// list. Caches, count and empty view are updated only if either list changed. Whenever
		// fileList is then empty, a full server refresh from page 1 follows, even if nothing was
		// removed.
		if (FileUtils2.removeById(topFileList, fileId) | FileUtils2.removeById(fileList, fileId)) {
			refreshAdapter();
			FileCacheManager.from(ApplicationEx.app).removeFileRecord(fileId);
			FileCacheManager.from(ApplicationEx.app).removeFolderRecord(fileId);
			// 文件数量减1
			updateFileCount(-1);
			updateEmptyView((Exception)null);
		}
		if (fileList.size() <= 0) {
			//从服务器重新获取文件列表
			initialRequestParam.pageNum = 1;
			CloudFileRequestParam param = initialRequestParam.copy();
			param.isRefresh = true;
			param.fromCache = false;
			param.sortType = AccountUtils.getSortType(getActivity());
			param.sortOrder = AccountUtils.getSortOrder(getActivity());
			loadFiles(param, pageParam, new FileListCallback(param, topFileList, true), new FileListCallback(param, fileList, false));
		}
	}

	/**
	 * 将选中项从列表中删除，刷新列表
	 *
	 */
	@Subscriber(tag = "GroupFileFragmentFileDelete")
	public void onEvent(List<Long> fileIdList) {
		// Runs the single-id handler for each id in order. Once fileList is empty, each further id
		// starts another refresh.
		for (int i = 0; i < fileIdList.size(); i++) {
			onEvent(fileIdList.get(i));
		}
	}

	@Subscriber(tag = "GroupFileFragmentFileDelete")
	public void onEvent(BatchDeleteBean batchDeleteBean) {
		// Applies the ids only when the batch's parent differs from the folder on screen.
		if (batchDeleteBean.parentId != requestParam.folderId) {
			for (Long id : batchDeleteBean.idList) {
				onEvent(id);
			}
		}
	}

	/**
	 * 添加目录后，打开目录
	 *
	 */
	@Subscriber(tag = "createFolderComplete")
	public void createFolderComplete(UpdateFolderEvent event) {
		if (!getActivity().isFinishing()) {
			// 若事件来自本页面或目标父目录是当前目录，则打开文件夹
			if (event != null
				&& (event.mFrom == hashCode() || event.folder.parentId == requestParam.folderId)) {
				// event.mFrom is compared with this fragment's hashCode. A folder created from
				// this instance therefore opens wherever it was created; otherwise only folders
				// made under the current folder open.
				scheduleOpenFolder(event.folder, true);
			}
		}
	}

	protected void setPathInfo(FileListState pathInfo) {
		this.pathInfo = pathInfo;
	}

	private void loadFiles(CloudFileRequestParam topParam, PageParam pageParam,
			AsyncCallback<FileList> singleListCallback, AsyncCallback<FileList> callback) {
		// Requests a single list for topParam's folder and delivers it to callback. pageParam and
		// singleListCallback are not passed on, so the top list arrives only through
		// loadTopFileList in FileListCallback.
		fileService.loadFileList(topParam.folderId, topParam, callback);
	}

	private void loadSingleList(CloudFileRequestParam param, AsyncCallback<FileList> singleListCallback) {
		// Paging path: each load-more page and each cache-miss reload comes through here with a
		// PagingCallback.
		fileService.loadFileList(param.folderId, param, singleListCallback);
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
	public void onEvent(TransferItem taskContext) {
		// Runs on the main thread. The cast requires every item posted under this tag to be an
		// UploadContext2, and an upload into the folder on screen triggers a full refresh.
		UploadContext2 uploadTask = (UploadContext2 )taskContext;
		long parentFolderId = uploadTask.getParentId();
		if(getCurrentFolderId() == parentFolderId){
			if ( refreshListener != null ) {
				refreshListener.onRefresh();
			}
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "REANME_SUCCESS_FORM_ACTIVITY")
	public void renameFileSuccess(File file){
		// Wraps the renamed file and replaces the matching entry in fileList, then redraws.
		FolderOrFile fileItem = new FolderOrFile(null,file,true);
		//修改本地List数据
		FileUtils2.updateItem(fileList, fileItem);
		refreshAdapter();
	}

	/** 收到文件变更通知后刷新当前文件列表 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "fileCloudUploadComplete")
	public void onEvent(String parentFolderIdStr) {
		// The payload is a folder id as text, and unparsable text is ignored.
		if(!TextUtils.isEmpty(parentFolderIdStr)) {
			Long parentFolderId=0L;
			try {
				parentFolderId = Long.valueOf(parentFolderIdStr);
			} catch (Throwable e) {
				return;
			}
			// Refreshes when the id matches the folder on screen, when no request exists, or when
			// the group root is on screen. Example: with root folder 100 shown, an event for 205
			// still refreshes, because groupFolderId equals the current folder.
			if(getCurrentFolderId() == parentFolderId || requestParam == null || requestParam.groupFolderId == getCurrentFolderId()){
				if ( refreshListener != null ) {
					refreshListener.onRefresh();
				}
			}
		}
	}

	/**
	 * 文件列表（或置顶列表）加载回调
	 */
	class FileListCallback extends AsyncCallback2<FileList> {
		/**
		 * One callback per full-list request. targetList names the list to replace, isTopList
		 * selects the top-list branch, and requestParam is the param used for the request, whose
		 * copy becomes the fragment's current param.
		 */
		CloudFileRequestParam requestParam;
		List<FolderOrFile> targetList;
		boolean isTopList;

		public FileListCallback(CloudFileRequestParam param, List<FolderOrFile> targetList, boolean isTopList) {
			this.requestParam = param;
			this.targetList = targetList;
			this.isTopList = isTopList;
		}

		@Override
		public void onPostExecute(FileList result) {
			// Results that arrive after the host is gone or finishing are dropped, since the views
			// may already be torn down.
			if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
				return;
			}

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			stopRefreshing();
			// Only an ordinary-list result sets the role flags; top-list results leave permissions
			// as they were.
			if (!isTopList) {
				//判断是否有管理权限
				if (result != null && (1 == result.role || 2 == result.role)) {
					isManager = true;
				} else {
					isManager = false;
				}
				//判断是否创建权限
				if (result != null && 1 == result.role) {
					isOwner = true;
				} else {
					isOwner = false;
				}
			}

			List<FolderOrFile> tempList = FileMenuUtils.toFolderOrFileList(result);
			// Each full load replaces the target list instead of appending, so a refresh drops any
			// later pages already loaded.
			mergeFileList(targetList, tempList, true);

			if (!isTopList) {
				// Copying the param makes the next load-more continue from this request's page,
				// size and sort.
				ClassGroupFileFragment.this.requestParam = (FileListRequest) this.requestParam.copy();
				// A full page means more rows may exist. Example: with pageSize 100, 100 rows
				// enable load-more and 37 rows disable it.
				boolean enableLoadMore = tempList != null && tempList.size() >= this.requestParam.pageSize;
				enablePullLoad(enableLoadMore);
				// Only server results update the refresh time and announce the count change.
				if (!requestParam.fromCache) {
					setRefreshTime(DateUtils.getCurrentTime());
					postFileCountChanged();
				}
			}

			// After a cache result, the list is put into its refresh state at the refresh_height
			// dimension.
			if (!isTopList && requestParam.fromCache) {
				int pullHeight = (int) hostActivity.getResources().getDimension(R.dimen.refresh_height);
				mListView.startRefresh(pullHeight);
			}

			//读取网络后再次请求置顶列表
			if (((FileListRequest) requestParam).topListEnabled
				&& !isTopList
				&& requestParam.isRefresh
				&& initialRequestParam.folderId == initialRequestParam.groupFolderId) {
				// The top list is fetched only after a refreshed ordinary list at the group root,
				// and only when topListEnabled is set. It uses the initial param with fromCache
				// cleared and fills topFileList.
				CloudFileRequestParam param = initialRequestParam.copy();
				param.fromCache = false;
				fileService.loadTopFileList(pageParam, new FileListCallback(param, topFileList, true));
			}

			//置顶列表加载后，尝试定位目标文件
			if (isTopList) {
				// targetFileId is cleared after the first top-list result whether or not the item
				// was found, so later reloads do not jump again.
				locateTargetFile();
				targetFileId = -1;
			}

			Logger2.info("ClassGroupFileFragment", "加载数据结束，来自缓存=" + requestParam.fromCache + "; isTopFileList=" + isTopList);

			removeErrorHeader();

			// Only loads with isRefresh set reset the empty view to the plain empty layout.
			if (requestParam.isRefresh) {
				updateEmptyView((Exception)null);
			}

		}

		@Override
		public void onError(Exception ex) {
			if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
				return;
			}

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			stopRefreshing();

			// 列表不为空时提示错误
			if (fileList != null && fileList.size() > 0) {
				if (ex != null && ex instanceof ECloudResponseException) {
					showErrorHeader();
				} else {
					handleOperationError(ex, "refresh");
				}
			} else {
				removeErrorHeader();
			}

			updateEmptyView(ex);
			handleRemovedFromGroup(ex);
		}
	}

	/**
	 * 获取返回结果是分页的文件列表
	 *
	 */
	class PagingCallback extends AsyncCallback2<FileList> {
		/**
		 * Param of the page request this callback answers, either a load-more page or a combined
		 * reload after a cache miss.
		 */
		CloudFileRequestParam requestParam;

		public PagingCallback(CloudFileRequestParam param) {
			this.requestParam = param;
		}

		@Override
		public void onPostExecute(FileList result) {
			if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
				return;
			}

			stopLoadingMore();

			// This request's param becomes current. pageNum 1 only comes from the cache-miss
			// reload below, because onLoadMore always adds one to a page of at least 1. That
			// combined result is mapped back to the normal page size, with pageNum set to the last
			// page it covered. Example: initial size 100 with reload size 300 gives remainder 0
			// and 3 pages; reload size 250 gives remainder 50, so also 3 pages.
			ClassGroupFileFragment.this.requestParam = (FileListRequest) this.requestParam.copy();
			int totalPgCount = -1;
			boolean isReplace = false;
			if (this.requestParam.pageNum == 1) {
				int remainder = this.requestParam.pageSize % initialRequestParam.pageSize;
				totalPgCount = this.requestParam.pageSize / initialRequestParam.pageSize + (remainder == 0 ? 0 : 1);
				ClassGroupFileFragment.this.requestParam.pageNum = totalPgCount;
				ClassGroupFileFragment.this.requestParam.pageSize = initialRequestParam.pageSize;
				isReplace = true;
			}

			List<FolderOrFile> tempList = FileMenuUtils.toFolderOrFileList(result);
			// A combined reload replaces fileList, while a normal page is appended.
			mergeFileList(fileList, tempList, isReplace);

			// The test uses this request's own pageSize, so after a 300-row reload, load-more
			// stays on only if 300 rows came back.
			boolean enableLoadMore = tempList != null && tempList.size() >= this.requestParam.pageSize;
			enablePullLoad(enableLoadMore);

			removeErrorHeader();
		}

		@Override
		public void onError(Exception ex) {
			if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
				return;
			}

			if (ex instanceof CacheMissException) {
				// 缓存中没有的时候，从服务器重新获取所有分页数据
				CloudFileRequestParam param = this.requestParam.copy();
				param.pageNum = 1;
				param.pageSize = this.requestParam.pageSize * this.requestParam.pageNum;
				param.fromCache = false;
				param.isRefresh = true;

				loadSingleList(param, new PagingCallback(param));
			} else {
				// 加载更多失败后，提示错误
				stopLoadingMore();
				handleOperationError(ex, "");
			}

			// Server response errors show the header whichever branch ran.
			if (ex != null && ex instanceof ECloudResponseException) {
				showErrorHeader();
			}

			handleRemovedFromGroup(ex);
		}
	}

	private void mergeFileList(List<FolderOrFile> targetList, List<FolderOrFile> tempList, boolean isReplace) {
		if (isReplace) {
			targetList.clear();
		}

		if (tempList != null) {
			targetList.addAll(tempList);
		}

		// refreshAdapter must run before selectionManager is read, because its first call is what
		// creates the selection manager.
		refreshAdapter();

		if (selectionManager.isSelectMode()) {
			actionModeProvider.updateSelectionViews();
		}
	}

	private void showErrorHeader() {
		// Added only once, and only while the service status reports available.
		if (mListView != null && headerErrorView != null && !headerAdded
				&& ServiceStatus.getInstance().getStatus() == ServiceStatus.STATUS_AVAILABLE) {
			mListView.addHeaderView(headerErrorView);
			headerAdded = true;
		}
	}

	private void removeErrorHeader() {
		if (mListView != null && headerErrorView != null && headerAdded) {
			mListView.removeHeaderView(headerErrorView);
			headerAdded = false;
		}
	}

	class LoadMoreRefreshListener implements XListView.ListViewListener {
		@Override
		public void onLoadMore() {
			// 加载下一页
			CloudFileRequestParam param = requestParam.copy();
			// Continues from the current requestParam, which the callbacks keep at the last page
			// loaded.
			param.pageNum = param.pageNum + 1;
			param.fromCache = false;
			param.isRefresh = false;

			loadSingleList(param, new PagingCallback(param));
		}

		@Override
		public void onRefresh() {
			// Restarts from initialRequestParam with the user's saved sort type and order, then
			// reports the manual refresh action.
			CloudFileRequestParam param = initialRequestParam.copy();
			param.isRefresh = true;
			param.fromCache = false;
			param.sortType = AccountUtils.getSortType(getActivity());
			param.sortOrder = AccountUtils.getSortOrder(getActivity());
			loadFiles(param, pageParam, new FileListCallback(param, topFileList, true), new FileListCallback(param, fileList, false));
			ToastUtils.reportAction("class_group_filelist_refresh_manual", null);
		}
	}

	class ItemActionListener implements CloudFileListWorker.FileActionListener {
		@Override
		public void onItemClick(FolderOrFile item, int position) {
			// In select mode, a tap toggles the row, and unchecking the last checked row leaves
			// select mode.
			if (selectionManager.isSelectMode()) {
				if (selectionManager.isSelectable(position)) {
					boolean selected = selectionManager.isItemChecked(position);
					selectionManager.setItemChecked(position, !selected);

					if (listWorker.getSelectedFiles().isEmpty()) {
						exitEditMode();
					} else {
						refreshAdapter();
						actionModeProvider.updateSelectionViews();
					}
				}
			} else {
				// Files are tagged with the group space and download type 2 before preview, and
				// folders are opened in place.
				if (item.isFile) {
					item.nfile.groupSpaceId = requestParam.groupSpaceId;
					File data = item.nfile;
					data.downloadType = 2L;
					previewFile(data, position);
				} else {
					openFolder(item.nfolder);
				}
			}
		}

		@Override
		public void onItemLongClick(final FolderOrFile item, final int position) {
			// A long press on a pinned row opens a bottom menu of top-file actions instead of
			// select mode. Other rows enter select mode and toggle their check.
			if (isTopFile(item)) {
				List<FileMenuItem> menuItems = new ArrayList<>();
				menuItems.addAll(FileMenuUtils.getTopFileMenu(item, isManager));
				if (item.isFile) {
					// Sets the group id on the file before the dialog, so actions taken from it
					// target this group.
					item.nfile.groupSpaceId = initialRequestParam.groupSpaceId;
				}
				FileBottomDialog menuDialog = new FileBottomDialog(hostActivity, item, menuItems, pathInfo.getPathList(false),
						initialRequestParam.spaceToken, CloudFileListWorker.ListWorkerType.GROUP_FILE_LISTWORKER, requestParam.groupSpaceId);
				menuDialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {

					@Override
					public void onFileSelected(FolderOrFile item, FileMenuType type) {
						handleMenuAction(item, type, position);
					}
				});
				menuDialog.show();
			} else {
				if (!selectionManager.isSelectMode()) {
					enterEditMode();
				}
				if (selectionManager.isSelectable(position)) {
					boolean selected = selectionManager.isItemChecked(position);
					selectionManager.setItemChecked(position, !selected);

					refreshAdapter();
				}
				actionModeProvider.updateSelectionViews();
			}
		}

		// The group list's rows offer no other actions; these are not used here.
		@Override
		public void onItemSelect(FolderOrFile file, int position, boolean selected) {
		}

		@Override
		public void onDownloadClick(FolderOrFile file, boolean isOpenFile, int position) {
		}

		@Override
		public void onMoreClick(FolderOrFile file, CloudFileListWorker.ListWorkerType listType) {
		}

		@Override
		public void onSaveClick(FolderOrFile file) {
		}

		@Override
		public void onRenameClick(FolderOrFile file) {
		}

		@Override
		public void onUnstarClick(FolderOrFile file) {
		}

		@Override
		public void onMoveClick(FolderOrFile file) {
		}

		@Override
		public void onSavePersonClick(FolderOrFile file) {
		}

		@Override
		public void onShareClick(FolderOrFile file) {
		}

		@Override
		public void onLockClick(FolderOrFile file) {
		}

		@Override
		public void onDlnaClick(FolderOrFile file) {
		}

		@Override
		public void onDeleteClick(FolderOrFile file) {
		}
	}

	private long getCurrentFolderId() {
		// Returns -11 when no request exists, the same value openFolder tests for.
		return requestParam == null ? -11 : requestParam.folderId;
	}

	private FileListState getPathInfo() {
		return pathInfo;
	}

	public FileListState getFileListState() {
		return pathInfo;
	}

	/**
	 * 在置顶列表中查找目标文件并定位
	 */
	private boolean locateTargetFile() {
		if (topFileList != null && !topFileList.isEmpty()) {
			if (targetFileId == -1L) {
				return false;
			}
			File file = new File();
			file.id = targetFileId;
			int fileIndex = topFileList.indexOf(new FolderOrFile(null, file, true));
			Folder folder = new Folder();
			folder.id = targetFileId;
			int folderIndex = topFileList.indexOf(new FolderOrFile(folder, null, false));
			if (fileIndex == -1 && folderIndex == -1) {
				return false;
			}
			if (fileIndex != -1) {
				mListView.setSelection(fileIndex);
			} else if (folderIndex != -1) {
				mListView.setSelection(folderIndex);
			}
			return true;
		}
		return false;
	}

	private void postFileCountChanged() {
		// Posts the folder id as a Long under its own tag, so the Long handler in this class,
		// subscribed to a different tag, does not receive it.
		EventBus.getDefault().post(Long.valueOf(initialRequestParam.folderId), "EVENT_BUS_TAG_FILE_LIST_COUNT_CHANGED");
	}

	@Override
	public boolean back() {
		if (selectionManager != null) {
			if (selectionManager.isSelectMode()) {
				exitEditMode();
				return true;
			}
			return false;
		}
		return false;
	}

	private void setRefreshTime(String refreshTime) {
		// Ignored until the list view exists.
		if (mListView != null) {
			mListView.setRefreshTime(refreshTime);
		}
	}

	/**
	 * 取出用于预览的文件列表，位置在置顶列表范围内时取置顶列表
	 */
	private List<File> getPreviewFiles(int position) {
		List<File> files = new ArrayList<>();
		// Uses the top list when position is no greater than its size, otherwise the ordinary
		// list, and keeps only files. Each file is tagged with the group id and download type 2 in
		// place. Example: with 3 pinned rows, position 2 takes pinned files and position 5 takes
		// ordinary files.
		if (topFileList != null && topFileList.size() > 0 && position <= topFileList.size()) {
			for (FolderOrFile item : topFileList) {
				if (item.isFile) {
					item.nfile.groupSpaceId = requestParam.groupSpaceId;
					File data = item.nfile;
					data.downloadType = 2L;
					files.add(data);
				}
			}
		} else {
			for (FolderOrFile item : fileList) {
				if (item.isFile) {
					item.nfile.groupSpaceId = requestParam.groupSpaceId;
					File data = item.nfile;
					data.downloadType = 2L;
					files.add(data);
				}
			}
		}
		return files;
	}

	/**
	 * 在本地缓存中更新文件数量，完成后发出数量变化通知
	 */
	private void updateFileCount(final int delta) {
		// A delta of 0 does nothing. Otherwise the cache write runs on the cache manager's
		// scheduler, and the change event is posted on that thread, since no observeOn is set. The
		// subscription is disposed at ON_DESTROY.
		if (delta == 0) {
			return;
		}
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				FileCacheManager.with(ApplicationEx.app, true).updateFileCount(initialRequestParam.folderId, delta);
				emitter.onNext(true);
				emitter.onComplete();
			}
		}).subscribeOn(FileCacheManager.scheduler())
				.as(AutoDispose.<Boolean>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean result) throws Exception {
						postFileCountChanged();
					}
				});
	}

	/**
	 * 用于处理操作类的错误信息
	 */
	private void handleOperationError(Exception ex, String operType) {
		// Network errors get a generic toast. Server response errors pick a message by reason
		// code, and an operType of saveAs swaps in the save-as texts for some codes. Reasons 47
		// and 56 show a non-cancelable dialog whose button finishes the activity, and unlisted
		// codes show an error dialog. Any other error gets a plain failure toast.
		if (NetworkUtils.isNetworkError(ex)) {
			ToastUtils.showErrorToast(getActivity(), getString(R.string.network_exception));
		} else if (ex != null && ex instanceof ECloudResponseException) {
			Integer reason = ((ECloudResponseException) ex).getReason();
			if (reason == 91) {
				ToastUtils.handleAccountError(getActivity());
			} else if (reason == 44 || reason == 14) {
				ToastUtils.showToast(getActivity(), "权限不足，操作中断", 0);
			}  else if (reason == 2) {
				String tip;
				if ("saveAs".equals(operType)) {
					tip = getString(R.string.saveAs_result_alreadyErrorMessage);
				} else {
					tip = "文件已存在";
				}
				ToastUtils.showToast(getActivity(), tip, 0);
			} else if (reason == 3) {
				String tip;
				if ("saveAs".equals(operType)) {
					tip = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
				} else {
					tip = "文件不存在";
				}
				ToastUtils.showToast(getActivity(), tip, 0);
			} else if (reason == 49) {
				ToastUtils.showToast(getActivity(), "批量操作失败", 0);
			} else if (reason == 32) {
				ToastUtils.showToast(getActivity(), "您创建的群空间已达上限，无法继续创建", 0);
			} else if (reason == 47 || reason == 56) {
				ConfirmDialog dialog = new ConfirmDialog(getActivity());
				dialog.setCancelable(false);
				dialog.setConfirmTextColor(getActivity().getResources().getColor(R.color.red));
				dialog.setContent(null, "本群因被举报，已暂被冻结", null);
				dialog.setConfirmButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
				dialog.show();
			} else if (reason == 59 || reason == 60 || reason == 63) {
				String tip;
				if ("saveAs".equals(operType)) {
					tip = getString(R.string.saveAs_result_infoSecurityErrorMessage);
				} else {
					tip = "内容违规";
				}
				ToastUtils.showToast(getActivity(), tip, 0);
			} else if (reason == 62) {
				String srcInfo = getString(R.string.saveAs_result_overLimitedNumErrorMessage);
				ToastUtils.showToast(getActivity(), srcInfo, 0);
			} else if (reason == 61) {
				String srcInfo = getString(R.string.saveAs_result_overLimitedSpaceErrorMessage);
				ToastUtils.showToast(getActivity(), srcInfo, 0);
			} else if (reason == 115){
				ToastUtils.showToast(getActivity(), "您已不在当前的班级群", 0);
			} else {
				ToastUtils.showErrorDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
			}
		} else {
			if ("saveAs".equals(operType)) {
				String srcInfo = "转存文件失败";
				ToastUtils.showErrorToast(getActivity(), srcInfo);
			} else {
				String srcInfo = "操作失败";
				ToastUtils.showErrorToast(getActivity(), srcInfo);
			}
		}
	}

	/**
	 * Expects x at index 0 and y at index 1, in getLocationOnScreen coordinates, because
	 * animateIconsTo moves each icon by the difference from its own screen position.
	 */
	public void setTransferIconLocation(int[] topLocation) {
		this.topLocation = topLocation;
	}

	private void animateVisibleItems(XListView listView, List<Integer> selectedItem) {
		// Animates only the selected rows still on screen, and only once topLocation is set.
		if (listView != null && topLocation != null) {
			if (selectedItem != null) {
				List<Integer> visibleViewIndices = findVisibleViewIndices(listView, selectedItem);
				if (visibleViewIndices != null && visibleViewIndices.size() > 0) {
					animateIconsTo(listView, visibleViewIndices, topLocation[0], topLocation[1] - 0);
				}
			}
		}
	}

	protected void openFolder(Folder folder) {
		// A fast repeated click is ignored.
		if (ClickGuard.isFastClick()) {
			return;
		}
		// With folder id -11, the folder opens in a new CloudFileActivity with a copy of the
		// initial param pointed at it; otherwise navigation happens in this list.
		if (requestParam.folderId == -11) {
			Intent intent = new Intent(getActivity(), CloudFileActivity.class);
			intent.putExtra("folder", folder);

			CloudFileRequestParam subParam = initialRequestParam.copy();
			subParam.folderId = folder.id;
			intent.putExtra("request_param", subParam);

			startActivity(intent);
		} else {
			// This mutates the current and initial request params directly. The pull refresh that
			// follows reloads from initialRequestParam.
			requestParam.folderId = folder.id;
			initialRequestParam.folderId = folder.id;
			mListView.startRefresh(0);
		}
	}

	private void updateEmptyView(Exception ex) {
		// Picks the layout the list shows when it is empty. A reason-115 response leaves the
		// current view, because the removal receiver installs its own layout; errors that are
		// neither network nor response errors also leave it.
		if (ex == null) {
			mListView.setEmptyView(mEmptyLayout);
		} else if (NetworkUtils.isNetworkError(ex)) {
			mListView.setEmptyView(mNetworkErrorLayout);
		} else if (ex instanceof ECloudResponseException) {
			if (((ECloudResponseException) ex).getReason() != 115) {
				mListView.setEmptyView(mServiceErrorLayout);
			}
		}
	}

	protected void previewFile(File file, int position) {
		// Overridable hook that forwards to openFilePreview.
		openFilePreview(file, position);
	}

	/**
	 * 按文件类型打开预览
	 */
	protected void openFilePreview(File file, int position) {
		// Works only while the host is alive; otherwise a generic error toast is shown. Each
		// preview that passes the fast-click check is reported and recorded with operation 1.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (ClickGuard.isFastClick()) {
				return;
			}
			String name = file.name;
			// Zip and rar names, compared case-insensitively, are forced to type 5 so they open as
			// archives. Example: report.RAR has dotIndex 6 and extension RAR, so its type becomes
			// 5. A name without a dot uses the whole name as its extension.
			int dotIndex = name.lastIndexOf('.');
			String extension = name.substring(dotIndex + 1);
			if (extension.toLowerCase().equals("zip") || extension.toLowerCase().equals("rar")) {
				file.type = 5;
			}
			ToastUtils.reportAction("class_group_file_preview", null);
			new GroupFileOperator((BaseActivity) hostActivity, BaseConstants.SPACE_TYPE_GROUP)
					.recordFileOperation(requestParam.groupSpaceId, file.id, 1L);
			int type = file.type;
			// Types 0 and 4 open through OpenFileProcess, with delete offered to managers or to
			// the file's creator; type 4 also passes 9.
			if (type == 0) {
				OpenFileProcess.OpenMenuParam options = new OpenFileProcess.OpenMenuParam();
				options.showDeleteItem = isManager || FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, file, true));
				OpenFileProcess.getInstance().openFile(getActivity(), file, options);
			} else if (type == 1) {
				// Images come from getPreviewFiles filtered to types 1 and 3 and are handed over
				// through the application. If the activity cannot start, the parameter is taken
				// back. indexOf gives -1 when the file is absent.
				ArrayList<File> images = ToastUtils.filterByTypes(getPreviewFiles(position), 1, 3);
				ApplicationEx application = (ApplicationEx) getActivity().getApplication();
				application.setInternalActivityParam(DisplayMyPic.class.getName(), images);
				Intent intent = new Intent();
				intent.putExtra("activeImageIndex", images.indexOf(file));
				intent.putExtra("imageListKey", DisplayMyPic.class.getName());
				intent.putExtra("isBottomMenuDisable", false);
				intent.putExtra("DISPLAY_PIC_TYPE", 4);
				intent.putExtra("groupId", requestParam.groupSpaceId);
				intent.putExtra("fromwhere", 15);
				intent.putExtra("isGroupAdmin", isManager || FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, file, true)));
				intent.putExtra("isCreator", FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, file, true)));
				intent.setClass(getActivity(), DisplayMyPic.class);
				try {
					startActivity(intent);
				} catch (Exception e) {
					application.receiveInternalActivityParam(DisplayMyPic.class.getName());
				}
			} else if (type == 2) {
				// Music records the current folder in the music cache and plays from the type-2
				// files of the same list.
				MusicCacheManager.getInstance().setFolderId(requestParam.folderId);
				ArrayList<File> musics = ToastUtils.filterByType(getPreviewFiles(position), 2);
				ApplicationEx application = (ApplicationEx) getActivity().getApplication();
				OpenFileProcess.getInstance().openMusicWithNetCheck(getActivity(), application, musics, file);
			} else if (type == 3) {
				ToastUtils.showResultToast(hostActivity, "暂不支持视频预览", false);
			} else if (type == 4) {
				OpenFileProcess.OpenMenuParam options = new OpenFileProcess.OpenMenuParam();
				options.showDeleteItem = isManager || FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, file, true));
				OpenFileProcess.getInstance().openFileFrom(getActivity(), file, options, 9);
			} else if (type == 5) {
				// The operator lists the archive, and the entries it returns are downloaded.
				cloudFileLoader.openArchive(file, new FileOperator.ArchiveCallback() {
					@Override
					public void onFilesReady(List<FolderOrFile> items) {
						downloadFiles(items, null);
					}
				});
			}
			return;
		}
		ToastUtils.showErrorToast(ApplicationEx.app, "很抱歉，出错了");
	}

	/**
	 * 刷新列表，延时后打开新建的文件夹
	 */
	private void scheduleOpenFolder(final Folder folder, boolean open) {
		// Starts a refresh, then opens the folder one second later on the UI handler. The delay is
		// fixed and does not wait for the refresh to finish.
		if (folder == null) {
			return;
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				openFolder(folder);
			}
		}, 1000L);
	}

	private void refreshAdapter() {
		// The first call creates the worker, adapter and selection manager and wires the clicks.
		// Later calls hand both lists and the current manager flag to the worker and notify the
		// adapter, so a role change shows on the next refresh.
		if (listAdapter == null) {
			listWorker = new CloudFileListWorker(getActivity(), fileList, new ItemActionListener());
			listAdapter = new ListAdapter(listWorker);
			listWorker.setGroupFiles(topFileList, fileList, isManager);
			selectionManager = listWorker.getSelectionManager();

			mListView.setAdapter(listAdapter);
			mListView.setOnItemClickListener(listWorker);
			mListView.setOnItemLongClickListener(listWorker);
		} else {
			listWorker.setGroupFiles(topFileList, fileList, isManager);
			listAdapter.notifyDataSetChanged();
		}
	}

	private void enterEditMode() {
		// Does nothing before the adapter exists. Otherwise it switches to edit mode and turns off
		// pull refresh, so a pull cannot reload the lists under a selection.
		if (selectionManager == null)
			return;

		//开启多选模式时，选择状态改变
		selectionManager.enterSelectMode();
		refreshAdapter();

		setFileListMode(FileListModeListener.FileListMode.EDIT);

		mListView.getPullLoadEnable();

		//进入多选模式 禁止顶部下拉刷新
		boolean isPullRefresh = false;
		enablePullRefresh(isPullRefresh);
	}

	private void exitEditMode() {
		// Clears every check before leaving select mode, then restores pull refresh.
		if (selectionManager != null) {
			selectionManager.setAllSelected(false);
			selectionManager.exitSelectMode();
			refreshAdapter();

			setFileListMode(FileListModeListener.FileListMode.NORMAL);

			boolean isPullRefresh = true;
			//编辑模式关闭后 下拉刷新可用
			enablePullRefresh(isPullRefresh);
		}
	}

	private void enablePullRefresh(boolean isPullRefresh) {
		mListView.setPullRefreshEnable(isPullRefresh);
	}
	private void enablePullLoad(boolean enable) {
		mListView.setPullLoadEnable(enable);
	}

	/**
	 * 返回工具栏提供者
	 */
	@Override
	public FileListAdapter getFileListAdapter() {
		return actionModeProvider;
	}

	/**
	 * 工具栏提供者
	 */
	class ActionModeProvider implements FileListAdapter {
		/**
		 * Each view is inflated on first request and reused afterwards, so its listeners and the
		 * manager-only pin button are fixed at that first build.
		 */
		private View headerView;
		private View selectHeaderView;
		private View footerView;
		private FileMenuView moreMenu;
		private PopupWindow popupWindow;
		private TextView downloadText;

		////////////////////////////操作工具栏代码//////////////////////////
		@Override
		public View getHeaderView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
			if (headerView == null) {
				headerView = layoutInflater.inflate(R.layout.simple_imgv, null);
				((ImageView) headerView).setImageResource(R.drawable.header_more_selector);
				headerView.setOnClickListener(new NoMultiClickListener() {
					@Override
					public void onNoMultiClick(View v) {
						showPopupMenu();
					}
				});
			}
			return headerView;
		}

		@Override
		public View getSelectHeaderView(LayoutInflater inflater, ViewGroup container) {
			if (selectHeaderView == null) {
				selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
				selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitEditMode();
					}
				});
				selectHeaderView.findViewById(R.id.select_tv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles between checking every row and clearing all checks, then redraws
						// the header.
						if (selectionManager.isAllSelected()) {
							//取消选中
							selectionManager.setAllSelected(false);
						} else {
							selectionManager.setAllSelected(true);
						}
						refreshAdapter();
						updateSelectionViews();
					}
				});

			}
			return selectHeaderView;
		}

		@Override
		public View getFooterView(LayoutInflater inflater, ViewGroup container) {
			if (footerView == null) {
				footerView = inflater.inflate(R.layout.footer_group_tab, null);
				View pickerView = footerView.findViewById(R.id.save_llyt);
				// The save entry is hidden in this footer.
				pickerView.setVisibility(View.GONE);
				View setTopView = footerView.findViewById(R.id.set_top);
				// Pin is offered only to managers, and only the first selected item is pinned.
				// Selected positions are saved first.
				if (isManager) {
					setTopView.setVisibility(View.VISIBLE);
					setTopView.setOnClickListener(new NoMultiClickListener() {

						@Override
						public void onNoMultiClick(View v) {
							if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
								ToastUtils.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception_tip), 0);
								return;
							}

							List<FolderOrFile> selectedItems = listWorker.getSelectedFiles();
							if (selectedItems == null || selectedItems.isEmpty()) {
								return;
							}
							final FolderOrFile item = selectedItems.get(0);
							if (item == null) {
								return;
							}
							selectedPositions.clear();
							selectedPositions.addAll(listWorker.getSelectionManager().getCheckedPositions());
							setTop(item, true);
						}
					});
				} else {
					setTopView.setVisibility(View.GONE);
				}

				// Renames the first selected item. Edit mode ends as soon as the dialog is shown,
				// before the rename completes.
				footerView.findViewById(R.id.rename).setOnClickListener(new NoMultiClickListener() {
					@Override
					public void onNoMultiClick(View v) {
						if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
							ToastUtils.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception_tip), 0);
							return;
						}

						List<FolderOrFile> selectedItems = listWorker.getSelectedFiles();
						if (selectedItems == null || selectedItems.isEmpty())
							return;

						final FolderOrFile srcItem = selectedItems.get(0);
						if (srcItem == null) {
							return;
						}

						renameFile(srcItem);

						exitEditMode();
					}
				});

				View downloadView = footerView.findViewById(R.id.download_llyt);
				downloadView.setOnClickListener(new NoMultiClickListener() {
					@Override
					public void onNoMultiClick(View v) {
						// Does nothing when every selected item is a folder, since only files are
						// downloaded.
						if (FileMenuUtils.isAllFolders(listWorker.getSelectedFiles())) {
							return;
						}
						if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
							ToastUtils.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception_tip), 0);
							return;
						}

						selectedPositions.clear();
						selectedPositions.addAll(listWorker.getSelectionManager().getCheckedPositions());
						downloadFiles(listWorker.getSelectedFiles(), null);
					}
				});

				ImageView icon = (ImageView) footerView.findViewById(R.id.download_icon);
				downloadText = (TextView) footerView.findViewById(R.id.download_txt);
				SkinManager.getInstance().applySkin((View) downloadText);
				footerView.findViewById(R.id.delete_llyt).setOnClickListener(new NoMultiClickListener() {

					@Override
					public void onNoMultiClick(View v) {
						if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
							ToastUtils.showErrorToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception_tip));
							return;
						}
						// confirmDelete shows its dialog and returns, so edit mode has already
						// ended by the time the user confirms.
						confirmDelete(listWorker.getSelectedFiles());
						exitEditMode();
					}
				});

				footerView.findViewById(R.id.report).setOnClickListener(new NoMultiClickListener() {

					@Override
					public void onNoMultiClick(View v) {
						if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
							ToastUtils.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception_tip), 0);
							return;
						}

						List<FolderOrFile> selectedItems = listWorker.getSelectedFiles();
						if (selectedItems == null || selectedItems.isEmpty())
							return;

						final FolderOrFile tmpItem = selectedItems.get(0);
						if (tmpItem == null) {
							return;
						}

						// Reports the first selected item.
						openReport(tmpItem);
						exitEditMode();
					}
				});

				footerView.findViewById(R.id.more).setOnClickListener(new NoMultiClickListener() {

					@Override
					public void onNoMultiClick(View v) {
						if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
							ToastUtils.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception_tip), 0);
							return;
						}

						showFileMenu();
					}
				});
			}
			return footerView;
		}

		/**
		 * Sets the header title and footer visibility from the selection, then the footer buttons
		 * by role and selection. When the footer sits inside a parent view, that parent is shown
		 * or hidden instead of the footer.
		 */
		public void updateSelectionViews() {
			if (selectHeaderView == null)
				return;

			TextView title = (TextView) selectHeaderView.findViewById(R.id.title_tv);
			final List<FolderOrFile> selectedItems = listWorker.getSelectedFiles();

			//选择项不为空时 footerview可见 title显示选择项个数
			boolean isSelected = !selectedItems.isEmpty();
			if (!isSelected) {
				title.setText("选择文件");
				if (footerView != null) {
					if (footerView.getParent() != null && footerView.getParent() instanceof View) {
						View parentView = (View) (footerView.getParent());
						parentView.setVisibility(View.GONE);
					} else {
						footerView.setVisibility(View.GONE);
					}
				}
			} else {
				title.setText(String.format("已选择%d个文件", selectedItems.size()));
				if (footerView != null) {
					if (footerView.getParent() != null && footerView.getParent() instanceof View) {
						View parentView = (View) (footerView.getParent());
						parentView.setVisibility(View.VISIBLE);
					} else {
						footerView.setVisibility(View.VISIBLE);
					}
				}
			}

			TextView selectAll = (TextView) selectHeaderView.findViewById(R.id.select_tv);
			if (selectionManager.isAllSelected()) {
				selectAll.setText(R.string.unselect_all);
			} else {
				selectAll.setText(R.string.select_all);
			}

			View setTopView = footerView.findViewById(R.id.set_top);
			View renameView = footerView.findViewById(R.id.rename);
			View downloadView = footerView.findViewById(R.id.download_llyt);
			View deleteView = footerView.findViewById(R.id.delete_llyt);
			View reportView = footerView.findViewById(R.id.report);
			View moreView = footerView.findViewById(R.id.more);
			// Managers get pin and rename for a single item, plus download and more for a file or
			// delete for a folder. Non-managers get download, delete and report for a single file,
			// and delete for a single folder. Any multi-selection offers delete, plus download
			// unless every item is a folder.
			boolean isFile = FileMenuUtils.isSingle(selectedItems);
			if (selectedItems.isEmpty()) {
				return;
			}
			final FolderOrFile item = selectedItems.get(0);

			if (isSelected) {
				if (isManager) {
					if (isFile) {
						if (item.isFile) {
							//单个文件
							setTopView.setVisibility(View.VISIBLE);
							renameView.setVisibility(View.VISIBLE);
							downloadView.setVisibility(View.VISIBLE);
							deleteView.setVisibility(View.GONE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.VISIBLE);
						} else {
							//单个文件夹
							setTopView.setVisibility(View.VISIBLE);
							renameView.setVisibility(View.VISIBLE);
							downloadView.setVisibility(View.GONE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.GONE);
						}
					} else {
						if (FileMenuUtils.isAllFolders(selectedItems)) {
							//多个文件夹
							setTopView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
							downloadView.setVisibility(View.GONE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.GONE);
						} else {
							//多个文件、文件夹
							setTopView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
							downloadView.setVisibility(View.VISIBLE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.GONE);
						}
					}
				} else {
					if (isFile) {
						if (item.isFile) {
							setTopView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
							downloadView.setVisibility(View.VISIBLE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.VISIBLE);
							moreView.setVisibility(View.GONE);
						} else {
							//单个文件夹
							setTopView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
							downloadView.setVisibility(View.GONE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.GONE);
						}
					} else {
						if (FileMenuUtils.isAllFolders(selectedItems)) {
							//多个文件夹
							setTopView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
							downloadView.setVisibility(View.GONE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.GONE);
						} else {
							//多个文件、文件夹
							setTopView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
							downloadView.setVisibility(View.VISIBLE);
							deleteView.setVisibility(View.VISIBLE);
							reportView.setVisibility(View.GONE);
							moreView.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		/**
		 * 弹出PopupWindow显示更多菜单项
		 */
		private void showPopupMenu() {
			// Builds the menu once, and enables item 2 only while fileList has rows. The window is
			// dimmed while the popup is open and restored to full alpha on dismiss. A new
			// PopupWindow is created on each call, and dismissPopup acts on the latest one.
			if (moreMenu == null) {
				buildMoreMenu();
			}
			// 列表为空时更新菜单项状态
			if (fileList.size() <= 0) {
				moreMenu.disableItem(2);
			} else {
				moreMenu.enableItem(2, 0, null, null);
			}

			popupWindow = new PopupWindow(moreMenu.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			ToastUtils.setWindowAlpha(getActivity(), AppConstants.POPUP_DIM_ALPHA);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ToastUtils.setWindowAlpha(getActivity(), 1.0f);
				}
			});
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		}

		private void dismissPopup() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}

		/**
		 * 控制多选状态时更多菜单的内容
		 */
		private void buildMoreMenu() {
			// Group info opens the info screen for pageParam.groupId; Select dismisses the popup,
			// enters select mode and refreshes the selection header.
			FileMenuView menuView = new FileMenuView(hostActivity);
			menuView.addItem(R.drawable.group_info_normal, "群资料", new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					// 群资料
					Intent intent = new Intent(getActivity(), ClassGroupInformationActivity.class);
					intent.putExtra("groupId", pageParam.groupId);
					startActivity(intent);
					dismissPopup();
				}
			});

			menuView.addItem(R.drawable.menu_select_normal, "选择", new NoMultiClickListener() {

				@Override
				public void onNoMultiClick(View v) {
					dismissPopup();
					enterEditMode();
					updateSelectionViews();
				}
			});
			moreMenu = menuView;
		}

		private void showFileMenu() {
			// For a single selection, offers report for a file and delete for a file or folder.
			// For several items the menu list stays empty and the dialog opens for the first one.
			// Actions run through handleMenuAction with position 0.
			List<FileMenuItem> menuItems = new ArrayList<>();
			List<FolderOrFile> selectedItems = listWorker.getSelectedFiles();
			if (selectedItems == null || selectedItems.isEmpty())
				return;

			final FolderOrFile item = selectedItems.get(0);
			boolean isFile = FileMenuUtils.isSingle(selectedItems);
			if (isFile) {
				if (item == null) {
					return;
				}
				if (item.isFile) {
					menuItems.add(new FileMenuItem(FileMenuType.MENU_GROUPFILE_REPORT));
				}
				menuItems.add(new FileMenuItem(FileMenuType.MENU_GROUPFILE_DEL));
			}
			if (item.isFile) {
				item.nfile.groupSpaceId = initialRequestParam.groupSpaceId;
			}
			FileBottomDialog menuDialog = new FileBottomDialog(hostActivity, item, menuItems, pathInfo.getPathList(false),
					initialRequestParam.spaceToken, CloudFileListWorker.ListWorkerType.GROUP_FILE_LISTWORKER, requestParam.groupSpaceId);
			menuDialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {

				@Override
				public void onFileSelected(FolderOrFile item, FileMenuType type) {
					handleMenuAction(item, type, 0);
				}
			});
			menuDialog.show();

		}
	}

	/**
	 * 打开群举报页面，缺少群号时先获取群资料
	 */
	protected void openReport(FolderOrFile item) {
		if (!TextUtils.isEmpty(requestParam.groupNumber)) {
			openReportPage(item, requestParam.groupNumber, requestParam.groupName);
		} else {
			fetchGroupInfoAndReport(requestParam.groupSpaceId, item);
		}
	}

	/**
	 * 停止下拉刷新
	 */
	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	private void stopLoadingMore() {
		mListView.stopLoadMore();
	}

	public void renameFile(final FolderOrFile item) {
		// Opens the rename dialog for a file or folder, with fileList passed alongside the item.
		// On success, the new name goes into the item, into an equal entry of topFileList if
		// present, and into fileList. Edit mode ends on both outcomes, and a removal error is
		// broadcast.
		if (item != null) {
			if (item.isFile) {
				FileRenameApi fileRenamer = new FileRenameApi((BaseActivity) getActivity(), new FileRenameApi.RenameCallback() {
					@Override
					public void onRenamed(File result) {
						ToastUtils.showResultToast(getActivity(), "重命名成功", true);
						item.nfile.name = result.name;
						if (topFileList != null && topFileList.contains(item)) {
							int position = topFileList.indexOf(item);
							topFileList.get(position).nfile.name = result.name;
						}
						FileUtils2.updateItem(fileList, item);

						exitEditMode();

						// Outside the group root, the change is posted so subscribers for that
						// folder refresh.
						if (initialRequestParam.groupFolderId != getCurrentFolderId()) {
							EventBus.getDefault().post(String.valueOf(initialRequestParam.folderId), "fileCloudUploadComplete");
						}
					}

					@Override
					public void onError(Exception e) {
						exitEditMode();
						String errorMsg = ToastUtils.getErrorMessage(getActivity(), e);
						if (ToastUtils.isEmptyMessage(errorMsg)) {
							ToastUtils.showErrorDialog(getActivity(), "重命名文件失败", "服务器开小差了，签名文件失败");
						} else {
							ToastUtils.showErrorToast(getActivity(), errorMsg);
						}
						handleRemovedFromGroup(e);
					}
				});
				fileRenamer.showFileRenameDialog(item.nfile, fileList);
			} else {
				FolderRenameApi folderRenamer = new FolderRenameApi((BaseActivity) getActivity(), new FolderRenameApi.FolderRenameCallback() {
					@Override
					public void onRenamed(Folder result) {
						ToastUtils.showResultToast(getActivity(), "重命名成功", true);
						item.nfolder.name = result.name;
						if (topFileList != null && topFileList.contains(item)) {
							int position = topFileList.indexOf(item);
							topFileList.get(position).nfolder.name = result.name;
						}

						FileUtils2.updateItem(fileList, item);

						exitEditMode();

						if (initialRequestParam.groupFolderId != getCurrentFolderId()) {
							EventBus.getDefault().post(String.valueOf(initialRequestParam.folderId), "fileCloudUploadComplete");
						}
					}

					@Override
					public void onError(Exception e) {
						exitEditMode();
						String errorMsg = ToastUtils.getErrorMessage(getActivity(), e);
						ToastUtils.showTip(hostActivity, errorMsg);
						handleRemovedFromGroup(e);
					}
				});
				folderRenamer.showFolderRenameDialog(item.nfolder, fileList);
			}
		}
	}

	class PullStateListener implements ScrollListener {

		@Override
		public void onScrollDistance(float refresh) {
			// Forwards scroll distance and state to the base-class handlers.
			onListScroll(refresh);
		}

		@Override
		public void onScrollStateChanged(ScrollListener.ScrollState scrollState) {
			onListScrollStateChanged(scrollState);
		}
	}

	public void setContentPaddingTop(int paddingTop) {
		// Entry point for the host to offset the list. The value is stored until the view exists.
		setListPaddingTop(paddingTop);
	}

	private void setListPaddingTop(int paddingTop) {
		if (mListView != null) {
			mListView.setPaddingTop(paddingTop);
		} else {
			pendingPaddingTop = paddingTop;
		}
	}

	/**
	 * 工具栏，处理弹出菜单的响应函数
	 */
	private void handleMenuAction(final FolderOrFile item, FileMenuType menuType, int position) {
		// The one-element list is used only for delete. Rename and report also end edit mode, and
		// download records the given position so the animation can find the row.
		List<FolderOrFile> groupFiles = new ArrayList<>();
		groupFiles.add(item);
		switch (menuType) {
			case MENU_GROUPFILE_DEL:
				confirmDelete(groupFiles);
				break;
			case MENU_GROUPFILE_RENAME:
				renameFile(item);
				exitEditMode();
				break;
			case MENU_GROUPFILE_TOP:
				setTop(item,true);
				break;
			case MENU_GROUPFILE_UNTOP:
				setTop(item,false);
				break;
			case MENU_DOWNLOAD:
				List<FolderOrFile> selected = new ArrayList<>(1);
				selected.add(item);
				selectedPositions.clear();
				selectedPositions.add(position);
				downloadFiles(selected, null);
				break;
			case MENU_GROUPFILE_REPORT:
				openReport(item);
				exitEditMode();
				break;
			default:
				break;
		}
	}

	private void confirmDelete(final List<FolderOrFile> files) {
		// Members who are not managers may delete only items they created; if any item belongs to
		// someone else, a toast stops the request. The prompt depends on isOwner. Two or more
		// items, or a single folder, go to BatchProcessService with the current folder and group
		// id, and a single file is deleted here.
		if (files == null) {
			return;
		}
		if (!isManager && FileMenuUtils.hasFileCreatedByOthers(files)) {
			ToastUtils.showToast(hostActivity, "抱歉，普通成员只能删除自己添加的文件", 1);
			return;
		}
		final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
		dialog.setMessage(ToastUtils.getDeleteTitle(isOwner), null);

		ConfirmDialog2.ButtonConfig actionBtnConfig = new ConfirmDialog2.ButtonConfig();
		actionBtnConfig.text = "删除";
		actionBtnConfig.textColor = "#f01614";

		dialog.addButton(actionBtnConfig, new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View v) {
				dialog.dismiss();
				if (files.size() >= 2) {
					exitEditMode();
					BatchProcessService.startDeleteGroupFile(hostActivity, files, requestParam.folderId, String.valueOf(requestParam.groupSpaceId));
					return;
				}
				if (files.get(0).isFile) {
					deleteFiles(files);
				} else {
					exitEditMode();
					BatchProcessService.startDeleteGroupFile(hostActivity, files, requestParam.folderId, String.valueOf(requestParam.groupSpaceId));
				}
			}
		});

		dialog.show();
	}

	private void deleteFiles(List<FolderOrFile> srcItemList) {
		// The loading dialog belongs to this callback and is created in onPreExecute. On a
		// non-null result, the returned items are removed from both lists by equality, the open
		// row is reset and the cached count drops by FileMenuUtils.countFiles(result). Outside the
		// group root a change is posted. Edit mode ends after any result, including null.
		FileList deleteList = FileMenuUtils.toFileList(srcItemList);
		fileService.deleteFiles(deleteList, new AsyncCallback2<FileList>() {

			LoadingDialog loadingDialog = null;

			@Override
			public void onPreExecute() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(hostActivity);
					loadingDialog.setMessage("正在删除文件");
				}
				loadingDialog.show();
			}

			@Override
			public void onPostExecute(FileList result) {
				if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
					return;
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				if (result != null) {
					ToastUtils.showToast(getActivity(), "删除成功", 1);

					List<FolderOrFile> folderOrFileList = toFolderOrFiles(result);
					topFileList.removeAll(folderOrFileList);
					fileList.removeAll(folderOrFileList);
					listWorker.setOpenedPosition(-1);
					refreshAdapter();

					// 更新文件数量
					int sourceCount = FileMenuUtils.countFiles(result);
					updateFileCount(-sourceCount);

					if (initialRequestParam.groupFolderId != getCurrentFolderId()) {
						EventBus.getDefault().post(String.valueOf(initialRequestParam.folderId), "fileCloudUploadComplete");
					}
				}
				exitEditMode();
			}

			@Override
			public void onError(Exception e) {
				if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
					return;
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				// Uses the server's message when one exists, otherwise a fixed error dialog.
				String errorMsg = ToastUtils.getErrorMessage(getActivity(), e);
				if (ToastUtils.isEmptyMessage(errorMsg)) {
					ToastUtils.showErrorDialog(getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
				} else {
					ToastUtils.showErrorToast(getActivity(), errorMsg);
				}
				handleRemovedFromGroup(e);
			}

		});
	}

	/** 群文件置顶或取消置顶 */
	private void setTop(final FolderOrFile item, final boolean isTop) {
		// With topListEnabled, the result moves into or out of topFileList. Otherwise only the
		// item's topLable is set to 1 or 0 and a change is posted outside the root. The casts
		// require list items to be GroupFile or GroupFolder.
		if (item != null) {
			fileService.setTop(initialRequestParam.groupSpaceId, item, isTop, new AsyncCallback2<FolderOrFile>() {

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute(FolderOrFile result) {
					if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
						return;
					}

					String notice = isTop ? "置顶成功" : "取消置顶成功";
					ToastUtils.showToast(getActivity(), notice, 1);
					//更新存储在本地的值
					if (initialRequestParam.topListEnabled) {
						updateTopState(result, isTop);
					} else {
						if (item.isFile) {
							((GroupFile) item.nfile).topLable = isTop ? 1 : 0;
						} else {
							((GroupFolder) item.nfolder).topLable = isTop ? 1 : 0;
						}
						refreshAdapter();

						if (initialRequestParam.groupFolderId != getCurrentFolderId()) {
							EventBus.getDefault().post(String.valueOf(initialRequestParam.folderId), "fileCloudUploadComplete");
						}
					}
					listWorker.setOpenedPosition(-1);
					exitEditMode();
				}

				@Override
				public void onError(Exception e) {
					String notice = isTop ? "置顶失败" : "取消置顶失败";
					ToastUtils.showToast(getActivity(), notice, 0);

					handleRemovedFromGroup(e);

					exitEditMode();
				}

			});
		}
	}

	/** 更新置顶列表及文件列表中的置顶标记 */
	private void updateTopState(FolderOrFile item, boolean isTop) {
		// Pinning appends a new wrapper of the returned item to topFileList and sets topLable 1 on
		// the equal entry in fileList; unpinning removes the equal entry from topFileList and sets
		// topLable 0. Example: pinning a file that sits at index 4 of fileList flags that entry
		// and adds one row to the top list.
		if (isTop) {
			if (item.isFile) {
				GroupFile groupFile = (GroupFile) item.nfile;
				groupFile.topLable = 1;
				FolderOrFile fileItem = new FolderOrFile(null,groupFile,true);
				topFileList.add(fileItem);
			} else {
				GroupFolder groupFolder = (GroupFolder) item.nfolder;
				groupFolder.topLable = 1;
				FolderOrFile fileItem = new FolderOrFile(groupFolder,null,false);
				topFileList.add(fileItem);
			}
			// 更新文件列表
			int position = fileList.indexOf(item);
			if (position >= 0) {
				FolderOrFile folderOrFile = fileList.get(position);
				if (folderOrFile != null) {
					if (folderOrFile != null && folderOrFile.isFile) {
						((GroupFile) folderOrFile.nfile).topLable = 1;
					} else {
						((GroupFolder) folderOrFile.nfolder).topLable = 1;
					}
				}
			}
		} else {
			topFileList.remove(item);
			// 更新文件列表
			int position = fileList.indexOf(item);
			if (position >= 0) {
				FolderOrFile folderOrFile = fileList.get(position);
				if (folderOrFile.isFile) {
					((GroupFile) folderOrFile.nfile).topLable = 0;
				} else {
					((GroupFolder) folderOrFile.nfolder).topLable = 0;
				}
			}
		}
		refreshAdapter();
	}

	private boolean isTopFile(FolderOrFile folderOrFile) {
		// Pinned means topLable equals 1 on the underlying GroupFile or GroupFolder, and null
		// counts as not pinned.
		if (folderOrFile == null)
			return false;
		if (folderOrFile.isFile) {
			return ((GroupFile) folderOrFile.nfile).topLable == 1;
		} else {
			return ((GroupFolder) folderOrFile.nfolder).topLable == 1;
		}
	}

	private void downloadFiles(final List<FolderOrFile> fileList, String rootPath) {
		// The fileList parameter shadows the field of the same name. Only files are downloaded,
		// each tagged with download type 2 and the group id. On success, the icons of rows saved
		// in selectedPositions fly toward topLocation, edit mode ends and the download is recorded
		// with operation 2. On failure, a result dialog is shown.
		if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
			ToastUtils.showErrorToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception));
			return;
		}
		DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {
			@Override
			public void onResult(boolean success) {
				if (success) {
					animateVisibleItems(mListView, selectedPositions);
					exitEditMode();
					List<File> files = FileMenuUtils.getFilesOnly(fileList);
					FileList pickList = new FileList();
					pickList.fileList.addAll(files);
					GroupFileOperator operator = new GroupFileOperator((BaseActivity) hostActivity, BaseConstants.SPACE_TYPE_GROUP);
					operator.recordFilesOperation(requestParam.groupSpaceId, pickList, 2L);
				} else {
					ResultDialog resultDialog = new ResultDialog(getActivity());
					resultDialog.setResult(false, "操作失败");
					resultDialog.show();
					exitEditMode();
				}
			}
		};
		List<File> fileList2 = FileMenuUtils.getFilesOnly(fileList);
		for (File file : fileList2) {
			file.downloadType = 2L;
			file.groupSpaceId = requestParam.groupSpaceId;
		}
		DownloadManager.getInstance().download((BaseActivity) hostActivity, initialRequestParam.spaceToken, fileList2, rootPath, callback);
	}

	/**
	 * 在给定的Position中，查找当前可见的view
	 *
	 * @param list
	 * @param positions
	 *            要执行动画的位置
	 * @return 返回在给定的Position中，当前可见的view的子视图下标
	 */
	private List<Integer> findVisibleViewIndices(XListView list, List<Integer> positions) {
		List<Integer> result = new ArrayList<Integer>();
		List<Integer> firstList = new ArrayList<Integer>();
		int headerNumber = list.getHeaderViewsCount();
		// Header rows are subtracted so first and last are adapter positions. Example: with 1
		// header and visible rows 5 to 12, positions 4 to 11 are kept.
		int first = list.getFirstVisiblePosition() - headerNumber;
		int last = list.getLastVisiblePosition() - headerNumber;
		for (int i = 0; i < positions.size(); i++) {
			int position = positions.get(i);
			if (first <= position && position <= last)
				firstList.add(position);
		}
		for (int i = 0; i < firstList.size(); i++) {

			int position = firstList.get(i);
			// Each kept position maps to a child index by matching the ViewHolder's position,
			// since child indices start at the first visible row.
			for (int j = 0; j < list.getChildCount(); j++) {
				View view = list.getChildAt(j);
				CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder) view.getTag();
				if (holder != null && holder.position == position) {
					result.add(j);
				}
			}
		}
		return result;
	}

	private void animateIconsTo(XListView list, List<Integer> selectedViewIndices, int x, int y) {

		// 在DecorView上添加动画层
		FrameLayout frameLayout = (FrameLayout) getActivity().getWindow().getDecorView();

		RelativeLayout mAnimationLayout = new RelativeLayout(getActivity());

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

		frameLayout.addView(mAnimationLayout, lp);

		for (int i = 0; i < selectedViewIndices.size(); i++) {

			View view = list.getChildAt(selectedViewIndices.get(i));

			if (view == null) {
				return;
			}

			CloudFileListWorker.ViewHolder holder  = (CloudFileListWorker.ViewHolder) view.getTag();

			// 创建浮动层
			int[] location = new int[2];

			holder.icon.getLocationOnScreen(location);

			Drawable floatingView = BitmapUtils.copyDrawable(holder.icon.getDrawable());
			int[] loc = new int[2];
			loc[0] = location[0];
			loc[1] = location[1] - 0;
			int viewWidth = holder.icon.getWidth();
			int viewHeight = holder.icon.getHeight();
			ImageView moveView = new ImageView(getActivity());
			moveView.setScaleType(ImageView.ScaleType.FIT_XY);
			moveView.setImageDrawable(floatingView);
			RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
			lay.topMargin = loc[1];
			lay.leftMargin = loc[0];

			// 附加到动画范围区域里，以便进行动画
			mAnimationLayout.addView(moveView, lay);
			// 平移动画
			TranslateAnimation translateAnim = new TranslateAnimation(0, x - loc[0], 0, y - loc[1]);
			translateAnim.setDuration(1500);
			translateAnim.setFillAfter(true);
			// 缩放动画
			ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1500);
			scaleAnim.setFillAfter(true);
			// 动画集合
			AnimationSet set = new AnimationSet(true);
			set.setFillAfter(true);
			set.addAnimation(scaleAnim);
			set.addAnimation(translateAnim);
			if (i == selectedViewIndices.size() - 1) {
				set.setAnimationListener(new RemoveViewOnAnimationEnd(this, frameLayout, mAnimationLayout));
			}
			moveView.clearAnimation();
			// 开始动画
			moveView.setAnimation(set);
		}

	}

	private List<FolderOrFile> toFolderOrFiles(FileList fileList) {
		// Folders are added before files, and a null list returns null.
		if (fileList == null) {
			return null;
		}

		List<FolderOrFile> result = new ArrayList<FolderOrFile>();

		// 添加文件夹项
		List<Folder> folderList = fileList.folderList;
		if (folderList != null) {
			for (Folder folder : folderList) {
				result.add(new FolderOrFile(folder,null,false));
			}
		}
		// 添加文件项
		List<File> fileList2 = fileList.fileList;
		if (fileList2 != null) {
			for (File file : fileList2) {
				result.add(new FolderOrFile(null,file,true));
			}
		}

		return result;
	}

	/**
	 * 已被移出班级群时发送广播
	 *
	 * @param ex 请求返回的异常
	 */
	private void handleRemovedFromGroup(Exception ex) {
		// Acts only on response errors with reason 115. The first broadcast reaches
		// removedReceiver in this fragment, and the second goes out under
		// remove_class_group_status.
		if (ex != null && ex instanceof ECloudResponseException
			&& ((ECloudResponseException) ex).getReason() == 115) {
			//发送广播-显示已经退出的布局
			Intent intent = new Intent("show_remove_out_class_group_view");
			LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
			//发送广播
			Intent removeIntent = new Intent("remove_class_group_status");
			LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(removeIntent);
		}
	}

	/************************************************ 群举报功能 ************************************************/

	private void openReportPage(FolderOrFile item, String groupNumber, String groupName) {
		// Reads the file fields of item, so it expects a file. The file and group names are
		// URL-encoded as UTF-8, the query is signed by UrlHelper.signUrl and opened in the web
		// view screen, and any failure is only logged.
		try {
			String encodeFileName = URLEncoder.encode(item.nfile.name, "utf-8");
			String encodeGroupName = URLEncoder.encode(groupName, "utf-8");

			String loadUrl = "https://m.reports.example/toReportGroup.action?fileId=" + item.nfile.id + "&fileName=" + encodeFileName
					+ "&groupNumber=" + groupNumber + "&groupName=" + encodeGroupName;
			Logger2.debug("ClassGroupFileFragment", "loadUrl-->" + loadUrl);
			loadUrl = UrlHelper.signUrl(loadUrl);

			Intent intent = new Intent(hostActivity, WebViewSimpleActivity.class);
			intent.putExtra("loadUrl", loadUrl);
			intent.putExtra("title", "群举报");
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.logException(e);
		}
	}

	private void fetchGroupInfoAndReport(final long groupId, final FolderOrFile item) {
		// Fetches the group's info on the activity's serial executor, under its auto-cancel
		// control and behind a loading dialog. A background failure is logged and checked for
		// removal, and then null reaches onPostExecute, which shows a network error toast. A
		// non-null result opens the report page with its group number and name.
		BaseActivity activity = (BaseActivity) getActivity();
		activity.autoCancel(new CancelableAsyncTask<Void, Void, GroupSpaceInfoV2>(activity) {

			private LoadingDialog loadingDialog = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(hostActivity);
				}
				loadingDialog.show();
			}

			@Override
			protected GroupSpaceInfoV2 doInBackground(Void... params) {
				GroupSpaceInfoV2 groupSpaceInfo = null;

				try {
					createPlatformService();
					groupSpaceInfo = mPlatformService.getGroupSpaceInfo(String.valueOf(groupId), null, null, null);
				} catch (Exception e) {
					ToastUtils.logException(e);
					handleRemovedFromGroup(e);
				}

				return groupSpaceInfo;
			}

			@Override
			protected void onPostExecute(GroupSpaceInfoV2 result) {
				super.onPostExecute(result);

				if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
					return;
				}

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				if (result != null) {
					openReportPage(item, result.groupNumber, result.groupName);
				} else {
					ToastUtils.showErrorToast(hostActivity, "网络错误，操作中断");
				}
			}
		}.executeOnExecutor(activity.getSerialExecutor()));
	}

}
