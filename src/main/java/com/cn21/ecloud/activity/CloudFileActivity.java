/*
 * Hosts a FolderContainerFragment that lists one folder of a cloud space. It reads the folder,
 * request parameters and flags from the intent and passes them to the fragment as arguments. The
 * fragment's presenter, a ViewFactory, supplies a header view, an edit view placed in the title
 * bar and a footer view; listeners created here call updateEditMode, updateFooter and
 * showHeaderView when the list mode changes. The upload button opens UploadFragmentManager with
 * the folder path the fragment currently shows and the request's space token. Transfer status
 * comes in by local broadcast and updates the title bar. EventBus subscribers handle leaving the
 * family and confirming or hiding the upload menu.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.FamilySignManager;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.filemanage.ui.FolderContainerFragment;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderPath;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CloudFileActivity extends BaseActivity {

    FolderContainerFragment fileFragment;
    TitleBar titleBar;
    ImageView uploadButton;
    private FrameLayout footerContainer;
    private View editActionView;

    /**
     * A value of -1 means not yet known; animateUploadButton moves the button only when the target
     * is above zero.
     */
    float uploadBtnTargetY = -1;
    float uploadBtnStartY = -1;
    private Folder folder;
    FileListParams requestParam;
    /**
     * True only for a family-space request whose folderId equals AppConfig2.familyId. It gates the
     * family sign-in and the extra EventBus registration.
     */
    private boolean isRootFolder = false;
    private boolean isFromPrivateZone = false;
    /**
     * Any nonzero value keeps the upload button hidden, both at start and each time NORMAL mode
     * restores the footer.
     */
    private int fromShare = 0;
    boolean isShowDirectory;


    private Handler mHandler;
    private UploadFragmentManager uploadMenu;

    /**
     * A single listener instance, bound to this activity, serves the back area, the transfer icon,
     * the upload button and the transfer header.
     */
    private View.OnClickListener mOnClickListener = new FileActivityClickListener(this);


    private BroadcastReceiver transferReceiver = new TransferStatusReceiver(this);

    void updateTransferStatus(TransferStatusBean statusBean) {
        titleBar.setTransferStatus(statusBean);
    }

    /**
     * In EDIT the presenter's edit view (its footer view, as the other list screens use it) takes
     * the title's place; in NORMAL it is removed and the title shows again.
     */
    void updateEditMode(ListMode mode) {
        // The presenter is asked for a view on every call, even in NORMAL mode, where the result
        // is dropped. In EDIT mode a null view changes nothing, so the normal title stays visible.
        View actionView = null;
        ViewFactory presenter = getActionProvider();
        if (presenter != null) {
            actionView = presenter.createFooterView(getLayoutInflater(), titleBar.contentContainer);
        }
        switch (mode) {
            case EDIT:
                if (actionView != null) {
                    titleBar.normalContent.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    titleBar.contentContainer.addView(actionView, params);
                    editActionView = actionView;
                }
                break;
            case NORMAL:
                titleBar.normalContent.setVisibility(View.VISIBLE);
                if (editActionView != null) {
                    titleBar.contentContainer.removeView(editActionView);
                    editActionView = null;
                }
                break;
        }
    }

    private void showFileFragment(int container) {
        // The tag is fixed per class and container, so after recreation the fragment manager
        // returns the existing fragment. That fragment keeps its old arguments and is not added
        // again, but the path and mode listeners are attached in both cases.
        String tag = getFragmentTag();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        boolean instantiated = false;
        if (fragment == null) {
            instantiated = true;
            fragment = new FolderContainerFragment();
            Bundle args = new Bundle();
            args.putSerializable("folder", folder);
            args.putSerializable("request_param", requestParam);
            args.putSerializable("isShowDirectory", isShowDirectory);
            // The key is spelled exactly as the intent extra that readIntentExtras reads.
            args.putBoolean("isFromPrivateZoon", isFromPrivateZone);
            args.putInt("from_share", fromShare);
            fragment.setArguments(args);
        }
        fileFragment = (FolderContainerFragment) fragment;
        FolderPath path = fileFragment.getFolderPath();
        if (path != null) {
            path.addListener(new FileActivityPathListener(this));
        }
        fileFragment.setResultListener(new FileActivityModeListener(this));
        // Only a newly created fragment is added; a found one is already attached under the same
        // tag.
        if (instantiated) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(container, fileFragment, tag);
            transaction.commit();
        }
    }

    final void setTitleText(String text) {
        // Null or empty text leaves the current title unchanged.
        if (!TextUtils.isEmpty(text)) {
            titleBar.mHTitle.setText(text);
        }
    }

    final void updateFooter(ListMode mode) {
        View actionView = null;
        ViewFactory presenter = getActionProvider();
        if (presenter != null) {
            actionView = presenter.createEmptyView(getLayoutInflater(), footerContainer);
        }
        // The footer is cleared before the mode is checked. So in EDIT mode with no presenter
        // view, the footer ends up empty, but its visibility and the upload button stay as they
        // were.
        footerContainer.removeAllViews();
        switch (mode) {
            case EDIT:
                if (actionView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    footerContainer.addView(actionView, params);
                    footerContainer.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.GONE);
                }
                break;
            case NORMAL:
                footerContainer.setVisibility(View.GONE);
                // Leaving edit mode brings back the upload button only under the fromShare rule,
                // not unconditionally.
                updateUploadButtonVisibility();
                break;
        }
    }

    final void back() {
        // When the fragment reports hasMore, this method does nothing. Otherwise it opens the main
        // page if the user is logged in and then finishes.
        if (fileFragment == null || !fileFragment.hasMore()) {
            CommonUtils.enterMainPageIfLoggedIn(this);
            finish();
        }
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            // Missing extras leave folder and requestParam null, the flags false and fromShare 0;
            // checkRootFolder and showUploadMenu rely on requestParam.
            folder = (Folder) intent.getSerializableExtra("folder");
            requestParam = (FileListParams) intent.getSerializableExtra("request_param");
            isFromPrivateZone = intent.getBooleanExtra("isFromPrivateZoon", false);
            fromShare = intent.getIntExtra("from_share", 0);
            // isShowDirectory comes from the "isNeedToChangeTitle" extra, not from an extra of its
            // own name.
            isShowDirectory = intent.getBooleanExtra("isNeedToChangeTitle", false);
        }
    }

    final int[] getTransferIconLocation() {
        // Returns the on-screen x and y of the transfer icon, which confirmUpload hands to
        // TransferHeaderController as its anchor.
        int[] location = new int[2];
        titleBar.transferIcon.getLocationOnScreen(location);
        return location;
    }

    private void checkRootFolder() {
        // A null requestParam gives false. A non-null one is assumed to carry a non-null
        // spaceToken.
        isRootFolder = requestParam != null && requestParam.spaceToken.isFamilySpace() && requestParam.folderId == AppConfig2.familyId;
    }

    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, filter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
    }

    @Override
    public void onBackPressed() {
        // While an upload fragment is visible, back refreshes it instead of leaving the screen.
        if (uploadMenu.hasVisibleUploadFragment()) {
            uploadMenu.refreshVisibleFragment();
        } else {
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_file_activity);
        // The order is required: the extras must be read before checkRootFolder and initView use
        // requestParam, and initView must run before showFileFragment so that titleBar exists for
        // the fragment listeners.
        readIntentExtras(getIntent());
        checkRootFolder();
        initView();
        showFileFragment(R.id.content_container);
        mHandler = new Handler();
        uploadMenu = new UploadFragmentManager(this);
        // This restores the menu state that onSaveInstanceState stored; a null bundle on a first
        // launch is handed over as is.
        uploadMenu.restoreState(savedInstanceState);
        registerTransferReceiver();
        EventBus.getDefault().register(this);
        initUploadTips();
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTransferReceiver();
        unregisterEventBus();
        // Stay time is recorded only when the screen was opened from the private zone.
        if (isFromPrivateZone) {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("moduleCode", "privateSpace");
            eventData.put("stayTime", getStayTime());
            CommonUtils.recordUserAction("firstLevelModuleUse", eventData);
        }
        EventBus.getDefault().unregister(this);
        // Posted callbacks are cleared before the handler is dropped, so none run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The upload menu writes its state before super saves the rest; onCreate reads it back
        // through restoreState.
        uploadMenu.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    private void updateUploadButtonVisibility() {
        if (fromShare != 0) {
            uploadButton.setVisibility(View.GONE);
        } else {
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    private ViewFactory getActionProvider() {
        return fileFragment != null ? fileFragment.getPresenter() : null;
    }


    final void showHeaderView() {
        // The header container is cleared and hidden first and shown again only when the presenter
        // gives a non-null view. This method reads fileFragment directly, so showFileFragment must
        // have run.
        titleBar.headerContainer.removeAllViews();
        titleBar.headerContainer.setVisibility(View.GONE);
        ViewFactory presenter = fileFragment.getPresenter();
        if (presenter != null) {
            View headerView = presenter.createHeaderView(getLayoutInflater(), titleBar.headerContainer);
            if (headerView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                titleBar.headerContainer.addView(headerView, params);
                titleBar.headerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    final void animateUploadButton() {
        if (uploadBtnTargetY > 0) {
            // Moves the button to uploadBtnTargetY over 200 ms.
            ViewPropertyAnimator.animate(uploadButton).setDuration(200).y(uploadBtnTargetY);
        }
    }


    private void initUploadTips() {
        if (isRootFolder) {
            // Only the family root folder triggers the family sign-in check.
            new FamilySignManager(this).signInIfNeeded();
        }
    }

    private void registerEventBus() {
        if (isRootFolder) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (isRootFolder) {
            EventBus.getDefault().unregister(this);
        }
    }

    final void showUploadMenu() {
        FolderPath path = fileFragment.getFolderPath();
        UploadParam param = new UploadParam();
        // The target is the last entry of the fragment's current path, so uploads go to the folder
        // being viewed, not the one the screen opened with.
        param.folderId = path.getLastId();
        param.folderName = path.getLastName();
        Logger2.write2File(getClass().getName(), "showUploadMenu, folderId:" + param.folderId + ", name:" + param.folderName, Logger2.DEFAULT_LOG_FILE);
        param.folderPath = path.toPathString(false);
        param.spaceToken = requestParam.spaceToken;
        // Needs a non-null requestParam and spaceToken; a missing one throws here.
        if (requestParam.spaceToken.isFamilySpace()) {
            param.ownerId = AppConfig2.familyId;
            param.spaceName = AppConfig2.familyName;
            param.uploadType = 5;
        } else if (requestParam.spaceToken.isPersonalSpace()) {
            // Personal space uses fixed owner -11 and upload type 1; family space uses the current
            // family with type 5. Any other space leaves these fields at their defaults.
            param.ownerId = -11;
            param.spaceName = "个人文件";
            param.uploadType = 1;
        }
        // The class name travels with the upload, and the confirmUpload and hideUploadMenu
        // subscribers act only on events that carry this same name.
        param.sourceTag = getClass().getName();
        uploadMenu.showUploadFragment(param, R.id.upload_content_frame);
    }

    private void initView(){
        titleBar = new TitleBar(this);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.transferIcon.setOnClickListener(mOnClickListener);
        footerContainer = (FrameLayout) findViewById(R.id.footer_container);
        titleBar.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new TransferIconLayoutListener(this));
        uploadButton = (ImageView) findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(mOnClickListener);
        updateUploadButtonVisibility();
        if (requestParam != null && requestParam.spaceToken != null) {
            // The last known status for this space type is shown at once, so the title bar does
            // not wait for the first broadcast.
            TransferStatusBean bean = TransferService.getStatus(requestParam.spaceToken.getSpaceType());
            if (bean != null) {
                updateTransferStatus(bean);
            }
        }
        uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new UploadButtonLayoutListener2(this));
    }

    private String getFragmentTag(){
        // The simple class name is joined with the integer resource id, so the tag is the same on
        // every launch of this class.
        return getClass().getSimpleName() + R.id.content_container;
    }

    @Subscriber(tag = "exitFamily")
    private void onExitFamilyEvent(boolean result){
        // Finishes only on a true result and only if the activity is not already finishing.
        if(!isFinishing() && result){
            finish();
        }
    }

    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String originClassName) {
        if (getClass().getName().equals(originClassName)) {
            new TransferHeaderController(this).show(mOnClickListener, getTransferIconLocation());
        }
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String originClassName) {
        if (getClass().getName().equals(originClassName)) {
            uploadMenu.hideAllFragments();
        }
    }

}
