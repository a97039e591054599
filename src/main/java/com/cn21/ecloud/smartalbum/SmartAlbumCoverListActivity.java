/*
 * Shows the cover list of one big smart-album class (person, place or thing) for the personal or
 * family space given by the SpaceToken in the launching intent. onCreate reads the intent, builds
 * a TagCoverRequest and checks a cached classify status: an unknown status is queried from the
 * server, a closed one shows the apply tip, and an open one starts a list refresh. Pull-to-refresh
 * and load-more send a copy of tagRequest through CoverService, and only a successful callback
 * writes that copy, with the returned itemId, back into tagRequest. A successful refresh and the
 * EventBus analysis-status events both end in onUpdateYTStatus, which picks among the list and the
 * empty, error, apply-tip and analysing layouts. Status polling is started and continued with this
 * activity's toString() as its key, and pressing back posts a timestamp event so the covers
 * elsewhere can be updated.
 */
package com.cn21.ecloud.smartalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.FeedBackActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.ScheduleUpdateYTStatusService;
import com.cn21.ecloud.smartalbum.data.service.ClassifyQueryService;
import com.cn21.ecloud.smartalbum.data.service.ClassifyRequest;
import com.cn21.ecloud.smartalbum.data.service.ClassifyService;
import com.cn21.ecloud.smartalbum.data.service.ClassifyServiceImpl;
import com.cn21.ecloud.smartalbum.data.service.ClassifyStatusService;
import com.cn21.ecloud.smartalbum.data.service.CoverService;
import com.cn21.ecloud.smartalbum.data.service.CoverServiceImpl;
import com.cn21.ecloud.smartalbum.data.service.TagCoverRequest;
import com.cn21.ecloud.domain.smartalbum.ConcreteTagPhotoListActivity;
import com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent;
import com.cn21.ecloud.smartalbum.listworker.YtCoverFileListWorker;
import com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants;
import com.cn21.ecloud.smartphoto.netapi.bean.ClassifyStatusInfo;
import com.cn21.smartphotosdk.bean.CoverBean;
import com.cn21.smartphotosdk.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoServiceException;
import com.cn21.ecloud.smartphoto.netapi.result.ApplyClassifyResult;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.DensityUtils;
import com.cn21.ecloud.utils.ExceptionUtils;
import com.cn21.ecloud.utils.PreferenceUtils;
import cn.com.chinatelecom.account.lib.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 智相册单个大分类的聚合列表，个人或家庭智相册的封面列表界面
 */
public class SmartAlbumCoverListActivity extends BaseActivity {

    private final String TAG = "SmartAlbumCoverListActivity";

    /**
     * 智相册服务
     */
    private CoverService coverService;
    /**
     * 智相册请求，保存请求分页面数等参数
     */
    TagCoverRequest tagRequest;
    /**
     * 列表封面，数据源
     */
    private List<CoverBean> coverList = new ArrayList<CoverBean>();
    /**
     * Mirrors whether errorTipHeader is currently a header of mListView; addErrorHeader and
     * removeErrorHeader check it, so the view is never added twice or removed while absent.
     */
    private boolean errorHeaderAdded = false;
    /**
     * 家庭id
     */
    long mFamilyId;
    /**
     * 最近一次加载的结果，1成功，0失败
     */
    int loadState = 1;

    /**
     * 是否是家庭智相册
     */
    private boolean isFamilyMode;

    /**
     * Same object as this; it is set in onCreate before any view or callback uses it.
     */
    BaseActivity mContext;
    /**
     * Created lazily and shared by the status query, the apply button, the retry buttons and the
     * upload reload; each callback dismisses it only if it is showing.
     */
    LoadingDialog loadingDialog;
    private LinearLayout mEmptyLayout;
    private TextView mFeedingBack;
    /**
     * The service and network error layouts are passed to mListView as its empty view rather than
     * shown directly, and their retry buttons get a listener only when their layout is the one
     * chosen.
     */
    protected LinearLayout mServiceErrorLayout;
    protected LinearLayout mNetworkErrorLayout;
    private TextView emptyBtn;
    private TextView refreshBtn;
    private TextView networkRefreshBtn;
    protected XListView mListView;
    /**
     * listAdapter and coverWorker stay null until the first notifyDataSetChanged, which creates
     * both and binds them to mListView.
     */
    protected ListAdapter listAdapter;
    protected YtCoverFileListWorker coverWorker;

    private TitleBar headHolder;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * Read from the intent in initIntent; it may be null, which leaves isFamilyMode false.
     */
    SpaceToken spaceToken;

    protected LinearLayout applyTipLayout;
    private TextView applyBtn;
    protected LinearLayout analysingLayout;
    private ImageView analysingImage;
    TextView analysingTv;
    /**
     * classifyApplyService is used only for the status query in checkClassifyStatus and
     * classifyQueryService only for the apply request from applyBtn; both are created on first
     * use.
     */
    ClassifyService classifyApplyService;
    ClassifyQueryService classifyQueryService;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread after the current call returns.
     */
    private Handler uiHandler = new Handler();

