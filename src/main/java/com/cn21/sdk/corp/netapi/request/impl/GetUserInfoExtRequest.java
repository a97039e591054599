/*
 * Fetches extended user information with a GET that carries no request parameters. send adds
 * session headers, reads the stream, parses it with UserInfoExtAnalysis and returns its
 * userInfoExt field. It throws CancellationException if the call was cancelled, and
 * CorpResponseException on a missing body or a failed result.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserInfoExt;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetUserInfoExtRequest extends RestfulRequest<UserInfoExt>
{
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/getUserInfoExt.action";
    private static final String ACTION_NAME = "api/getUserInfoExt.action";
 
    public GetUserInfoExtRequest()
    {
        super("GET");
    }

    @Override
    public UserInfoExt send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
        // Must run before send(REQUEST_URI) so that the headers built from the session and
        // ACTION_NAME go out with the request.
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        if (inputStream == null)
        {
            throw new CorpResponseException("No response content!");
        }
        UserInfoExtAnalysis analysis = new UserInfoExtAnalysis();
        Analysis.parser(analysis, inputStream);
        // Closed only after parsing finishes, because the parser reads from this stream.
        inputStream.close();
        if (!analysis.succeeded())
        {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
        return analysis.userInfoExt;
    }
    
}
