/*
 * Hosts the cloud-file screen: a title bar with a filter dropdown, an upload button and a transfer
 * indicator above a content area that switches between seven file-list fragments keyed by filter
 * type 1 to 7. onCreateView builds the views, then the upload menu, then the list fragments, and
 * only then registers the local broadcast receiver and the EventBus subscriber; onDestroyView
 * undoes those registrations. Choosing a filter goes through HeaderController.setFilterType, which
 * retitles the header, switches the content tab, rebuilds the toolbar and stores
 * currentFilterType. Back presses go through hasMore, which closes the topmost overlay before
 * passing the press to the visible list fragment.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.filemanage.ui.CloudFileFragment;
import com.cn21.ecloud.filemanage.ui.CloudFileSearchFragment;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.filemanage.ui.NetTipCloudFileFragment;
import com.cn21.ecloud.filemanage.ui.PicFileFragment;
import com.cn21.ecloud.filemanage.ui.StarFileFragment;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 云端文件holder
 *
 */
public class CloudContainerFragment extends SignFragment implements HasMoreProvider{
	/**
	 * Holds one fragment per filter type and shows the selected one; created in setupViews and
	 * filled in initFragment, so both must run before any tab switch.
	 */
	TabsContentManager contentPager;
	BaseActivity mContext;

	/**
	 * Created in setupViews after the TitleBar it wraps; it stays null until onCreateView runs,
	 * which is why hasMore and onVipViewRefresh check it.
	 */
	HeaderController headerController;
	private TitleBar header;

	//vip专享：上传icon
	ImageView uploadButton;

	/**
	 * Holds the edit-mode bottom view built by HeaderController.applyEditModeBottom; it is emptied
	 * and hidden in normal mode.
	 */
	private FrameLayout footerContainer;

	/**
	 * Created in onCreateView after setupViews; its state is restored there from
	 * savedInstanceState and written back in onSaveInstanceState.
	 */
	private UploadFragmentManager uploadMenu;

	/**
	 * Created lazily by addEditModeListener; dispatchEditMode iterates it directly, so at least
	 * one listener must have been added first.
	 */
	private List<ActionCallback> editModeListeners;

	/**
	 * Filter type 1 is the "全部文件" tab; filter types double as the keys passed to
	 * contentPager.setContent and onTabSelected.
	 */
	private final int defaultFilterType = 1;

	/**
	 * Page size for the list fragments; the picture fragment (type 4) uses 100 instead.
	 */
	private final int pageSize = 30;

	/** uploadBtn初始位置 */
	float uploadBtnOriginalY = -1;

	/** uploadBtn目标位置 */
	float uploadBtnTargetY = -1;

	/** 当前筛选类区 */
	private int currentFilterType = defaultFilterType;

	/**
	 * Shared by the upload button and by the TransferHeaderController shown in confirmUpload, so
	 * both react to clicks the same way.
	 */
	View.OnClickListener mOnClickListener = new UploadOrTransferClickListener(this);

	/**
	 * Collapses the mode to an int, NORMAL to 0 and any other mode to 1, and sends it with code 1
	 * to every registered listener; for example EDIT produces onResult(1, 1, null) on each.
	 */
	final void dispatchEditMode(ListMode mode) {
		int intMode = mode == ListMode.NORMAL ? 0 : 1;
		for(ActionCallback listener : editModeListeners) {
			listener.onResult(1, intMode, null);
		}
	}

	/** 兼容内部文件和外部文件编辑模式变化 */
	private ModeChangeListener fileOperationListener = new ContainerModeChangeListener(this);

	OnTabSelectedListener fileListener = new IndexChangeStub(this);

	/**
	 * Listens for the transfer-status and sign-result actions registered in
	 * registerTransferReceiver.
	 */
	private BroadcastReceiver transferStatusReceiver = new TransferStatusReceiver(this);

