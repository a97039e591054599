/*
 * Drives the automatic photo backup screen. It reads and writes Settings switches for auto backup,
 * success notification, video, Wi-Fi only and also saving to a family, and it lists local album
 * folders that a background AsyncTask loads. A transfer icon badge is updated from
 * BackupTransferStatusBean events. onClick either flips a setting at once or, to switch auto
 * backup or Wi-Fi-only off, opens a ConfirmDialog2 kept in mBottomPopupMenu whose handlers live in
 * separate closure classes. onCreate binds views, starts the folder load, creates mHandler and
 * registers with EventBus, and onDestroy unregisters; onStart re-syncs the switch icons from
 * Settings. Enabling family saving logs in when no family is current, then fetches families
 * through FamilyManager and rebuilds the chooser rows.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.App;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.adapter.BackupFamilyAdapter;
import com.cn21.ecloud.cloudbackup.adapter.ImageAdapter;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.ImageUtil;
import com.cn21.ecloud.cloudbackup.enums.BackupTransferStatusBean;
import com.cn21.ecloud.cloudbackup.task.UXActionReporter;
import com.cn21.ecloud.cloudbackup.ui.manual.SelectManualImagesActivity;
import com.cn21.ecloud.cloudbackup.util.LocalAlbumUtil;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 开启自动备份界面
 */
public class BackupImagesActivity extends BaseActivity implements View.OnClickListener {
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	LinearLayout cloudbackupImagesBackHeaderLl;
    //flag for restart service
	public static boolean needRestartService = false;
	//自动备份的图片文件夹列表
	LinearLayout cloudbackupImagesList;
	/**
	 * The confirm sheet currently opened by onCloseAutoBackupClick or onCloseOnlyWifiClick, or
	 * null; onBackPressed checks it, and dismissCloseConfirm nulls it so the next back press
	 * leaves the screen.
	 */
	ConfirmDialog2 mBottomPopupMenu = null;
	TextView cloudbackupImageLocation;

	ImageView cloudbackupAnimation;
	ImageView cloudbackupGifboxIcon;

	/**
	 * Shown only while auto backup is on; updateAutoCheckbox keeps it and the manual backup entry
	 * mutually exclusive.
	 */
	View mCloudbackupAutoPanel;
	/**
	 * Inflated on the first showTransferHeader call and reused afterwards; it is added to the
	 * window decor view rather than to this activity's layout.
	 */
	View mTransferHeaderView;
	/**
	 * Its icon state follows getWifiConstrainSetting, so an "on" icon means backup uses Wi-Fi
	 * only.
	 */
	ImageView permitUseMobileNetwork;
	// 自动备份服务开关
	ImageView cloudbackupImagesAutobackup;
	// 手动备份入口
	RelativeLayout cloudbackupLayoutManual;
	ImageView cloudbackupImageNotification;// 开启/关闭备份成功通知
	// 是否备份视频
	ImageView backupVideo;
	// 是否同时保存至亲情账户
	private RelativeLayout cloudbackupLayoutAlsoSaveFamily;
	private ImageView cloudbackupImageAlsoSaveFamily;
	
	//传输管理Msg和图标
    ImageView cloudbackupTransferIcon;
    TextView cloudbackupTransferMsgTv;
    LinearLayout cloudbackupTransferMsgBg;
    
    /**
     * Guards showTransferHeader so the banner is not added to the decor view a second time while
     * it is marked as shown.
     */
    boolean mIsTransferHeaderViewShow = false;

	/**
	 * Each updateSelectImageList call creates a new task and overwrites this reference.
	 */
	private LoadImageTask imageTask;

	// 本地图片文件夹列表
	public List<LocalFolderBean> folderList = new ArrayList<LocalFolderBean>();
	
	/**
	 * Milliseconds between switching auto backup on and running mAnimationRunnable on mHandler,
	 * i.e. 2 seconds.
	 */
	private static final int ANIMATION_SHOW_DELAY_TIME = 2000;
	
	/**
	 * Created in onCreate; the auto backup click posts the delayed runnable on it, so clicks rely
	 * on onCreate having run.
	 */
	Handler mHandler;
	
	/**
	 * Adapter of the folder list last drawn by updateSelectImagesToList, kept so onDestroy can
	 * shut down its executor.
	 */
	private ImageAdapter imageAdapter;
	
