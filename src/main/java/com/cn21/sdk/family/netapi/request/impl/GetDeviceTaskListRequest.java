/*
 * Builds and sends an authenticated GET that lists a device's download tasks within a family, and
 * returns them as a DeviceTaskList. The constructor stores the query parameters. send then
 * attaches session headers for the action path, issues the request and hands the response stream
 * to a DeviceTaskListlAnalysis. If the analysis reports a failure, send throws it as a
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.DeviceTaskListlAnalysis;
import com.cn21.sdk.family.netapi.bean.DeviceTaskList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询设备下载任务
 */
public class GetDeviceTaskListRequest extends RestfulRequest<DeviceTaskList> {
    //获取路由文件下载任务接口
    private final static String REQUEST_URI = "https://api.cloud.189.cn/family/device/getDeviceTaskList.action";
    private final static String ACTION_NAME = "family/device/getDeviceTaskList.action";

    /**
     * Optional paging values are left out rather than sent as text. For example, pageNum 2 with
     * pageSize null sends familyId, deviceId, status and pageNum=2 only.
     */
    public GetDeviceTaskListRequest(long familyId, String deviceId, String status, Integer pageNum, Integer pageSize) {
        super("GET");

        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("deviceId", deviceId);
        setRequestParam("status", status);
        if (pageNum != null) {
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
    }

    @Override
    public DeviceTaskList send(Session session)
            throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        // Session headers are built from the action path and have to be in place before the
        // request goes out.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        // Cancellation is checked before the null check, so a cancelled call surfaces as
        // CancellationException and not as missing content.
        if (mbCancelled) throw new CancellationException();
        if (is == null) throw new FamilyResponseException("No response content!");

        DeviceTaskListlAnalysis analysis = new DeviceTaskListlAnalysis();
        Analysis.parser(analysis, is);
        // The stream is closed once parsing ends and before the success check, so it is released
        // before any error is thrown.
        is.close();
        if (!analysis.succeeded())
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);
        return analysis.deviceTaskList;
    }
}
