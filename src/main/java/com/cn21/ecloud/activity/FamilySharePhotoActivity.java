/*
 * Shows a family's shared photos and videos as a grouped list with refresh, paging, type
 * filtering, multi-select and file actions. onCreate asks FamilyPresenter for the family;
 * onFamilyLoaded passes it to switchFamily, which clears the list and starts a refresh, and
 * PhotoListListener turns pulls into paged requests whose rows land in photoList and reach
 * SearchPhotoListWorker through refreshList. Selection lives in the worker's ItemSelector, and
 * enterSelectMode, exitSelectMode and updateSelectionUi keep the title bar, bottom bar and footer
 * menu in step with it. Footer and dialog choices end in handleMenuAction, while EventBus
 * subscribers and a local broadcast apply changes made elsewhere.
 */
package com.cn21.ecloud.activity;

import android.arch.lifecycle.Lifecycle;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.CloudPhotoFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.filecollect.CollectActions;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.business.FamilyPresenter;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.cache.AlbumCache;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.domain.search.listworker.SearchPhotoListWorker;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.PhotoFileRequest;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.ui.FamilyShareFilterTypePopupWindow;
import com.cn21.ecloud.ui.PhotoViewTypePopupWindow;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FooterBar;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own family view, back handler, list callback and listener for both popup
 * interfaces, so presenter results, list taps and popup choices all arrive as methods of this
 * class.
 */
public class FamilySharePhotoActivity extends BaseActivity implements FamilyPresenter.FamilyView, BackHandledFragment, ListCallback, FamilyShareFilterTypePopupWindow.FilterTypeSelectListener, PhotoViewTypePopupWindow.MenuActionListener {
    public static final String TAG = CloudPhotoFragment.class.getSimpleName();
    /**
     * Space token of the family on screen; switchFamily replaces it, and FileOperator, downloads,
     * the photo viewer, video playback and splicing all receive it.
     */
    private SpaceToken familyFolder;
    private FamilyPresenter familyLoader;
    /**
     * Set when family creation fails and no family is known; while true, onCreate skips the family
     * load, and switchFamily clears it again.
     */
    private boolean noFamily = false;
    @InjectView(R.id.top_layout)
    protected View topLayout;
    private TitleBar headerBar;
    @InjectView(R.id.pic_list_view)
    protected XListView mXListView;

    @InjectView(R.id.layout_album_bottom_bar)
    protected ViewGroup mBottomBar;
    @InjectView(R.id.upload_btn)
    protected ImageView mUploadBtn;
    protected LinearLayout emptyLayout;

    private TextView emptyTitleText;
    private TextView emptyRetryText;
    /**
     * The same list instance is handed to SearchPhotoListWorker by refreshList, so rows added,
     * removed or relabelled here appear after the adapter is notified.
     */
    protected List<PhotoFile> photoList = new ArrayList<PhotoFile>();
    protected ListAdapter listAdapter;
    private FooterBar footerMenuBar;

    protected SearchPhotoListWorker photoListWorker;
    protected ItemSelector listSelector;
    /**
     * Paging, date range and media type of the photo request; created by resetQuery on first need
     * and then mutated in place by paging, refreshes and the type filter.
     */
    private ListItemInfo photoQuery;
    private View errorTipHeader;
    /**
     * Guards removeErrorTipHeader so the header is taken out of the list only while it is recorded
     * as shown.
     */
    private boolean errorHeaderShown = false;
    private GestureTouchListener touchListener;
    private ConfirmDialog2 loadingDialog;
    /**
     * Set by the clearCacheAndRefresh event and consumed in onResume, which restarts the list
     * refresh once and clears the flag.
     */
    private boolean cacheCleared = false;
    /**
     * Footer actions from the last buildMenuItems call; updateFooterMenu shows the head of this
     * list and showMoreMenu shows everything from index 3 on, so both must read the same build.
     */
    private final List<FileMenuItem> menuItems = new ArrayList<FileMenuItem>();
    private FileOperator fileOperator;
    private UploadMenu uploadHelper;
    private FamilyShareFilterTypePopupWindow filterPopup;
    /**
     * -1 means no type chosen yet; initFilterType replaces it with the saved value before the
     * first request.
     */
    private int filterType = -1;
    /**
     * Screen x and y of the transfer icon, recorded after a layout pass; it stays null until then,
     * and animateToTransfer skips the animation while it is null.
     */
    private int transferIconLocation[];
    /**
     * Shared by all flying images of one animation run so the overlay is removed once, by
     * whichever image finishes first.
     */
    private boolean animationDone;

    public FamilySharePhotoActivity() {
        super();
    }

    /**
     * Dropping the reference as well as dismissing means back() sees no dialog afterwards and a
     * second call does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The presenter is created on first use and reused; its answer comes back through this
     * activity's onFamilyLoaded, onFamilyChanged or onRequestFailed.
     */
    private void loadFamilyData() {
        if(familyLoader == null){
            familyLoader = new FamilyPresenter(this, this);
        }
        // The load type is passed to the presenter as given.
        familyLoader.loadFamily(4098);
    }

    /**
     * The popup takes both listener roles through two setMenuActionListener overloads; the casts
     * pick which overload each call binds to.
     */
    private void initFilterPopup() {
        filterPopup = new FamilyShareFilterTypePopupWindow(this);
        filterPopup.setMenuActionListener((FamilyShareFilterTypePopupWindow.FilterTypeSelectListener) this);
        filterPopup.setMenuActionListener((PhotoViewTypePopupWindow.MenuActionListener) this);
    }

    /**
     * Restores the persisted filter and writes it into photoQuery, so the first request already
     * carries the chosen media type.
     */
    private void initFilterType() {
        filterType = AccountUtils.getFamilyFilterType(mContext);
        applyFilterType();
    }


