/*
 * Shows a class group space's files in a ClassGroupFileFragment inside a ContentPagerController,
 * under a TitleBar whose title, file count, right view, select view and footer follow the
 * fragment's state and mode callbacks. onCreate reads the group space, optional start folder,
 * title flag and target file id from the intent. It then builds the views before the fragment,
 * registers a local broadcast receiver for transfer status and group cancel or exit, and registers
 * with EventBus; onDestroy undoes both registrations. The upload menu and a temporary transfer
 * header, which shrinks toward the header's transfer icon, are driven by EventBus events that
 * carry the source class name.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ContentPagerController;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.cache.FileCacheManager;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.ClassGroupFileFragment;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.data.file.FileListRequest;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.FileListState;
import com.cn21.ecloud.utils.ToastUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

import com.cn21.base.util.common.Logger2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ClassGroupFileActivity extends BaseActivity {

    /**
     * Read from the "groupspace" extra and needed for the screen to work: initFragment,
     * onUploadClicked and updateFileCount read its fields directly.
     */
    private GroupSpaceV2 groupSpace;
    /**
     * Optional start folder; when null, the list starts at the group's root folder and the title
     * is the group name.
     */
    private Folder folder;

    /**
     * When true, titles show only FileUtils.getPathDisplayName of the current path, and the
     * fragment receives the flag as isShowDirectory.
     */
    private boolean isNeedToChangeTitle;


    private TitleBar header;
    private View transferHeaderView;

    private ContentPagerController tabManager;
    private FrameLayout footerContainer;
    private ImageView uploadButton;
    private ClassGroupFileFragment fileListFragment;

    private UploadMenu uploadController;
    private Handler handler;

    /**
     * Comes from "target_file_id" (-1 when absent) and is passed to the fragment unchanged.
     */
    private long targetFileId;

    /**
     * -1 means not yet measured. The upload button's one-shot layout listener sets it, and
     * animateUploadButton does nothing until it is positive.
     */
    private float uploadBtnOriginalY = -1f;
    /**
     * Set to the button's Y plus its height and bottom margin. For example, Y 1500, height 120 and
     * margin 40 give 1660, a position just below its own bottom margin.
     */
    private float uploadBtnTargetY = -1f;

    /**
     * One listener serves the header's left views, the upload button and the transfer-entry views.
     * Both left ids call back(), and every transfer id, including the raw numeric one, opens the
     * transfer screen with a new SpaceToken.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left_rlyt:
                case R.id.head_left:
                    back();
                    break;
                case R.id.upload_btn:
                    onUploadClicked();
                    break;
                case R.id.enter_transfer_rlyt:
                case R.id.head_transfer_iv:
                case 2131297651:
                    ToastUtils.startTransferActivity(ClassGroupFileActivity.this, new SpaceToken());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on each folder-state change and slides the button back to its measured Y over 200 ms.
     */
    private void animateUploadButton() {
        if (uploadBtnOriginalY > 0) {
            ViewPropertyAnimator.animate(uploadButton).setDuration(200).y(uploadBtnOriginalY);
        }
    }

    /**
     * Builds the upload target from the fragment's current state, so files go to the folder being
     * viewed, while the root fields come from the group space.
     */
    private void onUploadClicked() {
        UploadParam param = new UploadParam();
        FileListState state = fileListFragment.getFileListState();
        param.folderId = state.getFolderId();
        param.folderPath = state.getPath();
        param.folderName = state.getDisplayPath(false);
        param.rootFolderId = groupSpace.folderId;
        param.rootFolderName = groupSpace.groupName;
        param.spaceToken = new PlatformSpaceToken();
        param.isGroupUpload = true;
        param.groupSpaceId = groupSpace.groupSpaceId;
        param.uploadType = 6;
        // The sourceTag is this class name, the same value that confirmUpload and hideUploadMenu
        // compare with their event argument.
        param.sourceTag = ClassGroupFileActivity.class.getName();
        uploadController.show(param, R.id.upload_content_frame);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back is handled in order: an open upload menu is hidden first; otherwise the current
     * fragment gets the event if it is a BackHandledFragment; the activity finishes only when
     * neither of them consumes it.
     */
    private void back() {
        if (uploadController.isShowing()) {
            uploadController.hide();
        } else {
            boolean quit = true;
            Fragment f = tabManager.getCurrentFragment();
            if (f instanceof BackHandledFragment) {
                if (((BackHandledFragment) f).back()) {
                    quit = false;
                }
            }

            if (quit) {
                finish();
            }
        }
    }

    /**
     * The tag is "ClassGroupFileActivity_2". A fragment restored under that tag is reused without
     * new arguments, but both callbacks below are set in either case because they refer to this
     * activity instance.
     */
    private void initFragment() {
        String tagName = createFragmentTagName(2);
        ClassGroupFileFragment f = (ClassGroupFileFragment) getSupportFragmentManager().findFragmentByTag(tagName);
        if (null == f) {
            f = new ClassGroupFileFragment();

            Bundle bundle = new Bundle();
            Folder folderInfo = new Folder();
            // The start folder is the one from the intent, or else the group root (the group's
            // folderId, named after the group).
            if (folder != null) {
                folderInfo.id = folder.id;
                folderInfo.name = folder.name;
            } else {
                folderInfo.id = groupSpace.folderId;
                folderInfo.name = groupSpace.groupName;
            }
            bundle.putSerializable("folder", folderInfo);

            // 获取请求参数
            FileListRequest param = new FileListRequest();
            // The space token's id and groupSpaceId both carry the group space id. The list
            // requests the first page with 30 items per page.
            param.spaceToken.spaceId = groupSpace.groupSpaceId;
            param.isGroupSpace = true;
            param.folderId = folderInfo.id;
            param.folderName = folderInfo.name;
            param.groupSpaceId = groupSpace.groupSpaceId;
            param.groupNumber = groupSpace.groupNumber;
            param.groupName = groupSpace.groupName;
            param.groupFolderId = groupSpace.folderId;
            param.groupFolderName = groupSpace.groupName;
            param.isClassGroup = true;
            param.fileType = 15;
            param.userId = AccountUtils.getUserId(this);
            param.corpId = AccountUtils.getCorpId(this);
            param.pageNum = 1;
            param.pageSize = 30;

            bundle.putSerializable("request_param", param);
            bundle.putSerializable("isShowDirectory", isNeedToChangeTitle);
            bundle.putLong("target_file_id", targetFileId);
            bundle.putSerializable("isFromUnzipFile", getIntent().getBooleanExtra("isFromUnzipFile", false));
            f.setArguments(bundle);
        }
        // Assigned before any callback can fire, because updateFileCount and onUploadClicked read
        // it.
        fileListFragment = f;
        f.setFileListModeListener(new FileListModeListener() {
            @Override
            public void onModeChanged(FileListMode mode) {
                updateHeaderForMode(mode);
                updateFooterForMode(mode);
            }
        });

        // Each time the folder state changes, this updates the title, the file count and the
        // header's right view, and moves the upload button back.
        f.getFileListState().setStateCallback(new FileListState.FileListStateCallback() {
            @Override
            public void onStateChanged(FileListState state) {
                updateTitle(state.getPath());
                updateFileCount(state.getFolderId());
                refreshHeaderView();
                animateUploadButton();
            }
        });

        // Page index 2 matches the number used to build the tag above.
        tabManager.setContent(2, f, tagName);
        tabManager.onChanged(2);
    }

    private void initView() {
        header = new TitleBar(this);
        header.headLeftLayout.setOnClickListener(clickListener);
        header.transferIcon.setOnClickListener(clickListener);

        footerContainer = (FrameLayout) findViewById(R.id.footer_container);

        // Until a folder state arrives, the title shows the group name.
        if (groupSpace != null) {
            header.titleText.setText(groupSpace.groupName);
        }
        header.titleExtraView.setVisibility(View.GONE);

        View tabContent = findViewById(R.id.tabs_content_frame);
        tabManager = new ContentPagerController((ViewGroup) tabContent, this);

        // One-shot listener: once the header has been laid out, it gives the transfer icon's
        // screen position to the file fragment, then removes itself.
        header.headerFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Fragment f = tabManager.getCurrentFragment();
                if (null != f && f instanceof ClassGroupFileFragment) {
                    ((ClassGroupFileFragment) f).setTransferIconLocation(getTransferIconLocation());
                }
                header.headerFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        uploadButton = (ImageView) findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(clickListener);
        // One-shot measurement of the upload button's resting position. API 16 and later use
        // removeOnGlobalLayoutListener; older versions use the deprecated
        // removeGlobalOnLayoutListener.
        uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                uploadBtnOriginalY = uploadButton.getY();
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) uploadButton.getLayoutParams();
                uploadBtnTargetY = uploadButton.getY() + uploadButton.getHeight() + param.bottomMargin;
                Logger2.log("UploadButtonAnimation", "mUploadBtnOriginalY-->" + uploadBtnOriginalY + ", mUploadBtnTargetY-->" + uploadBtnTargetY);
                if (Build.VERSION.SDK_INT >= 16) {
                    uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Shows any transfer status that already exists for space 0, without waiting for the first
        // broadcast.
        TransferStatusBean bean = TransferService.getStatus(0);
        if (null != bean) {
            showTransferStatus(bean);
        }
    }

    /**
     * Returns the icon's screen coordinates as {x, y}.
     */
    private int[] getTransferIconLocation() {
        int[] location = new int[2];
        header.transferIcon.getLocationOnScreen(location);
        return location;
    }

    private String createFragmentTagName(int fragmentID) {
        return ClassGroupFileActivity.class.getSimpleName() + "_" + fragmentID;
    }

    private void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Clears the right container, then adds the adapter's header view centered, at wrap-content
     * width and full height. With no adapter or no view, the container stays empty.
     */
    private void refreshHeaderView() {
        header.rightContainer.removeAllViews();
        FileListAdapter adapter = getCurrentPageView();

        View v;
        if (adapter != null) {
            v = adapter.getHeaderView(getLayoutInflater(), header.rightContainer);
            if (v != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                header.rightContainer.addView(v, params);
            }
        }
    }

    /**
     * Returns null unless the current page is a FileListFragmentBase.
     */
    private FileListAdapter getCurrentPageView() {
        Fragment f = tabManager.getCurrentFragment();
        if (null != f && f instanceof FileListFragmentBase) {
            return ((FileListFragmentBase) f).getFileListAdapter();
        }

        return null;
    }

    /**
     * Status broadcasts that do not include space 0 are ignored. Cancel or exit of the group
     * finishes the screen, and the remove action disables the transfer icon and the right-top
     * view. Any exception thrown here goes to ToastUtils.handleException instead of propagating.
     */
    private BroadcastReceiver transferReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS".equals(action)) {
                    TransferStatusBean status = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                    if (null != status) {
                        if (!status.containsSpace(0)) {
                            return;
                        }
                        showTransferStatus(status);
                    }
                } else if ("com.cn21.ecloud.ACTION_CANCEL_GROUP_SPACE".equals(action) || "com.cn21.ecloud.ACTION_EXIT_GROUP_SPACE".equals(action)) {
                    ClassGroupFileActivity.this.finish();
                } else if ("remove_class_group_status".equals(action)) {
                    header.transferIcon.setEnabled(false);
                    final View rightTop = header.rightContainer.findViewById(R.id.right_top_view);
                    if (rightTop != null) {
                        rightTop.setEnabled(false);
                    }
                }
            } catch (Exception e) {
                ToastUtils.handleException(e);
            }
        }
    };

    /**
     * Registers with the local broadcast manager only, for the four actions the receiver branches
     * on.
     */
    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        filter.addAction("com.cn21.ecloud.ACTION_EXIT_GROUP_SPACE");
        filter.addAction("com.cn21.ecloud.ACTION_CANCEL_GROUP_SPACE");
        filter.addAction("remove_class_group_status");
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, filter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
    }

    /**
     * Posted 2000 ms after confirmUpload shows the transfer header.
     */
    private Runnable hideHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            hideTransferHeader();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_group_file_activity);

        /** 班级群默认屏蔽上传 **/
        findViewById(R.id.upload_btn_rlly).setVisibility(View.GONE);


        // readIntentExtras must run before initView, which titles the header from groupSpace.
        // initView must run before initFragment, which uses tabManager.
        restoreState(savedInstanceState);
        readIntentExtras(getIntent());

        initView();
        initFragment();

        registerTransferReceiver();

        handler = new Handler();

        uploadController = new UploadMenu(this);
        // Restores the menu saved by onSaveInstanceState.
        uploadController.restoreState(savedInstanceState);

        // Registered last, so the handler and uploadController exist before confirmUpload or
        // hideUploadMenu can run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTransferReceiver();
        EventBus.getDefault().unregister(this);
        // Drops a pending hideHeaderRunnable so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * The Long is unboxed; updateFileCount changes the header only if it matches the current
     * folder.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_FILE_LIST_COUNT_CHANGED")
    public void onFileListLoadCompleted(Long folderId) {
        updateFileCount(folderId.longValue());
    }

    /**
     * If an extra is absent, groupSpace and folder are null, the title flag is false and the
     * target id is -1.
     */
    private void readIntentExtras(Intent intent) {
        groupSpace = intent.getParcelableExtra("groupspace");
        folder = (Folder) intent.getSerializableExtra("folder");
        isNeedToChangeTitle = intent.getBooleanExtra("isNeedToChangeTitle", false);
        targetFileId = intent.getLongExtra("target_file_id", -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        uploadController.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * Null or empty titles are ignored, so the previous title stays.
     */
    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (isNeedToChangeTitle) {
                title = FileUtils.getPathDisplayName(title);
                header.titleText.setText(title);
            } else {
                header.titleText.setText(title);
            }
        }
    }

    /**
     * NORMAL shows the normal header and takes the select view out of headerFrame. EDIT replaces
     * the normal header with the select view only when the adapter supplies one; otherwise the
     * header is left as it is.
     */
    private void updateHeaderForMode(FileListModeListener.FileListMode mode) {
        FileListAdapter adapter = getCurrentPageView();
        View leftView = null;
        if (adapter != null) {
            leftView = adapter.getSelectHeaderView(getLayoutInflater(), header.headerFrame);
        }

        switch (mode) {
            case NORMAL:
                header.normalHeader.setVisibility(View.VISIBLE);
                if (leftView != null) {
                    header.headerFrame.removeView(leftView);
                }
                break;
            case EDIT:
                if (leftView != null) {
                    header.normalHeader.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    // A view can have only one parent, so it is detached first; adding an attached
                    // view would throw IllegalStateException.
                    if (leftView.getParent() != null) {
                        ((ViewGroup) leftView.getParent()).removeView(leftView);
                    }
                    header.headerFrame.addView(leftView, params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The footer is cleared on every mode change. NORMAL hides the footer and shows the upload
     * button. EDIT shows the adapter footer and hides the button, but only when a footer exists;
     * without one the container is left empty.
     */
    private void updateFooterForMode(FileListModeListener.FileListMode mode) {
        FileListAdapter adapter = getCurrentPageView();
        View footer = null;
        if (adapter != null) {
            footer = adapter.getFooterView(getLayoutInflater(), footerContainer);
        }

        footerContainer.removeAllViews();
        switch (mode) {
            case NORMAL:
                footerContainer.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                break;
            case EDIT:
                if (footer != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    footerContainer.addView(footer, params);
                    footerContainer.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when folderId equals the fragment's current folder (0 when there is no state). For
     * example, with current folder 42, root 7 and cached history count 12, the count "12" is shown
     * and the title shrinks to 15dip. At folder 7 with a state count of 5, the count is hidden and
     * the title returns to 17dip. At the root with count 0, nothing changes.
     */
    private void updateFileCount(long folderId) {
        FileListState state = fileListFragment != null ? fileListFragment.getFileListState() : null;
        long expectedId = state != null ? state.getFolderId() : 0;
        long count = state != null ? state.getFileCount() : 0;
        if (folderId == expectedId) {
            FileCacheManager fm = FileCacheManager.getInstance(ApplicationEx.app, true);
            FileListHistory fileListHistory = fm.getFileListHistory(expectedId);

            if (fileListHistory != null && expectedId != groupSpace.folderId) {
                header.fileCountLayout.setVisibility(View.VISIBLE);
                header.fileCountText.setText(String.valueOf(fileListHistory.count));
                header.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            } else if (count > 0) {
                header.fileCountLayout.setVisibility(View.GONE);
                header.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            }
        }
    }

    private void showTransferStatus(TransferStatusBean status) {
        if (null == status)
            return;

        header.setTransferStatus(status);
    }

    /**
     * The view is inflated once and reused, and the skin is reapplied on each show. It is added to
     * the decor view at head_height, below the status bar, after being detached from any earlier
     * parent.
     */
    private void showTransferHeader() {
        if (transferHeaderView == null) {
            transferHeaderView = getLayoutInflater().inflate(R.layout.transfer_header, null);
            View enter = transferHeaderView.findViewById(R.id.enter_transfer_rlyt);
            enter.setOnClickListener(clickListener);
        }

        SkinManager.getInstance().applySkin(transferHeaderView);
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.head_height));
        params.topMargin = ToastUtils.getStatusBarHeight(this);
        if (transferHeaderView.getParent() != null) {
            ((ViewGroup) transferHeaderView.getParent()).removeView(transferHeaderView);
        }
        parent.addView(transferHeaderView, params);
    }

    /**
     * Skipped while finishing. Otherwise the header scales to 5% width and 40% height around an
     * absolute pivot: the icon x plus a tenth of headerOffset, and iconY minus iconY/2 in integer
     * math (for example, 75 gives 75 - 37 = 38).
     */
    private void hideTransferHeader() {
        if (isFinishing()) {
            return;
        }

        int[] iconLocation = getTransferIconLocation();
        int iconX = iconLocation[0];
        int iconY = iconLocation[1];

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.05f, 1.0f, 0.4f,
                Animation.ABSOLUTE, (int)((double)iconX + (double) AppConstants.headerOffset * 0.1),
                Animation.ABSOLUTE, iconY - iconY / 2);  //动画效果，参数分别是开始时x轴的缩放比例，结束时x轴的缩放比例，开始时y轴的缩放比例，结束时y轴的缩放比例，
        //还有缩放轴点x，y的类型和值
        scaleAnimation.setDuration(500);                     //动画时间
        scaleAnimation.setFillAfter(true);                 //设置为true，动画转化结束后被应用
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted, so it runs after the animation callback returns instead
                // of detaching the view inside its own callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(transferHeaderView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        transferHeaderView.startAnimation(scaleAnimation);
    }

    /**
     * Empty names are ignored; any other name replaces the title, including a folder title.
     */
    @Subscriber(tag = "updateClassGroupName")
    private void updateGroupName(String name) {
        if (!TextUtils.isEmpty(name)) {
            header.titleText.setText(name);
        }
    }

    /**
     * Reacts only to uploads started from this activity: it shows the transfer header and
     * schedules its hide after 2000 ms.
     */
    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String from) {
        if (ClassGroupFileActivity.class.getName().equals(from)) {
            showTransferHeader();
            handler.postDelayed(hideHeaderRunnable, 2000);
        }
    }

    /**
     * Dismisses the menu only when the event names this class as its source.
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String from) {
        if (ClassGroupFileActivity.class.getName().equals(from)) {
            uploadController.dismiss();
        }
    }
}
