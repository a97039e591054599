/*
 * Retrieves the CorpUserInfo for one corpId through the getCorpUserInfo action, sent as a GET.
 * send adds session headers for that action and issues the request. It throws
 * CancellationException if cancelled and CorpResponseException if no body returned, then parses
 * the body with a CorpUserInfoAnalysis and returns corpUserInfo or throws the parsed error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpUserInfoAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpUserInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetCorpUserInfoRequest extends RestfulRequest<CorpUserInfo> {

    private static final String ACTION_NAME = "api/getCorpUserInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCorpUserInfo.action";

    /**
     * 获取团体用户信息
     *
     * @param corpId 团体Id
     */
    public GetCorpUserInfoRequest(long corpId){
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
    }

    @Override
    public CorpUserInfo send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        // Headers are added first because the next call issues the request.
        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (responseContent == null) {
            throw new CorpResponseException("No response content!");
        }

        CorpUserInfoAnalysis corpUserInfoAnalysis = new CorpUserInfoAnalysis();
        Analysis.parser(corpUserInfoAnalysis, responseContent);
        // The stream is closed before the success check, so both return paths release it.
        responseContent.close();
        if (!corpUserInfoAnalysis.succeeded()) {
            throw new CorpResponseException(corpUserInfoAnalysis._error._code,
                    corpUserInfoAnalysis._error._message);
        }
        // The analysis object is local, so each call parses into fresh state.
        return corpUserInfoAnalysis.corpUserInfo;
    }
}
