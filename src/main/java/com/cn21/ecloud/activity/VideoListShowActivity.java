/*
 * Shows a paged, selectable list of the user's videos for either a personal or a family shared
 * space, and runs file operations on the selected items. The space comes from the static
 * platformSpace, which launch sets before starting the activity. Pulling to refresh or loading
 * more fills queryParam and calls loadVideoPage, whose RxJava observer passes each page to
 * handleVideoPage or passes an error to handleLoadError; results are appended to fileList and
 * pushed into ListVideoListWorker and ListAdapter. Select mode is driven by the worker's
 * ItemSelector: it swaps the title bar into cancel/select-all form, shows a bottom bar laid out by
 * space and selection count, and is left through showNormalBar or resetToNormalState. EventBus
 * subscribers and a local transfer broadcast keep the list and the title bar in step with changes
 * made elsewhere.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filecollect.CollectActions;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoFileListContainer;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.domain.search.listworker.ListVideoListWorker;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.PhotoFileRequest;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.cn21.base.util.common.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 视频列表页，支持个人云和家庭共享空间
 */
public class VideoListShowActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.pic_list_view) XListView mXListView;
    @InjectView(R.id.service_error_layout) protected LinearLayout mErrorLayout;
    @InjectView(R.id.network_error_layout) protected LinearLayout mNetworkErrorLayout;

    /**
     * Refresh button inside the server error layout, bound once in initView.
     */
    protected TextView errorText;

    /**
     * Refresh button inside the network error layout, debounced through NoMultiClickListener.
     */
    protected TextView networkErrorText;
    private TitleBar titleBar;
    /**
     * Created lazily by refreshList or refreshFileList on their first call; selectionManager is
     * taken from it at the same moment.
     */
    private ListVideoListWorker listWorker;
    /**
     * Stays null until updateSelectionBar first runs, then is bound once by initBottomBar.
     */
    private View bottomBar;
    private ListAdapter adapter;
    private View deleteLayout;
    private View shareLayout;
    private View moveLayout;
    private View downloadLayout;
    private View addToMemoryAlbumLayout;
    private View addToAlbumLayout;
    private View exportLayout;
    private View moreLayout;
    /**
     * Forwards list touches to SelectionListener; its selector and hit tester are set when select
     * mode starts.
     */
    private GestureTouchListener touchHandler;
    @InjectView(R.id.upload_btn)
    ImageView mUploadBtn;
    @InjectView(R.id.upload_content_frame)
    FrameLayout contentFrame;
    private UploadMenu uploadMenu;
    private ItemSelector selectionManager;

    //加载的数据结果
    private List<File> fileList = new ArrayList<File>();

    /**
     * Working query for the current page. It is copied from defaultQueryParam on the first load,
     * and its pageNum moves forward on load-more and back on failure.
     */
    private ListItemInfo queryParam;

    /**
     * Template built once in onCreate; it keeps spaceId and mediaType, which resetQueryParam does
     * not touch.
     */
    private ListItemInfo defaultQueryParam;

    /**
     * Error from the latest failed request. A successful onNext sets it back to null, and
     * handleLoadFailure reads it to choose the error view.
     */
    private Exception lastException = null;

    private View errorTipHeader;

    /**
     * Runs the delete, move, rename, export, share and album operations against platformSpace.
     */
    private FileOperator fileOperator;

    //错误提示头是否已添加到列表
    private boolean errorHeaderAdded = false;


    /**
     * Screen x/y of the title bar's right icon, which is where the download animation flies to.
     */
    private int[] transferIconLocation;
    //动画是否完成
    private boolean animationEnded;

    /**
     * Receives transfer progress over LocalBroadcastManager and forwards it to the title bar's
     * transfer indicator when the status includes space 0; any failure while reading the extra is
     * printed rather than thrown.
     */
    private BroadcastReceiver transferStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                TransferStatusBean transferStats = (TransferStatusBean) intent
                        .getSerializableExtra("transferStatus");
                if (transferStats != null && transferStats.containsSpace(0)) {
                    titleBar.updateTransfer(transferStats);
                }
            }catch (Exception e){
                ToastUtils.printException(e);
            }
        }
    };

    /**
     * The order of these calls matters. touchHandler must exist before refreshList, because
     * refreshList hands the new selector to it. defaultQueryParam must exist before any load,
     * because reloadFirstPage and loadNextPage copy it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_show_activity);
        ButterKnife.inject(this);

        // Created here, and hidden later by the hideUploadMenu subscriber.
        uploadMenu = new UploadMenu(this);

        initHeader();
        initView();

        defaultQueryParam = buildDefaultQueryParam();

        // platformSpace must already be set by launch, since initHeader and buildDefaultQueryParam
        // dereference it without a null check.
        fileOperator = new FileOperator(this, platformSpace);

        touchHandler = new GestureTouchListener(new SelectionListener(), mXListView);
        mXListView.setOnTouchListener(touchHandler);
        // Binds the still-empty fileList so the adapter and the selector exist before any data
        // arrives.
        refreshList();
        // Puts the list into its refresh state. The page requests in this class start only from
        // RefreshListener.onRefresh and onLoadMore, and from removeFilesById.
        startRefresh();
        registerTransferReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters in the reverse order of onCreate, so no EventBus event or transfer broadcast
        // reaches the activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        unregisterTransferReceiver();
        super.onDestroy();
    }

    /**
     * Back first leaves select mode. Only a second press, made outside select mode, falls through
     * and closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (selectionManager != null && selectionManager.isSelectMode()) {
            resetToNormalState();
            return;
        }
        super.onBackPressed();
    }


    /**
     * The refresh header is opened to the height of the refresh_height dimension, converted to
     * whole pixels.
     */
    private void startRefresh() {
        mXListView.startRefresh((int) (getResources().getDimension(R.dimen.refresh_height)));
    }

    /**
     * All four title bar controls share this activity's onClick, which tells them apart by view
     * id.
     */
    private void initHeader() {
        titleBar = new TitleBar(this);
        titleBar.backButton.setOnClickListener(this);
        titleBar.headLeftLayout.setOnClickListener(this);
        titleBar.rightIcon.setOnClickListener(this);
        titleBar.headSearchLayout.setOnClickListener(this);
        titleBar.selectButton.setImageResource(R.drawable.head_select_selector);

        // The same title choice is repeated in showNormalBar, so both places must change together.
        if (platformSpace.isFamilySpace()) {
            titleBar.headTitle.setText("家庭共享视频");
        } else {
            titleBar.headTitle.setText("我的视频");
        }
    }

    /**
     * Load-more starts disabled and is switched on by handleVideoPage only after a full page
     * arrives.
     */
    private void initView() {
        mUploadBtn.setOnClickListener(this);
        mXListView.setPullLoadEnable(false);
        mXListView.setRefreshTimeVisibility(View.GONE);
        mXListView.setFooterBlankShow(true);
        mXListView.setFooterViewEnable(true);
        mXListView.setXListViewListener(new RefreshListener());
        // The feedback header is inflated once and kept. addErrorHeader and removeErrorHeader
        // attach and detach it from the list as needed.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView hearderText = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        hearderText.setText("文件刷不出来？点击反馈>");

        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens feedback and then removes the header. The close button
                // removes it without opening feedback.
                ToastUtils.openFeedback(VideoListShowActivity.this);
                removeErrorHeader();
            }
        });
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeErrorHeader();
            }
        });

        // The null checks make sure each refresh button gets exactly one listener, even if
        // initView runs again.
        if (errorText == null) {
            errorText = (TextView) mErrorLayout.findViewById(R.id.service_error_refresh_btn);
            errorText.getPaint().setFakeBoldText(true);
            errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRefresh();
                }
            });
        }
        if (networkErrorText == null) {
            networkErrorText = (TextView) mNetworkErrorLayout.findViewById(R.id.network_error_refresh_btn);
            networkErrorText.getPaint().setFakeBoldText(true);
            networkErrorText.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    startRefresh();
                }
            });
        }
    }

    /**
     * 显示错误状态，隐藏列表
     * @param errorMode 2显示网络错误状态，3显示服务器错误状态，其他值只隐藏列表
     */
    private void showErrorState(int errorMode) {
        // The header is removed first, so the feedback tip never stays above a list that is
        // hidden. Modes other than 2 and 3 hide the list and show neither layout.
        removeErrorHeader();
        mXListView.setVisibility(View.GONE);

        switch (errorMode) {
            case 2:
                mNetworkErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                mErrorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setPullRefreshEnabled(boolean isEnabled) {
        mXListView.setPullRefreshEnable(isEnabled);
    }

    private void setPullLoadEnabled(boolean isEnabled) {
        mXListView.setPullLoadEnable(isEnabled);
    }

    /**
     * Closes both the pull-down refresh and the load-more spinner. stopRefresh and stopLoadMore
     * close only one of them.
     */
    private void stopLoading() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
    }

    private void stopRefresh() {
        mXListView.stopRefresh();
    }

    private void stopLoadMore() {
        mXListView.stopLoadMore();
    }


    /**
     * Does nothing before the first refreshList has created the worker. While selecting,
     * pull-to-refresh is turned off, and the touch handler gets the selector and a position finder
     * so it can select by dragging.
     */
    private void enterSelectMode() {
        if (selectionManager != null) {
            selectionManager.setSelectMode(true);
            setPullRefreshEnabled(false);
            updateSelectionBar();
            touchHandler.setSelector(selectionManager);
            touchHandler.setHitTester(listWorker.createPositionFinder(mXListView));
            hideUploadButton();
        }
    }

    /**
     * errorHeaderAdded mirrors whether the header is attached, so removal is skipped when the
     * header is absent. addErrorHeader uses the same flag to avoid adding it twice.
     */
    private void removeErrorHeader() {
        if (mXListView != null && errorTipHeader != null && errorHeaderAdded) {
            mXListView.removeHeaderView(errorTipHeader);
            errorHeaderAdded = false;
        }
    }

    /**
     * Runs after every selection change. It rebuilds the title bar for select mode, sets the
     * select-all label from isAllSelected, and redraws the list so the check marks match the
     * selector.
     */
    private void updateSelectionBar() {
        if (bottomBar == null) {
            bottomBar = findViewById(R.id.layout_album_bottom_bar);
            initBottomBar(bottomBar);
        }
        showBottomBar(bottomBar);

        // Example: with 3 files selected, the title reads 已选3个 and the bottom bar is visible. With
        // 0 selected, the bar is hidden here, because showBottomBar does not touch visibility when
        // the count is zero.
        int selectedCount = listWorker.getSelectedFiles().size();
        titleBar.headTitle.setText("已选" + selectedCount + "个");

        titleBar.headLeftText.setVisibility(View.VISIBLE);
        titleBar.headLeftText.setText("取消");
        titleBar.headLeftText.setOnClickListener(this);
        titleBar.headLeftText.setTextColor(getResources().getColor(R.color.blue_new));
        titleBar.headRightText.setTextColor(getResources().getColor(R.color.blue_new));
        titleBar.headRightText.setText(selectionManager.isAllSelected() ? "全不选" : "全选");
        titleBar.headRightTextLayout.setVisibility(View.VISIBLE);
        titleBar.headRightTextLayout.setOnClickListener(this);
        titleBar.backButton.setVisibility(View.GONE);
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.headSearchLayout.setVisibility(View.GONE);
        if (selectedCount > 0) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        hideUploadButton();
        refreshList();
    }


    /**
     * Leaves select mode, re-enables pull-to-refresh, redraws, restores the normal bar and the
     * upload button, and closes any spinner left running.
     */
    private void resetToNormalState() {
        selectionManager.setSelectMode(false);
        setPullRefreshEnabled(true);
        refreshList();
        showNormalBar();
        showUploadButton();
        stopLoading();
    }

    /**
     * Restores the normal title bar. If the adapter exists, it also clears every selection and
     * turns select mode off, so it can serve as the single exit from select mode after an
     * operation.
     */
    private void showNormalBar() {
        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.rightIcon.setVisibility(View.VISIBLE);
        titleBar.headSearchLayout.setVisibility(View.VISIBLE);
        titleBar.headLeftText.setVisibility(View.GONE);
        titleBar.headRightTextLayout.setVisibility(View.GONE);

        if (platformSpace.isFamilySpace()) {
            titleBar.headTitle.setText("家庭共享视频");
        } else {
            titleBar.headTitle.setText("我的视频");
        }

        if(adapter != null){
            listWorker.getItemSelector().selectAll(false);
            selectionManager.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
        // bottomBar is null until select mode has been entered once, so it is hidden only when it
        // exists.
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        showUploadButton();
        setPullRefreshEnabled(true);
    }


    /**
     * Builds the target folder for uploaded videos and opens LocalImageList2Activity with FileType
     * 2 so the user can pick local files.
     */
    private void startUpload() {
        UploadParam uploadParam = new UploadParam();
        // In a family space, the family id string is parsed with Long.parseLong for both ownerId
        // and spaceId, so it must be numeric. sourceTag is this class's name, which is what
        // hideUploadMenu compares against.
        if (platformSpace != null && platformSpace.isFamilySpace()) {
            String familyId = FamilyService2.getInstance().getFamilyIdString();
            uploadParam.folderId = AppConstants.FAMILY_UPLOAD_FOLDER_ID;
            uploadParam.ownerId = Long.parseLong(familyId);
            uploadParam.folderName = familyId;
            uploadParam.sourceTag = VideoListShowActivity.class.getName();
            uploadParam.targetFolderId = AppConstants.FAMILY_UPLOAD_FOLDER_ID;
            uploadParam.spaceId = Long.parseLong(familyId);
            uploadParam.spaceToken = DownloadManager.toPlatformSpaceToken(platformSpace);
        } else {
            uploadParam.folderId = -11L;
            // The personal folder name ends with the current year and month as six digits in
            // yyyyMM form, following the default locale's calendar.
            String yearMonth=new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
            uploadParam.folderName =  "个人云/视频" + yearMonth;
            uploadParam.targetFolderId = -11L;
            uploadParam.uploadType = 4;
            uploadParam.spaceToken = DownloadManager.toPlatformSpaceToken(platformSpace);
        }
        Intent intent = new Intent();
        intent.setClass(mContext, LocalImageList2Activity.class);
        intent.putExtra("FileType", 2);
        intent.putExtra("UploadParam", uploadParam);
        startActivity(intent);
    }

    /**
     * The items offered depend on the space type and on whether exactly one item is selected.
     * Single-item actions such as rename, go-to-parent and collect appear only when the count is
     * 1.
     */
    private void showMoreMenu() {
        List<FileMenuItem> menuItems = new ArrayList<>();
        int selectedCount = listWorker.getSelectedFiles().size();
        final boolean isSingleFile = (selectedCount == 1);
        //有家庭共享的的菜单
        if (platformSpace != null && platformSpace.isFamilySpace()) {
            if (isSingleFile) {
                // Only the first selected entry is read. Its starLabel decides which collect item
                // CollectLogger adds, and only for a file with a non-null nfile.
                FolderOrFile fof = listWorker.getSelectedFolderOrFiles().get(0);
                menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                if(fof.isFile) {
                    File file = fof.nfile;
                    if (file != null) {
                        CollectLogger.addCollectMenu(false, file.starLabel, menuItems);
                    }
                }
                menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
            } else {
                menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
            }
        } else {
            //个人云的菜单
            if (isSingleFile) {
                FolderOrFile fof = listWorker.getSelectedFolderOrFiles().get(0);
                menuItems.add(new FileMenuItem(FileMenuType.MENU_EXPORT_SEND));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_CORP_SHARE));
                if(fof.isFile) {
                    File file = fof.nfile;
                    if (file != null) {
                        CollectLogger.addCollectMenu(false, file.starLabel, menuItems);
                    }
                }
                menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
            } else {
                menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
            }
        }
        // The dialog is told which list kind it belongs to: the home list for a family space and
        // the cloud list otherwise.
        CloudFileListWorker.ListWorkerType traceType;
        if (platformSpace != null && platformSpace.isFamilySpace()){
            traceType = CloudFileListWorker.ListWorkerType.HOME_FILE_LISTWORKER;
        }else{
            traceType = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
        }
        FileBottomDialog dialog = new FileBottomDialog(this, ToastUtils.toFolderOrFileList(listWorker.getSelectedFiles()), menuItems, platformSpace,traceType);
        dialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> selectedList, FileMenuType menuType) {
                handleMenuAction(selectedList, menuType);
            }
        });
        // Single-item menu picks are wrapped in a one-element list, so both dialog callbacks go
        // through handleMenuAction.
        dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile selectItem, FileMenuType menuType) {
                List<FolderOrFile> selectedList = new ArrayList<>();
                selectedList.add(selectItem);
                handleMenuAction(selectedList, menuType);
            }
        });
        dialog.show();
    }

    //处理菜单操作
    private void handleMenuAction(List<FolderOrFile> selectedList, FileMenuType menuType) {
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        File file = selectedList.get(0).nfile;
        // This local list shadows the fileList field. It holds only the nfile of each selected
        // entry, which deleteFiles uses.
        List<File> fileList = new ArrayList<>();
        for (FolderOrFile folderOrFile : selectedList) {
            fileList.add(folderOrFile.nfile);
        }
        FolderOrFile folderOrFile = new FolderOrFile(null, file, true);

        switch (menuType) {
            case MENU_DEL:
                fileOperator.deleteFiles(fileList);
                break;
            case MENU_EXPORT_SEND:
                fileOperator.exportSend(file);
                showNormalBar();
                break;
            case MENU_ENCRYPT:
                fileOperator.encrypt(selectedList);
                break;
            case MENU_RENAME:
                fileOperator.rename(folderOrFile);
                showNormalBar();
                break;
            case MENU_GOTO_PARENT:
                fileOperator.gotoParent(folderOrFile);
                showNormalBar();
                break;
            case MENU_MOVE:
                fileOperator.move(selectedList, false);
                showNormalBar();
                break;
            // Reads the selection from listWorker rather than from selectedList.
            case MENU_ADD_TO_ALBUM:
                addSelectedToAlbum();
                break;
            case MENU_ADD_TO_MEMORY_ALBUM:
                fileOperator.addToMemoryAlbum(selectedList);
                // Select mode is left only for up to 200 items here, and for up to 400 in the copy
                // and save cases below. Larger selections stay selected after the call.
                if (selectedList.size() <= 200) {
                    showNormalBar();
                }
                break;
            case MENU_COPY_FAMILY_SHARE:
                fileOperator.copyToFamilyShare(selectedList);
                if (selectedList.size() <= 400) {
                    showNormalBar();
                }
                break;
            case MENU_COPY_CORP_SHARE:
                fileOperator.copyToCorpShare(folderOrFile);
                showNormalBar();
                break;
            case MENU_SAVE_TO_PERSONAL_CLOUD:
                fileOperator.saveToPersonalCloud(selectedList);
                if (selectedList.size() <= 400) {
                    showNormalBar();
                }
                break;
            // Collect and uncollect log with 1 for a family space and 0 for a personal one. On
            // success they post selectedList to the EventBus tag that this activity's collect
            // subscribers handle.
            case MENU_COLLECTED:
                if(platformSpace != null && platformSpace.isFamilySpace()) {
                    CollectLogger.logCollect(1, 0, 2);
                }else {
                    CollectLogger.logCollect(0, 0, 2);
                }
                CollectActions.cancelCollect(mContext, selectedList,
                        () -> EventBus.getDefault().post(selectedList, "EVENT_BUS_TAG_COLLECT_CANCEL_FILE"));
                break;
            case MENU_UN_COLLECTED:
                if(platformSpace != null && platformSpace.isFamilySpace()) {
                    CollectLogger.logCollect(1, 0, 1);
                }else {
                    CollectLogger.logCollect(0, 0, 1);
                }
                CollectActions.collect(mContext, ((platformSpace != null && platformSpace.isFamilySpace())) , selectedList,
                        () -> EventBus.getDefault().post(selectedList, "EVENT_BUS_TAG_COLLECT_FILE"));
                break;
            default:
                break;
        }
    }

    /**
     * Converts each selected File to a PhotoFile first, because addToAlbum takes photo entries. As
     * with the other album action, it leaves select mode only for at most 200 items.
     */
    private void addSelectedToAlbum() {
        List<PhotoFile> photoFiles = new ArrayList<>();
        for (File file : listWorker.getSelectedFiles()) {
            photoFiles.add(FileUtils2.toPhotoFile(file));
        }
        fileOperator.addToAlbum(photoFiles);
        if (photoFiles.size() <= 200) {
            showNormalBar();
        }
    }

    /**
     * Unlike the menu path, this uses resetToNormalState, which also redraws the list and stops
     * any loading spinner.
     */
    private void addSelectedToMemoryAlbum(List<FolderOrFile> selectedList) {
        fileOperator.addToMemoryAlbum(selectedList);
        if (selectedList.size() <= 200) {
            resetToNormalState();
        }
    }

    private void deleteSelected() {
        fileOperator.deleteFiles(listWorker.getSelectedFiles());
    }

    /**
     * Reads the first selected file without a check. It is reached from the export button, which
     * showBottomBar shows only when something is selected.
     */
    private void exportSelected() {
        fileOperator.exportSend(listWorker.getSelectedFiles().get(0));
        showNormalBar();
    }

    private void moveSelected() {
        fileOperator.move(listWorker.getSelectedFolderOrFiles(), false);
        showNormalBar();
    }

    private boolean isSelectMode() {
        return selectionManager != null && selectionManager.isSelectMode();
    }


    private void addErrorHeader() {
        if (mXListView != null && errorTipHeader != null && !errorHeaderAdded) {
            mXListView.addHeaderView(errorTipHeader);
            errorHeaderAdded = true;
        }
    }


    /**
     * Needs at least one selected file, since get(0) is read first. The bottom bar is visible only
     * when the selection is non-empty. The first file's type is forced so the download directory
     * is looked up for that type, and the directory is created if it is missing.
     */
    private void downloadSelected() {
        List<File> downloadList = listWorker.getSelectedFiles();
        File firstFile = downloadList.get(0);
        firstFile.type = 3;
        String path = StorageManager2.getInstance().getDownloadDir(firstFile.type);
        java.io.File file = new java.io.File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        for (File f : downloadList) {
            f.downloadType = 3;
        }
        DownloadManager.getInstance().download(this, downloadList, path, DownloadManager.toPlatformSpaceToken(platformSpace), null, false);
        // Must run before showNormalBar: the animation reads the current selection again, and
        // showNormalBar clears it.
        animateTransfer(mXListView, listWorker.getSelectedFiles());
        showNormalBar();
    }

    /**
     * The location is re-read on every download, so the animation targets the icon's current
     * position on screen.
     */
    private void animateTransfer(XListView listView, List<File> downloadList) {
        transferIconLocation = getTransferIconLocation();
        if (listView != null && transferIconLocation != null && downloadList != null && downloadList != null && downloadList.size() > 0) {
            runTransferAnimation(listView, downloadList, transferIconLocation[0], transferIconLocation[1]);
        }
    }


    /**
     * Adds a full-size RelativeLayout overlay to the decor view. For each visible list row whose
     * tag is an ImgsViewHolder, each of its first four thumbnails that is being downloaded gets a
     * copied-drawable ImageView placed at the same screen position, which then shrinks and moves
     * toward (desX, desY).
     */
    private void runTransferAnimation(XListView downList, final List<File> downloadFileList, final int desX, final int desY) {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final RelativeLayout moveLayout = new RelativeLayout(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        decorView.addView(moveLayout, lp);
        animationEnded = false;

        for (int i = 0; i < downList.getChildCount(); i++) {
            View childView = downList.getChildAt(i);
            if (childView != null) {

                Object tag = childView.getTag();
                if (tag instanceof ListVideoListWorker.ImgsViewHolder) {
                    ListVideoListWorker.ImgsViewHolder holder = (ListVideoListWorker.ImgsViewHolder) tag;
                    ListVideoListWorker.ImageGroup images = holder.imageGroup;
                    // Position j inside the row's image group maps onto showImg1 to showImg4.
                    // Files at index 4 or higher have no view in the row, so they are skipped.
                    for (int j = 0; images != null && j < images.files.size(); j++) {
                        Object imageFile = images.files.get(j);
                        if (downloadFileList.contains(imageFile)) {
                            View picView = null;
                            View[] checkViews = {holder.showImg1,
                                    holder.showImg2, holder.showImg3,
                                    holder.showImg4};
                            if (j < checkViews.length) {
                                picView = checkViews[j];
                            } else {
                                continue;
                            }
                            int[] location = new int[2];
                            picView.getLocationOnScreen(location);
                            Drawable drawable = BitmapUtils.copyDrawable(((ImageView) picView).getDrawable());
                            int xPosition = location[0];
                            int yPosition = location[1] - 0;
                            int width = picView.getWidth();
                            int height = picView.getHeight();
                            //构造一个ImageView对象，构造一个动画，构造动画结束的监听事件
                            final ImageView shareImg = new ImageView(VideoListShowActivity.this);
                            shareImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            shareImg.setImageDrawable(drawable);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            params.topMargin = yPosition;
                            params.leftMargin = xPosition;
                            moveLayout.addView(shareImg, params);

                            // The move distance is measured from a point one tenth of the view
                            // size inside its top-left corner. Example: icon x 900, thumbnail x
                            // 100, width 200 gives a move of 900 - (100 - 20) = 820 pixels.
                            TranslateAnimation ta = new TranslateAnimation(
                                    Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, desX - (xPosition - width / 10),
                                    Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, desY - (yPosition - height / 10));
                            ta.setDuration(1500);
                            ta.setFillAfter(true);

                            // Scales to 20% with the pivot at the top-left, so the shrinking
                            // corner follows the translation toward the icon. Both animations last
                            // 1500 ms and keep their end state.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                            scaleAnimation.setDuration(1500);
                            scaleAnimation.setFillAfter(true);

                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.setFillAfter(true);
                            animationSet.addAnimation(scaleAnimation);
                            animationSet.addAnimation(ta);
                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Removal is posted to a Handler so the overlay is detached
                                    // after the current animation callback returns. The first
                                    // animation to finish removes the whole overlay, including
                                    // every copy inside it.
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            try {
                                                if (!animationEnded) {
                                                    decorView.removeView(moveLayout);
                                                    animationEnded = true;
                                                }
                                            } catch (Exception e) {
                                                Logger2.e("VideoListShowActivity", "移除下载动画出错");
                                                ToastUtils.printException(e);
                                            }
                                        }
                                    });
                                }
                            });
                            shareImg.clearAnimation();
                            shareImg.setAnimation(animationSet);

                        }

                    }
                }
            }
        }
    }

    /**
     * Gives screen coordinates, the same frame that getLocationOnScreen gives for the thumbnails,
     * so the animation's offsets are consistent.
     */
    public int[] getTransferIconLocation() {
        int[] location = new int[2];
        titleBar.rightIcon.getLocationOnScreen(location);
        return location;
    }

    /**
     * Binds each bottom bar button once. Every handler reads the selection at click time, not when
     * the bar is bound.
     */
    private void initBottomBar(View bar) {
        addToMemoryAlbumLayout = bottomBar.findViewById(R.id.ll_add_to_memory_album);
        addToMemoryAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedToMemoryAlbum(listWorker.getSelectedFolderOrFiles());
            }
        });

        addToAlbumLayout = bottomBar.findViewById(R.id.ll_add_to_album);
        addToAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedToAlbum();
            }
        });

        exportLayout = bottomBar.findViewById(R.id.export_llyt);
        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportSelected();
            }
        });
        moveLayout = bottomBar.findViewById(R.id.move_llyt);
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected();
            }
        });

        shareLayout = bottomBar.findViewById(R.id.share_llyt);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share acts only when exactly one file is selected; with any other count the tap
                // does nothing.
                List<File> fileList = listWorker.getSelectedFiles();
                if (fileList != null && fileList.size() == 1) {
                    fileOperator.share(fileList.get(0));
                }
            }
        });

        downloadLayout = bottomBar.findViewById(R.id.download_llyt);
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadSelected();
            }
        });

        // The download label and icon are skinned here, once, when the bar is first bound.
        TextView downText = (TextView) bottomBar.findViewById(R.id.download_txt);
        SkinManager.getInstance().applySkin(downText);

        ImageView downImg = (ImageView) bottomBar.findViewById(R.id.download_icon);
        SkinManager.getInstance().applySkin(downImg);
        deleteLayout = bottomBar.findViewById(R.id.delete_llyt);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        moreLayout = bottomBar.findViewById(R.id.ll_pic_op_more);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    //按空间类型和选中数量显示底部工具栏
    private void showBottomBar(View bar) {
        List<File> selectedFileList = listWorker.getSelectedFiles();
        int selectCount = selectedFileList.size();
        if (selectCount > 0 ) {
            bar.setVisibility(View.VISIBLE);
            if (platformSpace != null && platformSpace.isFamilySpace()) {
                // Family space: one item shows export, memory album and more; several items show
                // move, memory album and more.
                if (selectCount == 1) {
                    shareLayout.setVisibility(View.GONE);
                    moveLayout.setVisibility(View.GONE);
                    exportLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    addToMemoryAlbumLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    shareLayout.setVisibility(View.GONE);
                    exportLayout.setVisibility(View.GONE);
                    moveLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    addToMemoryAlbumLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }else {
                //显示哪些游览图标，不显示哪些游览图标
                if (selectCount == 1) {
                    moveLayout.setVisibility(View.GONE);
                    addToAlbumLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    addToAlbumLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    moveLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the upload menu only when the posted tag is this class's name, so posts carrying other
     * tags leave it open.
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String tag) {
        if (VideoListShowActivity.class.getName().equals(tag)) {
            uploadMenu.hide();
        }
    }

    //订阅删照片事件刷新图库
    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    public void receiveDeleteSuccessEvent(List<Long> deleteFileIds) {
        removeFilesById(deleteFileIds);
    }

    //订阅加密删除事件刷新图库
    @Subscriber(tag = "EVENT_TAG_VIDEO_ENCRYPT_DELETE")
    public void receiveVideoEncryptEvent(List<Long> deleteFileIds) {
        removeFilesById(deleteFileIds);
    }

    //取消收藏事件
    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_CANCEL_FILE")
    public void collectCancelFileSuccess(List<FolderOrFile> fofList) {
        if(fileList != null && fofList != null) {
            for(FolderOrFile fof : fofList) {
                for(File file : fileList) {
                    if(fof.getFileId() == file.id) {
                        file.starLabel = 0;
                    }
                }
            }
            if(selectionManager != null && selectionManager.isSelectMode()){
                showNormalBar();
            }
        }
    }

    //退出选择模式
    @Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
    public void closeSelectState(String tag) {
            showNormalBar();
    }

    //收藏事件
    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_FILE")
    public void collectFileSuccess(List<FolderOrFile> fofList) {
        if(fileList != null && fofList != null) {
            for(FolderOrFile fof : fofList) {
                for(File file : fileList) {
                    if(fof.getFileId() == file.id) {
                        file.starLabel = 1;
                    }
                }
            }
            if(selectionManager != null && selectionManager.isSelectMode()){
                showNormalBar();
            }
        }
    }

    /**
     * Copies the new name onto every loaded entry with the same id, and redraws only when at least
     * one entry matched.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
    public void renameFileEvent(File file) {
        if(selectionManager!= null && selectionManager.isSelectMode()) {
            showNormalBar();
        }

        boolean resultFlag = false;
        for (File entry : fileList) {
            if(file.id==entry.id){
                entry.name=file.name;
                resultFlag=true;
            }
        }
        if(resultFlag){
            refreshFileList(fileList);
        }
    }

    /**
     * Gesture callbacks from GestureTouchListener. Touches change the selection only while select
     * mode is on, and each change rebuilds the selection bar.
     */
    class SelectionListener implements GestureTouchListener.ListTouchListener {

        @Override
        public void onItemTouched(int position) {
            if (selectionManager.isSelectMode()) {
                boolean isSelected = selectionManager.isSelected(position);
                selectionManager.setSelected(position, !isSelected);
                onSelectionChanged();
            }
        }

        @Override
        public void onSelectionChanged() {
            if (selectionManager.isSelectMode()) {
                updateSelectionBar();
            }
        }
    }

    /**
     * Tap, long press and group-header callbacks from the list worker. Outside select mode a tap
     * plays the video; a long press enters select mode.
     */
    private ListVideoListWorker.VideoItemListener itemClickListener = new ListVideoListWorker.VideoItemListener() {
        @Override
        public void onImageClick(File fileEntry, int position) {
            if (isSelectMode()) {
                boolean isSelected = selectionManager.isSelected(position);
                selectionManager.setSelected(position, !isSelected);
                updateSelectionBar();
            } else {
                // The VideoBean carries the tapped file, and its originalUrl is set from the
                // file's locationname. The intent also carries platformSpace so the player can
                // resolve the file in the right space.
                VideoBean video = new VideoBean();
                video.playFile = fileEntry;
                video.playType = 3;
                video.originalUrl=fileEntry.locationname;
                Intent intent = new Intent();
                intent.putExtra("videoListKey", TransparentActivity.class.getName());
                intent.putExtra("platformSpaceToken", platformSpace);
                intent.putExtra("VideoBean", video);
                intent.setClass(VideoListShowActivity.this, TransparentActivity.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.printException(e);
                    ApplicationEx.app.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
            }
        }

        @Override
        public void onImageLongClick(File fileEntry, int position) {
            if(fileEntry == null){
                return;
            }
            if (!selectionManager.isSelectMode()) {
                enterSelectMode();
            }
            // A long press that enters select mode toggles the pressed item only if the selector
            // reports it as selectable; otherwise select mode opens with nothing selected.
            boolean isSelectable = selectionManager.isSelectable(position);
            if (isSelectable) {
                selectionManager.setSelected(position, !selectionManager.isSelected(position));
                updateSelectionBar();
            }

        }

        // Toggles every item in the group under the tapped header, based on whether the group is
        // already fully selected.
        @Override
        public void onGroupSelected(int position) {
            if (isSelectMode()) {
                boolean isHeaderSelected = selectionManager.isGroupSelected(position);
                selectionManager.setGroupSelected(position, !isHeaderSelected);
                updateSelectionBar();
            }
        }
    };

    /**
     * Connects XListView's gestures to paging: pulling down reloads page 1, and scrolling to the
     * bottom requests the next page.
     */
    class RefreshListener implements XListView.ListViewListener {
        @Override
        public void onLoadMore() {
            loadNextPage();
        }

        @Override
        public void onRefresh() {
            reloadFirstPage();
        }
    }

    /**
     * INVISIBLE rather than GONE, so hiding the button keeps the space it takes in the layout.
     */
    private void hideUploadButton() {
        mUploadBtn.setVisibility(View.INVISIBLE);
    }

    private void showUploadButton() {
        mUploadBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a network-specific toast or a generic 加载失败 toast, records the error in lastException,
     * lets handleLoadFailure choose the error view, and closes the spinners. It does nothing if
     * the activity is finishing.
     */
    private void handleLoadError(Throwable e) {
        Logger2.d("VideoListShowActivity", android.util.Log.getStackTraceString(e));
        if (mContext != null && !mContext.isFinishing()) {
            lastException = (Exception) e;
            if(e != null && NetworkUtils.isNetworkException(e)) {
                ToastUtils.showToast(mContext,mContext.getString(R.string.network_exception));
            } else {
                ToastUtils.showToast(mContext, "加载失败");
            }
            handleLoadFailure(true, lastException);
            stopLoading();
        }
    }

    /**
     * Winds pageNum back by one after a failure, so the next load-more asks for the same page
     * again. Example: page 2 fails, pageNum returns to 1, and the next onLoadMore asks for 2
     * again. Page 1 is never decremented.
     */
    private void handleLoadFailure(boolean refreshFlag, Exception e) {
        if (queryParam != null) {
            if (queryParam.pageNum != 1) {
                queryParam.pageNum--;
            }
        }
        // An empty list with a network error shows the full network error layout and stops here.
        if (fileList.isEmpty() && NetworkUtils.isNetworkException(lastException)) {
            showErrorState(2);
            return;
        }

        // When items are already loaded, a refresh error shows the server layout for
        // ECloudResponseException and the network layout otherwise; a non-refresh call only hides
        // the list (mode 1). When nothing is loaded, a refresh that ended in
        // ECloudResponseException gets the feedback header, and any other case removes it.
        if (!fileList.isEmpty()) {
            if (refreshFlag) {
                if (lastException != null && lastException instanceof ECloudResponseException) {
                    showErrorState(3);
                } else {
                    showErrorState(2);
                }
            } else {
                showErrorState(1);
            }
        } else {
            if (refreshFlag && lastException != null && lastException instanceof ECloudResponseException) {
                addErrorHeader();
            } else {
                removeErrorHeader();
            }
        }
    }

    /**
     * Unwraps PhotoFileList, then its container, then the PhotoFile list, and converts that list
     * to File entries. Page 1 replaces whatever is loaded; later pages are appended. Null levels
     * are skipped, but the spinners are always closed and the selection bar is rebuilt while
     * selecting.
     */
    private void handleVideoPage(PhotoFileList newPageList) {
        if(newPageList != null) {
            PhotoFileListContainer photoFileListContainer = newPageList.photoFileList;
            if(photoFileListContainer != null) {
                List<PhotoFile> pageContent = photoFileListContainer.photoFile;
                if(pageContent != null) {
                    List<File> fileEntryList = PhotoFile.translateToFileList(pageContent);
                    if(fileEntryList != null) {
                        if (queryParam.pageNum == 1 && !fileList.isEmpty()) {
                            fileList.clear();
                            fileList.addAll(fileEntryList);
                        }else {
                            fileList.addAll(fileEntryList);
                        }
                    }
                    refreshFileList(fileList);
                    // A page is treated as full when the total reaches pageNum × 200. Example:
                    // page 1 brings 200, and 200 ≥ 200 enables load-more; page 2 brings 50, and
                    // 250 < 400 disables it.
                    if (fileList.size() >= queryParam.pageNum * 200) {
                        setPullLoadEnabled(true);
                    } else {
                        if (fileList.size() == 0) {
                            handleLoadFailure(false, lastException);
                        } else {
                            setPullLoadEnabled(false);
                        }
                    }
                }
            }
        }
        stopLoading();

        if (selectionManager.isSelectMode()) {
            updateSelectionBar();
        }
    }

    private void loadVideoPage() {
        // Start time of the request; both callbacks report the elapsed time as costTime.
        final long activeTime = System.currentTimeMillis();
        PhotoFileRequest request =new PhotoFileRequest(SessionHolder.getInstance().getSession());
        Observable<PhotoFileList> observable;
        // The personal space uses the personal query, which takes no spaceId. Family spaces pass
        // queryParam.spaceId, which buildDefaultQueryParam sets only for family spaces.
        if(!platformSpace.isFamilySpace()){
            observable=request.listPhotos(true, queryParam.beginDate,
                    queryParam.endDate,  queryParam.pageNum,
                    queryParam.pageSize, null, null,
                    null, null, null,
                    null, null, queryParam.mediaType,
                    queryParam.folderId);
        }else{
            observable =request.listFamilyPhotos(queryParam.beginDate,
                    queryParam.endDate, null, null, null,
                    null, null, null,
                    null, queryParam.pageNum,
                    queryParam.pageSize, queryParam.spaceId,
                    queryParam.mediaType, queryParam.folderId);
        }
        // A new Observer is subscribed for each request and keeps its own Disposable, which it
        // disposes after onError or onComplete.
        observable.subscribe(new Observer<PhotoFileList>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(PhotoFileList photoFileList) {
                // The refresh spinner is stopped before the finishing check, so it is closed even
                // when the result is then dropped.
                stopRefresh();
                if (mContext == null || mContext.isFinishing()) {
                    return;
                }
                lastException = null;
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                // The same event is tracked on success and on failure, with viewResult 1 in onNext
                // and 2 in onError.
                paramsMap.put("costTime", System.currentTimeMillis() - activeTime);
                paramsMap.put("viewResult", 1);
                paramsMap.put("familyId", FamilyService2.getInstance().getFamilyId());
                ToastUtils.trackEvent("ViewFamilySharingVideo", paramsMap);
                handleVideoPage(photoFileList);
            }

            @Override
            public void onError(Throwable e) {
                disposeQuietly();
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("costTime", System.currentTimeMillis() - activeTime);
                paramsMap.put("viewResult", 2);
                paramsMap.put("familyId", FamilyService2.getInstance().getFamilyId());
                ToastUtils.trackEvent("ViewFamilySharingVideo", paramsMap);
                handleLoadError(e);
            }

            @Override
            public void onComplete() {
                disposeQuietly();
            }

            private void disposeQuietly() {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }


    /**
     * Handles pull-to-refresh. It creates queryParam from the template if needed and resets the
     * paging and date range before requesting page 1.
     */
    private void reloadFirstPage() {
        if (queryParam == null) {
            queryParam = defaultQueryParam.copy();
        }
        resetQueryParam();
        loadVideoPage();
    }


    /**
     * Recomputes endDate on each reload, so a refresh made after midnight also covers the new day.
     * spaceId and mediaType are left as copied from defaultQueryParam.
     */
    private void resetQueryParam() {
        queryParam.folderId = 0;
        queryParam.pageNum = 1;
        queryParam.pageSize = 200;
        queryParam.beginDate = "1800-01-01 00:00:00";
        queryParam.endDate = DateUtils.getToday() + " 23:59:59";
    }

    /**
     * Advances pageNum before the request. handleLoadFailure winds it back if the request fails.
     */
    private void loadNextPage() {
        if (queryParam == null) {
            queryParam = defaultQueryParam.copy();
        }
        queryParam.pageNum++;
        loadVideoPage();
    }

    /**
     * The date range runs from the fixed start through the end of today. spaceId is set only for a
     * family space, mediaType is the fixed string "3", and paging starts at page 1 with 200 per
     * page.
     */
    public ListItemInfo buildDefaultQueryParam() {
        String createTime ="1800-01-01 00:00:00";
        String updateTime = DateUtils.getToday() + " 23:59:59";
        String order="3";
        ListItemInfo queryParam = new ListItemInfo();
        if(platformSpace.isFamilySpace()) {
            queryParam.spaceId=platformSpace.spaceId;
        }
        queryParam.mediaType=order;

        queryParam.pageNum = 1;
        queryParam.beginDate = createTime;
        queryParam.endDate = updateTime;
        queryParam.folderId = 0;
        queryParam.pageSize = 200;

        return queryParam;
    }

    /**
     * Binds fileList to the list without touching the error layouts. The select button is enabled
     * only when something is loaded. The first call creates the worker and adapter; later calls
     * hand the same list over again and notify the adapter.
     */
    private void refreshList() {
        if (isFinishing()) {
            return;
        }

        if (fileList.isEmpty()) {
            mXListView.setFooterBlankShow(false);
            titleBar.selectButton.setEnabled(false);
        } else {
            titleBar.selectButton.setEnabled(true);
            mXListView.setFooterBlankShow(true);
        }

        if (listWorker == null) {
            listWorker = new ListVideoListWorker(this, platformSpace, fileList, itemClickListener);
            selectionManager = listWorker.getItemSelector();
            touchHandler.setSelector(selectionManager);
        } else {
            listWorker.setFiles(fileList);
        }

        if (adapter == null) {
            adapter = new ListAdapter(listWorker);
            mXListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Like refreshList, but a non-empty list also hides both error layouts and makes the list
     * visible again. handleVideoPage and the rename and delete handlers use it after the data has
     * changed.
     */
    private void refreshFileList(List<File> allAdapterData){
        if (isFinishing()) {
            return;
        }

        if (fileList.isEmpty()) {
            mXListView.setFooterBlankShow(false);
            titleBar.selectButton.setEnabled(false);
        } else {
            mNetworkErrorLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mXListView.setVisibility(View.VISIBLE);

            titleBar.selectButton.setEnabled(true);
            mXListView.setFooterViewEnable(true);
            mXListView.setFooterBlankShow(true);
        }

        if (listWorker == null) {
            listWorker = new ListVideoListWorker(this, platformSpace,  allAdapterData,itemClickListener);
            selectionManager = listWorker.getItemSelector();
            touchHandler.setSelector(selectionManager);
        } else {
            listWorker.setFiles(allAdapterData);
        }

        if (adapter == null) {
            adapter = new ListAdapter(listWorker);
            mXListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every loaded file whose id is in deleteFileIds, using the iterator so the list can
     * be changed while it is walked. If anything was removed, select mode is left and the list is
     * redrawn. Whenever the list ends up empty, page 1 is reloaded, even if nothing matched.
     */
    private void removeFilesById(List<Long> deleteFileIds) {
        boolean haveDeleted = false;
        for (Iterator<File> iterator = fileList.iterator(); iterator.hasNext(); ) {
            File fileEntry = iterator.next();
            for (Long deleteId : deleteFileIds) {
                if (deleteId == fileEntry.id) {
                    iterator.remove();
                    haveDeleted = true;
                }
            }
        }

        if (haveDeleted) {
            if (selectionManager.isSelectMode()) {
                resetToNormalState();
            }

            refreshFileList(fileList);
            stopLoadMore();
            stopLoading();
        }
        if (fileList.size() > 0) {
            return;
        } else {
            reloadFirstPage();
        }

    }


    /**
     * Registered in onCreate and unregistered in onDestroy, so the title bar's transfer indicator
     * is updated only while the activity exists.
     */
    private void registerTransferReceiver() {
        IntentFilter transferStatusFilter = new IntentFilter();
        transferStatusFilter
                .addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        transferStatusFilter.setPriority(1000);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                transferStatusReceiver, transferStatusFilter);
    }


    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                transferStatusReceiver);
    }


    /**
     * The only place platformSpace is set, so the activity must be started through launch. Being
     * static, the value is shared by every instance and stays set after the activity finishes.
     */
    public static void launch(Context context, SpaceToken platformSpace) {
        VideoListShowActivity.platformSpace = platformSpace;
        Intent intent = new Intent(context, VideoListShowActivity.class);
        context.startActivity(intent);
    }

    private static SpaceToken platformSpace;

    /**
     * The left-side ids either leave select mode or close the activity. The right icon enters
     * select mode, the right text toggles select-all and then rebuilds the bar, and the remaining
     * ids start an upload or open search scoped to platformSpace.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
            case R.id.head_left_rlyt:
            case R.id.head_left_tv:
                if (isSelectMode()) {
                    resetToNormalState();
                } else {
                    finish();
                }
                break;
            case R.id.head_right_iv:
            case R.id.head_right:
                enterSelectMode();
                break;
            case R.id.head_right_tv_layout:
                if (selectionManager.isAllSelected()) {
                    listWorker.getItemSelector().selectAll(false);
                } else {
                    listWorker.getItemSelector().selectAll(true);
                }
                updateSelectionBar();
                break;
            case R.id.upload_btn:
                startUpload();
                break;
            case R.id.head_right_search_layout:
                ToastUtils.openSearch(VideoListShowActivity.this,platformSpace);
                break;
            default:
                break;
        }
    }

}
