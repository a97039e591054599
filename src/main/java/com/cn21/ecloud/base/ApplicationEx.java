package com.cn21.ecloud.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.cloudbackup.App;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.ApiPathManager;
import com.cn21.ecloud.cloudbackup.api.security.CloudSecret;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncNotification;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupRestoreActivity;
import com.cn21.ecloud.cloudbackup.ui.NewIndexActivity;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.logic.config.ConfigUpdater;
import com.cn21.ecloud.service.MessagePushManager;
import com.cn21.ecloud.service.music.MusicService;
import com.cn21.yj.app.base.YjApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import cn.com.chinatelecom.account.lib.auth.CtAuth;

/**
 * The application of the client (the manifest names it). It publishes itself as {@link #app},
 * owns the thread pools the screens run their tasks on, carries large lists from one activity to
 * the next, keeps the thread that stores user actions, and starts the account and push libraries
 * once the user has agreed to the statement. It is the cloud backup's App (on ApplicationBase) too.
 */
public class ApplicationEx extends App {
	private static final String TAG = "ApplicationEx";

	/** Set in onCreate; the process has exactly one. */
	public static ApplicationEx app;

	public static boolean hasInitEAccount = false;
	public static boolean hasInitPushManager = false;
	/** The "photos are being analysed" hint is shown once per process. */
	public static boolean hasShowAnalyseTip = false;
	/** Smart album classification status of the account: -1 unknown, 0 not applied, 1 applied. */
	public static int hasCheckClassifyStatus = -1;

	/** App id and secret the account library is registered with; supplied with the build. */
	private static final String ACCOUNT_APP_ID = "ACCOUNT_APP_ID_PLACEHOLDER";
	private static final String ACCOUNT_APP_SECRET = "ACCOUNT_APP_SECRET_PLACEHOLDER";
	/** Key and secret the camera module is registered with; supplied with the build. */
	private static final String YJ_APP_KEY = "YJ_APP_KEY_PLACEHOLDER";
	private static final String YJ_APP_SECRET = "YJ_APP_SECRET_PLACEHOLDER";
	/** Open-platform key (the app id that getAppToken names) and secret of the backup; supplied with the build. */
	private static final String CLOUD_APP_KEY = "YOUR_APP_ID";
	private static final String CLOUD_APP_SECRET = "CLOUD_APP_SECRET_PLACEHOLDER";

	/** Lists handed from one activity to the next, by key (mostly the target's class name). */
	private final Map<String, Object> mInternalActivityParams = new HashMap<String, Object>();

	private Executor mMainExecutor;
	private Executor mSerialExecutor;
	private Executor mJITExecutor;
	private Executor mTransferExecutor;
	private Executor mNoTransferExecutor;
	private Executor mPicExecutor;
	private Executor mPictureDisplayExecutor;
	private Executor mCorpCloudExecutor;

	private HandlerThread mUserActionThread;
	private Handler mUserActionHandler;

	private MusicServiceConnection mMusicServiceConnection;
	private SQLiteOpenHelper mSQLHelper;

