/*
 * Registers a new upload with the server for a file of known name, size and MD5 under a parent
 * folder, and returns the resulting UploadFile. The constructor turns every argument into a
 * request parameter. send(Session) then adds session headers for the action path and performs the
 * GET. It parses the body with UploadFileAnalysis and either returns its uploadFile or throws
 * CorpResponseException carrying the server's error code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UploadFileAnalysis;
import com.cn21.sdk.corp.netapi.bean.UploadFile;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateCorpUploadFileRequest extends RestfulRequest<UploadFile> {
    private static final String ACTION_NAME = "api/createCorpUploadFile.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/createCorpUploadFile.action";
    public CreateCorpUploadFileRequest(long corpId, int fileSource, Long coshareId, long parentId, String fileName, long fileSize, String md5) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("parentId", String.valueOf(parentId));
        setRequestParam("fileSource", String.valueOf(fileSource));
        setRequestParam("fileName", fileName);
        setRequestParam("fileSize", String.valueOf(fileSize));

        setRequestParam("md5", String.valueOf(md5));

        // A null coshareId means no co-share, so the parameter is left out rather than sent empty.
        if (coshareId != null)
            setRequestParam("coshareId", String.valueOf(coshareId));
    }

    @Override
    public UploadFile send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        // Cancellation is checked before the null-stream check, so a cancelled call ends in
        // CancellationException even when no body came back.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }

        UploadFileAnalysis ua = new UploadFileAnalysis();
        Analysis.parser(ua, in);

        in.close();

        if (ua.succeeded()) {
            return ua.uploadFile;
        }
        throw new CorpResponseException(ua._error._code, ua._error._message);
    }


}
