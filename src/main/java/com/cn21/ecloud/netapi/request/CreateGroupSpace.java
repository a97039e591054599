/*
 * Creates a group space through a POST to the v2group createGroupSpace action, and returns the
 * GroupSpaceV2 parsed from the XML reply. The constructor puts each numeric setting in as text and
 * adds folderId and memo only when they are non-null. createGroupSpace then adds session URL
 * parameters and sends, checks for cancellation and an empty reply, and parses with
 * GroupSpaceListHandler.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupSpaceListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CreateGroupSpace extends ApiRequest{
	public CreateGroupSpace(String folderId, String groupName, long publicLevel, long enterLevel,
			long rejectGroupNotice, long groupIconId, String memo){
		super("POST");
		// A null folderId or memo leaves that parameter out rather than sending it.
		if (folderId != null) {
			setRequestParam("folderId", folderId);
		}
		if (memo != null) {
			setRequestParam("memo", memo);
		}
		setRequestParam("groupName", String.valueOf(groupName));
		// The levels, the notice flag and the icon id go out as decimal text, so a publicLevel of
		// 1 is sent as "1".
		setRequestParam("publicLevel", String.valueOf(publicLevel));
		setRequestParam("enterLevel", String.valueOf(enterLevel));
		setRequestParam("rejectGroupNotice", String.valueOf(rejectGroupNotice));
		setRequestParam("groupIconId", String.valueOf(groupIconId));
	}
	
	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createGroupSpace(session);
	}
	
	public GroupSpaceV2 createGroupSpace(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session,"v2group/createGroupSpace.action");
		InputStream in = send("https://backend.example/v2group/createGroupSpace.action");
		if(mbCancelled)
			throw new CancellationException();
		
		if(in == null)
			throw new ECloudResponseException("No response content!");
		GroupSpaceListHandler gsHandler = new GroupSpaceListHandler();
		XmlParsers.parser(gsHandler, in);
		in.close();
		
		// The parsed status decides success; only after that is the handler's groupSpace returned.
		if(!gsHandler.succeeded())
			throw new ECloudResponseException(
					gsHandler.status.mCode, gsHandler.status.mMessage);
		
		return gsHandler.groupSpace;
	}
}
