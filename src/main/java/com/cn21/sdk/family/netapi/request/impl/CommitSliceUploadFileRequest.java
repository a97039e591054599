/*
 * Commits one slice of a sliced upload by POSTing the slice MD5 to a caller-supplied commit URI,
 * and returns the resulting File. The family and upload IDs travel as request headers rather than
 * parameters. Transfer-specific status-code handling is installed at construction, and send signs
 * the request with the commit URI's path instead of a fixed action name.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.net.Uri;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.cn21.sdk.family.netapi.request.StatusCodeResolverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CommitSliceUploadFileRequest extends RestfulRequest<File> {
    /**
     * Kept as fields, not request parameters, because send writes them into headers.
     */
    private long mFamilyId;
    private long mUploadFileId;
    private String mCommitUri;

    public CommitSliceUploadFileRequest(long familyId, long uploadFileId, String sliceMD5, String commitUri) {
        super("POST");
        mFamilyId = familyId;
        mUploadFileId = uploadFileId;
        mCommitUri = commitUri;
        // String.valueOf makes a null MD5 the text "null".
        setRequestParam("sliceMD5", String.valueOf(sliceMD5));
        init();
    }

    private void init() {
        // Status codes of this request are interpreted by the resolver StatusCodeResolverHelper
        // builds for transfers instead of the default one.
        setStatusCodeResolver(StatusCodeResolverHelper.createTransferResolver());
    }

    @Override
    public File send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        Uri uri = Uri.parse(mCommitUri);
        if (uri == null) {
            throw new IllegalArgumentException("url format error!");
        }

        // Session headers are computed for the path part of the commit URI, since there is no
        // fixed action name here.
        addSessionHeaders(session, uri.getPath());
        // These two headers are set directly on mHttpRequest after the session headers have been
        // added.
        mHttpRequest.setHeader("FamilyId", String.valueOf(mFamilyId));
        mHttpRequest.setHeader("UploadFileId", String.valueOf(mUploadFileId));
        
        InputStream in = send(mCommitUri);

        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }

        FileAnalysis analysis = new FileAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // On success the committed File comes from FileAnalysis; otherwise the parsed error is
        // rethrown as a FamilyResponseException.
        if (analysis.succeeded()) {
            return analysis.file;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
