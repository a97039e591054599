/*
 * Shows the person, place or smart-classify cover list of a personal or family smart album, and
 * lets the user merge two or three person covers into one. onCreate reads the intent into
 * spaceToken and albumParams, then checks whether the album is opened, using the locally stored
 * status or a server query. When it is opened, showListView starts the list's refresh, and
 * PullListener routes refresh and load-more into reloadCovers and loadMoreCovers; their observers
 * update the shared covers list, pageNo and albumParams.itemId. Results reach the screen through
 * onUpdateYTStatus, refreshAdapter and showEmptyOrError. EventBus subscribers react to
 * analysis-status, apply and album-update broadcasts, and selector drives a merge mode that ends
 * in showMergeDialog.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.ecloud.ClientInfo;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent;
import com.cn21.ecloud.domain.smartalbum.model.AlbumParams;
import com.cn21.ecloud.domain.smartalbum.listworker.YtCoverFileListWorker;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.ScheduleUpdateYTStatusService;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.smartphotosdk.bean.BaseResponse;
import com.cn21.smartphotosdk.bean.CoverBean;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;
import cloud.sdk.photo.SmartPhotoConfig;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoServiceException;

import d.c.a.f_2;
import d.c.a.l_2;
import d.c.a.s.i.b_2;
import d.j.a.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人/家庭 云相册 人物、地点 列表页
 */
public class SmartAlbumCoverListActivity extends BaseActivity {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private final String tag = SmartAlbumCoverListActivity.class.getSimpleName();
    // YtCover + ListView
    protected YtCoverFileListWorker worker;
    /**
     * adapter, worker and selector stay null until the first refreshAdapter call, so any code that
     * touches selector before data has loaded must check adapter or selector for null first, as
     * exitMergeMode, enterMergeMode and onBackPressed do.
     */
    protected ListAdapter adapter;
    protected ItemSelector selector;
    /**
     * Built in initView before any data can arrive; refreshAdapter hands it the worker's selector
     * and item locator, so it must be non-null by then.
     */
    private GestureTouchListener touchHelper;

    private TitleBar titleBar;
    private FrameLayout topLayout;
    protected XListView listView;
    /**
     * True only when the intent's token is non-null and reports isFamily(); it picks the status
     * store in saveClassifyStatus and the EventBus tag in notifyCoverListUpdate.
     */
    private boolean isFamily;
    private long userId;
    // 云相册 数据
    private List<CoverBean> covers = new ArrayList<>();

    // 错误到View
    protected LinearLayout serviceErrorLayout;
    private TextView serviceErrorTv;
    private TextView serviceErrorBtn;
    protected LinearLayout networkErrorLayout;
    private TextView networkErrorTv;
    /**
     * Tracks whether headerView is attached to listView, so addHeader and removeHeader never add
     * it twice or remove it when it is absent.
     */
    private boolean headerAdded = false;

    // 合并提示 相关ui
    @InjectView(R.id.smart_album_merging_similar_figures_layout)
    protected LinearLayout mMergeLayout;
    @InjectView(R.id.smart_album_merging_similar_figures_tv)
    protected TextView mMergeTv;
    @InjectView(R.id.smart_album_merge_tips_layout)
    protected RelativeLayout mMergeTipsLayout;
    @InjectView(R.id.smart_album_merge_tips_tv)
    protected TextView mMergeTipsTv;
    @InjectView(R.id.smart_album_bottom_layout)
    protected View mBottomBar;

    // 未开通 界面
    protected LinearLayout applyTipLayout;
    private TextView applyBtn;
    private SpaceToken spaceToken;

    protected LinearLayout noDataLayout;
    private ImageView analysingImage;
    private View headerView;
    private LinearLayout emptyLayout;
    private TextView emptyBtn;
    private TextView analysingTv;

    /**
     * Set after the first refresh finishes, whether it succeeds or fails; until then
     * onUpdateYTStatus ignores "analysis_first_remain_1" and does not show the empty view for
     * "analysis_first_remain_0".
     */
    private boolean hasLoaded = false;
    private LoadingDialog loadingDialog;

    private String typeName;
    private AlbumParams albumParams;

    /**
     * Stored open status read in checkClassifyAccess: "-1" means not yet queried, "0" means not
     * opened, anything else is treated as opened; only "1" starts polling in onResume.
     */
    private String classifyStatus;          // 开通状态

    /**
     * Reported on every onResume; RefreshObserver sets it to 1 on success and 0 on error, except
     * for error code 10, which leaves it as it was.
     */
    int loadStatus = 1; // 有结果: 1，异常返回: 0
    private BaseActivity activity;

    private AnalysisRemainChecker api;
    /**
     * Last refresh error, cleared by every successful refresh; onUpdateYTStatus uses it to choose
     * between the cover list and an error view for "analysis_first_remain_ex".
     */
    private Exception loadError;
    /**
     * Error from the last failed status check; a successful check reads it to decide whether to
     * broadcast to the city album, then clears it.
     */
    private Exception checkError;
    private Handler handler = new Handler();
    private Handler delayHandler = new Handler();
    /**
     * Last analysis status received; RefreshObserver and the "analysis_remain_0" branch reset it
     * to "INIT".
     */
    private String analysisState = "INIT";
    // 当前已加载的页码，刷新时重置为1
    private int pageNo = 1;

    /**
     * @param context
     * @param spaceToken null：个人 非null：家庭
     * @param classifyType 人物 地点
     */
    public static void start(Context context, SpaceToken spaceToken, String classifyType) {
        // Writes the two extras that initData and CoverClickListener read back; a null spaceToken
        // opens the personal album.
        Intent intent = new Intent(context, SmartAlbumCoverListActivity.class);
        intent.putExtra("intent_type", classifyType);
        intent.putExtra("intent_space_token", spaceToken);
        context.startActivity(intent);
    }

