package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.bean.UpdateClassGroupMemberResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.analysis.XmlParsers;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Adds and removes members of a class group space, like UpdateGroupMembers, and reads back which
 * accounts could not be added or removed.
 */
public class UpdateClassGroupMember extends UpdateGroupMembers {

	public UpdateClassGroupMember(long groupSpaceId, List<String> addMemberList, List<String> delMemberList) {
		super(groupSpaceId, addMemberList, delMemberList);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return updateClassGroupMember(session);
	}

	public UpdateClassGroupMemberResult updateClassGroupMember(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "v2group/updateGroupMember.action");
		InputStream in = send("https://api.cloud.189.cn/v2group/updateGroupMember.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		ResultHandler handler = new ResultHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.result;
	}

	/** Reads groupSpaceId, addFailList and delFailList of the answer. */
	static class ResultHandler extends BaseXmlHandler {
		final UpdateClassGroupMemberResult result = new UpdateClassGroupMemberResult();

		@Override
		public void parseElement(String uri, String localName, String name) throws SAXException {
			super.parseElement(uri, localName, name);
			if ("groupSpaceId".equalsIgnoreCase(localName)) {
				result.groupSpaceId = Long.valueOf(buf.toString().trim());
			} else if ("addFailList".equalsIgnoreCase(localName)) {
				result.addFailList = buf.toString().trim();
			} else if ("delFailList".equalsIgnoreCase(localName)) {
				result.delFailList = buf.toString().trim();
			}
		}
	}
}
