/*
 * Common envelope for a client report, serialised by Gson under short keys; the payload for each
 * type goes into extra as a JSON string, chosen by reportType.
 */
package com.cn21.smartphotosdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseReportBean implements Serializable{
    /**
     * version has no default value; REPORT_VERSION is a constant that a caller can copy into it.
     */
    public static final String REPORT_VERSION = "1.0.0";
    @SerializedName("rq")
    public String requestId;            //用于排查问题，由发起端生成，GUID即可
    @SerializedName("st")
    public String collectionTime;       //客户端采集数据的时间，格式：yyyy-MM-dd HH:mm:ss
    @SerializedName("ut")
    public String uploadTime;           //客户端上传数据的时间，格式：yyyy-MM-dd HH:mm:ss
    /**
     * Defaults to 1, so a report is marked as coming from mobile unless this is overwritten.
     */
    @SerializedName("ct")
    public int clientType = 1;          //客户端类型1：移动端
    @SerializedName("ty")
    public int reportType;              //上报类型，1：图片转存结果，2：合并分类结果，3：保存更改结果
    @SerializedName("nb")
    public String userMobile;           //手机号码，客户端上传APP对应的sessionKey
    @SerializedName("tm")
    public long interfaceCost;          //接口耗时（秒）
    @SerializedName("sc")
    public int serverErrorCode;         //服务端返回错误码
    @SerializedName("et")
    public String extra;                //上报信息，内容跟上报类型有关，json字符串
    @SerializedName("vs")
    public String version;              //上报数据结构版本号
}
