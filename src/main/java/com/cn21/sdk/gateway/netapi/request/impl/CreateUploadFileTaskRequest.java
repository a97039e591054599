/*
 * Posts a command to a gateway URL that the caller supplies. Its headers carry the command number,
 * the parent id, an optional URL-encoded file id and file name, and a token. send(Session) ignores
 * the session and posts to the stored URL. It then parses the JSON body with Gson into a
 * GatewayMessage and throws a response exception when GatewayErrorAnalysis returns a non-empty
 * message for its result code; otherwise it returns null.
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

public class CreateUploadFileTaskRequest extends RestfulRequest<Void> {

    private String mRequestUrl;

    public CreateUploadFileTaskRequest(String requestUrl, int command, String upLoadFileId,
            long upLoadParentId, String upLoadFileName, String token)
            throws UnsupportedEncodingException {
        super("POST");
        this.mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        // The parent id is a primitive long, so this header is always present; for example, 42 is
        // sent as "42".
        setHeader("up_load_parentid", String.valueOf(upLoadParentId));
        if (!TextUtils.isEmpty(upLoadFileId)) {
            setHeader("up_load_fileid", URLEncoder.encode(upLoadFileId, "utf-8"));
        }
        if (!TextUtils.isEmpty(upLoadFileName)) {
            setHeader("up_load_filename", URLEncoder.encode(upLoadFileName, "utf-8"));
        }
        // Unlike the optional headers above, the token is set exactly as given, with no empty
        // check and no URL encoding.
        setHeader("token", token);
    }

    @Override
    public Void send(Session session) {
        try {
            // A null or empty URL fails here as a response exception, before any network work.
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