    /**
     * The order matters: ButterKnife must inject the merge views before anything uses them,
     * initData must set spaceToken before AnalysisRemainChecker is built with it, and initView
     * runs last because it calls the checker and reads albumParams.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smart_album_cover);
        ButterKnife.inject(this);
        activity = this;
        // Registers the @Subscriber methods below; onDestroy unregisters, so broadcasts stop once
        // the activity is destroyed.
        EventBus.getDefault().register(this);
        initData();
        api = new AnalysisRemainChecker(spaceToken);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the result of the last refresh on each resume; before any refresh the value is
        // the initial 1.
        reportVisitAlbum(loadStatus);
        Logger2.debug(tag, typeName + " onResume");
        if ("1".equals(classifyStatus)) {
            // 注册轮询
            Logger2.debug(tag, "启动照片分析Service");
            // Polling is keyed by this.toString(), the same key onStop passes to continuePolling,
            // so both calls refer to this instance.
            ScheduleUpdateYTStatusService.startPolling(activity, this.toString(), spaceToken);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ScheduleUpdateYTStatusService.continuePolling(activity, this.toString());
    }

    /**
     * 标题栏及页面按钮点击
     */
    private NoMultiClickListener clickListener = new NoMultiClickListener() {
        // One listener serves the title bar back button, the cancel text, the error-view feedback
        // button and the merge button, telling them apart by view id.
        @Override
        public void onNoMultiClick(View view) {
            // 返回
            if (R.id.head_left == view.getId()) {
                // Broadcasts a list update before finishing, the same step onBackPressed takes
                // outside merge mode.
                notifyCoverListUpdate();
                finish();
            } else if (R.id.emptybtn == view.getId()) {
                // 意见反馈
                ToastUtils.openFeedback(activity);
            } else if (R.id.head_left_tv == view.getId()) {
                // 取消
                onBackPressed();
            } else if (R.id.edit_layout_tv == view.getId()) {
                // 进入人脸合并模式
                enterMergeMode();
            } else if (R.id.smart_album_merging_similar_figures_layout == view.getId()) {
                // 人脸照片合并对话框
                showMergeDialog();

            }
        }
    };

    /**
     * Maps albumParams.type to the title text; if the type matches none of the three constants,
     * typeName stays null, and the empty-view text built later in initView uses that value too.
     */
    @SuppressLint("WrongViewCast")
    private void initTitleBar() {
        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        titleBar = new TitleBar(topLayout);
        // 人物云相册
        if (SmartPhotoConfig.TYPE_PERSON.equals(albumParams.type)) {
            typeName = "人物";
            // 地点云相册
        } else if (SmartPhotoConfig.TYPE_PLACE.equals(albumParams.type)) {
            typeName = "地点";
        } else if (SmartPhotoConfig.TYPE_CLASSIFY.equals(albumParams.type)) {
            typeName = "智能分类";
        }
        titleBar.titleTv.setText(typeName);
        titleBar.rightTv.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.backLayout.setOnClickListener(clickListener);
    }


    /**
     * Pushes covers into the list, then calls showEmptyOrError(null) so that an empty cover list
     * shows emptyLayout as the list's empty view.
     */
    private void updateCoverView() {
        refreshAdapter();
        showEmptyOrError(null);
    }

    /**
     * The first call creates the worker over covers with a CoverClickListener, wraps it in the
     * adapter and wires the selector into touchHelper; later calls hand covers to the worker
     * again, because a refresh replaces the covers reference with a new list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            worker = new YtCoverFileListWorker(activity, spaceToken, YtCoverFileListWorker.MODE_DETAIL, covers, new CoverClickListener());
            adapter = new ListAdapter(worker);
            selector = worker.getSelector();
            touchHelper.setSelector(selector);
            touchHelper.setItemLocator(worker.createItemLocator(listView));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(worker);
        } else {
            worker.setData(covers);
            adapter.notifyDataSetChanged();
        }
        // The title menu is hidden while selecting, and otherwise shown only for a person album
        // with at least two covers, since a merge needs two; exitMergeMode applies the same rule.
        if (selector.isSelectMode()) {
            titleBar.rightLayout.setVisibility(View.GONE);
        } else {
            if (SmartPhotoConfig.TYPE_PERSON.equals(albumParams.type) && covers.size() > 1) {
                titleBar.rightIcon.setVisibility(View.VISIBLE);
                titleBar.rightLayout.setVisibility(View.VISIBLE);
            } else {
                // 地点相册不显示"合并照片"
                titleBar.rightLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 数据有更新，通知列表更新人物/地点 列表数据
     */
    private void notifyCoverListUpdate() {
        // The current time is the event payload; the tag alone selects the family or personal
        // receiver.
        Long now = System.currentTimeMillis();
        if (isFamily) {
            EventBus.getDefault().post(now, "updateCoverListForFamily");
        } else {
            EventBus.getDefault().post(now, "updateCoverListForPersonal");
        }
    }

    /**
     * Hides every status layout before showing the list, then starts the list's refresh with the
     * header height taken from R.dimen.refresh_height; the covers are loaded when the list reports
     * that refresh through PullListener.onRefresh.
     */
    private void showListView() {
        listView.setVisibility(View.VISIBLE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        applyTipLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        albumParams.snapshot();
        int headerHeight = (int) activity.getResources().getDimension(R.dimen.refresh_height);
        listView.startRefresh(headerHeight);
    }

    /**
     * 退出合并模式
     */
    private void exitMergeMode() {
        // Restores the normal title bar, clears and leaves the selection, hides the bottom bar and
        // turns pull-refresh back on. initView also calls this to set the first title bar state,
        // when adapter is still null and the selector steps are skipped.
        titleBar.backBtn.setVisibility(View.VISIBLE);
        titleBar.backBtn.setOnClickListener(clickListener);
        titleBar.rightTv.setVisibility(View.GONE);
        // 人物相册才会有相片合并功能
        titleBar.rightLayout.setOnClickListener(clickListener);
        titleBar.rightIcon.setImageResource(R.drawable.right_top_menu_choose_selector);

        titleBar.leftTv.setVisibility(View.GONE);
        titleBar.extraBtn.setVisibility(View.GONE);

        titleBar.titleTv.setText(typeName);

        if (adapter != null) {
            selector.selectAll(false);
            selector.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }

        mBottomBar.setVisibility(View.GONE);
        setPullRefreshEnabled(true);
        if (SmartPhotoConfig.TYPE_PERSON.equals(albumParams.type) && covers.size() > 1) {
            titleBar.rightIcon.setVisibility(View.VISIBLE);
            titleBar.rightLayout.setVisibility(View.VISIBLE);
        } else {
            titleBar.rightLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 进入合并模式
     */
    private void enterMergeMode() {
        // Swaps the back button for a cancel text that routes to onBackPressed, shows the bottom
        // bar with the merge button disabled until updateMergeState sees two selections, and turns
        // pull-refresh off until exitMergeMode turns it back on.
        titleBar.backBtn.setVisibility(View.GONE);
        titleBar.rightTv.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);

        titleBar.leftTv.setVisibility(View.VISIBLE);
        titleBar.leftTv.setText(R.string.cancle);
        titleBar.leftTv.setTextColor(getResources().getColor(R.color.album_add_new_blue));
        titleBar.leftTv.setOnClickListener(clickListener);
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.extraBtn.setVisibility(View.GONE);

        titleBar.titleTv.setText("选择2-3个");
        mBottomBar.setVisibility(View.VISIBLE);
        mMergeLayout.setEnabled(false);
        mMergeLayout.setClickable(false);
        mMergeLayout.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_disable));
        mMergeTv.setTextColor(getResources().getColor(R.color.btn_disable_text_color));


        // Only when data has loaded does this switch the selector into select mode and redraw the
        // list; with no adapter the title bar still changes but nothing is selectable.
        if (adapter != null) {
            selector.selectAll(false);
            selector.setSelectMode(true);
            refreshAdapter();
        }

        setPullRefreshEnabled(false);
    }

