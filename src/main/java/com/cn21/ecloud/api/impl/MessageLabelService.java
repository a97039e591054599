package com.cn21.ecloud.api.impl;

import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.MessageLabelRequest;
import com.cn21.ecloud.service.SessionHolder;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Fetches the message labels (tags) the app subscribes to, with the current session.
 */
public class MessageLabelService {

    public MsgTagsResult getMessageLabel(String version)
            throws ECloudResponseException, IOException, CancellationException {
        return new MessageLabelRequest(version).getMessageLabel(SessionHolder.getInstance().getSession());
    }
}
