/*
 * Shows a full-screen, swipeable viewer over a list of cloud photos, with actions on the photo in
 * view. onCreate reads the list and options from the launching intent or from saved state, and
 * pads the list with a blank entry at each end. It then keeps one bottom bar, chosen by the
 * display type or by the space of the platform token, and puts a PhotoPagerAdapter on the
 * ViewPager. currentIndex and currentFile are the shared state that the action methods read; the
 * page, toggle and click listeners are separate classes built with this activity. Work runs
 * through the FileOperator made last in onCreate, through AlbumFileMover or through async tasks,
 * and back() returns the change flags to the caller.
 */
package com.cn21.ecloud.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.PhotoPagerAdapter;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.photoView.PhotoViewPager;
import com.cn21.ecloud.ui.widget.wheelpickview.WheelPickerDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DisplayMyPic extends BaseActivity{
	
	/**
	 * Tag used for the Logger2 output of this activity.
	 */
	private final String TAG = "DisplayMyPic";
	ViewPager viewPager;
	TextSwitcher photoNameSwitcher;
	private TextView photoNumberView;
	
	/**
	 * Read from the DISPLAY_PIC_TYPE extra, default 0. It picks the bottom bar in initView, the
	 * themed download icons and the delete warning text, and values 1 and 2 also log a usage
	 * record after a delete.
	 */
	int displayPicType;
	private long albumId;
	private boolean isGroupAdmin;
	
	/**
	 * The caller's files with one blank File at index 0 and one at the end, so real photos sit at
	 * 1 to size-2. It stays null when no list arrived, and onDestroy sets it back to null.
	 */
	List<File> imageList = null;
	private PhotoPagerAdapter imageAdapter = null;
	private PhotoPagerAdapter.PhotoPagerListener imageAdapterListener = null;
	File currentFile = null;
	/**
	 * Pager position inside imageList, so 1 is the first real photo. The counter shows it as is:
	 * with 10 photos (12 entries) and index 3, the text is "3/10".
	 */
	int currentIndex = 0;
	/**
	 * Compared with currentIndex in updateNameAnimation to choose the slide direction of the name;
	 * equal values mean no animation.
	 */
	int previousIndex = 0;
	
	/**
	 * Never null after parseIntent, because a missing extra is replaced by a new default token.
	 */
	PlatformSpaceToken platformToken = null;
	/**
	 * Set when the album picker started with request code 101 returns RESULT_OK, and handed back
	 * to the caller by back().
	 */
	boolean needRefresh = false;

	private String thirdPartyTarget;
	/**
	 * Set true after a successful delete and returned as the data_change extra.
	 */
	private boolean dataChanged;	
	/**
	 * Pager loading mode: 1 on Wi-Fi and 2 otherwise, set by initAdapterMode before the adapter is
	 * built.
	 */
	private int adapterMode = 2;
	
	/**
	 * Assigned only in the corp/coshare branch of initView; showBottomBar enables or disables it
	 * from the role or from file rights.
	 */
	private View corpDeleteButton;
	private View mOpShare;
	private View dlnaButton;

	/**
	 * Created at the end of onCreate, after initView, so save and star calls work only once
	 * onCreate has returned.
	 */
	protected FileOperator fileOperator;
	/**
	 * Latest action sheet shown; onBackPressed dismisses it before it lets the activity close.
	 */
	ConfirmDialog2 popupMenu;
	private WheelPickerDialog wheelPicker;
	
	int pageCount = 0;
	/**
	 * Guards showControls and hideControls so that each one acts only when the state really
	 * changes.
	 */
	boolean isUiVisible = false;
	/**
	 * When set from the isBottomMenuDisable extra, showBottomBar hides the bar with no animation.
	 */
	private boolean isBottomMenuDisabled = false;
	
	LinearLayout topBar;
	FrameLayout bottomMenuBar;
	
	/**
	 * Copies the launch extras into fields. The list itself comes from ApplicationEx under the
	 * imageListKey key; if that gives nothing and saved state exists, the list saved by
	 * onSaveInstanceState is used. A missing or empty list returns early with imageList and
	 * currentFile null and currentIndex 0, so initView builds no adapter.
	 */
	private void parseIntent(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		String imageListKey = intent.getStringExtra("imageListKey");
		int activeImageIndex = intent.getIntExtra("activeImageIndex", 0);
		thirdPartyTarget = intent.getStringExtra("target");
		
		isBottomMenuDisabled = intent.getBooleanExtra("isBottomMenuDisable", false);
		platformToken = (PlatformSpaceToken)intent.getSerializableExtra("platformSpaceToken");
		if(platformToken == null){
			platformToken = new PlatformSpaceToken();
		}
		// albumId is read only for type 1, default -1, and isGroupAdmin only for type 4.
		displayPicType = intent.getIntExtra("DISPLAY_PIC_TYPE", 0);
		if(displayPicType == 1){
			albumId = intent.getLongExtra("albumId", -1);
		} else if (displayPicType == 4) {
			isGroupAdmin = intent.getBooleanExtra("isGroupAdmin", false);
		}
		
		Logger2.d(TAG, "third application target is " + thirdPartyTarget);
		
		// Unchecked cast: whatever the application stored under the key is taken to be a List of
		// File.
		List<File> fileList = (List<File>)(((ApplicationEx)getApplication()).receiveInternalActivityParam(imageListKey));
		if(fileList == null && savedInstanceState != null) {
			fileList = savedInstanceState.getParcelableArrayList("savedImageList");
		}
		
		if(fileList == null || fileList.isEmpty()) {
			return;
		}
		
		//图片列表的首尾各加一个空的占位文件
		imageList = new ArrayList<File>();
		// The same blank File object is added at both ends, so the real photos keep offsets 1 to
		// size-2.
		File placeholderFile = new File();
		imageList.add(placeholderFile);
		imageList.addAll(fileList);
		imageList.add(placeholderFile);

		// activeImageIndex indexes the caller's list, so 1 is added to skip the leading blank. For
		// example, index 0 with 5 files gives currentIndex 1 in a 7-entry list; valid values run
		// from 0 to the caller's size minus 1.
		currentFile = imageList.get(activeImageIndex + 1);
		currentIndex = activeImageIndex + 1;
		previousIndex = currentIndex;
	}
	
	/**
	 * Maps WIFI to the intermediate value 3 and anything else to 0; only the 3 case matters,
	 * giving adapterMode 1, while every other network gives 2. onCreate calls it before initView
	 * so the adapter is built with the result.
	 */
	private void initAdapterMode(){
		int netMode = "WIFI".equals(NetworkUtils.getNetworkType(this)) ? 3 : 0;
		if(netMode == 3)
			adapterMode = 1;
		else 
			adapterMode = 2;
	}
	
	/**
	 * Wires the views in order: download icon theming, then one bottom bar per branch, then the
	 * name switcher and counter, then the adapter. Types 1, 2 and 4 are tested before the
	 * corp/coshare space test and type 6 only after it, so a type 6 viewer in a corp or coshare
	 * space gets the corp bar.
	 */
	private void initView(){
		viewPager = (PhotoViewPager) findViewById(R.id.viewpager_display_content);
		viewPager.setOnPageChangeListener(mOnPageChangeListener);
		findViewById(R.id.back).setOnClickListener(mOnClickListener);
		
		topBar = (LinearLayout) findViewById(R.id.photo_look_topbar);
		bottomMenuBar = (FrameLayout) findViewById(R.id.bottom_menu_bar);
		
		updateDownloadIcons();
		
		// Type 1 keeps the album bar by removing the normal and corp bars from the container.
		if(displayPicType == 1){
			bottomMenuBar.removeView(findViewById(R.id.normal_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.corp_bottom_bar));
			
			findViewById(R.id.ll_pic_op_set_cover).setOnClickListener(mOnClickListener);
			mOpShare = findViewById(R.id.ll_pic_op_share);
			mOpShare.setOnClickListener(mOnClickListener);
			findViewById(R.id.ll_pic_op_downpic_album).setOnClickListener(mOnClickListener);
			findViewById(R.id.ll_pic_op_more).setOnClickListener(mOnClickListener);
			
		} else if (displayPicType == 2) {
			bottomMenuBar.removeView(findViewById(R.id.album_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.corp_bottom_bar));
			
			// Type 2 reuses the delete slot of the normal bar as an add-to-album button, with a
			// new icon and label, and hides the star item.
			findViewById(R.id.ll_pic_op_delete).setOnClickListener(mOnClickListener);
			((ImageView)findViewById(R.id.iv_pic_op_delete)).setImageResource(R.drawable.add_photo_to_album_selector);
			((TextView)findViewById(R.id.tv_pic_op_delete)).setText("添加至相册");

			mOpShare = findViewById(R.id.ll_pic_op_share);
			mOpShare.setOnClickListener(mOnClickListener);
			findViewById(R.id.ll_pic_op_downpic).setOnClickListener(mOnClickListener);
			findViewById(R.id.ll_pic_op_star).setVisibility(View.GONE);
			
			findViewById(R.id.ll_pic_op_more).setOnClickListener(mOnClickListener);
		} else if (displayPicType == 4) {
			bottomMenuBar.removeView(findViewById(R.id.normal_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.album_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.corp_bottom_bar));
			
			// Type 4 shows the group bar, whose buttons go to corpClickListener; delete is
			// clickable only for a group admin.
			findViewById(R.id.group_bottom_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_corp_pic_download).setOnClickListener(corpClickListener);
			View deletePic = findViewById(R.id.layout_corp_delete_pic);
			deletePic.setOnClickListener(corpClickListener);
			deletePic.setEnabled(isGroupAdmin);
			
		} else if(platformToken.isCorpSpace() ||platformToken.isCoshareSpace()){
			bottomMenuBar.removeView(findViewById(R.id.normal_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.album_bottom_bar));
			
			// Corp and coshare spaces keep the corp bar; delete rights are set later in
			// showBottomBar.
			corpDeleteButton = findViewById(R.id.layout_corp_delete_pic);
			findViewById(R.id.layout_corp_pic_download).setOnClickListener(corpClickListener);
			findViewById(R.id.layout_corp_save_pic).setOnClickListener(corpClickListener);
			
			corpDeleteButton.setOnClickListener(corpClickListener);
		} else if (displayPicType == 6) {
			bottomMenuBar.removeView(findViewById(R.id.normal_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.album_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.corp_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.group_bottom_bar));
			// Type 6 shows the family photo bar, whose four actions all go to mOnClickListener.
			findViewById(R.id.family_photo_bottom_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.download_llyt).setOnClickListener(mOnClickListener);
			findViewById(R.id.delete_llyt).setOnClickListener(mOnClickListener);
			findViewById(R.id.move_llyt).setOnClickListener(mOnClickListener);
			findViewById(R.id.resave_llyt).setOnClickListener(mOnClickListener);
		}
		
		else{
			// Default bar, used for type 0 and any type not matched above; the more button appears
			// only in a personal space.
			bottomMenuBar.removeView(findViewById(R.id.album_bottom_bar));
			bottomMenuBar.removeView(findViewById(R.id.corp_bottom_bar));
			
			findViewById(R.id.ll_pic_op_delete).setOnClickListener(mOnClickListener);
			dlnaButton = findViewById(R.id.ll_pic_op_dlna);
			dlnaButton.setOnClickListener(mOnClickListener);
			mOpShare = findViewById(R.id.ll_pic_op_share);
			mOpShare.setOnClickListener(mOnClickListener);
			findViewById(R.id.ll_pic_op_downpic).setOnClickListener(mOnClickListener);
			if (platformToken.isPersonalSpace()) {
				findViewById(R.id.ll_pic_op_more).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_pic_op_more).setOnClickListener(mOnClickListener);
			}
			
			findViewById(R.id.ll_pic_op_star).setVisibility(View.GONE);
		}
		
		photoNameSwitcher = (TextSwitcher)findViewById(R.id.photo_name_text_switcher);
		photoNameSwitcher.setFactory(new NameViewFactory());
		
		photoNumberView = (TextView) findViewById(R.id.photo_number);
		
		// One listener instance, kept in a field so the adapter rebuilt after a delete gets the
		// same listener.
		imageAdapterListener = new DisplayMyPicToggleListener(this);
		
		if(imageList != null && !imageList.isEmpty()){
			// The adapter is built only once here; a successful delete replaces it with a new one.
			if(imageAdapter == null) {
				imageAdapter = new PhotoPagerAdapter(this, imageList, adapterMode, platformToken);
			}
			
			imageAdapter.setListener(imageAdapterListener);
			viewPager.setAdapter(imageAdapter);
			// The page is selected before updatePhotoInfo so that the counter and name match the
			// starting photo.
			viewPager.setCurrentItem(currentIndex);
			
			updatePhotoInfo(false);
			// isUiVisible starts false, so the bars animate in when the viewer opens.
			showControls();
		}
	}
	
	/**
	 * TextSwitcher calls makeView for each of its two child views, and both are inflated from the
	 * same name layout.
	 */
	class NameViewFactory implements ViewSwitcher.ViewFactory{
		@Override
		public View makeView() {
			return getLayoutInflater().inflate(R.layout.picture_display_name_style, null);
		}
	}
	
	/**
	 * Field initializers run before onCreate, so both click listeners exist when initView attaches
	 * them; corpClickListener serves the corp and group bars.
	 */
	private View.OnClickListener corpClickListener = new PicEditClickListener(this);
	
	private View.OnClickListener mOnClickListener = new PicOptionsClickListener(this);
	
	/**
	 * Forwards the state to the adapter and does nothing before the adapter exists; the bars pass
	 * 2 when shown and 1 when hidden.
	 */
	private void setAdapterState(int state){
		if(imageAdapter != null)
			imageAdapter.setNetworkState(state);
	}
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new DisplayMyPicPageChangeListener(this);
	
	/**
	 * Follows the same branch order as initView. Types 1, 2 and 4 use applyDownloadItem, while
	 * corp/coshare spaces and the default branch, which also covers type 6, use
	 * applyDownloadButton.
	 */
	private void updateDownloadIcons() {
		if(displayPicType == 1){
			ImageView imageView = (ImageView) findViewById(R.id.iv_pic_op_downpic_album);
			VipThemeManager.getInstance().applyDownloadItem(imageView);
			
			TextView textView = (TextView) findViewById(R.id.tv_pic_op_downpic_album);
			VipThemeManager.getInstance().applyDownloadItem(textView);
		}else if(displayPicType == 2){
			ImageView imageView = (ImageView) findViewById(R.id.iv_pic_op_downpic);
			VipThemeManager.getInstance().applyDownloadItem(imageView);
			
			TextView textView = (TextView) findViewById(R.id.tv_pic_op_downpic);
			VipThemeManager.getInstance().applyDownloadItem(textView);
		}else if (displayPicType == 4) {
			ImageView imageView = (ImageView) findViewById(R.id.img_group_pic_download);
			VipThemeManager.getInstance().applyDownloadItem(imageView);
			
			TextView textView = (TextView) findViewById(R.id.txt_group_pic_download);
			VipThemeManager.getInstance().applyDownloadItem(textView);	
		} else if(platformToken.isCorpSpace()||platformToken.isCoshareSpace()){
			ImageView imageView = (ImageView) findViewById(R.id.img_corp_pic_download);
			VipThemeManager.getInstance().applyDownloadButton(imageView);
			
			TextView textView = (TextView) findViewById(R.id.txt_corp_pic_download);
			VipThemeManager.getInstance().applyDownloadButton(textView);
		}
		else{
			ImageView imageView = (ImageView) findViewById(R.id.iv_pic_op_downpic);
			VipThemeManager.getInstance().applyDownloadButton(imageView);
			
			TextView textView = (TextView) findViewById(R.id.tv_pic_op_downpic);
			VipThemeManager.getInstance().applyDownloadButton(textView);
		}
	}
	
	/**
	 * Picks the toast text for a failed operation and may override the passed message. A network
	 * error comes first. For ECloudResponseException, reasons 44 and 14 give the permission text,
	 * reason 2 depends on whether operation is save_as_personal_cloud, the other listed reasons
	 * give fixed texts and the rest the CommonUtils default. FamilyResponseException overrides
	 * only for reasons 15 and 10 and otherwise keeps the caller's message.
	 */
	final void showErrorMessage(Exception exception, String operation, String message) {
		if (NetworkUtils.isNetworkException(exception)) {
			message = "网络开小差了";
		} else if (exception != null && exception instanceof ECloudResponseException) {
			int errorCode = ((ECloudResponseException) exception).getReason();
			if (errorCode != 44 && errorCode != 14) {
				if (errorCode == 2) {
					if ("save_as_personal_cloud".equalsIgnoreCase(operation)) {
						message = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
					} else {
						message = "文件已存在";
					}
				} else if (errorCode == 3) {
					message = "文件不存在";
				} else if (errorCode == 49) {
					message = "批量操作失败";
				} else if (errorCode == 32) {
					message = "您创建的群空间已达上限，无法继续创建";
				} else if (errorCode == 51) {
					message = "不能加密包括群空间的文件夹";
				} else if (errorCode == 52) {
					message = "文件夹已经属于一个群空间文件夹";
				} else if (errorCode == 53) {
					message = "文件夹已经包含了一个群空间文件夹";
				} else {
					message = CommonUtils.getDefaultErrorMessage();
				}
			} else {
				message = "权限不足，操作中断";
			}
		} else if (exception != null && exception instanceof FamilyResponseException) {
			int errorCode = ((FamilyResponseException) exception).getReason();
			if (errorCode == 15) {
				if ("save_as_personal_cloud".equalsIgnoreCase(operation)) {
					message = "已经转存过啦~";
				} else {
					message = "文件已存在";
				}
			} else if (errorCode == 10) {
				message = "文件不存在";
			}
		}
		// A dialog replaces the toast only for an ECloudResponseException with an empty message
		// during save_as_personal_cloud.
		if (exception != null && exception instanceof ECloudResponseException && CommonUtils.isEmpty(message)
				&& "save_as_personal_cloud".equalsIgnoreCase(operation)) {
			CommonUtils.showErrorDialog(mContext, "转存文件失败", "服务器开小差了，转存文件失败");
		} else {
			CommonUtils.showToast(mContext, message);
		}
	}
	
	/**
	 * Starts from the general CommonUtils text and overrides only ECloudResponseException reasons
	 * 2 and 3; an empty result shows the server-failure dialog instead of a toast.
	 */
	final void showConvertError(Exception exception) {
		String message = CommonUtils.getErrorMessage(this, exception);
		if (exception != null && exception instanceof ECloudResponseException) {
			int errorCode = ((ECloudResponseException) exception).getReason();
			if (errorCode == 2) {
				message = getString(R.string.saveAs_result_alreadyErrorMessage);
			} else if (errorCode == 3) {
				message = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
			}
		}
		if (CommonUtils.isEmpty(message)) {
			CommonUtils.showErrorDialog(this, "转存文件失败", "服务器开小差了，转存文件失败");
		} else {
			CommonUtils.showToast(this, message);
		}
	}
	
	//保存为私有云图片
	final void saveToPersonalCloud(File file){
		// Corp spaces also record tracking events; the save itself wraps the file in a one-item
		// FileList with a null target folder, and SaveToCloudTask handles the result.
		if(platformToken.isCorpSpace()){
			CommonUtils.trackEvent("corp_saveFileToPersonalCloud", null);
			CommonUtils.recordUserAction("saveToPersonalCloud ", null);
		}
		FileList fileList = new FileList();
		fileList.fileList.add(file);
		fileOperator.saveFiles(fileList, null, new SaveToCloudTask(this));
	}
	
	/**
	 * Same path as saveToPersonalCloud, but the target folder id is passed as a string.
	 */
	public void saveToFolder(File file, long folderId){
		FileList fileList = new FileList();
		fileList.fileList.add(file);
		fileOperator.saveFiles(fileList, String.valueOf(folderId), new SaveToCloudTask(this));
	}
	
	//保存为私有云图片
	public void saveFromFamily(File file){
		// Copies out of the current family space through SaveAsPersonalTask on the context's
		// executor. A null file starts no job, and the job is auto-cancelled with the context.
		long familyId = FamilyService2.getInstance().getFamilyId();
		Logger2.d("msg", "save from family: " + familyId);
		List<Long> fileIds = new ArrayList<Long>();
		if(file != null) {
			fileIds.add(file.id);
			AsyncJob<Object,Object,Object> job = new SaveAsPersonalTask(this, mContext).start(mContext.getJITExcutor(), fileIds, null, familyId);
			mContext.autoCancel(job);
		}
	}
	
    /**
     * Sets the result extras first, then calls onBackPressed. That call may only dismiss an open
     * picker or menu and not finish, but the result is already stored for when the activity does
     * close.
     */
    final void back()
    {   
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("data_change", dataChanged);
        intent.putExtra("needRefresh", needRefresh);
        setResult(RESULT_OK,intent);
        onBackPressed();
    }
    
    /**
     * Request code 101 ties this picker to onActivityResult, which sets needRefresh on success;
     * pickType 1 passes the current albumId.
     */
    final void addToAlbum(){
		ArrayList<String> stringLists = new ArrayList<String>();
		stringLists.add(String.valueOf(imageList.get(currentIndex).id));
		Intent intent = new Intent(this, AlbumPickerActivity.class);
		intent.putExtra("pickType", 1);
		intent.putExtra("albumId", albumId);
		intent.putStringArrayListExtra("fileIdList", stringLists);
		startActivityForResult(intent, 101);
    }
    
    /**
     * Reads the file at currentIndex in imageList, while setCoverPhoto uses currentFile;
     * DeleteCallback handles the result.
     */
    final void removeFromAlbum(){
    	List<String> fileIdList = new ArrayList<String>();
    	fileIdList.add(String.valueOf(imageList.get(currentIndex).id));
		AlbumFileMover fileMover = new AlbumFileMover(this);
		fileMover.removePhotos(new DeleteCallback(this), fileIdList, albumId);
    }
	
	final void setCoverPhoto(){
		new AlbumFileMover(this).setAlbumCover(new SetCoverCallback2(this), albumId, currentFile.id);
	}
	
	/**
	 * Wraps the file in a FolderOrFile and calls fileOperator.setStar with task as the flag;
	 * StarFileTask gets the same flag to report the outcome.
	 */
	final void saveFileToFolder(File file ,boolean task) {
		FolderOrFile fof = new FolderOrFile(null, file, true);
		fileOperator.setStar(fof, task, new StarFileTask(this, task));
	}
	
	/**
	 * pickType 0 with no album id, started without a result, so it never sets needRefresh; a null
	 * file does nothing.
	 */
	final void openAlbumPicker(File file) {
		if(file != null){
			ArrayList<String> stringLists = new ArrayList<String>();
			stringLists.add(String.valueOf(file.id));
			Intent intent = new Intent(this, AlbumPickerActivity.class);
			intent.putExtra("pickType", 0);
			intent.putStringArrayListExtra("fileIdList", stringLists);
			startActivity(intent);
		}
	}
	
	/**
	 * The file is cast to Parcelable for the extra, and imageUrl is sent empty; the family-space
	 * flag comes from the token.
	 */
	final void shareFile(File file) {
    	Intent intent = new Intent(this, ActivitiesOrDlnaActivity.class);
    	intent.putExtra("shareFile", (Parcelable) file);
    	intent.putExtra("imageUrl", "");
    	intent.putExtra("isHomeSpace", platformToken.isFamilySpace());
    	startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101 && resultCode == RESULT_OK){
			needRefresh = true;
		}
	}
	
	/**
	 * Runs on the serial executor and is registered for auto-cancel, so it stops with the
	 * activity.
	 */
	final void deleteCurrentFile(){
		DeleteFileTask task = new DeleteFileTask(this , platformToken);
		task.executeWith(getSerialExecutor(), new Void[0]);
		autoCancel(task);
	}
	
	 /**
	  * Deletes currentFile through the platform service for the given token. currentFile is read
	  * when the task runs, not when it is built, so a page change in between changes the target.
	  */
	 class DeleteFileTask extends BaseAsyncTask<Void, Integer, Boolean> {
	    	private Exception exception;
	    	private LoadingDialog progressDialog;
	    	private PlatformSpaceToken platformToken;
	    	
	    	public DeleteFileTask(BaseActivity activity,PlatformSpaceToken platformToken) {
				super(activity);
				this.platformToken = platformToken;
			}
	    	
	    	@Override
			public void cancel() {
				super.cancel();
                if(mPlatformService != null) {
                    mPlatformService.abortService();
                }
			}
	    	
			@Override
			protected void onPreExecute() {
				progressDialog = new LoadingDialog(DisplayMyPic.this);
				progressDialog.setMessage("删除中...");
				// Cancelling the loading dialog goes to DeleteCancelListener, which holds this
				// task.
				progressDialog.setOnCancelListener(new DeleteCancelListener(this));
				progressDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean deleteResult = true;
				try {
					initPlatformService(platformToken);
					// The service is set up inside the try so that a setup failure is also caught
					// and reported like a failed delete.
					mPlatformService.deleteFile(currentFile.id);
				} catch (Exception e) {
					deleteResult = false;
					exception = e;
					CommonUtils.logException(e);
				} 
				return deleteResult;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Skips all UI work if the activity is already finishing when the result comes
				// back.
				if(isFinishing()){
					return;
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (result) {
					// The id is posted under each of these tags so that every list screen
					// subscribed to one can drop the file.
					EventBus.getDefault().post(currentFile.id, "FileSearchDelete");
					EventBus.getDefault().post(currentFile.id, "CorpFileSearchDelete");
					EventBus.getDefault().post(currentFile.id, "CloudFileFragmentFileDelete");
					EventBus.getDefault().post(currentFile.id, "StarFileFragmentDelete");
					EventBus.getDefault().post(currentFile.id, "PicFileFragmentFileDelete");
					EventBus.getDefault().post(currentFile.id, "UnknownTimePhotoFragmentDelete");
					EventBus.getDefault().post(currentFile.id, "PersonalPhotoFragmentDelete");
					EventBus.getDefault().post(currentFile.id, "GroupFileFragmentFileDelete");
					EventBus.getDefault().post(currentFile.id, "HomeCloudFileFragmentFileDelete");
					EventBus.getDefault().post(currentFile.id, "CorpCompanyFragmentFileDelete");
                    EventBus.getDefault().post(currentFile.id, "CropShareFragmentFileDelete");
					EventBus.getDefault().post(currentFile.id, "familyPhotoDeleteRefresh");
					dataChanged = true;
					Toast.makeText(DisplayMyPic.this, "成功删除", Toast.LENGTH_SHORT).show();
					if(imageList != null){
						// Removes by equals, then notifies the old adapter before it is replaced
						// below.
						imageList.remove(currentFile);
						if(imageAdapter != null)
							imageAdapter.notifyDataSetChanged();
					}
					
					FileCache.getInstance(DisplayMyPic.this).deleteFile(currentFile.id);
					// A size above 2 means at least one real photo is left besides the two blanks;
					// deleting the only photo leaves size 2 and closes the viewer through back().
					if(imageList != null && imageList.size() > 2){
						imageAdapter = new PhotoPagerAdapter(DisplayMyPic.this, imageList, adapterMode, platformToken);
						imageAdapter.setListener(imageAdapterListener);
						viewPager.setAdapter(imageAdapter);
						try{
							// The same index now holds the entry after the deleted one; if
							// selecting it throws, the position before it is tried.
							viewPager.setCurrentItem(currentIndex, true);
						}catch(Exception e){
							CommonUtils.logException(e);
							try{
								viewPager.setCurrentItem(currentIndex-1, true);
							}catch(Exception ey){
								CommonUtils.logException(ey);
							}
						}
					}else {
						back();
					}
				} else if (exception != null && exception instanceof ECloudResponseException && 219 == ((ECloudResponseException) exception).getReason()) {
					CommonUtils.showTip(DisplayMyPic.this.mContext, DisplayMyPic.this.mContext.getString(R.string.not_in_this_family_tips_and_return));
				} else {
					String msg;
					if (NetworkUtils.isNetworkException(exception)) {
						msg = getString(R.string.network_exception);
					} else if (exception != null	&& exception instanceof ECloudResponseException) {
						int errorCode = ((ECloudResponseException) exception).getReason();
						// Reasons 44 and 14 get the permission text, matching showErrorMessage.
						if (errorCode == 44 || errorCode == 14) {
							msg = "删除失败，权限不足";
						} else {
							msg = "删除失败，请稍后再试";
						}
					} else {
						msg = "删除失败，请稍后再试";
					}
					Toast.makeText(DisplayMyPic.this, msg, Toast.LENGTH_SHORT).show();
				}
				
				// Types 1 and 2 log a usage record with the count and a 1 or 0 result, for both
				// success and failure.
				if (displayPicType == 1 || displayPicType == 2) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("fileCount", 1);
					map.put("result", result ? 1 : 0);
					CommonUtils.recordUserAction("DeleteCloudPhotosActivity", map);
				}
			}
	    }

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void showControls(){
		if(!isUiVisible){
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB){
				findViewById(R.id.photo_container).setBackgroundResource(R.color.page_bg);
			}else{
				ObjectAnimator anim = ObjectAnimator.ofInt(findViewById(R.id.photo_container), "backgroundColor", Color.BLACK, Color.WHITE);
				anim.setDuration(200);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setEvaluator(new ArgbEvaluator());
				anim.start();
			}

			showTopBar();
			showBottomBar();
			
			isUiVisible = true;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void hideControls(){
		if(isUiVisible){
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB){
				findViewById(R.id.photo_container).setBackgroundResource(R.color.half_black);
			}else{
				ObjectAnimator anim = ObjectAnimator.ofInt(findViewById(R.id.photo_container), "backgroundColor", Color.WHITE, Color.BLACK);
				anim.setDuration(200);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setEvaluator(new ArgbEvaluator());
				anim.start();
			}
			
			hideBottomBar();
			hideTopBar();

			isUiVisible = false;
		}
	}
	
	/**
	 * Made visible first, then slid down from one own-height above its place; setFillAfter keeps
	 * it at the end position.
	 */
	private void showTopBar(){
		topBar.setVisibility(View.VISIBLE);
		
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		
		topBar.startAnimation(animation);
		setAdapterState(2);
	}
	
	/**
	 * Slides up out of view and leaves the visibility change to HideAnimationListener; the adapter
	 * is switched to state 1.
	 */
	private void hideTopBar(){
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setAnimationListener(new HideAnimationListener(this));
		
		topBar.startAnimation(animation);
		setAdapterState(1);
	}
	/**
	 * Re-checked on each show, so the coshare delete button follows the rights of the file current
	 * at that moment. In a corp space, roles 1 and 2 enable delete and any other role disables it.
	 */
	private void showBottomBar(){
		if(isBottomMenuDisabled){
			bottomMenuBar.setVisibility(View.GONE);
		}else{
			if(platformToken.isFamilySpace()){
				if(mOpShare != null)
					mOpShare.setVisibility(View.GONE);
				
				if(dlnaButton != null) {
				}
			}else if(platformToken.isCorpSpace()){
				long role = SessionManager.getInstance().getCorpRole();
				if(role == 1L || role == 2L) {
					corpDeleteButton.setEnabled(true);
				} else {
					corpDeleteButton.setEnabled(false);
				}
			}else if(platformToken.isCoshareSpace()){
				if(currentFile != null) {
					corpDeleteButton.setEnabled(currentFile.editable);
				} else {
					corpDeleteButton.setEnabled(false);
				}
			}
			
			bottomMenuBar.setVisibility(View.VISIBLE);
			TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			
			bottomMenuBar.startAnimation(animation);
		}
	}
	
	/**
	 * Slides down by its own height over 300 ms; HideBottomBarAnimationListener handles the end of
	 * the slide.
	 */
	private void hideBottomBar(){
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new HideBottomAnimationListener(this));
		bottomMenuBar.startAnimation(animation);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, and the adapter mode and the intent
        // are read before initView needs them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mypic);
        initAdapterMode();
        CommonUtils.recordUserAction("previewPhoto", null);
        parseIntent(savedInstanceState);
        initView();
        // Built last, so no click can reach fileOperator before onCreate ends.
        fileOperator = new BaseListAgent(getSerialExecutor(), getAutoCancelController(),platformToken);
    }
    
    final void copyToCloud(File file){
    	// RenameCallback receives the file, and the rename dialog receives the whole imageList,
    	// blank entries included.
    	FileRenameApi fileRenameApi = new FileRenameApi(this, new RenameCallback(this, file), platformToken);
		fileRenameApi.showImageRenameDialog(file, imageList);
	}
    
    final void showSaveAsDialog(File file){
		ConfirmDialog dialog = new ConfirmDialog(this);
		String destPathText = getResources().getString(R.string.saveAs_dest_path);
		// The destination text changes when CorpListActivity.corpType is 2; the confirm listener
		// receives both the file and the dialog.
		if(CorpListActivity.corpType == 2){
			destPathText = getResources().getString(R.string.saveAs_school_path);
		}
		dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否转存",destPathText);
		dialog.setConfirmButton(null, new DeleteConfirmListener(this, file, dialog));
		dialog.setCancelButton(null, new CancelDialogListener(this, dialog));
		dialog.show();
	}
	
	final void downloadCurrent(){
		// For type 1, the file type is forced to 1 before it picks the download folder, and this
		// changes the shared currentFile object.
		if(displayPicType == 1){
			currentFile.type = 1;
		}
		
		String savePath = StorageManager2.getInstance().getDownloadPath(currentFile.type);
		List<File> dList = new ArrayList<File>();
		dList.add(currentFile);
		DownloadAddedCallback callback = new DownloadAddedCallback(this);
		DownloadManager.getInstance().download(this, dList, savePath, platformToken, callback, false);
	}
	
	/**
	 * Album more menu: the time item is added only while the photo has no shootTime, followed by
	 * move and delete.
	 */
	final void showMoreMenu() {
		popupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
		ConfirmDialog2.ActionSheetItem timeItem = new ConfirmDialog2.ActionSheetItem();
		timeItem.label = "设置照片时间";
		if(currentFile.shootTime == null){
			popupMenu.addItem(timeItem, new ModeOneClickListener(this));
		}
		ConfirmDialog2.ActionSheetItem moveItem = new ConfirmDialog2.ActionSheetItem();
		moveItem.label = "移至其他相册";
		popupMenu.addItem(moveItem, new ModeTwoClickListener(this));
		ConfirmDialog2.ActionSheetItem deleteItem = new ConfirmDialog2.ActionSheetItem();
		deleteItem.label = "删除";
		popupMenu.addItem(deleteItem, new ModeThreeClickListener(this));
		popupMenu.setOnDismissListener(new MenuDismissListener(this));
		popupMenu.show();
	}
    
    final void updateStarLabel(File file) {
    	// Only the default type 0 bar has a star label to update; other types leave it alone.
    	if(file != null && displayPicType == 0 ){
    		TextView view = (TextView)findViewById(R.id.tv_pic_op_star);
    		if(view != null){
    			view.setText(file.starLabel == 1 ? "取消心标" : "心标");
    		}
    	}
	}

	/**
	 * Changes only the local PhotoFileCache entry; a null file does nothing.
	 */
	final void addFileToStarred(File file) {
		if(file != null){
			PhotoFileCache.getInstance().updateStarLabel(file);
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Closes the topmost overlay first, the wheel picker and then the action sheet, and
		// finishes only when neither is showing.
		CommonUtils.hideSoftInput(this);
		if(wheelPicker != null && wheelPicker.isShowing())
			wheelPicker.dismiss();
		else
			if(popupMenu != null && popupMenu.isShowing())
				popupMenu.dismiss();
			else
				super.onBackPressed();
	};
	
	final void showPicMenu(){
		// The menu target is the imageList entry at currentIndex, but the time and star choices
		// read currentFile.
		File file = imageList.get(currentIndex);
		FolderOrFile fof = new FolderOrFile(null, null, false);
		fof.isFile = true;
		fof.nfolder = null;	
		fof.nfile = file;
		
		popupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
		if (currentFile.shootTime == null) {
			ConfirmDialog2.ActionSheetItem timeItem = new ConfirmDialog2.ActionSheetItem();
			timeItem.label = "设置照片时间";
			popupMenu.addItem(timeItem, new DisplayMyPicCopyMenuListener(this));
		}
		if(currentFile.starLabel == 1){
			popupMenu.addTextItem("取消心标", new DisplayMyPicFirstFileActionListener(this, file));
		}else{
			popupMenu.addTextItem("心标", new DisplayMyPicSecondFileActionListener(this, file));
		}
		popupMenu.addTextItem("删除", new DisplayMyPicShareMenuListener(this));
		popupMenu.addTextItem(getString(R.string.display_img_copy_to_family), new DisplayMyPicShareListener(this));
		popupMenu.setOnDismissListener(new DisplayMyPicDismissListener(this));
		popupMenu.show();
	}
	
	/**
	 * 移动
	 */
	final void showMovePicker() {
		// PathPickerConfig is an inner class, so it needs a PathPicker instance to be created; the
		// chosen folder goes to MoveTargetPickedListener.
		PathPicker.PathPickerConfig config = new PathPicker().new PathPickerConfig();
		config.context = this;
		config.pathType = PathPicker.PathPickerType.CLOUD;
		config.buttonText = "移动";
		config.operation = "MOVE";
		config.title = "title";
		// The picker opens with the root taken from AppConfig2 and the space of this
		// viewer.
		config.rootFolderId = AppConfig2.rootFolderId;
		config.platformSpace = platformToken;
		
		PathPicker.launch(config,
				new MoveTargetPickedListener(DisplayMyPic.this));
		
	}
	
	final void showDeleteConfirm() {
		// Type 2 warns that the cloud file goes too, while other types say the photo can still be
		// found in the album list.
		String deleteWarningMessage;
		if(displayPicType == 2)
			deleteWarningMessage = "将同时删除云端文件";
		else 
			deleteWarningMessage = "确认删除?\n(移除后可以在云相册照片列表中找到)";
		popupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
		popupMenu.setTitle(deleteWarningMessage, null);
		ConfirmDialog2.ActionSheetItem menuItem = new ConfirmDialog2.ActionSheetItem();
		menuItem.label = "确认";
		menuItem.textColor = "#f01614";
		popupMenu.addItem(menuItem, new PicPrimaryClickListener(this));
		popupMenu.show();
	}
    
    /**
     * Two targets: the gateway option goes to RecordIdClickListener and the phone option to
     * DownloadClickListener.
     */
    final void showDownloadMenu() {
        popupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
        popupMenu.addTextItem("下载到天翼网关", new RecordIdClickListener(this));
        popupMenu.addTextItem("下载到手机", new DownloadClickListener(this));
        popupMenu.show();
	}

	final void showStarMenu(){
		File file = imageList.get(currentIndex);
		popupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
		// Outside a personal space no items are added, and the sheet is still shown.
		if(platformToken.isPersonalSpace()){
			if(currentFile.starLabel == 1){
				popupMenu.addTextItem("取消心标", new DisplayMyPicFirstFileClickListener(this, file));
			}else{
				popupMenu.addTextItem("心标", new DisplayMyPicSecondFileClickListener(this, file));
			}
			popupMenu.addTextItem("复制至家庭共享", new DisplayMyPicFileShareListener(this, file));
		}
		popupMenu.show();
	}
	
	/**
	 * The counter is empty when no real photo is left. Otherwise it shows currentIndex over the
	 * real count, e.g. index 1 of 7 entries gives "1/5". The name changes only when currentFile
	 * has one; the non-animated path clears the animations so the text changes at once.
	 */
	final void updatePhotoInfo(boolean isAnimated){
		String info;
		if(imageList == null || imageList.size() - 2 <= 0){
			info = "";
		}else{
			info = (currentIndex) + "/" + (imageList.size()-2);
		}
		photoNumberView.setText(info);
	    	if(currentFile != null && currentFile.name != null){
	    		if(isAnimated)
	    			updateNameAnimation();
	    		else{
	    			photoNameSwitcher.setInAnimation(null);
	    			photoNameSwitcher.setOutAnimation(null);
	    		}
	    		photoNameSwitcher.setText(currentFile.name);
	    	}
	}
	 
	/**
	 * 改变TextSwitch滑除和进入的动画
	 */
	private void updateNameAnimation(){
		// Moving back, where previousIndex is greater, brings the new name in from the left;
		// moving forward brings it in from the right.
		if(previousIndex > currentIndex){
			photoNameSwitcher.setInAnimation(this, R.anim.picture_name_slide_in_left);
			photoNameSwitcher.setOutAnimation(this, R.anim.picture_name_slide_out_right);
		}else if(previousIndex < currentIndex){
			photoNameSwitcher.setInAnimation(this, R.anim.picture_name_slide_in_right);
			photoNameSwitcher.setOutAnimation(this, R.anim.picture_name_slide_out_left);
		}else{
			photoNameSwitcher.setInAnimation(null);
			photoNameSwitcher.setOutAnimation(null);
		}
	}
	    
	final void showWheelPicker(){
		List<String> fileids = new ArrayList<String>();
		fileids.add(String.valueOf(imageList.get(currentIndex).id));
		// Kept in a field so that onBackPressed can dismiss it; the picked time goes to
		// SetExpireTimeListener with the current file's id.
		wheelPicker = new WheelPickerDialog(this);
		wheelPicker.setOnTimePickedListener(new SetExpireTimeListener(this, fileids));
		wheelPicker.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dropping the list after super.onDestroy leaves any late task callback with a null
		// imageList, which onPostExecute checks for.
		imageList = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is routed through back() so that the result extras are set before the
			// activity closes; every other key gets the default handling.
			handled = true;
			back();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(imageList != null) {
			// The placeholders are left out, as parseIntent adds them again.
			getIntent().putExtra("activeImageIndex", currentIndex - 1);
			// subList is only a view of imageList, so it is copied into a new ArrayList before it
			// goes into the Bundle.
			List<File> savedList = new ArrayList<File>(imageList.subList(1, imageList.size() - 1));
			outState.putParcelableArrayList("savedImageList", (ArrayList<? extends Parcelable>) savedList);
		}
		super.onSaveInstanceState(outState);
	}
}
