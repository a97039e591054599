package com.cn21.ecloud.network.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * Switches the fingerprint unlock of the safe box for this device: type 1 closes it (proved by a
 * verify code), type 0 sets it (proved by the encrypted safe-box password).
 */
public class CloseFingerprintRequest {

    private final ApiSession session;

    public CloseFingerprintRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> request(String infoKey, String info, int type, String password,
            String verifyCode, int fingerType, String deviceInfo) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "privateSpace/setFingerprint.action", BaseResponse.class) { };
        request.param("infoKey", infoKey);
        request.param("info", info);
        request.param("type", type);
        request.param("password", password);
        request.param("verifyCode", verifyCode);
        request.param("fingerType", fingerType);
        request.param("deviceInfo", deviceInfo);
        return request.toObservable();
    }
}
