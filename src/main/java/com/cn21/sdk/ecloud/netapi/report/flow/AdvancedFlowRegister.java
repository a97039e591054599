/*
 * Accumulates upload and download byte counts for one function and hands them to the
 * InternalGlobalFlowMonitor singleton as a snapshot, with network type, carrier and login name
 * filled in when SdkContext provides them. A commit happens when the running total exceeds 20 MB
 * or when the caller invokes onFlowChunked, and each commit resets both counters to zero. The
 * flowBean field is the shared state, guarded by its own monitor.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.cn21.sdk.android.util.PhoneUtil;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

/**
 * 流量事件产生器 跟 {@link InternalGlobalFlowMonitor} 一起使用, 用于统计行为之前的全局流量消耗.
 * <p/>
 * 每20MB计算一次, 同时外调方通过onFlowChunked触发提交.
 * 如果没有外部触发, 会在累计超过20M时提交一次.
 */
public class AdvancedFlowRegister implements RawFlowMonitor{

    /* 流量上报阈值 */
    private static final long FLOW_THRESHOLD = 20 * 1024 * 1024L;  // 20MB

    private String TAG = "AdvancedFlowRegister";

    private final FlowBean flowBean = new FlowBean();

    public AdvancedFlowRegister(String functionName) {
        this.TAG = functionName;
    }

    /**
     * 提交本次持有的数据流量
     */
    private void commitDataFlow() {
        synchronized (flowBean) {
            long flow = flowBean.downloadDataFlow + flowBean.uploadDataFlow;
            // A commit with nothing counted is skipped, so two onFlowChunked calls in a row send
            // only one snapshot.
            if (flow > 0) {
                if (SdkContext.mContext != null) {
                    flowBean.networkAccessMode =
                            NetWorkUtil.getConnNetworkType(SdkContext.mContext);
                    flowBean.telecomsOperator = PhoneUtil.getSimOperatorName(SdkContext.mContext);
                }
                if (SdkContext.mCurrentUserInfo != null) {
                    flowBean.userAccount = SdkContext.mCurrentUserInfo.loginName;
                }
                // A copy is sent because this bean's counters are zeroed right after and keep
                // changing on later calls.
                final FlowBean copyFlow = flowBean.copy();
                InternalGlobalFlowMonitor.getInstance().onOccurFlow(copyFlow);  // 提交内部流量实例
                flowBean.downloadDataFlow = 0;
                flowBean.uploadDataFlow = 0;
            }
        }
    }

    public void onFlowChunked() {
        commitDataFlow();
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
            // Strictly greater: exactly 20971520 bytes waits, and one more byte triggers
            // commitDataFlow, whose nested lock on the same monitor is allowed because Java
            // intrinsic locks are reentrant.
            if (flow > FLOW_THRESHOLD) {
                commitDataFlow();
            }
        }
    }


}
