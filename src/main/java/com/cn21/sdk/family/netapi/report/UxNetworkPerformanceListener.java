/*
 * Receives performance data about a network request. The report methods pass details such as
 * parameters, timeout, byte counts and server errors, and the hit methods mark timing points from
 * start through connect, SSL and first byte to a successful or failed end.
 */
package com.cn21.sdk.family.netapi.report;

import com.cn21.sdk.family.transfer.report.TransferReportBean;

public interface UxNetworkPerformanceListener {
    void newUxNetworkPerformance(String type, String url);
    void reportRequestParameters(String param);
    void reportConnectTimeout(int connectTimeoutInMills);
    void reportAppRequestId(String appRequestId);
    void reportSendDataBytes(long sendDataBytes);
    void reportContentType(String contentType);
    void reportPersonalityLog(String log);
    void reportServerCustomError(String code, String message);
    void setTransferReport(TransferReportBean transferReportBean);

    void hitRequestStart();
    void hitConnectFinished();
    void hitRecievedFirstByte();
    void hitRequestSuccessEnd(int code, long len);
    void hitRequestFailedEnd(Throwable throwable);
    void hitSSLStart();
    void hitSSLEnd();

}
