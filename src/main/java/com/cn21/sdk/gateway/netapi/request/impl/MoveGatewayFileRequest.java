/*
 * Posts a command code, a file path and a directory path as headers to a caller-supplied gateway
 * URL, then checks the JSON reply for an error. The constructor fills the headers. send(Session)
 * posts them and stops on an empty URL, a cancelled request or a missing stream. It then parses
 * the reply into a GatewayMessage and throws GatewayResponseException if the result code maps to
 * error text; otherwise it returns null.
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
public class MoveGatewayFileRequest extends RestfulRequest<Void> {

    private String mRequestUrl;

    public MoveGatewayFileRequest(String requestUrl ,int command, String fileFullPath, String dirPath) throws UnsupportedEncodingException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // Each path is URL-encoded as UTF-8, e.g. "/mnt/a b.txt" becomes "%2Fmnt%2Fa+b.txt". An
        // empty or null path leaves its header out entirely.
        if (!TextUtils.isEmpty(fileFullPath)) {
            setHeader("filefullpath", URLEncoder.encode(fileFullPath,"utf-8"));
        }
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
