/*
 * Shows a paged list of cloud photos queried over a date range from the start of 1970 to the end
 * of today, with pull-to-refresh, load-more, a multi-select edit mode and actions on the
 * selection. PullListener copies currentQuery into a new PhotoRange and passes it to queryPhotos.
 * RefreshCallback then replaces photoFiles and LoadMoreCallback appends to it, and only a
 * successful result makes that query the new currentQuery. notifyDataSetChanged builds the worker,
 * adapter and selection manager on its first call, so onCreateView must already have created
 * listView and touchListener. HeaderViewProvider builds the select button, the selection count bar
 * and the action footer, and the fragment stays registered on EventBus from onCreate to onDestroy.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.AlbumPickerActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.touch.GestureSelectListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.PhotoAgentApi;
import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.cache.PhotoFileListAgent;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.wheelpickview.WheelPickerDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UnknownTimePhotoFragment extends FileManageBaseFragment implements HasMoreProvider {
	private final String TAG = "UnknownTimePhotoFragment";
	
	protected LinearLayout mServiceErrorLayout;
	protected LinearLayout mNetworkErrorLayout;
	private LinearLayout mEmptyLayout;
	XListView listView;
	private GestureSelectListener touchListener;
	/**
	 * Screen x and y used as the target of the fly animation. While it is null,
	 * animateSelectedPhotos does nothing.
	 */
	private int[] anchorLocation;

	protected DataBaseAdapter adapter;
	protected UnknownTimePhotoListWorker worker;
	protected Selectable selectionManager;

	private PhotoAgentApi fileLoader;
	BaseActivity mContext;
	/**
	 * The last query that loaded successfully. Load-more copies it and adds one to pageNum, so a
	 * failed page request does not move the page forward.
	 */
	PhotoRange currentQuery;
	boolean animating;

	/**
	 * The rows shown in the list. A refresh swaps in a new list object, load-more appends to it,
	 * and delete paths remove entries from it.
	 */
	private List<PhotoFile> photoFiles = new ArrayList<PhotoFile>();
	
	private View errorTipHeader;
	/**
	 * Guards the error header so it is added at most once and removed only when it is present.
	 */
	private boolean headerAdded = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 203 is the request code used when onPhotoClick opens the picture viewer.
		if(requestCode == 203){
			if(resultCode == Activity.RESULT_OK){
				boolean needRefresh = data.getBooleanExtra("needRefresh", false);
				if(needRefresh){
					// When the viewer reports a change, this restarts the list refresh and posts
					// true under the "setUnknownTimePhoto" tag for any subscribers.
					int refreshHeight = (int)(mContext.getResources().getDimension(R.dimen.refresh_height));
					listView.startRefresh(refreshHeight);
					
					EventBus.getDefault().post(Boolean.valueOf(true), "setUnknownTimePhoto");
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity activity = (BaseActivity)getActivity();
		// The loader is built here from the activity's executor and cancel controller, so
		// queryPhotos only works after onCreate has run.
		fileLoader = new PhotoFileListAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
		EventBus.getDefault().register(this);
		
		currentQuery = new PhotoRange();
		// The range covers everything up to 23:59:59 today, fetched 60 photos per page starting at
		// page 1. onRefresh moves endTime forward to the current day.
		currentQuery.startTime = "1970-01-01 00:00:00";
		currentQuery.endTime = DateUtils.getNowDateShort() + " 23:59:59";
		currentQuery.queryType = 1;
		currentQuery.pageNum = 1;
		currentQuery.pageSize = 60;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = (BaseActivity)getActivity();

		// The adapter stays null here and is created by the first notifyDataSetChanged call after
		// data arrives.
		View view = inflater.inflate(R.layout.personal_photo_fragment, null);
		initView(view);
		listView.setAdapter(null);
		listView.setFooterViewEnable(true);
		listView.setFooterBlankShow(true);
		listView.setFooterDividersEnabled(false);
		listView.setItemsCanFocus(true);
		
		int refreshHeight = (int)(mContext.getResources().getDimension(R.dimen.refresh_height));
		// Starts the refresh when the view is created. Pull-to-load stays off until a result shows
		// that more pages exist.
		listView.startRefresh(refreshHeight);
		setPullLoad(false);
		
		// The gesture listener gets its selection and index resolver later, in
		// notifyDataSetChanged, once the worker exists.
		touchListener = new GestureSelectListener(new SelectionListener(), listView);
		listView.setOnTouchListener(touchListener);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so this fragment no longer receives delete
		// events.
		EventBus.getDefault().unregister(this);
	}

	void fetchFileInfos(List<PhotoFile> photoList){
		// Turns the photos into a FileList and sends them to deleteFiles. DeleteFilesTask2 holds
		// this fragment and the original list to handle the result.
		FileList fileList = PhotoFileCache.toFileList(photoList);
		BaseListAgent listAgent = new BaseListAgent(mContext.getSerialExecutor(), mContext.getAutoCancelController());
		DeleteFilesTask2 deleteTask = new DeleteFilesTask2(this, photoList);
		listAgent.deleteFiles(fileList, deleteTask);
	}
	
	private void setPullRefresh(boolean enabled){
		listView.setPullRefreshEnable(enabled);
	}
	
	private void setPullLoad(boolean loadEnable){
		listView.setPullLoadEnable(loadEnable);
	}

	final void showDownloadConfirm(final List<PhotoFile> photoFiles) {
		// The confirm listener gets both the dialog and the photo list. The cancel listener gets
		// the dialog only.
		ConfirmDialog downloadConfirmDialog = new ConfirmDialog(getActivity());
		downloadConfirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
		downloadConfirmDialog.setConfirmButton(null, new NetChangeConfirmClickListener(this, downloadConfirmDialog, photoFiles));
		downloadConfirmDialog.setCancelButton(null, new DismissDialogClickListener(this, downloadConfirmDialog));
		downloadConfirmDialog.show();
	}

	final void openAlbumPicker(final List<PhotoFile> selectedPhotos){
		// Does nothing on a null or empty selection. Otherwise it passes the photo ids as strings
		// with pickType 0.
		if(selectedPhotos != null && selectedPhotos.size() > 0) {
			ArrayList<String> fileIdList = new ArrayList<String>();
			for (PhotoFile photoFile : selectedPhotos) {
				fileIdList.add(String.valueOf(photoFile.phFileId));
			}

			Intent intent = new Intent(mContext, AlbumPickerActivity.class);
			intent.putExtra("pickType", 0);
			intent.putStringArrayListExtra("fileIdList", fileIdList);
			startActivity(intent);
		}
	}
	
	final void showWheelPicker(final List<PhotoFile> selectedPhotos){
		// Does nothing on a null or empty selection. The confirm callback receives the selected
		// photo ids as strings.
		if(selectedPhotos != null && selectedPhotos.size() > 0){
			List<String> fileIdList = new ArrayList<String>(); 
			for(int i = 0; i < selectedPhotos.size(); i++) {
				fileIdList.add(String.valueOf(selectedPhotos.get(i).phFileId));
			}
			
	    	WheelPickerDialog pickerDialog = new WheelPickerDialog(mContext);
	    	pickerDialog.setOnConfirmListener(new SetTimeDateCallback(this, fileIdList));
	    	pickerDialog.show();
		}
    }

	@Override
	public boolean hasMore() {
		// Returns true when it closed the delete sheet or left edit mode, checking the sheet
		// first. Returns false when neither was open.
		if (mBottomPopupMenu != null && mBottomPopupMenu.isShowing()) {
			dismiss();
			return true;
		} else if (selectionManager != null && selectionManager.isSelectMode()){
			exitEditMode();
			return true;
		}

		return false;
	}

	/**
	 * For each file in the response, this removes the first photo in photoFiles whose phFileId
	 * equals that file's id. For example, a response with ids 5 and 9, against a delete list
	 * holding 5, 7 and 9, removes 5 and 9 but keeps 7. A null response removes nothing.
	 */
	void removeDeletedPhotos(FileList listResp, List<PhotoFile> toDeletePhotoFiles) {
		if (listResp != null){
			for (int i = 0; i < listResp.fileList.size(); i++) {
				File file = listResp.fileList.get(i);
				for (int j = 0; j < toDeletePhotoFiles.size(); j++) {
					PhotoFile photoFile = toDeletePhotoFiles.get(j);
					if (photoFile.phFileId == file.id) {
						photoFiles.remove(photoFile);
						break;
					}
				}
			}
		}
	}

	final void reportDeleteResult(int size, boolean result) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fileCount", size);
		// Records the file count and the outcome as 1 for success or 0 for failure.
		params.put("result", result ? 1 : 0);
		CommonUtils.recordUserAction("DeleteCloudPhotosActivity", params);
	}

	final void dismiss() {
		if (mBottomPopupMenu != null) {
			// Clears the field so hasMore stops treating the sheet as open.
			mBottomPopupMenu.dismiss();
			mBottomPopupMenu = null;
		}
	}

	final void downloadPhotos(List<PhotoFile> photoFiles, boolean manualRetry) {
		// Empty or null input starts no download. Every photo is first converted to a File and
		// tagged with downloadType 3, then the whole list is downloaded in one call.
		if(photoFiles != null && photoFiles.size() > 0) {
			List<File> list = new ArrayList<File>();
			Iterator<PhotoFile> iter = photoFiles.iterator();
			while (iter.hasNext()) {
				list.add(PhotoFile.translateToFile(iter.next()));
			}
	
			Iterator<File> fiter = list.iterator();
			while (fiter.hasNext()) {
				File file = fiter.next();
				file.downloadType = 3L;
			}
	
			// The callback keeps the original photo list and the retry flag for handling the
			// result.
			DownloadResultCallback downloadCallback = new DownloadResultCallback(this, manualRetry, photoFiles);
			DownloadManager.getInstance().download((BaseActivity)getActivity(), list, null, new PlatformSpaceToken(), downloadCallback, manualRetry);
		}
	}

	/**
	 * Set while the delete action sheet is in use. hasMore and dismiss check it.
	 */
	private ConfirmDialog2 mBottomPopupMenu;

	private void addErrorHeader() {
		if (listView != null && errorTipHeader != null && !headerAdded) {
			listView.addHeaderView(errorTipHeader);
			headerAdded = true;
		}
	}

	final void removeErrorHeader() {
		if (listView != null && errorTipHeader != null && headerAdded) {
			listView.removeHeaderView(errorTipHeader);
			headerAdded = false;
		}
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.listview);
		// The pull listener drives every query, both refresh and load-more.
		listView.setXListViewListener(new PullListener());

		mServiceErrorLayout = (LinearLayout) view.findViewById(R.id.service_error_layout);
		TextView feedingback = ((TextView) view.findViewById(R.id.feeding_back));
		feedingback.setOnClickListener(new OpenSettingsClickListener2(this));
		TextView refreshBtn = (TextView) view.findViewById(R.id.refresh_btn);
		refreshBtn.setOnClickListener(new QueryToTodayClickListener(this));

		mNetworkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
		TextView networkRefreshBtn = (TextView) view.findViewById(R.id.network_refresh_btn);
		networkRefreshBtn.setOnClickListener(new QueryToTodayNoMultiClickListener(this));
		TextView showHelpBtn = (TextView) view.findViewById(R.id.net_tip_text);
		showHelpBtn.setOnClickListener(new ShowHelpNoMultiClickListener(this));

		// 设置空布局的文字
		mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		TextView emptyText = (TextView) view.findViewById(R.id.empty_txt);
		emptyText.setText("没有图片哦~");
		TextView emptyBtn = (TextView) view.findViewById(R.id.empty_btn);
		emptyBtn.setVisibility(View.VISIBLE);
		emptyBtn.setOnClickListener(new QueryRecentClickListener(this));

		//添加头部
		errorTipHeader = LayoutInflater.from(getActivity()).inflate(R.layout.error_tip_header, null);
		TextView errorTipText = (TextView)errorTipHeader.findViewById(R.id.error_tip_tv);
		errorTipText.setText("文件刷不出来？点击反馈>");
		errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
		errorTipHeader.setOnClickListener(new ShowHelpAndCloseClickListener(this));
		View closeErrorHeaderBtn = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
		closeErrorHeaderBtn.setOnClickListener(new CloseBarClickListener(this));

		// mContext must be set before initView runs, because updateSelectEnabled inflates the
		// select button through it.
		if(headerProvider != null){
			headerProvider.updateSelectEnabled();
		}
	}

	final void enterEditMode() {
		// Turns off pull-refresh during selection so a swipe does not reload the list under the
		// user's checks.
		if (selectionManager != null) {
			selectionManager.setSelectedState(true);
			notifyDataSetChanged();
			notifyPageState(ModeChangeListener.ListMode.EDIT);
			setPullRefresh(false);
		}
	}

	final void exitEditMode() {
		if (selectionManager != null) {
			// Clears every check before leaving select mode so the next edit session starts empty.
			selectionManager.setAllSelected(false);
			selectionManager.setSelectedState(false);
			notifyDataSetChanged();
			notifyPageState(ModeChangeListener.ListMode.NORMAL);
			setPullRefresh(true);
		}
	}

	final void notifyDataSetChanged() {
		// On the first call this builds the worker over photoFiles and connects its selection and
		// index resolver to the gesture listener. Later calls pass in photoFiles again, because a
		// refresh may have replaced the list object the worker holds.
		if (adapter == null) {
			worker = new UnknownTimePhotoListWorker(getActivity(), photoFiles, new ItemClickListener());
			adapter = new DataBaseAdapter(worker);
			selectionManager = worker.getSelection();
			touchListener.setSelection(selectionManager);
			touchListener.setIndexResolver(worker.createListAdapter(listView));			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(worker);
			listView.setOnItemLongClickListener(worker);
		} else {
			worker.setPhotos(photoFiles);
			adapter.notifyDataSetChanged();
		}
	}

	public 	void setAnchorLocation(int[] location) {
		anchorLocation = location;
	}

	void animateSelectedPhotos(XListView listView, List<PhotoFile> selectedPhotos) {
		// The animation needs a list, a known anchor and at least one selected photo.
		if (listView != null && anchorLocation != null && selectedPhotos != null) {
			if (selectedPhotos != null && selectedPhotos.size() > 0) {
				flyPhotosToTarget(listView, selectedPhotos, anchorLocation[0], anchorLocation[1] - 0);
			}
		}
	}

	private void flyPhotosToTarget(XListView listView, List<PhotoFile> selectedPhotos, int targetX, int targetY) {
		// The decor view is a FrameLayout, so the overlay can sit above the whole window. Each
		// flying copy is added to this overlay rather than to the list.
		FrameLayout rootContainer = (FrameLayout)getActivity().getWindow().getDecorView();
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());

		// 覆盖在整个窗口上、不接收触摸的动画层
		rootContainer.addView(relativeLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));
		animating = false;

		// Only rows currently on screen are scanned. A row holds up to four photos, matched to
		// showImg1 through showImg4 by position, and any index of 4 or more is skipped.
		for (int i = 0; i < listView.getChildCount(); ++i) {
			View childView = listView.getChildAt(i);
			if(childView != null){
				Object tagObj = childView.getTag();
				if (tagObj instanceof UnknownTimePhotoListWorker.ImgsViewHolder) {
					UnknownTimePhotoListWorker.ImgsViewHolder imgsViewHolder = (UnknownTimePhotoListWorker.ImgsViewHolder) tagObj;
					UnknownTimePhotoListWorker.ImgsRow row = imgsViewHolder.row;
					for (int photoIndex = 0; null != row && photoIndex < row.photos.size(); ++photoIndex) {
						PhotoFile photoFile = row.photos.get(photoIndex);
						if (selectedPhotos.contains(photoFile)) {
							ImageView[] imageViews = {imgsViewHolder.showImg1, imgsViewHolder.showImg2, imgsViewHolder.showImg3, imgsViewHolder.showImg4};
							if (photoIndex < imageViews.length) {
								ImageView imageView = imageViews[photoIndex];
								int location[] = new int[2];
								imageView.getLocationOnScreen(location);
								int startX = location[0];
								int startY = location[1] - 0;

								Drawable d = imageView.getDrawable();
								int w = imageView.getWidth();
								int h = imageView.getHeight();

								// A copy of the thumbnail is placed at the original's screen
								// position and size, so the real list item never moves.
								ImageView showImage = new ImageView(getActivity());
								showImage.setScaleType(ImageView.ScaleType.FIT_XY);
								showImage.setImageDrawable(d);
								RelativeLayout.LayoutParams showImageParams = new RelativeLayout.LayoutParams(w, h);
								showImageParams.topMargin = startY;
								showImageParams.leftMargin = startX;
								relativeLayout.addView(showImage, showImageParams);

								float fromYDelta = 0;
								// The copy shrinks to 0.2 around its top-left corner while moving
								// toward the anchor, offset by a tenth of its size. For example,
								// with startX 100 and w 50, the x shift is targetX minus 95.
								float toYDelta = targetY - (startY - h / 10);
								TranslateAnimation translateAnimation = new TranslateAnimation(0, targetX - (startX - w / 10), fromYDelta, toYDelta);
								translateAnimation.setDuration(1500);
								translateAnimation.setFillAfter(true);

								ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0f);
								scaleAnimation.setDuration(1500);
								scaleAnimation.setFillAfter(true);

								android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(true);
								set.setFillAfter(true);
								set.addAnimation(scaleAnimation);
								set.addAnimation(translateAnimation);
								// The listener gets the root container and the overlay. Every
								// animated copy shares the same overlay.
								set.setAnimationListener(new RemoveLoadingAnimationListener(this, rootContainer, relativeLayout));

								showImage.clearAnimation();
								showImage.setAnimation(set);
							}
						}
					}
				}
			}
		}
	}

	final void showDeleteMenu(final List<PhotoFile> selectedPhotos) {
		Activity activity = getActivity();
		// The sheet is stored in mBottomPopupMenu so hasMore and dismiss can close it. The confirm
		// item receives the selected photos.
		mBottomPopupMenu = new ConfirmDialog2(activity, activity.getWindow().getDecorView());
		mBottomPopupMenu.setHeader( "将同时删除云端文件", null);
		ConfirmDialog2.ActionSheetItem deleteButton = new ConfirmDialog2.ActionSheetItem();
		deleteButton.label = "确认";
		deleteButton.textColor = "#f01614";
		mBottomPopupMenu.addItem(deleteButton, new ConfirmDeleteClickListener(this, selectedPhotos));
		mBottomPopupMenu.setCancelItem(null, new CancelClickListener(this));
		mBottomPopupMenu.show();
	}

	void queryPhotos(PhotoRange queryRange, ResultCallback<PhotoFileList> resultCallback) {
		fileLoader.loadPhotoFiles(queryRange, resultCallback);
	}

	private void setRefreshTime(String text) {
		if(listView != null){
			listView.setRefreshTime(text);
		}
	}

	private void updateEmptyView(Exception e){
		// A null exception means the load succeeded and the list is simply empty. Network errors
		// and server response errors each get their own layout. Any other exception leaves the
		// current empty view unchanged.
		if(e == null){
			listView.setEmptyView(mEmptyLayout);
		}else if(NetworkUtils.isNetworkException(e)){
			listView.setEmptyView(mNetworkErrorLayout);
		}else if(e instanceof ECloudResponseException){
			listView.setEmptyView(mServiceErrorLayout);
		}
	}

	class ItemClickListener implements UnknownTimePhotoListWorker.PhotoListener {
		@Override
		public void onPhotoClick(PhotoFile photoFile, int position) {
			// In select mode a tap toggles the check. Otherwise it opens the viewer with every
			// photo filtered by type 1.
			if (selectionManager.isSelectMode()) {
				selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
				notifyDataSetChanged();
				headerProvider.updateSelectionState();
			} else {
				ApplicationEx application = (ApplicationEx)(mContext.getApplication());
				Intent intent = new Intent();

				List<File> fileList = PhotoFile.translateToFileList(photoFiles);

				fileList = CommonUtils.filterFilesByType(fileList, 1);


				// The file list goes through the application object under the viewer's class name,
				// and only the key travels in the intent.
				application.setInternalActivityParam(DisplayMyPic.class.getName(), fileList);
				intent.putExtra("DISPLAY_PIC_TYPE", 2);
				intent.putExtra("imageListKey", DisplayMyPic.class.getName());
				// The start index comes from indexOf on a fresh File, so it depends on File
				// equality and is -1 when no entry matches.
				intent.putExtra("activeImageIndex", fileList.indexOf(PhotoFile.translateToFile(photoFile)));
				intent.putExtra("isBottomMenuDisable", false);
				intent.setClass(mContext, DisplayMyPic.class);
				try {
					startActivityForResult(intent, 203);
				} catch (Exception e) {
					CommonUtils.logException(e);
					// If the viewer cannot start, this reads back the parameter stored under the
					// same key above.
					application.receiveInternalActivityParam(DisplayMyPic.class.getName());
				}
			}
		}

		@Override
		public void onPhotoLongClick(PhotoFile photoFile, int position) {
			// A long press enters edit mode first, then toggles the pressed item if it can be
			// selected.
			if (!selectionManager.isSelectMode()) {
				enterEditMode();
			}

			if (selectionManager.isSelectable(position)) {
				selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
				notifyDataSetChanged();
				headerProvider.updateSelectionState();
			}
		}
	}

	class SelectionListener implements GestureSelectListener.GestureCallback {
		@Override
		public void selectItem(int position) {
			// Drag selection toggles items only in select mode.
			if (selectionManager.isSelectMode()) {
				selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
				refreshSelection();
			}
		}

		@Override
		public void refreshSelection() {
			if (selectionManager.isSelectMode()) {
				notifyDataSetChanged();
				headerProvider.updateSelectionState();
			}
		}
	}

	/**
	 * Handles the result of a page-1 query. The query it carries becomes currentQuery only on
	 * success.
	 */
	class RefreshCallback implements ResultCallback {
		PhotoRange query;

		public RefreshCallback(PhotoRange query) {
			this.query = query;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onProgress(Object result) {
			handleRefreshEmpty((PhotoFileList)result);
		}

		@Override
		public void onError(Exception e) {
			listView.stopRefresh();

			// For a server response error, the error header appears only when photos are already
			// listed. With an empty list, the empty view shows the error instead.
			if (null != e && e instanceof ECloudResponseException) {
				if(photoFiles != null && photoFiles.size() > 0){
					addErrorHeader();
				}else{
					removeErrorHeader();
				}
			}

			// A toast appears only when the list still has content, because an empty list already
			// shows an error layout.
			if(photoFiles != null && photoFiles.size() > 0){
				if(null != e && NetworkUtils.isNetworkException(e)){
					CommonUtils.showToast(ApplicationEx.app,getString(R.string.network_exception));
				}else{
					CommonUtils.showToast(ApplicationEx.app,"加载失败");
				}
			}

			updateEmptyView(e);
		}

		public void handleRefreshEmpty(PhotoFileList photoFileList) {
		}

		@Override
		public void onPostExecute(Object result) {
			handleRefreshResult((PhotoFileList) result);
		}

		public void handleRefreshResult(PhotoFileList photoFileList) {
			listView.stopRefresh();

			if (photoFileList != null) {
				removeErrorHeader();

				// Replaces the list with the new page rather than appending to it.
				photoFiles = photoFileList.photoFiles;
				notifyDataSetChanged();
				if(headerProvider != null){
					headerProvider.updateSelectEnabled();
				}

				// This is the page count rounded up. With count 130 and pageSize 60, that gives 2
				// + 1 = 3 pages, so page 1 turns load-more on.
				int totalPages = (int)photoFileList.count / query.pageSize + ((((int)photoFileList.count % query.pageSize) > 0) ? 1 : 0);
				setPullLoad(totalPages > query.pageNum);
				currentQuery = query;

				setRefreshTime(DateUtils.getNowDateNormal());
				updateEmptyView(null);
			}

		}
	}

	class LoadMoreCallback implements ResultCallback {
		PhotoRange query;

		public LoadMoreCallback(PhotoRange query) {
			this.query = query;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onProgress(Object result) {
			handleMoreEmpty((PhotoFileList)result);
		}

		public void handleMoreEmpty(PhotoFileList photoFileList) {
		}

		@Override
		public void onError(Exception e) {
			// Stops the footer spinner. Only server response errors show the error header, and
			// currentQuery stays unchanged.
			listView.stopLoadMore();

			if (null != e && e instanceof ECloudResponseException) {
				addErrorHeader();
			}
		}

		@Override
		public void onPostExecute(Object result) {
			handleMoreResult((PhotoFileList) result);
		}

		public void handleMoreResult(PhotoFileList photoFileList) {
			listView.stopLoadMore();
			// The header is removed even when the result is null.
			removeErrorHeader();

			if (photoFileList != null) {
				if(photoFiles != null){
					// Appends the new page to the list already shown.
					photoFiles.addAll(photoFileList.photoFiles);
				}
				notifyDataSetChanged();

				// The same rounded-up page count as in a refresh. When pageNum reaches the last
				// page, load-more turns off.
				int totalPages = (int)photoFileList.count / query.pageSize + ((((int)photoFileList.count % query.pageSize) > 0) ? 1 : 0);
				setPullLoad(totalPages > query.pageNum);
				currentQuery = query;
			}
		}
	}

	class PullListener implements XListView.ListViewListener {
		@Override
		public void onLoadMore() {
			// Works on a copy, so currentQuery keeps the old page number until this page loads.
			PhotoRange query = currentQuery.copy();
			query.pageNum += 1;
			queryPhotos(query, new LoadMoreCallback(query));
		}

		@Override
		public void onRefresh() {
			// Moves the end time to the end of the current day on currentQuery itself, so later
			// load-more copies use the same range.
			currentQuery.endTime = DateUtils.getNowDateShort() + " 23:59:59";
			PhotoRange query = currentQuery.copy();
			query.pageNum = 1;

			queryPhotos(query, new RefreshCallback(query));
		}
	}

	@Subscriber(tag = "UnknownTimePhotoFragmentDelete")
	public void receiveDeletePhotoEvent(Long fileId) {
		boolean needRefresh = false;
		for (PhotoFile photoFile : photoFiles) {
			if (fileId.equals(photoFile.phFileId)) {
				needRefresh = true;
				photoFiles.remove(photoFile);
				break;
			}
		}

		if (needRefresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public ViewFactory getPresenter() {
		return headerProvider;
	}
	
	/**
	 * Created when the fragment is constructed, so it exists before any lifecycle call.
	 */
	private HeaderViewProvider headerProvider = new HeaderViewProvider();

	class HeaderViewProvider implements ViewFactory {
	    final UnknownTimePhotoFragment fragment = UnknownTimePhotoFragment.this;
		private View selectButton;
		private View selectionHeader;
		private View footerBar;

		@Override
		public View createItemView(LayoutInflater inflator, ViewGroup parent) {
			return null;
		}

		@Override
		public View createHeaderView(LayoutInflater inflator, ViewGroup parent) {
			// The select button is inflated once and reused. updateSelectEnabled also gets it
			// through this method.
			if (selectButton == null){
				selectButton = inflator.inflate(R.layout.simple_imgv, null);
				ImageView select = (ImageView) selectButton;
				select.setImageResource(R.drawable.right_top_menu_choose_selector);
				VipThemeManager.getInstance().applyTopRightMenuIcon(select);
				select.setOnClickListener(new ToggleSelectAllClickListener(this));																										
			}
			return selectButton;
		}

		@Override
		public View createFooterView(LayoutInflater inflator, ViewGroup parent) {
			// The selection count bar is built once. Its cancel and select-all controls call back
			// into this provider.
			if (selectionHeader == null) {
				selectionHeader = inflator.inflate(R.layout.header_show_count, null);
				View clearBtn = selectionHeader.findViewById(R.id.cancle_tv);
				clearBtn.setOnClickListener(new ClearSelectionNoMultiClickListener(this));
				TextView selectBtn = (TextView)selectionHeader.findViewById(R.id.select_tv);
				selectBtn.setOnClickListener(new DismissClickListener2(this));
			}
			return selectionHeader;
		}

		@Override
		public View createEmptyView(LayoutInflater inflator, ViewGroup parent) {
			// The action footer is built once with the download, add-to-album, delete and set-date
			// actions. The set-date item is made visible here.
			if (footerBar == null) {
				footerBar = inflator.inflate(R.layout.footer_personal_photo_tab, null);
				View downloadItem = footerBar.findViewById(R.id.download_llyt);
				downloadItem.setOnClickListener(new ConfirmAddClickListener(this));
				ImageView downloadIcon = (ImageView) footerBar.findViewById(R.id.download_icon);
				VipThemeManager.getInstance().applyDownloadItem(downloadIcon);
				TextView downloadText = (TextView) footerBar.findViewById(R.id.download_txt);
				VipThemeManager.getInstance().applyDownloadItem(downloadText);
				
				View addToAlbum = footerBar.findViewById(R.id.addto_album_llyt);
				addToAlbum.setOnClickListener(new AddPhotosAndDismissClickListener(this));

				View deleteItem = footerBar.findViewById(R.id.delete_llyt);
				deleteItem.setOnClickListener(new DeletePhotosOverLimitClickListener(this));

				View dateSetBtn = footerBar.findViewById(R.id.set_photo_time_llyt);
				dateSetBtn.setVisibility(View.VISIBLE);
				dateSetBtn.setOnClickListener(new SetPhotosClickListener(this));
			}
			return footerBar;
		}

		/**
		 * Does nothing until the count bar exists. Because it reads footerBar directly, it expects
		 * createEmptyView to have run already.
		 */
		public void updateSelectionState() {
			if (selectionHeader != null) {
				TextView titleText = (TextView)selectionHeader.findViewById(R.id.title_tv);
	
				List<PhotoFile> selectedPhotos = worker.getSelectedPhotos();
				boolean hasSelectedFile = !selectedPhotos.isEmpty();
				// Shows a plain title when nothing is selected and the selected count otherwise.
				if(!hasSelectedFile) {
					titleText.setText("选择文件");
				} else {
					titleText.setText(String.format("已选择%d个", selectedPhotos.size()));
				}
	
				TextView selectBtn = (TextView)selectionHeader.findViewById(R.id.select_tv);
				if (selectionManager.isAllSelected()){
					selectBtn.setText(R.string.unselect_all);
				}else{
					selectBtn.setText(R.string.select_all);
				}
				
				// Every footer action is enabled only while at least one photo is selected.
				ViewGroup downloadBtn = (ViewGroup)footerBar.findViewById(R.id.download_llyt);
				downloadBtn.setEnabled(hasSelectedFile);
	
				ViewGroup addTo = (ViewGroup)footerBar.findViewById(R.id.addto_album_llyt);
				addTo.setEnabled(hasSelectedFile);
	
				ViewGroup timeSetBtn = (ViewGroup)footerBar.findViewById(R.id.set_photo_time_llyt);
				timeSetBtn.setEnabled(hasSelectedFile);

				ViewGroup delete = (ViewGroup)footerBar.findViewById(R.id.delete_llyt);
				delete.setEnabled(hasSelectedFile);
			}
		}

		private void updateSelectEnabled() {
			// Builds the button through mContext if it does not exist yet, then enables it only
			// when the list has photos.
			ImageView selectBtn = (ImageView)createHeaderView(LayoutInflater.from(mContext), null);
			
			if (photoFiles != null && photoFiles.size() > 0){
				selectBtn.setEnabled(true);
			}else{			
				selectBtn.setEnabled(false);
			}
		}
	}
}
