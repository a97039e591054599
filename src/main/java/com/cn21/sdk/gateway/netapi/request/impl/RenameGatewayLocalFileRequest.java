/*
 * Posts a command code, a file path and a file name as headers to a caller-supplied gateway URL.
 * Unlike the other requests here, which return nothing, it decodes the reply's content field into
 * a LocalFile. send(Session) parses the whole reply once into a GatewayMessage and throws
 * GatewayResponseException if the result code maps to an error message. Only then does it parse
 * the nested content, using the same Gson instance.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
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
public class RenameGatewayLocalFileRequest extends RestfulRequest<LocalFile> {

    private String mRequestUrl;

    public RenameGatewayLocalFileRequest(String requestUrl , int command, String fileFullPath, String fileName) throws UnsupportedEncodingException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // Headers are URL-encoded as UTF-8 and skipped when empty, so a call with only a path
        // sends no filename header at all.
        if (!TextUtils.isEmpty(fileFullPath)) {
            setHeader("filefullpath", URLEncoder.encode(fileFullPath,"utf-8"));
        }
        if (!TextUtils.isEmpty(fileName)) {
            setHeader("filename", URLEncoder.encode(fileName,"utf-8"));
        }
    }

    @SneakyThrows
    @Override
    public LocalFile send(Session er) {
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
        // The nested content is deserialized on its own, after the error check, so a failed reply
        // never reaches the LocalFile mapping.
        return gson.fromJson(result.content,LocalFile.class);
    }
}
