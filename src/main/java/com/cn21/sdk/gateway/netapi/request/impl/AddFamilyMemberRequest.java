/*
 * Invites an account, which the field comment gives as an email or phone number, to join a family
 * through the ym/addMember action. The constructor stores the token, family id and account as POST
 * parameters. send adds family headers for the action, sends the request, and reads the reply with
 * a plain ErrorAnalysis only to detect failure, since no result is returned.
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

public class AddFamilyMemberRequest extends RestfulRequest<Void> {
	
	/**
     * <p>邀请好友加入家庭</p>
     *
     * @param session               私人会话
     * @param e189AccessToken       用户的token
     * @param familyId              家庭id
     * @param account               邀请好友的邮箱或者电话
     */
	
	private static final String ACTION_NAME = "ym/addMember.action";
    private static final String REQUEST_URI = "https://api.gateway.example/ym/addMember.action";
    
    public AddFamilyMemberRequest(String e189AccessToken, long familyId, String account) {
    	super("POST");
    	
    	this.setRequestParam("e189AccessToken", e189AccessToken);
    	this.setRequestParam("familyId", String.valueOf(familyId));
    	this.setRequestParam("account", account);
    }
    
	@Override
	@SneakyThrows
	public Void send(Session session) {
		// Headers are set before the request goes out.
		addFamilyHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        // Cancellation is checked before parsing, so a cancelled call throws CancellationException
        // even when a reply arrived.
        if(mbCancelled)
        	throw new CancellationException();
        
        // A null stream counts as success and returns null; a failure reply becomes
        // GatewayResponseException carrying the parsed code and message.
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
