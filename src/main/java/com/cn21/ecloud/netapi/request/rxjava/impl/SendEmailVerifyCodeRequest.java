package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Sends a verification code of the safe box to the (encrypted) mail address.
 */
public class SendEmailVerifyCodeRequest {

    private final ApiSession session;

    public SendEmailVerifyCodeRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> send(String infoKey, String info, String email) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "privateSpace/sendEmailVerifyCode.action", BaseResponse.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("email", email);
        return request.toObservable();
    }
}
