/*
 * Fetches the details of one share, identified by shareId, and returns them as ShareFileDetails.
 * getShareFileDetails, reached through execute, attaches session data and sends the GET. It throws
 * CancellationException on cancellation and ECloudResponseException when no body arrives.
 * Otherwise it parses the XML with a ShareFileDetailsParser and returns shareFileDetails, or
 * throws with the parser's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ShareFileDetailsParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.ShareFileDetails;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ShareFileDetailsRequest extends ApiRequest {
	
	public ShareFileDetailsRequest(long shareId) {
		super("GET");
		// The long id goes out as decimal text, for example 77 as "77".
		setRequestParam("shareId", String.valueOf(shareId));
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		return getShareFileDetails(session);
	}
	
	public ShareFileDetails getShareFileDetails(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
	IOException, CancellationException, IllegalArgumentException {
		
		addUrlParam(apiSession, "getShareFileDetails.action");
		InputStream inputStream = send("https://api.storage.example/getShareFileDetails.action");
		// Cancellation is checked first, so a cancelled call throws CancellationException even if
		// the body is null.
		if (mbCancelled) {
		    throw new CancellationException();
		}
		if (inputStream == null) {
		    throw new ECloudResponseException("No response content!");
		}
		
		ShareFileDetailsParser shareFileDetailsParser = new ShareFileDetailsParser();
		XmlParsers.parser(shareFileDetailsParser, inputStream);
		inputStream.close();
		if (shareFileDetailsParser.succeeded()) {
		    return shareFileDetailsParser.shareFileDetails;
		}
		
		throw new ECloudResponseException(shareFileDetailsParser.errorMessage.mCode, shareFileDetailsParser.errorMessage.mMessage);
	}
}
