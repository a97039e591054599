/*
 * Singleton that uploads the pending records of the external report database at most once per
 * twelve-hour window. startTimer checks the last successful report time kept in shared
 * preferences, then runs doReportTask at once on a background timer thread. doReportTask prunes
 * old rows, builds one ActionReport for the current user, sends it and deletes the sent rows. A
 * successful run stores the time and stops the timer.
 */
package com.cn21.sdk.ecloud.netapi.report;

import android.text.format.DateUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.android.util.SharePreferencesUtils;
import com.cn21.sdk.android.util.TimeUtils;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.impl.ReportServiceAgent;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;
import com.cn21.sdk.ecloud.netapi.report.util.ClientInfoHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledExternalReportManager {

    public static final String DB_NAME = "com_cn21_ecloud_report_external.db";
    String TAG = "ScheduledExternalReportManager";
    private Timer mTimer;
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, well within int range; used both as the skip window in
     * startTimer and as the timer period.
     */
    private final int REPORT_INTERVAL = 12 * 60 * 60 * 1000; // 12h

    private static ScheduledExternalReportManager instance = null;

    private ScheduledExternalReportManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ScheduledExternalReportManager getInstance() {
        if (instance == null) {
            instance = new ScheduledExternalReportManager();
        }
        return instance;
    }

    /**
     * Needs SdkContext.mContext to be set, or it throws IllegalStateException. If reportSdkAction
     * throws, the method exits before deleteReportInfo, so the local rows stay for the next
     * attempt.
     */
    public void doReportTask() throws IllegalStateException, ECloudResponseException, IOException {
        if (SdkContext.mContext == null) {
            throw new IllegalStateException("context is null");
        }
        ReportDao reportDao = new ReportDaoImpl(SdkContext.mContext, DB_NAME);
        // The cutoff is seven days before now, rendered as a date-time string for
        // deleteExpiredReportInfo.
        String expireTime = TimeUtils.LongToStr(System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS * 7),
                "yyyy-MM-dd HH:mm:ss");
        reportDao.deleteExpiredReportInfo(expireTime);
        // With no logged-in user the account stays empty, and both the client info and the
        // generated report use that empty account.
        String userAccount = "";
        if (SdkContext.mCurrentUserInfo != null) {
        	userAccount = SdkContext.mCurrentUserInfo.loginName;
        }
        ClientInfo clientInfo = ClientInfoHelper.getClientInfo(SdkContext.mContext, userAccount);
        ActionReport actionReport = reportDao.generateReport(userAccount);
        // generateReport supplies the report body; the client info is attached here before
        // sending.
        actionReport.clientInfo = clientInfo;
        new ReportServiceAgent().reportSdkAction(actionReport);
        DLog.d(TAG, "completely commit to remote server");

        // Deletion runs only after the upload returns, so an upload that throws leaves the records
        // in place.
        reportDao.deleteReportInfo(actionReport);
        DLog.d(TAG, "completely delete local record");
    }

    /**
     * Returns without starting when a report succeeded within the last 12 hours. With a null
     * context the check is skipped and the timer starts, leaving doReportTask to throw. A second
     * call while mTimer exists does nothing.
     */
    public synchronized void startTimer() {
        if (SdkContext.mContext != null && System.currentTimeMillis() - SharePreferencesUtils.getExternalLastReportTime(SdkContext.mContext) < REPORT_INTERVAL) {
        	return;
        }
        
        if (mTimer == null) {
            mTimer = new Timer("external_report_thread");
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    try {
                        DLog.d(TAG, "Begin report external data");
                        // On any exception the time is not stored and the timer is kept, so the
                        // task runs again one interval later.
                        doReportTask();
                        if (SdkContext.mContext != null) {
                        	// Stored only after a successful upload; startTimer compares the
                        	// current time against it.
                        	SharePreferencesUtils.setExternalLastReportTime(SdkContext.mContext, System.currentTimeMillis()); 
                        }
                        //外部上报只需要每隔一段时间（比如12小时），上报一次，因此在上报成功后
                        //即停止定时器
                        stopTimer();
                        
                        DLog.d(TAG, "end report external data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Delay 0 runs the first attempt immediately, so the period only matters after an
            // attempt fails.
            mTimer.schedule(timerTask, 0, REPORT_INTERVAL);
        }
    }

    /**
     * Cancelling ends the timer thread, and clearing mTimer lets a later startTimer create a new
     * one. Also called from inside the task itself once a report succeeds.
     */
    public synchronized void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