	FrameLayout cloudbackupFrame;
	// 选择要保存到的家庭
	private LinearLayout cloudbackupLayoutSelectFamily;
	private LinearLayout cloudbackupSelectFamilyList;
	View cloudbackupSelectFamilyTip;
	View cloudbackupNotOpenFamilyTip;
	/**
	 * Created on the first enable of family saving and reused; it is handed to FamilyLogin while
	 * logging in.
	 */
	LoadingDialog getFamilyListIndicator;

	/**
	 * <p>
	 * 开启自动备份后延时执行的任务
	 * </p>
	 */
	private Runnable mAnimationRunnable = new BackupImagesActivityClosure7(this);

	/**
	 * Read from the "isFromWap" intent extra in onCreate; when true the gift box icon stays
	 * hidden.
	 */
	private boolean mIsFromWap;
	private Animation mOperatingAnim;
	
	/**
	 * <p>
	 * 用户更改照片自动备份开关时发送广播，Action名为"com.cn21.ecloud.cloudbackup.ui.toggleImageAutoBackup"，
	 * 参数switch：1表示开启，0表示关闭
	 * </p>
	 * 
	 * @param toggleValue
	 */
	private void broadUserToggleAction(boolean toggleValue) {
		Intent intent = new Intent();
		intent.setAction("com.cn21.ecloud.cloudbackup.ui.toggleImageAutoBackup");
		intent.putExtra("switch", toggleValue ? 1 : 0);
		// The broadcast goes through the application context from ApiEnvironment; when that is
		// null nothing is sent and no error is raised.
		Context context = ApiEnvironment.getAppContext();
		if (context != null) {
		    context.sendBroadcast(intent);
		}
	}

	/**
	 * 错误的家庭id将会被修改。
	 * 
	 * @param familyList
	 */
	final void checkAutoSaveIdConnect(List<Family> familyList) {
		// With no families there is nothing to fall back to, so the stored id is left as it is.
		if (familyList == null || familyList.isEmpty()) {
			return;
		}
		// The stored id counts as valid only if some family in the list has exactly this id.
		long autoSaveFamilyId = Settings.getAutoSaveFamilyId();
		boolean rightId = false;
		for (Family family : familyList) {
			if (family.id == autoSaveFamilyId) {
				rightId = true;
				break;
			}
		}
		// Fallback picks the service's default family id unless it is 0, then the first listed
		// family. Example: stored 7, list ids {3, 5}, default 0 gives 3; default 5 gives 5. The
		// default id is not checked against the list.
		if (!rightId) {
			// family id error.
			long defaultId = FamilyService2.getInstance().getDefaultFamilyId();
			// 更新familyid
			Settings.setAutoSaveFamilyId(defaultId == 0 ? familyList.get(0).id : defaultId);
		}
	}

	/**
	 * Nulling after dismiss lets onBackPressed treat the sheet as closed.
	 */
	final void dismissCloseConfirm() {
		// 收起popup
		if (mBottomPopupMenu != null) {
			mBottomPopupMenu.dismiss();
			mBottomPopupMenu = null;
		}
	}

	/**
	 * Both the image setting and the general auto backup setting are written because the screen
	 * treats auto backup as on only when both getters return true. Settings are persisted before
	 * the UI changes, and the broadcast is sent last, even when the value did not change.
	 */
	final void doChangeAutoBackupStatus(boolean auto) {
		Settings.changeAutoBackupImageSetting(auto);
		Settings.changeAutoBackupSettingAndBackupImmediately(auto);
		updateAutoCheckbox(auto);
		// Turning off reloads the folder list shown under the manual backup entry; turning on
		// re-applies the stored family setting, which may start a family fetch or login.
		if (!auto) {
			//关闭了自动备份，需要更新“手动备份”相册前的状态checkedbox。
			updateSelectImageList();
		} else {
			//开启照片自动备份之后对同时备份至家庭进行处理。
			BackupImagesActivity.this.doChangeAutoSaveFamily(Settings.getAutoSaveFamilySetting());
		}
		broadUserToggleAction(auto);
	}

