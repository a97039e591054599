/*
 * Creates a share link for a file with access time, expiry, access code and a save flag, and
 * returns the full ShareLink bean. Unlike the Analysis-based requests, the body is read into a
 * string with inputStream2String and mapped directly onto ShareLink with Gson. The error check
 * looks at the bean's own ret field instead of a separate error object.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.ShareLink;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateShareLinkRequest extends RestfulRequest<ShareLink> {
    private static final String ACTION_NAME = "api/createShareLink.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/createShareLink.action";

    public CreateShareLinkRequest(long corpId, long fileId, long fileSource, long coshareId, long accessTime, String expireTime, String accessCode, long ifSave) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("fileId", String.valueOf(fileId));
        setRequestParam("fileSource", String.valueOf(fileSource));
        // Here a coshareId of 0, not null, means no co-share and drops the parameter. Every other
        // argument is always set.
        if (coshareId != 0) {
            setRequestParam("coshareId", String.valueOf(coshareId));
        }
        setRequestParam("accessTime", String.valueOf(accessTime));
        setRequestParam("expireTime", expireTime);
        setRequestParam("accessCode", accessCode);
        setRequestParam("ifSave", String.valueOf(ifSave));
    }

    @Override
    public ShareLink send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new CorpResponseException("No response content!");
        }
        Gson gsonHelper = new Gson();
        // The whole body is buffered as a string before mapping, so Gson sees the complete JSON
        // document at once.
        ShareLink sl = gsonHelper.fromJson(inputStream2String(in), ShareLink.class);
        in.close();
        // a ret of -1 marks a failed request
        if (sl.ret == -1) {
            throw new CorpResponseException(sl.errorCode, sl.errorMsg);
        }
        // Any ret value other than -1 counts as success, and the bean is returned together with
        // whatever error fields it holds.
        return sl;
    }

}
