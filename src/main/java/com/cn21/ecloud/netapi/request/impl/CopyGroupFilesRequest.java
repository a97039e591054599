package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Copies personal files (fileIds) or files of other group spaces (groupFileIds) into a group space.
 */
public class CopyGroupFilesRequest extends ApiRequest {

	public CopyGroupFilesRequest(long groupSpaceId, List<String> fileIds, List<String> groupFileIds) {
		super("POST");
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		if (fileIds != null && !fileIds.isEmpty()) {
			StringBuilder ids = new StringBuilder();
			for (String id : fileIds) {
				if (ids.length() > 0) {
					ids.append(';');
				}
				ids.append(id);
			}
			setRequestParam("fileIdList", ids.toString());
		}
		if (groupFileIds != null && !groupFileIds.isEmpty()) {
			StringBuilder ids = new StringBuilder();
			for (String id : groupFileIds) {
				if (ids.length() > 0) {
					ids.append(';');
				}
				ids.append(id);
			}
			setRequestParam("groupFileIdList", ids.toString());
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return copyGroupFiles(session);
	}

	/** An empty answer means success; an error document is raised with its code and message. */
	public Void copyGroupFiles(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "v2group/copyGroupFiles.action");
		InputStream in = send("https://backend.example/v2group/copyGroupFiles.action");
		if (in != null) {
			BaseXmlHandler handler = new BaseXmlHandler();
			XmlParsers.parser(handler, in);
			in.close();
			if (!handler.succeeded()) {
				throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
			}
		}
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