	/**
	 * 自动保存至亲情账户
	 * 
	 * @param go
	 */
	private void doChangeAutoSaveFamily(boolean go) {
		// Persisted first, then the icon and chooser visibility follow; passing false only hides
		// the chooser and makes no network call.
		Settings.changeAutoSaveFamily(go);
		CommonUtils.setAutoBackupIcon(cloudbackupImageAlsoSaveFamily, go);
		cloudbackupLayoutSelectFamily.setVisibility(go ? View.VISIBLE : View.GONE);
		if (go) {
			//打开同时保存至亲情账户网络日志
			CommonUtils.trackDailyEvent("backup_open_save_family_daily", null);
			// The indicator is created lazily so it exists before FamilyLogin needs it.
			if (getFamilyListIndicator == null) {
				getFamilyListIndicator = new LoadingDialog(this);
			}
			// 已登录
			if (FamilyService2.getInstance().getCurrentFamily() != null) {
				getFamilyList();
			} else {
				new FamilyLogin(new BackupImagesActivityClosure9(this), getFamilyListIndicator).startLogin();
			}
		}
	}

	/**
	 * 打开关闭仅Wi-Fi
	 * 
	 * @param constrained
	 */
	final void doChangeOnlyWifi(boolean constrained) {
		// Called with true straight from onClick; the false path is reached only through the
		// confirm sheet's handler.
		CommonUtils.setAutoBackupIcon(permitUseMobileNetwork, constrained);
		Settings.changeWifiConstrainSetting(constrained);
	}

	final void getFamilyList() {
		// A new FamilyManager is made per call, and its results arrive through
		// mFamilyManagerListener.
		FamilyManager familyManager = new FamilyManager(BackupImagesActivity.this, mFamilyManagerListener);
		familyManager.getFamilyList();
	}
	
	private int[] getTransferIconLocation() {
        // Filled by getLocationOnScreen with the icon's top-left x at index 0 and y at index 1, in
        // screen pixels.
        int[] location = new int[2];
        cloudbackupTransferIcon.getLocationOnScreen(location);
        return location;
    }