    /**
     * Error of the latest first-page load, cleared by a successful refresh; the
     * analysis_first_remain_ex branch of onUpdateYTStatus shows the layout for it.
     */
    private Exception firstError;
    /**
     * Set by a failed status query and cleared after the next status answer; a non-null value
     * makes a successful answer also post the classify-open event.
     */
    private Exception applyError;

    private FrameLayout mHeadRootContainer;//头部布局

    private View errorTipHeader;//文件刷不出来，反馈布局

    private int pendingCount = 0;
    /**
     * Used only to hide analysingTv six seconds after it is shown.
     */
    private Handler delayHandler = new Handler();

    /**
     * Last analysis state handed to onUpdateYTStatus; reset to INIT after each successful refresh
     * and after analysis_remain_0.
     */
    private String analysisState = "INIT";
    /**
     * Status string read from preferences in checkClassifyStatus; saveClassifyStatus writes
     * preferences but not this field, so onResume sees the value from the last check.
     */
    private String classifyStatus;

    /**
     * Launches this screen; networkState is the SpaceToken and intentType the big class id, stored
     * under the same extra keys that initIntent reads.
     */
    public static void start(Context context, SpaceToken networkState, String intentType) {
        Intent intent = new Intent(context, SmartAlbumCoverListActivity.class);
        intent.putExtra("intent_type", intentType);
        intent.putExtra("intent_space_token", networkState);
        context.startActivity(intent);
    }

    /**
     * Number of pages counted as loaded: loadFirstPage resets it to 1, loadNextPage adds 1 before
     * the request and a failed load-more takes it back. It only decides whether pull-load stays
     * enabled; the shown code never writes it into the request, which finds the next page through
     * tagRequest.itemId.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_album_cover);
        mContext = this;

        // Registered before any request starts so the analysis, upload and classify events can
        // reach this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // initIntent must run before initView: initHeadView reads tagRequest.bigClassId for the
        // title, and checkClassifyStatus may start a load that needs coverService, spaceToken and
        // tagRequest.
        initIntent();
        coverService = new CoverServiceImpl(getSerialExecutor(), getAutoCancelController(), spaceToken);
        initView();
    }

    /**
     * Set by the first refresh result, success or error; until then the analysis_first_remain_0
     * and analysis_first_remain_1 events leave the empty and analysing layouts untouched.
     */
    private boolean hasLoadedOnce = false;//是否首次加载过列表

    /**
     * 初始化请求参数
     */
    private void initIntent() {
        Intent intent = getIntent();
        spaceToken = (SpaceToken) intent.getSerializableExtra("intent_space_token");
        // A null token or a non-family token keeps personal mode; the family id is read either way
        // and sent with every request.
        if (spaceToken != null && spaceToken.isFamilySpace()) {
            isFamilyMode = true;
        }
        mFamilyId = FamilyService2.getInstance().getFamilyId();

        // itemId null together with pageIndex 1 marks a first-page request; pageSize 30 also
        // drives the page count computed in the callbacks.
        pageIndex = 1;
        tagRequest = new TagCoverRequest();
        tagRequest.familyId = mFamilyId;
        tagRequest.bigClassId = intent.getStringExtra("intent_type");
        tagRequest.pageSize = 30;
        tagRequest.itemId = null;
    }

    /**
     * 检查开通资格的服务是否开通，如未开通则弹出申请引导条，如已开通则加载列表
     */
    private void checkClassifyStatus(BaseActivity context) {
        // Family mode caches one status per family id, personal mode a single one.
        classifyStatus = isFamilyMode ? PreferenceUtils.getFamilyClassifyStatus(context, String.valueOf(mFamilyId)) : PreferenceUtils.getClassifyStatus(context);
        if ("-1".equals(classifyStatus)) {//未进行查询是否开通分类的资格
            Logger.i(TAG, "未进行查询是否开通分类的资格");
            if (classifyApplyService == null) {
                classifyApplyService = new ClassifyStatusService(context.getSerialExecutor(), context.getAutoCancelController(), spaceToken);
            }
            // The query carries only the family id; ClassifyStatusCallback saves the answer, so
            // later visits skip this query.
            ClassifyRequest _p = new ClassifyRequest();
            _p.familyId = mFamilyId;

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(SmartAlbumCoverListActivity.this);
            }
            loadingDialog.show();
            classifyApplyService.queryClassifyStatus(_p, new ClassifyStatusCallback());
        } else if ("0".equals(classifyStatus)) {//未开通
            Logger.i(TAG, "未开通，提示开通分类资格");
            // A cached closed status shows only the apply tip; no server request is made until the
            // apply button is pressed.
            applyTipLayout.setVisibility(View.VISIBLE);

            mServiceErrorLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
            analysingLayout.setVisibility(View.GONE);

            mListView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {//已开通，加载数据
            Logger.i(TAG, "已开通，加载数据");
            showCoverList();
        }
    }

