/*
 * Builds a POST request that updates a group space's settings and expects no result. The group
 * space id is always sent, and each other field is added only when non-null, so a null simply
 * omits that parameter. updateGroupSpaceInfo attaches session URL parameters, sends, checks
 * cancellation and returns null without reading the response.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class UpdateGroupSpaceInfo extends ApiRequest{
	public UpdateGroupSpaceInfo(long groupSpaceId,String groupName,Long publicLevel, Long enterLevel, 
			 Long rejectGroupNotice,Long groupIconId, String memo, String notice){
		super("POST");
		// groupSpaceId is a primitive long, so it is always present; for example 42 is sent as
		// "42".
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		
		if(groupName != null){
			setRequestParam("groupName", groupName);
		}
		
		if(memo != null){
			setRequestParam("memo", memo);
		}
		
		// Boxed Long fields use null to mean omitted; a non-null value is written in decimal, so 3
		// becomes "3".
		if(publicLevel != null){
			setRequestParam("publicLevel", String.valueOf(publicLevel));
		}
		
		if(enterLevel != null){
			setRequestParam("enterLevel", String.valueOf(enterLevel));
		}
		
		if(rejectGroupNotice != null){
			setRequestParam("rejectGroupNotice", String.valueOf(rejectGroupNotice));
		}

		if(groupIconId != null){
			setRequestParam("groupIconId", String.valueOf(groupIconId));
		}
		
		if(notice != null){
			setRequestParam("notice", notice);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return updateGroupSpaceInfo(session);
	}

	/**
	 * Any response body is ignored; success means send returned without throwing and no
	 * cancellation was flagged.
	 */
	public Void updateGroupSpaceInfo(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "v2group/updateGroupSpaceInfo.action");
		//发送
		send("https://service.example/v2group/updateGroupSpaceInfo.action");
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		return null;
	}
}
