/*
 * Creates a QoS order for a contract, with the paid amount, recharge type, payment mode, bank and
 * remarks, and returns the UserOrder parsed from the reply. The constructor sets all six GET
 * parameters unconditionally. send signs with session headers for the relative action, requests
 * the absolute address and parses the stream through UserOrderAnalysis. A reported error becomes
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UserOrderAnalysis;
import com.cn21.sdk.family.netapi.bean.UserOrder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 创建QOS订单的请求
 *
 */
public class CreateQosOrderRequest extends RestfulRequest<UserOrder> {
    /**
     * 相对请求地址
     */
    private static final String ACTION_NAME = "family/qos/createQosOrder.action";

    /**
     * 请求地址
     */
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/qos/createQosOrder.action";

    /**
     * 创建QOS订单的请求的构造函数
     *
     * @param contractID  契约ID
     * @param realPayMoney  实付金额
     * @param payType  充值方式
     * @param payModeId  支付方式
     * @param bankId    银行ID
     * @param remarks 备注
     */
    public CreateQosOrderRequest(long contractID, long realPayMoney,
                                 long payType, long payModeId,
                                 String bankId, String remarks) {
        super("GET");

        // The Java argument contractID is sent under the key contractId, which differs only in the
        // case of the final letter.
        setRequestParam("contractId", String.valueOf(contractID));
        setRequestParam("realPayMoney", String.valueOf(realPayMoney));
        setRequestParam("payType", String.valueOf(payType));
        setRequestParam("payModeId", String.valueOf(payModeId));
        // bankId and remarks are set with no null or empty check, so every call sends all six
        // keys.
        setRequestParam("bankId", bankId);
        setRequestParam("remarks", remarks);

    }

    @Override
    public UserOrder send(Session session) throws FamilyResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {

        // Headers go on first so the order request is signed for its action path.
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();

        if (inputStream == null)
            throw new FamilyResponseException("No response content!");

        UserOrderAnalysis pa = new UserOrderAnalysis();
        Analysis.parser(pa, inputStream);
        inputStream.close();

        // On failure the server's code and message are carried over into the exception; otherwise
        // the parsed userOrder is returned.
        if (!pa.succeeded()) {
            throw new FamilyResponseException(pa._error._code, pa._error._message);
        } else {
            return pa.userOrder;
        }
    }

}
