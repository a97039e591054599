/*
 * Fetches an EquipmentManagementResult from the online-devices action with no query parameters, so
 * the session headers alone identify the caller. It uses the same
 * EquipmentManagementResultAnalysis as the device list request, so both yield the same result
 * type. send attaches headers, issues the GET, throws on cancellation or an empty body, and
 * parses. On failure it stores a reason on the behaviour bean, if present, before throwing.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 设备管理 - 获取在线的网页版和pc版设备
 */
public class GetWebAndPcOnlineRequest extends RestfulRequest<EquipmentManagementResult> {

    private static final String ACTION_NAME = "api/device/getWebAndPcOnline.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/" + ACTION_NAME;

    public GetWebAndPcOnlineRequest() {
        super("GET");
    }

    @Override
    public EquipmentManagementResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == is) {
            throw new CorpResponseException("No response content!");
        }
        EquipmentManagementResultAnalysis analysis = new EquipmentManagementResultAnalysis();
        Analysis.parser(analysis, is);
        is.close();
        if (analysis.succeeded()) {
            return analysis.mResult;
        }else{
            // parseReason turns the server's error code into the value stored in sc, while the
            // exception thrown next still carries the raw code and message.
            if(mUserBehaviorBean!=null){
                mUserBehaviorBean.sc =CorpResponseException.parseReason(analysis._error._code);
            }
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
    }
}
