/*
 * Singleton that periodically uploads traffic records from the internal report database, grouped
 * by user account. startTimer starts a background timer that calls doReportTask immediately and
 * then every ten minutes until stopTimer cancels it. Each run prunes old rows and groups the
 * stored FlowBean records by account. For each account whose combined upload and download traffic
 * reaches the threshold, it sends one ActionReport and deletes the sent rows; smaller groups stay
 * stored for a later run.
 */
package com.cn21.sdk.ecloud.netapi.report;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.android.util.TimeUtils;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.impl.ReportServiceAgent;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;
import com.cn21.sdk.ecloud.netapi.report.util.ClientInfoHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledInteralReportManager {

    public static final String DB_NAME = "com_cn21_ecloud_report_internal.db";
    String TAG = "ScheduledInteralReportManager";
    private Timer mTimer;
    /**
     * 1000 * 60 * 10 = 600,000 ms between runs; the first run starts at once.
     */
    private final int REPORT_INTERVAL = 1000 * 60 * 10; // 10 minutes

    private static ScheduledInteralReportManager instance = null;

    private ScheduledInteralReportManager() {
    }

    public static synchronized ScheduledInteralReportManager getInstance() {
        if (instance == null) {
            instance = new ScheduledInteralReportManager();
        }
        return instance;
    }

    /**
     * Throws IllegalStateException when SdkContext.mContext is null. An exception from
     * reportSdkAction leaves the method at once, so accounts already sent in this run keep their
     * deletions while the rest wait for the next run.
     */
    public void doReportTask() throws IllegalStateException, ECloudResponseException, IOException {
        if (SdkContext.mContext == null) {
            throw new IllegalStateException("context is null");
        }
        ReportDao reportDao = new ReportDaoImpl(SdkContext.mContext, DB_NAME);
        String expireTime = TimeUtils.LongToStr(System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS * 7),
                "yyyy-MM-dd HH:mm:ss");
        reportDao.deleteExpiredReportInfo(expireTime);
        List<FlowBean> flowBeans = reportDao.queryFlowEvents(null);
        // Grouping by account lets each upload carry one user's client info; HashMap gives no
        // fixed order across accounts.
        Map<String, List<FlowBean>> submitFlowInfoMap = new HashMap<String, List<FlowBean>>();
        for (FlowBean flowBean : flowBeans) {
            // Null or empty accounts are rewritten to "unknown" on the bean itself, so they share
            // one group and the report is sent under that name.
            if (TextUtils.isEmpty(flowBean.userAccount))
                flowBean.userAccount = "unknown";
            String userAccount = flowBean.userAccount;
            List<FlowBean> submitFlowInfoList = null;
            if (submitFlowInfoMap.containsKey(userAccount)) {
                submitFlowInfoList = submitFlowInfoMap.get(userAccount);
            } else {
                submitFlowInfoList = new ArrayList<FlowBean>();
                submitFlowInfoMap.put(userAccount, submitFlowInfoList);
            }
            submitFlowInfoList.add(flowBean);
        }
        Iterator<Map.Entry<String, List<FlowBean>>> iteratorInfoMap = submitFlowInfoMap.entrySet().iterator();
        while (iteratorInfoMap.hasNext()) {
            Map.Entry<String, List<FlowBean>> entry = iteratorInfoMap.next();
            String userAccount = entry.getKey();
            // Repeats the null check before each group, reading SdkContext.mContext from the
            // shared static field again.
            if (SdkContext.mContext == null) {
                throw new IllegalStateException("context is null");
            }
            ClientInfo clientInfo = ClientInfoHelper.getClientInfo(SdkContext.mContext, userAccount);
            List<FlowBean> flowInfoList = entry.getValue();
            ActionReport report = new ActionReport();
            report.clientInfo = clientInfo;
            report.flowInfos = flowInfoList;
            // The sum starts at -1 and adds each record's download plus upload traffic; for
            // example, records totalling 2000 and 1500 kb give -1 + 3500 = 3499.
            long totalFlowKbSize = -1;
            for (FlowBean flowBean : flowInfoList) {
                totalFlowKbSize += (flowBean.downloadDataFlow + flowBean.uploadDataFlow);
            }
            // 3 * 1024 = 3072 kb. The 3499 example is sent, while a group below the threshold is
            // neither sent nor deleted and stays in the database for a later run.
            if (totalFlowKbSize >= 3 * 1024) {
                new ReportServiceAgent().reportSdkAction(report);
                DLog.d(TAG, "completely commit internal data to remote server");

                // Ids come from the sent list, so only the rows in this report are deleted and
                // rows stored after the query are untouched.
                int[] ids = new int[flowInfoList.size()];
                for (int i = 0; i < flowInfoList.size(); i++) {
                    ids[i] = flowInfoList.get(i).id;
                }
                reportDao.deleteFlowEvent(ids);
                DLog.d(TAG, "completely delete local internal record");
            }
        }
    }

    /**
     * A second call while mTimer exists does nothing. There is no last-report check here, so every
     * fresh start triggers an immediate run.
     */
    public synchronized void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer("internal_report_thread");
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    try {
                        DLog.d(TAG, "Begin report internal data");
                        // Each catch only prints the stack trace, so a failing run keeps the timer
                        // going and the next attempt comes ten minutes later.
                        doReportTask();
                        DLog.d(TAG, "end report internal data");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (ECloudResponseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mTimer.schedule(timerTask, 0, REPORT_INTERVAL);
        }
    }

    /**
     * Cancelling and clearing mTimer lets a later startTimer build a new timer and thread.
     */
    public synchronized void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
