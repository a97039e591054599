/*
 * Creates several work folders in one call from a folderList string and an allowExist flag, and
 * returns the parsed CreateWorkRoomFoldersResult. The constructor passes all three strings through
 * as parameters. send(Session) adds session headers and performs the GET, and
 * WorkRoomFoldersResultAnalysis turns the body into either the result or an error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.WorkRoomFoldersResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.CreateWorkRoomFoldersResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateWorkRoomFoldersRequest extends RestfulRequest<CreateWorkRoomFoldersResult> {

    private static final String ACTION_NAME = "user/createWorkFolders.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/createWorkFolders.action";

    /**
     * folderList and allowExist are sent exactly as given, so their format is whatever the caller
     * builds. Nothing in this class checks them.
     */
    public CreateWorkRoomFoldersRequest(String corpId, String folderList, String allowExist) {
        super("GET");
        setRequestParam("corpId", corpId);
        setRequestParam("folderList", folderList);
        setRequestParam("allowExist", allowExist);
    }

    @Override
    public CreateWorkRoomFoldersResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }

        WorkRoomFoldersResultAnalysis ca = new WorkRoomFoldersResultAnalysis();
        Analysis.parser(ca, in);

        // Closing happens after parsing, so the parser has read everything it needs before the
        // stream is released.
        in.close();

        if (ca.succeeded()) {
            return ca.createWorkRoomFoldersResult;
        }
        throw new CorpResponseException(ca._error._code, ca._error._message);
    }
}
