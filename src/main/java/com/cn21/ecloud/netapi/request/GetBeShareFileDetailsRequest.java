/*
 * Fetches details of a file shared with the user, identified by shareId, through a GET to
 * getBeShareFileDetails.action. The XML reply is parsed with BeSharedFileParser into a
 * BeSharedFile. Each call adds the action path, sends, checks cancellation and an absent body, and
 * parses. It then closes the stream and either returns the file or throws.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BeSharedFileParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetBeShareFileDetailsRequest extends ApiRequest {

	/**
	 * shareId is a primitive long, so it is always set.
	 */
	public GetBeShareFileDetailsRequest(long shareId) {
		super("GET");
		this.setRequestParam("shareId", String.valueOf(shareId));
	}

	public BeSharedFile getBeShareFileDetails(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session , "getBeShareFileDetails.action");
		
		InputStream inputStream = send("https://rest.storage.example/getBeShareFileDetails.action");
		
		// A cancelled request throws before the body is examined, so cancellation takes precedence
		// over a missing reply.
		if( mbCancelled )
			throw new CancellationException();
		
		if(inputStream == null)
			throw new ECloudResponseException("No response content!");
		
		BeSharedFileParser beSharedFileParser = new BeSharedFileParser();
		XmlParsers.parser(beSharedFileParser, inputStream);
		inputStream.close();
		
		// On failure, the parsed status code and message are carried into the
		// ECloudResponseException.
		if( beSharedFileParser.succeeded() )
			return beSharedFileParser.beSharedFile;
		
		throw new ECloudResponseException(beSharedFileParser.status.mCode, beSharedFileParser.status.mMessage);
	}
	
	@Override
	public Object execute(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getBeShareFileDetails(session);
	}

}
