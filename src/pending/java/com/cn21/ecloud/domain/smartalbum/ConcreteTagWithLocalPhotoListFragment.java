/*
 * Shows the photos of one smart-album tag (person, place or category), fetching pages with
 * RxSmartPhotoRequest into photoFiles, which YtPhotoWithLocalFileListWorker renders.
 * Pull-to-refresh reloads from the argument requestParam and replaces the list, while load-more
 * advances pagingParam and appends. Select mode is driven by the worker's selection controller and
 * SelectBarController; it swaps in bars whose actions go to FileOperator, DownloadManager or a
 * tag-removal call, and person lists add a cover header and a cover-picking mode. The host must
 * call bindHostViews before the view exists, and EventBus delivers deletions, permission results
 * and close-select requests. The nested YtCityNetTipFragment shows or hides a network tip from
 * local broadcasts.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
import com.cn21.ecloud.activity.DetailPhotoActivity;
import com.cn21.ecloud.activity.EditSmartAblumCoverNameActivity;
import com.cn21.ecloud.activity.SplicePictureActivity;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.exception.CacheMissException;
import com.cn21.ecloud.common.list.EmptyLayoutState;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent;
import com.cn21.ecloud.domain.smartalbum.listworker.YtPhotoWithLocalFileListWorker;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxSmartPhotoRequest;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.request.param.RequestParam;
import com.cn21.ecloud.request.param.task.RequestTaskRunner;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.transfer.TransferManager;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuBuilder;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.HeaderController;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import d.j.a.c_2;

import e.a.s;
import e.a.x.b_2;

import com.cn21.base.util.common.Logger2;
import sdk.ecloud.smartalbum.YtSearchContentResponse;
import sdk.ecloud.smartalbum.exception.ServerErrorException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 某个人物/地点/智能分类的照片列表
 * <p>兼容 个人云、家庭云</p>
 */
public class ConcreteTagWithLocalPhotoListFragment extends FileListFragmentBase implements BackHandledFragment {
    /**
     * Created in onCreateView from spaceToken. Used for the server calls that remove photos from
     * this tag and that change the person cover, both of which happen only after the view exists.
     */
    protected AnalysisRemainChecker presenter;
    private static final String TAG = "ConcreteTagPhotoListFragment";
    private static final String EXTRA_LIST_VIEW_PENDING_PADDING_TOP = "mListViewPendingPaddingTop";
    private static final String EXTRA_LIST_VIEW_OUTLINE_BOTTOM_MARGIN = "mListViewOutlineBottomMargin";
    private static final String EXTRA_CAMERA_UPLOAD_URI = "mCameraUploadUri";

    private static final int REQUEST_CODE_CHOOSE_FILE_TARGET_FOR_UPLOAD = 1528;

    /**
     * Every photo loaded so far, in page order; refreshList hands this same list to the list
     * worker. It is cleared only when a head page arrives, appended to by later pages, and pruned
     * by removal and delete events; when a removal or delete empties it, the host activity is
     * finished.
     */
    protected final List<PhotoFile> photoFiles = new ArrayList<PhotoFile>();

    /**
     * Reload tap targets inside the service-error and network-error layouts, looked up and wired
     * in onCreateView.
     */
    protected TextView errorTipText;
    protected TextView networkErrorText;
    /**
     * Taken from the list worker the first time refreshList runs, so it stays null until the first
     * page arrives; enterMultiSelect and exitSelectMode check for null, while the gesture and row
     * callbacks assume data already exists.
     */
    protected ItemSelector selectionController;
    protected YtPhotoWithLocalFileListWorker listWorker;
    protected ListAdapter listAdapter;
    /**
     * Inflated in onCreateView; addErrorHeader and removeErrorHeader attach and detach it, with
     * headerAdded preventing a second insertion into the list.
     */
    private View errorTipHeader;
    private boolean headerAdded = false;//错误提示是否已经添加到ListView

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

    /**
     * Position of the last page loaded. It starts as a copy of requestParam, is replaced after
     * each successful load, and onLoadMore asks for its pageIndex plus one; requestParam itself is
     * never advanced, so refresh and retry always start again from the argument page.
     */
    protected RequestParam pagingParam;

    private FileOperator fileOperator;
    private boolean hasMorePages;
    private View rootView;


    private PopupWindow menuPopup;
    /**
     * Exists only for person lists and carries the cover, name and photo count above the list; for
     * other types it stays null.
     */
    private HeaderController headerController;

    /**
     * Mirrors whether the header tips are visible, starting as true. hideTips and showTips flip it
     * only when headerController exists, and the top-bar more button ignores taps while it is
     * false.
     */
    private boolean tipsShown = true;

    private RequestParam requestParam;

    /**
     * Names camera captures after the current time, down to the second.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private LoadingDialog loadingDialog;

    /**
     * hostActivity is the activity cast to BaseActivity in onCreateView; photoListActivity comes
     * from bindHostViews and receives the renamed title and the select-mode exit.
     */
    private BaseActivity hostActivity;
    private ConcreteTagPhotoListActivity photoListActivity;
    private LayoutInflater layoutInflater;

    /**
     * -1 means nothing pending; any other value is applied to the list in onCreateView and written
     * to the saved state.
     */
    private int pendingPaddingTop = -1;
    private int pendingOutlineBottomMargin = -1;

    /**
     * Person header data from the fragment arguments; -1 for coverId or coverNum means absent and
     * suppresses the matching header update in onCreateView.
     */
    private long coverId;
    private String albumName;
    private long coverNum;

    /**
     * Screen Y of the host footer, measured once after layout in onCreateView; showPickOutGuide
     * uses it as the top of the second highlight circle, so it is still 0 if the guide opens
     * before that measurement runs.
     */
    private int footerLocationY;

    private TitleBar topBarHolder;
    private FrameLayout topBarLayout;
    private FrameLayout bottomBarLayout;

    /**
     * Output location of the last camera capture: set in openCamera, read when uploading, and
     * written to the saved state.
     */
    private Uri cameraUploadUri = null;
    /**
     * Created in the constructor, so it is non-null for the whole lifetime of the fragment.
     */
    private SelectBarController bottomBarController;

    /**
     * Shared by all fly-to-target animations of one download batch so the overlay is removed once,
     * even though each photo's animation ends separately.
     */
    private boolean viewRemoved;

    /**
     * Target point for the download animation; playDownloadAnimation does nothing while it is
     * null.
     */
    private int[] bottomLocation;

    private ConfirmDialog2 removeTipDialog;

    /**
     * Used with coverId to build the face cover URL in onCreateView and passed on to the rename
     * screen.
     */
    private long fileId = -1;
    private String faceData = "";
    /**
     * True while the user picks a new cover photo. In this mode select mode is not switched on, a
     * tap on a photo changes the cover instead of opening it, and exitSelectMode resets the flag.
     */
    private boolean selectingCover;
    private SpaceToken spaceToken;
    /**
     * Dismissed by back() when it is showing.
     */
    private ConfirmDialog2 dialog;

    /**
     * Per-type wording and guide layout, filled in by initTagTexts; an unrecognised type keeps the
     * empty labels and the person layout.
     */
    private String tagLabel = "";
    private String notTagLabel = "";
    private int pickOutLayoutId = R.layout.smart_album_pick_out_2_person_layout;

    /**
     * When true, an empty first page is replaced by createMockPhotoList; it starts false and
     * nothing in this class changes it.
     */
    private boolean useMockData = false;

    private GestureTouchListener swipeTouchListener;
    /**
     * When non-null, back() animates this menu out instead of leaving select mode.
     */
    View bottomMenuView;

    /**
     * bottomBarController is built here rather than with the view, so onCreateView and
     * updatePhotoList can use it before any bar view has been inflated.
     */
    public ConcreteTagWithLocalPhotoListFragment() {
        new ArrayList<>();
        bottomBarController = new SelectBarController();
    }


