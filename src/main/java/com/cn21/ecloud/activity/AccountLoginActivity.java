/*
 * Runs token-based login: the CtAuth authorization screen is opened from onCreate (only when
 * storage and phone-state permissions are already granted), from onNewIntent, after permissions
 * are granted, and after a result with code 19, each time with an AuthCallback. startLoginTask
 * runs a LoginTask on a one-thread executor. login() exchanges an access token for an ApiSession,
 * then records server time, loads privileges, caches the encoded token and logs an event.
 * handleLoginResult either stores the session and navigates on, or shows a message and reopens
 * authorization. LiveService is started in onCreate and stopped in onDestroy.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.chinatelecom.account.lib.auth.CtAuth;

import com.cn21.common.util.AsyncJob;
import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.login.LoginManager;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.netapi.CheckVersionService;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.ServiceManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.livekeeper.LiveService;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.AppSettings;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.ecloud.utils.DeviceUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.TokenEncoder;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class AccountLoginActivity extends BaseActivity {
	private final String TAG = AccountLoginActivity.class.getSimpleName();
	
	/**
	 * Set when the launching intent carries the setup-wizard action; it makes a network failure
	 * show a confirm dialog instead of a toast and a fresh authorization screen.
	 */
	boolean fromSamsungSetup = false;
	
	/**
	 * Parsed as an integer in recordUserLogin and stored as the current account on success, where
	 * null is saved as an empty string.
	 */
	String accountType;
	private boolean backToCommonShare = false;

    private BitmapDrawable		avatarDrawable;
    private Bitmap				avatarBitmap;
    
    /**
     * Replaced on each startLoginTask; the previous task is cancelled first, so only one task is
     * referenced at a time.
     */
    private AsyncJob<Void, Void, ApiSession> loginTask;
    boolean loginInProgress;
	/**
	 * Both clients are held only while login() or loadUserPrivilege() runs; each is reset to null
	 * in a finally block, so it is null between logins, even after an exception.
	 */
	CheckVersionService loginService;
	PlatformService2 mPlatformService;
	protected String				accountName;
	String accessToken;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_layout);
        readIntentExtras();
        // Without both permissions nothing opens here, and authorization waits for
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                && PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_STATE"))
            openCtAuthActivity();
        LiveService.start(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openCtAuthActivity();
    }

    private void readIntentExtras(){
        backToCommonShare = getIntent().getBooleanExtra("backToCommonShare", false);
        if(getIntent() != null){
			fromSamsungSetup = "com.cn21.ecloud.action.Samsung_Setupwizard".equals(getIntent().getAction());
		}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. If both entries of mPemissions are granted, services
        // start, the push manager is initialised once through the ApplicationEx flag, and
        // authorization opens; otherwise a toast asks the user to enable permissions in settings
        // and the activity finishes.
        if (requestCode == 100) {
            if (PermissionUtils.hasPermission(this, mPemissions[0])
                    && PermissionUtils.hasPermission(this, mPemissions[1])) {
                ServiceManager.getInstance().startServices();
                if (!ApplicationEx.hasInitPushManager) {
                    ApplicationEx.initPushMsgManager();
                }
                openCtAuthActivity();
            } else {
                Toast.makeText(this, "请到设置中开启权限", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    
	@Override
	public void onDestroy() {
		// Recycles both avatar bitmaps so their pixel memory is released when the screen goes
		// away, then drops the references.
		if(avatarDrawable != null && avatarDrawable.getBitmap() != null)
		{
			avatarDrawable.getBitmap().recycle();
			avatarDrawable = null;
		}
		if(avatarBitmap != null)
		{
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		
		LiveService.stop(this);
		
		super.onDestroy();
	}
	
	private CtAuth ctAuth;
	/**
	 * Initialises the account library once per process through the ApplicationEx flag, reuses one
	 * lazily fetched CtAuth instance, and fades the authorization screen in.
	 */
	final void openCtAuthActivity() {
		if (!ApplicationEx.hasInitEAccount)
			ApplicationEx.initEAccount();
		if (ctAuth == null)
			ctAuth = CtAuth.getInstance();
		ctAuth.openAuthActivity(this, new AuthCallback(this));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * A single worker thread, so login tasks from every instance of this activity run one at a
	 * time in submission order.
	 */
	private static final Executor mSerialExecutor = Executors.newFixedThreadPool(1);
	
    final void startLoginTask() {
        // Cancelling first also clears loginInProgress, so a new attempt never starts with the old
        // flag set.
        cancelLoginTask();
        loginTask = new LoginTask(this).execute(mSerialExecutor, new Void[0]);
    }
    
    private void cancelLoginTask() {
    	if(loginTask != null)
    	{
    		loginTask.cancel();
    	}
    	loginInProgress = false;
    	loginTask = null;
    }
    
	final void showNetworkErrorDialog() {
		ConfirmDialog networkErrorDialog = new ConfirmDialog(this);
		networkErrorDialog.setContent(null, null, "检测到您的网络不可用，是否检查网络设置");
		networkErrorDialog.setCancelButton("取消", new CancelClickListener(this, networkErrorDialog));
		networkErrorDialog.setConfirmButton("确定", new ConfirmClickListener(this, networkErrorDialog));
		networkErrorDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 19 for authorization to reopen.
		if(requestCode == 19 && resultCode == 19){
			openCtAuthActivity();
		}
	}

	/**
	 * 根据token登录
	 */
	final ApiSession login(String accessToken) throws Exception {
		// The session request must come first, because the privilege lookup needs the session and
		// the token file is named after its login name. Exceptions from the session or privilege
		// calls propagate to the caller; server-time and token-saving failures are only logged.
		try {
			loginService = ApiFactory.getInstance().createCheckVersionService();
			
			ClientBean clientBean = DeviceUtils.getClientBean(ApplicationEx.app);
			String networkType = NetworkUtils.getConnNetworkType(ApplicationEx.app);
			String operator = DeviceUtils.getSimOperatorName(ApplicationEx.app);
			ApiSession response = loginService.getSessionByAccessToken(accessToken, "TELEANDROID", FamilyCache.CLIENT_VERSION, 
					clientBean.imei, clientBean.model, clientBean.osFamily, clientBean.osVersion, networkType, operator, FamilyCache.channel);
			
			// Keeps the token on the session object, so it travels with the session once
			// SessionHolder stores it.
			response.seteAccessToken(accessToken);
			
			updateServerTime(loginService);
			loadUserPrivilege(response);
			saveAccessToken(response, accessToken);
			recordUserLogin(response);
			return response;
		} finally {
			loginService = null;
		}
	}
	
	/**
	 * 更新服务端时间
	 */
	private void updateServerTime(CheckVersionService client) {
		// A missing header leaves the cached values unchanged, and any exception is logged without
		// failing the login.
		try {
			Header[] headers = client.getLastResponseHeaders("Date"); // e.g. Date: Mon, 12 Aug 1996 12:10:10 GMT
	 		if (headers != null && headers.length > 0) {
	 			// Pairs the server Date with the monotonic clock reading taken at the same moment.
	 			FamilyCache.lastServerDate = headers[0].getValue();
	 			FamilyCache.lastServerTimeElapsed = SystemClock.elapsedRealtime();
	 		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	/**
	 * Maps accountType to the event type: "0" gives 1, "1" gives 2, "2" gives 3, and any other
	 * integer leaves 0. For example, "1" skips the else branch and sets type 2.
	 */
	private void recordUserLogin(ApiSession response) {
		if(response != null) {
			String userName = AppUtils.formatUserName(response.getLoginName());
			int type = 0;
			if (0 != Integer.valueOf(accountType)) {
				if (1 == Integer.valueOf(accountType))
					type = 2;
				else if (2 == Integer.valueOf(accountType))
					type = 3;
			}else
				type = 1;

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", userName);
			map.put("type", type);
			AppUtils.onEvent("userLogin", map);
		}
	}

	/**
	 * Builds a platform client from the new session and stores the fetched privileges in
	 * PrivilegeManager before login() returns.
	 */
	private void loadUserPrivilege(ApiSession response) throws Exception {
		try {
			mPlatformService = ApiFactory.getInstance().createPlatformService(response);

			UserPrivilege userPrivilege = mPlatformService.getUserPrivilege("TELEANDROID", 1L);

			PrivilegeManager.getInstance().setUserPrivilege(userPrivilege);
		} finally {
			mPlatformService = null;
		}
	}

	/**
	 * Nothing is written when the token or the formatted login name is empty. Otherwise the
	 * encoded token replaces the content of a private file named after the account, e.g. account
	 * "abc" gives "abc_cache_token.obj". Write errors are only logged, and closeQuietly closes the
	 * writer in every case.
	 */
	private void saveAccessToken(ApiSession response, String token) {
		String account = AppUtils.formatUserName(response.getLoginName());
		if(TextUtils.isEmpty(token) || TextUtils.isEmpty(account))
		{
			LogUtil.i(TAG, "do not save token");
			return;
		}
		
		OutputStreamWriter os = null;
		try {
			String tokenCache = account + "_cache_token.obj";
			FileOutputStream fos = ApplicationEx.app.openFileOutput(tokenCache, Context.MODE_PRIVATE);
			os = new OutputStreamWriter(fos);
			token = TokenEncoder.encode(token);
			LogUtil.i(TAG, "save token");
			os.write(token);
			os.flush();
		} catch (Exception e) {
			AppUtils.logException(e);
		} finally {
			AppUtils.closeQuietly(os);
		}
	}
	
	/**
	 * On success it stores the session, records login type 49 and the account, returns RESULT_OK,
	 * navigates and finishes. Failures are checked in order: network error, reason 8 (wrong
	 * account or password), reason 12 (user does not exist), then a generic failure. Each shows a
	 * toast and reopens authorization, except the setup-wizard network case, which shows a dialog
	 * instead. Every failure is also written to the log file.
	 */
	final void handleLoginResult(ApiSession response, Exception e) {
		if(response != null) {
            SessionHolder.getInstance().setSession(response);
            AppUtils.onEvent("requestFileList", null);
            LoginManager.onLoginSucceeded(null);

            //  记录登录方式
            AppSettings.setLoginType(this, 49);
            AppSettings.setCurrentAccount(this, accountType != null ? accountType : "");

            setResult(RESULT_OK);
            NavigationHelper.openFromIntent(this, backToCommonShare);
            finish();
		} else {
			if(NetworkUtils.isNetworkError(e)) {
				//netError
				if(fromSamsungSetup){
					showNetworkErrorDialog();
				}else{
					AppUtils.showToast(this, "网络开小差了");
					openCtAuthActivity();
				}
			} else if(e != null && e instanceof ECloudResponseException 
					&& ((ECloudResponseException)e).getReason() == 8) {
				//password error
				AppUtils.showToast(this, "账号或密码错误");
				openCtAuthActivity();
			} else if (e != null && e instanceof ECloudResponseException
                    && ((ECloudResponseException) e).getReason() == 12){
                AppUtils.showToast(this, "用户名不存在！");
                openCtAuthActivity();
            } else {
				AppUtils.showToast(this, "登录失败，请重试");
				openCtAuthActivity();
			}
			LogUtil.write2File(TAG,"登录异常：" + e);
		}
	}
	
}
