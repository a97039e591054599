/*
 * Coordinates token-based login and the reports tied to it. Each login strategy runs inside a
 * TokenLoginTask on a static single-thread executor, and its result returns through
 * onLoginFinished, which stores the session and notifies the LoginCallback. Report jobs share a
 * second single-thread executor. onLoginSucceeded is a static post-login step that wipes cached
 * data when the account changes and resets the user globals in AppConfig2.
 */
package com.cn21.ecloud.login;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionKeepAliveManager;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosCacheUpdater;
import com.cn21.ecloud.service.music.MusicCacheManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.Executor;

import org.simple.eventbus.EventBus;

public class LoginManager {
    static String TAG = "LoginManagerProcess";
    
    /**
     * Static, so every LoginManager instance shares this one worker, and their login tasks never
     * run in parallel.
     */
    private final static Executor SERIAL_EXECUTOR = ThreadPools.newFixedThreadPool(1, "loginSerial");
    
    /**
     * One worker shared by the file-list, daily-login and sign-page jobs, so those jobs run one
     * after another.
     */
    private final static Executor reportExecutor = ThreadPools.newFixedThreadPool(1, "loginReport");
    
    private AsyncJob loginTask;
    private LoginCallback callback;
    
    public LoginManager(LoginCallback callback) {
        this.callback = callback;
    }
    
    private void runStrategy(LoginJob strategy) {
        if (strategy == null) {
            return;
        }

        // The previous task is cancelled before the new one is queued. A null strategy returns
        // earlier and leaves any running task untouched.
        cancelLoginTask();
        loginTask = new TokenLoginTask(this, strategy).executeOn(SERIAL_EXECUTOR, new Void[0]);
    }
    
    final void onLoginFinished(ApiSession session, Exception ex) {
        if (session != null) {
            // The session is stored only on success. On failure, ex may be null, for example when
            // restoreCachedToken returned false.
            SessionHolder.getInstance().setSession(session);
            
            // report the login
            CommonUtils.recordUserAction("requestFileList", null);

            if (callback != null) {
                callback.onSuccess();
            }
        }
        else {
            if (callback != null) {
                callback.onError(ex);
            }
        }
    }
    
    public static final void onLoginSucceeded(String token) {
        // 启动Session Keep Alive
        SessionKeepAliveManager.getInstance().startKeepAlive();
        
        if (!AppPreferences.isFirstLogined(ApplicationEx.app)) {
            AppPreferences.setFirstLogined(ApplicationEx.app);
        }

        ApiSession session = SessionHolder.getInstance().getSession();
        String nickName = "";
        if (session != null) {
            nickName = CommonUtils.stripEmailDomain(session.getLoginName());
        }

        // 登录帐号与上次保存的不同时，清除之前的数据
        boolean reLogin = false;
        // With no session, nickName stays empty and is still compared. It therefore differs from
        // any saved non-empty name and triggers the cleanup.
        if (!nickName.equals(AppPreferences.getUserName(ApplicationEx.app))) {
            reLogin = true;
        }
        if (reLogin) {
            // clean cloud & cache data
            String databasePath = ApplicationEx.app.getDatabasePath
                                        ("_catalog_cache.db").getAbsolutePath();
            FileUtils2.deleteFile(databasePath);
            
            MusicCacheManager.getInstance().release(ApplicationEx.app);
            
            UserInfo info = new UserInfo();
            // Posts an empty UserInfo on the default EventBus after the catalog cache database is
            // deleted and the music cache is released.
            EventBus.getDefault().post(info);
        }

        // save credentials
        AppPreferences.saveUserCredentials(ApplicationEx.app, nickName, token);
        
        //保存昵称
        AppConfig2.currentAccount = new UserInfo();
        // All three globals point to one new UserInfo, so setting loginName on currentAccount sets
        // it for each of them.
        AppConfig2.currentUser = AppConfig2.currentAccount;
        AppConfig2.userInfo = AppConfig2.currentAccount;
        AppConfig2.currentAccount.loginName = nickName;
        AppConfig2.userInfoExt = new UserInfoExt();
        
        FamilyService2.getInstance().onUserLogin();

        CloudQosManager.getInstance().reset();
        
        QosCacheUpdater.getInstance().onQosEvent(1);
    }
    
    final void reportFileListRequest(ApiSession session) {
        // 请求文件列表
        FileListReportTask report = new FileListReportTask(this, session);
        report.executeOn(reportExecutor);
    }
    
    final String readStreamToString(InputStream ins) throws IOException {
        int read = -1;
        byte[] bs = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // Collects 1024-byte chunks until read returns -1 and decodes UTF-8 once at the end, so a
        // multi-byte character split across chunks still decodes whole. The stream is not closed
        // here.
        while (true) {
            read = ins.read(bs);
            if (-1 == read) {
                break;
            }
            os.write(bs, 0, read);
            os.flush();
        }

        return os.toString("utf-8");
    }
    
    private void reportSimulatedLogin() {
        // Only the qq and market360 channels, matched ignoring case, get the sign-page job.
        if ("qq".equalsIgnoreCase(AppConfig2.channel)
                || "market360".equalsIgnoreCase(AppConfig2.channel)) {
            SignPageTask task = new SignPageTask(this);
            task.executeOn(reportExecutor);
        }
    }

    /**
     * 取消登录loginTask
     */
    public void cancelLoginTask() {
        if (loginTask != null) {
            loginTask.cancel();
        }
        loginTask = null;
    }

    /**
     * 默认登录入口。
     * 如当前已有登录任务，取消该登录任务，开始新的登录任务
     */
    public void startDefaultLogin() {
        runStrategy(TaskFactory.create(1, null, null));
    }
    
    /**
     * 上报应用启动，并在当天首次启动时模拟登录一次
     */
    public void checkDailyLogin() {
        if (ApplicationEx.hasInitEAccount) {
            CommonUtils.trackEvent("simulate_app_request", null);
            this.reportSimulatedLogin();
            Date lastDate = AppPreferences.getApplicationCreateReport(ApplicationEx.app);
            // The event and the channel report run on every call once the account is initialised.
            // The daily login job is queued only when the stored date is not today.
            if (!DateUtils.isSameDate(new Date(), lastDate)) {
                new DailyLoginTask(this).executeOn(reportExecutor, new Void[0]);
            }
        }
    }
    
    abstract class StrategyTask<Params, Progress, Result>
            extends AsyncJob<Params, Progress, Result> {
        
        protected LoginJob strategy;
        
        public StrategyTask(LoginJob strategy) {
            this.strategy = strategy;
        }

        @Override
        public void cancel() {
            super.cancel();
            if (strategy != null) {
                // Forwards the cancel to the wrapped LoginJob as well as the job itself.
                strategy.cancel();
            }
        }
    }
}
