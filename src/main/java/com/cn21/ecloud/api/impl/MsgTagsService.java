package com.cn21.ecloud.api.impl;

import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ReportTokenRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Reports the push device token and/or open id of the session's user; the platform answers with
 * the message tags the user is subscribed to.
 */
public class MsgTagsService {
    private final ApiSession session;

    public MsgTagsService(ApiSession session) {
        this.session = session;
    }

    public MsgTagsResult getMsgTags(String deviceToken, String openId, String version)
            throws ECloudResponseException, IOException, CancellationException {
        return new ReportTokenRequest(deviceToken, openId, version).reportToken(session);
    }
}