	private void gotoOpenTransferUI() {
		Intent intent = new Intent();
		intent.setAction("com.cn21.ecloud.cloudbackup.ui.openTransferUI");
		Context context = ApiEnvironment.getAppContext();
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

	final void hideTransferHeader() {
		// Skipped while finishing, since the banner animation would run on a screen that is going
		// away.
		if (!this.isFinishing()) {
			 //执行向传输图标收缩的动画
	        int[] location = getTransferIconLocation();
	        int iconLeft = location[0];
	        int iconTop = location[1];

	        // Pivot x is the icon's left plus 9% of screen width and pivot y is half the icon's
	        // top. Example: icon at (900, 120) on a 1080-wide screen gives (int) 997.2 = 997 and
	        // 120 - 60 = 60. ABSOLUTE pivots are read as pixels in the banner's own coordinates.
	        int animationStartPointX = (int) (iconLeft + AppConfig2.screenWidth * 0.09);
	        int animationStartPointY = iconTop - (iconTop/2);
	        // Width shrinks to 5% and height to 40% over 500 ms; fillAfter keeps the shrunk frame
	        // after the end, and BackupImagesActivityClosure8 receives the animation callbacks.
	        ScaleAnimation animation = new ScaleAnimation(1, 0.05F, 1, 0.4F, Animation.ABSOLUTE, animationStartPointX , Animation.ABSOLUTE, animationStartPointY);
	        animation.setDuration(500);
	        animation.setFillAfter(true);
	        
	        animation.setAnimationListener(new BackupImagesActivityClosure8(this));
	        
	        mTransferHeaderView.startAnimation(animation);
		}
	}

	private void initBackupGift(App app) {
		cloudbackupGifboxIcon = (ImageView) findViewById(R.id.cloudbackup_tv_giftbox);
		String giftboxUrl = app.getBackupGiftBoxUrl();
		// The icon is hidden when the screen was opened from WAP or the App has no gift box URL.
		if (mIsFromWap || TextUtils.isEmpty(giftboxUrl)) {
			cloudbackupGifboxIcon.setVisibility(View.GONE);
		} else {
			cloudbackupGifboxIcon.setVisibility(View.VISIBLE);
			cloudbackupGifboxIcon.setOnClickListener(this);
			// The cast requires the layout drawable to be an AnimationDrawable; start() then plays
			// its frames.
			AnimationDrawable drawable = (AnimationDrawable) cloudbackupGifboxIcon.getDrawable();
			drawable.start();
		}
	}

	/**
	 * Initialize UI 初始化UI
	 */
	private void initView() {
		cloudbackupImagesBackHeaderLl = (LinearLayout) findViewById(R.id.cloudbackup_images_back_header_ll);
		
		cloudbackupTransferIcon = (ImageView) findViewById(R.id.cloudbackup_transfer_iv);
		cloudbackupTransferMsgBg = (LinearLayout) findViewById(R.id.cloudbackup_transfer_msg_llyt);
		cloudbackupTransferMsgTv = (TextView) findViewById(R.id.cloudbackup_transfer_msg_tv);
        
		cloudbackupFrame = (FrameLayout) findViewById(R.id.cloudbackup_frame);
		cloudbackupImageLocation = (TextView) findViewById(R.id.cloudbackup_image_location);
		cloudbackupImagesAutobackup = (ImageView) findViewById(R.id.cloudbackup_images_autobackup);
		cloudbackupImageNotification = (ImageView) findViewById(R.id.cloudbackup_images_notification);
		cloudbackupAnimation = (ImageView) findViewById(R.id.cloudbackup_animation);
		cloudbackupLayoutManual = (RelativeLayout) findViewById(R.id.cloudbackup_layout_manual);
		
		mCloudbackupAutoPanel = findViewById(R.id.cloudbackup_auto_panel);
		backupVideo = (ImageView) findViewById(R.id.cloudbackup_images_backupvideo);
		permitUseMobileNetwork = (ImageView) findViewById(R.id.cloudbackup_images__permit_use_mobile_network);
		cloudbackupImagesList = (LinearLayout) findViewById(R.id.cloudbackup_select_album_list);
		cloudbackupLayoutAlsoSaveFamily = (RelativeLayout) findViewById(R.id.cloudbackup_layout_also_save_family);
		cloudbackupImageAlsoSaveFamily = (ImageView) findViewById(R.id.cloudbackup_images_also_save_family);
		cloudbackupLayoutSelectFamily = (LinearLayout) findViewById(R.id.cloudbackup_layout_select_family);
		cloudbackupSelectFamilyList = (LinearLayout) findViewById(R.id.cloudbackup_select_family_list);
		cloudbackupSelectFamilyTip = findViewById(R.id.cloudbackup_select_family_tip);
		cloudbackupNotOpenFamilyTip = findViewById(R.id.cloudbackup_not_open_family_tip);
		
		// Every listener here is this activity, so onClick dispatches on the view id.
		cloudbackupImagesBackHeaderLl.setOnClickListener(this);
		
		cloudbackupImagesAutobackup.setOnClickListener(this);
		cloudbackupImageNotification.setOnClickListener(this);
		cloudbackupLayoutManual.setOnClickListener(this);
		
		cloudbackupTransferIcon.setOnClickListener(this);
		cloudbackupLayoutAlsoSaveFamily.setOnClickListener(this);
		backupVideo.setOnClickListener(this);
		permitUseMobileNetwork.setOnClickListener(this);
		// 图片自动保存相册路径
		cloudbackupImageLocation.setText("2、自动备份照片至：个人文件/我的图片/" + Settings.getCustomedDeviceNameSetting() + "相册");

		// Loaded once here with a LinearInterpolator so the animation runs at a constant rate.
		mOperatingAnim = AnimationUtils.loadAnimation(this, R.anim.cloudbackup_progress_animation);
		LinearInterpolator lin = new LinearInterpolator();

		mOperatingAnim.setInterpolator(lin);
		
		// Seeds the transfer badge from the App's cached status so it is correct before any
		// EventBus event arrives.
		App app = (App) this.getApplicationContext();
        if (app != null) {
            BackupTransferStatusBean bean = app.getCurrentTransferStatusBean();
            if (bean != null) {
                setTransferStatusMsgVisibility(cloudbackupTransferMsgTv, cloudbackupTransferMsgBg, bean);
            }
            
            initBackupGift(app);
        }
	}

	/**
	 * Returns a rounded thumbnail, or null when decoding fails.
	 */
	private Bitmap loadThumbBitmap(String path) {
		Bitmap bitmap = null;
		List<String> videoList = new ArrayList<String>();
		String[] videoExtensions = ApiConstants.DEFAULT_VEDIO_EXTENSIONS;
		for (String ext : videoExtensions) {
			videoList.add(ext);
		}
		// Video detection compares the extension string exactly against
		// ApiConstants.DEFAULT_VEDIO_EXTENSIONS, so matching depends on the form
		// getFileExtensionName returns.
		boolean isVideo = videoList.contains(FileUtils.getFileExtensionName(path));
		if (isVideo) {
			// Videos get the platform's MICRO_KIND frame; other files are decoded scaled to 210 by
			// 210 before rounding.
			bitmap = ThumbnailUtils.createVideoThumbnail(path, Thumbnails.MICRO_KIND);
		} else {
			bitmap = ImageUtil.getBitmapWithScale(path, 210, 210);
		}
		if (bitmap != null) {
			bitmap = ImageUtil.getRoundBitmap(bitmap);
		}
		return bitmap;
	}

	private void onCloseAutoBackupClick() {
		// Nothing changes until the user picks an item: confirm goes to
		// BackupImagesActivityClosure3 and cancel to BackupImagesActivityClosure4.
		mBottomPopupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
		mBottomPopupMenu.setMessage("关闭后将无法自动保存新增的照片到云端", null);
		ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
		item.label = "确认关闭";
		item.textColor = "#F01614";
		mBottomPopupMenu.addItem(item, new BackupImagesActivityClosure3(this));
		mBottomPopupMenu.setCancelItem(null, new BackupImagesActivityClosure4(this));
		mBottomPopupMenu.show();
	}

	private void onCloseOnlyWifiClick() {
		// Same sheet pattern as closing auto backup, with confirm handled by
		// BackupImagesActivityClosure5 and cancel by BackupImagesActivityClosure6.
		mBottomPopupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
		mBottomPopupMenu.setMessage("关闭后无Wi-Fi时，自动备份将使用移动网络流量", null);
		ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
		item.label = "确认关闭";
		item.textColor = "#F01614";
		mBottomPopupMenu.addItem(item, new BackupImagesActivityClosure5(this));
		mBottomPopupMenu.setCancelItem(null, new BackupImagesActivityClosure6(this));
		mBottomPopupMenu.show();
	}
	
	/**
	 * Registration makes onEventMainThread receive status beans; it must be balanced by
	 * unregisterTransferMsg in onDestroy.
	 */
	private void registerTransferMsg() {
        //注册订阅者
        EventBus.getDefault().register(this);
    }

	/**
	 * 向用户展示当前的传输状态，设置传输状态的可见性。
	 * 
	 * @param cloudbackupTransferMsgTv
	 * @param cloudbackupTransferMsgBg
	 * @param bean
	 */
	public static void setTransferStatusMsgVisibility(TextView cloudbackupTransferMsgTv, LinearLayout cloudbackupTransferMsgBg, BackupTransferStatusBean bean) {
		// 错误的首要
		if (bean != null) {
			// Priority is errors, then running, then paused; only the first positive count is
			// shown, capped at "999+". Example: 0 errors and 1500 running show the running
			// background with "999+". All zero hides the badge, a null bean changes nothing, and
			// any exception is logged and swallowed.
			try {
				if (bean.getErrNum() > 0) {
					cloudbackupTransferMsgTv.setBackgroundResource(R.drawable.cloudbackup_msg_bg);
					if (bean.getErrNum() > 999) {
						cloudbackupTransferMsgTv.setText("999+");
					} else {
						cloudbackupTransferMsgTv.setText(String.valueOf(bean.getErrNum()));
					}
					cloudbackupTransferMsgBg.setVisibility(View.VISIBLE);
				} else if (bean.getTransferNum() > 0) { // 进行中的在其次
					cloudbackupTransferMsgTv.setBackgroundResource(R.drawable.cloudbackup_transfer_running_bg);
					// The VIP theme style is applied only in the running case.
					VipThemeManager.getInstance().applyRunningTaskStyle(cloudbackupTransferMsgTv);
					if (bean.getTransferNum() > 999) {
						cloudbackupTransferMsgTv.setText("999+");
					} else {
						cloudbackupTransferMsgTv.setText(String.valueOf(bean.getTransferNum()));
					}
					cloudbackupTransferMsgBg.setVisibility(View.VISIBLE);
				} else if (bean.getPauseNum() > 0) {
					// 暂停个数
					cloudbackupTransferMsgTv.setBackgroundResource(R.drawable.cloudbackup_transfer_pause_msg_bg);
					if (bean.getPauseNum() > 999) {
						cloudbackupTransferMsgTv.setText("999+");
					} else {
						cloudbackupTransferMsgTv.setText(String.valueOf(bean.getPauseNum()));
					}
					cloudbackupTransferMsgBg.setVisibility(View.VISIBLE);
				} else {
					cloudbackupTransferMsgBg.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}

	private void showTransferHeader() {
		// The banner goes on top of the decor view, just below the status bar, with height
		// head_height.
		if (!mIsTransferHeaderViewShow) {
			if (mTransferHeaderView == null) {
				mTransferHeaderView = getLayoutInflater().inflate(com.cn21.ecloud.R.layout.transfer_header, null);
				mTransferHeaderView.findViewById(com.cn21.ecloud.R.id.enter_transfer_rlyt).setOnClickListener(this);
				TextView headerTxt = (TextView)mTransferHeaderView.findViewById(com.cn21.ecloud.R.id.transfer_header_txt);
				headerTxt.setText("正在备份中...");
			}
			VipThemeManager.getInstance().applyVipTransferBanner(mTransferHeaderView);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(getResources().getDimension(com.cn21.ecloud.R.dimen.head_height)));
			lp.topMargin = CommonUtils.getStatusBarHeight(this);
			((FrameLayout)getWindow().getDecorView()).addView(mTransferHeaderView, lp);
			mIsTransferHeaderViewShow = true;
		}
	}
	
	private void unregisterTransferMsg() {
        // Pairs with registerTransferMsg so EventBus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

	/**
	 * Drives the switch icon and swaps the manual entry and the auto panel; both onStart and
	 * onResume call it.
	 */
	private void updateAutoCheckbox(boolean isSelected) {
		if (isSelected) {
			CommonUtils.setAutoBackupIcon(cloudbackupImagesAutobackup, true);
			cloudbackupLayoutManual.setVisibility(View.GONE);
			mCloudbackupAutoPanel.setVisibility(View.VISIBLE);
		} else {
			CommonUtils.setAutoBackupIcon(cloudbackupImagesAutobackup, false);
			cloudbackupLayoutManual.setVisibility(View.VISIBLE);
			mCloudbackupAutoPanel.setVisibility(View.GONE);
		}
	}

	final void updateSelectFamilyToList(final List<Family> familyList) {
		// Family results arrive asynchronously, so rows are not built once the activity is
		// finishing.
		if (isFinishing()) {
			return;
		}
		// Rows are removed first so repeated calls do not stack duplicates; a null list leaves the
		// chooser empty.
		cloudbackupSelectFamilyList.removeAllViews();
		if (familyList != null) {
			BackupFamilyAdapter backupFamilyAdapter = new BackupFamilyAdapter(this, familyList);
			for (int i = 0; i < familyList.size(); i++) {
				View subView = backupFamilyAdapter.getView(i, null, null);
				// Each row handler gets the whole list and its index.
				subView.setOnClickListener(new BackupImagesActivityClosure11(this, familyList, i));
				cloudbackupSelectFamilyList.addView(subView);
			}
		}
	}

	private void updateSelectImageList() {
		imageTask = new LoadImageTask();
		// On Honeycomb and later the task runs on the named pool executor; earlier versions use
		// AsyncTask's default execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			imageTask.executeOnExecutor(ThreadPools.getExecutor("backup_image_load_folder"));
		} else {
			imageTask.execute();
		}
	}

	/**
	 * A null list clears the rows, which onPreExecute uses to empty the list while loading.
	 */
	private void updateSelectImagesToList(final List<LocalFolderBean> folderList) {
		if (isFinishing()) {
			return;
		}
		cloudbackupImagesList.removeAllViews();
		if (folderList != null) {
			ImageAdapter imageAdapter = new ImageAdapter(BackupImagesActivity.this, folderList);
			this.imageAdapter = imageAdapter;
			// The whole list is rebuilt from a fresh adapter each time.
			imageAdapter.initCheckState(1);
			for (int i = 0; i < folderList.size(); i++) {
				View subView = this.imageAdapter.getView(i, null, null);

				// 不显示图片个数
				subView.findViewById(R.id.cloudbackup_tv_folder_count).setVisibility(View.GONE);

				cloudbackupImagesList.addView(subView);
			}
		}
	}

	@Override
	public void onBackPressed() {
		LOGGER.debug("按下Back按钮");
		// An open sheet absorbs the back press and is only dismissed; otherwise the App returns to
		// its main page and this screen finishes.
		if (mBottomPopupMenu == null || !mBottomPopupMenu.isShowing()) {
			App app = (App) getApplicationContext();
	        if (app != null) {
	            app.backToMainPage();
	        }
			
			finish();
		} else {
			dismissCloseConfirm();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.cloudbackup_images_back_header_ll) {
		    this.onBackPressed();
		} else if (viewId == R.id.cloudbackup_transfer_iv || viewId == com.cn21.ecloud.R.id.enter_transfer_rlyt) {
	        //进入传输管理主界面
	       gotoOpenTransferUI();
	    } else if (viewId == R.id.cloudbackup_images_autobackup) {
			// 自动备份
			if (Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting()) {
				onCloseAutoBackupClick();
			} else {
				doChangeAutoBackupStatus(true);
				// The banner appears first, and the delayed runnable fires 2 seconds later.
				showTransferHeader();
				mHandler.postDelayed(mAnimationRunnable, ANIMATION_SHOW_DELAY_TIME);
			}
		} else if (viewId == R.id.cloudbackup_images_notification) {
			// 备份成功通知开关
			if (Settings.getBackupImageNotifyEnabled()) {
				Settings.setBackupImageNotifyEnabled(false);
				CommonUtils.setAutoBackupIcon(cloudbackupImageNotification, false);
			} else {
				Settings.setBackupImageNotifyEnabled(true);
				CommonUtils.setAutoBackupIcon(cloudbackupImageNotification, true);
			}
		} else if (viewId == R.id.cloudbackup_layout_manual) {
			//手动备份
			startActivity(new Intent(BackupImagesActivity.this, SelectManualImagesActivity.class));
		} else if (viewId == R.id.cloudbackup_images_backupvideo) {//是否备份视频
			if (Settings.getBackupVedioSetting()) {
				CommonUtils.setAutoBackupIcon(backupVideo, false);
				Settings.changeBackupVedioSetting(false);
			} else {
				CommonUtils.setAutoBackupIcon(backupVideo, true);
				Settings.changeBackupVedioSetting(true);
			}
			CommonUtils.trackEvent("backup_video_toggle_click", null);
			// The folder list is reloaded because the task adds video folders only while the video
			// setting is on.
			updateSelectImageList();
		} else if (viewId == R.id.cloudbackup_images__permit_use_mobile_network) {
			// 打开仅Wi-Fi即代表：关闭允许使用移动网络
			if (Settings.getWifiConstrainSetting()) {
				onCloseOnlyWifiClick();
			} else {
				doChangeOnlyWifi(true);
			}
		} else if (viewId == R.id.cloudbackup_tv_giftbox) {
		    App app = (App) this.getApplicationContext();
		    if (app != null) {
		        app.openBackupGiftBox(this);
		    }
		} else if (viewId == R.id.cloudbackup_video_open_vip) {
		    showUploadVideoLimitDialog();
		    CommonUtils.trackEvent("backup_video_toggle_click", null);
		} else if (viewId == R.id.cloudbackup_layout_also_save_family) {
			boolean go = Settings.getAutoSaveFamilySetting();
			// Inverts the stored value, so a family fetch or login starts only when it becomes
			// true.
			doChangeAutoSaveFamily(!go);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The static flag is reset each time this screen is created.
		needRestartService = false;
		mIsFromWap = getIntent().getBooleanExtra("isFromWap", false);
		
		setContentView(R.layout.cloudbackup_activity_backup_images);
		
		initView();
		// The folder load starts before mHandler and EventBus are set up; its results are applied
		// later on the main thread.
		updateSelectImageList();
		boolean fromPush = getIntent().getBooleanExtra("fromPush", false);
		if (fromPush) {
	        UXActionReporter.reportUxAction(this, "backup_notification_opend");
	    }
		LOGGER.debug("启动并连接SyncService,oncreate()");
		
		mHandler = new Handler();
		registerTransferMsg();
	}
	
	

	@Override
	public void onDestroy() {
		// Unregistering from EventBus comes first, then the adapter executor is shut down before
		// the base class teardown.
		unregisterTransferMsg();
		if (mOperatingAnim != null) {
			mOperatingAnim = null;
		}
		if (imageAdapter != null) {
			imageAdapter.shutdownExecutor();
		}
		super.onDestroy();
	}
	
	@Subscriber  
    public void onEventMainThread(BackupTransferStatusBean bean) {
        setTransferStatusMsgVisibility(cloudbackupTransferMsgTv, cloudbackupTransferMsgBg, bean);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume so a change made on another screen shows here.
		updateAutoCheckbox(Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting());
		backupVideo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The switch icons are refreshed from Settings on each start, because they may have
		// changed elsewhere.
		boolean autoBackupOn = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
		updateAutoCheckbox(autoBackupOn);

		boolean notifyOn = Settings.getBackupImageNotifyEnabled();
		CommonUtils.setAutoBackupIcon(cloudbackupImageNotification, notifyOn);

		backupVideo.setVisibility(View.VISIBLE);
		CommonUtils.setAutoBackupIcon(backupVideo, Settings.getBackupVedioSetting());
		CommonUtils.setAutoBackupIcon(permitUseMobileNetwork, Settings.getWifiConstrainSetting());

		// Family saving is re-applied only while auto backup is on; when its setting is true, this
		// fetches families or logs in on every start.
		if (autoBackupOn) {
			boolean autoSaves = Settings.getAutoSaveFamilySetting();
			BackupImagesActivity.this.doChangeAutoSaveFamily(autoSaves);
		}

		// When the auto sync manager reports COMPLETED, entering the screen asks it for an
		// immediate scan.
		if (AutoSyncManagerV2.getInstance().getStatus() == AutoBackupState.COMPLETED) {
			AutoSyncManagerV2.getInstance().scanImmediately();
		}
	}
	
	protected void showUploadVideoLimitDialog() {
        // Both buttons receive the dialog through their closures, BackupImagesActivityClosure and
        // BackupImagesActivityClosure2.
        CustomDialog dialog = new CustomDialog(this);
        View view = LayoutInflater.from(this).inflate(com.cn21.ecloud.R.layout.register_ecloud_menber_dialog, null);
        TextView registerToVip = (TextView) view.findViewById(com.cn21.ecloud.R.id.dialog_register_member_btn);
        ImageView close = (ImageView) view.findViewById(com.cn21.ecloud.R.id.close);
        registerToVip.setOnClickListener(new BackupImagesActivityClosure(this, dialog));
        close.setOnClickListener(new BackupImagesActivityClosure2(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }


	/**
	 * Field initializers run at construction, so this listener exists before getFamilyList can be
	 * called.
	 */
	private FamilyManager.FamilyManagerListener mFamilyManagerListener = new BackupImagesActivityClosure10(this);

	class LoadImageTask extends AsyncTask<Void, Void, List<LocalFolderBean>> {

		private boolean mbCancelled;

		@Override
		protected List<LocalFolderBean> doInBackground(Void... params) {
			// 图片文件夹
			ArrayList<LocalFolderBean> result = new ArrayList<LocalFolderBean>();

			// Without storage write permission an empty list is returned, which clears the folder
			// rows.
			boolean hasPermission =PermissionUtils.hasPermission(ApiEnvironment.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE); 
			if (!hasPermission) {
			    return result;
			}
			
			// 图片
			LocalAlbumUtil.getImageData(BackupImagesActivity.this, result);
			//判断开关是否打开
			if (Settings.getBackupVedioSetting()) {
				// 视频
				LocalAlbumUtil.getVideoData(BackupImagesActivity.this, result);
			}
			 // Sorting runs after both image and optional video folders have been added.
			 LocalAlbumUtil.sortFolderList(result);
			return result;
		}

		@Override
		protected void onCancelled() {
			mbCancelled = true;
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<LocalFolderBean> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the field and views are updated there.
			folderList = result;
			updateSelectImagesToList(folderList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the rows before loading starts.
			updateSelectImagesToList(null);
		}
	}
}
