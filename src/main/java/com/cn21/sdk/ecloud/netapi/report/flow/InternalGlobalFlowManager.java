/*
 * Buffers flow snapshots in memory, merging consecutive ones from the same login and network type,
 * and writes them in batches to a FlowEventDao from a timer thread. The timer starts with the
 * first added bean, runs persistFlow at once and then every two minutes, and cancels itself on a
 * tick that finds the buffer empty. mReceiveFlowBeans is the lock for the buffer, lastReceiveFlow
 * and mTimer.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.ecloud.netapi.report.ScheduledInteralReportManager;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 内部流量管理, 用于记录与流量无关行为的流量消耗.
 */
public class InternalGlobalFlowManager {

    /* 流量合并阈值 */
    private static final long FLOW_THRESHOLD = 1024 * 1024L * 5L;
    private static final int TIMER_INTERVAL = 2 * 60 * 1000;

    private final List<FlowBean> mReceiveFlowBeans = new ArrayList<FlowBean>();
    private Timer mTimer = null;
    /**
     * Alias of the newest buffered bean, so adding to it changes the buffered entry; cleared when
     * a batch is drained or a merged total reaches 5 MB.
     */
    private FlowBean lastReceiveFlow = null;

    /**
     * 持久化类
     */
    private FlowEventDao mFlowPersistDao;

    public InternalGlobalFlowManager(FlowEventDao eventDao) {
        this.mFlowPersistDao = eventDao;
    }

    /**
     * 持久化流量事件
     */
    final void persistFlow() {
        final List<FlowBean> beans = new ArrayList<FlowBean>();
        synchronized (mReceiveFlowBeans) {
            if (mReceiveFlowBeans.size() > 0) {
                beans.addAll(mReceiveFlowBeans);
                mReceiveFlowBeans.clear();
                // Clearing the alias keeps later merges from changing beans already handed to the
                // DAO.
                lastReceiveFlow = null;
            } else {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }

        // The DAO write runs outside the lock so adders are not blocked; with a null DAO the
        // drained beans are dropped.
        if (mFlowPersistDao != null && beans.size() > 0) {
            mFlowPersistDao.addFlowEvents(beans);
            // 启动定时上报流量任务
            ScheduledInteralReportManager.getInstance().startTimer();
        }
    }

    public void addFlowBean(FlowBean flowBean) {
        synchronized (mReceiveFlowBeans) {

            // 同一用户相同网络的流量可以进行合并
            if (flowBean != null) {
                if (mTimer == null) {
                    mTimer = new Timer("flow_persistence");
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            persistFlow();
                        }
                    };
                    mTimer.schedule(task, 0, TIMER_INTERVAL);
                }

                if (lastReceiveFlow == null) {
                    lastReceiveFlow = new FlowBean();
                }

                // Example: if the buffered entry for one account and network holds 2 MB, beans of
                // 1 MB and 3 MB with the same account and network add into it, reaching 6 MB; that
                // is at least 5 MB, so the alias is cleared and the next bean does not merge into
                // it. A null account or network type on the incoming bean always makes a new
                // entry.
                if (flowBean.userAccount != null &&
                        flowBean.userAccount.equals(lastReceiveFlow.userAccount) &&
                        flowBean.networkAccessMode != null &&
                        flowBean.networkAccessMode.equals(lastReceiveFlow.networkAccessMode)) {

                    lastReceiveFlow.downloadDataFlow += flowBean.downloadDataFlow;
                    lastReceiveFlow.uploadDataFlow += flowBean.uploadDataFlow;
                    if(lastReceiveFlow.downloadDataFlow + lastReceiveFlow.uploadDataFlow >= FLOW_THRESHOLD){  // >=5M则不再合并
                        lastReceiveFlow = null;
                    }

                } else {
                    lastReceiveFlow = flowBean;
                    mReceiveFlowBeans.add(flowBean);
                }
            }
        }

    }
}
