/*
 * Fetches one Folder inside a coshare by sending corpId, coshareId and fileId as GET parameters to
 * the getCoshareFileInfo action, the same action GetCorpShareFileInfoRequest uses. The reply is
 * parsed with a FolderAnalysis instead of a FileAnalysis, so the two classes differ only in how
 * the reply is read.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.corp.netapi.bean.Folder;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 获取分享文件夹信息
 */
public class GetCorpShareFolderInfoRequest extends RestfulRequest<Folder> {

    private static final String ACTION_NAME = "api/getCoshareFileInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCoshareFileInfo.action";

    /**
     * @param corpId 团体Id
     * @param coshareId 分享团队ID
     * @param fileId 分享文件夹ID
     */
    public GetCorpShareFolderInfoRequest(long corpId, long coshareId,
                                         long fileId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        // The folder's ID is sent under the fileId parameter name.
        setRequestParam("fileId", String.valueOf(fileId));
    }

    @Override
    public Folder send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        // A cancelled request throws here before the body is inspected, whether or not one
        // arrived.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (responseContent == null) {
            throw new CorpResponseException("No response content!");
        }

        FolderAnalysis folderAnalysis = new FolderAnalysis();
        Analysis.parser(folderAnalysis, responseContent);
        responseContent.close();

        // On failure the server's code and message from the parsed _error are carried in the
        // exception.
        if (!folderAnalysis.succeeded()) {
            throw new CorpResponseException(folderAnalysis._error._code,
                    folderAnalysis._error._message);
        }

        return folderAnalysis.folder;
    }
}