	/**
	 * Order matters: the TitleBar must exist before HeaderController, which reads its subviews,
	 * and before the initial transfer status is pushed into it.
	 */
	private void setupViews (View view, LayoutInflater inflater) {
		//footer
		footerContainer = view.findViewById(R.id.footer_container);
		initView2(view);

		//header
		header = new TitleBar(view.findViewById(R.id.header_root_container));
		header.messageIcon.setImageResource(R.drawable.common_message_icon);
		header.moreIcon.setImageResource(R.drawable.main_more_icon);
		header.titleArrow.setVisibility(View.VISIBLE);

		header.setNewMsgVisible(CommonUtils.hasUnreadMessages());
		// Paired with unregisterReceiver3 in onDestroyView.
		header.registerReceiver3(mContext);

		VipThemeManager.getInstance().applyMessageIcon(header.messageIcon);
		VipThemeManager.getInstance().applyHeadTransferIcon(header.transferIcon);

		//upload button
		uploadButton = view.findViewById(R.id.upload_btn);
		uploadButton.setOnClickListener(mOnClickListener);
		// Captures the upload button's resting and target Y once after its first layout, when getY
		// and getHeight hold real values.
		uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new UploadButtonLayoutListener(this));
		//vip专享，为uploadBtn加载不同的图片
		VipThemeManager.getInstance().applyUploadButton(uploadButton);

		ViewGroup contentRoot = ((ViewGroup)mContext.getWindow().getDecorView());
		headerController = new HeaderController(header, inflater, contentRoot);

		//content
		View contentFrame = view.findViewById(R.id.cloud_tabs_content_frame);
		contentPager = new TabsContentManager((ViewGroup) contentFrame, mContext);
		// initial transfer status
		TransferStatusBean status = TransferService.getStatus(0);
		if(status != null) {
			updateTransferStatus(status);
		}

