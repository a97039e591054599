/*
 * Queries the status of one upload in a corp. The constructor fixes corpId and uploadFileId as GET
 * parameters and installs a status code resolver. send then attaches session headers, fetches the
 * response stream, parses it with UploadFileStatusAnalysis, and returns the parsed
 * UploadFileStatus or throws.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UploadFileStatusAnalysis;
import com.cn21.sdk.corp.netapi.bean.UploadFileStatus;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetUploadFileStatusRequest extends RestfulRequest<UploadFileStatus>
{
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/getCorpUploadFileStatus.action";
    /**
     * Equals the path part of REQUEST_URI, so change both together if the endpoint moves.
     */
    private static final String ACTION_NAME = "api/getCorpUploadFileStatus.action";
    
    public GetUploadFileStatusRequest(long corpId, long uploadFileId)
    {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("uploadFileId", String.valueOf(uploadFileId));
        // Called last, after both parameters are set, so the resolver from createTransferResolver
        // is in place before any send.
        init();
    }
    
    private void init()
    {
        setStatusCodeResolver(StatusCodeResolverHelper.createTransferResolver());
    }
    
    @Override
    public UploadFileStatus send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        // Checked before the null test, so a cancelled call always ends in CancellationException,
        // whatever the stream holds.
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        if (inputStream == null)
        {
            throw new CorpResponseException("No response content!");
        }
        UploadFileStatusAnalysis analysis = new UploadFileStatusAnalysis();
        Analysis.parser(analysis, inputStream);
        inputStream.close();
        // A parsed response that reports failure becomes a CorpResponseException carrying the
        // parsed code and message.
        if (!analysis.succeeded())
        {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
        return analysis.uploadFileStatus;
    }
}
