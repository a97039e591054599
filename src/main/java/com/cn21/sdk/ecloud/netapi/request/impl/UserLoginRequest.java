/*
 * Builds a GET login call that carries the account credentials and a description of the client and
 * device as request parameters, then sends it and turns the parsed reply into a Session. Both
 * constructors set the same ten parameters. The first takes the app key and secret from
 * ECloudConfig and the second takes them as arguments. When both are non-null, an AppKey header is
 * added, along with an AppSignature that HelperUtil computes from the key, secret, login name,
 * password and the date string. send never uses its session argument, because login is what
 * produces a Session.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserLoginAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 用户登录请求(开放接口)
 */
public class UserLoginRequest extends RestfulRequest<Session> {
    /**
     * constant values.
     */
    private static final String ACTION_NAME = "userLogin.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/userLogin.action";
    
    /**
     * Constructor.<br />
     * @param loginName
     * @param password
     * @param clientType
     * @param version
     * @param clientSn
     * @param model
     * @param osFamily
     * @param osVersion
     * @param networkAccessMode
     * @param telecomsOperator
     */
    public UserLoginRequest(String loginName, String password, String clientType, String version, String clientSn, String model, String osFamily, String osVersion,
            String networkAccessMode, String telecomsOperator) {
    	super("GET");
        setRequestParam("loginName", loginName);
        setRequestParam("password", password);
        setRequestParam("clientType", clientType);
        // The key is "Version" with a capital V, unlike the other camel-case keys; renaming it
        // changes the parameter the request carries, and UserSignRequest uses the same spelling.
        setRequestParam("Version", version);
        setRequestParam("clientSn", clientSn);
        setRequestParam("model", model);
        setRequestParam("osFamily", osFamily);
        setRequestParam("osVersion", osVersion);
        setRequestParam("networkAccessMode", networkAccessMode);
        setRequestParam("telecomsOperator", telecomsOperator);

        // 开放平台支持reverse-path-authentication机制
        String appKey = ECloudConfig.msAppKey;
        String appSecret = ECloudConfig.msAppSecret;
        // The timestamp is taken once and reused for both the signature and the Date header, so
        // the two always describe the same instant; taking a second timestamp could let them
        // differ across a second boundary.
        String dateStr = new Date().toGMTString();
        // If either the key or the secret is null, the request goes out without AppKey or
        // AppSignature, carrying only the Date header.
        if(appKey != null && appSecret != null) {
            setHeader("AppKey", appKey);
            setHeader("AppSignature", HelperUtil.getAppSignature(appKey, appSecret, loginName, password, dateStr));
        }
        
        setHeader("Date", dateStr);
    }
    
    /**
     * Same parameters and signing as the first constructor, but the key and secret come from the
     * caller instead of the static ECloudConfig fields, so each request can use its own pair.
     */
    public UserLoginRequest(String loginName, String password, String clientType, String version, String clientSn, String model, String osFamily, String osVersion,
            String networkAccessMode, String telecomsOperator, String appKey, String appSecret) {
        super("GET");
        setRequestParam("loginName", loginName);
        setRequestParam("password", password);
        setRequestParam("clientType", clientType);
        setRequestParam("Version", version);
        setRequestParam("clientSn", clientSn);
        setRequestParam("model", model);
        setRequestParam("osFamily", osFamily);
        setRequestParam("osVersion", osVersion);
        setRequestParam("networkAccessMode", networkAccessMode);
        setRequestParam("telecomsOperator", telecomsOperator);

        // 开放平台支持reverse-path-authentication机制
        String dateStr = new Date().toGMTString();
        if(appKey != null && appSecret != null) {
            setHeader("AppKey", appKey);
            setHeader("AppSignature", HelperUtil.getAppSignature(appKey, appSecret, loginName, password, dateStr));
        }
        
        setHeader("Date", dateStr);
    }
    

    @Override
    public Session send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        // No session headers are added before this call; the request relies only on its parameters
        // and the optional signature headers.
        InputStream is = send(REQUEST_URI);
        
        if(mbCancelled)
            throw new CancellationException();

       if(is == null)
           throw new ECloudResponseException("No response content!");
        
        UserLoginAnalysis response = new UserLoginAnalysis();
        Analysis.parser(response, is);
        is.close();
        
        // A failed reply's error code and message are rethrown as ECloudResponseException; on
        // success the Session filled in by UserLoginAnalysis is returned.
        if(!response.succeeded())
            throw new ECloudResponseException(response._error._code, response._error._message);
        return response._seesion;
    }
}
