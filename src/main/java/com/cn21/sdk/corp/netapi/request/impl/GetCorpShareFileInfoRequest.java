/*
 * Fetches one File inside a coshare through the getCoshareFileInfo action, sending corpId,
 * coshareId and fileId as GET parameters. send adds session headers, issues the request and throws
 * on cancellation or a null body. It then parses the stream with a FileAnalysis and returns its
 * file, or throws a CorpResponseException built from the parsed error.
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

/**
 * 获取分享文件信息
 */
public class GetCorpShareFileInfoRequest extends RestfulRequest<File> {

    /**
     * GetCorpShareFolderInfoRequest uses the same action, and the two differ only in the analysis
     * class applied to the reply.
     */
    private static final String ACTION_NAME = "api/getCoshareFileInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCoshareFileInfo.action";

    /**
     * @param corpId 团体Id
     * @param coshareId 分享团队ID
     * @param fileId 分享文件ID
     *
     */
    public GetCorpShareFileInfoRequest(long corpId, long coshareId,
                                       long fileId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        setRequestParam("fileId", String.valueOf(fileId));
    }

    @Override
    public File send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        // Cancellation wins over a missing body because it is checked first.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (responseContent == null) {
            throw new CorpResponseException("No response content!");
        }

        FileAnalysis fileAnalysis = new FileAnalysis();
        Analysis.parser(fileAnalysis, responseContent);
        // The stream is closed before the success check, so the error path below does not leave it
        // open.
        responseContent.close();

        if (!fileAnalysis.succeeded()) {
            throw new CorpResponseException(fileAnalysis._error._code,
                    fileAnalysis._error._message);
        }

        return fileAnalysis.file;
    }
}
