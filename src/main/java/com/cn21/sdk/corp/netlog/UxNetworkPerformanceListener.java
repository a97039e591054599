package com.cn21.sdk.corp.netlog;

/**
 * Receives timing and size events for a network request.
 */
public interface UxNetworkPerformanceListener {
    // TLS握手
    void hitSSLStart();

    /**
     * This pairs with hitSSLStart to bracket the TLS handshake.
     */
    void hitSSLEnd();

    @Deprecated
    void setUploadTime(long time);

    @Deprecated
    void setDownloadTime(long time);

    @Deprecated
    void dnsTime(long time);

    @Deprecated
    void sslTime(long time);


    void reportContentType(String contentType);

    // 数据从客户端到服务端的时长
    void hitRecievedFirstByte(@Deprecated long time);

    void hitConnectFinished(@Deprecated long time);

    /**
     * Each request should end with exactly one call to either hitRequestSuccessEnd or
     * hitRequestFailedEnd.
     */
    void hitRequestStart();

    /**
     * 成功结束一次网络请求
     * @param receiveNumBytes 服务器端返回的数据大小
     * @param decodeTime 解析返回结果的时间
     */
    void hitRequestSuccessEnd(final int receiveNumBytes, final long decodeTime);

    // 失败结束一次网络请求: 当且仅当请求时，抛出异常时才会调用
    // 请尽量在请求网络操作的同步块中调用此方法
    void hitRequestFailedEnd(Throwable e);

    /**
     * 上报各种异常日志提示
     */
    void reportPersonalityLog(String logInfo);

    void reportSendDataBytes(long byteNum);

    void reportAppRequestId(String appRequestId);

    /**
     * connect.timeout(时间timeout)配置参数
     * @param connectTimeout
     */
    void reportConnectTimeout(long connectTimeout);

    /**
     * socket.timeout(时间):配置参数
     * @param socketTimeout
     */
    void setSocketTimeout(long socketTimeout);

    /**
     * 当前请求请求后台具体参数值（有些会做加密处理）
     * @param parameters
     */
    void reportRequestParameters(String parameters);


    /**
     * 插桩时创建此类
     */
    void onCreate();

    /**
     * 一次网络请求过程中，每触发一次此回调方法，就为一次网络请求创建一个此类的实例
     * @param tag
     * @param filePath
     */
    void onCreate(String tag, String filePath);

    /**
     * 传输结束时调用
     * @param transferReport
     */
    void setTransferReport(TransferReportBean transferReport);

    /**
     * 服务端自定义异常：比如当服务端正常返回400状态码时，正文中会进一步标识具体异常时（
     * CheckUploadFile:406
     * CheckUploadFile:407
     * CheckUploadFile:408）
     * @param fileUUID
     * @param serverErrorCode
     */
    void reportServerCustomError(String fileUUID, String serverErrorCode);

    /**
     * 获取上传,下载相关用户相关行为日志数据
     * @param bean
     */
    void reportUserBehavior(UserBehaviorBean bean);
}
