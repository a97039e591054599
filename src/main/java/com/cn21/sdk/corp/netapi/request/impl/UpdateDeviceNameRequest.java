/*
 * Builds and sends a GET request that renames a device within a company, then turns the reply into
 * an EquipmentManagementResult. The constructor stores the three values as string request
 * parameters. send adds session headers, fetches the reply stream and parses it with
 * EquipmentManagementResultAnalysis. It then either returns the parsed result or throws
 * CorpResponseException with the server's error code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 设备管理:更新设备名称
 */
public class UpdateDeviceNameRequest extends RestfulRequest<EquipmentManagementResult> {

    private static final String ACTION_NAME = "api/device/updateDeviceName.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/updateDeviceName.action";

    /**
     *
     * @param corpId 企业Id
     * @param deviceInfoId 设备Id
     * @param deviceName 设备名字
     */
    public UpdateDeviceNameRequest(long corpId, long deviceInfoId, String deviceName) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("deviceInfoId", String.valueOf(deviceInfoId));
        setRequestParam("deviceName", deviceName);
    }

    @Override
    public EquipmentManagementResult send(Session session) throws CorpResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME);//增加必要的请帖头
        InputStream content = send(REQUEST_URI);
        // Cancellation is checked before the null check, so a cancelled call throws
        // CancellationException even when a reply stream came back.
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(content == null) {
            throw new CorpResponseException("No response content!");
        }

        EquipmentManagementResultAnalysis analysis = new EquipmentManagementResultAnalysis();
        Analysis.parser(analysis, content);

        content.close();

        if(analysis.succeeded() == true) {
            return analysis.mResult;
        }
        // The constructor attaches no behavior bean, so this only runs when a caller has set one;
        // it records the reason parsed from the error code before the exception is thrown.
        if (mUserBehaviorBean != null) {
            mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
        }
        throw new CorpResponseException(analysis._error._code, analysis._error._message);
    }

}
