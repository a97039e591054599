package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.SafeBoxAuthLogin;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Opens the safe box: checks the (encrypted) password, or the fingerprint of the device, by type.
 * The reply tells the result, the wrong tries so far and until when the box is frozen.
 */
public class CheckAuthRequest {

    private final ApiSession session;

    public CheckAuthRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<SafeBoxAuthLogin> request(String infoKey, String info, String password, int type,
            String deviceInfo) {
        RxJsonRequest<SafeBoxAuthLogin> request = new RxJsonRequest<SafeBoxAuthLogin>(session,
                "privateSpace/checkSafeBoxAuth.action", SafeBoxAuthLogin.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("password", password);
        request.param("type", type);
        request.param("deviceInfo", deviceInfo);
        return request.toObservable();
    }
}
