/*
 * Dissolves a family through the ym/cancelFamily action. The constructor sets the user token and
 * family id as POST parameters. send adds family headers for that action, sends the request, turns
 * a failure reply into GatewayResponseException, and otherwise returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

public class CancelFamilyRequest extends RestfulRequest<Void> {
	
	/**
     * <p>解散家庭</p>
     *
     * @param session               私人会话
     * @param e189AccessToken       用户的token
     * @param familyId              要解散的家庭id
     */
	
	private static final String ACTION_NAME = "ym/cancelFamily.action";
    private static final String REQUEST_URI = "https://api.gateway.example/ym/cancelFamily.action";
    
    public CancelFamilyRequest(String e189AccessToken, long familyId) {
    	super("POST");
    	
    	this.setRequestParam("e189AccessToken", e189AccessToken);
    	// The id is sent as a decimal string, e.g. 42 becomes "42".
    	this.setRequestParam("familyId", String.valueOf(familyId));
    }
    
	@Override
	@SneakyThrows
	public Void send(Session session) {
        addFamilyHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        
        // A cancelled call throws before the reply is read.
        if(mbCancelled)
        	throw new CancellationException();
        
        // A missing reply is not treated as an error; only a parsed failure throws, carrying the
        // gateway's code and message.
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
        
        return null;
	}

}
