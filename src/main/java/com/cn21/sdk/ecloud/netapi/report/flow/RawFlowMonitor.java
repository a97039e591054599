package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

/**
 * 流量事件监听
 */
public interface RawFlowMonitor {

    /**
     * 流量事件
     *
     * @param flowBean 流量
     */
    void onOccurFlow(FlowBean flowBean);

    /**
     * 流量事件
     * @param type 流量类型
     * @param size 流量
     */
    void onOccurFlow(RawFlowType type, long size);
}
