/*
 * Shows the photo search results for one space as a grouped list, and lets the user select photos
 * and act on them. Intent extras from launch are read once in initData, which builds the title
 * text and starts the first search. Each SearchPhotoRequest response replaces or extends
 * photoFiles, and refreshListView pushes the list into SearchPhotoListWorker and its adapter.
 * Selection state is held by the worker's selection manager, which exists only after the first
 * refreshListView. The title bar, bottom action bar and pull-to-refresh are switched between
 * normal and select mode, while EventBus tags and a local transfer broadcast keep the list and the
 * transfer indicator current.
 */
package com.cn21.ecloud.domain.search;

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
import android.text.TextUtils;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DetailPhotoActivity;
import com.cn21.ecloud.activity.SplicePictureActivity;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.domain.search.bean.SearchPhotoResult;
import com.cn21.ecloud.domain.search.listworker.SearchPhotoListWorker;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.SearchPhotoRequest;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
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
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchPhotoListActivity extends BaseActivity implements View.OnClickListener, ListCallback, XListView.ListViewListener  {
    /**
     * Log tag, also used by the download-animation and empty-request log lines.
     */
    private static final String TAG = SearchPhotoListActivity.class.getSimpleName();
    /**
     * Points to this activity, set in onCreate before initView and initData so helpers and dialogs
     * built there get a Context.
     */
    private BaseActivity activity;

    /**
     * UI部分
     */
    //topView
    private TitleBar titleBar;
    //内容部分
    private int pageIndex = 1;
    /**
     * Taken from listWorker in refreshListView; it stays null until the first refreshListView call
     * at the end of initData, so any code that runs earlier must not touch it.
     */
    protected ItemSelector selectionManager;
    //手势部分
    private GestureTouchListener touchListener;

    //ListView适配器、列表控制器
    private ListAdapter listAdapter;
    /**
     * Created once in refreshListView and reused, so the same worker keeps the selection state
     * across refreshes and paging.
     */
    private SearchPhotoListWorker listWorker;
    /**
     * Built in initData with the space token; showMoreMenu rebuilds it if it is still null.
     */
    private FileOperator photoOperator;

    //布局部分
    @InjectView(R.id.search_photo_list_top_layout)
    protected View mTopLayout;
    /**
     * Pull-to-refresh list; its onRefresh and onLoadMore callbacks drive pageIndex and reload the
     * search.
     */
    @InjectView(R.id.search_photo_list_xlv)
    protected XListView mXListView;
    @InjectView(R.id.search_photo_list_empty_layout)
    protected LinearLayout mEmptyLayout;
    @InjectView(R.id.search_photo_list_network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.search_photo_list_service_error_layout)
    protected LinearLayout mServiceErrorLayout;

    @InjectView(R.id.search_photo_list_bottom_layout)
    protected View mBottomBar;
    /**
     * The bottom-bar buttons are looked up again and get new listeners on every updateBottomBar
     * call.
     */
    private View exportButton;   //导出
    private View spliceButton;   //拼图
    private View shareButton;    //分享
    private View moveButton;     //移动
    private View editButton;     //编辑
    private View addToAlbumButton;   //添加到相册


    private ImageView emptyIcon;
    private TextView emptyTextView;
    /**
     * serviceErrorPage
     */
    private TextView serviceErrorTextView;

    /**
     * Read from the intent in initData and passed to every file operation, download, opener and
     * dialog so they act on the same space.
     */
    private SpaceToken spaceToken;



    /**
     * 数据
     */
    //是否是共享空间
    private boolean isSharedSpace;
    //用户Id
    private Long userId = null;
    //搜索内容
    private String searchKeywords;//搜索关键字
    /**
     * Each tag key is forwarded unchanged to SearchPhotoRequest; searchType decides which one
     * becomes the title text.
     */
    private String cityTagKey;
    private String dateTagKey;
    private String humanTagKey;
    private String userTagKey;
    private String intelligenceTagKey;//标签的key
    /**
     * Title text shown in normal mode; exitSelectMode puts it back after select mode has shown the
     * selection count.
     */
    private String displayText ;//显示地点之类的文本
    /**
     * Replaced by the page-1 response list and appended to for later pages; refreshListView hands
     * it to the worker.
     */
    private List<PhotoFile> photoFiles;         //列表数据
    /**
     * Defaults to 1 when the extra is missing; -1 makes the title join every non-empty search
     * term.
     */
    private int searchType;//搜索类型

    /**
     * Event事件
     */
    //关闭选择状态Event
    private static final String EVENT_BUS_TAG_CLOSE_SELECET_STATE = "EVENT_BUS_TAG_CLOSE_SELECET_STATE";
    //删除事件Event
    private static final String EVENT_TAG_PIC_DISPLAY_DELETE = "EVENT_TAG_PIC_DISPLAY_DELETE";
    //文件重命名 Event
    private static final String EVENT_BUS_TAG_RENAME_FILE = "EVENT_BUS_TAG_RENAME_FILE";

    //管理传输状态广播
    private BroadcastReceiver transferStatusReceiver = new BroadcastReceiver() {
        // Receives local transfer-status broadcasts registered in onCreate and updates the title
        // bar's transfer indicator.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                TransferStatusBean transferStatus = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                // Only statuses that contain space 0 update the bar, the same space whose status
                // initView reads from TransferService.
                if (null != transferStatus && transferStatus.containsSpace(0)) {
                    titleBar.updateTransfer(transferStatus);
                }
            } catch (Exception e) {
                // A malformed extra or a cast failure is printed and ignored, so a bad broadcast
                // never reaches the activity as a crash.
                ToastUtils.printException(e);
            }
        }
    };

    //覆盖层是否移除了
    private boolean overlayRemoved;

    /**
     * 启动搜索结果页
     */
    public static void launch(Context context, SpaceToken spaceToken, String searchKeywords, String cityTagKey, String dateTagKey, String humanTagKey, String usertagTagKey, String intelligenceTagKey, int searchType) {
        // The extra keys written here must match the keys initData reads; a renamed key leaves
        // that field null, and searchType then falls back to 1.
        final Intent intent = new Intent(context, SearchPhotoListActivity.class);
        intent.putExtra("space_token", spaceToken);

        intent.putExtra("search_keywords", searchKeywords);                //搜索关键字
        intent.putExtra("search_city_tag_key", cityTagKey);                        //搜索城市标签
        intent.putExtra("search_date_tag_key", dateTagKey);                        //搜索时间
        intent.putExtra("search_human_tag_key", humanTagKey);                        //搜索人物标签
        intent.putExtra("search_usertag_tag_key", usertagTagKey);                    //搜索用户标签
        intent.putExtra("search_intelligence_tag_key", intelligenceTagKey); //搜索智能标签
        intent.putExtra("search_type", searchType);                        //搜索类型
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves select mode, clearing the selection; only a second back closes the
        // screen.
        if (selectionManager.isSelectMode()) {
            exitSelectMode();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must inject after setContentView and before initView, because initView reads
        // mTopLayout and the error and empty layouts.
        setContentView(R.layout.activity_search_photo_list);

        //绑定Views
        ButterKnife.inject(this);

        //初始化数据
        activity = this;
        // initView must run before initData, since initData writes the title text into the
        // TitleBar that initView creates.
        initView();
        initData();
        registerTransferReceiver();

        //注册 eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The broadcast receiver and EventBus registration made in onCreate are released here, so
        // no callback reaches a destroyed activity.
        super.onDestroy();
        unregisterTransferReceiver();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Wraps the top layout in a TitleBar, shows any current transfer status, then hides the
     * transfer and right areas until exitSelectMode makes them visible again.
     */
    private void initView(){
        //导航条相关操作
        titleBar = new TitleBar(mTopLayout);
        //初始化传输状态
        TransferStatusBean transferStatus = TransferService.getStatus(0);
        if (null != transferStatus) {
            titleBar.updateTransfer(transferStatus);
        }
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.backButton.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                finish();
            }
        });

        //服务器错误页面
        TextView serviceErrorText = (TextView) mServiceErrorLayout.findViewById(R.id.server_error_retry_tv);
        // The service-error layout's button opens the network settings through clickListener.
        serviceErrorTextView = (TextView) mServiceErrorLayout.findViewById(R.id.back_cloud_main_page_tv);
        serviceErrorTextView.setOnClickListener(clickListener);

        //网络异常页面
        TextView networkErrorText = (TextView) mNetworkErrorLayout.findViewById(R.id.network_error_retry_tv);
        mNetworkErrorLayout.findViewById(R.id.network_error_retry_tv).setOnClickListener(clickListener);

        /**
         * emptyPage
         */
        //设置空页面文本和图标
        emptyTextView = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        // The empty layout gets the no-result text and icon, and its network hint is hidden
        // because network failures have their own layout.
        emptyTextView.setText(R.string.photo_search_no_result);
        emptyIcon = (ImageView)mEmptyLayout.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.photo_search_no_result_icon);
        mEmptyLayout.findViewById(R.id.empty_text_enter_network_text).setVisibility(View.GONE);

    }

    //设置 刷新高度
    private void initRefreshHeight() {
        // The refresh header height comes from the refresh_height dimension, the same value
        // onHeaderPulling and onFeedback restore.
        int refreshHeight = this.getResources().getDimensionPixelSize(R.dimen.refresh_height);
        mXListView.setHeadViewHeight(refreshHeight);
    }

    //注册传输状态广播
    private void registerTransferReceiver() {
        // Listens for the transfer-status action through LocalBroadcastManager, so only broadcasts
        // from inside this app are received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, intentFilter);
    }


    //注销传输状态广播
    private void unregisterTransferReceiver() {
        // Must pair with registerTransferReceiver; onDestroy calls it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
    }





    //数据处理
    private void initData() {
        // A null space token leaves isSharedSpace false, so the screen then behaves as personal
        // space.
        Intent intent = getIntent();
        spaceToken = (SpaceToken) intent.getSerializableExtra("space_token");
        if (null != spaceToken) {
            if (spaceToken.isCorpShareSpace()) {
                isSharedSpace = true;
            } else {
                isSharedSpace = false;
            }
        }

        photoOperator = new FileOperator(activity, spaceToken);
        searchKeywords = intent.getStringExtra("search_keywords");
        cityTagKey = intent.getStringExtra("search_city_tag_key");
        dateTagKey = intent.getStringExtra("search_date_tag_key");
        humanTagKey = intent.getStringExtra("search_human_tag_key");
        userTagKey = intent.getStringExtra("search_usertag_tag_key");
        intelligenceTagKey = intent.getStringExtra("search_intelligence_tag_key");

        searchType = intent.getIntExtra("search_type", 1);
        //如果当前是共享空间，需要取出当前的userId
        if (isSharedSpace) {
            // Only corp share space sends a user id; in other spaces userId stays null and null
            // goes to the request.
            userId = FamilyService2.getInstance().getUserId();
        }
        //设置展示文本


        if (1 == searchType) {//地点
            // Example: searchType 2 with dateTagKey "2019" shows "2019" as the title; a type
            // outside 1 to 5 leaves displayText null here.
            displayText = cityTagKey;
        } else if (2 == searchType) {//年月日
            displayText = dateTagKey;
        } else if (3 == searchType) {//人物
            displayText = humanTagKey;
        } else if (4 == searchType) {
            displayText = userTagKey;
        } else if (5 == searchType) {//智能
            displayText = intelligenceTagKey;
        }

        //标签文本为空时显示关键字
        if (TextUtils.isEmpty(displayText) && !TextUtils.isEmpty(searchKeywords)) {
            // When the chosen tag is empty, the keywords become the title, so a keyword-only
            // search still has one.
            displayText = searchKeywords;
        }

        if (-1 == searchType) {
            // For type -1 every non-empty term is joined with a trailing space, overriding the
            // fallback above; keywords "cat" plus city "X" give "cat X ".
            StringBuilder displayTextBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(searchKeywords)) {
                displayTextBuilder.append(searchKeywords).append(" ");
            }
            if (!TextUtils.isEmpty(cityTagKey)) {
                displayTextBuilder.append(cityTagKey).append(" ");
            }
            if (!TextUtils.isEmpty(dateTagKey)) {
                displayTextBuilder.append(dateTagKey).append(" ");
            }
            if (!TextUtils.isEmpty(humanTagKey)) {
                displayTextBuilder.append(humanTagKey).append(" ");
            }
            if (!TextUtils.isEmpty(userTagKey)) {
                displayTextBuilder.append(userTagKey).append(" ");
            }
            if (!TextUtils.isEmpty(intelligenceTagKey)) {
                displayTextBuilder.append(intelligenceTagKey).append(" ");
            }
            displayText = displayTextBuilder.toString();
        }

        titleBar.titleText.setText(displayText);
        photoFiles = new ArrayList<PhotoFile>();
        //设置xListView 为不可拉动加载
        mXListView.setPullLoadEnable(false);
        //Item上的View可获取焦点
        mXListView.setItemsCanFocus(true);
        // Pull-up loading starts disabled and is enabled only after a full first page of 200
        // arrives in onNext.
        mXListView.setXListViewListener(this);
        mXListView.setFooterViewEnable(true);//设置footerView可用
        mXListView.setFooterDividersEnabled(false);//设置footerView可用后,取消分割线
        mXListView.setFooterBlankShow(true);

        // Touch gestures on the list go to SelectionCallback; the touch listener gets its selector
        // and hit tester later, once refreshListView has created the worker.
        touchListener = new GestureTouchListener(new SelectionCallback(), mXListView);
        mXListView.setOnTouchListener(touchListener);
        // exitSelectMode runs before any adapter exists, so it only sets up the title bar; its
        // selection reset is skipped by the null-adapter check.
        exitSelectMode();
        initRefreshHeight();
        // This first call creates the worker, adapter and selection manager with the still-empty
        // list, before loadSearchResults fills it.
        refreshListView();//刷新布局中控件
        //开启数据加载
        loadSearchResults(true);
        updateSelectAllState();
    }

    /**
     * A response can arrive after finish(); returning early leaves the list and views untouched
     * for a closing activity.
     */
    private void refreshListView() {

        if (isFinishing()) {//activity已被finish时,不做任何操作
            return;
        }

        //列表为空时隐藏底部空白，且选择按钮不可用
        if (photoFiles.isEmpty()) {
            // With no photos the footer blank is hidden and the select icon disabled, so select
            // mode cannot be entered on an empty list.
            mXListView.setFooterBlankShow(false);
            titleBar.selectIcon.setEnabled(false);
        } else {
            titleBar.selectIcon.setEnabled(true);
            mXListView.setFooterBlankShow(true);
        }

        // The first call wires the worker as adapter data source, item-click listener and touch
        // hit tester; later calls only push the current list and redraw.
        if (listAdapter == null) {
            listWorker = new SearchPhotoListWorker(activity, spaceToken, photoFiles, this,true);
            listAdapter = new ListAdapter(listWorker);
            selectionManager = listWorker.getSelectionManager();
            touchListener.setSelector(selectionManager);
            touchListener.setHitTester(listWorker.createImageHitTester(mXListView));
            mXListView.setAdapter(listAdapter);
            mXListView.setOnItemClickListener(listWorker);
        } else {
            // photoFiles may have been replaced by a response list, so the worker gets the current
            // reference before notifyDataSetChanged.
            listWorker.setPhotoFiles(photoFiles);
            setRefreshTime(DateUtils.getCurrentTime());
            listAdapter.notifyDataSetChanged();
        }
        updateSelectAllState();

    }


    //设置刷新时间
    private void setRefreshTime(String time) {
        if (null != mXListView) {
            mXListView.setRefreshTime(time);
        }
    }


    //更新全选状态
    private void updateSelectAllState(){

        // Enables the select icon and the right area's clicks only when there are photos, and
        // swaps between the normal and disabled icons.
        TitleBar magicBar = titleBar;
        ImageView leftButton = magicBar.selectIcon;

        if (leftButton == null) {
            return;
        }

        if (photoFiles != null && !photoFiles.isEmpty()) {
            leftButton.setEnabled(true);
            magicBar.rightLayout.setClickable(true);
            leftButton.setImageResource(R.drawable.head_select_selector);
        } else {
            leftButton.setEnabled(false);
            magicBar.rightLayout.setClickable(false);
            leftButton.setImageResource(R.drawable.header_select_disable);
        }

    }


    //退出 multiSelect Mode
    private void exitSelectMode() {
        //处理HeadView状态
        titleBar.leftLayout.setVisibility(View.VISIBLE);
        // Restores the normal title bar, clears any selection, hides the bottom bar and re-enables
        // pull-to-refresh.
        titleBar.leftLayout.setOnClickListener(clickListener);
        titleBar.transferLayout.setVisibility(View.VISIBLE);
        titleBar.transferLayout.setOnClickListener(clickListener);
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightLayout.setOnClickListener(clickListener);
        titleBar.selectIcon.setImageResource(R.drawable.right_top_menu_choose_selector);
        titleBar.cancelText.setVisibility(View.GONE);
        titleBar.selectModeLayout.setVisibility(View.GONE);
        titleBar.titleText.setText(displayText);
        // The adapter-null check lets this run during initData, before refreshListView has created
        // selectionManager.
        if (null != listAdapter) {
            selectionManager.selectAll(false);
            selectionManager.setSelectMode(false);
            listAdapter.notifyDataSetChanged();
        }
        mBottomBar.setVisibility(View.GONE);

        setPullRefreshEnabled(true);
    }

    /**
     * Switches the title bar to the cancel and select-all layout with a zero count and clears any
     * previous selection. Pull-to-refresh is turned off so a reload cannot replace the list under
     * the selection.
     */
    private void enterSelectMode() {
        //设置TitleView 标题区域
        titleBar.leftLayout.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.cancelText.setVisibility(View.VISIBLE);
        titleBar.cancelText.setText(R.string.cancle);
        titleBar.cancelText.setTextColor(getResources().getColor(R.color.album_add_new_blue));
        titleBar.cancelText.setOnClickListener(clickListener);
        titleBar.selectModeLayout.setVisibility(View.VISIBLE);
        titleBar.selectIcon.setImageResource(R.drawable.right_top_menu_choose_selector);
        titleBar.selectAllText.setOnClickListener(clickListener);
        titleBar.selectAllText.setTextColor(getResources().getColor(R.color.album_add_new_blue));
        // The label is chosen before setSelectMode(true) below, so entering from normal mode
        // always shows the select-all text.
        if(!selectionManager.isSelectMode()){
            titleBar.selectAllText.setText(R.string.select_all);
        }else{
            titleBar.selectAllText.setText(R.string.confirm);
        }

        String selectCountText = "已选0个";
        titleBar.titleText.setText(selectCountText);

        // Unselects everything before turning select mode on, so a long press that enters select
        // mode starts from an empty selection.
        if (null != listAdapter) {
            selectionManager.selectAll(false);
            selectionManager.setSelectMode(true);
            refreshListView();
        }
        setPullRefreshEnabled(false);
    }

    //view 点击事件
    private NoMultiClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {

            // Dispatches by view id, since one listener serves the error pages, the title bar
            // buttons and the transfer entry.
            if (R.id.server_error_retry_tv == v.getId()) {
                loadSearchResults(true);
            } else if (R.id.back_cloud_main_page_tv == v.getId()) {
                ToastUtils.openNetworkSetting(activity);
            } else if (R.id.network_error_retry_tv == v.getId()) {
                loadSearchResults(true);
            } else if (R.id.head_left_tv == v.getId()) {
                onBackPressed();
            } else if (R.id.head_right_tv == v.getId() || R.id.head_select_all_tv == v.getId()) {
                // In select mode this toggles between all and none and updates the bottom bar;
                // outside select mode it enters select mode.
                if (selectionManager.isSelectMode()) {
                    if (selectionManager.isAllSelected()) {
                        selectionManager.selectAll(false);
                    } else {
                        selectionManager.selectAll(true);
                    }
                    updateBottomBar();
                } else {
                    enterSelectMode();
                }
            } else if (R.id.head_left == v.getId() || R.id.head_left_rlyt == v.getId()) {
                // Reads the field through a local copy, checked for null because this can be
                // clicked before the worker exists.
                SelectionState selectionManager = SearchPhotoListActivity.this.selectionManager;
                if (selectionManager != null && selectionManager.isSelectMode()) {
                    exitSelectMode();
                } else {
                    finish();
                }
            } else if (R.id.head_multi_select_tv == v.getId() || R.id.head_right_flyt == v.getId()) {
                /**
                 * 进入多选模式
                 */
                enterSelectMode();
            } else if (R.id.head_transfer_iv == v.getId() || R.id.head_transfer_rlyt == v.getId() || R.id.enter_transfer_rlyt == v.getId()) {
                //进入传输列表
                ToastUtils.openTransferList(activity, spaceToken);
            }

        }
    };
    //设置下拉刷新是否可用
    private void setPullRefreshEnabled(boolean enabled){
        // Both pull helpers and both stop helpers return when the list view is not yet bound.
        if(null == mXListView){
            return;
        }
        mXListView.setPullRefreshEnable(enabled);
    }
    //设置上拉加载是否可用
    private void setPullLoadEnabled(boolean enabled) {
        if (null == mXListView) {
            return;
        }
        mXListView.setPullLoadEnable(enabled);
    }
    private void stopLoadMore() {
        if (null == mXListView) {
            return;
        }
        mXListView.stopLoadMore();
    }

    private void stopRefresh() {
        if (null == mXListView) {
            return;
        }
        mXListView.stopRefresh();
    }

    //刷新监听
    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again from page 1; onNext then replaces photoFiles instead of
        // appending.
        pageIndex = 1;
        loadSearchResults(false);
    }

    //加载监听
    @Override
    public void onLoadMore() {
        // pageIndex is raised before the request because loadSearchResults reads the field to
        // choose the page.
        pageIndex++;
        loadSearchResults(false);
    }

    /**
     * Both the pull and the feedback callbacks reset the header to the refresh_height dimension.
     */
    public void onHeaderPulling() {
        int refreshHeight = (int) activity.getResources().getDimension(R.dimen.refresh_height);
        mXListView.updateHeaderHeight(refreshHeight);
    }

    @Override
    public void onFeedback() {
        int refreshHeight = (int) activity.getResources().getDimension(R.dimen.refresh_height);
        mXListView.updateHeaderHeight(refreshHeight);
    }

    @Override
    public void onRetryClick() {
        ToastUtils.openNetworkSetting(this);
    }

    /**
     * Posted with this tag by other screens to close select mode here.
     */
    @Subscriber(tag = EVENT_BUS_TAG_CLOSE_SELECET_STATE)
    public void closeSelectState(String postcard) {
        exitSelectMode();
    }

    /**
     * Group taps toggle one position's selection, but only in select mode; outside it they do
     * nothing.
     */
    @Override
    public void onGroupSelect(int position, String tag) {
        if (selectionManager.isSelectMode()) {
            boolean select = !selectionManager.isSelected(position);
            selectionManager.setSelected(position, select);
            updateBottomBar();
        }
    }

    /**
     * Receives touch selection from GestureTouchListener; taps toggle the touched position, and
     * every change redraws the list and the bottom bar while select mode is on.
     */
    class SelectionCallback implements GestureTouchListener.ListTouchListener {

        @Override
        public void onItemTouched(int position) {
            if (selectionManager.isSelectMode()) {
                boolean select = !selectionManager.isSelected(position);
                selectionManager.setSelected(position, select);
                onSelectionChanged();
            }
        }

        @Override
        public void onSelectionChanged() {
            if (selectionManager.isSelectMode()) {
                refreshListView();
                updateBottomBar();
            }
        }
    }

    /**
     * Rebuilds the selection count title, the select-all label and the bottom bar for the current
     * selection, then redraws the list. The bar is shown only in select mode with at least one
     * photo selected.
     */
    private void updateBottomBar() {
        List<PhotoFile> photos = listWorker.getSelectedPhotos();
        int count = photos.size();
        TitleBar magicBar = titleBar;
        // Example: three selected photos give the title "已选3个".
        magicBar.titleText.setText("已选" + count + "个");
        if (listWorker.getSelectionManager().isAllSelected()) {
            magicBar.selectAllText.setText(R.string.unselect_all);
        } else {
            magicBar.selectAllText.setText(R.string.select_all);
        }
        if (count > 0 && selectionManager.isSelectMode()) {
            mBottomBar.setVisibility(View.VISIBLE);

            //导出
            exportButton = mBottomBar.findViewById(R.id.export_llyt);
            // Export acts only when exactly one photo is selected; any other count makes the tap
            // do nothing.
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PhotoFile> photos = listWorker.getSelectedPhotos();

                    if (photos != null && photos.size() == 1) {

                        File file = PhotoFile.translateToFile(photos.get(0));
                        photoOperator.exportSend(file);
                    }
                }
            });


            //拼图
            spliceButton = mBottomBar.findViewById(R.id.splice_llyt);
            spliceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PhotoFile> photos = listWorker.getSelectedPhotos();
                    // Splice gets every selected photo as Files; select mode is left only if
                    // SplicePictureActivity.start reports success.
                    boolean result = SplicePictureActivity.start(SearchPhotoListActivity.this, (ArrayList<File>) PhotoFile.translateToFileList(photos), null, spaceToken);
                    if (result) {
                        exitSelectMode();
                    }
                }
            });


            shareButton = mBottomBar.findViewById(R.id.share_llyt);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PhotoFile> photos = listWorker.getSelectedPhotos();
                    if (photos != null && photos.size() == 1) {
                        File file = PhotoFile.translateToFile(photos.get(0));
                        photoOperator.share(file);
                    }
                }
            });

            moveButton = mBottomBar.findViewById(R.id.move_llyt);
            moveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<PhotoFile> photos = listWorker.getSelectedPhotos();

                    // Move wraps each selected photo in a FolderOrFile, the form FileOperator.move
                    // takes.
                    if (photos == null) {
                        return;
                    }

                    List<FolderOrFile> folderOrFileList = new ArrayList<FolderOrFile>();

                    for (PhotoFile photoFile : photos) {
                        File cloudFile = PhotoFile.translateToFile(photoFile);
                        FolderOrFile folderOrFile = new FolderOrFile(null, cloudFile, true);
                        folderOrFileList.add(folderOrFile);
                    }
                    photoOperator.move(folderOrFileList, false);
                }
            });


            editButton = mBottomBar.findViewById(R.id.edit_llyt);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<PhotoFile> photos = listWorker.getSelectedPhotos();

                    // Edit needs exactly one selected photo.
                    if (photos == null || photos.size() != 1) {
                        return;
                    }
                    File file = PhotoFile.translateToFile(photos.get(0));
                    photoOperator.editPicture(file, (CloudFileRequestParam) null);
                }
            });

            //下载 按钮
            View downloadButton = mBottomBar.findViewById(R.id.download_llyt);

            // Download reads the selection at tap time, not at the time this listener was set.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPhotos(listWorker.getSelectedPhotos());
                }
            });

            // The download label and icon get the current skin each time the bar is rebuilt.
            TextView tvDownload = (TextView) mBottomBar.findViewById(R.id.download_txt);
            SkinManager.getInstance().applySkin(tvDownload);
            ImageView downloadImageView = (ImageView) mBottomBar.findViewById(R.id.download_icon);
            SkinManager.getInstance().applySkin(downloadImageView);

            //添加到相册
            addToAlbumButton = mBottomBar.findViewById(R.id.addto_album_llyt);
            // The label wording changes between personal and shared space, while the tap calls the
            // same addToAlbum with the selected photos in both.
            TextView addToAlbumTextView = (TextView) mBottomBar.findViewById(R.id.add_to_album_tv);
            if (isSharedSpace == false) {
                addToAlbumTextView.setText("添加到相册");
            } else {
                addToAlbumTextView.setText("添加到回忆相册");
            }

            addToAlbumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSharedSpace) {
                        photoOperator.addToAlbum(listWorker.getSelectedPhotos());
                    } else {
                        photoOperator.addToAlbum(listWorker.getSelectedPhotos());
                    }
                }
            });

            // The more button opens a bottom dialog with the remaining operations for the current
            // selection.
            mBottomBar.findViewById(R.id.ll_pic_op_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });


            // With more than one photo selected, in either space only splice and add-to-album
            // stay, because the other buttons act on a single file.
            if (count > 1) {

                if (!isSharedSpace) {
                    exportButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    moveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    spliceButton.setVisibility(View.VISIBLE);
                    addToAlbumButton.setVisibility(View.VISIBLE);
                } else {
                    exportButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    moveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    spliceButton.setVisibility(View.VISIBLE);
                    addToAlbumButton.setVisibility(View.VISIBLE);
                }

            } else {

                // With one photo in personal space share is shown and export hidden; shared space
                // shows export instead of share, and add-to-album stays in both.
                if (!isSharedSpace) {//个人云空间

                    shareButton.setVisibility(View.VISIBLE);

                    exportButton.setVisibility(View.GONE);
                    moveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);

                    spliceButton.setVisibility(View.GONE);
                    addToAlbumButton.setVisibility(View.VISIBLE);

                } else {//共享空间

                    shareButton.setVisibility(View.GONE);
                    exportButton.setVisibility(View.VISIBLE);
                    moveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    spliceButton.setVisibility(View.GONE);
                    addToAlbumButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mBottomBar.setVisibility(View.GONE);
        }
        //刷新列表
        refreshListView();
    }

    //打开更多选项
    private void showMoreMenu() {


        // Kept as a guard so the dialog handlers below always have an operator.
        if (photoOperator == null) {
            photoOperator = new FileOperator(activity, spaceToken);
        }

        List<FileMenuItem> itemList = new ArrayList<FileMenuItem>();

        // The menu depends on selection size and space type; single-file actions such as rename,
        // edit and go-to-parent are offered only when one photo is selected.
        boolean isOne = listWorker.getSelectedPhotos().size() == 1;

        if (isOne) {

            if (isSharedSpace == false) {

                itemList.add(new FileMenuItem(FileMenuType.MENU_EXPORT_SEND)); //导出
                itemList.add(new FileMenuItem(FileMenuType.MENU_MOVE)); //移动
                itemList.add(new FileMenuItem(FileMenuType.MENU_RENAME)); //重命名
                itemList.add(new FileMenuItem(FileMenuType.MENU_PIC_EDIT));//编辑
                itemList.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));//到所在目录
                itemList.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));//移动私密保险箱
                itemList.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));//移动到家庭共享
                itemList.add(new FileMenuItem(FileMenuType.MENU_COPY_CORP_SHARE));//移动到企业共享
                itemList.add(new FileMenuItem(FileMenuType.MENU_DEL)); //删除
            } else {
                itemList.add(new FileMenuItem(FileMenuType.MENU_MOVE)); //移动
                itemList.add(new FileMenuItem(FileMenuType.MENU_RENAME)); //重命名
                itemList.add(new FileMenuItem(FileMenuType.MENU_PIC_EDIT));//编辑
                itemList.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));//到所在目录
                itemList.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                itemList.add(new FileMenuItem(FileMenuType.MENU_DEL)); //删除
            }
        } else {
            if (!isSharedSpace) {
                itemList.add(new FileMenuItem(FileMenuType.MENU_MOVE)); //移动
                itemList.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE)); //移动到家庭共享
                itemList.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT)); //移动私密保险箱
                itemList.add(new FileMenuItem(FileMenuType.MENU_DEL)); //删除
            } else {
                itemList.add(new FileMenuItem(FileMenuType.MENU_MOVE)); //移动
                itemList.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                itemList.add(new FileMenuItem(FileMenuType.MENU_DEL)); //删除

            }
        }

        // Selected photos become FolderOrFile items, so the dialog receives the same form that
        // handleFileMenuAction later gets.
        List<PhotoFile> selectedPhotos = listWorker.getSelectedPhotos();

        List<FolderOrFile> folderOrFileList = new ArrayList<FolderOrFile>();
        for (PhotoFile photoFile : selectedPhotos) {
            File nfile = PhotoFile.translateToFile(photoFile);
            folderOrFileList.add(new FolderOrFile(null, nfile, true));
        }


        FileBottomDialog fileBottomDialog = new FileBottomDialog(activity, folderOrFileList, itemList, spaceToken, CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER);
        // Menu choices on the whole list and on a single file both go to handleFileMenuAction, the
        // single file wrapped in a one-item list.
        fileBottomDialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> folderOrFileList, FileMenuType type) {
                handleFileMenuAction(folderOrFileList, type);
            }
        });
        fileBottomDialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile folderOrFile, FileMenuType type) {
                List<FolderOrFile> folderOrFileList = new ArrayList<FolderOrFile>();
                folderOrFileList.add(folderOrFile);
                handleFileMenuAction(folderOrFileList, type);

            }
        });
        fileBottomDialog.show();

    }

    //处理菜单点击事件
    public void handleFileMenuAction(List<FolderOrFile> folderOrFileList, FileMenuType type) {

        // Empty or null input does nothing; otherwise the first item drives the single-file
        // actions and every item is gathered for delete.
        if (folderOrFileList == null || folderOrFileList.isEmpty()) {
            return;
        }

        // file is the first entry only; export, edit, go-to-parent, rename and corp share act on
        // it even when more are passed.
        File file = folderOrFileList.get(0).nfile;
        List<File> files = new ArrayList<File>();

        for (FolderOrFile folderOrFile : folderOrFileList) {
            files.add(folderOrFile.nfile);
        }

        // The first file is wrapped again here for the operations that take one FolderOrFile.
        final FolderOrFile folderOrFile = new FolderOrFile(null, file, true);

        // Export and go-to-parent leave select mode at once; delete and rename rely on the
        // EventBus delete and rename events to refresh the list afterwards.
        switch (type) {
            case MENU_EXPORT_SEND:
                photoOperator.exportSend(file);
                exitSelectMode();
                break;
            case MENU_MOVE:
                photoOperator.move(folderOrFileList, false);
                break;
            case MENU_PIC_EDIT:
                photoOperator.editPicture(file, (CloudFileRequestParam) null); //打开图片编辑
                break;
            case MENU_DEL:
                photoOperator.deleteFiles(files); //删除
                break;
            case MENU_GOTO_PARENT:
                photoOperator.gotoParent(folderOrFile);
                exitSelectMode();
                break;
            case MENU_RENAME:
                photoOperator.rename(folderOrFile);
                break;
            case MENU_ENCRYPT: //移动私密保险箱
                photoOperator.encrypt(folderOrFileList);
                break;
            case MENU_COPY_FAMILY_SHARE://添加到家庭共享
                photoOperator.copyToFamilyShare(folderOrFileList);
                // Select mode is left only when the list has 400 or fewer items; with more the
                // selection stays as it is.
                if (folderOrFileList.size() <= 400) {
                    exitSelectMode();
                }
                break;
            case MENU_COPY_CORP_SHARE:
                photoOperator.copyToCorpShare(folderOrFile);
                break;
            case MENU_SAVE_TO_PERSONAL_CLOUD:
                photoOperator.saveToPersonalCloud(folderOrFileList);
                break;
            default:
                break;
        }
    }

    //下载照片
    private void downloadPhotos(List<PhotoFile> photos) {

        // Without a network, a toast is shown and nothing is queued.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.network_exception));
            return;
        }

        if (photos != null && photos.size() > 0) {
            List<File> selectedFiles = new ArrayList<File>();
            for (PhotoFile photoFile : photos) {
                File nfile = PhotoFile.translateToFile(photoFile);
                selectedFiles.add(nfile);
            }

            // Every converted file gets downloadType 3 before it is handed to DownloadManager.
            for(File selectedFile : selectedFiles){
                selectedFile.downloadType = 3L;
            }

            // On success the fly animation runs before exitSelectMode, so copies come from the
            // rows as they look at that moment; the count of photos is then sent with the tracking
            // event. On failure a toast is shown and select mode is left.
            DownloadManager.DownloadCallback downloadCallback = new DownloadManager.DownloadCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        playDownloadAnimation(mXListView, photos);
                        exitSelectMode();

                        Map<String, Object> map = new HashMap<>();
                        if (photos != null) {
                            map.put("fileCount", photos.size());
                        }
                        ToastUtils.trackEvent("DownloadCloudPhotoActivity", map);
                    } else {
                        ToastUtils.showToast(SearchPhotoListActivity.this, "操作失败");
                        exitSelectMode();
                    }
                }
            };
            // Passes the space token so the download is attributed to this search's space.
            DownloadManager.getInstance().download(this, spaceToken, selectedFiles, null, downloadCallback);
        }

    }

    //获取传输图标坐标
    private int[] getTransferIconLocation() {
        // Screen coordinates of the transfer area in the title bar, used as the target point of
        // the fly animation.
        int[] location = new int[2];
        titleBar.transferLayout.getLocationOnScreen(location);
        return location;
    }

    //下载动画
    private void playDownloadAnimation(XListView cloudPhotoListView, List<PhotoFile> downloadAvatasList) {
        // Skips the animation when there is no list or nothing to animate; the status bar offset
        // is zero, so the icon's screen y is used unchanged.
        if (null == cloudPhotoListView || null == getTransferIconLocation() || null == downloadAvatasList || downloadAvatasList.size() <= 0) {
            return;
        }
        int statusbarHeight = 0;
        playFlyAnimation(cloudPhotoListView, downloadAvatasList, getTransferIconLocation()[0], getTransferIconLocation()[1] - statusbarHeight);
    }
    /**
     * Clones each visible thumbnail of a downloaded photo onto a full-screen overlay and flies it
     * to the transfer icon. All clones share one overlay, removed when the first animation ends.
     */
    private void playFlyAnimation(XListView listView, List<PhotoFile> downloadAvatasList, int destinationPosX, int destinationPosY) {
        //添加覆盖层
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final RelativeLayout overlay = new RelativeLayout(this);
        // The overlay covers the window but is neither focusable nor touchable, so input still
        // reaches the list during the animation.
        decorView.addView(overlay, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));
        // Reset for this run; the animation-end handler checks it so the shared overlay is removed
        // only once.
        overlayRemoved = false;
        for (int lineIndex = 0; lineIndex < listView.getChildCount(); lineIndex++) {
            View lineView = listView.getChildAt(lineIndex);

            if (null == lineView) {
                continue;
            }

            // Only rows whose tag is an ImgsViewHolder hold photos; other visible children such as
            // header, footer or status lines are skipped.
            Object lineHotHolder = lineView.getTag();
            if (null == lineHotHolder || !(lineHotHolder instanceof SearchPhotoListWorker.ImgsViewHolder)) {
                continue;
            }
            SearchPhotoListWorker.ImgsViewHolder imgsViewHolder = (SearchPhotoListWorker.ImgsViewHolder) lineHotHolder;
            SearchPhotoListWorker.ImageRow imageRow = imgsViewHolder.group;


            // The photo's index in the row picks the matching one of the four image slots; a photo
            // not in the downloaded list is skipped.
            for (int photoIndex = 0; null != imageRow && photoIndex < imageRow.photos.size(); photoIndex++) {

                PhotoFile photo = imageRow.photos.get(photoIndex);
                if (!downloadAvatasList.contains(photo)) {
                    continue;
                }
                View copyView = null;

                //通过 photoIndex 确定 copyview
                ImageView[] imageViews = {imgsViewHolder.showImg1, imgsViewHolder.showImg2, imgsViewHolder.showImg3, imgsViewHolder.showImg4};

                // A row with more than four photos has no slot for the extras, so those are not
                // animated.
                if (photoIndex >= imageViews.length) {
                    continue;
                }

                copyView = imageViews[photoIndex];

                // The copy is placed at the original's screen position with the same size and a
                // copied drawable, so it starts exactly over the thumbnail.
                final int[] loc = new int[2];
                copyView.getLocationOnScreen(loc);//获取被克隆view 坐标
                final Drawable imageDrawable = BitmapUtils.copyDrawable(((ImageView) copyView).getDrawable());//获取被克隆view图片
                final int origX = loc[0];
                final int origY = loc[1] - 0;
                final int origW = copyView.getWidth();
                final int origH = copyView.getHeight();
                final ImageView copyImageView = new ImageView(this);

                copyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                copyImageView.setImageDrawable(imageDrawable);
                RelativeLayout.LayoutParams copyLayoutParams = new RelativeLayout.LayoutParams(origW, origH);
                copyLayoutParams.topMargin = origY; //设置复制 imageView margin
                copyLayoutParams.leftMargin = origX;
                // The translation moves by the target minus the original position less a tenth of
                // the size. Example: origX 100, origW 200 and target x 900 give dx = 900 - (100 -
                // 20) = 820.
                overlay.addView(copyImageView, copyLayoutParams);


                //创建动画图层
                TranslateAnimation translateAnim = new TranslateAnimation(0, destinationPosX - (origX - origW / 10), 0, destinationPosY - (origY - origH / 10));
                translateAnim.setDuration(1500);        // 动画时间
                translateAnim.setFillAfter(true);
                // Shrinks to 0.2 of the size around the top-left corner over the same 1500 ms, and
                // fill-after keeps the copy small at the icon until the overlay goes.
                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.2f, 1f, 0.2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                scaleAnim.setDuration(1500);
                scaleAnim.setFillAfter(true);
                // The shared interpolator flag runs scale and translation together as one motion.
                AnimationSet animSet = new AnimationSet(true);
                animSet.setFillAfter(true);
                animSet.addAnimation(scaleAnim);
                animSet.addAnimation(translateAnim);

                animSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Removal is posted instead of done in the end callback, so the overlay is
                        // not taken out of the view tree in the middle of the pass that ended the
                        // animation.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each copy's animation ends here, but the flag lets only the
                                    // first one remove the overlay; the rest see it already
                                    // removed.
                                    if (!overlayRemoved) {
                                        decorView.removeView(overlay);
                                        overlayRemoved = true;
                                    }
                                } catch (Exception e) {
                                    Logger2.e(TAG, "移除下载动画出错");
                                    ToastUtils.printException(e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // Any older animation on the copy is cleared before the new set is attached.
                copyImageView.clearAnimation();
                copyImageView.setAnimation(animSet);
            }
        }

    }

    /**
     * 加载数据
     */
    private void loadSearchResults(boolean isShowDialog) {
        // With every term empty there is nothing to search, so no request is sent and the list
        // keeps its current state.
        if (TextUtils.isEmpty(searchKeywords)
                && TextUtils.isEmpty(cityTagKey)
                && TextUtils.isEmpty(dateTagKey)
                && TextUtils.isEmpty(humanTagKey)
                && TextUtils.isEmpty(userTagKey)
                && TextUtils.isEmpty(intelligenceTagKey)) {

            Logger2.warn(TAG, "搜索关键字和搜索标签key为空，不执行获取照片结果请求操作");
            return;
        }
        Logger2.debug(TAG, String.format("当前照片搜索列表的关键字为%s，CityTag为%s，DateTag为%s，HumanTag为%s，UserTag为%s，IntelligenceTag为%s", searchKeywords, cityTagKey, dateTagKey, humanTagKey, userTagKey, intelligenceTagKey));
        // Requests the current pageIndex with a page size of 200; onNext compares result sizes
        // with 200 to decide whether more pages may exist.
        requestSearchPhotos(false, searchKeywords, cityTagKey, dateTagKey, humanTagKey, userTagKey, intelligenceTagKey, userId, pageIndex, 200);
    }

    //搜索请求
    private void requestSearchPhotos(boolean showDialog, String keyWord, String locationKey, String dateKey, String characterKey, String albumKey, String intelligenceKey, Long userId, Integer pageIndex, Integer pageSize) {
        // Without a session key no request is sent.
        ApiSession session = SessionHolder.getInstance().getSession();

        if (session == null || TextUtils.isEmpty(session.getSessionKey())) {
            Logger2.warn(TAG, "session为空，不执行searchPhotoResult请求");
            return;
        }
        // AutoDispose ends the subscription on ON_DESTROY, so onNext and onError never run against
        // a destroyed activity.
        new SearchPhotoRequest(session, keyWord, locationKey, dateKey, characterKey, albumKey, intelligenceKey, userId, pageIndex, pageSize).toObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SearchPhotoResult>(this, showDialog) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(SearchPhotoResult searchPhotoResult) {
                super.onNext(searchPhotoResult);
                // The worker leaves its empty line state first; the branches below then show data
                // or set an error line again.
                listWorker.switchToEmptyLine();
                if (searchPhotoResult == null || searchPhotoResult.photoFileList == null) {
                    showErrorState(null);
                    return;
                }
                // Page 1 replaces photoFiles with the response list; later pages append to it.
                List<PhotoFile> list = searchPhotoResult.photoFileList.photoFile;
                //第一页
                if (1 == SearchPhotoListActivity.this.pageIndex) {
                    // A missing first-page list shows the error state only if nothing is loaded
                    // yet.
                    if (list == null) {
                        listWorker.getCount();
                        if (photoFiles.isEmpty()) {
                            showErrorState(null);
                        }
                    } else if (list.size() >= 200) {
                        // A full page of 200 or more enables pull-up loading, since another page
                        // may follow.
                        mServiceErrorLayout.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        mXListView.setVisibility(View.VISIBLE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        // From here photoFiles refers to the response's own list, which later
                        // pages append to.
                        photoFiles = list;
                        refreshListView();
                        setPullLoadEnabled(true);
                    } else if (list.size() > 0) {
                        mServiceErrorLayout.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        mXListView.setVisibility(View.VISIBLE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        photoFiles = list;
                        refreshListView();
                        // A short first page means no further pages, so pull-up loading stays off.
                        setPullLoadEnabled(false);
                    } else {
                        showErrorState(null);
                    }

                } else {
                    // For later pages a full page keeps loading enabled, a short one disables it,
                    // and an empty or missing one only disables it without changing the list.
                    if (list != null && list.size() >= 200) {
                        photoFiles.addAll(list);
                        refreshListView();
                        setPullLoadEnabled(true);
                    } else if (list != null && list.size() > 0) {
                        photoFiles.addAll(list);
                        refreshListView();
                        setPullLoadEnabled(false);
                    } else {
                        setPullLoadEnabled(false);
                    }
                    // New rows change the selection count against the total, so the bottom bar and
                    // select-all label are refreshed in select mode.
                    if (selectionManager.isSelectMode()) {
                        updateBottomBar();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors leave existing results on screen; the error page replaces the list only
                // when nothing has been loaded.
                listWorker.switchToEmptyLine();
                SearchPhotoListActivity.this.stopRefresh();
                SearchPhotoListActivity.this.stopLoadMore();
                if (photoFiles.isEmpty()) {
                    SearchPhotoListActivity.this.showErrorState((Exception) e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Both the refresh header and the load footer are stopped whichever of them
                // started this request.
                SearchPhotoListActivity.this.stopRefresh();
                SearchPhotoListActivity.this.stopLoadMore();
            }
        });
    }

    //展示 错误状态
    private void showErrorState(Exception e) {
        // Does nothing before the worker exists, because the error is shown as a worker line type.
        if (listWorker == null) {
            return;
        }

        // A network exception shows the network error line, an ECloudResponseException the service
        // error line, and anything else, including a null argument, gives the empty line.
        if (NetworkUtils.isNetworkException(e)) {
            listWorker.setLineType(SearchPhotoListWorker.ItemType.NETWORK_ERROR_LINE);
        } else if (e instanceof ECloudResponseException) {
            listWorker.setLineType(SearchPhotoListWorker.ItemType.SERVICE_ERROR_LINE);
        } else {
            listWorker.setLineType(SearchPhotoListWorker.ItemType.EMPTY_LINE);
        }
        refreshListView();
    }

    //注册event，监听删除事件
    @Subscriber(tag = EVENT_TAG_PIC_DISPLAY_DELETE)
    public void receiveDeleteSuccessEvent(List<Long> deletedIdList) {
        // Select mode is left before removal, since removing photos shifts the positions the
        // selection refers to.
        if (null == deletedIdList || deletedIdList.isEmpty()) {
            return;
        }
        if (selectionManager.isSelectMode()) {
            exitSelectMode();
        }
        // Removes every photo whose phFileId is in the deleted list, through the iterator so the
        // list can change while it is walked.
        Iterator<PhotoFile> iterator = photoFiles.iterator();
        while (iterator.hasNext()) {
            PhotoFile originPhoto = iterator.next();
            if (deletedIdList.contains(originPhoto.phFileId)) {
                iterator.remove();
            }
        }
        refreshListView();
    }


    /**
     * Posted after a rename; select mode is left and the matching entry in photoFiles is updated
     * by FileUtils2.
     */
    @Subscriber(tag = EVENT_BUS_TAG_RENAME_FILE)
    public void renameFileSuccess(File file) {
        exitSelectMode();
        FileUtils2.updateRenamedFile(photoFiles, file);
    }

    @Override
    public void onPhotoClick(PhotoFile photoFile, View view, int lineOrder) {
        // A photo that is not valid yet is ignored for both tap and long press.
        if(null == photoFile || !photoFile.isValid()){
            Logger2.warn(TAG, "图片文件未加载出来，不处理");
            return;
        }

        //选择模式
        if (selectionManager.isSelectMode()) {
            // In select mode a tap toggles the photo's line position instead of opening it.
            boolean select = !selectionManager.isSelected(lineOrder);
            selectionManager.setSelected(lineOrder, select);
            updateBottomBar();
        } else {
            // Outside select mode every loaded photo is passed to the opener with the tapped one
            // as start, with one integer argument for shared space and another for personal space.
            ArrayList<File> files = ToastUtils.filterFiles(PhotoFile.translateToFileList(photoFiles), 1);
            if (isSharedSpace) {
                FileOpener.getInstance().openFiles(activity, files, PhotoFile.translateToFile(photoFile), spaceToken, 7, null);
            } else {
                FileOpener.getInstance().openFiles(activity, files, PhotoFile.translateToFile(photoFile), spaceToken, 4, null);

            }

        }
    }

    @Override
    public void onPhotoLongClick(PhotoFile photoFile, int lineOrder) {
        if(null == photoFile || !photoFile.isValid()){
            Logger2.warn(TAG, "图片文件未加载出来，不处理");
            return;
        }

        // A long press enters select mode if needed; enterSelectMode clears the selection, so this
        // photo becomes the first one selected.
        if (!selectionManager.isSelectMode()) {
            enterSelectMode();
        }

        // Only positions the selection manager accepts as selectable are toggled.
        if (selectionManager.isSelectable(lineOrder)) {
            boolean select = !selectionManager.isSelected(lineOrder);
            selectionManager.setSelected(lineOrder, select);
            updateBottomBar();

        }
    }

    @Override
    public void onLocationClick(LocationEntity locationEntity) {
        // Opens the detail photo screen for the tapped location in the same space.
        Logger2.debug(TAG, "click:" + locationEntity.locationStr);
        DetailPhotoActivity.open(this, spaceToken, locationEntity, null, true);

    }

    /**
     * These two callbacks are required by the implemented interfaces and have empty bodies here.
     */
    @Override
    public void onEmptyButtonClick() {

    }

    /**
     * Unused interface click handler; this screen's clicks go through clickListener and the
     * per-button listeners.
     */
    @Override
    public void onClick(View v) {

    }

}
