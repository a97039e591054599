package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GrantCoinHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GrantCoinResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Asks the server to grant the coins of the given activity type to the user.
 */
public class GrantCoinsRequest extends ApiRequest {

	public GrantCoinsRequest(String type) {
		super("GET");
		setRequestParam("type", type);
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return grantCoins(session);
	}

	public GrantCoinResult grantCoins(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "mkt/grantCoins.action");
		InputStream in = send("https://backend.example/mkt/grantCoins.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		GrantCoinHandler handler = new GrantCoinHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.grantResult;
	}
}
