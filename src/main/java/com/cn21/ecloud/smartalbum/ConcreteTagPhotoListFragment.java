/*
 * Shows the photos filed under one smart-album tag (a person, place or thing) in a paged
 * pull-to-refresh list, and lets the user multi-select photos to delete them or take them out of
 * the tag. onCreate reads the request parameters from the fragment arguments and builds the
 * request objects. onCreateView wires up the list, the error layouts and the feedback tip header.
 * Pages then arrive through PullRefreshListener into RefreshPhotosCallback or
 * LoadMorePhotosCallback, which feed appendPhotos and refreshList over the shared photoList.
 * refreshList creates the list worker, adapter and selection manager on its first call, so
 * selectionManager stays null until a page has been shown. requestParam stays the base first-page
 * request, while currentRequestParam tracks the last page loaded so load-more knows where to
 * continue.
 */
package com.cn21.ecloud.smartalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.util.ScreenUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.logic.ImageBrowser;
import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.ui.PicFileConverter;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.domain.smartalbum.ConcreteTagPhotoListActivity;
import com.cn21.ecloud.smartalbum.listworker.YtPhotoFileListWorker;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.smartphotosdk.bean.PicFile;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.ExceptionUtils;
import com.cn21.ecloud.utils.SmartAlbumPreferences;
import com.cn21.ecloud.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Also acts as a back-press handler: onBackPressed returns true only when it closed the bottom
 * menu or left selection mode.
 */
