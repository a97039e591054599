/*
 * Queries speed-up ability for a client serial with a GET request and returns the parsed
 * QoSAbilityV2. After sending, the method checks cancellation, requires a body and parses it with
 * CheckSpeedAbilityAnalysis. A failure status is turned into ECloudResponseException with the
 * server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.CheckSpeedAbilityAnalysis;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.QoSAbilityV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CheckSpeedAbilityRequest extends ApiRequest{

	public CheckSpeedAbilityRequest(String qosClientSn) {
		super("GET");
		// String.valueOf on a null String returns the text "null", so a null serial is sent as
		// "null" rather than omitted.
		setRequestParam("qosClientSn", String.valueOf(qosClientSn));
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return checkSpeedAbility(sess);
	}
	
	public QoSAbilityV2 checkSpeedAbility(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(sess, "speed/checkSpeedAbilityV2.action");
		InputStream is = send("https://netdisk.example/speed/checkSpeedAbilityV2.action");
		// Cancellation is checked before the body is examined, so a cancelled call throws
		// CancellationException even when a response arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		// Here an empty reply is an error, because the caller needs the ability object that only a
		// body can supply.
		if (is == null)
			throw new ECloudResponseException("No response content!");
			
		CheckSpeedAbilityAnalysis checkSpeedAbility = new CheckSpeedAbilityAnalysis();
		// Parsing fills both the status and the ability field; the stream is closed only after the
		// whole document has been read.
		XmlParsers.parser(checkSpeedAbility, is);
		is.close();
		// On success the caller receives the ability object as filled by the parser.
		if (checkSpeedAbility.succeeded()) {
			return  checkSpeedAbility.ability;
		} else {
			throw new ECloudResponseException(checkSpeedAbility.status.mCode, checkSpeedAbility.status.mMessage);
		}
	}

}
