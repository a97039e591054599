/*
 * Requests that a login verification code be sent to a mobile number, authenticating with
 * developer credentials instead of a user session. The constructor keeps the app key and secret
 * for the headers and sets the mobile parameter. send adds the app headers, issues the GET and
 * only checks the reply for an error, returning nothing.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 发送登录验证码
 */
public class GetDynamicPwdRequest extends RestfulRequest<Void> {
    private final static String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getDynamicPwd.action";
    private final static String ACTION_NAME = "family/manage/getDynamicPwd.action";
    //开发者账号
    private String mAppKey;
    //开发者密钥
    private String mAppSecret;

    public GetDynamicPwdRequest(String appKey, String appSecret, String mobileNumber) {
        super("GET");

        mAppKey = appKey;
        mAppSecret = appSecret;

        setRequestParam("mobile", mobileNumber);
    }

    @Override
    public Void send(Session session)
            throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        // The session argument is not used here; only the stored key, the secret and the action
        // path go into the headers.
        addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled) throw new CancellationException();

        // Unlike the other requests, a null stream is not an error: the call returns null as
        // success.
        if (is != null) {
            ErrorAnalysis analysis = new ErrorAnalysis();
            Analysis.parser(analysis, is);
            // The stream is closed before the success check, so it is released even when an error
            // is thrown next.
            is.close();
            if (!analysis.succeeded())
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
        }

        return null;
    }

}
