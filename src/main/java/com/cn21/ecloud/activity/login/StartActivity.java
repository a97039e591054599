/*
 * Runs the splash screen: it shows an enter-screen ad, initialises storage, config, preferences
 * and services, then tries a default login and sends the user to the target page, the main page or
 * account login. readIntentTarget queues the start flow by posting message 1 to
 * StartActivityHandler once both storage and phone-state permissions are held. startLoginCheck
 * runs LoginManager, whose LoginResultCallback calls proceedToMain or proceedToLogin. Both wait
 * until adDuration has passed since mStartTime by re-posting message 4 or 3. cancelPendingMessages
 * clears messages 3, 4 and 5 before leaving or when the ad is clicked.
 */
package com.cn21.ecloud.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.ecloud.api.ConfigInitializer;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.login.CachedTokenLoginTask;
import com.cn21.ecloud.login.LoginCallback;
import com.cn21.ecloud.login.LoginManager;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.ConfigService;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.MediaStoreChangeService;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.UpdateConfigureService;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.view.AdEnterScreen;

public class StartActivity extends BaseActivity {
    private AdEnterScreen adView;
    /**
     * This is the number of milliseconds the splash must stay up, measured from mStartTime;
     * onCloseAd sets it to 0 so navigation is no longer delayed.
     */
    private int adDuration = 2000;
    /**
     * Set at construction, so the time spent in onCreate's setup counts towards adDuration.
     */
    private long mStartTime = System.currentTimeMillis();
    String targetPage = null;
    private String mTitle = null;
    private LoginManager loginManager;
    boolean startedFlag = false;
    /**
     * Set by readIntentTarget; it tells onCloseAd that the start flow is already queued so it does
     * not start a second login check.
     */
    private boolean startFlowQueued = false;
    private BitmapDrawable splashDrawable;
    private Bitmap splashBitmap;
    /**
     * Receives messages 1, 3, 4 and 5 posted by this class.
     */
    private Handler uiHandler = new StartActivityHandler(this);

