/*
 * Response body that adds two strings, infoKey and info, to the base response.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class ServerPrivateSpaceResp extends BaseResponse {
    public String infoKey;
    public String info;
}
