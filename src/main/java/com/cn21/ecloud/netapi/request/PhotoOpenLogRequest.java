/*
 * Fetches a PhotoOpenLog from the photo service, with no parameters of its own. getPhotoOpenLog,
 * reached through execute, calls addUrlParam with the session and sends the GET. It throws
 * CancellationException if cancelled and ECloudResponseException if no body came back. It then
 * parses the XML with a PhotoOpenLogParser and returns photoOpenLog, or throws with the parser's
 * error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.PhotoOpenLogParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.PhotoOpenLog;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class PhotoOpenLogRequest extends ApiRequest {

	/**
	 * Besides what addUrlParam adds later, this request carries no parameters.
	 */
	public PhotoOpenLogRequest() {
		super("GET");
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		return getPhotoOpenLog(session);
	}
	
	public PhotoOpenLog getPhotoOpenLog(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
	IOException, CancellationException, IllegalArgumentException{
		
		addUrlParam(apiSession, "photo/getPhotoOpenLog.action");
		InputStream inputStream = send("https://api.storage.example/photo/getPhotoOpenLog.action");
		if (mbCancelled) {
		    throw new CancellationException();
		}
		if (inputStream == null) {
		    throw new ECloudResponseException("No response content!");
		}
		
		PhotoOpenLogParser photoOpenLogParser = new PhotoOpenLogParser();
		XmlParsers.parser(photoOpenLogParser, inputStream);
		inputStream.close();
		if (photoOpenLogParser.succeeded()) {
		    return photoOpenLogParser.photoOpenLog;
		}
		throw new ECloudResponseException(photoOpenLogParser.errorMessage.mCode, photoOpenLogParser.errorMessage.mMessage);
	}

}
