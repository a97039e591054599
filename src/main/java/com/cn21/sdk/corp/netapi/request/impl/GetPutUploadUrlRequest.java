/*
 * Asks the getCorpPutUploadURL action for an upload URL for one file under a parent folder,
 * passing corpId, parentId, fileName, size and md5 as GET parameters. send adds session headers,
 * issues the request and throws on cancellation or a missing body. It then parses the reply with a
 * PutUploadUrlAnalysis and returns its fileUploadUrl string, or throws a CorpResponseException
 * from the parsed error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.PutUploadUrlAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 获取put上传的URL
 */
public class GetPutUploadUrlRequest extends RestfulRequest<String> {

    private static final String ACTION_NAME = "api/getCorpPutUploadURL.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCorpPutUploadURL.action";

    /**
     * 获取put上传的URL
     *
     * @param corpId 团体Id
     * @param parentId 父文件夹ID
     * @param fileName 文件名
     * @param size 文件大小
     * @param md5 文件MD5
     */
    public GetPutUploadUrlRequest(long corpId, long parentId, String fileName,
                                  long size, String md5) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("parentId", String.valueOf(parentId));
        // fileName and md5 are passed through unchanged with no null or format check here, while
        // size is sent as decimal text, e.g. 1048576 becomes size=1048576.
        setRequestParam("fileName", fileName);
        setRequestParam("size", String.valueOf(size));
        setRequestParam("md5", md5);
    }

    @Override
    public String send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }
        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }
        PutUploadUrlAnalysis putUploadUrlAnalysis = new PutUploadUrlAnalysis();
        Analysis.parser(putUploadUrlAnalysis, responseContent);

        // The stream is closed after parsing and before the success check, so it is released on
        // both return paths.
        responseContent.close();
        if (!putUploadUrlAnalysis.succeeded()) {
            throw new CorpResponseException(putUploadUrlAnalysis._error._code,
                    putUploadUrlAnalysis._error._message);
        }

        return putUploadUrlAnalysis.fileUploadUrl;
    }
}
