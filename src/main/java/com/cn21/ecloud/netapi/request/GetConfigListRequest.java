/*
 * Downloads a client configuration XML file and parses it with ConfigListParser into a ConfigList.
 * execute simply forwards to getConfigList.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ConfigListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.ConfigList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

//获得配置列表
public class GetConfigListRequest extends ApiRequest {
	
	public GetConfigListRequest(){
		super("GET");
	}
	
	/**
	 * The session argument is not used. There is no addUrlParam call, and the request goes to a
	 * fixed configs.xml address on a different host from the rest actions.
	 */
	public ConfigList getConfigList(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		InputStream inputStream = send("https://storage.example/download/client/configs/configs.xml");
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// An absent body and a parser failure both become an ECloudResponseException. The first
		// carries a fixed message; the second carries the parsed code and message.
		if(inputStream == null)
			throw new ECloudResponseException("No response content!");
		
		ConfigListParser parser = new ConfigListParser();
		XmlParsers.parser(parser, inputStream);
		inputStream.close();
		
		if(parser.succeeded()){
			return parser.configList;
		}
		throw new ECloudResponseException(parser.status.mCode, parser.status.mMessage);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getConfigList(session);
	}

}
