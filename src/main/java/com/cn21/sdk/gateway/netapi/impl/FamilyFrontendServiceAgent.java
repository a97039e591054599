/*
 * Agent for the access-token call, which is sent without a user session. The constructor fills
 * BasicServiceParams with the ECloudConfig default timeouts and applies them before any request
 * can be made. getAccessToken wraps the key in a request and hands it to the inherited send.
 */
package com.cn21.sdk.gateway.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.gateway.netapi.FamilyFrontendService;
import com.cn21.sdk.gateway.netapi.bean.AccessTokenBean;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.request.impl.GetAccessTokenRequest;

public final class FamilyFrontendServiceAgent extends AbstractGatewayService<BasicServiceParams> implements FamilyFrontendService {
    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

    public FamilyFrontendServiceAgent() {
        mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

        applyServiceParams(mParams);
    }

    @Override
    public AccessTokenBean getAccessToken(String accesskey) {
        GetAccessTokenRequest req = new GetAccessTokenRequest(accesskey);

        // The session argument is null because no session exists yet when a token is requested.
        return send(req, null);
    }

}
