/*
 * Builds a flow-package order request and passes it to NetAccess.enableFlowOrders. The request
 * combines fixed channel, sales ID, price and format values with the caller's user ID, product ID
 * and signature, plus a time-based serial number. The Context given at construction is passed
 * through unchanged on each call. The result or exception comes straight back from NetAccess.
 */
package com.cn21.android.paycenter.sdk.flowdata;

import android.content.Context;

import java.util.Calendar;

public class FlowDataMain {
    
    /**
     * 已经订购, 返回码10016
     */
    public static final  String RESULT_CODE_ORDERED = "10016";
    
    /**
     * 返回码10045
     */
    public static final String RESULT_CODE_ENABLE_ORDER="10045";
    
    /**
     * 不允许开通订购, 返回码10034
     */
    public static final String RESULT_CODE_UNENABLE_ORDER="10034";
    
    /**
     * 流量日志流水号
     */
    private String streamingNo;
    
    /**
     * 渠道标识号 默认为3
     */
    private String channelId="3";
    
    /**
     * 流量包销售ID 默认为100014
     */
    private String flowSalesID="100014";
    
    /**
     * 流量包价格 默认为500
     */
    private String flowPrice="500";
    
    /**
     * 响应数据格式 默认为JSON
     */
    private String format="json";
    
    private Context mContext;
    
    public FlowDataMain(Context context){
        mContext=context;
    }
    
    /**
     * 生成流量日志流水号
     */
    private String getNowDate() {
        Calendar now = Calendar.getInstance();
        // Concatenates year, month, day, hour, minute, second and millisecond as plain decimals
        // with no padding or separators; Calendar months start at 0, hence the +1, so month index
        // 2 is written as 3.
        return "" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1)
        + now.get(Calendar.DAY_OF_MONTH) + now.get(Calendar.HOUR_OF_DAY)
        + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND)
        + now.get(Calendar.MILLISECOND);
    }
    
    /**
     * 请求网络,开通流量包
     * @param userID 商家帐号ID
     * @param productID 商品ID
     * @param signMsg 签名信息
     * @throws FlowDataResponseException
     */
    public FlowDataResult queryFlowData(String userID,String productID,String signMsg) throws FlowDataResponseException {
        FlowDataRequestBean mFlowDataRequestBean = new FlowDataRequestBean();
        mFlowDataRequestBean.channelID = channelId;
        mFlowDataRequestBean.flowSalesID = flowSalesID;
        mFlowDataRequestBean.flowPrice = flowPrice;
        mFlowDataRequestBean.format = format;
        mFlowDataRequestBean.streamingNo =streamingNo;
        mFlowDataRequestBean.userID=userID;
        mFlowDataRequestBean.productID=productID;
        mFlowDataRequestBean.signMsg=signMsg;
        // This generated value replaces the one copied from the field above, and NetAccess later
        // requires the reply to echo it back unless the result code is one of the three constants.
        mFlowDataRequestBean.streamingNo = getNowDate();
        FlowDataResult obj = NetAccess.enableFlowOrders(mContext, mFlowDataRequestBean);
        return obj;
    }
}