    /**
     * 显示右侧顶部菜单，点击事件内容
     */
    private void showCoverMenu() {
        // Closing any previous popup first keeps a single menu on screen and lets menuPopup always
        // point at the visible one.
        dismissCoverMenu();
        FileMenuBuilder builder = new FileMenuBuilder(hostActivity);

        // Both menu items ignore taps during multi-select, so a rename or cover change cannot
        // start while photos are selected.
        builder.addItem(R.drawable.rename_normal, "编辑名字", new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (selectionController != null && selectionController.isSelectMode()) {
                    return; // 多选状态，不响应点击事件
                }

                //埋点
                if (spaceToken != null && !spaceToken.isPersonalSpace()) {
                    // Any non-null token that is not personal records the family event here; a
                    // personal space or a missing token records the cloud event in the else
                    // branch.
                    if (spaceToken != null || spaceToken.isFamilySpace()) {
                        ToastUtils.trackEvent("family_rename_person_photo_click", null);
                    }
                } else {
                    ToastUtils.trackEvent("cloud_rename_person_photo_click", null);
                }

                startEditCoverName();
                dismissCoverMenu();
            }
        });
        builder.addItem(R.drawable.set_cover_menu_icon, "设置封面照片", new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (selectionController != null && selectionController.isSelectMode()) {
                    return; // 多选状态，不响应点击事件
                }

                // Set before enterMultiSelect so that call hides the tips instead of switching
                // select mode on, and so bottomBarController.refresh shows the cover-picking bar.
                selectingCover = true;

                if (spaceToken != null && !spaceToken.isPersonalSpace()) {
                    if (spaceToken != null || spaceToken.isFamilySpace()) {
                        ToastUtils.trackEvent("family_change_person_cover_photo_click", null);
                    }
                } else {
                    ToastUtils.trackEvent("cloud_change_person_cover_photo_click", null);
                }

                enterMultiSelect();
                bottomBarController.refresh();
                dismissCoverMenu();

            }
        });

        menuPopup = new PopupWindow(builder.getView(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(new ColorDrawable());

        // The window is dimmed while the menu shows; the dismiss listener restores full alpha
        // whichever way the popup closes, including through dismissCoverMenu.
        ToastUtils.setBackgroundAlpha(getActivity(), AppConstants.MENU_BACKGROUND_ALPHA);

        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToastUtils.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });
        menuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when no menu is open; clearing the field lets showCoverMenu and this method
     * tell whether a popup exists.
     */
    private void dismissCoverMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Returns while the view does not exist. The flag check makes repeated calls no-ops, and lists
     * without a header controller (every type except personage) never change tipsShown.
     */
    private void hideTips() {

        if (mListView == null) {
            return;
        }

        if (headerController != null && tipsShown) {
            headerController.setTipsVisible(false);
            tipsShown = false;
        }
    }

    /**
     * Mirror of hideTips: it acts only when the tips are currently hidden and a header controller
     * exists.
     */
    private void showTips() {

        if (mListView == null) {
            return;
        }


        if (headerController != null && !tipsShown) {
            headerController.setTipsVisible(true);
            tipsShown = true;
        }
    }

    /**
     * Adds the feedback header at most once. The tips are hidden before and shown after the
     * insertion, so whenever a header controller exists they end up visible, even if they were
     * hidden before the call.
     */
    private void addErrorHeader() {

        if (mListView == null || errorTipHeader == null) {
            return;
        }

        if (!headerAdded) {
            hideTips();
            mListView.addHeaderView(errorTipHeader);
            showTips();
            headerAdded = true;
        }
    }

    /**
     * Counterpart of addErrorHeader; headerAdded keeps it from removing a header that is not
     * attached.
     */
    private void removeErrorHeader() {

        if (mListView == null || errorTipHeader == null) {
            return;
        }

        if (headerAdded) {
            mListView.removeHeaderView(errorTipHeader);
            headerAdded = false;
        }
    }

    /**
     * 加载第一页（刷新）
     */
    private void loadFirstPage(RequestParam requestParam) {
        // Requests the page described by the given parameters (callers pass a copy of the
        // requestParam field) and treats the answer as a head page, so onNext replaces photoFiles
        // rather than appending. On error it chooses between a full-screen error layout and an
        // in-list header, depending on whether photos are already shown.
        RxSmartPhotoRequest request = new RxSmartPhotoRequest(SessionHolder.getInstance().getSession());
        // Only the page index and size, class id, filter and type go to the request; the seven
        // trailing arguments are null.
        request.queryPhotos(requestParam.pageIndex, requestParam.pageSize,
                requestParam.classId, requestParam.filter, requestParam.type,
                null, null, null, null, null, null, null)
                .a(new s<PhotoFileList>() {
                    // Handle stored by onSubscribe; disposeSubscription disposes it after an error
                    // or completion, skipping a null handle.
                    b_2 disposable;

                    private void disposeSubscription() {
                        if (disposable != null && !disposable.a()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeSubscription();

                        // The loading dialog comes from a tap on the empty view or the
                        // network-error view. It is dismissed and cleared in both onError and
                        // onNext, so the next reload creates a fresh one.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        ToastUtils.logException((Exception) e);
                        stopLoadingMore();
                        // Server errors: with nothing loaded, the list and its empty view are
                        // hidden behind the service-error layout, whose reload text calls
                        // loadFirstPage again. With photos already on screen, the list stays and
                        // the feedback header is added above it.
                        if (e instanceof ServerErrorException) {
                            if (photoFiles.size() <= 0) {
                                removeErrorHeader();
                                hideTips();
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
                        } else {
                            // Network errors always show a toast, and the network-error layout
                            // covers the screen only when no photos are loaded; any other failure
                            // shows a generic load-failure toast.
                            if (NetworkUtils.isNetworkError(e)) {
                                ToastUtils.showToast(getActivity(), "网络开小差了");

                                if (photoFiles.size() <= 0) {
                                    mNetworkErrorLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mNetworkErrorLayout.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), "加载失败");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        disposeSubscription();
                    }

                    @Override
                    public void onNext(PhotoFileList photoFileList) {
                        Logger2.i(TAG, "photoFileList.count:" + photoFileList.photoFileList.count);

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // Only an empty answer with useMockData switched on is replaced by
                        // createMockPhotoList.
                        if (photoFileList.photoFileList.count == 0 && useMockData) {
                            photoFileList = createMockPhotoList();
                        }

                        ConcreteTagWithLocalPhotoListFragment.this.stopLoadingMore();

                        // A head page: updatePhotoList clears photoFiles first, so a refresh
                        // replaces the list instead of growing it. A null page list leaves
                        // photoFiles empty.
                        List<PhotoFile> photoFiles = photoFileList.photoFileList.photoFile;
                        updatePhotoList(photoFiles, true);


                        // Page count from the total: a count of 45 with pageSize 20 gives 45 / 20
                        // = 2, plus 1 for the remainder 5, so 3 pages, and load-more is enabled
                        // while pageIndex is below 3. The later setLoadMoreEnabled(hasMorePages)
                        // call replaces this value.
                        pagingParam = pagingParam.copy();
                        long count = photoFileList.count;
                        long totalPage = count / pagingParam.pageSize + (int) (count % pagingParam.pageSize > 0 ? 1 : 0);
                        setLoadMoreEnabled(totalPage > pagingParam.pageIndex);//通过返回的页面数，设置是否有下一页

                        // An empty page shows the empty view and the pressed more icon and stops
                        // paging. Otherwise a full page (20 items with pageSize 20) means more may
                        // follow, while 13 items ends paging.
                        if (photoFiles == null || photoFiles.isEmpty()) {
                            topBarHolder.getMoreButton().setImageResource(R.drawable.header_more_pressed);
                            showEmptyView(); //内容空的时候，显示空页面
                            hasMorePages = false;
                        } else {
                            hasMorePages = photoFiles.size() >= pagingParam.pageSize;
                            topBarHolder.getMoreButton().setImageResource(R.drawable.header_more_normal);
                        }

                        setLoadMoreEnabled(hasMorePages);

                        setRefreshEnabled(DateUtils.currentTimeText());

                        // Success clears every error state (the header, the service-error layout
                        // and the network-error layout) and makes the list visible again.
                        removeErrorHeader();
                        mErrorLayout.setVisibility(View.GONE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                        // Tips are hidden for an empty tag and shown again once photos exist.
                        if (photoFiles == null || photoFiles.isEmpty()) {
                            hideTips();
                        } else if (!tipsShown) {
                            showTips();
                        }
                    }

                    @Override
                    public void onSubscribe(b_2 d) {
                        this.disposable = d;
                    }
                });
    }

    /**
     * Builds a three-photo PhotoFileList from fixed field values; loadFirstPage is the only
     * caller, and only when useMockData is true.
     */
    private PhotoFileList createMockPhotoList() {
        PhotoFileList photoFileList = new PhotoFileList();
        photoFileList.count = 1;

        PhotoFile photoFile = new PhotoFile();
        photoFile.phFileId = 6150612115061471L;
        photoFile.poiName = "岗顶";
        photoFile.name = "hhh.jpg";
        photoFile.md5 = "4AA9D8AD43C7A0784C1A8013DF23D149";
        photoFile.size = 76960;
        photoFile.createTime = "2000-01-01 00:36:33";
        photoFileList.photoFiles.add(photoFile);

        photoFile = new PhotoFile();
        photoFile.phFileId = 6150612115061470L;
        photoFile.poiName = "龙辉大夏";
        photoFile.name = "IMG_5648.jpg";
        photoFile.md5 = "128CDE4D38502D42A57D5D3E54BEFFA5";
        photoFile.size = 136029;
        photoFile.createTime = "2000-01-01 00:36:33";
        photoFileList.photoFiles.add(photoFile);

        photoFile = new PhotoFile();
        photoFile.phFileId = 6150612115061469L;
        photoFile.poiName = "龙辉大夏";
        photoFile.name = "IMG_5649.jpg";
        photoFile.md5 = "55271704A0148530016D98FC77FD005A";
        photoFile.size = 4690569;
        photoFile.createTime = "2000-01-02 00:36:33";
        photoFileList.photoFiles.add(photoFile);

        return photoFileList;
    }

    /**
     * 列表中显示出空页面
     */
    private void showEmptyView() {
        // Needs a live activity. The empty view is built only once; after that, the ListView shows
        // or hides it on its own as the adapter changes.
        if (getActivity() == null) {
            return;
        }

        // The empty view is added to the list's parent as a sibling, because setEmptyView only
        // toggles visibility and does not put the view into the hierarchy.
        if (mListView.getEmptyView() == null) {
            View fileemptyView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.empty_view, null);

            TextView emptyTextId = (TextView) fileemptyView.findViewById(R.id.empty_text);
            emptyTextId.setText("暂无照片");
            TextView emptyButton = (TextView) fileemptyView.findViewById(R.id.emptyButton);
            // The retry button is hidden, but its listener still reloads from a copy of
            // requestParam behind a loading dialog if the button is ever shown.
            emptyButton.setVisibility(View.GONE);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity());
                    }
                    loadingDialog.show();

                    RequestParam reloadParam = requestParam.copy();
                    loadFirstPage(reloadParam);
                }
            });
            fileemptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            ((LinearLayout) fileemptyView).setGravity(Gravity.CENTER);

            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.addView(fileemptyView);
            }
            mListView.setEmptyView(fileemptyView);
        }
    }


    /**
     * 滑动加载下一页
     */
    private void loadNextPage(RequestParam requestParam) {
        // Fetches one further page and appends it. The parameter shadows the requestParam field
        // inside the callbacks: the bare name means the requested page, while the field is reached
        // through ConcreteTagWithLocalPhotoListFragment.this.
        RxSmartPhotoRequest request = new RxSmartPhotoRequest(SessionHolder.getInstance().getSession());
        request.queryPhotos(requestParam.pageIndex, requestParam.pageSize,
                requestParam.classId, requestParam.filter, requestParam.type,
                null, null, null, null, null, null, null)
                .a(new s<PhotoFileList>() {
                    b_2 disposable;

                    private void disposeSubscription() {
                        if (disposable != null && !disposable.a()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeSubscription();

                        Exception ex = (Exception) e;
                        ToastUtils.logException(ex);

                        // A cache miss retries at page 1 with the same page size; onNext then sees
                        // pageIndex 1 and rebuilds paging from it. Any other error stops the
                        // refresh indicator and shows a mapped error toast.
                        if (e instanceof CacheMissException) {
                            RequestParam newRequestParam = requestParam.copy();
                            newRequestParam.pageIndex = 1;
                            newRequestParam.pageSize = requestParam.pageSize;
                            loadNextPage(newRequestParam);
                        } else {
                            ConcreteTagWithLocalPhotoListFragment.this.stopRefreshing();
                            showErrorToast(ex, "加载更多失败");
                        }

                        // Response errors from the server also add the feedback header above the
                        // list.
                        if (e instanceof ECloudResponseException) {
                            if (e instanceof ECloudResponseException) {
                                addErrorHeader();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        disposeSubscription();
                    }

                    @Override
                    public void onNext(PhotoFileList photoFileList) {
                        // A missing page body is reported as a failure without touching the paging
                        // state.
                        if (photoFileList == null || photoFileList.photoFileList == null) {
                            ToastUtils.showToast(getActivity(), "加载失败");
                            return;
                        }

                        ConcreteTagWithLocalPhotoListFragment.this.stopRefreshing();

                        // pagingParam follows the page just loaded, so the next onLoadMore asks
                        // for the page after it.
                        pagingParam = requestParam.copy();

                        // 起始页为1时，按刷新后的分页重新计算页码和每页个数
                        boolean isHeadPage = false;
                        // When page 1 was requested, its size may differ from the field's page
                        // size, so paging is translated into field-sized pages. Size 60 against 30
                        // gives 60 / 30 = 2 with no remainder, so paging resumes at page 2 of 30;
                        // size 45 gives 1, plus 1 for the remainder, also page 2. Such a page also
                        // replaces the list.
                        if (requestParam.pageIndex == 1) {
                            //计算出新的起始页 和新的每页个数
                            long remainCount = requestParam.pageSize % ConcreteTagWithLocalPhotoListFragment.this.requestParam.pageSize;
                            int startPage = requestParam.pageSize / ConcreteTagWithLocalPhotoListFragment.this.requestParam.pageSize + (remainCount == 0 ? 0 : 1);
                            pagingParam.pageIndex = startPage;
                            pagingParam.pageSize = ConcreteTagWithLocalPhotoListFragment.this.requestParam.pageSize;

                            isHeadPage = true;
                        }


                        List<PhotoFile> photoFiles = photoFileList.photoFileList.photoFile;
                        updatePhotoList(photoFiles, isHeadPage);

                        // More pages are assumed only when this page came back full at its
                        // requested size.
                        hasMorePages = photoFiles != null && photoFiles.size() >= requestParam.pageSize;
                        setLoadMoreEnabled(hasMorePages);

                        removeErrorHeader();
                    }

                    @Override
                    public void onSubscribe(b_2 d) {
                        this.disposable = d;
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestParam.copy();
        applyListHeadPadding();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on earlier setup: onCreate must have read requestParam and spaceToken, and
        // bindHostViews must already have supplied topBarHolder, because the title bar's right
        // container is filled below.
        super.onCreateView(inflater, container, savedInstanceState);

        hostActivity = (BaseActivity) getActivity();

        presenter = new AnalysisRemainChecker(spaceToken);
        // FileOperator falls back to a new SpaceToken when the arguments carried none.
        fileOperator = new FileOperator(hostActivity, spaceToken == null ? new SpaceToken() : spaceToken);

        layoutInflater = inflater;
        // ButterKnife injects the views into this root; every field marked InjectView is null
        // before this call.
        rootView = inflater.inflate(R.layout.family_pic_file_list, null);

        ButterKnife.inject(this, rootView);
        mListView.setXListViewListener(new ListRefreshListener());
        // Load-more starts off and no adapter is set; both change only after the first page
        // arrives, through refreshList and loadFirstPage.
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);
        // Applies list geometry that was recorded before the view existed; -1 means nothing
        // pending.
        if (pendingPaddingTop != -1) {
            mListView.setPaddingTop(pendingPaddingTop);
        }

        if (pendingOutlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }

        // The service-error reload text reloads from a fresh copy of requestParam, without a
        // loading dialog.
        if (errorTipText == null) {
            errorTipText = (TextView) mErrorLayout.findViewById(R.id.reload_tv);
            errorTipText.getPaint().setFakeBoldText(true);
            errorTipText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 刷新
                    RequestParam reloadParam = requestParam.copy();
                    loadFirstPage(reloadParam);
                }
            });
        }

        // The network-error text shows a loading dialog, which loadFirstPage dismisses on either
        // outcome, and then reloads from a copy of requestParam.
        if (networkErrorText == null) {
            networkErrorText = (TextView) mNetworkErrorLayout.findViewById(R.id.tv_network);
            networkErrorText.getPaint().setFakeBoldText(true);
            networkErrorText.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity());
                    }

                    loadingDialog.show();

                    // 刷新
                    RequestParam reloadParam = requestParam.copy();
                    loadFirstPage(reloadParam);
                }
            });

        }

        //错误提示
        errorTipHeader = LayoutInflater.from(hostActivity).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
        // Tapping the header opens feedback and removes the header; its close button only removes
        // it.
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.openFeedback(hostActivity);
                removeErrorHeader();
            }
        });

        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeErrorHeader();
            }
        });

        // Sets the pull-to-refresh time label to the current time.
        setRefreshTime(DateUtils.currentTimeText());

        // The right side of the host title bar is replaced by the select button from
        // bottomBarController, centred in the container.
        if (bottomBarController != null) {
            topBarHolder.rightContainer.removeAllViews();
            View bv = bottomBarController.getTopBarButton(layoutInflater, topBarHolder.rightContainer);
            if (bv != null) {
                FrameLayout.LayoutParams bbLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bbLp.gravity = Gravity.CENTER;
                topBarHolder.rightContainer.addView(bv, bbLp);
            }
        }

        // Row gestures go to ItemClickCallback; the listener's selector and hit tester are set
        // later in refreshList, once the list worker exists.
        swipeTouchListener = new GestureTouchListener(new ItemClickCallback(), mListView);
        mListView.setOnTouchListener(swipeTouchListener);

        initTagTexts();

        // The pick-out hint appears for person and category lists while the user preference allows
        // it; place lists never show it.
        if (AccountUtils.isPickOutTipsEnabled(hostActivity) && !YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
            mSmartPhotoPickTips.setVisibility(View.VISIBLE);

            mSmartPhotoPickTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickOutGuide();
                }
            });
        }

        // Only person lists get the header with cover, name and count, and only they wire the more
        // button. Other types keep headerController null, which turns the tip methods into no-ops.
        if (YtSearchContentResponse.TYPE_PERSONAGE.equals(requestParam.type)) {
            headerController = new HeaderController(getActivity(), mListView, false);
            // -1 values from the arguments mean unknown and leave that part of the header
            // untouched.
            String coverUrl = ThumbnailUrls.getFaceCoverUrl(spaceToken == null ? 0 : spaceToken.getSpaceType(), fileId, faceData);
            if (coverId != -1) {
                headerController.setCover(coverUrl, coverId);
            }

            if (!TextUtils.isEmpty(albumName)) {
                headerController.setAlbumName(albumName);
            }

            if (coverNum != -1) {
                headerController.setPhotoCount(String.valueOf(coverNum));
            }

            // The first listener (cover tap) starts cover picking; the second (name tap) opens the
            // rename screen. Both are ignored during multi-select.
            headerController.setListeners(new NoMultiClickListener() {
                                   @Override
                                   public void onNoMultiClick(View v) {
                                       if (selectionController != null && selectionController.isSelectMode()) {
                                           return; // 多选状态，不响应点击事件
                                       }

                                       selectingCover = true;
                                       enterMultiSelect();
                                       bottomBarController.refresh();
                                   }
                               }
                    , new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick(View v) {
                            if (selectionController != null && selectionController.isSelectMode()) {
                                return; //多选状态，不响应点击事件
                            }

                            startEditCoverName();
                        }
                    });

            topBarHolder.getMoreButton().setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    // The cover menu opens only while the header tips are showing, so it is
                    // unavailable for an empty tag and during cover picking.
                    if (headerController == null || !tipsShown) {
                        return;
                    }

                    showCoverMenu();
                }
            });
        }
        //获取底部栏在屏幕中的位置
        final View footerView = hostActivity.findViewById(R.id.footer_container);
        // The host footer is made visible just long enough to be laid out; the posted runnable
        // reads its screen Y after layout and hides it again. The host activity must contain this
        // footer.
        footerView.setVisibility(View.VISIBLE);
        footerView.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                footerView.getLocationOnScreen(location);
                footerLocationY = location[1];

                Logger2.i(TAG, "view getLocationOnScreen:" + location[0] + " location[2]:" + location[1]);
                footerView.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    /**
     * 初始化加载文案
     */
    private void initTagTexts() {
        // Chooses labels and guide layout by tag type. The formatted tip text uses tagLabel, so an
        // unknown type shows the tip with an empty label.
        if (YtSearchContentResponse.TYPE_PERSONAGE.equals(requestParam.type)) {
            tagLabel = "人";
            notTagLabel = "不是此人";
            pickOutLayoutId = R.layout.smart_album_pick_out_2_person_layout;
        } else if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
            tagLabel = "地点";
            notTagLabel = "不在此地";
            pickOutLayoutId = R.layout.smart_album_pick_out_2_place_layout;
        } else if (YtSearchContentResponse.TYPE_THINGS.equals(requestParam.type)) {
            tagLabel = "智能分类";
            notTagLabel = "不属于此分类";
            pickOutLayoutId = R.layout.smart_album_pick_out_2_things_layout;
        }

        mTipsText.setText(String.format(hostActivity.getString(R.string.pick_smart_album_photo_tips), tagLabel));
    }


    /**
     * Switches the preference off first, so the hint is not offered again even if the guide is
     * closed early. The guide has two pages: the first highlights the select button in the top
     * bar, the second a circle over the footer where the pick-out button appears.
     */
    private void showPickOutGuide() {
        //偏好设置为不显示
        AccountUtils.setPickOutTipsEnabled(hostActivity, false);

        //埋点
        ToastUtils.trackEvent("smart_album_remove_guide_show", null);

        View anchor = hostActivity.getWindow().getDecorView();

        //第一步：说明界面
        RelativeGuide guide1 = new RelativeGuide(R.layout.smart_album_pick_out_1_layout, Gravity.BOTTOM, 0) {
            @Override
            protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup anchor, View guideView) {
                // Shifts the explanation 200dp to the left of its default position under the
                // highlight.
                marginInfo.leftMargin -= ToastUtils.dp2px(hostActivity, 200f);
            }
        };

        //高亮圆的半径
        int pickRadius = ToastUtils.dp2px(hostActivity, 49f);
        // The second highlight spans the third quarter of the screen width. At 1080 px wide,
        // shortLen is 270, so the rect runs from x 540 to 810 and from footerLocationY down by the
        // circle diameter of 98dp.
        int shortLen = ScreenUtils.getScreenWidth(hostActivity) / 4;
        Logger2.i(TAG, "mBottomStartHPos:" + footerLocationY);

        RectF rectF = new RectF(shortLen * 2, footerLocationY, shortLen * 3, footerLocationY + pickRadius * 2);
        //第二步：引导+句子 界面
        RelativeGuide guide2 = new RelativeGuide(pickOutLayoutId, Gravity.TOP, 0) {
            @Override
            protected void offsetMargin(RelativeGuide.MarginInfo marginInfo, ViewGroup anchor, View guideView) {
                // Shifts the second page's text 180dp to the left.
                marginInfo.leftMargin -= ToastUtils.dp2px(hostActivity, 180f);
            }
        };

        // The guide is labelled and set to always show; the preference switched off above is what
        // keeps the hint from being offered again.
        NewbieGuide.with(hostActivity)
                .anchor(anchor)
                .setLabel("pick_out_incorrect_photo")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        // Moving to page 1 (the second page) puts the list into select mode,
                        // selects the first item and rebinds the bottom bar, so the highlighted
                        // pick-out area matches a real selection.
                        if (1 == page) {
                            //进入多选状态
                            enterMultiSelect();
                            if (selectionController != null) {
                                //单选第一张
                                selectionController.setSelected(0, true);
                            }
                            if (bottomBarController != null) {
                                bottomBarController.bindBottomBarActions();
                            }
                        }
                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Logger2.i(TAG, "引导层显示");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Logger2.i(TAG, "引导层消失");
                        // Closing the guide also hides the hint that opened it.
                        mSmartPhotoPickTips.setVisibility(View.GONE);
                    }
                })
                .addGuidePage(GuidePage.newInstance().addHighLight(bottomBarController.topBarView, HighLight.Shape.CIRCLE, 0, guide1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rectF, HighLight.Shape.CIRCLE, pickRadius, guide2)
                )
                .show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            long duration = getStayTime();
            if (duration > 0) {
                Map<String, Object> statParams = new HashMap<>();
                statParams.put("moduleCode", "cloudAlbum");
                statParams.put("stayTime", duration);
                ToastUtils.trackEventParams("firstLevelModuleUse", statParams);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        long duration = getStayTime();
        if (duration > 0) {
            Map<String, Object> statParams = new HashMap<>();
            statParams.put("moduleCode", "cloudAlbum");
            statParams.put("stayTime", duration);
            ToastUtils.trackEventParams("firstLevelModuleUse", statParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1528 is the camera request from openCamera and leads to the permission check and upload.
        // 2002 is the rename screen from startEditCoverName; its new name updates the field, the
        // header and the host title. An empty name or a missing header leaves everything as it
        // was.
        if (requestCode == REQUEST_CODE_CHOOSE_FILE_TARGET_FOR_UPLOAD && resultCode == Activity.RESULT_OK) {
            requestCameraPermission();
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            String newAlbumName = data.getStringExtra("name");
            if (!TextUtils.isEmpty(newAlbumName) && headerController != null) {
                albumName = newAlbumName;
                headerController.setAlbumName(albumName);
                if (photoListActivity != null) {
                    photoListActivity.setHeaderTitle(albumName);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments. A RequestParam under the key RequestParam is required, and
        // spaceToken and the first pagingParam derive from it; missing numeric arguments become
        // -1.
        super.onCreate(savedInstanceState);
        requestParam = (RequestParam) getArguments().getSerializable("RequestParam");

        spaceToken = requestParam.spaceToken;
        pagingParam = requestParam.copy();
        coverId = getArguments().getLong("coverId", -1);
        albumName = getArguments().getString("albumName");
        coverNum = getArguments().getLong("coverNum", -1);
        fileId = getArguments().getLong("fileId", -1);
        faceData = getArguments().getString("faceData");

        BaseActivity activity = (BaseActivity) getActivity();
        new RequestTaskRunner(activity.getSerialExecutor(), activity.getAutoCancelController(), spaceToken);

        // Registered here and unregistered in onDestroyView, or after the first boolean permission
        // event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void onEventMainThread(boolean result) {
        if (result) {
            openCamera();
        } else {
            Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    public void onPicDisplayDelete(List<Long> ids) {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        if (ids == null || ids.isEmpty()) {
            return;
        }

        //取消选中
        exitSelectMode();

        removeDeletedPhotos(photoFiles, ids);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the pending geometry values and the camera output path are written.
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_LIST_VIEW_PENDING_PADDING_TOP, pendingPaddingTop);
        outState.putInt(EXTRA_LIST_VIEW_OUTLINE_BOTTOM_MARGIN, pendingOutlineBottomMargin);
        if (cameraUploadUri != null) {
            outState.putString(EXTRA_CAMERA_UPLOAD_URI, cameraUploadUri.getPath());
        }
    }

    /**
     * 更新照片列表数据
     */
    private void updatePhotoList(List<PhotoFile> updateList, boolean isHeadPage) {
        // Head pages replace the list and other pages append to it. The top select button follows
        // the new size, and in select mode the bars are refreshed so their counts match.
        if (isHeadPage) {
            photoFiles.clear();
        }

        if (updateList != null) {
            photoFiles.addAll(updateList);
        }

        if (bottomBarController != null) {
            bottomBarController.updateDoneButton();
        }

        refreshList();

        if (selectionController != null && selectionController.isSelectMode()) {
            bottomBarController.refresh();
        }
    }

    private void refreshList() {
        // The first call builds the worker, adapter and selection controller around photoFiles and
        // connects them to the touch listener and the list; later calls pass the list again and
        // notify the adapter. It needs swipeTouchListener, so it must run after onCreateView.
        // Place lists are flagged to the worker through the last constructor argument.
        if (listAdapter == null) {
            listWorker = new YtPhotoWithLocalFileListWorker(getActivity(), mListView, spaceToken, photoFiles, new PhotoItemCallback(),
                    YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type));

            listAdapter = new ListAdapter(listWorker);
            selectionController = listWorker.getSelectionManager();
            swipeTouchListener.setSelector(selectionController);
            swipeTouchListener.setHitTester(listWorker.getHitTester(mListView));
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setPhotos(photoFiles);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新与上拉加载回调
     */
    class ListRefreshListener implements XListView.LoadListener {
        @Override
        public void onRefresh() {
            // Pull-down refresh always starts again from the argument page.
            RequestParam reloadParam = requestParam.copy();
            loadFirstPage(reloadParam);
        }

        @Override
        public void onLoadMore() {
            // Load-more asks for the page after pagingParam (index 3 after 2), leaving pagingParam
            // unchanged until that page succeeds.
            RequestParam nextParam = pagingParam.copy();
            nextParam.pageIndex += 1;
            loadNextPage(nextParam);
        }
    }


    /**
     * Sets the pull header height from the dimension resource; needs the list view to exist.
     */
    private void applyListHeadPadding() {

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);

        mListView.setHeaderHeight(headerHeight);

    }

    private void stopRefreshing() {
        mListView.stopRefresh();
    }

    private void stopLoadingMore() {
        mListView.stopLoadMore();
    }

    private void setRefreshTime(String time) {
        // The local copy is checked for null, so a call before the view exists does nothing.
        XListView mListView = this.mListView;
        if (mListView != null) {
            mListView.setRefreshTime(time);
        }
    }

    /**
     * A static nested class that extends SmartAlbumCoverListActivity and calls activity methods on
     * itself. It listens for local network broadcasts and shows or hides a tip bar with the
     * matching message.
     */
    public static class YtCityNetTipFragment extends SmartAlbumCoverListActivity {
        private View netTipRootView;
        private TextView noNetTipText;
        private View gotoSettingView;
        /**
         * Last status passed to showNetTip; the tip's click handler reads it to choose between
         * system settings and the web view.
         */
        private int netStatus;
        private RelativeLayout netErrorTipLayout;

        /**
         * A disconnected network opens system settings, and one needing authentication opens
         * WebViewSimpleActivity with a loadUrl extra. Hijacked and other statuses do nothing on
         * tap.
         */
        View.OnClickListener onNetTipClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.net_error_tip) {
                    if (netStatus == NetworkStatus.STATUS_DISCONNECTED) {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    } else if (netStatus == NetworkStatus.STATUS_NEED_AUTH) {
                        Intent webViewIntent = new Intent(YtCityNetTipFragment.this,
                                WebViewSimpleActivity.class);
                        webViewIntent.putExtra("loadUrl", "http://m.cloud.example");
                        startActivity(webViewIntent);
                    }
                }
            }
        };

        /**
         * Reads the status extra, defaulting to 0, and forwards it to reportVisitAlbum.
         */
        private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action.net.change")) {
                    int networkStatus = intent.getIntExtra(NetworkStatus.EXTRA_NETWORK_STATUS, 0);
                    reportVisitAlbum(networkStatus);
                }
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Inflates the tip layout, wires its click handler, and then registers the broadcast
            // receiver through initTitleBar.
            netTipRootView = LayoutInflater.from(this).inflate(R.layout.net_error_tip, null);

            netErrorTipLayout = (RelativeLayout) netTipRootView.findViewById(R.id.net_error_tip);

            noNetTipText = (TextView) netTipRootView.findViewById(R.id.no_net_tip);
            gotoSettingView = netTipRootView.findViewById(R.id.goto_setting);

            netTipRootView.findViewById(R.id.net_error_tip).setOnClickListener(onNetTipClick);

            initTitleBar();
        }

        /**
         * Collapses the tip to zero height as well as hiding it, so it takes no space in a
         * LinearLayout parent.
         */
        private void hideNetTip() {
            if (netErrorTipLayout != null) {
                netErrorTipLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                llp.height = 0;
                netErrorTipLayout.setLayoutParams(llp);
            }
        }

        /**
         * Registers with LocalBroadcastManager, so only broadcasts sent through the same local
         * manager arrive.
         */
        private void initTitleBar() {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("action.net.change");

            LocalBroadcastManager.getInstance(this).registerReceiver(netChangeReceiver, iFilter);
        }

        /**
         * Unregisters the receiver; exceptions are printed and swallowed.
         */
        private void updateCoverView() {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(netChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores the status for the click handler, sizes the tip to head_height, and hides the
         * go-to-settings part for hijacked networks.
         */
        private void showNetTip(int networkStatus, String tipStr) {
            netStatus = networkStatus;
            if (netErrorTipLayout != null) {
                netErrorTipLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                llp.height = (int) getResources().getDimension(R.dimen.head_height);
                netErrorTipLayout.setLayoutParams(llp);

                noNetTipText.setText(tipStr);
                gotoSettingView.setVisibility(networkStatus == NetworkStatus.STATUS_HIJACKED ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Default and connected hide the tip. Disconnected, need-auth and hijacked show it with
         * the same network exception text, and any other value is only logged.
         */
        private void reportVisitAlbum(int networkStatus) {
            if (networkStatus == NetworkStatus.STATUS_DEFAULT) {
                hideNetTip();
            } else if (networkStatus == NetworkStatus.STATUS_CONNECTED) {
                Logger2.i("YtPersonNetTipFragment", "网络连接成功广播");
                hideNetTip();
            } else if (networkStatus == NetworkStatus.STATUS_DISCONNECTED) {
                Logger2.i("YtPersonNetTipFragment", "网络连接失败广播");
                showNetTip(networkStatus, getString(R.string.network_exception_tip));
            } else if (networkStatus == NetworkStatus.STATUS_NEED_AUTH) {
                Logger2.i("YtPersonNetTipFragment", "网络需要验证");
                showNetTip(networkStatus, getString(R.string.network_exception_tip));
            } else if (networkStatus == NetworkStatus.STATUS_HIJACKED) {
                Logger2.i("YtPersonNetTipFragment", "网络被劫持");
                showNetTip(networkStatus, getString(R.string.network_exception_tip));
            } else {
                Logger2.i("YtPersonNetTipFragment", "updateNetInfoTip unknown networkStatus: " + networkStatus);
            }
        }


        @Override
        public void onDestroy() {
            super.onDestroy();

            hideNetTip();

            this.updateCoverView();
        }
    }

    /**
     * Gesture callbacks from swipeTouchListener. They act only in select mode and redraw the list
     * and bars after each selection change.
     */
    class ItemClickCallback implements GestureTouchListener.ListTouchListener {

        @Override
        public void onSelectionChanged() {
            if (!ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectMode()) {
                return;
            }
            refreshList();
            bottomBarController.refresh();
        }

        @Override
        public void onItemSimpleClick(int position) {
            // While a person's cover is being picked, simple taps are left to
            // PhotoItemCallback.onPhotoClicked, which changes the cover, so they do not toggle
            // selection here.
            if (YtSearchContentResponse.TYPE_PERSONAGE.equals(requestParam.type) && selectingCover) {
                Logger2.i(TAG, "onItemSimpleClick");
                return;
            }

            if (!ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectMode()) {
                return;
            }

            SelectionState deleteSelect = ConcreteTagWithLocalPhotoListFragment.this.selectionController;
            // Toggles the tapped position and reuses onSelectionChanged for the redraw.
            deleteSelect.setSelected(position, !deleteSelect.isSelected(position));
            onSelectionChanged();
        }
    }


    /**
     * Row actions reported by the list worker: taps, date-header toggles, long presses and
     * location taps.
     */
    class PhotoItemCallback implements YtPhotoWithLocalFileListWorker.OnPhotoActionListener {
        @Override
        public void onPhotoClicked(PhotoFile photoFile, int position) {
            //设置封面照片
            if (selectingCover) {
                // In cover-picking mode, the tapped photo is sent as the new cover and nothing
                // else happens.
                setCoverFileId(photoFile.phFileId);
                return;
            }

            // In select mode a tap toggles the photo; otherwise the viewer opens over the whole
            // loaded list.
            if (ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectMode()) {
                boolean selected = ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelected(position);
                ConcreteTagWithLocalPhotoListFragment.this.selectionController.setSelected(position, !selected);

                Logger2.e(TAG, "手动选中的序号：" + position);

                refreshList();
                bottomBarController.refresh();
                return;
            }

            // 进入照片详情页面
            openPhoto(photoFile);
        }

        /**
         * 点击每一行的选择，选择每一行的全选与反选
         */
        @Override
        public void onDateClicked(int year) {
            // Toggles a whole year group without checking select mode, unlike onDateSelectToggled.
            // It casts the selection controller to EmptyLayoutState, so the worker's selection
            // manager must be one.
            EmptyLayoutState yis = (EmptyLayoutState) selectionController;
            yis.setGroupSelected(year, !yis.isGroupSelected(year));
            refreshList();
            bottomBarController.refresh();
        }

        @Override
        public void onDateSelectToggled(int year, String dateStr) {
            // Acts only in select mode and flips the year group's selection as a unit.
            if (!ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectMode()) {
                return;
            }

            ItemSelector is = ConcreteTagWithLocalPhotoListFragment.this.selectionController;
            is.setGroupSelected(year, !is.isGroupSelected(year));
            refreshList();
            bottomBarController.refresh();
        }

        @Override
        public void onPhotoLongClicked(final PhotoFile photoFile, final int position) {
            // A long press enters select mode if needed, then toggles the pressed position when
            // the worker reports it selectable. In cover-picking mode, enterMultiSelect does not
            // switch select mode on, but the toggle still runs.
            if (!ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectMode()) {
                enterMultiSelect();
                if (ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectable(position)) {
                    SelectionState selectionController = ConcreteTagWithLocalPhotoListFragment.this.selectionController;
                    selectionController.setSelected(position, !selectionController.isSelected(position));
                    refreshList();
                }
            } else {
                if (ConcreteTagWithLocalPhotoListFragment.this.selectionController.isSelectable(position)) {
                    SelectionState selectionController = ConcreteTagWithLocalPhotoListFragment.this.selectionController;
                    selectionController.setSelected(position, !selectionController.isSelected(position));
                    refreshList();
                }
            }
            bottomBarController.refresh();
        }

        @Override
        public void onLocationClicked(LocationEntity locationEntity) {
            // Opens the detail screen filtered to the tapped location, using a copy of
            // requestParam filled in by buildParamWithLocation.
            Logger2.i(TAG, "click:" + locationEntity.locationStr);
            // 进入照片详情页面
            DetailPhotoActivity.openSmart(ConcreteTagWithLocalPhotoListFragment.this.getActivity(),
                    spaceToken, locationEntity, null, true, buildParamWithLocation(locationEntity));
        }
    }


    /**
     * Supplies the base class with the top-bar select button, the selection title bar and the
     * bottom action bar, and redraws them from listWorker's current selection. Views are inflated
     * lazily and reused, so refresh and bindBottomBarActions must run again after each selection
     * change.
     */
    class SelectBarController implements FileListAdapter {
        private View topBarView;
        private View selectTopBar;
        private View bottomBarView;

        public View pickOutButton;
        public View addToMemoryAlbumButton;
        public View addToAlbumButton;
        private ImageView pickOutImage;
        private TextView pickOutText;

        /**
         * Labels the pick-out button with notTagLabel and picks the icon by tag type; an unknown
         * type keeps the layout's icon.
         */
        private void bindPickOutButton() {
            pickOutImage = (ImageView) bottomBarView.findViewById(R.id.pick_out_image);
            pickOutText = (TextView) bottomBarView.findViewById(R.id.pick_out_text);

            pickOutText.setText(notTagLabel);

            if (YtSearchContentResponse.TYPE_PERSONAGE.equals(requestParam.type)) {
                pickOutImage.setBackgroundResource(R.drawable.not_this_person_normal_white);
            } else if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                pickOutImage.setBackgroundResource(R.drawable.not_this_place_white);
            } else if (YtSearchContentResponse.TYPE_THINGS.equals(requestParam.type)) {
                pickOutImage.setBackgroundResource(R.drawable.not_this_thing_normal_white);
            }

        }

        /**
         * 刷新头部的选择数量
         */
        public void refresh() {
            // The selection title bar is created on first use even before data exists; everything
            // else waits for listWorker.
            if (selectTopBar == null) {
                selectTopBar = getSelectTopBar(layoutInflater, null);
            }

            if (listWorker == null) {
                return;
            }

            TextView titleView = (TextView) selectTopBar.findViewById(R.id.title_tv);

            // The title shows the count (3 selected gives 已选择3个), or a neutral title when nothing
            // is selected. The select-all text flips to unselect-all once every item is selected.
            List<PhotoFile> selectedFiles = listWorker.getSelectedPhotos();
            if (selectedFiles.isEmpty()) {
                titleView.setText("选择文件");
            } else {
                titleView.setText(String.format("已选择%d个", selectedFiles.size()));
            }

            TextView tv = (TextView) selectTopBar.findViewById(R.id.select_tv);

            if (ConcreteTagWithLocalPhotoListFragment.this.selectionController.isAllSelected()) {
                tv.setText(R.string.unselect_all);
            } else {
                tv.setText(R.string.select_all);
            }
            tv.setVisibility(View.VISIBLE);

            Logger2.e(TAG, "点击多选时，添加topbar，自己处理topbar状态改变");
            // 原首页topBar
            if (topBarHolder != null) {
                topBarHolder.titleContent.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                        , FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                // The bar is detached from any earlier parent before being added, because Android
                // throws when adding a view that already has a parent; the host title content is
                // hidden underneath it.
                ToastUtils.removeFromParent(selectTopBar);
                topBarLayout.addView(selectTopBar, lp);
            }


            // Cover picking swaps in the cover title and skips the action bar.
            if (selectingCover) {
                showCoverSelectBar();
                return;
            }

            // getBottomBar reuses the inflated bar and rebinds its actions, so visibility follows
            // the current selection.
            bottomBarView = getBottomBar(layoutInflater, null);
            Logger2.e(TAG, "点击多选时，添加bottombar，自己处理bottombar状态改变");

            if (bottomBarLayout != null) {
                bottomBarLayout.removeAllViews();
                bottomBarLayout.addView(bottomBarView);
            }

        }

        /**
         * Removes the action bar, recolours cancel, shows the cover-picking title, and hides
         * select-all while keeping its space.
         */
        private void showCoverSelectBar() {
            if (bottomBarView != null) {
                bottomBarLayout.removeView(bottomBarView);
            }

            ((TextView) selectTopBar.findViewById(R.id.cancle_tv)).setTextColor(getResources().getColor(R.color.blue_normal));
            ((TextView) selectTopBar.findViewById(R.id.title_tv)).setText("选择照片做封面");
            TextView tv = (TextView) selectTopBar.findViewById(R.id.select_tv);
            tv.setVisibility(View.INVISIBLE);
        }

        /**
         * Disables the top select button when no photos are loaded. topBarView is created by
         * getTopBarButton in onCreateView, which must have run first.
         */
        private void updateDoneButton() {
            if (photoFiles.size() <= 0) {
                topBarView.setEnabled(false);
            } else {
                topBarView.setEnabled(true);
            }
        }

        /**
         * 绑定底部栏点击事件并按选中数量刷新按钮
         */
        public void bindBottomBarActions() {
            // Binds every action and then sets visibility from the selection count. All actions
            // return early on an empty selection, and export and share do nothing when more than
            // one photo is selected.
            if (bottomBarView != null) {
                //导出
                View export = bottomBarView.findViewById(R.id.export_llyt);
                export.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        List<PhotoFile> photos = listWorker.getSelectedPhotos();
                        if (photos != null && photos.size() == 1) {
                            PhotoFile currentPhoto = photos.get(0);
                            File f = PhotoFile.translateToFile(currentPhoto);
                            fileOperator.exportSend(f);
                        }
                    }
                });
                //拼接
                View splice = bottomBarView.findViewById(R.id.splice_llyt);
                splice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        // Splicing always gets a new default SpaceToken rather than the list's
                        // token, and select mode ends only if the splice screen starts.
                        List<File> localFiles = PhotoFile.translateToFileList(listWorker.getSelectedPhotos());
                        SpaceToken spaceToken = new SpaceToken();
                        if (SplicePictureActivity.start(getActivity(), (ArrayList<File>) localFiles, null, spaceToken)) {
                            exitSelectMode();
                        }
                    }
                });

                //分享
                View shared = bottomBarView.findViewById(R.id.shared);
                shared.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        List<PhotoFile> photos = listWorker.getSelectedPhotos();
                        if (photos != null && photos.size() == 1) {
                            PhotoFile currentPhoto = photos.get(0);
                            File f = PhotoFile.translateToFile(currentPhoto);
                            fileOperator.share(f);
                        }
                    }
                });

                //下载
                View download = bottomBarView.findViewById(R.id.download_llyt);
                download.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        downloadPhotos(listWorker.getSelectedPhotos());

                    }
                });

                // The download label and icon follow the current skin.
                TextView downloadText = (TextView) bottomBarView.findViewById(R.id.download_txt);
                SkinManager.getInstance().applySkin(downloadText);

                ImageView downloadIcon = (ImageView) bottomBarView.findViewById(R.id.download_icon);
                SkinManager.getInstance().applySkin(downloadIcon);

                //更多
                View more = bottomBarView.findViewById(R.id.more);
                more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        showFileMenu();
                    }
                });

                //删除
                View delete = bottomBarView.findViewById(R.id.delete_llyt);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        fileOperator.deleteFiles(PhotoFile.translateToFileList(listWorker.getSelectedPhotos()));
                    }
                });

                // 加入相册
                addToAlbumButton = bottomBarView.findViewById(R.id.ll_add_to_album);
                addToAlbumButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        addToAlbum(ConcreteTagWithLocalPhotoListFragment.this.listWorker.getSelectedPhotos());

                    }
                });

                // 加入地点回忆相册
                addToMemoryAlbumButton = bottomBarView.findViewById(R.id.ll_add_to_memory_album);
                addToMemoryAlbumButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }


                        addToMemoryAlbum(ConcreteTagWithLocalPhotoListFragment.this.listWorker.getSelectedPhotos());
                    }
                });


                // 移出
                pickOutButton = bottomBarView.findViewById(R.id.ll_pick_out);
                bindPickOutButton();
                pickOutButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                            return;
                        }

                        showRemoveDialog(ConcreteTagWithLocalPhotoListFragment.this.listWorker.getSelectedPhotos());
                    }
                });

                // No selection hides the whole bar. One photo shows download plus share (personal
                // space or missing token) or export (family space). Several photos show splice and
                // download and hide share and export.
                if (listWorker.getSelectedPhotos() == null || listWorker.getSelectedPhotos().isEmpty()) {
                    if (bottomBarLayout != null) {
                        bottomBarLayout.setVisibility(View.GONE);
                    }
                    bottomBarView.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                    splice.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);

                    // Family spaces offer export instead of share.
                    if (spaceToken != null && spaceToken.isFamilySpace()) {
                        export.setVisibility(View.VISIBLE);
                        shared.setVisibility(View.GONE);
                    } else {
                        shared.setVisibility(View.VISIBLE);
                        export.setVisibility(View.GONE);
                    }

                    // The extra button depends on space and type: place lists get
                    // add-to-memory-album (family) or add-to-album (otherwise), and other types
                    // get pick-out. Delete stays hidden in every case.
                    if (spaceToken != null && spaceToken.isFamilySpace()) {

                        if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                            addToMemoryAlbumButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else {
                            pickOutButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                    } else {
                        if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                            addToAlbumButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else {
                            pickOutButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                    }
                } else if (listWorker.getSelectedPhotos().size() == 1) {
                    if (bottomBarLayout != null) {
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                    bottomBarView.setVisibility(View.VISIBLE);
                    download.setVisibility(View.VISIBLE);
                    splice.setVisibility(View.GONE);
                    more.setVisibility(View.VISIBLE);
                    // With a token that is neither family nor personal, share and export keep
                    // whatever visibility they already had.
                    if (spaceToken != null && spaceToken.isFamilySpace()) {
                        shared.setVisibility(View.GONE);
                        export.setVisibility(View.VISIBLE);
                    } else if (spaceToken == null || spaceToken.isPersonalSpace()) {
                        shared.setVisibility(View.VISIBLE);
                        export.setVisibility(View.GONE);
                    }
                    if (spaceToken != null && spaceToken.isFamilySpace()) {

                        if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                            addToMemoryAlbumButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else {
                            pickOutButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                    } else {
                        if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                            addToAlbumButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else {
                            pickOutButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (bottomBarLayout != null) {
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                    bottomBarView.setVisibility(View.VISIBLE);
                    splice.setVisibility(View.VISIBLE);
                    shared.setVisibility(View.GONE);
                    export.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                    if (spaceToken != null && spaceToken.isFamilySpace()) {

                        if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                            addToMemoryAlbumButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else {
                            pickOutButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                    } else {
                        if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                            addToAlbumButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else {
                            pickOutButton.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }


        @Override
        public View getTopBarButton(final LayoutInflater inflater, ViewGroup parent) {
            // Inflated once. A tap enters select mode and redraws the bars.
            if (topBarView == null) {
                topBarView = inflater.inflate(R.layout.simple_imgv, null);
                ((ImageView) topBarView).setImageResource(R.drawable.right_top_menu_choose_selector);
                topBarView.setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        enterMultiSelect();
                        refresh();
                    }
                });
            }
            return topBarView;
        }

        @Override
        public View getSelectTopBar(LayoutInflater inflater, ViewGroup parent) {
            // Inflated once. Cancel leaves select mode, and the select text selects all or clears
            // all depending on the current state, then redraws the list and bars.
            if (selectTopBar == null) {
                selectTopBar = inflater.inflate(R.layout.header_show_count, null);
                selectTopBar.findViewById(R.id.cancle_tv).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitSelectMode();
                    }
                });
                TextView tv = (TextView) selectTopBar.findViewById(R.id.select_tv);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ConcreteTagWithLocalPhotoListFragment.this.selectionController.isAllSelected()) {
                            ConcreteTagWithLocalPhotoListFragment.this.selectionController.selectAll(false);
                        } else {
                            ConcreteTagWithLocalPhotoListFragment.this.selectionController.selectAll(true);
                        }
                        refreshList();
                        refresh();
                    }
                });
            }

            return selectTopBar;
        }


        @Override
        public View getBottomBar(LayoutInflater inflater, ViewGroup parent) {
            // Inflates on the first call and rebinds the actions on every call, so callers get
            // listeners and visibility that match the current selection.
            if (bottomBarView == null) {
                bottomBarView = inflater.inflate(R.layout.footer_cloud_tab, null);
                Logger2.i(TAG, "bottomBar == null");
            }
            Logger2.i(TAG, "getBottomBar");
            bindBottomBarActions();
            return bottomBarView;
        }
    }

    /**
     * 移出（不是某人）触发的dialog
     */
    private void showRemoveDialog(final List<PhotoFile> photos) {
        // Confirmation for removing the selected photos from this tag. The confirm button,
        // labelled with notTagLabel in red, turns the pick-out hint off, sends the removal and
        // leaves select mode at once, without waiting for the server.
        removeTipDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        String message = hostActivity.getString(R.string.remove_tag_photo_tips);
        removeTipDialog.setMessage(message, null);
        ConfirmDialog2.ButtonConfig buttonConfig = new ConfirmDialog2.ButtonConfig();
        buttonConfig.text = notTagLabel;
        buttonConfig.textColor = "#FF3B30";
        removeTipDialog.addButton(buttonConfig, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                AccountUtils.setPickOutTipsEnabled(hostActivity, false);
                // 服务器移出不是某人
                removeIncorrectPhotos(photos);

                removeTipDialog.dismiss();
                exitSelectMode();

                //埋点
                ToastUtils.trackEvent("remove_incorrect_photo_click", null);
            }
        });

        removeTipDialog.show();
    }

    /**
     * 服务器移出不是某人
     */
    private void removeIncorrectPhotos(final List<PhotoFile> photos) {
        // Sends the phFileIds to the server for this tag type and class, passing along a scope
        // provider bound to ON_DESTROY.
        List<Long> ids = new ArrayList<>();
        for (PhotoFile photoFile : photos) {
            ids.add(photoFile.phFileId);
        }

        presenter.removePhotos(requestParam.type, this.requestParam.classId, ids)
                .a(c_2.a(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .a(new ApiObserver<Void>(hostActivity, true) {

                    @Override
                    public void onError(Throwable e) {
                        // Always records the failure event, but gives UI feedback only while the
                        // activity is alive: a dialog for server responses and a mapped toast
                        // otherwise.
                        super.onError(e);

                        //埋点
                        ToastUtils.trackEvent("remove_incorrect_photo_failed", null);

                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        if (e != null && e instanceof ECloudResponseException) {
                            ToastUtils.showTipDialog(getActivity(), "移出失败", "服务器开小差了，移出文件失败");
                        } else {
                            showErrorToast((Exception) e, "移出失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        //埋点
                        ToastUtils.trackEvent("remove_incorrect_photo_success", null);

                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // 更新UI
                        photoFiles.removeAll(photos);
                        ToastUtils.showToast(hostActivity, "移出成功");

                        // The header count becomes coverNum minus the photos removed; for example,
                        // 10 minus 3 shows 7.
                        if (coverNum - photos.size() != -1 && headerController != null) {
                            headerController.setPhotoCount(String.valueOf(coverNum - photos.size()));
                        }

                        // Remaining photos are redrawn; when none remain, an album update event is
                        // posted and the host activity closes.
                        if (ConcreteTagWithLocalPhotoListFragment.this.photoFiles.size() > 0) {
                            refreshList();
                        } else {
                            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");

                            if (hostActivity != null) {
                                hostActivity.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Starts the camera app with an output file in the camera directory, named by dateFormat; the
     * result arrives in onActivityResult under request code 1528. Any failure shows a toast.
     */
    private void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUploadUri = Uri.fromFile(new java.io.File(StorageManager2.getInstance().getCameraDir() + dateFormat.format(new Date()) + ".jpg"));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUploadUri);
            startActivityForResult(cameraIntent, REQUEST_CODE_CHOOSE_FILE_TARGET_FOR_UPLOAD);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "拍照功能调用失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传拍照照片
     *
     * @param denied
     */
    protected void uploadCameraPhoto(boolean denied) {
        // Any exception, such as one from a null cameraUploadUri, is caught and reported with an
        // upload-failure toast.
        try {
            new java.io.File(cameraUploadUri.getPath());

            TransferManager transferMng = (TransferManager) AnalyticsTracker.getService("transfer");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastLength(getActivity(), "上传失败，请稍后再试", -1);
        }
    }

    private void requestCameraPermission() {
        // Runs TransferListHelper's check and passes the negation of its result as the denied
        // flag.
        TransferListHelper helper = new TransferListHelper();
        helper.check(getActivity(), new TransferListHelper.TransferListListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    uploadCameraPhoto(false);
                } else {
                    uploadCameraPhoto(true);
                }
            }
        });
    }

    /**
     * For each id that appears in responseFiles, drops photos with that phFileId from photoFiles;
     * the only caller passes photoFiles itself. An empty result posts the album update event and
     * closes the host, as a removal does.
     */
    private void removeDeletedPhotos(List<PhotoFile> responseFiles, List<Long> ids) {

        if (ids == null || ids.size() == 0) {
            return;
        }

        // 移除被删除的文件列表
        for (int i = 0; i < ids.size(); i++) {
            long fileId = ids.get(i);
            for (int loop = 0; loop < responseFiles.size(); loop++) {
                PhotoFile file = responseFiles.get(loop);//移除已经删除的
                if (file.phFileId == fileId) {
                    for (int m = 0; m < photoFiles.size(); m++) {
                        if (photoFiles.get(m).phFileId == fileId) {
                            photoFiles.remove(m);
                        }
                    }
                    // Stops scanning responseFiles after the first match for this id.
                    break;
                }

            }
        }

        if (photoFiles.isEmpty()) {
            Logger2.e(TAG, "删除一个人物的所有图片");
            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
            if (hostActivity != null) {
                hostActivity.finish();
            }
        } else {
            //刷新数据
            refreshList();
        }
    }

    /**
     * Thin wrappers over the XListView pull flags; both need the list view to exist.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        mListView.setPullRefreshEnable(enabled);
    }

    /**
     * Needs the selection controller, so it does nothing before the first page. Cover picking
     * leaves select mode off and only hides the tips and the hint; otherwise select mode is
     * switched on. In both cases the list and bars are redrawn, and pull-to-refresh stays off
     * until exitSelectMode.
     */
    private void enterMultiSelect() {
        if (selectionController == null) {
            return;
        }

        if (!selectingCover) {
            selectionController.setSelectMode(true);
        } else {
            //设置封面时，隐藏提示
            hideTips();
            mSmartPhotoPickTips.setVisibility(View.GONE);
        }

        refreshList();
        bottomBarController.refresh();

        mListView.getPullLoadEnable();

        //禁止下拉刷新
        setRefreshEnabled(false);

    }

    /**
     * Clears the selection, switches select mode off, tells observers the list is back to normal,
     * and restores pull-to-refresh and the host title. It also informs the host activity, which
     * must have been bound through bindHostViews.
     */
    private void exitSelectMode() {
        if (selectionController != null) {
            selectionController.selectAll(false);
            selectionController.setSelectMode(false);
            refreshList();
            notifyObservers(FileListModeListener.FileListMode.NORMAL);


            //恢复下拉刷新
            setRefreshEnabled(true);

            topBarHolder.titleContent.setVisibility(View.VISIBLE);
            if (bottomBarController.selectTopBar != null) {
                topBarLayout.removeView(bottomBarController.selectTopBar);
            }

            photoListActivity.onSelectModeExited();
        }

        // Leaving cover picking restores the header tips and, when the preference allows it and
        // the type is not place, the pick-out hint.
        if (selectingCover) {
            showTips();

            if (AccountUtils.isPickOutTipsEnabled(hostActivity)
                    && !YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                mSmartPhotoPickTips.setVisibility(View.VISIBLE);
            }
            selectingCover = false;
        }
    }

    @Override
    public boolean back() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (bottomMenuView != null) {
            animateMenuOut();
            return true;
        }

        if (selectionController != null && selectionController.isSelectMode()) {
            exitSelectMode();
            return true;
        }
        return false;
    }

    @Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
    public void closeSelectState(String tag) {
        exitSelectMode();
    }


    /**
     * Requires bottomMenuView to be set. Both parts keep their final frame, and the menu
     * animation's listener receives the fragment and the decor view for when it ends.
     */
    private void animateMenuOut() {
        final View rootView = getActivity().getWindow().getDecorView();

        RelativeLayout menu = (RelativeLayout) bottomMenuView.findViewById(R.id.menu_rlyt);

        menu.clearAnimation();
        Animation animMenuOut = AnimationUtils.loadAnimation(hostActivity, R.anim.bottom_view_out);
        animMenuOut.setFillAfter(true);
        animMenuOut.setAnimationListener(new ConcreteTagWithLocalRemoveViewAfterAnimationListener(this, rootView));
        menu.startAnimation(animMenuOut);

        FrameLayout blank = (FrameLayout) bottomMenuView.findViewById(R.id.blank_llyt);
        blank.clearAnimation();
        Animation animBlankOut = AnimationUtils.loadAnimation(hostActivity, R.anim.blank_llyt_out);
        animBlankOut.setFillAfter(true);
        blank.startAnimation(animBlankOut);
    }

    /**
     * 启动修改名字页面
     */
    private void startEditCoverName() {
        // Request code 2002 matches onActivityResult; overridePendingTransition(0, 0) removes the
        // screen transition.
        Intent intent = new Intent(getActivity(), EditSmartAblumCoverNameActivity.class);
        intent.putExtra("spaceToken", this.spaceToken);
        intent.putExtra("classId", requestParam.classId);
        intent.putExtra("coverId", coverId);
        intent.putExtra("albumName", albumName);
        intent.putExtra("coverNum", coverNum);
        intent.putExtra("fileId", fileId);
        intent.putExtra("faceData", faceData);
        startActivityForResult(intent, 2002);
        hostActivity.overridePendingTransition(0, 0);
    }

    /**
     * 批量下载处理
     */
    private void downloadPhotos(final List<PhotoFile> photos) {
        // Stops with a toast when offline. Each photo is converted to a File with downloadType 3
        // and handed to DownloadManager, with the list's token or a new default one.
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            ToastUtils.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_exception));
            return;
        }

        if (photos != null && photos.size() > 0) {
            List<File> downloadFiles = new ArrayList<File>();
            for (PhotoFile photoFile : photos) {
                downloadFiles.add(PhotoFile.translateToFile(photoFile));
            }


            for (File file : downloadFiles) {
                file.downloadType = 3;
            }

            DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {
                @Override
                public void onResult(boolean successfully) {
                    // Success plays the fly-to-target animation, leaves select mode and records
                    // the file count; failure shows a toast and also leaves select mode.
                    if (successfully) {
                        playDownloadAnimation(mListView, photos);
                        exitSelectMode();

                        //精准埋点
                        Map<String, Object> mapParams = new HashMap<String, Object>();
                        if (photos != null) {
                            mapParams.put("fileCount", photos.size());
                        }
                        ToastUtils.trackEventParams("DownloadCloudPhotoActivity", mapParams);
                    } else {
                        ToastUtils.showToast(getActivity(), "操作失败");
                        exitSelectMode();
                    }
                }
            };

            //开启本地下载任务
            DownloadManager manager = DownloadManager.getInstance();
            manager.download(hostActivity, spaceToken == null ? new SpaceToken() : spaceToken,
                    downloadFiles, null, callback);
        }


    }

    /**
     * 批量下载的播放动画
     *
     * @param listView
     * @param photoFiles
     */

    private void playDownloadAnimation(XListView listView, List<PhotoFile> photoFiles) {
        // Runs only when bottomLocation holds a target and photos are given; it shows a
        // download-started toast and animates toward that point.
        if (listView != null && bottomLocation != null && photoFiles != null && photoFiles != null && photoFiles.size() > 0) {
            ToastUtils.showDownloadStarted(getActivity());

            animateFlyToTarget(listView, photoFiles, bottomLocation[0], bottomLocation[1] - 0);
        }
    }


    /**
     * 批量下载的移动动画
     *
     * @param listView
     * @param photoFiles
     * @param targetX
     * @param targetY
     */

    private void animateFlyToTarget(XListView listView, List<PhotoFile> photoFiles, int targetX, int targetY) {
        // Adds a full-screen, non-touchable, non-focusable overlay to the decor view and flies a
        // copy of each visible selected thumbnail to the target. Only rows currently laid out are
        // scanned, and at most the first four photos of a line have image views.
        FrameLayout mainWindowFrame = (FrameLayout) getActivity().getWindow().getDecorView();

        final RelativeLayout animLayout = new RelativeLayout(getActivity());
        final FrameLayout finalMainWindowFrame = mainWindowFrame;
        mainWindowFrame.addView(animLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT));

        // Reset so that the first finished animation of this batch removes the overlay.
        viewRemoved = false;

        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object itemTag = view.getTag();
            if (itemTag instanceof YtPhotoWithLocalFileListWorker.ImgsViewHolder) {
                YtPhotoWithLocalFileListWorker.ImgsViewHolder imgsViewHolder = (YtPhotoWithLocalFileListWorker.ImgsViewHolder) itemTag;

                YtPhotoWithLocalFileListWorker.ImagesLine imagesLine = imgsViewHolder.imagesLine;
                for (int j = 0; imagesLine != null && j < imagesLine.photos.size(); j++) {
                    PhotoFile photoFile = imagesLine.photos.get(j);

                    // Matching uses contains on the downloaded list, so PhotoFile equality decides
                    // which thumbnails fly.
                    if (photoFiles.contains(photoFile)) {
                        ImageView imageViews[] = {imgsViewHolder.showImg1, imgsViewHolder.showImg2,
                                imgsViewHolder.showImg3, imgsViewHolder.showImg4};

                        if (j < imageViews.length) {
                            ImageView imageView = imageViews[j];

                            int[] imgLeftAndTop = new int[2];
                            imageView.getLocationOnScreen(imgLeftAndTop);

                            Drawable drawable = BitmapUtils.copyDrawable(imageView.getDrawable());
                            int startLeft = imgLeftAndTop[0];
                            int startTop = imgLeftAndTop[1] - 0;
                            int width = imageView.getWidth();
                            int height = imageView.getHeight();

                            final ImageView playImageView = new ImageView(getActivity());
                            playImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            playImageView.setImageDrawable(drawable);

                            RelativeLayout.LayoutParams lp =
                                    new RelativeLayout.LayoutParams(width, height);

                            lp.topMargin = startTop;
                            lp.leftMargin = startLeft;

                            animLayout.addView(playImageView, lp);

                            // The move ends a tenth of the size short of the target: startLeft
                            // 100, width 300 and targetX 900 give a shift of 900 - (100 - 30) =
                            // 830 px. It runs with a scale to 0.2 around the top-left corner, both
                            // over 1500 ms.
                            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, targetX - (startLeft - width / 10),
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, targetY - (startTop - height / 10));
                            translateAnimation.setDuration(1500);
                            translateAnimation.setFillAfter(true);

                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                            scaleAnimation.setDuration(1500);
                            scaleAnimation.setFillAfter(true);

                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.setFillAfter(true);

                            animationSet.addAnimation(scaleAnimation);
                            animationSet.addAnimation(translateAnimation);

                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {
                                }

                                // Removal runs in a runnable posted to a Handler, and viewRemoved
                                // lets only the first animation to finish remove the overlay;
                                // later ones skip it, and errors are only logged.
                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    Handler handler = new Handler();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!viewRemoved) {
                                                    finalMainWindowFrame.removeView(animLayout);
                                                    viewRemoved = true;
                                                }
                                            } catch (Exception e) {
                                                Logger2.e(TAG, "移除下载动画出错");
                                                ToastUtils.logException(e);
                                            }
                                        }
                                    });
                                }
                            });

                            playImageView.clearAnimation();
                            playImageView.setAnimation(animationSet);

                        }

                    }
                }
            }
        }
    }

    /**
     * Passes the worker's current selection to FileOperator. Select mode ends only when at most
     * 200 photos were chosen: 150 ends it, 250 keeps it.
     */
    private void addToAlbum(List<PhotoFile> selectFiles) {
        fileOperator.addToAlbum(this.listWorker.getSelectedPhotos());

        if (this.listWorker.getSelectedPhotos().size() <= 200) {
            exitSelectMode();
        }
    }

    /**
     * The same 200-photo rule, applied to the list passed in.
     */
    private void addToMemoryAlbum(List<PhotoFile> selectFiles) {
        //加入地点回忆相册
        fileOperator.addToAlbum(selectFiles);

        if (selectFiles.size() <= 200) {
            exitSelectMode();
        }
    }

    /**
     * Builds the more menu from selection size, space and tag type, converts the selection to
     * FolderOrFile items, and shows FileBottomDialog; both its folder and file callbacks feed
     * onMenuAction.
     */
    private void showFileMenu() {
        List<FileMenuItem> menuItems = new ArrayList<FileMenuItem>();
        boolean isSingle = this.listWorker.getSelectedPhotos().size() == 1;
        if (isSingle) {
            // Single photo: a personal space or missing token offers the full set, including
            // encrypt and copy to shared spaces. A family space offers move, rename, edit, go to
            // parent and save to personal cloud, plus add to memory album for non-place types.
            if (spaceToken == null || spaceToken.isPersonalSpace()) {
                menuItems.add(new FileMenuItem(FileMenuType.MENU_EXPORT_SEND));
                if (!YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_ADD_TO_ALBUM));
                }
                menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_PIC_EDIT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));
                //复制到家庭共享/企业群空间
                menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_CORP_SHARE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
            } else if (spaceToken != null && spaceToken.isFamilySpace()) {
                if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_PIC_EDIT));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                } else {
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_ADD_TO_MEMORY_ALBUM));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_PIC_EDIT));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                }
            }
            menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
        } else {
            // Several photos get a smaller set: add-to-album only for person and category lists in
            // personal space, and only move for any other kind of space. Delete is appended in
            // every multi-select case.
            if (spaceToken == null || spaceToken.isPersonalSpace()) {
                if (YtSearchContentResponse.TYPE_PERSONAGE.equals(requestParam.type)
                        || YtSearchContentResponse.TYPE_THINGS.equals(requestParam.type)) {
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_ADD_TO_ALBUM));
                }
                menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));
                menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));
            } else if (spaceToken != null && spaceToken.isFamilySpace()) {
                if (YtSearchContentResponse.TYPE_PLACE.equals(requestParam.type)) {
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                } else {
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_ADD_TO_MEMORY_ALBUM));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
                    menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));
                }
            } else {
                menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));
            }
            menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
        }

        List<PhotoFile> selected = this.listWorker.getSelectedPhotos();
        List<FolderOrFile> selectedFiles = new ArrayList<FolderOrFile>();
        for (PhotoFile f : selected) {
            File f3 = PhotoFile.translateToFile(f);
            selectedFiles.add(new FolderOrFile(null, f3, true));
        }

        CloudFileListWorker.ListWorkerType listWorkerType = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
        // Family spaces use the home list worker type for the dialog.
        if (spaceToken != null && spaceToken.isFamilySpace()) {
            listWorkerType = CloudFileListWorker.ListWorkerType.HOME_FILE_LISTWORKER;
        }

        FileBottomDialog dialog;
        dialog = new FileBottomDialog(hostActivity, selectedFiles, menuItems, spaceToken, listWorkerType);
        dialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> folderOrFiles, FileMenuType menuType) {
                onMenuAction(folderOrFiles, menuType);
            }

        });
        dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile folder, FileMenuType menuType) {
                List<FolderOrFile> folderOrFiles = new ArrayList<FolderOrFile>();
                folderOrFiles.add(folder);
                onMenuAction(folderOrFiles, menuType);
            }
        });

        dialog.show();
    }

    /**
     * Copies requestParam and fills one location field from mLocationType: 1 province, 2 city, 3
     * district, 4 road, 5 street, 6 landmark. Other types or a null entity leave the copy
     * unchanged; type 2 with text X sets only city to X.
     */
    private RequestParam buildParamWithLocation(LocationEntity locationEntity) {
        RequestParam newParam = requestParam.copy();
        if (locationEntity != null) {
            switch (locationEntity.mLocationType) {
                case 1:
                    newParam.province = locationEntity.locationStr;
                    break;
                case 2:
                    newParam.city = locationEntity.locationStr;
                    break;
                case 3:
                    newParam.district = locationEntity.locationStr;
                    break;
                case 4:
                    newParam.road = locationEntity.locationStr;
                    break;
                case 5:
                    newParam.street = locationEntity.locationStr;
                    break;
                case 6:
                    newParam.landmark = locationEntity.locationStr;
                    break;
                default:
                    break;
            }
        }
        return newParam;
    }

    /**
     * Dispatches a menu choice, with single-file operations using the first item. Batch actions
     * leave select mode only under a size limit: 200 for album additions, 400 for save to personal
     * cloud and copy to family share. Encrypt and delete leave select mode as it is.
     */
    private void onMenuAction(List<FolderOrFile> folderOrFiles, FileMenuType menuType) {
        if (folderOrFiles == null || folderOrFiles.isEmpty()) {
            return;
        }
        File file0 = folderOrFiles.get(0).nfile;

        List<File> folderOrFileList = new ArrayList<File>();
        for (FolderOrFile ffs : folderOrFiles) {
            folderOrFileList.add(ffs.nfile);
        }
        FolderOrFile folderOrFile0 = new FolderOrFile(null, file0, true);

        switch (menuType) {
            case MENU_EXPORT_SEND:
                this.fileOperator.exportSend(file0);
                exitSelectMode();
                break;
            case MENU_ADD_TO_ALBUM:
                // Uses the worker's current selection rather than the items passed in.
                Logger2.i(TAG, "MENU_ADD_TO_ALBUM may be wrong!!!getSelectedFiles:" + this.listWorker.getSelectedPhotos().size());
                this.fileOperator.addToAlbum(this.listWorker.getSelectedPhotos());

                if (this.listWorker.getSelectedPhotos().size() <= 200) {
                    exitSelectMode();
                }
                break;
            case MENU_ADD_TO_MEMORY_ALBUM:
                this.fileOperator.addToMemoryAlbum(folderOrFiles);
                if (folderOrFiles.size() <= 200) {
                    exitSelectMode();
                }
                break;
            case MENU_MOVE:
                this.fileOperator.move(folderOrFiles, false);
                exitSelectMode();
                break;
            case MENU_SAVE_TO_PERSONAL_CLOUD:
                this.fileOperator.saveToPersonalCloud(folderOrFiles);
                if (folderOrFiles.size() <= 400) {
                    exitSelectMode();
                }
                break;
            case MENU_RENAME:
                this.fileOperator.rename(folderOrFile0);
                exitSelectMode();
                break;
            case MENU_PIC_EDIT:
                this.fileOperator.editPicture(file0, (CloudFileRequestParam) null);
                exitSelectMode();
                break;
            case MENU_GOTO_PARENT:
                this.fileOperator.gotoParent(folderOrFile0);
                exitSelectMode();
                break;
            case MENU_ENCRYPT:
                this.fileOperator.encrypt(folderOrFiles);
                break;
            case MENU_COPY_FAMILY_SHARE:
                this.fileOperator.copyToFamilyShare(folderOrFiles);
                if (folderOrFiles.size() <= 400) {
                    exitSelectMode();
                }
                break;
            case MENU_COPY_CORP_SHARE:
                this.fileOperator.copyToCorpShare(folderOrFile0);
                exitSelectMode();
                break;
            case MENU_DEL:
                this.fileOperator.deleteFiles(folderOrFileList);
                break;
            default:
                Logger2.i(TAG, "undone  action:" + menuType);
                break;
        }
    }


    /**
     * Gives the base class the bar controller, which builds the select bars.
     */
    @Override
    public FileListAdapter getFileListAdapter() {
        return this.bottomBarController;
    }

    /**
     * 个人云家庭云通用错误提示
     */
    private void showErrorToast(Exception e, String defaultErrorTip) {
        // Network errors come first. Server response reasons map to fixed messages: 44 or 14
        // insufficient permission, 2 file exists, 3 file missing, 49 batch failure, 32 group space
        // limit, 51 to 53 group folder conflicts. Everything else, including null, shows the
        // caller's default text.
        String errorToastTip;
        if (NetworkUtils.isNetworkError(e)) {
            errorToastTip = "网络开小差了";
        } else if (e != null && e instanceof ECloudResponseException) {
            ECloudResponseException resExp = (ECloudResponseException) e;
            int errorCode = resExp.getReason();
            if (errorCode == 44 || errorCode == 14) {
                errorToastTip = "权限不足，操作中断";
            } else if (errorCode == 2) {
                errorToastTip = "文件已存在";
            } else if (errorCode == 3) {
                errorToastTip = "文件不存在";
            } else if (errorCode == 49) {
                errorToastTip = "批量操作失败";
            } else if (errorCode == 32) {
                errorToastTip = "您创建的群空间已达上限，无法继续创建";
            } else if (errorCode == 51) {
                errorToastTip = "不能加密包括群空间的文件夹";
            } else if (errorCode == 52) {
                errorToastTip = "文件夹已经属于一个群空间文件夹";
            } else if (errorCode == 53) {
                errorToastTip = "文件夹已经包含了一个群空间文件夹";
            } else {
                errorToastTip = defaultErrorTip;
            }
        } else {
            errorToastTip = defaultErrorTip;
        }

        ToastUtils.showToastLength(getActivity(), errorToastTip, Toast.LENGTH_SHORT);
    }

    @Override
    public void notifyObservers(FileListModeListener.FileListMode fileListMode) {
        // Logs the observer list state, then sends the mode to each listener in mObservers from
        // the base class; a null list is skipped.
        Logger2.e(TAG, "mObservers 是 null?" + (this.mObservers == null) + "\nmObservers 长度："
                + (this.mObservers == null ? 0 : this.mObservers.size()));
        if (mObservers != null) {
            for (FileListModeListener listener : mObservers) {
                listener.onModeChanged(fileListMode);
            }
        }
    }


    /**
     * 设置封面照片
     *
     * @param coverFileId
     */
    private void setCoverFileId(long coverFileId) {
        // Asks the server to make this photo the person cover, always with the personage type. It
        // is reached only while selectingCover is set, which only the person header and the cover
        // menu do, so headerController exists here.
        presenter.changeCover(YtSearchContentResponse.TYPE_PERSONAGE, requestParam.classId, coverFileId)
                .a(c_2.a(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .a(new ApiObserver<Long>(hostActivity, true) {
                    @Override
                    public void onNext(Long newCoverFileId) {
                        super.onNext(newCoverFileId);
                        // A null answer counts as a failure. Otherwise the new id is stored, cover
                        // picking ends through exitSelectMode, the header gets the cover URL for
                        // that id, and an album update event lets other screens refresh.
                        if (newCoverFileId == null) {
                            ToastUtils.showColorToast(hostActivity, "修改失败，请稍后再试", hostActivity.getResources().getColor(R.color.mine_item_text_color));
                            return;
                        }

                        ConcreteTagWithLocalPhotoListFragment.this.coverId = newCoverFileId;
                        //退出多选状态
                        exitSelectMode();

                        String newCoverUrl = ThumbnailUrls.getCoverUrl(spaceToken == null ? 0 : spaceToken.getSpaceType(), ConcreteTagWithLocalPhotoListFragment.this.coverId);
                        if (ConcreteTagWithLocalPhotoListFragment.this.coverId != -1) {
                            headerController.setCover(newCoverUrl, ConcreteTagWithLocalPhotoListFragment.this.coverId);
                        }

                        ToastUtils.showColorToast(hostActivity, "修改头像成功", hostActivity.getResources().getColor(R.color.mine_item_text_color));

                        //设置封面照片成功，通知列表刷新
                        EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger2.i(TAG, "onError:" + (e == null ? "null" : e.getMessage()));
                        // Server errors and unknown errors get the same retry message; network
                        // errors get the network message.
                        if (e != null && e instanceof ServerErrorException) {
                            ToastUtils.showColorToast(hostActivity, "修改失败，请稍后再试", hostActivity.getResources().getColor(R.color.mine_item_text_color));
                        } else if (NetworkUtils.isNetworkError(e)) {
                            ToastUtils.showColorToast(hostActivity, "网络开小差了", hostActivity.getResources().getColor(R.color.mine_item_text_color));
                        } else {
                            ToastUtils.showColorToast(hostActivity, "修改失败，请稍后再试", hostActivity.getResources().getColor(R.color.mine_item_text_color));
                        }
                    }
                });


    }

    /**
     * photoFile 点击打开图片
     *
     * @param photoFile
     */
    protected void openPhoto(PhotoFile photoFile) {
        // Without a live activity, shows a generic error toast through the application context.
        // Otherwise opens the viewer over all loaded photos, starting at this one, with type 11
        // for family space and 10 otherwise, and passes requestParam along.
        if (getActivity() == null || getActivity().isFinishing()) {
            ToastUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        List<File> photoList = PhotoFile.translateToFileList(photoFiles);
        int fileType = (spaceToken != null && spaceToken.isFamilySpace()) ? 11 : 10;
        FileOpener.getInstance().openPhoto(hostActivity, photoList, PhotoFile.translateToFile(photoFile), spaceToken, fileType, requestParam);
    }


    /**
     * Called by the host activity; null arguments keep earlier values. It must run before
     * onCreateView, which uses the title bar, and before exitSelectMode, which calls back into the
     * host.
     */
    public void bindHostViews(ConcreteTagPhotoListActivity hostActivity, TitleBar titleBar, FrameLayout bottomBar, FrameLayout topBarLayout) {
        if (hostActivity != null) {
            this.photoListActivity = hostActivity;
        }
        if (titleBar != null) {
            this.topBarHolder = titleBar;
        }
        if (bottomBar != null) {
            this.bottomBarLayout = bottomBar;
        }
        if (topBarLayout != null) {
            this.topBarLayout = topBarLayout;
        }
    }


}
