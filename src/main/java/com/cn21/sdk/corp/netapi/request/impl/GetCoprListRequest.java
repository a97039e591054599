/*
 * Lists corps via the listCorp action, sending the caller's sort choice as a GET parameter and
 * returning the parsed List of Corp. send adds session headers, issues the request and throws on
 * cancellation or an absent body. It then parses with a CorpListAnalysis and maps a reported
 * failure to a CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpListAnalysis;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

public class GetCoprListRequest extends RestfulRequest<List<Corp>> {

    private static final String ACTION_NAME = "api/listCorp.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/listCorp.action";

    /**
     * 企业列表获取
     *
     * @param corpSort 排序类型
     */
    public GetCoprListRequest(int corpSort) {
        super("GET");
        // The int is sent as decimal text, e.g. 2 becomes corpSort=2, with no range check here.
        setRequestParam("corpSort", String.valueOf(corpSort));
    }

    @Override
    public List<Corp> send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        CorpListAnalysis corpListAnalysis = new CorpListAnalysis();
        Analysis.parser(corpListAnalysis, responseContent);
        responseContent.close();
        if (!corpListAnalysis.succeeded()) {
            throw new CorpResponseException(corpListAnalysis._error._code,
                    corpListAnalysis._error._message);
        }
        // The list is returned as the analysis built it, and this method adds no empty or null
        // handling of its own.
        return corpListAnalysis.corpList;
    }
}
