/*
 * Reports the client's login status to the server with a GET request built from a client token,
 * client type and integer status, then maps the JSON reply into CommonSuccess with Gson. send adds
 * the session headers and rejects a missing body. It then decides between success and failure from
 * the parsed ret, errorCode and errorMsg fields.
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
 * 上报登录状态
 */
public class MsgReportLoginStatusRequest extends RestfulRequest<CommonSuccess> {

    private static final String ACTION_NAME = "api/msg/reportLoginStatus.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;
    
    public MsgReportLoginStatusRequest(String clientToken, String clientType, int loginStatus) {
        super("GET");
        setRequestParam("clientToken", clientToken);
        setRequestParam("clientType", clientType);
        // The int is turned into text by concatenating it with an empty string, so a loginStatus
        // of 1 is sent as "1".
        setRequestParam("loginStatus", "" + loginStatus);
    }

    @Override
    public CommonSuccess send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException {
        
        addSessionHeaders(session, "api/msg/reportLoginStatus.action");
        InputStream inStream = send(REQUEST_URI);
        
        // Only a missing response is rejected before parsing; this request does not read the
        // cancelled flag.
        if (inStream == null)
            throw new CorpResponseException("No response content!");            

        Gson gsonHelper = new Gson();
        String json = inputStream2String(inStream);
        // The body is read into a String before Gson parses it into CommonSuccess.
        CommonSuccess commonSuccess = gsonHelper.fromJson(json, CommonSuccess.class);
        
        inStream.close();
        
       
        // An exception is thrown only when ret is 0 and neither errorCode nor errorMsg equals "".
        // Example: ret 0 with code and message both set throws. Any non-zero ret, or an empty code
        // or message, returns the object as is.
        if (commonSuccess.ret == 0L && !"".equals(commonSuccess.errorCode) 
                && !"".equals(commonSuccess.errorMsg)) {
            throw new CorpResponseException(commonSuccess.errorCode, commonSuccess.errorMsg);
        } else {
            return commonSuccess;
        }
    }
}
