/*
 * Deletes a department folder of a corporation by its user file id and reports the server's
 * success flag as a Boolean. The constructor also attaches a UserBehaviorBean built with the value
 * 10 through setUserBehaviorBean. send(Session) reads the body into a string and maps it with Gson
 * onto CommonSuccess.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.CommonSuccess;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class DelCorpDepFolderRequest extends RestfulRequest<Boolean> {

    private static final String ACTION_NAME = "api/deleteCorpDepFolder.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/deleteCorpDepFolder.action";

    public DelCorpDepFolderRequest(long corpId, String userFileId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("userFileId", userFileId);

        // The behaviour bean is attached at construction, so it already exists when send(Session)
        // runs.
        UserBehaviorBean ub = new UserBehaviorBean(10);
        setUserBehaviorBean(ub);
    }

    @Override
    public Boolean send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }
        Gson gsonHelper = new Gson();
        CommonSuccess cp = gsonHelper.fromJson(inputStream2String(in), CommonSuccess.class);
        in.close();
        // No error object is checked here. The result is the mapped success field alone, so an
        // unsuccessful deletion shows up only through that value and never as a
        // CorpResponseException built from server error details.
        return cp.success;
    }
}
