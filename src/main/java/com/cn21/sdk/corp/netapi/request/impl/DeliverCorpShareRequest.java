/*
 * Sends a GET to the deliverCoshare action with three numeric IDs and returns nothing. Parameters
 * are fixed in the constructor, and send adds session headers, fires the request, closes any body
 * unread and then checks cancellation.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 分享空间成员管理
 */
public class DeliverCorpShareRequest extends RestfulRequest<Void> {

    private static final String ACTION_NAME = "api/deliverCoshare.action";

    private static final String REQUEST_URI = "https://api.netdisk.example/api/deliverCoshare.action";

    /**
     *
     * @param corpId 团体Id
     * @param coshareId 分享团队ID
     * @param reviceId 分享成员被邀请人Id
     */
    public DeliverCorpShareRequest(long corpId, long coshareId, long reviceId) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        setRequestParam("reviceId", String.valueOf(reviceId));
    }

    @Override
    public Void send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {

        this.addSessionHeaders(session, ACTION_NAME);

        // The response body is never parsed, so success is assumed whenever this call returns
        // without throwing.
        InputStream responseContent = this.send(REQUEST_URI);

        if (responseContent != null) {
            responseContent.close();
        }

        if (mbCancelled) {
            throw new CancellationException();
        }

        // Null is the only value a Void result can take.
        return null;
    }

}
