package com.cn21.ecloud.netapi.request.rxjava.onekit;

import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;
import com.cn21.ecloud.service.SessionHolder;

/**
 * Asks the server for the newest version and the configuration of an H5 app (its data: a
 * DataVersion and a DataConfig).
 */
public class CheckVersionRequest extends RxJsonRequest<OneKitUpdateResponse> {

    public CheckVersionRequest(String appId, String clientKey, int versionType, String phone, String code,
            String osVersion, String model, String channel) {
        super(SessionHolder.getInstance().getSession(), "h5app/checkVersion.action", OneKitUpdateResponse.class);
        param("appId", appId);
        param("clientKey", clientKey);
        param("versionType", versionType);
        param("phone", phone);
        param("code", code);
        param("osVersion", osVersion);
        param("model", model);
        param("channel", channel);
    }
}
