/*
 * Runs a Cloud account login on a single background thread and reports the outcome to a
 * CloudLoginListener. startLogin cancels any earlier task and queues a CloudLoginTask. That task
 * calls doLogin, which opens the session, records the server Date header, loads user privileges,
 * writes the token to a per-user file and reports the login type. netService and mPlatformService
 * hold the services in use during those steps so that CloudLoginTask.cancel can abort them.
 */
package com.cn21.ecloud.login;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.CheckVersionService;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.StringCodec;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

/**
 * 登录流程控制类，实现Cloud账号的登录. 
 */
public class CloudLoginProcess {
    
    /**
     * Single thread, so login work runs one job at a time. The pool is shut down after each
     * startLogin, and a new one is created when a later startLogin finds it shut down.
     */
    private ExecutorService loginExecutor = ThreadPools.newFixedThreadPool(1, "login");
    
    private AsyncJob loginTask;
    CloudLoginListener listener;
    
    /**
     * Set to true by CloudLoginTask.cancel and reset to false by cancelLoginTask. CloudLoginTask
     * reads it only once, before calling doLogin.
     */
    boolean cancelled;
    /**
     * Must be a decimal string. reportLoginType maps 0, 1 and 2 to reported types 1, 2 and 3, and
     * any other number to 0; for example, "1" reports type 2.
     */
    private String loginType;
    
    // 登录过程中使用的临时Service
    CheckVersionService netService;
    PlatformService2 mPlatformService;
    
    public CloudLoginProcess(CloudLoginListener listener) {
        super();
        this.listener = listener;
    }
    
    public static interface CloudLoginListener {
        /**
         * 登录完成回调
         * @param session 登录session，可能为null
         * @param exception 登录过程中产生的异常，可能为null
         */
        void onLoginResult(ApiSession session, Exception exception);
    }
    
    /**
     * 记录服务器时间
     * @param cli
     */
    private void saveServerDate(CheckVersionService cli) {
        try {
            // Reads the Date header of the last response this service received, so it must run
            // right after the login request and before netService is cleared.
            Header[] headers = cli.getLastResponseHeaders("Date");
            if(headers != null && headers.length > 0) {
                AppConfig2.serverDate = headers[0].getValue();
                // Pairs the server's clock reading with the device's monotonic elapsed time taken
                // at the same moment.
                AppConfig2.serverDateElapsedTime = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
    
    /**
     * 获取并保存用户对应的用户权限
     * @param s
     * @throws Exception
     */
    private void applyPrivilege(ApiSession s) throws Exception {
        try {
            mPlatformService = ApiFactory.getInstance().createPlatformService(s);
            UserPrivilege uPrivilege = mPlatformService.getUserPrivilege("TELEANDROID", 1L);
            PrivilegeManager.getInstance().setUserPrivilege(uPrivilege);
        } finally {
            // Cleared in finally so a later cancel has nothing to abort. An exception from the
            // privilege request still propagates and fails the whole login.
            mPlatformService = null;
        }
    }
    
    /**
     * 保存登录所使用的token, 以便获取缓存的session
     * @param s
     * @param token
     */
    private void saveToken(ApiSession s, String token) {
        String userName = CommonUtils.stripEmailDomain(s.getLoginName());
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userName)) {
            OutputStreamWriter out = null;
            try {
                // One file per stripped user name: a name of abc gives abc_cache_token.obj. Mode 0
                // is private and replaces any earlier content.
                String fileName = userName + "_cache_token.obj";
                FileOutputStream stream = ApplicationEx.app.openFileOutput(fileName, 0);
                out = new OutputStreamWriter(stream);
                String encodedStr = StringCodec.encodeString(token);
                Logger2.i("LoginForCloudSessionProcess", "save token");
                out.write(encodedStr);
                out.flush();
            } catch (Exception e) {
                // A write failure is only logged, so the login still succeeds without its token
                // file.
                CommonUtils.logException(e);
            } finally {
                CommonUtils.closeQuietly(out);
            }
        }
        else {
            Logger2.i("LoginForCloudSessionProcess", "do not save token");
        }
    }
    
    final ApiSession doLogin(String token) throws Exception {
        ApiSession session;
        try {
            netService = ApiFactory.getInstance().createCheckVersionService();
            session = BaseLoginTask.openLoginSession(netService, token);
            // Attaches the token to the new session so that code holding only the session can read
            // it through geteAccessToken.
            session.seteAccessToken(token);
            saveServerDate(netService);
            // If any step up to here throws, no token file is written and no login type is
            // reported; the exception reaches CloudLoginTask.
            applyPrivilege(session);
            saveToken(session, token);
            reportLoginType(session);
        } finally {
            netService = null;
        }
        return session;
    }
    
    /**
     * 上报本次登录的登录方式
     */
    private void reportLoginType(ApiSession session) {
        if (session != null) {
            String nickName = CommonUtils.stripEmailDomain(session.getLoginName());
            int type = 0;
            if (0 == Integer.valueOf(loginType)) {
                type = 1;
            } else if (1 == Integer.valueOf(loginType)) {
                type = 2;
            } else if (2 == Integer.valueOf(loginType)) {
                type = 3;
            }
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("username", nickName);
            param.put("type", type);
            CommonUtils.recordUserAction("userLogin", param);
        }
    }

    private void cancelLoginTask() {
        if (loginTask != null) {
            loginTask.cancel();
        }
        // cancel() on the old task has just set cancelled to true. Resetting it here keeps the new
        // task from stopping at its cancellation check.
        cancelled = false;
        loginTask = null;
    }
    
    /**
     * 开始云盘账户登录，在后台执行，结果通过设置的{@link CloudLoginListener}返回<br />
     * 如果已有登录任务，先取消原task
     */
    public void startLogin(String token, String loginType) {
        this.loginType = loginType;
        cancelLoginTask();
        if (loginExecutor.isShutdown()) {
            loginExecutor = ThreadPools.newFixedThreadPool(1, "login");
        }
        loginTask = new CloudLoginTask(this, token).executeOn(loginExecutor, new Void[0]);
        // shutdown still lets the queued task run to completion; it only refuses further
        // submissions.
        loginExecutor.shutdown();
    }
}
