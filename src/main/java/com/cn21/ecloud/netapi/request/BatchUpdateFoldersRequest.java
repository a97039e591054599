package com.cn21.ecloud.netapi.request;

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
 * Puts the given files into the folder of the given path, creating the folders of the path as needed.
 */
public class BatchUpdateFoldersRequest extends ApiRequest {

	public BatchUpdateFoldersRequest(List<String> fileIds, String destFolderPath) {
		super("POST");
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
		if (destFolderPath != null) {
			setRequestParam("destFolderPath", destFolderPath);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return batchUpdateFolders(session);
	}

	/** An empty answer means success; an error document is raised with its code and message. */
	public Void batchUpdateFolders(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "batchUpdateFolders.action");
		InputStream in = send("https://backend.example/batchUpdateFolders.action");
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
