/*
 * Shows one folder of a group space in a CloudFileContainerFragment hosted by TabsContentManager,
 * with a floating upload button and a transfer indicator in the title bar. onCreate loads the
 * folder and group details from intent extras before building the views and the fragment, because
 * both read them. When the fragment reports a list mode change, the activity swaps views made by
 * the fragment's presenter into the title bar and footer, and path changes refresh the title bar's
 * right side. Uploads start from the current path, and a confirmUpload event shows a transfer
 * banner that shrinks toward the transfer icon after two seconds.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParam;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.filemanage.ui.CloudFileContainerFragment;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderPath;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GroupFileActivity extends BaseActivity{

	private long groupSpaceId;//群组空间id
	private String groupNumber;
	private String mGroupName;
	private long folderId;
	String folderName;
	private boolean isTopFileShow;

	TitleBar titleBar;
	TabsContentManager tabsManager;
	private CloudFileContainerFragment fileFragment;

	// upload
	ImageView uploadButton;
	/**
	 * -1 means the button has not been laid out yet; the first layout pass in initView stores its
	 * real position here.
	 */
	float uploadBtnOriginY = -1;
	float uploadBtnOriginX = -1;
	private UploadFragmentManager uploadMenu;

	private FrameLayout footerContainer;
	/**
	 * The view currently added to the title bar's root container in edit mode, kept so the next
	 * mode change can remove it.
	 */
	private View titleBarContent;
	private BroadcastReceiver transferStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only these two actions are handled, and they match the two that
			// registerTransferReceiver adds to its filter.
			if(!"com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(action) && !"com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE".equals(action)){
				return ;
			}
			if("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(action)){
				Bundle bundle = intent.getExtras();
				int type = bundle.getInt("type");
				// Only type 0 updates reach the title bar, the same type that initView reads with
				// TransferService.getStatus(0).
				if(type == 0){
					updateTransferStatus((TransferStatusBean)bundle.getSerializable("transferStatusBean"));
				}
			}else if("com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE".equals(action)){
				finish();
			}
		}
	};

	void updateTransferStatus(TransferStatusBean transferStatusBean) {
		if(transferStatusBean != null){
			titleBar.updateTransfer(transferStatusBean);
		}
	}

	/**
	 * Normal mode removes any injected view and shows the default menu again. Edit mode swaps in
	 * the presenter's footer view only when one exists; with no presenter or a null view, the
	 * title bar stays as it is.
	 */
	private void applyTitleBarMode(ListMode mode) {
		ViewFactory factory = getCurrentFragmentPanel();

		View barContent = null;
		if (factory != null) {
			barContent = factory.createFooterView(getLayoutInflater(), titleBar.rootContainer);
		}
		switch (mode) {
		case NORMAL:
			titleBar.defaultMenu.setVisibility(View.VISIBLE);
			if (titleBarContent != null) {
				titleBar.rootContainer.removeView(titleBarContent);
				titleBarContent = null;
			}
			break;
		case EDIT:
			if (barContent != null) {
				titleBar.defaultMenu.setVisibility(View.GONE);
				if (titleBarContent != null) {
					titleBar.rootContainer.removeView(titleBarContent);
				}
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				titleBar.rootContainer.addView(barContent, lp);
				titleBarContent = barContent;
			}
			break;
		}
	}

	/**
	 * An empty or null title leaves the current text in place.
	 */
	final void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleBar.mHTitle.setText(title);
		}
	}

	final void applyFooterMode(ListMode mode) {
		ViewFactory factory = getCurrentFragmentPanel();

		View barContent = null;
		if (factory != null) {
			barContent = factory.createEmptyView(getLayoutInflater(), footerContainer);
		}
		// The footer is cleared on every call. In edit mode with no view, it ends up empty and
		// keeps its previous visibility.
		footerContainer.removeAllViews();

		switch (mode) {
		case NORMAL:
			footerContainer.setVisibility(View.GONE);
			uploadButton.setVisibility(View.VISIBLE);
			break;
		case EDIT:
			if (barContent != null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				footerContainer.addView(barContent, lp);
                footerContainer.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
			}
			break;
		}
	}

	final void back() {
		// Back goes first to an open upload menu, then to the current fragment. The activity
		// finishes only when the fragment is not a HasMoreProvider or its hasMore returns false.
		if (uploadMenu.hasVisibleUploadFragment()) {
			uploadMenu.refreshVisibleFragment();
		} else {
			boolean handled = false;
			Fragment fragment = tabsManager.getCurrentFragment();
			if (fragment instanceof HasMoreProvider) {
				handled = ((HasMoreProvider) fragment).hasMore();
			}
			if (!handled) {
				finish();
			}
		} 
	}

	private void loadIntentExtras(Intent intent){
		Bundle bundle = intent.getExtras();
		// Without extras, the fields keep their defaults: ids of 0, null names and false.
		if(bundle != null){
			groupSpaceId = bundle.getLong("GroupSpaceId");
			groupNumber = bundle.getString("GroupNumber");
			mGroupName = bundle.getString("GroupName");
			folderId = bundle.getLong("FolderId");
			folderName = bundle.getString("FolderName");
			isTopFileShow = bundle.getBoolean("IsTopFileShow");
		}
	}

	/**
	 * Gives a stable tag such as "GroupFileActivity_1", so initFragment can find a fragment the
	 * fragment manager kept across recreation.
	 */
	private String createFragmentTagName(int tag) {
		return this.getClass().getSimpleName() + "_" + tag;
	}
	
    private void registerTransferReceiver() {
    	final IntentFilter filter = new IntentFilter();
    	filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
    	filter.addAction("com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE");
    	// Local broadcasts stay within this process; onDestroy undoes this registration.
    	LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, filter);
    }
    
    private void unregisterTransferReceiver() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
    }

    final void hideTransferHeader() {
		if (!isFinishing()) {
			int[] pos = getTransferHeaderLocation();
			int x = pos[0];
			int y = pos[1];

			// The pivot sits right of and above the transfer icon's screen position. With the icon
			// at (900, 75) on a 1080-pixel-wide screen, targetX = 900 + 108 = 1008 and targetY =
			// 75 - 37 = 38.
			int targetX = (int) (x + AppConfig2.screenWidth * 0.1);
			int targetY = y - y / 2;

			// Shrinks to 5% of the width and 40% of the height over 500 ms. fillAfter holds the
			// shrunken look until onAnimationEnd removes the banner from the decor view.
			ScaleAnimation xyScaleAnimation = new ScaleAnimation(1, 0.05f, 1, 0.4f, Animation.ABSOLUTE, targetX, Animation.ABSOLUTE, targetY);
			xyScaleAnimation.setDuration(500);
			xyScaleAnimation.setFillAfter(true);

			xyScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mTransferHeaderView == null) {
						return;
					}

					FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
					decorView.removeView(mTransferHeaderView);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});

			mTransferHeaderView.startAnimation(xyScaleAnimation);
		}
	}

	private ViewFactory getCurrentFragmentPanel() {
		Fragment fragment = tabsManager.getCurrentFragment();
		// Returns null when the current fragment is not a FileManageBaseFragment, and each of the
		// three callers checks for null.
		return fragment instanceof FileManageBaseFragment ? ((FileManageBaseFragment) fragment).getPresenter() : null;
	}

	final void refreshTitleBarExtras() {
		// Cleared first, so repeated path changes do not stack header views.
		titleBar.rightFrame.removeAllViews();
		ViewFactory viewFactory = getCurrentFragmentPanel();
		if (viewFactory != null) {
			View headerView = viewFactory.createHeaderView(getLayoutInflater(), titleBar.rightFrame);
			if (headerView != null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER;
				titleBar.rightFrame.addView(headerView, lp);
			}
		}
	}

	final void restoreUploadButtonY() {
		// Does nothing until the first layout has stored a position above 0; a recorded Y of
		// exactly 0 is skipped as well.
		if (uploadBtnOriginY > 0) {
			ViewPropertyAnimator.animate(uploadButton).setDuration(200).y(uploadBtnOriginY);
		}
	}


	final void startUpload() {
		FolderPath uploadTarget = fileFragment.getPathHistory();

		UploadParam param = new UploadParam();
		// The last folder in the path history is the upload target. Its id fills both ownerId and
		// sourceTime, and its name fills both coverName and sourceName.
		param.ownerId = uploadTarget.getLastId();
		param.coverName = uploadTarget.getLastName();
		param.coverPath = uploadTarget.toPathString(false);
		param.sourceTime = uploadTarget.getLastId();
		param.sourceName = uploadTarget.getLastName();
		param.spaceToken = new PlatformSpaceToken();
		param.isShared = true;
		param.groupSpaceId = groupSpaceId;


		param.sortIndex = 2;
		// This is the same class name that confirmUpload and hideUploadMenu compare callClassName
		// against.
		param.extraInfo = getClass().getName();
		uploadMenu.showUploadFragment(param, R.id.upload_content_frame);
	}

	private void initFragment() {
		String tag = createFragmentTagName(1);

		CloudFileContainerFragment fragment = (CloudFileContainerFragment) getSupportFragmentManager().findFragmentByTag(tag);
		// Arguments are built only for a new fragment; a fragment found by tag keeps the arguments
		// it already has.
		if (fragment == null) {
			fragment = new CloudFileContainerFragment();
			Bundle args = new Bundle();
			Folder folder = new Folder();
			folder.id = folderId;
			folder.name = folderName;
			args.putSerializable("folder", folder);

			FileListParam param = new FileListParam();
			param.localMode = true;
			param.folderId = folder.id;
			param.keyword = folder.name;
			param.groupSpaceId = groupSpaceId;
			param.groupNumber = groupNumber;
			param.groupName = mGroupName;
			param.sourceTime = folder.id;
			param.sourceName = folder.name;
			param.isGroup = isTopFileShow;
			param.pageNum = 15;
			param.orderBy = AppPreferences.getFileSortField(this);
			param.includeFiles = AppPreferences.isSortOrderDescending(this);
			param.viewType = 1;

			//设置排序类型
			param.sortType = 30;


			args.putSerializable("request_param", param);
			fragment.setArguments(args);
		}
		fileFragment = fragment;
		// The mode and path listeners are attached whether the fragment is new or was found by
		// tag.
		fragment.setResultListener(new ModeChangeListener() {
			@Override
			public void onModeChanged(ListMode mode) {
				applyTitleBarMode(mode);
				applyFooterMode(mode);
			}
		});

		fragment.getPathHistory().addListener(new FolderPath.PathHistoryListener() {
			@Override
			public void onChanged() {
				refreshTitleBarExtras();
			}
		});

		// Slot 1 is both filled and selected, matching the tag built by createFragmentTagName(1).
		tabsManager.setContent(1, fragment, tag);
		tabsManager.onTabSelected(1);
	}


	private void initView(){

		titleBar = new TitleBar(this);

		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleBar.transferLayout.setOnClickListener(mOnClickListener);
		footerContainer = (FrameLayout) findViewById(R.id.footer_container);


		titleBar.mHTitle.setText(folderName);
		View contentV = findViewById(R.id.tabs_content_frame);

		// Created here because initFragment, which runs right after in onCreate, places the
		// fragment through it.
		tabsManager = new TabsContentManager((ViewGroup) contentV, this);

		titleBar.rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Caps the footer at the title bar's measured height when twice footbar_height
				// would be larger. This listener stays registered and runs on every layout pass.
				int guessHeight = (int) getResources().getDimension(R.dimen.footbar_height) * 2;
				int availableHeight = titleBar.rootContainer.getMeasuredHeight();
				if (guessHeight > availableHeight) {
					footerContainer.getLayoutParams().height = availableHeight;
				}
			}
		});

		uploadButton = (ImageView) findViewById(R.id.upload_btn);
		uploadButton.setOnClickListener(mOnClickListener);
		uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed on the first pass, so the origin is recorded only once.
				uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				uploadBtnOriginY = uploadButton.getY();
				uploadBtnOriginX = uploadButton.getX();
			}
		});

		// Shows the current transfer state right away instead of waiting for the next broadcast.
		TransferStatusBean transferStatusBean = TransferService.getStatus(0);
		if(transferStatusBean != null){
			updateTransferStatus(transferStatusBean);
		}
	}

    View mTransferHeaderView;

    final int[] getTransferHeaderLocation() {
    	int[] pos = new int[2];
    	titleBar.transferLayout.getLocationOnScreen(pos);
    	return pos;
    }

    private void showTransferHeader() {
    	if(mTransferHeaderView == null) {
    		// Inflated only once and then reused; the theme is applied again on each show.
    		mTransferHeaderView = getLayoutInflater().inflate(R.layout.transfer_header, null);
    		mTransferHeaderView.findViewById(R.id.enter_transfer_rlyt).setOnClickListener(mOnClickListener);
    	}
		VipThemeManager.getInstance().applyVipTransferBanner(mTransferHeaderView);
    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.head_height));
    	lp.topMargin = CommonUtils.getStatusBarHeight(GroupFileActivity.this);
    	FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
    	// Added only when it has no parent, so a second confirmUpload before removal does not add
    	// it twice.
    	if (mTransferHeaderView.getParent() == null) {
    		decorView.addView(mTransferHeaderView, lp);
    	}
    }

    private Handler mHandler;
    private Runnable mAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			hideTransferHeader();
		}
	};

	@Subscriber(tag="confirmUpload")
	public void confirmUpload(String callClassName) {
		if(getClass().getName().equals(callClassName))
		{
			showTransferHeader();
			// The banner stays for two seconds before hideTransferHeader runs; onDestroy drops any
			// pending run.
			mHandler.postDelayed(mAnimationRunnable, 2000);
		}
	}

	@Subscriber(tag="hideUploadMenu")
	public void hideUploadMenu(String callClassName) {
		if(getClass().getName().equals(callClassName))
		{
			uploadMenu.hideAllFragments();
		}
	}

	@Override
	public void onBackPressed() {
		// Routed through back() instead of the default, so the upload menu and the fragment can
		// take the key first.
		back();
	}

	private OnClickListener mOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_titlebar:
				break;
			
			case R.id.head_left_rlyt:
			case R.id.layout_exit_layout:
				finish();
				break;
			
			case R.id.enter_transfer_rlyt:
			case R.id.head_transfer_rlyt:
				// 启动共享空间传输列表界面
				Intent transferListIntent = new Intent(GroupFileActivity.this, TransportActivityV2.class);
				transferListIntent.putExtra(TransportActivityV2.EXTRA_TRANSFER_TYPE, 0);
				startActivity(transferListIntent);
				break;

			case R.id.upload_btn:
				startUpload();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_file_activity);
		loadIntentExtras(getIntent());
		initView();
		initFragment();

		// Created before EventBus registration, so confirmUpload finds a handler to post to.
		mHandler = new Handler();

		// upload
		uploadMenu = new UploadFragmentManager(this);
		// Pairs with onSaveInstanceState, which saves the menu state before the activity's own.
		uploadMenu.restoreState(savedInstanceState);

		registerTransferReceiver();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterTransferReceiver();
		EventBus.getDefault().unregister(this);

		// Removes a pending banner hide, so hideTransferHeader does not run after destruction.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		uploadMenu.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
}
