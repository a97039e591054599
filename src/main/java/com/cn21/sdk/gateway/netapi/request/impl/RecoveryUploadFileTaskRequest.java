/*
 * Builds a POST carrying a command code, a UTF-8 URL-encoded upload file id and a token as
 * headers, and sends it to a caller-supplied URL. The JSON reply is read as a GatewayMessage. Any
 * error text derived from the reply's result code is thrown as GatewayResponseException; otherwise
 * send(Session) returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

/**
 * 描述：恢复上传任务
 */
public class RecoveryUploadFileTaskRequest extends RestfulRequest<Void> {

    private String mRequestUrl;
    public RecoveryUploadFileTaskRequest(String requestUrl, int command, String upLoadFileId, String token) throws UnsupportedEncodingException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        if (!TextUtils.isEmpty(upLoadFileId)) {
            setHeader("up_load_fileid", URLEncoder.encode(upLoadFileId,"utf-8"));
        }
        setHeader("token", token);
    }

    @SneakyThrows
    @Override
    public Void send(Session er) {
        InputStream in=null;

        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new GatewayResponseException("request uri is null");
        }
        in = send(mRequestUrl);

        // Cancellation is checked before the null test. A request cancelled during the call
        // therefore reports CancellationException even when a stream came back.
        if (mbCancelled)
            throw new CancellationException();

        if(in==null){
            throw new GatewayResponseException("No response content!");
        }
        Gson gson=new Gson();
        GatewayMessage result=gson.fromJson(inputStream2String(in),GatewayMessage.class);
        String msg = GatewayErrorAnalysis.getErrorMesage(result.result);
        if(!TextUtils.isEmpty(msg)){
            throw new GatewayResponseException(msg);
        }
        return null;
    }
}
