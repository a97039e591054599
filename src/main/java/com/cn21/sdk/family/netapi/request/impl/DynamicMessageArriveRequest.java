/*
 * Notifies the platform that a dynamic message arrived for a family, using a GET with familyId as
 * its only parameter. send adds session headers and performs the request. If a body came back, it
 * parses it with ErrorAnalysis only to detect a reported error. There is no result payload, so it
 * returns null.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * <p>
 * <b>功能：</b>动态消息到来接口<br>
 */
public class DynamicMessageArriveRequest extends RestfulRequest<Void>{
    private final static String ACTION_NAME = "family/message/dynamicMessageArrive.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    public DynamicMessageArriveRequest(long familyId) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
    }

    @Override
    public Void send(Session session)
            throws FamilyResponseException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        if(mbCancelled) {
            throw new CancellationException();
        }

        // Unlike the requests that need a payload, a missing body counts as success here instead
        // of raising an exception.
        if(in != null) {
            ErrorAnalysis error = new ErrorAnalysis();
            Analysis.parser(error, in);
            in.close();
            
            // A body whose analysis reports failure is turned into a FamilyResponseException with
            // the server's code and message.
            if(!error.succeeded()){
                ErrorMessage err = error._error;
                throw new FamilyResponseException(err._code, err._message);
            }
        }
        return null;
    }
}