    /**
     * 显示封面列表
     */
    private void showCoverList() {
        // Hides every layout but the list; mEmptyLayout is not touched here.
        mListView.setVisibility(View.VISIBLE);
        mServiceErrorLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        applyTipLayout.setVisibility(View.GONE);
        analysingLayout.setVisibility(View.GONE);

        tagRequest.copy();
        //显示刷新
        int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
        // The refresh is started through the list widget with the refresh_height dimension; the
        // first-page request itself is issued from ListEventListener.onRefresh.
        mListView.startRefresh(refreshHeight);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //初始化总布局
        initHeadView();

        analysingTv = (TextView) findViewById(R.id.analysing_tv);
        //列表
        mListView = (XListView) findViewById(R.id.yt_listview);
        // Every pull-to-refresh and load-more request starts from this listener.
        mListView.setXListViewListener(new ListEventListener());
        //服务器异常布局
        mServiceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
        refreshBtn = (TextView) mServiceErrorLayout.findViewById(R.id.refresh_btn);
        mFeedingBack = (TextView) mServiceErrorLayout.findViewById(R.id.feeding_back);
        mFeedingBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartAlbumCoverListActivity.this, FeedBackActivity.class);
                startActivity(intent);

            }
        });
        refreshBtn.getPaint().setFakeBoldText(true);
        //网络异常布局
        mNetworkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        networkRefreshBtn = (TextView) mNetworkErrorLayout.findViewById(R.id.network_refresh_btn);
        networkRefreshBtn.getPaint().setFakeBoldText(true);
        //提示布局，用于空数据
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        TextView text = (TextView) mEmptyLayout.findViewById(R.id.empty_txt);
        text.setText("暂未识别出" + mTitle + "照片" + "\n" + "尝试上传更多照片吧");
        emptyBtn = (TextView) mEmptyLayout.findViewById(R.id.empty_btn);
        emptyBtn.getPaint().setFakeBoldText(true);
        emptyBtn.setVisibility(View.VISIBLE);
        //开通引导提示布局，与empty_layout为互斥显示
        applyTipLayout = (LinearLayout) findViewById(R.id.apply_tip_layout);
        applyBtn = (TextView) applyTipLayout.findViewById(R.id.apply_btn);
        applyBtn.getPaint().setFakeBoldText(true);
        applyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SmartAlbumCoverListActivity.this);
                }
                loadingDialog.show();
                // Sends the apply request for the current family id; ApplyCallback handles the
                // outcome and dismisses the loading dialog shown here.
                ClassifyRequest _p = new ClassifyRequest();
                _p.familyId = mFamilyId;
                if (classifyQueryService == null) {
                    classifyQueryService = new ClassifyServiceImpl(getSerialExecutor(), getAutoCancelController(), spaceToken);
                }
                classifyQueryService.applyClassify(_p, new ApplyCallback());
            }
        });
        //首次分析中布局，用于首次分析中
        analysingLayout = (LinearLayout) findViewById(R.id.nodata_analyse_layout);
        analysingImage = (ImageView) analysingLayout.findViewById(R.id.analysing_image);

        Glide.with(this).load(R.drawable.nodata_analysing)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(analysingImage);

        // Inflated once with no parent and reused; the refresh and load-more error callbacks add
        // it to the list as a header or remove it.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        TextView tv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tv.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到反馈界面
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Closing removes the header only until the next service error on refresh or load-more
        // adds it again.
        View icon = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeErrorHeader();
            }
        });
        // Starts with no adapter and with pull-load and footer off; a successful refresh turns the
        // footer on, and pull-load only when more pages exist.
        mListView.setAdapter(null);
        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(false);
        mListView.setFooterDividersEnabled(false);
        setPullLoadEnabled(false);

        //判断开通资格的状态
        checkClassifyStatus(mContext);
    }

    /**
     * 先显示标题，点击响应
     */
    private void initHeadView() {
        mHeadRootContainer = (FrameLayout) findViewById(R.id.top_layout);
        headHolder = new TitleBar(mHeadRootContainer);

        // The title depends only on bigClassId; an id other than these three leaves mTitle null,
        // and the empty text is built from it afterwards.
        if (SmartPhotoConstants.BIG_CLASS_PERSON.equals(tagRequest.bigClassId)) {
            mTitle = "人物";
        } else if (SmartPhotoConstants.BIG_CLASS_PLACE.equals(tagRequest.bigClassId)) {
            mTitle = "地点";
        } else if (SmartPhotoConstants.BIG_CLASS_THING.equals(tagRequest.bigClassId)) {
            mTitle = "事物";
        }

        headHolder.mHTitle.setText(mTitle);

        //隐藏多余的图标
        headHolder.headRight.setVisibility(View.GONE);
        headHolder.mHMoreBtn.setVisibility(View.GONE);
        headHolder.mHLeftRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

////////////////////////for activity's life cycle//////////////////////////////

    @Override
    public void onResume() {
        super.onResume();
        // Reports loadState from the latest finished first-page load; on the first resume no load
        // has finished yet, so the initial 1 is reported.
        reportVisit(loadState);
        Logger.i(TAG, mTitle + " onResume");
        if ("1".equals(classifyStatus)) {
            Logger.i(TAG, "启动照片分析Service");
            // The activity's toString() is the key for start and continue, so onStop continues
            // exactly the update started here. It starts only if the status read at check time
            // was "1".
            ScheduleUpdateYTStatusService.startPolling(mContext, toString(), spaceToken);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whether or not onResume started polling.
        ScheduleUpdateYTStatusService.continuePolling(mContext, toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 上报访问智相册tab，用于数据统计
     *
     * @param loadState 最近一次加载的结果
     */
    private void reportVisit(int loadState) {
        Map<String, Object> params = new HashMap<String, Object>();
        // albumType is always 1 here, and result is the passed state, sent as the visitAlbumTab
        // event.
        params.put("albumType", 1);
        params.put("result", loadState);
        DensityUtils.reportEventWithParams("visitAlbumTab", params);
    }

    /**
     * 添加文件刷不出来提示，避免重复添加
     */
    private void addErrorHeader() {
        if (mListView != null && errorTipHeader != null && !errorHeaderAdded) {
            mListView.addHeaderView(errorTipHeader);
            errorHeaderAdded = true;
        }
    }

    /**
     * 移除文件刷不出来提示
     */
    final void removeErrorHeader() {
        if (mListView != null && errorTipHeader != null && errorHeaderAdded) {
            mListView.removeHeaderView(errorTipHeader);
            errorHeaderAdded = false;
        }
    }

    /**
     * 根据异常和列表数据，显示无数据界面或者出错界面
     *
     * @param e 异常
     */
    private void showEmptyOrError(Exception e) {
        // One listener serves whichever retry button the chosen layout owns: it shows the loading
        // dialog and reloads the first page from a copy of tagRequest.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(mContext);
                }
                loadingDialog.show();
                final TagCoverRequest request = tagRequest.copy();
                loadFirstPage(request, new RefreshCallback(request));
            }
        };
        // All three buttons lose their listener first, so only the layout picked below can retry;
        // when no branch matches, for example a network error while covers are listed, the buttons
        // stay without a listener and the layouts are left as they were.
        emptyBtn.setOnClickListener(null);
        refreshBtn.setOnClickListener(null);
        networkRefreshBtn.setOnClickListener(null);
        if (e == null) {

            Logger.i(TAG, "=========================>mEmptyLayout");
            //无数据
            applyTipLayout.setVisibility(View.GONE);

            mServiceErrorLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
            analysingLayout.setVisibility(View.GONE);

            // Handed to the list as its empty view rather than made visible directly.
            mListView.setEmptyView(mEmptyLayout);
            emptyBtn.setOnClickListener(retryListener);

        } else if (e instanceof SmartPhotoServiceException) {
            //服务端接口错误
            mEmptyLayout.setVisibility(View.GONE);
            applyTipLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
            analysingLayout.setVisibility(View.GONE);

            mListView.setEmptyView(mServiceErrorLayout);
            refreshBtn.setOnClickListener(retryListener);
            Logger.i(TAG, "=========================>mServiceErrorLayout");

        } else if (coverList.size() == 0 && ExceptionUtils.isNetworkException(e)) {
            //如果列表无数据 并且是网络错误 才显示网络错误的界面

            mEmptyLayout.setVisibility(View.GONE);
            applyTipLayout.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.GONE);
            analysingLayout.setVisibility(View.GONE);

            mListView.setEmptyView(mNetworkErrorLayout);
            networkRefreshBtn.setOnClickListener(retryListener);
            Logger.i(TAG, "=========================>mNetworkErrorLayout");
        }
    }

    /**
     * 列表数据更新
     */
    private void notifyDataSetChanged() {
        // The worker and adapter are created on the first call; later calls must pass coverList
        // again through setData, because a refresh replaces the coverList reference.
        if (listAdapter == null) {
            coverWorker = new YtCoverFileListWorker(mContext, spaceToken, YtCoverFileListWorker.TYPE_FIRST, coverList, new CoverClickListener());

            listAdapter = new ListAdapter(coverWorker);
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(coverWorker);
        } else {
            coverWorker.setData(coverList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 来自列表点击界面的回调
     */
    class CoverClickListener implements YtCoverFileListWorker.OnCoverClickListener {

        @Override
        public void onCoverClick(CoverBean cover, int index) {
            ConcreteTagPhotoListActivity.start(mContext, spaceToken,
                    tagRequest.bigClassId, cover.getClassName(), cover.getCategoryId());
        }
    }

    /**
     * 刷新并加载第一页数据
     */
    private void loadFirstPage(TagCoverRequest request, AsyncCallback<TagCoverList> callback) {
        // Clearing itemId restarts paging from the first page, and pageIndex is reset at the same
        // time so the page-count check matches.
        request.itemId = null;
        pageIndex = 1;
        coverService.getTagCoverList(request, callback);
    }

    /**
     * 上拉加载更多，加载下一页
     */
    private void loadNextPage(TagCoverRequest request, AsyncCallback<TagCoverList> callback) {
        // The request keeps the itemId saved from the last successful page; LoadMoreCallback
        // undoes this increment on failure.
        pageIndex += 1;
        coverService.getTagCoverList(request, callback);
    }

    /**
     * 设置上拉加载更多控件是否开启
     */
    private void setPullLoadEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 203 refreshes only when the result carries needRefresh true; request 1001
        // refreshes whenever the result code is 2001.
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            boolean needRefresh = data.getBooleanExtra("needRefresh", false);//是否需要刷新列表
            if (needRefresh) {
                int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                mListView.startRefresh(refreshHeight);//需要刷新列表
            }
        } else if (requestCode == 1001 && resultCode == 2001) {
            int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            mListView.startRefresh(refreshHeight);//需要刷新列表
        }
    }

////////////////////////////Async Callback///////////////////////////////////

    /**
     * 加载错误提醒
     */
    private void showLoadError(Exception e, String base) {
        String msg = base;
        // A network exception replaces the caller's base message; any other error shows base.
        if (ExceptionUtils.isNetworkException(e)) {
            msg = "网络开小差了";//网络错误
        }
        DensityUtils.showToastWithDuration(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 更新刷新时间显示文字
     *
     * @param text 显示的文字
     */
    private void setRefreshTime(String text) {
        if (mListView != null) {
            mListView.setRefreshTime(text);
        }
    }

    /**
     * 保存分类资格的开通状态
     */
    private void saveClassifyStatus(String status) {
        // Mirrors the two reads in checkClassifyStatus, so a status saved here is what the next
        // visit finds.
        if (isFamilyMode) {
            PreferenceUtils.setFamilyClassifyStatus(mContext, String.valueOf(mFamilyId), status);
        } else {
            PreferenceUtils.setClassifyStatus(mContext, status);
        }
    }

    /**
     * 查询是否开通资格的回调，已经申请中的状态，获取要么是未申请，要么已开通
     */
    class ClassifyStatusCallback<T> extends AsyncCallback {

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onError(Exception e) {
            // A failed status query dismisses the loading dialog so the error layout can be used.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Logger.i(TAG, "查询开通资格出错: " + e.getMessage());
            // Retrying re-runs checkClassifyStatus, which queries again as long as the cached
            // status is still -1.
            View.OnClickListener retryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkClassifyStatus(SmartAlbumCoverListActivity.this);
                }
            };
            applyError = e;
            // Only service and network errors change layouts; any other exception leaves the
            // screen as it was once the dialog is dismissed.
            if (e instanceof SmartPhotoServiceException) {
                mEmptyLayout.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.GONE);
                mNetworkErrorLayout.setVisibility(View.GONE);
                analysingLayout.setVisibility(View.GONE);

                mListView.setEmptyView(mServiceErrorLayout);
                refreshBtn.setOnClickListener(retryListener);
                Logger.i(TAG, "===============>查询开通资格出错：mServiceErrorLayout");
            } else if (ExceptionUtils.isNetworkException(e)) {
                mEmptyLayout.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.GONE);
                mServiceErrorLayout.setVisibility(View.GONE);
                analysingLayout.setVisibility(View.GONE);

                mListView.setEmptyView(mNetworkErrorLayout);
                networkRefreshBtn.setOnClickListener(retryListener);
                Logger.i(TAG, "================>查询开通资格出错：mNetworkErrorLayout");
            }
        }

        @Override
        public void onProgressUpdate(Object t) {
            onClassifyResult((ClassifyStatusInfo) t);
        }

        @Override
        public void onPostExecute(Object t) {
            onClassifyStatus((ClassifyStatusInfo) t);
        }

        public void onClassifyResult(ClassifyStatusInfo t) {

        }

        public void onClassifyStatus(ClassifyStatusInfo t) {
            //0:未开通，1:已开通
            Logger.i(TAG, "查询资格的结果：" + t.applyStatus);
            if (isFinishing()) {
                return;
            }
            // The answer is also kept in the static ApplicationEx.hasCheckClassifyStatus, and the
            // branches below read it back from there.
            ApplicationEx.hasCheckClassifyStatus = t.applyStatus;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A status other than 0 or 1 only dismisses the dialog and clears applyError; no
            // layout changes and nothing is saved.
            if (ApplicationEx.hasCheckClassifyStatus == 0) {
                applyTipLayout.setVisibility(View.VISIBLE);

                mServiceErrorLayout.setVisibility(View.GONE);
                mNetworkErrorLayout.setVisibility(View.GONE);
                analysingLayout.setVisibility(View.GONE);

                mListView.setVisibility(View.GONE);

                saveClassifyStatus("0");
            } else if (ApplicationEx.hasCheckClassifyStatus == 1) {
                saveClassifyStatus("1");
                showCoverList();
                ScheduleUpdateYTStatusService.startPolling(mContext, SmartAlbumCoverListActivity.this.toString(), spaceToken);
                // Only when a status query failed earlier in this screen (the retry path) does a
                // successful answer also notify others. A first-time success just shows the list.
                if (applyError != null) {
                    EventBus.getDefault().post("picture_classify_true", "applyCityClassify");
                }
            }
            // Cleared after every answer that gets this far, so only the first success after a
            // failure posts the event.
            applyError = null;
        }
    }

