/*
 * Asks the server to create a free corporate account from a company name and the manager's name,
 * email and mobile, and returns the parsed FreeCorpBean. The constructor only sets the four
 * parameters. send(Session) adds session headers, performs the GET against REQUEST_URI and runs
 * FreeCorpAnalysis over the body.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FreeCorpAnalysis;
import com.cn21.sdk.corp.netapi.bean.FreeCorpBean;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class CreateFreeCorpRequest extends RestfulRequest<FreeCorpBean> {

    private static final String ACTION_NAME = "api/createFreeCorp.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/createFreeCorp.action";

    public CreateFreeCorpRequest(String corpName, String managerName, String managerEmail, String managerMobile) {
        super("GET");
        setRequestParam("corpName", corpName);
        setRequestParam("managerName", managerName);
        setRequestParam("managerEmail", managerEmail);
        setRequestParam("managerMobile", managerMobile);
    }

    @Override
    public FreeCorpBean send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }
        // Analysis.parser fills fca from the stream. succeeded() then decides between returning
        // freeCorpBean and throwing with the parsed _error code and message.
        FreeCorpAnalysis fca = new FreeCorpAnalysis();
        Analysis.parser(fca, in);

        // The stream is closed after parsing and before the success check, so it is released on
        // both the return path and the error-throw path.
        in.close();

        if (fca.succeeded()) {
            return fca.freeCorpBean;
        }
        throw new CorpResponseException(fca._error._code, fca._error._message);
    }
}
