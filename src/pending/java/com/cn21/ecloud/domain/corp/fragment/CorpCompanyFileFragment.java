/*
 * Shows one folder of a shared company space as a pull-to-refresh list, and carries out selection,
 * download, save-to-personal-cloud, delete, rename and folder creation on its entries. Loads go
 * through taskRunner.loadFileList and come back to FileListCallback, which replaces the whole
 * list, or to LoadMoreCallback, which appends. Both fill the shared files list and push it through
 * updateList into CorpShareFileListWorker and its ListAdapter. currentParam records the folder and
 * paging of what is shown, while requestParam is the base that refreshes copy. HeaderHelper
 * supplies the more button, the selection header and the footer bar, whose enabled state follows
 * the worker's selection, and EventBus subscribers registered in onCreateView patch the list after
 * uploads, deletes, renames and folder creation.
 */
package com.cn21.ecloud.domain.corp.fragment;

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

import com.cn21.ecloud.R;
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
import com.cn21.ecloud.domain.corp.Activity.CorpCloudFileActivity;
import com.cn21.ecloud.domain.corp.Activity.CorpFileSearchActivity;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.domain.corp.adapter.CorpShareFileListWorker;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.monitor.network.NetworkState;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.core.FileTaskRunner;
import com.cn21.ecloud.task.file.corp.CorpFileTaskRunner;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.UploadTask;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuPopup;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileListState;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferTask;


/**
 * As BackHandler it lets back first close popupDialog or leave select mode before the host acts.
 */
