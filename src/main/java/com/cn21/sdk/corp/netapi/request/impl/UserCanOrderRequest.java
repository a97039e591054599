/*
 * Asks the server whether a mobile number may place an order and returns the answer as a CanOrder
 * holding one boolean. send runs the shared request sequence, but parsing is done by the private
 * CanOrderAnalysis. That class lets JsonErrorAnalysis handle the reply first and then reads the
 * success flag from the same JSON text.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断用户是否可以订购的接口的请求
 *
 */
public class UserCanOrderRequest extends RestfulRequest<UserCanOrderRequest.CanOrder> {

    private static final String ACTION_NAME = "user/getUserCanOrder.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/getUserCanOrder.action";

    class CanOrder {
        boolean success;
    }

    public UserCanOrderRequest(String mobile) {
        super("GET");
        // String.valueOf turns a null mobile into the text "null" rather than leaving the
        // parameter unset.
        setRequestParam("mobile", String.valueOf(mobile));
    }

    @Override
    public UserCanOrderRequest.CanOrder send(Session session) throws CorpResponseException,
            ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME); //增加必要的请帖头
        InputStream content = send(REQUEST_URI);
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(content == null) {
            throw new CorpResponseException("No response content!");
        }

        CanOrderAnalysis analysis = new CanOrderAnalysis();
        Analysis.parser(analysis, content);

        content.close();

        if(analysis.succeeded() == true) {
            return analysis.canOrder;
        }

        throw new CorpResponseException(analysis._error._code, analysis._error._message);
    }

    private class CanOrderAnalysis extends JsonErrorAnalysis {
        public UserCanOrderRequest.CanOrder canOrder;

       @Override
        public void parser(String content) throws JsonSyntaxException,JSONException{
            // The base parser runs first on the raw text; the body is then parsed again as a
            // JSONObject only to pick out the flag.
            super.parser(content);
            JSONObject object = new JSONObject(content);

            canOrder = new CanOrder();
            // optBoolean yields false when the key is absent, so a missing field reads as not
            // allowed to order rather than failing.
            canOrder.success = object.optBoolean("success");
        }

    }
}