////////////////////////////////////////////申请开通分类的相关回调//////////////////////////////

    /**
     * 申请开通
     */
    class ApplyCallback<T> extends AsyncCallback {

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onError(Exception e) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Logger.i(TAG, "申请开通出错");
            // Reason 12 means the apply was already submitted. It is handled exactly like a
            // successful apply. Other service reasons fail like any other error.
            if (e instanceof SmartPhotoServiceException && ((SmartPhotoServiceException) e).getReason() == 12) {//已委托申请
                saveClassifyStatus("1");
                DensityUtils.showToast(mContext, "申请成功");
                showCoverList();
                ScheduleUpdateYTStatusService.startPolling(mContext, SmartAlbumCoverListActivity.this.toString(), spaceToken);
                EventBus.getDefault().post("picture_classify_true", "applyCityClassify");
            } else {
                DensityUtils.showToast(mContext, "申请失败，请重试");
                // The failure event is reported only in personal mode, which includes a null
                // spaceToken.
                if (spaceToken == null || !spaceToken.isFamilySpace()) {
                    DensityUtils.reportEvent("albumtab_personal_smart_apply_failed", null);
                }
            }
        }

        @Override
        public void onProgressUpdate(Object t) {
            onApplyResult((ApplyClassifyResult) t);
        }

        @Override
        public void onPostExecute(Object t) {
            onApplySuccess((ApplyClassifyResult) t);
        }

        public void onApplyResult(ApplyClassifyResult t) {

        }

        public void onApplySuccess(ApplyClassifyResult t) {
            Logger.i(TAG, "申请开通成功");
            if (spaceToken == null || !spaceToken.isFamilySpace()) {
                DensityUtils.reportEvent("albumtab_personal_smart_apply_succeed", null);
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            saveClassifyStatus("1");
            DensityUtils.showToast(mContext, "申请成功");
            showCoverList();
            ScheduleUpdateYTStatusService.startPolling(mContext, SmartAlbumCoverListActivity.this.toString(), spaceToken);
            // Posted under applyCityClassify, so it does not reach onUpdateClassify here, which
            // listens on applyPersonClassify.
            EventBus.getDefault().post("picture_classify_true", "applyCityClassify");
        }
    }

