/*
 * Main screen inside one company or class space: a title bar with the corp name, two tabs (space
 * files and shared folders) switched through TabsContentManager, an upload button and an upload
 * menu. onCreate reads corpSort to choose the folder name prefix and builds the space token netApi
 * before views and fragments, which use both. applyFooterMode and applyTopMode switch the footer,
 * title area, upload button and second tab between EDIT and NORMAL. Transfer status arrives by
 * local broadcast. The confirmUpload and hideUploadMenu EventBus events are acted on only when
 * they name this class.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.corp.fragment.CorpCompanyFileFragment;
import com.cn21.ecloud.corp.fragment.CorpShareListFragment;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.TwoTabView;
import com.cn21.ecloud.utils.AppPreferences;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CorpMainActivity extends BaseActivity
{

    /**
     * 1 for a company, 2 for a class. It comes from the intent's corpSort, defaults to 1, and is
     * passed on to the share list tab.
     */
    private int corpSort;
    private FrameLayout footerContainer;
    private UploadFragmentManager uploadMenu;
    private CorpShareListFragment shareListFragment;
    private TabsContentManager mTabsContentFragment;


    /**
     * Space token of kind 2 for the current corp id, with storageLevel set to corpSort. It is
     * created in onCreate before any fragment or the upload menu uses it.
     */
    PlatformSpaceToken netApi;
    TitleBar titleBar;
    ImageView uploadButton;
    private TwoTabView fileTabView;
    CorpCompanyFileFragment companyFileFragment;
    float lastStartX = -1.0F;
    float lastStartY = -1.0F;
    private Handler mHandler;
    /**
     * Stays empty when corpSort is neither 1 nor 2.
     */
    private String folderNamePrefix = "";

    /**
     * Field initializers run at construction, before onCreate, so this listener, tabClickListener
     * and transferStatusReceiver already exist when initView and registerTransferReceiver use
     * them.
     */
    private View.OnClickListener mOnClickListener = new CorpMainClickListener(this);

    private void initFragment()
    {
        View contactFrame = findViewById(R.id.corp_tabs_content_frame);
        mTabsContentFragment = new TabsContentManager((ViewGroup) contactFrame, this);

        // Both tabs get their content before the first one is selected.
        showCompanyFileTab(TwoTabView.TwoTabItem.FIRST_TAB.ordinal());
        showShareListTab(TwoTabView.TwoTabItem.SECOND_TAB.ordinal());
        mTabsContentFragment.onTabSelected(TwoTabView.TwoTabItem.FIRST_TAB.ordinal());

    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.defaultMenu.setVisibility(View.VISIBLE);

        titleBar.mHTitle.setText(SessionManager.getInstance().getCurrentCorpName());
        titleBar.mHBottomLine.setVisibility(View.GONE);
        titleBar.defaultMenu.setOnClickListener(mOnClickListener);
        titleBar.transferLayout.setOnClickListener(mOnClickListener);

        fileTabView= (TwoTabView)findViewById(R.id.corp_file_tab);
        fileTabView.setTabTitles(folderNamePrefix + "文件","共享文件夹");
        fileTabView.setOnTabViewClickListener(tabClickListener);

        footerContainer= (FrameLayout)findViewById(R.id.footer_container);
        titleBar.rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new CorpMainTransferIconLayoutListener(this));
        uploadButton = (ImageView)findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(mOnClickListener);
        long userId = SessionManager.getInstance().getUserRole();
        // Role 3 never sees the upload button; the same check recurs in onTabSelected and
        // showUploadButton.
        if (userId == 3L) {
            uploadButton.setVisibility(View.GONE);
        } else {
            uploadButton.setVisibility(View.VISIBLE);
        }
        // Seeds the title bar from TransferService.getStatus(2) when that returns a status; later
        // changes arrive as broadcasts to transferStatusReceiver.
        TransferStatusBean transferStatus = TransferService.getStatus(2);
        if (transferStatus != null)
        {
            updateTransferStatus(transferStatus);
        }
        uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new CorpMainUploadButtonLayoutListener(this));
    }

    private void showCompanyFileTab(int position)
    {
        String tag = tabTag(position);
        // After a recreation, the fragment manager may already hold a fragment under this tag.
        // That fragment is reused with its old arguments, and a new one is built only when none
        // exists.
        CorpCompanyFileFragment fragment = (CorpCompanyFileFragment) this.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new CorpCompanyFileFragment();
            Bundle fragmentArguments = new Bundle();
            Folder argFolder = new Folder();
            // Both the fragment's folder and its list request point at the corp root folder.
            argFolder.id = SessionManager.getInstance().getCorpRootFolderId();
            argFolder.name = folderNamePrefix + "文件";
            fragmentArguments.putSerializable("folder", argFolder);
            FileListParams params = new FileListParams();
            params.folderId = SessionManager.getInstance().getCorpRootFolderId();
            params.folderName = folderNamePrefix + "文件";
            params.mediaType = 0;
            params.fileType = 0;
            // The first page, 15 entries a page.
            params.pageNum = 1;
            params.pageSize = 15;
            params.orderBy = AppPreferences.getFileSortField(this);
            params.descending = AppPreferences.isSortOrderDescending(this);
            // FileListTask hands includeFiles to the corp listing as its order (DESC when true).
            params.includeFiles = AppPreferences.isSortOrderDescending(this);
            params.viewType = 1;
            params.sortType = 30;
            params.forceRefresh = true;
            // Built in onCreate before initFragment runs, so it is already set here.
            params.spaceToken = netApi;
            params.localMode = false;
            params.fromCache = true;
            fragmentArguments.putSerializable("RequestParam", params);
            fragment.setArguments(fragmentArguments);
        }
        companyFileFragment = fragment;
        // A mode observer is added on every call, including when a fragment found by tag is
        // reused.
        companyFileFragment.addObserver(new CorpMainModeChangeListener(this));
        mTabsContentFragment.setContent(position,fragment, tag);
        // Needs companyFileFragment, assigned just above, because it asks that fragment for its
        // presenter.
        refreshTabToolbar();
    }

    private void showShareListTab(int position)
    {
        String tag = tabTag(position);
        CorpShareListFragment shareListFragment = (CorpShareListFragment) this.getSupportFragmentManager().findFragmentByTag(tag);
        if (shareListFragment == null) {
            shareListFragment = new CorpShareListFragment();
            Bundle params = new Bundle();
            // Passes the company-or-class kind on to the share list fragment.
            params.putInt("corpSort", corpSort);
            shareListFragment.setArguments(params);
        }
        mTabsContentFragment.setContent(position,shareListFragment, tag);
        this.shareListFragment = shareListFragment;
    }


    private String tabTag(int index) {
        // For example, index 0 in this activity gives CorpMainActivity_0, so each tab gets a
        // distinct tag that stays the same across recreation.
        return getClass().getSimpleName() + "_" + index;
    }


    private void back() {
        // Finishes only when there is no file fragment or hasMore returns false; otherwise the
        // back press does nothing here.
        if (this.companyFileFragment == null || !this.companyFileFragment.hasMore()) {
            this.finish();
        }
    }


    final int[] getTransferIconLocation() {
        // Screen x and y of the title bar's default menu, used to anchor the transfer header.
        int[] coords = new int[2];
        titleBar.defaultMenu.getLocationOnScreen(coords);
        return coords;
    }

    final void applyFooterMode(ModeChangeListener.ListMode mode) {
        View footerView = null;
        // The footer view comes from the file fragment's presenter; with no presenter there is
        // none.
        ViewFactory actions = this.currentActionView();
        if (actions != null) {
            footerView = actions.createEmptyView(this.getLayoutInflater(), footerContainer);
        }
        // Cleared before the switch, whatever the mode, so an earlier footer is not kept.
        footerContainer.removeAllViews();
        switch (mode) {
            case EDIT:
                if (footerView != null)
                {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    footerContainer.addView(footerView, params);
                    footerContainer.setVisibility(View.VISIBLE);
                }
                // In EDIT, the upload button hides and the share tab is disabled even when no
                // footer view was created.
                hideUploadButton();
                setSecondTabEnabled(false);
                break;
            case NORMAL:
                footerContainer.setVisibility(View.GONE);
                showUploadButton();
                setSecondTabEnabled(true);
                break;
        }
    }

    private void setSecondTabEnabled(boolean enable)
    {
        // Does nothing before the tab view exists or when it has no second tab.
        if(fileTabView != null)
        {
            View view = fileTabView.getSecondTab();
            if(view != null)
            {
                view.setEnabled(enable);
            }
        }
    }


    /**
     * In EDIT, the bar from the presenter's createFooterView replaces the visible title layout
     * inside the title bar's root container.
     */
    void applyTopMode(ModeChangeListener.ListMode mode) {
        View topView = null;
        ViewFactory actions = this.currentActionView();
        if (actions != null) {
            topView = actions.createFooterView(this.getLayoutInflater(), titleBar.rootContainer);
        }
        switch (mode) {
            case EDIT:
                if (topView != null)
                {
                    titleBar.titleLayout.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    titleBar.rootContainer.addView(topView, params);
                }
                // Graying the second tab's text goes with setSecondTabEnabled(false) in
                // applyFooterMode.
                fileTabView.setSecondTextColor(this.getResources().getColor(R.color.gray));
                break;
            case NORMAL:
                titleBar.titleLayout.setVisibility(View.VISIBLE);
                if (topView != null) {
                    titleBar.rootContainer.removeView(topView);
                }
                fileTabView.setSecondTextColor(this.getResources().getColor(R.color.blue_light_white_selector));
                break;
        }
    }

    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, filter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
    }

    private ViewFactory currentActionView() {
        // Null until showCompanyFileTab has assigned the fragment.
        return this.companyFileFragment != null ? this.companyFileFragment.getPresenter() : null;
    }

    private void refreshTabToolbar() {
        // The right frame stays hidden unless the presenter supplies a header view.
        titleBar.rightFrame.removeAllViews();
        titleBar.rightFrame.setVisibility(View.GONE);
        ViewFactory factory = this.companyFileFragment.getPresenter();
        if (factory != null) {
            View headerView = factory.createHeaderView(this.getLayoutInflater(), titleBar.rightFrame);
            if (headerView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                titleBar.rightFrame.addView(headerView, params);
                titleBar.rightFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showUploadMenu() {
        UploadParam uploadParam = new UploadParam();
        // The target is always the corp root folder, whichever folder the file list is showing.
        uploadParam.folderId = SessionManager.getInstance().getCorpRootFolderId();
        uploadParam.folderName = folderNamePrefix + "文件";
        Logger2.write2File(this.getClass().getName(),
                "showUploadMenu, folderId:" + uploadParam.folderId + ", name:" + uploadParam.folderName,
                Logger2.DEFAULT_LOG_FILE);
        uploadParam.folderPath = folderNamePrefix + "文件/";
        uploadParam.spaceToken = this.netApi;
        // The source fields follow the kind of space the token reports; if none of the three
        // matches, they keep their UploadParam defaults.
        if (this.netApi.isFamilySpace()) {
            uploadParam.sourceTime = AppConfig2.familySpaceId;
            uploadParam.sourceName = AppConfig2.familySpaceName;
        } else if (this.netApi.isPersonalSpace()) {
            uploadParam.sourceTime = -11L;
            uploadParam.sourceName = "个人文件";
        } else if (this.netApi.isCorpSpace()) {
            uploadParam.sourceTime = SessionManager.getInstance().getCorpRootFolderId();
            uploadParam.sourceName = folderNamePrefix + "文件";
        }
        uploadParam.title = folderNamePrefix;
        uploadParam.uploadType = 1;
        // This class's name is the same value the confirmUpload and hideUploadMenu subscribers
        // compare against.
        uploadParam.sourceTag = this.getClass().getName();
        this.uploadMenu.showUploadFragment(uploadParam, R.id.upload_content_frame);
    }

    TwoTabView.TwoTabSwitchListener tabClickListener = new CorpMainTabSwitchListener(this);

    void onTabSelected(TwoTabView.TwoTabItem twoTabItem) {
        // The files tab restores the right frame, the role-based upload button and the toolbar.
        // The share tab hides the upload button and makes the frame invisible, which keeps its
        // space.
        if (TwoTabView.TwoTabItem.FIRST_TAB.equals(twoTabItem)) {
            titleBar.rightFrame.setVisibility(View.VISIBLE);
            long userId = SessionManager.getInstance().getUserRole();
            if (userId == 3L) {
                uploadButton.setVisibility(View.GONE);
            } else {
                uploadButton.setVisibility(View.VISIBLE);
            }
            refreshTabToolbar();
        } else {
            titleBar.rightFrame.setVisibility(View.INVISIBLE);
            hideUploadButton();
        }
        mTabsContentFragment.onTabSelected(twoTabItem.ordinal());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.corp_file_container);

        // Everything below depends on corpSort: the prefix, the token's storageLevel and the share
        // tab's arguments.
        this.corpSort = this.getIntent().getIntExtra("corpSort", 1);
        if (this.corpSort == 1) {
            this.folderNamePrefix = "公司";
        } else if (this.corpSort == 2) {
            this.folderNamePrefix = "班级";
        }
        // The token must exist before initView and initFragment, because the file tab's request
        // and the upload menu carry it.
        this.netApi = new PlatformSpaceToken(2, SessionManager.getInstance().getCurrentCorpId());
        this.netApi.storageLevel = this.corpSort;
        this.initView();
        this.initFragment();
        this.mHandler = new Handler();
        this.uploadMenu = new UploadFragmentManager(this);
        // Reads the upload menu state that onSaveInstanceState wrote into this bundle;
        // savedInstanceState is null on a fresh start.
        this.uploadMenu.restoreState(savedInstanceState);
        EventBus.getDefault().register(this);
        this.registerTransferReceiver();
        AnalyticsTracker.trackEvent("corpTransfer");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterTransferReceiver();
        // Pending callbacks are dropped before the handler reference is cleared.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
        super.onDestroy();
    }

    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String className) {
        // The event carries a class name, so only an activity of this exact class responds.
        if (this.getClass().getName().equals(className)) {
            new TransferHeaderController(this).show(mOnClickListener, getTransferIconLocation());
        }
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String className) {
        if (this.getClass().getName().equals(className)) {
            // Uses the same class-name check as confirmUpload.
            this.uploadMenu.hideAllFragments();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is first given to a visible upload fragment, before the screen may close.
        if (this.uploadMenu.hasVisibleUploadFragment()) {
            this.uploadMenu.refreshVisibleFragment();
        } else {
            this.back();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved into the same bundle that restoreState reads in onCreate.
        this.uploadMenu.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    private void showUploadButton()
    {
        long userId = SessionManager.getInstance().getUserRole();
        // Showing the button is role-checked; hiding it in hideUploadButton is not.
        if (userId != 3) {
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideUploadButton()
    {
        this.uploadButton.setVisibility(View.GONE);

    }

    void updateTransferStatus(TransferStatusBean bean)
    {
        this.titleBar.updateTransfer(bean);
    }

    /**
     * Registered for the UPDATE_TRANSFER_STATUS action in onCreate and unregistered in onDestroy
     * through LocalBroadcastManager, so it hears only broadcasts sent inside this app.
     */
    private BroadcastReceiver transferStatusReceiver = new CorpMainTransferStatusReceiver(this);
}
