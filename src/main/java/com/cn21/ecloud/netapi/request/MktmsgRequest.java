/*
 * Fetches a SelfMessageList for the client described by the constructor's eleven device and client
 * fields. The constructor sets every field as a GET parameter and calls setJsonResponse(true).
 * getMktmsg, reached through execute, adds session data, sends the call, and checks for
 * cancellation and an empty body. It then hands the stream to XmlParsers.parseInputStream with a
 * SelfMessageListParser and returns selfMessageList, or throws with the parser's error code and
 * message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.SelfMessageListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class MktmsgRequest extends ApiRequest {
	
	public MktmsgRequest(String msgFlag, String clientType, String version,
			String clientSn, String model, String osFamily, String osVersion,
			String networkAccessMode, String telecomsOperator, String imsi,
			String channelId) {
		super("GET");
		setJsonResponse(true);
		
		// All eleven values are set unconditionally, with no null or empty checks, unlike the
		// optional fields in other requests here.
		setRequestParam("msgFlag", msgFlag);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("imsi", imsi);
		setRequestParam("channelId", channelId);
	}

	public SelfMessageList getMktmsg(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		addUrlParam(session, "mktmsg/getMktmsg.action");
		InputStream inputStream = send("https://api.storage.example/mktmsg/getMktmsg.action");
		if (mbCancelled) {
            throw new CancellationException();
        }
        if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
        SelfMessageListParser selfMsgListHandler = new SelfMessageListParser();
        // Unlike the other requests here, this one goes through XmlParsers.parseInputStream with a
        // parser class rather than XmlParsers.parser with a handler.
        XmlParsers.parseInputStream(selfMsgListHandler, inputStream);
        if (selfMsgListHandler.succeeded()) {
            return selfMsgListHandler.selfMessageList;
        }
        throw new ECloudResponseException(selfMsgListHandler.errorMessage.mCode, selfMsgListHandler.errorMessage.mMessage);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		return getMktmsg(session);
	}
}
