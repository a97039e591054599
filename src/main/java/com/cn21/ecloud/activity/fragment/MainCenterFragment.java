/*
 * Hosts the home screen's tab area. It builds four tab fragments, reusing any that the activity's
 * fragment manager already holds under "tab_content_fragment_N" tags, and hands them to a content
 * manager that a tab bar switches between. The selected tab is kept in selectedTabId and copied
 * into the static UploadConstants.currentTabId. The upload button builds an UploadParam that
 * depends on the current tab and asks UploadFragmentManager to show the upload menu. Event bus
 * handlers confirm or hide that menu only when the event's tag equals this class name. The event
 * bus registration spans onCreate to onDestroy, while the group message listener spans
 * onCreateView to onDestroyView.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.group.GroupContainerFragment;
import com.cn21.ecloud.activity.fragment.uploadmenu.UploadTabBar;
import com.cn21.ecloud.analysis.bean.FamilyGuide;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.filemanage.ui.HomeShareContainerFragment;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.MessageConfigHolder;
import com.cn21.ecloud.service.residentmessage.ResidentMessageManager;
import com.cn21.ecloud.service.residentmessage.ResidentMessageManager.ResidentMessage;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EventBusManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页
 */
public class MainCenterFragment extends BaseTrackedFragment
        implements HasMoreProvider {

    private static final String TAG = MainCenterFragment.class.getSimpleName();

    ImageView uploadButton;
    UploadTabBar tabBar;
    private TabsContentManager contentContainer;

    View tabsView;

    /**
     * -1 means no tab has been chosen; onCreateView falls back to tab 1 whenever the value is not
     * above zero.
     */
    int selectedTabId = -1;

    /**
     * Created in onCreate, nulled in onDestroyView and recreated in onCreateView;
     * checkUploadPrompt posts on it.
     */
    private Handler mHandler;

    /**
     * One callback instance is shared: tab 1 gets it as an edit mode listener and tab 3 as its
     * callback.
     */
    private ActionCallback tabFragmentCallback = new TabFragmentCallbackImpl(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the tab that was selected when state was saved in onSaveInstanceState.
        if(savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt("CurrentSelectedTabId");
            UploadConstants.currentTabId = selectedTabId;
        }

        mHandler = new Handler();
        // The manager must exist before restoreState, and restoreState is given the bundle even
        // when it is null on a first start.
        uploadManager = new UploadFragmentManager((BaseActivity)getActivity());
        uploadManager.restoreState(savedInstanceState);

        // Read after the saved state, so the "show_tab" argument wins on every recreation.
        // Bundle.getInt returns 0 for a missing key, which then makes onCreateView pick tab 1.
        if (getArguments() != null) {
            selectedTabId = getArguments().getInt("show_tab");
            UploadConstants.currentTabId = selectedTabId;
        }

        // Needed for the @Subscriber methods below; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Serves the upload button and is also handed to TransferHeaderController in confirmUpload.
     */
    View.OnClickListener mOnClickListener = new UploadClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onDestroyView nulls the handler, so a view rebuilt without a new onCreate needs a fresh
        // one.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        View rootView = inflater.inflate(R.layout.main_layout_center, null);

        tabsView = rootView.findViewById(R.id.tabs);
        View contentView = rootView.findViewById(R.id.tabs_content_frame);

        albumNewScriptIcon = (ImageView) rootView.findViewById(R.id.album_new_script_iv);
        discoverNewMsgIcon = (ImageView) rootView.findViewById(R.id.discover_new_msg_iv);

        tabBar = new UploadTabBar((ViewGroup) tabsView, (BaseActivity) getActivity());
        contentContainer = new TabsContentManager((ViewGroup) contentView, (BaseActivity) getActivity());

        uploadButton = (ImageView) rootView.findViewById(R.id.main_upload_btn);
        uploadButton.setOnClickListener(mOnClickListener);

        VipThemeManager.getInstance().applyMainTabs(tabsView);
        VipThemeManager.getInstance().applyUploadButton(uploadButton);

        //设置 Tab 1 的内容
        String tag = createFragmentTagName(1);
        // After recreation the activity's fragment manager may still hold the old tab fragment, so
        // it is looked up by tag and reused instead of adding a second instance.
        CloudContainerFragment homeFragment = (CloudContainerFragment)getActivityFragmentManager().findFragmentByTag(tag);
        if(homeFragment == null){
            homeFragment = new CloudContainerFragment();
            Logger2.d(TAG, "tab1 is new instance");
        }
        homeFragment.addEditModeListener(tabFragmentCallback);
        contentContainer.setContent(1, homeFragment, tag);

        tag = createFragmentTagName(2);
        HomeShareContainerFragment shareFragment =
                (HomeShareContainerFragment)getActivityFragmentManager().findFragmentByTag(tag);
        if(shareFragment == null){
            shareFragment = new HomeShareContainerFragment();
            Logger2.d(TAG, "tab2 is new instance");
        }
        shareFragment.setEmptyView(tabsView);
        contentContainer.setContent(2, shareFragment, tag);

        // Paired with removeMessageListeners in onDestroyView, so the listener lives only as long
        // as the view.
        registerMessageListeners();

        tag = createFragmentTagName(3);
        CloudPhotosFragment photoFragment = (CloudPhotosFragment)getActivityFragmentManager().findFragmentByTag(tag);
        if(photoFragment == null){
            photoFragment = new CloudPhotosFragment();
            Logger2.d(TAG, "tab4 is new instance");
        }
        photoFragment.setCallback(tabFragmentCallback);
        contentContainer.setContent(3, photoFragment, tag);

        tag = createFragmentTagName(4);
        MyPageFragment pageFragment = (MyPageFragment)getActivityFragmentManager().findFragmentByTag(tag);
        if(pageFragment == null){
            pageFragment = new MyPageFragment();
            Logger2.d(TAG, "tab5 is new instance");
        }
        contentContainer.setContent(4, pageFragment, tag);

        // The content container is added first, so the content switches before TabSelectListener
        // is told.
        tabBar.addListener(contentContainer);
        tabBar.addListener(new TabSelectListener(this));

        // For example, selectedTabId 3 from "show_tab" opens the photos tab, while -1 or 0 opens
        // tab 1.
        if (selectedTabId > 0) {
            tabBar.selectTab(selectedTabId);
        } else {
            tabBar.selectTab(1);
        }

        // The discover red point is only evaluated when auto backup is enabled.
        if (AppConfig.enableAutoBackup) {
            updateDiscoverRedPoint();
        }

        // Runs after updateDiscoverRedPoint, so this daily check decides the final visibility of
        // discoverNewMsgIcon.
        if (!CommonUtils.isFirstShowToday("showMineRedPoint")) {
            discoverNewMsgIcon.setVisibility(View.VISIBLE);
        } else {
            discoverNewMsgIcon.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    /**
     * Created in onCreate; onSaveInstanceState and hasMore rely on it existing.
     */
    UploadFragmentManager uploadManager;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uploadManager.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putInt("CurrentSelectedTabId", selectedTabId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeMessageListeners();
        // Drops pending posts such as UploadMenuRunnable so that none of them run against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity's intent is read on every resume, so while "fromAlbumPush" stays 1 each
        // resume reselects tab 3.
        Intent intent = getActivity().getIntent();
        int tabId = intent.getIntExtra("fromAlbumPush", 0);
        if (tabId == 1) {
            tabBar.selectTab(3);
        }

        checkUploadPrompt();
    }

    /**
     * Only a photos tab with baseRootDir false gets the monthly photo folder, whose path ends in
     * six digits, four for the year and two for the month. Every other case targets the root
     * "个人文件" folder with id -11 and upload type 1.
     */
    private UploadParam buildUploadParams(boolean baseRootDir) {
        Fragment currentFragment = getCurrentFragment();
        UploadParam param = new UploadParam();
        if (currentFragment != null && currentFragment instanceof CloudPhotosFragment && !baseRootDir) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            String simpleDate = sdf.format(new Date());
            param.folderPath = "个人文件/我的图片/照片/" + simpleDate;
            param.albumId = -1;
            param.spaceToken = new PlatformSpaceToken();
            param.uploadType = 3;
            // sourceTag is compared with this class name in confirmUpload and hideUploadMenu to
            // filter events meant for this fragment.
            param.sourceTag = this.getClass().getName();
        } else {
            param.folderId = -11;
            param.folderName = "个人文件";
            param.folderPath = "个人文件";
            param.rootFolderId = -11;
            param.rootFolderName = "个人文件";
            param.spaceToken = new PlatformSpaceToken();
            param.uploadType = 1;
            param.sourceTag = this.getClass().getName();
        }
        return param;
    }

    /**
     * Position 3 gives "tab_content_fragment_3"; the same tag is used both to find fragments and
     * to register them.
     */
    private String createFragmentTagName(int position) {
        return "tab_content_fragment_" + position;
    }

    /**
     * Called from the upload click listener and from onNewIntent.
     */
    final void onUploadClick() {
        UploadParam param = buildUploadParams(false);
        uploadManager.showUploadFragment(param, R.id.upload_content_frame);
    }

    private FragmentManager getActivityFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String tag) {
        // Ignores confirmations posted for other fragments; only the tag this class placed in
        // sourceTag matches.
        if (this.getClass().getName().equals(tag)) {
            // 确认上传
            TransferHeaderController tc = new TransferHeaderController((BaseActivity)getActivity());
            tc.show(mOnClickListener,getTransferIconLocation());
        }
    }

    /**
     * Finds the current tab fragment by selectedTabId. It returns null for the share tab, for the
     * my page tab and for a tab id with no registered fragment, such as -1.
     */
    public int[] getTransferIconLocation() {
        String tag = createFragmentTagName(selectedTabId);
        Fragment currentFragment = getActivityFragmentManager().findFragmentByTag(tag);
        if (currentFragment != null && currentFragment instanceof CloudContainerFragment ) {
            return ((CloudContainerFragment) currentFragment).getUploadButtonLocation();
        } else if (currentFragment != null && currentFragment instanceof GroupContainerFragment) {
            return ((GroupContainerFragment) currentFragment).getTransferIconLocation();
        } else if (currentFragment != null && currentFragment instanceof CloudPhotosFragment) {
            return ((CloudPhotosFragment) currentFragment).getUploadLocation();
        } else {
            return null;
        }
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String tag) {
        // Only hides upload fragments when the event carries this class's tag.
        if (this.getClass().getName().equals(tag)) {
            uploadManager.hideAllFragments();
        }
    }

    /**
     * When resident message 2 has status 201, it opens the upload menu at the root folder. It then
     * posts UploadMenuRunnable with a 1 ms delay, so that step runs on a later pass of the message
     * loop after the menu is shown.
     */
    private void checkUploadPrompt(){
        ResidentMessage msg = ResidentMessageManager.getInstance().getMessage(2);
        if (msg != null && msg.status == 201) {
            UploadParam param = buildUploadParams(true);
            uploadManager.showUploadFragment(param, R.id.upload_content_frame);
            mHandler.postDelayed(new UploadMenuRunnable(this), 1);
        }
    }

    private ImageView albumNewScriptIcon;
    ImageView discoverNewMsgIcon;

    /**
     * Does nothing before onCreateView has built the tab bar, and selectedTabId is left untouched
     * in that case too.
     */
    public void selectTab(int tabId){
        if(tabBar != null){
            selectedTabId = tabId;
            UploadConstants.currentTabId = selectedTabId;
            tabBar.selectTab(tabId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //从相册引导页跳转过来. 切换到云相册tab
        if (intent.getIntExtra("fromAlbumPush", 0) == 1) {
            tabBar.selectTab(3);
        }

        //跳转到Tab tabId.
        int tabId = intent.getIntExtra("show_tab", -1);
        // "show_tab" defaults to -1, and only tabs 1 to 3 are switched to here; 4 and any other
        // value fall through.
        switch (tabId) {
            case 1:
                tabBar.selectTab(1);
                break;
            case 2:
                tabBar.selectTab(2);
                break;
            case 3:
                tabBar.selectTab(3);
                break;
            default:
                break;
        }

        //从相册悬浮按钮跳转过来，切换到底部并且弹出上传菜单
        if (intent.getBooleanExtra("openUploadMenu", false)) {
            // Opens the upload menu with the parameters for whichever fragment is current at this
            // point.
            onUploadClick();
        }
    }

    /**
     * Added in onCreateView and removed in onDestroyView through the two methods below.
     */
    private EventBusManager.MessageListener messageListener = new GroupMessageListener(this);

    private void registerMessageListeners() {
        EventBusManager.getInstance().addListener(messageListener);
    }

    private void removeMessageListeners() {
        EventBusManager.getInstance().removeListener(messageListener);
    }

    /**
     * Shows the red point only when a valid family guide exists whose version differs from the
     * version stored for the more screen; otherwise it hides it.
     */
    private void updateDiscoverRedPoint(){
        String onMoreVersion = AppPreferences.getFamilyGuideVersionOnMoreFragment(getContext());

        FamilyGuide guide = MessageConfigHolder.getInstance().getFamilyGuide();
        if (guide != null && guide.isValid() && !guide.version.equals(onMoreVersion)) {
            discoverNewMsgIcon.setVisibility(View.VISIBLE);
        } else {
            discoverNewMsgIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Subscriber
    public void onEventMainThread(FamilyGuide familyGuide) {
        if (AppConfig.enableAutoBackup) {
            updateDiscoverRedPoint();
        }
    }

    public Fragment getCurrentFragment(){
        return contentContainer.getCurrentFragment();
    }

    public int getSelectedTabId(){
        return selectedTabId;
    }

    @Override
    public boolean hasMore() {
        boolean has = uploadManager.hasVisibleUploadFragment();
        if (has) {
            uploadManager.refreshVisibleFragment();
        } else if ( contentContainer != null) {
            Fragment fragment = contentContainer.getCurrentFragment();
            if (fragment instanceof HasMoreProvider) {
                HasMoreProvider provider = (HasMoreProvider)fragment;
                has = provider.hasMore();
            }
        }
        return has;
    }

    @Subscriber(tag = "vip_view_refresh")
    public void onVipViewRefresh(UserPrivilege userPrivilege) {
        if(tabsView != null)
            VipThemeManager.getInstance().applyMainTabs(tabsView);
        if(uploadButton != null)
            VipThemeManager.getInstance().applyUploadButton(uploadButton);
    }
}
