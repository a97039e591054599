/*
 * Runs a folder-browsing screen: it reads a folder, list request parameters, an operator role and
 * a source tag from the launching intent, passes them to a FolderContainerFragment, and mirrors
 * that fragment's list mode into the title bar and footer. The fragment's presenter, when there is
 * one, supplies the header, edit-mode title and footer views. showUploadMenu opens an upload menu
 * aimed at the fragment's current folder path. When the event bus reports a confirmed upload, a
 * transfer banner is laid over the decor view and a hide task is posted for two seconds later.
 * Transfer progress arrives by local broadcast, and the receiver, the event bus registration and
 * pending handler callbacks set up in onCreate are released in onDestroy.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.filemanage.ui.FolderContainerFragment;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderPath;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CorpCloudFileActivity extends BaseActivity{
	/**
	 * Assigned in onCreate by addFolderFragment, either new or the instance the FragmentManager
	 * restored; its presenter is the ViewFactory behind the header, edit title and footer views.
	 */
	FolderContainerFragment folderFragment;
	TitleBar titleBar;
	/**
	 * Taken from the intent, handed to the fragment as an argument, and read again in
	 * showUploadMenu for its space token.
	 */
	FileListParams requestParams;
	private FrameLayout footerContainer;
	/**
	 * Defaults to 0 when the intent carries no "operRole" extra.
	 */
	private long operRole;
	/**
	 * Compared against "corpCompany" together with the session's corp role to decide whether the
	 * upload button shows.
	 */
	private String fromSource;
	private View mEditHeaderView;

	View mTransferHeaderView;
	ImageView uploadButton;
	// 上传按钮的位置
	float uploadButtonY = -1;
	/**
	 * -1 means no position is recorded yet; animateUploadButton only moves the button once
	 * uploadButtonY is positive.
	 */
	float uploadButtonInitialY = -1;
	//上传菜单的管理类
	private UploadFragmentManager uploadFragmentManager;
	private View.OnClickListener mOnClickListener = new CorpCloudFileClickListener(this);
	//延迟运行的操作句柄
	private Handler mHandler;
	private Folder folder;
	/** 隐藏传输列表的任务*/
	private Runnable mAnimationRunnable = new CorpCloudFileHideHeaderTask(this);
	
	//更新传输状态的广播监听
	private BroadcastReceiver transferStatusReceiver = new CorpCloudFileTransferStatusReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_file_activity);
		// Must run before initView, which checks fromSource, and before addFolderFragment, which
		// packs folder, requestParams and operRole into the fragment's arguments.
		readIntent(getIntent());
		initView();
		addFolderFragment(R.id.content_container);
		
		mHandler = new Handler();
		uploadFragmentManager = new UploadFragmentManager(this);
		// savedInstanceState is null on a fresh start; on recreation this restores what
		// onSaveInstanceState stored.
		uploadFragmentManager.restoreState(savedInstanceState);
		registerTransferReceiver();
		// Registration lets the @Subscriber methods confirmUpload and hideUploadMenu receive their
		// tagged events.
		EventBus.getDefault().register(this);
	}
	
	void showTransferStatus(TransferStatusBean status) {
		titleBar.updateTransfer(status);
	}
	
	/**
	 * 应用模式到标题栏
	 * @param mode
	 */
	void applyModeToContent(ListMode mode) {
		// With no fragment or presenter, editView stays null, so EDIT returns early and leaves the
		// title bar unchanged.
		ViewFactory viewFactory = getViewFactory();
		View editView = null;
		if (viewFactory != null) {
			editView = viewFactory.createFooterView(getLayoutInflater(), titleBar.rootContainer);
		}
		// The edit header added in EDIT mode is kept, so NORMAL mode removes that same view.
		switch (mode) {
		case EDIT: {
			if (editView == null) {
				return;
			}
			// The title is hidden so the edit view, added with MATCH_PARENT in both directions,
			// takes its place.
			titleBar.titleLayout.setVisibility(View.GONE);

			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			fp.gravity = Gravity.CENTER_VERTICAL;
			titleBar.rootContainer.addView(editView, fp);
			mEditHeaderView = editView;
			break;
		}
		case NORMAL:
			titleBar.titleLayout.setVisibility(View.VISIBLE);
			if (mEditHeaderView != null) {
				titleBar.rootContainer.removeView(mEditHeaderView);
				mEditHeaderView = null;
			}
			break;
		}
	}
	
	/**
	 * 添加文件夹页面内容
	 * @param containerId
	 */
	private void addFolderFragment(int containerId) {
		String tag = fragmentTag();
		FragmentManager fm = getSupportFragmentManager();
		// On recreation the FragmentManager already holds the fragment under this tag, so it is
		// reused rather than added twice; only a new one gets arguments.
		FolderContainerFragment fragment = (FolderContainerFragment)fm.findFragmentByTag(tag);
		boolean shouldAdd = (fragment == null);
		if (shouldAdd) {
			fragment = new FolderContainerFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("folder", folder);
			bundle.putSerializable("request_param", requestParams);
			bundle.putLong("operRole", operRole);
			fragment.setArguments(bundle);
		}
		folderFragment = fragment;
		// Listeners are attached on every call, because each new activity instance must hook into
		// the fragment again, even a restored one.
		FolderPath folderPath = folderFragment.getFolderPath();
		if (folderPath != null) {
			folderPath.addListener(new CorpCloudFileLoadListener(this));
		}
		folderFragment.setResultListener(new CorpCloudFileModeChangeListener(this));
		if (shouldAdd) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(containerId, fragment, tag);
			ft.commit();
		}
	}
	
	final void setTitle(String title) {
		// Null or empty titles are ignored, keeping the previous text.
		if (!TextUtils.isEmpty(title)) {
			titleBar.mHTitle.setText(title);
		}
	}
	
	final int[] getTransferIconLocation() {
		int[] location = new int[2];
		// Fills location with screen coordinates, x at index 0 and y at index 1.
		titleBar.transferIcon.getLocationOnScreen(location);
		return location;
	}
	
	/**
	 * 应用模式到底部
	 * @param mode
	 */
	final void applyFooterMode(ListMode mode) {
		View footerView = null;
		ViewFactory viewFactory = getViewFactory();
		if (viewFactory != null) {
			footerView = viewFactory.createEmptyView(getLayoutInflater(), footerContainer);
		}
		// Views are cleared first so repeated EDIT calls never stack footers; if EDIT then finds
		// no footer view, the container stays empty and the upload button keeps its state.
		footerContainer.removeAllViews();
		switch (mode) {
		case NORMAL: {
			footerContainer.setVisibility(View.GONE);
			//从公司云盘进入且权限为3时，隐藏上传按钮
			if (!("corpCompany".equals(fromSource) && SessionManager.getInstance().getCorpRole() == 3)) {
				uploadButton.setVisibility(View.VISIBLE);
			} else {
				uploadButton.setVisibility(View.GONE);
			}
			break;
		}
		case EDIT: {
			if (footerView == null) {
				return;
			}
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			fp.gravity = Gravity.CENTER_VERTICAL;
			footerContainer.addView(footerView, fp);
			footerContainer.setVisibility(View.VISIBLE);
			
			uploadButton.setVisibility(View.GONE);
			break;
		}
		}
	}
	
	final void back() {
		// Leaves for the main page only when there is no fragment or hasMore() returns false;
		// otherwise the call does nothing.
		if(folderFragment == null || !folderFragment.hasMore()) {
			CommonUtils.enterMainPageIfLoggedIn(this);
			finish();
		}
	}
	
	/**
	 * 以缩放动画隐藏传输提示栏
	 */
	final void hideTransferHeader() {
		// Skipped while finishing, since the banner would be discarded anyway.
		if (!isFinishing()) {
			int[] location = getTransferIconLocation();
			int iconX = location[0];
			int iconY = location[1];
			// Example: icon at (600, 80) on a 1080-wide screen gives pivotX = 600 + 108 = 708 and
			// pivotY = 80 - 40 = 40, so the banner shrinks to 5% width and 40% height toward that
			// point.
			int pivotX = (int) (iconX + AppConfig2.screenWidth * 0.1);
			int pivotY = iconY - iconY / 2;
			ScaleAnimation animation = new ScaleAnimation(1.0f, 0.05f, 1.0f, 0.4f,
					Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
			animation.setDuration(500);
			// Keeps the shrunken end state after the 500 ms run instead of snapping back.
			animation.setFillAfter(true);
			animation.setAnimationListener(new CorpCloudFileTransferHeaderAnimationListener(this));
			mTransferHeaderView.startAnimation(animation);
		}
	}
	
	/**
	 * 获取视图工厂
	 * @return
	 */
	private ViewFactory getViewFactory() {
		ViewFactory viewFactory = null;
		if (folderFragment != null) {
			viewFactory = folderFragment.getPresenter();
		}
		return viewFactory;
	}
	
	final void setupHeaderView() {
		// The right frame stays hidden unless the presenter returns a header view.
		titleBar.rightFrame.removeAllViews();
		titleBar.rightFrame.setVisibility(View.GONE);
		ViewFactory viewFactory = folderFragment.getPresenter();
		if (viewFactory != null) {
			View headerView = viewFactory.createHeaderView(getLayoutInflater(), titleBar.rightFrame);
			if (headerView != null) {
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				p.gravity = Gravity.CENTER;
				titleBar.rightFrame.addView(headerView, p);
				titleBar.rightFrame.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void animateUploadButton() {
		if (uploadButtonY > 0) {
			ViewPropertyAnimator.animate(uploadButton).setDuration(200).y(uploadButtonY);
		}
	}
	
	final void showUploadMenu() {
		FolderPath path = folderFragment.getFolderPath();
		UploadParam uploadParam = new UploadParam();
		// The folder path must be non-null here; its last entry is the upload target.
		uploadParam.folderId = path.getLastId();
		uploadParam.folderName = path.getLastName();
		Logger2.write2File(getClass().getName(), "showUploadMenu, folderId:" + uploadParam.folderId + ", name:" + uploadParam.folderName, Logger2.DEFAULT_LOG_FILE);
		uploadParam.folderPath = path.toPathString(false);
		// The request's space token carries the corp id, and for a shared folder the coshare id,
		// that the upload goes to.
		uploadParam.spaceToken = requestParams.spaceToken;

		// Picks the label for the upload menu: "班级" only when CorpListActivity.corpType is exactly 2,
		// otherwise "公司".
		if (CorpListActivity.corpType == 2) {
			uploadParam.title= "班级";
		} else {
			uploadParam.title= "公司";
		}
		uploadParam.uploadType = 1;
		// confirmUpload and hideUploadMenu compare their ownerTag with this same class name, so
		// only events carrying it act on this activity.
		uploadParam.sourceTag = getClass().getName();
		uploadFragmentManager.showUploadFragment(uploadParam, R.id.upload_content_frame);
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		titleBar = new TitleBar(this);

		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleBar.transferIcon.setOnClickListener(mOnClickListener);
		footerContainer = (FrameLayout)findViewById(R.id.footer_container);
		titleBar.rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new CloudLayoutListener(this));

		uploadButton = (ImageView)findViewById(R.id.upload_btn);
		uploadButton.setOnClickListener(mOnClickListener);
		// With no status returned, the title bar keeps its default transfer display.
		TransferStatusBean status = TransferService.getStatus(2);
		if (status != null) {
			showTransferStatus(status);
		}
		uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new CorpCloudFileUploadButtonLayoutListener(this));
		//从公司云盘进入且权限为3时，隐藏上传按钮
		if (!("corpCompany".equals(fromSource) && SessionManager.getInstance().getCorpRole() == 3)) {
			uploadButton.setVisibility(View.VISIBLE);
		} else {
			uploadButton.setVisibility(View.GONE);
		}
	}
	
	private String fragmentTag() {
		// Class simple name followed by the decimal resource id; it is stable across recreation,
		// which lets addFolderFragment find the restored fragment.
		return getClass().getSimpleName() + R.id.content_container;
	}
	
	private void registerTransferReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
		// process reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, filter);
	}
	
	private void unregisterTransferReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
	}
	
	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// While an upload fragment is visible, Back refreshes that fragment instead of leaving the
		// screen.
		if (uploadFragmentManager.hasVisibleUploadFragment()) {
			uploadFragmentManager.refreshVisibleFragment();
			return;
		}
		
		back();
	}
	
	/**
	 * 显示传输列表
	 */
	private void showTransferHeader() {
		// The header view is inflated once and reused; while still attached it is removed before it
		// is added to the decor view again.
		if (mTransferHeaderView == null) {
			mTransferHeaderView = getLayoutInflater().inflate(R.layout.transfer_header, null);
			mTransferHeaderView.findViewById(R.id.enter_transfer_rlyt).setOnClickListener(mOnClickListener);
		}
		// The theme is applied on every show, not only when the view is first inflated.
		VipThemeManager.getInstance().applyVipTransferBanner(mTransferHeaderView);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.head_height));
		// The top margin equals the status bar height so the banner sits just below the status bar
		// in the decor view.
		lp.topMargin = CommonUtils.getStatusBarHeight(this);
		if (mTransferHeaderView.getParent() != null) {
			((ViewGroup) mTransferHeaderView.getParent()).removeView(mTransferHeaderView);
		}

		((FrameLayout) getWindow().getDecorView()).addView(mTransferHeaderView, lp);
	}
	
	private void readIntent(Intent intent) {
		// A null intent leaves folder, requestParams and fromSource null and operRole 0.
		if (intent != null) {
			folder = (Folder)intent.getSerializableExtra("folder");
			requestParams = (FileListParams)intent.getSerializableExtra("request_param");
			operRole = intent.getLongExtra("operRole", 0);
			fromSource = intent.getStringExtra("from");
		}
	}
	
	/**
	 * 确认上传
	 * @param ownerTag
	 */
	@Subscriber(tag = "confirmUpload")
	public void confirmUpload(String ownerTag) {
		if (getClass().getName().equals(ownerTag)) {
			showTransferHeader();
			// Each confirmation posts the hide task again, 2000 ms after the banner appears.
			mHandler.postDelayed(mAnimationRunnable, 2000);
		}
	}
	
	/**
	 * 隐藏上传列表
	 */
	@Subscriber(tag = "hideUploadMenu")
	public void hideUploadMenu(String ownerTag) {
		if (getClass().getName().equals(ownerTag)) {
			uploadFragmentManager.hideAllFragments();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterTransferReceiver();
		EventBus.getDefault().unregister(this);
		// Drops any pending hide task so it cannot run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the upload menu state in the same bundle that onCreate hands to restoreState.
		uploadFragmentManager.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
}
