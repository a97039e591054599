/*
 * Tells a gateway device at a URL the caller supplies to pause an upload task, using a POST whose
 * arguments travel as HTTP headers rather than request parameters. The constructor URL-encodes the
 * file id as UTF-8, then passes the command to addGatewayHeaders. send does not use the session:
 * it reads the whole body, maps it with Gson to GatewayMessage and looks up an error text for its
 * result code through GatewayErrorAnalysis. A non-empty text is thrown, otherwise the pause counts
 * as accepted.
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
 * 暂停上传任务，网关使用
 */
public class PauseUploadFileTaskRequest extends RestfulRequest<Void> {
    private String mRequestUrl;

    public PauseUploadFileTaskRequest( String requestUrl, int command, String fileId, long familyId ) throws IOException {
        super("POST");
        mRequestUrl = requestUrl;
        setHeader("command", String.valueOf(command));
        if (!TextUtils.isEmpty(fileId)) {
            // The file id is URL-encoded before it is placed in a header, and a null or "" id
            // leaves the up_load_fileid header out; the charset-name encode overload is why the
            // constructor declares IOException.
            setHeader("up_load_fileid", URLEncoder.encode(fileId, "utf-8"));
        }
        setHeader("familyId", String.valueOf(familyId));
        addGatewayHeaders(command);
    }

    @Override
    public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        // A null or empty URL fails before any network call is made.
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
            // A code for which getErrorMesage returns null or "" means success; otherwise the text
            // serves as both the exception's code and its message.
            final String error = GatewayErrorAnalysis.getErrorMesage(code);
            if (!TextUtils.isEmpty(error)) {
                throw new FamilyResponseException(error, error);
            }
            return null;
        }
    }

}
