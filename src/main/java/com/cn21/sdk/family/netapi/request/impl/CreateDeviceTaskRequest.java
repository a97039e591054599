/*
 * Creates a device task for one family file on a given device and returns the DeviceTaskInfo
 * parsed from the reply. The constructor places the family, device and file ids in GET parameters.
 * send attaches session headers for the relative action, sends to the absolute address and lets
 * CreateDeviceTaskAnalysis parse the stream. A reported error becomes FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.CreateDeviceTaskAnalysis;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateDeviceTaskRequest extends RestfulRequest<DeviceTaskInfo> {

    /**
     * 相对请求地址
     */
    private static final String ACTION_NAME = "family/device/createDeviceTask.action";

    /**
     * 请求地址
     */
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/device/createDeviceTask.action";

    /**
     * 创建终端任务的请求的构造函数
     *
     * @param familyId 家库ID
     * @param deviceId 终端ID
     * @param fileId   文件ID
     */
    public CreateDeviceTaskRequest(long familyId, String deviceId, Long fileId) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("deviceId", deviceId);
        // String.valueOf turns a null fileId into the text "null", so the fileId key is always
        // sent.
        setRequestParam("fileId", String.valueOf(fileId));
    }

    @Override
    public DeviceTaskInfo send(Session session) throws FamilyResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        // Cancellation is checked after the send returns, so a cancelled request throws
        // CancellationException even if a response arrived.
        if (mbCancelled)
            throw new CancellationException();

        if (inputStream == null)
            throw new FamilyResponseException("No response content!");

        CreateDeviceTaskAnalysis da = new CreateDeviceTaskAnalysis();
        Analysis.parser(da, inputStream);
        // Closed right after parsing, before the result is examined.
        inputStream.close();

        if (!da.succeeded()) {
            throw new FamilyResponseException(da._error._code, da._error._message);
        } else {
            return da.deviceTaskInfo;
        }
    }
}
