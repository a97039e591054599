/*
 * Hosts a two-tab screen: the first tab shows a CorpCompanyFileFragment list rooted at the
 * account's folder, and the second a CorpShareListFragment list, with both swapped in and out by a
 * ContentPagerController. onCreate reads corpSort from the intent, derives categoryName and the
 * SpaceToken, then builds the title bar, tabs and upload button before the fragments, because the
 * fragment setup and its list-mode callback use titleBar, tabView and footerContainer. When the
 * file list switches between normal and edit mode, the title, footer, upload button and second tab
 * are reshaped to match. Upload prompts go through UploadMenu and EventBus events filtered by this
 * class's name. Transfer progress arrives through a local broadcast that is registered in onCreate
 * and removed in onDestroy.
 */
package com.cn21.ecloud.domain.corp.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ContentPagerController;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.upload.UploadConfirmDialog;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.base.FileListModeListener.FileListMode;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.domain.corp.fragment.CorpCompanyFileFragment;
import com.cn21.ecloud.domain.corp.fragment.CorpShareListFragment;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.service.AnalysisUtils;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.anim.plusanimation.PlusAnimationManager;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.TwoTabView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CorpMainActivity extends BaseActivity{
    private TwoTabView tabView;

    private CorpCompanyFileFragment fileFragment;
    private ContentPagerController tabPager;
    private RelativeLayout uploadButton;
    private FrameLayout footerContainer;
    /**
     * A value of -1 means not yet measured; the one-shot layout listener in initView fills both Y
     * values after the first layout pass.
     */
    private float uploadBtnOriginalY = -1;
    private float uploadBtnTargetY = -1;
    private SpaceToken space;
    private TitleBar titleBar;
    /**
     * Read from the intent with a default of 1; it picks categoryName, is copied into the
     * SpaceToken and is handed to the share-list fragment.
     */
    private int corpSort;

    /**
     * Holds the view added to the title container in EDIT mode, so that NORMAL mode can remove
     * exactly that view; it is null whenever no such view is attached.
     */
    private View editTitleView;

    /**
     * Stays empty unless corpSort is 1 or 2, so every label built from it then holds only its
     * fixed suffix.
     */
    private String categoryName = "";

    private Handler handler;

    private UploadMenu uploadController;

    /**
     * Always clears and hides the header container first, then shows it again only if the adapter
     * returns a header view. A missing adapter or a null header therefore leaves it GONE, even
     * right after onTabChanged made it VISIBLE.
     */
    private void refreshHeader() {
        titleBar.headerContainer.removeAllViews();
        titleBar.headerContainer.setVisibility(View.GONE);

        FileListAdapter adapter = fileFragment.getListAdapter();
        if (adapter != null) {
            View headerView = adapter.createHeaderView(getLayoutInflater() ,titleBar.headerContainer);
            if (headerView != null) {
                FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                headerLayoutParams.gravity = Gravity.CENTER;

                titleBar.headerContainer.addView(headerView, headerLayoutParams);
                titleBar.headerContainer.setVisibility(View.VISIBLE);

            }
        }
    }

    private void hideUploadButton() {
        uploadButton.setVisibility(View.GONE);
    }

    /**
     * Shared by the title bar's back button, the transfer icon, the upload button and the
     * UploadConfirmDialog; ids not listed in the switch are ignored.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener()
    {
        @Override
        public void onNoMultiClick (View v)
        {
            switch (v.getId()) {
            case R.id.head_left_rlyt:
                onBackPressed();
                break;
            case R.id.upload_btn:
                showUploadMenu();
                break;
            case R.id.enter_transfer_rlyt:
            case R.id.transfer_iv:
                ToastUtils.openTransferList(CorpMainActivity.this, space);
                break;
            }
        }
    };

    /**
     * Returns null until initFragment has set fileFragment, so callers must handle a missing
     * adapter.
     */
    private FileListAdapter getFileListAdapter() {
        if (fileFragment != null) {
            return fileFragment.getListAdapter();
        }

        return null;
    }

    /**
     * Can only make the button visible, never hide it; account type 3 leaves the visibility
     * unchanged, so code that needs the button hidden calls hideUploadButton instead.
     */
    private void updateUploadButton() {
        if (AccountManager.getInstance().getAccountType() != 3L) {
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateTransferStatus (TransferStatusBean status) {
        titleBar.updateTransferStatus(status);
    }

    TwoTabView.OnTabViewClickListener tabClickListener = new TwoTabView.OnTabViewClickListener() {
        @Override
        public void onTabViewClick (View v, TwoTabView.Tab tab) {
            onTabChanged(tab);
        }
    };

    /**
     * 处理tab切换，显示或隐藏header和上传按钮
     */
    private void onTabChanged (TwoTabView.Tab selectedTab) {
        // The first tab restores the header and the upload button, which stays hidden for account
        // type 3. The refreshHeader call afterwards can hide the header again if the adapter
        // offers no header view.
        if (TwoTabView.Tab.FIRST_TAB.equals(selectedTab)) {
            titleBar.headerContainer.setVisibility(View.VISIBLE);

            if(AccountManager.getInstance().getAccountType() == 3L) {
                uploadButton.setVisibility(View.GONE);
            } else {
                uploadButton.setVisibility(View.VISIBLE);
            }

            refreshHeader();
        } else {
            // INVISIBLE keeps the header's layout space while the second tab is shown, whereas the
            // upload button is removed completely.
            titleBar.headerContainer.setVisibility(View.INVISIBLE);
            hideUploadButton();
        }
        // The pager switches content after the chrome is updated, keyed by the same ordinal that
        // initFragment passed to setContent.
        tabPager.onChanged(selectedTab.ordinal());
    }

    /**
     * Builds an upload target at the root path "/" of the account folder. spaceId and spaceName
     * come from the kind of SpaceToken: corp uses the AppConstants values, personal uses -11, and
     * group uses the folder id. If none of these matches, both keep their UploadParam defaults.
     */
    private void showUploadMenu() {
        UploadParam uploadParam = new UploadParam();
        uploadParam.folderId = AccountManager.getInstance().getFolderId();
        uploadParam.folderName = categoryName + "空间";
        Logger2.log(CorpMainActivity.class.getName(), "showUploadMenu, folderId:"
                        + uploadParam.folderId + ", name:" + uploadParam.folderName, Logger2.debugEnabled);

        uploadParam.remotePath = "/";
        uploadParam.spaceToken = space;
        if (space.isCorp()) {
            uploadParam.spaceId = AppConstants.CORP_SPACE_ID;
            uploadParam.spaceName = AppConstants.CORP_SPACE_NAME;
        } else if (space.isPersonal()) {
            uploadParam.spaceId = -11L;
            uploadParam.spaceName = "个人云";
        } else if (space.isGroup()) {
            uploadParam.spaceId = AccountManager.getInstance().getFolderId();
            uploadParam.spaceName = categoryName + "空间";
        }

        uploadParam.categoryName = categoryName;
        uploadParam.uploadType = 7;

        // confirmUpload and hideUploadMenu compare incoming EventBus tags with this name, so
        // events raised for other screens' menus are ignored here.
        uploadParam.callbackTag = CorpMainActivity.class.getName();
        uploadController.show(uploadParam, R.id.upload_content_frame);
    }

    /**
     * tabPager must exist before the two init calls, because both register their fragment with it
     * via setContent.
     */
    private void initFragment () {
        View contentView = findViewById(R.id.corp_tabs_content_frame);
        tabPager = new ContentPagerController((ViewGroup) contentView, this);

        initFileTab(TwoTabView.Tab.FIRST_TAB.ordinal());
        initShareTab(TwoTabView.Tab.SECOND_TAB.ordinal());

        tabPager.onChanged(TwoTabView.Tab.FIRST_TAB.ordinal()); //默认显示第一个tab
    }

    /**
     * Lets the file fragment consume the back press first; the activity finishes only when there
     * is no file fragment or its back() returns false.
     */
    private void back () {
        if (fileFragment == null || (fileFragment != null && !fileFragment.back())) {
            finish();
        }
    }

    /**
     * getLocationOnScreen fills {x, y} in screen pixels, which is meaningful only after layout;
     * the callers are a layout listener and user actions.
     */
    private int[] getTransferIconLocation () {
        int[] location = new int[2];
        titleBar.transferIcon.getLocationOnScreen(location);
        return location;
    }

    /**
     * For position 0 this yields "CorpMainActivity_0"; the same tag lets initFileTab and
     * initShareTab find a fragment the FragmentManager restored after recreation.
     */
    private String getFragmentTag (int position) {
        return CorpMainActivity.class.getSimpleName() + "_" + position;
    }

    //初始化文件fragment
    private void initFileTab(int tag) {
        // A restored fragment is reused as is. Only a new one gets arguments: a folder and a
        // request for page 0 of 15 items with a limit of 200, trash included and shared files
        // excluded, in the current space.
        String fragmentTag = getFragmentTag(tag);
        CorpCompanyFileFragment fragmentFile = (CorpCompanyFileFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragmentFile == null) {
            fragmentFile = new CorpCompanyFileFragment();
            Bundle bundle = new Bundle();
            Folder folder = new Folder();
            folder.id = AccountManager.getInstance().getFolderId();
            folder.name = categoryName + "文件";
            bundle.putSerializable("folder", folder);
            CloudFileRequestParam param = new CloudFileRequestParam();
            param.folderId = AccountManager.getInstance().getFolderId();
            param.folderName = categoryName + "文件";
            param.sortType = 0;
            param.pageIndex = 0;
            param.pageSize = 15;
            param.accountInfo = AccountUtils.getAccountKey(this);
            param.deviceInfo = AccountUtils.getDeviceId(this);
            param.orderType = 1;
            param.limit = 200;
            param.space = space;
            param.includeShared = false;
            param.includeTrash = true;
            bundle.putSerializable("RequestParam", param);
            fragmentFile.setArguments(bundle);
        }

        fileFragment = fragmentFile;
        // The mode listener is attached on both paths, so a reused fragment also drives the title
        // and footer updates below.
        fileFragment.setFileListModeListener(new FileListModeListener() {
            @Override
            public void onFileListModeChanged(FileListMode fileListMode) {
                updateTitleForMode(fileListMode);
                updateFooterForMode(fileListMode);
            }
        });
        tabPager.setContent(tag, fragmentFile, fragmentTag);

        // Called only after fileFragment is assigned, because refreshHeader reads its adapter.
        refreshHeader();
    }

    //初始化协作空间fragment
    private void initShareTab (int tag) {
        String fragmentTag = getFragmentTag(tag);
        CorpShareListFragment listFragment = (CorpShareListFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (listFragment == null) {
            listFragment = new CorpShareListFragment();
            Bundle bundle = new Bundle();
            // The share list gets only corpSort; its content is decided inside that fragment.
            bundle.putInt("corpSort", corpSort);
            listFragment.setArguments(bundle);
        }

        tabPager.setContent(tag,listFragment, fragmentTag);
    }

    private void setSecondTabEnabled(boolean enabled) {
        // This is a no-op when it runs before initView assigns tabView, or when the tab view has
        // no second tab.
        if (tabView == null) {
            return;
        }
        View tab = tabView.getSecondTab();
        if (tab != null) {
            tab.setEnabled(enabled);
        }
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this)
               .unregisterReceiver(transferStatusReceiver);
    }

    private void registerTransferReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        // The action must match the string checked in transferStatusReceiver, or the status
        // updates never reach the title bar.
        intentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver,
                     intentFilter);
    }

    private BroadcastReceiver transferStatusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            try {
                String action = intent.getAction();
                // The action is checked again, and a status is applied only when the bean reports
                // space 2, the same space id initView queries. Any exception is shown as an error
                // toast instead of escaping onReceive.
                if ("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(action)) {
                    TransferStatusBean transferStatus = (TransferStatusBean)intent.getSerializableExtra("transferStatus");
                    if (transferStatus != null && transferStatus.containsSpace(2)) {
                        CorpMainActivity.this.updateTransferStatus(transferStatus);
                    }
                }
            } catch (Exception e) {
                ToastUtils.showError(e);
            }
        }
    };

    private void initView () {
        titleBar = new TitleBar(this);
        titleBar.leftButton.setOnClickListener(clickListener);
        titleBar.transferIcon.setVisibility(View.VISIBLE);
        titleBar.titleLabel.setText(AccountManager.getInstance().getUserName());
        if (null != titleBar.rightView) {
            titleBar.rightView.setVisibility(View.GONE);
        }
        titleBar.transferIcon.setOnClickListener(clickListener);

        tabView = (TwoTabView)findViewById(R.id.corp_file_tab);
        tabView.setTabTexts(categoryName + "空间"
                , "协作空间" );
        tabView.setOnTabViewClickListener(tabClickListener);

        footerContainer = (FrameLayout)findViewById(R.id.footer_container);
        // Runs once after the first layout, which comes after onCreate has returned and
        // initFragment has set fileFragment. It hands the fragment the transfer icon's screen
        // position and then unregisters itself.
        titleBar.titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fileFragment != null
                        && fileFragment instanceof CorpCompanyFileFragment) {
                    fileFragment.setTransferIconLocation(getTransferIconLocation());
                }
                titleBar.titleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        });

         uploadButton = (RelativeLayout) findViewById(R.id.upload_btn);
         uploadButton.setOnClickListener(clickListener);

         // Same account-type rule as onTabChanged: account type 3 never sees the upload button.
         if(AccountManager.getInstance().getAccountType() == 3L) {
             uploadButton.setVisibility(View.GONE);
         } else {
             uploadButton.setVisibility(View.VISIBLE);
         }

        // Seeds the title bar with the current status for space 2, so it is not blank until the
        // first broadcast arrives.
        TransferStatusBean transferStatus = TransferService.getTransferStatus(2);
        if (transferStatus != null) {
            updateTransferStatus(transferStatus);
        }

        uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                uploadBtnOriginalY = uploadButton.getY();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) uploadButton.getLayoutParams();
                // The target is just below the button's resting place. For example, Y 1000, height
                // 150 and bottom margin 30 give 1180.
                uploadBtnTargetY = uploadButton.getY() + uploadButton.getHeight() + lp.bottomMargin;
                Logger2.debug("UploadButtonAnimation", "mUploadBtnOriginalY-->" + uploadBtnOriginalY + ", mUploadBtnTargetY-->" + uploadBtnTargetY);

                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older devices
                // use the deprecated removeGlobalOnLayoutListener. Either way the measurement
                // happens once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Reacts only to the "confirmUpload" event carrying this class's callback tag. The dialog
     * shares clickListener, so its transfer entries open the transfer list for this space.
     */
    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String callbackTag){
        if (CorpMainActivity.class.getName().equals(callbackTag)) {
            new UploadConfirmDialog(this).show(clickListener, getTransferIconLocation());
        }
    }

    /**
     * Closes the upload menu only when the "hideUploadMenu" event carries this class's tag.
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String callbackTag) {
        if (CorpMainActivity.class.getName().equals(callbackTag)) {
            uploadController.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // An open upload menu takes the back press first; only when it is closed does the file
        // fragment or the activity handle it.
        if (uploadController.isShowing()) {
            uploadController.dismiss();
        } else {
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, including the one inside initView.
        setContentView(R.layout.corp_file_container);
        PlusAnimationManager.get().addPlusAnimation((RelativeLayout) findViewById(R.id.upload_btn_rlly),mContext,toString());

        // corpSort and space must be set before initView and initFragment, since the tab labels,
        // fragment arguments and request parameters read categoryName and space.
        corpSort = getIntent().getIntExtra("corpSort", 1);
        if (corpSort == 1) {
            categoryName = "企业";
        } else if (corpSort == 2) {
            categoryName = "班级";
        }

        space = new SpaceToken(2,AccountManager.getInstance()
                .getAccountId());
        space.corpSort = corpSort;

        initView();

        initFragment();
        handler = new Handler();

        // restoreState receives the saved bundle, which is null on a first launch, so an upload
        // menu that was open can come back after recreation.
        uploadController = new UploadMenu(this);
        uploadController.restoreState(savedInstanceState);

        // EventBus registration comes after uploadController exists, because the subscribed
        // handlers call it.
        EventBus.getDefault().register(this);
        registerTransferReceiver();

         AnalysisUtils.recordEvent("corpTransfer");
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate so that no events or broadcasts reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterTransferReceiver();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The menu writes its state into the bundle before the superclass saves its own.
        uploadController.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    // ui related code start
    private void updateTitleForMode(FileListMode mode) {
        // A title view is requested for every mode change, but it is attached only in EDIT mode;
        // in NORMAL mode it is simply dropped.
        FileListAdapter listAdapter = getFileListAdapter();
        View titleView = null;
        if (listAdapter != null) {
            titleView = listAdapter.createTitleView(getLayoutInflater(), titleBar.titleContainer);
        }

        // In NORMAL mode the title view added in EDIT mode is removed. In EDIT mode the
        // text title is hidden only when a replacement view exists.
        switch (mode) {
        case NORMAL:
            titleBar.titleText.setVisibility(View.VISIBLE);
            if (editTitleView != null) {
                titleBar.titleContainer.removeView(editTitleView);
                editTitleView = null;
            }
            // The second tab's text goes back to its normal selector here and is greyed in EDIT
            // mode, matching setSecondTabEnabled in updateFooterForMode.
            tabView.setSecondTextColor(getResources().getColor(R.color.blue_light_white_selector));
            break;
        case EDIT:
            if (titleView != null) {
                titleBar.titleText.setVisibility(View.GONE);
                FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                titleBar.titleContainer.addView(titleView, titleLayoutParams);
                editTitleView = titleView;
            }
            tabView.setSecondTextColor(getResources().getColor(R.color.gray));
            break;
        default:
            break;
        }
    }

    /**
     * 根据列表模式更新footer
     */
    private void updateFooterForMode (FileListMode fileListMode) {
        // The footer container is emptied on every change, so repeated EDIT calls never stack
        // footer views.
        FileListAdapter adapter = getFileListAdapter();
        View footerView = null;
        if (adapter != null) {
            footerView = adapter.createFooterView(getLayoutInflater() ,footerContainer);
        }
        footerContainer.removeAllViews();
        switch (fileListMode) {
        case NORMAL:
            footerContainer.setVisibility(View.GONE);
            // Leaving edit mode restores the upload button, subject to the account-type rule, and
            // lets the user switch to the second tab again.
            updateUploadButton();
            setSecondTabEnabled(true);
            break;
        case EDIT:
            if (footerView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                footerContainer.addView(footerView, layoutParams);
                footerContainer.setVisibility(View.VISIBLE);
            }
            // While editing, the upload button is hidden and the second tab disabled, so the
            // selection stays on this list. The footer container is shown only if the adapter
            // supplied a footer.
            hideUploadButton();
            setSecondTabEnabled(false);

            break;

        default:
            break;
        }
    }
    // ui related code end
}
