/*
 * Common fields of a report, each written under the short JSON key in its annotation and also
 * Java-serializable.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseReportBean implements Serializable, IKeepAll {

    /**
     * Not assigned to version anywhere in this class, so callers fill version themselves.
     */
    public static final String REPORT_VERSION = "1.0.0";

    @SerializedName("ct")
    public int clientType;//客户端类型

    @SerializedName("tm")
    public long interfaceCost;//接口耗时

    @SerializedName("vs")
    public String version;//版本号

    @SerializedName("nb")
    public String userMobile;//用户手机号

    @SerializedName("sc")
    public int serverErrorCode; //服务端接口返回码

    @SerializedName("ty")
    public int reportType; //上报类型

    @SerializedName("st")
    public String collectionTime;//数据采集的时间

    @SerializedName("ut")
    public String uploadTime;//数据上报服务器的时间

    @SerializedName("et")
    public String extra;//扩展字段

    @SerializedName("rq")
    public String requestId;

    /**
     * Each instance starts with clientType 1; every other field keeps its Java default, 0 or null,
     * until set.
     */
    public BaseReportBean(){
        clientType = 1;
    }
}
