/*
 * Shows one memory album as a date-grouped photo list under a rotating banner of chosen photos,
 * and lets the user select photos for file actions, remove them from the album, or delete the
 * album. onCreate reads the album from the intent, builds a MemoryAlbumTimeStructureLoader and
 * starts a pull refresh, and RefreshListener.onRefresh then calls loadTimeStructure. Its result is
 * saved and turned into a date map, refreshList redraws, and loadMoreIfNeeded pages local and
 * remote photos in around the visible rows. photoDateList, photoItems and bannerBitmaps are shared
 * state, rewritten by refreshList, the banner loader and the EventBus handlers for delete, remove,
 * rename, collect and update events. enterSelectMode and enterNormalMode swap the title bar,
 * banner, upload button and bottom bar between the two modes. The static spaceToken is set by
 * start or startWithTips and then replaced in onCreate.
 */
package com.cn21.ecloud.activity;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.uber.autodispose.AutoDispose;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filecollect.CollectActions;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumDetailListWorker;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumTimeStructure;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.logic.album.MemoryAlbumCache;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.SpecialDateBean;
import com.cn21.ecloud.bean.UpdateMemoryAlbumEvent;
import com.cn21.ecloud.bean.UploadMemoryAlbumEvent;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.common.list.AlbumListListener;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker;
import com.cn21.ecloud.common.list.AlbumPhotoListWorker.LineType;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.data.param.loader.MemoryAlbumTimeStructureLoader;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.DeleteAlbumRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.RemovePhotosRequest;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.ActionTypePopupWindow;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FooterBar;
import com.cn21.ecloud.ui.widget.BannerHeaderLayout;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.SimpleAnimationListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.timeline.DateTreeDialog;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.SpecialDateUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements BackHandledFragment so that back() can use up the back key: it first closes the
 * loading popup, then leaves select mode, and otherwise returns false so normal back handling
 * runs.
 */
