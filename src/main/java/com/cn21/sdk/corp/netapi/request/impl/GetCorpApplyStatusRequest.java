/*
 * Fetches the application status of a corporation and returns it as a CorpApplyStatusResult. The
 * only parameter is corpId, set unchanged. send(Session) adds session headers for the
 * admin/getCorpApplyStatus action and performs the GET. CorpApplyStatusAnalysis then turns the
 * body into either corpApplyStatusResult or an error that becomes a CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpApplyStatusAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpApplyStatusResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetCorpApplyStatusRequest extends RestfulRequest<CorpApplyStatusResult> {

    private static final String ACTION_NAME = "admin/getCorpApplyStatus.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/admin/getCorpApplyStatus.action";

    public GetCorpApplyStatusRequest(String corpId) {
        super("GET");
        setRequestParam("corpId", corpId);
    }

    @Override
    public CorpApplyStatusResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        // A null stream means no response content, which is reported as a CorpResponseException
        // built from a message only, with no server error code.
        if (in == null) {
            throw new CorpResponseException("No response content!");
        }

        CorpApplyStatusAnalysis ca = new CorpApplyStatusAnalysis();
        Analysis.parser(ca, in);

        // The stream is closed once parsing is done and before the result is inspected.
        in.close();

        if (ca.succeeded()) {
            return ca.corpApplyStatusResult;
        }

        throw new CorpResponseException(ca._error._code, ca._error._message);
    }


}
