/*
 * Holds the eight string parameters of one flow-package order; NetAccess posts each public field
 * as a form field with the same name.
 */
package com.cn21.android.paycenter.sdk.flowdata;

import java.io.Serializable;

public class FlowDataRequestBean implements Serializable {

    private static final long serialVersionUID = 6269928895568835274L;
    public String streamingNo; // 流量日志流水号
    public String channelID; // 渠道标识号
    public String flowSalesID; // 流量包销售ID
    public String flowPrice; // 流量包价格
    public String format; // 响应数据格式
    public String userID; // 商家账号ID
    public String productID; // 商品ID
    public String signMsg; // 签名信息

}
