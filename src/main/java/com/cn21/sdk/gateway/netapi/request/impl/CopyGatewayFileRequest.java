/*
 * Sends a command to a gateway URL that the caller supplies, carrying the command number and
 * URL-encoded file and directory paths as headers rather than parameters. The constructor only
 * fills in headers. send(Session) ignores the session and posts to the stored URL. It then parses
 * the JSON body with Gson into a GatewayMessage and throws when GatewayErrorAnalysis maps its
 * result code to a message.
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

public class CopyGatewayFileRequest extends RestfulRequest<Void> {

    private String mRequestUrl;

    public CopyGatewayFileRequest(String requestUrl, int command, String fileFullPath,
            String dirPath) throws UnsupportedEncodingException {
        super("POST");
        this.mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // Null or empty paths add no header at all; non-empty ones are UTF-8 URL-encoded, so a
        // path such as "a b/c" is sent as "a+b%2Fc".
        if (!TextUtils.isEmpty(fileFullPath)) {
            setHeader("filefullpath", URLEncoder.encode(fileFullPath, "utf-8"));
        }
        if (!TextUtils.isEmpty(dirPath)) {
            setHeader("dirpath", URLEncoder.encode(dirPath, "utf-8"));
        }
    }

    @Override
    public Void send(Session session) {
        try {
            // The URL is checked here rather than in the constructor, so a null or empty URL fails
            // only when the request is sent.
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
            // An empty or null message from the error lookup means the result code counts as
            // success.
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