    /**
     * Rewinds to page 1 of 200 items from offset 0 and spans a fixed far-past start to the end of
     * today, so a refresh covers everything up to now. mediaType is not touched, so the chosen
     * filter survives every refresh.
     */
    private void resetQuery() {
        if (photoQuery == null) {
            photoQuery = new ListItemInfo();
        }
        photoQuery.offset = 0L;
        photoQuery.pageNum = 1;
        photoQuery.pageSize = 200;
        photoQuery.startDate = "1800-01-01 00:00:00";
        photoQuery.endDate = DateUtils.getToday() + " 23:59:59";
    }

    /**
     * pageNum goes up before the request and is put back if the load fails.
     */
    private void loadNextPage() {
        // Example: after page 2 has loaded, a pull-up asks for page 3; if that request fails,
        // onError sets the page back to 2 so the next pull asks for page 3 again.
        photoQuery.pageNum += 1;
        loadPhotoList();
    }

    /**
     * 更新列表
     */
    private void refreshList() {
        // Returns early once the activity is finishing, so no adapter or title bar work runs on a
        // closing screen.
        if (isFinishing()) {
            return;
        }
        // An empty list disables the title bar's more button and hides the footer blank; any rows
        // re-enable both.
        if (photoList.isEmpty()) {
            mXListView.setFooterBlankShow(false);
            headerBar.moreButton.setEnabled(false);
        } else {
            headerBar.moreButton.setEnabled(true);
            mXListView.setFooterBlankShow(true);
        }

        // 第一次加载
        if (listAdapter == null) {
            photoListWorker = new SearchPhotoListWorker(this, familyFolder, photoList, this,false);
            listAdapter = new ListAdapter(photoListWorker);
            listSelector = photoListWorker.getSelectionManager();
            // The gesture listener gets the worker's selector and image hit tester, so drag
            // touches change the same selection the adapter draws.
            touchListener.setSelector(listSelector);
            touchListener.setHitTester(photoListWorker.createImageHitTester(mXListView));
            mXListView.setAdapter(listAdapter);
            mXListView.setOnItemClickListener(photoListWorker);
            mXListView.setOnItemLongClickListener(photoListWorker);
        } else {
            photoListWorker.setPhotoFiles(photoList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the title bar, error header, empty views and footer onto views injected by
     * ButterKnife, so it must run after ButterKnife.inject. It ends by restoring the filter and
     * creating the filter popup.
     */
    protected void initView() {
        headerBar = new TitleBar(topLayout);
        // Only the status for space 0 is shown, the same space the transfer receiver filters on.
        TransferStatusBean status = TransferService.getStatus(0);
        if (status != null) {
            // 设置传输状态图标
            headerBar.setTransferStatus(status);
        }

        // 配置上拉/下拉控件
        mXListView.setXListViewListener(new PhotoListListener());
        // 上载按钮
        mUploadBtn.setOnClickListener(clickListener);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // Tapping the error header opens feedback and removes it; its close button only removes
        // it.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView errorTipTextView = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        errorTipTextView.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.openFeedback(FamilySharePhotoActivity.this);
                removeErrorTipHeader();
            }
        });
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeErrorTipHeader();
            }
        });

        emptyTitleText = (TextView) findViewById(R.id.txt_error_title);
        emptyRetryText = (TextView) findViewById(R.id.btn_relogin);

        LinearLayout footerView = (LinearLayout) mBottomBar.findViewById(R.id.footer_llyt_container);
        footerMenuBar = new FooterBar(footerView);
        // Footer taps wrap every selected photo as a file and go through the same handleMenuAction
        // as the more-menu dialog.
        footerMenuBar.setFooterListener(new FooterBar.FooterListener() {
            @Override
            public void onMenuClick(FileMenuType menuType) {
                List<PhotoFile> photos = photoListWorker.getSelectedPhotos();
                List<FolderOrFile> folders = new ArrayList<FolderOrFile>();
                for (PhotoFile photo : photos) {
                    File nfile = PhotoFile.translateToFile(photo);
                    FolderOrFile f = new FolderOrFile(null, nfile, true);
                    folders.add(f);
                }
                handleMenuAction(folders, menuType);
            }
        });
        // Runs before any request so photoQuery exists and already has the saved mediaType.
        initFilterType();
        initFilterPopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife.inject, and initView must
        // run before the title bar or list is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_share_photo);
        ButterKnife.inject(this);
        registerTransferReceiver();
        /**
         * 家庭云空间token
         * */
        familyFolder = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
        fileOperator = new FileOperator(this, familyFolder);
        uploadHelper = new UploadMenu(this);

        EventBus.getDefault().register(this);

        initView();

        // There is no adapter until the first refreshList, and pull-up loading starts switched
        // off.
        mXListView.setAdapter(null);
        mXListView.setItemsCanFocus(true);
        mXListView.setFooterViewEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setFooterBlankShow(true);
        // 为列表配置多选支持
        touchListener = new GestureTouchListener(new SelectionCallback(), mXListView);
        mXListView.setOnTouchListener(touchListener);
        // Puts the title bar into its normal state and hooks its click listeners; listAdapter is
        // still null here, so selection state is not touched.
        exitSelectMode();
        // noFamily is false on a fresh instance, so each creation loads the family list.
        if(!noFamily){
            /**
             * 加载家庭列表
             * */
            loadFamilyData();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver and EventBus registrations made in onCreate before the base class
        // tears down.
        unregisterTransferReceiver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    protected void removeErrorTipHeader() {
        if (mXListView != null && errorTipHeader != null && errorHeaderShown) {
            mXListView.removeHeaderView(errorTipHeader);
            errorHeaderShown = false;
        }
    }

    /**
     * Example: with six actions the footer shows the first three plus a More item, and tapping
     * More reaches showMoreMenu with actions 3, 4 and 5; with four or fewer actions all are shown
     * directly.
     */
    public void updateFooterMenu() {
        buildMenuItems();
        List<FileMenuItem> itemsShown;
        if (menuItems.size() <= 4) {
            itemsShown = menuItems;
        } else {
            itemsShown = new ArrayList<FileMenuItem>();
            itemsShown.addAll(menuItems.subList(0, 3));

            // 加入更多
            FileMenuItem moreItem = FileMenuItem.create(FileMenuType.MENU_FOOTER_MORE);
            itemsShown.add(moreItem);
        }
        footerMenuBar.setMenuItems(itemsShown);
    }

    @Override
    public boolean back() {
        // A true result means the press was consumed: a showing loading dialog is closed first,
        // then select mode is left; false lets the caller handle back normally.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            dismissLoadingDialog();
            return true;
        }
        if ((listSelector != null) && listSelector.isSelectMode()) {
            exitSelectMode();
            return true;
        }
        return false;
    }


    /**
     * Updates the title bar's transfer icon only for statuses that include space 0; a missing
     * extra gives null and is ignored, and any exception while reading it is logged instead of
     * thrown.
     */
    private BroadcastReceiver transferStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                TransferStatusBean status = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                if (status != null && status.containsSpace(0)) {
                    headerBar.setTransferStatus(status);
                }
            } catch (Exception e) {
                ToastUtils.logException(e);
            }
        }
    };


    /**
     * Only sets the flag; the refresh itself waits for onResume, so it runs when the screen is
     * visible.
     */
    @Subscriber(tag = "clearCacheAndRefresh")
    public void clearCacheAndRefresh(String tag) {
        cacheCleared = true;
    }

    @Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
    public void closeSelectState(String tag) {
        exitSelectMode();
    }

    /**
     * Clears the star label of every shown photo whose id matches a listed file, then redraws and
     * leaves select mode. handleMenuAction posts this tag after a successful cancel-collect; the
     * work grows with files times photos.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_CANCEL_FILE")
    public void collectCancelFileSuccess(List<FolderOrFile> files) {
        if (photoList != null && files != null) {
            for (FolderOrFile folderOrFile: files){
                for (PhotoFile photoFile : photoList){
                     if (folderOrFile.getFileId() == photoFile.phFileId){
                         photoFile.starLabel = 0;
                     }
                }
            }
            refreshList();
            exitSelectMode();
        }
    }

    /**
     * Counterpart of collectCancelFileSuccess: matching photos get star label 1, then the list is
     * redrawn and select mode left; handleMenuAction posts this tag after a successful collect.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_FILE")
    public void collectFileSuccess(List<FolderOrFile> files) {
        if (photoList != null && files != null) {
            for (FolderOrFile folderOrFile: files){
                for (PhotoFile photoFile : photoList){
                    if (folderOrFile.getFileId() == photoFile.phFileId){
                        photoFile.starLabel = 1;
                    }
                }
            }
            refreshList();
            exitSelectMode();
        }
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String contect){
        // uploadPhoto sets this class name as the upload source, so only hide events naming this
        // screen close its upload menu.
        if(FamilySharePhotoActivity.class.getName().equals(contect)){
            uploadHelper.hide();
        }
    }

    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    private void receiveDeleteSuccessEvent(List<Long> deletedIds) {
        if (deletedIds != null && !deletedIds.isEmpty()) {
            if (listSelector.isSelectMode()) {
                exitSelectMode();
            }
            // 移除已删除的照片
            Iterator<PhotoFile> iterator = photoList.iterator();
            while (iterator.hasNext()) {
                if (deletedIds.contains(iterator.next().phFileId)) {
                    iterator.remove();
                }
            }
            refreshList();
        }
    }

    private void registerTransferReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach the receiver.
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        ift.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, ift);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
    }

    /**
     * 从服务器加载图片列表
     */
    private void loadPhotoList() {
        // The family id is read from FamilyService2 at request time, not taken from familyFolder.
        long familyId = FamilyService2.getInstance().getFamilyId();
        new PhotoFileRequest(SessionHolder.getInstance().getSession())
                .listFamilyPhotos(photoQuery.startDate, photoQuery.endDate, null, null, null, null, null, null, null,
                				photoQuery.pageNum, photoQuery.pageSize, familyId, photoQuery.mediaType, 0L)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FamilySharePhotoActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<PhotoFileList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PhotoFileList pl) {
                        // Every response ends the pull-down spinner and puts the worker back on
                        // its empty line before the rows are rebuilt.
                        mXListView.stopRefresh();
                        photoListWorker.switchToEmptyLine();
                        long dataTotalCount = 0; // 服务端 返回的 文件总数
                        if (null != pl) {
                            dataTotalCount = pl.count;//数据总数
                        }
                        // Page count is the total divided by page size, rounded up: 450 items at
                        // 200 per page gives 2 plus 1 for the remainder of 50, so 3 pages; exactly
                        // 400 gives 2.
                        int dataPageCount = (int) (dataTotalCount / photoQuery.pageSize);//总页数
                        if ((dataTotalCount % photoQuery.pageSize) != 0) {
                            dataPageCount += 1;
                        }
                        ToastUtils.updateLoadMoreState(photoQuery.pageNum, dataPageCount, mXListView);

                        // 没有数据：显示空行或错误行
                        if ((photoList.isEmpty() || pl == null) && (dataTotalCount == 0)) {
                            showLoadError(null);
                        } else {
                            // 第一页数据
                            if (photoQuery.pageNum == 1 && !photoList.isEmpty()) {
                                photoList.clear(); // 清空 列表的所有数据，仅用新获取的数据
                                photoList.addAll(pl.photoFiles); // 第一页 获取的数据
                            } else {
                                photoList.addAll(pl.photoFiles);  // 根据加载的页数 添加 进photoList中
                            }
                        }
                        refreshList();
                        // Keeps the selected count and footer menu in step with the new rows while
                        // select mode is on.
                        if (listSelector.isSelectMode()) {
                            updateSelectionUi();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                        // Undoes the increment made by loadNextPage; page 1 is never lowered.
                        if (photoQuery.pageNum > 1) {
                            photoQuery.pageNum -= 1;
                        }
                        photoListWorker.switchToEmptyLine();
                        ToastUtils.logException(e);
                        // With nothing on screen the error line shows the failure type; with rows
                        // already shown they stay and only a toast reports the failure.
                        if (photoList.isEmpty()) {
                            showLoadError((Exception) e);
                        } else {
                            ToastUtils.showToast(mContext, "加载失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 退出多选模式
     */
    private void exitSelectMode() {
        //直接恢复UI
        headerBar.backButton.setVisibility(View.VISIBLE);
        // Restores the normal title bar: back button, transfer icon and title become visible and
        // route taps to clickListener, the cancel text and select bar hide, and the title text is
        // reset.
        headerBar.backButton.setOnClickListener(clickListener);

        headerBar.transferLayout.setVisibility(View.VISIBLE);
        headerBar.transferLayout.setOnClickListener(clickListener);

        headerBar.titleLayout.setVisibility(View.VISIBLE);
        headerBar.titleLayout.setOnClickListener(clickListener);

        headerBar.mHMoreBtn.setImageResource(R.drawable.header_more_selector);
        headerBar.cancelText.setVisibility(View.GONE); // 多选状态下的“取消”文字隐藏

        //恢复原始Title文字
        headerBar.selectBar.setVisibility(View.GONE); // 文件夹名称、已选个数、全选 父节点，即多选状态下的 导航条
        headerBar.titleText.setText("家庭共享照片");

        // Each call adds a listener that re-reads the transfer icon's screen position after
        // layout, which gives the download animation its destination.
        headerBar.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getTransferIconLocation();
            }
        });

        // Before the first refreshList there is no adapter or selector, so only the views change;
        // afterwards all selections are cleared before select mode is switched off.
        if (listAdapter != null) {
            listSelector.selectAll(false);
            listSelector.setSelectMode(false);
            listAdapter.notifyDataSetChanged();
        }
        // Normal mode hides the action bar, shows the upload button and re-enables pull-down
        // refresh, the reverse of enterSelectMode.
        mBottomBar.setVisibility(View.GONE); // 多选状态下的底部导航条 隐藏
        mUploadBtn.setVisibility(View.VISIBLE); // 非多选状态，显示上传按钮
        setPullRefreshEnabled(true); // 允许下拉刷新
    }

    private void enterSelectMode() {
        headerBar.backButton.setVisibility(View.GONE); // 非多选的返回按钮 隐藏
        headerBar.transferLayout.setVisibility(View.GONE); // 任务传输动画显示控件 隐藏
        headerBar.titleLayout.setVisibility(View.GONE); // 非多选的 标题部分 隐藏
        headerBar.cancelText.setVisibility(View.VISIBLE); // 取消文字显示
        headerBar.cancelText.setText(R.string.cancle); // 文字取消
        headerBar.cancelText.setOnClickListener(clickListener); // 点击退出多选状态

        //多选导航条
        headerBar.selectBar.setVisibility(View.VISIBLE); // 文件夹名称、已选个数、全选 父节点，即多选状态下的 导航条
        headerBar.mHMoreBtn.setImageResource(R.drawable.header_more_selector); // “更多”菜单按钮
        headerBar.selectAllText.setOnClickListener(clickListener); // “全选” label 点击事件
        // This check runs before setSelectMode(true) below, so entering from normal mode shows the
        // select-all label.
        if (!listSelector.isSelectMode()) {
            headerBar.selectAllText.setText(R.string.select_all);
        } else {
            headerBar.selectAllText.setText(R.string.confirm);
        }
        headerBar.titleText.setText("已选0个");

        // Selections are cleared before select mode is switched on, so a new select session starts
        // with nothing chosen.
        if (listAdapter != null) {
            listSelector.selectAll(false);
            listSelector.setSelectMode(true);
            listAdapter.notifyDataSetChanged();
        }
        mUploadBtn.setVisibility(View.GONE);
        setPullRefreshEnabled(false);
    }

    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            // Header taps either leave select mode, toggle select-all or open the transfer list,
            // filter popup or upload menu; ids not listed are ignored.
            switch (v.getId()) {
                case R.id.head_left_tv:
                    if (listSelector.isSelectMode()) {
                        exitSelectMode();
                        return;
                    } else {
                        finish();
                    }
                    break;
                case R.id.head_select_all_tv:
                case R.id.head_right_tv: // 多选状态下全选/取消全选，否则进入多选状态
                    // In select mode this flips between all and none; outside it the tap enters
                    // select mode.
                    if (listSelector.isSelectMode()) {
                        if (listSelector.isAllSelected()) {
                            listSelector.selectAll(false);
                        } else {
                            listSelector.selectAll(true);
                        }
                        updateSelectionUi();
                    } else {
                        enterSelectMode();
                    }
                    break;

                /*===================非多选状态下内容=======================*/
                case R.id.head_transfer_rlyt:
                case R.id.enter_transfer_rlyt: // 传输状态动画的控件，点击事件跳转到传输列表界面
                // Two ids appear as raw numbers and are matched as they stand, next to the named
                // ones.
                case 2131297651:
                    ToastUtils.openTransferList(FamilySharePhotoActivity.this, new SpaceToken());
                    break;

                case R.id.head_left: // 非多选状态下的 返回按钮
                    if (listSelector != null && listSelector.isSelectMode()) {
                        exitSelectMode();
                        return;
                    }else{
                        finish();
                    }
                    break;

                case 2131297634: // 显示筛选菜单
                    showFilterPopup();
                    break;

                case R.id.upload_btn: // 上传按钮，多选状态下该按钮隐藏
                    uploadPhoto();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The popup is shown first and the current filter marked in it; before initFilterPopup has run
     * nothing happens.
     */
    private void showFilterPopup() {
        if (filterPopup != null) {
            filterPopup.show();
            filterPopup.setSelection(filterType);
        }
    }

    private void showMoreMenu() {
        // Copies the actions from index 3 on, the same split updateFooterMenu uses, so the dialog
        // offers exactly the actions the footer could not show.
        List<FileMenuItem> menusRemain = new ArrayList<FileMenuItem>();
        for (int i = 3; i < menuItems.size(); ++i) {
            FileMenuItem mi = menuItems.get(i);
            FileMenuItem newMi = new FileMenuItem(mi.menuType);
            menusRemain.add(newMi);
        }
        List<PhotoFile> photos = photoListWorker.getSelectedPhotos();
        List<FolderOrFile> folders = new ArrayList<FolderOrFile>();
        for (PhotoFile photoFile : photos) {
            File file = PhotoFile.translateToFile(photoFile);
            FolderOrFile folder = new FolderOrFile(null, file, true);
            folders.add(folder);
        }
        FileBottomDialog menuDialog = new FileBottomDialog(this, folders, menusRemain, familyFolder,CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER);
        // Both multi-file and single-file picks from the dialog end in handleMenuAction, the
        // single file wrapped in a one-item list.
        menuDialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> folders, FileMenuType menuType) {
                handleMenuAction(folders, menuType);
            }
        });
        menuDialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile file, FileMenuType menyType) {
                List<FolderOrFile> folders = new ArrayList<FolderOrFile>();
                folders.add(file);
                handleMenuAction(folders, menyType);
            }
        });
        menuDialog.show();
    }

    private void uploadPhoto() {
        // Folder ids are parsed from the account id, so Long.parseLong throws
        // NumberFormatException if it is not a decimal number.
        String accountId = FamilyService2.getInstance().getAccountId();
        SpaceToken spaceToken = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
        UploadParam param = new UploadParam();
        param.rootFolderName = AppConstants.familySpaceTag;
        param.folderId = Long.parseLong(accountId);
        param.rootFolderId = Long.parseLong(accountId);
        // 用于接收 hideUploadMenu 事件
        param.sourceName = FamilySharePhotoActivity.class.getName();

        param.folderName = AppConstants.familySpaceTag;
        param.folderPath = accountId;
        // The space token is built from FamilyService2's family id and converted by
        // DownloadManager before being passed to the upload menu.
        param.spaceToken = com.cn21.ecloud.api.DownloadManager.toPlatformSpaceToken(spaceToken);
        param.uploadType = 1;
        uploadHelper.show(param,R.id.upload_content_frame);
    }

    private void getTransferIconLocation() {
        // Filling a fresh array and then assigning it means readers see either the old pair or the
        // complete new one.
        int[] transferIconLocation = new int[2];
        headerBar.transferLayout.getLocationOnScreen(transferIconLocation);
        this.transferIconLocation = transferIconLocation;
    }

    private void applyFilterType() {
        if (photoQuery == null) {
            resetQuery();
        }
        // Only 1, 3 and 6 change mediaType; any other value, including the initial -1, leaves the
        // previous mediaType in place.
        switch (filterType) {
            case 1:
                photoQuery.mediaType = "1";
                break;
            case 3:
                photoQuery.mediaType = "3";
                break;
            case 6:
                photoQuery.mediaType = "null";
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds menuItems from the current selection through FileMenuUtils; clearing first keeps
     * actions from an earlier selection from lingering.
     */
    private void buildMenuItems() {
        List<PhotoFile> photos = photoListWorker.getSelectedPhotos();
        List<FolderOrFile> folders = new ArrayList<FolderOrFile>();
        for (PhotoFile photoFile : photos) {
            File nfile = PhotoFile.translateToFile(photoFile);
            FolderOrFile folder = new FolderOrFile(null, nfile, true);
            folders.add(folder);
        }

        menuItems.clear();

        List<FileMenuItem> tmpMenuItems = FileMenuUtils.getFooterMenus(folders);

        menuItems.addAll(tmpMenuItems);
    }

    private void updateUploadButton() {
        // Enables the title bar's more button only while there are photos to act on.
        if (photoList.isEmpty()) {
            headerBar.moreButton.setEnabled(false);
        } else {
            headerBar.moreButton.setEnabled(true);
        }
    }

    private void updateSelectionUi() {
        // Example: with 3 of 10 photos selected the title reads the count 3, the label offers
        // select-all and the bottom bar is shown; selecting all 10 switches the label to
        // unselect-all.
        int selectedCount = photoListWorker.getSelectedPhotos().size();
        headerBar.titleText.setText("已选" + selectedCount + "个"); // 多选状态下在返回文字右侧的已选择个数
        if (photoListWorker.getSelectionManager().isAllSelected()) {
            headerBar.selectAllText.setText(R.string.unselect_all); // 多选状态下的“全选” label
        } else {
            headerBar.selectAllText.setText(R.string.select_all);
        }
        // The bottom bar needs at least one selection and select mode on; otherwise it is hidden.
        if (selectedCount > 0 && listSelector.isSelectMode()) { // 处于多选状态下，底部导航条的显示变化
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.GONE);
        }

        //更新底部菜单并应用显示
        updateFooterMenu();
        // Footer menu first, then the adapter, so the grid and action bar show the same selection.
        listAdapter.notifyDataSetChanged(); // 更新列表数据
    }

    private void setPullRefreshEnabled(boolean enabled) {
        mXListView.setPullRefreshEnable(enabled);
    }
    
    @Subscriber
    public void onKickOutEvent(KickoutEventBean event){
        // On kick-out the list is emptied and hidden, select mode is left and the more button
        // disabled; switchFamily makes the list visible again.
        removeErrorTipHeader();
        photoList.clear();
        mXListView.setVisibility(View.GONE);
        if ((listSelector != null) && listSelector.isSelectMode()) {
            exitSelectMode();
        }
        photoList.clear();
        updateUploadButton();
    }

    @Override
    public void onEmptyButtonClick() {
        // The empty line's button opens the same upload menu as the upload button.
        uploadPhoto();
    }

    @Override
    public void onRefresh() {
        // Both this and onFeedback start the list refresh with the refresh-height dimension.
        int distanceY = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
        mXListView.startRefresh(distanceY);
    }

    @Override
    public void onFeedback() {
        int distanceY = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
        mXListView.startRefresh(distanceY);
    }

    @Override
    public void onRetryClick() {
        // The retry action opens the feedback screen rather than reloading.
        ToastUtils.openFeedback(this);
    }

    /**
     * Touches from the gesture listener act only in select mode; each touched index flips its
     * selected state and the grid and header are redrawn.
     */
    class SelectionCallback implements GestureTouchListener.ListTouchListener {
        @Override
        public void onItemTouched(int index) {
            if (listSelector.isSelectMode()) {
                // 单击反选状态
                listSelector.setSelected(index, !listSelector.isSelected(index));
                onSelectionChanged();
            }
        }

        @Override
        public void onSelectionChanged() {
            if (listSelector.isSelectMode()) {
                refreshList();
                updateSelectionUi();
            }
        }
    }

    /**
     * Pull-down rewinds the query to page 1 and reloads; pull-up asks for the next page.
     */
    class PhotoListListener implements XListView.ListViewListener {
        @Override
        public void onRefresh() { //下拉刷新
            resetQuery();
            loadPhotoList();
        }
        @Override
        public void onLoadMore() { // 上拉加载更多
            loadNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag set by clearCacheAndRefresh, so a cache clear causes one refresh the
        // next time the screen resumes.
        if (cacheCleared) {
            cacheCleared = false;
            int distanceY = (int) getResources().getDimension(R.dimen.refresh_height);
            mXListView.startRefresh(distanceY);
        }
    }

    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
    public void renameFileSuccess(File renamedFile) {
        // Leaves select mode and updates the renamed file inside photoList; no redraw is triggered
        // here.
        exitSelectMode();
        FileUtils2.updateRenamedFile(photoList, renamedFile);
    }

     private void setRefreshTime(String time) {
         // Ignored while the list view does not exist.
         if (mXListView != null) {
             mXListView.setRefreshTime(time);
         }
     }

    
    @Subscriber(tag = "familyChanged")
     public void onSelectFamilyEvent(Family evt){
        // Once the worker exists, the shown rows and album cache are cleared before switching, so
        // the previous family's photos are not left on screen.
        if (photoListWorker!=null){
            photoList.clear();
            photoListWorker.setPhotoFiles(photoList);
            listAdapter.notifyDataSetChanged();
            AlbumCache.clear();
        }
        switchFamily(evt);
        ToastUtils.reportEvent("albumtab_family_switch_completed",null);
    }

    @Override
    public void onGroupSelect(int position, String id) {
        // In select mode, flips the selection of the group at that position and redraws; outside
        // select mode the tap is ignored.
        if (listSelector.isSelectMode()) {
            listSelector.setGroupSelected(position, !listSelector.isGroupSelected(position));
            refreshList();
            updateSelectionUi();
        }
    }

    /**
     * 筛选图片类型
     */
    @Override
    public void onTypeChanged(int type) {
        com.cn21.base.util.common.Logger2.d(TAG, "filterType:" + type);
        // Logs the chosen type and hands it to setFilterType.
        setFilterType(type);
    }

    /**
     * 切换图片类型筛选菜单
     */
    public void setFilterType(int type) {
        // Ignored before the popup exists and when the type is unchanged; otherwise the type is
        // applied to the query, saved, select mode left and the list refreshed from page 1 with
        // the new mediaType.
        if (filterPopup != null && filterType != type) {
            filterType = type;
            applyFilterType();
            AccountUtils.saveFamilyFilterType(mContext, filterType);
            exitSelectMode();
            // 重新加载数据
            int distanceY = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            mXListView.startRefresh(distanceY);
        }
    }

    /**
     * 下载家庭中的文件
     */
    private void downloadPhotos(final List<PhotoFile> photos) {
        // The network check comes before the empty check, so an offline tap shows the network
        // toast even with nothing selected.
        if (!NetworkUtils.isNetworkAvailable(FamilySharePhotoActivity.this)) {
            ToastUtils.showToast(FamilySharePhotoActivity.this, getResources().getString(R.string.network_exception));
            return;
        }

        if (photos == null || photos.size() <= 0) {
            return;
        }

        List<File> mDownloadFiles = new ArrayList<File>();
        for (PhotoFile photo : photos) {
            File file = PhotoFile.translateToFile(photo);
            mDownloadFiles.add(file);
        }

        for (File file : mDownloadFiles) {
            // Each file gets download type 3 as given before the request.
            file.downloadType = 3L;
        }

        // On success the thumbnails fly to the transfer icon, select mode is left and the file
        // count reported; on failure a toast is shown and select mode left as well.
        DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    animateToTransfer(mXListView, photos);
                    exitSelectMode(); // 下载后退出多选模式
                    Map<String, Object> map = new HashMap<>();
                    if (photos !=null){
                        map.put("fileCount", photos.size());
                    }
                     ToastUtils.reportEventWithParams("DownloadCloudPhotoActivity", map);
                } else {
                    ToastUtils.showToast(FamilySharePhotoActivity.this, "操作失败");
                    exitSelectMode(); // 操作失败后退出多选模式
                }
            }
        };

        DownloadManager.getInstance().download(this, familyFolder, mDownloadFiles, null, callback);
    }

    @Override
    public void onTypeSelected(int actionType) {
        com.cn21.base.util.common.Logger2.d(TAG, "actionType:" + actionType);
        // Only action 0 is handled, by entering select mode; other actions are only logged.
        if (actionType == 0) {
            enterSelectMode();
        }
    }

    /**
     * Opens this screen from any BaseActivity with no extras; the family comes from
     * FamilyService2.
     */
    public static void start(BaseActivity activity){
        activity.startActivity(new Intent(activity, FamilySharePhotoActivity.class));
    }

    private void animateToTransfer(XListView list, List<PhotoFile> photos) {
        // Needs a recorded icon position and at least one photo; otherwise no animation plays.
        if (list != null && transferIconLocation != null && photos != null && photos.size() > 0) {
            int transferYInset = (transferIconLocation[1] - 0);
            playFlyAnimation(list, photos, transferIconLocation[0], transferYInset);
        }
    }

    /**
     * Adds a full-size overlay to the decor view and, for each visible row holding a downloaded
     * photo, places a copy of its thumbnail at the thumbnail's screen position, then shrinks it to
     * a fifth while sliding it toward the transfer icon for 1.5 seconds. Only rows currently laid
     * out are scanned, so off-screen photos do not fly.
     */
    private void playFlyAnimation(final XListView listView, final List<PhotoFile> photos, final int dstX, final int dstY) {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final RelativeLayout rootView = new RelativeLayout(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                , PixelFormat.TRANSLUCENT);
        decorView.addView(rootView, params);
        final Context context = this;
        animationDone = false;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View itemView = listView.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            Object tag = itemView.getTag();
            if (tag instanceof SearchPhotoListWorker.ImgsViewHolder) {
                SearchPhotoListWorker.ImgsViewHolder viewHolder = (SearchPhotoListWorker.ImgsViewHolder) tag;
                SearchPhotoListWorker.ImageRow row = viewHolder.group;
                // A row holds at most four image views, so a photo at index 4 or higher in a row
                // is skipped.
                for (int j = 0; row != null && j < row.photos.size(); ++j) {
                    PhotoFile photo = row.photos.get(j);
                    if (photos.contains(photo)) {
                        ImageView[] iViews = {viewHolder.showImg1, viewHolder.showImg2, viewHolder.showImg3, viewHolder.showImg4};
                        if (j < iViews.length) {
                            ImageView iView = iViews[j];
                            int[] location = new int[2];
                            iView.getLocationOnScreen(location);
                            Drawable drawable = iView.getDrawable();
                            drawable = BitmapUtils.copyDrawable(drawable);
                            int srcX = location[0];
                            int srcY = (location[1] - 0);
                            int iWidth = iView.getWidth();
                            int iHeight = iView.getHeight();
                            final ImageView flyView = new ImageView(context);
                            flyView.setScaleType(ImageView.ScaleType.FIT_XY);
                            flyView.setImageDrawable(drawable);
                            // Margins put the copy at the thumbnail's screen position inside the
                            // full-window overlay.
                            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(iWidth, iHeight);
                            pm.topMargin = srcY;
                            pm.leftMargin = srcX;

                            rootView.addView(flyView, pm);

                            float scaleX = 0.2f;
                            float scaleY = 0.2f;

                            // Distance runs from a point a tenth of the image size inside its left
                            // and top edge. Example: srcX 100 and width 200 give 100 - 20 = 80, so
                            // dstX 600 makes distanceX 520.
                            int distanceX = (dstX - (srcX - (iWidth / 10)));
                            int distanceY = (dstY - (srcY - (iHeight / 10)));
                            TranslateAnimation transAnimation = new TranslateAnimation(0, distanceX, 0, distanceY);
                            long animDuration = 1500;
                            transAnimation.setDuration(animDuration);
                            transAnimation.setFillAfter(true);

                            // Pivot 0,0 relative to self anchors the shrink at the view's top-left
                            // corner, so only the translation moves that corner.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                            scaleAnimation.setDuration(animDuration);
                            scaleAnimation.setFillAfter(true);

                            // The set shares one interpolator between scale and translation;
                            // fillAfter keeps each copy at its end state until the overlay is
                            // removed.
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.setFillAfter(true);
                            animationSet.addAnimation(scaleAnimation);
                            animationSet.addAnimation(transAnimation);

                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Removal is posted to run after the callback returns;
                                    // animationDone makes the other images' end callbacks skip it,
                                    // and any failure is logged.
                                    Handler handler = new Handler();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!animationDone) {
                                                    decorView.removeView(rootView);
                                                    animationDone = true;
                                                }
                                            } catch (Exception e) {
                                                com.cn21.base.util.common.Logger2.e(TAG, "移除下载动画出错");
                                                ToastUtils.logException(e);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                            flyView.clearAnimation();
                            // setAnimation on a view with no start time set lets the animation
                            // begin on the first frame the new view is drawn.
                            flyView.setAnimation(animationSet);
                        }
                    }
                }
            }
        }
    }

    private void showLoadError(Exception e) {
        // Returns early before the first refreshList, when no worker exists.
        if (photoListWorker == null) {
            return;
        }
        // Network failures get the network error line, server responses the service error line,
        // anything else the empty line; a null argument is never an ECloudResponseException.
        if (NetworkUtils.isNetworkException(e)) {
            // Bad network.
            photoListWorker.setLineType(SearchPhotoListWorker.ItemType.NETWORK_ERROR_LINE);
        } else if (e instanceof ECloudResponseException) {
            photoListWorker.setLineType(SearchPhotoListWorker.ItemType.SERVICE_ERROR_LINE);
        } else {
            photoListWorker.setLineType(SearchPhotoListWorker.ItemType.EMPTY_LINE);
        }
        refreshList();
    }

    @Override
    public void onPhotoClick(PhotoFile photo, View photoImage, int position) {
        // Null or invalid photos are ignored.
        if (photo == null || !photo.isValid()) {
            return;
        }

        // In select mode a tap flips selection; outside it videos play and other photos open in
        // the viewer.
        if (listSelector.isSelectMode()) {
            boolean photoSelected = listSelector.isSelected(position);
            listSelector.setSelected(position, !photoSelected);
            refreshList();
            updateSelectionUi();
        } else if (FileUtils2.isVideo(photo)) {
            ToastUtils.playVideo(mContext, photo, familyFolder);
        } else {
            // The viewer gets photoList filtered by type 1 and opens at the tapped photo.
            ArrayList<File> photoFiles = ToastUtils.filterByType(PhotoFile.translateToFileList(photoList), 1);
            FileOpener.getInstance().openFiles(this, photoFiles, PhotoFile.translateToFile(photo), familyFolder, 7, null);
        }
    }

    @Override
    public void onPhotoLongClick(PhotoFile photo, int position) {
        if (photo == null || !photo.isValid()) {
            return;
        }

        // A long press outside select mode enters it first, so that press already selects the
        // pressed photo.
        if (!listSelector.isSelectMode()) {
            enterSelectMode();
        }

        // Items the selector marks as not selectable are left unchanged.
        if (listSelector.isSelectable(position)) {
            listSelector.setSelected(position, !listSelector.isSelected(position));
            refreshList();
            updateSelectionUi();
        }
    }

    @Override
    public void onLocationClick(LocationEntity location) {
        // Opens the location's photos in DetailPhotoActivity for the current family token.
        DetailPhotoActivity.open(this, this.familyFolder, location, null, true);
    }

    @Override
    public void onSelectedClicked() {

    }

     private void switchFamily(Family bean){
         // Clears the rows and shows the list view again before replacing the space token, then
         // stamps the refresh time and starts a refresh that reloads page 1.
         noFamily =false;
         mXListView.setVisibility(View.VISIBLE);
         photoList.clear();
         refreshList();
         // The space token is replaced and fileOperator is rebuilt with it; the list worker keeps
         // the one given to it earlier; loads use the family id from FamilyService2.
         familyFolder = new SpaceToken(1, bean.id);
         fileOperator = new FileOperator(this, familyFolder);
         setRefreshTime(DateUtils.getCurrentTime());
         int distanceY = (int) getResources().getDimension(R.dimen.refresh_height);
         mXListView.startRefresh(distanceY);

     }

    @Override
    public void onFamilyLoaded(Family bean, int loadType) {
        // Each family load result is shown by switching to that family.
        switchFamily(bean);
    }

    @Override
    public void onFamilyChanged(boolean isSuccess, int opType, Family bean) {
        // Families the app already knows are read from AppConstants.familyList.
        List<Family> families = AppConstants.familyList;
        com.cn21.base.util.common.Logger2.e(TAG, "create Family result:" + isSuccess);
        // A failure with no known family sets noFamily and disables the more button; any other
        // outcome reloads the family.
        if(!isSuccess && (families == null || families.isEmpty())){
            noFamily = true;
            updateUploadButton();
        }else{
            loadFamilyData();
        }
    }

    
    @Override
    public void onRequestFailed(int loadType, Throwable ex) {
        // Sets the missing-family title and retry label and makes the empty layout the list's
        // empty view.
        emptyTitleText.setText(getString(R.string.cannot_find_family_info));
        emptyRetryText.setText(getString(R.string.album_upload_retry_btn_txt));
        mXListView.setEmptyView(emptyLayout);
    }

    /**
     * Single-file actions use the first entry; multi-file actions take the whole list, and
     * download ignores folders and uses the worker's current selection.
     */
    public void handleMenuAction(List<FolderOrFile> folders, FileMenuType menuType) {
        if (folders == null || folders.isEmpty()) {
            return;
        }
        // Safe to index because empty and null lists returned above.
        final File file = folders.get(0).nfile;

        final List<File> files = new ArrayList<File>();
        for (FolderOrFile f : folders) {
            files.add(f.nfile);
        }

        FolderOrFile fo = new FolderOrFile(null, file, true);
        switch (menuType) {
            case MENU_DOWNLOAD:
                List<PhotoFile> selectedPhotos = photoListWorker.getSelectedPhotos();
                downloadPhotos(selectedPhotos);
                break;
            case MENU_PIC_EDIT:
                fileOperator.editPicture(file, null);
                break;
            case MENU_RENAME:
                fileOperator.rename(fo);
                break;
            case MENU_EXPORT_SEND:
                fileOperator.exportSend(file);
                break;
            case MENU_GOTO_PARENT:
                fileOperator.gotoParent(fo);
                exitSelectMode();
                break;
            case MENU_MOVE:
                fileOperator.move(folders, false);
                break;
            case MENU_DEL:
                fileOperator.deleteFiles(files);
                break;
            case MENU_SAVE_TO_PERSONAL_CLOUD:
                fileOperator.saveToPersonalCloud(folders);
                break;
            case MENU_ADD_TO_MEMORY_ALBUM:
                fileOperator.addToMemoryAlbum(folders);
                // Example: adding 150 files leaves select mode; adding 250 keeps it.
                if (folders.size() <= 200){ //选择文件过多的话，就不退出选择模式了
                    exitSelectMode();
                }
                break;
            case MENU_PIC_SPLICE:
                // Select mode is left only when SplicePictureActivity.start returns true.
                if (SplicePictureActivity.start(this,  (ArrayList) PhotoFile.translateToFileList(photoListWorker.getSelectedPhotos()), null, familyFolder)) {
                    exitSelectMode();
                }
                break;
            case MENU_FOOTER_MORE:
                showMoreMenu();
                break;
            case MENU_COLLECTED:
                CollectLogger.log(1, 0, 2);
                // The success callback posts the same list on the tag collectCancelFileSuccess
                // subscribes to, which clears the star labels and leaves select mode.
                CollectActions.cancelCollect(mContext, folders, () -> EventBus.getDefault().post(folders, "EVENT_BUS_TAG_COLLECT_CANCEL_FILE"));
                break;
            case MENU_UN_COLLECTED:
                CollectLogger.log(1, 0, 1);
                // Success posts the list on the tag collectFileSuccess subscribes to, which sets
                // the star labels and leaves select mode.
                CollectActions.collect(mContext, true, folders, () -> EventBus.getDefault().post(folders, "EVENT_BUS_TAG_COLLECT_FILE"));
                break;
             default:
                 break;
        }
    }
}
