/*
 * Lists the co-shares joined within one corp. Construction always sets corpId, and adds
 * getUserName, getTotalNum, getTotalSize, pageNum and pageSize only when they are non-null. send
 * attaches session headers, reads the response, parses it with CorpShareListAnalysis and returns
 * the CorpShareList. It throws on cancellation, a missing body or a failed result.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpShareListAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class ListCorpShareRequest extends RestfulRequest<CorpShareList>
{
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/listJoinCorpCoshare.action";
    private static final String ACTION_NAME = "api/listJoinCorpCoshare.action";

    public ListCorpShareRequest(long corpId, Boolean getUserName, Boolean getTotalNum, Boolean getTotalSize, Integer pageNum, Integer pageSize)
    {
        super("GET");
        // corpId is a primitive long, so it is always present; for example, 1001 is sent as
        // "1001".
        setRequestParam("corpId", String.valueOf(corpId));
        // Each of the three Boolean flags is sent as "true" or "false" when given. A null leaves
        // the flag out entirely rather than sending false.
        if (getUserName != null) {
            setRequestParam("getUserName", String.valueOf(getUserName));
        }
        if (getTotalNum != null) {
            setRequestParam("getTotalNum", String.valueOf(getTotalNum));
        }
        if (getTotalSize != null) {
            setRequestParam("getTotalSize", String.valueOf(getTotalSize));
        }
        if (pageNum != null) {
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
    }
    
    @Override
    public CorpShareList send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        // A null stream means no body arrived, and this method treats that as an error rather than
        // as an empty list.
        if (inputStream == null)
        {
            throw new CorpResponseException("No response content!");
        }
        CorpShareListAnalysis analysis = new CorpShareListAnalysis();
        Analysis.parser(analysis, inputStream);
        inputStream.close();
        if (!analysis.succeeded())
        {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
        return analysis.corpShareList;
    }
    
}
