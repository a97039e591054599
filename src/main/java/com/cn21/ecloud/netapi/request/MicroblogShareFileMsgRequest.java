/*
 * Asks the server for the share message text for one file and returns it as a String. The
 * constructor stores the file id. getMicroblogShareFileMsg, reached through execute, adds session
 * data, sends the GET, and checks for cancellation and an empty body. It then parses the XML with
 * a ShareFileMsgHandler and returns mShareMsg, or throws ECloudResponseException with the
 * handler's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ShareFileMsgHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class MicroblogShareFileMsgRequest extends ApiRequest {
	
	public MicroblogShareFileMsgRequest(long fileId) {
		super("GET");
		// The long id is sent as its decimal text, so 123456 becomes "123456".
		setRequestParam("fileId", String.valueOf(fileId));
	}
	
	public String getMicroblogShareFileMsg(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
		IOException, CancellationException, IllegalArgumentException {
		
		addUrlParam(apiSession, "getMicroblogShareFileMsg.action");
		InputStream inputStream = send("https://api.storage.example/getMicroblogShareFileMsg.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (inputStream == null) {
			throw new ECloudResponseException("No response content!");
		}
		ShareFileMsgHandler shareFileMsgHandler = new ShareFileMsgHandler();
		XmlParsers.parser(shareFileMsgHandler, inputStream);
		inputStream.close();
		
		if (shareFileMsgHandler.succeeded()) {
			return shareFileMsgHandler.mShareMsg;
		}
		throw new ECloudResponseException(shareFileMsgHandler.errorMessage.mCode, shareFileMsgHandler.errorMessage.mMessage);
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException, ClientProtocolException,
		IOException, CancellationException, IllegalArgumentException {
		
		// Callers going through execute receive the String typed as Object.
		return getMicroblogShareFileMsg(session);
	}

}
