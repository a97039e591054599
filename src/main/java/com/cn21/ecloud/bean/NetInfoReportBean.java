package com.cn21.ecloud.bean;

import java.io.Serializable;

/**
 * 描述: 网络监控上报信息
 */

public class NetInfoReportBean implements  Serializable {
    /**
     * One network monitoring record; all times are long values in one shared unit.
     */
    public String requestId;//关联此网络请求脚注id
    public String url;//网络请求url
    public String parameters;//网络请求参数信息
    public String method;//网络请求方法类型
    public String mimeType;//网络请求类型
    public int statusCode;//网络请求错误码
    public long startTime;//网络请求起始时间
    public long endTime;//网络请求结束时间
    public long timeout;//网络请求超时时间
    public long sentBytes;//请求发送总大小
    /**
     * This is an estimate, not an exact byte count.
     */
    public long receivedBytes;//请求接收总大小，无法得到精确值，按默认框架统计
    public String timeMetrics;//请求过程中，各个时间节点(主动)记录，此处只记录了队列取出前置设置到队列取出，即失败请求的重传耗时
    public long firstTime;//首字节接收时间
    public long downloadTime;//传输时间，按默认获得所有字节数占比
    public long uploadTime;//传输时间，目标：针对大文件传输进行的时间记录
    public long dnsTime;//dns解析时间
    public long tcpTime;//tcp连接时间
    public long sslTime;//ssl握手时间
    public String netError;//网络错误类型和错误码
    public String errorCode;//业务错误码
    public String errorMessage;//业务错误信息
    public String netWorkType;//网络类型
    public String extraData;//额外信息

}