public class MemoryAlbumDetailActivity extends BaseActivity
	implements BackHandledFragment {

    public static final String TAG = MemoryAlbumDetailActivity.class.getSimpleName();

	/**
	 * The views below are bound by ButterKnife.inject in onCreate and stay null until then, so
	 * nothing may touch them before setContentView and inject have run.
	 */
	@InjectView(R.id.pic_list_view)
	protected XListView mAlbumPhotoListView;
	@InjectView(R.id.baby_timeline_entry)
	protected ImageView mBabyTimelineEntry;
	@InjectView(R.id.top_layout)
	protected View topLayout;
	@InjectView(R.id.layout_album_bottom_bar)
	protected ViewGroup mBottomBar;

	@InjectView(R.id.upload_btn)
	protected ImageView mUploadBtn;

	/**
	 * Replaced as a whole by refreshList from timeStructureLoader.getDateBeans(); the delete,
	 * remove and collect handlers edit the fileList of each bean in place before calling
	 * refreshList.
	 */
	protected List<CloudPhotoDateBean> photoDateList = new ArrayList<CloudPhotoDateBean>();
	protected ListAdapter listAdapter;
	/**
	 * Taken from photoListWorker.getLayoutWorker() on the first refreshList and null before that,
	 * which is why back() and the head_left click check it for null.
	 */
	protected ItemSelector selectState;
	private BannerHeaderLayout bannerHeader;
	private View errorHeaderView;
	private LoadingDialog loadingDialog;
	/**
	 * These flags mirror whether each header view is attached to the list, so add and remove calls
	 * stay idempotent and a header is never added twice.
	 */
	private boolean errorHeaderAdded = false;
	private boolean bannerHeaderAdded = false;
	private UploadMenu uploadMenu;
	private GestureTouchListener touchListener;
	
	/**
	 * Set true when onScroll starts a load and set false again only when a time structure arrives
	 * in onNext, so onScroll starts at most one load per refresh; the idle scroll state still
	 * calls loadMoreIfNeeded.
	 */
	private boolean scrollLoading = false;
	private boolean needRefresh = false;
	
	private TitleBar headerViewHolder;
	// 传递悬浮动画需要的相关参数
	private int[] transferIconLocation ;
	
	private FooterBar bottomMenu;
	/**
	 * Full footer menu for the current selection, rebuilt by refreshMenuItems; refreshBottomMenu
	 * shows at most four entries and showMoreMenu lists the entries from index 3 on.
	 */
	private final List<FileMenuItem> menuItems = new ArrayList<FileMenuItem>();
	
	private ConfirmDialog2 loadingPopup;
	private MemoryAlbum album;
	private ActionTypePopupWindow popupWindow;
	protected AlbumPhotoListWorker photoListWorker;
	/**
	 * Time in milliseconds of the latest showBabyTimelineEntry call, read by its delayed hide
	 * check so that only the last show can hide the entry.
	 */
	private long lastBabyTimelineShow;
	private FileOperator fileOperator ;
	private MemoryAlbumTimeStructureLoader timeStructureLoader;
	/**
	 * Template set in onCreate; loadMoreIfNeeded makes four copies of it on every call, so the
	 * template itself is never changed by a load.
	 */
	private ListItemInfo loadParams;
	/**
	 * Set false in onCreate when albumType is 2 and passed to both the loader and
	 * fetchTimeStructure.
	 */
	Boolean timelineEnabled = true;

	private SortedMap<String, CloudPhotoDateBean> dateBeanMap;
	
	/**
	 * Static, so it is shared by all instances and survives between start calls.
	 */
	private static SpaceToken spaceToken;
	
	/**
	 * Pairs one banner photo with its loaded bitmap; bitmap stays null when the Glide load fails.
	 */
	class PhotoItem {
		Bitmap bitmap;
		PhotoFile photoFile;
	}
	
	private ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	private ArrayList<Bitmap> bannerBitmaps = new ArrayList<Bitmap>();
	/**
	 * Counts finished banner loads, both successes and failures; when it equals photoItems.size()
	 * the banner is built and the count goes back to 0.
	 */
	private int pendingBitmapCount;

	private BroadcastReceiver transferReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				TransferStatusBean transferStatus = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
				// Only statuses for which containsSpace(0) is true update the title bar; a missing
				// extra or an exception leaves it unchanged, and the exception is only logged.
				if (transferStatus != null && transferStatus.containsSpace(0)) {
					headerViewHolder.updateTransfer(transferStatus);
				}
			} catch (Exception e) {
				ToastUtils.logException(e);
			}
		}
	};
	
	/**
	 * Needs the list, the banner and a false bannerHeaderAdded; otherwise it does nothing.
	 */
	private void addBannerHeader() {
		if (mAlbumPhotoListView != null && bannerHeader != null && !bannerHeaderAdded) {
			mAlbumPhotoListView.addHeaderView(bannerHeader);
			bannerHeaderAdded = true;
		}
	}
	
	private void dismissPopup() {
		if (loadingPopup != null) {
			loadingPopup.dismiss();
			loadingPopup = null;
		}
	}
	
	/**
	 * The field is cleared even when the dialog was not showing, so the next showLoadingDialog
	 * always builds a new one.
	 */
	private void dismissLoading() {
		if (loadingDialog!= null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	
	/**
	 * Handles the edit popup: type 5 enters select mode, type 6 opens the share page, type 7 asks
	 * to delete the album; other types are ignored.
	 */
	private ActionTypePopupWindow.ActionTypeSelectListener popupItemListener = new ActionTypePopupWindow.ActionTypeSelectListener() {
		
		@Override
		public void onTypeSelected(int type) {
			if (type == 5) {
				enterSelectMode();
			} else if (type == 6) {
				// The album is handed to the share page through the static AppConstants.shareAlbum
				// field, so it must be set before openSharePage runs.
				AppConstants.shareAlbum = album;
				ToastUtils.openSharePage(mContext, 1);
			} else if (type == 7) {
				showDeleteAlbumDialog();
			}
		}
	};

	/**
	 * Pull-to-refresh reloads the time structure; onLoadMore stays empty because onCreate turns
	 * pull-load off and paging runs through loadMoreIfNeeded instead.
	 */
	class RefreshListener implements XListView.ListViewListener {

		@Override
		public void onRefresh() {
			loadTimeStructure();
		}

		@Override
		public void onLoadMore() {}
		
	}
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// Nothing can be paged before the first date list arrives, so scroll events are
			// ignored until then.
			if (photoDateList == null || photoDateList.isEmpty()) {
				return;
			}
			// Either way only the first onScroll after a refresh starts a load, because
			// scrollLoading stays true until onNext clears it.
			if (totalItemCount <= visibleItemCount) {
				if (!scrollLoading) {
					scrollLoading = true;
					loadMoreIfNeeded(absListView);
				}
			} else {
				if (!scrollLoading) {
					scrollLoading = true;
					loadMoreIfNeeded(absListView);
				}
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Each time scrolling stops, another load check runs; the 300 ms throttle in
			// loadMoreIfNeeded drops checks that come too close together.
			if (scrollState == SCROLL_STATE_IDLE) {
				loadMoreIfNeeded(view);
			}
		}
	};

	/**
	 * Any overscroll distance other than zero shows the timeline entry, but only for albums that
	 * isBabyAlbum accepts.
	 */
	private ScrollListener dragListener = new ScrollListener() {
		
		@Override
		public void onScrollStateChanged(ScrollListener.ScrollState scrollState) {
			
		}
		
		@Override
		public void onScrollDistance(float over) {
			if (Math.abs(over) > 0 && isBabyAlbum()) {
				showBabyTimelineEntry();
			}
		}

	};

	private long lastScrollTime = 0;
	
	/**
	 * Asks the list worker to fill four copies of loadParams (previous and next, local and remote)
	 * around the list, then starts a range load when both sides need data, or single loads for
	 * each side that needs data and is not already loading.
	 */
	private void loadMoreIfNeeded(AbsListView absListView) {
		// Calls less than 300 ms apart are dropped; abs keeps a clock that moved backwards from
		// blocking loads. With lastScrollTime 1000, a call at 1250 returns early and one at 1300
		// goes on.
		if (Math.abs(System.currentTimeMillis() - lastScrollTime) < 300) {
			return;
		}
		lastScrollTime = System.currentTimeMillis();
		// getCount gives the total item count of the list, not only the visible rows, and that
		// count is the position passed for the forward loads.
		int visibleItemCount = absListView.getCount();
		if (photoListWorker != null) {
			ListItemInfo loadPrevLocalParams = loadParams.copy();
			ListItemInfo loadNextLocalParams = loadParams.copy();
			ListItemInfo loadPrevRemoteParams = loadParams.copy();
			ListItemInfo loadNextRemoteParams = loadParams.copy();

			// Each call fills its own copy; needsLoad on the copies then tells which directions
			// still lack data.
			photoListWorker.loadData(0, true, loadPrevLocalParams);
			photoListWorker.loadData(visibleItemCount,false, loadNextLocalParams);
			photoListWorker.loadMoreData(0, true, loadPrevRemoteParams);
			photoListWorker.loadMoreData(visibleItemCount,false, loadNextRemoteParams);

			// When both local sides need data, one range request covers both instead of two
			// separate loads.
			if (loadPrevLocalParams.needsLoad() && loadNextLocalParams.needsLoad()) {
				timeStructureLoader.loadLocalRange(loadPrevLocalParams, loadNextLocalParams, new LoadCallback());
			} else {
				if (loadPrevLocalParams.needsLoad()
						&& !timeStructureLoader.isLoading(loadPrevLocalParams)) {
					timeStructureLoader.loadLocal(loadPrevLocalParams, new LoadCallback());
				}
				if (loadNextLocalParams.needsLoad()
						&& !timeStructureLoader.isLoading(loadNextLocalParams)) {
					timeStructureLoader.loadLocal(loadNextLocalParams, new LoadCallback());
				}
			}
			// Albums with albumType 1 stop after the local loads, so no remote page is requested
			// for them.
			if (album.albumType == 1) return;

			if (loadPrevRemoteParams.needsLoad() && loadNextRemoteParams.needsLoad()) {
				timeStructureLoader.loadRemoteRange(loadPrevRemoteParams, loadNextRemoteParams, new LoadCallback());
			} else {
				if (loadPrevRemoteParams.needsLoad()
						&& !timeStructureLoader.isLoading(loadPrevRemoteParams)) {
					timeStructureLoader.loadRemote(loadPrevRemoteParams, new LoadCallback());
				}
				if (loadNextRemoteParams.needsLoad()
						&& !timeStructureLoader.isLoading(loadNextRemoteParams)) {
					timeStructureLoader.loadRemote(loadNextRemoteParams, new LoadCallback());
				}

			}
		}
	}
	
	/**
	 * Flattens the valid photos of every date group in list order and skips null beans, null lists
	 * and invalid photos; the banner click passes the result to the carousel.
	 */
	private List<PhotoFile> collectPhotoFiles() {

		List<PhotoFile> photoFiles = new ArrayList<>();
		if (photoDateList != null) {
			for (CloudPhotoDateBean dateBean : photoDateList) {
				if (dateBean != null && dateBean.fileList != null) {
					for (PhotoFile photoFile : dateBean.fileList) {
						if (photoFile != null && photoFile.isValid()) {
							photoFiles.add(photoFile);
						}
					}
				}
			}
		}
		return photoFiles;
	}
	
	/**
	 * Returns the general list item height in pixels as a float; refreshList uses it when working
	 * out the count it passes on.
	 */
	private float getItemHeight() {
		float gapHeight = (mContext).getResources().getDimension(R.dimen.general_list_item_height);
		return gapHeight + 0;
	}
	
	/**
	 * False while album is null, so callers need no null check of their own.
	 */
	private boolean isBabyAlbum() {
		return album != null && album.albumType == 1;
	}
	
	/**
	 * Starts one Glide bitmap request per banner photo at a square bannerImageSize, with RESULT
	 * disk caching; each callback, success or failure, raises pendingBitmapCount, and the last one
	 * builds the banner from the bitmaps that loaded.
	 */
	private void loadBannerBitmaps() {
		// Cleared first because the whole list is rebuilt from photoItems once every load has
		// finished.
		bannerBitmaps.clear();
		for (int i = 0 ; i < photoItems.size(); i++) {
			final PhotoItem item = photoItems.get(i);
			String thumbnailUrl = ThumbnailUrls.getThumbnailUrl(item.photoFile.phFileId, spaceToken);
			BitmapTypeRequest<String> requestBuilder = Glide.with(this).load(thumbnailUrl).asBitmap();
			requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
			requestBuilder.into(new SimpleTarget<Bitmap>(AppConstants.bannerImageSize, AppConstants.bannerImageSize) {

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
					// A callback that comes after finishing neither counts nor builds the banner.
					if (isFinishing()) return;
					pendingBitmapCount++;
					onImageDone();
				}

				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
					  if (isFinishing()) return;
					  try {
                        if (resource != null) {
                            // If createBitmap throws, the catch only logs, and this load is not
                            // counted toward pendingBitmapCount.
                            item.bitmap = Bitmap.createBitmap(resource);
                        }
                        pendingBitmapCount++;
                        onImageDone();
                      } catch(Throwable e) {
						  Log.e(TAG,e.getMessage());
                      }
				}

				// With three items where two load and one fails, the third callback brings the
				// count to 3, so bannerBitmaps gets the two bitmaps and the count goes back to 0.
				private void onImageDone() {
					if (pendingBitmapCount == photoItems.size()) {
						pendingBitmapCount = 0;
						for (PhotoItem item : photoItems) {
							if (item.bitmap != null) {
								bannerBitmaps.add(item.bitmap);
							}
						}
						// The first time, the banner is created and attached; later it is attached
						// again if needed and given the new bitmaps.
						if (bannerBitmaps.size() > 0) {
							if (bannerHeader == null) {
								createBannerHeader(bannerBitmaps);
							} else {
								if (!bannerHeaderAdded) {
									addBannerHeader();
								}
								bannerHeader.setBitmaps(bannerBitmaps);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Fetches the whole time structure from a fixed earliest date to the end of today at day
	 * granularity; AutoDispose cancels the subscription at ON_DESTROY.
	 */
	private void loadTimeStructure() {
		// DateUtils.getDateString() gives today's date, so the range ends at the last second of
		// today.
		String maxDate = DateUtils.getDateString() + " 23:59:59";
		String minDate = "1800-01-01 00:00:00";
		timeStructureLoader.fetchTimeStructure(minDate, maxDate, album,
				timelineEnabled,
				Long.valueOf(spaceToken.id), "day")
        .as(AutoDispose.<MemoryAlbumTimeStructure>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(new Observer<MemoryAlbumTimeStructure>() {

			@Override
			public void onError(Throwable e) {
				mAlbumPhotoListView.stopRefresh();
				photoListWorker.refresh();
				Logger2.error(TAG, "get new photo timer structure:" + e.getMessage());
				// A server error with an empty list removes the feedback header before
				// showLoadError sets the error line.
				if (e != null && e instanceof ECloudResponseException) {
					if (photoDateList == null || photoDateList.size() <=0) {
						removeErrorHeader();
					}
				}
				if (photoDateList == null || photoDateList.size() <=0) {
					showLoadError((Exception)e);
				} else {
					Context context = ApplicationEx.app;
					if (e != null && NetworkUtils.isNetworkException(e)) {
						ToastUtils.showToast(context, context.getString(R.string.network_exception));
					} else {
						ToastUtils.showToast(context, "加载失败");
					}
				}
			}

			@Override
			public void onComplete() {}

			@Override
			public void onSubscribe(Disposable d) {}

			@Override
			public void onNext(MemoryAlbumTimeStructure structure) {
				mAlbumPhotoListView.stopRefresh();
				removeErrorHeader();
				photoListWorker.refresh();
				Logger2.debug(TAG, "get new photo timer structure success!");
				if (structure != null) {
					if (structure.photoTimeStructure != null) {
						timeStructureLoader.saveTimeStructure(structure.photoTimeStructure);
						setRefreshTime(DateUtils.getTimeString());
						dateBeanMap =  timeStructureLoader.toDateMap(structure.photoTimeStructure);
						scrollLoading = false;
					}
				}

				refreshList();
				// Zero makes sure the 300 ms throttle cannot drop the load check that follows.
				lastScrollTime = 0;
				loadMoreIfNeeded(mAlbumPhotoListView);
			}
        });
	}
	
	/**
	 * Receives clicks and refresh requests from MemoryAlbumDetailListWorker and turns them into
	 * activity actions.
	 */
	class PhotoListListener implements AlbumListListener {

		@Override
		public void onEmptyButtonClick() {
			openUploadPage();
		}

		@Override
		public void onRefresh() {
			// Uses the refresh_height dimension in pixels, the same value every other startRefresh
			// call in this class uses.
			float refreshHeight = mContext.getResources().getDimension(R.dimen.refresh_height);
			mAlbumPhotoListView.startRefresh((int) refreshHeight);

		}

		@Override
		public void onFeedback() {
			int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
			mAlbumPhotoListView.startRefresh(refreshHeight);
		}

		@Override
		public void onRetryClick() {
			ToastUtils.openFeedback(MemoryAlbumDetailActivity.this);
		}
		
		@Override
		public void onSpecialDateClick(int position, SpecialDateBean specialDateBean) {
			showBabyTimeline();
		}

		@Override
		public void onLocationClick(LocationEntity locationEntity) {
			//跳转到界面
			DetailPhotoActivity.open(MemoryAlbumDetailActivity.this, spaceToken, locationEntity, null, true);
		}

		@Override
		public void onPhotoClick(PhotoFile photoFile, View hookerView, int requestCode) {
			if (photoFile == null || !photoFile.isValid()) {
			    return;
            }

            if (selectState.isSelectMode()) {
				selectState.setSelected(requestCode, !selectState.isSelected(requestCode));
				refreshList();
				checkPhotoEmpty();
				updateSelectHeader();
			} else {

                if (FileUtils2.isVideo(photoFile)) {
					ToastUtils.playVideo(mContext, photoFile, spaceToken);
                } else {
					final ApplicationEx application = (ApplicationEx) mContext.getApplication();
					Intent intent = new Intent();
					// The image list is parked on the application under the DisplayMyPic class
					// name and the same key goes into the intent as imageListKey; activeImageIndex
					// is -1 when the tapped file is not found in that list.
					ArrayList<File> imgList = ToastUtils.filterFiles(PhotoFile.translateToFileList(timeStructureLoader.getAllPhotos(photoDateList)), 1);
					application.setInternalActivityParam(DisplayMyPic.class.getName(), imgList);
					intent.putExtra("fromwhere", 17);
					intent.putExtra("DISPLAY_PIC_TYPE", 6);
					intent.putExtra("platformSpaceToken", new SpaceToken(1, FamilyService2.getInstance().getFamilyId()));
                    intent.putExtra("activeImageIndex", imgList.indexOf(PhotoFile.translateToFile(photoFile)));
					intent.putExtra("platformSpaceToken", spaceToken);
					intent.putExtra("imageListKey", DisplayMyPic.class.getName());
					intent.putExtra("isBottomMenuDisable", false);
					intent.putExtra("memoryAlbumId", album.albumId);
					intent.setClass(mContext, DisplayMyPic.class);
					try {
						if (Build.VERSION.SDK_INT >= 22) {
							ActivityOptionsCompat
									.makeSceneTransitionAnimation(MemoryAlbumDetailActivity.this, hookerView,
											String.valueOf(photoFile.phFileId));
							startActivity(intent);
						} else {
							startActivity(intent);
						}
					} catch (Exception e) {
					    ToastUtils.logException(e);
						application.receiveInternalActivityParam(DisplayMyPic.class.getName());
					}
				}
			}
		}

		@Override
		public void onGroupSelect(int position, String text) {
			if (selectState.isSelectMode()) {
				selectState.setGroupSelected(position, !selectState.isGroupSelected(position));
				refreshList();
				updateSelectHeader();
			}
		}

		@Override
		public void onPhotoLongClick(PhotoFile photoFile, int position) {
			if (photoFile == null || !photoFile.isValid()) return;
			if (!selectState.isSelectMode()) {
				enterSelectMode();
			}
			if (selectState.isSelectable(position)) {
				selectState.setSelected(position, !selectState.isSelected(position));
				refreshList();
				updateSelectHeader();
			}
		}
		
	}
	
	/**
	 * Central redraw: takes the loader's date beans, seeds the banner once, updates the banner
	 * text, builds the worker and adapter on the first call or pushes new dates later, then posts
	 * a measurement to the worker.
	 */
	private void refreshList() {
		photoDateList = timeStructureLoader.getDateBeans();
		if (photoDateList != null && photoDateList.size()>0
				&& photoItems != null && photoItems.size() == 0) {
			List<PhotoFile> bestPhotos = timeStructureLoader.getBestPhotos(photoDateList);
			for (PhotoFile bestPhoto : bestPhotos) {
				PhotoItem photoItem = new PhotoItem();
				photoItem.photoFile = bestPhoto;
				photoItems.add(photoItem);
			}
			if (photoItems.size() > 0)
				loadBannerBitmaps();

		}
		if (bannerHeader != null) {
			updateBannerDate(photoDateList);
		}
		// The footer blank is hidden only for an empty list; a null list counts as not empty and
		// keeps it shown.
		if (photoDateList != null && photoDateList.isEmpty()) {
			mAlbumPhotoListView.setFooterBlankShow(false);
		} else {
			mAlbumPhotoListView.setFooterBlankShow(true);
		}
		// onCreate calls this before any data arrives, so the worker, adapter and selectState
		// exist from then on.
		if (listAdapter == null) {
			photoListWorker
					= new MemoryAlbumDetailListWorker(this,
						mAlbumPhotoListView,photoDateList, spaceToken,album,new PhotoListListener());
			listAdapter = new ListAdapter(photoListWorker);
			selectState = photoListWorker.getLayoutWorker();
			// touchListener must already exist; onCreate creates it just before its first
			// refreshList call.
			touchListener.setSelector(selectState);

			touchListener.setHitTester(photoListWorker.createListAdapter(mAlbumPhotoListView));

			mAlbumPhotoListView.setAdapter(listAdapter);
			mAlbumPhotoListView.setOnItemClickListener(photoListWorker);
			mAlbumPhotoListView.setOnItemLongClickListener(photoListWorker);
		} else {
			photoListWorker.showDates(photoDateList);
			listAdapter.notifyDataSetChanged();
		}

		if (photoDateList != null && photoDateList.isEmpty()) {
			mAlbumPhotoListView.setFooterBlankShow(false);
		} else {
			if (photoListWorker.getLineType() == LineType.EMPTY_LINE
					&& photoListWorker.getLineType() == LineType.NETWORK_ERROR_LINE) {
				photoListWorker.getLineType();
			}
			mAlbumPhotoListView.setFooterBlankShow(true);
		}
		// The scroll listener is attached again on each redraw, replacing the previous one.
		mAlbumPhotoListView.setOnScrollListener(scrollListener);
		// Posted so the measured height is read after the list has been laid out.
		mAlbumPhotoListView.post(new Runnable() {
			@Override
			public void run() {
				if (photoDateList != null && photoDateList.size() > 0) {
					int[] location = new int[2];
					mAlbumPhotoListView.getLocationInWindow(location);
					
					int itemHeight = (int)getItemHeight();
					// count is the measured list height minus the gap and one item height. With
					// height 1800, bottom menu 150, scroll bar 60 and item 200, the gap is 314 and
					// the count is 1286.
					float gapHeight = mContext.getResources().getDimension(R.dimen.main_bottom_menu_h) + 104
							+ mContext.getResources().getDimension(R.dimen.date_scroll_bar_height);
					
					int count = (int)(mAlbumPhotoListView.getMeasuredHeight() - gapHeight - itemHeight);
					int startPos = location[1] ;
					photoListWorker.onSelectionChanged(count);
					
				} 
			}
		});
	}
	
	private void showRefreshHeight() {
		int refreshHeight = (int) getResources().getDimension(R.dimen.refresh_height);
		mAlbumPhotoListView.startRefresh(refreshHeight);
	}
	
	/***************************传输更新监听***************************************************/
	private void registerTransferReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
		intentFilter.setPriority(1000);
		LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, intentFilter);
	}
	
	private void unregisterTransferReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
	}

	/**
	 * Builds the title bar with the current transfer status, the refresh and click listeners, the
	 * edit popup, the feedback header and the footer bar; it needs ButterKnife binding done first.
	 */
	protected void initView() {

		headerViewHolder = new TitleBar(topLayout);
		TransferStatusBean transferStatus = TransferService.getStatus(0);
		if (transferStatus != null) {
			headerViewHolder.updateTransfer(transferStatus);
		}
		mAlbumPhotoListView.setXListViewListener(new RefreshListener());
		mUploadBtn.setOnClickListener(clickListener);
		popupWindow = new ActionTypePopupWindow(this);
		popupWindow.setOnActionTypeListener(popupItemListener);
		popupWindow.setTitle("编辑相册");
		LinearLayout emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);


		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated once here but attached only through errorHeaderAdded; tapping it opens feedback
		// and detaches it, and the close button just detaches it.
		errorHeaderView = inflater.inflate(R.layout.error_tip_header, null);
		TextView textView = (TextView) errorHeaderView.findViewById(R.id.error_tip_tv);
		textView.setText("文件刷不出来？点击反馈>");
		errorHeaderView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
		errorHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 跳转反馈界面
				ToastUtils.openFeedback(MemoryAlbumDetailActivity.this);
				removeErrorHeader();
			}
		});
		errorHeaderView.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 消除刷新提示
				removeErrorHeader();
			}
		});
		
		TextView onlyEmptyText = (TextView) findViewById(R.id.only_empty_text);
		
		TextView emptyUploadText = (TextView) findViewById(R.id.empty_upload_text);
		
		LinearLayout container = (LinearLayout)mBottomBar.findViewById(R.id.footer_llyt_container);
		// Footer clicks turn the current selection into FolderOrFile entries and send them to
		// handleMenuAction.
		bottomMenu = new FooterBar(container);
		bottomMenu.setOnMenuClickListener(new FooterBar.FooterListener() {
			
			@Override
			public void onMenuClick(FileMenuType type) {	
				List<PhotoFile> selectPhotos = photoListWorker.getPhotoFiles();
				List<FolderOrFile> folderfiles = new ArrayList<FolderOrFile>();
				for (PhotoFile pf : selectPhotos) {
					File file = PhotoFile.translateToFile(pf);
					FolderOrFile f = new FolderOrFile(null, file, true);
					folderfiles.add(f);
				}
				handleMenuAction(folderfiles, type);
			}
		});
		
		// Hidden until an overscroll in an album that isBabyAlbum accepts.
		mBabyTimelineEntry.setVisibility(View.GONE);
		mBabyTimelineEntry.setOnClickListener(clickListener);
		
		mAlbumPhotoListView.setScrollListener(dragListener);
	}

	/**
	 * Drag-select callbacks from GestureTouchListener; both do nothing outside select mode.
	 */
	class SelectionCallback implements GestureTouchListener.ListTouchListener {

		@Override
		public void onItemTouched(int position) {
			if (selectState.isSelectMode()) {
				ItemSelector selection = selectState;
				selection.setSelected(position, ! selection.isSelected(position));
				onSelectionChanged();
			}
		}

		@Override
		public void onSelectionChanged() {
			if (selectState.isSelectMode()) {
				refreshList();
				updateSelectHeader();
			}
		}
		
	}
	
	/**
	 * Stores the screen position of the transfer layout as the target point of the download
	 * animation.
	 */
	private void getTransferIconLocation() {

		int[] location = new int [2];

		headerViewHolder.transferLayout.getLocationOnScreen(location);
		transferIconLocation = location;

	}
	
	/**
	 * Needs selectState, so it may only run after the first refreshList. It hides back, transfer
	 * and more, shows cancel and select-all, clears the selection, dims the banner and turns off
	 * pull refresh.
	 */
	private void enterSelectMode() {
		
		headerViewHolder.backLayout.setVisibility(View.GONE);
		headerViewHolder.transferLayout.setVisibility(View.GONE);
		headerViewHolder.moreLayout.setVisibility(View.GONE);
		headerViewHolder.leftText.setVisibility(View.VISIBLE);
		headerViewHolder.leftText.setText(R.string.cancle);
		headerViewHolder.leftText.setOnClickListener(clickListener);
		headerViewHolder.rightLayout.setVisibility(View.VISIBLE);
		headerViewHolder.moreImageView.setImageResource(R.drawable.header_more_selector);
		headerViewHolder.rightText.setOnClickListener(clickListener);
		// The right text is chosen before select mode is switched on below, so on entry from
		// normal mode it reads select-all.
		if (!selectState.isSelectMode()) {
			headerViewHolder.rightText.setText(R.string.select_all);
		} else {
			headerViewHolder.rightText.setText(R.string.confirm);
		}
		headerViewHolder.titleText.setText("已选" + 0 + "个");
		if (listAdapter != null) {
			selectState.selectAll(false);
			selectState.setSelectMode(true);
			listAdapter.notifyDataSetChanged();
		}

		if (bannerHeader != null) {
			bannerHeader.setClickable(false);
			bannerHeader.setWhiteForegroundVisibility(View.VISIBLE);
		}

		mUploadBtn.setVisibility(View.GONE);

		setPullRefresh(false);
	}
	
	/**
	 * Restores the normal title bar, hides the bottom bar and turns on pull refresh; onCreate
	 * calls it before refreshList, which the listAdapter check allows for.
	 */
	private void enterNormalMode() {
		
		headerViewHolder.backLayout.setVisibility(View.VISIBLE);
		headerViewHolder.backLayout.setOnClickListener(clickListener);
		headerViewHolder.transferLayout.setVisibility(View.VISIBLE);
		headerViewHolder.transferLayout.setOnClickListener(clickListener);
		headerViewHolder.moreLayout.setVisibility(View.VISIBLE);
		headerViewHolder.moreLayout.setOnClickListener(clickListener);
		headerViewHolder.moreImageView.setImageResource(R.drawable.header_more_selector);
		headerViewHolder.leftText.setVisibility(View.GONE);
		headerViewHolder.rightLayout.setVisibility(View.GONE);
		// Needs a non-null album; its name becomes the title.
		headerViewHolder.titleText.setText(album.name);
		// Adds a global layout listener that measures the transfer icon again after every layout
		// pass.
		headerViewHolder.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getTransferIconLocation();
			}
		});

		if (listAdapter != null) {
			selectState.selectAll(false);
			selectState.setSelectMode(false);
			listAdapter.notifyDataSetChanged();
		}

		if (bannerHeader != null) {
			bannerHeader.setClickable(true);
			bannerHeader.setWhiteForegroundVisibility(View.GONE);
		}

		mBottomBar.setVisibility(View.GONE);

		mUploadBtn.setVisibility(View.VISIBLE);

		setPullRefresh(true);
	}
	
	/**
	 * Shows the selected count, switches the right text between select-all and unselect-all, and
	 * shows the bottom bar only when something is selected in select mode, then rebuilds the menu.
	 */
	private void updateSelectHeader() {

		int count = photoListWorker.getPhotoFiles().size();
		headerViewHolder.titleText.setText("已选" + count + "个");
		if (photoListWorker.getLayoutWorker().isAllSelected()) {
			headerViewHolder.rightText.setText(R.string.unselect_all);
		} else {
			headerViewHolder.rightText.setText(R.string.select_all);
		}

		if (count <= 0 || !selectState.isSelectMode()) {
			mBottomBar.setVisibility(View.GONE);
		} else {
			mBottomBar.setVisibility(View.VISIBLE);
		}

		refreshBottomMenu();
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Leaves select mode, removes each matching photo from its date group and from the loader,
	 * then redraws, tells the album list to refresh and trims the banner when anything was
	 * removed.
	 */
	@Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
	private void receiveDeleteSuccessEvent(List<Long> photoIds) {
		if (photoIds ==null 
				|| photoIds.isEmpty()) 
			return;
		if (selectState.isSelectMode()) {
			enterNormalMode();
		}
        boolean refresh = false;
		for (CloudPhotoDateBean dateBean : photoDateList) {
			List<PhotoFile> fileList = dateBean.fileList;
			Iterator<PhotoFile> iter = fileList.iterator();
			while (iter.hasNext()) {
				PhotoFile pf = iter.next();
				for (Long id : photoIds) {
					long longValue = id.longValue();
					// Each id is unboxed and compared with phFileId; the inner loop stops at the
					// first match because the photo is already removed.
					if (longValue == pf.phFileId) {
						iter.remove();
						timeStructureLoader.removePhoto(pf);
						refresh = true;
						break;
					}
				}
			}
		}
		if (refresh) {
			// Posting refresh to memoryAlbumList lets other subscribers update; it and the redraw
			// only happen when at least one photo matched.
			EventBus.getDefault().post("refresh", "memoryAlbumList");
			refreshList();

			if (bannerHeader != null) {
				removeBannerPhotos(photoIds);
			}
		}
	}
	
	/**
	 * Removal from the album is handled exactly like deletion.
	 */
	@Subscriber(tag = "EVENT_TAG_PIC_REMOVE_FROM_MEMORY_ALBUM")
	private void receiveRemoveSuccessEvent(List<Long> photoIds) {
		receiveDeleteSuccessEvent(photoIds);
	}

	protected void removeErrorHeader() {
		if (mAlbumPhotoListView != null && errorHeaderView != null && errorHeaderAdded) {
			mAlbumPhotoListView.removeHeaderView(errorHeaderView);
			errorHeaderAdded = false;
		}
	}

	protected void removeBannerHeader() {
		if (mAlbumPhotoListView != null && bannerHeader != null && bannerHeaderAdded) {
			mAlbumPhotoListView.removeHeaderView(bannerHeader);
			bannerHeaderAdded = false;
		}
	}

	/**
	 * Rebuilds menuItems from FileMenuUtils.getFooterMenus for the current selection.
	 */
	private void refreshMenuItems() {
		List<PhotoFile> selectPhotos = photoListWorker.getPhotoFiles();
		List<FolderOrFile> folderfiles = new ArrayList<FolderOrFile>();
		for (PhotoFile pf : selectPhotos) {
			File file = PhotoFile.translateToFile(pf);
			folderfiles.add(new FolderOrFile(null, file, true));
		}
		menuItems.clear();
		List<FileMenuItem> items = FileMenuUtils.getFooterMenus(folderfiles);
		menuItems.addAll(items);
	}
	
	/**
	 * With six items the bar shows items 0 to 2 plus a More entry, and items 3 to 5 go to
	 * showMoreMenu; with four or fewer every item shows.
	 */
	public void refreshBottomMenu() {
		this.refreshMenuItems();
		List<FileMenuItem> menuItems = null;
		if (this.menuItems.size() <= 4) {
			menuItems = this.menuItems;
		} else {
			menuItems = new ArrayList<FileMenuItem>();
			menuItems.addAll(this.menuItems.subList(0, 3));
			FileMenuItem more = FileMenuItem.of(FileMenuType.MENU_FOOTER_MORE);
			menuItems.add(more);
		}
		bottomMenu.setMenuItems(menuItems);
	}

	private void checkPhotoEmpty() {
		photoDateList.isEmpty();
	}

	@Override
	public boolean back() {
		if (loadingPopup != null && loadingPopup.isShowing()) {
			dismissPopup();
			return true;
		}
		if (selectState != null && selectState.isSelectMode()) {
			enterNormalMode();
			return true;
		}
		return false;
	}

	/**
	 * Reacts only when data equals this class name, which is the sourceTag openUploadPage sets.
	 */
	@Subscriber(tag = "hideUploadMenu")
	public void hideUploadMenu(String data) {
		if (MemoryAlbumDetailActivity.class.getName().equals(data)) {
			uploadMenu.hide();
		}
	}

    /**
     * Reads the album and caches it, shows the tips toast after one second, and starts a refresh
     * after three seconds when IsNeedToRefresh is set.
     */
    private void initData() {
    	Intent intent = getIntent();
		// A null intent leaves album null, and onCreate reads album.albumType right after
		// initData.
		if (intent == null) return;
		album = (MemoryAlbum) intent.getParcelableExtra("album");
		cacheAlbum(album);
		tips = intent.getStringExtra("tips");
		String action = intent.getStringExtra("action");
		if (!TextUtils.isEmpty(action)) {
			action.equals("refresh");
		}
		if (!TextUtils.isEmpty(tips)) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				public void run() {
					ToastUtils.showTips(mContext,tips,1);
				}
			}, 1000);
		}
		// This local flag comes from the intent extra and is separate from the needRefresh field
		// that onResume checks.
		boolean needRefresh = intent.getBooleanExtra("IsNeedToRefresh", false);
		if (needRefresh) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				public void run() {
		            Logger2.info(TAG,"回忆相册列表执行延迟刷新操作");
					if (mAlbumPhotoListView != null) {
						float refreshHeight = getResources().getDimension(R.dimen.refresh_height);
						mAlbumPhotoListView.startRefresh((int) refreshHeight);
					}
				}
			}, 3000);
		}
    }
    
    /**
     * NoMultiClickListener drops repeated clicks; dispatch goes by view id.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {

		@Override
		public void onNoMultiClick(View view) {
		    switch (view.getId()) {
               case R.id.head_right_tv:
                   // In select mode the right text flips select-all, otherwise it enters select
                   // mode.
                   if (selectState.isSelectMode()) {
                       if (selectState.isAllSelected()) {
                           selectState.selectAll(false);
                       } else {
                           selectState.selectAll(true);
                       }

                       updateSelectHeader();
                   } else {
                       enterSelectMode();
                   }
                   break;

               case R.id.head_left_tv:
                   if (selectState.isSelectMode()) {
                       enterNormalMode();
                   } else {
                       finish();
                   }
                   break;

               case R.id.head_left:
                   // The head_left case checks selectState for null; the head_left_tv case above
                   // does not.
                   if (selectState != null && selectState.isSelectMode()) {
                       enterNormalMode();
                   } else {
                       finish();
                   }
                   break;

               case R.id.upload_btn:
                   openUploadPage();
                   break;
               case R.id.head_right_more:
               case R.id.head_right :

                   if (album == null) {
                       popupWindow.setType(1);
                   }

                   // The popup gets type 2 when dates are loaded and type 1 when none are.
                   List<CloudPhotoDateBean> dateList = photoDateList;
                   if (dateList != null && dateList.size() > 0)
                       popupWindow.setType(2);
                   else
                       popupWindow.setType(1);
                   popupWindow.show();
                   break;
               case R.id.baby_timeline_entry:
                   showBabyTimeline();
                   break;

               case R.id.enter_transfer_rlyt:
               case R.id.head_transfer_rlyt:
               case 2131297651:
                   ToastUtils.openTransferPage(MemoryAlbumDetailActivity.this, new SpaceToken());
                   break;
               default:
                   break;
           }
		}
    };
    
    /**
     * Only for albums isBabyAlbum accepts: lists a today entry at position 0 followed by the
     * worker's special dates, and scrolls the list to the picked entry.
     */
    private void showBabyTimeline() {
    	if (!isBabyAlbum()) return;
    	
    	List<SpecialDateBean> specialDateBeans = photoListWorker.getSpecialDates();
    	List<SpecialDateBean> dateBeans = new ArrayList<SpecialDateBean>();
    	SpecialDateBean today = new SpecialDateBean();
    	today.specialDateStr  = "今天";
    	today.specialDataPStr = DateUtils.format("yyyy.M.d");
    	today.position = 0;
    	dateBeans.add(today);
    	dateBeans.addAll(specialDateBeans);
    	
    	photoListWorker.getCount();
    	
    	final DateTreeDialog childAgeTreeDialog = new DateTreeDialog(this);
		childAgeTreeDialog.setDates(dateBeans);
		childAgeTreeDialog.setOnItemSelectListener(bean -> {
			childAgeTreeDialog.dismiss();
			if (mAlbumPhotoListView != null){
				int first = mAlbumPhotoListView.getFirstVisiblePosition();
				int last = mAlbumPhotoListView.getLastVisiblePosition();
				// The offsets keep the target away from the edge. With first 10 and last 18,
				// position 25 scrolls to 28, position 4 to 2, and position 12 to 12.
				if (bean.position >= last) {
					mAlbumPhotoListView.smoothScrollToPosition(bean.position + 3);
				} else if (bean.position <= first) {
					mAlbumPhotoListView.smoothScrollToPosition(bean.position - 2);
				} else {
					mAlbumPhotoListView.smoothScrollToPosition(bean.position);
				}
			}
		});
		childAgeTreeDialog.show();
		
		ToastUtils.trackEvent("memory_album_baby_tree_expand_times");
    }

    /**
     * Slides the entry in when hidden and checks again three seconds later. Shown at 0 and again
     * at 2000 ms, the first check sees 1000 ms and keeps it; the second, at 5000, sees 3000 and
     * hides it.
     */
    private void showBabyTimelineEntry() {
    	if (photoDateList == null || photoDateList.isEmpty()) return;
    	
    	if (mBabyTimelineEntry.getVisibility() == View.GONE) {
    		mBabyTimelineEntry.setVisibility(View.VISIBLE);
			mBabyTimelineEntry.setClickable(true);

			Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_in_from_right);
    		animation.setFillAfter(true);
    		mBabyTimelineEntry.startAnimation(animation);
    	}
    	
    	lastBabyTimelineShow = System.currentTimeMillis();
		mBabyTimelineEntry.postDelayed(new Runnable() {

			@Override
			public void run() {
			    if (System.currentTimeMillis() - lastBabyTimelineShow >= 3000) {

			        Animation animation = AnimationUtils.loadAnimation(MemoryAlbumDetailActivity.this, R.anim.slide_out_to_right);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new SimpleAnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mBabyTimelineEntry.setVisibility(View.GONE);
                            mBabyTimelineEntry.setClickable(false);
                        }


                    });
                    mBabyTimelineEntry.startAnimation(animation);
                }
			}
		}, 3000);
    	
	}

    /**
     * Confirming calls deleteAlbum; the delete event is tracked as soon as the dialog opens.
     */
    private void showDeleteAlbumDialog() {
    	final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow().getDecorView());
    	dialog.setMessage("是否确认删除此相册",null);
    	ConfirmDialog2.ButtonConfig confirmConfig = new ConfirmDialog2.ButtonConfig();
    	confirmConfig.text = "删除";
    	confirmConfig.color = "#FF3B30";
    	dialog.setConfirmButton(confirmConfig, new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View view) {
				deleteAlbum(album.albumId);
			}
		});
    	dialog.show();
    	
    	ToastUtils.trackEvent("memory_album_delete_album_times");
    }
    
    /**
     * Lists the footer items from index 3 on, the ones hidden behind More, as fresh FileMenuItem
     * objects, and sends the dialog's picks to handleMenuAction.
     */
    private void showMoreMenu() {
    	List<FileMenuItem> menuItems = new ArrayList<>();
		for (int i=3; i<this.menuItems.size(); i++) {
			FileMenuItem fileMenuItem = this.menuItems.get(i);
			menuItems.add(new FileMenuItem(fileMenuItem.menuType));
		}
		
		List<PhotoFile> selectPhotos = photoListWorker.getPhotoFiles();
		List<FolderOrFile> folderfiles = new ArrayList<FolderOrFile>();
		for (PhotoFile pf : selectPhotos) {
			File file = PhotoFile.translateToFile(pf);
			FolderOrFile f = new FolderOrFile(null, file, true);
			folderfiles.add(f);
		}
		
		FileBottomDialog dialog = new FileBottomDialog(this, folderfiles, menuItems, spaceToken, CloudFileListWorker.ListWorkerType.HOME_FILE_LISTWORKER);
		dialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
			@Override
			public void onFoldersSelected(List<FolderOrFile> folders, FileMenuType type) {
				handleMenuAction(folders, type);
			}
		});
		dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
			@Override
			public void onFileSelected(FolderOrFile file, FileMenuType type) {
				List<FolderOrFile> folders = new ArrayList<FolderOrFile>();
				folders.add(file);
				handleMenuAction(folders, type);
			}
		});
		dialog.show();
    }

    /**
     * Uploads go under the family root, a 相册 folder and the album name. albumId must parse as a
     * long, or parseLong throws; sourceTag matches the check in hideUploadMenu.
     */
    private void openUploadPage() {
    	UploadParam uploadParam = new UploadParam();
    	uploadParam.destPath = FamilyService2.getInstance().getRootPath()+ "/相册/"+album.name;
    	uploadParam.memoryAlbum = album;
    	uploadParam.albumId = Long.parseLong(uploadParam.memoryAlbum.albumId);
    	uploadParam.spaceToken = DownloadManager.toPlatformSpaceToken(spaceToken);
    	uploadParam.uploadType = 4;
    	uploadParam.sourceTag = MemoryAlbumDetailActivity.class.getName();
    	uploadMenu.show(uploadParam,R.id.upload_content_frame);
    	int albumType = album.albumType;

    	if (albumType == 1) {
    		ToastUtils.trackEvent("memory_album_baby_add_pics_click_times");
		} else if (albumType == 2) {
			ToastUtils.trackEvent("memory_album_travel_add_pics_click_times");
		} else {
			ToastUtils.trackEvent("memory_album_normal_add_pics_click_times");
		}
    }

    
    /**********************************************生命周期*******************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory_album_detail_activity);
		ButterKnife.inject(this);
		registerTransferReceiver();
		
		// Replaces the token stored by start or startWithTips with a family token built from the
		// current family id.
		spaceToken = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
		fileOperator = new FileOperator(this, spaceToken);
		uploadMenu = new UploadMenu(this);
		EventBus.getDefault().register(this);
		initData();
		initView();
		timelineEnabled = true;
		if (album.albumType == 2) {
			timelineEnabled = false;
		}
		// The loader runs on the activity's serial executor and auto-cancel controller, with the
		// album type setting for timelines.
		timeStructureLoader = new MemoryAlbumTimeStructureLoader(spaceToken, album, timelineEnabled, getSerialExecutor(), getAutoCancelController());
		loadParams = new ListItemInfo();
		loadParams.startTime = 0l;
		loadParams.pageNum = 1;
		// Page size is 5000 per load.
		loadParams.pageSize = 5000;

		// The list has no adapter until refreshList creates one.
		mAlbumPhotoListView.setAdapter(null);
		mAlbumPhotoListView.setItemsCanFocus(true);
		mAlbumPhotoListView.setFooterViewEnable(true);
		mAlbumPhotoListView.setPullLoadEnable(false);
		mAlbumPhotoListView.setFooterBlankShow(true);
		
		touchListener  = new GestureTouchListener(new SelectionCallback(), mAlbumPhotoListView);
		mAlbumPhotoListView.setOnTouchListener(touchListener);
		
		enterNormalMode();
		mAlbumPhotoListView.setVisibility(View.VISIBLE);
		// Draws whatever the loader already holds before any network reply arrives.
		refreshList();
		setRefreshTime(DateUtils.getTimeString());
		
		int refreshHeight = (int) getResources().getDimension(R.dimen.refresh_height);
		// loadTimeStructure is only reached through RefreshListener.onRefresh, so the first load
		// depends on this refresh reaching that listener.
		mAlbumPhotoListView.startRefresh(refreshHeight);
		
		if (album != null) {
			int albumType = album.albumType;
			if (albumType == 1) {
				ToastUtils.trackEvent("memory_album_visit_type_baby_times");
			} else if (albumType == 2) {
				ToastUtils.trackEvent("memory_album_visit_type_travel_times");
			} else {
				ToastUtils.trackEvent("memory_album_visit_type_normal_times");
			}
		}
	}

	
	/**
	 * The banner lists are nulled, and Glide callbacks that arrive later check isFinishing before
	 * touching them.
	 */
	@Override
	public void onDestroy() {
		unregisterTransferReceiver();
		EventBus.getDefault().unregister(this);
		bannerBitmaps = null;
		photoItems = null;
		if (bannerHeader != null) {
			bannerHeader.release();
		}
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK) {
			needRefresh = true;
			enterNormalMode();
			showRefreshHeight();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			int refreshHeight = (int) getResources().getDimension(R.dimen.refresh_height);
			mAlbumPhotoListView.startRefresh(refreshHeight);
		}
	}

	@Subscriber(tag = "clearCacheAndRefresh")
	public void clearCacheAndRefresh(String data) {
	}

	@Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
	public void renameFileSuccess(File file) {
		enterNormalMode();
		FileUtils2.updateRenamedFile(photoDateList, file);
	}

	@Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
	public void closeSelectState(String data) {
		enterNormalMode();
	}

	@Subscriber(tag = "EVENT_BUS_TAG_COLLECT_FILE")
	public void collectFileSuccess(List<FolderOrFile> files) {
		if (photoDateList == null || files == null) {
			return;
		}
		for (FolderOrFile folderOrFile : files) {
			for (CloudPhotoDateBean dateBean : photoDateList) {
				List<PhotoFile> fileList = dateBean.fileList;
				if (fileList == null) {
					continue;
				}
				for (PhotoFile photoFile : fileList) {
					if (folderOrFile.getFileId() == photoFile.phFileId) {
						photoFile.starLabel = 1;
					}
				}
			}
		}
		refreshList();
		enterNormalMode();
	}

	@Subscriber(tag = "EVENT_BUS_TAG_COLLECT_CANCEL_FILE")
	public void collectCancelFileSuccess(List<FolderOrFile> files) {
		if (photoDateList == null || files == null) {
			return;
		}
		for (FolderOrFile folderOrFile : files) {
			for (CloudPhotoDateBean dateBean : photoDateList) {
				List<PhotoFile> fileList = dateBean.fileList;
				if (fileList == null) {
					continue;
				}
				for (PhotoFile photoFile : fileList) {
					if (folderOrFile.getFileId() == photoFile.phFileId) {
						photoFile.starLabel = 0;
					}
				}
			}
		}
		refreshList();
		enterNormalMode();
	}

	@Subscriber(tag = "uploadMemoryAlbum")
	public void onEvent(final UploadMemoryAlbumEvent event) {
		if (event == null || mContext.isFinishing())
			return;
		if (event.isSuccess) {
			needRefresh = true;
			 mAlbumPhotoListView.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    Logger2.info(TAG,"上传照片到回忆相册成功，刷新回忆细节界面列表");
	                    if (event.uploadType == 0) {
	                    	ToastUtils.showTips(mContext, mContext.getString(R.string.memory_album_cloud_add_tips), 1);
	                    	int refreshHeight = (int) getResources().getDimension(R.dimen.refresh_height);
	            			mAlbumPhotoListView.startRefresh(refreshHeight);
	                    }

	                }
	            },1);
		}
		
	}

	@Subscriber(tag = "updateMemoryAlbum")
	public void onEventUpdate(UpdateMemoryAlbumEvent event) {
		if (event == null || mContext.isFinishing())
			return;
		if (event.isSuccess) {
			MemoryAlbum newAlbum = event.album;
			if (newAlbum == null || !album.albumId.equals(newAlbum.albumId))
				return;
			if (album.albumType != newAlbum.albumType) 
				return;
			
			album.name = newAlbum.name;
			album.babyBirth = newAlbum.babyBirth;
			album.babySex = newAlbum.babySex;
			album.tourDay = newAlbum.tourDay;
			
			if (!TextUtils.isEmpty(event.message)) {
				ToastUtils.showMessage(this, event.message);
			}
			
			refreshList();
			enterNormalMode();
		} else {
			if (!TextUtils.isEmpty(event.message)) {
				ToastUtils.showMessage(this, event.message);
			}
		}
		
	}
	/***********************************菜单事件**********************************************/
	public void handleMenuAction(List<FolderOrFile> folders, FileMenuType type) {
		if (folders == null || folders.isEmpty()) 
			return;
		
		File file = folders.get(0).nfile;
		List<File> files = new ArrayList<File>();
		for (FolderOrFile folderOrFile: folders) {
			files.add(folderOrFile.nfile);
		}
		FolderOrFile folder = new FolderOrFile(null, file,true);
		switch (type) {
		case MENU_PIC_EDIT:
			fileOperator.editPicture(file,(CloudFileRequestParam)null);
			break;
			
		case MENU_PIC_SPLICE:
			// Splicing takes the worker's current selection rather than folders, and leaves select
			// mode only when the start succeeds.
			if (SplicePictureActivity.start(this, (ArrayList<File>)PhotoFile.translateToFileList(photoListWorker.getPhotoFiles()), null, spaceToken))
				enterNormalMode();
			break;
			
		case MENU_RENAME:
			fileOperator.rename(folder);
			break;
			
		case MENU_EXPORT_SEND:
			fileOperator.exportSend(file);
			break;
			
		case MENU_DOWNLOAD:
			List<PhotoFile> photos = photoListWorker.getPhotoFiles();
			downloadPhotos(photos);			
			break;
			
		case MENU_GOTO_PARENT:
			fileOperator.gotoParent(folder);
			enterNormalMode();
			break;
			
		case MENU_MOVE:
			fileOperator.move(folders, false);
			break;
			
		case MENU_DEL:
			fileOperator.deleteFiles(files);
			break;
			
		case MENU_COLLECTED:
				// The collect callbacks post the same list to the collect event tags, which update
				// starLabel in the handlers above.
				CollectLogger.log(1, 0, 2);
				CollectActions.cancelCollect(mContext , folders,
						() -> EventBus.getDefault().post(folders, "EVENT_BUS_TAG_COLLECT_CANCEL_FILE"));
			break;

		case MENU_UN_COLLECTED: {
				CollectLogger.log(1, 0, 1);
				CollectActions.collect(mContext,true, folders,
						() -> EventBus.getDefault().post(folders, "EVENT_BUS_TAG_COLLECT_FILE"));
			}
			break;
			
		case MENU_SAVE_TO_PERSONAL_CLOUD:
			fileOperator.saveToPersonalCloud(folders);
			// Select mode ends only for at most 400 items here and at most 200 for the album add
			// below; larger batches stay selected.
			if (folders.size() <= 400)
				enterNormalMode();
			break;
			
		case MENU_ADD_TO_MEMORY_ALBUM:	
			fileOperator.addToMemoryAlbum(folders);
			if (folders.size() <= 200)
				enterNormalMode();
			break;
			
		case MENU_MEMORY_ALBUM_REMOVE:
			confirmRemoveFromAlbum(folders);
			break;
			
		case MENU_FOOTER_MORE:
			showMoreMenu();
			break;
			
		default:
			break;
		}
	}

	/**
	 * A loading dialog shows from onSubscribe until onNext, onComplete or onError; success posts
	 * the album id and a list refresh to other screens, then closes this activity.
	 */
	private void deleteAlbum(String albumId) {
		new DeleteAlbumRequest(SessionHolder.getInstance().getSession()).deleteAlbum(albumId, Long.valueOf(spaceToken.id))
				.as(AutoDispose.<BaseResponse>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new Observer<BaseResponse>() {
					private LoadingDialog progressDialog;
					private boolean showProgress = true;

					@Override
					public void onNext(BaseResponse response) {
						if (showProgress && progressDialog != null) {
							progressDialog.dismiss();
						}
						if (response != null && response.succeeded()) {
							ToastUtils.showToast(ApplicationEx.app, "删除相册成功");
							EventBus.getDefault().post(album.albumId, "updateMemoryAlbumList");
							EventBus.getDefault().post("refresh", "memoryAlbumList");
							finish();
						} else {
							ToastUtils.showToast(ApplicationEx.app, "删除相册失败");
						}
					}

					@Override
					public void onComplete() {
						if (showProgress && progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (showProgress && progressDialog != null) {
							progressDialog.dismiss();
						}
						if (e != null) {
							// A server error with reason 92 gets its own message; any other error
							// gets the generic one.
							String message = e instanceof ECloudResponseException
									&& ((ECloudResponseException) e).getReason() == 92
									? "删除失败，仅相册创建者和家庭云主人才可删除"
									: "删除相册失败";
							ToastUtils.showToast(ApplicationEx.app, message);
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						if (showProgress) {
							progressDialog = new LoadingDialog(MemoryAlbumDetailActivity.this);
							progressDialog.setMessage("正在删除相册...");
							progressDialog.show();
						}
					}
				});
	}
	
	/**
	 * Checks the network before the empty check, marks each file with downloadType 3, and on
	 * success runs the fly animation, leaves select mode and tracks the file count.
	 */
	private void downloadPhotos(final List<PhotoFile> photoFiles) {

		if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.network_exception));
			return;
		}
		if (photoFiles == null || photoFiles.size() <= 0) return;
		
		List<File> files = new ArrayList<File>();
		for (PhotoFile photoFile : photoFiles) {
			files.add(PhotoFile.translateToFile(photoFile));
		}
		for (File file : files) {
			file.downloadType = 3L;
		}
		DownloadManager.DownloadCallback listener = new DownloadManager.DownloadCallback() {
			
			@Override
			public void onResult(boolean result) {
				if (result) {

					flyPhotos(mAlbumPhotoListView,photoFiles);

					enterNormalMode();
					Map<String, Object> params = new HashMap<String, Object>();
					if (photoFiles != null) {
						int fileCount = photoFiles.size();
						params.put("fileCount", fileCount);
					}
					ToastUtils.trackEventWithParams("DownloadCloudPhotoActivity", params);
				} else {
					ToastUtils.showToast(MemoryAlbumDetailActivity.this, "操作失败");
					enterNormalMode();

				}
			}
		};
		
		DownloadManager.getInstance().download(this,spaceToken, files, null, listener);
	}
	
	private void setRefreshTime(String time) {
		if (mAlbumPhotoListView != null) {
			mAlbumPhotoListView.setRefreshTime(time);
		}
	}

	/**
	 * Confirming closes the dialog and then starts the removal.
	 */
	private void confirmRemoveFromAlbum(final List<FolderOrFile> files) {
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow().getDecorView());
		dialog.setMessage("移除后相册内照片可在家庭照片中找到", null);
		ConfirmDialog2.ButtonConfig confirmConfig = new ConfirmDialog2.ButtonConfig();
		confirmConfig.text = "移除";
		confirmConfig.color = "#FF3B30";
		dialog.setConfirmButton(confirmConfig, new NoMultiClickListener() {

			@Override
			public void onNoMultiClick(View view) {
				dialog.dismiss();
				removeFromAlbum(files);

			}
		});
		dialog.show();
	}
	
	/**
	 * Sends the ids joined by semicolons, so 11, 22 and 33 become 11;22;33; more than 200 ids are
	 * refused with a toast before any request.
	 */
	private void removeFromAlbum(final List<FolderOrFile> files) {
		final List<Long> ids = FileMenuUtils.getIds(files);
		if (ids == null) return;
		
		if (ids.size() > 200) {
            ToastUtils.showToast(this, "单次最多只能移除200张照片哦~");
			return;
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append(ids.get(0));
		for (int i=1; i<ids.size(); i++) {
			builder.append(";");
			builder.append(ids.get(i));
		}
		RemovePhotosRequest request = new RemovePhotosRequest(SessionHolder.getInstance().getSession());
		request.removePhotos(builder.toString(), album.albumId, Long.valueOf(spaceToken.id)).as(AutoDispose.<BaseResponse>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new Observer<BaseResponse>() {
						Disposable disposable;

						@Override
						public void onSubscribe(Disposable d) {
							this.disposable = d;
							showLoadingDialog("正在移除图片");
						}


						@Override
						public void onNext(BaseResponse response) {
							dismissLoading();
							// Success here means a response code equal to success, unlike
							// deleteAlbum, which uses succeeded().
							if (response != null && "success".equals(response.code)) {
								boolean refresh = false;
								EventBus.getDefault().post("refresh", "memoryAlbumList");
								EventBus.getDefault().post(album.albumId, "updateMemoryAlbumList");
								ToastUtils.showToast(MemoryAlbumDetailActivity.this, "移出成功");
								// RESULT_OK tells the caller that the album contents changed.
								setResult(RESULT_OK);
								if (selectState.isSelectMode()) {
									enterNormalMode();
								}
								// Removes matching photos from the loaded groups and the loader
								// exactly as receiveDeleteSuccessEvent does, then redraws and
								// trims the banner.
								for (CloudPhotoDateBean dateBean : photoDateList) {
									List<PhotoFile> fileList = dateBean.fileList;
									Iterator<PhotoFile> iter = fileList.iterator();
									while (iter.hasNext()) {
										PhotoFile pf = iter.next();
										for (Long id : ids) {
											long longValue = id;
											if (longValue == pf.phFileId) {
												iter.remove();
												timeStructureLoader.removePhoto(pf);
												refresh = true;
												break;
											}
										}
									}
								}
								if (refresh) {
									refreshList();

									if (bannerHeader != null) {
										removeBannerPhotos(ids);
									}
								}
							} else {
                                ToastUtils.showToast(MemoryAlbumDetailActivity.this, "移出失败");
							}
						}

						@Override
						public void onError(Throwable t) {
							// The subscription is disposed and the dialog closed on both error and
							// completion.
							dispose();
							dismissLoading();

                            ToastUtils.logException((Exception) t);
                            ToastUtils.showToast(MemoryAlbumDetailActivity.this, "移出失败");
						}

						@Override
						public void onComplete() {
							dispose();
							dismissLoading();

						}

						private void dispose() {
							if (disposable != null && !disposable.isDisposed()) {
								disposable.dispose();
							}
						}
					});
	}
	
	/**
	 * Drops banner items whose photo id matches. If none remain, it seeds again from the best
	 * photos, or removes the banner when there are none; otherwise it rebuilds bannerBitmaps from
	 * what remains. Any throwable is only logged.
	 */
	private void removeBannerPhotos(List<Long> photoFiles) {

		try {
			int oldSize = photoItems.size();
			Iterator<PhotoItem> iter = photoItems.iterator();
			while (iter.hasNext()) {
				PhotoItem item = iter.next();
				for (Long photoFile : photoFiles) {
					long longValue = photoFile ;
					if (item.photoFile.phFileId == longValue) {
						iter.remove();
						break;
					}
				}
			}

			if (oldSize > photoItems.size()) {
				if (photoItems.size() == 0) {
					//load new
					List<PhotoFile> bestPhotos = timeStructureLoader.getBestPhotos(photoDateList);
					for (PhotoFile bestPhoto : bestPhotos) {
						PhotoItem photoItem = new PhotoItem();
						photoItem.photoFile = bestPhoto;
						photoItems.add(photoItem);
					}
					if (photoItems.size() > 0) {
						loadBannerBitmaps();
					} else {
						removeBannerHeader();
					}
				} else {
					bannerBitmaps.clear();
					for (PhotoItem item : photoItems) {
						bannerBitmaps.add(item.bitmap);
					}
					bannerHeader.setBitmaps(bannerBitmaps);
				}
			}

		} catch(Throwable e) {
			Log.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * Needs bannerHeader non-null; a null date text shows as empty.
	 */
	private void updateBannerDate(List<CloudPhotoDateBean> photoDateBeans) {

		String date = SpecialDateUtils.getAlbumDateText(album.albumType, album,photoDateBeans);
		bannerHeader.setmAlbumDate(date == null ? "" : date);
		bannerHeader.setAlbumName(album.name);
	}
	
	private void setPullRefresh(boolean enable) {
		mAlbumPhotoListView.setPullRefreshEnable(enable);
	}
	
	/**
	 * Builds the banner, whose click opens the carousel with every valid photo and the album date,
	 * then starts the slideshow and attaches the banner.
	 */
	private void createBannerHeader(ArrayList<Bitmap> bitmaps) {
		bannerHeader = new BannerHeaderLayout(this);
		bannerHeader.setAlbumName(album.name);
		String date = SpecialDateUtils.getAlbumDateText(album.albumType, album,photoDateList);
		bannerHeader.setmAlbumDate(date == null ? "" : date);

		bannerHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String date = SpecialDateUtils.getAlbumDateText(album.albumType, album,photoDateList);
				PhotosCarouselActivity.startCarousel(MemoryAlbumDetailActivity.this, album,date,(ArrayList<File>)PhotoFile.translateToFileList(collectPhotoFiles()), spaceToken);
				ToastUtils.trackEvent("memory_ablum_play_btn_click_times");
			}
		});
		bannerHeader.startSlideshow(bitmaps);
		addBannerHeader();
	}

	/**
	 * Any earlier dialog is closed first; cancelling also clears the field through dismissLoading.
	 */
	private void showLoadingDialog(String message) {
		dismissLoading();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(message);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dismissLoading();
			}
		});
		loadingDialog.show();
	}
	
	/**
	 * Stores the token in the static field before launching; the album goes into the extras as a
	 * parcelable.
	 */
	public static void start(Activity activity, MemoryAlbum album, SpaceToken token) {
		MemoryAlbumDetailActivity.spaceToken = token;
		Intent intent = new Intent(activity, MemoryAlbumDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("album", album);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	/**
	 * Same as start, plus a tips string that initData shows after a one second delay.
	 */
	public static void startWithTips(Activity activity, MemoryAlbum album, SpaceToken token, String tips) {
		MemoryAlbumDetailActivity.spaceToken = token;
		Intent intent = new Intent(activity, MemoryAlbumDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("album", album);
		bundle.putString("tips", tips);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	private String tips;
	
	public static void cacheAlbum(MemoryAlbum album) {
		MemoryAlbumCache.getInstance().put(album);
	}

	/**
	 * Needs the measured transfer icon position and at least one photo; otherwise no animation
	 * runs.
	 */
	private void flyPhotos(XListView listView,List<PhotoFile> photos) {
		if (listView == null || transferIconLocation == null || photos == null || photos.size() <= 0) return;
		int position[] = transferIconLocation;
		flyPhotosToTarget(listView,photos, position[0], position[1] - 0);
	}

	/**
	 * Reset for each animation run so the shared overlay is removed only once, however many views
	 * end.
	 */
	private boolean animationFinished ;

	/**
	 * Covers the window with a non-focusable, non-touchable overlay, copies each selected photo
	 * that is visible into it, and scales each copy to 0.2 while moving it toward the target over
	 * 1500 ms.
	 */
	private void flyPhotosToTarget(XListView listView,List<PhotoFile> photos,final int xPos,final int yPos) {
		//创建一个浏览 View
		final FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		final RelativeLayout container = new RelativeLayout(this);
		decor.addView(container, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT));

		animationFinished = false;

		for (int i = 0; i < listView.getChildCount(); i++) {
			View item = listView.getChildAt(i);
			if (item == null) continue;
			Object tagObject = item.getTag();

				if (tagObject instanceof MemoryAlbumDetailListWorker.ImgsViewHolder) {
					MemoryAlbumDetailListWorker.ImgsViewHolder holder = (MemoryAlbumDetailListWorker.ImgsViewHolder) tagObject;
					MemoryAlbumDetailListWorker.ImagesLineBean bean = holder.imagesLine;
					// Rows hold up to four images; any other column index is skipped.
					for (int j = 0; bean != null && j < bean.photoList.size(); j++) {
						if (!photos.contains(bean.photoList.get(j))) continue;
						ImageView imgView;
						switch (j) {

							case 0:
								imgView = holder.showImg1;
								break;
							case 1:
								imgView = holder.showImg2;
								break;
							case 2:
								imgView = holder.showImg3;
								break;
							case 3:
								imgView = holder.showImg4;
								break;
							default:
								continue;
						}

						int[] location = new int[2];
						imgView.getLocationOnScreen(location);
						Drawable drawable = BitmapUtils.copyDrawable(imgView.getDrawable());
						int x = location[0];
						int y = location[1] - 0;
						int width = imgView.getWidth();
						int height = imgView.getHeight();

						ImageView view = new ImageView(this);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
                        view.setImageDrawable(drawable);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
						params.topMargin = y;
						params.leftMargin = x;
						container.addView(view, params);
						TranslateAnimation translateAnimation = new TranslateAnimation(
								0, xPos - (x - width / 10),
								0, yPos - (y - height / 10));
						translateAnimation.setDuration(1500);
						translateAnimation.setFillAfter(true);

						// The pivot is the top-left corner, so the copy shrinks toward its origin
						// while it moves.
						ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f,
								Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
						scaleAnimation.setDuration(1500);
						scaleAnimation.setFillAfter(true);
						AnimationSet set = new AnimationSet(true);
						set.setFillAfter(true);
						set.addAnimation(scaleAnimation);
						set.addAnimation(translateAnimation);
						set.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(final Animation animation) {
								// Removal is posted so the overlay is not taken out of the window
								// inside its own animation callback.
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										try {
											if (!animationFinished) {
												decor.removeView(container);
												animationFinished = true;
											}
										} catch (Exception e) {
											Logger2.debug(TAG, "移除下载动画出错");
											ToastUtils.logException(e);
										}

									}
								});

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						view.clearAnimation();
						view.setAnimation(set);
					}
				}

		}
	}

	/**
	 * A network exception gives a network error line, a server response error a service error
	 * line, and anything else the empty line; the list is then redrawn.
	 */
	private void showLoadError(Exception exception) {

		if (photoListWorker == null) return;

		if (NetworkUtils.isNetworkException(exception)) {
			photoListWorker.setLineType(LineType.NETWORK_ERROR_LINE);
		} else if (exception instanceof ECloudResponseException) {
			photoListWorker.setLineType(LineType.SERVICE_ERROR_LINE);
		} else {
			photoListWorker.setLineType(LineType.EMPTY_LINE);
		}
        refreshList();
	}

	/**
	 * Callback for the page loads that loadMoreIfNeeded starts; both result paths return early
	 * once the activity is finishing.
	 */
	class LoadCallback extends AsyncCallback <PhotoFileList>{

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onError(Exception e) {
			if (isFinishing()) return;
			// An error shows the error line only while nothing is on screen; with photos shown,
			// only server errors are logged.
			if (photoDateList.isEmpty()) {

				showLoadError(e);
			} else {

				if (e != null && e instanceof ECloudResponseException) {
					ToastUtils.logException(e);
				}
			}
		}

		@Override
		public void onPostExecute(PhotoFileList result) {
			if (isFinishing()) return;
			if (result != null) {
				removeErrorHeader();
				// When both the list and the result are empty, null is passed, so showLoadError
				// gets no exception to sort by; otherwise the list is redrawn.
				if (photoDateList.isEmpty() && result.photoFiles.isEmpty()) {
					showLoadError(null);
				} else {
					refreshList();
				}
			}
		}

		@Override
		public void afterDoInBackground(PhotoFileList result) {

		}
	}

}
