package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Checks a verification code of the safe box that was sent by phone or mail (type "phone" or
 * "mail"), with the (encrypted) password or safe mail it goes with.
 */
public class VerifyCodeRequest {

    private final ApiSession session;

    public VerifyCodeRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> request(String infoKey, String info, String password, String type,
            String verifyCode) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "privateSpace/checkVerifyCode.action", BaseResponse.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("password", password);
        request.param("type", type);
        request.param("verifyCode", verifyCode);
        return request.toObservable();
    }
}
