/*
 * Builds a GET request that sets a group member's role and returns nothing. All three values are
 * always sent, and role is a primitive long, so it cannot be omitted. updateMemberRole adds
 * session URL parameters for the v2group path, sends, and turns a cancelled request into
 * CancellationException; the response is not read.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateMemberRole extends ApiRequest{
	public UpdateMemberRole(long groupSpaceId, String userAccount, long role){
		super("GET");
		
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		setRequestParam("userAccount", userAccount);
		// String.valueOf writes the role in decimal, so role 2 is sent as "2".
		setRequestParam("role", String.valueOf(role));
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return updateMemberRole(session);
	}

	public Void updateMemberRole(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "v2group/updateMemberRole.action");
		//发送
		send("https://service.example/v2group/updateMemberRole.action");
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		return null;
	}
}
