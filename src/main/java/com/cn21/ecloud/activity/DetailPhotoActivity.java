/*
 * Shows a list of cloud photos filtered by a date and/or a location, or by a smart-album request,
 * and lets the user select photos to download, share, splice, add to an album or pass to further
 * file operations. initData reads the intent extras and builds either a date/location request or a
 * smart-album request. initView wires the pull-to-refresh list and ends by starting a refresh,
 * whose listener runs loadPhotos or loadSmartPhotos. Each result page is merged into the shared
 * photoFiles list and pushed to the list worker and adapter through refreshList. enterSelectMode
 * and exitSelectMode swap the title bar's controls, and updateSelectionBar rebuilds the bottom
 * action bar from the selected count. EventBus subscribers and a local broadcast receiver,
 * registered in onCreate and removed in onDestroy, keep the list and the transfer indicator in
 * step with deletions, renames and transfers made elsewhere.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.business.UploadMenu;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.ListCallback;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.domain.search.listworker.SearchPhotoListWorker;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.request.param.ListItemInfo;
import com.cn21.ecloud.request.param.RequestParam;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.PhotoFileRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxSmartPhotoRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.base.util.common.Logger2;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements ListCallback so the list worker can report photo clicks, long clicks, group
 * selections, empty-state button clicks and retry clicks back to this activity.
 */
public class DetailPhotoActivity extends BaseActivity implements ListCallback {
	private static final String TAG = DetailPhotoActivity.class.getSimpleName();
	
	/**
	 * Built in initView from the injected top layout; its left, right and transfer views are
	 * shown, hidden and relabelled as select mode changes.
	 */
	private TitleBar headerBar;
	/**
	 * Read from the intent; when present, its text also becomes the title.
	 */
	private LocationEntity location;
    private View spliceButton;
    private View shareButton;
	@InjectView(R.id.top_layout) protected View topLayout;
	@InjectView(R.id.layout_album_bottom_bar) protected View mBottomBar;
	@InjectView(R.id.upload_btn) protected ImageView mUploadBtn;
	@InjectView(R.id.pic_list_view) protected XListView mXListView;
	/**
	 * Shared by every per-photo animation of one download animation, so the overlay layout is
	 * removed from the decor view only once; set back to false each time a new overlay is added.
	 */
	private boolean animationRemoved;
	/**
	 * Shows the upload panel inside upload_content_frame; the hideUploadMenu subscriber hides it.
	 */
	private UploadMenu uploadManager;
	/**
	 * The location text if a location was passed, else the date, else null; exitSelectMode
	 * restores it as the title.
	 */
	private String titleText;

	private FileOperator fileOperator;

	/**
	 * The one list holding every loaded page. The same instance is handed to the list worker when
	 * the adapter is built, and loads, delete events and rename events all change it in place.
	 */
	private List<PhotoFile> photoFiles = new ArrayList<>();
    private ListAdapter adapter;
	/**
	 * Assigned from the list worker's selection manager the first time refreshList builds the
	 * adapter; it is null before then.
	 */
	private ItemSelector listSelector;
	private GestureTouchListener touchListener;
	private SearchPhotoListWorker listWorker;
	/**
	 * Built once by buildDateRequest; it is left null in smart-album mode.
	 */
	private ListItemInfo defaultRequest;
	/**
	 * The request used by the latest load; loadMore raises its page number and the result handler
	 * reads its pageNum and pageSize.
	 */
	private ListItemInfo currentRequest;

	/**
	 * 如果是智能相册的请求需要用到智能相册的参数构造请求体
	 */
	private RequestParam smartRequest;
	/**
	 * The smart-album counterpart of currentRequest, set from smartRequest on each refresh.
	 */
	private RequestParam currentSmartRequest;
	/**
	 * Chooses between loadSmartPhotos and loadPhotos on refresh and load-more.
	 */
	private boolean smartAlbumMode = false;

	/**
	 * Taken from the intent. It decides family or personal requests, the file-opener argument, the
	 * menu items and the upload target.
	 */
	private SpaceToken spaceToken;
	/**
	 * Passed to the list worker when it is created; openSmart always sets it to true.
	 */
	private boolean hideMode = false;

	/**
	 * The list worker's empty-state button starts the same upload flow as the upload button.
	 */
	@Override
	public void onEmptyButtonClick() {
		startUpload();
	}

	/**
	 * Resets the list header to the refresh_height dimension; onFeedback below does the same.
	 */
	@Override
	public void onRefresh() {
		int height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
		mXListView.setHeadViewHeight(height);
	}

	@Override
	public void onFeedback() {
		int height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
		mXListView.setHeadViewHeight(height);
	}

	/**
	 * A retry from the list opens the system network settings rather than reloading.
	 */
	@Override
	public void onRetryClick() {
		ToastUtils.openNetworkSettings(this);
	}

	/**
	 * Receives gesture-driven touches on list items; both callbacks act only in select mode,
	 * toggling the touched position and then redrawing the list and the selection bar.
	 */
	class SelectionListener implements GestureTouchListener.ListTouchListener {

		@Override
		public void onItemTouched(int position) {
			if (listSelector.isSelectMode()) {
				boolean selected = listSelector.isSelected(position);
				listSelector.setSelected(position, !selected);
				onSelectionChanged();
			}
		}

		@Override
		public void onSelectionChanged() {
			if (listSelector.isSelectMode()) {
				refreshList();
				updateSelectionBar();
			}
		}

	}
	
