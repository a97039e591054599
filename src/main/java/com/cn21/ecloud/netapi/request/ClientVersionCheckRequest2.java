/*
 * Asks the server about a newer client version with a GET request and returns the parsed
 * ClientVersionCheck. The constructor maps its nine arguments to query parameters.
 * checkClientVersion sends the request, checks cancellation, rejects an empty body and parses the
 * XML with ClientVersionCheckAnalysis2. A non-success status is raised as ECloudResponseException
 * with the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ClientVersionCheckAnalysis2;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ClientVersionCheckRequest2 extends ApiRequest {
	public ClientVersionCheckRequest2(String loginName, String clientType,String version, String clientSn, String mode,
									String NetworkType, String clientParam,long md5Flag,long initiative) {
		super("GET");
		setRequestParam("loginName", loginName);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		// The argument named mode is sent under the key "model".
		setRequestParam("model", mode);
		// The NetworkType argument is sent under the key "channelId", not under a network-type
		// key.
		setRequestParam("channelId", NetworkType);
		setRequestParam("clientParam", clientParam);
		// Both numeric flags are sent as decimal text, so md5Flag 1 goes out as "1" and initiative
		// 0 as "0".
		setRequestParam("md5Flag", String.valueOf(md5Flag));
		setRequestParam("initiative", String.valueOf(initiative));
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return checkClientVersion(sess);
	}
	
	public ClientVersionCheck checkClientVersion(ApiSession sess) 
	throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		InputStream is = send("https://netdisk.example/clientVersionCheck.action");
		// Cancellation takes precedence over every other outcome, including an empty or failed
		// reply.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		// Without a body nothing can be parsed, so the call fails with this message instead of
		// returning null.
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
			
		ClientVersionCheckAnalysis2 clientVersionCheckAnalysis = new ClientVersionCheckAnalysis2();
		// The stream must be parsed fully before it is closed; succeeded() and clientVersionCheck
		// are read only afterwards.
		XmlParsers.parser(clientVersionCheckAnalysis, is);
		is.close();

		// Success hands back the parsed clientVersionCheck object; any other status becomes an
		// exception.
		if (clientVersionCheckAnalysis.succeeded()) {
			return clientVersionCheckAnalysis.clientVersionCheck;
		}else {
			throw new ECloudResponseException(clientVersionCheckAnalysis.status.mCode, clientVersionCheckAnalysis.status.mMessage);
		}
	}
}
