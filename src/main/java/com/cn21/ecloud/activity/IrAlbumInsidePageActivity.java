/*
 * Shows the photos of one recommended album in a pull-to-refresh list grouped by date, with a
 * slideshow banner of randomly sampled thumbnails on top, batch selection and a footer of file
 * actions. Each pull refresh runs loadRecommendCards, which rebuilds photoDates from the server
 * response and passes it to refreshPhotoList. That method recounts photoCount, sets the upload
 * button, seeds the banner sample and, on its first call, builds the list worker, adapter and
 * selector. All selection state lives in the ItemSelector taken from that worker, so
 * enterSelectMode, exitSelectMode and the touch and row callbacks all go through it. EventBus
 * subscribers keep the local lists in step after deletes, removals, renames, collects and uploads
 * started elsewhere; they are registered in onCreate and unregistered in onDestroy.
 */
package com.cn21.ecloud.activity;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.uber.autodispose.AutoDispose;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.activity.filecollect.CollectActions;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.IrAlbumPageInsideListWorker;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.IRAlbum;
import com.cn21.ecloud.analysis.bean.ListRecommendCardPhotosBean;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.NewMemoryAlbumEvent;
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.bean.UploadIRAlbumEvent;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.common.list.AlbumListListener;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.helper.PermissionChecker;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.DeleteIrAlbumRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.ListRecommendCardPhotosRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.RemoveFromAlbumRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.MemoryAlbumRequest;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.ActionTypeIRWindow;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FooterBar;
import com.cn21.ecloud.ui.widget.BannerIRAlbumHeaderLayout;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.Session;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;


import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements BackHandledFragment through back(), which reports whether a back press was used up
 * here. The static photoCount field below is shared by every instance of this activity.
 * refreshPhotoList recomputes it from photoDates each time. The upload button, showRemoveDialog
 * and handleMenuAction all compare against it.
 */
public class IrAlbumInsidePageActivity extends BaseActivity implements BackHandledFragment {
    public static final String TAG = IrAlbumInsidePageActivity.class.getSimpleName();