	/**
	 * Posted by other screens to drop the current selection and restore the normal title bar.
	 */
	@Subscriber(tag = "EVENT_BUS_TAG_CLOSE_SELECET_STATE")
	public void closeSelectState(String msg) {
		exitSelectMode();
	}

	/**
	 * Acts only when the payload equals this class's name, which startUpload sets as the upload
	 * source tag.
	 */
	@Subscriber(tag = "hideUploadMenu")
	public void hideUploadMenu(String refreshActivity){
		if (DetailPhotoActivity.class.getName().equals(refreshActivity)){
			uploadManager.hide();
		}
	}
	/**
	 * Order matters here. ButterKnife must inject the views before initView uses them. initData
	 * must run before initView, which needs titleText and the requests. FileOperator is created
	 * after initData so it gets the parsed spaceToken.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_and_location_photo);
		ButterKnife.inject(this);
		uploadManager = new UploadMenu(this);
		initData();
		initView();

		fileOperator = new FileOperator(mContext, spaceToken);
		registerTransferReceiver();
		EventBus.getDefault().register(this);
	}

	/**
	 * Removes the transfer receiver and the EventBus registration made in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterTransferReceiver();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Drops deleted photos, matched by phFileId, from photoFiles. A null or empty list is ignored.
	 * Select mode is left first so no stale selection indexes remain, and the iterator's remove
	 * avoids a concurrent modification while scanning.
	 */
	@Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
	public void receiveDeleteSuccessEvent(List<Long> selectPatientLongList) {
		if (selectPatientLongList == null || selectPatientLongList.isEmpty()) {
			return;
		}
		if (listSelector.isSelectMode()) {
			exitSelectMode();
		}

		Iterator<PhotoFile> itr = photoFiles.iterator();
		while (itr.hasNext()) {
			PhotoFile pf = itr.next();
			if (selectPatientLongList.contains(pf.phFileId)) {
				itr.remove();
			}
		}
		refreshList();
	}

	/**
	 * 重命名成功
	 */
	@Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
	public void renameFileSuccess(File cloudFile) {
		exitSelectMode();
		FileUtils2.replaceRenamedFile(photoFiles, cloudFile);
	}

