package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.ServerPrivateSpaceResp;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Fetches the key pair (infoKey, info) of the private space (the safe box) that the other safe
 * box requests send along.
 */
public class GetPrivateSpaceRequest {

    private final ApiSession session;

    public GetPrivateSpaceRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<ServerPrivateSpaceResp> request() {
        RxJsonRequest<ServerPrivateSpaceResp> request = new RxJsonRequest<ServerPrivateSpaceResp>(session,
                "privateSpace/getPrivateSpaceInfo.action", ServerPrivateSpaceResp.class) { };
        return request.toObservable();
    }
}
