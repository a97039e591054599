package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UploadFileStatusParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UploadFileStatus;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Reads how far an upload has come: the bytes the server holds, whether the data is complete, and
 * where to put and commit the rest.
 */
public class UploadStatusRequest extends ApiRequest {

	public UploadStatusRequest(long uploadFileId, Long resumePolicy) {
		super("GET");
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		if (resumePolicy != null) {
			setRequestParam("resumePolicy", String.valueOf(resumePolicy));
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getUploadFileStatus(session);
	}

	public UploadFileStatus getUploadFileStatus(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "getUploadFileStatus.action");
		InputStream in = send("https://backend.example/getUploadFileStatus.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		UploadFileStatusParser handler = new UploadFileStatusParser();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.uploadFileStatus;
	}
}
