/*
 * Lets the user pick photos from a memory album, either one photo to become the album cover or two
 * to nine photos to splice together, chosen by the multiChoose intent flag. launch() stores the
 * space token in a static field and passes the album and mode in the intent; onCreate() builds the
 * loader, gesture listener and list, enters select mode, and then starts a pull refresh. The
 * refresh fetches the album's day-grouped time structure, saves it, rebuilds the list and
 * prefetches photo pages locally and, unless the album type is 1, remotely; PhotoListCallback
 * redraws the list as pages arrive. photoDateList, loadTriggered and headerShown are state shared
 * by these callbacks, the scroll listener and the EventBus handlers.
 */
package com.cn21.ecloud.activity;

import com.uber.autodispose.AutoDispose;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumChooseListWorker;
import com.cn21.ecloud.album.AlbumCoverManager;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumTimeStructure;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.common.list.AlbumListListener;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.data.param.loader.MemoryAlbumTimeStructureLoader;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.ActionTypePopupWindow;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 记忆相册选图：选择封面，或多选拼图
 */
public class MemoryChoosePicsActivity extends BaseActivity
        implements BackHandledFragment {
    /**
     * Log tag used by the refresh and event handlers below.
     */
    public static final String TAG = MemoryChoosePicsActivity.class.getSimpleName();

    /**
     * Shared by every instance: launch() sets it before starting the activity, and onCreate()
     * falls back to a fresh family token only when none is set.
     */
    private static SpaceToken accountInfo;


    /**
     * Date-grouped photo list; it receives the adapter, the touch, click and scroll listeners, and
     * the pull-refresh listener.
     */
    @InjectView(R.id.pic_list_view)
    protected XListView mAlbumPhotoListView;

    /**
     * Bar holding the splice button; shown only in multi-choose mode.
     */
    @InjectView(R.id.local_bottom_layout)
    protected RelativeLayout bottomLayout;

    @InjectView(R.id.top_layout)
    protected View topLayout;

    /**
     * 拼图按钮
     */
    @InjectView(R.id.splice_btn)
    protected TextView spliceBtn;

    /**
     * Created once, on the first refreshList(); it supplies the selected files and the selection
     * state.
     */
    protected MemoryAlbumChooseListWorker albumListWorker;

    /**
     * Taken from the worker on the first refreshList(), so it is null until then;
     * enterSelectMode() and the touch handlers read it.
     */
    protected ItemSelector selectionState;

    /**
     * Null until the first refreshList(), which uses that to decide whether to build the worker or
     * only update it.
     */
    protected ListAdapter listAdapter;
    private ActionTypePopupWindow actionTypePopup;
    /**
     * Wraps topLayout; built in initView() and reconfigured by enterSelectMode() and
     * updateSelectionUi().
     */
    private TitleBar headerViews;
    /**
     * Holds the time structure and the date beans; built in onCreate() after the token and album
     * are known.
     */
    private MemoryAlbumTimeStructureLoader albumRepository;

    /**
     * 照片日期列表数据
     */
    protected List<CloudPhotoDateBean> photoDateList = new ArrayList<>();

    /**
     * Read from the intent; passed to the loader and worker, and an albumType of 1 limits
     * prefetching to local data.
     */
    private MemoryAlbum album;
    /**
     * 记忆相册主页数据
     */
    private SortedMap<String, CloudPhotoDateBean> dateGroups;


    private View errorTipHeader;

    /**
     * 记录Header是否已经添加到ListView
     */
    private boolean headerShown = false;

    /**
     * Stops the scroll listener from prefetching on every onScroll call; reset to false when a new
     * time structure arrives.
     */
    private boolean loadTriggered = false;

    /**
     * When set, onResume() starts a pull refresh; both onResume() and clearCacheAndRefresh() clear
     * it.
     */
    private boolean needRefresh = false;

    /**
     * album 多图选择标志位
     */
    private boolean multiChoose = false;
    /**
     * Template query copied once per prefetch; onCreate() sets start 0, the next direction, a page
     * size of 5000 and media type "1".
     */
    private ListItemInfo pageParams;
    /**
     * Created in onCreate(); the first refreshList() gives it the selector and the hit tester it
     * needs to map touches to items.
     */
    private GestureTouchListener gestureListener;

    /**
     * Item height in pixels, used in refreshList() as the header height when working out the
     * visible list height.
     */
    private float getListItemHeight() {
        return mContext.getResources()
                .getDimension(R.dimen.general_list_item_height);
    }

    /**
     * 拼接图片功能
     */
    private void spliceSelectedPics() {
        // Collects at most nine files, in the order the worker reports them; with twelve selected
        // only the first nine are spliced.
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<File> tempFiles = new ArrayList<File>();
        tempFiles.addAll(PhotoFile.translateToFileList(albumListWorker.getPhotoFiles()));
        for (int i = 0; i < tempFiles.size(); i++) {
            files.add(tempFiles.get(i));
            if (files.size() == 9) {
                break;
            }
        }

        // 选择的图片中有不支持的格式时不拼接
        if (FileUtils2.hasUnsupportedSpliceFormat(files)) {
            // Shows a toast and returns without opening the splice screen.
            ToastUtils.showToast(this, "部分格式不支持，请重新选择", false);
            return;
        }
        // accountInfo is the static token set by launch(), so the splice screen works in the
        // requested space.
        SplicePictureActivity.start(this, files, null, accountInfo);
    }

    private void refreshList() {
        // Re-reads the date beans from the loader on every call, so a saved time structure or
        // removed photo shows up here.
        photoDateList = albumRepository.getDateBeans();

        if (!photoDateList.isEmpty()) {
            mAlbumPhotoListView.setFooterBlankShow(true);
        } else {
            mAlbumPhotoListView.setFooterBlankShow(false);
        }

        // 操作列表初始化
        if (listAdapter == null) {
            // First call only: the worker takes the current token, album and mode, and the gesture
            // listener is wired to it, which is why onCreate() creates gestureListener before
            // calling this.
            albumListWorker = new MemoryAlbumChooseListWorker(this, mAlbumPhotoListView, photoDateList, accountInfo, album, multiChoose, new ListActionListener());
            listAdapter = new ListAdapter(albumListWorker);
            selectionState = albumListWorker.getLayoutWorker();
            gestureListener.setSelector(selectionState);
            gestureListener.setHitTester(albumListWorker.createListAdapter(mAlbumPhotoListView));
            mAlbumPhotoListView.setAdapter(listAdapter);
            mAlbumPhotoListView.setOnItemClickListener(albumListWorker);
            mAlbumPhotoListView.setOnItemLongClickListener(albumListWorker);
        } else {
            // Later calls hand the new date list to the existing worker and redraw instead of
            // rebuilding the adapter.
            albumListWorker.showDates(photoDateList);
            listAdapter.notifyDataSetChanged();
        }

        // 加载按钮是否显示
        if (!photoDateList.isEmpty()) {
            mAlbumPhotoListView.setFooterBlankShow(true);
        } else {
            mAlbumPhotoListView.setFooterBlankShow(false);
        }
        mAlbumPhotoListView.setOnScrollListener(scrollListener);

        // 支持预加载
        mAlbumPhotoListView.post(new Runnable() {
            @Override
            public void run() {
                if (photoDateList != null && photoDateList.size() > 0) {
                    int[] loc = new int[2];
                    mAlbumPhotoListView.getLocationInWindow(loc);
                    int headerHeight = (int) getListItemHeight();
                    // Footer height is the bottom-menu height plus 104 pixels plus the date scroll
                    // bar height.
                    float footerHeight = mContext.getResources().getDimension(R.dimen.main_bottom_menu_h) + 104.0F + mContext.getResources().getDimension(R.dimen.date_scroll_bar_height);
                    // For a 1600-pixel list with a 300-pixel footer and a 150-pixel header, the
                    // worker is told 1150 pixels are visible.
                    int listHeight = (int) (mAlbumPhotoListView.getMeasuredHeight() - footerHeight - headerHeight);
                    int listTop = loc[1];
                    albumListWorker.setVisibleHeight(listHeight);
                }
            }
        });


    }


    /**
     * Builds a filter for the transfer-status action at system-high priority.
     */
    private void registerUpdateReceiver() {
        IntentFilter tabChangeFilter = new IntentFilter();
        tabChangeFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        tabChangeFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

    }

    private void fetchPhotoTimeStructure() {
        // The range runs from a fixed early date to the last second of today, so the album's whole
        // history is requested, grouped by day.
        String time = DateUtils.getCurrentDate() + " 23:59:59";
        // AutoDispose ties the subscription to ON_DESTROY, so the callbacks do not run after the
        // activity is destroyed.
        albumRepository
                .fetchTimeStructure("1800-01-01 00:00:00", time, album, true, accountInfo.spaceId, "day")
                .as(AutoDispose.<MemoryAlbumTimeStructure>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<MemoryAlbumTimeStructure>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }



                    @Override
                    public void onNext(MemoryAlbumTimeStructure memoryAlbumTimeStructure) {
                        // 停止刷新动画
                        mAlbumPhotoListView.stopRefresh();
                        // A successful fetch hides the feedback header before redrawing.
                        removeErrorHeader();
                        albumListWorker.refresh();
                        Logger2.debug(TAG, "get new photo timer structure success!");

                        // A null result or a missing structure skips saving, but the list is still
                        // redrawn from whatever the loader already holds.
                        if (memoryAlbumTimeStructure != null && memoryAlbumTimeStructure.photoTimeStructure != null) {
                            albumRepository.saveTimeStructure(memoryAlbumTimeStructure.photoTimeStructure);
                            setRefreshTime(DateUtils.getCurrentDateTime());

                            dateGroups = albumRepository.toDateMap(memoryAlbumTimeStructure.photoTimeStructure);
                            // Lets the next scroll trigger a prefetch again for the newly built
                            // list.
                            loadTriggered = false;
                        }
                        refreshList();
                        // Loads photo pages for the whole list now that its dates are in place.
                        prefetchVisibleRange(mAlbumPhotoListView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 停止刷新动画
                        mAlbumPhotoListView.stopRefresh();
                        albumListWorker.refresh();
                        Logger2.error(TAG, "get new photo timer structure:" + e.getMessage());
                        // On a server response error the feedback header is shown only while there
                        // is content on screen; with an empty list it is removed.
                        if (e != null && e instanceof ECloudResponseException) {
                            if (photoDateList != null && photoDateList.size() > 0) {
                                addErrorHeader();
                            } else {
                                removeErrorHeader();
                            }
                        }
                        // 加载失败的提示
                        if (photoDateList != null && photoDateList.size() > 0) {
                            Context context = ApplicationEx.app;
                            if (e != null && NetworkUtils.isNetworkError(e)) {
                                ToastUtils.showShortToast(context, context.getString(R.string.network_exception));
                            } else {
                                ToastUtils.showShortToast(context, "加载失败");
                            }
                        } else {
                            // showLoadError() takes an Exception, hence the cast.
                            showLoadError((Exception) e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*
     * 进入多选时初始化列表
     */
    private void enterSelectMode() {

        // Hides the normal title-bar controls and shows a cancel text on the left and a text
        // button on the right, both handled by clickListener.
        headerViews.headLeft.setVisibility(View.GONE);
        headerViews.transferLayout.setVisibility(View.GONE);
        headerViews.headRightLayout.setVisibility(View.GONE);
        headerViews.headLeftText.setVisibility(View.VISIBLE);
        headerViews.headLeftText.setText(R.string.cancle);
        headerViews.headLeftText.setOnClickListener(clickListener);
        headerViews.headRightTextLayout.setVisibility(View.VISIBLE);

        headerViews.headRightImage.setImageResource(R.drawable.header_more_selector);
        headerViews.headRightText.setOnClickListener(clickListener);
        // The right label reads "select all" until select mode is on, and "confirm" once it is.
        if (!selectionState.isSelectMode()) {
            headerViews.headRightText.setText(R.string.select_all);
        } else {
            headerViews.headRightText.setText(R.string.confirm);
        }
        headerViews.headTitle.setText("已选0个");
        // Multi-choose shows the 2~9 prompt and the splice bar; cover mode shows the cover prompt
        // and hides the right button and the bar.
        if (multiChoose) {
            headerViews.headTitle.setText("选择2~9张");
            headerViews.headRightTextLayout.setVisibility(View.VISIBLE);
            this.spliceBtn.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);

            // 当选中的图片数量  大于1时
            if (albumListWorker.getPhotoFiles() == null || albumListWorker.getPhotoFiles().size() > 1) {
                this.spliceBtn.setEnabled(true);
            } else {
                this.spliceBtn.setEnabled(false);
            }
        } else {
            headerViews.headTitle.setText("选择照片作为封面");
            headerViews.headRightTextLayout.setVisibility(View.GONE);
            this.spliceBtn.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
        }


        this.spliceBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                spliceSelectedPics();
            }
        });

        // Clears any earlier selection and turns select mode on; skipped if refreshList() has not
        // yet built the adapter.
        if (listAdapter != null) {
            //全选状态恢复
            selectionState.selectAll(false);
            selectionState.setSelectMode(true);
            listAdapter.notifyDataSetChanged();
        }
        // Pull-to-refresh by the user is turned off while selecting; onCreate() still starts its
        // first refresh in code.
        setPullRefreshEnabled(false);

    }

    /**
     * 添加反馈信息header
     */
    private void addErrorHeader() {
        // headerShown keeps the header from being added twice; removeErrorHeader() clears it
        // again.
        if (mAlbumPhotoListView != null && errorTipHeader != null && !headerShown) {
            mAlbumPhotoListView.addHeaderView(errorTipHeader);
            headerShown = true;
        }
    }

    /**
     * Runs after each selection change to update the count in the title, the splice button state
     * and the select-all label.
     */
    private void updateSelectionUi() {
        int selectedPicCount = albumListWorker.getPhotoFiles().size();
        if (multiChoose) {
            headerViews.headTitle.setText("选择2~9张（" + selectedPicCount + "）");
        }
        // 拼图视图处理
        if (multiChoose) {
            spliceBtn.setVisibility(View.VISIBLE);
            // One selected disables splicing, five enables it, ten disables it again.
            if (selectedPicCount < 2 || selectedPicCount > 9) {
                spliceBtn.setEnabled(false);
            } else {
                spliceBtn.setEnabled(true);
            }
        } else {
            spliceBtn.setVisibility(View.GONE);
        }

        // click btn update
        if (albumListWorker.getLayoutWorker().isAllSelected()) {
            headerViews.headRightText.setText(R.string.unselect_all);
        } else {
            headerViews.headRightText.setText(R.string.select_all);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the album and the mode; without the extra multiChoose stays false, which means cover
     * mode.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            album = intent.getParcelableExtra("album");
            multiChoose = intent.getBooleanExtra("multiChoose", false);
        }

        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("refresh")) {
                }
            }
        }

    }


    /**
     * Turns the list's pull-to-refresh gesture on or off.
     */
    private void setPullRefreshEnabled(boolean enabled) {
        mAlbumPhotoListView.setPullRefreshEnable(enabled);
    }

    /**
     * EventBus handler for deleted files: removes matching photos from each date group and from
     * the loader, then redraws once.
     */
    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    private void receiveDeleteSuccessEvent(List<Long> fileIds) {
        boolean needUpdate = false;
        if (fileIds != null && !fileIds.isEmpty()) {
            for (CloudPhotoDateBean dateData : photoDateList) {
                Iterator<PhotoFile> iterator = dateData.fileList.iterator();
                while (iterator.hasNext()) {
                    PhotoFile file = iterator.next();
                    // Each photo is checked against every deleted id; the break is needed because
                    // the photo has already been removed through the iterator.
                    for (long fileId : fileIds) {
                        if (fileId == file.phFileId) {
                            iterator.remove();
                            albumRepository.removePhoto(file);
                            needUpdate = true;
                            break;
                        }
                    }
                }
            }

            // One redraw after all removals; a null or empty id list changes nothing.
            if (needUpdate) {
                refreshList();
            }
        }
    }

    /**
     * 删除反馈信息header
     */
    protected void removeErrorHeader() {
        if (mAlbumPhotoListView != null && errorTipHeader != null && headerShown) {
            mAlbumPhotoListView.removeHeaderView(errorTipHeader);
            headerShown = false;
        }
    }

    /**
     * EventBus handler that starts a pull refresh on the main thread two seconds after the event
     * arrives.
     */
    @Subscriber(tag = "clearCacheAndRefresh")
    public void clearCacheAndRefresh(String message) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "接收到刷新事件，重新刷新列表");
                needRefresh = false;
                int needHeight = (int) getResources().getDimension(R.dimen.refresh_height);
                // RefreshListener is the list's refresh hook that fetches the time structure
                // again.
                mAlbumPhotoListView.startRefresh(needHeight);
            }
        }, 2 * 1000);

    }

    /**
     * Builds the title bar, the refresh listener, the feedback header and the scroll callback;
     * onCreate() calls it before the list is filled.
     */
    protected void initView() {
        headerViews = new TitleBar(topLayout);
        // Shows the current transfer status in the title bar when one is available.
        TransferStatusBean transferStatusBean = TransferService.getStatus(0);
        if (transferStatusBean != null) {
            headerViews.updateTransfer(transferStatusBean);
        }

        mAlbumPhotoListView.setXListViewListener(new RefreshListener());

        LinearLayout emptyHintLay = (LinearLayout) findViewById(R.id.empty_layout);
        // The feedback header is inflated once and then only added or removed, tracked by
        // headerShown.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView tv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tv.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        // Tapping the header opens feedback and hides it; the close button below only hides it.
        errorTipHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.startFeedback(MemoryChoosePicsActivity.this);
                removeErrorHeader();
            }
        });
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeErrorHeader();
            }
        });

        TextView headerLeftBtn = (TextView) findViewById(R.id.head_left_tv);
        TextView headerRightBtn = (TextView) findViewById(R.id.head_right_tv);


        mAlbumPhotoListView.setScrollListener(scrollCallback);
    }

    /**
     * Order matters: the token fallback and initData() come before the loader, and refreshList()
     * must run before enterSelectMode(), which reads the selector it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.memory_album_choose_pics_activity);
        ButterKnife.inject(this);


        registerUpdateReceiver();

        // Falls back to the family token only when launch() stored none, before anything below uses accountInfo.
        if (accountInfo == null) {
            accountInfo = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
        }

        // The FileOperator is built with the chosen token but not kept.
        new FileOperator(this, accountInfo);

        // Enables the @Subscriber handlers; onDestroy() unregisters them.
        EventBus.getDefault().register(this);

        this.initData();

        this.initView();

        // Needs both accountInfo and album, so it comes after the token fallback and initData().
        albumRepository = new MemoryAlbumTimeStructureLoader(accountInfo, album, true, getSerialExecutor(), getAutoCancelController());

        pageParams = new ListItemInfo();
        pageParams.start = 0L;
        pageParams.direction = QUERY_DIRECTION_NEXT;
        pageParams.pageSize = 5000;
        pageParams.mediaType = "1";

        mAlbumPhotoListView.setAdapter(null);
        mAlbumPhotoListView.setItemsCanFocus(true);
        mAlbumPhotoListView.setFooterViewEnable(true);
        mAlbumPhotoListView.setPullLoadEnable(false);
        mAlbumPhotoListView.setFooterBlankShow(true);
        // Must exist before the first refreshList(), which gives it the selector and the hit
        // tester.
        gestureListener = new GestureTouchListener(new PicSelectionListener(), mAlbumPhotoListView);
        mAlbumPhotoListView.setOnTouchListener(gestureListener);
        mAlbumPhotoListView.setVisibility(View.VISIBLE);
        // Creates the worker, the adapter and selectionState.
        this.refreshList();

        this.enterSelectMode();
        setRefreshTime(DateUtils.getCurrentDateTime());
        int needHeight = (int) getResources().getDimension(R.dimen.refresh_height);
        // Starts the first load through the same refresh path a user pull would take.
        mAlbumPhotoListView.startRefresh(needHeight);
    }

    @Override
    public void onDestroy() {
        // Runs before the EventBus unregister and super.onDestroy().
        releaseResources();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refreshing, so one flag set causes one refresh.
        if (needRefresh) {
            needRefresh = false;
            int needHeight = (int) getResources().getDimension(R.dimen.refresh_height);
            mAlbumPhotoListView.startRefresh(needHeight);
        }
    }


    private void setRefreshTime(String time) {
        if (mAlbumPhotoListView != null) {
            mAlbumPhotoListView.setRefreshTime(time);
        }
    }

    /**
     * <p>设置 封面图多选方式，封面图和拼图 两种
     */
    public static void launch(Context context, MemoryAlbum album, boolean multiChoose, SpaceToken accountInfo) {
        // The token is stored statically for onCreate() to read; a null token falls back to the
        // family space token.
        if (accountInfo != null) {
            MemoryChoosePicsActivity.accountInfo = accountInfo;
        } else {
            MemoryChoosePicsActivity.accountInfo = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
        }
        Intent intent = new Intent(context, MemoryChoosePicsActivity.class);
        // A context that is not an activity needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no album the token has already been stored, but no activity is started.
        if (album == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        bundle.putBoolean("multiChoose", multiChoose);
        intent.putExtras(bundle);

        context.startActivity(intent);

    }

    /**
     * Chooses the worker's bottom line: a network error line, a server error line, or an empty
     * line, and then redraws.
     */
    private void showLoadError(Exception e) {
        // Before the worker exists there is nothing to show the error in.
        if (albumListWorker == null) {
            return;
        }
        if (NetworkUtils.isNetworkError(e)) {
            albumListWorker.setLineType(AlbumPhotoListWorker.LineType.NETWORK_ERROR_LINE);
        } else if (e instanceof ECloudResponseException) {
            albumListWorker.setLineType(AlbumPhotoListWorker.LineType.SERVICE_ERROR_LINE);
        } else {
            albumListWorker.setLineType(AlbumPhotoListWorker.LineType.EMPTY_LINE);
        }
        refreshList();
    }

    /**
     * 预加载缓存数据
     */
    private void prefetchVisibleRange(AbsListView view) {
        // Covers the whole adapter, from position 0 to the item count.
        int startPosition = 0;
        int endPosition = view.getCount();
        Logger2.info("PersonalPhotoFragment", "position1 =" + startPosition);
        Logger2.info("PersonalPhotoFragment", "position2 =" + endPosition);

        if (albumListWorker != null) {
            // Four separate copies, so the worker can fill a local and a remote query for the
            // start position (true) and for the end position (false).
            ListItemInfo startLocalQuery = pageParams.copy();
            ListItemInfo endLocalQuery = pageParams.copy();
            ListItemInfo startRemoteQuery = pageParams.copy();
            ListItemInfo endRemoteQuery = pageParams.copy();

            albumListWorker.loadData(startPosition, true, startLocalQuery);
            albumListWorker.loadData(endPosition, false, endLocalQuery);
            albumListWorker.loadMoreData(startPosition, true, startRemoteQuery);
            albumListWorker.loadMoreData(endPosition, false, endRemoteQuery);

            Logger2.info("PersonalPhotoFragment", "onScroll param1 =" + startLocalQuery.toString());
            Logger2.info("PersonalPhotoFragment", "onScroll param2 =" + endLocalQuery.toString());
            Logger2.info("PersonalPhotoFragment", "onScroll param3 =" + startRemoteQuery.toString());
            Logger2.info("PersonalPhotoFragment", "onScroll param4 =" + endRemoteQuery.toString());

            // When both local queries are valid they go out as one range load; otherwise each
            // valid one is sent alone, but only if the loader is not already loading it.
            if (startLocalQuery.isValid() && endLocalQuery.isValid()) {
                albumRepository.loadLocalRange(startLocalQuery, endLocalQuery, new PhotoListCallback());
            } else {
                if (startLocalQuery.isValid() && !albumRepository.isLoading(startLocalQuery)) {
                    albumRepository.loadLocal(startLocalQuery, new PhotoListCallback());
                }
                if (endLocalQuery.isValid() && !albumRepository.isLoading(endLocalQuery)) {
                    albumRepository.loadLocal(endLocalQuery, new PhotoListCallback());
                }
            }

            // An album of type 1 is prefetched from local data only.
            if (album.albumType == 1) {
                return;
            }

            // Remote queries follow the same range or single-query rule as the local ones.
            if (startRemoteQuery.isValid() && endRemoteQuery.isValid()) {
                albumRepository.loadRemoteRange(startRemoteQuery, endRemoteQuery, new PhotoListCallback());
            } else {
                if (startRemoteQuery.isValid() && !albumRepository.isLoading(startRemoteQuery)) {
                    albumRepository.loadRemote(startRemoteQuery, new PhotoListCallback());
                }
                if (endRemoteQuery.isValid() && !albumRepository.isLoading(endRemoteQuery)) {
                    albumRepository.loadRemote(endRemoteQuery, new PhotoListCallback());
                }
            }
        }
    }

    /**
     * A pull refresh fetches the time structure again; load-more does nothing, since pull-load is
     * turned off in onCreate().
     */
    class RefreshListener implements XListView.ListViewListener {

        @Override
        public void onRefresh() {
            fetchPhotoTimeStructure();
        }

        @Override
        public void onLoadMore() {

        }
    }

    private void releaseResources() {
    }

    private static final int QUERY_DIRECTION_NEXT = 1;

    /**
     * Each prefetch load gets a new instance of this callback.
     */
    class PhotoListCallback extends AsyncCallback<PhotoFileList> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void afterDoInBackground(PhotoFileList result) {

        }

        @Override
        public void onPostExecute(PhotoFileList result) {
            if (result != null) {
                removeErrorHeader();
                // A result with no photos while no dates are shown leads to the empty or error
                // line; any other result redraws the list.
                if (photoDateList.isEmpty() && result.photoFiles.isEmpty()) {
                    showLoadError(null);
                } else {
                    refreshList();
                }
            }

        }

        @Override
        public void onError(Exception e) {
            // With nothing on screen the failure becomes the list's error line; otherwise only
            // server response errors raise a toast.
            if (photoDateList.isEmpty()) {
                showLoadError(e);
            } else if (e != null && e instanceof ECloudResponseException) {
                ToastUtils.showErrorToast(e);
            }
        }

    }


    /**
     * Scroll callback registered in initView(); it reacts to nothing.
     */
    private ScrollListener scrollCallback = new ScrollListener() {

        @Override
        public void onScrollStateChanged(ScrollState scrollState) {
        }

        @Override
        public void onScrollDistance(float moveTotalY) {
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (photoDateList == null || photoDateList.isEmpty()) {
                return;
            }
            // Both branches prefetch at most once until a new time structure resets loadTriggered.
            if (totalItemCount <= visibleItemCount) {
                //最后一页不足以填满屏幕，看有没有缓存数据可以加载
                if (!loadTriggered) {
                    loadTriggered = true;
                    prefetchVisibleRange(view);
                }
            } else {
                //待加载记录全部加入展现队列后，通知加载更多数据
                if (!loadTriggered) {
                    loadTriggered = true;
                    prefetchVisibleRange(view);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Coming to rest always prefetches, whatever loadTriggered says.
            if (scrollState == SCROLL_STATE_IDLE) {
                prefetchVisibleRange(absListView);
            }
        }
    };

    /**
     * Receives touches mapped to list positions by the gesture listener.
     */
    class PicSelectionListener implements GestureTouchListener.ListTouchListener {

        @Override
        public void onItemTouched(int position) {
            if (selectionState.isSelectMode()) {
                // Flips the touched position only while select mode is on.
                selectionState.setSelected(position, !selectionState.isSelected(position));
                onSelectionChanged();
            }
        }

        @Override
        public void onSelectionChanged() {
            // Cover mode ignores selection changes; multi-choose redraws and updates the count and
            // the splice button.
            if (multiChoose) {
                MemoryChoosePicsActivity.this.refreshList();
                MemoryChoosePicsActivity.this.updateSelectionUi();
            }
        }
    }

    /**
     * Receives list events from the worker.
     */
    class ListActionListener implements AlbumListListener {

        @Override
        public void onRefresh() {
            int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            mAlbumPhotoListView.startRefresh(refreshHeight);
        }

        @Override
        public void onRetryClick() {
            int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            mAlbumPhotoListView.startRefresh(refreshHeight);
        }

        @Override
        public void onFeedback() {
            ToastUtils.startFeedback(MemoryChoosePicsActivity.this);
        }

        @Override
        public void onLocationClick(LocationEntity locationEntity) {

        }

        /**
         * Cover mode: a valid photo's id goes to the cover manager and the screen closes.
         */
        @Override
        public void onPhotoClick(PhotoFile file, View view, int position) {
            // 封面图逻辑
            if (file == null || !file.isValid()) return;
            if (file != null) {
                AlbumCoverManager.getInstance().onCoverSelected(file.phFileId);
                finish();
            }
        }

        @Override
        public void onGroupSelect(int position, String type) {

            // In multi-choose a group tap flips that position's selection; cover mode ignores it.
            if (multiChoose) {
                selectionState.setSelected(position, !selectionState.isSelected(position));
                refreshList();
                updateSelectionUi();
            }
        }

        @Override
        public void onSpecialDateClick(int position, SpecialDateBean date) {
        }

        @Override
        public void onPhotoLongClick(PhotoFile file, int position) {
            if (file == null || !file.isValid()) return;
        }

        @Override
        public void onEmptyButtonClick() {
        }
    }

    /**
     * Title-bar click handler shared by the cancel text and the right text set in
     * enterSelectMode().
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                // In select mode the right text toggles select-all; otherwise it enters select
                // mode.
                case R.id.head_right_tv://选择按钮
                    if (selectionState.isSelectMode()) {
                        if (selectionState.isAllSelected()) {
                            selectionState.selectAll(false);
                        } else {
                            selectionState.selectAll(true);
                        }
                        updateSelectionUi();
                    } else {
                        enterSelectMode();
                    }
                    break;

                // Both left controls close the screen.
                case R.id.head_left:
                    finish();
                    break;
                case R.id.head_left_tv:
                    finish();
                    break;

                // Popup type 2 is used when dates are listed, type 1 when none are.
                case R.id.head_right_iv:
                    if (album == null) {
                        actionTypePopup.setType(1);
                    }
                    if (photoDateList != null && photoDateList.size() > 0) {
                        actionTypePopup.setType(2);
                    } else {
                        actionTypePopup.setType(1);
                    }
                    actionTypePopup.show();
                    break;

                // Both transfer controls open the transfer list with a default-constructed token.
                case R.id.enter_transfer_rlyt:
                    // 进入传输列表
                    case R.id.head_right_transfer_layout:
                    ToastUtils.startTransferActivity(MemoryChoosePicsActivity.this, new SpaceToken());
            }

        }
    };

    /**
     * Registered EventBus handlers whose bodies do nothing.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
    public void closeSelectState(String message){
    }

    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
    public void renameFileSuccess(File item){
    }

    @Override
    public boolean back() {
        return false;
    }
}
