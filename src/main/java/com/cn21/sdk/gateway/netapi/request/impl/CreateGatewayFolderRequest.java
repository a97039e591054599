/*
 * Posts a command to a gateway URL that the caller supplies, with the command number, the
 * URL-encoded full path and the file name as headers, then reads the JSON reply. send(Session)
 * does not use the session. After the URL, cancellation and empty-body checks, it parses the body
 * with Gson into a GatewayMessage. It throws a response exception whenever GatewayErrorAnalysis
 * maps the result code to a non-empty message.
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

public class CreateGatewayFolderRequest extends RestfulRequest<Void> {

    private String mRequestUrl;

    public CreateGatewayFolderRequest(String requestUrl, int command, String fileFullPath,
            String fileName) throws UnsupportedEncodingException {
        super("POST");
        this.mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // Null or empty values skip their header; others are UTF-8 URL-encoded, so a name like
        // "new folder" is sent as "new+folder".
        if (!TextUtils.isEmpty(fileFullPath)) {
            setHeader("filefullpath", URLEncoder.encode(fileFullPath, "utf-8"));
        }
        if (!TextUtils.isEmpty(fileName)) {
            setHeader("filename", URLEncoder.encode(fileName, "utf-8"));
        }
    }

    @Override
    public Void send(Session session) {
        try {
            // The URL is validated only at send time, because the constructor stores it without
            // any check.
            if (TextUtils.isEmpty(mRequestUrl)) {
                throw new GatewayResponseException("request uri is null");
            }
            InputStream is = send(mRequestUrl);
            if (this.mbCancelled) {
                throw new CancellationException();
            }
            if (is == null) {
                throw new GatewayResponseException("No response content!");
            }
            GatewayMessage gatewayMessage =
                    new Gson().fromJson(inputStream2String(is), GatewayMessage.class);
            String errorMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
            // When the lookup returns no message, the call counts as successful and the method
            // returns null.
            if (!TextUtils.isEmpty(errorMsg)) {
                throw new GatewayResponseException(errorMsg);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them in the signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
