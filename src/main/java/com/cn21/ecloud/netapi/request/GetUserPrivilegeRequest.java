package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserPrivilegeHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Reads the limits that the user's level grants for one kind of privilege.
 */
public class GetUserPrivilegeRequest extends ApiRequest {

	public GetUserPrivilegeRequest(String privilegeType, long shareType) {
		super("GET");
		if (privilegeType != null) {
			setRequestParam("privilegeType", privilegeType);
		}
		setRequestParam("shareType", String.valueOf(shareType));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getUserPrivilege(session);
	}

	public UserPrivilege getUserPrivilege(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "getUserPrivilege.action");
		InputStream in = send("https://backend.example/getUserPrivilege.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		UserPrivilegeHandler handler = new UserPrivilegeHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.userPrivilege;
	}
}
