/*
 * Posts a command code plus a current and a new disk name, each in its own header, to a
 * caller-supplied gateway URL, then checks the JSON reply for an error. The constructor prepares
 * every header. send(Session) rejects an empty URL before any network work and treats a cancelled
 * or empty response as failure. Otherwise it returns null when the reply's result code yields no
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
 * 描述：RESTful请求对应
 */
public class RenameExternalStorageRequest extends RestfulRequest<Void> {

    private String mRequestUrl;

    public RenameExternalStorageRequest(String requestUrl , int command, String curDiskName, String newDiskName) throws UnsupportedEncodingException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // Either name is dropped from the request when empty or null rather than sent blank.
        // Present names are URL-encoded as UTF-8, so "Disk 1" goes out as "Disk+1".
        if (!TextUtils.isEmpty(curDiskName)) {
            setHeader("curdiskname", URLEncoder.encode(curDiskName,"utf-8"));
        }
        if (!TextUtils.isEmpty(newDiskName)) {
            setHeader("newdiskname", URLEncoder.encode(newDiskName,"utf-8"));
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
