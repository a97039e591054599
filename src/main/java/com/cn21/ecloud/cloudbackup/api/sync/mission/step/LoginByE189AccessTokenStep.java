/*
 * Logs in with a username and an e189 access token. It exchanges the token for a cloud access
 * token, builds a cloud Session from it, gets a contact session for the same user, notifies the
 * contact service of the login and rebuilds ApiEnvironment with both sessions. Both sessions are
 * also returned in the step result under DATA_SESSION and DATA_CONTACT_SESSION.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactAuthService;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactAuthServiceImpl;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.Session;

public class LoginByE189AccessTokenStep extends Step {
	private static final long serialVersionUID = 1L;
	/**
	 * These keys have the same values as LoginStep's keys, so consumers can read either step's
	 * result the same way.
	 */
	public static String DATA_SESSION = "data_session";
	public static String DATA_CONTACT_SESSION = "data_contact_session";

	private String username;
	private String e189AccessToken;

	public LoginByE189AccessTokenStep(String username, String e189AccessToken) {
		super();
		this.username = username;
		this.e189AccessToken = e189AccessToken;
	}

	@Override
	protected StepResult doStep() throws Exception {
		String accessToken = ApiEnvironment.getCloudAuthService().getAccessTokenBye189AccessToken(e189AccessToken).accessToken;

		Session session = new Session(username, accessToken,
				ApiEnvironment.getCloudSecret().getCloudAppSecret(), 1000000);

		CloudContactAuthService cloudContactAuthService = CloudContactAuthServiceImpl.singleInstance();
		CloudContactSession cloudContactSession = cloudContactAuthService.getCloudContactSessionByCloudAccessToken(
				username, accessToken);
		// Unlike in LoginStep, a failure here is not caught, so the step fails and the environment
		// is not rebuilt.
		cloudContactAuthService.notifyUserLogin(username, cloudContactSession);
		ApiEnvironment.rebuildEnvironment(session, cloudContactSession);

		StepResult stepResult = new StepResult(true, "登陆成功");
		stepResult.putData(DATA_SESSION, session);
		stepResult.putData(DATA_CONTACT_SESSION, cloudContactSession);
		return stepResult;
	}

}
