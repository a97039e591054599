/*
 * Renames and/or moves a folder in a family cloud by GET under the caller's session, and returns
 * the Folder the server reports afterwards. familyId and folderId are always sent, while the new
 * name and new parent are sent only when given, so one request covers renaming, moving or both.
 * send attaches the session headers and parses the reply with FolderAnalysis. It throws on
 * cancellation, on an empty body or on a failed status.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 修改文件夹的名字（同时支持移动文件夹）
 */
public final class MoveFolderRequest extends RestfulRequest<Folder> {
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/file/moveFolder.action";
    private static final String ACTION_NAME = "family/file/moveFolder.action";

    public MoveFolderRequest( long familyId, long folderId, String folderName, Long parentId ) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("folderId", String.valueOf(folderId));
        // folderName goes out under the key destFolderName; null or "" omits it, because
        // TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(folderName)) {
            setRequestParam("destFolderName", folderName);
        }
        // A null parentId leaves destParentId out, so a call with no name and no parent sends only
        // the ids.
        if (parentId != null) {
            setRequestParam("destParentId", String.valueOf(parentId));
        }
    }

    @Override
    public Folder send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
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
            final FolderAnalysis analysis = new FolderAnalysis();
            Analysis.parser(analysis, is);
            is.close();
            if (!analysis.succeeded()) {
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
            }
            // The folder comes from the analysis's _folder field, filled while parsing the body
            // above.
            return analysis._folder;
        }
    }

}
