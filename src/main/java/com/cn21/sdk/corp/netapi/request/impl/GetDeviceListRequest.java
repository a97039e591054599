/*
 * Asks the server for a device list and returns it as an EquipmentManagementResult. The
 * constructor stores the id. send attaches session headers, issues the GET, rejects cancellation
 * or an empty body, then parses the stream. On a server error it records a reason on the behaviour
 * bean, if one is attached, and throws.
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
 * 设备管理 - 获取设备列表
 */
public class GetDeviceListRequest extends RestfulRequest<EquipmentManagementResult> {

    private static final String ACTION_NAME = "api/device/getDeviceList.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/" + ACTION_NAME;

    /**
     * method:			     GetDeviceListRequest <br/>
     * @param groupId 群组id
     */
    public GetDeviceListRequest(long groupId) {
        super("GET");
        // The group id is sent under the corpId parameter name, so groupId 1024 puts corpId=1024
        // in the query.
        setRequestParam("corpId", String.valueOf(groupId));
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
            // The bean is optional and the reason is recorded only when one is attached, but the
            // exception is thrown either way.
            if(mUserBehaviorBean!=null){
                mUserBehaviorBean.sc =CorpResponseException.parseReason(analysis._error._code);
            }
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
    }
}
