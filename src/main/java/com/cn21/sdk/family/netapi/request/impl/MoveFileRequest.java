/*
 * Renames and/or moves a file in a family cloud by GET under the caller's session, and returns the
 * File the server reports afterwards. The constructor always sends familyId and fileId and adds
 * the new name and new parent only when they are given, so one request can rename, move, or do
 * both. send adds the session headers, performs the call and parses the reply with FileAnalysis,
 * throwing on cancellation, on an empty body or on a failed status.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileAnalysis;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class MoveFileRequest extends RestfulRequest<File> {
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/file/moveFile.action";
    private static final String ACTION_NAME = "family/file/moveFile.action";

    public MoveFileRequest( long familyId, long fileId, String destFileName, Long destParentId) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("fileId", String.valueOf(fileId));
        // TextUtils.isEmpty treats null and "" alike, so either one leaves destFileName out of the
        // query.
        if (!TextUtils.isEmpty(destFileName)) {
            setRequestParam("destFileName", destFileName);
        }
        // A boxed Long lets null mean that destParentId is not sent; with a null parent and an
        // empty name, only the two ids go out.
        if (destParentId != null) {
            setRequestParam("destParentId", String.valueOf(destParentId));
        }
    }

    @Override
    public File send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        final String requestUri = REQUEST_URI;
        addSessionHeaders(session,ACTION_NAME);
        InputStream is = null;
        is = send(requestUri);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        }else {
            final FileAnalysis analysis = new FileAnalysis();
            Analysis.parser(analysis, is);
            is.close();
            // The stream is already closed here; a failed status becomes an exception carrying the
            // server's code and message.
            if (!analysis.succeeded()) {
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
            }
            return analysis.file;
        }
    }

}
