package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.PhotoTimeHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Reads how many photos each shooting date holds, for the time line of the photo view.
 */
public class GetPhotoTimeStructureRequest extends ApiRequest {

	public GetPhotoTimeStructureRequest(String subSource, String chunkSource) {
		super("GET");
		if (subSource != null) {
			setRequestParam("subSource", subSource);
		}
		if (chunkSource != null) {
			setRequestParam("chunkSource", chunkSource);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getPhotoTimeStructure(session);
	}

	public PhotoTimeStructure getPhotoTimeStructure(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "photo/getPhotoTimeStructure.action");
		InputStream in = send("https://backend.example/photo/getPhotoTimeStructure.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		PhotoTimeHandler handler = new PhotoTimeHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.currentPhotoTimeStructure;
	}
}
