/*
 * Asks the server for the login information tied to a corpId with a GET request and maps the JSON
 * reply straight into LoginedInfos with Gson. corpId is the only parameter. send adds the session
 * headers, rejects a cancelled request or a missing body, and returns the deserialised object
 * without any success check of its own.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.LoginedInfos;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class LoginedInfosRequest extends RestfulRequest<LoginedInfos> {
    private static final String ACTION_NAME = "user/getLoginedInfos.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

    public LoginedInfosRequest(long corpId) {
        super("GET");

        setRequestParam("corpId", String.valueOf(corpId));
    }

    @Override
    public LoginedInfos send(Session session) throws CorpResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        addSessionHeaders(session, "user/getLoginedInfos.action");
        InputStream inStream = send(REQUEST_URI);

        // Cancellation is only checked after send(REQUEST_URI) has returned.
        if (mbCancelled)
            throw new CancellationException();
        if (inStream == null)
            throw new CorpResponseException("No response content!");

        // This Gson uses default settings with no date format, unlike the folder listing request.
        Gson gson = new GsonBuilder().create();
        String json = inputStream2String(inStream);
        LoginedInfos loginedInfos = gson.fromJson(json, LoginedInfos.class);

        // The stream is closed after the body has been read and converted, so an exception thrown
        // during conversion skips this line.
        inStream.close();

        return loginedInfos;
    }
}
