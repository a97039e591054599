/*
 * Hosts the cloud photo screen: a title bar, an upload button and a content area that switches
 * between a personal and a family photo child fragment. onCreateView reads the stored album status
 * and either shows a closed layout and starts CheckAlbumCloudStatusService, or builds the popup
 * and child fragments at once. The service's EventBus result can later switch the screen to the
 * photo view. Child fragments report list modes through listener objects that call back into
 * applyTopbarMode, applyFooterMode and notifyContentMode. photoType, hasError and emptyShown are
 * shared by these methods and the transfer receiver to decide what the active tab shows.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.LocalImageList2Activity;
import com.cn21.ecloud.activity.fragment.cloudphoto.CloudPhotoFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.FamilyPictureFragment;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.AlbumStatusPopup;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.GeneralEventBean;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.CheckAlbumCloudStatusService;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CloudPhotosFragment extends SignFragment implements HasMoreProvider {
    /**
     * Posted 100 ms after switching to personal photos and removed again in onDestroyView.
     */
    private Runnable containerRefreshRunnable = new ContainerRefreshRunnable(this);
    private ActionCallback callback;
    /**
     * Starts at -1, is read from AppPreferences in onCreateView before initView, and is read again
     * when the status service reports; only the value 2 leads to the photo view.
     */
    private long cloudAlbumStatus = -1;
    BaseActivity mContext;
    /**
     * Null until initFragment calls setPhotoType, so that first call always passes setPhotoType's
     * change check.
     */
    PhotoType photoType;
    private ImageView uploadButton;
    private FrameLayout footerContainer;
    FrameLayout topLayout;
    TitleBar titleBar;
    private RelativeLayout closedLayout;
    AlbumStatusPopup albumStatusPopup;
    Runnable hideRunnable = new AlbumNotificationRunnable(this);
    Handler mHandler = new Handler();
    /**
     * Set by EMPTY and cleared by CONTENT in applyTopbarMode; setPhotoType uses it to bring back
     * the empty-list arrow on the family tab.
     */
    private boolean emptyShown;
    private UploadFragmentManager uploadMenu;
    TabsContentManager contentPager;
    /**
     * Set by ERROR and cleared by EMPTY or CONTENT; while it is set, switching to the family tab
     * disables the transfer controls and hides upload and menu.
     */
    private boolean hasError;
    private ImageView emptyArrow;
    private BroadcastReceiver mReceiver = new TransferStatusReceiver2(this);
    private LayoutInflater mInflater;
    private DebouncedClickListener clickListener = new ContainerHeadClickListener(this);
    /**
     * Last inner tab reported by the personal fragment through TabChangeListener.
     */
    CloudPhotoFragment.Tab viewMode = CloudPhotoFragment.Tab.PERSONAL;

    /**
     * Rebuilds the title bar action area for the personal fragment's tab. The ALBUM tab gets a
     * centered create-album button; any other tab gets the panel's header view if the panel has
     * one. Nothing is added when the current child is not a FileManageBaseFragment, even for
     * ALBUM.
     */
    void applyViewMode(CloudPhotoFragment.Tab mode) {
        this.titleBar.actionContainer.removeAllViews();
        ViewFactory panel = currentPanel();
        if (panel != null) {
            if (mode == CloudPhotoFragment.Tab.ALBUM) {
                ImageView iv = new ImageView(this.mContext);
                iv.setImageResource(R.drawable.create_cloud_album_selector);
                VipThemeManager.getInstance().applyCreateAlbumIcon(iv);
                iv.setOnClickListener(new CreateAlbumClickListener(this));
                // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; gravity 17 is Gravity.CENTER.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -1);
                lp.gravity = 17;
                this.titleBar.actionContainer.addView(iv, lp);
                return;
            }
            View headerView = panel.createHeaderView(this.mInflater, this.titleBar.actionContainer);
            if (headerView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -1);
                lp.gravity = 17;
                this.titleBar.actionContainer.addView(headerView, lp);
            }
        }
    }

    /**
     * Applies a list mode to the top area. EDIT hides the title and overlays the panel's edit bar,
     * and NORMAL undoes that. EMPTY and CONTENT clear the error flag and toggle the empty arrow.
     * ERROR records the error and disables controls only on the family tab.
     */
    void applyTopbarMode(ModeChangeListener.ListMode mode) {
        ViewFactory panel = currentPanel();
        View footerView = null;
        if (panel != null) {
            // The panels build this view once and return the same instance on every call, so the
            // removeView in NORMAL targets the view added during EDIT.
            footerView = panel.createFooterView(this.mContext.getLayoutInflater(), this.topLayout);
        }
        switch (mode) {
            case EDIT:
                if (footerView != null) {
                    // The edit bar replaces the title only when the panel supplies one.
                    this.titleBar.titleLayout.setVisibility(View.GONE);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                    // Gravity 16 is CENTER_VERTICAL.
                    lp.gravity = 16;
                    this.topLayout.addView(footerView, lp);
                }
                // Upload is hidden in EDIT even when the panel supplies no edit bar.
                this.uploadButton.setVisibility(View.GONE);
                return;
            case NORMAL:
                this.titleBar.titleLayout.setVisibility(View.VISIBLE);
                this.titleBar.menuLayout.setVisibility(View.VISIBLE);
                if (footerView != null) {
                    this.topLayout.removeView(footerView);
                }
                this.uploadButton.setVisibility(View.VISIBLE);
                return;
            case EMPTY:
                this.hasError = false;
                this.emptyShown = true;
                this.titleBar.titleLayout.setVisibility(View.VISIBLE);
                this.titleBar.menuLayout.setVisibility(View.VISIBLE);
                this.titleBar.transferIcon.setEnabled(true);
                this.titleBar.transferButton.setEnabled(true);
                this.uploadButton.setVisibility(View.VISIBLE);
                this.emptyArrow.setVisibility(View.VISIBLE);
                return;
            case CONTENT:
                this.hasError = false;
                this.emptyShown = false;
                this.titleBar.titleLayout.setVisibility(View.VISIBLE);
                this.titleBar.menuLayout.setVisibility(View.VISIBLE);
                this.titleBar.transferIcon.setEnabled(true);
                this.titleBar.transferButton.setEnabled(true);
                this.uploadButton.setVisibility(View.VISIBLE);
                this.emptyArrow.setVisibility(View.GONE);
                return;
            case ERROR:
                this.hasError = true;
                this.titleBar.titleLayout.setVisibility(View.VISIBLE);
                // On the personal tab an error only sets hasError and keeps the title shown; the
                // rest of the bar stays as it was.
                if (this.photoType == PhotoType.FAMILY_PHOTOS) {
                    this.titleBar.transferIcon.setEnabled(false);
                    this.titleBar.transferButton.setEnabled(false);
                    this.titleBar.menuLayout.setVisibility(View.GONE);
                    this.uploadButton.setVisibility(View.GONE);
                    this.emptyArrow.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Fills the footer container with the panel's view for EDIT and hides the container for
     * NORMAL. The container is cleared first for every mode, so it never holds more than one view.
     * For EDIT without a panel view, or for any other mode, it is left empty with its visibility
     * unchanged.
     */
    final void applyFooterMode(ModeChangeListener.ListMode mode) {
        View emptyView;
        ViewFactory panel = currentPanel();
        if (panel != null) {
            emptyView = panel.createEmptyView(this.mInflater, this.footerContainer);
        } else {
            emptyView = null;
        }
        this.footerContainer.removeAllViews();
        switch (mode) {
            case EDIT:
                if (emptyView != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                    lp.gravity = 16;
                    this.footerContainer.addView(emptyView, lp);
                    this.footerContainer.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case NORMAL:
                this.footerContainer.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Reports the mode to the registered callback as onResult(1, res, null), where res is 0 for
     * NORMAL and 1 for every other mode; for example, EDIT gives (1, 1, null). Nothing happens
     * when no callback is set.
     */
    void notifyContentMode(ModeChangeListener.ListMode mode) {
        int res = 1;
        if (mode == ModeChangeListener.ListMode.NORMAL) {
            res = 0;
        }
        if (this.callback != null) {
            this.callback.onResult(1, res, null);
        }
    }

    /**
     * Builds the FragmentManager tag from the runtime class's simple name and the tab ordinal,
     * e.g. CloudPhotosFragment_0 for personal and CloudPhotosFragment_1 for family, so
     * initFragment can find fragments the manager already holds.
     */
    private String createFragmentTagName(int index) {
        return getClass().getSimpleName() + "_" + index;
    }

    /**
     * Screen position of the transfer button, used as the anchor for TransferHeaderController in
     * confirmUpload.
     */
    private int[] getTransferIconLocation() {
        int[] transferIconLocation = new int[2];
        this.titleBar.transferButton.getLocationOnScreen(transferIconLocation);
        return transferIconLocation;
    }

    /**
     * Listens on the local broadcast bus for transfer status updates; unregisterTransferReceiver
     * in onDestroyView undoes this.
     */
    private void registerTransferReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        mFilter.setPriority(1000);
        LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.mReceiver, mFilter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.mReceiver);
    }

    /**
     * Returns the presenter of the visible child when that child is a FileManageBaseFragment, else
     * null; the header, footer and empty views all come from this presenter.
     */
    private ViewFactory currentPanel() {
        Fragment fragment = this.contentPager.getCurrentFragment();
        if (!(fragment instanceof FileManageBaseFragment)) {
            return null;
        }
        return ((FileManageBaseFragment) fragment).getPresenter();
    }

    /**
     * Personal uploads open the upload menu inside content_frame with a path under the personal
     * photo folder. Family uploads open LocalImageList2Activity for the current family folder.
     * sourceTag is this class's full name, which confirmUpload and hideUploadMenu compare against.
     */
    final void onUploadClick() {
        UploadParam uploadParam = new UploadParam();
        if (this.photoType == PhotoType.PERSONAL_PHOTOS) {
            // The folder gets a six-digit year-and-month suffix from the current date, so uploads
            // made in the same month share a folder.
            uploadParam.folderPath = "个人文件/我的图片/照片/" + new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date());
            uploadParam.albumId = -1;
            uploadParam.spaceToken = new PlatformSpaceToken();
            uploadParam.sourceTag = getClass().getName();
            uploadParam.uploadType = 3;
            uploadParam.sourceTag = getClass().getName();
            this.uploadMenu.showUploadFragment(uploadParam, R.id.content_frame);
            return;
        }
        String folderId = FamilyService2.getInstance().getFolderId();
        PlatformSpaceToken spaceToken = new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId());
        uploadParam.folderName = AppConfig2.familyRootName;
        // Long.parseLong throws NumberFormatException if the family folder id is not a decimal
        // number.
        uploadParam.folderId = Long.parseLong(folderId);
        uploadParam.folderPath = folderId;
        uploadParam.sourceTag = getClass().getName();
        uploadParam.folderName = AppConfig2.familyRootName;
        uploadParam.folderId = Long.parseLong(folderId);
        uploadParam.spaceToken = spaceToken;
        uploadParam.uploadType = 5;
        Intent intent = new Intent();
        intent.setClass(getActivity(), LocalImageList2Activity.class);
        intent.putExtra("FileType", 1);
        intent.putExtra("UploadParam", uploadParam);
        startActivity(intent);
    }

    /**
     * Reuses child fragments found by tag or creates new ones, attaches the mode listeners and
     * registers both fragments with contentPager. Only after that does setPhotoType select the
     * personal tab.
     */
    private void initFragment() {
        String personalTag = createFragmentTagName(PhotoType.PERSONAL_PHOTOS.ordinal());
        CloudPhotoFragment personalPictureFragment = (CloudPhotoFragment) this.mContext.getSupportFragmentManager().findFragmentByTag(personalTag);
        if (personalPictureFragment == null) {
            personalPictureFragment = new CloudPhotoFragment();
        }
        // Personal mode changes reach the footer for every mode, and TabChangeListener tracks the
        // fragment's inner tabs.
        personalPictureFragment.addObserver(new TitleBarCallback(this));
        personalPictureFragment.setTabListener(new TabChangeListener(this));
        this.contentPager.setContent(PhotoType.PERSONAL_PHOTOS.ordinal(), personalPictureFragment, personalTag);
        String familyTag = createFragmentTagName(PhotoType.FAMILY_PHOTOS.ordinal());
        FamilyPictureFragment familyPictureFragment = (FamilyPictureFragment) this.mContext.getSupportFragmentManager().findFragmentByTag(familyTag);
        if (familyPictureFragment == null) {
            familyPictureFragment = new FamilyPictureFragment();
        }
        // Family mode changes go through ContentModeCallback, which updates the footer only for
        // EDIT and NORMAL.
        familyPictureFragment.addObserver(new ContentModeCallback(this));
        this.contentPager.setContent(PhotoType.FAMILY_PHOTOS.ordinal(), familyPictureFragment, familyTag);
        setPhotoType(PhotoType.PERSONAL_PHOTOS);
        // Passes the transfer button position to the children once the first layout pass has
        // placed it.
        this.topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    /**
     * Must run after mContext, mInflater, closedLayout and cloudAlbumStatus are set, as
     * onCreateView arranges. Album status 2 builds the photo view at once; any other value shows
     * the closed layout and starts CheckAlbumCloudStatusService, whose result arrives in
     * onCheckCloudAlbumStatusResult.
     */
    private void initView(View mRootView) {
        initView2(mRootView);
        this.topLayout = (FrameLayout) mRootView.findViewById(R.id.top_layout);
        this.titleBar = new TitleBar(this.topLayout);
        this.titleBar.mHTitle.setText("照片");
        this.titleBar.messageIcon.setImageResource(R.drawable.common_message_icon);
        this.titleBar.messageLayout.setOnClickListener(this.clickListener);
        this.titleBar.messageIcon.setOnClickListener(this.clickListener);
        this.titleBar.actionContainer.setVisibility(View.GONE);
        this.titleBar.transferButton.setOnClickListener(this.clickListener);
        this.emptyArrow = (ImageView) mRootView.findViewById(R.id.empty_list_arrow_img);
        this.titleBar.setNewMsgVisible(CommonUtils.hasUnreadMessages());
        this.titleBar.registerReceiver3(getActivity());
        this.uploadButton = (ImageView) mRootView.findViewById(R.id.photo_upload_btn);
        this.uploadButton.setOnClickListener(this.clickListener);
        VipThemeManager.getInstance().applyMessageIcon(this.titleBar.messageIcon);
        VipThemeManager.getInstance().applyHeadTransferIcon(this.titleBar.transferIcon);
        VipThemeManager.getInstance().applyUploadButton(this.uploadButton);
        this.footerContainer = (FrameLayout) mRootView.findViewById(R.id.footer_container);
        this.contentPager = new TabsContentManager((ViewGroup) mRootView.findViewById(R.id.cloud_photos_content_frame), this.mContext);
        AppPreferences.setFirstTimeEnterPhotoPage(this.mContext, false);
        if (this.cloudAlbumStatus == 2) {
            showCloudPhotos();
        } else {
            this.closedLayout.setVisibility(View.VISIBLE);
            this.mContext.startService(new Intent(this.mContext, CheckAlbumCloudStatusService.class));
        }
    }

    /**
     * Reads the current transfer status for the active tab's space, 1 for family and 0 for
     * personal, the same values TransferStatusReceiver2 matches on.
     */
    private void refreshTransferStatus() {
        TransferStatusBean statusBean = TransferService.getStatus(this.photoType == PhotoType.FAMILY_PHOTOS ? 1 : 0);
        if (statusBean != null) {
            this.titleBar.updateTransfer(statusBean);
        }
    }

    /**
     * Same header rebuild as applyViewMode without the ALBUM branch; used when switching to the
     * family tab.
     */
    private void refreshPanelView() {
        this.titleBar.actionContainer.removeAllViews();
        View headerView = currentPanel().createHeaderView(this.mInflater, this.titleBar.actionContainer);
        if (headerView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -1);
            lp.gravity = 17;
            this.titleBar.actionContainer.addView(headerView, lp);
        }
    }

    /**
     * The popup is anchored to the title arrow, which showCloudPhotos makes visible.
     */
    private void createAlbumPopup() {
        this.albumStatusPopup = new AlbumStatusPopup(this.mContext, this.titleBar.titleArrow, new PhotoSourceListener(this));
    }

    /**
     * Switches from the closed layout to the photo view. It clears the closed layout and makes the
     * title and its arrow click targets, then builds the popup before the child fragments.
     */
    private void showCloudPhotos() {
        this.closedLayout.setVisibility(View.GONE);
        this.closedLayout.removeAllViews();
        this.titleBar.actionContainer.setVisibility(View.VISIBLE);
        this.titleBar.mHTitle.setOnClickListener(this.clickListener);
        this.titleBar.titleArrow.setVisibility(View.VISIBLE);
        this.titleBar.titleArrow.setOnClickListener(this.clickListener);
        createAlbumPopup();
        initFragment();
    }

    /**
     * Handles the status service result. On status 1 it reads the stored album status again and,
     * if that is 2, builds the photo view and marks personal photos in the popup. The popup only
     * exists after showCloudPhotos, so setSelectedPosition has to come after it.
     */
    @Subscriber(tag = "CheckAlbumCloudStatusService")
    private void onCheckCloudAlbumStatusResult(GeneralEventBean result) {
        if (result != null && result.status == 1) {
            this.cloudAlbumStatus = AppPreferences.getAlbumCloudStatus(this.mContext);
            if (this.cloudAlbumStatus == 2) {
                showCloudPhotos();
                AppPreferences.setFirstTimeEnterPhotoPage(this.mContext, false);
                this.albumStatusPopup.setSelectedPosition(PhotoType.PERSONAL_PHOTOS.ordinal());
                this.albumStatusPopup.selectedIndicator.setVisibility(View.VISIBLE);
                if (result.preStatus != -1) {
                }
            }
        }
    }

    public void setCallback(ActionCallback mCallback) {
        this.callback = mCallback;
    }

    /**
     * Acts only when the type changes: it refreshes transfer status, shows the matching child,
     * then adjusts the bar. Personal always enables transfer and upload and hides the arrow.
     * Family depends on the hasError and emptyShown values left by applyTopbarMode; for example,
     * after an ERROR on the family tab, returning there keeps upload and menu hidden.
     */
    public void setPhotoType(PhotoType type) {
        if (this.photoType != type) {
            this.photoType = type;
            refreshTransferStatus();
            this.contentPager.onTabSelected(type.ordinal());
            switch (type) {
                case PERSONAL_PHOTOS:
                    this.titleBar.transferIcon.setEnabled(true);
                    this.titleBar.transferButton.setEnabled(true);
                    this.uploadButton.setVisibility(View.VISIBLE);
                    this.titleBar.menuLayout.setVisibility(View.VISIBLE);
                    this.emptyArrow.setVisibility(View.GONE);
                    if (this.titleBar != null) {
                        this.titleBar.mHTitle.setText("个人照片");
                    }
                    // Runs the container refresh 100 ms later; onDestroyView cancels it if it is
                    // still pending.
                    this.mHandler.postDelayed(this.containerRefreshRunnable, 100);
                    return;
                case FAMILY_PHOTOS:
                    this.titleBar.transferIcon.setEnabled(!this.hasError);
                    boolean enabled = true;
                    if (this.hasError) {
                        enabled = false;
                    }
                    this.titleBar.transferButton.setEnabled(enabled);
                    if (this.titleBar != null) {
                        this.titleBar.mHTitle.setText("家庭照片");
                    }
                    if (!this.hasError) {
                        this.uploadButton.setVisibility(View.VISIBLE);
                        this.titleBar.menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.uploadButton.setVisibility(View.GONE);
                        this.titleBar.menuLayout.setVisibility(View.GONE);
                    }
                    refreshPanelView();
                    if (this.emptyShown) {
                        this.emptyArrow.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        this.emptyArrow.setVisibility(View.GONE);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Shows the transfer header only for uploads whose tag equals this class's full name, the
     * sourceTag set in onUploadClick.
     */
    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String tag) {
        if (getClass().getName().equals(tag)) {
            new TransferHeaderController((BaseActivity) getActivity()).show(this.mOnClickListener, getTransferIconLocation());
        }
    }

    /**
     * Uses the same tag filter as confirmUpload before hiding the upload menu fragments.
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String tag) {
        if (getClass().getName().equals(tag)) {
            this.uploadMenu.hideAllFragments();
        }
    }

    public int[] getUploadLocation() {
        int[] location = new int[2];
        this.titleBar.transferButton.getLocationOnScreen(location);
        return location;
    }

    /**
     * Works as a back-navigation chain. It closes an open drawer, then an open album popup, then
     * passes a visible upload fragment to the upload menu, returning true at each of these steps.
     * Otherwise it defers to the current child if that child implements HasMoreProvider, and
     * returns false if not.
     */
    @Override
    public boolean hasMore() {
        if (isDrawerOpen()) {
            closeDrawer();
            return true;
        } else if (this.albumStatusPopup != null && this.albumStatusPopup.isShowing()) {
            this.albumStatusPopup.hide();
            return true;
        } else if (this.uploadMenu == null || !this.uploadMenu.hasVisibleUploadFragment()) {
            if (this.contentPager.getCurrentFragment() instanceof HasMoreProvider) {
                return ((HasMoreProvider) this.contentPager.getCurrentFragment()).hasMore();
            }
            return false;
        } else {
            this.uploadMenu.refreshVisibleFragment();
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext, the EventBus registration, mInflater, uploadMenu, closedLayout and
        // cloudAlbumStatus are all set before initView, which uses them. The transfer receiver is
        // registered last and is undone in onDestroyView.
        super.onCreateView(inflater, container, savedInstanceState);
        this.mContext = (BaseActivity) getActivity();
        EventBus.getDefault().register(this);
        this.mInflater = inflater;
        final View mRootView = inflater.inflate(R.layout.cloud_album_layout, null);
        this.uploadMenu = new UploadFragmentManager(this.mContext);
        this.closedLayout = (RelativeLayout) mRootView.findViewById(R.id.cloud_album_closed_rlyt);
        ImageView waitingView = (ImageView) mRootView.findViewById(R.id.cloud_album_waiting);
        Glide.with(this).load(R.drawable.cloud_album_waiting_gif).into(waitingView);
        this.cloudAlbumStatus = AppPreferences.getAlbumCloudStatus(this.mContext);
        initView(mRootView);
        registerTransferReceiver();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending runnables and undoes the receiver and EventBus registrations made in
        // onCreateView and initView before the view goes.
        this.mHandler.removeCallbacks(this.containerRefreshRunnable);
        this.mHandler.removeCallbacks(this.hideRunnable);
        unregisterTransferReceiver();
        this.titleBar.unregisterReceiver3(getActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, a pending hideRunnable is cancelled.
        if (!hidden) {
            this.mHandler.removeCallbacks(this.hideRunnable);
        }
    }

    /**
     * Lets other components push a list mode to the top bar without touching the footer or the
     * callback.
     */
    @Subscriber(tag = "changeTopbar")
    public void receiveTopbarChange(ModeChangeListener.ListMode mode) {
        applyTopbarMode(mode);
    }

    @Subscriber(tag = "showUploadBtn")
    public void showUploadBtn(Boolean show) {
        if (show.booleanValue()) {
            this.uploadButton.setVisibility(View.VISIBLE);
        } else {
            this.uploadButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ordinals serve as contentPager indices and in fragment tags, so reordering the constants
     * changes both.
     */
    public enum PhotoType {
        PERSONAL_PHOTOS,
        FAMILY_PHOTOS
    }
}
