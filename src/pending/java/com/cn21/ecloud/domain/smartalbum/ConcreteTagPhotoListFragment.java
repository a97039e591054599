/*
 * Shows the photos of one smart-album tag (a person, place or thing) as a paged list, and lets the
 * user multi-select photos to delete them or remove them from the tag, pick a new cover, rename
 * the album and follow a two-step guide. onCreate reads the RequestParam and cover values from the
 * arguments. loadFirstPage and loadMorePage fetch pages from AnalysisRemainChecker and pass them
 * to updatePhotos, which fills the shared mPicFiles list. refreshList then pushes that list into a
 * YtPhotoFileListWorker behind a ListAdapter, and the worker's selection state drives the
 * ToolbarController's top and bottom bars. EventBus delivers delete and permission events between
 * onCreate and onDestroyView, and a nested class shows a network-status tip driven by local
 * broadcasts.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.util.ScreenUtils;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.EditSmartAblumCoverNameActivity;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.exception.CacheMissException;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent;
import com.cn21.ecloud.domain.smartalbum.event.PicOrFileUpdateEvent;
import com.cn21.ecloud.domain.smartalbum.listworker.YtPhotoFileListWorker;
import com.cn21.ecloud.request.param.RequestParam;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.filemanage.core.FileTaskRunner;
import com.cn21.ecloud.fileop.runner.serial.SerialFileTaskRunner;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.model.network.NetStatus;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.batch.BatchProcessService;
import com.cn21.ecloud.transfer.TransferManager;
import com.cn21.ecloud.ui.menu.ActionMenu;
import com.cn21.ecloud.ui.widget.AlbumHeader;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.LoadingView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.smartphotosdk.bean.BaseResponse;
import com.cn21.smartphotosdk.bean.PicFile;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import vendor.photo.api.TagType;
import lib.core.net.exception.ServiceException;
import com.cn21.base.util.common.Logger2;
import vendor.rx.dispose.ScopeBinder;

/**
 * Acts as the back-press handler for its host through BackHandledFragment: back() returns true
 * only when it closed a menu or left select mode itself.
 */