	public static ApplicationEx getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// The backup's storage root, which its paths (ApiConstants) are built on.
		ApiPathManager.get().initRootPath(this);
		ApiEnvironment.init(this, new CloudSecret(CLOUD_APP_KEY, CLOUD_APP_SECRET));
		// The backup services' notifications: icon, title and the screens a tap opens.
		ApiEnvironment.setAutoSyncNotification(new AutoSyncNotification(R.drawable.cloudbackup_icon_notification,
				getString(R.string.app_name), null, NewIndexActivity.class, BackupRestoreActivity.class));
		ApiEnvironment.setAutoBackupImageNotification(new AutoSyncNotification(R.drawable.cloudbackup_icon_notification,
				getString(R.string.app_name), null, BackupImagesActivity.class, BackupImagesActivity.class));
		YjApplication.init(this, YJ_APP_KEY, YJ_APP_SECRET);
		initClientInfo();
		initExecutors();
		// The APM SDK: its session, page visits and crash reports (the activities only track).
		com.cn21.ued.apm.util.UEDAgent.startUXAgent(this);
		new ConfigUpdater().update(false);
		mUserActionThread = new HandlerThread("user_action");
		mUserActionThread.start();
		mUserActionHandler = new Handler(mUserActionThread.getLooper());
	}

	/** Version and label of the installed package, for the places that send or show them. */
	private void initClientInfo() {
		String version = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (info != null && info.versionName != null) {
				version = info.versionName;
			}
		} catch (Exception e) {
			Logger2.e(TAG, "package info not readable: " + e);
		}
		SharedState.CLIENT_VERSION = version;
		AppConfig2.productName = getString(R.string.app_name);
	}

	private void initExecutors() {
		int cpus = Math.max(Runtime.getRuntime().availableProcessors(), 2);
		mMainExecutor = ThreadPools.newFixedThreadPool(cpus + 1, "main");
		mSerialExecutor = ThreadPools.newSingleThreadPool("serial");
		mJITExecutor = ThreadPools.newCachedThreadPool("jit");
		mTransferExecutor = ThreadPools.newFixedThreadPool(3, "transfer");
		mNoTransferExecutor = ThreadPools.newFixedThreadPool(2, "notransfer");
		mPicExecutor = ThreadPools.newFixedThreadPool(3, "pic");
		mPictureDisplayExecutor = ThreadPools.newFixedThreadPool(2, "picdisplay");
		mCorpCloudExecutor = ThreadPools.newFixedThreadPool(2, "corpcloud");
	}

	/** Pool for the tasks of the screens. */
	@Override
	public Executor getMainExecutor() {
		return mMainExecutor;
	}

	/** One thread: tasks run one after another in the order they came. */
	public Executor getSerialExecutor() {
		return mSerialExecutor;
	}

	/** Starts each task at once, on an idle or a new thread. */
	public Executor getJITExcutor() {
		return mJITExecutor;
	}

	public Executor getTransferExecutor() {
		return mTransferExecutor;
	}

	public Executor getNoTransferExcutor() {
		return mNoTransferExecutor;
	}

	/** Loads thumbnails and pictures. */
	public Executor getPicExcutor() {
		return mPicExecutor;
	}

	public Executor getPictureDisplayExecutor() {
		return mPictureDisplayExecutor;
	}

	public Executor getCorpCloudExecutor() {
		return mCorpCloudExecutor;
	}

	/** Handler of the thread that stores and uploads user actions. */
	public Handler getUserActionHandler() {
		return mUserActionHandler;
	}

	/**
	 * Parks a value for the activity that is started next; it takes it with
	 * {@link #receiveInternalActivityParam}.
	 */
	public void setInternalActivityParam(String key, Object value) {
		synchronized (mInternalActivityParams) {
			mInternalActivityParams.put(key, value);
		}
	}

	/** Takes the value parked under key and removes it; null when there is none. */
	public Object receiveInternalActivityParam(String key) {
		synchronized (mInternalActivityParams) {
			return mInternalActivityParams.remove(key);
		}
	}

	/** Database of the app's own small tables (the hot service channels among them). */
	public synchronized SQLiteOpenHelper getSQLHelper() {
		if (mSQLHelper == null) {
			mSQLHelper = new AppSQLiteHelper(this);
		}
		return mSQLHelper;
	}

	/** Binds the music service; its binder is published under "music" while bound. */
	public void bindMusicServices() {
		if (mMusicServiceConnection == null) {
			mMusicServiceConnection = new MusicServiceConnection(this);
			bindService(new Intent(this, MusicService.class), mMusicServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	public void unBindMusicServices() {
		if (mMusicServiceConnection != null) {
			try {
				unbindService(mMusicServiceConnection);
			} catch (IllegalArgumentException e) {
				Logger2.e(TAG, "music service was not bound: " + e);
			}
			mMusicServiceConnection.onServiceDisconnected(null);
			mMusicServiceConnection = null;
		}
	}

	/**
	 * Starts what talks to the network; runs once the user has agreed to the statement.
	 */
	public void initApplicationWithNetwork() {
		if (!hasInitEAccount) {
			initEAccount();
		}
		if (!hasInitPushManager) {
			initPushMsgManager();
		}
	}

	/** Registers the client with the operator's account library. */
	public static void initEAccount() {
		CtAuth.getInstance().init(app, ACCOUNT_APP_ID, ACCOUNT_APP_SECRET);
		hasInitEAccount = true;
	}

	/** Starts the push service; incoming pushes become app broadcasts. */
	public static void initPushMsgManager() {
		MessagePushManager.initPushService(app, MessagePushManager.createPushListener());
		hasInitPushManager = true;
	}

	/** The app's database of small tables; each user creates its own tables when it needs them. */
	static class AppSQLiteHelper extends SQLiteOpenHelper {
		AppSQLiteHelper(Context context) {
			super(context, "ecloud_app.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
