/*
 * Fetches a File via the getCompanyFileInfo action, sending corpId and fileId as GET parameters.
 * send adds session headers, issues the request and throws on cancellation or a null body. It then
 * parses with a FileAnalysis and returns its file, or throws a CorpResponseException with the
 * parsed code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileAnalysis;
import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetFileInfoRequest extends RestfulRequest<File> {
    /**
     * GetFolderInfoRequest targets this same action and differs only in parsing the reply with a
     * FolderAnalysis.
     */
    private static final String ACTION_NAME = "api/getCompanyFileInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCompanyFileInfo.action";

    /**
     * 获取文件信息
     *
     * @param corpId 团体Id
     * @param fileId 文件ID
     */
    public GetFileInfoRequest(long corpId, long fileId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("fileId", String.valueOf(fileId));
    }

    @Override
    public File send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
        this.addSessionHeaders(session, ACTION_NAME);
        InputStream responseContent = this.send(REQUEST_URI);

        // Cancellation is tested before the body is looked at.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        FileAnalysis fileAnalysis = new FileAnalysis();
        Analysis.parser(fileAnalysis, responseContent);
        // The stream is closed before the success check, so the error return also releases it.
        responseContent.close();
        if (!fileAnalysis.succeeded()) {
            throw new CorpResponseException(fileAnalysis._error._code,
                    fileAnalysis._error._message);
        }
        return fileAnalysis.file;
    }
}
