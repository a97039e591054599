/*
 * Tells the server to take a client device offline with a GET request built from a corpId and a
 * client type, and returns the parsed EquipmentManagementResult. send adds the session headers,
 * rejects a cancelled request or a missing body, and parses the stream with
 * EquipmentManagementResultAnalysis. It then returns the analysis result or throws
 * CorpResponseException with the server's code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 设备离线
 */

public class OfflineClientRequest extends RestfulRequest<EquipmentManagementResult> {
    private static final String ACTION_NAME = "api/device/offlineClient.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

    /**
     * The constructor sets no behaviour record, so the null check in send is what decides whether
     * a failure reason gets recorded.
     */
    public OfflineClientRequest(long corpId, String clientType) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("clientType", clientType);
    }

    @Override
    public EquipmentManagementResult send(Session session) throws CorpResponseException, ClientProtocolException,
                                                     IOException, CancellationException, IllegalArgumentException {
        // The header action literal must stay equal to ACTION_NAME.
        addSessionHeaders(session, "api/device/offlineClient.action");
        InputStream inStream = send(REQUEST_URI);

        // Cancellation is checked before the stream is used, so a cancelled request throws
        // CancellationException without parsing.
        if (mbCancelled)
            throw new CancellationException();
        if (inStream == null)
            throw new CorpResponseException("No response content!");

        EquipmentManagementResultAnalysis analysis = new EquipmentManagementResultAnalysis();
        // The analysis object is filled from the stream, and the stream is closed right after.
        Analysis.parser(analysis, inStream);
        inStream.close();

        if (analysis.succeeded()) {
            // On success the result is whatever the analysis stored in its mResult field.
            return analysis.mResult;
        } else {
            // When a behaviour record is present, the parsed error code is stored on it before the
            // exception is thrown.
            if (mUserBehaviorBean != null) {
                mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
            }
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
    }

}
