/*
 * Sends a GET to the removeCompanyFile action carrying a corpId and a comma-joined list of file
 * IDs, and returns nothing. The constructor only fills parameters, and send adds session headers,
 * fires the request, closes any body unread and then checks cancellation.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

public class DeleteFileRequest extends RestfulRequest<Void> {

    private static final String ACTION_NAME = "api/removeCompanyFile.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/removeCompanyFile.action";

    /**
     * 删除文件
     *
     * @param corpId 团体Id
     * @param fileIds 被删除的文件ID
     */
    public DeleteFileRequest(long corpId, List<Long> fileIds) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        // 格式化fileIds
        if (fileIds != null && !fileIds.isEmpty()) {
            // IDs are joined in list order, e.g. [12, 34, 56] gives 12,34,56, while a null or
            // empty list leaves fileIdList unset.
            String tmpFileIds = String.valueOf(fileIds.get(0));
            for (int i = 1; i < fileIds.size(); ++i) {
                tmpFileIds += ("," + fileIds.get(i));
            }
            setRequestParam("fileIdList", tmpFileIds);
        }
    }

    @Override
    public Void send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        InputStream responseContent = this.send(REQUEST_URI);

        if (responseContent != null) {
            responseContent.close();
        }

        // This is checked after closing, so a cancelled call still releases the stream before
        // throwing.
        if (mbCancelled) {
            throw new CancellationException();
        }

        return null;
    }
}
