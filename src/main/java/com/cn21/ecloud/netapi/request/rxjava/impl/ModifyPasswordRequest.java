package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Changes the password of the safe box: the (encrypted) old one for the (encrypted) new one.
 */
public class ModifyPasswordRequest {

    private final ApiSession session;

    public ModifyPasswordRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> modify(String infoKey, String info, String oldPassword, String newPassword) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "privateSpace/modifyPassword.action", BaseResponse.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("oldPassword", oldPassword);
        request.param("newPassword", newPassword);
        return request.toObservable();
    }
}
