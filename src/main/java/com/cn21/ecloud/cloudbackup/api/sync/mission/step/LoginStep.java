/*
 * Logs in with a username and password and installs the resulting sessions in the global
 * ApiEnvironment. doStep turns the password into a cloud access token, builds a Session, and gets
 * a contact session from the same token. It then rebuilds the environment, records the current
 * short username and obtains the auto-sync manager. Both sessions are returned under DATA_SESSION
 * and DATA_CONTACT_SESSION.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactAuthService;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactAuthServiceImpl;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncManager;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.Session;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class LoginStep extends Step{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();
	public static String DATA_SESSION = "data_session";
	public static String DATA_CONTACT_SESSION = "data_contact_session";
	
	private String username;
	private String password;
	
	public LoginStep(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

	@Override
	public String messageBeforeExecute() {
		return "正在登录";
	}

	@Override
	protected StepResult doStep() throws Exception {
		String accessToken = ApiEnvironment.getCloudAuthService().getAccessTokenByPassword(username, password).accessToken;
		// Only the username is logged, never the password or the token.
		LOGGER.debug("天翼云用户名 '" + username + "' 已获取AccessToken");
		
		Session session = new Session(username, accessToken, ApiEnvironment.getCloudSecret().getCloudAppSecret(), 1000000);
		
		
		CloudContactAuthService cloudContactAuthService = CloudContactAuthServiceImpl.singleInstance();

		CloudContactSession cloudContactSession = cloudContactAuthService.getCloudContactSessionByCloudAccessToken(username, accessToken);
		// A failed login notification is only logged, so the login still succeeds without it.
		try {
			cloudContactAuthService.notifyUserLogin(username, cloudContactSession);
		} catch (Exception e) {
			LOGGER.error(e);
		}
		ApiEnvironment.rebuildEnvironment(session, cloudContactSession);
		
    	// This runs after rebuildEnvironment, so the short username is read after the new sessions
    	// are installed.
    	ApiEnvironment.setCurrentUserName(ApiEnvironment.getAppContext(), SecurityHelper.getCurrentShortUsername());
    	
		// Called only for its effect of obtaining the singleton; the returned instance is not
		// used.
		AutoSyncManager.getInstance();
		
		StepResult stepResult = new StepResult(true, "登陆成功");
		stepResult.putData(DATA_SESSION, session);
		stepResult.putData(DATA_CONTACT_SESSION, cloudContactSession);
		return stepResult;
	}

	/**
	 * Exposes the credentials the step was built with, for code that holds the step after it has
	 * run.
	 */
	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}
}
