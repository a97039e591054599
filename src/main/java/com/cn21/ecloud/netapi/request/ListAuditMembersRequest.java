package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.AuditGroupMemberHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Lists one page of the applications to join a group space that wait for the owner's audit.
 */
public class ListAuditMembersRequest extends ApiRequest {

	public ListAuditMembersRequest(long groupSpaceId, int pageNum, int pageSize) {
		super("GET");
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return listAuditMembers(session);
	}

	public AuditGroupMemberList listAuditMembers(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "v2group/listAuditGroupMember.action");
		InputStream in = send("https://backend.example/v2group/listAuditGroupMember.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		AuditGroupMemberHandler handler = new AuditGroupMemberHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.groupMemberList;
	}
}
