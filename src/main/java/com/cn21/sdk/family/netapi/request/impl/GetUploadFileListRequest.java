/*
 * Posts to a caller-supplied gateway URL and returns the uploaded file list it reports. The
 * command and family id travel as headers, not query parameters. The reply is JSON whose result
 * code is mapped to an error message by GatewayErrorAnalysis and whose content string is itself
 * JSON, parsed a second time into GatewayUploadFileList.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 向网关获取已经上传的文件列表
 */
public class GetUploadFileListRequest extends RestfulRequest<GatewayUploadFileList> {

    /**
     * Full target URL; send refuses an empty or null one before any network call.
     */
    private String mRequestUrl;

    public GetUploadFileListRequest(String requestUrl, int command, long familyId) {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        setHeader("familyId", String.valueOf(familyId));
        // addGatewayHeaders receives the same command value already written to the command header
        // above.
        addGatewayHeaders(command);
    }

    @Override
    public GatewayUploadFileList send(Session session)
            throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        if(TextUtils.isEmpty(mRequestUrl)) {
            throw new FamilyResponseException("request uri is null");
        }
        InputStream in = send(mRequestUrl);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }
        Gson gson = new Gson();
        GatewayMessage result =
                gson.fromJson(inputStream2String(in), GatewayMessage.class);
        // A non-empty message means the gateway reported an error; it is used as both the code and
        // the message of the exception.
        String errorMsg = GatewayErrorAnalysis.getErrorMesage(result.result);
        if(!TextUtils.isEmpty(errorMsg)) {
            throw new FamilyResponseException(errorMsg, errorMsg);
        }
        return gson.fromJson(result.content, GatewayUploadFileList.class);
    }
}
