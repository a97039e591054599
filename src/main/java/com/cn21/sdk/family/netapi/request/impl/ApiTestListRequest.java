/*
 * Fetches the API test list with a parameterless GET to a fixed action URI and returns the parsed
 * ApiTestList. The response goes through APITestListAnalysis, and a failed analysis becomes a
 * FamilyResponseException with the server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.APITestListAnalysis;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.bean.ApiTestList;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * <b>功能：</b>apiTest列表请求类<br>
 */
public class ApiTestListRequest extends RestfulRequest<ApiTestList> {
    private final static String ACTION_NAME = "family/test/ApiTest.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    public ApiTestListRequest() {
        super("GET");
    }

    @Override
    public ApiTestList send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        // Unlike the other requests in this package, no session headers are added before sending.
        InputStream in = send(REQUEST_URI);

        if(mbCancelled) {
            throw new CancellationException();
        }
        // A null stream means no body came back, which is reported as an exception rather than as
        // an empty list.
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        APITestListAnalysis analysis = new APITestListAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // The list is read straight from the analysis field once parsing reports success.
        if(analysis.succeeded()) {
            return analysis.apiTestList;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
