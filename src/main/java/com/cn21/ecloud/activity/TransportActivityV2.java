/*
 * Hosts the transfer list screen for one storage space, with three tabs for transfers in progress,
 * finished uploads and finished downloads. Each tab is backed by a fragment held in a
 * TabsContentManager and indexed by its TabType ordinal. The space token from the intent picks
 * both the transfer manager, whose completed counts feed the tab badges, and the title text.
 * onCreate must run initView before initFragment, because initView creates the content manager
 * that initFragment fills. The package-private switch and update methods rebuild the top bar,
 * centre view and footer from the current fragment's presenter as its list moves between edit and
 * normal mode.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.activity.fragment.transfer.TransferDownloadedFragment;
import com.cn21.ecloud.activity.fragment.transfer.TransferUploadedFragment;
import com.cn21.ecloud.activity.fragment.transfer.TransferingFileFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.TransferManagerFactory;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.ThreeTabView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;

public class TransportActivityV2 extends BaseActivity {
    /** int extra: the tab to open first (a TabType ordinal, 0 = transferring). */
    public static final String EXTRA_TRANSFER_TYPE = "transferType";

    /**
     * Taken from the intent; when none is passed, a fresh token is used, so the methods below
     * never see null.
     */
    private PlatformSpaceToken spaceToken;
    /**
     * The "from" extra, or -1 when the intent has none.
     */
    public int sourceFrom;

    /**
     * Ordinals 0, 1 and 2 serve both as the tab index given to contentSwitcher and as the suffix
     * of each fragment tag.
     */
    public enum TabType {
        TRANSFERING,
        UPLOADED,
        DOWNLOADED
    }

    private TitleBar topBar;
    private ThreeTabView tabView;
    TabsContentManager contentSwitcher;
    /**
     * Chosen for the space token; its completed upload and download counts are shown on the second
     * and third tabs.
     */
    ECloudTransferManager messageCounts;

    private FrameLayout footerContainer;

    private ThreeTabView.TabSelectListener tabViewListener = new TransportTabChangeListener(this);
    private DebouncedClickListener topBarClickListener = new TransportBackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transport);
        spaceToken = (PlatformSpaceToken) getIntent().getSerializableExtra("platformSpaceToken");
        if (spaceToken == null) {
            spaceToken = new PlatformSpaceToken();
        }
        // Must follow the token fallback above, since the manager is picked from the token.
        messageCounts = TransferManagerFactory.getTransferManagerForNetwork(spaceToken);
        sourceFrom = getIntent().getIntExtra("from", -1);
        initView();
        initFragment();
        if (spaceToken.isFamilySpace()) {
            CommonUtils.trackEvent("family_visit_transfer_list", null);
        }
        CommonUtils.recordUserAction("transferList", null);
    }

    /**
     * 界面回退处理方法
     */
    @Override
    public void onBackPressed() {
        // If the visible fragment reports hasMore(), the press is swallowed and the screen stays
        // open. Otherwise the main page is entered if logged in, and the default handling runs.
        boolean shouldIntercept = false;

        if (contentSwitcher != null) {
            Fragment content = contentSwitcher.getCurrentFragment();
            if (content instanceof HasMoreProvider) {
                shouldIntercept = ((HasMoreProvider) content).hasMore();
            }
        }

        if (shouldIntercept) {
            return;
        }

        CommonUtils.enterMainPageIfLoggedIn(this);
        super.onBackPressed();
    }

    /**
     * Only a FileManageBaseFragment supplies views, through its presenter. Any other fragment
     * gives null, and callers then skip adding views.
     */
    private ViewFactory getCurrentModeViewProvider() {
        Fragment currentFrag = contentSwitcher.getCurrentFragment();
        if (currentFrag instanceof FileManageBaseFragment) {
            return ((FileManageBaseFragment) currentFrag).getPresenter();
        }
        return null;
    }

    final void switchFooterMode(ModeChangeListener.ListMode listMode) {
        ViewFactory provider = getCurrentModeViewProvider();
        View footerView = null;
        if (provider != null) {
            // The footer comes from the provider's createEmptyView and is built before the
            // container is cleared.
            footerView = provider.createEmptyView(getLayoutInflater(), footerContainer);
        }

        // Clearing first keeps at most one footer view. In EDIT with no view, the footer is left
        // empty but its visibility is unchanged.
        footerContainer.removeAllViews();
        switch (listMode) {
            case EDIT:
                if (footerView != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;

                    footerContainer.addView(footerView, layoutParams);
                    footerContainer.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL:
                footerContainer.setVisibility(View.GONE);
                break;
        }
    }

    final void switchTopBarMode(ModeChangeListener.ListMode listMode) {
        ViewFactory provider = getCurrentModeViewProvider();
        View headerView = null;
        if (provider != null) {
            // The edit header comes from createFooterView and is placed in the title bar's root
            // container.
            headerView = provider.createFooterView(getLayoutInflater(), topBar.rootContainer);
        }

        switch (listMode) {
            case EDIT:
                // Title and tabs are hidden only when there is a view to take their place.
                if (headerView != null) {
                    topBar.titleLayout.setVisibility(View.GONE);
                    tabView.setVisibility(View.GONE);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    // A view that already has a parent cannot be added again, so a repeated EDIT
                    // call with the same view only logs.
                    if (headerView.getParent() == null) {
                        topBar.rootContainer.addView(headerView, layoutParams);
                    } else {
                        Logger2.d("TransportActivityV2", "topBar has a parent! Can not add twice.");
                    }
                }
                break;
            case NORMAL:
                topBar.titleLayout.setVisibility(View.VISIBLE);
                tabView.setVisibility(View.VISIBLE);

                // Removing a view that is not a child of the container does nothing, so the header
                // is cleared only if the provider returns the view it returned in EDIT.
                if (headerView != null) {
                    topBar.rootContainer.removeView(headerView);
                }
                break;
        }
    }

    /**
     * For example, TabType.UPLOADED has ordinal 1 and gives the tag "TransportActivityV2_1".
     */
    private String createFragmentTagName(int containerViewId) {
        return this.getClass().getSimpleName() + "_" + containerViewId;
    }

    final void addCenterView() {
        // Old centre content is cleared first, and the labelled break leaves it empty when the
        // provider has no header view.
        topBar.centerContainer.removeAllViews();
        ViewFactory headerProvider = getCurrentModeViewProvider();
        view_loop:
        if (headerProvider != null) {
            View headerView = headerProvider.createHeaderView(getLayoutInflater(), topBar.centerContainer);
            if (headerView == null) {
                break view_loop;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            topBar.centerContainer.addView(headerView, layoutParams);
        }
    }

    private void initFragment() {
        Bundle args = new Bundle();
        // One bundle carrying the space token is shared as the arguments of every newly created
        // fragment.
        args.putSerializable("platformSpaceToken", spaceToken);

        //transferingFragment
        String tagName = createFragmentTagName(TabType.TRANSFERING.ordinal());
        // A fragment found under its tag is reused. Its listener is attached whether the fragment
        // is reused or new, so it always refers to this activity instance.
        TransferingFileFragment transferingFragment = (TransferingFileFragment) getSupportFragmentManager().findFragmentByTag(tagName);
        if (transferingFragment == null) {
            transferingFragment = new TransferingFileFragment();
            transferingFragment.setArguments(args);
        }
        transferingFragment.setTransportListener(new TransportListenerOne(this));

        contentSwitcher.setContent(TabType.TRANSFERING.ordinal(), transferingFragment, tagName);

        //uploadedFragment
        tagName = createFragmentTagName(TabType.UPLOADED.ordinal());
        TransferUploadedFragment uploadedFragment = (TransferUploadedFragment) getSupportFragmentManager().findFragmentByTag(tagName);
        if (uploadedFragment == null) {
            uploadedFragment = new TransferUploadedFragment();
            uploadedFragment.setArguments(args);
        }
        uploadedFragment.setTransportListener(new TransportListenerTwo(this));

        contentSwitcher.setContent(TabType.UPLOADED.ordinal(), uploadedFragment, tagName);

        //downloadedFragment
        tagName = createFragmentTagName(TabType.DOWNLOADED.ordinal());
        TransferDownloadedFragment downloadedFragment = (TransferDownloadedFragment) getSupportFragmentManager().findFragmentByTag(tagName);
        if (downloadedFragment == null) {
            downloadedFragment = new TransferDownloadedFragment();
            downloadedFragment.setArguments(args);
        }
        downloadedFragment.setTransportListener(new TransportListenerThree(this));

        contentSwitcher.setContent(TabType.DOWNLOADED.ordinal(), downloadedFragment, tagName);

        //set default display fragment
        contentSwitcher.onTabSelected(TabType.TRANSFERING.ordinal());

        //update top bar center view
        addCenterView();
    }

    private void initView() {
        this.topBar = new TitleBar(this);
        topBar.mHLeftRlyt.setOnClickListener(topBarClickListener);
        //do not show right text button
        topBar.rightButton.setVisibility(View.GONE);
        topBar.mHTitle.setText("传输管理");
        // The generic title is replaced by one per space type. The corp or coshare check is
        // reached only when the personal and family checks fail.
        if (spaceToken.isPersonalSpace()) {
            topBar.mHTitle.setText("个人文件传输");
        } else if (spaceToken.isFamilySpace()) {
            topBar.mHTitle.setText("家庭共享传输");
        } else if(spaceToken.isCorpSpace()||spaceToken.isCoshareSpace()){
            // A corp space shows the enterprise title; a coshare (class) space shows the class title.
            if( spaceToken.isCorpSpace() ){
                topBar.mHTitle.setText("企业文件传输");
            }else {
                topBar.mHTitle.setText("班级文件传输");
            }
        }

        //do not show topbar bottom line
        topBar.mHBottomLine.setVisibility(View.GONE);
        VipThemeManager.getInstance().applyHeaderBackIcon(topBar.backIv);

        // tabView must be found before updateTabMsgNum reads it for the badges.
        this.tabView = (ThreeTabView) findViewById(R.id.transit_tab);
        tabView.setSkinChanged(true);
        tabView.setOnTabViewClickListener(tabViewListener);
        tabView.setTabTitles("正在传输", "已上传", "已下载");

        updateTabMsgNum();

        View rootView = findViewById(R.id.tabs_content_frame);
        // Created here so that initFragment, which runs after initView, can register the three
        // fragments.
        contentSwitcher = new TabsContentManager((ViewGroup) rootView, this);

        //footer container
        this.footerContainer = (FrameLayout) findViewById(R.id.footer_container);
    }

    /**
     * The first tab shows no count; the second and third show completed uploads and downloads from
     * the transfer manager.
     */
    final void updateTabMsgNum() {
        tabView.setSecondMsgNum(messageCounts.completedUploads);
        tabView.setThirdMsgNum(messageCounts.completedDownloads);
    }
}
