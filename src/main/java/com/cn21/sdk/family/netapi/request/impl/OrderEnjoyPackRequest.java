/*
 * Orders a broadband "enjoy pack" by GET under the caller's session, and returns the Family the
 * server sends back after the order. The constructor maps its four arguments to query parameters.
 * send attaches the session headers, performs the call and parses the body with FamilyAnalysis.
 * Cancellation, an empty body or a failed status each throw rather than return.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyAnalysis;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 订购宽带的畅享包
 */
public class OrderEnjoyPackRequest extends RestfulRequest<Family> {

    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/broadband/orderEnjoyPack.action";
    private static final String ACTION_NAME = "family/broadband/orderEnjoyPack.action";

    /**
     * @param broadbandNumber 宽带号码
     * @param provinceCode 省份ID
     * @param enjoyNoi 需要变更的商品的ID
     * @param areaCode 电信区号
     */
    public OrderEnjoyPackRequest(String broadbandNumber, int enjoyNoi, String provinceCode, String areaCode) {
        super("GET");
        // The query keys do not follow the argument order: enjoyNoi is the second argument but is
        // sent as enjoyNo, after provinceCode, and all values except the int are set without null
        // checks.
        setRequestParam("broadbandNumber", broadbandNumber);
        setRequestParam("provinceCode", provinceCode);
        setRequestParam("enjoyNo", String.valueOf(enjoyNoi));
        setRequestParam("areaCode", areaCode);
    }

    @Override
    public Family send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        final String requestUri = REQUEST_URI;
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = null;
        is = send(requestUri);
        // The cancellation flag is checked before the body is looked at, so a cancelled call never
        // parses a response.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        } else {
            final FamilyAnalysis analysis = new FamilyAnalysis();
            Analysis.parser(analysis, is);
            is.close();
            if (!analysis.succeeded()) {
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
            }
            // The returned object is whatever FamilyAnalysis filled in from the body; the order
            // itself is reported only through the success check above.
            return analysis.family;
        }
    }

}
