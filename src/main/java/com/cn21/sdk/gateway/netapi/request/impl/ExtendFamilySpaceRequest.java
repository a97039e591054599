/*
 * Extends a family's storage space through the ym/extendFamilySpace action. The constructor sends
 * the token and family id and adds busiAccount only when it is neither null nor empty. send adds
 * family headers, sends the request, parses the reply for failure, and checks cancellation last.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

public class ExtendFamilySpaceRequest extends RestfulRequest<Void> {
	
	/**
     * <p>扩容家庭</p>
     *
     * @param session               私人会话
     * @param e189AccessToken       用户的token
     * @param familyId              家庭id
     * @param busiAccount           计费账号，为空时不传
     */
	
	private static final String ACTION_NAME = "ym/extendFamilySpace.action";
    private static final String REQUEST_URI = "https://api.gateway.example/ym/extendFamilySpace.action";
    
    public ExtendFamilySpaceRequest(String e189AccessToken, long familyId, String busiAccount) {
    	super("POST");
    	
    	this.setRequestParam("e189AccessToken", e189AccessToken);
    	this.setRequestParam("familyId", String.valueOf(familyId));
    	// TextUtils.isEmpty covers null and empty alike, so either one omits busiAccount.
    	if(!TextUtils.isEmpty(busiAccount))
    		this.setRequestParam("busiAccount", busiAccount);
    }
    
	@Override
	@SneakyThrows
	public Void send(Session session) {
        addFamilyHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        
        // A null stream skips parsing and is not an error.
        if(in != null) {
        	ErrorAnalysis _analysis = new ErrorAnalysis();
        	Analysis.parser(_analysis, in);
        	in.close();
        	if(_analysis.succeeded()) {
        		//都不需要返回值，不做解析
        	} else {
				throw new GatewayResponseException(_analysis._error._code, _analysis._error._message);
        	}
        } 
        // Cancellation is checked after parsing, so a failure reply throws
        // GatewayResponseException ahead of CancellationException, and a successful reply to a
        // cancelled call still ends in CancellationException.
        if(mbCancelled)
        	throw new CancellationException();
        
        return null;
	}

}
