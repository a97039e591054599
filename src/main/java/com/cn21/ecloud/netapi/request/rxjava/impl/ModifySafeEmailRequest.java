package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Changes the safe mail of the safe box (values encrypted), confirmed by the code sent to the new mail.
 */
public class ModifySafeEmailRequest {

    private final ApiSession session;

    public ModifySafeEmailRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> modify(String infoKey, String info, String oldEmail, String newEmail, String verifyCode) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "privateSpace/modifySafeEmail.action", BaseResponse.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("oldEmail", oldEmail);
        request.param("newEmail", newEmail);
        request.param("verifyCode", verifyCode);
        return request.toObservable();
    }
}
