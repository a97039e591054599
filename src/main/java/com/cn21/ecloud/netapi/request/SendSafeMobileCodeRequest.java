package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Sends a verification code by SMS to the phone number that is to become the safe mobile; the
 * code then goes with UpdateSafeMobile.
 */
public class SendSafeMobileCodeRequest extends ApiRequest {

	public SendSafeMobileCodeRequest(String phoneNumber) {
		super("GET");
		setRequestParam("phoneNumber", phoneNumber);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "getSafeMobileVerifyCode.action");

		InputStream stream = send("https://rest.storage.example/getSafeMobileVerifyCode.action");

		if (stream != null)
			stream.close();

		if (mbCancelled)
			throw new CancellationException();

		return null;
	}
}
