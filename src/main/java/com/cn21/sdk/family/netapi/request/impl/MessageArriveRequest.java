/*
 * Sends a GET receipt reporting that a message for the given source arrived, under the caller's
 * session. The response body is never parsed: send closes any stream it gets and returns null, so
 * only transport failures and cancellation reach the caller.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 消息回执
 */
public class MessageArriveRequest extends RestfulRequest<Void> {

    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/message/messageArrive.action";
    private static final String ACTION_NAME = "family/message/messageArrive.action";

    public MessageArriveRequest(long source) {
        super("GET");
        setRequestParam("source", String.valueOf(source));
    }

    @Override
    public Void send(Session session) throws FamilyResponseException, IOException, CancellationException,
            IllegalArgumentException {
        final String requestUri = REQUEST_URI;
        addSessionHeaders(session, ACTION_NAME);
        // A null stream is accepted here, unlike most requests, because nothing is read from it.
        InputStream is = send(requestUri);
        if (is != null) {
            is.close();
        }
        // Cancellation is checked only after the stream is closed, so a cancelled request still
        // throws even though the call already completed.
        if (mbCancelled) {
            throw new CancellationException();
        }
        return null;
    }

}
