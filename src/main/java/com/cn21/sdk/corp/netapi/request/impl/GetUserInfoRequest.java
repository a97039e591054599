/*
 * Fetches basic user information with a GET that has no parameters. send follows the same steps as
 * the other lookup requests here: session headers, the network call, a cancellation check and a
 * null-body check. It then parses with UserInfoAnalysis, and throws a CorpResponseException built
 * from the parsed error code and message when the result did not succeed.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserInfoAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetUserInfoRequest extends RestfulRequest<UserInfo>
{
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/getUserInfo.action";
    /**
     * Path part of REQUEST_URI, passed along with the session when headers are added.
     */
    private static final String ACTION_NAME = "api/getUserInfo.action";
    
    public GetUserInfoRequest()
    {
        super("GET");
    }
    
    @Override
    public UserInfo send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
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
        UserInfoAnalysis analysis = new UserInfoAnalysis();
        Analysis.parser(analysis, inputStream);
        inputStream.close();
        if (!analysis.succeeded())
        {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
        // Reached only after succeeded() returned true, so a failed parse never gets here.
        return analysis.userInfo;
    }
}
