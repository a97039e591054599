/*
 * Retrieves a CorpShare record for one coshare of a corp via the getCoshareInfo action, using a
 * GET with corpId and coshareId. send attaches session headers and issues the request. In order,
 * it throws on cancellation, throws when no body came back, parses the body with a
 * CorpShareAnalysis, closes it, and then either returns corpShare or throws the parsed error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpShareAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 获取分享信息
 */
public class GetCorpShareInfoRequest extends RestfulRequest<CorpShare> {

    private static final String ACTION_NAME = "api/getCoshareInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCoshareInfo.action";

    /**
     *
     * @param corpId 团体Id
     * @param coshareId 分享团队ID
     */
    public GetCorpShareInfoRequest(long corpId, long coshareId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        // Both IDs are written as decimal strings, and no check here rejects zero or negative
        // values.
        setRequestParam("coshareId", String.valueOf(coshareId));
    }

    @Override
    public CorpShare send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        CorpShareAnalysis corpShareAnalysis = new CorpShareAnalysis();
        Analysis.parser(corpShareAnalysis, responseContent);
        // Closing happens before the success test, so the stream is released on both the success
        // and the error return.
        responseContent.close();
        if (!corpShareAnalysis.succeeded()) {
            throw new CorpResponseException(corpShareAnalysis._error._code,
                    corpShareAnalysis._error._message);
        }
        return corpShareAnalysis.corpShare;
    }
}
