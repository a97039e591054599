/*
 * Redeems a space card by serial with a GET request and returns the parsed ExchangeResult. After
 * sending, the method checks cancellation, requires a body and parses it with
 * SpaceCardExchangeAnalysis. It then returns exchangeResult on success or throws
 * ECloudResponseException with the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.SpaceCardExchangeAnalysis;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.ExchangeResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SpaceCardExchangeRequest extends ApiRequest {

	public SpaceCardExchangeRequest(String cardSerial) {
		super("GET");
		// The serial is passed unchanged, with no null check.
		setRequestParam("cardSerial", cardSerial);
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return spaceCardExchange(sess);
	}

	public ExchangeResult spaceCardExchange(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(sess, "spaceCardExchange.action");
		InputStream is = send("https://netdisk.example/spaceCardExchange.action");
		// Tested right after send, before any body handling, so cancellation wins over an empty or
		// failed reply.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		// A result object can come only from a parsed body, so a null stream is an error here.
		if (is == null) {
			throw new ECloudResponseException("No response content!");			
		}
		
		SpaceCardExchangeAnalysis spaceCardExchangeAnalysis = new SpaceCardExchangeAnalysis();
		// The analysis reads the whole stream to fill its status and exchangeResult; closing
		// follows so the stream is released whether the status is success or failure.
		XmlParsers.parser(spaceCardExchangeAnalysis, is);
		is.close();
		// On success the caller gets exchangeResult as filled by the parser; on failure the
		// server's code and message are thrown.
		if (spaceCardExchangeAnalysis.succeeded()) {
			return  spaceCardExchangeAnalysis.exchangeResult;
		} else {
			throw new ECloudResponseException(spaceCardExchangeAnalysis.status.mCode, spaceCardExchangeAnalysis.status.mMessage); 
		}
		
	}
	
}
