/*
 * Shows one file list fragment for a corporate cloud space, built from intent extras, and fits the
 * title bar, footer and floating upload button to the fragment's folder state and list mode. The
 * fragment's state and mode callbacks drive updates to the title, top view, header and footer.
 * Uploads go through an UploadMenu. When an event-bus message confirms an upload from this
 * activity, a transfer header appears over the window and shrinks away after two seconds. Transfer
 * progress arrives by local broadcast and is drawn in the title bar.
 */
package com.cn21.ecloud.domain.corp.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.base.FileListModeListener.FileListMode;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.FileListFragment2;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.anim.plusanimation.PlusAnimationManager;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.FileListState;
import com.cn21.ecloud.utils.ToastUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

import com.cn21.base.util.common.Logger2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 企业云文件Activity
 */

public class CorpCloudFileActivity extends BaseActivity {

    /**
     * Holds the edit-mode footer from the adapter, and is emptied on every mode change.
     */
    private FrameLayout footerContainer;

    /**
     * One listener serves the back area, the upload button and both transfer entries. The transfer
     * entries open the transfer list for the current request's space type.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left_rlyt:
                    back();
                    break;
                case R.id.upload_btn:
                    showUploadMenu();
                    break;
                case R.id.enter_transfer_rlyt:
                // This case shares its handling with enter_transfer_rlyt.
                case 2131297651:
                    ToastUtils.openTransferList(CorpCloudFileActivity.this, requestParam.spaceType);
                    break;
            }
        }
    };
    private FileListFragment2 fileListFragment;

    private View transferHeaderView;

    private View editHeaderView;

    /**
     * Created in onCreate and cleared in onDestroy after its pending callbacks are removed, so a
     * queued hideHeaderTask cannot run after destroy.
     */
    private Handler handler;

    private RelativeLayout uploadButton;
    /**
     * Both stay -1 until the first layout pass of the upload button records them, and
     * restoreUploadButton relies on that sentinel.
     */
    private float uploadButtonOriginalY = -1;
    private float uploadButtonTargetY = -1;

    /**
     * 隐藏传输头部信息
     */
    private Runnable hideHeaderTask = new Runnable() {

        @Override
        public void run() {
            hideTransferHeader();
        }
    };


    private TitleBar titleBar;

    private UploadMenu uploadMenuHelper;

