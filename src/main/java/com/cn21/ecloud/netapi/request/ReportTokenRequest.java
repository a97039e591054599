/*
 * Reports a device token, an open id or both over POST, and returns the MsgTagsResult the server
 * sends back. The constructor adds the two identifiers only when they hold text, plus version.
 * reportToken, reached through execute, adds session data, sends the call, and checks for
 * cancellation and an empty body. It parses the XML with the same MsgTagsHandler used for message
 * labels and returns msgTags, or throws with the handler's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.MsgTagsHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ReportTokenRequest extends ApiRequest {
	
	public ReportTokenRequest(String deviceToken, String openId, String version) {
		super("POST");
		
		// TextUtils.isEmpty is true for null and for "", so either value is omitted rather than
		// sent blank. version is set without such a check.
		if (!TextUtils.isEmpty(deviceToken)) {
			setRequestParam("deviceToken", deviceToken);
		}
		if (!TextUtils.isEmpty(openId)) {
			setRequestParam("openId", openId);
		}
		setRequestParam("version", version);
	}

	public MsgTagsResult reportToken(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		addUrlParam(session, "reportToken.action");
		InputStream inputStream = send("https://api.storage.example/reportToken.action");
		if (mbCancelled) {
            throw new CancellationException();
        }
		if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
		
		MsgTagsHandler reportTokenHandler = new MsgTagsHandler();
		XmlParsers.parser(reportTokenHandler, inputStream);
        inputStream.close();
        if (reportTokenHandler.succeeded()) {
            return reportTokenHandler.msgTags;
        }
        throw new ECloudResponseException(reportTokenHandler.errorMessage.mCode, reportTokenHandler.errorMessage.mMessage);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		
		return reportToken(session);
	}

}
