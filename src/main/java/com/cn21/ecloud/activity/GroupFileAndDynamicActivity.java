/*
 * Shows one group space as two tabs: tab 1 holds a group-dynamic fragment and tab 2 holds a cloud
 * file list rooted at the group's folder. It also manages a title bar, a floating upload button
 * and a transfer banner. onCreate reads the GroupSpaceV2 from the intent, builds the title bar and
 * tab managers, attaches both fragments, registers a local broadcast receiver and subscribes to
 * EventBus, and onDestroy undoes these registrations. When the current tab's fragment is a
 * FileManageBaseFragment, its presenter acts as a ViewFactory. In edit mode that factory supplies
 * header and footer views that replace the title content and tabs and hide the upload button.
 * Uploads open through UploadFragmentManager. A matching "confirmUpload" event adds a banner to
 * the window's decor view and schedules a runnable 2 s later; hideTransferHeader shrinks that
 * banner toward the transfer icon.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.activity.fragment.group.GroupAuditMemberFragment;
import com.cn21.ecloud.activity.fragment.group.GroupDynamicFragment;
import com.cn21.ecloud.activity.fragment.group.TabSwitchController;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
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

public class GroupFileAndDynamicActivity extends BaseActivity {

    /**
     * Filled from the "groupspace" intent extra. initFragment and uploadToGroup read its fields
     * directly, so the activity expects that extra to be present.
     */
    GroupSpaceV2 groupSpace;

    private TabSwitchController tabsController;
    /**
     * Holds the fragment for tab index 1 and tab index 2; its current fragment decides whether a
     * ViewFactory is available for headers and footers.
     */
    TabsContentManager contentTabs;

    private View tabLayout;
    private CloudFileContainerFragment fileListFragment;

    private FrameLayout footerContainer;
    private Handler mHandler;

    TitleBar titleBar;

    String pendingTitle;

    private UploadFragmentManager uploadController;

    /**
     * 上传按钮
     */
    ImageView uploadButton;

    /**
     * Stays -1 until assigned elsewhere; animateUploadButton ignores values of 0 or less, so no
     * move happens before a real position is known.
     */
    float uploadButtonTargetY = -1;//upload按钮一开始的位置

    float uploadButtonStartY = -1;

    /**
     * Inflated lazily by showTransferHeader and reused on later uploads rather than inflated
     * again.
     */
    View mTransferHeaderView;

    /**
     * Remembers the header view added in EDIT mode, because each applyDisplayMode call gets a new
     * view from the factory and only this reference can remove the old one.
     */
    private View editHeaderView;

    int sourceType = -1; // sourceType=1表示从群空间界面进入上传菜单

    /**
     * 更新传输状态(TransferStatusBean)
     */
    void updateTransferStatus(TransferStatusBean status) {
        // A null status is ignored, so the title bar keeps showing the last status it received.
        if (status != null) {
            titleBar.updateTransfer(status);
        }
    }

    /**
     * 设置"删除","移动到","拷贝到"等批量操作按钮显示模式
     */
    void applyDisplayMode(ModeChangeListener.ListMode mode) {

        // A fresh view comes from the provider on every call. In NORMAL mode the view added in
        // EDIT mode is therefore removed through the stored editHeaderView.
        View barView = null;

        // Null when the current tab is not a FileManageBaseFragment; in that case EDIT changes
        // nothing and NORMAL still restores the title content and tabs.
        ViewFactory provider = getCurrentActionBarProvider();
        if (provider != null) {
            barView = provider.createHeaderView(getLayoutInflater(), titleBar.headerContainer);
        }

        switch (mode) {
            case EDIT:
                if (barView != null) {
                    titleBar.headerContent.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);

                    LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;

                    // Removes a previous edit header first, so calling EDIT twice leaves one
                    // header in the container instead of two stacked views.
                    if (editHeaderView != null) {
                        titleBar.headerContainer.removeView(editHeaderView);
                    }
                    titleBar.headerContainer.addView(
                            barView, layoutParams);
                    editHeaderView = barView;
                }
                break;
            case NORMAL:
                titleBar.headerContent.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                if (editHeaderView != null) {
                    titleBar.headerContainer.removeView(editHeaderView);
                    editHeaderView = null;
                }
                break;
        }
    }

    //更新标题，空字符串不处理
    final void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.mHTitle.setText(title);
        }
    }


    /**
     * 设置"删除","移动到","拷贝到"等批量操作按钮的显示模式
     */
    final void applyFooterMode(ModeChangeListener.ListMode mode) {
        View v = null;

        ViewFactory provider = getCurrentActionBarProvider();
        if (provider != null) {
            v = provider.createFooterView(getLayoutInflater(), footerContainer);
        }

        // The footer is emptied on every call. If EDIT arrives without a factory view, the footer
        // is left empty but its visibility and the upload button stay as they were.
        footerContainer.removeAllViews();

        switch (mode) {
            case EDIT:
                if (v != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    footerContainer.addView(v, params);

                    footerContainer.setVisibility(View.VISIBLE);
                    // The upload button is hidden only while the batch footer is shown, and NORMAL
                    // shows it again.
                    uploadButton.setVisibility(View.GONE);
                }
                break;

            case NORMAL:
                footerContainer.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                break;
        }

    }

    //返回键
    @Override
    public void onBackPressed() {
        back();
    }

    final void back() {
        // Back handling order: a visible upload fragment takes the key first, then the current
        // tab's fragment through HasMoreProvider. The activity finishes only when neither keeps
        // it.
        if (uploadController.hasVisibleUploadFragment()) {
            uploadController.refreshVisibleFragment();
        } else {
            Fragment fragment = contentTabs.getCurrentFragment();

            // Fragments that do not implement HasMoreProvider count as false, so back on such a
            // tab finishes the activity.
            boolean hasMore = fragment instanceof HasMoreProvider ? ((HasMoreProvider) fragment).hasMore() : false;
            if (!hasMore) {
                finish();
            }
        }
    }

    /**
     * Registered in onCreate for two local broadcast actions and unregistered in onDestroy.
     */
    private BroadcastReceiver transferReceiver = new GroupFileAndDynamicStatusReceiver(
            this);

    //读取传入的群空间
    private void readGroupSpace(Intent args) {
        groupSpace = (GroupSpaceV2) args.getParcelableExtra("groupspace");
    }

    /**
     * 创建fragment的tag
     */
    private String createFragmentTagName(int index) {
        // Uses the runtime class's simple name, e.g. index 2 gives
        // "GroupFileAndDynamicActivity_2". Stable tags let initFragment find fragments that
        // FragmentManager restored after recreation instead of adding duplicates.
        return getClass().getSimpleName() + "_" + index;
    }

    private void initFromBundle(Bundle savedInstanceState) {
    }

    //获取传输状态图标位置
    final int[] getTransferIconLocation() {
        int[] temp = new int[2];
        // Fills screen coordinates: x goes in index 0 and y in index 1.
        titleBar.transferIcon.getLocationOnScreen(temp);
        return temp;
    }

    /**
     * 注册状态接收器，监听两种Action
     */
    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        filter.addAction("com.cn21.ecloud.ACTION_EXIT_OR_CANCEL_GROUP_SPACE");
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver,
                filter);
    }

    /**
     * 注销群空间以及传输状态接收器
     */
    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
    }

    //隐藏传输头条
    final void hideTransferHeader() {
        // Skipped once finishing has begun, because the delayed runnable posted by confirmUpload
        // can fire after finish() but before onDestroy removes it.
        if (!isFinishing()) {
            int[] loc = getTransferIconLocation();

            // The pivot is in absolute pixels. Example: icon at (900, 101) with screenWidth 1080
            // gives toXDelta = (int)(900 + 108.0) = 1008 and toYDelta = 101 - 101/2 = 101 - 50 =
            // 51, using integer division.
            float toXDelta = (int) (loc[0] + AppConfig2.screenWidth * 0.1);
            float toYDelta = (float) (loc[1] - loc[1] / 2);
            // Scales width to 1/20 and height to 1/2.5 over 500 ms. Fill-after keeps the banner at
            // its shrunken size when the animation ends.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1f / 20,
                    1.0f, 1f / 2.5f, Animation.ABSOLUTE, toXDelta,
                    Animation.ABSOLUTE, toYDelta);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new GroupFileAndDynamicAnimationListener(this));
            mTransferHeaderView.startAnimation(animation);
        }
    }

    /**
     * UI组件（ListFragment）在选择模式的时候，需要主动提供相关的视图给某些容器视图（比如Header／Footer）。
     * <p/>
     * 实现了{@link ViewFactory}的UI组件便可以提供这样的视图
     * <p/>
     *
     * @return 返回创建视图的工厂，如果当前Fragment不是{@link FileManageBaseFragment}，返回<code>null</code>
     * @see ViewFactory
     */
    private ViewFactory getCurrentActionBarProvider() {
        //根据当前选中的Fragment返回相应Fragment的视图工厂类
        Fragment f = contentTabs.getCurrentFragment();
        // The fragment's presenter is the factory; any other fragment type, or no current
        // fragment, yields null.
        return f instanceof FileManageBaseFragment ? ((FileManageBaseFragment) f).getPresenter() : null;
    }

    final void refreshTopContent() {

        // The right container is cleared on each refresh so views do not pile up. With no factory
        // or a null view it stays empty.
        titleBar.rightContainer.removeAllViews();

        ViewFactory provider = getCurrentActionBarProvider();
        if (provider != null) {
            View v = provider.createHeaderView(getLayoutInflater(),
                    titleBar.rightContainer);
            if (v != null) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                titleBar.rightContainer.addView(v, layoutParams);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new GroupFileAndDynamicClickListener(
            this);


    private Runnable mAnimationRunnable = new GroupFileAndDynamicHideHeaderRunnable(
            this);

    final void animateUploadButton() {

        // The y value is the button's absolute position in its parent, animated over 200 ms.
        if (uploadButtonTargetY > 0) {
            //ViewPropertyAnimator的使用 和属性动画类似
            ViewPropertyAnimator.animate(uploadButton).setDuration(200).y(uploadButtonTargetY);
        }
    }

    final void uploadToGroup() {
        UploadParam uploadParam = new UploadParam();

        // A sourceType of 1 targets the group's root folder. Any other value targets the folder
        // currently open in the file list, e.g. after opening root → A → B the upload goes to B.
        if (sourceType == 1) {

            uploadParam.folderId = groupSpace.folderId;
            uploadParam.folderName = groupSpace.groupName;
            uploadParam.folderPath = groupSpace.groupName;

        } else {
            FolderPath path = fileListFragment.getPathHistory();

            uploadParam.folderId = path.getLastId();
            uploadParam.folderName = path.getLastName();
            uploadParam.folderPath = path.toPathString(false);
        }

        // The root fields always point at the group's folder, whichever branch chose the target
        // folder.
        uploadParam.rootFolderId = groupSpace.folderId;
        uploadParam.rootFolderName = groupSpace.groupName;
        uploadParam.spaceToken = new PlatformSpaceToken();
        uploadParam.isGroupUpload = true;
        uploadParam.groupSpaceId = groupSpace.groupSpaceId;
        uploadParam.uploadType = 2;
        // The full class name is the same string that confirmUpload and hideUploadMenu compare
        // event payloads against.
        uploadParam.sourceTag = getClass().getName();

        uploadController.showUploadFragment(uploadParam, R.id.upload_content_frame);
    }

    /**
     * 添加Fragment
     */
    private void initFragment() {

        //  制作识别群动态Fragment的tag
        String tag1 = createFragmentTagName(1);


        // The cast works for the new GroupAuditMemberFragment below because the assignment
        // compiles only if it is a GroupDynamicFragment subtype.
        GroupDynamicFragment dynamicFragment = (GroupDynamicFragment) getSupportFragmentManager()
                .findFragmentByTag(tag1);

        // Arguments are built only for a new fragment; a restored fragment keeps the arguments it
        // was created with.
        if (dynamicFragment == null) {
            dynamicFragment = new GroupAuditMemberFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupSpace", groupSpace);
            dynamicFragment.setArguments(bundle);
        }
        contentTabs.setContent(1,dynamicFragment, tag1);

        //  制作识别群文件Fragment的tag
        String tag = createFragmentTagName(2);
        CloudFileContainerFragment fragment = (CloudFileContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(tag);

        if (fragment == null) {
            fragment = new CloudFileContainerFragment();
            Bundle bundle = new Bundle();

            Folder folder = new Folder();
            folder.id = groupSpace.folderId;
            folder.name = groupSpace.groupName;
            bundle.putSerializable("folder", folder);

            FileListParam param = new FileListParam();
            param.isGroup = true;//显示群文件
            param.folderId = folder.id;
            param.folderName = folder.name;
            param.groupSpaceId = groupSpace.groupSpaceId;
            param.groupNumber = groupSpace.groupNumber;
            param.groupName = groupSpace.groupName;
            param.rootFolderId = folder.id;
            param.rootFolderName = folder.name;
            param.isRootFolder = true;
            param.fileType = 15;

            //保存的排序规则
            param.orderBy = AppPreferences.getFileSortField(GroupFileAndDynamicActivity.this);
            param.descending = AppPreferences.isSortOrderDescending(GroupFileAndDynamicActivity.this);

            // Requests the first page with 30 entries per page.
            param.pageNum = 1;
            param.pageSize = 30;

            bundle.putSerializable("request_param", param);
            fragment.setArguments(bundle);
        }

        this.fileListFragment = fragment;

        // Both listeners are attached whether the fragment is new or restored, since they hold
        // this activity instance.
        fragment.setResultListener(new GroupFileAndDynamicOperationListener(this));
        fragment.getPathHistory().addListener(new GroupFileAndDynamicSyncListener(this));

        contentTabs.setContent(2, fragment, tag);

        tabsController.addListener(new GroupFileAndDynamicTabListener(this));

        //1 表示有新内容
        if (groupSpace.hasNew == 1) {
            tabsController.selectTab(1);
        } else {
            tabsController.selectTab(2);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Created first because the rest of initView and later methods reach the header widgets
        // through this object.
        titleBar = new TitleBar(this);

        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.transferIcon.setOnClickListener(mOnClickListener);

        footerContainer = (FrameLayout) findViewById(R.id.footer_container);

        if (groupSpace != null) {
            titleBar.mHTitle.setText(groupSpace.groupName);
        }

        titleBar.mHBottomLine.setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tab_llyt);
        View contentFrame = findViewById(R.id.tabs_content_frame);

        // The tab controller and content manager are built here, so initView must run before
        // initFragment uses them.
        tabsController = new TabSwitchController((ViewGroup) tabLayout, this);
        contentTabs = new TabsContentManager((ViewGroup) contentFrame, this);
        titleBar.headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GroupFileAndDynamicLayoutListener(this));

        uploadButton = (ImageView) findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(mOnClickListener);
        uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new GroupFileAndDynamicUploadLayoutListener(this));

        // Shows the current transfer status at once instead of waiting for the first status
        // broadcast.
        TransferStatusBean status = TransferService.getStatus(0);
        if (status != null) {
            updateTransferStatus(status);
        }
    }

    //显示传输头条
    private void showTransferHeader() {
        // The banner's click target is wired only once, when the view is first inflated.
        if (mTransferHeaderView == null) {
            mTransferHeaderView = getLayoutInflater().inflate(
                    R.layout.transfer_header, null);
            mTransferHeaderView.findViewById(R.id.enter_transfer_rlyt)
                    .setOnClickListener(mOnClickListener);

        }

        VipThemeManager vipThemeManager = VipThemeManager.getInstance();
        vipThemeManager.applyVipTransferBanner(mTransferHeaderView);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.head_height));
        // The top margin equals the status bar height, so the banner sits just below the status
        // bar inside the decor FrameLayout.
        layoutParams.topMargin = CommonUtils.getStatusBarHeight(GroupFileAndDynamicActivity.this);
        // A view can have only one parent and addView throws if it already has one, so a banner
        // left over from an earlier upload is detached first.
        if (mTransferHeaderView.getParent() != null) {
            ((ViewGroup) mTransferHeaderView.getParent()).removeView(mTransferHeaderView);
        }
        ((FrameLayout) getWindow().getDecorView()).addView(mTransferHeaderView,
                layoutParams);
    }

    //更新群空间名字
    @Subscriber(tag = "updateGroupName")
    private void updateGroupName(String ll) {
        // Empty names are ignored and the current title stays.
        if (!TextUtils.isEmpty(ll)) {
            titleBar.mHTitle.setText(ll);
        }
    }

    //只处理以当前类名为标记的事件
    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(final String className) {
        // Events carrying another class name are ignored, so uploads started from other screens do
        // not show a banner here.
        if (getClass().getName().equals(className)) {
            showTransferHeader();
            // onDestroy removes this callback if it is still pending.
            mHandler.postDelayed(mAnimationRunnable, 2000);
        }
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String className) {
        if (getClass().getName().equals(className)) {
            uploadController.hideAllFragments();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_file_and_dynamic_activity);

        // Receives the saved state but currently does nothing.
        initFromBundle(savedInstanceState);

        // Must run before initView and initFragment, which both read groupSpace.
        readGroupSpace(getIntent());

        initView();

        initFragment();

        registerTransferReceiver();

        // Created after initFragment but before EventBus registration, because confirmUpload needs
        // the handler as soon as events can arrive.
        mHandler = new Handler();

        uploadController = new UploadFragmentManager(this);
        // On a first launch savedInstanceState is null and passed through unchanged.
        uploadController.restoreState(savedInstanceState);

        // Registered last, so every subscriber method finds titleBar, mHandler and
        // uploadController already set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册、监听（防止内存泄露）
        unregisterTransferReceiver(); //取消传输状态的注册
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message, including the delayed banner
        // runnable.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The upload manager writes its state before super.onSaveInstanceState saves the rest of
        // the activity state.
        uploadController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
