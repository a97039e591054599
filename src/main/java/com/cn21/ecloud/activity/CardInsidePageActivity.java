/*
 * Shows the photos of one cloud album as a dated list, lets the user select photos in it, and runs
 * file actions on the selection; with the choosePic extra it instead returns the picked photos to
 * the caller. The album comes from AppConstants.currentAlbum and must match the albumId extra, or
 * the page closes at once. Loading goes through a PhotoListController that is fed PhotoLoadParams;
 * its two callbacks, loadListener and itemListener, drive the list, the empty or error states and
 * the selection UI. The title bar switches between a normal bar and a selection bar, and
 * showNormalBar also clears the selection. A transfer broadcast receiver and EventBus subscribers
 * are registered in onCreate and released in onDestroy, and onPause posts an album list refresh
 * when albumChanged was set while the page is finishing.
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
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.helper.PermissionChecker;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.logic.album.AlbumPhotoListController;
import com.cn21.ecloud.logic.album.PhotoListController;
import com.cn21.ecloud.logic.album.PhotoLoadCallback;
import com.cn21.ecloud.logic.album.PhotoLoadParams;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.database.dao.AlbumRelateDaoImpl;
import com.cn21.ecloud.ui.ActionTypeIRWindow;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.dialog.RenameAlbumDialog;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FooterBar;
import com.cn21.ecloud.ui.listworker.CardInsidePageListWorker;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.LoadingView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.RefreshView;
import com.cn21.ecloud.ui.widget.RetryView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.CancellationException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.cn21.base.util.common.Logger2;

/**
 * 卡片内容列表页
 */
public class CardInsidePageActivity extends BaseActivity {
    /**
     * 是否选择图片
     */
    private boolean choosePic;
    /**
     * 底部Bar
     */
    private ViewGroup bottomBar;
    private LoadingView loadingView;
    /**
     * 是否多选
     */
    private boolean multiSelection = true;
    /**
     *  顶部标题栏
     */
    private TitleBar titleBar;
    /**
     * 弹出窗口
     */
    private ActionTypeIRWindow actionWindow;
    /**
     * 图片列表
     */
    private XListView picListView;
    /**
     * 列表Adapter
     */
    private ListAdapter adapter;
    /**
     * Set in initView from listController.getListWorker(). It supplies the adapter, the item click
     * handler and the drag hit tester, and it holds the empty or error state row and the date
     * sections.
     */
    CardInsidePageListWorker worker;
    /**
     * Created in initData. It owns the loaded photos, the SelectionState and paged loading, so
     * nearly every UI update reads its selection.
     */
    private PhotoListController listController;
    /**
     * 监听手指划动
     */
    private GestureTouchListener touchHandler;
    /**
     * Footer inflated from footer_cloud_tab and placed in bottomBar. It is visible only while at
     * least one photo is selected outside choosePic mode.
     */
    private View footerView;
    /**
     * Renders the first entries of menuItems, at most four, with the last one replaced by a More
     * entry when there are more than four.
     */
    private FooterBar footerMenu;
    /**
     * 云端context
     */
    private SpaceToken cloudContext;
    /**
     * Full footer menu, rebuilt from the current selection on every refreshFooterMenu.
     * showMenuDialog lists the entries from index 3 on as the overflow.
     */
    private final List<FileMenuItem> menuItems = new ArrayList<>();

