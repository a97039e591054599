/*
 * Accumulates upload and download byte counts and commits them to the InternalGlobalFlowMonitor
 * singleton once traffic has gone quiet or has passed 20 MB. Each onOccurFlow call starts a timer
 * if none is running; it polls commitDataFlow at once and then every 20 seconds, committing only
 * when the counters match the snapshot kept from the previous poll. After a timer commit the timer
 * is cancelled, so the next traffic restarts it.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.cn21.sdk.android.util.PhoneUtil;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量事件产生器 跟 {@link InternalGlobalFlowMonitor} 一起使用, 用于统计行为之前的全局流量消耗.
 * <p/>
 * 累计超过20MB时提交一次, 同时定时检查流量是否已传输完成, 完成后提交.
 */
public class FlowRegister implements RawFlowMonitor{

    /* 流量上报阈值 */
    private static final long FLOW_THRESHOLD = 20 * 1024 * 1024L;  // 20MB
    /* 定时校验时间 */
    private static final int TIMER_INTERVAL = 20000;

    private String TAG = "FlowRegister";

    private final FlowBean flowBean = new FlowBean();

    /**
     * Null whenever no polling timer runs, which is what startTimer and stopTimer test.
     */
    private Timer timer = null;

    /**
     * Counters seen at the previous poll; null after a commit, and then replaced by a freshly
     * constructed FlowBean on the next poll.
     */
    private FlowBean lastFlowBean = null;

    public FlowRegister(String functionName) {
        this.TAG = functionName;
    }

    /**
     * 提交本次持有的数据流量
     */
    final void commitDataFlow(boolean isTimerCommit) {
        synchronized (flowBean) {

            if (lastFlowBean == null) {
                lastFlowBean = new FlowBean();
            }

            // 流量为0 或者 流量与上次记录的流量不同 都不予提交. 流量等于上次记录的流量则认为流量已经传输完成了
            if (flowBean.downloadDataFlow == lastFlowBean.downloadDataFlow && (flowBean.downloadDataFlow != 0 || flowBean.uploadDataFlow != 0) &&
                    flowBean.uploadDataFlow == lastFlowBean.uploadDataFlow) {
                if (SdkContext.mContext != null) {
                    flowBean.networkAccessMode =
                            NetWorkUtil.getConnNetworkType(SdkContext.mContext);
                    flowBean.telecomsOperator = PhoneUtil.getSimOperatorName(SdkContext.mContext);
                }
                if (SdkContext.mCurrentUserInfo != null) {
                    flowBean.userAccount = SdkContext.mCurrentUserInfo.loginName;
                }
                final FlowBean copyFlow = flowBean.copy();
                InternalGlobalFlowMonitor.getInstance().onOccurFlow(copyFlow);  // 提交内部流量实例
                flowBean.downloadDataFlow = 0;
                flowBean.uploadDataFlow = 0;
                lastFlowBean = null;
                if (isTimerCommit) {  // 这里提交一次流量后需要停止定时任务.
                    stopTimer();
                }

            } else {
                // Counters changed or are both zero: keep polling with this copy as the reference.
                lastFlowBean = flowBean.copy();
            }
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    commitDataFlow(true);
                }
            };
            timer.schedule(task, 0, TIMER_INTERVAL);
        }
    }

    @Override
    public void onOccurFlow(FlowBean flowBean) {
        // 不处理
    }

    /**
     * @param type 流量类型
     * @param size 流量消耗
     */
    @Override
    public void onOccurFlow(RawFlowType type, long size) {
        switch (type) {
            case UP:
                flowBean.commitUpFlow(size);
                break;
            case DOWN:
                flowBean.commitDownFlow(size);
                break;
        }

        // 到阈值则提交流量
        synchronized (flowBean) {
            long flow = flowBean.downloadDataFlow + flowBean.uploadDataFlow;
            if (flow > FLOW_THRESHOLD) {
                // Pointing lastFlowBean at flowBean itself makes the equality test in
                // commitDataFlow pass, forcing an immediate commit; the timer keeps running
                // because isTimerCommit is false.
                lastFlowBean = flowBean;
                commitDataFlow(false);
            }
        }

        // 启动上报流量定时任务
        startTimer();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