public class ConcreteTagPhotoListFragment extends com.cn21.ecloud.filemanage.ui.BaseFileListFragment
        implements com.cn21.ecloud.activity.fragment.BackPressHandler {

    private final String TAG = ConcreteTagPhotoListFragment.class.getSimpleName();

    protected TextView networkRefreshButton;//网络异常后重新加载按钮
    protected TextView mServiceRefreshBtn; //服务器返回错误后重新加载按钮
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mErrorLayout;//服务器错误
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;//网络错误
    @InjectView(R.id.listview)
    protected XListView mListView;                //显示图片的listview
    /**
     * The one list instance behind the screen, handed to the list worker when it is created and
     * again through setData on each later refresh; every load, delete and tag-removal path edits
     * it in place.
     */
    protected final List<PicFile> photoList = new ArrayList<PicFile>();

    /**文件列表是否头部添加了错误tip*/
    private boolean headerAdded = false;
    /**
     * Inflated in onCreateView but attached to the list only through addHeaderView, whose
     * headerAdded guard keeps it from being added twice.
     */
    private View tipHeaderView;
    /**
     * Set only through bindViews; exitSelectionMode calls onSelectionModeExited on it, so it must
     * be bound before selection mode can end.
     */
    private ConcreteTagPhotoListActivity activity;
    /**
     * Bound through bindViews and used in onCreateView for the right-top menu, so bindViews must
     * run before the view is created.
     */
    private com.cn21.ecloud.ui.widget.TitleBarLayout titleLayout;
    /**
     * Holds the selection header while selection mode is on; updateSelectionBar adds the header
     * here and exitSelectionMode removes it.
     */
    private FrameLayout mHeadRootContainer;
    /**
     * Receives the selection footer in updateSelectionBar; a null container leaves the footer
     * detached.
     */
    private FrameLayout bottomBarContainer;
    @InjectView(R.id.smart_album_photo_tips)
    protected TextView mTipsText;
    @InjectView(R.id.rl_smart_photo_pick_tips)
    protected RelativeLayout mSmartPhotoPickTips;
    /**
     * The worker, adapter and selection manager are created together on the first refreshList call
     * and reused after that.
     */
    protected YtPhotoFileListWorker photoListWorker;
    protected com.cn21.ecloud.common.list.ListAdapter adapter;
    protected com.cn21.ecloud.common.adapter.GroupSelectionState selectionManager;
    BaseActivity mContext;                   //载体Activity
    /**
     * Holds whether the last page came back full; enterSelectionMode also stores the list's
     * pull-load state here.
     */
    private boolean hasMore = false;

    private LayoutInflater mInflater;

    com.cn21.ecloud.ui.dialog.LoadingDialog loadingDialog;
    com.cn21.ecloud.ui.widget.ModuleUsageTracker moduleUsageTracker;

    /** 当前页请求参数 */
    protected com.cn21.ecloud.smartalbum.request.PhotoListRequestParam currentRequestParam;

    /** 照片列表请求 */
    protected com.cn21.ecloud.smartalbum.request.PhotoListRequest photoListRequest;

    //文件操作处理
    protected com.cn21.ecloud.filemanage.operation.FileOperation fileOperationApi;

    //标签移除的相关请求
    protected com.cn21.ecloud.smartalbum.request.RemoveTagRequest removeTagRequest;

    /*记录mListView设置的pendingPaddingTop值*/
    private int pendingPaddingTop = -1;
    /*记录mListView设置的pendingOutlineBottomMargin值*/
    private int pendingOutlineBottomMargin = -1;
    private boolean isDirty = false;

    com.cn21.ecloud.ui.widget.ConfirmDialog2 deleteDialog;
    com.cn21.ecloud.ui.widget.ConfirmDialog2 removeTagDialog;
    /**悬浮窗弹出菜单*/
    View bottomMenuView;

    private long pendingLong = -1;
    private List<Integer> pendingIds = new ArrayList<Integer>();

    /**
     * Names each camera capture after the current time, with a .jpg suffix added in launchCamera.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set by launchCamera before the camera starts, read by uploadFile after a successful capture,
     * and saved as a path in onSaveInstanceState.
     */
    private Uri cameraImageUri = null;

    int pickIndex = 0;

    /** 标签类别名称 */
    private String tagName = "";
    private String tagPronoun = "";
    /** 不是此人、不在此地等这些字段*/
    private String notTagText = "";
    /**
     * Defaults to the person layout; updateTagTexts swaps it by big class, and showGuide uses it
     * for the second guide page.
     */
    private int pickLayoutRes = R.layout.smart_album_pick_out_2_person_layout;
    private com.cn21.ecloud.space.SpaceToken spaceToken;
    /**
     * The base request taken from the arguments; pull-to-refresh always copies it, so the base
     * itself is never changed by paging.
     */
    com.cn21.ecloud.smartalbum.request.PhotoListRequestParam requestParam;

    /**
     * Pull-down reloads from the base request, while pull-up continues from the last page that
     * actually loaded.
     */
    class PullRefreshListener implements XListView.ListViewListener{

        @Override
        public void onRefresh() {
            // Each request gets its own copy, so its callback can later compare against exactly
            // the parameters that were sent.
            com.cn21.ecloud.smartalbum.request.PhotoListRequestParam refreshRequestParam = requestParam.copy();
            requestPhotoPage(refreshRequestParam, new RefreshPhotosCallback(refreshRequestParam));
        }

        @Override
        public void onLoadMore() {
            com.cn21.ecloud.smartalbum.request.PhotoListRequestParam loadMoreRequestParam = currentRequestParam.copy();
            // If the last loaded page was 3, this requests page 4, keeping the itemId that the
            // previous result stored.
            loadMoreRequestParam.pageNum += 1;
            requestNextPhotoPage(loadMoreRequestParam, new LoadMorePhotosCallback(loadMoreRequestParam));
        }
    }

    /**
     * Delegates to the shared photo request; RefreshPhotosCallback and LoadMorePhotosCallback
     * decide what happens with the result.
     */
    void requestPhotoPage(final com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param, final com.cn21.ecloud.common.base.ResultCallback<PicFileList> callback){
        photoListRequest.requestPhotoList(param, callback);
    }

    /**
     * Same delegation as requestPhotoPage; the load-more path and the expired-list retry both go
     * through here.
     */
    private void requestNextPhotoPage(final com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param, final com.cn21.ecloud.common.base.ResultCallback<PicFileList> callback){
        photoListRequest.requestPhotoList(param, callback);
    }

    /** 相关交互动画的处理 */
    private void stopLoadMoreAnimation(){
        // Ends the list's pull-down refresh state; the refresh callback calls this when it
        // finishes.
        mListView.stopRefresh();
    }

    private void stopRefreshAnimation(){
        // Ends the list's load-more footer state; the load-more callback calls this when it
        // finishes.
        mListView.stopLoadMore();
    }

    private void setPullLoadEnabled(boolean enabled){
        mListView.setPullLoadEnable(enabled);
    }
    private void setPullRefreshEnabled(boolean enabled){
        mListView.setPullRefreshEnable(enabled);
    }

    /**
     * Needs both the list and the tip view to exist, which is only true once onCreateView has run.
     */
    private void addHeaderView(){
        if(mListView != null && tipHeaderView != null && !headerAdded){
            mListView.addHeaderView(tipHeaderView);
            headerAdded = true;
        }
    }

    final void removeHeaderView(){
        if(mListView != null && tipHeaderView != null && headerAdded){
            mListView.removeHeaderView(tipHeaderView);
            headerAdded = false;
        }
    }

    /**
     * With update true the list is cleared first, so a null photos argument then leaves it empty;
     * with false the photos are appended after the existing ones.
     */
    private void appendPhotos(List<PicFile> photos, boolean update){

        if(update){
            this.photoList.clear();
        }
        if(photos != null){
            this.photoList.addAll(photos);
        }
        if(headerFooterProvider != null){
            headerFooterProvider.updateSelectEnabled();
        }
        refreshList();
        // refreshList has just run, so selectionManager is set here; the selection bar is only
        // rebuilt while selection mode is on.
        if(selectionManager.isSelectMode()){
            headerFooterProvider.updateSelectionBar();
        }
    }

    /**
     * 真正执行列表刷新的方法
     */
    final void refreshList(){
        if(adapter == null){
            photoListWorker = new YtPhotoFileListWorker(getActivity(), mListView, spaceToken, photoList, new PhotoItemClickListener());
            adapter = new com.cn21.ecloud.common.list.ListAdapter(photoListWorker) ;
            selectionManager = photoListWorker.getSelectionManager();
            scrollTouchListener.setSelection(selectionManager);
            final com.cn21.ecloud.gesture.select.TouchHitTester hitTester = photoListWorker.createScrollListener(mListView);
            // Turns touch coordinates into an item index through the worker's hit tester, so a
            // drag-select knows which photo lies under the finger.
            scrollTouchListener.setIndexResolver(new com.cn21.ecloud.common.touch.PositionFinder() {
                @Override
                public int indexAt(float x, float y) {
                    return hitTester.hitTest(x, y);
                }
            });
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(photoListWorker);
        }else{
            photoListWorker.setData(photoList);
            adapter.notifyDataSetChanged();
        }

        mListView.setOnScrollListener(scrollListener);
        // Posts the task to the list's message queue, so it runs after the current layout pass
        // rather than right away.
        mListView.post(new PhotoListPostTask(this));
    }

    AbsListView.OnScrollListener scrollListener = new PhotoListScrollListener(this);

    /**
     * Carries the parameters of one load-more request; a successful result makes these the new
     * currentRequestParam.
     */
    class LoadMorePhotosCallback extends com.cn21.ecloud.common.base.SimpleResultCallback{

        private com.cn21.ecloud.smartalbum.request.PhotoListRequestParam requestParam;

        public LoadMorePhotosCallback(final com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param){
            this.requestParam = param;
        }

        @Override
        public void onPostExecute(Object obj) {
            onPhotoListLoaded((PicFileList) obj);
        }

        @Override
        public void onError(Exception e) {
            // A result that arrives after the activity has gone, or while it is finishing, is
            // dropped.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if(e instanceof com.cn21.ecloud.filemanage.exception.ListExpiredException){
                //重新从第一页开始加载
                com.cn21.ecloud.smartalbum.request.PhotoListRequestParam rebuildParam = requestParam.copy();
                // The list has expired on the server, so restart from page 1 and drop the item id.
                // The page size grows to cover every page requested so far, so one request fetches them all.
                rebuildParam.pageNum = 1;
                rebuildParam.itemId = null;
                // With pageSize 20 and pageNum 3, the retry asks for page 1 with 60 items;
                // onPhotoListLoaded then maps this back to pageNum 3 with pageSize 20.
                rebuildParam.pageSize *= requestParam.pageNum;
                // A fresh callback holding the rebuilt parameters makes the success path treat the
                // result as page 1 and replace the whole list.
                requestNextPhotoPage(rebuildParam, new LoadMorePhotosCallback(rebuildParam));
            }else{
                stopRefreshAnimation();
                showErrorToast(e, "加载更多失败");
            }
            // A server response error also brings up the feedback tip header above the list.
            if(e != null && e instanceof ECloudResponseException
                    || e!=null && e instanceof ECloudResponseException){
                addHeaderView();
            }
        }

        public void onPhotoListLoaded(PicFileList result){
            if (getActivity() == null || getActivity().isFinishing())
                return;
            // A null result shows a toast and returns before any list or paging state changes.
            if (result == null){
                com.cn21.ecloud.utils.CommonUtils.toast(getActivity(), "加载失败");
                return;
            }
            stopRefreshAnimation();
            boolean updateListView = false;
            // Copied, so later edits to the paging state do not touch this callback's own
            // parameters.
            currentRequestParam = requestParam.copy();

            // A page-1 result replaces the list, and its pageNum is converted back into a count of
            // base-size pages. Loading 60 items at a base size of 20 gives 3; 50 items give 2 plus
            // 1 for the remainder, which is also 3.
            if(requestParam.pageNum == 1){
                updateListView = true;
                long count = requestParam.pageSize;
                //每次请求的条数
                long num = ConcreteTagPhotoListFragment.this.requestParam.pageSize;
                currentRequestParam.pageNum = count/num + (count %num == 0 ? 0 : 1);
                currentRequestParam.pageSize = ConcreteTagPhotoListFragment.this.requestParam.pageSize;
            }
            // The server's itemId from this result is kept for the next load-more request.
            currentRequestParam.itemId = result.getItemId();

            List<PicFile> picFileList = result.getList();
            appendPhotos(picFileList, updateListView);

            // A full page means more may follow: at pageSize 20, a page of 20 keeps pull-up on and
            // a page of 12 turns it off. A rebuilt request is measured against its enlarged size
            // instead.
            boolean has = (picFileList != null) && (picFileList.size() >= requestParam.pageSize);
            hasMore = has;
            setPullLoadEnabled(has);
            // A successful load takes away any error tip that an earlier failure had added.
            removeHeaderView();
        }
    }


    /**
     * Handles a reload from the base request, either from a pull-down or from the refresh buttons
     * on the error layouts.
     */
    class RefreshPhotosCallback extends com.cn21.ecloud.common.base.SimpleResultCallback{

        private com.cn21.ecloud.smartalbum.request.PhotoListRequestParam requestParam;

        public RefreshPhotosCallback(final com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param){
            this.requestParam = param;
        }

        @Override
        public void onPostExecute(Object obj) {
            onPhotoListRefreshed((PicFileList) obj);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            // Dismisses the loading dialog here as well as on success, so it never stays on screen
            // after a failed request.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            stopLoadMoreAnimation();
            // On a server error with nothing loaded, the full error layout replaces the list and
            // hides its empty view; with photos already shown, the list stays visible and only the
            // tip header is added.
            if(e!=null && e instanceof ECloudResponseException
                    || e!=null && e instanceof com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoServiceException){
                if(photoList.size() <= 0){
                    removeHeaderView();
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    if(mListView.getEmptyView() != null){
                        mListView.getEmptyView().setVisibility(View.GONE);
                    }
                }else{
                    addHeaderView();
                    mErrorLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }else if(ExceptionUtils.isNetworkException(e)){
                com.cn21.ecloud.utils.CommonUtils.toast(getActivity(), "网络开小差了");
                if(photoList.size() <= 0){
                    mNetworkErrorLayout.setVisibility(View.VISIBLE);
                }else{
                    mNetworkErrorLayout.setVisibility(View.GONE);
                }
            }else{
                com.cn21.ecloud.utils.CommonUtils.toast(getActivity(), "加载失败");
            }
        }

        /**
         * Calls result.getList() with no null check, so the request must hand a non-null result to
         * this method.
         */
        public void onPhotoListRefreshed(PicFileList result){
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            stopLoadMoreAnimation();
            List<PicFile> picFileList = result.getList();
            // A refresh always replaces the whole list rather than adding to it.
            appendPhotos(picFileList, true);

            currentRequestParam = requestParam.copy();
            currentRequestParam.itemId = result.getItemId();
            // Works out the number of pages from the total count: 45 photos at pageSize 20 leave a
            // remainder of 5, which gives 3 pages, so pull-up is enabled because 3 is more than 1.
            // The full-page check below calls setPullLoadEnabled again, and that later value is
            // the one that stays.
            long count = result.getCount();
            int remainder = (int) (count % requestParam.pageSize);
            long allPage = count / requestParam.pageSize + (remainder > 0 ? 1 : 0);
            setPullLoadEnabled(allPage > requestParam.pageNum);

            boolean has;
            // An empty or null page brings up the empty view and turns off load-more.
            if (picFileList != null && !picFileList.isEmpty()){
                has = picFileList.size() >= requestParam.pageSize;
            }else{
                showEmptyView();
                has = false;
            }
            hasMore = has;
            setPullLoadEnabled(has);
            // Records now as the last refresh time shown in the pull-down header.
            setRefreshTime(DateUtils.getNowDateNormal());
            // Success resets every error state: the tip header, both error layouts, and the list's
            // visibility.
            removeHeaderView();
            mErrorLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created in onCreateView; the first refreshList gives it the selection manager and the index
     * resolver.
     */
    private com.cn21.ecloud.common.touch.GestureSelectListener scrollTouchListener;


    public ConcreteTagPhotoListFragment() {
        super();
    }

    /**
     * Null arguments are skipped, so a value bound earlier is kept. titleLayout must be set before
     * onCreateView, which uses it without a check.
     */
    public void bindViews(ConcreteTagPhotoListActivity activity, com.cn21.ecloud.ui.widget.TitleBarLayout titleLayout, FrameLayout bottomBarContainer, FrameLayout headContainer) {
        if (activity != null) {
            this.activity = activity;
        }
        if (titleLayout != null) {
            this.titleLayout = titleLayout;
        }
        if (bottomBarContainer != null) {
            this.bottomBarContainer = bottomBarContainer;
        }
        //多选时的头view
        if (headContainer != null) {
            this.mHeadRootContainer = headContainer;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a serializable "RequestParam"; without it, the next line fails
        // on null.
        requestParam = (com.cn21.ecloud.smartalbum.request.PhotoListRequestParam) getArguments().getSerializable("RequestParam");
        spaceToken = requestParam.spaceToken;

        // Load-more starts from the base request until a page result replaces this value.
        currentRequestParam = requestParam.copy();
        BaseActivity activity = (BaseActivity) getActivity();
        // All three request objects share the host activity's serial executor and auto-cancel
        // controller, so the host must be a BaseActivity.
        photoListRequest = new com.cn21.ecloud.smartalbum.request.PhotoListRequestImpl(activity.getSerialExecutor(),
                activity.getAutoCancelController(), spaceToken, requestParam.bigClassId);
        fileOperationApi = new com.cn21.ecloud.filemanage.operation.impl.FileOperationImpl(activity.getSerialExecutor(),
                activity.getAutoCancelController(), spaceToken);
        removeTagRequest = new com.cn21.ecloud.smartalbum.request.RemoveTagRequest(activity.getSerialExecutor(),
                activity.getAutoCancelController(), spaceToken);
        // Registration here is paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = (BaseActivity) getActivity();
        mInflater = inflater;
        // Inflated without a parent; ButterKnife then fills the @InjectView fields from this view,
        // which is why the list and layouts are only usable from here on.
        View romeView = inflater.inflate(R.layout.family_pic_file_list, null);
        ButterKnife.inject(this, romeView);

        mListView.setXListViewListener(new PullRefreshListener());
        mListView.setPullLoadEnable(false);
        setupListView();
        // No adapter is set until the first refreshList, which creates it once data has arrived.
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        // A value of -1 means no padding or margin was asked for, so the list keeps its layout
        // values.
        if(pendingPaddingTop != -1){
            mListView.setPaddingTop(pendingPaddingTop);
        }
        if(pendingOutlineBottomMargin != -1 ){
            mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }

        // Each refresh button is looked up inside its error layout only once and given a bold face
        // and a click listener.
        if (mServiceRefreshBtn == null) {
            mServiceRefreshBtn = (TextView) mErrorLayout.findViewById(R.id.refresh_btn);
            mServiceRefreshBtn.getPaint().setFakeBoldText(true);
            mServiceRefreshBtn.setOnClickListener(new ServiceRefreshClickListener(this));
        }

        if (networkRefreshButton == null) {
            networkRefreshButton = (TextView) mNetworkErrorLayout.findViewById(R.id.network_refresh_btn);
            networkRefreshButton.getPaint().setFakeBoldText(true);
            networkRefreshButton.setOnClickListener(new NetworkRefreshClickListener(this));
        }

        // The feedback tip is prepared here but stays off the list until an error calls
        // addHeaderView.
        tipHeaderView = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        TextView tipTv = (TextView) tipHeaderView.findViewById(R.id.error_tip_tv);
        tipTv.setText("文件刷不出来？点击反馈>");
        tipHeaderView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        tipHeaderView.setOnClickListener(new ErrorTipClickListener(this));
        tipHeaderView.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ErrorTipCloseClickListener(this));

        setRefreshTime(DateUtils.getNowDateNormal());

        // headerFooterProvider is assigned at construction, so this branch runs and replaces
        // whatever sits in the title bar's right menu.
        if(headerFooterProvider != null) {
            titleLayout.rightMenuLayout.removeAllViews();
            View righttopMenu = headerFooterProvider.getRightTopMenu(mInflater, titleLayout.rightMenuLayout);
            if(righttopMenu != null){
                FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT );
                lp.gravity = Gravity.CENTER;
                titleLayout.rightMenuLayout.addView(righttopMenu, lp);
            }
        }

        // Touch-driven selection is set up before any refreshList, which depends on this listener
        // already existing.
        scrollTouchListener = new com.cn21.ecloud.common.touch.GestureSelectListener(new SelectionListener(), mListView);
        mListView.setOnTouchListener(scrollTouchListener);

        // Sets notTagText and pickLayoutRes before the footer, the remove-tag dialog or the guide
        // read them.
        updateTagTexts();
        // The pick-out tips bar appears only when the stored preference asks for it.
        if(SmartAlbumPreferences.shouldShowPickTips(mContext)){
            mSmartPhotoPickTips.setVisibility(View.VISIBLE);
            mSmartPhotoPickTips.setOnClickListener(new PickTipsClickListener(this));
        }
        return romeView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestParam.copy();
        applyHeadHeight();
    }

    /**
     * 设置XListView下拉刷新时headView的高度
     */
    private void applyHeadHeight(){
        // Applies the header height from a dimension resource to the list's pull-down header.
        int headHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        mListView.setHeadViewHeight(headHeight);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public com.cn21.ecloud.common.menu.HeaderFooterProvider getHeaderFooterProvider() {
        return headerFooterProvider;
    }

    /**
     * Empty hook that onCreateView calls after the list listener is set; subclasses can override
     * it to adjust the list.
     */
    protected void setupListView() {

    }

    /**
     * When hidden, the usage tracker is stopped and a positive stay time from consumeStayedSeconds
     * is reported as a module-use event.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            if(moduleUsageTracker != null) {
                moduleUsageTracker.stop();
            }
            long stayTime = consumeStayedSeconds();
            if (stayTime > 0) {
                Map<String, Object> datas = new HashMap<>();
                datas.put("moduleCode", "cloudAlbum");
                datas.put("stayTime", stayTime);
                com.cn21.ecloud.utils.CommonUtils.trackEventWithParams("firstLevelModuleUse", datas);
            }
        }
    }

    /**
     * Reports stay time the same way as onHiddenChanged, but before stopping the tracker.
     */
    @Override
    public void onStop() {
        super.onStop();
        long stayTime = consumeStayedSeconds();
        if (stayTime > 0) {
            Map<String, Object> datas = new HashMap<>();
            datas.put("moduleCode", "cloudAlbum");
            datas.put("stayTime", stayTime);
            com.cn21.ecloud.utils.CommonUtils.trackEventWithParams("firstLevelModuleUse", datas);
        }
        if(moduleUsageTracker != null) {
            moduleUsageTracker.stop();
        }
    }

    /**
     * Saves the pending list padding and margin, and the camera file path only when a capture has
     * been started.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
        if (cameraImageUri != null) {
            outState.putString("mCameraUploadUri", cameraImageUri.getPath());
        }
    }

    /**
     * The delete dialog is closed whenever it is showing, but that alone does not count as
     * handled; the press is only consumed by closing the bottom menu or leaving selection mode, in
     * that order.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (bottomMenuView != null) {
            hideBottomMenu();
        } else if(selectionManager != null && selectionManager.isSelectMode()){
            exitSelectionMode();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 进入多选模式
     */
    final void enterSelectionMode(){
        if(selectionManager != null){
            selectionManager.setSelectMode(true);
            refreshList();
            headerFooterProvider.updateSelectionBar();
            // Stores the list's pull-load state at the moment selection mode starts, then turns
            // pull-down refresh off while selecting.
            hasMore = mListView.getPullLoadEnable();
            setPullRefreshEnabled(false);
        }
    }

    /**
     * 退出多选模式
     */
    final void exitSelectionMode() {
        if(selectionManager != null){
            selectionManager.setAllSelected(false);
            selectionManager.setSelectMode(false);
            refreshList();
            notifyObservers(com.cn21.ecloud.common.base.ModeChangeListener.ListMode.NORMAL);
            setPullRefreshEnabled(true);

            titleLayout.headerDefaultMenu.setVisibility(View.VISIBLE);
            if(headerFooterProvider.selectionHeaderView != null){
                mHeadRootContainer.removeView(headerFooterProvider.selectionHeaderView);
            }

            activity.onSelectionModeExited();
        }
    }

    @Override
    public void notifyObservers(com.cn21.ecloud.common.base.ModeChangeListener.ListMode state) {
        cn.com.chinatelecom.account.lib.utils.Logger.i(TAG, "mObservers 是 null?" + (mObservers == null)
                + "\nmObservers 长度：" + mObservers.size());
        if (mObservers != null) {
            for (com.cn21.ecloud.common.base.ModeChangeListener observer : mObservers) {
                observer.onModeChanged(state);
            }
        }
    }

    //设置mListView刷新时显示时间
    private void setRefreshTime(String refreshTime){
        if(mListView != null){
            mListView.setRefreshTime(refreshTime);
        }
    }

    /**
     * 下拉刷新无数据时，显示当前的空白页
     */
    void showEmptyView() {
        if (mListView.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            TextView emptyTxt = ((TextView) emptyView.findViewById(R.id.empty_txt));
            emptyTxt.setText("暂无照片\n尝试上传更多照片吧");
            TextView emptyBtn = ((TextView) emptyView.findViewById(R.id.empty_btn));
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setOnClickListener(new EmptyButtonClickListener(this));
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((LinearLayout)emptyView).setGravity(Gravity.CENTER);

            // It is added to the list's parent so it can show in place of the list; without a
            // parent it is still set as the empty view but is not in the view tree.
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * Converts the whole loaded list, so the browser can page through every loaded photo, starting
     * from the one that was tapped.
     */
    protected void showPhotoFile(File file) {
        if (getActivity() == null || getActivity().isFinishing()) {
            com.cn21.ecloud.utils.CommonUtils.toast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        final List<File> appendData = PicFileConverter.toFileList(photoList);
        ImageBrowser.getInstance().browse(mContext, appendData, file, spaceToken);
    }

    /**
     * 展示删除确认的对话框
     */
    final void showDeleteConfirmDialog(final List<PicFile> pickFiles){
        deleteDialog = new com.cn21.ecloud.ui.widget.ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        String title = "将同时删除云端文件";
        deleteDialog.setTitle(title, null);
        com.cn21.ecloud.ui.widget.ConfirmDialog2.ActionSheetItem deleteItem = new com.cn21.ecloud.ui.widget.ConfirmDialog2.ActionSheetItem();
        deleteItem.label = "删除";
        deleteItem.textColor = "#FF3B30";
        deleteDialog.addItem(deleteItem, new DeleteConfirmClickListener(this, pickFiles));
        deleteDialog.show();
    }

    /**
     * 删除选中的文件
     */
    final void deleteSelectedFiles(List<PicFile> selectedFiles){
        List<FolderOrFile> selectedList = PicFileConverter.toFolderOrFileList(selectedFiles);
        final FileList fileList = new FileList();
        for (int i = 0; i < selectedList.size(); i++) {
            FolderOrFile folderOrFile = selectedList.get(i);
            if (folderOrFile.isFile) {
                fileList.fileList.add(folderOrFile.nfile);
            } else {
                fileList.folderList.add(folderOrFile.nfolder);
            }
        }

        fileOperationApi.deleteFiles(fileList,
                new DeleteFilesCallback(this, selectedList));
    }

    /**
     * The action label is notTagText, so it reads according to the current tag class.
     */
    final void showRemoveTagDialog(List<PicFile> pickFiles){
        removeTagDialog = new com.cn21.ecloud.ui.widget.ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        removeTagDialog.setTitle(mContext.getString(R.string.remove_tag_photo_tips), null);
        com.cn21.ecloud.ui.widget.ConfirmDialog2.ActionSheetItem btn = new com.cn21.ecloud.ui.widget.ConfirmDialog2.ActionSheetItem();
        btn.label = notTagText;
        btn.textColor = "#FF3B30";
        removeTagDialog.addItem(btn, new RemoveTagConfirmClickListener(this));
        removeTagDialog.show();
    }

    /**
     * Reads the selection from the worker at the moment the user confirms, and sends those file
     * ids with the big class and class ids of the base request.
     */
    final void removeTagFromPhotos(){
        List<PicFile> pickFiles = photoListWorker.getSelectedFiles();
        List<Long> fileIds = new ArrayList<>();
        for (PicFile photo : pickFiles) {
            fileIds.add(photo.getFileId());
        }
        removeTagRequest.removeTag(requestParam.bigClassId, requestParam.classId, fileIds, new RemoveTagCallback(this, pickFiles));
    }

    /**
     * 展示请求过程中的报错信息
     */
    void showErrorToast(Exception e, String message){
        if (ExceptionUtils.isNetworkException(e)){
            message = "网络开小差了";
        } else if (e != null && e instanceof ECloudResponseException) {
            int errorCode = ((ECloudResponseException) e).getReason();
            if(errorCode == 44 || errorCode == 14){
                message = "权限不足，操作中断";
            }else if(errorCode == 2){
                message = "文件已存在";
            }else if(errorCode == 3){
                message = "文件不存在";
            }else if(errorCode == 49){
                message = "批量操作失败";
            }else if(errorCode == 32){
                message = "您创建的群空间已达上限，无法继续创建";
            } else if(errorCode == 51){
                message = "不能加密包括群空间的文件夹";
            } else if(errorCode == 52) {
                message = "文件夹已经属于一个群空间文件夹";
            } else if(errorCode == 53){
                message = "文件夹已经包含了一个群空间文件夹";
            }
        }

        com.cn21.ecloud.utils.ToastUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    /**
     * 从列表中移除已删除的文件，列表为空时关闭页面
     */
    void removeDeletedFiles(FileList deletedList, List<FolderOrFile> selectedList) {
        if (deletedList != null) {
            for (int i = 0; i < deletedList.fileList.size(); i++) {
                File file = deletedList.fileList.get(i);
                int j = 0;
                while (j < selectedList.size()) {
                    FolderOrFile folderOrFile = selectedList.get(j);
                    // Skips folder entries, and file entries whose id does not match the deleted
                    // file.
                    if (!folderOrFile.isFile || folderOrFile.nfile.id != file.id) {
                        j++;
                        continue;
                    }
                    for (int k = 0; k < photoList.size(); k++) {
                        if (photoList.get(k).getFileId().longValue() == folderOrFile.nfile.id) {
                            photoList.remove(k);
                        }
                    }
                    // Stops at the first selected entry that matches this deleted file.
                    break;
                }
            }
            for (int i = 0; i < deletedList.folderList.size(); i++) {
                Folder folder = deletedList.folderList.get(i);
                for (int j = 0; j < selectedList.size(); j++) {
                    FolderOrFile folderOrFile = selectedList.get(j);
                    if (!folderOrFile.isFile && folderOrFile.nfolder.id == folder.id) {
                        photoList.remove(folderOrFile);
                        break;
                    }
                }
            }
            refreshList();
            // Deleting the last photo under the tag leaves nothing to show, so the screen closes
            // after telling subscribers of "updateAlbumEvent".
            if (photoList.isEmpty()) {
                cn.com.chinatelecom.account.lib.utils.Logger.i(TAG, "删除一个人物的所有图片");
                EventBus.getDefault().post(new com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
                if (mContext != null) {
                    mContext.finish();
                }
            }
        }
    }

    /**
     * Removes only the first photo with a matching id and reports whether it found one. id must be
     * non-null, because equals is called on it.
     */
    public boolean removePhotoById(List<PicFile> pickFiles, Long id) {
        for (Iterator<PicFile> iterator = pickFiles.iterator(); iterator.hasNext(); ) {
            PicFile item = iterator.next();
            if (id.equals(item.getFileId().longValue())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏添加相册选择框
     */
    void hideBottomMenu() {
        //bottomMenuView的根view
        final View decorView = getActivity().getWindow().getDecorView();

        //取出popup内容
        RelativeLayout menu_rlyt = (RelativeLayout) bottomMenuView.findViewById(R.id.menu_rlyt);

        //popup窗口的退出动画
        menu_rlyt.clearAnimation();
        // Needs bottomMenuView to be set, as onBackPressed checks. fillAfter keeps the menu at its
        // final frame, and the listener gets the decor view for whatever runs when the animation
        // ends.
        Animation menuOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_out);
        menuOutAnim.setFillAfter(true);
        menuOutAnim.setAnimationListener(new BottomMenuOutAnimationListener(this, decorView));
        menu_rlyt.startAnimation(menuOutAnim);

        //取出popup的windowBackground内容
        FrameLayout blank_llyt = (FrameLayout) bottomMenuView.findViewById(R.id.blank_llyt);
        //popup的windowBackground的退出动画
        blank_llyt.clearAnimation();
        // The dimmed background fades out with its own animation, started just after the menu's.
        Animation blankOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
        blankOutAnim.setFillAfter(true);
        blank_llyt.startAnimation(blankOutAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1528 is the request code that launchCamera uses, so only a confirmed capture leads to an
        // upload.
        if(requestCode == 1528) {
            if(resultCode == Activity.RESULT_OK){
                upload();
            }
        }
    }

    /**
     * 检测网络连接，判断是否启动上传
     */
    void upload(){
        // When a network-type confirmation is needed, the dialog's confirm and cancel listeners
        // decide what happens; otherwise the upload starts right away.
        if (com.cn21.ecloud.base.AppConfig2.needNetTypeConfirm) {
            NetChangeDialogActivity.showNetChangeDialog(getActivity(),
                    new NetChangeConfirmListener(this),
                    new NetChangeCancelListener(this));
        } else {
            uploadFile(false);
        }
    }

    protected void uploadFile(boolean calledByUser) {
        // Any exception here, including one from a null cameraImageUri, ends in a failure toast.
        try {
            java.io.File file = new java.io.File(cameraImageUri.getPath());
            com.cn21.ecloud.transfer.ECloudTransferManager groupTransfer = (com.cn21.ecloud.transfer.ECloudTransferManager)
                    com.cn21.ecloud.service.ServiceManager.getService("transfer");
        } catch (Exception e){
            e.printStackTrace();
            com.cn21.ecloud.utils.ToastUtils.showToast(getActivity(), "上传失败，请稍后再试", -1);
        }
    }

    /**
     * This handles the camera permission result. A grant opens the camera.
     */
    @Subscriber
    public void onEventMainThread(boolean status){
        if (status){
            launchCamera();
        }else{
            Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file URI is stored in a field before the camera starts, so onActivityResult and
     * uploadFile can find the image later; any failure shows a toast instead.
     */
    private void launchCamera(){
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String dir = StorageManager2.getInstance().getCameraDir();
            cameraImageUri = Uri.fromFile(new java.io.File(dir + dateFormat.format(new Date()) + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, 1528);
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "拍照功能调用失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lazily inflates the title-bar select button, the selection header and the selection footer,
     * and keeps each one so later calls reuse the same view.
     */
    class MultiSelectViewProvider implements com.cn21.ecloud.common.menu.HeaderFooterProvider{

        ConcreteTagPhotoListFragment fragment() {
            return ConcreteTagPhotoListFragment.this;
        }

        private View headerView;
        View selectView;
        private ImageView pickOutImage;
        public View pickOutView;
        private TextView pickOutText;

        private View selectionHeaderView;
        /** 多选状态的底部导航菜单*/
        private View footerView;
        /**右上角多选按钮*/
        @Override
        public View getRightTopMenu(LayoutInflater inflater, ViewGroup orgContainer) {
            // showGuide highlights this cached view, so the guide needs getRightTopMenu to have
            // run first, which onCreateView does.
            if (selectView == null) {
                selectView = inflater.inflate(R.layout.simple_imgv, null);
                ((ImageView)selectView).setImageResource(R.drawable.right_top_menu_choose_selector);

                selectView.setOnClickListener(new SelectMenuClickListener(this));
            }
            return selectView;
        }

        /**多选模式下的底部菜单*/
        @Override
        public View getSelectionFooter(LayoutInflater inflater, ViewGroup orgContainer) {
            if (footerView == null){
                /** 多选状态下，图片进行操作的底部*/
                footerView = inflater.inflate(R.layout.footer_cloud_tab, null);
                //图片多选隐藏下载
                footerView.findViewById(R.id.download_llyt).setVisibility(View.GONE);
                footerView.findViewById(R.id.delete_llyt).setOnClickListener(new DeleteClickListener(this));
                pickOutView = footerView.findViewById(R.id.ll_pick_out);
                // Called after footerView is assigned, because bindFooterViews looks its children
                // up inside it.
                bindFooterViews();
                pickOutView.setVisibility(View.VISIBLE);
                pickOutView.setOnClickListener(new PickOutClickListener(this));
            }
            return footerView;
        }

        @Override
        public View getSelectionHeader(LayoutInflater inflater, ViewGroup orgContainer) {
            // Cancel leaves selection mode through its listener, and the right-hand button toggles
            // select-all.
            if (selectionHeaderView == null) {
                selectionHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectionHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new CancelSelectionClickListener(this));
                TextView rightBtn = (TextView) selectionHeaderView.findViewById(R.id.select_tv);
                rightBtn.setOnClickListener(new SelectAllClickListener(this));
            }
            return selectionHeaderView;
        }

        @Override
        public View getHeaderView(LayoutInflater inflater, ViewGroup orgContainer) {
            return headerView;
        }

        /**
         * Needs selectView to have been created by getRightTopMenu; the select button is enabled
         * only while there are photos.
         */
        private void updateSelectEnabled(){
            if(photoList.size() > 0){
                selectView.setEnabled(true);
            }else{
                selectView.setEnabled(false);
            }
        }
        /**
         * 更新选择的数目等状态信息
         */
        public void updateSelectionBar() {
            if(selectionHeaderView == null){
                selectionHeaderView = getSelectionHeader(mInflater, null);
            }
            YtPhotoFileListWorker worker = photoListWorker;
            if (worker != null) {
                TextView countTv = (TextView) selectionHeaderView.findViewById(R.id.title_tv);
                List<PicFile> list = worker.getSelectedFiles();
                boolean hasSelection = !list.isEmpty();
                if (!hasSelection) {
                    countTv.setText("选择文件");
                } else {
                    countTv.setText(String.format("已选择%d个", list.size()));
                }

                TextView selectAllTv = (TextView) selectionHeaderView.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    selectAllTv.setText(R.string.unselect_all);
                } else {
                    selectAllTv.setText(R.string.select_all);
                }

                cn.com.chinatelecom.account.lib.utils.Logger.i(TAG, "点击多选时，添加topbar，自己处理topbar状态改变");
                if (titleLayout != null) {
                    titleLayout.headerDefaultMenu.setVisibility(View.GONE);
                    FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT );
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    // The header is taken out of any earlier parent first, since adding a view
                    // that already has a parent throws; this keeps repeated calls safe.
                    com.cn21.ecloud.utils.CommonUtils.removeFromParent(selectionHeaderView);
                    mHeadRootContainer.addView(selectionHeaderView, lp);
                }

                if(footerView == null){
                    footerView = getSelectionFooter(mInflater, null);
                }

                ViewGroup downloadView = (ViewGroup) footerView.findViewById(R.id.download_llyt);
                View safeView = footerView.findViewById(R.id.safe_llyt);
                View moveView = footerView.findViewById(R.id.move_llyt);
                ViewGroup deleteView = (ViewGroup) footerView.findViewById(R.id.delete_llyt);

                // Download, safe and move are hidden on every call, which leaves only delete and
                // pick-out in the footer.
                downloadView.setVisibility(View.GONE);
                safeView.setVisibility(View.GONE);
                moveView.setVisibility(View.GONE);

                // Delete is enabled, and pick-out drawn as selected, only while at least one photo
                // is checked.
                deleteView.setEnabled(hasSelection);
                pickOutView.setSelected(hasSelection);

                cn.com.chinatelecom.account.lib.utils.Logger.i(TAG, "点击多选时，添加bottombar，自己处理bottombar状态改变");
                if(bottomBarContainer != null) {
                    bottomBarContainer.setVisibility(View.VISIBLE);
                    // The container is emptied first so the footer is never added twice.
                    bottomBarContainer.removeAllViews();
                    bottomBarContainer.addView(footerView);
                }
            }
        }

        /**
         * Picks the pick-out icon from the big class; an unknown class keeps the layout's default
         * icon.
         */
        private void bindFooterViews() {
            pickOutImage = (ImageView) footerView.findViewById(R.id.pick_out_image);
            pickOutText = (TextView) footerView.findViewById(R.id.pick_out_text);
            pickOutText.setText(notTagText);
            if (com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants.BIG_CLASS_PERSON.equals(requestParam.bigClassId)){
                pickOutImage.setBackgroundResource(R.drawable.person_pick_out_selector);
            }else if (com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants.BIG_CLASS_PLACE.equals(requestParam.bigClassId)){
                pickOutImage.setBackgroundResource(R.drawable.place_pick_out_selector);
            }else if (com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants.BIG_CLASS_THING.equals(requestParam.bigClassId)){
                pickOutImage.setBackgroundResource(R.drawable.things_pick_out_selector);
            }
        }
    }

    /**
     * Assigned at construction, so it is never null by the time onCreateView and appendPhotos use
     * it.
     */
    MultiSelectViewProvider headerFooterProvider = new MultiSelectViewProvider();

    /**
     * Receives only events posted with this tag; the list is refreshed only when a photo was
     * actually removed.
     */
    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    public void onEvent(Long fileId) {
        boolean updateFileList = removePhotoById(photoList, fileId);
        if(updateFileList){
            refreshList();
        }
    }

    /**
     * 多选模式下触摸选择的回调
     */
    class SelectionListener implements com.cn21.ecloud.common.touch.GestureSelectListener.GestureCallback{

        /**
         * Drag gestures toggle the item under the finger, and are ignored outside selection mode.
         */
        @Override
        public void selectItem(int position) {
            if(selectionManager.isSelectMode()){
                boolean selected = !selectionManager.isItemChecked(position);
                selectionManager.setItemChecked(position, selected);
                refreshSelection();
            }
        }

        @Override
        public void refreshSelection() {
            if(selectionManager.isSelectMode()){
                refreshList();
                headerFooterProvider.updateSelectionBar();
            }
        }
    }

    /**
     * In selection mode a tap toggles the photo's check. Otherwise a File carrying only the id,
     * md5, size and type is built and opened in the browser.
     */
    class PhotoItemClickListener implements YtPhotoFileListWorker.ItemSelectListener{

        @Override
        public void onImageClick(PicFile file, int position) {
            if(selectionManager.isSelectMode()){
                boolean selected = selectionManager.isItemChecked(position);
                selectionManager.setItemChecked(position, !selected);
                cn.com.chinatelecom.account.lib.utils.Logger.i(TAG, "手动选中的序号：" + position);
                refreshList();
                headerFooterProvider.updateSelectionBar();
            }else{
                File cloudFile = new File();
                cloudFile.id = file.getFileId();
                cloudFile.md5 = file.getMd5();
                cloudFile.size = file.getFileSize();
                cloudFile.type = 1;

                showPhotoFile(cloudFile);
            }
        }

        @Override
        public void onGroupSelected(int groupPosition) {
            com.cn21.ecloud.common.adapter.GroupSelectionState groupSelectionManager = selectionManager;
            boolean selected = groupSelectionManager.isGroupFullySelected(groupPosition);
            groupSelectionManager.setGroupChecked(groupPosition, !selected);
            refreshList();
            headerFooterProvider.updateSelectionBar();
        }
    }

    /**
     * 展示挑出照片的新手引导
     */
    final void showGuide(){
        // The preference is cleared before anything is shown, so the guide is marked as seen even
        // if it is left partway.
        SmartAlbumPreferences.setShowPickOutGuide(mContext, false);
        com.cn21.ecloud.utils.CommonUtils.logEvent("smart_album_remove_guide_show", null);
        final View overlayRoot = mContext.getWindow().getDecorView();
        PickOutSelectGuide removeOverlay = new PickOutSelectGuide(this, R.layout.smart_album_pick_out_1_layout, Gravity.BOTTOM, 0);
        int ivRadius = com.cn21.ecloud.utils.CommonUtils.dip2px(mContext, 49.0F);
        // left is a third of the screen width: 360 px on a 1080 px screen, which gives a tipLeft
        // of -120 at a density of 3.
        int left = ScreenUtils.getScreenWidth(mContext)/3;
        int tipLeft = -com.cn21.ecloud.utils.CommonUtils.px2dip((Context) mContext, left);
        int cellWidth = ScreenUtils.getScreenWidth(mContext) / 4;
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        // On a 1080 x 1920 screen at a density of 3, the radius is 147 px and the cells are 270 px
        // wide. The rectangle is then centred at x 810 on the bottom edge, from (663, 1773) to
        // (957, 2067), half of it below the screen.
        RectF suspectRect = new RectF(3 * cellWidth - ivRadius, screenHeight - ivRadius, 3 * cellWidth + ivRadius, screenHeight + ivRadius);
        PickOutRectGuide removeTipOverlay = new PickOutRectGuide(this, pickLayoutRes, Gravity.TOP, 0);

        // Shows two pages in order under a fixed label: first a circle around the select button
        // with the bottom-gravity overlay, then a rounded rectangle at the bottom with the
        // tag-specific layout. alwaysShow(true) lets it appear again when called.
        NewbieGuide.with(this).anchor(overlayRoot).setLabel("pick_out_incorrect_photo").alwaysShow(true)
                .setOnGuideChangedListener(new PickOutGuideListener(this))
                .setOnPageChangedListener(new PickOutGuidePageListener(this))
                .addGuidePage(GuidePage.newInstance().addHighLight(headerFooterProvider.selectView,
                        HighLight.Shape.CIRCLE, 0, removeOverlay))
                .addGuidePage(GuidePage.newInstance().addHighLight(suspectRect,
                        HighLight.Shape.ROUND_RECTANGLE, ivRadius, removeTipOverlay))
                .show();
    }

    /**
     * 视选择图片的类型，告知用户选择库的名称
     */
    private void updateTagTexts(){
        // An unrecognised big class keeps the empty tag texts and the person layout. This must run
        // after injection and after mContext is set, because it writes into mTipsText.
        if (com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants.BIG_CLASS_PERSON.equals(requestParam.bigClassId)){
            tagName = "人";
            tagPronoun = "TA";
            notTagText = "不是此人";
            pickLayoutRes = R.layout.smart_album_pick_out_2_person_layout;
        }else if (com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants.BIG_CLASS_PLACE.equals(requestParam.bigClassId)){
            tagName = "地点";
            tagPronoun = "此地";
            notTagText = "不在此地";
            pickLayoutRes = R.layout.smart_album_pick_out_2_place_layout;
        }else if (com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants.BIG_CLASS_THING.equals(requestParam.bigClassId)){
            tagName = "事物";
            tagPronoun = "此分类";
            notTagText = "不属于此分类";
            pickLayoutRes = R.layout.smart_album_pick_out_2_things_layout;
        }
        mTipsText.setText(String.format(mContext.getString(R.string.pick_smart_album_photo_tips), tagName));
    }
}