		header.transferLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FragmentLayoutListener(this));
	}



	void updateTransferStatus(TransferStatusBean status) {
		header.updateTransfer(status);
	}

	/**
	 * For example type 3 gives "Cloud_content_fragment_3"; initFragment looks fragments up by this
	 * tag so ones the FragmentManager restored are reused instead of duplicated.
	 */
	private String createFragmentTagName(int fragmentType) {
		String tag  = "Cloud_content_fragment_"+fragmentType;
		return tag;
	}

	private void registerTransferReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
		filter.addAction("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
		filter.setPriority(1000);
		// Local broadcasts only, so only senders inside this app reach the receiver; it is removed
		// in onDestroyView.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(transferStatusReceiver, filter);
	}

	private void unregisterTransferReceiver(){
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(transferStatusReceiver);
	}

	/**
	 * Opens the upload menu aimed at the personal root folder (-11, "个人文件"), placing it in
	 * upload_content_frame when the activity layout has that view and in upload_content_cloud
	 * otherwise.
	 */
	final void showUploadTarget() {
		UploadParam curUploadTarget = new UploadParam();
		curUploadTarget.folderId = Long.valueOf(-11);
		curUploadTarget.folderName = "个人文件";
		curUploadTarget.folderPath = "个人文件/";
		curUploadTarget.rootFolderId = Long.valueOf(-11);
		curUploadTarget.rootFolderName = "个人文件";
		curUploadTarget.uploadType = 1;
		if (getActivity().findViewById(R.id.upload_content_frame) != null) {
			// The class name written to sourceTag is what confirmUpload and hideUploadMenu compare
			// their event tag against.
			curUploadTarget.sourceTag = this.getClass().getName();
			uploadMenu.showUploadFragment(curUploadTarget, R.id.upload_content_frame);
		} else {
			curUploadTarget.sourceTag = this.getClass().getName();
			uploadMenu.showUploadFragment(curUploadTarget, R.id.upload_content_cloud);
		}
	}

	/**
	 * 初始化各种类型文件列表fragment
	 */
	private void initFragment(){

		// Each of the seven types follows the same pattern: reuse the fragment found under its
		// tag, build it with request arguments only when absent, then always reattach the path and
		// the result listener, since those are set on the instance rather than saved in its
		// arguments.
		String tag1 = createFragmentTagName(1);

		FileListParams cloudFileItemParam1 = null;

		// The cast assumes any fragment stored under tag 1 is a CloudFileFragment.
		CloudFileFragment cloudFileFragment1 = (CloudFileFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag1);
		if(cloudFileFragment1 == null){
			cloudFileFragment1 = new NetTipCloudFileFragment();
			Bundle args1 = new Bundle();
			cloudFileItemParam1 = new FileListParams();
			cloudFileItemParam1.folderId = -11L;
			cloudFileItemParam1.folderName = "个人文件";
			cloudFileItemParam1.includeFolders = true;
			cloudFileItemParam1.byMediaType = false;
			cloudFileItemParam1.pageNum = 1;
			cloudFileItemParam1.pageSize = pageSize;
			cloudFileItemParam1.listType = 15;

			// The Bundle is handed over by reference, so the parameters put into it on the next
			// line still reach the fragment.
			cloudFileFragment1.setArguments(args1);
			args1.putSerializable("RequestParam", cloudFileItemParam1);
		}

		// The path is rebuilt on every call, always rooted at folder -11 "个人文件".
		FolderPath currentPath1 = new FolderPath();
		currentPath1.push(-11L, "个人文件");
		cloudFileFragment1.setDirectoryPath(currentPath1);
		cloudFileFragment1.setResultListener(fileOperationListener);

		contentPager.setContent(defaultFilterType, cloudFileFragment1, tag1);//default

		String tag2 = createFragmentTagName(2);
		// Type 2 ("最近上传") gets no result listener, unlike the other types.
		DynamicFragment dynamicFragment = (DynamicFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag2);
		if(dynamicFragment == null){
			dynamicFragment = new SearchHeaderFragment2();
		}
		contentPager.setContent(2, dynamicFragment, tag2);

		String tag3 = createFragmentTagName(3);
		// Type 3 ("心标").
		StarFileFragment starFileFragment = (StarFileFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag3);
		if(starFileFragment == null){
			starFileFragment = new SearchHeaderFragment();
		}
		starFileFragment.setResultListener(fileOperationListener);
		contentPager.setContent(3, starFileFragment, tag3);

		String tag4 = createFragmentTagName(4);
		// Type 4 ("图片"): media type 1, folders excluded, 100 items per page.
		PicFileFragment picFileFragment = (PicFileFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag4);
		if(picFileFragment == null){
			picFileFragment = new PicFileFragment();

			Bundle args = new Bundle();
			FileListParams param = new FileListParams();
			param.fileType = 1;
			param.mediaType = 1;
			param.folderId = -11L;
			param.folderName = "个人文件";
			param.includeFolders = false;
			param.byMediaType = true;
			param.searchType = 1;
			param.pageNum = 1;
			param.pageSize = 100;
			param.listType = 15;

			args.putSerializable("RequestParam", param);
			picFileFragment.setArguments(args);
		}
		FolderPath picfilePath = new FolderPath();
		picfilePath.push(-11L, "个人文件");

		// The picture fragment takes its path through setFragmentCallback rather than
		// setDirectoryPath.
		picFileFragment.setFragmentCallback(picfilePath);
		picFileFragment.setResultListener(fileOperationListener);
		contentPager.setContent(4, picFileFragment, tag4);

		String tag5 = createFragmentTagName(5);
		// Type 5 ("音乐"): media type 2; no listType is set, unlike types 1, 4 and 6.
		CloudFileFragment cloudFileFragment5 = (CloudFileFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag5);
		if(cloudFileFragment5 == null){
			cloudFileFragment5 = new CloudFileSearchFragment();
			Bundle args5 = new Bundle();
			FileListParams cloudFileItemParam5 = new FileListParams();
			cloudFileItemParam5.fileType = 1;
			cloudFileItemParam5.mediaType = 2;
			cloudFileItemParam5.folderId = -11L;
			cloudFileItemParam5.folderName = "个人文件";
			cloudFileItemParam5.includeFolders = false;
			cloudFileItemParam5.byMediaType = true;
			cloudFileItemParam5.searchType = 1;
			cloudFileItemParam5.pageNum = 1;
			cloudFileItemParam5.pageSize = pageSize;
			args5.putSerializable("RequestParam", cloudFileItemParam5);
			cloudFileFragment5.setArguments(args5);
		}
		FolderPath currentPath5 = new FolderPath();
		currentPath5.push(-11L, "个人文件");
		cloudFileFragment5.setDirectoryPath(currentPath5);
		cloudFileFragment5.setResultListener(fileOperationListener);
		contentPager.setContent(5, cloudFileFragment5, tag5);


		String tag6 = createFragmentTagName(6);
		// Type 6 ("视频"): media type 3 with listType 15.
		CloudFileFragment cloudFileFragment6 = (CloudFileFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag6);
		if(cloudFileFragment6 == null){
			cloudFileFragment6 = new CloudFileSearchFragment();
			Bundle args6 = new Bundle();
			FileListParams cloudFileItemParam6 = new FileListParams();
			cloudFileItemParam6.fileType = 1;
			cloudFileItemParam6.mediaType = 3;
			cloudFileItemParam6.folderId = -11L;
			cloudFileItemParam6.folderName = "个人文件";
			cloudFileItemParam6.includeFolders = false;
			cloudFileItemParam6.byMediaType = true;
			cloudFileItemParam6.searchType = 1;
			cloudFileItemParam6.pageNum = 1;
			cloudFileItemParam6.pageSize = pageSize;
			cloudFileItemParam6.listType = 15;
			args6.putSerializable("RequestParam", cloudFileItemParam6);
			cloudFileFragment6.setArguments(args6);
		}
		FolderPath videoPath = new FolderPath();
		videoPath.push(-11L, "个人文件");//设置默认路径
		cloudFileFragment6.setDirectoryPath(videoPath);
		cloudFileFragment6.setResultListener(fileOperationListener);
		contentPager.setContent(6, cloudFileFragment6, tag6);


		String tag7 = createFragmentTagName(7);
		// Type 7 ("文档"): media type 4; the local names carry over from type 6 but the fragment and
		// tag are type 7's.
		CloudFileFragment cloudFileFragment7 = (CloudFileFragment)mContext.getSupportFragmentManager().findFragmentByTag(tag7);
		if(cloudFileFragment7 == null){
			cloudFileFragment7 = new CloudFileSearchFragment();
			Bundle args6 = new Bundle();
			FileListParams cloudFileItemParam6 = new FileListParams();
			cloudFileItemParam6.fileType = 1;
			cloudFileItemParam6.mediaType = 4;
			cloudFileItemParam6.folderId = -11L;
			cloudFileItemParam6.folderName = "个人文件";
			cloudFileItemParam6.includeFolders = false;
			cloudFileItemParam6.byMediaType = true;
			cloudFileItemParam6.searchType = 1;
			cloudFileItemParam6.pageNum = 1;
			cloudFileItemParam6.pageSize = pageSize;
			args6.putSerializable("RequestParam", cloudFileItemParam6);
			cloudFileFragment7.setArguments(args6);
		}
		FolderPath currentPath6 = new FolderPath();
		currentPath6.push(-11L, "个人文件");
		cloudFileFragment7.setDirectoryPath(currentPath6);
		cloudFileFragment7.setResultListener(fileOperationListener);
		contentPager.setContent(7, cloudFileFragment7, tag7);

		// Selects type 1 only after all seven are registered, so onTabSelected finds its fragment;
		// this resets the filter even after a restore, and a later "init_filter_type" event can
		// override it.
		headerController.setFilterType(defaultFilterType);
		currentFilterType = defaultFilterType;

	}

	/**
	 * Duplicates are not filtered, so a listener added twice is called twice per dispatch.
	 */
	public void addEditModeListener(ActionCallback listener) {
		if(editModeListeners == null) {
			editModeListeners = new ArrayList<>(2);
		}
		editModeListeners.add(listener);
	}

	/**
	 * Acts only when the event tag equals this class name, matching the sourceTag set in
	 * showUploadTarget, so uploads started from other screens are ignored here.
	 */
	@Subscriber(tag = "confirmUpload")
	public void confirmUpload(String tag) {
		if (getClass().getName().equals(tag)) {
			TransferHeaderController controller = new TransferHeaderController((BaseActivity)getActivity());
			// The menu is anchored at the screen position of header.transferLayout, returned by
			// getUploadButtonLocation.
			controller.show(mOnClickListener, getUploadButtonLocation());
		}
	}

	@Subscriber(tag = "hideUploadMenu")
	public void hideUploadMenu(String tag){
		if(getClass().getName().equals(tag)){
			uploadMenu.hideAllFragments();
		}
	}

	/**
	 * Returns {x, y} on screen of header.transferLayout; the values are only meaningful after
	 * layout.
	 */
	public int[] getUploadButtonLocation() {
		int lt[] = new int[2];
		header.transferLayout.getLocationOnScreen(lt);
		return lt;
	}

	/**
	 * Returns true when the press was handled, closing at most one layer per call in this order:
	 * drawer, filter menu, visible upload fragment, then the current child; for example with the
	 * filter menu open and an upload fragment visible, the first press hides the menu and the
	 * second handles the upload fragment.
	 */
	@Override
	public boolean hasMore() {
         boolean consumed = false;
         if (isDrawerOpen()) {
        	 closeDrawer();
        	 consumed = true;
         } else if(headerController != null && headerController.isFilterMenuShowing()){
        	 headerController.hideFilterMenu();
        	 consumed = true;
		 } else if (uploadMenu.hasVisibleUploadFragment()){
        	 uploadMenu.refreshVisibleFragment();
        	 consumed = true;
         } else if(getCurrentFragment() instanceof HasMoreProvider) {
        	 consumed = ((HasMoreProvider)getCurrentFragment()).hasMore();
         }

		return consumed;
	}

	public Fragment getCurrentFragment() {
		return this.contentPager.getCurrentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// mContext must be set before setupViews, which uses it for receivers, the decor view and
		// the TabsContentManager.
		mContext = (BaseActivity)getActivity();
		// Inflated without a parent, so the root's XML layout params are not applied here.
		View root = inflater.inflate(R.layout.cloud_container_fragment_new, null);
		setupViews(root, inflater);
		uploadMenu = new UploadFragmentManager(mContext);
        // savedInstanceState is null on first creation.
        uploadMenu.restoreState(savedInstanceState);
		initFragment();
		registerTransferReceiver();
		// Registered last so no EventBus event reaches a handler before the header, upload menu
		// and fragments exist.
		EventBus.getDefault().register(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Mirrors the registrations made in onCreateView.
		EventBus.getDefault().unregister(this);
		unregisterTransferReceiver();
		header.unregisterReceiver3(mContext);
	}


	@Subscriber(tag = "init_filter_type")
	public void onEventMainThread(int filterType){
		// Only positive types are applied; zero or negative values leave the current filter
		// unchanged.
		if(filterType > 0){
			headerController.setFilterType(filterType);
			currentFilterType = filterType;
		}
	}


	/**
	 * Manages the title bar: the filter dropdown overlay, the title arrow animation, the edit-mode
	 * swap of top and bottom bars, and the right-hand toolbar supplied by the current fragment's
	 * presenter.
	 */
	class HeaderController {
	    /**
	     * Gives the helper listener classes, which receive this controller, access to the outer
	     * fragment.
	     */
	    final CloudContainerFragment fragment = CloudContainerFragment.this;
		TitleBar header;
		private FrameLayout filterContainer;
		private View normalTitleBar;
		private RelativeLayout leftLayout;
		private FrameLayout toolbarContainer;

		private LayoutInflater inflater;
		private boolean filterMenuShowing = false;
		private View editTopView;

		View filterMenuView;
		private LinearLayout filterAnchorLayout;
		private FrameLayout filterBlankLayout;

		/**
		 * The TitleBar's subviews must already exist, because initView reads them immediately.
		 */
		public HeaderController(TitleBar titleBar, LayoutInflater inflater, ViewGroup contentRoot) {
			header = titleBar;
			this.inflater = inflater;
			initView();
		}

		/**
		 * Takes the top bar from the current fragment's presenter via createFooterView; in EDIT it
		 * hides the normal title bar and adds that view only when one was returned, so a fragment
		 * without a presenter leaves the header unchanged.
		 */
		final void applyEditModeTop(ListMode mode) {
			Fragment current = contentPager.getCurrentFragment();
			ViewFactory factory = null;
			if(current instanceof FileManageBaseFragment) {
				factory = ((FileManageBaseFragment) current).getPresenter();
			}
			View top = factory != null ? factory.createFooterView(inflater, filterContainer) : null;

			switch (mode) {
				case NORMAL:
					normalTitleBar.setVisibility(View.VISIBLE);
					// editTopView records what EDIT added, so NORMAL removes exactly that view and
					// nothing else from filterContainer.
					if(editTopView != null) {
						filterContainer.removeView(editTopView);
						editTopView = null;
					}
					break;
				case EDIT:
					if(top != null) {
						normalTitleBar.setVisibility(View.GONE);
						FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
						flp.gravity = Gravity.CENTER_VERTICAL;
						filterContainer.addView(top, flp);
						editTopView = top;
					}
					break;
			}
		}

		/**
		 * Takes the bottom bar from the presenter via createEmptyView; the footer is always
		 * emptied first, so EDIT without a view leaves an empty footer with its visibility
		 * unchanged.
		 */
		final void applyEditModeBottom(ListMode mode) {
			Fragment current = contentPager.getCurrentFragment();
			ViewFactory factory = null;
			if(current instanceof FileManageBaseFragment) {
				factory = ((FileManageBaseFragment) current).getPresenter();
			}
			View bottom = factory != null ?  factory.createEmptyView(inflater, filterContainer) : null;
			footerContainer.removeAllViews();

			switch (mode) {
				case NORMAL:
					footerContainer.setVisibility(View.GONE);
					// Restores the upload button that EDIT hid.
					uploadButton.setVisibility(View.VISIBLE);
					break;
				case EDIT:
					if(bottom != null) {
						FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
						flp.gravity = Gravity.CENTER_VERTICAL;
						footerContainer.addView(bottom, flp);
						footerContainer.setVisibility(View.VISIBLE);
						uploadButton.setVisibility(View.GONE);
					}
					break;
			}
		}

		/**
		 * Caches the TitleBar subviews the other methods use; the title text and the arrow share
		 * one click listener.
		 */
		private void initView() {
			 filterContainer = header.editContainer;
			 normalTitleBar = header.titleLayout;
			 leftLayout = header.mHLeftRlyt;
			 toolbarContainer = header.toolbarContainer;

			 header.titleArrow.setVisibility(View.VISIBLE);
			 header.titleArrow.setOnClickListener(titleClickListener);
			 header.mHTitle.setOnClickListener(titleClickListener);
			 leftLayout.setOnClickListener(leftClickListener);
			header.transferLayout.setOnClickListener(blankClickListener);
		}


		/**
		 * Shows a fresh menu when none was ever inflated or it is not showing; otherwise hides it.
		 */
		final void toggleFilterMenu() {
			if(filterMenuView != null && isFilterMenuShowing()) {
				hideFilterMenu();
			} else {
				showFilterMenu();
			}
		}

		final boolean isFilterMenuShowing() {
			return filterMenuShowing;
		}

		/**
		 * The arrow always animates closed, but the menu animations and the flag change only when
		 * a menu view has been inflated; the overlay is not removed here, and the out animation's
		 * listener receives its end callback.
		 */
		final void hideFilterMenu() {
			animateArrowClosed();
			if (filterMenuView!=null) {
				filterAnchorLayout.clearAnimation();
				Animation topMenuAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_view_out);
				topMenuAnim.setAnimationListener(new TabAnimationRemover(this));
				filterAnchorLayout.startAnimation(topMenuAnim);

				filterBlankLayout.clearAnimation();
				Animation blankLLAnim = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
				// Keeps the faded final state drawn until the overlay is gone.
				blankLLAnim.setFillAfter(true);
				filterBlankLayout.startAnimation(blankLLAnim);

				filterMenuShowing = false;
			}
		}

		/**
		 * Inflates a new overlay on every call and adds it to the window's decor view, so it
		 * covers the whole window; the top padding of statusBarHeight keeps its content below the
		 * status bar.
		 */
		private void showFilterMenu() {
			animateArrowOpen();
			filterMenuView = mContext.getLayoutInflater().inflate(
					R.layout.top_menu_of_filter_new2, null);

			//vip专享：Dialog顶部布局添加美化
			VipThemeManager.getInstance().applyFilterTabs(filterMenuView);

			int statusBarHeight = CommonUtils.getStatusBarHeight(mContext);
			filterMenuView.setPadding(0, statusBarHeight, 0, 0);

			filterMenuView.findViewById(R.id.filter_all_tab).setOnClickListener(filterTabListener);
			filterMenuView.findViewById(R.id.filter_pic_tab).setOnClickListener(filterTabListener);
			filterMenuView.findViewById(R.id.filter_video_tab).setOnClickListener(filterTabListener);
			filterMenuView.findViewById(R.id.filter_music_tab).setOnClickListener(filterTabListener);
			filterMenuView.findViewById(R.id.filter_doc_tab).setOnClickListener(filterTabListener);
			filterMenuView.findViewById(R.id.filter_new_upload_tab).setOnClickListener(filterTabListener);
			filterMenuView.findViewById(R.id.filter_star_tab).setOnClickListener(filterTabListener);
			// The tabs, the top area and the blank area all share one listener, which has to tell
			// them apart by view id.
			filterMenuView.findViewById(R.id.filter_top_llyt).setOnClickListener(filterTabListener);

			filterBlankLayout = filterMenuView.findViewById(R.id.filter_blank_flyt);
			filterBlankLayout.setOnClickListener(filterTabListener);

			// Highlights the tab for the current type using the same numbering as setFilterType: 1
			// all, 2 new upload, 3 star, 4 pictures, 5 music, 6 video, 7 documents.
			if(currentFilterType == 1){
				filterMenuView.findViewById(R.id.filter_all_tab).setSelected(true);
			}else if(currentFilterType == 2){
				filterMenuView.findViewById(R.id.filter_new_upload_tab).setSelected(true);
			}else if(currentFilterType == 3){
				filterMenuView.findViewById(R.id.filter_star_tab).setSelected(true);
			}else if(currentFilterType == 4){
				filterMenuView.findViewById(R.id.filter_pic_tab).setSelected(true);
			}else if(currentFilterType == 5){
				filterMenuView.findViewById(R.id.filter_music_tab).setSelected(true);
			}else if(currentFilterType == 6){
				filterMenuView.findViewById(R.id.filter_video_tab).setSelected(true);
			}else if(currentFilterType == 7){
				filterMenuView.findViewById(R.id.filter_doc_tab).setSelected(true);
			}
			filterAnchorLayout = filterMenuView.findViewById(R.id.filter_anchor_llyt);
			filterAnchorLayout.clearAnimation();
			Animation topMenuAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.top_view_in);
			// setAnimation, not startAnimation: the animation starts when the view is first drawn
			// after being added below.
			filterAnchorLayout.setAnimation(topMenuAnim);

			filterBlankLayout.clearAnimation();
			Animation blankLLAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.blank_llyt_in);
			blankLLAnim.setFillAfter(true);
			filterBlankLayout.setAnimation(blankLLAnim);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// The cast assumes the window's decor view is a FrameLayout.
			FrameLayout contentRoot = (FrameLayout) getActivity().getWindow().getDecorView();

			contentRoot.addView(filterMenuView, lp);
			filterMenuShowing = true;
		}

		/**
		 * 刷新toolbarContainer中显示的内容
		 */
		private void refreshToolbarContent() {
			 // The toolbar is made visible first and hidden again only when the current fragment
			 // is not a FileManageBaseFragment; when its presenter returns no header view, the
			 // previous toolbar content stays.
			 Fragment current = contentPager.getCurrentFragment();
			 CloudContainerFragment.this.header.toolbarContainer.setVisibility(View.VISIBLE);
			 if(current instanceof FileManageBaseFragment) {
				 ViewFactory factory = ((FileManageBaseFragment) current).getPresenter();

				 if(factory != null) {
					 View left = factory.createItemView(inflater, leftLayout);
					 if(left != null) {

					 }
					 View right = factory.createHeaderView(inflater, toolbarContainer);
					 if(right != null) {
						 toolbarContainer.removeAllViews();
						 FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -1);
						 flp.gravity = Gravity.CENTER;
						 toolbarContainer.addView(right, flp);

						 //vip专享：TopRightMenu图片美化
						VipThemeManager.getInstance().applyTopRightMenuIcon(right);
					 }
				 }
			 } else {
				 CloudContainerFragment.this.header.toolbarContainer.setVisibility(View.GONE);
			 }
		 }

		private View.OnClickListener filterTabListener = new FilterTabClickListener(this);

		private View.OnClickListener titleClickListener = new ActionClickListener(this);

		private View.OnClickListener leftClickListener = new MessageCenterClickListener(this);

		private View.OnClickListener blankClickListener = new TransportClickListener(this);

		private void animateArrowOpen() {
			header.titleArrow.clearAnimation();
			Animation arrowAnim = AnimationUtils.loadAnimation(mContext, R.anim.head_arrow_open);
			arrowAnim.setFillAfter(true);
			header.titleArrow.startAnimation(arrowAnim);
		}

		private void animateArrowClosed() {
			Animation arrowAnim = AnimationUtils.loadAnimation(mContext, R.anim.head_arrow_closed);
			arrowAnim.setAnimationListener(new TabAnimationEndListener(this));
			header.titleArrow.startAnimation(arrowAnim);
		}

		/**
		 * For example setFilterType(4) sets the title "图片" and shows the picture fragment; a type
		 * outside 1 to 7 keeps the title "全部文件" but is still passed to contentPager.
		 */
		public void setFilterType(int typeFilter) {

			String title = "全部文件";
			switch (typeFilter) {
				case 1:
					title = "全部文件";
					break;
				case 2:
					title = "最近上传";
					break;
				case 3:
					title = "心标";
					break;
				case 4:
					title = "图片";
					break;
				case 5:
					title = "音乐";
					break;
				case 6:
					title = "视频";
					break;
				case 7:
					title = "文档";
					break;
			}
			header.mHTitle.setText(title);
			// The tab is switched before refreshToolbarContent so the toolbar is built from the
			// newly selected fragment's presenter.
			contentPager.onTabSelected(typeFilter);
			refreshToolbarContent();
			currentFilterType = typeFilter;
			// Any running upload-button animation is reset and cleared, and the button is shown,
			// so a new filter never starts with the button hidden.
			if (uploadButton.getAnimation() != null) {
				uploadButton.getAnimation().reset();
				uploadButton.clearAnimation();
			}
			uploadButton.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reports how long the screen was shown under module "fileManage" when it is hidden;
		// nothing is sent for a zero or negative stay.
		if(hidden) {
			//stat
			long stayTime = consumeStayedSeconds();
			if(stayTime > 0) {
				Map<String, Object> params = new HashMap<>();
				String moduleCode = "fileManage";
				params.put("moduleCode", moduleCode);
				params.put("stayTime", stayTime);
				CommonUtils.recordUserAction("firstLevelModuleUse", params);
			}
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
        // The upload menu's state is written before the superclass saves the fragment state;
        // onCreateView reads it back.
        uploadMenu.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();

		//stat
		long stayTime = consumeStayedSeconds();
		if(stayTime > 0) {
			Map<String, Object> params = new HashMap<>();
			String moduleCode = "fileManage";
			params.put("moduleCode", moduleCode);
			params.put("stayTime", stayTime);
			CommonUtils.recordUserAction("firstLevelModuleUse", params);
		}
	}

	@Subscriber(tag = "vip_view_refresh")
	public void onVipViewRefresh(UserPrivilege privilege) {
		// Both fields are null-checked because the event can reach this handler before
		// onCreateView has built them.
		if(header != null) {
			VipThemeManager.getInstance().applyMessageIcon(header.messageIcon);
			VipThemeManager.getInstance().applyHeadTransferIcon(header.transferIcon);
		}
		if(headerController != null) {
			//headerbar的第一次刷新放在了headerController中
			headerController.refreshToolbarContent();
		}
	}

}
