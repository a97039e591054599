/*
 * Runs a background login that turns an app access token into a cloud Session and a
 * CloudContactSession, installs both in ApiEnvironment and reports a StepResult to a
 * LoginCallback. login builds a LoginTask. Its onPreExecute calls onBegin, its doInBackground runs
 * doLogin, and its onPostExecute passes the result on and, on success, stores the login time.
 * isSessionValid later reads that stored time to decide whether a held pair of sessions can still
 * be used.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.AccessTokenBean;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactAuthService;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactAuthServiceImpl;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.LoginStep;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.Session;

public class CloudLoginHelper {

	/**
	 * When b is true, the task is handed to the activity's autoCancel before it starts; it is
	 * executed with no parameters, which doLogin does not read.
	 */
	public void login(BaseActivity activity, String userName,
			LoginCallback callback, boolean b) {
		LoginTask task = new LoginTask(activity, callback, userName);
		if (b) {
			activity.autoCancel(task);
		}
		task.execute();
	}

	class LoginTask extends BaseAsyncTask<String, Void, StepResult> {

		LoginCallback callback;
		String userName;

		public LoginTask(BaseActivity activity, LoginCallback callback,
				String userName) {
			super(activity);
			this.callback = callback;
			this.userName = userName;
		}

		@Override
		protected StepResult doInBackground(String... params) {
			return doLogin(params);
		}

		@Override
		protected void onPostExecute(StepResult result) {
			onLoginResult(result);
		}

		@Override
		protected void onPreExecute() {
			if (callback != null) {
				callback.onBegin();
			}
		}

		/**
		 * The callback hears the result first, including null when doLogin failed; only a
		 * successful result updates the one-key last login time that isSessionValid measures
		 * against.
		 */
		protected void onLoginResult(StepResult result) {
			if (callback != null) {
				callback.onResult(result);
			}
			if (result != null && result.isSuccess()) {
				long now = System.currentTimeMillis();
				AppPreferences.setLastLoginTimeForOneKey(ApplicationEx.app, now);
			}
		}

		protected StepResult doLogin(String[] params) {
			StepResult result = null;
			try {

				initDefaultPlatformService();

				AccessTokenBean accessToken = mPlatformService.getAppToken("YOUR_APP_ID");
				// The token's expiresIn is treated as an absolute time in milliseconds and turned
				// into seconds left: a value 7,200,000 ms past now gives 7200.
				long expiresIn = (accessToken.expiresIn - System
						.currentTimeMillis()) / 1000;
				Session cloudSession = new Session(userName,
						accessToken.accessToken, ApiEnvironment
								.getCloudSecret().getCloudAppSecret(),
						(int) expiresIn);

				// The environment is rebuilt here with only the cloud session, and again below
				// once the contact session has been obtained.
				ApiEnvironment.rebuildEnvironment(cloudSession, null);
				Logger2.write2File("OneKeyBackupProcess",
						"OneKeyBackup[step1] getAppToken(cloudSession) succeed.",
						Logger2.LOG_FILE);

				CloudContactAuthService service = CloudContactAuthServiceImpl
						.singleInstance();
				CloudContactSession cloudContactSession = service
						.getCloudContactSessionByCloudAccessToken(userName,
								accessToken.accessToken);
				service.notifyUserLogin(userName, cloudContactSession);

				ApiEnvironment.rebuildEnvironment(cloudSession,
						cloudContactSession);
				Logger2.write2File("OneKeyBackupProcess",
						"OneKeyBackup[step2] CloudContactSession succeed.",
						Logger2.LOG_FILE);

				result = new StepResult(true, "登陆成功");
				result.putData(LoginStep.DATA_SESSION, cloudSession);
				result.putData(LoginStep.DATA_CONTACT_SESSION,
						cloudContactSession);

			} catch (Exception e) {
				// Any failure in the steps above leaves result null, and that null is what the
				// callback receives.
				Logger2.write2File("OneKeyBackupProcess",
						"OneKeyBackup exception:" + e.toString(), Logger2.LOG_FILE);
				CommonUtils.logException(e);
			}
			return result;
		}
	}

	public static boolean isSessionValid(Session session,
			CloudContactSession contctSession) {
		boolean isValid = false;
		if (session != null && contctSession != null) {
			String eCloudUserName = CommonUtils.stripEmailDomain(AppPreferences
					.getUserName(ApplicationEx.app));
			String userName = CommonUtils
					.stripEmailDomain(session.getName());

			// Only a session whose name, stripped of its email domain, matches the stored user
			// name can be valid. The seconds since the last one-key login must then be below both
			// the keep-alive interval and the contact session expiry; for example, 600 s elapsed
			// with 3600 and 7200 gives true.
			if (eCloudUserName.equals(userName)) {
				long interval = session.getKeepAlive();

				long lastLoginTime = AppPreferences
						.getLastLoginTimeForOneKey(ApplicationEx.app);
				long expailTime = contctSession.getExpiresIn();

				long spaceInterval = Math.abs((System
						.currentTimeMillis() - lastLoginTime) / 1000);

				if (interval > spaceInterval && expailTime > spaceInterval) {
					isValid = true;
				}
			}
		}
		return isValid;
	}

	/*
	 * 执行登陆后的回调
	 */
	public interface LoginCallback {
		public void onBegin();
		void onResult(StepResult result);
	}

}
