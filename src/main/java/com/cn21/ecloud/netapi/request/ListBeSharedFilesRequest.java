package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BeSharedFileListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.BeSharedFileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Lists one page of the files that other users shared with this one.
 */
public class ListBeSharedFilesRequest extends ApiRequest {

	public ListBeSharedFilesRequest(int orderBy, int descending, int pageSize, int pageNum) {
		super("GET");
		setRequestParam("orderBy", String.valueOf(orderBy));
		setRequestParam("descending", String.valueOf(descending));
		setRequestParam("pageSize", String.valueOf(pageSize));
		setRequestParam("pageNum", String.valueOf(pageNum));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return listBeSharedFiles(session);
	}

	public BeSharedFileList listBeSharedFiles(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "listBeSharedFiles.action");
		InputStream in = send("https://backend.example/listBeSharedFiles.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		BeSharedFileListParser handler = new BeSharedFileListParser();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.beSharedFileList;
	}
}
