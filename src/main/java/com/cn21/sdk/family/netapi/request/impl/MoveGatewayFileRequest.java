/*
 * Asks a gateway device at a URL the caller supplies to move a file. The request is a POST whose
 * arguments all travel as HTTP headers rather than request parameters. The constructor URL-encodes
 * the source and target paths as UTF-8, then calls addGatewayHeaders with the command. send does
 * not use the session: it reads the whole body as a string, maps it with Gson to GatewayMessage
 * and looks up an error text for its result code in GatewayErrorAnalysis. A non-empty text is
 * thrown, otherwise the move counts as done.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 移动网关上的文件
 */
public class MoveGatewayFileRequest extends RestfulRequest<Void> {
    /**
     * The URL is stored unchecked and validated only when send runs.
     */
    private String mRequestUrl;

    public MoveGatewayFileRequest(String requestUrl, int command, String srcFile, String targetFile, long familyId)
            throws IOException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        if (!TextUtils.isEmpty(srcFile)) {
            // URLEncoder.encode turns spaces and non-ASCII characters into header-safe form, for
            // example a space becomes "+"; its charset-name overload can throw
            // UnsupportedEncodingException, which is why the constructor declares IOException.
            setHeader("filefullpath", URLEncoder.encode(srcFile, "utf-8"));
        }
        if (!TextUtils.isEmpty(targetFile)) {
            setHeader("dirpath", URLEncoder.encode(targetFile, "utf-8"));
        }
        setHeader("familyId", String.valueOf(familyId));
        addGatewayHeaders(command);
    }

    @Override
    public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        // A null or empty URL is rejected before any network work is done.
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new FamilyResponseException("request uri is null");
        }
        final String requestUri = mRequestUrl;
        InputStream is = null;
        is = send(requestUri);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        } else {
            String responseString = inputStream2String(is);
            GatewayMessage gm = new Gson().fromJson(responseString, GatewayMessage.class);
            int code = gm.result;
            // Any code for which getErrorMesage gives null or "" counts as success; otherwise the
            // same text is used as both the code and the message of the exception.
            final String error = GatewayErrorAnalysis.getErrorMesage(code);
            if (!TextUtils.isEmpty(error)) {
                throw new FamilyResponseException(error, error);
            }
            return null;
        }
    }

}