public class CorpCompanyFileFragment extends FileListFragmentBase implements BackHandler, BackHandledFragment
	{

	private static final String TAG = "CorpCompanyFileFragment";

	/**
	 * Argument key for the serialized CloudFileRequestParam; onCreate reads it without a null
	 * check, so it must be present.
	 */
	public static final String PARAM_REQUEST_PARAM = "RequestParam";

	/**
	 * Argument key; when true, updateList turns selection mode off in the list worker and the
	 * picture viewer is opened with its bottom menu disabled.
	 */
	public static final String PARAM_IS_FROM_PRIVATE_ZONE = "isFromPrivateZoon";

	/**
	 * Request code whose RESULT_OK makes onActivityResult leave edit mode.
	 */
	private static final int REQUEST_FOR_COPY_FILE = 101;

	/**
	 * Goes through setListPaddingTop, so a value given before the view exists is kept and applied
	 * in onCreateView.
	 */
	@Override
	public void updatePaddingTop(int paddingTop)
		{
		setListPaddingTop(paddingTop);
		}

	private Context context;

	/**
	 * The one list of entries shown. Loads, event handlers, rename and delete all change it in
	 * place and then call updateList so the worker sees the change; addFolder keeps folders ahead
	 * of files when it inserts.
	 */
	protected final List<FolderOrFile> files = new ArrayList<FolderOrFile>();

	/**
	 * Tracks whether errorTipHeader is attached, so add and remove stay paired and the header is
	 * never attached or detached twice.
	 */
	private boolean headerAdded = false;

	/**
	 * Screen point, x then y, that the fly animation after a successful download moves icons
	 * towards; while it is null no animation runs.
	 */
	private int[] targetLocation;

	/**
	 * Folder, sort and paging of what is on screen, normalised to the base page size; load more
	 * and the sort items start from a copy of it.
	 */
	protected CloudFileRequestParam currentParam;

	/**
	 * Base request from the arguments; refreshes copy it with fresh sort settings, and openFolder
	 * below the root changes its folderId in place.
	 */
	protected CloudFileRequestParam requestParam;

	/**
	 * Taken from listWorker on the first updateList; it stays null before the first load, which
	 * makes enterEditMode and exitEditMode do nothing.
	 */
	protected SelectionState selectionState;

	protected FileTaskRunner taskRunner;

	/**
	 * Created on the first updateList together with listAdapter; HeaderHelper and the footer
	 * actions read selections from it, so they expect a load to have finished.
	 */
	protected CorpShareFileListWorker listWorker;

	private FileListState fileListState;

	private LoadingDialog loadingDialog;

	private ConfirmDialog2 popupDialog;

	protected ListAdapter listAdapter;

	@InjectView(R.id.listview)
	protected XListView mCorpListView;
	@InjectView(R.id.network_error_layout)
	protected LinearLayout mNetworkErrorLayout;
	@InjectView(2131298664)
	protected TextView mNetworkRefreshBtn;
	@InjectView(2131298662)
	protected TextView mNetTipText;
	@InjectView(2131297403)
	protected TextView mFeedingBackBtn;
	@InjectView(R.id.service_error_layout)
	protected LinearLayout mServiceErrorLayout;
	@InjectView(R.id.empty_layout)
	protected LinearLayout mEmptyLayout;
	@InjectView(2131299003)
	protected TextView mServiceRefreshBtn;
	@InjectView(R.id.error_btn_back_to_list)
	protected TextView mServiceBackToList;
	@InjectView(2131297292)
	protected TextView mEmptyBtn;
	@InjectView(2131297303)
	protected TextView mEmptyTxt;

	/**
	 * Adapter positions of the entries being downloaded, captured before confirmDownload so that a
	 * successful download can animate those rows.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	/**
	 * Top padding waiting for the list view, with -1 meaning none; saved in onSaveInstanceState
	 * and restored in onCreate.
	 */
	private int pendingPaddingTop = -1;

	/**
	 * Bottom margin waiting for the list view, with -1 meaning none; it only gets a value from
	 * saved state.
	 */
	private int pendingOutlineBottomMargin = -1;

	private boolean fromPrivateZone = false;

	/**
	 * Handler created in onCreate on the main thread; addFolder uses it to open a folder after a
	 * 100 ms delay.
	 */
	private Handler handler;

	private HeaderHelper headerHelper;

	/**
	 * Whether the last load filled a whole page; it switches pull-to-load on or off.
	 */
	private boolean hasMore;

	private long accountType;

	/**
	 * Built in onCreateView; addErrorTipHeader and removeErrorTipHeader attach and detach it.
	 */
	private View errorTipHeader;

	/**
	 * Inflated root; the more-menu popup is shown anchored to it.
	 */
	private View rootView;

	/**
	 * headerHelper is created here so getFileListAdapter can return it before any view exists.
	 */
	public CorpCompanyFileFragment()
		{
		new SimpleDateFormat("yyyyMMdd_HHmmss");
		headerHelper = new HeaderHelper();
		}

	/**
	 * getArguments must carry PARAM_REQUEST_PARAM and the host must be a BaseActivity, since both
	 * are cast and used without checks.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			{
			pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
			pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
			savedInstanceState.getLong("savedCurFolderId", -1);
			}

		handler = new Handler();

		requestParam = (CloudFileRequestParam) getArguments().getSerializable(PARAM_REQUEST_PARAM);
		// currentParam starts as a copy so that later paging changes do not touch requestParam.
		currentParam = requestParam.copy();
		fromPrivateZone = getArguments().getBoolean(PARAM_IS_FROM_PRIVATE_ZONE, false);

		// Read once; updateList and updateSelectionHeader use this value, while the more menu and
		// openFile ask AccountManager again.
		accountType = AccountManager.getInstance().getAccountType();

		BaseActivity baseActivity = (BaseActivity) getActivity();
		// Task runner bound to the activity's corp executor, its auto-cancel controller and the
		// space token, so every load and file operation below runs against this space.
		taskRunner = new CorpFileTaskRunner(baseActivity.getCorpCloudExecutor(),
				baseActivity.getAutoCancelController(), requestParam.spaceToken);

		if (requestParam.spaceToken.isEnabled() && requestParam.folderId == AppConstants.AD_FOLDER_ID)
			{
			Logger2.logDebug(TAG, "init ad...");
			}
		}

	public void setTargetLocation(int[] targetLocation)
		{
		this.targetLocation = targetLocation;
		}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
		{
		context = getActivity();
		View rootView = inflater.inflate(R.layout.file_list, null);

		// Must run before any injected view is touched below.
		ButterKnife.inject(this, rootView);

		this.rootView = rootView;

		mCorpListView.setXListViewListener(new ListLoadListener());
		mCorpListView.setScrollListener(new ScrollHandler());

		// Load-more stays off until a result shows a full page through hasMore.
		mCorpListView.setPullLoadEnable(false);

		// Hook for subclasses; empty here.
		onViewCreated();

		mCorpListView.setAdapter(null);
		mCorpListView.setFooterViewEnable(true);
		mCorpListView.setFooterDividersEnabled(false);
		mCorpListView.setFooterBlankShow(true);

		// Applies padding or margin that arrived before the view existed or came from saved state;
		// -1 means nothing is pending.
		if(pendingPaddingTop != -1) {
			mCorpListView.setPaddingTop(pendingPaddingTop);
		}

		if(pendingOutlineBottomMargin != -1) {
			mCorpListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
		}

		mFeedingBackBtn.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				ToastUtils.startFeedback(context);
				}
			});
		mServiceRefreshBtn.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
				{
				// The three retry buttons (service error, network error, empty list) run the same
				// forced network refresh: a copy of requestParam with the cache off and the stored
				// sort field and direction. They share one loading dialog, which FileListCallback
				// dismisses.
				if (loadingDialog == null)
					{
					loadingDialog = new LoadingDialog(getActivity());
					}
				loadingDialog.show();
				CloudFileRequestParam refreshParams = requestParam.copy();
				refreshParams.forceRefresh = true;
				refreshParams.fromCache = false;
				refreshParams.orderBy = AccountUtils.getSortField(getActivity());
				refreshParams.descending = AccountUtils.isSortDescending(getActivity());
				refreshFileList(refreshParams, new FileListCallback(refreshParams));
				}
			});

		mNetworkRefreshBtn.setOnClickListener(new NoMultiClickListener()
			{
			@Override
			public void onNoMultiClick(View v)
				{
				if (loadingDialog == null)
					{
					loadingDialog = new LoadingDialog(getActivity());
					}
				loadingDialog.show();
				CloudFileRequestParam refreshParams = requestParam.copy();
				refreshParams.forceRefresh = true;
				refreshParams.fromCache = false;
				refreshParams.orderBy = AccountUtils.getSortField(getActivity());
				refreshParams.descending = AccountUtils.isSortDescending(getActivity());
				refreshFileList(refreshParams, new FileListCallback(refreshParams));
				}
			});
		mNetTipText.setOnClickListener(new NoMultiClickListener()
			{
			@Override
			public void onNoMultiClick(View v)
				{
				ToastUtils.openNetworkTip(context);
				}
			});

		// The empty-state text depends on CorpListActivity.corpType; value 2 picks the first of
		// the two messages.
		if(CorpListActivity.corpType == 2){
			mEmptyTxt.setText("还没有班级文件哦");
		}else{
			mEmptyTxt.setText("还没有公司文件哦");
		}
		mEmptyBtn.setVisibility(View.VISIBLE);
		mEmptyBtn.setOnClickListener(new NoMultiClickListener()
			{
			@Override
			public void onNoMultiClick(View v)
				{
				if (loadingDialog == null)
					{
					loadingDialog = new LoadingDialog(getActivity());
					}
				loadingDialog.show();
				CloudFileRequestParam refreshParams = requestParam.copy();
				refreshParams.forceRefresh = true;
				refreshParams.fromCache = false;
				refreshParams.orderBy = AccountUtils.getSortField(getActivity());
				refreshParams.descending = AccountUtils.isSortDescending(getActivity());
				refreshFileList(refreshParams, new FileListCallback(refreshParams));
				}
			});

		errorTipHeader = LayoutInflater.from(context).inflate(R.layout.error_tip_header, null);

		TextView errorTipTv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
		errorTipTv.setText("文件刷不出来？点击反馈>");
		errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));

		// Tapping the tip opens feedback and detaches it; its close button only detaches it.
		errorTipHeader.setOnClickListener(new View.OnClickListener()
			{

			@Override
			public void onClick(View arg0)
				{
				ToastUtils.startFeedback(context);
				removeErrorTipHeader();
				}
			});

		errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener()
			{

			@Override
			public void onClick(View v)
				{
				removeErrorTipHeader();
				}
			});

		// Shows the last refresh time stored for this folder in the file cache, if any, before the
		// first load finishes.
		FileListHistory fileListHistory = FileCacheManager.getInstance(getActivity(), false)
				.getFileListHistory(currentParam.folderId);
		if (fileListHistory != null)
			{
			setRefreshTime(fileListHistory.lastRefreshTime);
			}

		// Registered here and unregistered in onDestroy; the @Subscriber methods below get events
		// only while registered.
		EventBus.getDefault().register(this);

		return rootView;
		}

	/**
	 * Shares the createFolderComplete tag with onUpdateFolderEvent, so both run for one event.
	 * This one handles only events whose mFrom equals this fragment's hashCode(), the value
	 * createFolder hands to BaseActivity.createFolder, then inserts and opens the folder; it skips
	 * them while the activity is finishing.
	 */
	@Subscriber(tag = "createFolderComplete")
	public void createFolderComplete(UpdateFolderEvent event)
		{
		if (!getActivity().isFinishing() && event != null && event.mFrom == hashCode())
			{
			addFolder(event.folder, true);
			}
		}

	/**
	 * Removes the entry with that id if present, and redraws only when something was removed.
	 */
	@Subscriber(tag = "CorpCompanyFragmentFileDelete")
	public void onEvent(Long id)
		{
		if (FileUtils2.removeFileById(files, id))
			{
			updateList();
			}
		}

	/**
	 * The task is cast to UploadTask; uploads into any folder other than the one shown are
	 * ignored.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
	public void onEvent(TransferTask task)
		{
		long folderId = ((UploadTask) task).getFolderId();
		if (getCurrentFolderId() != folderId)
			{
			return;
			}
		if (FileUtils2.addUploadedFile(files, task, false))
			{
			updateList();
			}
		}

	/**
	 * Runs on the main thread for every created folder whose parentId is the shown folder, and
	 * reloads the whole list from the network instead of inserting the entry.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "createFolderComplete")
	public void onUpdateFolderEvent(UpdateFolderEvent event)
		{
		if (event != null)
			{
			Folder folder = event.folder;
			if (folder != null)
				{
				if (getCurrentFolderId() != folder.parentId)
					{
					return;
					}
				CloudFileRequestParam param = requestParam.copy();
				param.forceRefresh = true;
				param.fromCache = false;
				param.orderBy = AccountUtils.getSortField(getActivity());
				param.descending = AccountUtils.isSortDescending(getActivity());
				refreshFileList(param, new FileListCallback(param));
				}
			}
		}

	/**
	 * Wraps the renamed file as a FolderOrFile so FileUtils2.updateItem can replace the matching
	 * entry, then redraws.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "REANME_SUCCESS_FORM_ACTIVITY")
	public void renameFileSuccess(File file)
		{
		FolderOrFile item = new FolderOrFile(null, file, true);
		FileUtils2.updateItem(files, item);
		updateList();
		}

	/**
	 * Only the two pending layout values are kept; the entries and paging are reloaded from the
	 * cache in onActivityCreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
		{
		super.onSaveInstanceState(outState);
		outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
		{
		super.onActivityCreated(savedInstanceState);

		// The first load reads only the cache; FileListCallback then starts an automatic network
		// refresh, both on success and on a cache miss.
		CloudFileRequestParam param = requestParam.copy();
		param.fromCache = true;
		refreshFileList(param, new FileListCallback(param));

		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		if (requestCode == REQUEST_FOR_COPY_FILE && resultCode == Activity.RESULT_OK)
			{
			exitEditMode();
			}
		}

	@Override
	public void onDestroy()
		{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		}

	/**
	 * The base class gets the header, footer and more button through this.
	 */
	@Override
	public FileListAdapter getFileListAdapter()
		{
		return headerHelper;
		}

	/**
	 * Hook called on ECloudResponseException by both load callbacks; empty here.
	 */
	protected void onServiceError()
		{
		}

	/**
	 * Falls back to the account's root folder id while currentParam is null; the upload and folder
	 * events compare against this.
	 */
	private long getCurrentFolderId()
		{
		CloudFileRequestParam param = currentParam;
		if (param == null)
			{
			return AccountManager.getInstance().getRootFolderId();
			}
		return param.folderId;
		}

	/**
	 * Builds each header or footer view lazily, once, and keeps it, so later calls return the same
	 * view with its listeners; updateSelectionHeader and updateMoreButton then adjust those cached
	 * views.
	 */
	class HeaderHelper implements FileListAdapter
		{

		private PopupWindow popupWindow;

		private View moreButton;
		private View selectionHeader;

		private View footerView;

		private FileMenuPopup menu;

		/**
		 * Does nothing until the selection header exists, and it reads footerView, so
		 * getFooterView must have run before. Example: two files and one folder selected give a
		 * title counting 3, download off because a folder is included, delete on for account types
		 * 1 and 2, and save on.
		 */
		public void updateSelectionHeader()
			{
			if (selectionHeader == null)
				return;

			TextView titleView = (TextView) selectionHeader.findViewById(R.id.title_tv);
			List<FolderOrFile> selectedFiles = listWorker.getSelectedFiles();
			boolean hasSelected = selectedFiles.size() != 0;
			if (hasSelected == false)
				{
				String title = "选择文件";
				titleView.setText(title);
				}
			else
				{
				titleView.setText(String.format("已选择%d个", selectedFiles.size()));
				}

			final TextView selectView = (TextView) selectionHeader.findViewById(R.id.select_tv);
			if (selectionState.isAllSelected() == true)
				selectView.setText(R.string.unselect_all);
			else
				selectView.setText(R.string.select_all);

			// Download needs at least one selection and no folder in it; the click handler repeats
			// the folder check.
			ViewGroup downloadButton = (ViewGroup) footerView.findViewById(R.id.download_llyt);
			if (FileMenuUtils.containsFolder(selectedFiles) == false && hasSelected)
				{
				downloadButton.setEnabled(true);
				}
			else
				{
				downloadButton.setEnabled(false);
				}

			ViewGroup deleteButton = (ViewGroup) footerView.findViewById(R.id.delete_llyt);

			// Delete is enabled only for account types 1 and 2 and only with a selection; its
			// first child is toggled too so that its look follows.
			if (accountType == 1 || accountType == 2)
				{
				deleteButton.setEnabled(hasSelected);
				deleteButton.getChildAt(0).setEnabled(hasSelected);
				}
			else
				{
				deleteButton.setEnabled(false);
				deleteButton.getChildAt(0).setEnabled(false);
				}

			ViewGroup saveButton = (ViewGroup) footerView.findViewById(R.id.save_llyt);
			saveButton.setEnabled(hasSelected);
			}

		/**
		 * Each call first disables the button and defers the real state to the next global layout,
		 * when files may have been loaded. The listener removes itself after one run, using the
		 * older removal method below Jelly Bean, and enables the button when there are files or
		 * the account type is not 3.
		 */
		@Override
		public View getMoreView(LayoutInflater layoutInflater, ViewGroup container)
			{
			if (moreButton == null)
				{
				moreButton = layoutInflater.inflate(R.layout.simple_imgv, null);
				moreButton.setOnClickListener(new NoMultiClickListener()
					{
					@Override
					public void onNoMultiClick(View v)
						{
						showMoreMenu();
						}
					});
				}

			moreButton.setEnabled(false);
			((ImageView) moreButton).setImageResource(R.drawable.header_more_pressed);

			ViewTreeObserver vto = moreButton.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
				@Override
				public void onGlobalLayout()
					{
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						{
						moreButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					else
						{
						moreButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}

					if (files.size() > 0 || AccountManager.getInstance().getAccountType() != 3)
						{
						moreButton.setEnabled(true);
						((ImageView) moreButton).setImageResource(R.drawable.header_more_selector);
						}
					else
						{
						moreButton.setEnabled(false);
						((ImageView) moreButton).setImageResource(R.drawable.header_more_pressed);
						}
					}
				});

			return moreButton;
			}

		/**
		 * Cancel leaves edit mode; the select button toggles between all and none, then redraws
		 * the list and this header.
		 */
		@Override
		public View getSelectionHeader(LayoutInflater layoutInflater, ViewGroup container)
			{
			if (selectionHeader == null)
				{
				selectionHeader = layoutInflater.inflate(R.layout.header_show_count, null);
				selectionHeader.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						exitEditMode();
						}
					});
				TextView selectView = (TextView) selectionHeader.findViewById(R.id.select_tv);
				selectView.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						if (selectionState.isAllSelected())
							{
							selectionState.selectAll(false);
							}
						else
							{
							selectionState.selectAll(true);
							}
						updateList();
						updateSelectionHeader();
						}
					});
				}
			return selectionHeader;
			}

		/**
		 * Every footer action works on listWorker.getSelectedFiles(); download first records the
		 * selected adapter positions for the fly animation.
		 */
		@Override
		public View getFooterView(LayoutInflater layoutInflater, ViewGroup container)
			{
			if (footerView == null)
				{
				footerView = layoutInflater.inflate(R.layout.foot_corp_share_tab, null);
				footerView.findViewById(R.id.download_llyt).setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						List<FolderOrFile> selectedFiles = listWorker.getSelectedFiles();
						if (FileMenuUtils.containsFolder(selectedFiles))
							{
							return;
							}
						selectedPositions.clear();
						selectedPositions.addAll(listWorker.getSelection().getSelectedPositions());

						List<FolderOrFile> files = listWorker.getSelectedFiles();
						confirmDownload(files, (String)null);
						}
					});
				ImageView downloadIconView = (ImageView) footerView.findViewById(R.id.download_icon);
				SkinManager.getInstance().applySkin(downloadIconView);
				TextView downloadTextView = (TextView) footerView.findViewById(R.id.download_txt);
				SkinManager.getInstance().applySkin(downloadTextView);
				footerView.findViewById(R.id.save_llyt).setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						List<FolderOrFile> files = listWorker.getSelectedFiles();
						confirmSaveAs(files);
						}
					});
				footerView.findViewById(R.id.delete_llyt).setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
						{
						List<FolderOrFile> files = listWorker.getSelectedFiles();
						confirmDelete(files);
						}
					});
				}
			return footerView;
			}

		/**
		 * Does nothing before a popup has been shown.
		 */
		private void dismissPopup()
			{
			if (popupWindow != null)
				{
				popupWindow.dismiss();
				}
			}

		/**
		 * Builds the menu once, adding items in the order that the index-based hide and show calls
		 * in showMoreMenu rely on. The two sort items form one checkable group: a stored sort type
		 * 1 checks the name item, type 3 the time item.
		 */
		private void createMenu()
			{
			int sortType = AccountUtils.getSortType(context);

			FileMenuPopup menu = new FileMenuPopup(context);

			menu.addItem(R.drawable.file_new_normal, "新建文件夹", new NoMultiClickListener()
				{
				@Override
				public void onNoMultiClick(View v)
					{
					createFolder();
					dismissPopup();
					ToastUtils.trackEvent("corp_createCompanyFolder", null);
					}
				});

			menu.addItem(R.drawable.group_search_normal, "搜索", new NoMultiClickListener()
				{
				@Override
				public void onNoMultiClick(View v)
					{
					final Intent intent = new Intent(getActivity(), CorpFileSearchActivity.class);
					intent.putExtra("ParamSearchRoot", currentParam.folderId);
					intent.putExtra("ParamSpaceToken", currentParam.spaceToken);
					startActivity(intent);
					dismissPopup();
					}
				});

			menu.addItem(R.drawable.menu_select_normal, "选择", new NoMultiClickListener()
				{
				@Override
				public void onNoMultiClick(View v)
					{
					dismissPopup();
					enterEditMode();
					updateSelectionHeader();
					}
				});

			this.menu = menu;

			menu.addGroup(FileMenuPopup.MenuGroup.GROUP_ID_SORT_TYPE, "排序方式");
			menu.addCheckableItem(R.drawable.menu_name_sort_selector, "按名称排序", sortType == 1, new NoMultiClickListener()
				{
				@Override
				public void onNoMultiClick(View v)
					{
					// Choosing the sort already in use only closes the popup. Otherwise the new
					// sort is stored and the list is fetched again as one page covering everything
					// loaded so far: with currentParam at page 3 of 30 the request is page 1 of
					// 90, which FileListCallback turns back into page 3 of 30.
					int sortType = AccountUtils.getSortType(context);

					CloudFileRequestParam param = currentParam.copy();
					if (sortType != 1)
						{
						AccountUtils.setSortType(context, 1);
						AccountUtils.setSortOrder(context, 1);

						param.orderBy = "filename";
						param.descending = false;
						param.forceRefresh = true;
						param.fromCache = false;
						param.pageNum = 1;
						param.pageSize = currentParam.pageNum * currentParam.pageSize;
						refreshFileList(param, new FileListCallback(param));
						}

					dismissPopup();
					}
				});
			menu.addCheckableItem(R.drawable.menu_time_sort_selector, "按时间排序", sortType == 3, new NoMultiClickListener()
				{
				@Override
				public void onNoMultiClick(View v)
					{
					// Works like the name sort, but stores type 3 with order -1 and asks for
					// lastOpTime, descending.
					int sortType = AccountUtils.getSortType(context);

					CloudFileRequestParam param = currentParam.copy();

					if (3 != sortType)
						{
						AccountUtils.setSortType(context, 3);
						AccountUtils.setSortOrder(context, -1);

						param.orderBy = "lastOpTime";
						param.descending = true;
						param.forceRefresh = true;
						param.fromCache = false;
						param.pageNum = 1;
						param.pageSize = currentParam.pageNum * currentParam.pageSize;
						refreshFileList(param, new FileListCallback(param));
						}

					dismissPopup();
					}
				});

			menu.build();
			}

		/**
		 * Brings the checked sort item in line with the stored sort type when the cached menu
		 * opens again; group index 0 is the name item and 1 the time item, and any other type
		 * leaves the checks as they are.
		 */
		private void updateSortChecks()
			{
			int sortType = AccountUtils.getSortType(context);
			if (menu != null)
				{
				if (sortType == 1)
					{
					menu.setGroupChecked(FileMenuPopup.MenuGroup.GROUP_ID_SORT_TYPE, 0);
					}
				else if (sortType == 3)
					{
					menu.setGroupChecked(FileMenuPopup.MenuGroup.GROUP_ID_SORT_TYPE, 1);
					}
				}
			}

		/**
		 * getMoreView also queues its deferred layout check, but the state is set here at once:
		 * disabled only when the list is empty and the account type is 3.
		 */
		private void updateMoreButton()
			{
			ImageView moreButton = (ImageView) getMoreView(LayoutInflater.from(context), null);
			if (files.size() <= 0 && AccountManager.getInstance().getAccountType() == 3)
				{
				moreButton.setEnabled(false);
				moreButton.setImageResource(R.drawable.header_more_pressed);
				}
			else
				{
				moreButton.setEnabled(true);
				moreButton.setImageResource(R.drawable.header_more_selector);
				}
			}

		/**
		 * With an empty list only new folder can show; with entries, select and sort show, and
		 * search shows only at the root folder. New folder is hidden for account type 3, so an
		 * empty list under that type shows no item and no popup opens.
		 */
		private void showMoreMenu()
			{
			if (menu == null)
				{
				createMenu();
				}
			else
				{
				updateSortChecks();
				}

			// menu entries are addressed by their index: 0 new folder, 1 search, 2 select, 3 sort group
			if (files.size() <= 0)
				{
				menu.hideItem(2);
				menu.hideItem(1);
				menu.hideItem(3);
				}
			else
				{
				menu.showItem(2, 0, null, null);
				menu.showItem(3, 0, null, null);
				if (currentParam.folderId == AccountManager.getInstance().getRootFolderId())
					{
					menu.showItem(1, 0, null, null);
					}
				else
					{
					menu.hideItem(1);
					}
				}

			if (AccountManager.getInstance().getAccountType() == 3)
				{
				menu.hideItem(0);
				}
			else
				{
				menu.showItem(0, 0, null, null);
				}

			if (menu.getVisibleItemCount() == 0)
				{
				return;
				}

			// Focusable popup with a ColorDrawable background so that outside touches dismiss it;
			// the window is dimmed while it shows and set back to full alpha on dismiss.
			popupWindow = new PopupWindow(menu.getContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			ToastUtils.setBackgroundAlpha(getActivity(), AppConstants.POPUP_WINDOW_ALPHA);

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
				{

				@Override
				public void onDismiss()
					{
					ToastUtils.setBackgroundAlpha(getActivity(), 1.0f);
					}
				});
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}

		}

	/**
	 * Checks the network before asking. A null targetDir is passed on as given, and
	 * CompanyDownloadClickListener gets this fragment, the dialog, the files and the target for
	 * the confirm button.
	 */
	private void confirmDownload(final List<FolderOrFile> files, String targetDir)
		{
		if (NetworkUtils.isNetworkAvailable(context) == false)
			{
			ToastUtils.showMessage(context, context.getResources().getString(R.string.network_exception));
			return;
			}

		final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
		confirmDialog.setContent(R.drawable.confirm_dialog_icon, "是否下载", null);
		confirmDialog.setConfirmButton(null, new CompanyDownloadClickListener(this, confirmDialog, files, targetDir));
		confirmDialog.setCancelButton(null, new View.OnClickListener()
			{

			@Override
			public void onClick(View v)
				{
				confirmDialog.dismiss();
				}
			});
		confirmDialog.show();

		}

	private void setPullRefreshEnabled(boolean enable)
		{
		this.mCorpListView.setPullRefreshEnable(enable);
		}

	private void setPullLoadEnabled(boolean enable)
		{
		this.mCorpListView.setPullLoadEnable(enable);
		}

	/**
	 * If the list view is not injected yet, the value waits in pendingPaddingTop for onCreateView.
	 */
	private void setListPaddingTop(int paddingTop)
		{
		XListView listView = this.mCorpListView;
		if (listView != null)
			{
			listView.setPaddingTop(paddingTop);
			}
		else
			{
			pendingPaddingTop = paddingTop;
			}
		}

	/**
	 * For CorpListActivity.corpType 2 the dialog shows the school destination path string instead
	 * of the normal one. Confirming starts the save and closes the dialog at once; the save
	 * callback shows its own progress.
	 */
	private void confirmSaveAs(final List<FolderOrFile> files)
		{

		final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

		final String NORMAL_SAVE_AS_TO_PATH = context.getResources().getString(R.string.saveAs_dest_path);
		String content = NORMAL_SAVE_AS_TO_PATH;

		if(CorpListActivity.corpType == 2){
			final String SCHOOL_SAVE_AS_TO_PATH = context.getResources().getString(R.string.saveAs_school_path);
			content = SCHOOL_SAVE_AS_TO_PATH;
		}
		confirmDialog.setContent(R.drawable.confirm_dialog_icon, "是否转存", content);

		confirmDialog.setConfirmButton(null, new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					saveFilesToPersonalCloud(files);

					confirmDialog.dismiss();
				}
			});
		confirmDialog.setCancelButton(null, new View.OnClickListener()
			{

			@Override
			public void onClick(View v)
				{
				confirmDialog.dismiss();
				}
			});
		confirmDialog.show();
		}

	/**
	 * A null list returns only after both tracking events are sent. Both outcomes leave edit mode
	 * and report type 1 with result 1 or 0; a null result still reports 1 but shows no toast.
	 */
	private void saveFilesToPersonalCloud(final List<FolderOrFile> files)
		{
		ToastUtils.trackEvent("corp_saveFileToPersonalCloud", null);
		ToastUtils.trackEventWithParams("saveToPersonalCloud ", null);

		if (files == null)
			{
			return;
			}
		FileList fileList = FileMenuUtils.toFileList(files);


		taskRunner.saveToPersonalCloud(fileList, null, new AsyncCallback2<FileList>()
			{
			// One progress dialog per save, created on the first onPreExecute.
			LoadingDialog progressDialog;

			@Override
			public void onPreExecute()
				{
				if (progressDialog == null)
					{
					progressDialog = new LoadingDialog(getActivity());
					progressDialog.setMessage("正在转存文件");
					}
				progressDialog.show();
				}

			@Override
			public void onPostExecute(FileList result)
				{
				// getActivity is null-checked here, as in the delete callbacks.
				if (getActivity() == null || getActivity().isFinishing())
					{
					return;
					}
				if (progressDialog != null)
					{
					progressDialog.dismiss();
					}
				if (result != null)
					{
					ToastUtils.showToast(getActivity(), "转存成功", 1);
					}

				exitEditMode();
				reportSaveResult(1, 1);
				}

			@Override
			public void onError(Exception e)
				{
				if (getActivity() == null || getActivity().isFinishing())
					{
					return;
					}
				if (progressDialog != null)
					{
					progressDialog.dismiss();
					}
				showErrorMessage(e, "转存失败");
				exitEditMode();
				reportSaveResult(1, 0);
				}
			});
		}

	/**
	 * Sends one saveToPersonalCloud event with the source type and the result flag as parameters.
	 */
	private void reportSaveResult(int fromWhere, int result)
		{
		Map<String, Object> eventParams = new HashMap<String, Object>();
		eventParams.put("type", fromWhere);
		eventParams.put("result", result);
		ToastUtils.trackEventWithParams("saveToPersonalCloud", eventParams);
		}

	/**
	 * Needs a list view, a target location and positions; only rows still on screen are animated,
	 * so when none are visible nothing happens.
	 */
	private void recycleSelectedView(XListView listView, List<Integer> positions)
		{
		if (listView != null && this.targetLocation != null && positions != null)
			{
			List<Integer> childIndexes = findVisibleChildIndexes(listView, positions);
			if (childIndexes != null && childIndexes.size() > 0)
				{
				int[] targetLocation = this.targetLocation;
				runFlyAnimation(listView, childIndexes, targetLocation[0], targetLocation[1] - 0);
				}
			}
		}

	/**
	 * Marks every extracted file with downloadType 3 before handing the list to DownloadManager
	 * with this space's token. On success the rows at selectedPositions fly towards
	 * targetLocation, on failure a toast shows; both outcomes leave edit mode.
	 */
	final void downloadFilesTo(final List<FolderOrFile> files, final String targetDir, final boolean conflictAutoRename)
		{

		List<File> fileList = FileMenuUtils.extractFiles(files);
		for(File f: fileList ) {
			f.downloadType = 3L;
		}

		DownloadManager.DownloadCallback taskFinishCallback = new DownloadManager.DownloadCallback()
			{
			@Override
			public void onComplete(boolean rs)
				{
				if (rs)
					{
					recycleSelectedView(mCorpListView, selectedPositions);
					exitEditMode();
					}
				else
					{
					Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
					exitEditMode();
					}
				}
			};
		DownloadManager.getInstance().download((BaseActivity) getActivity(), fileList, targetDir,
				requestParam.spaceToken, taskFinishCallback, conflictAutoRename);
		}

	/**
	 * The first call builds the worker, the adapter and the selection state and wires the list
	 * view; selection mode is off when the fragment was opened from the private zone. Later calls
	 * only push the files and account type again and notify the adapter.
	 */
	private void updateList()
		{
		if (listAdapter == null)
			{
			listWorker = new CorpShareFileListWorker(getActivity(), files, requestParam.spaceToken, new FileActionHandler());
			listWorker.updateFiles(files, accountType);
			listAdapter = new ListAdapter(listWorker);
			selectionState = listWorker.getSelection();
			listWorker.setSelectionMode(!fromPrivateZone);
			mCorpListView.setAdapter(listAdapter);
			mCorpListView.setOnItemClickListener(listWorker);
			}
		else
			{
			listWorker.updateFiles(files, accountType);
			listAdapter.notifyDataSetChanged();
			}
		}

	/**
	 * Has no effect before the first list load, since selectionState is still null then;
	 * pull-to-refresh is off while selecting.
	 */
	private void enterEditMode()
		{
		if (selectionState != null)
			{
			selectionState.setSelectMode(true);
			updateList();
			setFileListMode(FileListModeListener.FileListMode.EDIT);
			mCorpListView.getPullLoadEnable();
			setPullRefreshEnabled(false);
			}
		}


	/**
	 * Clears every selection before leaving select mode, so the next select mode starts empty,
	 * then turns pull-to-refresh back on.
	 */
	private void exitEditMode()
		{
		if (selectionState != null)
			{
			selectionState.selectAll(false);
			selectionState.setSelectMode(false);
			updateList();
			setFileListMode(FileListModeListener.FileListMode.NORMAL);
			setPullRefreshEnabled(true);
			}
		}

	/**
	 * A folder whose name matches an existing folder entry is not added again, but is still opened
	 * when asked. New folders go to the cache, and into the visible list only when it is
	 * unfiltered (fileType and mediaType 0), in front of the first file: for folder A, folder B,
	 * file C the index is 2. Opening waits 100 ms through handler.
	 */
	private void addFolder(final Folder folder, final boolean open)
		{
		if (folder == null)
			return;

		boolean existing = false;
		if (files.size() > 0)
			{
			for (FolderOrFile file : files)
				{
				if (file.isFile)
					continue;

				if (file.nfolder.name.equals(folder.name))
					{
					existing = true;
					break;
					}
				}
			}

		if (existing == true)
			{
			if (open)
				{
				handler.postDelayed(new Runnable()
					{
					@Override
					public void run()
						{
						openFolder(folder);
						}
					}, 100);
				}
			return;
			}
		FileCacheManager.from(ApplicationEx.app).addFolder(folder);
		if (currentParam.fileType == 0 && currentParam.mediaType == 0)
			{
			// folders are listed before files
			int nextInsertAt = files.size();
			for (int index = 0; index < files.size(); index++)
				{
				if (files.get(index).isFile)
					{
					nextInsertAt = index;

					break;
					}
				}
			files.add(nextInsertAt, new FolderOrFile(folder, null, false));
			updateList();
			}
		if (open)
			{
			handler.postDelayed(new Runnable()
				{
				@Override
				public void run()
					{
					openFolder(folder);
					}
				}, 100);
			}
		}

	/**
	 * Ignored for a null folder or for a click too soon after the last one. At the root a new
	 * CorpCloudFileActivity shows the subfolder with a copy of requestParam pointing at it, and
	 * this fragment stays as it is.
	 */
	protected void openFolder(Folder folder)
		{
		if (folder == null || ClickGuard.isFastClick())
			{
			return;
			}
		final Intent intent;
		if (currentParam.folderId == AccountManager.getInstance().getRootFolderId())
			{
			intent = new Intent(getActivity(), CorpCloudFileActivity.class);
			intent.putExtra("folder", folder);
			CloudFileRequestParam requestParam = this.requestParam.copy();
			requestParam.folderId = folder.id;
			requestParam.folderName = folder.name;
			intent.putExtra("request_param", requestParam);
			intent.putExtra("from", "corpCompany");
			startActivity(intent);
			}
		else
			{
			// This changes currentParam and requestParam; the refresh started here comes from
			// onRefresh, which copies requestParam.
			currentParam.folderId = folder.id;
			requestParam.folderId = folder.id;
			mCorpListView.autoRefresh(0);
			}
		}

	/**
	 * Routes taps from the list worker: in select mode a tap toggles a selectable row, otherwise
	 * files open and folders are entered.
	 */
	class FileActionHandler implements CorpShareFileListWorker.FileActionListener
		{
		@Override
		public void onItemClick(FolderOrFile file, int position)
			{
			if (selectionState.isSelectMode())
				{
				if (selectionState.isSelectable(position))
					{
					selectionState.setSelected(position, !selectionState.isSelected(position));
					updateList();
					headerHelper.updateSelectionHeader();
					}
				}
			else
				{
				if (file.isFile)
					{
					onFileClicked(file.nfile);
					}
				else
					{
					openFolder(file.nfolder);
					}
				}
			}

		/**
		 * Builds the per-item menu: save-as always, download only for files, then delete and
		 * rename. pageCode falls back to an empty string when no FileListState was set.
		 */
		@Override
		public void onItemOperation(FolderOrFile file, int position, boolean isFavoriteSupported)
			{
			final List<FileMenuItem> menuList = new ArrayList<FileMenuItem>();


			menuList.add(new FileMenuItem(FileMenuType.MENU_RESAVE));
			
			if (file.isFile)
				{
				menuList.add(new FileMenuItem(FileMenuType.MENU_DOWNLOAD));
				}

			menuList.add(new FileMenuItem(FileMenuType.MENU_DEL));
			menuList.add(new FileMenuItem(FileMenuType.MENU_RENAME));


			final String pageCode = fileListState != null ? fileListState.getPageCode(false) : "";
			FileBottomDialog dialog = new FileBottomDialog(context, file, menuList,
					pageCode, requestParam.spaceToken, CloudFileListWorker.ListWorkerType.CORP_FILE_LISTWORKER);
			dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener()
				{
				@Override
				public void onFileSelected(FolderOrFile file, FileMenuType fileMenuType)
					{
					List<FolderOrFile> files = new ArrayList<FolderOrFile>();
					files.add(file);
					switch (fileMenuType)
						{
						case MENU_RESAVE:
							confirmSaveAs(files);
							break;
						case MENU_RENAME:
							renameItem(file);
							break;
						// The tapped position is recorded for the fly animation; files of type 1
						// go to the cache directory and all others use the default target.
						case MENU_DOWNLOAD:
							selectedPositions.clear();
							selectedPositions.add(position);
							if (file.isFile && file.nfile.type == 1)
								{
								confirmDownloadToCacheDir(files, file.nfile);
								}
							else
								{
								confirmDownload(files, (String)null);
								}
							break;
						case MENU_DEL:
							confirmDelete(files);
							break;
						}
					}
				});
			dialog.show();
			}
		}

	private void confirmDownloadToCacheDir(final List<FolderOrFile> files, File mediaFile)
		{
		// Uses StorageManager2's cache directory for kind 1 as the download target.
		String cacheDirRoot = StorageManager2.getInstance().getCacheDir(Integer.valueOf(1));
		confirmDownload(files, cacheDirRoot);

		}


	/**
	 * Files go through FileRenameApi and folders through RenameFolderDialog, both with this
	 * space's token and the current files list. On success the new name is written into the item,
	 * the matching entry in files is updated and edit mode ends, which redraws the list; on error
	 * edit mode ends and either a server-error dialog or the plain message shows.
	 */
	public void renameItem(final FolderOrFile item)
		{
		if (item == null)
			{
			return;
			}
				
		if (item.isFile) {
			FileRenameApi fileRenamer = new FileRenameApi((BaseActivity)getActivity(),
					new FileRenameApi.RenameCallback() {
				@Override
				public void onSuccess(File newFile) {
					ToastUtils.showToast(getActivity(), "文件重命名成功", 1);
					item.nfile.name = newFile.name;
					FileUtils2.updateItem(files, item);
					exitEditMode();
					}

				@Override
				public void onError(Exception e) {
					exitEditMode();
					String errorMessage = ToastUtils.getErrorMessage(getActivity(), e);
					if (ToastUtils.isServerErrorMessage(errorMessage)) {
						ToastUtils.showErrorDialog(getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
						} else {
							ToastUtils.showMessage(getActivity(), errorMessage);
							}
					}
				}, this.requestParam.spaceToken);
			fileRenamer.rename(item.nfile, files);
			} else {
				RenameFolderDialog mRenameBackupFolder = new RenameFolderDialog((BaseActivity)getActivity(),
						new RenameFolderDialog.RenameFolderListener() {
					@Override
					public void onSuccess(Folder newFolder) {
						ToastUtils.showToast(getActivity(), "文件夹重命名成功", 1);
						item.nfolder.name = newFolder.name;
						FileUtils2.updateItem(files, item);
						exitEditMode();
						}
					@Override
					public void onError(Exception e) {
						exitEditMode();
						String errorMessage = ToastUtils.getErrorMessage(getActivity(), e);
						if (ToastUtils.isServerErrorMessage(errorMessage)) {
							ToastUtils.showErrorDialog(getActivity(), "重命名文件失败", "服务器开小差了，重命名文件失败");
							} else {
								ToastUtils.showMessage(getActivity(), errorMessage);
								}
						}
					}, this.requestParam.spaceToken);
				mRenameBackupFolder.rename(item.nfolder,files);
				}
		}

	private void confirmDelete(final List<FolderOrFile> files)
		{
		// The dialog is anchored at the window's decor view; its only added button is delete,
		// which closes the dialog before the delete starts.
		final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
		dialog.setMessage("是否确定删除所选文件", null);
		ConfirmDialog2.ButtonConfig okButton = new ConfirmDialog2.ButtonConfig();
		okButton.text = "删除";
		okButton.textColor = "#f01614";
		dialog.addButton(okButton, new NoMultiClickListener()
			{
			@Override
			public void onNoMultiClick(View v)
				{
				dialog.dismiss();
				deleteFiles(files);
				}
			});
		dialog.show();
		}


	/**
	 * Cancelling the progress dialog leaves edit mode. afterDoInBackground takes the deleted
	 * entries out of the file cache before onPostExecute updates the visible list.
	 */
	private void deleteFiles(final List<FolderOrFile> files)
		{
		final FileList fileList = FileMenuUtils.toFileList(files);
		taskRunner.deleteFiles(fileList, new AsyncCallback2<FileList>()
			{
			LoadingDialog progressDialog;

			@Override
			public void onPreExecute()
				{
				if (progressDialog == null)
					{
					progressDialog = new LoadingDialog(getActivity());
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
						@Override
						public void onCancel(DialogInterface dialog)
							{
							exitEditMode();
							dialog.dismiss();
							}
						});
					}
				progressDialog.show();
				}

			@Override
			public void afterDoInBackground(FileList result)
				{
				super.afterDoInBackground(result);
				if (result != null)
					{
					FileCacheManager.from(ApplicationEx.app).removeFiles(result, files);
					}
				}

			@Override
			public void onPostExecute(FileList result)
				{
				if (getActivity() == null || getActivity().isFinishing())
					{
					return;
					}
				if (progressDialog != null)
					{
					progressDialog.dismiss();
					}
				if (result != null)
					{
					ToastUtils.showToast(getActivity(), "删除成功", 1);
					// removeDeletedItems changes files without redrawing; the exitEditMode call
					// that follows redraws through updateList.
					removeDeletedItems(result, files);
					}

				exitEditMode();
				}

			@Override
			public void onError(final Exception e)
				{
				if (getActivity() == null || getActivity().isFinishing())
					{
					return;
					}
				if (progressDialog != null)
					{
					progressDialog.dismiss();
					}
				String errorMessage = ToastUtils.getErrorMessage(getActivity(), e);
				if (ToastUtils.isServerErrorMessage(errorMessage))
					{
					ToastUtils.showErrorDialog(getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
					}
				else
					{
					ToastUtils.showMessage(getActivity(), errorMessage);
					}
				}
			});
		}

	/**
	 * Matches the files and folders returned by the server to the originals by id, files and
	 * folders separately, and removes the first match of each from files; ids with no match are
	 * skipped. The row highlight is then cleared.
	 */
	private void removeDeletedItems(FileList deleted, List<FolderOrFile> original)
		{
		if (deleted == null)
			return;

		for (int indexOfDeleted = 0; indexOfDeleted < deleted.fileList.size(); indexOfDeleted++)
			{
			File file = deleted.fileList.get(indexOfDeleted);
			for (int indexOfOriginal = 0; indexOfOriginal < original.size(); indexOfOriginal++)
				{
				FolderOrFile fof = original.get(indexOfOriginal);
				if (fof.isFile && fof.nfile.id == file.id)
					{
					files.remove(fof);
					break;
					}
				}
			}
		for (int indexOfDeleted = 0; indexOfDeleted < deleted.folderList.size(); indexOfDeleted++)
			{
			Folder folder = deleted.folderList.get(indexOfDeleted);
			for (int indexOfOriginal = 0; indexOfOriginal < original.size(); indexOfOriginal++)
				{
				FolderOrFile fof = original.get(indexOfOriginal);
				if (!fof.isFile && fof.nfolder.id == folder.id)
					{
					files.remove(fof);
					break;
					}
				}
			}

		listWorker.setHighlightPosition(-1);
		}


	private void setRefreshTime(final String time)
		{
		if (this.mCorpListView != null)
			{
			mCorpListView.setRefreshTime(time);
			}
		}

	public void setFileListState(FileListState fileListState)
		{
		this.fileListState = fileListState;
		}

	/**
	 * Passes this fragment's hashCode(), which createFolderComplete later compares with
	 * event.mFrom, along with the current folder and the space token.
	 */
	public void createFolder()
		{
		((BaseActivity) getActivity()).createFolder(this.hashCode(), getActivity(), currentParam.folderId, "", requestParam.spaceToken);
		}


	/**
	 * Starts from ToastUtils' message or defaultMessage; server reasons 2 and 3 are replaced by
	 * the saveAs already-saved and file-not-found strings. Messages that ToastUtils counts as
	 * server errors become a dialog, the rest a toast.
	 */
	private void showErrorMessage(Exception e, String defaultMessage)
		{
		String errorMessage = ToastUtils.getErrorMessageOrDefault(context, e, defaultMessage);
		if (e != null && e instanceof ECloudResponseException)
			{
			int reasonCode = ((ECloudResponseException) e).getReason();
			switch (reasonCode)
				{
				case 2:
					errorMessage = getString(R.string.saveAs_result_alreadyErrorMessage);
					break;
				case 3:
					errorMessage = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
					break;
				}
			}
		if (ToastUtils.isServerErrorMessage(errorMessage))
			{
			ToastUtils.showErrorDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
			}
		else
			{
			ToastUtils.showToast(getActivity(), errorMessage, 0);
			}
		}

	protected void onViewCreated()
		{
		}

	protected void onDataLoaded()
		{
		}

	/**
	 * Returns true when it used the back press: an open popupDialog is closed first, otherwise
	 * select mode is left; false lets the host handle it.
	 */
	@Override
	public boolean back()
		{
		if (popupDialog != null && popupDialog.isShowing())
			{
			popupDialog.dismiss();
			return true;
			}
		if (selectionState != null && selectionState.isSelectMode())
			{
			exitEditMode();
			return true;
			}
		return false;
		}

	protected void onFileClicked(File file)
		{
		if (FileUtils2.isPreviewSupported(file.name))
			{
			openFile(file);
			}
		else
			{
			openFile(file);
			}
		}

	/**
	 * Shows a generic message through the application context when the activity is gone. Type 1
	 * opens DisplayMyPic over all type 1 entries in files, types 0 and 4 go to FileOpener, types 2
	 * and 3 show a not-supported message, and any other type does nothing.
	 */
	protected   void openFile(File file)
		{
		if (getActivity() == null || getActivity().isFinishing())
			{
			ToastUtils.showMessage(ApplicationEx.app, "很抱歉，出错了");
			return;
			}

		switch (file.type)
			{
			case 1:
				// The list is handed over through the application under the DisplayMyPic class
				// name; if startActivity throws, receiveInternalActivityParam takes it back out
				// under that key.
				final ArrayList<File> imageList = ToastUtils.filterFilesByType(FileMenuUtils.extractFiles(files), 1);

				final ApplicationEx application = (ApplicationEx) getActivity().getApplication();
				application.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);
				final Intent intent = new Intent();
				intent.putExtra("activeImageIndex", imageList.indexOf(file));
				intent.putExtra("imageListKey", DisplayMyPic.class.getName());
				intent.putExtra("isBottomMenuDisable", fromPrivateZone);
				intent.putExtra("platformSpaceToken", requestParam.spaceToken);
				intent.setClass(getActivity(), DisplayMyPic.class);
				try
					{
					startActivity(intent);
					}
				catch (Exception e)
					{
					application.receiveInternalActivityParam(DisplayMyPic.class.getName());
					}
				break;
			case 0:
			case 4:
				long accountType = AccountManager.getInstance().getAccountType();
				FileOpener.TransferOptions options = new FileOpener.TransferOptions();
				// Manage permission only for account types 1 and 2, the same rule as delete.
				if (accountType == 1 || accountType == 2)
					{
					options.hasManagePermission = true;
					}
				else
					{
					options.hasManagePermission = false;
					}
				options.spaceToken = requestParam.spaceToken;
				FileOpener.getInstance().openFile(getActivity(), file, options);
				break;
			case 2:
			case 3:
				ToastUtils.showMessage(getActivity(), "暂不支持播放");
				break;
			}
		}

	/**
	 * Forwards the list's scroll position and state to the base class handlers.
	 */
	class ScrollHandler implements ScrollListener
		{

		@Override
		public void onScroll(float y)
			{
			CorpCompanyFileFragment.this.onListScroll(y);
			}

		@Override
		public void onScrollStateChanged(ScrollListener.ScrollState scrollState)
			{
			CorpCompanyFileFragment.this.onListScrollStateChanged(scrollState);
			}
		}

	class ListLoadListener implements XListView.LoadListener
		{
		/**
		 * Pull-to-refresh and autoRefresh both land here; it always starts from requestParam, so
		 * paging goes back to requestParam's page values with the stored sort.
		 */
		@Override
		public void onRefresh()
			{
			CloudFileRequestParam param = requestParam.copy();
			param.forceRefresh = true;
			param.fromCache = false;
			param.orderBy = AccountUtils.getSortField(getActivity());
			param.descending = AccountUtils.isSortDescending(getActivity());
			refreshFileList(param, new FileListCallback(param));

			}

		@Override
		public void onLoadMore()
			{

			// The page after currentParam's, so folder and sort match what is shown.
			CloudFileRequestParam param = currentParam.copy();
			param.pageNum++;
			param.fromCache = false;
			param.forceRefresh = false;
			loadFiles(param, new LoadMoreCallback(param));

			}

		}

	private void loadFiles(CloudFileRequestParam requestParam, final AsyncCallback<FileList> callback)
		{
		taskRunner.loadFileList(requestParam.folderId, requestParam, callback);
		}

	/**
	 * Same load as loadFiles, plus a tracking event for each refresh.
	 */
	private void refreshFileList(CloudFileRequestParam requestParam, final AsyncCallback<FileList> callback)
		{
		taskRunner.loadFileList(requestParam.folderId, requestParam, callback);
		ToastUtils.trackEvent("corp_refreshCompanyFilelist", null);
		}

	/**
	 * Turns adapter positions into child indexes of the list view. The visible bounds are shifted
	 * by the header count to compare with data positions: with one header and visible rows 1 to 8,
	 * data positions 0 to 7 count. Each visible position is then matched against the
	 * ViewHolder.position of every child, skipping children with no tag.
	 */
	private List<Integer> findVisibleChildIndexes(XListView listView, List<Integer> positions)
		{
		List<Integer> arrayListFrom = new ArrayList<Integer>();
		List<Integer> visiblePositions = new ArrayList<Integer>();

		int appendCount = listView.getHeaderViewsCount();
		int firstVisibleIndex = listView.getFirstVisiblePosition() - appendCount;
		int lastVisibleIndex = listView.getLastVisiblePosition() - appendCount;

		for (int i = 0; i < positions.size(); i++)
			{
			int position = positions.get(i);
			if (firstVisibleIndex <= position && position <= lastVisibleIndex)
				{
				visiblePositions.add(position);
				}
			}

		for (int i = 0; i < visiblePositions.size(); i++)
			{
			int positionFrom = visiblePositions.get(i);

			for (int index = 0; index < listView.getChildCount(); index++)
				{

				CorpShareFileListWorker.ViewHolder viewHolder =
						(CorpShareFileListWorker.ViewHolder) listView.getChildAt(index).getTag();

				if (viewHolder == null)
					{
					continue;
					}

				int positionTo = viewHolder.position;
				if (positionTo == positionFrom)
					{
					arrayListFrom.add(index);
					}
				}
			}

		return arrayListFrom;
		}

	/**
	 * Adds a full-screen overlay to the decor view that takes no focus or touches. For each child
	 * it puts a copy of the icon at the icon's screen location, then over 1500 ms moves it to (x2,
	 * y2) while shrinking it to half size around its centre. Only the last animation gets
	 * CompanyRemoveViewAnimationListener with the decor view and overlay; a missing child ends the
	 * loop.
	 */
	private void runFlyAnimation(XListView listView, List<Integer> convertViewIndexes, int x2, int y2)
		{
		FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
		final RelativeLayout view = new RelativeLayout(getActivity());
		decorView.addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT));

		for (int i = 0; i < convertViewIndexes.size(); i++)
			{
			int convertViewIndex = convertViewIndexes.get(i);
			final View convertView = listView.getChildAt(convertViewIndex);

			if (convertView == null)
				return;

			CorpShareFileListWorker.ViewHolder viewHolder = (CorpShareFileListWorker.ViewHolder) convertView.getTag();

			int[] location = new int[2];
			viewHolder.icon.getLocationOnScreen(location);

			Drawable bgDrawable = BitmapUtils.copyDrawable(viewHolder.icon.getDrawable());
			final int x = location[0];
			final int y = location[1] - 0;

			int width = viewHolder.icon.getWidth();
			int height = viewHolder.icon.getHeight();

			final ImageView viewHeadIv = new ImageView(getActivity());

			viewHeadIv.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHeadIv.setImageDrawable(bgDrawable);
			RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(width, height);
			flyParams.topMargin = y;
			flyParams.leftMargin = x;
			view.addView(viewHeadIv, flyParams);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, x2 - x, 0, y2 - y);
			translateAnimation.setDuration(1500L);
			translateAnimation.setFillAfter(true);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(1500L);
			scaleAnimation.setFillAfter(true);

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setFillAfter(true);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(translateAnimation);

			if (i == (convertViewIndexes.size() - 1))
				{
				animationSet.setAnimationListener(new CompanyRemoveViewAnimationListener(this, decorView, view));
				}

			viewHeadIv.clearAnimation();
			viewHeadIv.setAnimation(animationSet);
			}
		}

	/**
	 * Appends the next page, and also handles the full-range reload that it schedules itself after
	 * a cache miss.
	 */
	class LoadMoreCallback extends AsyncCallback2<FileList>
		{

		private CloudFileRequestParam request;

		public LoadMoreCallback(CloudFileRequestParam request)
			{
			super();
			this.request = request;
			}

		@Override
		public void onPostExecute(FileList fileList)
			{
			if (getActivity() == null || getActivity().isFinishing())
				return;

			stopLoadMore();

			// currentParam moves on only when a page arrived, so a failed load more asks for the
			// same page again.
			currentParam = request.copy();

			boolean reset = false;
			// Page 1 is what the cache-miss retry below sends, asking for everything so far at
			// once. The page count is rebuilt from the base size: a size of 100 with base 30 gives
			// 100 / 30 = 3, plus 1 for the rest of 10, so page 4 of 30, and the list is replaced
			// instead of appended.
			if (request.pageNum == 1)
				{
				int rest = request.pageSize % requestParam.pageSize;
				currentParam.pageNum = request.pageSize / requestParam.pageSize + (rest == 0 ? 0 : 1);
				currentParam.pageSize = requestParam.pageSize;
				reset = true;
				}

			List<FolderOrFile> result = FileMenuUtils.toFolderOrFileList(fileList);
			refreshFiles(result, reset);

			// A full page means more may follow: with page size 30, 30 entries keep load more on
			// and 12 turn it off.
			hasMore = result != null && result.size() >= request.pageSize;
			setPullLoadEnabled(hasMore);

			removeErrorTipHeader();
			}

		@Override
		public void onError(Exception e)
			{
			if (getActivity() == null || getActivity().isFinishing())
				return;

			// A cache miss reloads everything up to the requested page in one forced network
			// request; page 4 of 30 becomes page 1 of 120.
			if (e instanceof CacheMissException)
				{
				CloudFileRequestParam param = request.copy();
				param.pageNum = 1;
				param.pageSize = request.pageSize * request.pageNum;
				param.fromCache = false;
				param.forceRefresh = true;
				loadFiles(param, new LoadMoreCallback(param));
				}
			else
				{
				stopLoadMore();
				if (e != null && e instanceof ECloudResponseException)
					{
					onServiceError();
					showErrorMessage(e, "网络错误，操作中断");
					}
				else if (e != null && NetworkUtils.isNetworkException(e))
					{
					ToastUtils.showMessage(ApplicationEx.app, getString(R.string.network_exception));
					}
				else
					{
					ToastUtils.showMessage(ApplicationEx.app, "加载失败");
					}
				}
			}
		}

	/**
	 * null selects the plain empty view, and network errors and server errors select their own
	 * layouts, with server reason 3 also switching to the folder-deleted state. Any other
	 * exception leaves the empty view as it was.
	 */
	private void showEmptyState(Exception e)
		{
		if (e == null)
			{
			mCorpListView.setEmptyView(mEmptyLayout);
			}
		else if (NetworkUtils.isNetworkException(e))
			{
			mCorpListView.setEmptyView(mNetworkErrorLayout);
			}
		else if (e instanceof ECloudResponseException)
			{
			mCorpListView.setEmptyView(mServiceErrorLayout);
			if (((ECloudResponseException) e).getReason() == 3)
				{
				showFolderDeleted();
				}
			}

		}

	/**
	 * Turns the service error layout into a path-changed message with only a back button, which
	 * finishes the activity. It notifies a CorpCloudFileActivity host through onFolderNotFound and
	 * posts the folder id on cloudFolderNotFound.
	 */
	private void showFolderDeleted(){

			TextView tv = (TextView) mServiceErrorLayout.findViewById(R.id.service_error_tip_tv);
			tv.setText(R.string.transfer_folder_path_changed);

			mFeedingBackBtn.setVisibility(View.GONE);
			mServiceRefreshBtn.setVisibility(View.GONE);
			mServiceBackToList.setVisibility(View.VISIBLE);

			mServiceBackToList.setOnClickListener(new NoMultiClickListener()
				{

				@Override
				public void onNoMultiClick(View v)
					{
					getActivity().finish();

					}
				});
			if (getActivity() instanceof CorpCloudFileActivity)
				{
				((CorpCloudFileActivity) getActivity()).onFolderNotFound();
				}
			EventBus.getDefault().post(requestParam.folderId, "cloudFolderNotFound");
		}

	private void stopLoadMore()
		{
		this.mCorpListView.stopLoadMore();
		}

	private void stopRefresh()
		{
		this.mCorpListView.stopRefresh();
		}

	/**
	 * reload clears before adding, and a null newFiles still redraws. updateList runs before the
	 * isSelectMode check and creates selectionState on its first call, so the check never sees
	 * null.
	 */
	private void refreshFiles(List<FolderOrFile> newFiles, boolean reload)
		{
		if (reload)
			files.clear();

		if (newFiles != null)
			{
			files.addAll(newFiles);
			}

		updateList();
		if (this.headerHelper != null)
			{
			this.headerHelper.updateMoreButton();
			}
		if (selectionState.isSelectMode())
			{
			if (this.headerHelper != null)
				{
				this.headerHelper.updateSelectionHeader();
				}
			}
		}

	/**
	 * Handles full loads, whose result replaces files: cache reads, refreshes, sort changes and
	 * the retry buttons.
	 */
	class FileListCallback extends AsyncCallback2<FileList>
		{

		private CloudFileRequestParam request;

		public FileListCallback(CloudFileRequestParam request)
			{
			super();
			this.request = request;
			}

		@Override
		public void onPreExecute()
			{
			super.onPreExecute();
			}

		@Override
		public void onPostExecute(FileList result)
			{
			if (getActivity() == null || getActivity().isFinishing())
				{
				return;
				}

			if (loadingDialog != null && loadingDialog.isShowing())
				{
				loadingDialog.dismiss();
				}
			stopRefresh();
			List<FolderOrFile> resultList = FileMenuUtils.toFolderOrFileList(result);
			refreshFiles(resultList, true);

			// currentParam is set after refreshFiles. A request whose page size differs from the
			// base, as a sort change sends, is turned back into pages of the base size: 90 with
			// base 30 gives page 3.
			currentParam = request.copy();

			if (request.pageSize != requestParam.pageSize)
				{
				int rest = request.pageSize % requestParam.pageSize;
				currentParam.pageNum = request.pageSize / requestParam.pageSize + (rest == 0 ? 0 : 1);
				currentParam.pageSize = requestParam.pageSize;
				}

			// Compared with the request's own size, so a 90-row sort reload that returns 90 rows
			// keeps load more on.
			hasMore = resultList != null && resultList.size() >= request.pageSize;
			setPullLoadEnabled(hasMore);

			// A cache result shows at once and is followed by an automatic pull-down of
			// refresh_height, which reaches onRefresh for network data; only a network result
			// updates the refresh time and the empty view.
			if (request.fromCache)
				{
				int height = (int) context.getResources().getDimension(R.dimen.refresh_height);
				mCorpListView.autoRefresh(height);
				}
			else
				{
				setRefreshTime(DateUtils.getCurrentTime());
				}

			Logger2.logInfo(TAG, "加载数据结束，来自缓存=" + request.fromCache);

			removeErrorTipHeader();

			if (!request.fromCache)
				{
				showEmptyState((Exception)null);
				}

			onDataLoaded();
			}

		@Override
		public void onError(Exception e)
			{
			if (getActivity() == null || getActivity().isFinishing())
				{
				return;
				}

			if (loadingDialog != null && loadingDialog.isShowing())
				{
				loadingDialog.dismiss();
				}
			stopRefresh();
			// A cache miss on the cache-only read is no failure; it just starts the automatic
			// network refresh.
			if (request.fromCache && e instanceof CacheMissException)
				{
				int height = (int) context.getResources().getDimension(R.dimen.refresh_height);
				mCorpListView.autoRefresh(height);
				return;
				}
			if (e != null && e instanceof ECloudResponseException)
				{
				onServiceError();
				}

			// A toast only while entries are already shown; with an empty list the empty-state
			// layout chosen below reports the error instead.
			if (files != null && !files.isEmpty())
				{
				if (e != null && NetworkUtils.isNetworkException(e))
					{
					ToastUtils.showMessage(ApplicationEx.app, getString(R.string.network_exception));
					}
				else
					{
					ToastUtils.showMessage(ApplicationEx.app, "加载失败");
					}
				}

			showEmptyState(e);
			}
		}
	

	/**
	 * Detaches the tip only while it is attached.
	 */
	protected void removeErrorTipHeader()
		{
		if (mCorpListView != null && errorTipHeader != null
				&& headerAdded == true)
			{
			mCorpListView.removeHeaderView(errorTipHeader);
			headerAdded = false;
			}
		}

	/**
	 * Attaches the tip only once, and only while NetworkState is in STATE_SHOW_TIP.
	 */
	protected void addErrorTipHeader()
		{
		if (mCorpListView != null && errorTipHeader != null
				&& headerAdded == false
				&& NetworkState.getInstance().getState() == NetworkState.STATE_SHOW_TIP)
			{
			mCorpListView.addHeaderView(errorTipHeader);
			headerAdded = true;
			}
		}


	}