    /**
     * 动相册照片数目
     */
    private static int photoCount = 0;
    @InjectView(R.id.top_layout)
    protected View topLayout;
    @InjectView(R.id.pic_list_view)
    protected XListView mAlbumPhotoListView;
    @InjectView(R.id.layout_album_bottom_bar)
    protected ViewGroup mBottomBar;
    @InjectView(R.id.upload_btn)
    protected ImageView mUploadBtn;
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.iv_refresh)
    protected Button refreshBtn;
    /**
     * One CloudPhotoDateBean per date group from the server, each holding its PhotoFile list. The
     * same list object is handed to the list worker, so loadRecommendCards clears and refills it
     * in place instead of replacing it.
     */
    protected List<CloudPhotoDateBean> photoDates = new ArrayList<>();
    protected ListAdapter listAdapter;
    protected IrAlbumPageInsideListWorker listWorker;
    /**
     * Selector obtained from the list worker in refreshPhotoList. It stays null until the first
     * response has been drawn, which is why some callers check it for null before use.
     */
    protected ItemSelector selectionManager;
    private TitleBar topBarHolder;
    private FooterBar bottomBarHelper;
    private ConfirmDialog2 popupDialog;
    /**
     * Gesture listener for drag selection. onCreate creates it before the first refresh, and
     * refreshPhotoList later gives it the worker's selector and hit tester.
     */
    private GestureTouchListener touchListener;
    private LoadingDialog loadingDialog;
    /**
     * Edit popup opened from the title bar's more button. Its choices come back through
     * windowCallback.
     */
    private ActionTypeIRWindow actionWindow;
    /**
     * Upload sheet shown by uploadPhotos inside upload_content_frame. It is hidden again through
     * the hideUploadMenu event.
     */
    private UploadMenu uploadHelper;
    private IRAlbum album;
    private String tips;
    private View errorTipHeader;
    private boolean errorTipShown = false;
    /**
     * Family session read in initData. Its session key is sent by saveAsMemoryAlbum.
     */
    private Session session;
    private BannerIRAlbumHeaderLayout bannerLayout;
    /**
     * True while bannerLayout is attached as a list header. addBannerHeader and removeBannerHeader
     * check it so the header is never added or removed twice.
     */
    private boolean bannerAdded = false;
    private boolean scrollFlag = false;
    private ConfirmDialog confirmDialog;
    private ListItemInfo uploadParams;
    /**
     * Read from the intent's accountType extra. A value of 2 takes the family branch: the space
     * token comes from the intent and spaceType is 1. Any other value gets an empty SpaceToken and
     * spaceType 0. Several branches also test for 1 explicitly.
     */
    int accountType;
    int spaceType;
    private final List<FileMenuItem> menuItems = new ArrayList<FileMenuItem>();
    /**
     * Updates the title bar's transfer indicator from the broadcast's transferStatus extra, and
     * only when that status covers space 0. It is registered in onCreate and unregistered in
     * onDestroy. Exceptions are reported through ToastUtils instead of propagating out of
     * onReceive.
     */
    private BroadcastReceiver transferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                TransferStatusBean transferStatusBean = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
                if (transferStatusBean != null && transferStatusBean.containsSpace(0)) {
                    topBarHolder.updateTransfer(transferStatusBean);
                }
            } catch (Exception e) {
                ToastUtils.reportException(e);
            }
        }
    };
    /**
     * File operator used for edit, export, move and add-to-memory-album actions. It is built in
     * onCreate after initData, so it receives the spaceToken chosen there.
     */
    private FileOperator photoOperator;

    /**
     * Banner sample: up to nine photos picked by sampleFiles, each paired with its thumbnail once
     * Glide delivers it. It is refilled only when empty, and removeLocalPhotos trims it after
     * deletions.
     */
    private ArrayList<PhotoItem> photoItems = new ArrayList<>();
    /**
     * Bitmaps handed to the banner. They are rebuilt from photoItems after every thumbnail load
     * has finished, or after some items were removed.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Static so the start helpers can set it before the activity exists. initData then overwrites
     * it: from the intent when accountType is 2, otherwise with a new empty token. The list
     * worker, FileOperator, thumbnail URLs and the viewers all read it.
     */
    private static SpaceToken spaceToken;
    /**
     * Stays null unless accountType is 2. It is passed to the load, delete and remove album
     * requests.
     */
    Long spaceId = null;
    /**
     * Action ids from the edit popup. 5 enters select mode. 6 stores the album in
     * AppConstants.currentIrAlbum and opens the editor. 7 asks to delete the album. Any other id
     * is ignored.
     */
    private ActionTypeIRWindow.ActionTypeSelectListener windowCallback = new ActionTypeIRWindow.ActionTypeSelectListener() {
        @Override
        public void onTypeSelected(int actionType) {
            if (actionType == 5) {
                enterSelectMode();
            } else if (actionType == 6) {
                AppConstants.currentIrAlbum = album;
                ToastUtils.startEditAlbum(mContext, 1);
            } else if (actionType == 7) {
                deleteAlbumConfirm();
            }
        }
    };
    /**
     * Only sets scrollFlag to true on the first scroll callback after data exist. Both branches do
     * the same thing; the early return just skips the else block.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (photoDates != null && !photoDates.isEmpty()) {
                if (totalItemCount <= visibleItemCount) {
                    if (!scrollFlag) {
                        scrollFlag = true;
                    }
                    return;
                } else {
                    if (!scrollFlag) {
                        scrollFlag = true;
                    }
                }
            }
        }
    };
    /**
     * Counts finished thumbnail loads, successful or failed. checkAllLoaded compares it to
     * photoItems.size() and resets it to 0 once they match, so the next sample starts counting
     * from zero.
     */
    private int loadedCount;

    /**
     * Adds the banner as a list header at most once. It needs both the list and bannerLayout to
     * exist.
     */
    private void addBannerHeader() {
        if (mAlbumPhotoListView != null && bannerLayout != null && !bannerAdded) {
            mAlbumPhotoListView.addHeaderView(bannerLayout);
            bannerAdded = true;
        }
    }

    /**
     * Dismisses and forgets the popup, so back() sees no popup afterwards.
     */
    private void dismissPopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * The field is cleared even when the dialog was not showing, so showLoadingDialog always
     * starts from a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Flattens photoDates into only the photos whose isValid() is true, in group order. Null
     * groups, null file lists and null entries are skipped. The result feeds the carousel opened
     * from the banner.
     */
    private List<PhotoFile> collectValidPhotos() {
        List<PhotoFile> files = new ArrayList<>();
        if (photoDates != null) {
            for (CloudPhotoDateBean date : photoDates) {
                if (date != null && date.fileList != null) {
                    for (PhotoFile f : date.fileList) {
                        if (f != null && f.isValid()) {
                            files.add(f);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Height of one general list row in pixels, taken from the dimension resource.
     * refreshPhotoList subtracts it when computing the visible area.
     */
    private float getItemHeight() {
        return this.mContext.getResources().getDimension(R.dimen.general_list_item_height) + 0;
    }

    /**
     * Fetches the card photos for album.cardId and spaceId. It either closes the page because the
     * card is gone, or rebuilds photoDates and redraws. RefreshListener.onRefresh calls it
     * whenever the list starts a pull refresh, whether the user pulled or code called
     * startRefresh.
     */
    private void loadRecommendCards() {
        new ListRecommendCardPhotosRequest(SessionHolder.getInstance().getSession()).request(album.cardId, spaceId).subscribe(new Observer<ListRecommendCardPhotosBean>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(ListRecommendCardPhotosBean bean) {
                // A CardDeleted message means the card no longer exists. The card id is posted on
                // the delete tag so other screens drop it, and the page finishes before the list
                // is touched.
                if (bean.message.equals("CardDeleted")) {
                    ToastUtils.showToast(ApplicationEx.app, "卡片已删除");
                    EventBus.getDefault().post(album.cardId, "EVENT_BUS_TAG_DELETE_IR_ALBUM");
                    finish();
                    return;
                }
                // Ends the pull indicator, then clears photoDates in place because the worker
                // holds this same list.
                mAlbumPhotoListView.stopRefresh();
                photoDates.clear();
                try {
                    // Builds one date group per server entry, so photoDates.get(i) matches entry
                    // i. Each server photo is copied field by field into a new PhotoFile. For
                    // example, entries holding 3 and 1 photos yield two groups of sizes 3 and 1,
                    // each taking its picOpTime from its own entry's date.
                    for (int i = 0; i < bean.getPhotoFileList().getPhotoFile().size(); i++) {
                        photoDates.add(new CloudPhotoDateBean());
                        for (int j = 0; j < bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().size(); j++) {
                            PhotoFile photo = new PhotoFile();
                            photo.phFileId = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getFileId();
                            photo.shootTime = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getShootTime();
                            photo.name = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getFileName();
                            photo.createTime = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getCreateTime();
                            photo.size = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getFileSize();
                            photo.fileType = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getFileType();
                            photo.md5 = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getMd5();
                            photo.starLabel = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getStarLabel();
                            photo.modifyTime = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getModifyTime();
                            photo.parentId = bean.getPhotoFileList().getPhotoFile().get(i).getPhotos().get(j).getParentId();
                            // The date is set inside the photo loop, so a server entry with no
                            // photos leaves its group's picOpTime as the new bean holds it.
                            photoDates.get(i).picOpTime = bean.getPhotoFileList().getPhotoFile().get(i).getDate();
                            photoDates.get(i).fileList.add(j, photo);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.reportException(e);
                    ToastUtils.showToast(IrAlbumInsidePageActivity.this, "加载失败");
                    showLoadError(e);
                }
                // Redraws even after a parse exception, and hides the full-page network error view
                // because a response did arrive.
                refreshPhotoList();
                mNetworkErrorLayout.setVisibility(View.GONE);
            }

            // The full-page network error view and its retry button are used only when the failure
            // is a network error and nothing has been loaded yet. Otherwise the existing list
            // stays, with a status line chosen by showLoadError.
            @Override
            public void onError(Throwable e) {
                disposeIfNeeded();
                mAlbumPhotoListView.stopRefresh();
                ToastUtils.reportException((Exception) e);
                ToastUtils.showToast(IrAlbumInsidePageActivity.this, "加载失败");
                showLoadError((Exception) e);
                if (NetworkUtils.isNetworkError(e) && photoDates.isEmpty()) {
                    // 4 is the value updateNetworkErrorLayout shows the error view for, after
                    // masking with 0x3f.
                    updateNetworkErrorLayout(4L);
                    // The retry button restarts the pull refresh, which reaches loadRecommendCards
                    // again through RefreshListener, and hides the error view straight away.
                    refreshBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int offset = (int) getResources().getDimension(R.dimen.refresh_height);
                            mAlbumPhotoListView.startRefresh(offset);
                            mNetworkErrorLayout.setVisibility(View.GONE);
                        }
                    });
                    mUploadBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                disposeIfNeeded();
            }

            private void disposeIfNeeded() {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * 加载横幅图片的缩略图
     */
    private void loadPhotoBitmaps() {
        // Starts one Glide bitmap request per banner item, sized to AppConstants.thumbnailSize on
        // both sides and cached on disk as a transformed result. Loads finish in any order. Each
        // success or failure increments loadedCount, and whichever finishes last assembles bitmaps
        // in photoItems order.
        bitmaps.clear();
        for (int i = 0; i < photoItems.size(); i++) {
            final PhotoItem item = photoItems.get(i);
            // The thumbnail URL is built from the photo id and the static spaceToken, so it
            // follows the space chosen in initData.
            String thumbUrl = ThumbnailUrls.getThumbnailUrl(item.photoFile.phFileId, spaceToken);
            BitmapTypeRequest<String> requestBuilder = Glide.with(this).load(thumbUrl).asBitmap();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
            requestBuilder.into(new SimpleTarget<Bitmap>(AppConstants.thumbnailSize, AppConstants.thumbnailSize) {

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Skipped once the activity is finishing, so a late callback never reaches the
                    // lists that onDestroy sets to null.
                    if (isFinishing()) {
                        return;
                    }
                    loadedCount++;
                    checkAllLoaded();
                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        if (bitmap != null) {
                            // The bitmap is stored on its item so that checkAllLoaded can collect
                            // the bitmaps in sample order rather than arrival order.
                            item.bitmap = Bitmap.createBitmap(bitmap);
                        }
                        loadedCount++;
                        checkAllLoaded();
                    } catch (Throwable e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                // Runs after every completion but acts only when the count equals the item count.
                // With 9 items it fires nine times, and only the ninth call builds the list. Items
                // whose load failed have no bitmap and are skipped, so the banner can show fewer
                // than nine. When no banner exists yet, showBanner creates it; later passes
                // re-attach it if needed and only swap its bitmaps.
                private void checkAllLoaded() {
                    if (loadedCount == photoItems.size()) {
                        loadedCount = 0;
                        for (PhotoItem photoItem : photoItems) {
                            if (photoItem.bitmap != null) {
                                bitmaps.add(photoItem.bitmap);
                            }
                        }
                        if (bitmaps.size() > 0) {
                            if (bannerLayout == null) {
                                showBanner(bitmaps);
                            } else {
                                if (!bannerAdded) {
                                    addBannerHeader();
                                }
                                bannerLayout.setBitmaps(bitmaps);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Central redraw after any data or selection change. It recounts photoCount, updates the
     * upload button outside select mode, and seeds the banner sample if photoItems is empty. It
     * then builds the worker, adapter and selector on the first call, or otherwise pushes
     * photoDates into the existing worker. Finally it posts a layout measurement and ends the pull
     * refresh.
     */
    private void refreshPhotoList() {
        // 更新动相册照片数目
        photoCount = 0;
        if (photoDates != null) {
            for (int i = 0; i < photoDates.size(); i++) {
                photoCount += photoDates.get(i).fileList.size();
            }
            if (selectionManager == null || !selectionManager.isSelectMode()) {
                // Uploads are offered below 30 photos and hidden at exactly 30. Any count above 30
                // leaves the button as it was.
                if (photoCount < 30) {
                    mUploadBtn.setVisibility(View.VISIBLE);
                } else if (photoCount == 30) {
                    mUploadBtn.setVisibility(View.GONE);
                }
            }
        }
        // 如果图片列表不为空，图片流为空，加载图片流
        if (photoDates != null && photoDates.size() > 0 && photoItems != null && photoItems.size() == 0) {
            // A new random sample is drawn only when photoItems is empty, so later refreshes do
            // not reshuffle a banner that is already showing.
            for (PhotoFile photoFile : sampleFiles(photoDates)) {
                PhotoItem item = new PhotoItem();
                item.photoFile = photoFile;
                photoItems.add(item);
            }
            if (photoItems.size() > 0) {
                loadPhotoBitmaps();
            }
        }
        if (bannerLayout != null) setBannerAlbumName(photoDates);

        if (null != photoDates && photoDates.isEmpty()) {
            mAlbumPhotoListView.setFooterBlankShow(false);
        } else {
            mAlbumPhotoListView.setFooterBlankShow(true);
        }

        // The first call builds the worker around photoDates and wires the gesture listener to the
        // worker's selector and hit tester. This relies on onCreate having created touchListener
        // before any response can arrive.
        if (this.listAdapter == null) {
            this.listWorker = new IrAlbumPageInsideListWorker(this, mAlbumPhotoListView, photoDates, spaceToken, album, new ItemActionListener());
            this.listAdapter = new ListAdapter(listWorker);
            this.selectionManager = listWorker.getLayoutWorker();
            this.touchListener.setSelector(selectionManager);
            this.touchListener.setHitTester(listWorker.createListAdapter(mAlbumPhotoListView));
            mAlbumPhotoListView.setAdapter(this.listAdapter);
            mAlbumPhotoListView.setOnItemClickListener(this.listWorker);
            mAlbumPhotoListView.setOnItemLongClickListener(this.listWorker);
        } else {
            this.listWorker.showDates(photoDates);
            this.listAdapter.notifyDataSetChanged();
        }
        if (null != photoDates && photoDates.isEmpty()) {
            mAlbumPhotoListView.setFooterBlankShow(false);
        } else {
            if (this.listWorker.getLineType() == AlbumPhotoListWorker.LineType.EMPTY_LINE && this.listWorker.getLineType() == AlbumPhotoListWorker.LineType.NETWORK_ERROR_LINE || this.listWorker.getLineType() == AlbumPhotoListWorker.LineType.SERVICE_ERROR_LINE) {
            }
            mAlbumPhotoListView.setFooterBlankShow(true);
        }
        mAlbumPhotoListView.setOnScrollListener(scrollListener);
        // Posted so the list has been measured first. The space left for rows is the measured
        // height minus the bottom menu height, a fixed 104, the date scroll bar height and one row
        // height. That figure is passed to the worker's onSelectionChanged.
        mAlbumPhotoListView.post(new Runnable() {
            @Override
            public void run() {
                if (photoDates != null && photoDates.size() > 0) {
                    int[] loc = new int[2];
                    mAlbumPhotoListView.getLocationInWindow(loc);
                    int itemHeight = (int) getItemHeight();
                    float bottomBarHeight = mContext.getResources().getDimension(R.dimen.main_bottom_menu_h) + 104 + mContext.getResources().getDimension(R.dimen.date_scroll_bar_height);
                    int maxHeight = (int) (mAlbumPhotoListView.getMeasuredHeight() - bottomBarHeight - itemHeight);
                    int top = loc[1];
                    listWorker.onSelectionChanged(maxHeight);
                }
            }
        });
        mAlbumPhotoListView.stopRefresh();
    }

    /**
     * Starts the list's pull refresh from code; RefreshListener turns it into loadRecommendCards.
     */
    private void refreshListOnce() {
        int offset = (int) getResources().getDimension(R.dimen.refresh_height);
        mAlbumPhotoListView.startRefresh(offset);
    }


    /**
     * Registers with the in-process LocalBroadcastManager for transfer status updates. It is
     * paired with unregisterTransferReceiver in onDestroy.
     */
    private void registerTransferReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        intentFilter.setPriority(1000);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, intentFilter);
    }

    /**
     * Restores the normal title bar: back and more visible, transfer hidden, album name as the
     * title. It clears the selection and leaves select mode on the selector, re-enables the
     * banner's buttons and removes its white overlay, hides the footer, shows upload below 30
     * photos and turns pull refresh back on. onCreate calls this before any data exist, which is
     * why the selector part waits for listAdapter.
     */
    private void exitSelectMode() {
        this.topBarHolder.backLayout.setVisibility(View.VISIBLE);
        this.topBarHolder.backLayout.setOnClickListener(clickListener);
        this.topBarHolder.transferLayout.setVisibility(View.GONE);
        this.topBarHolder.transferLayout.setOnClickListener(clickListener);
        this.topBarHolder.moreLayout.setVisibility(View.VISIBLE);
        this.topBarHolder.moreLayout.setOnClickListener(clickListener);
        this.topBarHolder.moreImageView.setImageResource(R.drawable.ir_top_more);
        this.topBarHolder.cancelText.setVisibility(View.GONE);
        this.topBarHolder.selectModeLayout.setVisibility(View.GONE);
        topBarHolder.titleText.setText(album.name);
        if (this.listAdapter != null) {
            this.selectionManager.selectAll(false);
            this.selectionManager.setSelectMode(false);
            this.listAdapter.notifyDataSetChanged();
        }
        if (bannerLayout != null) {
            bannerLayout.setClickable(true);
            bannerLayout.setWhiteForegroundVisibility(View.GONE);
            bannerLayout.findViewById(R.id.tvSave).setClickable(true);
            bannerLayout.findViewById(R.id.tvSavePerson).setClickable(true);
            bannerLayout.findViewById(R.id.flIRBanner).setClickable(true);
        }
        mBottomBar.setVisibility(View.GONE);
        if (photoCount < 30) {
            mUploadBtn.setVisibility(View.VISIBLE);
        }
        setPullRefreshEnabled(true);
    }

    /**
     * Counterpart of exitSelectMode. It swaps the title bar to cancel and select-all, clears any
     * earlier selection, disables the banner's buttons behind a white overlay, hides upload and
     * turns off pull refresh so the list cannot reload during a selection. It reads
     * selectionManager immediately, so the list must already have been built by refreshPhotoList.
     */
    private void enterSelectMode() {
        topBarHolder.backLayout.setVisibility(View.GONE);
        topBarHolder.transferLayout.setVisibility(View.GONE);
        topBarHolder.moreLayout.setVisibility(View.GONE);
        topBarHolder.cancelText.setVisibility(View.VISIBLE);
        topBarHolder.cancelText.setOnClickListener(clickListener);
        topBarHolder.selectModeLayout.setVisibility(View.VISIBLE);
        topBarHolder.moreImageView.setImageResource(R.drawable.header_more_selector);
        topBarHolder.selectAllLayout.setOnClickListener(clickListener);
        // The label is chosen before setSelectMode(true) runs below, so this test sees the mode as
        // it was before entering.
        if (!selectionManager.isSelectMode()) {
            topBarHolder.selectAllText.setText(R.string.select_all);
        } else {
            topBarHolder.selectAllText.setText(R.string.confirm);
        }
        topBarHolder.titleText.setText("选择照片");

        if (this.listAdapter != null) {
            this.selectionManager.selectAll(false);
            this.selectionManager.setSelectMode(true);
            this.listAdapter.notifyDataSetChanged();
        }
        if (bannerLayout != null) {
            bannerLayout.setClickable(false);
            bannerLayout.findViewById(R.id.tvSave).setClickable(false);
            bannerLayout.findViewById(R.id.tvSavePerson).setClickable(false);
            bannerLayout.findViewById(R.id.flIRBanner).setClickable(false);
            bannerLayout.setWhiteForegroundVisibility(View.VISIBLE);
        }
        mUploadBtn.setVisibility(View.GONE);
        setPullRefreshEnabled(false);
        mAlbumPhotoListView.setFooterViewEnable(true);
        ToastUtils.reportClick("smart_recommend_internal_batch_select");
    }

    /**
     * The album is deleted only after PermissionChecker reports granted. The result arrives
     * through the callback, so this method returns at once.
     */
    private void deleteAlbumConfirm() {
        new PermissionChecker().check(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    deleteAlbum(album.cardId);
                    ToastUtils.reportClick("smart_recommend_internal_delete_card");
                }
            }
        });
    }

    /**
     * Reads the album (under mIRAlbum, falling back to album), accountType, tips and, for account
     * type 2, the space token and its id. The album extra must be present, because spaceType is
     * written onto it right away. This must run before onCreate builds FileOperator, which takes
     * the spaceToken set here.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        album = intent.getParcelableExtra("mIRAlbum");
        if (album == null) {
            album = intent.getParcelableExtra("album");
        }
        accountType = intent.getIntExtra("accountType", accountType);
        album.spaceType = accountType;
        tips = intent.getStringExtra("tips");
        if (accountType == 2) {
            spaceToken = (SpaceToken) intent.getSerializableExtra("spaceToken");
            spaceId = spaceToken.spaceId;
            spaceType = 1;
        } else {
            spaceToken = new SpaceToken();
            spaceType = 0;
        }
        session = FamilyService2.getInstance().getSession();
        String action = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("refresh")) ;
        }
        // The tip toast is posted to the main looper with a 1000 ms delay, so it appears after the
        // page has been created.
        if (!TextUtils.isEmpty(tips)) {
            Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTextTip(mContext, tips, Toast.LENGTH_LONG);
                }
            }, 1000);
        }

        // When this extra is set, a second pull refresh is scheduled 3000 ms later, on top of the
        // one onCreate starts. It checks that the list view still exists before refreshing.
        boolean isNeedToRefresh = intent.getBooleanExtra("IsNeedToRefresh", false);
        if (isNeedToRefresh) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "回忆相册列表执行延迟刷新操作");
                    if (mAlbumPhotoListView != null) {
                        int offset = (int) getResources().getDimension(R.dimen.refresh_height);
                        mAlbumPhotoListView.startRefresh(offset);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Builds an UploadParam for the upload sheet. Account type 1 targets the personal root with
     * folder id -11 and a fresh SpaceToken. Every other account uses the intent's space token and
     * the family name as both the space name and the path. The current photoCount and the album
     * card id go along, and fromType and sourceTag mark the upload as coming from this page.
     */
    private void uploadPhotos() {
        UploadParam uploadParam = new UploadParam();
        String spaceName = FamilyService2.getInstance().getFamilyName();
        SpaceToken spaceToken = new SpaceToken();
        if (accountType == 1) {
            uploadParam.spaceName = "个人云";
            uploadParam.destPath = "个人云/";
            uploadParam.folderId = -11L;
        } else {
            spaceToken = (SpaceToken) getIntent().getSerializableExtra("spaceToken");
            uploadParam.spaceName = spaceName;
            uploadParam.destPath = spaceName;
        }
        IRAlbum IRAlbum = album;
        uploadParam.irAlbum = IRAlbum;
        uploadParam.cardId = IRAlbum.cardId;
        uploadParam.photoCount = photoCount;
        uploadParam.spaceToken = DownloadManager.toPlatformSpaceToken(spaceToken);
        uploadParam.fromType = 4;
        uploadParam.sourceTag = IrAlbumInsidePageActivity.class.getName();
        uploadHelper.show(uploadParam, R.id.upload_content_frame);
        ToastUtils.reportClick("smart_recommend_internal_upload");
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
    }

    /**
     * Recomputes menuItems from the photos the worker currently reports as selected, each wrapped
     * as a file FolderOrFile. FileMenuUtils decides which actions those files allow.
     */
    private void buildMenuItems() {
        List<PhotoFile> photoFiles = this.listWorker.getPhotoFiles();
        List<FolderOrFile> selectedFiles = new ArrayList<FolderOrFile>();
        for (PhotoFile file : photoFiles) {
            File nfile = PhotoFile.translateToFile(file);
            selectedFiles.add(new FolderOrFile(null, nfile, true));
        }
        menuItems.clear();
        List<FileMenuItem> tmp = FileMenuUtils.getFooterMenus(selectedFiles);
        menuItems.addAll(tmp);
    }

    /**
     * Shows the selected count in the title and switches the select-all label. The footer appears
     * only when at least one photo is selected in select mode. It then rebuilds the footer menu
     * and redraws.
     */
    private void updateSelectionInfo() {
        int size = this.listWorker.getPhotoFiles().size();

        topBarHolder.titleText.setText("已选" + size + "个");
        if (this.listWorker.getLayoutWorker().isAllSelected()) {
            topBarHolder.selectAllText.setText(R.string.unselect_all);
        } else {
            topBarHolder.selectAllText.setText(R.string.select_all);
        }
        if (size > 0 && this.selectionManager.isSelectMode()) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.GONE);
        }
        showMenuWindow();
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * 接收照片删除后的事件，从列表中移除对应照片
     */
    @Subscriber(tag = "EVENT_BUS_TAG_DELETE_IR_ALBUM")
    private void receiveDeleteSuccessEvent(List<Long> folderOrFiles) {
        // Null or empty id lists are ignored. Select mode is left before any photos are removed,
        // so a redraw never shows a selection pointing at removed rows.
        if (folderOrFiles == null || folderOrFiles.isEmpty()) {
            return;
        }

        if (this.selectionManager.isSelectMode()) {
            this.exitSelectMode();
        }

        // Walks every group with an iterator so matching photos can be removed in place. The inner
        // break moves on to the next photo after the first matching id. Any removal is followed by
        // a full redraw and, when a banner exists, by dropping the same ids from the banner
        // sample.
        boolean deleteFlag = false;
        for (CloudPhotoDateBean cloudPhotoDateBean : photoDates) {
            for (Iterator<PhotoFile> iterator = cloudPhotoDateBean.fileList.iterator(); iterator.hasNext();) {
                PhotoFile photoFile = iterator.next();
                for (Long fileId : folderOrFiles) {
                    if (fileId == photoFile.phFileId) {
                        iterator.remove();
                        deleteFlag = true;
                        break;
                    }
                }
            }
        }
        if (deleteFlag) {
            this.refreshPhotoList();
            if (bannerLayout != null) {
                removeLocalPhotos(folderOrFiles);
            }
            // Shown after any deletion, whatever the new photoCount is.
            mUploadBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接收照片从回忆相册移出后的事件，按删除处理
     */
    @Subscriber(tag = "EVENT_TAG_PIC_REMOVE_FROM_MEMORY_ALBUM")
    private void receiveRemoveSuccessEvent(List<Long> folderOrFiles) {
        // Removal from a memory album is handled exactly like deletion.
        receiveDeleteSuccessEvent(folderOrFiles);
    }

    /**
     * Removes the feedback tip header only while it is attached, and clears the flag so the
     * removal happens once.
     */
    protected void removeErrorTip() {
        if (mAlbumPhotoListView != null && errorTipHeader != null
                && errorTipShown) {
            mAlbumPhotoListView.removeHeaderView(errorTipHeader);
            errorTipShown = false;
        }
    }

    /**
     * Detaches the banner header only if it is attached. removeLocalPhotos calls this when no
     * valid photo remains for a sample.
     */
    protected void removeBannerHeader() {
        if (mAlbumPhotoListView != null && bannerLayout != null
                && bannerAdded) {
            mAlbumPhotoListView.removeHeaderView(bannerLayout);
            bannerAdded = false;
        }
    }

    /**
     * The footer shows at most four entries. Four or fewer menus are shown as they are. Otherwise
     * the first three are shown plus a More entry, and its sheet (showMoreMenu) lists the rest
     * starting at index 3. For example, six menus become three plus More, and More offers the
     * remaining three.
     */
    public void showMenuWindow() {
        buildMenuItems();

        List<FileMenuItem> normalizedMenu;
        if (menuItems.size() <= 4) {
            normalizedMenu = menuItems;
        } else {
            normalizedMenu = new ArrayList<FileMenuItem>();
            normalizedMenu.addAll(menuItems.subList(0, 3));
            normalizedMenu.add(FileMenuItem.of(FileMenuType.MENU_FOOTER_MORE));
        }
        bottomBarHelper.setMenuItems(normalizedMenu);
    }

    /**
     * Returns true when it used up the press, first by closing popupDialog and otherwise by
     * leaving select mode. False lets the caller handle back normally.
     */
    @Override
    public boolean back() {
        if (this.popupDialog != null && this.popupDialog.isShowing()) {
            dismissPopup();
            return true;
        }
        if (this.selectionManager != null && this.selectionManager.isSelectMode()) {
            exitSelectMode();
            return true;
        }
        return false;
    }

    /**
     * Builds the title bar, the edit popup, the feedback tip header and the footer bar. It reads
     * views injected by ButterKnife, so injection must come first. The footer listener wraps the
     * current selection as FolderOrFile items and passes them to handleMenuAction.
     */
    protected void initView() {
        topBarHolder = new TitleBar(topLayout);
        TransferStatusBean transferStatusBean = TransferService.getStatus(0);
        if (transferStatusBean != null) {
            topBarHolder.updateTransfer(transferStatusBean);
        }
        mAlbumPhotoListView.setXListViewListener(new RefreshListener());
        mUploadBtn.setOnClickListener(clickListener);

        actionWindow = new ActionTypeIRWindow(this);
        actionWindow.setOnActionTypeListener(windowCallback);
        actionWindow.setTitle("编辑相册");

        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        // The tip header is inflated here but attached only while errorTipShown is set. Tapping it
        // opens feedback, and both the tap and the close button remove it.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView tv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tv.setText("文件刷不出来？点击反馈>");
        int h = this.getResources().getDimensionPixelSize(R.dimen.error_tip_head_height);
        errorTipHeader.setMinimumHeight(h);
        errorTipHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.openFeedback(IrAlbumInsidePageActivity.this);
                removeErrorTip();
            }
        });
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeErrorTip();
            }
        });
        TextView headLeftTextView = (TextView) findViewById(2131297303);
        TextView headRightTextView = (TextView) findViewById(2131297292);
        LinearLayout customFooter = (LinearLayout) mBottomBar.findViewById(R.id.footer_llyt_container);
        this.bottomBarHelper = new FooterBar(customFooter);
        bottomBarHelper.setFooterListener(new FooterBar.FooterListener() {
            @Override
            public void onMenuClick(FileMenuType menuType) {
                List<PhotoFile> photoFiles = listWorker.getPhotoFiles();
                List<FolderOrFile> selectedFiles = new ArrayList<FolderOrFile>();
                for (PhotoFile file : photoFiles) {
                    File nfile = PhotoFile.translateToFile(file);
                    selectedFiles.add(new FolderOrFile(null, nfile, true));
                }
                handleMenuAction(selectedFiles, menuType);
            }
        });
        mAlbumPhotoListView.setScrollListener(pullCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK leaves select mode and reloads the list from the server.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                exitSelectMode();
                refreshListOnce();
            }
        }
    }

    /**
     * The order of calls matters. Views are injected before initView reads them. initData sets
     * spaceToken before FileOperator uses it. The gesture listener exists before any response
     * reaches refreshPhotoList. exitSelectMode runs while listAdapter is still null, so only the
     * title bar and buttons are reset. The pull refresh started at the end fetches the first data
     * through RefreshListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_album_page_inside_activity);
        ButterKnife.inject(this);
        registerTransferReceiver();

        this.uploadHelper = new UploadMenu(this);
        EventBus.getDefault().register(this);
        initData();
        this.photoOperator = new FileOperator(this, spaceToken);
        initView();

        uploadParams = new ListItemInfo();
        uploadParams.startTime = 0;
        uploadParams.pageNum = 1;
        uploadParams.pageSize = 5000;

        // No adapter is set until the first response; refreshPhotoList installs the real one.
        this.mAlbumPhotoListView.setAdapter(null);
        this.mAlbumPhotoListView.setItemsCanFocus(true);
        this.mAlbumPhotoListView.setPullLoadEnable(false);
        this.mAlbumPhotoListView.setFooterBlankShow(true);
        this.touchListener = new GestureTouchListener(new SelectionCallback(), this.mAlbumPhotoListView);
        this.mAlbumPhotoListView.setOnTouchListener(this.touchListener);
        exitSelectMode();
        this.mAlbumPhotoListView.setVisibility(View.VISIBLE);
        this.setRefreshTime(DateUtils.getCurrentTimeText());
        int offset = (int) getResources().getDimension(R.dimen.refresh_height);
        this.mAlbumPhotoListView.startRefresh(offset);

    }

    @Override
    public void onDestroy() {
        unregisterTransferReceiver();
        EventBus.getDefault().unregister(this);
        bitmaps = null;
        photoItems = null;
        if (bannerLayout != null) {
            bannerLayout.release();
        }
        super.onDestroy();
    }

    /**
     * Handles the result of creating a memory album from this card. It does nothing while
     * finishing, without an album, or when this activity is not in the foreground, so an instance
     * in the background shows no dialog. On success it records on the server that the card was
     * saved into the new album, then offers to view memory albums or stay here. On failure it
     * shows the creation error for the album type.
     */
    @Subscriber(tag = "newMemoryAlbum")
    public void onEvent(final NewMemoryAlbumEvent event) {
        if (event != null) {
            if (isFinishing()) {
                return;
            }
            if (event.album == null) {
                return;
            }
            boolean carouselActivityVisible = ToastUtils.isForeground(this, IrAlbumInsidePageActivity.class.getName());
            if (!carouselActivityVisible) {
                Logger2.warn(TAG, "当前界面不在前台，不执行弹窗文件上传的弹窗");
                return;
            }
            if (event.isSuccess) {
                UploadParam uploadParam = new UploadParam();
                uploadParam.destPath = "家庭云/相册/" + event.album.name;
                uploadParam.memoryAlbum = event.album;
                // The album id arrives as a string and is parsed to a long; a non-numeric id makes
                // Long.parseLong throw NumberFormatException.
                uploadParam.albumId = Long.parseLong(uploadParam.memoryAlbum.albumId);
                uploadParam.spaceToken = DownloadManager.toPlatformSpaceToken(new SpaceToken(1, FamilyService2.getInstance().getFamilyId()));
                uploadParam.fromType = 4;
                uploadParam.sourceTag = IrAlbumInsidePageActivity.class.getName();
                uploadParam.fromNewAlbum = true;

                IRAlbum irAlbum = new IRAlbum();
                irAlbum.name = event.album.name;
                irAlbum.albumMemoryType = event.album.albumType;
                irAlbum.cardId = event.album.albumId;
                irAlbum.babySex = event.album.babySex;
                irAlbum.babyBirth = event.album.babyBirth;
                irAlbum.tourDay = event.album.tourDay;
                SpaceToken spaceToken = (SpaceToken) getIntent().getSerializableExtra("spaceToken");

                // Sends the intent's space token id when there is one, otherwise null, together
                // with the session key from the family session read in initData.
                saveAsMemoryAlbum(album.cardId, spaceToken != null ? spaceToken.spaceId : null, spaceType, irAlbum.cardId, session.getSessionKey());

                confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.show();
                confirmDialog.setContent(null, "相册保存成功", null);
                confirmDialog.setTitle("相册保存成功");
                confirmDialog.getDialogTitle().setVisibility(View.VISIBLE);
                confirmDialog.setTitleTextSize(17.0F);
                confirmDialog.setTitleBold();
                confirmDialog.setMessageTextSize(17.0F);
                confirmDialog.setConfirmButton("查看回忆相册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent mintent = new Intent(IrAlbumInsidePageActivity.this, MemoryAlbumPickerActivity.class);
                        UploadIRAlbumEvent uploadIRAlbumEvent = new UploadIRAlbumEvent();
                        // This tag is also received by saveIRAlbumEvent in this class, which
                        // finishes this page once the picker has been started.
                        EventBus.getDefault().post(uploadIRAlbumEvent, "EVENT_BUS_TAG_SAVE_AS_IR_ALBUM");
                        startActivity(mintent);
                    }
                });
                confirmDialog.setCancelButton("返回推荐相册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                ToastUtils.showCreateAlbumError(this, event.errorCode, event.album.albumType);
            }

        }
    }

    /**
     * Every resume starts a pull refresh, so coming back from any child screen reloads the album.
     * Because onResume follows onCreate, a fresh launch calls startRefresh twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        int offset = (int) getResources().getDimension(R.dimen.refresh_height);
        this.mAlbumPhotoListView.startRefresh(offset);
    }

    /**
     * Leaves select mode and updates the renamed file inside photoDates through FileUtils2. No
     * extra redraw is requested here.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
    public void renameFileSuccess(File nfile) {
        exitSelectMode();
        FileUtils2.updateRenamedFile(photoDates, nfile);
    }

    /**
     * Closes this page after a save-as-album flow, with the guard keeping finish from being called
     * on a page already finishing.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_SAVE_AS_IR_ALBUM")
    public void saveIRAlbumEvent(UploadIRAlbumEvent event) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Deletes the card on the server. AutoDispose is bound to ON_DESTROY, so the callbacks stop
     * once the activity is destroyed. A loading dialog is created in onSubscribe and dismissed in
     * each terminal callback. On success the card id is posted on the delete tag and the page
     * closes. An ECloudResponseException with reason 92 shows the creator-or-owner-only message;
     * any other error shows the generic failure toast.
     */
    private void deleteAlbum(String albumId) {
        new DeleteIrAlbumRequest(SessionHolder.getInstance().getSession()).request(albumId, spaceId)
                .as(AutoDispose.<BaseResponse>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe
                        (new Observer<BaseResponse>() {

                            // This observer owns its own dialog, separate from the activity's
                            // loadingDialog field, so showLoadingDialog and dismissLoading never
                            // touch it.
                            private LoadingDialog loadingDialog;
                            private boolean showLoading = true;

                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                if (showLoading) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                                if (baseResponse != null && baseResponse.succeeded()) {
                                    ToastUtils.showToast(ApplicationEx.app, "删除相册成功");
                                    EventBus.getDefault().post(album.cardId, "EVENT_BUS_TAG_DELETE_IR_ALBUM");
                                    finish();
                                } else {
                                    ToastUtils.showToast(ApplicationEx.app, "删除相册失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (showLoading) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }

                                if (e != null) {
                                    String msg = "删除相册失败";
                                    if (e instanceof ECloudResponseException) {
                                        if (((ECloudResponseException) e).getReason() == 92) {
                                            msg = "删除失败，仅相册创建者和家庭云主人才可删除";
                                        }
                                    }
                                    ToastUtils.showToast(ApplicationEx.app, msg);
                                }
                            }
                            @Override
                            public void onComplete() {
                                if (showLoading) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                if (showLoading) {
                                    loadingDialog = new LoadingDialog(IrAlbumInsidePageActivity.this);
                                    loadingDialog.setMessage("正在删除相册...");
                                    loadingDialog.show();
                                }
                            }
                        });

    }

    /**
     * Replaces any existing loading dialog. Cancelling it also clears the field through
     * dismissLoading.
     */
    private void showLoadingDialog(String msg) {
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(msg);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLoading();
            }
        });
        loadingDialog.show();
    }

    private void setRefreshTime(String time) {
        if (mAlbumPhotoListView != null) {
            mAlbumPhotoListView.setRefreshTime(time);
        }
    }

    /**
     * Confirmation sheet for removing the selected photos, with wording that depends on whether
     * accountType is 1. When the number of selected ids equals photoCount, the removal goes
     * through confirmRemove's permission check; otherwise it calls removeFromAlbum directly.
     */
    private void showRemoveDialog(final List<FolderOrFile> folders) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow().getDecorView());
        if (accountType == 1) {
            dialog.setTips("确定从推荐相册中移出所选照片？", null);

        } else {
            dialog.setTips("移出后相册内照片可在家庭照片中找到", null);
        }
        ConfirmDialog2.ButtonConfig config = new ConfirmDialog2.ButtonConfig();
        config.text = "移出";
        config.textColor = "#FF3B30";
        dialog.addButton(config, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                dialog.dismiss();
                if (FileMenuUtils.getIds(folders).size() == photoCount) {
                    confirmRemove(folders);
                } else {
                    removeFromAlbum(folders);
                }
            }
        });
        dialog.show();
    }

    /**
     * 从推荐相册中移出所选照片
     */
    private void removeFromAlbum(List<FolderOrFile> folders) {
        // Joins the selected ids with semicolons (ids 11, 12 and 13 become 11;12;13) and sends
        // them with the card id and spaceId. More than 200 ids are refused before any request, and
        // a null id list returns silently. The first id is read unconditionally, so callers pass a
        // non-empty selection. The request is bound to ON_DESTROY through AutoDispose.
        final List<Long> fileIdList = FileMenuUtils.getIds(folders);
        if (fileIdList == null) {
            return;
        }
        if (fileIdList.size() > 200) {
            ToastUtils.showToast(this, "单次最多只能移除200张照片哦~");
            return;
        }
        StringBuilder fileids = new StringBuilder();
        fileids.append(fileIdList.get(0));
        for (int i = 1; i < fileIdList.size(); i++) {
            fileids.append(";");
            fileids.append(fileIdList.get(i));
        }
        new RemoveFromAlbumRequest(SessionHolder.getInstance().getSession()).request(fileids.toString(), album.cardId, spaceId)
                .as(AutoDispose.<BaseResponse>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // The loading dialog opens as soon as the request is subscribed. onNext,
                        // onError and onComplete each dismiss it.
                        showLoadingDialog("正在移除图片");
                    }

                    private void disposeIfNeeded() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeIfNeeded();
                        dismissLoading();
                        ToastUtils.reportException((Exception) e);
                        ToastUtils.showToast(IrAlbumInsidePageActivity.this, "移出失败");

                    }

                    @Override
                    public void onComplete() {
                        disposeIfNeeded();
                        dismissLoading();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        dismissLoading();
                        // Success means the code string is success. A CardDeleted message means
                        // the card is gone, so the page finishes, but the rest of this block still
                        // runs afterwards.
                        if (baseResponse != null && "success".equals(baseResponse.code)) {
                            if ("CardDeleted".equals(baseResponse.message)) {
                                finish();
                            }
                            // The card id is posted on the delete tag so screens listing albums
                            // can update. setResult(RESULT_OK) then reports the change to whatever
                            // opened this page.
                            EventBus.getDefault().post(album.cardId, "EVENT_BUS_TAG_DELETE_IR_ALBUM");
                            ToastUtils.showToast(IrAlbumInsidePageActivity.this, "移出成功");
                            setResult(RESULT_OK);
                            if (selectionManager.isSelectMode()) {
                                exitSelectMode();
                            }
                            // This pass only checks whether any removed id is still present in
                            // photoDates, and triggers the redraw and the banner update if so. The
                            // pull refresh started below reloads the real contents from the
                            // server.
                            boolean deleteFlag = false;
                            for (CloudPhotoDateBean cloudPhotoDateBean : photoDates) {
                                for (PhotoFile photoFile : cloudPhotoDateBean.fileList) {
                                    for (Long fileId : fileIdList) {
                                        if (fileId == photoFile.phFileId) {
                                            deleteFlag = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (deleteFlag) {
                                refreshPhotoList();
                                if (bannerLayout != null) {
                                    removeLocalPhotos(fileIdList);
                                }
                            }

                            // Upload is offered again, and the list reloads from the server, which
                            // also ends with refreshPhotoList.
                            mUploadBtn.setVisibility(View.VISIBLE);
                            int offset = (int) getResources().getDimension(R.dimen.refresh_height);
                            mAlbumPhotoListView.startRefresh(offset);
                        } else {
                            ToastUtils.showToast(IrAlbumInsidePageActivity.this, "移出失败");
                        }
                    }
                });
    }

    /**
     * Runs removeFromAlbum only after the permission check grants. Callers use it when the
     * selection covers every photo in the album.
     */
    private void confirmRemove(final List<FolderOrFile> folderOrFiles) {
        new PermissionChecker().check(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    removeFromAlbum(folderOrFiles);
                }
            }
        });
    }

    /**
     * Drops banner items whose photo id is in the list. If that empties the sample, a new one is
     * drawn from photoDates and loaded, or the banner header is removed when no valid photo
     * remains. Otherwise bitmaps is rebuilt from the remaining items and pushed to the banner;
     * removing 2 of 9 items leaves 7 bitmaps without any reload. Nothing changes when no item
     * matched.
     */
    private void removeLocalPhotos(List<Long> fileIdList) {
        try {
            int oldSize = photoItems.size();
            for (Iterator<PhotoItem> it = photoItems.iterator(); it.hasNext(); ) {
                PhotoItem photoItem = it.next();
                for (long fileId : fileIdList) {
                    if (photoItem.photoFile.phFileId == fileId) {
                        it.remove();
                        break;
                    }
                }
            }
            int newSize = photoItems.size();
            if (oldSize > newSize) {
                if (photoItems.size() == 0) {
                    for (PhotoFile photoFile : sampleFiles(photoDates)) {
                        PhotoItem item = new PhotoItem();
                        item.photoFile = photoFile;
                        photoItems.add(item);
                    }
                    if (photoItems.size() > 0) {
                        loadPhotoBitmaps();
                    } else {
                        removeBannerHeader();
                    }
                } else {
                    bitmaps.clear();
                    for (PhotoItem photoItem : photoItems) {
                        bitmaps.add(photoItem.bitmap);
                    }
                    bannerLayout.setBitmaps(bitmaps);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void setBannerAlbumName(List<CloudPhotoDateBean> cloudPhotoDateBeans) {
        bannerLayout.setAlbumName(album.name);
    }

    /**
     * Creates the banner header the first time thumbnails are ready. It sets the album name and
     * shows the date unless albumType is 1. It shows tvSavePerson for account type 1 and tvSave
     * otherwise, installs the click handlers, starts the slideshow with the given bitmaps and
     * attaches the header to the list.
     */
    private void showBanner(ArrayList<Bitmap> bitmaps) {
        bannerLayout = new BannerIRAlbumHeaderLayout(this);
        bannerLayout.setAlbumName(album.name);
        if (album.albumType == 1)
            bannerLayout.setmAlbumDate("");
        else
            bannerLayout.setmAlbumDate(album.time);
        if (accountType == 1) {
            bannerLayout.findViewById(R.id.tvSavePerson).setVisibility(View.VISIBLE);
            bannerLayout.findViewById(R.id.tvSavePersonBg).setVisibility(View.VISIBLE);
        } else {
            bannerLayout.findViewById(R.id.tvSave).setVisibility(View.VISIBLE);
            bannerLayout.findViewById(R.id.tvSaveBg).setVisibility(View.VISIBLE);
        }
        // For account type 1, the first save shows an explanation dialog naming the album and the
        // current family. Its confirm button opens the save flow and records that the guide was
        // shown, so later taps go straight to the save screen. Other account types open the save
        // flow directly.
        bannerLayout.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountType == 1) {
                    boolean shown = AccountUtils.isSaveGuideShown(IrAlbumInsidePageActivity.this);
                    if (shown) {
                        ToastUtils.openSaveAsMemoryAlbum(mContext, 0, album.name);
                    } else {
                        final CustomDialog permissionDialog = new CustomDialog(IrAlbumInsidePageActivity.this);
                        View permissionDialogLayout = View.inflate(IrAlbumInsidePageActivity.this, R.layout.save_memory_dialog, null);
                        final View btnGotoPermissionSetting = permissionDialogLayout.findViewById(R.id.goto_permission_setting_btn);

                        TextView tvIRAlbumName = (TextView) permissionDialogLayout.findViewById(R.id.tvIRAlbumName);
                        String name = "将《" + album.name + "》转存为家庭回忆相册后，当前家庭的成员也可查看。";
                        tvIRAlbumName.setText(name);
                        TextView tvIRAlbumFamilyName = (TextView) permissionDialogLayout.findViewById(R.id.tvIRAlbumNames);
                        String familyName = "当前家庭：" + FamilyService2.getInstance().getFamilyName();
                        tvIRAlbumFamilyName.setText(familyName);
                        btnGotoPermissionSetting.setOnClickListener(v1 -> {

                            ToastUtils.openSaveAsMemoryAlbum(mContext, 0, album.name);

                            IrAlbumInsidePageActivity.setSaveGuideShown(IrAlbumInsidePageActivity.this);
                            permissionDialog.dismiss();
                        });
                        View close = permissionDialogLayout.findViewById(R.id.close_icon);
                        LinearLayout close_dialog = (LinearLayout) permissionDialogLayout.findViewById(R.id.permission_guide_dialog_bg);
                        close.setOnClickListener(view1 -> permissionDialog.dismiss());
                        permissionDialog.setContentView(permissionDialogLayout);
                        permissionDialog.show();
                    }
                } else {
                    ToastUtils.openSaveAsMemoryAlbum(mContext, 0, album.name);
                }
            }
        });
        // Behaves the same as the tvSave handler; only one of the two buttons is made visible for
        // each account type.
        bannerLayout.findViewById(R.id.tvSavePerson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountType == 1) {
                    boolean shown = AccountUtils.isSaveGuideShown(IrAlbumInsidePageActivity.this);
                    if (shown) {
                        ToastUtils.openSaveAsMemoryAlbum(mContext, 0, album.name);
                    } else {
                        final CustomDialog permissionDialog = new CustomDialog(IrAlbumInsidePageActivity.this);
                        View permissionDialogLayout = View.inflate(IrAlbumInsidePageActivity.this, R.layout.save_memory_dialog, null);
                        final View btnGotoPermissionSetting = permissionDialogLayout.findViewById(R.id.goto_permission_setting_btn);

                        TextView tvIRAlbumName = (TextView) permissionDialogLayout.findViewById(R.id.tvIRAlbumName);
                        String name = "将《" + album.name + "》转存为家庭回忆相册后，当前家庭的成员也可查看。";
                        tvIRAlbumName.setText(name);
                        TextView tvIRAlbumFamilyName = (TextView) permissionDialogLayout.findViewById(R.id.tvIRAlbumNames);
                        String familyName = "当前家庭：" + FamilyService2.getInstance().getFamilyName();
                        tvIRAlbumFamilyName.setText(familyName);
                        btnGotoPermissionSetting.setOnClickListener(v1 -> {

                            ToastUtils.openSaveAsMemoryAlbum(mContext, 0, album.name);

                            IrAlbumInsidePageActivity.setSaveGuideShown(IrAlbumInsidePageActivity.this);
                            permissionDialog.dismiss();
                        });
                        View close = permissionDialogLayout.findViewById(R.id.close_icon);
                        LinearLayout close_dialog = (LinearLayout) permissionDialogLayout.findViewById(R.id.permission_guide_dialog_bg);
                        close.setOnClickListener(view1 -> permissionDialog.dismiss());
                        permissionDialog.setContentView(permissionDialogLayout);
                        permissionDialog.show();
                    }
                } else {
                    ToastUtils.openSaveAsMemoryAlbum(mContext, 0, album.name);
                }
            }
        });
        // Opens the carousel with every valid photo in group order, the intent's space token and
        // spaceType.
        bannerLayout.findViewById(R.id.flIRBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                SpaceToken spaceToken = (SpaceToken) intent.getSerializableExtra("spaceToken");
                PhotosCarouselIRActivity.launch(
                        IrAlbumInsidePageActivity.this,
                        album,
                        (ArrayList<File>)PhotoFile.translateToFileList(collectValidPhotos()),
                        spaceToken,
                        spaceType);
            }
        });
        bannerLayout.startSlideshow(bitmaps);
        addBannerHeader();

    }

    /**
     * Pull refresh is turned off in select mode and back on when leaving it.
     */
    private void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mAlbumPhotoListView.setPullRefreshEnable(pullRefreshEnabled);
    }

    /**
     * Picks the banner photos. When there are nine or fewer valid photos, all of them are taken in
     * group order. Otherwise nine distinct photos are drawn at random, each pick removed from the
     * pool so none repeats: for 20 valid photos the pool shrinks from 20 to 11. The argument is
     * not checked for null.
     */
    public List<PhotoFile> sampleFiles(List<CloudPhotoDateBean> cloudPhotos) {

        List<PhotoFile> allPhoto = new ArrayList<>();
        for (CloudPhotoDateBean c : cloudPhotos) {
            if (c != null && c.fileList != null) {
                for (PhotoFile f : c.fileList) {
                    if (f != null && f.isValid()) {
                        allPhoto.add(f);
                    }
                }
            }
        }


        List<PhotoFile> sample = new ArrayList<>();
        if (allPhoto.size() <= 9) {
            sample.addAll(allPhoto);
        } else {
            Random rand = new Random();
            for (int i = 0; i < 9; i++) {
                sample.add(allPhoto.remove(rand.nextInt(allPhoto.size())));
            }
        }
        return sample;
    }

    /**
     * Returns all photos in group order, invalid ones included, unlike sampleFiles and
     * collectValidPhotos. onPhotoClick uses it to build the viewer's list.
     */
    public List<PhotoFile> flattenFiles(List<CloudPhotoDateBean> cloudPhotos) {
        List<PhotoFile> allPhoto = new ArrayList<>();
        if (cloudPhotos != null) {
            for (CloudPhotoDateBean cloudPhotoDateBean : cloudPhotos) {
                allPhoto.addAll(cloudPhotoDateBean.fileList);
            }
        }
        return allPhoto;
    }

    /**
     * Sets the static spaceToken before launching. The intent carries only the album, so with no
     * accountType extra the new activity's initData takes the non-family branch and assigns a new
     * SpaceToken.
     */
    public static void start(Activity activity, IRAlbum album, SpaceToken spaceToken) {
        IrAlbumInsidePageActivity.spaceToken = spaceToken;
        Intent intent = new Intent(activity, IrAlbumInsidePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same launch, plus a tips string that initData shows after a delay. It then posts a
     * successful upload event with type 0, which the upload subscriber of any registered instance
     * answers with a refresh.
     */
    public static void startWithTips(Activity activity, IRAlbum album, SpaceToken spaceToken, String tips) {
        IrAlbumInsidePageActivity.spaceToken = spaceToken;
        Intent intent = new Intent(activity, IrAlbumInsidePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        bundle.putString("tips", tips);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        UploadIRAlbumEvent uploadIRAlbumEvent = new UploadIRAlbumEvent();
        uploadIRAlbumEvent.uploadType = 0;
        uploadIRAlbumEvent.isSuccess = true;
        EventBus.getDefault().post(uploadIRAlbumEvent, "EVENT_BUS_TAG_UPLOAD_IR_ALBUM");
    }

    /**
     * Stores in AccountUtils that the save guide has been shown, so the banner's save buttons skip
     * the explanation dialog from then on.
     */
    public static void setSaveGuideShown(Context context) {
        AccountUtils.setSaveGuideShown(context, true);
    }

    /**
     * Chooses the list's status line from the error: a network error first, then a server response
     * error, and anything else as empty. It does nothing before the worker exists, that is, when
     * the very first load fails. Otherwise it redraws through refreshPhotoList.
     */
    private void showLoadError(Exception e) {
        if (this.listWorker == null) {
            return;
        }
        if (NetworkUtils.isNetworkError(e)) {
            this.listWorker.setLineType(AlbumPhotoListWorker.LineType.NETWORK_ERROR_LINE);
        } else if (e instanceof ECloudResponseException) {
            this.listWorker.setLineType(AlbumPhotoListWorker.LineType.SERVICE_ERROR_LINE);
        } else {
            this.listWorker.setLineType(AlbumPhotoListWorker.LineType.EMPTY_LINE);
        }
        refreshPhotoList();
    }

    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_FILE")
    public void collectFileSuccess(List<FolderOrFile> folderOrFiles) {
        // exitSelectMode runs first, so its redraw happens before the labels change. Every loaded
        // photo whose id matches a collected file gets starLabel 1.
        closeSelectState("");
        if (photoDates != null && folderOrFiles != null) {
            for (FolderOrFile cloudFile : folderOrFiles) {
                for (CloudPhotoDateBean cloudPhotoDateBean : photoDates) {
                    if (cloudPhotoDateBean != null && cloudPhotoDateBean.fileList != null) {
                        for (PhotoFile photoFile : cloudPhotoDateBean.fileList) {
                            if (photoFile != null && cloudFile.getFileId() == photoFile.phFileId) {
                                photoFile.starLabel = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_CANCEL_FILE")
    public void collectCancelFileSuccess(List<FolderOrFile> folderOrFiles) {
        // Mirror of collectFileSuccess: after leaving select mode, matching photos get starLabel
        // 0.
        closeSelectState("");
        if (photoDates != null && folderOrFiles != null) {
            for (FolderOrFile cloudFile : folderOrFiles) {
                for (CloudPhotoDateBean cloudPhotoDateBean : photoDates) {
                    if (cloudPhotoDateBean != null && cloudPhotoDateBean.fileList != null) {
                        for (PhotoFile photoFile : cloudPhotoDateBean.fileList) {
                            if (photoFile != null && cloudFile.getFileId() == photoFile.phFileId) {
                                photoFile.starLabel = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /** The footer's 更多: the menus after the first three, in a bottom sheet. */
    private void showMoreMenu(List<FolderOrFile> selectedFiles) {
        // The sheet gets new FileMenuItems built from the menu types, so it does not share item
        // objects with the footer. A single-file choice is wrapped in a one-element list before
        // reaching handleMenuAction.
        List<FileMenuItem> items = new ArrayList<FileMenuItem>();
        for (int i = 3; i < menuItems.size(); i++) {
            items.add(new FileMenuItem(menuItems.get(i).menuType));
        }
        FileBottomDialog dialog = new FileBottomDialog(this, selectedFiles, items, spaceToken, CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER);
        dialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> files, FileMenuType type) {
                handleMenuAction(files, type);
            }
        });
        dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile file, FileMenuType type) {
                List<FolderOrFile> files = new ArrayList<FolderOrFile>();
                files.add(file);
                handleMenuAction(files, type);
            }
        });
        dialog.show();
    }

    @Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
    public void closeSelectState(String page) {
        exitSelectMode();
    }

    @Subscriber(tag = "hideUploadMenu")
    public void hideUploadMenu(String className) {
        // Hides the upload sheet only when the class name matches this activity, which is the same
        // sourceTag that uploadPhotos and onEvent put into their UploadParam.
        if (IrAlbumInsidePageActivity.class.getName().equals(className)) {
            this.uploadHelper.hide();
        }
    }

    /**
     * Dispatches a footer or sheet menu choice. Edit and export act on the first selected file,
     * and the other actions take the whole list. A null or empty selection is ignored.
     */
    public void handleMenuAction(List<FolderOrFile> selectedFiles, FileMenuType menuType) {
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }

        File aSingleFile = selectedFiles.get(0).nfile;
        List<File> files = new ArrayList<File>();
        for (FolderOrFile f : selectedFiles) {
            files.add(f.nfile);
        }
        FolderOrFile file = new FolderOrFile(null, aSingleFile, true);

        switch (menuType) {
            case MENU_PIC_EDIT:
                this.photoOperator.editPicture(aSingleFile, null);
                break;
            case MENU_EXPORT_SEND:
                this.photoOperator.exportSend(aSingleFile);
                break;
            case MENU_MOVE:
                photoOperator.move(selectedFiles, false);
                break;
            case MENU_ADD_TO_MEMORY_ALBUM:
                this.photoOperator.addToMemoryAlbum(selectedFiles);
                // Select mode ends only when at most 200 files were chosen; with more, the
                // selection stays as it is.
                if (selectedFiles.size() <= 200) {
                    exitSelectMode();
                }
                break;
            case MENU_FOOTER_MORE:
                showMoreMenu(selectedFiles);
                break;
            case MENU_PIC_SPLICE:
                // The splice screen receives the worker's selected photos rather than
                // selectedFiles. Select mode ends only if the screen actually opened.
                boolean openSplice = SplicePictureActivity.start(this, (ArrayList<File>) PhotoFile.translateToFileList(listWorker.getPhotoFiles()), null, spaceToken);
                if (openSplice) {
                    exitSelectMode();
                }
                break;
            case MENU_MEMORY_ALBUM_REMOVE:
                // Removing the whole album goes straight to the permission check. A partial
                // removal first shows the confirmation sheet.
                if (FileMenuUtils.getIds(selectedFiles).size() == photoCount) {
                    confirmRemove(selectedFiles);
                } else {
                    showRemoveDialog(selectedFiles);
                }
                break;
            // This menu cancels the collection. The logger's first argument is 1 for account type
            // 2 and 0 otherwise. When done, the completion posts the cancel tag, which resets
            // starLabel through collectCancelFileSuccess.
            case MENU_COLLECTED:
                if(accountType == 2) {
                    CollectLogger.log(1, 0, 2);
                }else{
                    CollectLogger.log(0, 0, 2);
                }
                CollectActions.cancelCollect(mContext, selectedFiles,
                        () -> EventBus.getDefault().post(selectedFiles, "EVENT_BUS_TAG_COLLECT_CANCEL_FILE"));
                break;
            // Collects the files, passing whether this is a family account. The completion posts
            // the collect tag, which sets starLabel through collectFileSuccess.
            case MENU_UN_COLLECTED:
                if(accountType == 2) {
                    CollectLogger.log(1, 0, 1);
                }else{
                    CollectLogger.log(0, 0, 1);
                }
                CollectActions.collect(mContext, accountType == 2, selectedFiles,
                        () -> EventBus.getDefault().post(selectedFiles, "EVENT_BUS_TAG_COLLECT_FILE"));
                break;
            default:
                break;
        }
    }

    /**
     * 上传照片到推荐相册成功后刷新列表
     */
    @Subscriber(tag = "EVENT_BUS_TAG_UPLOAD_IR_ALBUM")
    public void onEvent(UploadIRAlbumEvent uploadIRAlbumEvent) {
        // Both uploadType branches do the same thing: show the add tip and start a pull refresh.
        // The work is posted on the list view with a 1 ms delay, so it runs after the current
        // message finishes.
        if (uploadIRAlbumEvent != null) {
            if (mContext.isFinishing()) {
                return;
            }
            if (uploadIRAlbumEvent.isSuccess) {
                //延迟1ms后刷新
                mAlbumPhotoListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.info(TAG, "上传照片到推荐相册成功，刷新推荐细节界面列表");
                        if (uploadIRAlbumEvent.uploadType == 0) {
                            ToastUtils.showTips(mContext, mContext.getString(R.string.memory_album_cloud_add_tips), Toast.LENGTH_LONG);
                            int offset = (int) getResources().getDimension(R.dimen.refresh_height);
                            mAlbumPhotoListView.startRefresh(offset);
                        } else {
                            ToastUtils.showTips(mContext, mContext.getString(R.string.memory_album_cloud_add_tips), Toast.LENGTH_LONG);
                            int offset = (int) getResources().getDimension(R.dimen.refresh_height);
                            mAlbumPhotoListView.startRefresh(offset);
                        }

                    }
                }, 1);
            }
        }
    }

    /**
     * Records on the server that the card was saved into memory album memoryId. It is not bound to
     * the lifecycle. The result only feeds analytics: result 1 on success or 2 on error, along
     * with the card and memory album types and, on error, the throwable itself.
     */
    private void saveAsMemoryAlbum(String cardId, Long spaceId, int spaceType, String memoryId, String sessionKey) {
        new MemoryAlbumRequest(SessionHolder.getInstance().getSession()).saveMemoryAlbum(cardId, spaceId, spaceType, memoryId, sessionKey)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("cardType", album.albumType);
                        map.put("memoryAlbumType", album.albumMemoryType);
                        map.put("result", 1);
                        ToastUtils.reportEvent("SaveAsMemoryAlbum", map);
                        ToastUtils.reportClick("smart_recommend_internal_save_memory_album");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("cardType", album.albumType);
                        map.put("memoryAlbumType", album.albumMemoryType);
                        map.put("result", 2);
                        map.put("serverErrorCode", e);
                        ToastUtils.reportEvent("SaveAsMemoryAlbum", map);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Connects the list's pull refresh to loadRecommendCards. onCreate disables load-more, so
     * onLoadMore has nothing to do.
     */
    class RefreshListener implements XListView.ListViewListener {
        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            loadRecommendCards();

        }
    }

    /*显示当前页面的网络状态*/
    private void updateNetworkErrorLayout(long networkError) {
        // Only the low six bits are checked. The view shows when they equal 4, for example for 4
        // or 0x44, and hides for any other value.
        if ((networkError & 0x3fL) == 4L) {
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A banner entry: the sampled photo and its thumbnail once loaded. bitmap stays null when the
     * load failed.
     */
    class PhotoItem {
        PhotoFile photoFile;
        Bitmap bitmap;
    }

    private ScrollListener pullCallback = new ScrollListener() {
        @Override
        public void onScrollStateChanged(ScrollListener.ScrollState state) {
        }

        @Override
        public void onScrollDistance(float progress) {

        }
    };

    /**
     * One handler for the title bar, transfer and upload buttons, dispatched on view id. The back
     * ids leave select mode when it is active and finish the page only outside it.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            switch (view.getId()) {
                case R.id.upload_btn:
                    uploadPhotos();
                    break;
                case R.id.tv_transfer:
                case R.id.enter_transfer_rlyt:
                case R.id.head_transfer_rlyt:
                    ToastUtils.openTransferList(IrAlbumInsidePageActivity.this, new SpaceToken());
                    break;
                case R.id.head_left_iv:
                    if (selectionManager.isSelectMode()) {
                        exitSelectMode();
                    } else {
                        IrAlbumInsidePageActivity.this.finish();
                    }
                    break;
                case R.id.head_left_tv:
                case R.id.head_left:
                    if (selectionManager != null && selectionManager.isSelectMode()) {
                        exitSelectMode();
                    } else {
                        IrAlbumInsidePageActivity.this.finish();
                    }

                    break;
                // The popup uses type 1 when nothing is loaded and type 2 otherwise. The list
                // check runs after the album check and decides the final type.
                case R.id.head_right_more:
                case R.id.head_right:
                    if (album == null) {
                        actionWindow.setType(1);
                    }
                    if (photoDates == null || photoDates.size() <= 0) {
                        actionWindow.setType(1);
                    } else {
                        actionWindow.setType(2);
                    }

                    actionWindow.show();
                    break;
                // Outside select mode this enters it. Inside, it toggles between selecting all and
                // none, then refreshes the count, the footer and the list.
                case R.id.head_right_iv:
                case R.id.head_select_all_tv:
                    if (selectionManager.isSelectMode()) {
                        if (selectionManager.isAllSelected()) {
                            selectionManager.selectAll(false);
                        } else {
                            selectionManager.selectAll(true);
                        }
                        updateSelectionInfo();
                    } else {
                        enterSelectMode();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Subscriber(tag = "clearCacheAndRefresh")
    public void clearCacheAndRefresh(String from) {
    }

    /**
     * Gesture callbacks from GestureTouchListener. Both do nothing outside select mode, and each
     * change redraws the list and updates the selection header.
     */
    class SelectionCallback implements GestureTouchListener.ListTouchListener {

        @Override
        public void onItemTouched(int index) {
            if (!selectionManager.isSelectMode()) {
                return;
            }
            selectionManager.setSelected(index, !selectionManager.isSelected(index));
            onSelectionChanged();
        }

        @Override
        public void onSelectionChanged() {
            if (!selectionManager.isSelectMode()) {
                return;
            }
            refreshPhotoList();
            updateSelectionInfo();
        }
    }

    /**
     * Row callbacks from the list worker. Taps open a photo or video, or toggle the selection in
     * select mode. Long presses enter select mode and toggle. Group headers toggle a whole date
     * group. Empty, refresh and retry buttons start an upload or a reload.
     */
    class ItemActionListener implements AlbumListListener {
        @Override
        public void onSpecialDateClick(int position, SpecialDateBean specialDateBean) {
            return;
        }

        @Override
        public void onEmptyButtonClick() {
            uploadPhotos();
        }

        @Override
        public void onPhotoLongClick(PhotoFile photoFile, int position) {
            // Long pressing first enters select mode, then toggles the pressed item only if the
            // selector allows it.
            if (photoFile == null || !photoFile.isValid()) {
                return;
            }
            if (!selectionManager.isSelectMode()) {
                enterSelectMode();
            }
            if (selectionManager.isSelectable(position)) {
                selectionManager.setSelected(position, !selectionManager.isSelected(position));
                refreshPhotoList();
                updateSelectionInfo();
            }
        }

        @Override
        public void onLocationClick(final LocationEntity locationEntity) {
            // Opens the photo detail screen for the tapped location, using the current space
            // token.
            DetailPhotoActivity.open(IrAlbumInsidePageActivity.this, spaceToken, locationEntity, null, true);

        }

        @Override
        public void onGroupSelect(int position, String actionId) {
            if (!selectionManager.isSelectMode()) {
                return;
            }
            // Toggles every photo in the tapped date group at once, then redraws and updates the
            // counts.
            selectionManager.setGroupSelected(position, !selectionManager.isGroupSelected(position));
            refreshPhotoList();
            updateSelectionInfo();

        }

        @Override
        public void onRefresh() {
            int offset = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            mAlbumPhotoListView.startRefresh(offset);
        }


        @Override
        public void onRetryClick() {
            int offset = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            mAlbumPhotoListView.startRefresh(offset);
        }

        @Override
        public void onFeedback() {
            ToastUtils.openFeedback(IrAlbumInsidePageActivity.this);
        }

        @Override
        public void onPhotoClick(PhotoFile photoFile, View transitionView, int position) {
            // For images, the full flattened list is stored on the application under
            // DisplayMyPic's class name, and the viewer finds it through imageListKey.
            // activeImageIndex is the position of this photo's File in that list. If the launch
            // throws, the stored list is taken back from the application so it is not left behind.
            if (photoFile == null || !photoFile.isValid()) {
                return;
            }
            if (selectionManager.isSelectMode()) {
                selectionManager.setSelected(position, !selectionManager.isSelected(position));
                refreshPhotoList();
                updateSelectionInfo();
            } else if (FileUtils2.isVideoFile(photoFile)) {
                ToastUtils.openVideo(mContext, photoFile, spaceToken);
            } else {

                ApplicationEx application = (ApplicationEx) mContext.getApplication();
                Intent intent = new Intent();
                ArrayList<File> files = ToastUtils.prepareImageList(PhotoFile.translateToFileList(flattenFiles(photoDates)), 1);
                application.setInternalActivityParam(DisplayMyPic.class.getName(), files);
                if (accountType == 1) {
                    intent.putExtra("fromwhere", 20);
                    intent.putExtra("DISPLAY_PIC_TYPE", 1);
                } else {
                    intent.putExtra("fromwhere", 21);
                    intent.putExtra("DISPLAY_PIC_TYPE", 6);
                }
                intent.putExtra("platformSpaceToken", spaceToken);
                intent.putExtra("activeImageIndex", files.indexOf(PhotoFile.translateToFile(photoFile)));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable", false);
                intent.putExtra("irAlbumId", album.cardId);
                intent.setClass(mContext, DisplayMyPic.class);
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(IrAlbumInsidePageActivity.this,
                                transitionView, String.valueOf(photoFile.phFileId));
                        startActivity(intent);
                    }else{
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    ToastUtils.reportException(e);
                    application.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
            }
        }
    }
}