	/**
	 * Checks the network first and only toasts when it is down. Each photo is converted to a File
	 * with downloadType 3. If the download manager reports a successful start, the callback
	 * animates the selected thumbnails toward the transfer icon, leaves select mode and tracks the
	 * file count; on failure it toasts and leaves select mode. A null or empty list does nothing
	 * past the network check.
	 */
	private void downloadPhotos(final List<PhotoFile> photos) {
		// network error
		if(!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.network_exception));
			return;
		}

		if (photos != null && photos.size() > 0) {
			List<File> files = new ArrayList<>();
			for (PhotoFile photoFile : photos) {
				File file = PhotoFile.translateToFile(photoFile);
				files.add(file);
			}
			for (File file : files) {
				file.downloadType = 3L;
			}

			DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {
				@Override
				public void onResult(boolean isStartSucess) {
					if(isStartSucess) {
						showDownloadAnimation(mXListView, photos);
						exitSelectMode();

						// The count is put in the map only when the list is not null; the event is
						// tracked either way.
						Map<String, Object> map = new HashMap<>();
						if (photos != null) {
							map.put("fileCount", photos.size());
						}
						ToastUtils.trackEvent("DownloadCloudPhotoActivity", map);
					} else {
						ToastUtils.showToast(DetailPhotoActivity.this, "操作失败");
						exitSelectMode();
					}
				}
			};

			DownloadManager.getInstance().download(DetailPhotoActivity.this, spaceToken, files, null, callback);
		}
	}

	/**
	 * Pull-to-refresh is turned off in select mode and back on when it ends.
	 */
	private void setPullRefresh(boolean isPullRefresh) {
		mXListView.setPullRefreshEnable(isPullRefresh);
	}
	/**
	 * Does nothing once the activity is finishing. An empty list disables the select icon and
	 * hides the footer blank. The first call creates the list worker, adapter and selection
	 * manager and hooks them to the touch listener, so touchListener must already exist. Later
	 * calls only hand the list to the worker and notify the adapter.
	 */
	private void refreshList() {
		if (isFinishing())
			return;
		if (photoFiles.isEmpty()) {
			mXListView.setFooterBlankShow(false);
			headerBar.headRightImage.setEnabled(false);
		} else {
			headerBar.headRightImage.setEnabled(true);
			mXListView.setFooterBlankShow(true);
		}

		if (adapter == null) {
			listWorker = new SearchPhotoListWorker(this, hideMode, spaceToken, photoFiles, this);
			adapter = new ListAdapter(listWorker);
			listSelector = listWorker.getSelectionManager();
			touchListener.setSelector(listSelector);
			touchListener.setHitTester(listWorker.createImageHitTester(mXListView));
			mXListView.setAdapter(adapter);
			mXListView.setOnItemClickListener(listWorker);
		} else {
			listWorker.setPhotoFiles(photoFiles);
			adapter.notifyDataSetChanged();
		}
	}

	/** Opens the list's header to its height and loads the photos (onRefresh). */
	private void setRefreshHeight() {
		final int height = getResources().getDimensionPixelSize(R.dimen.refresh_height);
		mXListView.startRefresh(height);
	}

	/**
	 * A group tap toggles the given position only in select mode, then refreshes the selection
	 * bar.
	 */
	@Override
	public void onGroupSelect(int position, String groupPos) {
		if (listSelector.isSelectMode()) {
			boolean selected = listSelector.isSelected(position);
			listSelector.setSelected(position, !selected);
			updateSelectionBar();
		}
	}

    /**
     * Puts the extras that initData reads back. A null location or an empty date is left out, and
     * initData then treats it as absent.
     */
    public static void open(Activity activity, SpaceToken token, LocationEntity location, String date, boolean hideMode) {
        ToastUtils.trackClickEvent("click_place_photo");
        Intent localIntent = new Intent(activity, DetailPhotoActivity.class);
        if (location != null) {
            localIntent.putExtra("location", location);
        }
        if (!TextUtils.isEmpty(date)) {
            localIntent.putExtra("date", date);
        }
        localIntent.putExtra("isHide", hideMode);
		localIntent.putExtra("spaceToken", token);
        activity.startActivity(localIntent);
    }

	/**
	 * 打开智能相册的入口
	 */
	public static void openSmart(Activity activity, SpaceToken token, LocationEntity location, String date, boolean isSmartAlbum, RequestParam requestParam) {
		// Same extras as open, plus smart-album ones; smart_album_type is added only when true,
		// and initData defaults it to false.
		ToastUtils.trackClickEvent("click_place_photo");
		Intent localIntent = new Intent(activity, DetailPhotoActivity.class);
		if (location != null) {
			localIntent.putExtra("location", location);
		}
		if (!TextUtils.isEmpty(date)) {
			localIntent.putExtra("date", date);
		}
		if (isSmartAlbum) {
			localIntent.putExtra("smart_album_type", true);
		}
		if (requestParam != null) {
			localIntent.putExtra("smart_request_param", requestParam);
		}
        //智能相册固定传true
        localIntent.putExtra("isHide", true);
		localIntent.putExtra("spaceToken", token);
		activity.startActivity(localIntent);
	}
	
	/**
	 * Builds page 1 of 200 photos with folder id 0. A missing date, or one of seven characters or
	 * fewer, spans from 1800-01-01 00:00:00 to 23:59:59 today. A full date such as "2020-06-15"
	 * spans "2020-06-15 00:00:00" to "2020-06-15 23:59:59".
	 */
	private void buildDateRequest(String date, LocationEntity location) {
		/**
		 * 如果不是日期类型，就直接查全部照片
		 */
		defaultRequest = new ListItemInfo();
		defaultRequest.folderId = 0;
		defaultRequest.pageNum = 1;
		defaultRequest.pageSize = 200;
		if (TextUtils.isEmpty(date)||date.length()<=7) {
			defaultRequest.beginDate = "1800-01-01 00:00:00";
			defaultRequest.endDate = DateUtils.getTodayDate() + " 23:59:59";
		} else {
			defaultRequest.beginDate = date + " 00:00:00";
			defaultRequest.endDate = date + " 23:59:59";
		}
		
		// The location type picks which one field gets the location text, with 1 to 6 mapped to
		// country, province, city, district, town and landmark. Any other type sets no location
		// filter.
		if (location != null) {
			switch (location.mLocationType) {
			case 1:
				defaultRequest.country = location.locationStr;
				break;
			case 2:
				defaultRequest.province = location.locationStr;
				break;
			case 3:
				defaultRequest.city = location.locationStr;
				break;
			case 4:
				defaultRequest.district = location.locationStr;
				break;
			case 5:
				defaultRequest.town = location.locationStr;
				break;
			case 6:
				defaultRequest.landmark = location.locationStr;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The title prefers the location over the date. In smart-album mode the passed RequestParam is
	 * used and no date request is built. Otherwise buildDateRequest fills defaultRequest.
	 */
	private void initData() {
		Intent intent = getIntent();
		location = intent.getParcelableExtra("location");
		
		String date = intent.getStringExtra("date");
		hideMode = intent.getBooleanExtra("isHide", false);
		if (location != null) {
			titleText = location.locationStr;
		} else if (!TextUtils.isEmpty(date)) {
			titleText = date;
		}
		
		/**
		 * 如果是智能相册的请求，就使用传入的智能相册请求参数
		 */
		smartAlbumMode = intent.getBooleanExtra("smart_album_type", false);
		if (smartAlbumMode) {
			smartAlbumMode = intent.getBooleanExtra("smart_album_type", false);
			smartRequest = (RequestParam) intent.getSerializableExtra("smart_request_param");
		} else {
			buildDateRequest(date, location);
		}
		
		
		// Read after the requests are built; no request field depends on it.
		spaceToken = (SpaceToken) intent.getSerializableExtra("spaceToken");
	}

	/**
	 * Sets up the title bar with the current transfer status for space 0, the upload button, and
	 * the list with load-more off. It installs the refresh listener and gesture touch listener,
	 * resets the bar, builds the adapter and starts the first refresh.
	 */
	private void initView() {
		headerBar = new TitleBar(topLayout);
        TransferStatusBean transferStatus = TransferService.getStatus(0);
        if (transferStatus != null) {
            headerBar.setTransferStatus(transferStatus);
        }
		mUploadBtn.setOnClickListener(clickListener);
		mXListView.setPullLoadEnable(true);
		mXListView.setRefreshTimeVisibility(View.GONE);
		mXListView.setAdapter(adapter);
		mXListView.setFooterBlankShow(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(new XListView.ListViewListener() {

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
			public void onRefresh() {
				// A refresh goes back to the base request for the current mode.
				if(smartAlbumMode){
					currentSmartRequest = smartRequest;
					loadSmartPhotos(currentSmartRequest);
				}else {
					currentRequest = defaultRequest;
					loadPhotos(currentRequest);
				}
			}

		});
		// Created before refreshList below, because the first refreshList hands it the selector
		// and hit tester.
		touchListener = new GestureTouchListener(new SelectionListener(), mXListView);
		mXListView.setOnTouchListener(this.touchListener);

		// Runs while adapter is still null, so only the title bar, bottom bar, upload button and
		// pull-refresh state are reset.
		exitSelectMode();
		refreshList();
		// Opening the header to its full height starts the first load through the refresh
		// listener.
		setRefreshHeight();// 设置下拉刷新控件的高度
	}

	/**
	 * Increments the page number of the request last used and loads it; results are appended
	 * because the page is no longer 1.
	 */
	private void loadMore() {
		if(smartAlbumMode){
			currentSmartRequest.pageNum++;
			loadSmartPhotos(currentSmartRequest);
		}else {
			currentRequest.pageNum++;
			loadPhotos(currentRequest);
		}
	}

	private void hideUploadButton() {
		mUploadBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 按智能相册的请求参数加载照片
	 * @param request
	 */
	private void loadSmartPhotos(RequestParam request) {
		// Requests one page of smart-album photos with every filter from the RequestParam. The
		// observer stops the refresh animation and resets the worker's line type before merging
		// results.
		RxSmartPhotoRequest pr = new RxSmartPhotoRequest(SessionHolder.getInstance().getSession());
		pr.listSmartPhotos(request.pageNum, request.pageSize, request.beginDate, request.endDate, request.fileType, request.country, request.province, request.city, request.district, request.town, request.landmark, request.sortType)
				.subscribe(new Observer<PhotoFileList>() {
				@Override
				public void onSubscribe(Disposable disposable) {

				}

				@Override
				public void onNext(PhotoFileList photoFileList) {
                    mXListView.stopRefresh();
					listWorker.switchToEmptyLine();

					long count = 0;
					if (photoFileList != null) {
						count = photoFileList.count;
					}
					// Pages are count divided by page size, rounded up: a count of 450 with page
					// size 200 gives 2, and the remainder 50 adds one for 3 pages.
					int pageCount = (int) (count / currentSmartRequest.pageSize);
					if (count % currentSmartRequest.pageSize != 0) {
						pageCount += 1;
					}

					ToastUtils.updatePageState(currentSmartRequest.pageNum, pageCount, mXListView);
					boolean succ = false;

					// 当totalPage==0时将剩余列表项移除
					if ((!photoFiles.isEmpty() && photoFileList != null) || (count != 0)) {
						if (currentSmartRequest.pageNum == 1) {
							photoFiles.clear();
							photoFiles.addAll(photoFileList.photoFiles);
						} else {
							photoFiles.addAll(photoFileList.photoFiles);
						}
						succ = true;
					} else {
						succ = false;
					}

					if (!succ) {
						showLoadError(null);
					}
					refreshList();
				}

				@Override
				public void onError(Throwable throwable) {
                    mXListView.stopRefresh();
					listWorker.switchToEmptyLine();
					// When nothing is loaded, the error decides which error line appears; when
					// photos are already shown, only a toast appears and the list is kept.
					Exception exception = (Exception) throwable;
					ToastUtils.logException(exception);

					if (photoFiles.isEmpty()) {
						showLoadError(exception);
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
	 * Family spaces (space type 1) list family photos with spaceId as the family id; all others
	 * list personal photos. AutoDispose disposes the subscription at ON_DESTROY, so callbacks stop
	 * touching views after destruction.
	 */
	private void loadPhotos(ListItemInfo request) {
        PhotoFileRequest pr = new PhotoFileRequest(SessionHolder.getInstance().getSession());
        Observable<PhotoFileList> observable;
		if(spaceToken != null && spaceToken.getSpaceType() == 1) {
            long placeId = spaceToken.spaceId;
            observable = pr.listFamilyPhotos(request.beginDate, request.endDate, request.fileType, request.country, request.province, request.city, request.district, request.town, request.landmark, request.pageNum, request.pageSize, placeId, request.mediaType, request.folderId);
		} else {
            observable = pr.listPhotos(true, request.beginDate, request.endDate, request.pageNum, request.pageSize, request.fileType, request.country, request.province, request.city, request.district, request.town, request.landmark, request.mediaType, request.folderId);
		}
		observable.as(AutoDispose.<PhotoFileList>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
			.subscribe(new Observer<PhotoFileList>() {
				@Override
				public void onSubscribe(Disposable disposable) {

				}

				@Override
				public void onNext(PhotoFileList photoFileList) {
					mXListView.stopRefresh();

					long count = 0;
					if (photoFileList != null) {
						count = photoFileList.count;
					}
					// Same rounding-up page count as the smart-album path, for example a count of
					// 200 at page size 200 gives exactly 1 page.
					int pageCount = (int) (count / currentRequest.pageSize);
					if (count % currentRequest.pageSize != 0) {
						pageCount += 1;
					}

					ToastUtils.updatePageState(currentRequest.pageNum, pageCount, mXListView);
					boolean succ = false;

					// 当totalPage==0时将剩余列表项移除
					if ((!photoFiles.isEmpty() && photoFileList != null) || (count != 0)) {
						if (currentRequest.pageNum == 1) {
							photoFiles.clear();
							photoFiles.addAll(photoFileList.photoFiles);
						} else {
							photoFiles.addAll(photoFileList.photoFiles);
						}
						succ = true;
					} else {
						succ = false;
					}

					if (!succ) {
						showLoadError(null);
					}
					refreshList();
				}

				@Override
				public void onError(Throwable throwable) {
					// Unlike the smart-album path, the worker's line type is not reset here; only
					// the refresh stops before the error is shown.
					mXListView.stopRefresh();
					Exception exception = (Exception) throwable;
					ToastUtils.logException(exception);

					if (photoFiles.isEmpty()) {
						showLoadError(exception);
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
	 * Invalid or null photos are ignored. In select mode a tap toggles the photo. Otherwise every
	 * loaded photo is converted, filtered with ToastUtils.filterFiles using 1, and opened starting
	 * at the tapped file, passing 9 for family spaces and 8 otherwise.
	 */
	@Override
	public void onPhotoClick(PhotoFile file, View view, int position) {
		if (file == null || !file.isValid())
			return;

		if (listSelector.isSelectMode()) {
			boolean selected = listSelector.isSelected(position);
			listSelector.setSelected(position, !selected);
			updateSelectionBar();
		} else {
			ArrayList<File> fileList = ToastUtils
					.filterFiles(PhotoFile.translateToFileList(photoFiles), 1);

			if (spaceToken != null && spaceToken.isFamilySpace()) {
				FileOpener.getInstance().openFiles(mContext, fileList, PhotoFile.translateToFile(file), spaceToken, 9, null);
			} else {
				FileOpener.getInstance().openFiles(mContext, fileList, PhotoFile.translateToFile(file), spaceToken, 8, null);
			}
		}
	}

	/**
	 * A long press enters select mode if needed and toggles the pressed item only when the
	 * selector says it is selectable.
	 */
	@Override
	public void onPhotoLongClick(PhotoFile file, int positionIndex) {
		if (file == null || !file.isValid())
			return;
		if (!listSelector.isSelectMode()) {
			enterSelectMode();
		}
		boolean selectable = listSelector.isSelectable(positionIndex);
		if (selectable) {
			boolean selected = listSelector.isSelected(positionIndex);
			listSelector.setSelected(positionIndex, !selected);
			updateSelectionBar();
		}
	}

	/**
	 * Animation is skipped for a missing list, an empty photo list or a missing transfer icon
	 * location.
	 */
	private void showDownloadAnimation(XListView listView, List<PhotoFile> photos) {
		if (listView == null || getTransferIconLocation() == null || photos == null || photos.size() <= 0) {
			return;
		}

		int[] endLoc = getTransferIconLocation();
		flyToTransferIcon(listView, photos, endLoc[0], endLoc[1]);
	}

    /**
     * Adds a full-screen, non-focusable, non-touchable overlay to the decor view. For every
     * visible row whose tag is an ImgsViewHolder, each of the row's first four photos that is in
     * the downloaded list is copied into a new ImageView at its on-screen position. That copy
     * shrinks to a fifth and slides toward the transfer icon over 1.5 seconds.
     */
    private void flyToTransferIcon(XListView listView, List<PhotoFile> photos, int endX, int endY) {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final RelativeLayout moveLayout = new RelativeLayout(this);
        decorView.addView(moveLayout, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));
        animationRemoved = false;

        for (int j = 0; j < listView.getChildCount(); j++) {
            View child = listView.getChildAt(j);
            if (child != null) {
                Object tag = child.getTag();
                if (tag instanceof SearchPhotoListWorker.ImgsViewHolder) {
                    SearchPhotoListWorker.ImgsViewHolder holder = (SearchPhotoListWorker.ImgsViewHolder) tag;

                    SearchPhotoListWorker.ImageRow imgRow = holder.group;
                    // A row's photos map by index onto showImg1 to showImg4; indexes from 4 up
                    // have no view and are skipped.
                    for (int i = 0; imgRow != null && i < imgRow.photos.size(); i++) {
                        if (photos.contains(imgRow.photos.get(i))) {
                            ImageView photoView;
                            ImageView[] imgViews = new ImageView[] { holder.showImg1, holder.showImg2, holder.showImg3,
                                    holder.showImg4 };
                            if (i < imgViews.length) {
                                photoView = imgViews[i];
                            } else {
                                continue;
                            }

                            int[] imgLoc = new int[2];
                            photoView.getLocationOnScreen(imgLoc);

                            // The drawable is copied so the moving image does not share state with
                            // the thumbnail still shown in the list.
                            Drawable photo = BitmapUtils.copyDrawable(photoView.getDrawable());
                            final int startX = imgLoc[0];
                            final int startY = imgLoc[1];
                            final int photoWidth = photoView.getWidth();
                            final int photoHeight = photoView.getHeight();

                            // 将显示图片的imageView添加至动画容器
                            final ImageView moveImgView = new ImageView(this);
                            moveImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            moveImgView.setImageDrawable(photo);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    photoWidth, photoHeight);
                            layoutParams.topMargin = startY;
                            layoutParams.leftMargin = startX;
                            moveLayout.addView(moveImgView, layoutParams);

                            // 动画1，位移
                            float toX = endX - (startX - photoWidth / 10);
                            float toY = endY - (startY - photoHeight / 10);
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, toY);
                            translateAnimation.setDuration(1500);
                            // 设置停留在行为
                            translateAnimation.setFillAfter(true);

                            // 动画2， 缩放
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f,
                                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                            scaleAnimation.setDuration(1500);
                            scaleAnimation.setFillAfter(true);

                            // 动画集
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.setFillAfter(true);
                            animationSet.addAnimation(scaleAnimation);
                            animationSet.addAnimation(translateAnimation);
                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(final Animation animation) {
                                    // The overlay is removed in a posted Runnable rather than
                                    // directly in the animation callback, outside the drawing pass
                                    // that ends the animation; the flag makes the first finishing
                                    // animation remove it for all.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                        	try {
												if (!animationRemoved) {
													decorView.removeView(moveLayout);
													animationRemoved = true;
												}
                                        	} catch (Exception e) {
												Logger2.e(TAG, "移除下载动画出错");
												ToastUtils.logException(e);
											}
                                        }
                                    });
                                }
                            });

                            moveImgView.clearAnimation();
                            moveImgView.setAnimation(animationSet);
                        }
                    }
                }
            }
        }
    }

    /**
     * Screen coordinates of the title bar's transfer layout, used as the animation's end point.
     */
    private int[] getTransferIconLocation() {
        int[] loc = new int[2];
        headerBar.transferLayout.getLocationOnScreen(loc);
        return loc;
    }

    @Override
    public void onLocationClick(LocationEntity location) {
    }

	/**
	 * Sets the title to the selected count and the right text to select-all or unselect-all. With
	 * no selection, or outside select mode, the bottom bar is hidden. Otherwise its button
	 * listeners are rebound on each call, and splice shows for more than one photo while share
	 * shows for exactly one.
	 */
	private void updateSelectionBar() {
		int count = listWorker.getSelectedPhotos().size();
		headerBar.headTitle.setText("已选" + count + "个");
		if (listWorker.getSelectionManager().isAllSelected()) {
			headerBar.headRightText.setText(R.string.unselect_all);
		} else {
			headerBar.headRightText.setText(R.string.select_all);
		}

		if (count <= 0 || !listSelector.isSelectMode()) {
			mBottomBar.setVisibility(View.GONE);
		} else {
			mBottomBar.setVisibility(View.VISIBLE);
            spliceButton = mBottomBar.findViewById(R.id.splice_llyt);
            spliceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PhotoFile> photos = listWorker.getSelectedPhotos();
                    // Select mode is left only when the splice screen reports that it started.
                    if (SplicePictureActivity.start(DetailPhotoActivity.this,
                            (ArrayList<File>) PhotoFile.translateToFileList(photos),
                            null,
                            spaceToken)) {
                        exitSelectMode();
                    }
                }
            });
            shareButton = mBottomBar.findViewById(R.id.share_llyt);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing acts only on exactly one selected photo, but select mode is left in
                    // every case.
                    List<PhotoFile> photos = listWorker.getSelectedPhotos();
                    if (photos != null && photos.size() == 1) {
                        File file = PhotoFile.translateToFile(photos.get(0));
						fileOperator.share(file);
                    }
                    exitSelectMode();
                }
            });
			mBottomBar.findViewById(R.id.download_llyt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					downloadPhotos(listWorker.getSelectedPhotos());
                }
            });
			TextView downloadTv = (TextView) mBottomBar.findViewById(R.id.download_txt);
			SkinManager.getInstance().applySkin(downloadTv);
			ImageView downloadImgIco = (ImageView) mBottomBar.findViewById(R.id.download_icon);
			SkinManager.getInstance().applySkin(downloadImgIco);
			mBottomBar.findViewById(R.id.addto_album_llyt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					fileOperator.addToAlbum(listWorker.getSelectedPhotos());
					exitSelectMode();
                }
            });
			mBottomBar.findViewById(R.id.ll_pic_op_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreMenu();
				}
			});

            if (count > 1) {
                spliceButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            } else {
                spliceButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            }
		}

		refreshList();
	}

	/**
	 * One selected photo gets export, move, rename, edit, go-to-parent and delete, plus
	 * save-to-personal-cloud for family spaces or encrypt and the two copy-to-share actions
	 * otherwise. Several photos get a shorter set. The selected photos are wrapped as FolderOrFile
	 * items for the bottom dialog.
	 */
	private void showMoreMenu() {
		if (fileOperator == null){
			fileOperator = new FileOperator(mContext, spaceToken);
		}
		List<FileMenuItem> menuItems = new ArrayList<>();
		boolean isSingle = listWorker.getSelectedPhotos().size() == 1;
		if(isSingle){
			menuItems.add(new FileMenuItem(FileMenuType.MENU_EXPORT_SEND));// 导出分享
			menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));// 移动
			menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));// 重命名
			menuItems.add(new FileMenuItem(FileMenuType.MENU_PIC_EDIT));// 图片编辑
			menuItems.add(new FileMenuItem(FileMenuType.MENU_GOTO_PARENT));// 查看上级文件夹

			if (spaceToken != null && spaceToken.isFamilySpace()) {
				menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));// 保存到个人云
			}else{
				menuItems.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));// 加密
				menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));// 复制到家庭共享
				menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_CORP_SHARE));// 复制到企业共享
			}
			menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
		}else {
			// The multi-select branch tests for a non-personal space, while the single branch
			// tests for a family space.
			if (spaceToken != null && !spaceToken.isPersonalSpace()) {
				menuItems.add(new FileMenuItem(FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD));// 保存到个人云
			}else {
				menuItems.add(new FileMenuItem(FileMenuType.MENU_ENCRYPT));// 加密
				menuItems.add(new FileMenuItem(FileMenuType.MENU_COPY_FAMILY_SHARE));// 复制到家庭共享
			}
			menuItems.add(new FileMenuItem(FileMenuType.MENU_MOVE));// 移动
			menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));// 删除
		}

		List<PhotoFile> photos = listWorker.getSelectedPhotos();

		// 转换为FolderOrFile列表
		List<FolderOrFile> fileList = new ArrayList<>();
		for (PhotoFile photo : photos) {
			File selectFile = PhotoFile.translateToFile(photo);
			FolderOrFile fof = new FolderOrFile(null, selectFile, true);
			fileList.add(fof);
		}

		FileBottomDialog fileBottomDialog = new FileBottomDialog(mContext, fileList, menuItems, spaceToken, CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER);
		// Both dialog listeners route to handleMenuAction, the file listener after wrapping its
		// single item in a list.
		fileBottomDialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
			@Override
			public void onFoldersSelected(List<FolderOrFile> dataList, FileMenuType fileMenuType) {
				handleMenuAction(dataList, fileMenuType);
			}
		});
		fileBottomDialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
			@Override
			public void onFileSelected(FolderOrFile file, FileMenuType fileMenuType) {
				List<FolderOrFile> dataList = new ArrayList<>();
				dataList.add(file);
				handleMenuAction(dataList, fileMenuType);
			}
		});
		fileBottomDialog.show();
	}
	/**
	 * An empty or null list does nothing. Single-file actions such as export, go-to-parent,
	 * copy-to-corp, rename and edit use only the first item. Encrypt, delete, copy-to-family, save
	 * and move use the whole list.
	 */
	public void handleMenuAction(List<FolderOrFile> list, FileMenuType fileMenuType) {
		if (list == null || list.isEmpty()) {
			return;
		}
		File file = list.get(0).nfile;
		List<File> fileList = new ArrayList<>();
		for (FolderOrFile folderOrFile : list) {
			fileList.add(folderOrFile.nfile);
		}
		FolderOrFile fof = new FolderOrFile(null, file, true);
		switch (fileMenuType) {
			case MENU_ENCRYPT:
				fileOperator.encrypt(list);
				break;
			case MENU_DEL:
				fileOperator.deleteFiles(fileList);
				break;
			case MENU_EXPORT_SEND:
				fileOperator.exportSend(file);
				exitSelectMode();
				break;
			case MENU_GOTO_PARENT:
				fileOperator.gotoParent(fof);
				exitSelectMode();
				break;
			case MENU_COPY_FAMILY_SHARE:
				fileOperator.copyToFamilyShare(list);
				// Select mode is left only when 400 or fewer items were copied; larger selections
				// stay selected.
				if (list.size() <= 400) {
					exitSelectMode();
				}
				break;
			case MENU_COPY_CORP_SHARE:
				fileOperator.copyToCorpShare(fof);
				break;
			case MENU_RENAME:
				fileOperator.rename(fof);
				break;
			case MENU_PIC_EDIT:
				fileOperator.editPicture(file, null);
				exitSelectMode();
				break;
			case MENU_SAVE_TO_PERSONAL_CLOUD:
				fileOperator.saveToPersonalCloud(list);
				break;
			case MENU_MOVE:
				fileOperator.move(list, false);
				break;
			default:
				break;
		}
	}

	/**
	 * Restores the normal title bar with back, transfer and select controls, and restores the
	 * title. It clears the selection and turns select mode off once the adapter exists, then hides
	 * the bottom bar, shows the upload button and re-enables pull-to-refresh.
	 */
	private void exitSelectMode() {
		headerBar.headLeft.setVisibility(View.VISIBLE);
		headerBar.headLeft.setOnClickListener(clickListener);
		headerBar.transferLayout.setVisibility(View.VISIBLE);
		headerBar.transferLayout.setOnClickListener(clickListener);
		headerBar.headRight.setVisibility(View.VISIBLE);
		headerBar.headRight.setOnClickListener(clickListener);
		headerBar.headRightImage.setImageResource(R.drawable.right_top_menu_choose_selector);

		headerBar.headLeftText.setVisibility(View.GONE);
		headerBar.headRightTextLayout.setVisibility(View.GONE);
		headerBar.headTitle.setText(titleText);
		
		if (adapter != null) {
			listSelector.selectAll(false);
			listSelector.setSelectMode(false);
			adapter.notifyDataSetChanged();
		}
		
		mBottomBar.setVisibility(View.GONE);
		showUploadButton();
		setPullRefresh(true);
	}

	/**
	 * Swaps the title bar to cancel and select-all with a zero count, turns select mode on once
	 * the adapter exists, hides the upload button and disables pull-to-refresh.
	 */
	private void enterSelectMode() {
		headerBar.headLeft.setVisibility(View.GONE);
		headerBar.transferLayout.setVisibility(View.GONE);
		headerBar.headRight.setVisibility(View.GONE);
		headerBar.headLeftText.setVisibility(View.VISIBLE);
		headerBar.headLeftText.setText(R.string.cancle);
		headerBar.headLeftText.setOnClickListener(clickListener);
		headerBar.headRightTextLayout.setVisibility(View.VISIBLE);
		headerBar.headRightImage.setImageResource(R.drawable.right_top_menu_choose_selector);
		headerBar.headRightText.setOnClickListener(clickListener);
		// This check runs before select mode is switched on below, so entering from normal mode
		// shows select-all.
		if (!listSelector.isSelectMode()) {
			headerBar.headRightText.setText(R.string.select_all);
		} else {
			headerBar.headRightText.setText(R.string.confirm);
		}
		headerBar.headTitle.setText("已选0个");

		// refresh ui
		if (adapter != null) {
			listSelector.selectAll(false);
			listSelector.setSelectMode(true);
			refreshList();
		}
		
		hideUploadButton();
		setPullRefresh(false);
	}

	private void showUploadButton() {
		mUploadBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Family spaces upload to the family's root folder under a new family space token of type 1.
	 * Otherwise uploads go to a personal photo folder path ending in the current year and month
	 * formatted yyyyMM. Both set this class's name as sourceTag so the hideUploadMenu event can be
	 * matched.
	 */
	private void startUpload() {
		if (spaceToken != null && spaceToken.isFamilySpace()) {
			String myFamilyId = FamilyService2.getInstance().getFamilyIdString();
			String remoteFolderId = myFamilyId;
			String path = AppConstants.FAMILY_CLOUD_PATH;

			SpaceToken familySpaceToken = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());

			UploadParam up = new UploadParam();
			up.folderName = path;
			up.folderId = FamilyService2.getInstance().getFamilyId();
			up.folderPath = remoteFolderId;
			up.sourceTag = DetailPhotoActivity.class.getName();
			up.rootFolderName = path;
			up.rootFolderId = FamilyService2.getInstance().getFamilyId();
			up.spaceToken = DownloadManager.toPlatformSpaceToken(familySpaceToken);
			up.uploadType = 1;

			uploadManager.show(up, R.id.upload_content_frame);

		} else {
			UploadParam up = new UploadParam();

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
			up.folderPath = "个人云/我的图片/照片/" + formatter.format(new Date());
			up.ownerId = -1L;
			up.spaceToken = DownloadManager.toPlatformSpaceToken(spaceToken);
			up.uploadType = 3;
			up.sourceTag = DetailPhotoActivity.class.getName();
			uploadManager.show(up, R.id.upload_content_frame);
		}
	}

	/**
	 * Updates the title bar's transfer indicator only for statuses that include space 0; any
	 * exception while reading the extra is logged and dropped.
	 */
	private BroadcastReceiver transferReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				TransferStatusBean transferStatus = (TransferStatusBean) intent.getSerializableExtra("transferStatus");
				if (null != transferStatus && transferStatus.containsSpace(0)) {
					headerBar.setTransferStatus(transferStatus);
				}
			} catch (Exception e) {
				ToastUtils.logException(e);
			}
		}
	};

	/**
	 * NoMultiClickListener guards against rapid repeated clicks. One listener serves the title
	 * bar, upload button and transfer entry points, switching on the view id.
	 */
	private View.OnClickListener clickListener = new NoMultiClickListener() {
		@Override
		public void onNoMultiClick(View v) {
			switch (v.getId()) {
			case R.id.head_left:
				// listSelector is checked for null because the back button can be tapped before
				// the adapter exists.
				if (listSelector != null && listSelector.isSelectMode()) {
					exitSelectMode();
				} else {
					finish();
				}
				break;
			case R.id.head_left_tv:
				if (listSelector.isSelectMode()) {
					exitSelectMode();
				} else {
					finish();
				}
				break;

			// In select mode the right text toggles between selecting all and none; outside it,
			// the same tap enters select mode.
			case R.id.head_right_tv:
				if (listSelector.isSelectMode()) {
					if (listSelector.isAllSelected()) {
						listSelector.selectAll(false);
					} else {
						listSelector.selectAll(true);
					}

					updateSelectionBar();
				} else {
					enterSelectMode();
				}
				break;
			case R.id.head_right:
				enterSelectMode();
				break;
			case R.id.upload_btn:
				startUpload();
				break;
			case R.id.enter_transfer_rlyt:
			case R.id.head_transfer_rlyt:
			case R.id.transfering_img:
				ToastUtils.openTransferActivity(DetailPhotoActivity.this, spaceToken);
				break;
			default:
				break;
			}
		}
	};

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * transfer receiver.
     */
    private void registerTransferReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        localIntentFilter.setPriority(1000);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, localIntentFilter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
    }
    
	/**
	 * Does nothing before the list worker exists. A network exception shows the network error
	 * line, a service response exception the service error line, and anything else, including
	 * null, the empty line.
	 */
	private void showLoadError(Exception e) {
		if (listWorker == null) {
			return;
		}

		if (NetworkUtils.isNetworkException(e)) {
			listWorker.setLineType(SearchPhotoListWorker.ItemType.NETWORK_ERROR_LINE);
		} else if (e instanceof ECloudResponseException) {
			listWorker.setLineType(SearchPhotoListWorker.ItemType.SERVICE_ERROR_LINE);
		} else {
			listWorker.setLineType(SearchPhotoListWorker.ItemType.EMPTY_LINE);
		}
		
		refreshList();
	}
}
