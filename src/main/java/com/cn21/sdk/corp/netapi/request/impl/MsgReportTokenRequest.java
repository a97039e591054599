/*
 * Sends the client's push token to the server with a GET request carrying the token, client type
 * and a version string, then maps the JSON reply into CommonSuccess with Gson. send adds the
 * session headers, rejects a missing body, parses it, and either throws CorpResponseException
 * built from errorCode and errorMsg or returns the parsed result. The success decision uses ret
 * together with the two error strings rather than ret alone.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.CommonSuccess;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 上报推送token
 */
public class MsgReportTokenRequest extends RestfulRequest<CommonSuccess> {

    private static final String ACTION_NAME = "api/msg/reportToken.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;
    
    public MsgReportTokenRequest(String clientToken, String clientType, String version) {
        super("GET");
        setRequestParam("clientToken", clientToken);
        setRequestParam("clientType", clientType);
        // All three constructor arguments are Strings passed to setRequestParam unchanged.
        setRequestParam("version", version);
    }

    @Override
    public CommonSuccess send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException {
        
        addSessionHeaders(session, "api/msg/reportToken.action");
        InputStream inStream = send(REQUEST_URI);
        
        // Only an absent stream is rejected before parsing, and the cancelled flag is not checked
        // here.
        if (inStream == null)
            throw new CorpResponseException("No response content!");            

        Gson gsonHelper = new Gson();
        String json = inputStream2String(inStream);
        CommonSuccess commonSuccess = gsonHelper.fromJson(json, CommonSuccess.class);
        
        // The stream is closed after the body has been read and parsed.
        inStream.close();
        
       
        // Example: ret 0 with errorCode and errorMsg both non-empty throws. ret 0 with errorCode
        // equal to "" returns, as does any response whose ret is not 0.
        if (commonSuccess.ret == 0L && !"".equals(commonSuccess.errorCode) 
                && !"".equals(commonSuccess.errorMsg)) {
            throw new CorpResponseException(commonSuccess.errorCode, commonSuccess.errorMsg);
        } else {
            return commonSuccess;
        }
    }
}
