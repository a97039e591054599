/*
 * Looks up prize-draw activity data by activity id and corporation id and returns the parsed
 * FindByActicvity bean. The constructor sets both ids as parameters. send(Session) adds session
 * headers, performs the GET and passes the body to FindByActivityAnalysis. It returns
 * findByActicvity on success and otherwise throws CorpResponseException with the parsed code and
 * message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FindByActivityAnalysis;
import com.cn21.sdk.corp.netapi.bean.FindByActicvity;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class FindByActivityRequest extends RestfulRequest<FindByActicvity> {

    private static final String ACTION_NAME = "drawPrize/findByActivityId.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/drawPrize/findByActivityId.action";

    public FindByActivityRequest(String activityId, String corpId) {
        super("GET");
        // Both ids are already strings, so String.valueOf returns them unchanged, while a null id
        // becomes the text "null".
        setRequestParam("activityId", String.valueOf(activityId));
        setRequestParam("corpId", String.valueOf(corpId));
    }

    @Override
    public FindByActicvity send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        // Because the cancel flag is checked first, a cancelled lookup never reaches parsing.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }

        FindByActivityAnalysis fby = new FindByActivityAnalysis();
        Analysis.parser(fby, in);

        in.close();

        if (fby.succeeded()) {
            return fby.findByActicvity;
        }
        throw new CorpResponseException(fby._error._code, fby._error._message);
    }


}
