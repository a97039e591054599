/*
 * Queries whether an enjoy pack has been ordered for a broadband number, and returns the parsed
 * EnjoyPackStatusInfo. The constructor sets the single broadbandNumber parameter. send adds
 * session headers for the action path, issues the GET, parses the stream with
 * EnjoyPackStatusInfoAnalysis and closes it. When the analysis reports failure, send throws
 * FamilyResponseException with the parsed code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.EnjoyPackStatusInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询畅享包订购情况
 */
public class GetEnjoyPackStatusRequest extends RestfulRequest<EnjoyPackStatusInfo> {
    private final static String REQUEST_URI = "https://api.cloud.189.cn/family/broadband/getEnjoyPackStatus.action";
    private final static String ACTION_NAME = "family/broadband/getEnjoyPackStatus.action";

    public GetEnjoyPackStatusRequest(String broadbandNumber) {
        super("GET");

        setRequestParam("broadbandNumber", broadbandNumber);
    }

    @Override
    public EnjoyPackStatusInfo send(Session session)
            throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        // The headers are attached before send runs, so they go out with this request.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        // A cancelled request throws even if a stream came back, so no partial result is parsed.
        if (mbCancelled) throw new CancellationException();
        if (is == null) throw new FamilyResponseException("No response content!");

        EnjoyPackStatusInfoAnalysis analysis = new EnjoyPackStatusInfoAnalysis();
        Analysis.parser(analysis, is);
        is.close();

        if (!analysis.succeeded())
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);

        // This line is reached only after a successful analysis, and info holds whatever the
        // parser filled in.
        return analysis.info;
    }
}