////////////////////////////////////////////加载分页列表的相关回调//////////////////////////////

    /**
     * 更多加载回调
     */
    class LoadMoreCallback extends AsyncCallback {
        /**
         * Copy of tagRequest taken when the load started; on success it becomes tagRequest,
         * carrying the new itemId.
         */
        TagCoverRequest request;

        public LoadMoreCallback(TagCoverRequest req) {
            request = req;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onError(Exception e) {
            mListView.stopLoadMore();
            // Undoes the increment from loadNextPage; tagRequest is not touched on failure, so the
            // next load-more asks for the same page again.
            pageIndex -= 1;
            showLoadError(e, "加载更多失败");
            if (e != null && e instanceof SmartPhotoServiceException) {
                // Only service errors add the feedback header; a network error gets just the
                // toast.
                addErrorHeader();
            }
        }

        @Override
        public void onProgressUpdate(Object t) {
            onLoadMoreResult((TagCoverList) t);
        }

        @Override
        public void onPostExecute(Object t) {
            onLoadMoreSuccess((TagCoverList) t);
        }

        public void onLoadMoreResult(TagCoverList t) {

        }

        public void onLoadMoreSuccess(TagCoverList t) {
            if (!isFinishing()) {
                mListView.stopLoadMore();
                removeErrorHeader();
                if (t != null) {
                    if (coverList != null) {
                        // Appends to whatever list coverList points at, which after a refresh is
                        // the list that refresh returned.
                        coverList.addAll(t.getList());
                    }
                    notifyDataSetChanged();

                    // Same page count as on refresh: albumCount 65 and pageSize 30 give 65 / 30 =
                    // 2, plus 1 for the remainder 5, so 3 pages; after the second page pageIndex
                    // is 2 and pull-load stays on, and after the third it turns off.
                    int offset = t.getAlbumCount() % request.pageSize > 0 ? 1 : 0;
                    int pageCount = (int) (t.getAlbumCount() / request.pageSize + offset);
                    setPullLoadEnabled(pageCount > pageIndex);

                    // Only a successful page replaces tagRequest, carrying the returned itemId
                    // into the next load-more.
                    tagRequest = request.copy();
                    tagRequest.itemId = t.getItemId();
                }
            }
        }

    }

    /**
     * 刷新加载第一页回调
     */
    class RefreshCallback extends AsyncCallback {
        TagCoverRequest request;

        public RefreshCallback(TagCoverRequest req) {
            request = req;
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            // Even a failed load counts as loaded, so later analysis events may show the empty or
            // error layouts.
            hasLoadedOnce = true;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            mListView.stopRefresh();
            if (e != null && e instanceof SmartPhotoServiceException) {
                SmartPhotoServiceException error = (SmartPhotoServiceException) e;
                if (error.getReason() == 10) {//未开通
                    // Reason 10 saves the closed status, shows only the apply tip and returns, so
                    // loadState, firstError and the error header stay as they were.
                    saveClassifyStatus("0");
                    applyTipLayout.setVisibility(View.VISIBLE);

                    mListView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mServiceErrorLayout.setVisibility(View.GONE);
                    mNetworkErrorLayout.setVisibility(View.GONE);

                    return;
                } else {
                    Logger.e(TAG, "load smart album failed:" + error.getErrorCodeStr());
                    mServiceErrorLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    applyTipLayout.setVisibility(View.VISIBLE);
                }
            }
            // For service errors the feedback header is used only when covers are already listed;
            // with an empty list the full error layout is chosen instead.
            if (e != null && e instanceof SmartPhotoServiceException) {
                if (coverList.size() <= 0) {
                    removeErrorHeader();
                } else {
                    addErrorHeader();
                }
            }
            // The toast appears only while covers are on screen, since with an empty list
            // showEmptyOrError fills the screen.
            if (coverList.size() > 0) {
                if (e != null && ExceptionUtils.isNetworkException(e)) {
                    DensityUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                } else {
                    DensityUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }
            // Kept for the analysis_first_remain_ex event, which shows this error's layout again.
            firstError = e;
            showEmptyOrError(e);
            loadState = 0;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Object t) {
            onRefreshResult((TagCoverList) t);
        }

        @Override
        public void onPostExecute(Object t) {
            onRefreshSuccess((TagCoverList) t);
        }

        public void onRefreshResult(TagCoverList t) {

        }

        /**
         * 第一页加载成功，获取结果列表等将会在这里处理
         *
         * @param t 获取结果
         */
        public void onRefreshSuccess(TagCoverList t) {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            mListView.stopRefresh();
            firstError = null;
            // A null list leaves the old covers, the request and the analysis state unchanged;
            // only the dialog and the refresh indicator are stopped.
            if (t.getList() != null) {
                setRefreshTime(DateUtils.getNowDateNormal());
                removeErrorHeader();
                // The old list is cleared and the reference replaced with the response's list;
                // notifyDataSetChanged later hands the new reference to the worker.
                coverList.clear();
                coverList = t.getList();//覆盖数据
                // With albumCount 60 and pageSize 30 the remainder is 0, so the offset is 0 and
                // pageCount 2, which enables pull-load on page 1; albumCount 30 gives 1 page and
                // leaves it off. A negative count leaves the footer and pull-load as they were.
                if (t.getAlbumCount() >= 0) {
                    int offset = t.getAlbumCount() % request.pageSize > 0 ? 1 : 0;
                    int pageCount = (int) (t.getAlbumCount() / request.pageSize + offset);
                    //是否上拉加载更多
                    mListView.setFooterViewEnable(true);
                    setPullLoadEnabled(pageCount > pageIndex);
                    //如果总页数大于当前页数，则上拉加载开启，否则关闭
                }
                // The copy that produced this page becomes tagRequest, and the returned itemId set
                // below is what the next load-more sends.
                tagRequest = request.copy();

                loadState = 1;

                tagRequest.itemId = t.getItemId();
                analysisState = "INIT";
                hasLoadedOnce = true;
                // Calling onUpdateYTStatus with INIT is what binds the new list to the adapter and
                // sets the empty view; without it the adapter keeps the old list until an analysis
                // event arrives.
                onUpdateYTStatus(analysisState);
            }
        }
    }

    /**
     * 下拉刷新，上拉加载更多的事件监听器
     */
    class ListEventListener implements XListView.ListViewListener {
        @Override
        public void onRefresh() {
            Logger.i(TAG, mTitle + "相册下拉刷新");
            // Refresh and load-more each work on their own copy of tagRequest, so a failed request
            // leaves it unchanged.
            final TagCoverRequest request = tagRequest.copy();
            loadFirstPage(request, new RefreshCallback(request));
        }

        @Override
        public void onLoadMore() {
            //上拉加载更多
            Logger.i(TAG, mTitle + "相册上拉加载");
            final TagCoverRequest request = tagRequest.copy();
            loadNextPage(request, new LoadMoreCallback(request));
        }
    }

    @Override
    public void onBackPressed() {
        // The update event is posted before super finishes the activity.
        postUpdateCover();
        super.onBackPressed();
    }

    /**
     * 在返回前面界面的时候，发送EventBus通知智相册tab界面更新相册
     */
    final void postUpdateCover() {
        // The payload is the current time in milliseconds; the tag alone separates personal from
        // family subscribers.
        Long time = System.currentTimeMillis();
        if (isFamilyMode) {
            EventBus.getDefault().post(time, "updateCoverListForFamily");
        } else {
            EventBus.getDefault().post(time, "updateCoverListForPersonal");
        }
    }


////////////////////////////////////////////////////EventBus的回调////////////////////////////////////////////

    /**
     * 相册更新的EventBus回调
     */
    @Subscriber(tag = "updateAlbumEvent")
    public void onUpdateEvent(AlbumUpdateEvent event) {
        Logger.i(TAG, "EventBus通知更新" + mTitle + "相册");
        // Only event code 1 with affectedByUpload equal to true reloads; other album events are
        // ignored.
        if (event.getEventCode() == 1) {
            String affectedByUpload = event.getAffectedByUpload();
            if ("true".equals(affectedByUpload)) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(mContext);
                }
                loadingDialog.show();
                // The load is posted to the main handler, so it runs after this event dispatch
                // returns and copies tagRequest at that moment.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //加载最新一页
                        final TagCoverRequest request = tagRequest.copy();
                        loadFirstPage(request, new RefreshCallback(request));
                    }
                });
            }
        }
    }

    /**
     * 打开开关，接口返回刷新界面的EventBus回调
     */
    @Subscriber(tag = "applyPersonClassify")
    public void onUpdateClassify(String value) {  //激活开关后，根据网络回调进行处理
        Logger.i(TAG, "通知" + mTitle + "相册已开通权限");
        // value must be non-null here; picture_classify_true shows the list, and any other value
        // is ignored.
        if (value.equals("picture_classify_true")) {//如果已经开通，则会显示列表
            //隐藏其他界面，显示列表
            mNetworkErrorLayout.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            applyTipLayout.setVisibility(View.GONE);

            showCoverList();
        }
    }

    /**
     * 照片分析状态的EventBus回调
     */
    @Subscriber(tag = "analysisYTRemain")
    public void onUpdateYTStatus(String event) {
        // Reached from EventBus and directly from onRefreshSuccess with INIT; every state first
        // dismisses the dialog and makes the list visible, and a state not listed below does
        // nothing more.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        mListView.setVisibility(View.VISIBLE);
        analysisState = event;
        switch (analysisState) {
            case "analysis_first_remain_0":
                Logger.i(TAG, mTitle + "相册分析完毕，首次回调");
                analysingTv.setVisibility(View.GONE);
                // Before any refresh has finished, an empty coverList is not yet shown as empty.
                if (hasLoadedOnce && coverList.isEmpty()) {
                    showEmptyOrError(null);
                }
                break;
            case "analysis_first_remain_1":
                Logger.i(TAG, mTitle + "相册首次回调分析中");
                if (hasLoadedOnce) {
                    // hasShowAnalyseTip is a static flag on ApplicationEx, so the analysing text
                    // appears at most once until something resets it, and only over a non-empty
                    // list.
                    if (!ApplicationEx.hasShowAnalyseTip && !coverList.isEmpty()) {
                        analysingTv.setVisibility(View.VISIBLE);
                        ApplicationEx.hasShowAnalyseTip = true;
                        // 6 * 1000 ms: the text hides after six seconds unless the activity is
                        // finishing by then.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    analysingTv.setVisibility(View.GONE);
                                }
                            }
                        }, 6 * 1000l);
                    }
                    // With no covers the analysing layout replaces the list and hides the empty
                    // and error layouts.
                    if (coverList == null || coverList.isEmpty()) {
                        Logger.i(TAG, "显示没有数据界面，但是正在分析中的界面");
                        //只显示正在分析中的界面
                        analysingLayout.setVisibility(View.VISIBLE);

                        mEmptyLayout.setVisibility(View.GONE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        mServiceErrorLayout.setVisibility(View.GONE);

                        mListView.setVisibility(View.GONE);
                    } else {
                        refreshList();//首次加载列表
                    }
                }
                break;
            case "analysis_first_remain_ex":
                Logger.i(TAG, mTitle + "相册首次分析异常");
                // Without a recorded refresh error the result depends only on whether covers
                // exist; with one, that error's service or network layout is shown again.
                if (firstError == null) {
                    if (coverList == null || coverList.isEmpty()) {
                        //无数据显示无数据界面
                        showEmptyOrError(null);
                    } else {
                        refreshList();
                    }
                } else {
                    showEmptyOrError(firstError);
                }
                break;
            case "analysis_remain_0":
                Logger.i(TAG, mTitle + "相册分析N次后分析完毕回调");
                // A finished later analysis restarts the list refresh so new covers are fetched,
                // then resets the state to INIT.
                showCoverList();
                analysisState = "INIT";
                break;
            case "INIT":
                Logger.i(TAG, mTitle + "相册列表首次加载完毕，分析服务未回调,刷新界面");
                // The state set by a successful refresh: bind the covers, let
                // showEmptyOrError(null) set the empty view and hide the analysing layout.
                refreshList();
                analysingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 数据更新并显示空数据或者错误界面
     */
    private void refreshList() {
        // Binds the current coverList first, so the empty-view choice sees the new data.
        notifyDataSetChanged();
        showEmptyOrError(null);
    }


}
