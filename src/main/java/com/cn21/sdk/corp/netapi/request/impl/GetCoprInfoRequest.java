/*
 * Retrieves a CorpInfo for one corpId through the getCorpInfo action using GET. send adds session
 * headers for the action, issues the request and fails on cancellation or a missing body. It then
 * parses the stream into a CorpInfoAnalysis and returns its corpInfo, or throws the server's code
 * and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpInfoAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetCoprInfoRequest extends RestfulRequest<CorpInfo>{

    /**
     * ACTION_NAME goes to addSessionHeaders while REQUEST_URI is the address actually requested,
     * and both name the same action.
     */
    private static final String ACTION_NAME = "api/getCorpInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCorpInfo.action";

    /**
     * 获取团体信息
     *
     * @param corpId 团体Id
     */
    public GetCoprInfoRequest(long corpId){
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
    }

    @Override
    public CorpInfo send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);
        InputStream responseContent = this.send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        CorpInfoAnalysis corpInfoAnalysis = new CorpInfoAnalysis();
        Analysis.parser(corpInfoAnalysis, responseContent);
        responseContent.close();
        // On failure the exception carries the code and message taken from the parsed reply's
        // _error.
        if (!corpInfoAnalysis.succeeded()) {
            throw new CorpResponseException(corpInfoAnalysis._error._code,
                    corpInfoAnalysis._error._message);
        }
        return corpInfoAnalysis.corpInfo;
    }
}
