/*
 * Shared login flow that turns an access token into an ApiSession. execute2 fails at once if the
 * task was cancelled. Otherwise it stores accountId and calls loginWithToken, which opens the
 * session and records the server Date header. Depending on loginType it then loads user privileges
 * now, later on the main executor, or not at all, and it caches the token in an encoded file for
 * that user. Services in use are held in fields so that cancel can abort them; finally blocks
 * clear those fields. Subclasses must set accessToken before execute2 runs.
 */
package com.cn21.ecloud.login;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.bean.MergedSession;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.CheckVersionService;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.StringCodec;
import com.cn21.sdk.family.netapi.Session;

import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;

abstract class BaseLoginTask implements LoginJob {
    /**
     * Chooses between one merged request that yields both the cloud and the family session and two
     * separate logins.
     */
    private static boolean useMergedSession = true;
    protected String accessToken;
    protected String accountId;
    private boolean cancelled;
    private CheckVersionService loginService;
    private PlatformService2 mPlatformService;
    protected final int loginType;
    protected final String TAG;

    /**
     * In the separate path, a null family login leaves FamilyService2's session as it was.
     */
    public static ApiSession openLoginSession(CheckVersionService checkVersionService, String token) throws Exception {
        ApiSession cloudSession;
        ClientBean clientBean = DeviceInfo2.getClientBean(ApplicationEx.app);
        String connNetworkType = NetworkUtils.getConnNetworkType(ApplicationEx.app);
        String simOpertatorNameTypeCode = DeviceInfo2.getSimOperatorName(ApplicationEx.app);
        if (!useMergedSession) {
            cloudSession = checkVersionService.getSessionByAccessToken(token, "TELEANDROID", AppConfig2.CLIENT_VERSION, clientBean.imei, clientBean.model, clientBean.osFamily, clientBean.osVersion, connNetworkType, simOpertatorNameTypeCode, AppConfig2.channelId);
            Session familyLoginSession = FamilyLogin.login(token);
            if (familyLoginSession != null) {
                FamilyService2.getInstance().setSession(familyLoginSession);
            }
        } else {
            MergedSession mergedSession = checkVersionService.getMergedSessionByAccessToken(token, "TELEANDROID", AppConfig2.CLIENT_VERSION, clientBean.imei, clientBean.model, clientBean.osFamily, clientBean.osVersion, connNetworkType, simOpertatorNameTypeCode, AppConfig2.channelId);
            cloudSession = mergedSession.buildCloudSession();
            FamilyService2.getInstance().setSession(mergedSession.buildFamilySession());
        }
        return cloudSession;
    }

    public BaseLoginTask(int loginType) {
        this.loginType = loginType;
        this.TAG = "login->" + loginType;
    }

    /**
     * The first Date header and the elapsedRealtime at that moment are stored together, so
     * setRequestTime can work out the current server time later; failures are only logged, so
     * login carries on.
     */
    protected static void syncServerDate(CheckVersionService checkVersionService) {
        try {
            Header[] headers = checkVersionService.getLastResponseHeaders("Date");
            if (headers != null && headers.length > 0) {
                AppConfig2.serverDate = headers[0].getValue();
                AppConfig2.serverDateElapsedTime = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * The file is named after the user name without its email domain, which is the same file
     * CachedTokenLoginTask reads. Mode 0 makes it private to the app and replaces any earlier
     * token. Nothing is written if the token or the name is empty.
     */
    private void saveToken(ApiSession apiSession, String token) {
        String userName = CommonUtils.stripEmailDomain(apiSession.getLoginName());
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userName)) {
            Logger2.i(this.TAG, "do not save token");
            return;
        }
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(ApplicationEx.app.openFileOutput(userName + "_cache_token.obj", 0));
            String encodeString = StringCodec.encodeString(token);
            Logger2.i(this.TAG, "save token");
            outputStreamWriter.write(encodeString);
            outputStreamWriter.flush();
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            CommonUtils.closeQuietly(outputStreamWriter);
        }
    }

    private void reportLogin(ApiSession apiSession) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("username", CommonUtils.stripEmailDomain(apiSession.getLoginName()));
        hashMap.put("type", Integer.valueOf(4));
        CommonUtils.recordUserAction("userLogin", hashMap);
    }

    /**
     * Makes up to 5 attempts with a 100 ms sleep after each failure; an interrupted sleep still
     * uses up an attempt, and the last log line runs whether or not the save worked.
     */
    private void saveTianyiAccount() {
        if (!TextUtils.isEmpty(this.accountId)) {
            boolean saved = false;
            int triesLeft = 5;
            while (!saved) {
                int nextTriesLeft = triesLeft - 1;
                if (triesLeft <= 0) {
                    break;
                }
                saved = AppPreferences.setTelecomOpenId(ApplicationEx.app, this.accountId);
                Logger2.i(this.TAG, "保存天翼帐号 " + saved);
                if (saved) {
                    break;
                }
                try {
                    Thread.sleep(100);
                    triesLeft = nextTriesLeft;
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    triesLeft = nextTriesLeft;
                }
            }
            Logger2.i(this.TAG, "保存天翼帐号 Id = " + this.accountId);
        }
    }

    /**
     * mPlatformService is held only for this call so that cancel can abort the privilege request.
     */
    protected void activateSession(ApiSession apiSession) throws Exception {
        try {
            this.mPlatformService = ApiFactory.getInstance().createPlatformService(apiSession);
            UserPrivilege privilege = this.mPlatformService.getUserPrivilege("TELEANDROID", 1L);
            PrivilegeManager.getInstance().setUserPrivilege(privilege);
        } finally {
            this.mPlatformService = null;
        }
    }

    /**
     * Privileges then load on the main executor, and a failure there is only logged, so login
     * returns without waiting.
     */
    protected void initSessionAsync(ApiSession apiSession) {
        ApplicationEx.app.getMainExecutor().execute(new SessionInitRunnable(this, apiSession));
    }

    /**
     * Type 1 loads privileges in the background and reports the login, type 4 skips privileges,
     * and any other type loads them here, where a failure fails the login; the token is saved only
     * after these steps succeed.
     */
    protected final ApiSession loginWithToken(String token) throws Exception {
        try {
            this.loginService = ApiFactory.getInstance().createCheckVersionService();
            ApiSession apiSession = openLoginSession(this.loginService, token);
            apiSession.seteAccessToken(token);
            syncServerDate(this.loginService);
            if (this.loginType == 1) {
                initSessionAsync(apiSession);
                reportLogin(apiSession);
            } else if (this.loginType != 4) {
                activateSession(apiSession);
            }
            saveToken(apiSession, token);
            return apiSession;
        } finally {
            this.loginService = null;
        }
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        if (this.loginService != null) {
            this.loginService.abortService();
        }
        if (this.mPlatformService != null) {
            this.mPlatformService.abortService();
        }
    }

    @Override
    public ApiSession execute2() throws Exception {
        if (this.cancelled) {
            throw new CancellationException("Login task has been cancelled.");
        }
        saveTianyiAccount();
        return loginWithToken(this.accessToken);
    }
}
