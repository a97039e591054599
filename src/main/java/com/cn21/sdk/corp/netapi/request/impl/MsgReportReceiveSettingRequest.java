/*
 * Sends the client's message-notification settings to the server with a GET request and maps the
 * JSON reply into CommonSuccess with Gson. The constructor sets the client token and type plus two
 * int settings, receiveMsg and avoidDisturbing, each sent as decimal text. send adds the session
 * headers, rejects an absent body, parses it, and then uses ret together with the two error
 * strings to decide whether to throw CorpResponseException or return the parsed object.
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
 * 上报消息提醒设置
 */
public class MsgReportReceiveSettingRequest extends RestfulRequest<CommonSuccess> {

    private static final String ACTION_NAME = "api/msg/reportReceiveSetting.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;
    
    public MsgReportReceiveSettingRequest(String clientToken, String clientType, int receiveMsg, int avoidDisturbing) {
        super("GET");
        setRequestParam("clientToken", clientToken);
        setRequestParam("clientType", clientType);
        // Both int settings are converted by concatenating them with "", so receiveMsg 0 and
        // avoidDisturbing 1 are sent as "0" and "1".
        setRequestParam("receiveMsg", "" + receiveMsg);
        setRequestParam("avoidDisturbing", "" + avoidDisturbing);
    }

    @Override
    public CommonSuccess send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException {
        
        addSessionHeaders(session, "api/msg/reportReceiveSetting.action");
        InputStream inStream = send(REQUEST_URI);
        
        // The response is checked only for being absent; the cancelled flag is not consulted in
        // this request.
        if (inStream == null)
            throw new CorpResponseException("No response content!");            

        Gson gsonHelper = new Gson();
        // The whole body is read as text first, and Gson then fills CommonSuccess from it.
        String json = inputStream2String(inStream);
        CommonSuccess commonSuccess = gsonHelper.fromJson(json, CommonSuccess.class);
        
        inStream.close();
        
       
        // All three conditions must hold to throw: ret equal to 0, and both errorCode and errorMsg
        // differing from "". For example, ret 0 with an empty errorMsg still returns normally.
        if (commonSuccess.ret == 0L && !"".equals(commonSuccess.errorCode) 
                && !"".equals(commonSuccess.errorMsg)) {
            throw new CorpResponseException(commonSuccess.errorCode, commonSuccess.errorMsg);
        } else {
            return commonSuccess;
        }
    }
}
