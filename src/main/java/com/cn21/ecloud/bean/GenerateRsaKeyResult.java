/*
 * Server reply with a public key, its expiry, its key id and its version.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

/**
 * Description: 调用437接口获取秘钥，这里是返回的信息
 */
public class GenerateRsaKeyResult extends BaseResponse {

    public String pubKey;
    public long expire;
    public String pkId;
    public String ver;

    /**
     * Builds a query string such as pubKey=K&expire=60&pkId=P&ver=V; values are not URL-encoded,
     * and a null value appears as the text null.
     */
    public String toParam() {
        return "pubKey=" + pubKey + "&expire=" + expire + "&pkId=" + pkId + "&ver=" + ver;
    }
}
