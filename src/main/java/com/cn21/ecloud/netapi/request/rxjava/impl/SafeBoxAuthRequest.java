package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.SafeBoxAuth;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Reads how the safe box is protected (password, safe mail, fingerprints), or sets its password
 * and safe mail once the mailed code is verified.
 */
public class SafeBoxAuthRequest {

    private final ApiSession session;

    public SafeBoxAuthRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<SafeBoxAuth> request() {
        RxJsonRequest<SafeBoxAuth> request = new RxJsonRequest<SafeBoxAuth>(session,
                "privateSpace/getSafeBoxAuth.action", SafeBoxAuth.class) { };
        return request.toObservable();
    }

    /** Sets the (encrypted) password and safe mail, confirmed by the code sent to the mail. */
    public Observable<SafeBoxAuth> verify(String infoKey, String info, String password, String safeMail,
            String verifyCode) {
        RxJsonRequest<SafeBoxAuth> request = new RxJsonRequest<SafeBoxAuth>(session,
                "privateSpace/setSafeBoxAuth.action", SafeBoxAuth.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("password", password);
        request.param("safeMail", safeMail);
        request.param("verifyCode", verifyCode);
        return request.toObservable();
    }
}
