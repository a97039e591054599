/*
 * Obtains a download URL string for a file through the getFileDownloadUrl action, sent as a GET
 * with fileId, dt, corpId and an optional coshareId. send adds session headers, issues the request
 * and throws on cancellation or a missing body. It then parses the body with a
 * FileDownloadUrlAnalysis and returns the downloadUrl field of its fileDownloadUrl, or throws the
 * parsed server error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileDownloadUrlAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetFileDownloadUrlRequest extends RestfulRequest<String> {

    private static final String ACTION_NAME = "api/getFileDownloadUrl.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getFileDownloadUrl.action";

    /**
     * 获取文件下载地址
     *
     * @param fileId 文件ID
     * @param dt dt参数
     * @param corpId 团体Id
     * @param coshareId 分享Id，可为null
     */
    public GetFileDownloadUrlRequest(long fileId, long dt, long corpId, Long coshareId) {
        super("GET");
        setRequestParam("fileId", String.valueOf(fileId));
        // dt is sent as its decimal text and is not interpreted here.
        setRequestParam("dt", String.valueOf(dt));
        setRequestParam("corpId", String.valueOf(corpId));
        // coshareId is boxed so callers can pass null, in which case the parameter is omitted
        // entirely, e.g. (5, 0, 9, null) sends only fileId, dt and corpId.
        if(coshareId!=null){
            setRequestParam("coshareId", String.valueOf(coshareId));
        }
    }

    @Override
    public String send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        FileDownloadUrlAnalysis fileDownloadUrlAnalysis = new FileDownloadUrlAnalysis();
        Analysis.parser(fileDownloadUrlAnalysis, responseContent);
        responseContent.close();
        if (!fileDownloadUrlAnalysis.succeeded()) {
            throw new CorpResponseException(fileDownloadUrlAnalysis._error._code,
                    fileDownloadUrlAnalysis._error._message);
        }
        // Only the downloadUrl string is returned, not the fileDownloadUrl object itself.
        return fileDownloadUrlAnalysis.fileDownloadUrl.downloadUrl;
    }
}
