/*
 * Creates a single folder named fileName under parentId inside a corporation's work folder area
 * and returns the parsed CreateWorkRoomFolderResult. All three inputs are already strings and are
 * set unchanged as parameters. send(Session) adds session headers for the user/createWorkFolder
 * action, performs the GET and lets CreateWorkRoomFolderAnalysis decide success.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CreateWorkRoomFolderAnalysis;
import com.cn21.sdk.corp.netapi.bean.CreateWorkRoomFolderResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateWorkRoomFolderRequest extends RestfulRequest<CreateWorkRoomFolderResult> {

    private static final String ACTION_NAME = "user/createWorkFolder.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/createWorkFolder.action";

    public CreateWorkRoomFolderRequest(String corpId, String parentId, String fileName) {
        super("GET");
        setRequestParam("corpId", corpId);
        setRequestParam("parentId", parentId);
        setRequestParam("fileName", fileName);
    }

    @Override
    public CreateWorkRoomFolderResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        // A cancelled call is reported before any body handling, so no parsing happens for it.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }

        CreateWorkRoomFolderAnalysis ca = new CreateWorkRoomFolderAnalysis();
        Analysis.parser(ca, in);

        in.close();

        if (ca.succeeded()) {
            return ca.result;
        }
        // On failure the analysis's _error supplies both the code and the message of the thrown
        // CorpResponseException. result is returned only when succeeded() is true.
        throw new CorpResponseException(ca._error._code, ca._error._message);
    }
}
