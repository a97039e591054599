/*
 * Sends an e189AccessToken and returns the user information in the reply as ZhUserInfo, using app
 * key headers instead of a user session. The constructor stores the key and secret and puts the
 * token in the query; send adds app headers for the action, reads the endpoint, parses with
 * ZhUserInfoAnalysis and returns zhUserInfo or throws the server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ZhUserInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.ZhUserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetZhUserInfoRequest extends RestfulRequest<ZhUserInfo> {
    private static final String ACTION_NAME = "family/manage/getZhUserInfo.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getZhUserInfo.action";
    private String mAppKey;   //第三方应用ID
    private String mAppSecret;  //第三方应用Key

    public GetZhUserInfoRequest(String appKey, String appSecret, String e189AccessToken) {
        super("GET");
        mAppKey = appKey;
        mAppSecret = appSecret;
        // The token is passed on without a null check and is the only query parameter.
        setRequestParam("e189AccessToken", e189AccessToken);
    }

    @Override
    public ZhUserInfo send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        // The headers come from the stored key pair, so the Session passed to send is never read.
        addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }
        ZhUserInfoAnalysis analysis = new ZhUserInfoAnalysis();
        Analysis.parser(analysis, in);
        in.close();
        if (!analysis.succeeded()) {
            throw new FamilyResponseException(analysis._error._code, analysis._error._message);
        }
        return analysis.zhUserInfo;
    }
}
