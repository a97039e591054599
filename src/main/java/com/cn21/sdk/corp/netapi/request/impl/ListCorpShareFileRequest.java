/*
 * Lists files inside one corp co-share. The constructor always sends corpId and coshareId. It adds
 * each optional filter, sort or paging argument only when one is given, so a null argument leaves
 * that parameter out of the query. send then parses the body with FileListAnalysis and returns the
 * resulting FileList.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.corp.netapi.bean.FileList;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class ListCorpShareFileRequest extends RestfulRequest<FileList>
{
    
    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/listCoshareFile.action";
    private static final String ACTION_NAME = "api/listCoshareFile.action";
    
    /**
     * Boxed types mark the optional arguments, and passing null omits that parameter. corpId and
     * coshareId are primitives and are always sent.
     */
    public ListCorpShareFileRequest(long corpId, long coshareId, Long parentId,
            String fileNameLike, Boolean recursive, Integer mediaType, String notMediaTypeStr,
            Integer orderBy, String order, Integer pageNum, Integer pageSize)
    {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        if (parentId != null)
        {
            setRequestParam("parentId", String.valueOf(parentId));
        }
        // TextUtils.isEmpty treats both null and "" as absent, so an empty name pattern is never
        // sent. The String.valueOf below returns the same non-null string.
        if (!TextUtils.isEmpty(fileNameLike))
        {
            setRequestParam("fileNameLike", String.valueOf(fileNameLike));
        }
        if (recursive != null)
        {
            // Boolean.TRUE becomes "true" and Boolean.FALSE becomes "false", so an explicit false
            // is still sent.
            setRequestParam("recursive", String.valueOf(recursive));
        }
        if (mediaType != null)
        {
            setRequestParam("mediaType",String.valueOf(mediaType));
        }
        // Only null is skipped here, unlike fileNameLike, so an empty string is still added as a
        // parameter.
        if (notMediaTypeStr != null)
        {
            setRequestParam("notMediaTypeStr", String.valueOf(notMediaTypeStr));
        }
        if (orderBy != null)
        {
            setRequestParam("orderBy", String.valueOf(orderBy));
        }
        if (order != null)
        {
            setRequestParam("order", String.valueOf(order));
        }
        if (pageNum != null) 
        {
            // For example, pageNum 2 and pageSize 50 add pageNum="2" and pageSize="50". Either one
            // may be sent without the other.
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null)
        {
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
    }
    
    @Override
    public FileList send(Session session) throws CorpResponseException, IOException,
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
        FileListAnalysis analysis = new FileListAnalysis();
        Analysis.parser(analysis, inputStream);
        inputStream.close();
        if (!analysis.succeeded())
        {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
        return analysis.fileList;
    }
}
