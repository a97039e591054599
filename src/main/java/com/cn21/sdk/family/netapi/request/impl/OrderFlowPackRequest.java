/*
 * Orders a data flow package for a family cloud by GET under the caller's session. The constructor
 * sends familyId and the package number as decimal strings. send parses any body with
 * ErrorAnalysis only to detect a failed status, and returns null when nothing is wrong.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 订购流量包
 */
public class OrderFlowPackRequest extends RestfulRequest<Void> {

    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/broadband/orderFlowPack.action";
    private static final String ACTION_NAME = "family/broadband/orderFlowPack.action";

    /**
     * @param familyId 家庭云ID
     * @param packageNo 流量包ID
     */
    public OrderFlowPackRequest(long familyId, int packageNo) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        // packageNo is sent under the key flowNo.
        setRequestParam("flowNo", String.valueOf(packageNo));
    }

    @Override
    public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        final String requestUri = REQUEST_URI;
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = null;
        is = send(requestUri);
        if (mbCancelled) {
            throw new CancellationException();
        }
        // Unlike most requests here, a null stream is treated as success rather than as an error;
        // only a body that is present and reports failure throws.
        if (is != null) {
            final ErrorAnalysis analysis = new ErrorAnalysis();
            Analysis.parser(analysis, is);
            is.close();
            if (!analysis.succeeded()) {
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
            }
        }
        return null;
    }

}
