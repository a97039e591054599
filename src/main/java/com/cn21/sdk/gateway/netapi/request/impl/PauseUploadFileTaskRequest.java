/*
 * Posts a command code, an upload file id and a token as headers to a caller-supplied gateway URL,
 * then checks the JSON reply for an error code. All request state is set by the constructor, so
 * send(Session) only has to send and inspect the reply. It fails on an empty URL, a cancelled
 * request or a missing response. Otherwise it returns null once the reply's result code maps to no
 * error message.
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
 * 描述：暂停上传任务
 */
public class PauseUploadFileTaskRequest extends RestfulRequest<Void> {

    private String mRequestUrl;
    public PauseUploadFileTaskRequest(String requestUrl, int command, String upLoadFileId, String token) throws UnsupportedEncodingException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        if (!TextUtils.isEmpty(upLoadFileId)) {
            // The id is URL-encoded as UTF-8 and sent only when non-empty. The token below is
            // added as given, with no encoding or emptiness check.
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