    /**
     * Paging state shared by loadNextPage, reloadAlbum and the load callbacks. initialLoad 1 with
     * pageNum 1 marks the first step of a two-step first load, which onSuccess continues.
     */
    private PhotoLoadParams loadParams;
    /**
     * 重试视图
     */
    private RetryView retryView;
    /**
     * Hidden whenever a page load finishes, whether it succeeds or fails.
     */
    private RefreshView refreshView;
    /**
     * 上下文相关操作
     */
    private FileOperator fileOperator;
    private ConfirmDialog2 dialog;
    /**
     * From the albumId intent extra, -1 when absent. onCreate closes the page unless this value
     * equals album.albumId.
     */
    private long albumId;
    /**
     * Shared current album from AppConstants. Its name sets the title and upload path, and its
     * count chooses the initial state and whether the footer blank shows; a rename updates its
     * name in place.
     */
    private Album album;
    /**
     * Feedback banner. onRequestFailed shows it only for ECloudResponseException; a tap on it
     * opens feedback, and its close button hides it.
     */
    private View errorTipContainer;
    /**
     * 重命名对话框
     */
    private RenameAlbumDialog renameDialog;
    /**
     * 上传菜单
     */
    private UploadMenu uploadMenu;
    /**
     * 提示文本
     */
    private String tips;
    /**
     * Set false when an animation overlay is added and true once the overlay is removed. Every
     * flying image's end listener tries the removal, so this flag keeps it to one.
     */
    private boolean viewRemoved;
    /**
     * 是否相册修改
     */
    private boolean albumChanged;
    /**
     * 转入转出图标的坐标
     */
    private int[] transferIconLocation;
    // 更新传输状态
    private BroadcastReceiver transferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The status arrives as a Serializable under transferStatus. Any exception here is
                // logged, so a malformed broadcast cannot crash the page.
                TransferStatusBean transferStatusBean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                // Only status updates that include space 0 update the title bar, matching the
                // initial TransferService.getStatus(0) read in initView.
                if (null != transferStatusBean && transferStatusBean.containsSpace(0)) {
                    titleBar.setTransferStatus(transferStatusBean);
                }
            } catch (Exception e) {
                ToastUtils.logException(e);
            }
        }
    };
    /**
     * One NoMultiClickListener serves every title bar view, picked by view id. Both showNormalBar
     * and showSelectBar attach it to the views they reveal.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left:
                    finish();
                    break;
                // The left text is the Cancel label of the selection bar. In choosePic mode
                // cancelling closes the page without setting a result, so the caller gets no
                // picked photos.
                case R.id.head_left_tv:
                    if (!choosePic) {
                        showNormalBar();
                    } else {
                        finish();
                    }
                    break;
                // The transfer icon area and the right layout both open the upload menu for this
                // album.
                case R.id.enter_transfer_rlyt:
                case R.id.head_right_rl:
                    uploadToAlbum();
                    break;
                // In choosePic mode the right text reads Confirm and returns the selection;
                // otherwise it toggles select all.
                case R.id.head_right_tv:
                    if (choosePic) {
                        // Cast to ArrayList so the selection can go out as the parcelable list
                        // extra picList.
                        ArrayList<PhotoFile> list = (ArrayList<PhotoFile>) listController.getSelectedPhotos();
                        if (list.isEmpty()) {
                            ToastUtils.showToast(CardInsidePageActivity.this, "您还没有选择图片哦");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("picList", list);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // When everything is already selected, a press clears the selection; otherwise
                    // it selects every photo.
                    if (listController.getSelection().isAllSelected()) {
                        listController.selectAll(false);
                    } else {
                        listController.selectAll(true);
                    }
                    updateSelectionUi();
                    break;
                case R.id.head_right_more:
                case R.id.header_btn_right_more:
                    if (album == null || album.count == 0) {
                        actionWindow.setType(1);
                    }
                    // This if/else sets the final menu type: 2 when the controller holds at least
                    // one loaded photo, and 1 otherwise.
                    if (listController != null && listController.getCount() > 0) {
                        actionWindow.setType(2);
                    } else {
                        actionWindow.setType(1);
                    }
                    actionWindow.show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 更多菜单选择监听
     */
    private ActionTypeIRWindow.ActionTypeSelectListener actionListener =
            new ActionTypeIRWindow.ActionTypeSelectListener() {
                @Override
                public void onTypeSelected(int type) {
                    // Type 5 enters selection mode, 6 renames the album, 7 deletes it after a
                    // permission check; any other type does nothing.
                    if (type == 5) {
                        showSelectBar();
                    } else if (type == 6) {

                        // The dialog starts from the current album name. On success it updates the
                        // shared album object and the title, then asks the album list to refresh.
                        renameDialog = new RenameAlbumDialog(CardInsidePageActivity.this, albumId, album.name, new RenameAlbumDialog.RenameListener() {
                            @Override
                            public void onRenamed(String albumName) {
                                album.name = albumName;
                                titleBar.titleTextView.setText(albumName);
                                // 更新相册列表
                                EventBus.getDefault().post("refresh", "albumList");
                            }
                        });
                        renameDialog.showDialog();

                    } else if (type == 7) {
                        checkPermissionThenDelete();
                    }
                }
            };

    /**
     * In choosePic mode the retry view is left as it is.
     */
    private void hideRetryView() {
        if (!choosePic) {
            retryView.hide();
        }
    }

    /**
     * 隐藏反馈提示
     */
    private void hideErrorTip() {
        errorTipContainer.setVisibility(View.GONE);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // initialLoad 0 marks a follow-up page. pageNum goes up by one, for example from 2 to 3,
        // and onError lowers it again if that page fails, so the next load-more asks for the same
        // page.
        loadParams.initialLoad = 0L;
        loadParams.pageSize = 200;
        loadParams.pageNum++;
        listController.setLoadParams(loadParams);
        listController.load(false, false);
    }

    /**
     * 调整列表头部空间
     */
    private void adjustListHead() {
        // Starts the list's refresh state programmatically, using the header height dimension. The
        // flows that change album content call it.
        int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        picListView.startRefresh(height);
    }

    /**
     * 注册传输更新广播
     */
    private void registerTransferReceiver() {
        // The filter is registered with LocalBroadcastManager, so only in-app local broadcasts of
        // this action reach transferReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        filter.setPriority(1000);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, filter);
    }

    /**
     * 注册事件管理器
     */
    private void registerEventBus() {
        // Skipped in choosePic mode, and unregisterEventBus uses the same condition so the two
        // stay paired. As a result closeSelectState and hideUploadMenu never run while picking.
        if (!choosePic) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 停止下拉刷新
     */
    private void stopListRefresh() {
        // Stops both the pull-down header and the load-more footer, because either kind of load
        // may have been running.
        picListView.stopRefresh();
        picListView.stopLoadMore();
    }

    /**
     * 关闭加载界面
     */
    private void dismissLoading() {
        if (loadingView != null) {
            loadingView.close();
        }
    }

    /**
     * 显示正常的头部
     */
    private void showNormalBar() {
        // Brings back the back, transfer and more controls and hides the selection texts. It also
        // clears the selection and leaves select mode, hides the footer and turns pull-to-refresh
        // back on. An empty album name shows the 新建相册 placeholder.
        titleBar.backLayout.setVisibility(View.VISIBLE);
        titleBar.backLayout.setOnClickListener(clickListener);
        titleBar.transferLayout.setVisibility(View.VISIBLE);
        titleBar.transferLayout.setOnClickListener(clickListener);
        titleBar.moreLayout.setVisibility(View.VISIBLE);
        titleBar.moreLayout.setOnClickListener(clickListener);
        titleBar.leftTextView.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.moreImageView.setImageResource(R.drawable.header_more_selector);
        titleBar.titleTextView.setText(TextUtils.isEmpty(album.name) ? "新建相册" : album.name);
        // The adapter check keeps the selection reset from running before initView has built the
        // adapter.
        if (adapter != null) {
            listController.selectAll(false);
            listController.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
        bottomBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        setPullRefreshEnabled(true);
    }

    /**
     * 显示选择头部
     */
    private void showSelectBar() {
        // Hides the normal controls and shows Cancel on the left. On the right it shows Select
        // all, or Confirm when picking.
        titleBar.backLayout.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.moreLayout.setVisibility(View.GONE);
        titleBar.leftTextView.setVisibility(View.VISIBLE);
        titleBar.leftTextView.setText(R.string.cancle);
        titleBar.leftTextView.setTextColor(getResources().getColor(R.color.album_add_new_blue));
        titleBar.leftTextView.setOnClickListener(clickListener);
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightTextView.setOnClickListener(clickListener);
        titleBar.moreImageView.setImageResource(R.drawable.header_more_selector);
        titleBar.rightTextView.setTextColor(getResources().getColor(R.color.album_add_new_blue));

        if (!choosePic) {
            titleBar.rightTextView.setText(R.string.select_all);
        } else {
            titleBar.rightTextView.setText(R.string.confirm);
        }
        titleBar.titleTextView.setText("选择照片中");
        // Selection mode always starts empty. Pull-to-refresh is switched off while it lasts.
        if (adapter != null) {
            listController.selectAll(false);
            listController.setSelectMode(true);
            adapter.notifyDataSetChanged();
        }
        setPullRefreshEnabled(false);
    }

    /**
     * 更新相册状态
     */
    private void updateAlbumState() {
        // The branch depends on the cached album.count, not on loaded data. A count of 0 puts the
        // list in its empty state, and either way the list head is refreshed.
        if (album.count > 0) {
            adjustListHead();
            updateLoadState(true, false, null);
        } else {
            adjustListHead();
            updateLoadState(false, false, null);
        }
        // A picker opened on an album that has photos goes straight to the selection bar; every
        // other case starts with the normal bar.
        if (choosePic && album.count > 0) {
            showSelectBar();
        } else {
            showNormalBar();
        }
    }

    private void showDeleteAlbumDialog() {
        // The dialog is anchored to the window's decor view, and its only added button is a red 删除
        // action.
        ConfirmDialog2 deleteDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        deleteDialog.setContent("是否确认删除此相册", null);
        ConfirmDialog2.ButtonConfig buttonConfig = new ConfirmDialog2.ButtonConfig();
        buttonConfig.text = "删除";
        buttonConfig.textColor = "#FF3B30";
        deleteDialog.addButton(buttonConfig, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // deleteAlbum runs asynchronously. The updateAlbumList event with the album id is
                // posted right away, before the deletion result is known.
                deleteAlbum(albumId);

                EventBus.getDefault().post(Long.valueOf(album.albumId), "updateAlbumList");
            }
        });
        deleteDialog.show();
    }

    private void checkPermissionThenDelete() {
        // If permission is not granted, nothing further happens and no dialog appears.
        PermissionChecker checker = new PermissionChecker();
        checker.check(CardInsidePageActivity.this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    showDeleteAlbumDialog();
                }
            }
        });
    }

    /**
     * 显示反馈提示
     */
    private void showErrorTip() {
        errorTipContainer.setVisibility(View.VISIBLE);
    }

    private void showMenuDialog() {
        List<FileMenuItem> items = new ArrayList<FileMenuItem>();
        // Overflow entries start at index 3, because the footer shows indices 0 to 2 plus More.
        // For example, six items show 0, 1, 2 and More in the footer and 3, 4, 5 here.
        for (int i = 3; i < menuItems.size(); i++) {
            items.add(new FileMenuItem(menuItems.get(i).menuType));
        }
        List<FolderOrFile> selectedFiles = new ArrayList<>();
        List<PhotoFile> photoFileList = listController.getSelectedPhotos();
        for (PhotoFile pf : photoFileList) {
            // Each selected photo is wrapped as a File inside a FolderOrFile, which is the form
            // FileBottomDialog and handleMenuAction expect.
            selectedFiles.add(new FolderOrFile(null, PhotoFile.translateToFile(pf), true));
        }
        FileBottomDialog dialog = new FileBottomDialog(mContext, selectedFiles, items, cloudContext, CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER);

        dialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> selectedFiles, FileMenuType fileMenuType) {
                handleMenuAction(selectedFiles, fileMenuType);
            }
        });
        dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile folderOrFile, FileMenuType fileMenuType) {
                // A single-file choice is wrapped in a one-element list so both listeners go
                // through handleMenuAction.
                List<FolderOrFile> list = new ArrayList<>();
                list.add(folderOrFile);
                handleMenuAction(list, fileMenuType);
            }
        });
        dialog.show();
    }

    private void uploadToAlbum() {
        // Calls hideLoading; uploadMenu then receives the upload parameters for this album.
        hideLoading();
        UploadParam param = new UploadParam();
        // The upload goes to the folder path made of the fixed 个人照片 and 相册 segments plus the album
        // name.
        param.destPath = ("个人照片" + "/" + "相册" + "/" + album.name);
        param.album = album;
        param.albumId = (param.album.albumId);
        param.spaceToken = DownloadManager.toPlatformSpaceToken(cloudContext);
        param.uploadType = 4;
        // The sourceTag is this class name. hideUploadMenu compares the event string to the same
        // name to decide whether the event concerns this page.
        param.sourceTag = CardInsidePageActivity.class.getName();
        uploadMenu.showMenu(param, R.id.upload_content_frame);
    }

    private void initData() {
        listController = new AlbumPhotoListController(this, cloudContext, picListView);
        // A picker starts in selection mode, so a tap selects a photo instead of opening the
        // viewer.
        listController.setSelectMode(choosePic);
        listController.setMultiSelection(multiSelection);
        listController.setLoadCallback(loadListener);
        listController.setListCallback(itemListener);
        loadParams = new PhotoLoadParams();
        loadParams.albumId = album.albumId;
        // The first load uses initialLoad 1, page 1 and 200 items per page. onSuccess then
        // continues with a second request for page 1 with initialLoad 0.
        loadParams.initialLoad = 1L;
        loadParams.pageNum = 1;
        loadParams.pageSize = 200;
    }

    private void initView() {
        titleBar = new TitleBar(this);
        // Seeds the title bar with the current status for space 0. After that, transferReceiver
        // keeps it up to date.
        TransferStatusBean statusBean = TransferService.getStatus(0);
        if (statusBean != null) {
            titleBar.setTransferStatus(statusBean);
        }
        actionWindow = new ActionTypeIRWindow(this);
        actionWindow.setOnActionTypeListener(actionListener);
        bottomBar = (ViewGroup) findViewById(R.id.layout_album_bottom_bar);
        footerView = getLayoutInflater().inflate(R.layout.footer_cloud_tab, null);
        LinearLayout menuContainer = (LinearLayout) footerView.findViewById(R.id.footer_llyt_container);

        footerMenu = new FooterBar(menuContainer);
        footerMenu.setFooterListener(new FooterBar.FooterListener() {
            @Override
            public void onMenuClick(FileMenuType fileMenuType) {
                List<PhotoFile> photoFileList = listController.getSelectedPhotos();
                List<FolderOrFile> selectedFiles = new ArrayList<>();
                for (PhotoFile pf : photoFileList) {
                    selectedFiles.add(new FolderOrFile(null, PhotoFile.translateToFile(pf), true));
                }
                handleMenuAction(selectedFiles, fileMenuType);
            }
        });
        // Clears bottomBar so that footerView ends up as its only child.
        bottomBar.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        bottomBar.addView(footerView, layoutParams);

        // The list view must be found before initData, because the controller is built around it,
        // and initData must run before getListWorker is read.
        picListView = (XListView) findViewById(R.id.pic_list_view);
        initData();
        worker = (CardInsidePageListWorker) listController.getListWorker();
        adapter = new ListAdapter(worker);
        picListView.setPullLoadEnable(true);
        picListView.setRefreshTimeVisibility(View.GONE);
        picListView.setAdapter(adapter);
        // Load-more ends up disabled. onSuccess enables it only when listController.hasMore(0)
        // reports another page.
        picListView.setPullLoadEnable(false);
        picListView.setXListViewListener(new XListView.ListViewListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {
                reloadAlbum(false);
            }
        });
        picListView.setOnItemClickListener(worker);
        // The touch handler shares the controller's SelectionState and uses the worker's hit
        // tester to map finger positions to photo indexes during drag selection.
        touchHandler = new GestureTouchListener(new DragSelectListener(), picListView);
        picListView.setOnTouchListener(touchHandler);

        touchHandler.setSelector(listController.getSelection());
        touchHandler.setHitTester(worker.getTouchHitTester(picListView));
        retryView = new RetryView(this, findViewById(R.id.retry_layout), album.albumId);
        refreshView = new RefreshView(this, findViewById(R.id.refresh_layout), album.albumId);

        /*
         * 反馈提示
         */
        errorTipContainer = findViewById(R.id.error_tip_container);
        TextView errorTipTextView = (TextView) errorTipContainer.findViewById(R.id.error_tip_tv);
        errorTipTextView.setText("图片刷不出来？点击反馈>");
        errorTipContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        // 点击提示进入反馈
        errorTipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening feedback also hides the banner.
                ToastUtils.openFeedback(CardInsidePageActivity.this);
                hideErrorTip();
            }
        });
        // 关闭提示
        errorTipContainer.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorTip();
            }
        });
    }

    /**
     * 反注册广播
     */
    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
    }

    /**
     * 反注册事件管理器
     */
    private void unregisterEventBus() {
        if (!choosePic) {
            EventBus.getDefault().unregister(this);
        }
    }

    //根据选择状态创建对应的菜单
    private void rebuildMenuItems() {
        // The menu depends on what is selected, so the selected photos are turned into File
        // entries and passed to FileMenuUtils each time.
        List<PhotoFile> photoFileList = listController.getSelectedPhotos();
        List<FolderOrFile> selectedFiles = new ArrayList<>();
        for (PhotoFile pf : photoFileList) {
            selectedFiles.add(new FolderOrFile(null, PhotoFile.translateToFile(pf), true));
        }
        menuItems.clear();
        menuItems.addAll(FileMenuUtils.getFooterMenus(selectedFiles));
    }

    /**
     * 更新选择界面
     */
    private void updateSelectionUi() {
        // The title shows the selected count; three photos give 已选3个.
        int count = listController.getSelectedPhotos().size();
        titleBar.titleTextView.setText("已选" + count + "个");

        // The select all or unselect all label is updated only when multiple selection is allowed.
        if (multiSelection) {
            if (listController.getSelection().isAllSelected()) {
                titleBar.rightTextView.setText(R.string.unselect_all);
            } else {
                titleBar.rightTextView.setText(R.string.select_all);
            }
        }

        // refresh bottom menu
        if (count > 0 && !choosePic) {
            bottomBar.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            listController.updateSelection();
        } else {
            bottomBar.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        }
        refreshFooterMenu();
        adapter.notifyDataSetChanged();
    }

    /**
     * 关闭LoadingView
     */
    public void hideLoading() {
        // Does the same as dismissLoading. uploadToAlbum and onPause call it.
        if (loadingView != null)
            loadingView.close();
    }

    /**
     * 更新底部菜单栏
     */
    public void refreshFooterMenu() {
        rebuildMenuItems();
        List<FileMenuItem> items;
        // Up to four entries are shown as they are. With five or more, the footer shows the first
        // three plus More; for example, five entries show 0, 1, 2 and More, and the overflow holds
        // 3 and 4.
        if (menuItems.size() <= 4) {
            items = menuItems;
        } else {
            items = new ArrayList<>();
            items.addAll(menuItems.subList(0, 3));
            items.add(FileMenuItem.create(FileMenuType.MENU_FOOTER_MORE));
        }
        footerMenu.setMenuItems(items);
    }

    /**
     * EventBus handler for the close-selection tag. The string payload is ignored, and any such
     * event returns the page to the normal bar.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
    public void closeSelectState(String str) {
        showNormalBar();
    }

    /**
     * Screen coordinates of the transfer icon, which is where the download animation flies.
     */
    public int[] getTransferIconLocation() {
        int[] location = new int[2];
        titleBar.transferLayout.getLocationOnScreen(location);
        return location;
    }

    /**
     * 隐藏上传菜单
     */
    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String string) {
        // 仅处理发给本页面的事件
        if (CardInsidePageActivity.class.getName().equals(string)) {
            // Other pages post the same tag with their own class name, so only the event carrying
            // this name hides the menu.
            uploadMenu.hideMenu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns album info. 101 comes from AlbumPickerActivity after a move, and 103
        // comes from the photo viewer; the 102 branch also reloads state.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            if ("delete".equals(data.getStringExtra("AlbumInfo"))) {
                // The refresh is posted here directly, so albumChanged is cleared to keep onPause
                // from posting it a second time.
                albumChanged = false;
                EventBus.getDefault().post("refresh", "albumList");
                finish();
            } else if ("update".equals(data.getStringExtra("AlbumInfo"))) {
                //相册重命名
                titleBar.titleTextView.setText(album.name);
                // The title uses album.name as it already stands; this branch reads no new name
                // from data.
                albumChanged = true;
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            albumChanged = true;
            showNormalBar();
            // A successful move to another album changed this album's contents, so the page leaves
            // selection and refreshes the list head.
            adjustListHead();
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            albumChanged = true;
            updateLoadState(true, false, null);
            showNormalBar();
            adjustListHead();
        } else if (requestCode == 103 && null != data) {
            // The viewer reports through needRefresh whether anything changed; a missing extra
            // counts as false.
            if (data.getBooleanExtra("needRefresh", false)) {
                albumChanged = true;
                adjustListHead();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in this order: an open dialog, then selection mode (not when
        // picking), then the upload menu. Only then does the page itself close.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (!choosePic && listController.getSelection().isSelectMode()) {
            showNormalBar();
        } else if (uploadMenu.isMenuShowing()) {
            uploadMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_inside_page_activity);

        uploadMenu = new UploadMenu(this);
        // The upload menu is restored before anything else so that its saved state survives
        // recreation.
        uploadMenu.restoreState(savedInstanceState);

        cloudContext = new SpaceToken();
        fileOperator = new FileOperator(this, cloudContext);

        Intent intent = getIntent();
        // choosePic defaults to false and multiSelection to true when the caller omits them.
        choosePic = intent.getBooleanExtra("choosePic", false);
        multiSelection = intent.getBooleanExtra("multiSelection", true);
        albumId = intent.getLongExtra("albumId", -1);
        tips = intent.getStringExtra("tips");
        String action = intent.getStringExtra("action");
        boolean needRefresh = false;
        // Only the exact action string refresh forces a list head refresh after the views are
        // built.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("refresh")) {
                needRefresh = true;
            }
        }
        album = AppConstants.currentAlbum;

        // Checked before initView, which reads album.albumId. For example, a missing albumId extra
        // gives -1, which fails isNewAlbum, so the page closes.
        if (album == null || isNewAlbum(albumId)) {
            finish();
            return;
        }

        initView();

        if (needRefresh) {
            adjustListHead();
        }
        if (!TextUtils.isEmpty(tips)) {
            // The tips text is shown as a toast about one second after creation, on the main
            // looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastWithDuration(mContext, tips, 1);
                }
            }, 1000);
        }
        // Album state is applied after initView, because showNormalBar and showSelectBar need the
        // title bar, adapter and footer.
        updateAlbumState();
        registerTransferReceiver();
        hideRetryView();
        registerEventBus();

        // 相册点击统计
        ToastUtils.trackEvent("click_album", null);
        ToastUtils.trackDailyEvent("click_album_per_day", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations made at the end of onCreate.
        unregisterTransferReceiver();
        unregisterEventBus();
    }

    /**
     * 页面不可见，挂起
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The refresh is posted only when the page is actually closing and something marked the
        // album as changed, so the album list refreshes once on exit.
        if (isFinishing()) {
            if (albumChanged) {
                EventBus.getDefault().post("refresh", "albumList");
            }
        }

        // Runs on every pause, closing or not.
        hideLoading();
    }

    /**
     * 保存实例
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Upload menu state goes into the bundle before super saves the rest; onCreate reads it
        // back through restoreState.
        uploadMenu.saveState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * 移除照片
     */
    private void removePhotos(final List<PhotoFile> photos) {
        // Photos are removed by id from this album only. On success the page posts an album list
        // refresh, marks the album changed, leaves selection and refreshes the list head; both
        // outcomes report the count.
        ArrayList<String> photoIds = PhotoFile.getIdList(photos);
        new AlbumFileMover(this).removePhotos(new AlbumFileMover.AlbumOperationCallback() {
            @Override
            public void onFailure(Exception exception) {
                showResultDialog(false, "移除失败");
                reportDeleteResult(photos.size(), false);
            }

            @Override
            public void onSuccess(Object result) {
                showResultDialog(true, "移除成功");

                EventBus.getDefault().post("refresh", "albumList");
                albumChanged = true;

                showNormalBar();
                adjustListHead();

                reportDeleteResult(photos.size(), true);
            }
        }, photoIds, album.albumId);
    }

    /**
     * 移到其他相册
     */
    private void moveToOtherAlbum(List<PhotoFile> photos) {
        ArrayList<String> photoIds = PhotoFile.getIdList(photos);

        // pickType 1 and the current album id go to the picker. The result comes back as request
        // 101 in onActivityResult.
        Intent intent = new Intent(this, AlbumPickerActivity.class);
        intent.putExtra("pickType", 1);
        intent.putExtra("albumId", album.albumId);
        intent.putStringArrayListExtra("fileIdList", photoIds);
        startActivityForResult(intent, 101);
    }

    /**
     * 下载照片
     */
    private void downloadPhotos(List<PhotoFile> photos) {
        List<File> list = PhotoFile.translateToFileList(photos);
        // list.get(0) requires at least one photo. Setting the first file's type to 1 chooses
        // which download directory StorageManager2 returns.
        File firstFile = list.get(0);
        firstFile.type = 1;

        String path = StorageManager2.getInstance().getDownloadDir(Integer.valueOf(firstFile.type));
        java.io.File downloadDir = new java.io.File(path);
        // The download directory is created if it does not exist yet.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        for (File file : list) {
            // Every file in the batch is marked with downloadType 3 before it is queued.
            file.downloadType = 3L;
        }

        DownloadManager.getInstance().download(this, list, path, DownloadManager.toPlatformSpaceToken(cloudContext), null, false);
        // The fly animation starts before showNormalBar leaves select mode and refreshes the
        // adapter.
        playDownloadAnimation(picListView, photos);
        showNormalBar();
        int fileCount = list.size();
        Map<String, Object> map = new HashMap<>();
        map.put("fileCount", fileCount);
        ToastUtils.trackEventWithParams("DownloadCloudPhotoActivity", map);
    }

    /**
     * 确定从相册移除照片
     */
    private void confirmRemoveFromAlbum(final List<PhotoFile> photos) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow().getDecorView());
        dialog.setContent("移除后相册内照片可在个人照片中找到", null);
        ConfirmDialog2.ButtonConfig buttonConfig = new ConfirmDialog2.ButtonConfig();
        buttonConfig.text = ("移除");
        buttonConfig.textColor = ("#FF3B30");
        dialog.addButton(buttonConfig, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The dialog is dismissed first, then the asynchronous removal starts.
                dialog.dismiss();
                removePhotos(photos);
            }
        });
        dialog.show();
    }

    /**
     * 重新加载相册
     */
    private void reloadAlbum(boolean shouldClear) {
        // Resets paging to the first page with initialLoad 1, which starts the two-step first load
        // again.
        loadParams.initialLoad = 1L;
        loadParams.pageSize = 200;
        loadParams.pageNum = 1;
        listController.setLoadParams(loadParams);
        // shouldClear is passed through to the controller; pull-to-refresh passes false.
        listController.load(shouldClear, false);
    }

    /**
     * 设置下拉刷新是否可用
     */
    private void setPullRefreshEnabled(boolean enabled) {
        picListView.setPullRefreshEnable(enabled);
    }

    private boolean isNewAlbum(long albumId) {
        // True when the id is missing or non-positive, when the album is null, or when the id
        // differs from the album's own id.
        return (albumId <= 0 || album == null || albumId != album.albumId);
    }

    /**
     * 删除统计
     */
    private void reportDeleteResult(int fileCount, boolean isSuccess) {
        Map<String, Object> map = new HashMap<>();
        map.put("fileCount", fileCount);
        // The tracked result is 1 for success and 0 for failure, along with the file count.
        map.put("result", isSuccess ? 1 : 0);
        ToastUtils.trackEventWithParams("DeleteCloudPhotosActivity", map);
    }

    /**
     * 显示结果对话框
     */
    private void showResultDialog(boolean isSuccess, String message) {
        ResultDialog dialog = new ResultDialog(this);
        dialog.setResult(isSuccess, message);
        dialog.show();
    }

    /**
     * 展示加载错误
     */
    private void showLoadError(Exception exception) {
        // Network exceptions show the network error row and ECloudResponseException shows the
        // service error row. Any other exception falls to the plain empty row.
        if (NetworkUtils.isNetworkException(exception)) {
            worker.setEmptyState(CardInsidePageListWorker.ItemType.NETWORK_ERROR_LINE);
        } else if (exception instanceof ECloudResponseException) {
            worker.setEmptyState(CardInsidePageListWorker.ItemType.SERVICE_ERROR_LINE);
        } else {
            worker.setEmptyState(CardInsidePageListWorker.ItemType.EMPTY_LINE);
        }
        if (adapter != null) {
            // Clearing the sections leaves only the empty-state row in the list.
            worker.setSections((SortedMap) null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles drag selection from GestureTouchListener. Touches outside selection mode are
     * ignored.
     */
    class DragSelectListener implements GestureTouchListener.ListTouchListener {
        @Override
        public void onItemTouched(int itemIndex) {
            SelectionState selection = listController.getSelection();
            if (selection == null || !selection.isSelectMode()) {
                return;
            }
            // Each touched item is toggled, so dragging back over an item deselects it.
            selection.setSelected(itemIndex, !selection.isSelected(itemIndex));
            onSelectionChanged();
        }

        @Override
        public void onSelectionChanged() {
            SelectionState selection = listController.getSelection();
            if (selection.isSelectMode()) {
                adapter.notifyDataSetChanged();
                // Updates the load state from the current item count, hides the feedback banner
                // and refreshes the selection title and footer.
                updateLoadState(listController.getCount() != 0, false, null);
                hideErrorTip();
                updateSelectionUi();
            }
        }
    }

    /**
     * 处理菜单事件
     */
    public void handleMenuAction(List<FolderOrFile> selectedFiles, FileMenuType menuType) {
        // A null or empty selection does nothing. The first selected file serves as the target of
        // the single-item actions such as share, rename, edit and go to parent.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }
        File folder = selectedFiles.get(0).nfile;
        List<File> files = new ArrayList<>();
        for (FolderOrFile ff : selectedFiles) {
            files.add(ff.nfile);
        }
        FolderOrFile folderOrFile = new FolderOrFile(null, folder, true);
        switch (menuType) {
            // Most actions return to the normal bar right away. Delete, remove, encrypt and More
            // leave selection as it is, and removal resets it only after it succeeds.
            case MENU_GOTO_PARENT: {
                fileOperator.gotoParent(folderOrFile);
                showNormalBar();
            }
            break;

            case MENU_DEL: {
                fileOperator.deleteFiles(files);
            }
            break;

            case MENU_MEMORY_ALBUM_REMOVE: {
                confirmRemoveFromAlbum(listController.getSelectedPhotos());
            }
            break;

            case MENU_DOWNLOAD: {
                downloadPhotos(listController.getSelectedPhotos());
                showNormalBar();
            }
            break;

            case MENU_MOVE_TO_OTHER_ALBUM: {
                moveToOtherAlbum(listController.getSelectedPhotos());
                // Selection is left open when more than 200 photos were sent to the move picker.
                if (listController.getSelectedPhotos().size() <= 200) {
                    showNormalBar();
                }
            }
            break;

            case MENU_SHARE: {
                fileOperator.share(folder);
                showNormalBar();
            }
            break;
            case MENU_PIC_SPLICE: {
                List<PhotoFile> photos = listController.getSelectedPhotos();
                List<File> picFileList = PhotoFile.translateToFileList(photos);

                // The normal bar returns only if the splice activity reports that it started.
                if (SplicePictureActivity.start(mContext, (ArrayList<File>) picFileList, null, cloudContext)) {
                    showNormalBar();
                }
            }
            break;
            case MENU_FOOTER_MORE: {
                showMenuDialog();
            }
            break;
            case MENU_RENAME: {
                fileOperator.rename(folderOrFile);
                showNormalBar();
            }
            break;
            case MENU_MOVE: {
                fileOperator.move(selectedFiles, false);
                showNormalBar();
            }
            break;
            case MENU_ENCRYPT: {
                fileOperator.encrypt(selectedFiles);
            }
            break;

            case MENU_PIC_EDIT: {
                fileOperator.editPicture(folder, (CloudFileRequestParam) null);
                showNormalBar();
            }
            break;

            case MENU_EXPORT_SEND: {
                fileOperator.exportSend(folder);
                showNormalBar();
            }
            break;

            case MENU_COPY_CORP_SHARE: {
                fileOperator.copyToCorpShare(folderOrFile);
                showNormalBar();
            }
            break;

            case MENU_COPY_FAMILY_SHARE: {
                fileOperator.copyToFamilyShare(selectedFiles);
                // Selection stays active when more than 400 files are being copied.
                if (selectedFiles.size() <= 400) {
                    showNormalBar();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 监听器
     */
    private PhotoLoadCallback loadListener = new PhotoLoadCallback() {
        // Called when loaded data changes. It refreshes the adapter and the load state, and
        // refreshes the selection UI only while in select mode.
        @Override
        public void onDataChanged() {
            adapter.notifyDataSetChanged();
            updateLoadState(listController.getCount() != 0, false, null);
            hideErrorTip();
            if (listController.getSelection().isSelectMode()) {
                updateSelectionUi();
            }
        }

        @Override
        public void onError(Exception exception) {
            // Both refresh indicators stop first, whatever the load was.
            stopListRefresh();

            // A failed follow-up page rolls pageNum back, so with page 3 failing it becomes 2 and
            // the next load-more asks for 3 again. A failed first page turns load-more off.
            if (loadParams.pageNum > 1) {
                loadParams.pageNum--;
            } else {
                picListView.setPullLoadEnable(false);
            }

            // With nothing loaded the list shows an error state; otherwise the photos already
            // loaded stay and only a toast appears.
            if (listController.getCount() == 0) {
                worker.setSections((SortedMap) null);
                updateLoadState(false, true, exception);
            } else {
                if (exception != null && NetworkUtils.isNetworkException(exception)) {
                    ToastUtils.showToast(CardInsidePageActivity.this, getString(R.string.network_exception));
                } else {
                    ToastUtils.showToast(CardInsidePageActivity.this, "加载失败");
                }
            }
            refreshView.hide();
        }

        @Override
        public void onSuccess() {
            // Follow-up loads, and the second step of the first load, update the UI. Only the
            // initialLoad 1, pageNum 1 step is handled differently.
            if (!(loadParams.initialLoad == 1 && loadParams.pageNum == 1)) {
                //  加载下一个分页
                worker.showEmptyLine();
                stopListRefresh();
                // Load-more is enabled only while the controller reports another page.
                picListView.setPullLoadEnable(listController.hasMore(0));
                adapter.notifyDataSetChanged();
                updateLoadState(listController.getCount() != 0, false, null);
                hideErrorTip();
                refreshView.hide();
                dismissLoading();

            } else {
                if (loadParams.initialLoad == 1 && loadParams.pageNum == 1) {
                    // The first step only triggers a second request for page 1 with initialLoad 0.
                    // The UI is updated when that second request succeeds.
                    loadParams.initialLoad = 0;
                    loadParams.pageSize = 200;
                    listController.setLoadParams(loadParams);
                    listController.load(false, false);
                }

            }
            if (listController.getSelection().isSelectMode()) {
                updateSelectionUi();
            }
        }

        /**
         * 错误回调
         */
        @Override
        public void onRequestFailed(final Exception exception) {
            // Service errors show the feedback banner; other failures hide it and show a network
            // or generic toast.
            if (exception != null && exception instanceof ECloudResponseException) {
                showErrorTip();
            } else {
                hideErrorTip();
                if (exception != null && NetworkUtils.isNetworkException(exception)) {
                    ToastUtils.showToast(CardInsidePageActivity.this, getString(R.string.network_exception));
                } else {
                    ToastUtils.showToast(CardInsidePageActivity.this, "加载失败");
                }
            }
        }
    };
    /**
     * 选择监听器
     */
    private PhotoListController.PhotoListCallback itemListener = new PhotoListController.PhotoListCallback() {
        @Override
        public void onListCleared() {
            // Clearing or resetting the list refreshes the list head in both cases.
            adjustListHead();
        }

        @Override
        public void onListReset() {
            adjustListHead();
        }

        @Override
        public void onLoadStart() {
            // Do nothing
        }

        @Override
        public void onLoadEnd() {
        }

        @Override
        public void onListError(Exception exception) {
        }

        @Override
        public void onItemClick(Object item, int dataIndex) {
            // In single selection, tapping a new item clears the others first. For example, with
            // item 2 selected, tapping item 5 leaves only 5 selected, while tapping 2 again
            // deselects it.
            if (listController.getSelection().isSelectMode()) {
                boolean select = listController.getSelection().isSelected(dataIndex);
                if (!multiSelection && listController.getSelectedCount() > 0 && !select) {
                    listController.selectAll(false);
                }
                listController.getSelection().setSelected(dataIndex, !select);
                updateSelectionUi();
            } else {
                PhotoFile pic = null;
                if (item instanceof PhotoFile) {
                    pic = (PhotoFile) item;
                }
                if (FileUtils2.isUnavailable(pic)) {
                    ToastUtils.handleUnavailablePhoto(mContext, pic);
                } else {
                    // Outside selection, a tap opens the viewer at the tapped index. The whole
                    // photo list is handed over through the application under the key albumPic,
                    // the same key sent as imageListKey.
                    Intent intent = new Intent(CardInsidePageActivity.this, DisplayMyPic.class);
                    intent.putExtra("DISPLAY_PIC_TYPE", 1);
                    intent.putExtra("albumId", album.albumId);

                    intent.putExtra("imageListKey", "albumPic");
                    final List<File> fileList = PhotoFile.translateToFileList(listController.getPhotos());
                    ApplicationEx application = (ApplicationEx) getApplication();
                    application.setInternalActivityParam("albumPic", fileList);

                    intent.putExtra("activeImageIndex", dataIndex);

                    intent.putExtra("fromwhere", 12);
                    // Request 103 returns to onActivityResult, which refreshes the list head when
                    // the viewer reports needRefresh.
                    startActivityForResult(intent, 103);
                }
            }
        }

        @Override
        public void onItemLongClick(Object item, int dataIndex) {
            // do toggle
            if (!listController.getSelection().isSelectMode()) {
                // A long press outside selection first enters select mode, which clears any
                // earlier selection, and then toggles the pressed item.
                showSelectBar();
            }
            boolean select = listController.getSelection().isSelected(dataIndex);
            if (!multiSelection && listController.getSelectedCount() > 0 && !select) {
                listController.selectAll(false);
            }
            listController.getSelection().setSelected(dataIndex, !select);
            updateSelectionUi();
        }

        @Override
        public void onHeaderClick(Object item) {
            if (listController.getSelection().isSelectMode()) {
                // Date headers select or clear their whole group, and only when multiple selection
                // is allowed.
                if (!multiSelection) {
                    return;
                } else {
                    int sectionIndex = ((CardInsidePageListWorker.DateItem) item).headerIndex;
                    // A fully selected group is cleared; otherwise the whole group is selected.
                    boolean allChecked = listController.getSelection().isGroupSelected(sectionIndex);
                    listController.getSelection().setGroupSelected(sectionIndex, !allChecked);
                    updateSelectionUi();
                }
            }
        }
    };

    private void updateLoadState(boolean isLoadSuccess, boolean isError, Exception exception) {
        // The exception is passed on only when isError is true, so a failure without error shows
        // the plain empty state.
        if (!isLoadSuccess) {
            if (isError) {
                showLoadError(exception);
            } else {
                showLoadError(null);
            }
        } else {
            if (!choosePic) {
                listController.getSelection().isSelectMode();
            }
        }
        // The footer blank follows the cached album count: hidden for 0 or fewer photos, shown
        // otherwise.
        if (album != null && album.count <= 0) {
            picListView.setFooterBlankShow(false);
        } else {
            picListView.setFooterBlankShow(true);
        }
    }

    /**
     * 播放下载动画
     */
    private void playDownloadAnimation(XListView picListView, List<PhotoFile> photos) {
        // The target is the transfer icon's screen position, read before the views change.
        transferIconLocation = getTransferIconLocation();
        if (picListView == null || transferIconLocation == null || photos == null || photos == null || photos.size() <= 0) {
            return;
        }
        startFlyAnimation(picListView, photos, transferIconLocation[0], transferIconLocation[1]);
    }

    private void startFlyAnimation(XListView listView, List<PhotoFile> photos, int x, int y) {
        // 添加透明模板视图，放置需要动画运行的图片
        final FrameLayout decorView = (FrameLayout) this
                .getWindow().getDecorView();
        final RelativeLayout moveLayout = new RelativeLayout(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        decorView.addView(moveLayout, params);

        // 如果已经移除，则不再执行移除动画
        viewRemoved = false;
        // 获取当前屏幕内所有的imageview，并获取对应图片进行动画展示
        int titleComponent = 0;
        for (int i = 0; i < listView.getChildCount(); i++) {

            View childView = listView.getChildAt(i);
            if (childView == null) {
                continue;
            }

            Object tag = childView.getTag();
            // Only rows holding an ImgsViewHolder are photo rows. Each photo in such a row that is
            // in the download list gets its own flying copy.
            if (tag instanceof CardInsidePageListWorker.ImgsViewHolder) {

                CardInsidePageListWorker.ImgsViewHolder imgsViewHolder = (CardInsidePageListWorker.ImgsViewHolder) tag;

                CardInsidePageListWorker.PhotoRowItem rowItem = imgsViewHolder.row;

                for (int j = 0; rowItem != null && j < rowItem.photos.size(); j++) {
                    if (photos.contains(rowItem.photos.get(j))) {
                        ImageView[] imgViews = new ImageView[3];
                        imgViews[0] = imgsViewHolder.showImg1;
                        imgViews[1] = imgsViewHolder.showImg2;
                        imgViews[2] = imgsViewHolder.showImg3;
                        // A row has three image views, so only photos at row positions 0 to 2 can
                        // be animated.
                        if (j < imgViews.length) {
                            ImageView imgview = imgViews[j];
                            int[] location = new int[2];
                            imgview.getLocationOnScreen(location);
                            // A copy of the thumbnail's drawable is placed at the thumbnail's
                            // screen position and size in the overlay.
                            Drawable drawable = BitmapUtils.copyDrawable(imgview.getDrawable());

                            int fromX = location[0];
                            int fromY = location[1] - titleComponent;

                            int width = imgview.getWidth();
                            int height = imgview.getHeight();
                            final ImageView moveView = new ImageView(this);
                            moveView.setScaleType(ImageView.ScaleType.FIT_XY);
                            moveView.setImageDrawable(drawable);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                            lp.topMargin = fromY;
                            lp.leftMargin = fromX;
                            moveLayout.addView(moveView, lp);

                            // The distance is measured from a point a tenth of the size in from
                            // the start corner. For example, icon x 900, fromX 100 and width 200
                            // give 900 - (100 - 20) = 820.
                            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                                    x - (fromX - width / 10), 0,
                                    y - (fromY - height / 10));
                            translateAnimation.setDuration(1500);
                            translateAnimation.setFillAfter(true);

                            // Shrinks to 20% about the view's own top-left corner over the same
                            // 1500 ms as the move.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
                                    0.2f, 1.0f, 0.2f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);
                            scaleAnimation.setDuration(1500);// 动画时间
                            scaleAnimation.setFillAfter(true);

                            // The set shares one interpolator and keeps its final state, so the
                            // copies stay small at the icon until the overlay is removed.
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.setFillAfter(true);
                            animationSet.addAnimation(scaleAnimation);
                            animationSet.addAnimation(translateAnimation);
                            animationSet
                                    .setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // The removal is posted to the handler instead of
                                            // running inside the callback. The first animation to
                                            // end removes the overlay, and later ones see
                                            // viewRemoved and skip it.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // 移除所有的view
                                                        if (!viewRemoved) {
                                                            decorView.removeView(moveLayout);
                                                            viewRemoved = true;
                                                        }
                                                    } catch (Exception e) {
                                                        Logger2.e("CardInsidePageActivity", "移除下载动画出错");
                                                        ToastUtils.logException(e);
                                                    }
                                                }
                                            });
                                        }
                                    });

                            moveView.clearAnimation();
                            moveView.setAnimation(animationSet);
                        }
                    }
                }
            }
        }
    }

    private void deleteAlbum(final long albumId) {
        // Runs through autoCancel on the serial executor, with a LoadingDialog while the deletion
        // is in progress.
        autoCancel(new CancelableAsyncTask<Void, Void, Void>(CardInsidePageActivity.this) {
            private ECloudResponseException exception;
            private Throwable throwable;
            private LoadingDialog dialog;
            private boolean showDialog = true;

            @Override
            protected void onPreExecute() {
                if (showDialog) {
                    dialog = new LoadingDialog(CardInsidePageActivity.this);
                    dialog.setMessage("正在删除相册...");
                    dialog.show();
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // On failure the page stays open with a toast. On success it posts an album list
                // refresh and finishes.
                if (showDialog && dialog != null) {
                    dialog.dismiss();
                }
                if (throwable != null || exception != null) {
                    ToastUtils.showToast(ApplicationEx.app, "删除相册失败");
                } else {
                    ToastUtils.showToast(ApplicationEx.app, "删除相册成功");
                    // 更新相册列表
                    EventBus.getDefault().post("refresh", "albumList");
                    CardInsidePageActivity.this.finish();
                }
            }

            @Override
            protected Void doInBackground(Void... v) {
                try {
                    createPlatformService();
                    // The local album record is removed only after deleteAlbum returns without throwing.
                    mPlatformService.deleteAlbum(albumId);  // 删除相册
                    AlbumRelateDaoImpl.getInstance(ApplicationEx.app).removeAlbum(albumId);
                } catch (ECloudResponseException e) {
                    exception = e;
                    ToastUtils.logException(e);
                } catch (CancellationException e) {
                    throwable = e;
                    ToastUtils.logException(e);
                } catch (IOException e) {
                    throwable = e;
                    ToastUtils.logException(e);
                }
                return null;
            }
        }.executeOnExecutor(getSerialExecutor()));
    }
}
