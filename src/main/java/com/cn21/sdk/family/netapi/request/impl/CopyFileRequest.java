/*
 * Asks the cloud service to copy one family file, optionally under a new name or into another
 * folder, and returns the File parsed from the reply. The constructor fills the GET parameters.
 * send adds session headers for the relative action path, issues the request and feeds the
 * response stream to FileAnalysis. When the analysis reports failure, its error code and message
 * are rethrown as FamilyResponseException.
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

/**
 * 复制家庭共享文件,支持重命名和拷贝到指定目录
 *
 */
public final class CopyFileRequest extends RestfulRequest<File> {

    /**
     * 相对请求地址
     */
    private static final String ACTION_NAME = "family/file/copyFile.action";

    /**
     * 请求地址
     */
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/file/copyFile.action";

    /**
     * @param familyId       家庭云Id
     * @param fileId         被复制的文件Id
     * @param destFileName   新名
     * @param destParentId   目标父目录Id，可为null
     */
    public CopyFileRequest(long familyId, long fileId, String destFileName, Long destParentId) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("fileId", String.valueOf(fileId));
        // A null or empty name leaves destFileName out of the query, and a null destParentId
        // likewise omits destParentId, so the server decides those values.
        if (!TextUtils.isEmpty(destFileName)) {
            setRequestParam("destFileName", destFileName);
        }
        if (destParentId != null) {
            setRequestParam("destParentId", String.valueOf(destParentId));
        }
    }

    @Override
    public File send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {

        // Headers are attached before sending because the request is signed for the relative
        // action name, not for the full address.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();
        if (is == null)
            throw new FamilyResponseException("No response content!");

        FileAnalysis ja = new FileAnalysis();
        Analysis.parser(ja, is);
        // The stream is closed after parsing and before success is checked, so both outcomes leave
        // no open stream behind.
        is.close();

        if (!ja.succeeded()) {
            throw new FamilyResponseException(ja._error._code, ja._error._message);
        } else {
            // Returns whatever FileAnalysis filled into its file field; an error reply never gets
            // here because of the check above.
            return ja.file;
        }
    }
}
