/*
 * Serializable trial service entry with an auth id, a service product id, a numeric value and
 * speed info in two string forms. The two static strings each hold their own name as their value.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class TryServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    //公网上行
    public static String TRANS_UPLOAD_RATE = "TRANS_UPLOAD_RATE";
    //公网下行
    public static String TRANS_DOWNLOAD_RATE = "TRANS_DOWNLOAD_RATE";

    public long authId;
    public String serviceProdId;
    public long serviceValue;
    public String transSpeedInfo;
    public String transSpeedInfoJson;
}
