/*
 * Lists the files the user has shared, loading them in pages through LoadShareFilesTask into
 * shareFiles. That single list is read and changed by the adapter, the row listeners and the
 * tasks. onCreateView sets mContext, builds the views and starts the first refresh. The first
 * notifyDataSetChanged call creates the list worker, the adapter and selectionManager, so code
 * that runs earlier must allow them to be null. Cancelling shares runs from showCancelShareDialog
 * through ConfirmCancelListener and cancelShares to CancelShareTask, which removes the entries and
 * redraws the list.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.analysis.bean.ShareFileList;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.listworker.MyShareDateListWorker;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享给好友的文件
 */
public class ShareSentFragment extends FileManageBaseFragment implements
		HasMoreProvider {
	/**
	 * Passed to LoadShareFilesTask as a task parameter; refresh always sends REFRESH.
	 */
	enum RefreshMode {
		REFRESH, MORE
	}

	/**
	 * The host activity, cast in onCreateView. Dialogs, tasks and inflation all use it, so it must
	 * be set before initView runs.
	 */
	BaseActivity mContext;
	/**
	 * 文件列表
	 */
	XListView listView = null;

	/**
	 * 分享的文件们
	 */
	final ArrayList<ShareFile> shareFiles = new ArrayList<ShareFile>();

	/**
	 * 列表的选择控制器
	 */
	Selectable selectionManager = null;
	/**
	 * 列表文件的适配器
	 */
	DataBaseAdapter adapter = null;

	/**
	 * 头部控件
	 */
	ShareHeaderHolder headerHolder = null;

	/**
	 * 当前页面
	 */
	protected int pageNo = 1;
	/**
	 * 当前请求的页码
	 */
	protected int currentPage = -1;
	/**
	 * 分页数
	 */
	protected int pageSize;
	/**
	 * Empty view that updateEmptyView installs when a load finished without an error.
	 */
	private LinearLayout mEmptyLayout;
    
    /**
     * 服务器异常界面
     */
    protected LinearLayout mServiceErrorLayout;
    
    /**
     * 断网的界面,替换listview
     */
    protected LinearLayout mNetworkErrorLayout;
	

    /**
     * 带错误提示的列表头
     */
    private View errorTipHeader;
    /**
     * 是否已经添加错误提示的header
     */
    private boolean headerAdded;

	/**
	 * headerHolder is an inner-class instance created here, so getPresenter can return it before
	 * any view exists.
	 */
	public ShareSentFragment() {
		headerHolder = new ShareHeaderHolder();
	}

	/**
	 * Pull-to-refresh and load-more callbacks for the list view, registered in initView.
	 */
	XListView.ListViewListener pullListener = new ListRefreshListener(this);

	/**
	 * 刷新数据
	 * 
	 * @param showDialog
	 */
	final void refresh(boolean showDialog) {
		// Both page counters restart at 1. The request size of 30 is the same threshold
		// updateLoadMore uses to decide whether another page may exist.
		currentPage = pageNo = 1;
		loadShareFiles(1, pageSize, currentPage, 30, RefreshMode.REFRESH, showDialog);
	}

	/**
	 * 显示加载更多
	 * 
	 * @param files
	 */
	private void updateLoadMore(List<ShareFile> files) {
		// A page smaller than 30, or no page at all, ends paging: 30 items keep load-more on,
		// while 12 items or null turn it off.
		if (files == null || files.size() < 30) {
			// 已经是最后一页
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void setPullRefresh(boolean enable) {
		listView.setPullRefreshEnable(enable);
	}

	/**
	 * 显示取消分享对话框
	 * 
	 * @param files
	 */
	final void showCancelShareDialog(final List<ShareFile> files) {
		// The confirm button routes to ConfirmCancelListener, which calls cancelShares with this
		// same list; the other button only dismisses the dialog.
		final ConfirmDialog dialog = new ConfirmDialog(mContext);
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon,
				"\u53d6\u6d88\u5206\u4eab\u8be5\u6587\u4ef6?", null);
		dialog.setConfirmButton("\u662f", new ConfirmCancelListener(this, dialog, files));
		dialog.setCancelButton("\u5426", new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * 执行取消分享操作
	 * 
	 * @param files
	 */
	final void cancelShares(final List<ShareFile> files) {
		// The task is started on the activity's serial executor, and the started task is then
		// registered with autoCancel.
		mContext.autoCancel(new CancelShareTask(this, mContext, files)
				.executeOn(mContext.getSerialExecutor()));
	}

	/**
	 * 单个文件取消分享
	 * 
	 * @param sfile
	 */
	void cancelSingleShare(ShareFile sfile) {
		// Wrapping one file in a one-element list lets single and batch cancels share the same
		// confirmation and task path.
		List<ShareFile> files = new ArrayList<ShareFile>();
		files.add(sfile);
		showCancelShareDialog(files);
	}

	/**
	 * 更新文件列表内容
	 * 
	 * @param shareFile
	 */
	final void updateFileList(List<ShareFile> shareFile, boolean clear) {
		// clear is true for a refresh and false when appending a page. Load-more is judged from
		// the incoming page alone, not from the whole list.
		if (clear) {
			shareFiles.clear();
		}
		if (shareFile != null) {
			shareFiles.addAll(shareFile);
		}
		updateLoadMore(shareFile);
	}

	void loadShareDetail(Long shareId) {
		// Runs ActivateShareTask for the share; ShareItemListener.onActivate calls this.
		mContext.autoCancel(new ActivateShareTask(this, mContext, shareId)
				.executeOn(mContext.getSerialExecutor()));
	}

	/**
	 * 添加错误提示header
	 */
	private void addErrorHeader() {
		// headerAdded stops the error header from being added twice, and lets removeErrorHeader
		// undo only a header that was actually added.
		if (listView != null && null != errorTipHeader && !headerAdded) {
			listView.addHeaderView(errorTipHeader);
			headerAdded = true;
		}
	}

	/**
	 * 移除错误提示header
	 */
	final void removeErrorHeader() {
		if (listView != null && null != errorTipHeader && headerAdded) {
			listView.removeHeaderView(errorTipHeader);
			headerAdded = false;
		}
	}


	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.file_list);
		listView.setRefreshTimeVisibility(View.GONE);
		listView.setPullLoadEnable(false);
		// There is no adapter yet; the first notifyDataSetChanged call creates one and sets it.
		listView.setAdapter(null);
		listView.setXListViewListener(pullListener);
        mServiceErrorLayout = (LinearLayout)view.findViewById(R.id.service_error_layout);
        TextView tv = (TextView)view.findViewById(R.id.feeding_back);
        TextView refreshBtn = (TextView)view.findViewById(R.id.refresh_btn);
        tv.setOnClickListener(new FeedbackClickListener3(this));
        refreshBtn.setOnClickListener(new RefreshClickListener2(this));
        mNetworkErrorLayout = (LinearLayout)view.findViewById(R.id.network_error_layout);
        TextView refreshNet = (TextView)view.findViewById(R.id.network_refresh_btn);
        refreshNet.setOnClickListener(new RefreshNoMultiClickListener(this));
        TextView connectUs = (TextView)view.findViewById(R.id.net_tip_text);
        connectUs.setOnClickListener(new ContactClickListener(ShareSentFragment.this));
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        ((TextView)view.findViewById(R.id.empty_txt)).setText("\u91cc\u9762\u662f\u7a7a\u7684\u54e6~");
        TextView rBtn = (TextView) view.findViewById(R.id.empty_btn);
        rBtn.setVisibility(View.VISIBLE);
        rBtn.setOnClickListener(new RefreshOnClickListener(ShareSentFragment.this));
        
        //带错误提示的列表头
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        ((TextView)errorTipHeader.findViewById(R.id.error_tip_tv)).setText("\u6587\u4ef6\u5237\u4e0d\u51fa\u6765\uff1f\u70b9\u51fb\u53cd\u9988>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        
        errorTipHeader.setOnClickListener(new ShowTipClickListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ReloadClickListener2(this));
        
		// On first creation shareFiles is still empty, so the more button starts out disabled.
		if (headerHolder != null) {
			headerHolder.updateHeaderMore();
		}
	}

	/**
	 * 设置下拉刷新的头部高度
	 */
	private void setRefreshHeadHeight() {
		int realOffsetHeight = getResources().getDimensionPixelSize(
				R.dimen.xlistview_head_height);
		listView.setHeadViewHeight(realOffsetHeight);
	}

	/**
	 * 停止刷新动画与加载动画
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 转化分享文件的信息
	 * 
	 * @return
	 */
	private List<com.cn21.ecloud.analysis.bean.File> toFileList() {
		// Builds a new File for every share, with downloadType 1 and the shareId set. openPlayer
		// filters this list by type to give the viewers their list.
		ArrayList<com.cn21.ecloud.analysis.bean.File> files = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
		for (ShareFile share : shareFiles) {
			com.cn21.ecloud.analysis.bean.File file = new com.cn21.ecloud.analysis.bean.File();
			file.id = share.id;
			file.name = share.name;
			file.createDate = share.createDate;
			file.size = share.size;
			file.type = FileUtils2.getFileType(share.name);
			file.sixHundredMax = share.sixHundredMax;
			file.smallUrl = share.smallUrl;
			file.mediumUrl = share.mediumUrl;
			file.largeUrl = share.largeUrl;
			file.downloadType = 1;
			file.shareId = share.shareId;
			files.add(file);
		}

		return files;
	}

	/***
	 * 进入编辑模式
	 */
	final void enterEditMode() {
		// selectionManager is null until the first notifyDataSetChanged, so calling this before
		// any data is shown does nothing.
		if (selectionManager != null) {
			selectionManager.setSelectedState(true);
			// Must run before notifyPageState so the list is redrawn with checkboxes before the
			// parent swaps its header.
			notifyDataSetChanged();
			// 通知父容器切换模式
			notifyPageState(ModeChangeListener.ListMode.EDIT);
			// 禁止下拉刷新
			setPullRefresh(false);
		}
	}

	/**
	 * 退出编辑模式
	 */
	final void exitEditMode() {
		if (selectionManager != null) {
			// Clearing the checks before leaving select state means the next edit mode starts with
			// nothing selected.
			selectionManager.setAllSelected(false);
			selectionManager.setSelectedState(false);
			notifyDataSetChanged();
			// 通知父容器切换模式
			notifyPageState(ModeChangeListener.ListMode.NORMAL);
			// 允许下拉刷新
			setPullRefresh(true);
		}
	}

    MyShareDateListWorker listWorker;
	/**
	 * 通知内容变化
	 */
	final void notifyDataSetChanged() {
		// The first call builds the list worker on shareFiles, creates the adapter and click
		// listeners, and takes the selection manager from the worker. Later calls hand the same
		// list back to the worker and redraw.
		if (adapter == null) {
            listWorker = new MyShareDateListWorker(mContext, shareFiles,
					new ShareItemListener(this));
			adapter = new DataBaseAdapter(listWorker);
			listView.setAdapter(adapter);

			// 设置监听提供者
			listView.setOnItemClickListener(listWorker);
			listView.setOnItemLongClickListener(listWorker);

			// 获取管理器
			selectionManager = listWorker.getSelectionManager();
		} else {
            listWorker.setShareFiles(shareFiles);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示加载错误
	 */
	final void showLoadError(Exception e) {
        // For server response errors, the error header is shown only when rows already exist. With
        // an empty list it is removed, so no error header sits above an empty list.
        if (e != null && e instanceof ECloudResponseException) {
            if (shareFiles.size() <= 0) {
                removeErrorHeader();
            } else {
                addErrorHeader();
            }
        }
		// A toast appears only when rows are on screen. For example, a failed page load over 20
		// rows shows the network message for network exceptions and the other message otherwise. A
		// failed first load on an empty list shows no toast.
		if (shareFiles != null && shareFiles.size() > 0) {
			if (NetworkUtils.isNetworkException(e)) {
				Toast.makeText(mContext, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/***
	 * 打开播放器进行播放
	 * 
	 * @param file
	 */
	void openPlayer(com.cn21.ecloud.analysis.bean.File file) {
		// Without a live activity nothing can be started, so only a toast is shown.
		if (getActivity() == null || getActivity().isFinishing()) {
			CommonUtils.showToast(ApplicationEx.app, "\u5f88\u62b1\u6b49\uff0c\u51fa\u9519\u4e86");
			return;
		}
		// file.type comes from FileUtils2.getFileType. Type 1 opens DisplayMyPic, 2 goes to
		// OpenFileProcess's music path, and 3 opens TransparentActivity. Any other type opens the
		// generic open menu with its delete item enabled.
		switch (file.type) {
		case 1:
			// The full image list is passed through the application object, keyed by the
			// DisplayMyPic class name. The intent carries that key plus the index of this file.
			ArrayList<com.cn21.ecloud.analysis.bean.File> images = CommonUtils
					.filterFilesByType(toFileList(), 1);

			ApplicationEx application1 = (ApplicationEx) getActivity()
					.getApplication();
			application1.setInternalActivityParam(DisplayMyPic.class.getName(),
					images);
			Intent intent = new Intent();
			// The index comes from indexOf on freshly built copies, so it depends on how
			// File.equals compares them.
			intent.putExtra("activeImageIndex", images.indexOf(file));
			intent.putExtra("imageListKey", DisplayMyPic.class.getName());
			intent.putExtra("isBottomMenuDisable", true);
			intent.setClass(getActivity(), DisplayMyPic.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				CommonUtils.logException(e);
				application1
						.receiveInternalActivityParam(DisplayMyPic.class
								.getName());
			}
			break;
		case 2:
			ArrayList<com.cn21.ecloud.analysis.bean.File> musics = CommonUtils
					.filterFilesByType(toFileList(), 2);

			ApplicationEx application2 = (ApplicationEx) getActivity()
					.getApplication();

			OpenFileProcess.getInstance().openMusicWithNetCheck(
					getActivity(), application2, musics, file);
			break;
		case 3:
			// 分享视频
			VideoBean videoBean = new VideoBean();
			videoBean.playFile = file;
			videoBean.playType = 1;
			ArrayList<com.cn21.ecloud.analysis.bean.File> videos = CommonUtils.filterFilesByType(toFileList(), 3);
			ApplicationEx application3 = (ApplicationEx)getActivity().getApplication();
			application3.setInternalActivityParam(TransparentActivity.class.getName(), videos);
			Intent intent3 = new Intent();
			intent3.putExtra("index", videos.indexOf(file));
			intent3.putExtra("videoListKey", TransparentActivity.class.getName());
			intent3.putExtra("VideoBean", videoBean);
			intent3.setClass(getActivity(), TransparentActivity.class);
			try {
				startActivity(intent3);
			} catch (Exception e) {
				CommonUtils.logException(e);
				application3
						.receiveInternalActivityParam(TransparentActivity.class
								.getName());
			}
			break;
		default:
			OpenFileProcess.OpenMenuParam param = new OpenFileProcess.OpenMenuParam();
			param.showDeleteItem = true;
			OpenFileProcess.getInstance().openFile(getActivity(), file, param);
			break;
		}
	}
	
    void updateEmptyView(Exception e) {
        // No error means the list is really empty. Network errors and server response errors each
        // get their own layout, and any other exception leaves the current empty view as it was.
        if (e == null) {
            listView.setEmptyView(mEmptyLayout);
        } 
        else {
        	if (NetworkUtils.isNetworkException(e)) {
        		listView.setEmptyView(mNetworkErrorLayout);
        	} else if (e instanceof ECloudResponseException) {
        		listView.setEmptyView(mServiceErrorLayout);
        	}
		}
      }

	public void loadShareFiles(int shareType, int orderBy, int pageNum,
			int pageSize, RefreshMode mode, boolean showDialog) {
		// The task is registered with autoCancel before it starts. Its arguments travel as Object
		// varargs in the order shareType, orderBy, pageNum, pageSize, mode.
		BaseAsyncTask<Object, Void, ShareFileList> task = new LoadShareFilesTask(this,
				mContext, showDialog);
		mContext.autoCancel(task);
		task.executeOn(mContext.getSerialExecutor(), shareType,
				orderBy, pageNum, pageSize, mode);
	}

	/**
	 * ViewFactory handed to the host through getPresenter. Each view is inflated on the first
	 * request and cached, so the same instance is returned every time. createHeaderView gives the
	 * more button, createFooterView gives the selected-count bar, and createEmptyView gives the
	 * bottom unshare bar.
	 */
	class ShareHeaderHolder implements ViewFactory {
	    final ShareSentFragment ownerFragment = ShareSentFragment.this;
		private View leftView;

		/**
		 * 头部右侧的更多按钮
		 */
		private View rightView;

		/**
		 * 分享选择头部：显示已选择文件个数
		 */
		private View selectHeaderView;

		/**
		 * 分享的底部：取消分享选中文件
		 */
		private View footerView;
		/**
		 * 右上方的弹出选择菜单
		 */
		private RightMenuView rightMenu;

		/**
		 * 选择菜单所在的窗口
		 */
		private PopupWindow popupWindow;

		/***
		 * 显示选择菜单
		 */
		final void showPopupMenu() {
			// The menu is built once. On each show, an item at index 0 is added when files exist
			// and removed otherwise.
			if (rightMenu == null) {
				rightMenu = new RightMenuView(mContext).addItem(R.drawable.menu_select_normal, "\u9009\u62e9",
						new CancelSelectionClickListener(this));
			}
			if (shareFiles != null && shareFiles.size() > 0) {
				rightMenu.addItemAt(0, 0, null, null);
			} else {
				rightMenu.removeItem(0);
			}
			// The popup is focusable and has a background drawable, so touches outside it dismiss
			// it. The activity window's alpha is set to 0.9 while it shows.
			popupWindow = new PopupWindow(rightMenu.getContentView(),
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			WindowManager.LayoutParams lp = getActivity().getWindow()
					.getAttributes();
			lp.alpha = 0.9f;
			getActivity().getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			int itemWidth = getResources().getDimensionPixelSize(
					R.dimen.right_top_menu_width);
			int itemConner = getResources().getDimensionPixelSize(
					R.dimen.right_top_menu_sharp_corner_edge);
			// Worked example: menu width 120, corner 20 and button width 48 give xOff -120 + 20 +
			// 24 = -76. That places the point 20 px in from the menu's right edge over the
			// button's centre.
			int xOff = -itemWidth + itemConner
					+ rightView.getWidth() / 2;
			int yOff = -getResources().getDimensionPixelSize(
					R.dimen.right_top_menu_yoff);
			popupWindow.showAsDropDown(rightView, xOff, yOff);
		}

		final void dismissPopupMenu() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}

		final void updateHeaderMore() {
			// Calling createHeaderView inflates and caches the more button if needed, so this
			// works even before the host asks for the header.
			ImageView moreView = (ImageView) createHeaderView(
					LayoutInflater.from(mContext), null);

			if (shareFiles != null && !shareFiles.isEmpty()) {
				moreView.setEnabled(true);
				moreView.setImageResource(R.drawable.header_more_selector);
			} else {
				moreView.setEnabled(false);
				moreView.setImageResource(R.drawable.header_more_pressed);
			}
		}

		@Override
		public View createItemView(LayoutInflater inflater, ViewGroup container) {
			return leftView;
		}

		@Override
		public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
			if (rightView == null) {
				rightView = inflater.inflate(R.layout.simple_imgv,
						null);
				rightView.setOnClickListener(new SelectAllClickListener(this));

			}
			return rightView;
		}

		@Override
		public View createFooterView(LayoutInflater inflater, ViewGroup container) {
			// The cancel and select-all listeners are attached only on this first inflation.
			if (selectHeaderView == null) {
				selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
				selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new SearchClickListener(this));
				TextView selectTv = (TextView) selectHeaderView.findViewById(R.id.select_tv);
				selectTv.setOnClickListener(new ToggleSelectModeClickListener(this));
			}
			return selectHeaderView;
		}

		@Override
		public View createEmptyView(LayoutInflater inflater, ViewGroup container) {
			if (footerView == null) {
				footerView = inflater
						.inflate(R.layout.footer_share_tab, null);
				// Save and download actions are hidden; only the unshare action is wired.
				footerView.findViewById(R.id.save_llyt).setVisibility(
						View.GONE);
				footerView.findViewById(R.id.download_llyt).setVisibility(
						View.GONE);
				footerView.findViewById(R.id.unshare_llyt).setOnClickListener(new ShareSelectedClickListener(this));
			}
			return footerView;
		}

		/**
		 * 更新选择头部
		 */
		public void updateSelectHeader() {
			// Does nothing until createFooterView has inflated the count bar.
			if (selectHeaderView != null) {
				TextView textView = (TextView) selectHeaderView.findViewById(R.id.title_tv);
				List<ShareFile> selected = listWorker
                        .getSelectedFiles();

				textView.setText(String.format("\u5df2\u9009\u62e9%d\u4e2a", selected.size()));
				TextView selectTv = (TextView) selectHeaderView
						.findViewById(R.id.select_tv);
				if (selectionManager.isAllSelected()) {
					selectTv.setText(R.string.unselect_all);
				} else {
					selectTv.setText(R.string.select_all);
				}

				// The unshare action is enabled only while at least one file is checked.
				footerView.findViewById(R.id.unshare_llyt).setEnabled(
						!selected.isEmpty());
			}

		}
	}

	@Override
	public ViewFactory getPresenter() {
		return headerHolder;
	}

	@Override
	public boolean hasMore() {
		// Returns true after leaving edit mode when the list was in select mode; otherwise it
		// returns false and changes nothing.
		if (selectionManager != null && selectionManager.isSelectMode()) {
			exitEditMode();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here, before onCreateView triggers the first refresh that reads it.
		pageSize = 15;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// mContext must be assigned before initView, which inflates the error header and header
		// views with it. refresh(true) then starts the first load.
		mContext = (BaseActivity) getActivity();
		View view = inflater.inflate(R.layout.share_file_sent_fragment, null);
		initView(view);
		setRefreshHeadHeight();
		refresh(true);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