public class ConcreteTagPhotoListFragment extends FileListFragmentBase implements BackHandledFragment {
    /**
     * Taken from the list worker the first time refreshList builds the adapter, and null until
     * then. The null checks in back, enterSelectMode and exitSelectMode therefore turn those calls
     * into no-ops before the first page has loaded.
     */
    protected SelectionState mSelectionHelper;
    /**
     * Paging cursor for load-more. It starts as a copy of the request parameters, takes the itemId
     * of each response, and has its pageNo bumped by ListRefreshListener.onLoadMore, while
     * mRequestParam keeps the values used for full refreshes.
     */
    protected RequestParam mPageState;
    /**
     * The one list instance that the worker, updatePhotos, removeByFileId, removeFilesFromList and
     * removeTagPhotos all read or change. It is final so every holder sees the same data, and
     * refreshList must run after each change for the screen to follow.
     */
    protected final List<PicFile> mPicFiles = new ArrayList<>();
    /**
     * Read from the arguments in onCreate. Each refresh, retry and empty-view reload starts from a
     * fresh copy of it, so paging never changes it.
     */
    private RequestParam mRequestParam;
    private SpaceToken mSpaceToken;
    protected ListAdapter mListAdapter;
    @InjectView(R.id.listview)
    protected XListView mListView;
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mErrorLayout;
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.rl_smart_photo_pick_tips)
    protected RelativeLayout mSmartPhotoPickTips;
    @InjectView(R.id.smart_album_photo_tips)
    protected TextView mTipsText;
    protected FileTaskRunner mFileOperator;
    protected TextView mErrorText;
    protected TextView mNetworkErrorText;
    /**
     * Backend for listing, untagging and cover updates, built in onCreate with the same space
     * token as the file runner.
     */
    protected AnalysisRemainChecker mPhotoRepository;
    protected YtPhotoFileListWorker mListWorker;
    private Uri mCameraUri;
    private View mHeaderTipView;
    private AlbumHeader mAlbumHeader;
    private BaseActivity mActivity;
    private ConcreteTagPhotoListActivity mParentActivity;
    private GestureTouchListener mTouchListener;
    private boolean mHeaderAdded = false;
    private boolean mHeaderShown = true;
    private boolean mHasMore;
    /**
     * -1 means no value is pending. onCreateView applies the padding or margin only when it is
     * set, and onSaveInstanceState writes both either way.
     */
    private int mPendingPaddingTop = -1;
    private int mOutlineBottomMargin = -1;

    /**
     * The cover count, id and name come from the arguments, with -1 meaning not supplied.
     * onCreateView leaves the header's cover and count unset when they are -1.
     */
    private long mCoverNum;
    private String mAlbumName;
    private long mCoverId;
    View mMenuView;
    private PopupWindow mMenuPopup;
    private View mRootView;
    private TitleBar mTopBar;
    private ConfirmDialog2 mDeleteDialog;
    private FrameLayout mTopBarContainer;
    private FrameLayout mBottomBarContainer;

    private ConfirmDialog2 mRemoveDialog;
    /**
     * Pattern used to name captured photos: year, month, day, an underscore, then hour, minute,
     * second.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * The list position last computed from the date slider's touch y. onTouchMove scrolls to it.
     */
    private int mTargetPosition = 0;
    /**
     * Filled per tag type by updateTipsForType. If the tag type matches none of the three known
     * types they stay empty and the guide keeps the person layout.
     */
    private String mTipSubject = "";
    private String mNegativeTip = "";
    private int mGuideLayoutRes = R.layout.smart_album_pick_out_2_person_layout;
    private LayoutInflater mInflater;
    /**
     * True while the user is choosing a cover photo. In that state enterSelectMode hides the album
     * header instead of turning on multi-select, a click calls renameCover, touch selection is
     * ignored for person tags, and refreshBars shows the cover title in place of the bottom bar.
     * exitSelectMode clears it.
     */
    private boolean mPickingCover = false;
    private ToolbarController mToolbarController;
    private LoadingView mDateScroller;
    private LoadingDialog mLoadingDialog;

    /**
     * The toolbar controller exists from construction, because onCreateView asks it for the
     * top-right view and getFileListAdapter can hand it out before any view exists.
     */
    public ConcreteTagPhotoListFragment() {
        new ArrayList<>();
        mToolbarController = new ToolbarController();
    }

    /**
     * Works through the cases in priority order. An open delete dialog is dismissed without
     * consuming the key. An open bottom menu is then closed, otherwise select mode is left. If
     * none of these applies it returns false so the host handles back itself.
     */
    @Override
    public boolean back() {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }

        if (mMenuView != null) {
            hideBottomMenu();
            return true;
        }

        if (mSelectionHelper != null && mSelectionHelper.isSelectMode()) {
            exitSelectMode();
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRequestParam.copy();
        // onActivityCreated runs after onCreateView, so the injected list view already exists when
        // its header height is set.
        setHeaderHeight();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1528 is the request code capturePhoto uses, so a successful capture goes on to the
        // upload-setting check. 2002 is the code editCoverName uses, and its result carries the
        // new album name under "name".
        if (requestCode == 1528 && resultCode == Activity.RESULT_OK) {
            checkCameraPermission();
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // data is read only on RESULT_OK. An empty name keeps the old one, and the name is
            // stored only when a header exists, which is the case only for person tags.
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                if (mAlbumHeader != null) {
                    mAlbumName = name;
                    mAlbumHeader.setAlbumName(mAlbumName);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获得请求参数
        mRequestParam = (RequestParam) getArguments().getSerializable("RequestParam");
        // 解析它的状态
        mSpaceToken = mRequestParam.spaceToken;
        // The paging state starts as an independent copy, so later changes made by load-more never
        // reach mRequestParam.
        mPageState = mRequestParam.copy();
        mCoverId = getArguments().getLong("coverId", -1);
        mAlbumName = getArguments().getString("albumName");
        mCoverNum = getArguments().getLong("coverNum", -1);

        // The host must be a BaseActivity. The runner deletes files on the activity's serial
        // executor under its auto-cancel controller, within this fragment's space.
        BaseActivity activity = (BaseActivity) getActivity();
        mFileOperator = new SerialFileTaskRunner(activity.getSerialExecutor(), activity.getAutoCancelController(), mSpaceToken);
        mPhotoRepository = new AnalysisRemainChecker(mSpaceToken);

        // Registered here and unregistered in onDestroyView, so the subscribers below only receive
        // events between these two points.
        EventBus.getDefault().register(this);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        mInflater = inflater;
        // Inflated without a parent, so the layout's root parameters are not resolved against a
        // container.
        mRootView = inflater.inflate(R.layout.family_pic_file_list, null);

        ButterKnife.inject(this, mRootView);

        // Pull-down refresh reloads the first page from mRequestParam, and pull-up loads the next
        // page from mPageState.
        mListView.setXListViewListener(new ListRefreshListener());

        // Load-more stays off and the adapter stays unset until data arrives. refreshList installs
        // the adapter, and each response decides whether load-more is enabled.
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        // Applies values kept from an earlier layout, only when they are set (not -1).
        if (mPendingPaddingTop != -1) {
            mListView.setPaddingTop(mPendingPaddingTop);
        }
        if (mOutlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(mOutlineBottomMargin);
        }

        // The text fields survive view recreation, so the retry listeners are wired only once.
        if (mErrorText == null) {
            mErrorText = (TextView) mErrorLayout.findViewById(R.id.error_text);
            mErrorText.getPaint().setFakeBoldText(true);
            mErrorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying starts again from a fresh copy of the original request, not from
                    // the paging cursor.
                    RequestParam param = mRequestParam.copy();
                    loadFirstPage(param);
                }
            });
        }

        if (mNetworkErrorText == null) {
            mNetworkErrorText = (TextView) mNetworkErrorLayout.findViewById(2131298664);
            mNetworkErrorText.getPaint().setFakeBoldText(true);
            mNetworkErrorText.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    // Created on first use and reused. loadFirstPage dismisses it on both success
                    // and error, so the spinner always ends with the request.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(getActivity());
                    }
                    mLoadingDialog.show();
                    RequestParam param = mRequestParam.copy();
                    loadFirstPage(param);
                }
            });
        }

        //错误提示的头部提示
        mHeaderTipView = LayoutInflater.from(mActivity).inflate(R.layout.error_tip_header, null);
        // Tip header placed above the list when a reload fails while photos are already shown.
        // Tapping it opens feedback, and both tap paths detach it so addErrorHeader can add it
        // again later.
        TextView mErrorTip = (TextView) mHeaderTipView.findViewById(R.id.error_tip_tv);
        mErrorTip.setText("文件刷不出来？点击反馈>");
        mHeaderTipView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));

        mHeaderTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.openFeedback(mActivity);
                detachErrorHeader();
            }
        });
        mHeaderTipView.findViewById(R.id.error_tip_closed_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detachErrorHeader();
                    }
                });

        setPullRefreshEnabled(DateUtils.isPullRefreshEnabled());

        // Swaps the title bar's right slot for the controller's select button, wrap-content wide
        // and full height, centred. The controller caches the view, so every call adds the same
        // instance.
        if (mToolbarController != null) {
            mTopBar.rightLayout.removeAllViews();
            View actionView = mToolbarController.getTopRightView(mInflater, mTopBar.rightLayout);
            if (actionView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
                params.gravity = Gravity.CENTER;
                mTopBar.rightLayout.addView(actionView, params);
            }
        }


        // Handles touch-driven selection. Its selection state and item locator are only supplied
        // by refreshList once the worker exists.
        mTouchListener = new GestureTouchListener(new ItemSelectCallback(), mListView);
        mListView.setOnTouchListener(mTouchListener);
        mListView.setOnItemLongClickListener(mListWorker);

        // Must run before the guide or the bottom bar is built, because both read mNegativeTip and
        // mGuideLayoutRes, which this sets.
        updateTipsForType();



        // The inline tip shows until the user has opened the guide or confirmed a removal, because
        // both of those paths clear the stored flag.
        if(AccountUtils.shouldShowPickOutTips(mActivity)) {
            mSmartPhotoPickTips.setVisibility(View.VISIBLE);
            mSmartPhotoPickTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickOutGuide();
                }
            });
        }
        // Only person albums get the cover header and the more-menu handler. Place and thing
        // albums show neither.
        if(TagType.PERSON.equals(mRequestParam.tagType)){
            mAlbumHeader=new AlbumHeader(getActivity(),mListView,false);
            // A null space token falls back to space id 0 when the cover URL is built.
            String thumbUrl = ThumbnailUrls.getCoverUrl(mSpaceToken != null ? mSpaceToken.getSpaceId() : 0,mCoverId);
            if(mCoverId!=-1){
                mAlbumHeader.setCover(thumbUrl, mCoverId);
            }
            if(!TextUtils.isEmpty(mAlbumName)){
                mAlbumHeader.setAlbumName(mAlbumName);
            }
            if(mCoverNum!=-1){
                mAlbumHeader.setPhotoCount(String.valueOf(mCoverNum));
            }
            mTopBar.getMoreView().setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    showMoreMenu();
                }
            });
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives a file id posted under the display-delete tag. Only the first photo with that id is
     * dropped, and the list is redrawn only if one was found.
     */
    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    public void onEvent(Long picFileId){
        if(removeByFileId(mPicFiles,picFileId)) {
            refreshList();
        }
    }
    /**
     * Receives the camera-permission outcome as a boolean. True starts the capture, and false
     * shows a toast saying the camera permission is needed.
     */
    @Subscriber
    public void onEventMainThread(boolean state) {
        if (state) {
            capturePhoto();
        } else {
            Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, the date slider is hidden too. The stay time is reported
        // under the cloudAlbum module code only when it is positive, the same event that onStop
        // sends.
        if (hidden) {
            if (mDateScroller != null) {
                mDateScroller.hide();
            }
            long stayTime = getStayTime();
            if (stayTime > 0) {
                HashMap<String, Object> params = new HashMap<String,Object>();
                params.put("moduleCode", "cloudAlbum");
                params.put("stayTime", stayTime);
                ToastUtils.trackEventWithParams("firstLevelModuleUse", params);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the pending padding and margin even when they are -1, and saves the camera file
        // path only when a capture URI has been set.
        outState.putInt("mListViewPendingPaddingTop", mPendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", mOutlineBottomMargin);
        if (mCameraUri != null) {
            outState.putString("mCameraUploadUri", mCameraUri.getPath());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        long stayTime = getStayTime();
        if (stayTime > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("moduleCode", "cloudAlbum");
            params.put("stayTime", stayTime);
            ToastUtils.trackEventWithParams("firstLevelModuleUse", params);
        }
        if (mDateScroller != null) {
            mDateScroller.hide();
        }
    }
    /**
     *提示移除指定列表中的标签图片
     */
    private void showRemoveTagDialog(List<PicFile> removeFiles) {
        // The confirm button acts on the worker's selection at the moment it is tapped, through
        // removeTagPhotos. It is labelled with the per-tag negative tip and shown in red.
        mRemoveDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        mRemoveDialog.setMessage(mActivity.getString(R.string.remove_tag_photo_tips), null);
        ConfirmDialog2.ButtonConfig config = new ConfirmDialog2.ButtonConfig();
        config.text= mNegativeTip;
        config.textColor="#FF3B30";
        mRemoveDialog.addButton(config, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Confirming turns the pick-out tip off for good, then starts the removal,
                // dismisses the dialog and leaves select mode. The removal is asynchronous, so the
                // list changes later in its callback.
                AccountUtils.setShowPickOutTips(mActivity,false);
                removeTagPhotos();
                mRemoveDialog.dismiss();
                exitSelectMode(); //完成移除操作后，退出多选模式
                ToastUtils.trackEvent("remove_incorrect_photo_click",null);
            }
        });
        mRemoveDialog.show();
    }
    /**
     * 移除指定分类的照片
     */
    private void removeTagPhotos(){
        // The selection is captured now, before exitSelectMode clears it, and the same list is
        // used to prune mPicFiles when the call completes.
        final List<PicFile> removeList = mListWorker.getSelectedFiles();
        List<Long> fileIds = new ArrayList<>() ;

        for(PicFile picFile:removeList){
            fileIds.add(picFile.getFileId());
        }
        // Untags the collected file ids for this tag type and class id. The subscription is bound
        // to ON_DESTROY, so the callbacks stop once the fragment is destroyed.
        mPhotoRepository.removePhotos(mRequestParam.tagType,mRequestParam.classId,fileIds)
                .as(ScopeBinder.bind(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<Void>(mActivity, true){
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.trackEvent("remove_incorrect_photo_success",null);
                        // The tracking event is still sent when the activity is gone, but the list
                        // and toast updates are skipped.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        //删除图片成功
                        mPicFiles.removeAll(removeList);
                        refreshList();
                        ToastUtils.showToast(mActivity,"移出成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.trackEvent("remove_incorrect_photo_failed",null);
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Server response errors get a dialog. Anything else goes through
                        // showErrorToast, which checks for a network error first.
                        if (e != null && e instanceof ECloudResponseException) {
                            ToastUtils.showErrorDialog(getActivity(), "移出失败", "服务器开小差了，移出文件失败");
                        } else {
                            showErrorToast((Exception)e, "移出失败");
                        }
                    }
                });

    }
    /**
     * 空列表显示
     */

    private void showEmptyView() {
        // Builds the empty view only once; later calls see an existing empty view and return. It
        // is added to the list's parent so the list can toggle it, and if the list has no parent
        // it is still registered but not attached anywhere.
        if(mListView.getEmptyView() == null){
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            ((TextView)emptyView.findViewById(R.id.tv_empty_des)).setText("暂无照片\n尝试上传更多照片吧");
            TextView gotoBtn = (TextView)emptyView.findViewById(R.id.bt_empty);
            gotoBtn.setVisibility(View.VISIBLE);
            // The empty view's button reloads the first page behind a loading dialog, the same
            // path as the network retry.
            gotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(getActivity());
                    }
                    mLoadingDialog.show();
                    RequestParam param = mRequestParam.copy();
                    loadFirstPage(param);
                }
            });
            ((LinearLayout)emptyView).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((LinearLayout)emptyView).setGravity(Gravity.CENTER);
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }
    private void updateTipsForType(){
        // Picks the tip subject, negative button label and second guide layout for each tag type.
        // An unknown type keeps the empty strings and the person layout.
        if (TagType.PERSON.equals(mRequestParam.tagType)){
            mTipSubject = "人";

            mNegativeTip = "不是此人";
            mGuideLayoutRes = R.layout.smart_album_pick_out_2_person_layout;
        }else if(TagType.PLACE.equals(mRequestParam.tagType)){
            mTipSubject = "地点";
            mNegativeTip = "不在此地";
            mGuideLayoutRes = R.layout.smart_album_pick_out_2_place_layout;
        }else if(TagType.THINGS.equals(mRequestParam.tagType)){
            mTipSubject = "智能分类";
            mNegativeTip = "不属于此分类";
            mGuideLayoutRes = R.layout.smart_album_pick_out_2_things_layout;
        }
        // Puts the subject word into the formatted tip string from resources.
        mTipsText.setText(String.format(mActivity.getString(R.string.pick_smart_album_photo_tips),mTipSubject));
    }
    private void enterSelectMode() {
        // Does nothing until refreshList has created the selection state.
        if (mSelectionHelper != null) {
            // In cover-picking mode multi-select stays off and only the header is hidden, so a tap
            // picks a cover instead of toggling a selection.
            if (!mPickingCover) {
                mSelectionHelper.setSelectMode(true);
            } else {
                // 选择封面时隐藏相册封面头部
                hideHeader();
            }

            refreshList();
            mToolbarController.refreshBars();

            mListView.getPullLoadEnable();
            // Pull-to-refresh is disabled so the list cannot reload under an active selection.
            // exitSelectMode turns it back on.
            setPullRefreshEnabled(false);
        }
    }
    private void exitSelectMode() {
        if (mSelectionHelper != null) {
            // The selection is cleared before select mode is turned off, so re-entering starts
            // with nothing selected.
            mSelectionHelper.selectAll(false);
            mSelectionHelper.setSelectMode(false);

            refreshList();
            onFileListModeChanged(FileListModeListener.FileListMode.NORMAL);

            setPullRefreshEnabled(true);

            // Reverses what refreshBars did: the normal title comes back and the count bar is
            // taken out of its container.
            mTopBar.normalLayout.setVisibility(View.VISIBLE);
            if (mToolbarController.mTopBarView != null) {
                mTopBarContainer.removeView(mToolbarController.mTopBarView);
            }


            mParentActivity.onSelectModeExited();

        }
        // Runs even when selection state is null, so leaving cover-picking always restores the
        // album header and clears the flag.
        if (mPickingCover) {
            showHeader();
            mPickingCover = false;
        }
    }
    /**
     * 弹出引导页
     */
    private void showPickOutGuide() {
        // The flag is cleared before the guide shows, so the inline tip is not offered again.
        AccountUtils.setShowPickOutTips(mActivity, false);

        ToastUtils.trackEvent("smart_album_remove_guide_show",null);
        //第一步引导
        View decorView = mActivity.getWindow().getDecorView();
        // First page: highlights the select button, with the guide text placed below it and
        // shifted 200dp left.
        RelativeGuide guide1 = new RelativeGuide(R.layout.smart_album_pick_out_1_layout, Gravity.BOTTOM, 0) {
            @Override
            protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup parent, View anchor) {
                marginInfo.leftMargin -= ToastUtils.dp2px(mActivity, 200.0F);
            }
        };
        // 第二步相关参数
        int radius = ToastUtils.dp2px(mActivity, 49.0F);
        ToastUtils.px2dp(mActivity, (float) (ScreenUtils.getScreenWidth(mActivity) / 3));
        // x is a quarter of the screen width, so x*3 is the three-quarter point across. On a
        // 1080px wide screen x is 270, and the highlight is centred at 810 on the bottom edge y. A
        // 49dp radius at density 3 is 147px, giving a 294px square box with half of it below the
        // screen edge.
        int x = ScreenUtils.getScreenWidth(mActivity)/4,y=ScreenUtils.getScreenHeight(mActivity);
        RectF rectF = new RectF(x*3 - radius, y-radius,
                x*3 + radius, y + radius);
        RelativeGuide guide2 = new RelativeGuide(mGuideLayoutRes, Gravity.TOP, 0) {
            @Override
            protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup parent, View anchor) {
                marginInfo.leftMargin = -padding;
            }
        };
        // alwaysShow(true) shows the guide even when its label has been shown before. Moving to
        // the second page enters select mode, so the bottom bar that page points at is actually
        // displayed.
        NewbieGuide.with(this)
                .anchor(decorView) // the view as anchor
                .setLabel("pick_out_incorrect_photo")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int position) {
                        if (1 == position) {
                            enterSelectMode();//进入多选模式
                        }

                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        // Removing the guide also hides the inline tip that launched it.
                        Logger2.info("ConcreteTagPhotoListFragment","引导层消失");
                        mSmartPhotoPickTips.setVisibility(View.GONE);
                    }
                    @Override
                    public void onShowed(Controller controller) {
                        Logger2.info("ConcreteTagPhotoListFragment","引导层显示");
                        if (mDateScroller != null) {
                            mDateScroller.hide();
                        }
                    }

                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mToolbarController.mTopRightView, HighLight.Shape.CIRCLE, 0, guide1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rectF, HighLight.Shape.ROUND_RECTANGLE, radius, guide2))
                .show();
    }

    private void showMoreMenu() {
        // Closes any popup still open so only one is ever held in mMenuPopup.
        dismissPopup();

        ActionMenu actionMenu = new ActionMenu(mActivity);
        actionMenu.addItem(R.drawable.rename_normal,"编辑名字",new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                editCoverName();
                dismissPopup();
            }
        });
        actionMenu.addItem(R.drawable.share_contact_add,"设置封面照片",new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The flag must be set before enterSelectMode so that it takes the cover branch.
                // refreshBars then shows the cover-picking title instead of the bottom bar.
                mPickingCover=true;
                enterSelectMode();
                mToolbarController.refreshBars();

                dismissPopup();
            }
        });
        mMenuPopup = new PopupWindow(actionMenu.getContentView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mMenuPopup.setBackgroundDrawable(new ColorDrawable());
        // Dims the window while the popup is open. The dismiss listener restores full opacity,
        // whether the popup closes through a menu item or by touching outside.
        ToastUtils.setWindowAlpha(getActivity(), AppConstants.POPUP_BG_ALPHA);
        mMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToastUtils.setWindowAlpha(getActivity(), 1f);
            }
        });

        mMenuPopup.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

    }
    private void editCoverName() {
        // Passes the current album state to the editor. The new name comes back through
        // onActivityResult with request code 2002.
        Intent intent = new Intent(getActivity(), EditSmartAblumCoverNameActivity.class);
        intent.putExtra("spaceToken", mSpaceToken);
        intent.putExtra("classId", mRequestParam.classId);
        intent.putExtra("coverId", mCoverId);
        intent.putExtra("albumName", mAlbumName);
        intent.putExtra("coverNum", mCoverNum);

        startActivityForResult(intent, 2002);
    }
    private void dismissPopup() {
        if (mMenuPopup != null) {
            mMenuPopup.dismiss();
            mMenuPopup=null;
        }
    }

    private void refreshList() {
        // The first call builds the worker, adapter and selection state and hands the selection
        // state and item locator to the gesture listener. Later calls only push the shared list
        // into the worker and notify the adapter.
        if (mListAdapter == null) {
            mListWorker = new YtPhotoFileListWorker(getActivity(), mListView, mSpaceToken, mPicFiles,new PhotoItemListener());
            mListAdapter = new ListAdapter(mListWorker);
            mSelectionHelper = mListWorker.getSelectionState();
            mTouchListener.setSelectionState(mSelectionHelper);
            mTouchListener.setItemLocator(mListWorker.getItemLocator(mListView));

            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(mListWorker);
        } else {
            mListWorker.setData(mPicFiles);
            mListAdapter.notifyDataSetChanged();
        }
        mListView.setOnScrollListener(mScrollListener);
        // Posted so that the list's window position and measured height are read after layout has
        // run.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // With no photos the date slider is hidden and not created or updated.
                if (mPicFiles.size() <= 0) {
                    if (mDateScroller != null) {
                        //当前列表未展示文件时，隐藏日期滑块
                        mDateScroller.hide();
                    }
                    return;
                }
                int[] location = new int[2];
                mListView.getLocationInWindow(location);

                // getDimension returns pixels despite the variable name. For example, a 1600px
                // list with a 150px menu gives a usable height of 1450.
                float bottomMenuHeightInDp = mActivity.getResources().getDimension(R.dimen.main_bottom_menu_h);
                int height = (int) (mListView.getMeasuredHeight() - bottomMenuHeightInDp);

                mListWorker.setListHeight(height);
                if (mDateScroller == null) {
                    // Created once from the list's window y and usable height, then hidden until
                    // scrolling shows it. Later calls only update it with the worker's new data.
                    mDateScroller = new LoadingView(getActivity(), location[1], height, mListWorker, 3,new LoadingView.DateScrollCallback() {
                        @Override
                        public void onTouchDown(String date, float y) {
                            Logger2.debug("onTouchDown", "view--->y:"+y);
                            mTargetPosition = mListWorker.getPositionAt(y);
                            Logger2.debug("onTouchDown", "view--->date:"+date);
                            Logger2.debug("onTouchDown", "view--->position:"+mTargetPosition);
                        }

                        @Override
                        public void onTouchMove(String date, float y) {
                            // A null date means the touch is not over a dated area, so the slider
                            // is hidden.
                            if (date == null) {
                                mDateScroller.hide();
                                return;
                            }
                            Logger2.debug("onTouchMove", "view--->y:"+y);
                            mTargetPosition = mListWorker.getPositionAt(y);
                            Logger2.debug("onTouchMove", "view--->date:"+date);
                            Logger2.debug("onTouchMove", "view--->position:"+mTargetPosition);

                            // Scrolls so that the item under the finger's y ends up with its top
                            // at that y offset.
                            mListView.smoothScrollToPositionFromTop(mTargetPosition, (int) y);
                        }

                        @Override
                        public void onTouchUp() {

                        }
                    });

                    mDateScroller.hide();
                } else {
                    mDateScroller.update(mListWorker, 0, 3);
                }
                mListView.setOnScrollListener(mScrollListener);
            }
        });
    }
    /**
     * Shows a network-status tip and follows local "action.net.change" broadcasts from onCreate
     * until onDestroy.
     */
    public static class YtCityNetTipFragment extends com.cn21.ecloud.domain.smartalbum.SmartAlbumCoverListActivity {
        private View mTipView;
        private RelativeLayout mTipLayout;
        private TextView mTipText;
        private View mGotoSetting;
        private int mNetStatus;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The tip is inflated without a parent, and only its tip layout, text and settings
            // link are kept.
            mTipView = LayoutInflater.from(this).inflate(R.layout.net_error_tip, null);
            mTipLayout = (RelativeLayout) mTipView.findViewById(R.id.net_error_tip);
            mTipText = (TextView) mTipView.findViewById(R.id.no_net_tip);
            mGotoSetting = mTipView.findViewById(R.id.goto_setting);

            mTipView.findViewById(R.id.net_error_tip).setOnClickListener(mTipClickListener);

            initTitleBar();
        }
        private void hideTip() {
            // Collapses the tip to zero height as well as hiding it, so it takes up no space in
            // its LinearLayout parent.
            if (mTipLayout != null) {
                mTipLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.
                        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.height = 0;
                mTipLayout.setLayoutParams(params);
            }
        }

        private void initTitleBar() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.net.change");
            // Registers on the local broadcast manager, so only broadcasts sent inside this app
            // arrive.
            LocalBroadcastManager.getInstance(this).registerReceiver(mNetReceiver, filter);
        }
        private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action.net.change")) {
                    // The status defaults to 0 when the extra is missing, and reportVisitAlbum
                    // maps it to a tip.
                    int networkStatus = intent.getIntExtra(NetStatus.NET_STATUS, 0);
                    reportVisitAlbum(networkStatus);
                }
            }
        };
        private void updateCoverView() {
            try {
                // Unregisters the receiver registered in initTitleBar; any exception is printed
                // and ignored.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        private void showTip(int netStatus, String tipText) {
            // The status is kept for the click handler, which chooses where the tip leads.
            mNetStatus = netStatus;
            if (mTipLayout != null) {
                mTipLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.
                        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.height = (int) getResources().getDimension(R.dimen.head_height);
                mTipLayout.setLayoutParams(params);

                mTipText.setText(tipText);
                // The settings link is hidden only for a hijacked network, where opening settings
                // is not offered.
                mGotoSetting.setVisibility(( netStatus == NetStatus.NET_HIJACK) ? View.GONE : View.VISIBLE);

            }
        }
        private void reportVisitAlbum(int netStatus) {
            // Connected and wifi-success statuses hide the tip. Wifi failure, free account and
            // hijack show the network-exception text. Any other value is only logged.
            if (netStatus == NetStatus.NET_CONNECTED) {
                hideTip();
            } else if (netStatus == NetStatus.NET_WIFI_CONNECT_SUCC) {
                Logger2.info("YtPersonNetTipFragment", "网络连接成功广播");
                hideTip();
            } else if (netStatus == NetStatus.NET_WIFI_CONNECT_FAILED) {
                Logger2.info("YtPersonNetTipFragment", "网络连接失败广播");
                showTip(netStatus, getString(R.string.network_exception_tip));
            } else if (netStatus == NetStatus.NET_FREE_ACCOUNT) {
                Logger2.info("YtPersonNetTipFragment", "网络需要验证");
                showTip(netStatus, getString(R.string.network_exception_tip));
            } else if (netStatus == NetStatus.NET_HIJACK) {
                Logger2.info("YtPersonNetTipFragment", "网络被劫持");
                showTip(netStatus, getString(R.string.network_exception_tip));
            } else {
                Logger2.info("YtPersonNetTipFragment", "updateNetInfoTip unknown networkStatus: " + netStatus);
            }
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            hideTip();
            updateCoverView();
        }
        View.OnClickListener mTipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getId() == R.id.net_error_tip) {
                    // A wifi failure opens the system settings and a free-account status opens the
                    // web view page. Any other status does nothing.
                    if (mNetStatus == NetStatus.NET_WIFI_CONNECT_FAILED) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);// 跳转系统设置
                        startActivity(intent);
                    }else if(mNetStatus == NetStatus.NET_FREE_ACCOUNT) {
                        Intent intent = new Intent(YtCityNetTipFragment.this, WebViewSimpleActivity.class);
                        intent.putExtra("loadUrl", "http://m.service.example");
                        startActivity(intent);
                    }
                }
            }
        };
    }
    private void setHeaderHeight() {
        // Sets the list header to the xlistview header height from dimensions.
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        mListView.setHeaderViewHeight(paddingTop);
    }

    @Override
    public FileListAdapter getFileListAdapter() {
        // The toolbar controller is the FileListAdapter that supplies this fragment's top and
        // bottom bar views.
        return mToolbarController;
    }

    private void showDeleteDialog(List<PicFile> deletefiles) {
        mDeleteDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        // The confirmation text depends on whether the space is a family space.
        mDeleteDialog.setMessage(ToastUtils.getDeleteConfirmText(mSpaceToken!=null&& mSpaceToken.isFamilySpace()),null);
        ConfirmDialog2.ButtonConfig config = new ConfirmDialog2.ButtonConfig();
        config.text= "删除";
        config.textColor="#FF3B30";
        mDeleteDialog.addButton(config, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Two or more files go through the batch service: select mode is left first, each
                // id is wrapped as a file entry, and the first file's id is passed along. Family
                // spaces use the family delete with the current family id. Fewer than two files
                // use deletePhotos, which updates the list when it finishes.
                if (deletefiles.size() >= 2) {
                    exitSelectMode();
                    List<FolderOrFile> folderOrFileList = new ArrayList<FolderOrFile>();
                    for (int i = 0; i < deletefiles.size(); i++) {
                        com.cn21.ecloud.analysis.bean.File file = new com.cn21.ecloud.analysis.bean.File();
                        file.id = deletefiles.get(i).getFileId();
                        folderOrFileList.add(new FolderOrFile(null, file, true));
                    }
                    if(mSpaceToken!=null&& mSpaceToken.isFamilySpace()) {
                        BatchProcessService.startFamilyDelete(mActivity, folderOrFileList, deletefiles.get(0).getFileId(), FamilyService2.getInstance().getFamilyId());
                    }else {
                        BatchProcessService.startDelete(mActivity, folderOrFileList, deletefiles.get(0).getFileId());
                    }
                } else {
                    deletePhotos(deletefiles);
                }
                mDeleteDialog.dismiss();
            }
        });
        mDeleteDialog.show();
    }
    private void deletePhotos(final List<PicFile> files) {
        // Splits the converted entries into the file and folder lists that the runner's delete
        // call expects.
        List<FolderOrFile> folderOrFiles = FileMenuUtils.toFolderOrFiles(files);
        FileList list = new FileList();
        for (int i = 0; i < folderOrFiles.size(); i++) {
            FolderOrFile folderOrFile = folderOrFiles.get(i);
            if (folderOrFile.isFile) {
                list.fileList.add(folderOrFile.nfile);
            } else {
                list.folderList.add(folderOrFile.nfolder);
            }
        }
        mFileOperator.deleteFiles(list, new AsyncCallback2<FileList>() {
            LoadingDialog dialog = null;
            @Override
            public void onPostExecute(FileList result) {
                // isDestroyed only exists from API 17, so the SDK check must come first to avoid
                // calling it on older devices.
                if (getActivity() == null || getActivity().isFinishing() || (Build.VERSION.SDK_INT > 16 && getActivity().isDestroyed())) {
                    return;
                }
                if(dialog!=null) {
                    dialog.dismiss();
                }
                if (result != null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ToastUtils.showToast(getActivity(),"删除成功");
                    }
                    // Prunes the deleted entries from the shared list. That method may finish the
                    // activity when nothing is left.
                    removeFilesFromList(result, folderOrFiles);

                    //通知相册封面删除改动
                    ArrayList<Long> tagFileIds = new ArrayList<>();
                    for (int i= 0; i< result.fileList.size(); i++) {
                        tagFileIds.add(result.fileList.get(i).id);
                    }

                    // Other album views are notified only when at least one file id came back.
                    if (tagFileIds.size() > 0) {
                        EventBus.getDefault().post(new PicOrFileUpdateEvent(3, "true", tagFileIds), "updatePicOrFileEvent");
                    }
                }
                // Leaves select mode whether or not the result was null.
                exitSelectMode();
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if(dialog!=null) {
                    dialog.dismiss();
                }
                //删除失败
                if (e != null && e instanceof ECloudResponseException) {
                    ToastUtils.showErrorDialog(getActivity(), "删除文件失败", "服务器开小差了，删除文件失败");
                } else {
                    showErrorToast(e, "删除文件失败");
                }
            }

            @Override
            public void onPreExecute() {
                // Created once for this callback. Cancelling it leaves select mode as well as
                // closing it.
                if (dialog == null) {
                    dialog = new LoadingDialog(getActivity());
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            exitSelectMode();
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();

            }
        });
    }
    protected void openPhoto(com.cn21.ecloud.analysis.bean.File targetFile) {
        // Without a live activity there is nothing to open from, so a generic error toast is shown
        // through the application context.
        if (getActivity() == null || getActivity().isFinishing()) {
            ToastUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        // Passes the whole list with the tapped file, so the viewer can move through every loaded
        // photo.
        List<com.cn21.ecloud.analysis.bean.File> photos = FileMenuUtils.toFiles(mPicFiles);

        FileOpener.getInstance().open(mActivity,photos,targetFile,mSpaceToken,mRequestParam);
    }
    @Override
    public void onFileListModeChanged(FileListModeListener.FileListMode mode) {
        Logger2.trace("ConcreteTagPhotoListFragment", "mObservers 是 null?"+(fileFragment == null) +
                "\nmObservers 长度："+fileFragment.size());
        // Forwards the mode to each listener in the inherited fileFragment list.
        if (fileFragment != null) {
            for (FileListModeListener ob : fileFragment) {
                ob.onFileListModeChanged(mode);
            }
        }
    }
    private void addErrorHeader() {
        // mHeaderAdded stops the tip being added twice. The album header is hidden and shown again
        // around the insert.
        if (mListView != null && mHeaderTipView != null && !mHeaderAdded) {
            hideHeader();
            mListView.addHeaderView(mHeaderTipView);
            showHeader();
            mHeaderAdded = true;
        }
    }

    private void loadFirstPage(final RequestParam request) {
        // A null item id asks for the first page.
        mPhotoRepository.listPhotos(request.tagType,request.classId,request.pageSize,null)
                .as(ScopeBinder.bind(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<BaseResponse<List<PicFile>>>(mActivity,false){
                    @Override
                    public void onNext(BaseResponse<List<PicFile>> response) {
                        super.onNext(response);
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }

                        stopRefresh();
                        List<PicFile> picFiles = response.content;
                        updatePhotos(picFiles,true) ;
                        // Copied again so the change made below does not touch an object another
                        // holder still has.
                        mPageState = mPageState.copy();

                        mPageState.itemId = response.itemId;


                        // Rounds up to a page count. For example, a count of 45 with a page size
                        // of 20 gives 45 / 20 = 2 with 5 left over, so 3 pages.
                        long pageCount = response.count / mPageState.pageSize + ((int) (response.count % mPageState.pageSize) > 0 ? 1 : 0);
                        setPullLoadEnabled(pageCount > mPageState.pageNo);

                        // 判断是否还有更多
                        boolean hasMore = !(picFiles == null || picFiles.isEmpty());
                        // A short first page means there is nothing more. With a page size of 20,
                        // 20 results keep load-more on and 12 turn it off. An empty or null page
                        // shows the empty view instead. This hasMore call sets the final pull-load
                        // state.
                        if (hasMore) {
                            // 如果获得的数量比期望的少，则认为没有更多了
                            hasMore = !(picFiles.size() < mPageState.pageSize);
                        } else {
                            showEmptyView();
                        }
                        mHasMore = hasMore;
                        setPullLoadEnabled(hasMore);
                        setPullRefreshEnabled(DateUtils.isPullRefreshEnabled());

                        // A successful load clears every error display and brings the album header
                        // back if an earlier error hid it.
                        detachErrorHeader();
                        mErrorLayout.setVisibility(View.GONE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        if(!mHeaderShown) {
                            showHeader();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        stopRefresh();
                        // On a service error with nothing loaded, the list is replaced by the
                        // error layout. With photos already shown, only the tip header is added so
                        // they stay visible.
                        if (e instanceof ServiceException) {
                            if (mPicFiles.size() <= 0) {
                                detachErrorHeader();
                                hideHeader();
                                mErrorLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                                if (mListView.getEmptyView() != null) {
                                    mListView.getEmptyView().setVisibility(View.GONE);
                                }
                            } else {
                                addErrorHeader();
                                mErrorLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }else if(NetworkUtils.isNetworkError(e)){
                            ToastUtils.showToast(getActivity(),"网络开小差了");
                            if (mPicFiles.size() <= 0) {
                                mNetworkErrorLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNetworkErrorLayout.setVisibility(View.GONE);
                            }
                        }else{
                            ToastUtils.showToast(getActivity(),"加载失败");
                        }

                    }
                });
    }
    private void showHeader() {
        // Only acts when there is a header and it is hidden, which keeps mHeaderShown in step with
        // the header.
        if (mListView != null && mAlbumHeader != null && !mHeaderShown) {
            mAlbumHeader.setVisible(true);
            mHeaderShown = true;
        }
    }

    private void setPullRefreshEnabled(boolean enabled) {
        mListView.setPullRefreshEnable(enabled);
    }
    private void setRefreshTime(String format) {
        if (mListView != null) {
            mListView.setRefreshTime(format);
        }
    }

    private void setPullLoadEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }



    class ListRefreshListener implements XListView.LoadListener {

        @Override
        public void onRefresh() {
            // Refresh restarts from the original request, while load-more builds on the paging
            // cursor with pageNo advanced by one.
            RequestParam param = mRequestParam.copy();
            loadFirstPage(param);
        }

        @Override
        public void onLoadMore() {
            RequestParam param = mPageState.copy();
            param.pageNo += 1;
            loadMorePage(param);
        }
    }

    protected void uploadCapturedPhoto(boolean allowToChooseAlbum) {

        try {
            // With no camera URI set this throws, and the catch shows the upload-failed toast.
            new File(mCameraUri.getPath());

            TransferManager transferManager = (TransferManager) AnalyticsTracker.getService("transfer");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastWithDuration(getActivity(), "上传失败，请稍后再试", -1);
        }

    }
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView absListView, int position, int visibleItemCount, int totalItemCount) {
            // The date slider is driven only when the list overflows the screen; otherwise it is
            // hidden.
            if (totalItemCount > visibleItemCount) {
                if (mDateScroller != null && isVisible()) {
                    int dis;
                    // dis is the scrolled distance in pixels. At position 0 it is the worker's
                    // offset for item 0. Further down it is the offset for the previous item minus
                    // the first child's top, so a top of -40 adds 40.
                    if (position == 0) {
                        dis = mListWorker.getItemOffset(position);
                    } else {
                        View v = absListView.getChildAt(0);
                        int top = v.getTop() + 0;
                        dis = mListWorker.getItemOffset(position - 1) - top;
                    }
                    mDateScroller.onListScroll(dis, position, visibleItemCount, totalItemCount);
                }
            } else {
                if (mDateScroller != null) {
                    mDateScroller.hide();
                }
            }
        }
        
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (mDateScroller != null) {
                mDateScroller.onScrollStateChanged(scrollState);
            }
        }
    };

    private void loadMorePage(final RequestParam request) {
        // Continues after the item id stored by the previous response.
        mPhotoRepository.listPhotos(request.tagType,request.classId,request.pageSize,request.itemId)
                .as(ScopeBinder.bind(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<BaseResponse<List<PicFile>>>(mActivity,false){
                    @Override
                    public void onNext(BaseResponse<List<PicFile>> response) {
                        super.onNext(response);
                        if(response==null){
                            ToastUtils.showToast(getActivity(),"加载失败");
                        }else{
                            stopLoadMore();
                            boolean reset = false;
                            mPageState = request.copy();
                            // pageNo 1 here comes from the cache-miss retry below. The cursor is
                            // then rebuilt in units of the normal page size: a size of 50 against
                            // a normal size of 20 gives 50 / 20 = 2 plus 1 for the remainder of
                            // 10, so page 3. The list is also reset instead of appended.
                            if (request.pageNo == 1) {
                                long reqLefts = request.pageSize % mRequestParam.pageSize;
                                mPageState.pageNo = request.pageSize / mRequestParam.pageSize + (reqLefts == 0? 0 : 1);
                                mPageState.pageSize = mRequestParam.pageSize;
                                reset = true;
                            }
                            mPageState.itemId = response.itemId;
                            List<PicFile> picFiles = response.content;
                            updatePhotos(picFiles,reset);
                            // A page shorter than the size that was asked for ends load-more.
                            boolean hasMore = !(picFiles == null || picFiles.size() < request.pageSize);
                            mHasMore = hasMore;
                            setPullLoadEnabled(hasMore);

                            detachErrorHeader();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a cache miss the request is repeated from the start, with pageNo 1
                        // and no item id, at the same size, which takes the reset path above.
                        if(e instanceof CacheMissException){
                            RequestParam reset=request.copy();
                            reset.pageNo=1;
                            reset.itemId=null;
                            reset.pageSize=request.pageSize;
                            loadMorePage(reset);
                        }else {
                            stopLoadMore();
                            showErrorToast((Exception) e, "加载更多失败");
                        }
                        // Server response errors also add the tip header above the list.
                        if ((e != null && e instanceof ECloudResponseException) || (e != null && e instanceof ECloudResponseException)) {
                            addErrorHeader();
                        }

                    }
                });
    }

    private void renameCover(final long coverId){
        // Sets the chosen photo as the person album's cover.
        mPhotoRepository.updateCover(TagType.PERSON,mRequestParam.classId,coverId)
                .as(ScopeBinder.bind(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<Long>(mActivity,true){
                    @Override
                    public void onNext(Long updateCoverId) {
                        super.onNext(updateCoverId);
                        if(updateCoverId==null){
                            ToastUtils.showToast(mActivity,"修改失败，请稍后再试");
                        }else{
                            // Leaving select mode here also clears cover-picking and restores the
                            // header before the new cover is drawn. The album update event then
                            // lets other views refresh.
                            mCoverId=updateCoverId;
                            exitSelectMode();
                            String thumbUrl = ThumbnailUrls.getCoverUrl(mSpaceToken==null?0:mSpaceToken.getSpaceId(),mCoverId);
                            if(mCoverId!=-1){
                                mAlbumHeader.setCover(thumbUrl, mCoverId);
                            }
                            ToastUtils.showToast(mActivity,"修改成功");
                            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
                            if(mSpaceToken!=null){
                                mSpaceToken.isFamilySpace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger2.info("ConcreteTagPhotoListFragment","onError:"+(throwable==null?"null":throwable.getMessage()));
                        // Service errors and unknown errors both show the retry-later message, and
                        // network errors get the network message.
                        if(throwable!=null&& throwable instanceof ServiceException)
                        {
                            ToastUtils.showToast(mActivity,"修改失败，请稍后再试");
                        }else if(NetworkUtils.isNetworkError(throwable)){
                            ToastUtils.showToast(mActivity,"网络开小差了");
                        }else{
                            ToastUtils.showToast(mActivity,"修改失败，请稍后再试");
                        }
                    }
                });
    }
    private void stopRefresh() {
        mListView.stopRefresh();
    }

    private void stopLoadMore(){
        mListView.stopLoadMore();
    }

    private void capturePhoto() {
        try {
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named from the current time, and its URI is kept so onSaveInstanceState
            // and the upload step can find it. The result returns with request code 1528.
            mCameraUri = Uri.fromFile(new File(StorageManager2.getInstance().getCameraDir() + mDateFormat.format(new Date()) + ".jpg"));
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            startActivityForResult(captureImageIntent, 1528);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "拍照功能调用失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkCameraPermission() {
        // Asks the upload-setting check, then passes the inverse of its flag as
        // allowToChooseAlbum.
        new TransferListHelper().checkUploadSetting(getActivity(), new TransferListHelper.TransferListListener() {
            @Override
            public void onResult(boolean uploadFlag) {
                if (uploadFlag) {
                    uploadCapturedPhoto(false);
                } else {
                    uploadCapturedPhoto(true);
                }

            }

        });
    }

    private void hideBottomMenu() {
        // Must only run while mMenuView is set, as back() checks. Both parts animate out and keep
        // their final frame, and the listener removes the menu from the decor view when the
        // animation ends.
        View decorView = getActivity().getWindow().getDecorView();
        final RelativeLayout menuLayout = (RelativeLayout) (mMenuView.findViewById(R.id.menu_rlyt));
        menuLayout.clearAnimation();
        Animation bottomMenuOutApear = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_view_out);
        bottomMenuOutApear.setFillAfter(true);
        bottomMenuOutApear.setAnimationListener(new RemoveViewAfterAnimationListener(this, decorView));
        menuLayout.startAnimation(bottomMenuOutApear);

        FrameLayout blankLayout = (FrameLayout) (mMenuView.findViewById(R.id.blank_llyt));
        blankLayout.clearAnimation();
        Animation blankOutApear = AnimationUtils.loadAnimation(mActivity, R.anim.blank_llyt_out);
        blankOutApear.setFillAfter(true);
        blankLayout.startAnimation(blankOutApear);
    }
    private void hideHeader() {
        // Mirrors showHeader: it acts only when the header is shown and then records that it is
        // hidden.
        if (mListView != null && mAlbumHeader != null && mHeaderShown) {
            mAlbumHeader.setVisible(false);
            mHeaderShown = false;
        }
    }

    private void detachErrorHeader() {
        // The flag is reset so addErrorHeader can add the tip again after a later failure.
        if (mListView != null && mHeaderTipView != null && mHeaderAdded) {
            mListView.removeHeaderView(mHeaderTipView);
            mHeaderAdded = false;
        }
    }
    private void showErrorToast(Exception e, String defaultMessage){
        String message = defaultMessage;

        // Network errors are checked first. Otherwise server reason codes pick a message: 14 or 44
        // give the permission message, 2 file exists, 3 file missing, and 49, 32, 51, 52 and 53
        // their own texts. Any other code keeps the default message passed in.
        if (NetworkUtils.isNetworkError(e)) {
            message = "网络开小差了";
        } else if (e != null && e instanceof ECloudResponseException) {
            int reason = ((ECloudResponseException) e).getReason();
            switch (reason) {
                case 44:
                case 14:
                    message = "权限不足，操作中断";
                    break;
                case 2:
                    message = "文件已存在";
                    break;
                case 3:
                    message = "文件不存在";
                    break;
                case 49:
                    message = "批量操作失败";
                    break;
                case 32:
                    message = "您创建的群空间已达上限，无法继续创建";
                    break;
                case 51:
                    message = "不能加密包括群空间的文件夹";
                    break;
                case 52:
                    message = "文件夹已经属于一个群空间文件夹";
                    break;
                case 53:
                    message = "文件夹已经包含了一个群空间文件夹";
                    break;
            }
        }
        ToastUtils.showToastWithDuration(getActivity(), message, 0);
    }
    /**
     * 从列表中移除已删除的文件，列表为空时关闭页面
     */
    private void removeFilesFromList(FileList result, List<FolderOrFile> folderOrFiles) {
        // Each file in the server result is matched to the submitted entry with the same id, and
        // every PicFile with that id is then dropped from the shared list.
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.fileList.size(); i++) {
            com.cn21.ecloud.analysis.bean.File file = result.fileList.get(i);
            for (int j = 0; j < folderOrFiles.size(); j++) {
                FolderOrFile folderOrFile = folderOrFiles.get(j);
                if (folderOrFile.isFile && folderOrFile.nfile.id == file.id) {
                    for (int k = 0; k < mPicFiles.size(); k++) {
                        if (mPicFiles.get(k).getFileId().longValue() == folderOrFile.nfile.id) {
                            mPicFiles.remove(k);
                        }
                    }
                    break;
                }
            }
        }
        for (int i = 0; i < result.folderList.size(); i++) {
            Folder folder = result.folderList.get(i);
            for (int j = 0; j < folderOrFiles.size(); j++) {
                FolderOrFile folderOrFile = folderOrFiles.get(j);
                if (!folderOrFile.isFile && folderOrFile.nfolder.id == folder.id) {
                    mPicFiles.remove(folderOrFile);
                    break;
                }
            }
        }
        refreshList();
        // Once every photo is gone the album update is posted and the host activity closes,
        // because the tag has nothing left to show.
        if (mPicFiles.isEmpty()) {
            Logger2.trace("ConcreteTagPhotoListFragment", "删除一个人物的所有图片");
            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }
    private void updatePhotos(List<PicFile> picFiles,boolean reset) {
        // reset replaces the list and otherwise appends. A null page leaves the list as it is.
        if (reset) {
            mPicFiles.clear();
        }
        if (picFiles != null) {
            mPicFiles.addAll(picFiles);
        }

        // Runs before refreshList so the select button is disabled as soon as the list is empty.
        if (mToolbarController != null) {
            mToolbarController.updateTopRightState();
        }
        refreshList();
        // refreshList has just created the selection state, so it is not null here. The bars are
        // redrawn only during select mode to keep the count correct.
        if(mSelectionHelper.isSelectMode()) {
            mToolbarController.refreshBars();
        }
    }
    public boolean removeByFileId(List<PicFile> list,Long fileId){
        // Removes only the first photo with this id. fileId must not be null, because equals is
        // called on it.
        Iterator<PicFile> it=list.iterator();
        while(it.hasNext()){
            PicFile picFile=it.next();
            if(fileId.equals(picFile.getFileId())){
                it.remove();
                return true;
            }
        }
        return false;
    }
    class PhotoItemListener implements YtPhotoFileListWorker.OnItemActionListener{

        @Override
        public void onItemClick(PicFile picFile, int position) {
            // A click picks a cover when cover-picking, toggles the photo in select mode, and
            // otherwise opens the viewer. The opened file is built from the photo's id, md5 and
            // size with type 1.
            if(mPickingCover){
                renameCover(picFile.getFileId());
            }else if (mSelectionHelper.isSelectMode()) {
                boolean isSelected = mSelectionHelper.isSelected(position);
                mSelectionHelper.setSelected(position, !isSelected);
                Logger2.trace("ConcreteTagPhotoListFragment", "手动选中的序号："+position);
                refreshList();
                mToolbarController.refreshBars();
            } else {
                com.cn21.ecloud.analysis.bean.File cloudFile = new com.cn21.ecloud.analysis.bean.File();
                cloudFile.id = picFile.getFileId();
                cloudFile.md5 = picFile.getMd5();
                cloudFile.size = picFile.getFileSize();
                cloudFile.type = 1;
                openPhoto(cloudFile);
            }
        }

        @Override
        public void onItemLongClick(PicFile picFile, int position) {
            // A long press enters select mode if needed, then toggles the pressed photo only when
            // it can be selected. The bars are refreshed either way.
            if (!mSelectionHelper.isSelectMode()) {
                enterSelectMode();
            }
            if (mSelectionHelper.isSelectable(position)) {
                mSelectionHelper.setSelected(position, !mSelectionHelper.isSelected(position));
                refreshList();
            }
            mToolbarController.refreshBars();
        }

        @Override
        public void onDateClick(int position) {
            // Assumes the worker's selection state is an EmptyLayoutState, and toggles every photo
            // under the tapped date header together.
            EmptyLayoutState state = (EmptyLayoutState) mSelectionHelper;
            state.setGroupSelected(position, !state.isGroupSelected(position));
            refreshList();
            mToolbarController.refreshBars();
        }
    }
    class ItemSelectCallback implements GestureTouchListener.ListTouchListener {

        @Override
        public void onItemTouched(int position) {

            // While a person album is picking a cover, touch-driven selection is ignored so that
            // the click handler can take the cover.
            if (TagType.PERSON.equals(mRequestParam.tagType) && mPickingCover) {
                Logger2.info("ConcreteTagPhotoListFragment", "onItemSimpleClick");
                return;
            }
            if (mSelectionHelper.isSelectMode()) {
                mSelectionHelper.setSelected(position, !mSelectionHelper.isSelected(position));

                onSelectionChanged();
            }
        }

        @Override
        public void onSelectionChanged() {
            if (mSelectionHelper.isSelectMode()) {
                refreshList();
                mToolbarController.refreshBars();
            }

        }
    }
    class ToolbarController implements FileListAdapter {
        /**
         * Each bar view is inflated once and cached, so every getter after the first returns the
         * same instance.
         */
        private View mTopRightView; // 更多
        private View mTopBarView; // 显示文件数量
        private View mBottomBarView; // 显示操作列表
        public View mPickOutButton;
        private ImageView mPickOutImage;
        private TextView mPickOutText;
        @Override
        public View getTopRightView(LayoutInflater inflater, ViewGroup container) {
            if (mTopRightView == null) {

                mTopRightView = inflater.inflate(R.layout.simple_imgv, null);
                ((ImageView) mTopRightView).setImageResource(R.drawable.right_top_menu_choose_selector);
                mTopRightView.setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        // The select button enters select mode and then adds the count bar and the
                        // action bar.
                        enterSelectMode();
                        refreshBars();
                    }
                });
            }
            return mTopRightView;
        }
        @Override
        public View getTopBarView(LayoutInflater inflater, ViewGroup container) {
            if (mTopBarView == null) {
                mTopBarView = inflater.inflate(R.layout.header_show_count, null);
                mTopBarView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitSelectMode();
                    }
                });
                TextView selectAllTv = (TextView) mTopBarView.findViewById(R.id.select_tv);
                selectAllTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts as a toggle: with everything selected the button clears the
                        // selection, and otherwise it selects all.
                        if (mSelectionHelper.isAllSelected()) {
                            mSelectionHelper.selectAll(false);
                        } else {
                            mSelectionHelper.selectAll(true);
                        }
                        refreshList();
                        refreshBars();
                    }
                });
            }
            return mTopBarView;
        }

        @Override
        public View getBottomBarView(LayoutInflater inflater, ViewGroup container) {
            if (mBottomBarView == null) {
                mBottomBarView = inflater.inflate(R.layout.footer_cloud_tab, null);
                // Download is hidden here and again in every refreshBars call.
                mBottomBarView.findViewById(R.id.download_llyt).setVisibility(View.GONE);

                mBottomBarView.findViewById(R.id.delete_llyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(mListWorker.getSelectedFiles());
                    }
                });
                mPickOutButton=mBottomBarView.findViewById(R.id.ll_pick_out);
                initPickOutViews();
                mPickOutButton.setVisibility(View.VISIBLE);
                mPickOutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal needs at least one selected photo; otherwise a toast asks the
                        // user to choose some first.
                        if(mListWorker.getSelectedFiles()!=null&&!mListWorker.getSelectedFiles().isEmpty()) {
                            showRemoveTagDialog(mListWorker.getSelectedFiles());
                        }else{
                            ToastUtils.showToast(mActivity,"请先选择照片");
                        }
                    }
                });
            }
            return mBottomBarView;
        }

        public void refreshBars() {
            // The count bar is built on demand so this can run before the host has asked for it.
            if (mTopBarView == null) {
                mTopBarView = getTopBarView(mInflater, null);
            }
            // Without a worker there is no selection to count, so nothing is drawn.
            if (mListWorker == null) {
                return;
            }
            TextView countTv = (TextView) mTopBarView.findViewById(R.id.title_tv);
            List<PicFile> selectedFiles = mListWorker.getSelectedFiles();
            boolean hasSelected = !selectedFiles.isEmpty();
            // With 3 photos selected the title becomes "已选择3个"; with none it asks the user to
            // choose files.
            if(!hasSelected) {
                countTv.setText("选择文件");
            }else {
                countTv.setText(String.format("已选择%d个", selectedFiles.size()));
            }
            TextView selectAllTv = (TextView) mTopBarView.findViewById(R.id.select_tv);
            if (mSelectionHelper.isAllSelected()) {
                selectAllTv.setText(R.string.unselect_all);
            } else {
                selectAllTv.setText(R.string.select_all);
            }
            Logger2.trace("ConcreteTagPhotoListFragment", "点击多选时，添加topbar，自己处理topbar状态改变");
            // The normal title is hidden and the count bar moved into the top container.
            // removeFromParent comes first because a view can have only one parent.
            if (mTopBar != null) {
                mTopBar.normalLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                ToastUtils.removeFromParent(mTopBarView);
                mTopBarContainer.addView(mTopBarView, layoutParams);
            }
            // Cover-picking shows only the title bar and returns before the action bar is added.
            if(mPickingCover){
                showCoverPickTitle();
                return;
            }

            if (mBottomBarView == null) {
                mBottomBarView = getBottomBarView(mInflater, null);
            }
            ((ViewGroup)mBottomBarView.findViewById(R.id.download_llyt)).setVisibility(View.GONE);
            mBottomBarView.findViewById(R.id.safe_llyt).setVisibility(View.GONE);
            mBottomBarView.findViewById(R.id.move_llyt).setVisibility(View.GONE);
            ((ViewGroup)mBottomBarView.findViewById(R.id.delete_llyt)).setEnabled(hasSelected);
            mPickOutButton.setSelected(hasSelected);

            Logger2.trace("ConcreteTagPhotoListFragment", "点击多选时，添加bottombar，自己处理bottombar状态改变");
            if (mBottomBarContainer != null) {
                mBottomBarContainer.setVisibility(View.VISIBLE);

                // Cleared first so the container holds only this one bar.
                mBottomBarContainer.removeAllViews();
                mBottomBarContainer.addView(mBottomBarView);
            }
        }
        private void showCoverPickTitle() {
            // Removes any action bar left from multi-select, then makes the top bar a plain
            // cancel-and-title header with select-all hidden.
            if(mBottomBarView!=null){
                mBottomBarContainer.removeView(mBottomBarView);
            }

            TextView cancel=(TextView) mTopBarView.findViewById(R.id.cancle_tv);
            cancel.setTextColor(getResources().getColor(R.color.blue_normal));
            ((TextView)mTopBarView.findViewById(R.id.title_tv)).setText("选择照片做封面");
            ((TextView)mTopBarView.findViewById(R.id.select_tv)).setVisibility(View.INVISIBLE);
        }

        private void updateTopRightState() {
            // The select button is disabled when no photos are loaded.
            if (mPicFiles.size() <= 0) {
                mTopRightView.setEnabled(false);
            } else {
                mTopRightView.setEnabled(true);
            }
        }
        private void initPickOutViews(){
            mPickOutImage=(ImageView) mBottomBarView.findViewById(R.id.pick_out_image);
            mPickOutText=(TextView) mBottomBarView.findViewById(R.id.pick_out_text);
            // Uses mNegativeTip, so updateTipsForType must already have run, and the icon follows
            // the same three tag types.
            mPickOutText.setText(mNegativeTip);
            if (TagType.PERSON.equals(mRequestParam.tagType)) {
                mPickOutImage.setBackgroundResource(R.drawable.person_pick_out_selector);

            }else if(TagType.PLACE.equals(mRequestParam.tagType)){
                mPickOutImage.setBackgroundResource(R.drawable.place_pick_out_selector);
            }else if(TagType.THINGS.equals(mRequestParam.tagType)){
                mPickOutImage.setBackgroundResource(R.drawable.things_pick_out_selector);
            }
        }
    }


}
