/*
 * Process-wide receiver of committed flow snapshots from the registers, passing each to an
 * InternalGlobalFlowManager for merging and persistence and logging the call; raw byte events are
 * only logged.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.impl.FlowEventDaoImpl;

/**
 * 外部只能调用, 用于记录与服务端交互@业务外@的流量消耗, 采用单例模式.
 *
 */
public class InternalGlobalFlowMonitor implements RawFlowMonitor{

    private String TAG = "GlobalFlowManager";

    private static InternalGlobalFlowMonitor instance = null;

    private final InternalGlobalFlowManager mFlowManager;

    private InternalGlobalFlowMonitor() {
        FlowEventDaoImpl impl = null;
        // The database is opened only if SdkContext.mContext is set at the first getInstance call;
        // otherwise the singleton keeps a manager with a null DAO, whose drained batches are
        // discarded.
        if (SdkContext.mContext != null) {
            impl = new FlowEventDaoImpl(SdkContext.mContext, "com_cn21_ecloud_report_internal.db");
        }
        mFlowManager = new InternalGlobalFlowManager(impl);
    }

    /**
     * Class-level synchronization makes concurrent first callers share one instance.
     */
    public static synchronized InternalGlobalFlowMonitor getInstance() {
        if (instance == null) {
            instance = new InternalGlobalFlowMonitor();
        }
        return instance;
    }

    @Override
    public void onOccurFlow(FlowBean flowBean) {
        mFlowManager.addFlowBean(flowBean);
        DLog.d(TAG, "thread=" + Thread.currentThread().getName() + " onOccurFlow(FlowBean flowBean) " + flowBean.toString());
    }

    @Override
    public void onOccurFlow(RawFlowType type, long size) {
        DLog.d(TAG, "thread=" + Thread.currentThread().getName() + " onOccurFlow(RawFlowType type, long size) size=" + size + " type=" + type);
    }

}
