/*
 * Builds the GET request that exchanges an access token plus client and device details for a
 * family cloud Session. It is signed with the app key and secret rather than with an existing
 * session. Both constructors only fill query parameters and keep the app credentials.
 * send(Session) adds the app headers, performs the request and parses the body with
 * UserSessionAnalysis, so the session argument it receives is not used. Cancellation, an empty
 * body or a failed analysis each end in an exception instead of a result.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UserSessionAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 表示指定家庭云对应的登录凭证Session
 */
public class LoginFamilyRequest extends RestfulRequest<Session> {

    /**
     * The app key and secret are kept until send, where they go into the app headers; they are
     * never added as query parameters.
     */
    private String mAppKey;
    private String mAppSecret;
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/manage/loginFamily.action";
    private static final String ACTION_NAME = "family/manage/loginFamily.action";

    /**
     * Short form: every value is set as given, with no null checks, and version, clientSn, idfa,
     * mac and channelId are not sent at all.
     */
    public LoginFamilyRequest(String appKey, String appSecret, String accessToken, String clientType,
                              String model, String osFamily, String osVersion, String networkAccessMode,
                              String telecomsOperator ) {
        super("GET");
        mAppKey = appKey;
        mAppSecret = appSecret;
        setRequestParam("e189AccessToken", accessToken);
        setRequestParam("clientType", clientType);
        setRequestParam("model", model);
        setRequestParam("osFamily", osFamily);
        setRequestParam("osVersion", osVersion);
        setRequestParam("networkAccessMode", networkAccessMode);
        setRequestParam("telecomsOperator", telecomsOperator);
    }

    /**
     * Full form: only idfa and mac are optional, so a null there leaves the key out of the query,
     * while every other value, channelId included, is set unconditionally.
     */
    public LoginFamilyRequest(String appKey, String appSecret, String accessToken, String clientType,String version, String clientSn,
            String model, String osFamily, String osVersion, String networkAccessMode,
            String telecomsOperator ,String idfa,String mac,String channelId) {
        super("GET");
        mAppKey = appKey;
        mAppSecret = appSecret;
        setRequestParam("e189AccessToken", accessToken);
        setRequestParam("clientType", clientType);
        setRequestParam("version", version);
        setRequestParam("clientSn", clientSn);
        setRequestParam("model", model);
        setRequestParam("osFamily", osFamily);
        setRequestParam("osVersion", osVersion);
        setRequestParam("networkAccessMode", networkAccessMode);
        setRequestParam("telecomsOperator", telecomsOperator);
        if (idfa != null) {
            setRequestParam("idfa", idfa);
        }
        if (mac != null) {
            setRequestParam("mac", mac);
        }
        setRequestParam("channelId", channelId);
    }

    @Override
    public Session send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        // App headers are added at send time and use ACTION_NAME, which repeats the path of
        // REQUEST_URI, so the two constants must be changed together.
        addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);
        final String requestUri = REQUEST_URI;
        InputStream is = null;
        is = send(requestUri);
        // The cancellation flag is read after the call returns, so a cancelled request throws even
        // if a body arrived.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        }
        else {
            final UserSessionAnalysis loginSessionAnalysis = new UserSessionAnalysis();
            Analysis.parser(loginSessionAnalysis, is);
            is.close();
            // The stream is closed before the status check; on failure the server's error code and
            // message are carried into the exception.
            if (!loginSessionAnalysis.succeeded()) {
                throw new FamilyResponseException(loginSessionAnalysis._error._code,
                        loginSessionAnalysis._error._message);
            }
            return loginSessionAnalysis.session;
        }
    }

}
