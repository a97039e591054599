/*
 * Fetches a Folder by sending corpId and fileId as GET parameters to the getCompanyFileInfo
 * action, the same action GetFileInfoRequest calls. send adds session headers, issues the request
 * and throws on cancellation or a null body. It then parses with a FolderAnalysis and returns its
 * folder, or throws the parsed server error.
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

public class GetFolderInfoRequest extends RestfulRequest<Folder> {
    private static final String ACTION_NAME = "api/getCompanyFileInfo.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/getCompanyFileInfo.action";

    /**
     * 获取文件夹信息
     *
     * @param corpId 团体Id
     * @param fileId 文件ID
     */
    public GetFolderInfoRequest(long corpId, long fileId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        // The folder's ID is sent under the fileId parameter name.
        setRequestParam("fileId", String.valueOf(fileId));
    }

    @Override
    public Folder send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
        this.addSessionHeaders(session, ACTION_NAME);
        InputStream responseContent = this.send(REQUEST_URI);

        // Cancellation takes precedence over a missing body because it is checked first.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if(responseContent == null){
            throw new CorpResponseException("No response content!");
        }

        FolderAnalysis folderAnalysis = new FolderAnalysis();
        Analysis.parser(folderAnalysis, responseContent);
        // The stream is closed before the success check, so both return paths release it.
        responseContent.close();
        if (!folderAnalysis.succeeded()) {
            throw new CorpResponseException(folderAnalysis._error._code,
                    folderAnalysis._error._message);
        }
        return folderAnalysis.folder;
    }
}
