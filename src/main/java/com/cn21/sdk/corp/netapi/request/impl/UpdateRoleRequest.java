/*
 * Sends a GET request that changes an employee's role, given a company id and a role id, and
 * returns the parsed UpdateRoleResponse. send keeps a fixed order: add session headers for the
 * action name, fetch the reply, reject cancellation or a missing body, parse with
 * UpdateRoleResponseAnalysis, close the stream, then return or throw.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UpdateRoleResponseAnalysis;
import com.cn21.sdk.corp.netapi.bean.UpdateRoleResponse;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 统一鉴权服务
 * 修改员工角色
 */
public class UpdateRoleRequest extends RestfulRequest<UpdateRoleResponse> {

    private static final String ACTION_NAME = "auth/updateRole.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/auth/updateRole.action";

    /**
     * Unlike the other requests here, corpId is taken as a String and passed through unchanged,
     * while roleId is a long turned into its decimal text.
     */
    public UpdateRoleRequest(String corpId, long  roleId) {
        super("GET");
        setRequestParam("corpId", corpId);
        setRequestParam("roleId", String.valueOf(roleId));
    }

    @Override
    public UpdateRoleResponse send(Session session) throws CorpResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME);//增加必要的请帖头
        InputStream content = send(REQUEST_URI);
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(content == null) {
            throw new CorpResponseException("No response content!");
        }

        UpdateRoleResponseAnalysis analysis = new UpdateRoleResponseAnalysis();
        Analysis.parser(analysis, content);

        content.close();

        if(analysis.succeeded() == true) {
            return analysis.updateRoleResponse;
        }

        // No behavior bean is updated on failure; the error code and message go straight into the
        // exception.
        throw new CorpResponseException(analysis._error._code, analysis._error._message);
    }
}
