/*
 * Runs one background thread that gathers user actions as JSON through CorpUserActionReporter and
 * posts them with the corp service for the current session. It repeats every REPORT_INTERVAL_MS.
 * startReporting replaces any running thread with a new one, while stopReporting only flags the
 * old thread to end.
 */
package com.cn21.ecloud.corp.report;

import android.text.TextUtils;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.corp.task.CorpUserActionReporter;
import com.cn21.ecloud.database.dao.UserActionDao;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.corp.netapi.Session;

import org.apache.http.entity.StringEntity;

/**
 * <p>
 * 负责数据的上报逻辑
 * </p>
 */
public class ActionReporter {

    private static ActionReporter instance;
    
    private static Object LOCK = new Object();
    
    private ReportThread reportThread;
    
    /**
     * 上报间隔
     */
    public static long REPORT_INTERVAL_MS = 6 * 60 * 1000;
    
    public static ActionReporter getInstance() {
        // The null check and the creation both sit under LOCK, so concurrent first calls share one
        // instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ActionReporter();
            }
        }
        return instance;
    }
    
    private ActionReporter() {
        
    }
    
    /**
     * Empty or null JSON skips the network call. Local actions are cleared only when the post
     * returns non-null; an exception is logged and leaves them in place.
     */
    private void reportAction(){
        String json = new CorpUserActionReporter(ApplicationEx.app).reportUserActions();
        if(!TextUtils.isEmpty(json)) {
            try {
                Session session = SessionManager.getInstance().getSession();
                if (CorpServiceFactory.get().createCorpService(session).userActionReport(new StringEntity(json)) != null) {
                    // 如果上报数据成功，清除本地数据库的数据
                    UserActionDao.create(ApplicationEx.app).clearActions();
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
    }
    
    
    /**
     * 开始上报
     */
    public void startReporting() {
        // Because stopReporting runs first, reportThread is always null at the check below, so
        // each call starts a fresh thread.
        stopReporting();
        if (reportThread == null) {
            reportThread = new ReportThread();
            reportThread.start();
        }
    }
    
    /**
     * 停止上报
     */
    public void stopReporting() {
        if (reportThread != null) {
            reportThread.requestStop();
            reportThread = null;
        }
    }
    
    class ReportThread extends Thread {
        
        //是否停止
        private boolean mStop = false;
        
        public ReportThread() {
            super("ActionReport_thread");
        }
        
        @Override
        public void run() {
            // The first report runs at once, then the thread sleeps 6 × 60 × 1000 = 360000 ms.
            // mStop is checked only between rounds, so after requestStop the thread finishes its
            // current report and sleep before it exits. An InterruptedException is logged and the
            // loop goes on.
            while (!mStop) {
                try {
                    reportAction();
                    
                    Thread.sleep(REPORT_INTERVAL_MS);
                } catch (InterruptedException e) {
                    CommonUtils.logException(e);
                }
            }
        }
        
        public void requestStop() {
            mStop = true;
        }
    }
}
