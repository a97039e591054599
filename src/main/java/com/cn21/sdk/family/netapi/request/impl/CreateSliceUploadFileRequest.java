/*
 * Opens a sliced upload by POSTing the file's identity (name, size, MD5, slice size, optional
 * parent folder and slice count) to the fixed createSliceUploadFile action, and returns the
 * server's SliceUploadFile description. The constructor builds every parameter and header,
 * including optional network and request-ID headers and caller-supplied extras. send only adds
 * session headers, performs the call and parses the reply through SliceUploadFileAnalysis, the
 * same analysis GetSliceUploadFileRequest uses.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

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
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * <b>功能：</b>创建分片上传请求类<br>
 */
public final class CreateSliceUploadFileRequest extends RestfulRequest<SliceUploadFile> {
    private final static String ACTION_NAME = "family/multitask/createSliceUploadFile.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    /**
     * Nullable arguments decide which optional fields appear. A null parentId or totalSlice leaves
     * that parameter out, a null network leaves out X-Network, and a null or empty requestId
     * leaves out X-Request-ID. The primitive values are always sent.
     */
    public CreateSliceUploadFileRequest(long familyId, Long parentId, String fileName, long fileSize,
                                        String fileMd5, long opertype, Long totalSlice, long sliceSize, String network, String requestId,
                                        Map<String, String> headers, Map<String, String> params) {
        super("POST");
        setRequestParam("familyId", String.valueOf(familyId));
        if (parentId != null) {
            setRequestParam("parentId", String.valueOf(parentId));
        }
        setRequestParam("fileName", fileName);
        setRequestParam("fileSize", String.valueOf(fileSize));
        // fileMd5 goes through String.valueOf, so a null becomes "null", whereas fileName is
        // passed on as given.
        setRequestParam("fileMd5", String.valueOf(fileMd5));
        setRequestParam("opertype", String.valueOf(opertype));
        if (totalSlice != null) {
            setRequestParam("totalSlice", String.valueOf(totalSlice));
        }
        setRequestParam("sliceSize", String.valueOf(sliceSize));

        if (network != null) {
            setHeader("X-Network", network);
        }

        if (!TextUtils.isEmpty(requestId)) {
            setHeader("X-Request-ID", requestId);
        }

        // Extra headers and parameters are applied after the fixed ones, in the maps' iteration
        // order; a null map is simply skipped.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                setHeader(e.getKey(), e.getValue());
            }
        }

        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                setRequestParam(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public SliceUploadFile send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        // A cancelled call throws before any parsing, even if a body was returned.
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        SliceUploadFileAnalysis analysis = new SliceUploadFileAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // On success the upload description is taken from _uploadFile; otherwise the parsed error
        // becomes a FamilyResponseException.
        if(analysis.succeeded()) {
            return analysis._uploadFile;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
