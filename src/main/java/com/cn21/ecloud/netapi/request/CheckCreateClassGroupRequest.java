package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Asks whether the user may create a class group; a refusal comes back as an error status
 * (ECloudResponseException with the server's reason).
 */
public class CheckCreateClassGroupRequest extends ApiRequest {

	public CheckCreateClassGroupRequest() {
		super("GET");
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(sess, "v2group/checkCreateClassGroup.action");
		InputStream is = send("https://netdisk.example/v2group/checkCreateClassGroup.action");
		if (is != null) {
			BaseXmlHandler handler = new BaseXmlHandler();
			XmlParsers.parser(handler, is);
			is.close();
			if (!handler.succeeded()) {
				throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
			}
		}
		if (mbCancelled)
			throw new CancellationException();
		return null;
	}
}
