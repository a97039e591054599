/*
 * Shows the pictures of one cloud album as a paged, pinned-section list and lets the user upload,
 * download, move, remove, re-time and set a cover for them. onCreate reads the launch options and
 * the album from AppConfig2.currentAlbum, builds the query and loader, then the views, then the
 * initial view state, so each step finds the objects the one before created. In pick mode (extra
 * "choosePic") the screen opens straight into selection and skips the upload button, retry tip and
 * EventBus subscriptions. Selection-mode changes, loading results and remote events all rebind the
 * title bar, bottom bar and tip views; album changes set dataChanged, which posts an album-list
 * refresh when the activity finishes.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.album.loader.AlbumPicLoader;
import com.cn21.ecloud.album.loader.AlbumQuery;
import com.cn21.ecloud.album.loader.PicListController;
import com.cn21.ecloud.album.loader.PictureCallback;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.AlbumPanel;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.PickerMenu;
import com.cn21.ecloud.ui.widget.PinnedSectionListView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.UploadRefreshTip;
import com.cn21.ecloud.ui.widget.wheelpickview.WheelPickerDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AlbumPicsActivity extends BaseActivity {

	// 标题栏
	TitleBar titleBar;

	/**
	 * Request codes for startActivityForResult; onActivityResult also accepts requestPickAlbum +
	 * 1, that is 102, as its own case.
	 */
	private final int requestEditAlbum = 100;
	private final int requestPickAlbum = 101;
	private final int requestRefresh = 103;

	// 空数据提示
	View emptyTipsLayout;

	private View downloadLayout;

	private View moveLayout;
	
	private View setCoverLayout;
	
	private View moreLayout;
	// 底部操作栏
	private View bottomBar;
	// 显示图片列表
	PinnedSectionListView picListView;
	// 相册刷新失败提示条
	private AlbumPanel retryTip;
	// 悬浮按钮
	ImageView uploadButton;
    // 下拉刷新信息提示条
    UploadRefreshTip refreshTip;
	PickerMenu pickerMenu;

	private TextView downloadText;
	private TextView moveText;
	private TextView setCoverText;
	private TextView moreText;
	private ImageView downloadIcon;
	private ImageView movePicIcon;
	private ImageView setCoverIcon;
	private ImageView moreIcon;
	ConfirmDialog2 actionSheet;
	/** The choice made in the more-menu (1 move, 2 remove), carried out when the menu closes. */
	int pendingAction;
	private View errorTipContainer;

	/**
	 * The first page (and every reload) asks for 8 items with quickLoad set; later pages ask for
	 * 60 without quickLoad, as loadNextPage and reloadList set them.
	 */
	private final int firstPageSize = 8;
	private final int pageSize = 60;
	// 适配器
	PicListController picAdapter;
	DataBaseAdapter listAdapter;
	// 页码
	int pageNo;
	Album album;
	// 分页查询参数
	AlbumQuery listParams;
	// 数据是否有更新
	boolean dataChanged;
	private UploadFragmentManager uploadMenu;

	// 启动活动的选项
	boolean pickMode;
	/**
	 * Read from the "multiSelection" launch extra; it decides whether item check boxes show and
	 * whether the select-all label is updated.
	 */
	boolean multiSelection = true;

	float initialX = -1;
	float initialY = -1;

	protected LinearLayout mNetworkErrorLayout;
	protected LinearLayout mServiceErrorLayout;

	/********************************************************** 接口回调 ************************************************/

	// 列表数据加载的界面反馈
	private PictureCallback selectionListener = new AlbumPicsLoadListener(
			this);

	/**
	 * Registered with LocalBroadcastManager for transfer-status updates in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver transferStatusReceiver = new AlbumPicsTransferStatusReceiver(
			this);
	private View.OnClickListener mOnClickListener = new AlbumPicsClickListener(
			this);
	// 底部菜单按钮回调

	private View.OnClickListener downloadClick = new AlbumPicsMenuActionOneClickListener(
			this);
	private View.OnClickListener moveClick = new AlbumPicsMenuActionTwoClickListener(
			this);
	private View.OnClickListener deleteClick = new AlbumPicsMenuActionThreeClickListener(
			this);
	private View.OnClickListener shootTimeClick = new AlbumPicsFirstPicClickListener(
			this);
	private View.OnClickListener setCoverClick = new AlbumPicsMenuActionFourClickListener(
			this);
	private View.OnClickListener moreClick = new AlbumPicsMenuActionFiveClickListener(
			this);
	// 选图设置选项回调
	private PickerMenu.RightMenuCallback pickerCallback = new AlbumPicsSettingDialogListener(
			this);

	// 列表项回调
	private PicListController.PictureListener adapterListener = new AlbumPicsGridItemListener(this);
	
	
	/**
	 * Invalid when the id is not positive, when there is no current album, or when it differs from
	 * the current album's id; for example a missing "albumId" extra reads as -1 and fails the
	 * first test, so onCreate finishes.
	 */
	private boolean isInvalidAlbumId(long albumId) {
		return albumId <= 0 || album == null || albumId != album.albumId;
	}

	final void addPhotoToAlbum(PhotoFile file) {
		// Makes the photo the current album's cover; the callback gets the file so it can update
		// the local cover.
		new AlbumFileMover(this).setAlbumCover(
				new SetCoverCallback(this, file),
				album.albumId, file.phFileId);

	}

	// 加载状态处理
	final void showLoadResult(boolean result, boolean displayRetry,
			Exception e) {
		// The list and the empty-tips layout are shown opposite to each other, and both error
		// layouts are hidden first so that a branch below only has to turn on the one it needs.
		picListView.setVisibility(result ? View.VISIBLE : View.GONE);
		emptyTipsLayout.setVisibility(result ? View.GONE : View.VISIBLE);

		mServiceErrorLayout.setVisibility(View.GONE);
		mNetworkErrorLayout.setVisibility(View.GONE);

		if (!result) {
			// displayRetry marks a failed load, as opposed to an album that simply has no
			// pictures.
			if (displayRetry) {

				// A network exception shows the network error panel; an ECloudResponseException,
				// meaning the server returned an error, shows the service error panel; any other
				// failure reuses the empty-tips layout with a reload message and a refresh button.
				boolean isNetwrokinvalid = NetworkUtils.isNetworkException(e);
				if (isNetwrokinvalid) {
					mNetworkErrorLayout.setVisibility(View.VISIBLE);
					mServiceErrorLayout.setVisibility(View.GONE);
					emptyTipsLayout.setVisibility(View.GONE);
				} else {
					// 服务端返回错误
					boolean isShortCode = e instanceof ECloudResponseException;
					if (isShortCode) {
						mServiceErrorLayout.setVisibility(View.VISIBLE);
						mNetworkErrorLayout.setVisibility(View.GONE);
						emptyTipsLayout.setVisibility(View.GONE);
					} else {
						mServiceErrorLayout.setVisibility(View.GONE);
						mNetworkErrorLayout.setVisibility(View.GONE);
						emptyTipsLayout.setVisibility(View.VISIBLE);
						TextView txtEmpty = (TextView) emptyTipsLayout
								.findViewById(R.id.empty_tips);
						txtEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.cloud_album_fail_tip, 0, 0);
						txtEmpty.setText(R.string.reload_tips);
						TextView txtRetry = (TextView) emptyTipsLayout
								.findViewById(R.id.btn_op);
						txtRetry.setText(R.string.reload);
						txtRetry.setOnClickListener(new AlbumPicsRefreshListener(
								this));
					}
				}
			} else {
				// The empty-album case hides the upload button and turns the same empty-tips
				// button into an add-picture action.
				hideUploadButton();
				TextView txtEmpty = (TextView) emptyTipsLayout
						.findViewById(R.id.empty_tips);
				txtEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.album_empty_tips, 0, 0);
				txtEmpty.setText(R.string.empty_picture_list_tips);
				TextView txtAdd = (TextView) emptyTipsLayout
						.findViewById(R.id.btn_op);
				txtAdd.setText(R.string.add_picture);
				txtAdd.setOnClickListener(new AlbumPicsEditListener(this));
			}

		} else {
			// A successful load shows the upload button only outside pick mode, where uploading is
			// not offered.
			if (!pickMode) {
				showUploadButton();
			}
		}

	}

	// 打开上传菜单
	final void uploadPhotos() {
		// Builds the upload request for this album and hands it to the upload menu, which shows
		// its fragment in upload_content_frame.
		UploadParam params = new UploadParam();
		// The target folder path is the fixed album root joined with the album name, so it depends
		// on album.name being current.
		params.folderPath = "个人照片/相册/" + album.name;
		params.album = album;
		params.albumId = album.albumId;
		params.spaceToken = new PlatformSpaceToken();
		params.uploadType = 4;
		// The class name stored as sourceTag is what confirmUpload and hideUploadMenu compare
		// against, so only events for uploads started from this screen are handled here.
		params.sourceTag = this.getClass().getName();
		uploadMenu.showUploadFragment(params, R.id.upload_content_frame);

	}

	/**
	 * Records a delete in the user-action log with the number of files and result 1 for success or
	 * 0 for failure.
	 */
	void reportDeleteResult(int count, boolean res) {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("fileCount", count);
		para.put("result", res ? 1 : 0);
		CommonUtils.recordUserAction("DeleteCloudPhotosActivity", para);
	}

	// 打开消息提示框
	void showMessageDialog(boolean isSuccess, String dialogMsg) {
		ResultDialog _dialog = new ResultDialog(this);
		_dialog.setResult(isSuccess, dialogMsg);
		_dialog.show();
	}

	// 下载
	final void downloadPhotos(List<PhotoFile> files) {
		// The list must not be empty, because the first converted entry is read at once; its type
		// is set to the same value that picks the download directory.
		List<File> fileList = PhotoFile.translateToFileList(files);
		int fileType = 1;
		fileList.get(0).type = fileType;
		String folderPath = StorageManager2.getInstance().getDownloadDir(
				fileType);

		// The download directory is created up front when it does not exist yet.
		java.io.File downDir = new java.io.File(folderPath);
		if (!downDir.exists()) {
			downDir.mkdirs();
		}
		for (File file : fileList) {
			file.downloadType = 3L;
		}
		// Queues every converted file in one download task, then leaves selection mode and shows a
		// "downloading" toast.
		DownloadManager.getInstance().addDownloadTask(this, fileList, folderPath,
				new PlatformSpaceToken(), null, false);

		exitSelectionMode();

		CommonUtils.showToast(this, "正在下载");

		// The analytics count is the size of the converted list, which equals the number of files
		// handed in.
		int downCount = fileList.size();
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("fileCount", downCount);
		CommonUtils.recordUserAction("DownloadCloudPhotoActivity", para);
	}

	// 设置时间
	final void setShootTime(List<PhotoFile> files) {
		// Only photos whose shootTime is empty are kept; for example, with three selected and one
		// already dated, two ids reach the date picker, and if all are dated the list passed on is
		// empty.
		List<PhotoFile> picFiles = new ArrayList<PhotoFile>();
		for (PhotoFile file : files) {
			if (TextUtils.isEmpty(file.shootTime)) {
				picFiles.add(file);
			}
		}
		final ArrayList<String> picIds = PhotoFile.getIdList(picFiles);
		WheelPickerDialog dialog = new WheelPickerDialog(this);

		// The date picker listener gets the filtered ids and applies the picked date to them once
		// the user confirms.
		dialog.setOnDatePickListener(new AlbumPicsDatePickListener(this, picIds));
		dialog.show();
	}

	// 移到其它相册
	final void moveToAlbum(List<PhotoFile> files) {

		// Opens the album picker with this album's id and the selected file ids; a RESULT_OK reply
		// comes back as requestPickAlbum and refreshes the list in onActivityResult.
		final ArrayList<String> picIds = PhotoFile.getIdList(files);
		Intent intent = new Intent(this, AlbumPickerActivity.class);
		intent.putExtra("pickType", 1);
		intent.putExtra("albumId", album.albumId);
		intent.putStringArrayListExtra("fileIdList", picIds);
		startActivityForResult(intent, requestPickAlbum);
	}

	// 从相册中移除
	final void removePhotosFromAlbum(final List<PhotoFile> files) {

		// Asks for confirmation in an action sheet anchored to the window's decor view; the red
		// delete item's listener receives both the dialog and the files so it can close it and
		// carry out the removal.
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow()
				.getDecorView());
		dialog.setTitle("移除后可在个人照片列表中找到", null);
		ConfirmDialog2.ActionSheetItem picsItem = new ConfirmDialog2.ActionSheetItem();
		picsItem.label = "删除";
		picsItem.textColor = "#FF3B30";
		dialog.addItem(
				picsItem,
				new AlbumPicsDeleteConfirmListener(this, dialog,
						files));
		dialog.show();
	}

	// 删除文件
	final void deletePhotosById(List<PhotoFile> files) {
		// Sends the ids of the given photos to the server for removal from this album; the
		// callback keeps the original PhotoFile list for updating the list once the call returns.
		final ArrayList<String> picIds = PhotoFile.getIdList(files);

		new AlbumFileMover(this).removePhotos(
				new AlbumPicsDeleteCallback(this, files),
				picIds, album.albumId);

	}

	/**
	 * Must run before initView, which builds the list adapter from picAdapter's list worker.
	 */
	private void initAdapters() {
		// The loader starts in selected state when launched in pick mode and shows check boxes
		// only when multiple selection is allowed.
		picAdapter = new AlbumPicLoader(this);
		picAdapter.setSelectedState(pickMode);
		picAdapter.setCheckBoxVisible(multiSelection);

		picAdapter.setPhotoCallback(selectionListener);
		picAdapter.setOperationListener(adapterListener);

		// The query starts at page 1 with the small first page and quickLoad on, the same values
		// reloadList restores.
		listParams = new AlbumQuery();
		listParams.albumId = album.albumId;
		listParams.quickLoad = 1;
		listParams.pageNum = 1;
		listParams.pageSize = firstPageSize;
	}

	/************************************************* 加载相关 ***************************************************/
	// 加载更多, 不需要重置记录
	final void loadNextPage() {
		// Paging on from the first page switches to full-size pages; for example the first request
		// is page 1 of 8, the next is page 2 of 60, then page 3 of 60.
		listParams.quickLoad = 0;
		listParams.pageSize = pageSize;
		listParams.pageNum++;
		picAdapter.setQueryParams(listParams);
		// Unlike reloadList, auto-refresh is not disabled here and the existing records are kept.
		picAdapter.getDataList(false, false);
	}

	// 停止列表刷新和加载
	final void stopListRefresh() {
		// Ends both the pull-to-refresh and the load-more animations of the list.
		picListView.stopRefresh();
		picListView.stopLoadMore();
	}

    /**
     * The feedback tip container is what "loading" shows and hides here; its click and close
     * handlers are set in initView.
     */
    final void showLoading() {
        this.errorTipContainer.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.errorTipContainer.setVisibility(View.GONE);
    }
    
	/**
	 * Chooses between the list and the empty-album tip from the album's known count, and for a
	 * non-empty album also starts a refresh via the header; pick mode with pictures opens straight
	 * into selection, every other case leaves it.
	 */
	private void updateViewState() {
		if (album.count > 0) {
			setListHeaderPadding();
			showLoadResult(true, false, null);
		} else {
			showLoadResult(false, false, null);
		}
		if (pickMode && album.count > 0) {
			enterSelectionMode();
		} else {
			exitSelectionMode();
		}
	}

	/** Opens the list's header to its full height and reloads the pictures (onRefresh). */
	final void setListHeaderPadding() {
		// The header height comes from the xlistview_head_height dimension, so the refresh header
		// opens to its normal size.
		int padding = getResources().getDimensionPixelSize(
				R.dimen.xlistview_head_height);
		picListView.startRefresh(padding);
	}

	// 显示相册刷新失败提示条
	private void showRetryTip() {
		// The retry tip is never shown in pick mode, matching the other tips that are hidden
		// there.
		if (!pickMode) {
			retryTip.showTip();
		}
	}

	/****************************************** 广播注册 ****************************************/

	private void registerTransferReceiver() {
		// Listens only for the transfer-status update action, through the in-app
		// LocalBroadcastManager rather than system broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
		filter.setPriority(1000);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				transferStatusReceiver, filter);
	}

	/**
	 * Counterpart of registerTransferReceiver, called from onDestroy.
	 */
	private void unregisterTransferReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				transferStatusReceiver);
	}

	/************************************************* UI UPDATE ****************************************** */
	final void enterSelectionMode() {
		// 左上
		titleBar.backLayout.setVisibility(View.GONE);
		// 右上
		titleBar.transferLayout.setVisibility(View.GONE);
		// Back, transfer and edit are hidden so that only cancel and select-all (or confirm in
		// pick mode) remain in the title bar.
		titleBar.editLayout.setVisibility(View.GONE);
		// 右侧
		titleBar.cancelText.setVisibility(View.VISIBLE);
		titleBar.cancelText.setText(R.string.cancle);
		titleBar.cancelText.setOnClickListener(mOnClickListener);

		titleBar.selectAllLayout.setVisibility(View.VISIBLE);
		titleBar.selectAllText.setOnClickListener(mOnClickListener);
		if (!pickMode) {
			titleBar.selectAllText.setText(R.string.select_all);
		} else {
			titleBar.selectAllText.setText(R.string.confirm);
		}

		// The title becomes the selected count, starting at zero; updateSelectionUi rewrites it as
		// items are picked.
		titleBar.mHTitle.setText("已选0个");

		// listAdapter is created in initView, so before that only the title bar is changed;
		// afterwards any old selection is cleared before the list redraws in selection state.
		if (listAdapter != null) {
			picAdapter.getSelectionController().setAllSelected(false);
			picAdapter.setSelectedState(true);
			listAdapter.notifyDataSetChanged();
		}

		hideUploadButton();
	}

	final void exitSelectionMode() {

		// 左上
		titleBar.backLayout.setVisibility(View.VISIBLE);
		// Click listeners are set again each time because enterSelectionMode hid these views and
		// exit must restore them working.
		titleBar.backLayout.setOnClickListener(mOnClickListener);
		// 右上
		titleBar.transferLayout.setVisibility(View.VISIBLE);
		titleBar.transferLayout.setOnClickListener(mOnClickListener);
		titleBar.editLayout.setVisibility(View.VISIBLE);
		titleBar.editLayout.setOnClickListener(mOnClickListener);
		// 右侧
		titleBar.cancelText.setVisibility(View.GONE);
		titleBar.selectAllLayout.setVisibility(View.GONE);
		// An album with an empty name shows the fixed "new album" title instead.
		titleBar.mHTitle
				.setText(TextUtils.isEmpty(album.name) ? "新建相册" : album.name);

		if (listAdapter != null) {
			picAdapter.getSelectionController().setAllSelected(false);
			picAdapter.setSelectedState(false);
			listAdapter.notifyDataSetChanged();
		}

		bottomBar.setVisibility(View.GONE);

		// The upload button returns only when the loader reports at least one picture; otherwise
		// it stays invisible, matching the empty-album tip.
		if (picAdapter.getTotalCount() > 0) {
			showUploadButton();
		} else {
			uploadButton.setVisibility(View.INVISIBLE);
		}
	}

	// 更多菜单
	final void showMoreMenu(List<PhotoFile> files) {

		// Builds an action sheet with two items whose listeners record the choice; the dismiss
		// listener receives the files and acts on that choice once the sheet closes.
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow()
				.getDecorView());
		ConfirmDialog2.ActionSheetItem moveItem = new ConfirmDialog2.ActionSheetItem();
		moveItem.label = "移至其它相册";
		dialog.addItem(moveItem, new AlbumPicsNormalModeListener(this));
		ConfirmDialog2.ActionSheetItem delItem = new ConfirmDialog2.ActionSheetItem();
		delItem.label = "删除";
		dialog.addItem(delItem, new AlbumPicsSelectModeListener(this));
		dialog.setDismissListener(new AlbumPicsDismissListener(this, files));

		dialog.show();
		// Kept so that onBackPressed can dismiss this sheet before doing anything else.
		actionSheet = dialog;
	}

	// 更新选择数量
	final void updateSelectionUi() {
		// The title shows the live count of selected photos.
		int selectCount = picAdapter.getSelectedPhotos().size();
		titleBar.mHTitle.setText("已选" + selectCount + "个");
		// 更新文本
		if (multiSelection) {
			if (this.picAdapter.getSelectionController().isAllSelected()) {
				titleBar.selectAllText.setText(R.string.unselect_all);
			} else {
				titleBar.selectAllText.setText(R.string.select_all);
			}
		}
		// The bottom bar appears only when something is selected outside pick mode; in pick mode
		// the title bar's confirm takes its place.
		if (selectCount > 0 && !pickMode) {
			bottomBar.setVisibility(View.VISIBLE);
			// The known- and unknown-time counts must be recomputed before they are read, so they
			// reflect the current selection.
			picAdapter.refreshTimeCounts();
			int selectPicCount = picAdapter.getKnownTimeCount();
			int selectVideoCount = picAdapter.getUnknownTimeCount();

			// The four bottom-bar slots are reused for different actions, so each branch rebinds
			// every listener and label; otherwise a slot would keep the action of the previous
			// selection. The first branch is one selected item with an unknown time.
			if (selectCount == 1 && selectVideoCount == 1) {
				downloadLayout.setOnClickListener(downloadClick);
				moveLayout.setOnClickListener(setCoverClick);
				setCoverLayout.setOnClickListener(shootTimeClick);
				setCoverLayout.setVisibility(View.VISIBLE);
				moreLayout.setOnClickListener(moreClick);

				moveText.setText(R.string.set_pic_shoot_time);
				movePicIcon.setImageResource(R.drawable.set_pic_time_selector);
				setCoverText.setText(R.string.set_cover);
				setCoverIcon.setImageResource(R.drawable.set_cover_selector);
				moreText.setText(R.string.more);
				moreIcon.setImageResource(R.drawable.file_more_selector);

			} else if (selectCount == 1 && selectPicCount == 1) {
					// One selected item with a known time.
					downloadLayout.setOnClickListener(downloadClick);
					moveLayout.setOnClickListener(shootTimeClick);
					setCoverLayout.setOnClickListener(moveClick);
					setCoverLayout.setVisibility(View.VISIBLE);
					moreLayout.setOnClickListener(deleteClick);

					moveText.setText(R.string.set_cover);
					movePicIcon.setImageResource(R.drawable.set_cover_selector);
					setCoverText.setText(R.string.move_to_other_album);
					setCoverIcon.setImageResource(R.drawable.move_to_other_album_selector);
					moreText.setText(R.string.delete);
					moreIcon.setImageResource(R.drawable.transfer_del_selector);
				// 多选且全部为同一类时只出现 移动和删除
			} else if((selectCount > 1) && (selectCount == selectPicCount)){
							
							// Two or more items, all with known times; the third slot is hidden
							// here, which is why every other branch sets it VISIBLE again.
							downloadLayout.setOnClickListener(downloadClick);
							moveLayout.setOnClickListener(moveClick);
							setCoverLayout.setVisibility(View.GONE);
							moreLayout.setOnClickListener(deleteClick);

							moveText.setText(R.string.move_to_other_album);
							movePicIcon.setImageResource(R.drawable.move_to_other_album_selector);
							moreText.setText(R.string.delete);
							moreIcon.setImageResource(R.drawable.transfer_del_selector);
					}else {                                  
				// Any other mix, for example three selected with two known times and one unknown.
				downloadLayout.setOnClickListener(downloadClick);
				moveLayout.setOnClickListener(setCoverClick);
				setCoverLayout.setOnClickListener(moveClick);
				setCoverLayout.setVisibility(View.VISIBLE);
				moreLayout.setOnClickListener(deleteClick);

				moveText.setText(R.string.set_pic_shoot_time);
				movePicIcon.setImageResource(R.drawable.set_pic_time_selector);
				setCoverText.setText(R.string.move_to_other_album);
				
				setCoverIcon.setImageResource(R.drawable.move_to_other_album_selector);
				moreText.setText(R.string.delete);
				moreIcon.setImageResource(R.drawable.transfer_del_selector);
			}
		} else {
			// No selection, or pick mode: the bar is hidden.
			bottomBar.setVisibility(View.GONE);
		}
		// Redraws the list so check marks match the new selection.
		listAdapter.notifyDataSetChanged();
	}

	private void registerEventBus() {
		if (!pickMode) {
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterEventBus() {
		if (!pickMode) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Handles the upload-confirmed event only for uploads whose source tag is this class name,
	 * animating toward the transfer icon and marking data as changed.
	 */
	@Subscriber(tag = "confirmUpload")
	public void confirmUpload(String className) {
		if (this.getClass().getName().equals(className)) {
			TransferHeaderController transferController = new TransferHeaderController(
					this);
			transferController.show(mOnClickListener, getTransferIconLocation());
			dataChanged = true;
		}
	}

	/**
	 * Returns the transfer icon's on-screen x and y in a two-element array, used as the target for
	 * the transfer header animation.
	 */
	public int[] getTransferIconLocation() {
		int[] location = new int[2];
		titleBar.transferLayout.getLocationOnScreen(location);
		return location;
	}

	/**
	 * Closes the upload menu fragments when the event names this class.
	 */
	@Subscriber(tag = "hideUploadMenu")
	public void hideUploadMenu(String className) {
		if (this.getClass().getName().equals(className)) {
			uploadMenu.hideAllFragments();
		}
	}

	/*********************************************** LIFE CYCLE ***********************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen reports "delete" or "update" in the "AlbumInfo" extra; a deleted album
		// posts the album-list refresh itself and clears dataChanged first, so onPause does not
		// post it a second time.
		if (requestCode == requestEditAlbum && resultCode == RESULT_OK
				&& data != null) {
			if ("delete".equals(data.getStringExtra("AlbumInfo"))) {
				dataChanged = false;
				EventBus.getDefault().post("refresh", "albumList");
				finish();
			} else if ("update".equals(data.getStringExtra("AlbumInfo"))) {
				// After an update the title is taken from the album object again, which shows the
				// new name.
				titleBar.mHTitle.setText(album.name);
				dataChanged = true;
			}
		} else if (requestCode == requestPickAlbum && resultCode == RESULT_OK) {
			// A successful move to another album leaves selection mode and reloads through the
			// list header.
			dataChanged = true;
			exitSelectionMode();
			setListHeaderPadding();
		} else if (requestCode == requestPickAlbum + 1
				&& resultCode == RESULT_OK) {
			// Code 102 additionally switches the view back to the list before reloading.
			dataChanged = true;
			showLoadResult(true, false, null);
			exitSelectionMode();
			setListHeaderPadding();
		} else if (requestCode == requestRefresh && data != null
				&& data.getBooleanExtra("needRefresh", false)) {
			// The refresh request only reloads when the result carries "needRefresh" true.
			dataChanged = true;
			setListHeaderPadding();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes things from the top down: an open action sheet first, then selection mode
		// (not in pick mode), then visible upload fragments, and only then the activity.
		if (actionSheet != null && actionSheet.isShowing()) {
			actionSheet.dismiss();
			actionSheet = null;
		} else if (!pickMode && picAdapter.getSelectionController().isSelectMode()) {
			exitSelectionMode();
		} else {
			if (uploadMenu.hasVisibleUploadFragment()) {
				uploadMenu.hideAllFragments();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_pics_activity);
		// The upload menu restores its saved fragment state before anything else uses it.
		uploadMenu = new UploadFragmentManager(this);
		uploadMenu.restoreState(savedInstanceState);

		Intent intent = getIntent();
		// 模式
		this.pickMode = intent.getBooleanExtra("choosePic", false);
		// Both launch options default to false and true respectively when the extras are absent.
		multiSelection = intent
				.getBooleanExtra("multiSelection", true);
		// 相册
		long id = intent.getLongExtra("albumId", -1);
		// The album object comes from the shared AppConfig2.currentAlbum and must match the
		// "albumId" extra; otherwise the activity finishes before any view is set up.
		this.album = AppConfig2.currentAlbum;
		if (album == null || isInvalidAlbumId(id)) {
			finish();
			return;
		}

		// Order matters: the adapters feed initView, and updateViewState needs the views initView
		// finds.
		initAdapters();
		initView();
		updateViewState();
		// The transfer receiver and the retry tip come after the views exist, since both update
		// them.
		registerTransferReceiver();

		showRetryTip();
		registerEventBus();

		CommonUtils.trackEvent("click_album", null);
		CommonUtils.trackDailyEvent("click_album_per_day", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both registrations are undone when the activity is destroyed.
		unregisterTransferReceiver();

		unregisterEventBus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The album list is told to refresh only when this screen is really finishing and
		// something here changed it.
		if (isFinishing() && dataChanged) {
			EventBus.getDefault().post("refresh", "albumList");
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "AlbumPics")
	public void onRelatePicToAlbum(String param) {

		// Messages have the form "action:albumId"; for example "refreshList:42" reloads the list
		// only when this album's id is 42, and any other id or malformed message is ignored.
		if (isFinishing() || param == null) {
			return;
		}
		// 指定相册
		if (param.contains(":")) {
			String[] params = param.split(":");
			// Exactly two parts with an all-digit id are required before the id is parsed and
			// compared.
			if (params.length == 2 && TextUtils.isDigitsOnly(params[1])
					&& album.albumId == Long.valueOf(params[1])) {
				if ("showRefreshTip".equals(params[0])) {
					if (!pickMode) {
						refreshTip.showTip();
					}
				} else if ("showRetryTip".equals(params[0])) {
					showRetryTip();
				} else if ("refreshList".equals(params[0])) {
					if (!pickMode) {
						reloadList(true);
					}
				}

			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The upload menu writes its state into the bundle that onCreate later passes to
		// restoreState.
		uploadMenu.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restarts paging at the small first page and hands the reset query to the loader; callers
	 * pass true to disable auto-refresh for this load.
	 */
	final void reloadList(boolean disableAutoRefresh) {
		listParams.quickLoad = 1;
		listParams.pageSize = firstPageSize;
		listParams.pageNum = 1;
		picAdapter.setQueryParams(listParams);
		picAdapter.getDataList(disableAutoRefresh, false);
	}

	/****************************************** INIT VIEW ****************************************/

	private void initView() {
		// The transfer indicator is set from the current transfer status when the service reports
		// one.
		titleBar = new TitleBar(this);

		TransferStatusBean status = TransferService.getStatus(0);
		if (status != null) {
			titleBar.setTransferStatus(status);
		}
		// The picker menu's callback handles the pick-mode settings choices.
		pickerMenu = new PickerMenu(this);
		pickerMenu.setCallback(pickerCallback);
		emptyTipsLayout = findViewById(R.id.layout_album_empty_tips);

		// 底部操作菜单栏
		bottomBar = findViewById(R.id.layout_album_bottom_bar);
		downloadText = (TextView) findViewById(R.id.tv_pic_op_downpic);
		moveText = (TextView) findViewById(R.id.tv_pic_op_move_pic);
		setCoverText = (TextView) findViewById(R.id.tv_pic_op_set_cover);
		moreText = (TextView) findViewById(R.id.tv_pic_op_more);
		downloadIcon = (ImageView) findViewById(R.id.iv_pic_op_downpic);
		movePicIcon = (ImageView) findViewById(R.id.iv_pic_op_move_pic);
		setCoverIcon = (ImageView) findViewById(R.id.iv_pic_op_set_cover);
		moreIcon = (ImageView) findViewById(R.id.iv_pic_op_more);
		// The download button's text and icon are themed by VipThemeManager.
		VipThemeManager.getInstance().applyDownloadButton(downloadText);
    VipThemeManager.getInstance().applyDownloadButton(downloadIcon);

		downloadLayout = findViewById(R.id.ll_pic_op_downpic);
		moveLayout = findViewById(R.id.ll_pic_op_move_pic);
		setCoverLayout = findViewById(R.id.ll_pic_op_set_cover);
		moreLayout = findViewById(R.id.ll_pic_op_more);

		picListView = (PinnedSectionListView) findViewById(R.id.pic_list_view);
		// The adapter and the item-click listener both come from the loader's list worker, so
		// picAdapter must already exist.
		listAdapter = new DataBaseAdapter(picAdapter.getListWorker());
		picListView.setPullLoadEnable(true);
		picListView.setRefreshTimeVisibility(View.GONE);
		picListView.setAdapter(listAdapter);
		picListView.setFooterBlankShow(true);
		// The second setPullLoadEnable call is the one that holds, since it runs last.
		picListView.setPullLoadEnable(false);

		// Pull-to-refresh and load-more events go to AlbumPicsListListener.
		picListView.setXListViewListener(new AlbumPicsListListener(this));
		picListView.setOnItemClickListener(picAdapter.getListWorker());

		// 相册刷新失败提示条
		retryTip = new AlbumPanel(this, findViewById(R.id.retry_layout),
				album.albumId);

		// The retry and refresh tips are bound to this album's id, the same id that
		// onRelatePicToAlbum messages are checked against.
		refreshTip = new UploadRefreshTip(this,
				findViewById(R.id.refresh_layout), album.albumId);

		// 右下角上传按钮
		uploadButton = (ImageView) findViewById(R.id.upload_btn);
		uploadButton.setOnClickListener(mOnClickListener);
		// A global layout listener is attached to the upload button so it can act once the button
		// has been laid out.
		uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(
				new UploadButtonLayoutListener(this));

		// 网络异常提示
		mServiceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
		// The service error panel offers feedback and refresh; the network error panel offers
		// retry, and its tip text is clickable too.
		TextView feedingBack = (TextView) findViewById(R.id.feeding_back);
		TextView refreshBtn = (TextView) findViewById(R.id.refresh_btn);
		feedingBack.setOnClickListener(new AlbumPicsHelpClickListener(this));
		refreshBtn.setOnClickListener(new AlbumPicsRefreshClickListener(this));

		mNetworkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
		TextView refreshBtnn = (TextView) findViewById(R.id.network_refresh_btn);
		refreshBtnn.setOnClickListener(new AlbumPicsRetryClickListener(this));

		TextView netText = (TextView) findViewById(R.id.net_tip_text);
		netText.setOnClickListener(new AlbumPicsTipClickListener(this));

		// The feedback tip gets a minimum height from error_tip_head_height; tapping it and
		// tapping its close button have separate listeners.
		errorTipContainer = findViewById(R.id.error_tip_container);
		TextView blueTip = (TextView) errorTipContainer
				.findViewById(R.id.error_tip_tv);
		blueTip.setText("图片刷不出来？点击反馈>");

		errorTipContainer
				.setMinimumHeight(getResources().getDimensionPixelSize(
						R.dimen.error_tip_head_height));

		errorTipContainer
				.setOnClickListener(new AlbumPicsShowSelectClickListener(this));

		// 关闭
		errorTipContainer.findViewById(R.id.error_tip_closed_btn)
				.setOnClickListener(
						new AlbumPicsShowSelectNoMultiClickListener(this));
		// Pick mode never shows the upload button.
		if (pickMode) {
			hideUploadButton();
		}

	}

	/**
	 * The button is made invisible rather than gone by hideUploadButton, so it keeps its place in
	 * the layout.
	 */
	private void showUploadButton() {
		uploadButton.setVisibility(View.VISIBLE);
	}

	private void hideUploadButton() {
		uploadButton.setVisibility(View.INVISIBLE);
	}

}
