package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.JoinGroupSpaceHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.JoinGroupSpaceResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Applies to join a group space, with the invitation code when there is one.
 */
public class JoinGroupSpaceRequest extends ApiRequest {

	public JoinGroupSpaceRequest(long groupSpaceId, String inviteCode) {
		super("GET");
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		if (inviteCode != null) {
			setRequestParam("inviteCode", inviteCode);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return joinGroupSpace(session);
	}

	public JoinGroupSpaceResult joinGroupSpace(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "v2group/joinGroupSpace.action");
		InputStream in = send("https://backend.example/v2group/joinGroupSpace.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		JoinGroupSpaceHandler handler = new JoinGroupSpaceHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.joinResult;
	}
}