    /**
     * 显示合并人物相似照片对话框
     */
    private void showMergeDialog() {
        // The selection list comes from the worker; fewer than two covers ends the call without a
        // dialog, so the merge button does nothing even if tapped early.
        final List<CoverBean> selected = worker.getSelectedCovers();
        if (selected.isEmpty() || selected.size() < 2) {
            Logger2.warn(tag, "选择为空或者不大于两个，不执行合并相似人物");
            return;
        }

        // 显示提示弹窗
        final CustomDialog dialog = new CustomDialog(SmartAlbumCoverListActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        View dataCloudCapturePush = LayoutInflater.from(SmartAlbumCoverListActivity.this).inflate(R.layout.merge_human_dialog, null);
        LinearLayout mergePicture1Layout = (LinearLayout) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_img1_layout);
        LinearLayout mergePicture2Layout = (LinearLayout) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_img2_layout);
        LinearLayout mergePicture3Layout = (LinearLayout) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_img3_layout);

        ImageView mergePicture1Img = (ImageView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_img1_iv);
        ImageView mergePicture2Img = (ImageView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_img2_iv);
        ImageView mergePicture3Img = (ImageView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_img3_iv);

        TextView mergePicture1Tv = (TextView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_name1_tv);
        TextView mergePicture2Tv = (TextView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_name2_tv);
        TextView mergePicture3Tv = (TextView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_name3_tv);

        LinearLayout[] linearLayouts = {mergePicture1Layout, mergePicture2Layout, mergePicture3Layout};
        ImageView[] previewImgs = {mergePicture1Img, mergePicture2Img, mergePicture3Img};
        TextView[] picNames = {mergePicture1Tv, mergePicture2Tv, mergePicture3Tv};
        // Two selections hide the third slot; three show it. The select-mode cap in
        // SelectionListener and CoverClickListener keeps the count at three or fewer, so the
        // three-slot arrays are enough.
        if (2 == selected.size()) {
            mergePicture3Layout.setVisibility(View.GONE);
        } else {
            mergePicture3Layout.setVisibility(View.VISIBLE);
        }
        // Slot i shows selected cover i; a null cover or one with an empty category id leaves its
        // slot as the layout inflated it, and a missing class name hides that slot's name.
        for (int i = 0; i < selected.size(); i++) {
            CoverBean item = selected.get(i);
            if (item == null || TextUtils.isEmpty(item.getCategoryId())) {
                continue;
            }
            if (!TextUtils.isEmpty(item.getClassName())) {
                picNames[i].setText(item.getClassName());
                picNames[i].setVisibility(View.VISIBLE);
            } else {
                picNames[i].setVisibility(View.GONE);
            }
            // The first argument to ThumbnailUrls.getFaceUrl is 1 for a family space and 0 otherwise.
            String faceUrl = ThumbnailUrls.getFaceUrl(spaceToken != null && spaceToken.isFamily() ? 1 : 0, item.getFileId(), item.getFaceData());

            f_2 builder = l_2.a(activity).a(faceUrl);
            builder.t();
            builder.f_5(R.drawable.album_error_photo);
            builder.a_12(b_2.SOURCE);
            builder.g_5(R.drawable.album_error_photo);
            builder.a(previewImgs[i]);

        }
        TextView goSetTv = (TextView) dataCloudCapturePush.findViewById(R.id.merge_human_dialog_cancel_tv);
        // 合并按钮
        for (int i = 0; i < linearLayouts.length; i++) {
            previewImgs[i].setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View view) {
                    // The dialog closes before the ids are checked, so an empty id list ends the
                    // tap with the dialog already gone and no request sent.
                    dialog.dismiss();
                    List<String> classIds = null;
                    if (view.getId() == R.id.merge_human_dialog_img1_iv) {
                        // 点击第一张图片
                        classIds = collectCategoryIds(0, selected);
                        if (null == classIds || classIds.isEmpty()) {
                            Logger2.warn(tag, "点击了第一张图片进行合并相似人物，分类ID集合为空，不执行合并操作");
                            return;
                        }
                        Logger2.info(tag, "点击了第一张图片进行合并相似人物，classIds = " + classIds);
                    } else if (view.getId() == R.id.merge_human_dialog_img2_iv) {
                        // 点击第二张图片
                        classIds = collectCategoryIds(1, selected);
                        if (null == classIds || classIds.isEmpty()) {
                            Logger2.warn(tag, "点击了第二张图片进行合并相似人物，分类ID集合为空，不执行合并操作");
                            return;
                        }
                        Logger2.info(tag, "点击了第二张图片进行合并相似人物，classIds = " + classIds);
                    } else if (view.getId() == R.id.merge_human_dialog_img3_iv) {
                        // 点击第三张图片
                        classIds = collectCategoryIds(2, selected);
                        if (null == classIds || classIds.isEmpty()) {
                            Logger2.warn(tag, "点击了第三张图片进行合并相似人物，分类ID集合为空，不执行合并操作");
                            return;
                        }
                        Logger2.info(tag, "点击了第三张图片进行合并相似人物，classIds = " + classIds);
                    }
                    // familyMode and the user session are static settings on SmartPhotoConfig and
                    // are written just before each merge request so that the request runs under
                    // this activity's space and account.
                    if (spaceToken != null && spaceToken.isFamily()) {
                        SmartPhotoConfig.familyMode = true;
                    } else {
                        SmartPhotoConfig.familyMode = false;
                    }
                    SmartPhotoConfig.setUserSession(ToastUtils.getUserSession());
                    // A new checker is built over the same spaceToken for each merge;
                    // MergeObserver shows the merging tip on subscribe and reloads the list on
                    // completion.
                    new AnalysisRemainChecker(spaceToken).mergeCategories(classIds)
                            .a(c_2.a(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                            .a(new MergeObserver(activity, true));
                }
            });
        }
        // 暂不合并按钮
        goSetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog without merging and keeps the current selection and merge
                // mode.
                dialog.cancel();
            }
        });
        // 加入弹框
        dialog.setView(dataCloudCapturePush, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * intent_space_token   进入云相册 是个人空间(null)还是家庭空间(otherToken)
     * intent_type          智能相册公共方法 初始化类型：人物、地点、智能分类
     */
    private void initData() {
        // A null or non-family token leaves isFamily false, which selects the personal album. The
        // page size is 30, and itemId starts null; after each load it holds the result's itemId,
        // which loadMoreCovers sends as the position of the next page.
        Intent intent = getIntent();
        spaceToken = (SpaceToken) intent.getSerializableExtra("intent_space_token");
        if (spaceToken != null && spaceToken.isFamily()) {
            isFamily = true;
        }
        userId = FamilyService2.getInstance().getUserId();
        // 每次 进入 智能相册 重置页码
        pageNo = 1;
        albumParams = new AlbumParams();
        albumParams.userId = userId;
        albumParams.type = intent.getStringExtra("intent_type");
        albumParams.pageSize = 30;
        albumParams.itemId = null;
    }


    /**
     * 控件初始化
     */
    private void initView() {
        // initTitleBar runs first because the empty-view text below uses typeName.
        // checkClassifyAccess runs last, because its branches show or hide layouts that must
        // already be found here, and it may call showListView.
        initTitleBar();
        analysingTv = (TextView) findViewById(R.id.analysing_tv);
        listView = (XListView) findViewById(R.id.yt_listview);
        // Routes the list's pull-refresh and load-more gestures to reloadCovers and
        // loadMoreCovers.
        listView.setXListViewListener(new PullListener());
        // 服务器异常ui
        serviceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
        serviceErrorTv = (TextView) serviceErrorLayout.findViewById(R.id.add_tip_tv);
        serviceErrorBtn = (TextView) serviceErrorLayout.findViewById(R.id.emptybtn);
        serviceErrorBtn.setOnClickListener(clickListener);

        serviceErrorTv.getPaint().setFakeBoldText(true);
        // 网络异常ui
        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        networkErrorTv = (TextView) networkErrorLayout.findViewById(R.id.emptyrefresh_tv);

        networkErrorTv.getPaint().setFakeBoldText(true);
        // 空布局
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        TextView recogTv = (TextView) emptyLayout.findViewById(R.id.empty_tv);
        recogTv.setText("暂未识别出" + typeName + "照片");
        ImageView emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.photo_search_no_result_icon);

        emptyBtn = (TextView) emptyLayout.findViewById(2131297292);
        emptyBtn.getPaint().setFakeBoldText(true);
        emptyBtn.setVisibility(View.GONE);

        applyTipLayout = (LinearLayout) findViewById(R.id.apply_tip_layout);
        // 未分类 申请相册
        applyBtn = (TextView) applyTipLayout.findViewById(R.id.apply_btn);
        applyBtn.getPaint().setFakeBoldText(true);
        // Sends the apply request; ApplyObserver stores the new status and starts loading. The
        // personal-album analytics event is sent at the moment of the tap, whatever the request's
        // outcome.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.onEvent("intelligent_album_number", null);
                api.apply(ClientInfo.get(activity))
                        .a(c_2.a(AndroidLifecycleScopeProvider.from(SmartAlbumCoverListActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .a(new ApplyObserver(activity, true));
                if (spaceToken == null || !spaceToken.isFamily()) {
                    ToastUtils.onEvent("albumtab_personal_smart_apply", null);
                }
            }
        });
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_analyse_layout);
        analysingImage = (ImageView) noDataLayout.findViewById(R.id.analysing_image);
        f_2 builder = l_2.a(this).a(R.drawable.smart_album_apply_not_state);
        builder.a_12(b_2.SOURCE);
        builder.a(analysingImage);

        // 加载出错时显示在列表顶部的反馈提示
        headerView = LayoutInflater.from(activity).inflate(R.layout.error_tip_header, null);
        TextView headerTipTv = (TextView) headerView.findViewById(R.id.error_tip_tv);
        headerTipTv.setText("文件刷不出来？点击反馈>");
        headerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.openFeedback(SmartAlbumCoverListActivity.this.activity);
                removeHeader();
            }
        });
        View closedBtn = headerView.findViewById(R.id.error_tip_closed_btn);
        closedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeHeader();
            }
        });


        listView.setAdapter(null);

        // 上拉加载更多
        setLoadMoreEnabled(false);

        listView.setFooterViewEnable(false);    // 这里初始化为隐藏
        listView.setFooterDividersEnabled(false);
        // 拖动选中
        touchHelper = new GestureTouchListener(new SelectionListener(), listView);
        listView.setOnTouchListener(touchHelper);
        touchHelper.setDragSelectEnabled(false);

        // Called here to set the initial title bar; adapter is still null, so only the views
        // change.
        exitMergeMode();
        setLoadMoreEnabled(false);
        // 检查是否开通分类
        checkClassifyAccess(activity);
        findViewById(R.id.smart_album_merging_similar_figures_layout).setOnClickListener(clickListener);
    }

    /**
     * Idempotent: headerAdded keeps repeated calls from removing a header that is not attached.
     */
    private void removeHeader() {
        if (listView != null && headerView != null && headerAdded) {
            listView.removeHeaderView(headerView);
            headerAdded = false;
        }
    }

    /**
     * Idempotent: headerAdded keeps repeated calls from attaching the header twice.
     */
    private void addHeader() {
        if (listView != null && headerView != null && !headerAdded) {
            listView.addHeaderView(headerView);
            headerAdded = true;
        }
    }


    /**
     * Request 203 with RESULT_OK restarts the list refresh only when the result carries
     * needRefresh set to true; request 1001 with result code 2001 always restarts it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            // 显示列表 并刷新列表
            if (data.getBooleanExtra("needRefresh", false)) {
                int headerHeight = (int) activity.getResources().getDimension(R.dimen.refresh_height);
                listView.startRefresh(headerHeight);
            }
        } else if (requestCode == 1001 && resultCode == 2001) {
            int headerHeight = (int) activity.getResources().getDimension(R.dimen.refresh_height);
            listView.startRefresh(headerHeight);
        }
    }

    /**
     * In merge mode, back only leaves merge mode; otherwise it broadcasts the list update and
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (selector != null && selector.isSelectMode()) {
            exitMergeMode();
        } else {
            notifyCoverListUpdate();
            super.onBackPressed();
        }
    }

    /**
     * Reached through the "analysisYTRemain" broadcast and also called directly by RefreshObserver
     * with "INIT" after each successful refresh. Every status that gets past the finishing check
     * dismisses the loading dialog opened by onUpdateEvent and makes the list visible before its
     * own branch runs.
     */
    @Subscriber(tag = "analysisYTRemain")
    public void onUpdateYTStatus(String status) {
        if (isFinishing()) {
            // 页面关闭中不再处理
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        listView.setVisibility(View.VISIBLE);
        analysisState = status;
        switch (status) {
            // After a refresh this redraws the covers and hides the analysing layout;
            // updateCoverView also sets emptyLayout as the empty view for an empty result.
            case "INIT":
                Logger2.debug(tag, typeName + "相册列表首次加载完毕，分析服务未回调,刷新界面");
                updateCoverView();
                noDataLayout.setVisibility(View.GONE);
                break;
            // First callback with analysis finished: hide the analysing tip, and show the empty
            // view only if a load has completed and found no covers.
            case "analysis_first_remain_0":
                Logger2.debug(tag, typeName + "相册分析完毕，首次回调");
                analysingTv.setVisibility(View.GONE);
                if (hasLoaded && covers.isEmpty()) {
                    showEmptyOrError(null);
                }
                break;
            case "analysis_first_remain_1":
                // 首次回调分析中
                Logger2.debug(tag, typeName + "相册首次回调分析中");
                if (!hasLoaded) {
                    // 如果未加载完成就先不管分析具体数据
                    return;
                }

                // The analysing tip shows only when covers exist and only once per process,
                // through the ApplicationEx flag, and hides itself 6000 ms later unless the
                // activity is finishing by then.
                if (!ApplicationEx.hasShowAnalyseTip && !covers.isEmpty()) {
                    analysingTv.setVisibility(View.VISIBLE);
                    ApplicationEx.hasShowAnalyseTip = true;
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            analysingTv.setVisibility(View.GONE);
                        }
                    }, 6000);
                }
                if (null == covers) {
                    Logger2.debug(tag, "显示没有数据界面，但是正在分析中的界面");
                    noDataLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    serviceErrorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    updateCoverView();
                }
                break;
            // A refresh error takes precedence; without one, the list shows if covers exist, and
            // the empty view shows otherwise.
            case "analysis_first_remain_ex":
                Logger2.debug(tag, typeName + "相册首次分析异常");
                if (loadError == null) {
                    if (null != covers && !covers.isEmpty()) {
                        updateCoverView();
                    } else {
                        showEmptyOrError(null);
                    }
                } else {
                    showEmptyOrError(loadError);
                }
                break;
            // Analysis finished after later rounds: restart the list refresh so new covers appear,
            // and reset the state to "INIT".
            case "analysis_remain_0":
                Logger2.debug(tag, typeName + "相册分析N次后分析完毕回调");
                showListView();
                analysisState = "INIT";
                break;
            default:
                break;
        }
    }

    /**
     * Only "picture_classify_true" acts: it hides every status layout and starts loading the list;
     * any other status is only logged.
     */
    @Subscriber(tag = "applyPersonClassify")
    public void onUpdateClassify(String status) {
        Logger2.debug(tag, "通知" + typeName + "相册已开通权限");
        if (status.equals("picture_classify_true")) {
            networkErrorLayout.setVisibility(View.GONE);
            serviceErrorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            applyTipLayout.setVisibility(View.GONE);
            showListView();
        }
    }

    /**
     * Only type 1 with value "true" reloads. MergeObserver posts exactly this event after a
     * successful merge, so this activity also receives it. The loading dialog is dismissed in
     * onUpdateYTStatus after a successful reload, or in RefreshObserver.onError.
     */
    @Subscriber(tag = "updateAlbumEvent")
    public void onUpdateEvent(AlbumUpdateEvent event) {
        Logger2.debug(tag, "EventBus通知更新" + typeName + "相册");
        if (event.getType() == 1 && "true".equals(event.getValue())) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
            // The reload is posted to the handler instead of running inside the event dispatch, so
            // it starts on a later pass of the main loop.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AlbumParams params = albumParams.snapshot();
                    reloadCovers(params);
                }
            });
        }
    }

    /**
     * Both callbacks snapshot albumParams first; reloadCovers clears the snapshot's itemId, while
     * loadMoreCovers reads its values from albumParams itself.
     */
    class PullListener implements XListView.LoadListener {

        @Override
        public void onLoadMore() {
            Logger2.debug(tag, typeName + "相册上拉加载");
            AlbumParams params = albumParams.snapshot();
            loadMoreCovers(params);
        }

        @Override
        public void onRefresh() {
            Logger2.debug(tag, typeName + "相册下拉刷新");
            AlbumParams params = albumParams.snapshot();
            reloadCovers(params);
        }
    }

    /**
     * Runs the apply request. On success it saves "1", shows the list, starts polling and tells
     * the city album it can show. Error code 12 takes the same path without the analytics and
     * dialog steps; any other error only shows a failure toast.
     */
    class ApplyObserver extends ApiObserver<Void> {

        public ApplyObserver(Context context, boolean showLoadingDialog) {
            super(context, showLoadingDialog);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Logger2.debug(tag, "申请开通成功");
            if (spaceToken == null || !spaceToken.isFamily()) {
                ToastUtils.onEvent("albumtab_personal_smart_apply_succeed", null);
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // 存储开通的状态
            saveClassifyStatus("1");
            ToastUtils.showToast(activity, "申请成功");
            showListView();

            ScheduleUpdateYTStatusService.startPolling(activity, SmartAlbumCoverListActivity.this.toString(), spaceToken);
            // 通知城市相册也可以进行显示了
            EventBus.getDefault().post("picture_classify_true", "applyCityClassify");
        }

        @Override
        public void onError(Throwable throwable) {
            Logger2.debug(tag, "申请开通出错");
            if (throwable instanceof SmartPhotoServiceException) {
                SmartPhotoServiceException apiError = (SmartPhotoServiceException) throwable;
                if (apiError.getCode() == 12) {
                    // 该错误码视为开通成功
                    saveClassifyStatus("1");
                    ToastUtils.showToast(activity, "申请成功");
                    showListView();

                    ScheduleUpdateYTStatusService.startPolling(activity, SmartAlbumCoverListActivity.this.toString(), spaceToken);
                    // 通知城市相册也可以进行显示了
                    EventBus.getDefault().post("picture_classify_true", "applyCityClassify");
                } else {
                    ToastUtils.showToast(activity, "申请失败，请重试");
                    if (spaceToken == null || !spaceToken.isFamily()) {
                        ToastUtils.onEvent("albumtab_personal_smart_apply_failed", null);
                    }
                }
            } else {
                // 其他异常 提示申请失败
                ToastUtils.showToast(activity, "申请失败，请重试");
                if (spaceToken == null || !spaceToken.isFamily()) {
                    ToastUtils.onEvent("albumtab_personal_smart_apply_failed", null);
                }
            }
        }
    }


    /**
     * Appends a page to covers and recomputes whether load-more stays on; albumParams.itemId then
     * holds the result's itemId for the next page.
     */
    class LoadMoreObserver extends ApiObserver<BaseResponse<List<CoverBean>>> {

        public LoadMoreObserver(Context context, boolean showLoadingDialog) {
            super(context, showLoadingDialog);
        }

        @Override
        public void onNext(BaseResponse<List<CoverBean>> result) {
            super.onNext(result);
            listView.stopLoadMore();
            removeHeader();
            if (result != null) {
                if (covers != null) {
                    covers.addAll(result.content);
                }
                refreshAdapter();
                // 计算加载页数 和 当前页码
                int lastPage = (int) (result.count % albumParams.pageSize);
                int count = (int) (result.count / albumParams.pageSize);
                count = lastPage > 0 ? count + 1 : count;
                setLoadMoreEnabled(count > pageNo);
                albumParams.itemId = result.itemId;
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            listView.stopLoadMore();
            // A failed page also adds the feedback header when the error is a
            // SmartPhotoServiceException; other errors only get the toast from showLoadError.
            pageNo--;
            Exception exception = (Exception) throwable;
            showLoadError(exception, "加载更多失败");
            if (throwable != null && throwable instanceof SmartPhotoServiceException) {
                addHeader();
            }
        }
    }


    /**
     * Handles the first-page result of reloadCovers, which has already reset pageNo to 1; a
     * success ends by running the "INIT" branch of onUpdateYTStatus to redraw the list.
     */
    class RefreshObserver extends ApiObserver<BaseResponse<List<CoverBean>>> {

        public RefreshObserver(Context context, boolean showLoadingDialog) {
            super(context, showLoadingDialog);
        }

        @Override
        public void onNext(BaseResponse<List<CoverBean>> result) {
            super.onNext(result);
            listView.stopRefresh();
            loadError = null;
            if (result != null) {
                setRefreshTime(DateUtils.getCurrentTime());
                removeHeader();
                covers.clear();
                // The result's list becomes covers itself, and refreshAdapter later hands this new
                // list to the worker.
                covers = result.content;
                if (result != null) {
                    // 计算加载页数 和 当前页码
                    int lastPage = (int) (result.count % albumParams.pageSize);
                    int count = (int) (result.count / albumParams.pageSize);
                    // Same rounding as in LoadMoreObserver with pageNo at 1: 30 covers make one
                    // page and leave load-more off, while 31 make two and turn it on.
                    count = lastPage > 0 ? count + 1 : count;
                    listView.setFooterViewEnable(true);
                    setLoadMoreEnabled(count > pageNo);
                }

                loadStatus = 1;
                albumParams.itemId = result.itemId;
                analysisState = "INIT";
                // hasLoaded must be set before the status call, so later analysis callbacks with
                // code "analysis_first_remain_1" are no longer skipped.
                hasLoaded = true;
                onUpdateYTStatus(analysisState);
            }
        }

        /**
         * Error code 10 means not opened: the status "0" is saved and the apply prompt shown,
         * returning before loadError and loadStatus are touched. Other service errors show the
         * service error layout, add the header only when covers remain, and every path reaching
         * the end records loadError and sets loadStatus to 0.
         */
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            hasLoaded = true;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            listView.stopRefresh();
            if (throwable != null && throwable instanceof SmartPhotoServiceException) {
                SmartPhotoServiceException apiError = (SmartPhotoServiceException) throwable;
                // 未开通
                if (apiError.getCode() == 10) {
                    saveClassifyStatus("0");
                    applyTipLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    serviceErrorLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.GONE);
                    return;
                } else {
                // 显示服务异常
                Logger2.error(tag, "load smart album failed:" + apiError.getErrorMessage());
                serviceErrorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.VISIBLE);
                }
            }

            if (throwable != null && throwable instanceof SmartPhotoServiceException) {
                if (covers.size() <= 0) {
                    removeHeader();
                } else {
                    addHeader();
                }
            }
            // With covers still on screen the failure is reported as a toast, network errors with
            // their own message; with no covers the error views from showEmptyOrError carry it
            // instead.
            if (covers.size() > 0) {
                if (throwable != null && NetworkUtils.isNetworkError(throwable)) {
                    ToastUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                } else {
                    ToastUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }
            loadError = (Exception) throwable;
            showEmptyOrError(loadError);
            loadStatus = 0;
        }
    }


    /**
     * 根据异常显示空布局、服务异常布局或网络异常布局
     */
    private void showEmptyOrError(Exception e) {
        // Each call builds a fresh retry listener that reloads the first page, and first clears
        // the old listeners on all three retry targets so only the view chosen below retries.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumParams params = albumParams.snapshot();
                reloadCovers(params);
            }
        };
        emptyBtn.setOnClickListener(null);
        serviceErrorTv.setOnClickListener(null);
        networkErrorTv.setOnClickListener(null);
        // 正常情况且 无数据时显示
        if (e == null) {
            Logger2.debug(tag, "=========================>mEmptyLayout");
            applyTipLayout.setVisibility(View.GONE);
            serviceErrorLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyLayout);
            emptyBtn.setOnClickListener(clickListener);
            return;
        }

        // 错误
        if (e instanceof SmartPhotoServiceException) {
            emptyLayout.setVisibility(View.GONE);
            applyTipLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            listView.setEmptyView(serviceErrorLayout);
            serviceErrorTv.setOnClickListener(clickListener);
            Logger2.debug(tag, "=========================>mServiceErrorLayout");
        } else {
            // A non-service error changes the views only when no covers exist and the error is a
            // network error; otherwise the current views stay as they are.
            if (covers.size() == 0 && NetworkUtils.isNetworkError(e)) {
                emptyLayout.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.GONE);
                serviceErrorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                listView.setEmptyView(networkErrorLayout);
                networkErrorTv.setOnClickListener(clickListener);
                Logger2.debug(tag, "=========================>mNetworkErrorLayout");
            }
        }
    }

    /**
     * 提示加载失败，网络异常时给出网络提示
     */
    private void showLoadError(Exception e, String message) {
        // Network errors always show the fixed network message; any other error shows the caller's
        // message.
        ToastUtils.showToastWithDuration(this, NetworkUtils.isNetworkError(e) ? "网络开小差了" : message, Toast.LENGTH_SHORT);
    }


    /**
     * 保存开通的状态
     *
     * @param status
     */
    private void saveClassifyStatus(String status) {
        // Family status is stored per userId, personal status in a single slot;
        // checkClassifyAccess reads the same stores back on the next visit.
        if (isFamily) {
            AccountUtils.saveFamilyClassifyStatus(activity, String.valueOf(userId), status);
        } else {
            AccountUtils.savePersonalClassifyStatus(activity, status);
        }
    }

    /**
     * 刷新时间
     *
     * @param time
     */
    private void setRefreshTime(String time) {
        if (null != listView) {
            listView.setRefreshTime(time);
        }
    }


    /**
     * Sends albumType 1 with the given result code under the "visitAlbumTab" event.
     */
    private void reportVisitAlbum(int success) {
        Map<String, Object> map = new HashMap<>();
        map.put("albumType", 1);
        map.put("result", success);
        ToastUtils.onEventWithParams("visitAlbumTab", map);
    }

    /**
     * 上拉加载更多
     */
    private void setLoadMoreEnabled(boolean enable) {
        // Turns the list's pull-to-load-more on or off; the observers turn it on only while pages
        // remain.
        listView.setPullLoadEnable(enable);
    }

    /**
     * Guarded because merge mode can toggle it before listView is known.
     */
    private void setPullRefreshEnabled(boolean enable) {
        if (listView == null) {
            return;
        }
        listView.setPullRefreshEnable(enable);
    }

    /**
     * 针对特定的人像进行合并相似人脸操作的ClassId的集合的处理
     */
    private List<String> collectCategoryIds(int index, List<CoverBean> selected) {
        // Returns the category id of selected[index] first, followed by the non-empty ids of the
        // other covers, in their order. The chosen entry is removed from the given list, so the
        // caller's list shrinks by one. Fewer than two covers, or a null entry at index, returns
        // null. The chosen cover's id is added even when empty, unlike the others.
        if (selected.isEmpty() || selected.size() < 2) {
            Logger2.warn(tag, "选择为空或者不大于两个，不返回分类ID集合");
            return null;
        }
        List<String> classIds = new ArrayList<>();
        CoverBean hotItem = selected.get(index);
        if (hotItem == null) {
            Logger2.warn(tag, "找不到相应索引的封面文件，不返回分类ID集合");
            return null;
        }
        classIds.add(hotItem.getCategoryId());

        selected.remove(index);
        for (CoverBean item : selected) {
            if (item == null || TextUtils.isEmpty(item.getCategoryId())) {
                continue;
            }
            classIds.add(item.getCategoryId());
        }
        return classIds;
    }

    /**
     * 检查智能相册是否开通
     *
     * @param activity
     */
    private void checkClassifyAccess(BaseActivity activity) {
        // Reads the saved status for the current space into classifyStatus. "-1" asks the server
        // through CheckStatusObserver, "0" shows only the apply prompt, and any other value starts
        // the list load.
        classifyStatus = isFamily ? AccountUtils.getFamilyClassifyStatus(activity, String.valueOf(userId)) : AccountUtils.getPersonalClassifyStatus(activity);

        if ("-1".equals(classifyStatus)) {
            Logger2.debug(tag, "未进行查询是否开通分类的资格");
            api.checkStatus().a(c_2.a(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .a(new CheckStatusObserver(this, true));
        } else if ("0".equals(classifyStatus)) {
            Logger2.debug(tag, "未开通，提示开通分类资格");
            applyTipLayout.setVisibility(View.VISIBLE);
            serviceErrorLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            Logger2.debug(tag, "已开通，加载数据");
            showListView();
        }
    }


    /**
     * Receives item touches from touchHelper in select mode and applies the same three-cover cap
     * as CoverClickListener.
     */
    class SelectionListener implements GestureTouchListener.ListTouchListener {

        @Override
        public void onItemTouched(int position) {
            if (selector.isSelectMode()) {
                // More than two selected means three are taken; a fourth, unselected cover is
                // refused with a toast, while tapping a selected one still deselects it.
                if (selector.getSelectedPositions().size() > 2) {
                    if (!selector.isSelected(position)) {
                        Logger2.warn(tag, "已经选了三个，不可继续选择");
                        ToastUtils.showToastWithDuration(activity, activity.getString(R.string.merging_error_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                selector.setSelected(position, !selector.isSelected(position));
                onTouchEnd();
            }
        }

        @Override
        public void onTouchEnd() {
            // Outside select mode touches change nothing; inside it the list is redrawn and the
            // title count and merge button updated.
            if (selector.isSelectMode()) {
                refreshAdapter();
                updateMergeState();
            }
        }
    }

    // 通过list中的选中项来判断当前数量
    private void updateMergeState() {
        // The count comes from the worker's selected covers. For example, one selection shows
        // "选择2-3个(1)" with the merge button disabled, and two or three enable it; showMergeDialog
        // checks the minimum of two again.
        int size = worker.getSelectedCovers().size();
        titleBar.titleTv.setText(String.format("选择2-3个(%s)", size));

        // 设置为可点击状态
        if (size > 0 && selector.isSelectMode()) {
            mBottomBar.setVisibility(View.VISIBLE);
            if (size > 1) {
                mMergeLayout.setEnabled(true);
                mMergeLayout.setClickable(true);
                mMergeLayout.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_bg));
                mMergeTv.setTextColor(getResources().getColor(R.color.white));
            } else {
                mMergeLayout.setEnabled(false);
                mMergeLayout.setClickable(false);
                mMergeLayout.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner_disable));
                mMergeTv.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
            }
        } else {
            mBottomBar.setVisibility(View.VISIBLE);
        }
        refreshAdapter();
    }

    /**
     * Tracks one merge request. onSubscribe shows the merging tip, completion reloads the first
     * page, leaves merge mode and posts the album-update event, and an error hides the tip and
     * shows a toast only for service or network errors.
     */
    private class MergeObserver extends ApiObserver<Void> {
        public MergeObserver(Context context, boolean showLoadingDialog) {
            super(context, showLoadingDialog);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Logger2.debug(tag, "合并相似人物成功");
            if (spaceToken != null && spaceToken.isFamily()) {
                ToastUtils.onEvent("family_merge_class_success", null);
            } else {
                ToastUtils.onEvent("cloud_merge_class_success", null);
            }
            mMergeTipsLayout.setVisibility(View.GONE);
            // The tip text is set to the success message while the tip layout is hidden.
            mMergeTipsTv.setText(R.string.merge_human_success_tips);
            ToastUtils.showToastWithDuration(SmartAlbumCoverListActivity.this, "合并相似人物成功", Toast.LENGTH_LONG);
            // 刷新列表
            AlbumParams params = albumParams.snapshot();
            reloadCovers(params);
            // 退出编辑模式
            exitMergeMode();
            // 发送通知
            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            mMergeTipsLayout.setVisibility(View.GONE);
            if (throwable != null && throwable instanceof SmartPhotoServiceException) {
                Logger2.debug(tag, "合并相似人物异常：" + throwable.getMessage());
                ToastUtils.showToast(SmartAlbumCoverListActivity.this, "修改失败，请稍后再试");
            } else if (NetworkUtils.isNetworkError(throwable)) {
                ToastUtils.showToast(SmartAlbumCoverListActivity.this, "网络开小差了");
            }
        }

        @Override
        public void onSubscribe(e.a.x.b_2 disposable) {
            super.onSubscribe(disposable);
            Logger2.debug(tag, "开始合并相似人物");
            if (spaceToken != null && spaceToken.isFamily()) {
                ToastUtils.onEvent("family_merge_class", null);
            } else {
                ToastUtils.onEvent("cloud_merge_class", null);
            }
            mMergeTipsLayout.setVisibility(View.VISIBLE);
            mMergeTipsTv.setText(R.string.merge_human_loading_tips);
        }
    }

    /**
     * 查询开通的状态
     */
    class CheckStatusObserver extends ApiObserver<Integer> {
        public CheckStatusObserver(Context context, boolean showLoadingDialog) {
            super(context, showLoadingDialog);
        }

        /**
         * Stores the server answer in ApplicationEx.hasCheckClassifyStatus, then acts on it: 0
         * saves "0" and shows the apply prompt, 1 saves "1", loads the list and starts polling,
         * and any other value changes no views. checkError is cleared afterwards in every case.
         */
        @Override
        public void onNext(Integer integer) {
            super.onNext(integer);
            ApplicationEx.hasCheckClassifyStatus = integer;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (ApplicationEx.hasCheckClassifyStatus == 0) {
                applyTipLayout.setVisibility(View.VISIBLE);
                serviceErrorLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                saveClassifyStatus("0");
            } else if (ApplicationEx.hasCheckClassifyStatus == 1) {
                saveClassifyStatus("1");
                showListView();
                ScheduleUpdateYTStatusService.startPolling(activity, SmartAlbumCoverListActivity.this.toString(), spaceToken);
                // The city-album notice runs here only when this success follows an earlier
                // failed check, that is, after a retry from the error view.
                if (checkError == null) {
                    // 没有检查异常，并且结果为开通
                } else {
                    // 通知城市相册也可以进行显示了
                    EventBus.getDefault().post("picture_classify_true", "applyCityClassify");
                }
            }
            checkError = null;
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // The loading dialog is dismissed here only after a load has completed.
            if (loadingDialog != null && loadingDialog.isShowing() && hasLoaded) {
                loadingDialog.dismiss();
            }
            Logger2.debug(tag, "查询开通资格出错: " + throwable.getMessage());

            // Retry listener re-runs the status check with a new observer; the error view chosen
            // below keeps it until showEmptyOrError replaces it.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    api.checkStatus().a(c_2.a(AndroidLifecycleScopeProvider.from(SmartAlbumCoverListActivity.this, Lifecycle.Event.ON_DESTROY)))
                            .a(new CheckStatusObserver(activity, true));
                }
            };
            checkError = (Exception) throwable;
            // A service error shows the service error layout and a network error the network one;
            // any other error leaves the views as they are.
            if (throwable instanceof SmartPhotoServiceException) {
                emptyLayout.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                listView.setEmptyView(serviceErrorLayout);
                serviceErrorTv.setOnClickListener(clickListener);
                Logger2.debug(tag, "===============>查询开通资格出错：mServiceErrorLayout");
            } else if (NetworkUtils.isNetworkError(throwable)) {
                emptyLayout.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.GONE);
                serviceErrorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                listView.setEmptyView(networkErrorLayout);
                networkErrorTv.setOnClickListener(clickListener);
                Logger2.debug(tag, "================>查询开通资格出错：mNetworkErrorLayout");
            }
        }
    }


    /**
     * 重新拉取所有数据
     */
    private void reloadCovers(AlbumParams params) {
        // Always requests the first page with size 30 and no itemId, resetting pageNo to 1 and
        // clearing itemId on the given snapshot; RefreshObserver then replaces covers with the
        // result.
        pageNo = 1;
        params.itemId = null;
        api.loadCovers(albumParams.type, 30, null)
                .a(c_2.a(AndroidLifecycleScopeProvider.from(SmartAlbumCoverListActivity.this, Lifecycle.Event.ON_DESTROY)))
                .a(new RefreshObserver(SmartAlbumCoverListActivity.this, false));
    }

    /**
     * 加载更多
     */
    private void loadMoreCovers(AlbumParams params) {
        // pageNo is raised before the request and lowered again on error, so a failed load does
        // not count that page.
        pageNo++;
        // Sends the itemId from the previous result, so each load-more continues from the last
        // page received.
        api.loadCovers(albumParams.type, albumParams.pageSize, albumParams.itemId)
                .a(c_2.a(AndroidLifecycleScopeProvider.from(SmartAlbumCoverListActivity.this, Lifecycle.Event.ON_DESTROY)))
                .a(new LoadMoreObserver(activity, false));
    }

    /**
     * Sends an analytics event matching the intent's album type, then, for a non-null cover,
     * either toggles its selection under the three-cover cap in merge mode or opens that cover's
     * photo list.
     */
    class CoverClickListener implements YtCoverFileListWorker.OnImgClickListener {
        @Override
        public void onItemClick(CoverBean bean, int position) {
            Intent intent = getIntent();
            if (intent.getStringExtra("intent_type").equals(SmartPhotoConfig.TYPE_PERSON)) {
                ToastUtils.onSimpleEvent("albumtab_family_smart_person_display_pic");
            } else if (intent.getStringExtra("intent_type").equals(SmartPhotoConfig.TYPE_PLACE)) {
                ToastUtils.onSimpleEvent("albumtab_family_smart_place_display_pic");
            } else if (intent.getStringExtra("intent_type").equals(SmartPhotoConfig.TYPE_CLASSIFY)) {
                ToastUtils.onSimpleEvent("albumtab_family_smart_thing_display_pic");
            }

            if (bean == null) {
                Logger2.error(tag, "图片文件未加载出来，不处理");
                return;
            }
            // Same cap as SelectionListener: with three already selected, only a selected cover
            // can be tapped, to deselect it.
            if (selector.isSelectMode()) {
                if (selector.getSelectedPositions().size() > 2) {
                    if (!selector.isSelected(position)) {
                        Logger2.warn(tag, "已经选了三个，不可继续选择");
                        ToastUtils.showToastWithDuration(activity, activity.getString(R.string.merging_error_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                selector.setSelected(position, !selector.isSelected(position));
                updateMergeState();
            } else {
                // Opens the cover's photo list, passing the class name as the title along with the
                // category id, cover file id, count, file id and face data.
                String title = bean.getClassName();
                // 进入云相册 人物 地点 相册列表页
                ConcreteTagPhotoListActivity.launch(activity, spaceToken, albumParams.type, title, bean.getCategoryId(), bean.getCoverFileId(), bean.getCount(),
                        bean.getFileId(), bean.getFaceData());
            }
        }
    }
}
