/*
 * Holds five QoS string values.
 */
package com.cn21.ecloud.analysis.bean;

/**
 * QoS 参数信息
 *
 */
public class QosParamInfo {
    
    public String syncInfo;
    
    public String timeSyncKey;
    
    public String secCode;
    
    public String codeId;
    
    public String expireTime;
    
    /**
     * Prints all five values on one line with short labels, such as {info: a, dyna: b, ...}; null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return String.format("{info: %s, dyna: %s, sec:%s, id:%s, exp:%s}", syncInfo,
                timeSyncKey, secCode, codeId, expireTime);
    }
}
