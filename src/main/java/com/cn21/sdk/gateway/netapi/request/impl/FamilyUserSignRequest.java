/*
 * Performs a family user's sign-in through the ym/exeFamilyUserSign action and returns the sign-in
 * record parsed by FamilySignInfoAnalysis. The constructor sets the token and family id as POST
 * parameters. send adds family headers, sends the request, throws on cancellation, then parses the
 * reply; a failure reply or a missing reply both raise GatewayResponseException, so a returned
 * value always comes from a reply that parsed as a success.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilySignInfoAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilySignInfo;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

public class FamilyUserSignRequest extends RestfulRequest<FamilySignInfo> {
	
	/**
     * <p>家庭用户签到</p>
     *
     * @param session               私人会话
     * @param e189AccessToken       用户的token
     * @param familyId              家庭id
     */
	
	private static final String ACTION_NAME = "ym/exeFamilyUserSign.action";
    private static final String REQUEST_URI = "https://api.gateway.example/ym/exeFamilyUserSign.action";
    
    public FamilyUserSignRequest(String e189AccessToken, long familyId) {
    	super("POST");
    	
    	this.setRequestParam("e189AccessToken", e189AccessToken);
    	// The family id is sent as a decimal string, e.g. 7 becomes "7".
    	this.setRequestParam("familyId", String.valueOf(familyId));
    }
    
	@Override
	@SneakyThrows
	public FamilySignInfo send(Session session) {
        addFamilyHeaders(session, ACTION_NAME);
        FamilySignInfo signInfo;
        
        InputStream in = send(REQUEST_URI);
        // A cancelled call throws before any parsing.
        if(mbCancelled)
        	throw new CancellationException();
        
        if(in != null) {
        	FamilySignInfoAnalysis _analysis = new FamilySignInfoAnalysis();
        	Analysis.parser(_analysis, in);
        	in.close();
        	if(_analysis.succeeded()) {
        		// The result is whatever FamilySignInfoAnalysis stored in its familySignInfo field
        		// while parsing.
        		signInfo = _analysis.familySignInfo;
        	} else {
				throw new GatewayResponseException(_analysis._error._code, _analysis._error._message);
        	}
        } else {
        	// Unlike the requests that return nothing, a null stream is an error here because
        	// there is no result to return.
        	throw new GatewayResponseException("No response content!");
        }
        
        return signInfo;
	}

}
