/*
 * Creates a family and returns it as parsed by FamilyAnalysis. The constructor always sends the
 * user token and adds busiAccount only when it is neither null nor empty. send adds family
 * headers, sends the request, checks for cancellation and then parses the reply. Unlike the
 * requests that return nothing, this one treats a missing reply as an error.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyAnalysis;
import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

public class CreateFamilyRequest extends RestfulRequest<Family> {
	
	/**
     * <p>创建家庭</p>
     *
     * @param session               私人会话
     * @param e189AccessToken       用户的token
     * @param busiAccount           计费账号，为空时不传
     */
	
	private static final String ACTION_NAME = "ym/createFamily.action";
    private static final String REQUEST_URI = "https://api.gateway.example/ym/createFamily.action";
    
    public CreateFamilyRequest(String e189AccessToken, String busiAccount) {
    	super("POST");
    	
    	this.setRequestParam("e189AccessToken", e189AccessToken);
    	// TextUtils.isEmpty covers both null and empty, so either one leaves busiAccount out of
    	// the request.
    	if(!TextUtils.isEmpty(busiAccount))
    		this.setRequestParam("busiAccount", busiAccount);
    }
    
	@Override
	@SneakyThrows
	public Family send(Session session) {
        addFamilyHeaders(session, ACTION_NAME);
        Family family;

        InputStream in = send(REQUEST_URI);
        
        // The cancellation check comes before parsing, so a cancelled call never returns a Family.
        if(mbCancelled)
        	throw new CancellationException();
        
        if(in != null) {
        	FamilyAnalysis _analysis = new FamilyAnalysis();
        	Analysis.parser(_analysis, in);
        	in.close();
        	if(_analysis.succeeded()) {
        		// The returned Family is whatever FamilyAnalysis stored in its family field while
        		// parsing.
        		family = _analysis.family;
        	} else {
				throw new GatewayResponseException(_analysis._error._code, _analysis._error._message);
        	}
        } else {
        	// Throwing here means a returned Family always comes from a reply that parsed as a
        	// success.
        	throw new GatewayResponseException("No response content!");
        }
        
        return family;
	}

}
