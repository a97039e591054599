package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Sets a new (encrypted) password of the safe box, confirmed by a verification code.
 */
public class ResetPasswordRequest {

    private final ApiSession session;

    public ResetPasswordRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> reset(String infoKey, String info, String newPassword, String verifyCode) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "privateSpace/resetPassword.action", BaseResponse.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("newPassword", newPassword);
        request.param("verifyCode", verifyCode);
        return request.toObservable();
    }
}