    private void sendDelayedMessage(int what, long delayMillis) {
        uiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * True only when auto backup is off, no password is stored and the unlogged backup notice
     * count is below 2; for example, a count of 2 gives false.
     */
    private boolean shouldShowIntro(Context context) {
        return !AppPreferences.isAutoBackup(context)
                && TextUtils.isEmpty(AppPreferences.getPassword(context))
                && AppPreferences.getBackupNotifyForUnloginNum(context) < 2;
    }

    private void initView() {
        adView = (AdEnterScreen) findViewById(R.id.star_adview);
        adView.setAdEnterScreenListener(new StartAdListener());
        adView.setWaitingDuration(3000);
        adView.setAnimationDefault();
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.start();
    }

    private void startSyncTask() {

        AppUpdate appUpdate = new AppUpdate(this, 0L);
        appUpdate.checkVersion(null);
    }

    private void stopMediaStoreService() {
        stopService(new Intent(this, MediaStoreChangeService.class));
    }
    private void initLocalConfig() {
        ConfigInitializer configInitializer = new ConfigInitializer();
        configInitializer.loadConfigs();
    }

    private void autoBackupIfNeeded() {
        // Runs once, because the one-key backup flag is set afterwards; the immediate backup is
        // applied only when an IsAutoBackup setting was already saved.
        if (!AppPreferences.isInitedOneKeyBackup(this)) {
            if (AppPreferences.containsSetting(this, "IsAutoBackup")) {
                Settings.changeAutoBackupSettingAndBackupImmediately(
                        AppPreferences.isAutoBackup(this));
            }
            AppPreferences.setInitedOneKeyBackup(this, true);
        }
    }

    private void readIntentTarget() {
        // 解析获取传递过来的目标跳转页面，String类型
        Intent intent = getIntent();
        if (intent != null) {
            targetPage = intent.getStringExtra("target");
            mTitle = intent.getStringExtra("title");
        }

        // Marked as queued before posting, so that a later onCloseAd does not also call
        // startLoginCheck.
        startFlowQueued = true;
        uiHandler.sendEmptyMessage(1);
    }

    final void startLoginCheck() {
        loginManager = new LoginManager(new LoginResultCallback());
        loginManager.startDefaultLogin();
        // Message 5 is posted five seconds after login starts; cancelPendingMessages removes it
        // once navigation happens or the ad is clicked.
        uiHandler.sendEmptyMessageDelayed(5, 5 * 1000);
    }

    private void manageMediaService() {
        if (shouldShowIntro(this)) {
            startMediaStoreService();
        } else {
            stopMediaStoreService();
        }
    }

    private void startMediaStoreService() {
        startService(new Intent(this, MediaStoreChangeService.class));
    }

    private void initPreferenceDefaults() {
        // Runs once: it rewrites the stored user name and password through saveUserCredentials,
        // then marks them encrypted so this step is skipped on later starts.
        if (!AppPreferences.isPasswordEncrypted(this)) {
            AppPreferences.saveUserCredentials(this,
                    AppPreferences.getUserName(this),
                    AppPreferences.getStoredPassword(this));
            AppPreferences.setPasswordEncrypted(this, true);
        }
    }

    private void initServiceManager() {
        StorageManager2.getInstance().init();
    }

    private void cancelPendingMessages() {
        // Removes messages 3, 4 and 5; message 1 from readIntentTarget is not removed.
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
        uiHandler.removeMessages(5);
    }

    final void proceedToMain() {
        // elapsed is negative while the splash time is not over. For example, mStartTime 0,
        // adDuration 2000 and a current time of 500 give -1500, so message 4 is re-posted after
        // 1500 ms, capped at 5000 ms.
        long elapsed = System.currentTimeMillis() - (mStartTime + adDuration);
        if (elapsed < 0) {
            sendDelayedMessage(4, Math.min(Math.abs(elapsed), 5000));
        } else {
            // Pending messages are cleared before the target page opens, so none of them are
            // dispatched after this activity finishes.
            cancelPendingMessages();
            NavigationHelper.openTargetPage(this, targetPage, mTitle);
            finish();
        }
    }

    final void proceedToLogin() {
        // Uses the same wait as proceedToMain, but with message 3 and no 5000 ms cap on the delay.
        long elapsed = System.currentTimeMillis() - mStartTime - adDuration;
        if (elapsed < 0) {
            sendDelayedMessage(3, Math.abs(elapsed));
        } else {
            cancelPendingMessages();
            NavigationHelper.openAccountLogin(this, targetPage, mTitle);
            finish();
        }
    }

    private void initConfigService() {
        ConfigService.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 112 and 113 continue only when the returned result extra equals check; a
        // missing Intent gives an empty result and finishes the splash.
        if (requestCode == 112) {
            String result = (data != null) ? data.getStringExtra("result") : "";
            if ("check".equals(result)) {
                startLoginCheck();
            } else {
                finish();
            }
        } else if (requestCode == 113) {
            String result = (data != null) ? data.getStringExtra("result") : "";
            if ("check".equals(result)) {
                proceedToMain();
            } else {
                finish();
            }
        } else if (requestCode == 111) {
            startLoginCheck();
        }
    }

    class StartAdListener extends AdViewListener {
        @Override
        public void onClickAd() {
        }

        @Override
        public void onClickAd(int type, String url) {
            // Clears pending messages so that navigation does not happen while the ad page is
            // open; the flow resumes in onActivityResult with request code 111.
            cancelPendingMessages();

            Intent intent = new Intent();
            intent.setClass(StartActivity.this, WebViewYunYouActivity.class);
            String loadUrl = UrlHelper.buildWebUrl(url);
            intent.putExtra("loadUrl", loadUrl);
            startActivityForResult(intent, 111);

            CommonUtils.trackEvent("click_ad_enter_screen", null);
            Logger2.d("StartActivity", "广告点击成功");
        }

        @Override
        public void onCloseAd() {
            // Zeroing the duration makes the next proceedToMain or proceedToLogin navigate at
            // once.
            adDuration = 0;
            if (!startFlowQueued) {
                startLoginCheck();
            }
        }

        @Override
        public void onDisplayAd() {
            Logger2.d("StartActivity", "广告显示成功");
        }

        @Override
        public void onReceiveAd(String adInfo) {
            Logger2.d("StartActivity", "广告接收成功");
            if (adView != null) {
                adView.show();
            }
        }

        @Override
        public void onReceiveFailed(int i) {
            Logger2.d("StartActivity", "广告接收失败:" + i);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brought an existing task to the front finishes immediately and skips
        // all the setup below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initServiceManager();
        CommonUtils.recordUserAction("start", null);
        initLocalConfig();
        startSyncTask();
        initPreferenceDefaults();
        manageMediaService();

        // With both permissions held, the start flow is queued now; otherwise it waits for
        // onRequestPermissionsResult with code 100, or for onCloseAd.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            if (!ApplicationEx.hasInitPushManager) {
                ApplicationEx.initPushMsgManager();
            }
            readIntentTarget();
        }

        autoBackupIfNeeded();
        initConfigService();

        startService(new Intent(this, UpdateConfigureService.class));

        NetworkStatus.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        // Records the start page as shown before teardown; the final cancelPendingMessages keeps
        // queued messages from reaching the handler after destroy.
        AppPreferences.setStartPageShowed(this);
        super.onDestroy();
        if (splashDrawable != null && splashDrawable.getBitmap() != null) {
            splashDrawable.getBitmap().recycle();
            splashDrawable = null;
        }
        if (splashBitmap != null) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        cancelPendingMessages();
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is consumed; only Back cancels a running login task and closes the
        // splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginManager != null) {
                loginManager.cancelLoginTask();
            }
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Both entries of mPemissions must be granted; otherwise a toast is shown and the
            // splash finishes.
            if (!PermissionUtils.hasPermission(this, mPemissions[0]) || !PermissionUtils.hasPermission(this, mPemissions[1])) {
                CommonUtils.showToast(this, getResources().getString(R.string.app_basic_permission));
                finish();
            } else {
                // Repeats the setup that onCreate skips without permissions, guarding the account
                // and push inits with their has-init flags.
                initServiceManager();
                if (!ApplicationEx.hasInitEAccount) {
                    ApplicationEx.initEAccount();
                }
                if (!ApplicationEx.hasInitPushManager) {
                    ApplicationEx.initPushMsgManager();
                }
                readIntentTarget();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    class LoginResultCallback implements LoginCallback {

        @Override
        public void onSuccess() {
            LoginManager.onLoginSucceeded(null);
            // Records login channel 49 before navigating to the main page or the target page.
            AppPreferences.setLastLoginChannel(StartActivity.this, 49);
            proceedToMain();
        }

        /**
         * Offline entry is refused for a missing cached token, or for an ECloudResponseException
         * with reason 76 or 8. Otherwise it is allowed only when both a session and family info
         * are already held.
         */
        private boolean canContinueOffline(Throwable throwable) {
            if (throwable != null && throwable instanceof CachedTokenLoginTask.TokenMissingException) {
                return false;
            }
            if (throwable != null && throwable instanceof ECloudResponseException) {
                int reason = ((ECloudResponseException) throwable).getReason();
                if (reason == 76 || reason == 8) {
                    return false;
                }
            }
            if (SessionHolder.getInstance().getSession() != null && FamilyService2.getInstance().getFamilyInfo() != null) {
                return true;
            }
            return false;
        }

        @Override
        public void onError(Throwable e) {
            // A requested target page turns any login error into a toast and closes the splash,
            // with no offline or login fallback.
            if (!TextUtils.isEmpty(targetPage)) {
                CommonUtils.showToast(ApplicationEx.app, "登录失败，请稍后再试！");
                finish();
            } else if (canContinueOffline(e)) {
                proceedToMain();
            } else {
                proceedToLogin();
            }
        }
    }
}
