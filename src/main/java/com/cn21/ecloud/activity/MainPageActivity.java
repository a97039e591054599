/*
 * Runs the app's main screen: it hosts one MainCenterFragment and, on creation, starts the
 * background work (services, sync, backup login, list loaders, push and traffic reporting). Launch
 * intents with certain actions pick a tab or upload a file. When one of those actions arrives with
 * no session, the activity sends the user to login and finishes early. Back presses need two
 * presses to exit, and the second one shuts down transfer, sync, download and music work before
 * finishing. Static AppConfig2 fields carry state in from elsewhere (launchSource,
 * pendingShareFilePath, pendingUpdateInfo, needCheckSafeBox), and this activity reads them and
 * then clears or sets them.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cn21.base.reflect.ReflectUtils;
import com.cn21.base.reflect.ReflectUtils.ReflectArg;
import com.cn21.common.log.LogUtil;
import com.cn21.common.log.stats.ReportStarter;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.MainCenterFragment;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.MessageBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncManager;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.ecloud.logic.BannerManager;
import com.cn21.ecloud.api.CloudLoginHelper;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.logic.ShareInitializer;
import com.cn21.ecloud.api.UploadTaskLauncher;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.DownloadService2;
import com.cn21.ecloud.service.ConfigService;
import com.cn21.ecloud.service.MediaStoreChangeService;
import com.cn21.ecloud.service.MessagePushManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.TransferServiceManager;
import com.cn21.ecloud.service.TimerService;
import com.cn21.ecloud.service.TrafficFlowCollector;
import com.cn21.ecloud.service.TrafficReporter;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.service.livekeeper.LiveService;
import com.cn21.ecloud.service.music.MusicManager;
import com.cn21.ecloud.service.music.MusicPlayer;
import com.cn21.ecloud.service.residentmessage.ResidentMessageManager;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.HuaweiGuideDialog;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.utils.AppExitUtils;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.ecloud.utils.PreferenceUtils;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sharefileserver.services.DaemonService;
import com.cn21.ued.apm.util.UEDAgent;

import java.util.LinkedHashSet;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;

public class MainPageActivity extends BaseActivity {
	private static final String TAG = "MainPageActivity";
	/**
	 * Window in milliseconds in which a second back press exits instead of showing the hint again.
	 */
	private static final long DOUBLE_PRESS_BACK_INTERVAL_MS = 2500;
	/**
	 * Time of the last hint press. Starting at 0 means the first press always falls outside the
	 * window, because now minus 0 is far above 2500.
	 */
	private long exitTime = 0;
	private Toast toast;
	/**
	 * Holds the path copied out of AppConfig2.pendingShareFilePath, so the static field can be
	 * cleared before the upload starts.
	 */
	private String requestShareFilePath = "";
	MessageBean messageBean = new MessageBean("group_new_message");
	/**
	 * Set by initFragment. It stays null when a restored container holds some other fragment, so
	 * onKeyDown and onNewIntent check it before use.
	 */
	MainCenterFragment fragment;
	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new ConnectivityReceiver(
			MainPageActivity.this);
	/**
	 * Built lazily on the first auto-login failure and reused for later events.
	 */
	ConfirmDialog reLoginDialog;
	
	/**
	 * Passes the tab index to the fragment through its arguments. If setArguments throws, the
	 * exception is only logged, so the tab request has no effect.
	 */
	private void selectTab(int tabIdx) {
		Bundle b = new Bundle();
		b.putInt("show_tab", tabIdx);
		try {
			fragment.setArguments(b);
		} catch (Exception e) {
			LogUtil.i(TAG, "CenterFragment 已经激活了，无法设置Argument");
			AppUtils.logException(e);
		}
	}
	
	/**
	 * True only when auto backup is off, no password is stored and the not-logged-in backup notice
	 * count is 0 or 1.
	 */
	private boolean shouldShowBackupTip(Context context) {
		return !PreferenceUtils.isAutoBackup(context) && TextUtils.isEmpty(PreferenceUtils.getPassword(context)) && PreferenceUtils.getBackupNotifyForUnloginNum(context) < 2;
	}
	
	/**
	 * On a fresh start it creates and commits a new fragment. On recreation it reuses the one the
	 * FragmentManager restored, so a second copy is not stacked into the container.
	 */
	private void initFragment(Bundle savedInstanceState) {
		setContentView(R.layout.content_frame);
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tx = fm.beginTransaction();
			fragment = new MainCenterFragment();
			tx.replace(R.id.content_frame, fragment);
			tx.commit();
		} else {
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (f != null && f instanceof MainCenterFragment) {
				fragment = (MainCenterFragment) f;
			} else {
				String fname = (f != null ? f.getClass().getSimpleName() : "null");
				LogUtil.w(TAG, "initFragment found unexpected fragment: " + fname);
			}
		}
	}
	
	/**
	 * Tears down in a fixed order: release app resources, trim the music cache, stop music and
	 * broadcast removal of its notification, shut down transfers, then auto sync and downloads.
	 * The isNull guards mean shutdown is called only on instances that already exist.
	 */
	private void exitApp() {
		AppExitUtils.release();
		MusicManager.getInstance().trimCache(this);
		MusicPlayer musicService = (MusicPlayer) SessionHolder.getService("music");
		if (musicService != null) {
			musicService.stop();
			Intent it = new Intent("MusicNotifycation.ACTION_NOTIFICATION_REMOVE");
			this.sendBroadcast(it);
		}
		
		TransferServiceManager.getInstance().shutdown();
		if (AppConfig.enableAutoBackup) {
			if (!AutoSyncManager.isNull())
				AutoSyncManager.getInstance().shutdown();
		}
		
		if(!DownloadService2.isNull()){
			DownloadService2.getInstance().shutdown();
		}
		
		// Cache cleanup runs on its own thread so the main thread can go on to stop the daemon
		// service and finish.
		new Thread(new CleanupRunnable(this), "trim_cache_thread").start();

		stopService(new Intent(this,DaemonService.class));
		this.finish();
	}
	
	/**
	 * Example: exitTime is 0 and a press comes at t=10000. 10000 is over 2500, so the toast shows
	 * and exitTime becomes 10000. A press at 11500 gives 1500, which is within the window, so the
	 * toast is cancelled and exitApp runs. A press at 13000 instead gives 3000 and shows the toast
	 * again.
	 */
	private void handleBackPress() {
		long now = System.currentTimeMillis();
		if (now - exitTime > DOUBLE_PRESS_BACK_INTERVAL_MS) {//2.5秒内，再按一次后退才真的退出
			toast = Toast.makeText(getApplicationContext(), "再按一次退出晴空网盘", Toast.LENGTH_SHORT);
			toast.show();
			exitTime = System.currentTimeMillis();
		} else {
			if (toast != null) {
				toast.cancel();
			}
			
			exitApp();
		}
	}
	
	/**
	 * Runs only when launchSource is still 0 (onCreate sets 1 for the album, main and upload
	 * actions) and no shortcut was recorded. The flag is saved before the broadcast, so the
	 * attempt happens at most once.
	 */
	private void createShortcutIfNeeded() {
		if (AppConfig2.launchSource == 0 && !PreferenceUtils.hasShortcut(MainPageActivity.this)) {
			PreferenceUtils.setHasShortcut(MainPageActivity.this);
			createShortcut();
		}
	}
	
	/**
	 * Broadcasts a launcher install request whose target intent opens StartActivity as a
	 * MAIN/LAUNCHER entry. The "duplicate" extra is set to false.
	 */
	private void createShortcut() {
		Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortCutIntent.putExtra("duplicate", false);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(this, StartActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortCutIntent);
	}
	
	/**
	 * Consumes the pending share path: copy it, clear the static field, then upload, so onCreate
	 * and onNewIntent never upload the same path twice. If no transfer service is registered, the
	 * path is left in place for a later call.
	 */
	private void handlePendingShare() {
		ECloudTransferManager transportManager = (ECloudTransferManager) SessionHolder.getService("transfer");
		
		//如果有需要上传的文件，则上传
		if (!TextUtils.isEmpty(AppConfig2.pendingShareFilePath) && transportManager != null) {
			requestShareFilePath = AppConfig2.pendingShareFilePath;
			AppConfig2.pendingShareFilePath = "";
			uploadPendingFile();
		}
	}
	
	/**
	 * Wraps the single path in an insertion-ordered set, as the launcher expects a set of paths.
	 */
	private void uploadPendingFile() {
		//上传分享的文件
		Set<String> filePaths = new LinkedHashSet<String>();
		filePaths.add(requestShareFilePath);
		TransportLaunchListener progressTasks = new TransportLaunchListener(MainPageActivity.this);
		UploadTaskLauncher.newInstance().launch(MainPageActivity.this, -11L, filePaths, new PlatformSpaceToken(), progressTasks, false);
	}
	
	/**
	 * Starts a version check only when the enableAnimation flag is on and no update info is
	 * already pending. A pending update is shown in onResume instead.
	 */
	private void prefetchUserInfo() {
		if (AppConfig.enableAnimation && AppConfig2.pendingUpdateInfo == null) {
			AppUpdate auTask = new AppUpdate(MainPageActivity.this, 1L);
			auTask.checkVersion(new ClientVersionCheckListener(MainPageActivity.this));
		}
	}
	
	/**
	 * Both loaders run on the same serial executor, so this task finishes before loadFileList's
	 * task starts. Each handle is passed to autoCancel.
	 */
	private void loadRecentFiles() {
		GroupSpaceLoadTask gTask = new GroupSpaceLoadTask(MainPageActivity.this, MainPageActivity.this);
		autoCancel(gTask.executeOn(getSerialExecutor()));
	}
	
	private void loadFileList() {
		MainPageMsgLoadTask fListTask = new MainPageMsgLoadTask(MainPageActivity.this, MainPageActivity.this);
		autoCancel(fListTask.executeOn(getSerialExecutor(), 1, 50));
	}
	
	/**
	 * Paired with stopBackgroundSync, which runs in onDestroy.
	 */
	private void startBackgroundSync() {
		TransferService.getInstance().start();
	}
	
	private void stopBackgroundSync() {
		TransferService.getInstance().stop();
	}
	
	/**
	 * Reads resident message 1 and dispatches on its type. A null message or an unlisted type does
	 * nothing, and type 102 with an empty URL opens nothing.
	 */
	private void handleResidentMessage() {
		ResidentMessageManager.ResidentMessage rm = ResidentMessageManager.getInstance().getMessage(1);
		if (rm != null) {
			switch (rm.type) {
			case 101:
			{
				Intent intent = new Intent(MainPageActivity.this, BackupImagesActivity.class);
				startActivity(intent);
			}
				break;
			case 102:
			{
				String url = rm.actionUrl;
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(MainPageActivity.this, WebViewYunYouActivity.class);
					intent.putExtra("loadUrl", UrlHelper.buildWebUrl(url));
					MainPageActivity.this.startActivity(intent);
				}
			}
				break;
			case 103:
			{
				startActivity(new Intent(MainPageActivity.this, SettingActivity.class));
			}
				break;
			}
		}
	}
	
	/**
	 * The action picks a tab first, then a showMainTab extra other than -1 overrides it, because
	 * selectTab runs again last. Example: Cloud_Main plus showMainTab=2 leaves 2 in the fragment
	 * arguments.
	 */
	private void handleLaunchIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		if ("com.cn21.ecloud.action.Cloud_Album".equals(action)) {
			selectTab(3);
		} else if ("com.cn21.ecloud.action.Cloud_Main".equals(action)) {
			selectTab(1);
		} else if ("com.cn21.ecloud.action.Upload_PIC".equals(action)) {
			selectTab(3);
			String filePath = getIntent().getStringExtra("filePath");
			if (filePath != null) {
				Set<String> uploadFilePaths = new LinkedHashSet<String>();
				uploadFilePaths.add(filePath);
				TransportLaunchListener progressTasks = null;
				// Unlike the share upload, no progress listener is passed here.
				UploadTaskLauncher.newInstance().launch(MainPageActivity.this, -11L, uploadFilePaths, new PlatformSpaceToken(), progressTasks, false);
			} else {
				Toast.makeText(getApplicationContext(), "未读取到文件，请手动上传" , Toast.LENGTH_SHORT).show();
			}
		}
		int showTab = getIntent().getIntExtra("showMainTab", -1);
		if (showTab != -1) {
			selectTab(showTab);
		}
	}
	
	/**
	 * Persists one more entry to the main screen and stops at Long.MAX_VALUE so the stored count
	 * never wraps to a negative number.
	 */
	private void incrementLaunchCount() {
		Long count = PreferenceUtils.getEnterMainCount(ApplicationEx.app);
		if (count < Long.MAX_VALUE) {
			count = count + 1;
			PreferenceUtils.setEnterMainCount(ApplicationEx.app, count);
		}
	}
	
	/**
	 * Shown only when the stored count is exactly 2 and the lowercased manufacturer string
	 * contains the checked name. onCreate increments the count earlier, so the count includes the
	 * current entry.
	 */
	private void showHuaweiGuide() {
		Long count = PreferenceUtils.getEnterMainCount(ApplicationEx.app);
		if (Build.MANUFACTURER.toLowerCase().contains("huawei") && count == 2) {
			HuaweiGuideDialog dialog = new HuaweiGuideDialog(MainPageActivity.this);
			dialog.show();
		}
	}

	/**
	 * Shows the gesture tip only when all of these hold: at least 3 entries, the tip flag still
	 * on, gestures disabled, and a stored gesture that is null or blank.
	 */
	private void showGesturePasswordTip() {
		Long count = PreferenceUtils.getEnterMainCount(ApplicationEx.app);
		if (count < 3) {
			return;
		}
		if (!PreferenceUtils.isShowGestureGuardTip(MainPageActivity.this)) {
			return;
		}
		
		if (!PreferenceUtils.isGestureEnabled(getApplicationContext())) {
			String gesture = PreferenceUtils.getGesturePassword(getApplicationContext());
			if(gesture == null || "".equals(gesture.trim())) {
				//发现用户还没有手势密码，显示引导页面
				AppUtils.showGestureGuardTip(MainPageActivity.this);
				//记录
				AppUtils.trackEvent("alert_gesture_password_tip", null);
			}
		}
	}

	private void startMessagePolling() {
		ConfigService.refresh();
	}
	
	/**
	 * With a valid backup session it reapplies the auto backup setting right away. Otherwise it
	 * starts an asynchronous login handled by MainPageSyncListener. Either way, both backup
	 * managers' getInstance are called afterwards.
	 */
	private void checkBackupSession() {
		Session session = ApiEnvironment.getCloudSession();
		CloudContactSession contactSession = ApiEnvironment.getCloudContactSession();
		if(CloudLoginHelper.isSessionValid(session, contactSession)) {
			LogUtil.write2File(TAG, "OneKeyBackup Session is valid. session.name:" + session.getName(), LogUtil.DEFAULT_LOG_FILE);
			syncAutoBackupSetting();
		} else {
			LogUtil.write2File(TAG, "OneKeyBackup try to loginForBackup...", LogUtil.DEFAULT_LOG_FILE);
			loginForBackup();
		}
		ManualBackupManager.getInstance();
		AutoSyncManager.getInstance();
	}
	
	//为一键备份功能发起登录
	private void loginForBackup() {
		String userName = PreferenceUtils.getUserName(MainPageActivity.this);
		CloudLoginHelper cloudLoginHelper = new CloudLoginHelper();
		cloudLoginHelper.login(this, userName, new MainPageSyncListener(MainPageActivity.this), true);
	}
	
	/**
	 * 重新应用当前的自动备份设置
	 */
	final void syncAutoBackupSetting() {
		boolean autoUpload = Settings.getAutoBackupSetting();
		if (autoUpload) {
			Settings.changeAutoBackupSetting(true);
		} else {
			Settings.changeAutoBackupSetting(false);
		}
	}
	
	private void startTimerService() {
		Intent it = new Intent(MainPageActivity.this, TimerService.class);
		startService(it);
	}
	
	/**
	 * Reflectively calls windowDismissed on the input method service with the decor view's window
	 * token. onDestroy calls it before super.onDestroy, while the window token is still reachable.
	 */
	private void hideSoftInput() {
		Object inputManager = getSystemService(Context.INPUT_METHOD_SERVICE);
		ReflectUtils.invoke(inputManager, "windowDismissed",
                new ReflectArg(getWindow().getDecorView().getWindowToken(), IBinder.class)
        );
	}
	
	/**
	 * Stops the media store service unless the backup tip conditions still hold.
	 */
	private void stopMediaStoreIfIdle() {
		if (!shouldShowBackupTip(this)) {
			stopMediaStoreService();
		}
	}
	
	private void stopMediaStoreService() {
		Intent it=new Intent(this, MediaStoreChangeService.class );
		stopService(it);
	}
	
	/**
	 * Returns early until the first-use flag is set. The banner is marked shown before it is
	 * displayed.
	 */
	private void showBannerIfNeeded() {
		if (!PreferenceUtils.isFirstUseShowed(this)) {
			return;
		}
		BannerManager.BannerInfo banner = BannerManager.load();
		if (BannerManager.shouldShow(banner)) {
			BannerManager.markShown(banner, 1);
			BannerManager.showBanner(this, banner);
		}
	}
	
	private void showCloudTip() {
		CustomDialog dialog = new CustomDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.home_cloud_tip, null);
		view.findViewById(R.id.i_know_btn_home_cloud_tip).setOnClickListener(new DialogCancelClickListener(this, dialog));
		view.findViewById(R.id.experience_now_btn_home_cloud_tip).setOnClickListener(new DialogDismissResetClickListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * The first-use flag is set before showBannerIfNeeded, so that method's own first-use check
	 * passes and the banner can show on the very first launch. Running from onAttachedToWindow
	 * means the dialogs are shown once the window exists.
	 */
	private void checkFirstLaunch() {
		if (!PreferenceUtils.isFirstUseShowed(getApplicationContext())) {
			PreferenceUtils.setFirstUseShowed(getApplicationContext(), true);
			showBannerIfNeeded();
			showCloudTip();
		}
	}
	
    /**
     * Receives only while registered between onResume and onPause. It ignores false and finishing
     * states, and it does not reshow a dialog that is already visible.
     */
    @Subscriber(tag = "auto_login_failure")
    private void showReLoginDialog(boolean reLogin) {
		if (!reLogin || this.isFinishing()) return;
		if (reLoginDialog == null || !reLoginDialog.isShowing()) {
			if (reLoginDialog == null) {
				reLoginDialog = new ConfirmDialog(this);
				reLoginDialog.setContent(null, "您的登录信息已失效，为保证帐户安全，请重新登录", null);
				reLoginDialog.setTitleColor(Color.parseColor("#000000"));
				reLoginDialog.setCancelButton("不,谢谢", new MainPageDialogDismissListener(MainPageActivity.this));
				reLoginDialog.setConfirmButton("去登录", new LoginRedirectClickListener(MainPageActivity.this));
			}
			reLoginDialog.show();
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// One-shot flag: after the safe box check it is cleared, so later results skip it.
    	if (AppConfig2.needCheckSafeBox){
    		new SafeBoxChecker(this).checkSafeBox();
    		AppConfig2.needCheckSafeBox = false;
    	}
    }
    
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	checkFirstLaunch();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);
		
		Intent intent = getIntent();
		String action = intent.getAction();
		// Marks launches that came from the album, main or upload actions. createShortcutIfNeeded
		// skips its work when launchSource is not 0.
		if ("com.cn21.ecloud.action.Cloud_Album".equals(action) || "com.cn21.ecloud.action.Cloud_Main".equals(action) || "com.cn21.ecloud.action.Upload_PIC".equals(action)) {
			AppConfig2.launchSource = 1;
		
			// No session: the login screen gets the same action so it can route back, and this
			// activity finishes. The receiver registered above is still released in onDestroy.
			if (SessionHolder.getInstance().getSession() == null) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.not_login), Toast.LENGTH_SHORT)
						.show();
				Intent loginIntent = new Intent(MainPageActivity.this,
						AccountLoginActivity.class);
				loginIntent.setAction(action);
				startActivity(loginIntent);
				finish();
				return;
			}
		}
		
		// Incremented before anything that reads the count (the gesture tip and the manufacturer
		// guide).
		incrementLaunchCount();
		initFragment(savedInstanceState);
		handleLaunchIntent();
		ApplicationEx.app.bindMusicServices();
		stopMediaStoreIfIdle();
		startTimerService();
		startBackgroundSync();
		LiveService.start(this);
		prefetchUserInfo();
		createShortcutIfNeeded();
		checkBackupSession();
		new ShareInitializer(null).run(this);
		loadRecentFiles();
		loadFileList();
		startMessagePolling();
		MessagePushManager.registerPush(this);
		handlePendingShare();
		TrafficFlowCollector.getInstance().start();
		TrafficReporter.getInstance().start();
		if(PreferenceUtils.isFamilyShareEnable(this)){
			AppUtils.startDaemonService(this);
		}
		NetworkStatus.getInstance().register(this);
		// A pending resident message takes priority, and the banner and tips are skipped on this
		// entry.
		if (ResidentMessageManager.getInstance().hasMessage(1)) {
			//如果有常驻通知，立刻进入
			handleResidentMessage();
		} else {
			showBannerIfNeeded();
			showGesturePasswordTip();
			showHuaweiGuide();
		}
		
		AppUtils.trackEvent("enter_mainpage_after_login", null);
		AppUtils.recordUserAction("LoginCloudMainListActivity", null);
		ReportStarter.start();
		//还是把USER ID设置到UED
		UEDAgent.setUserId(PreferenceUtils.getUserName(this));
	}
	
	@Override
	public void onDestroy() {
		// Undoes onCreate's receiver, sync and LiveService start before super.onDestroy.
		hideSoftInput();
		stopBackgroundSync();
		unregisterReceiver(networkReceiver);
		LiveService.stop(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. When the fragment reports hasMore, the press does nothing here,
		// so the exit step never starts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment == null || !fragment.hasMore()) {
				handleBackPress();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls return the new one.
		this.setIntent(intent);
		handlePendingShare();
		handleResidentMessage();
		if (fragment != null) {
			fragment.onNewIntent(intent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unsubscribing here pairs with register in onResume, so the re-login dialog is only
		// triggered while the screen is in the foreground.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A pending update dialog is shown once and the static field is cleared, so later resumes
		// skip it.
		if (AppConfig2.pendingUpdateInfo != null) {
			AppUpdate.showUpdateDialog(MainPageActivity.this,
					AppConfig2.pendingUpdateInfo,
					AppUpdate.createCallback(MainPageActivity.this, AppConfig2.pendingUpdateInfo)
			);
			AppConfig2.pendingUpdateInfo = null;
		}
		EventBus.getDefault().register(this);
	}
}
