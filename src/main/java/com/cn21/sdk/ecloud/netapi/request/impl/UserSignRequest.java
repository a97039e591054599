/*
 * Sends the sign action for the session's user and returns the UserSignResult that
 * UserSignResultAnalysis builds from the reply. Unlike login, the client type and version are
 * optional: the constructor adds each one only when TextUtils reports it non-empty, so a null or
 * empty string leaves that parameter out. send follows the same sequence as the other parsed
 * requests. It adds the session headers, sends, checks for cancellation and a null body, parses,
 * and turns a failed reply into ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserSignResultAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 用户签到请求(开放接口)
 */
public class UserSignRequest extends RestfulRequest<UserSignResult> {
	/**
	 * constant values.
	 */
	private static final String ACTION_NAME = "mkt/userSign.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/mkt/userSign.action";
	
	/**
	 * Constructor.<br />
	 * @param clientType 客户端类型
	 * @param version   版本号
	 */
	public UserSignRequest(String clientType, String version) {
		super("GET");
		if(!TextUtils.isEmpty(clientType)) {
			setRequestParam("clientType", clientType);
		}
		if(!TextUtils.isEmpty(version)) {
			setRequestParam("Version", version);
		}
		
	}

    @Override
    public UserSignResult send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        // The headers are built from ACTION_NAME, which includes the mkt/ path prefix, rather than
        // from the full URI.
        addSessionHeaders(session, ACTION_NAME);
        
        InputStream is = send(REQUEST_URI);
        
        if(mbCancelled)
            throw new CancellationException();

       if(is == null)
           throw new ECloudResponseException("No response content!");
        
        UserSignResultAnalysis response = new UserSignResultAnalysis();
        Analysis.parser(response, is);
        is.close();
        
        // The error code and message come from the parsed reply; only when it succeeded is
        // signResult returned to the caller.
        if(!response.succeeded())
            throw new ECloudResponseException(response._error._code, response._error._message);
        return response.signResult;
    }
}
