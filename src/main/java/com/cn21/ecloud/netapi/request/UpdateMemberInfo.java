/*
 * Builds a GET request that updates one member of a group space, identified by group id and user
 * account, and returns nothing. userName is always set, but role is set only when non-null.
 * updateMemberInfo adds session URL parameters, sends, and throws CancellationException if the
 * request was cancelled; the response body is not read.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateMemberInfo extends ApiRequest{
	public UpdateMemberInfo(long groupSpaceId,String userAccount,Long role,String userName)
	{
		super("GET");

		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		setRequestParam("userAccount", userAccount);
		setRequestParam("userName", userName);
		// A null role omits the parameter entirely rather than sending any text for it.
		if(role!=null)
			setRequestParam("role", String.valueOf(role));
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return updateMemberInfo(session);
	}

	public Void updateMemberInfo(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "v2group/updateMemberInfo.action");
		//发送
		send("https://service.example/v2group/updateMemberInfo.action");
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		return null;
	}
}
