/*
 * Deletes the role given by roleId from the corporation given by corpId and returns the parsed
 * DelRoleResponse. corpId arrives as a string and is set unchanged, while roleId is turned into
 * decimal text. send(Session) adds session headers for the auth/delRole action and performs the
 * GET. DelRoleResponseAnalysis then decides between returning delRoleResponse and throwing.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.DelRoleResponseAnalysis;
import com.cn21.sdk.corp.netapi.bean.DelRoleResponse;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class DelRoleRequest extends RestfulRequest<DelRoleResponse> {
    private static final String ACTION_NAME = "auth/delRole.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/auth/delRole.action";

    public DelRoleRequest(String corpId, long roleId) {
        super("GET");
        setRequestParam("corpId", corpId);
        setRequestParam("roleId", String.valueOf(roleId));
    }

    @Override
    public DelRoleResponse send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }

        // A fresh analysis object is created for each call, so no parsed state carries over
        // between sends.
        DelRoleResponseAnalysis dra = new DelRoleResponseAnalysis();
        Analysis.parser(dra, in);

        in.close();

        if (dra.succeeded()) {
            return dra.delRoleResponse;
        }
        // The thrown exception carries the parsed error code and message, which lets callers tell
        // server-side refusals apart from the no-content case above.
        throw new CorpResponseException(dra._error._code, dra._error._message);
    }
}
