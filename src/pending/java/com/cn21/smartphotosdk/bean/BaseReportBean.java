package com.cn21.smartphotosdk.bean;

import d.f.b.x.c_2;

import java.io.Serializable;

/**
 * Common report envelope; the annotations give the short JSON keys used on the wire.
 */
public class BaseReportBean implements Serializable{
    public static final String REPORT_VERSION = "1.0.0";
    @c_2("rq")
    public String requestId;            //用于排查问题，由发起端生成，GUID即可
    @c_2("st")
    public String collectionTime;       //客户端采集数据的时间，格式：yyyy-MM-dd HH:mm:ss
    @c_2("ut")
    public String uploadTime;           //客户端上传数据的时间，格式：yyyy-MM-dd HH:mm:ss
    @c_2("ct")
    public int clientType = 1;          //客户端类型1：移动端
    @c_2("ty")
    public int reportType;              //上报类型，1：图片转存结果，2：合并分类结果，3：保存更改结果
    @c_2("nb")
    public String userMobile;           //手机号码，客户端上传APP对应的sessionKey
    @c_2("tm")
    public long interfaceCost;          //接口耗时（秒）
    @c_2("sc")
    public int serverErrorCode;         //服务端返回错误码
    @c_2("et")
    public String extra;                //上报信息，内容跟上报类型有关，json字符串
    @c_2("vs")
    public String version;              //上报数据结构版本号
}
