/*
 * Wraps a set of cloud service calls behind one client: every public method packs its arguments
 * into a request object and hands it to the inherited executeRequest, returning whatever that call
 * yields. Only logout passes a session, and all the other calls pass null. The constructor fills
 * an ApiConfig with default connect, send and receive timeouts and then hands it to
 * configureParams, so every request made through this client works from that one config object.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.ConfigList;
import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.bean.MergedSession;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.CheckVersionService;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.request.LoginByOpen189AccessToken;
import com.cn21.ecloud.netapi.request.ClientVersionCheckRequest2;
import com.cn21.ecloud.netapi.request.GetConfigListRequest;
import com.cn21.ecloud.netapi.request.MessageLabelRequest;
import com.cn21.ecloud.netapi.request.MergedClientLogin;
import com.cn21.ecloud.netapi.request.UserLogout;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ECloudApiClient extends ApiServiceBase<ApiConfig>
        implements CheckVersionService {

    /**
     * params is assigned first because the timeout setters and configureParams below all act on
     * that field.
     */
    public ECloudApiClient() {
        this.params = new ApiConfig();

        // The three defaults are 15000, 20000 and 30000, each written as whole seconds times 1000,
        // with receive given the longest allowance.
        params.setDefaultConnTimeout(15 * 1000);
        params.setDefaultSendTimeout(20 * 1000);
        params.setDefaultRecvTimeout(30 * 1000);

        // configureParams runs last, so it receives params with all three defaults already set.
        configureParams(params);
    }

    @Override
    public ClientVersionCheck checkClientVersion(String appId, String appVersion,
                                                 String channel, String deviceModel, String osVersion, String resolution,
                                                 String rand, long timestamp, long sign) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {
        // The null session means the version check is sent without any login state.
        return executeRequest(new ClientVersionCheckRequest2(appId, appVersion, channel,
                deviceModel, osVersion, resolution, rand, timestamp, sign), null);
    }

    @Override
    public ApiSession getSessionByAccessToken(String loginName, String loginCode, String appId, String appKey,
                            String subAppId, String clientVersion, String channel,
                            String clientType,
                            String dynamicKey, String extraParam) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {
        // No session exists before login, so null is passed and the session comes back as the
        // result.
        return executeRequest(new LoginByOpen189AccessToken(loginName, loginCode, appId,
                        appKey, subAppId, clientVersion, channel, clientType, dynamicKey, extraParam),
                null);
    }

    @Override
    public MsgTagsResult getMsgTags(String sessionKey)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException {
        // The session key travels inside the request itself rather than as an ApiSession argument.
        return executeRequest(new MessageLabelRequest(sessionKey), null);
    }

    @Override
    public MergedSession getMergedSessionByAccessToken(String loginName, String loginCode,
                                          String appId, String appKey, String subAppId,
                                          String clientVersion, String channel,
                                          String clientType, String dynamicKey, String extraParam)
            throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {

        // Takes the same arguments as getSessionByAccessToken but builds a MergedClientLogin, so
        // the result is a MergedSession.
        return executeRequest(new MergedClientLogin(loginName, loginCode, appId, appKey,
                        subAppId, clientVersion, channel, clientType, dynamicKey, extraParam),
                null);
    }

    @Override
    public void logout(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {
        // This is the only call that passes a session, and whatever executeRequest returns is
        // dropped.
        executeRequest(new UserLogout(), session);
    }

    public ConfigList getConfigList() throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {
        // Needs no arguments and is sent without a session.
        return executeRequest(new GetConfigListRequest(), null);
    }
}
