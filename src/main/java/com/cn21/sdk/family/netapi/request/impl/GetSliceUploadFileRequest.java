/*
 * Reads back the state of an existing sliced upload, identified by family and upload file ID,
 * through a GET and returns it as a SliceUploadFile. It parses with the same
 * SliceUploadFileAnalysis as CreateSliceUploadFileRequest, so both produce the same kind of
 * result. send keeps the shared order: session headers for the action, the call, a cancellation
 * check, an empty-body check, parsing, closing the stream, then returning or throwing.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.SliceUploadFileAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.bean.SliceUploadFile;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * <b>功能：</b>获取分片上传请求类<br>
 */
public final class GetSliceUploadFileRequest extends RestfulRequest<SliceUploadFile> {
    private final static String ACTION_NAME = "family/multitask/getSliceUploadFile.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    /**
     * Both IDs are primitives, so both parameters are always present.
     */
    public GetSliceUploadFileRequest(long familyId, long uploadFileId) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("uploadFileId", String.valueOf(uploadFileId));
    }

    @Override
    public SliceUploadFile send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        if(mbCancelled) {
            throw new CancellationException();
        }
        // An empty body is an error here because a SliceUploadFile is always expected.
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        SliceUploadFileAnalysis analysis = new SliceUploadFileAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // Success returns _uploadFile; failure rethrows the parsed error code and message.
        if(analysis.succeeded()) {
            return analysis._uploadFile;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
