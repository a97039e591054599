/*
 * Sends a flow-package order as a UTF-8 form POST through Apache HttpClient and turns the JSON
 * reply into a FlowDataResult or a FlowDataResponseException. enableFlowOrders copies the request
 * bean into a map, and doPost sends it and reads the body only on HTTP 200. An empty or missing
 * body becomes a local result, and any code other than FlowDataMain's three constants is thrown.
 */
package com.cn21.android.paycenter.sdk.flowdata;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetAccess {

    // 请求的url
    static String url = "https://pay.example/client/enableFlowOrders.do";

    /*
     * 此方法读取服务器返回的内容
     */
    private static String convertStreamToString(InputStream is) {
        // Decodes with the platform default charset; readLine strips line breaks, so a multi-line
        // body comes back joined into one line, and a read failure midway returns the text read so
        // far.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /*
     * 此方法发送POST请求
     */
    public static String doPost(String url, Map<String,String> map) throws IOException {
        String strResult = null;
        // 实例化一个DefaultHttpClient的对象，管理http请求连接等
        HttpClient client = new DefaultHttpClient();
        // 带入请求url,实例化一个httpPost
        HttpPost post = new HttpPost(url);
        // 创建存储请求项的列表
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 利用迭代遍历map, 把要传的key和value遍历出来, 添加到nvps中
        for (String key : map.keySet()) {
            // HashMap iteration order is not fixed, so the form fields may be sent in any order.
            nvps.add(new BasicNameValuePair(key, map.get(key)));
        }

        // 设置请求实体内容，将请求内容添加到HttpPost中
        post.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));

        // 执行请求操作，并拿到结果 (同步)
        HttpResponse response = client.execute(post);
        // 仅在状态码为200时读取结果实体
        if (response.getStatusLine().getStatusCode() == 200) {
            // 转换结果实体为String类型
            strResult = convertStreamToString(response.getEntity().getContent());
        }

        // Null means the status was not 200; enableFlowOrders treats it the same as an empty body.
        return strResult;
    }
    
    /*
     * 此方为请求网络方法,开通流量包
     */
    public static FlowDataResult enableFlowOrders(Context context, FlowDataRequestBean mFlowDataRequestBean)
            throws FlowDataResponseException {
        FlowDataResult mFlowDataResult = new FlowDataResult();
        // 新建Map接收组装数据
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("streamingNo", mFlowDataRequestBean.streamingNo);
        paramsMap.put("flowSalesID", mFlowDataRequestBean.flowSalesID);
        paramsMap.put("flowPrice", mFlowDataRequestBean.flowPrice);
        paramsMap.put("channelID", mFlowDataRequestBean.channelID);
        paramsMap.put("userID", mFlowDataRequestBean.userID);
        paramsMap.put("productID", mFlowDataRequestBean.productID);
        paramsMap.put("signMsg", mFlowDataRequestBean.signMsg);
        paramsMap.put("format", mFlowDataRequestBean.format);

        String result = "";
        try {
            // 调用doPost（），传入url和map组装好的数据
            result = doPost(url, paramsMap);
        } catch (Exception e) {
            // Any failure, including an IOException from the connection, is swallowed here, so the
            // result stays empty and falls into the local timeout result below.
            e.printStackTrace();
        }

        // isEmpty covers both the null from a non-200 status and the empty string left by a failed
        // call.
        if (TextUtils.isEmpty(result)) {
            // This local code is set without any server reply, and no exception is thrown on this
            // path.
            mFlowDataResult.resultCode="100912";
            mFlowDataResult.extension="网络超时异常，请检查网络";
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // optString yields an empty string when resultCode is absent, so a reply without
                // it goes to the exception branch.
                mFlowDataResult.resultCode=json.optString("resultCode");
                // Only the three FlowDataMain codes return normally; any other code, including an
                // empty one, ends in an exception.
                if(!mFlowDataResult.resultCode.equals(FlowDataMain.RESULT_CODE_ORDERED)&&!mFlowDataResult.resultCode.equals(FlowDataMain.RESULT_CODE_ENABLE_ORDER)&&!mFlowDataResult.resultCode.equals(FlowDataMain.RESULT_CODE_UNENABLE_ORDER)){
                    // A mismatched serial number takes priority over the server's code and is
                    // reported with reason -1.
                    if (!mFlowDataRequestBean.streamingNo.equals(json.optString("streamingNo"))) {
                        throw new FlowDataResponseException(FlowDataResponseException.INVALID_ARGUMENT_REASON,"streamingNo error");
                    }else if(TextUtils.isEmpty(json.optString("extension"))) {
                        // The one-argument constructor makes the result code the message and
                        // leaves the reason as unknown.
                        throw new FlowDataResponseException(mFlowDataResult.resultCode);
                    } else {
                        throw new FlowDataResponseException(mFlowDataResult.resultCode, json.optString("extension"));
                    }
                }else{
                    mFlowDataResult.extension=json.optString("extension");
                }
            } catch (JSONException e) {
                // Malformed JSON surfaces as an exception with reason unknown and the parser's
                // message.
                throw new FlowDataResponseException(e.getMessage());
            }
        }
        return mFlowDataResult;
    }
}
