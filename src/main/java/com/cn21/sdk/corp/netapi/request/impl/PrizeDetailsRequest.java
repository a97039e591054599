/*
 * Requests a prize-draw result for an activity, task and corporation with a GET request and
 * returns the parsed PrizeDetails. All three identifiers are Strings and are always sent. send
 * adds the session headers, rejects a cancelled request or a missing body, and parses the stream
 * with PrizeDetailsAnalysis. It then returns the prize details or throws CorpResponseException
 * with the parsed code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.PrizeDetailsAnalysis;
import com.cn21.sdk.corp.netapi.bean.PrizeDetails;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class PrizeDetailsRequest extends RestfulRequest<PrizeDetails> {

    private static final String ACTION_NAME = "drawPrize/comDrawPrize.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

    public PrizeDetailsRequest(String activityId, String taskId, String corpId) {
        super("GET");
        // String.valueOf on a String argument resolves to valueOf(Object), so a null activityId,
        // taskId or corpId is sent as the text "null" rather than omitted.
        setRequestParam("activityId", String.valueOf(activityId));
        setRequestParam("taskId", String.valueOf(taskId));
        setRequestParam("corpId", String.valueOf(corpId));
    }

    @Override
    public PrizeDetails send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, "drawPrize/comDrawPrize.action");
        InputStream inStream = send(REQUEST_URI);

        // Cancellation is checked only after send(REQUEST_URI) has returned.
        if (mbCancelled)
            throw new CancellationException();
        if (inStream == null)
            throw new CorpResponseException("No response content!");

        PrizeDetailsAnalysis analysis = new PrizeDetailsAnalysis();
        // The stream is closed only once the parser has consumed it.
        Analysis.parser(analysis, inStream);
        inStream.close();

        if (analysis.succeeded()) {
            return analysis.prizeDetails;
        }else {
            // This failure path throws directly without recording a reason on any behaviour
            // record.
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
    }
}
