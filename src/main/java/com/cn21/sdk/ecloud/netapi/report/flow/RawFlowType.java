/*
 * Direction of a raw traffic count, each with a fixed integer code in nativeInt.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

/**
 * 流量类型
 */
public enum RawFlowType {
    /**
     * 上行流量
     */
    UP(0),
    /**
     * 下行流量
     */
    DOWN(1);

    private RawFlowType(int type) {
        nativeInt = type;
    }

    final int nativeInt;
}
