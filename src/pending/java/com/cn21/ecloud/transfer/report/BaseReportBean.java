package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import d.f.b.x.c_2;

import java.io.Serializable;

public class BaseReportBean implements Serializable, IKeepAll {

    public static final String REPORT_VERSION = "1.0.0";

    /**
     * The annotation strings are the short keys written when serialized; renaming a field keeps
     * its key, but changing a key changes the report format.
     */
    @c_2("ct")
    public int clientType;//客户端类型

    @c_2("tm")
    public long interfaceCost;//接口耗时

    @c_2("vs")
    public String version;//版本号

    @c_2("nb")
    public String userMobile;//用户手机号

    @c_2("sc")
    public int serverErrorCode; //服务端接口返回码

    @c_2("ty")
    public int reportType; //上报类型

    @c_2("st")
    public String collectionTime;//数据采集的时间

    @c_2("ut")
    public String uploadTime;//数据上报服务器的时间

    @c_2("et")
    public String extra;//扩展字段

    @c_2("rq")
    public String requestId;

    public BaseReportBean(){
        // Every report starts with client type 1 unless a caller overwrites it.
        clientType = 1;
    }
}
