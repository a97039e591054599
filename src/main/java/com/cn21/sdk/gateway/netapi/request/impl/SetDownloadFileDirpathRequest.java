/*
 * Posts a command code and an optional directory path as headers to a caller-supplied gateway URL
 * and treats the reply purely as a status check. send(Session) rejects an empty URL, sends, and
 * raises CancellationException if the request was cancelled meanwhile. It then requires a response
 * stream and parses it into a GatewayMessage. If the error message derived from its result code is
 * non-empty it throws GatewayResponseException; otherwise it returns null.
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
 * 描述：RESTful请求对应
 */
public class SetDownloadFileDirpathRequest extends RestfulRequest<Void> {

    private String mRequestUrl;

    public SetDownloadFileDirpathRequest(String requestUrl , int command, String dirPath) throws UnsupportedEncodingException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // A null or empty path omits the dirpath header; otherwise the path is UTF-8 URL-encoded,
        // e.g. "/data/dl" is sent as "%2Fdata%2Fdl".
        if (!TextUtils.isEmpty(dirPath)) {
            setHeader("dirpath", URLEncoder.encode(dirPath,"utf-8"));
        }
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

        if(in==null) {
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