    /**
     * 上传传输状态广播接收者
     */
    private BroadcastReceiver transferStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A bad cast or a malformed extra is logged instead of crashing the receiver.
            try {
                TransferStatusBean status = (TransferStatusBean) intent.getSerializableExtra("transferStatus");

                /**
                 * 过滤传输广播, 传输状态只显示企业云部分
                 */
                if (status != null && status.containsSpace(2)) {
                    showTransferStatus(status);
                }
            } catch (Exception e) {
                ToastUtils.logException(e);
            }
        }
    };
    private CloudFileRequestParam requestParam;
    private Folder folder;
    private long operRole;
    private String fromSource;

    @Override
    public void onBackPressed() {
        // An open upload menu takes the back press first. Only when it is closed does back
        // navigation reach the fragment or finish the activity.
        if (uploadMenuHelper.isShowing()) {
            uploadMenuHelper.dismiss();
        } else {
            back();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_file_activity);
        // The animation is keyed by this activity's toString, which tells instances apart.
        PlusAnimationManager.get().addPlusAnimation((RelativeLayout) findViewById(R.id.upload_btn_rlly), mContext, this.toString());
        // Extras must be read first: initView checks fromSource, and addFileFragment puts folder,
        // requestParam and operRole into the fragment arguments.
        readIntentExtras(getIntent());
        initView();
        addFileFragment(R.id.content_container);
        handler = new Handler();
        uploadMenuHelper = new UploadMenu(this);
        // The UploadMenu exists only after this line, so onBackPressed and onSaveInstanceState
        // depend on onCreate having finished.
        uploadMenuHelper.restoreInstanceState(savedInstanceState);
        registerTransferReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTransferReceiver();
        EventBus.getDefault().unregister(this);
        // Drops the delayed hideHeaderTask from confirmUpload along with any other pending
        // messages.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Menu state is written before super so it is in the same bundle that restoreInstanceState
        // reads in onCreate.
        uploadMenuHelper.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void setTitle(String title) {
        // An empty or null folder name keeps the current title instead of blanking it.
        if (TextUtils.isEmpty(title)) return;

        titleBar.titleText.setText(title);
    }

    /**
     * 添加文件列表Fragment，已存在时复用
     */
    private void addFileFragment(int container) {
        // The tag is the same on every launch, so a fragment restored after recreation is found
        // here and reused with its saved arguments.
        String fragmentTag = getFragmentTag();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        boolean needCommit = false;

        if (null == fragment) {
            needCommit = true;
            fragment = new FileListFragment2();
            Bundle bundle = new Bundle();
            bundle.putSerializable("folder", folder);
            bundle.putSerializable("request_param", requestParam);
            bundle.putLong("operRole", operRole);
            fragment.setArguments(bundle);
        }

        // State and mode callbacks are attached again even for a reused fragment, because the old
        // ones refer to the activity instance that was destroyed.
        fileListFragment = (FileListFragment2) fragment;

        final FileListState state = fileListFragment.getFileListState();
        if (state != null) {
            state.setStateCallback(new FileListState.FileListStateCallback() {

                @Override
                public void onStateChanged(FileListState state) {
                    setTitle(state.getFolderName());
                    // 更新列表顶部信息
                    refreshTopView();
                    // Any state type other than 0 moves the upload button back to its recorded
                    // original Y.
                    if (state.getType() != 0) {
                        // 恢复UploadButton原来的位置
                        restoreUploadButton();
                    }
                }
            });
        }

        fileListFragment.setFileListModeListener(new FileListModeListener() {


            @Override
            public void onModeChanged(FileListMode fileListMode) {
                updateHeaderForMode(fileListMode);
                updateFooterForMode(fileListMode);
            }
        });

        // Only a newly built fragment is added, and a restored one is already in the container.
        if (needCommit) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(container, fileListFragment, fragmentTag);
            transaction.commit();
        }
    }

    private void updateHeaderForMode(FileListMode mode) {
        // A header view is asked for on every mode change, but only the EDIT branch uses it.
        FileListAdapter adapter = getFragmentExtraView();
        View headerView = null;
        if (adapter != null) {
            headerView = adapter.createHeaderView(getLayoutInflater(), titleBar.headerLayout);
        }
        // The adapter builds a fresh header view on every call, so the view added in EDIT mode
        // is kept and removed in NORMAL mode.
        switch (mode) {
            case NORMAL:
                titleBar.titleLayout.setVisibility(View.VISIBLE);
                if (editHeaderView != null) {
                    titleBar.headerLayout.removeView(editHeaderView);
                    editHeaderView = null;
                }
                break;
            case EDIT:
                // Without an adapter header, EDIT mode leaves the title layout as it is.
                if (headerView != null) {
                    titleBar.titleLayout.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    titleBar.headerLayout.addView(headerView, params);
                    editHeaderView = headerView;
                }
                break;
        }
    }

    private String getFragmentTag() {
        // A fixed suffix on the simple class name.
        return CorpCloudFileActivity.class.getSimpleName() + "2131296981";
    }

    private void updateFooterForMode(FileListMode mode) {
        FileListAdapter adapter = getFragmentExtraView();
        View footerView = null;
        if (adapter != null) {
            footerView = adapter.createFooterView(getLayoutInflater(), footerContainer);
        }
        // Clearing first means leaving EDIT mode removes the old footer, and entering EDIT again
        // never stacks two footers.
        footerContainer.removeAllViews();
        switch (mode) {
            case NORMAL:
                footerContainer.setVisibility(View.GONE);
                // The same visibility rule as the end of initView, applied again because EDIT mode
                // may have hidden the button.
                if ("corpCompany".equals(fromSource) && AccountManager.getInstance().getAccessType() == 3L) {
                    // 来自企业云且 accessType 为 3 时不显示上传按钮
                    uploadButton.setVisibility(View.GONE);
                } else {
                    uploadButton.setVisibility(View.VISIBLE);
                }
                break;
            case EDIT:
                // If the adapter gives no footer, EDIT mode leaves the container empty and the
                // upload button unchanged.
                if (footerView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    footerContainer.addView(footerView, params);
                    footerContainer.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    private FileListAdapter getFragmentExtraView() {
        // Null until addFileFragment has run, so early callers get no adapter rather than an
        // exception.
        if (fileListFragment != null) {
            return fileListFragment.getFileListAdapter();
        }
        return null;
    }

    /**
     * 刷新头部信息
     */
    private void refreshTopView() {
        // 移除所有View
        titleBar.centerLayout.removeAllViews();
        // The center area stays hidden unless the adapter supplies a top view for the new state.
        titleBar.centerLayout.setVisibility(View.GONE);

        FileListAdapter adapter = fileListFragment.getFileListAdapter();
        if (adapter != null) {
            View view = adapter.createTopView(getLayoutInflater(), titleBar.centerLayout);
            if (view != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                titleBar.centerLayout.addView(view, params);
                titleBar.centerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        filter.setPriority(1000);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // through the same manager arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, filter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
    }

    private void back() {
        // The fragment gets the back press first. The activity finishes only when there is no
        // fragment or the fragment's back returns false.
        if (null == fileListFragment ||
                !fileListFragment.back()) {
            ToastUtils.prepareFinish(this);
            finish();
        }
    }

    private void readIntentExtras(Intent intent) {
        // With no intent, folder and requestParam stay null and operRole stays 0.
        if (null == intent) return;
        folder = (Folder) intent.getSerializableExtra("folder");
        requestParam = (CloudFileRequestParam) intent.getSerializableExtra("request_param");
        // Missing operRole defaults to 0.
        operRole = intent.getLongExtra("operRole", 0);
        // 来源标识，如 "corpCompany"
        fromSource = intent.getStringExtra("from");
    }


    private int[] getTransferIconLocation() {
        int location[] = new int[2];
        // Filled with the screen x and y of the transfer icon in the title bar.
        titleBar.transferLayout.getLocationOnScreen(location);
        return location;
    }

    private void showTransferHeader() {
        // Inflated once and reused, and the skin is applied again on every show.
        if (transferHeaderView == null) {
            transferHeaderView = getLayoutInflater().inflate(R.layout.transfer_header, null);
            transferHeaderView.findViewById(R.id.enter_transfer_rlyt).setOnClickListener(clickListener);
        }
        // 更换皮肤
        SkinManager.getInstance().applySkin(transferHeaderView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.head_height));
        // The top margin equals the status bar height, so the header sits just below it over the
        // decor view.
        params.topMargin = ToastUtils.getStatusBarHeight(this);

        FrameLayout container = (FrameLayout) getWindow().getDecorView();
        // Detaching first keeps addView from failing when the view is still attached from an
        // earlier show whose removal has not run yet.
        if (transferHeaderView.getParent() != null) {
            ((ViewGroup) transferHeaderView.getParent()).removeView(transferHeaderView);
        }
        container.addView(transferHeaderView, params);

    }

    private void hideTransferHeader() {
        // Skips the animation when the activity is already finishing.
        if (isFinishing()) return;
        int location[] = getTransferIconLocation();
        int x = location[0];
        int y = location[1];
        // The pivot sits a tenth of the screen width to the right of the icon and at half its y.
        // For an icon at (100, 60) on a 1080-wide screen: pivotX = 100 + 108 = 208 and pivotY = 60
        // - 30 = 30.
        int pivotX = (int) (x + AppConstants.screenWidth * 0.1);
        int pivotY = y - y / 2;
        // Shrinks to 5% width and 40% height toward that pivot. fillAfter keeps it shrunk until
        // the removal runs.
        ScaleAnimation animation = new ScaleAnimation(1f, .05f, 1f, .4f, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted as a later main-thread message instead of being done
                // inside the animation callback.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        ViewGroup container = (ViewGroup) getWindow().getDecorView();
                        container.removeView(transferHeaderView);
                    }
                });

            }
        });
        transferHeaderView.startAnimation(animation);
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.backLayout.setOnClickListener(clickListener);
        titleBar.transferLayout.setOnClickListener(clickListener);
        footerContainer = (FrameLayout) findViewById(R.id.footer_container);
        // Runs once after the first layout, when the transfer icon has real screen coordinates,
        // and hands them to the fragment before removing itself.
        titleBar.headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (fileListFragment != null && fileListFragment instanceof FileListFragment2) {
                    fileListFragment.setTransferIconLocation(getTransferIconLocation());
                }
                titleBar.headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        uploadButton = (RelativeLayout) findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(clickListener);

        // 进入页面时，检查是否有上传下载中的任务
        TransferStatusBean status = TransferService.getTransferStatus(2);

        if (null != status)
            showTransferStatus(status);

        uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // On the first layout, stores the button's current Y as its resting position.
                uploadButtonOriginalY = uploadButton.getY();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) uploadButton.getLayoutParams();
                // The target Y is the current Y plus the button height and bottom margin. For Y =
                // 1500, height 150 and margin 30 this gives 1680.
                uploadButtonTargetY = uploadButton.getY() + uploadButton.getHeight() + params.bottomMargin;

                Logger2.debug("UploadButtonAnimation", "mUploadBtnOriginalY-->" + uploadButtonOriginalY + ", mUploadBtnTargetY-->" + uploadButtonTargetY);
                // removeOnGlobalLayoutListener only exists from Jelly Bean on, so older versions
                // use the deprecated name. Either way the listener runs once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        if ("corpCompany".equals(fromSource) && AccountManager.getInstance().getAccessType() == 3L) {
            // 来自企业云且 accessType 为 3 时不显示上传按钮
            uploadButton.setVisibility(View.GONE);
        } else {
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    private void restoreUploadButton() {
        // Only animates once a real Y has been recorded. While the value is still -1 (no layout
        // yet), nothing moves.
        if (uploadButtonOriginalY > 0) {
            ViewPropertyAnimator.animate(uploadButton).setDuration(200).y(uploadButtonOriginalY);
        }
    }

    /**
     * 显示上传菜单
     */
    private void showUploadMenu() {
        // Builds the upload target from the fragment's current folder, so uploads go into the
        // folder being browsed.
        FileListState state = fileListFragment.getFileListState();
        UploadParam uploadParam = new UploadParam();
        uploadParam.folderId = state.getFolderId();
        uploadParam.folderName = state.getFolderName();
        Logger2.log(CorpCloudFileActivity.class.getName(), "showUploadMenu, folderId:" + uploadParam.folderId + ", name:" + uploadParam.folderName, Logger2.DEFAULT_LEVEL);
        uploadParam.folderPath = state.getFolderPath(false);
        uploadParam.spaceType = requestParam.spaceType;
        // Account spaces use the logged-in account's id and key, and owner spaces use the owner
        // from the request. Any other space type leaves them unset.
        if (requestParam.spaceType.isAccountSpace()) {
            uploadParam.ownerId = AccountManager.getInstance().getAccountId();
            uploadParam.ownerKey = AccountManager.getInstance().getAccountKey();
        } else if (requestParam.spaceType.isOwnerSpace()) {
            uploadParam.ownerId = requestParam.ownerId;
            uploadParam.ownerKey = requestParam.ownerKey;
        }
        // A corpSortType of 2 gives the class label. Every other value gives the enterprise label.
        if (CorpListActivity.corpSortType == 2)
            uploadParam.spaceLabel = "班级";
        else
            uploadParam.spaceLabel = "企业";
        uploadParam.fromType = 7;
        // The event-bus subscribers below compare this same class name, so only uploads started
        // here show the header or close the menu.
        uploadParam.fromActivity = CorpCloudFileActivity.class.getName();
        uploadMenuHelper.show(uploadParam, R.id.upload_content_frame);
    }

    /**
     * 收到上传消息
     */
    @Subscriber(tag = "confirmUpload")
    public void confirmUpload(String fromActivity) {
        // Messages from other activities are ignored.
        if (CorpCloudFileActivity.class.getName().equals(fromActivity)) {
            showTransferHeader();
            // The header stays visible for 2000 ms before hideHeaderTask animates it away.
            handler.postDelayed(hideHeaderTask, 2000);
        }
    }

    /**
     * 收到隐藏“确认上传”popupWindow的消息
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String fromActivity) {
        if (CorpCloudFileActivity.class.getName().equals(fromActivity)) {
            uploadMenuHelper.hide();
        }
    }


    public void hideUploadEntry() {
        // The null checks let this run before initView has bound the views.
        if (null != uploadButton) {
            uploadButton.setVisibility(View.GONE);
        }
        if (null != titleBar) {
            // INVISIBLE keeps the action area's space in the title bar while hiding it.
            titleBar.actionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示传输状态
     */
    private void showTransferStatus(TransferStatusBean status) {
        titleBar.updateTransferStatus(status);
    }

}
