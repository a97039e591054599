/*
 * Builds a GET report request whose query carries a log type, a family id and up to six optional
 * values, then sends it and returns the Long parsed from the reply. The constructors only collect
 * parameters, and nothing reaches the network until send is called. send adds session headers for
 * the relative action path, issues the request to the absolute address and hands the stream to
 * CommonReportAnalysis. A cancelled request or an empty response throws instead of returning, and
 * an error reported in the reply is rethrown as FamilyResponseException with the server's code and
 * message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.CommonReportAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CommonReportRequest extends RestfulRequest<Long> {

    /** 相对请求地址 **/
    private static final String ACTION_NAME = "family/common/reportData.action";

    /** 请求地址 **/
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/common/reportData.action";

    /**
     * @param logType     日志类型
     * @param familyId    家庭云ID
     * @param isSuccess   是否成功，为null时不上报
     * @param param1      自定义
     * @param param2      自定义
     * @param param3      自定义
     * @param param4      自定义
     * @param param5      自定义
     */
    public CommonReportRequest(Long logType,  Long familyId, Long isSuccess, String param1, String param2, String param3, String param4, String param5) {
        super("GET");
        // String concatenation turns a null logType or familyId into the text "null", so these two
        // keys are always present, unlike the optional keys below.
        setRequestParam("logType", "" + logType);
        setRequestParam("familyId", "" + familyId);

        // Each optional value is added only when non-null, so an omitted value leaves its key out
        // of the query entirely instead of sending an empty string.
        if(isSuccess != null){
        	  setRequestParam("isSuccess", "" + isSuccess);
        }
        
        if(param1 != null){
        	 setRequestParam("param1", param1);
        }
        if(param2 != null){
       	 setRequestParam("param2", param2);
        }
        if(param3 != null){
          	 setRequestParam("param3", param3);
        }
        if(param4 != null){
          	 setRequestParam("param4", param4);
        }
        if(param5 != null){
          	 setRequestParam("param5", param5);
        }
        
    }

    /**
     * @param logType     日志类型
     * @param familyId    家庭云ID
     * @param parms       自定义
     */
    public CommonReportRequest(Long logType,  Long familyId, String parms) {
    	// Delegates with isSuccess and param2 to param5 all null, so only param1 carries the
    	// custom text; for example (5L, 9L, "x") sends logType=5, familyId=9, param1=x and nothing
    	// else.
    	this(logType,familyId,null,parms,null,null,null,null);
    }
    
    /* (non-Javadoc)
     * @see com.cn21.sdk.family.netapi.request.RestfulRequest#send(com.cn21.sdk.family.netapi.Session)
     */
    @Override
    public Long send(Session session) throws FamilyResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {

        // Session headers must be added before send(String) so they travel with the outgoing
        // request.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();

        if (is == null)
            throw new FamilyResponseException("No response content!");
        CommonReportAnalysis ja = new CommonReportAnalysis();
        Analysis.parser(ja, is);
        // The stream is closed after parsing and before the outcome is checked, so both the error
        // branch and the success branch work on data already read.
        is.close();

        if (!ja.succeeded()) {
            throw new FamilyResponseException(ja._error._code, ja._error._message);
        } else {
        	return ja.result;
        }
    }
}
