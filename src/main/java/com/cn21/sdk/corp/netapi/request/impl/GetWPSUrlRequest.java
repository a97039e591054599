/*
 * Fetches WPS information for a file in a corp space and maps the JSON body straight onto WPSInfo
 * with Gson. The four long ids go out as query parameters. send attaches session headers, issues
 * the GET, reads the body as text with inputStream2StringWithNoDecode, deserializes it and closes
 * the stream. A null stream yields null.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.WPSInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetWPSUrlRequest extends RestfulRequest<WPSInfo> {

	private final static String ACTION_NAME = "api/getWpsUrl.action";
	private final static String REQUEST_URI = "https://api-b.cloud.189.cn/" + ACTION_NAME;

	/**
	 * method:	GetWPSUrlRequest <br/>
	 * description:通过企业空间的fileID获取WPS信息 <br/>
	 * 
	 * @param corpId  群组空间id
	 * @param fileId
	 *            fileId
	 * @param coshareId
	 *            coshareId
	 * @param corpFileSort
	 *            文件类型
	 */
	public GetWPSUrlRequest(long corpId, long fileId, long coshareId, long corpFileSort) {
		super("GET");
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("coshareId", String.valueOf(coshareId));
		setRequestParam("corpFileSort", String.valueOf(corpFileSort));
	}

	@Override
	public WPSInfo send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);

		if (null != is) {
			String result = inputStream2StringWithNoDecode(is);
			Gson gson = new Gson();
			// Gson fills WPSInfo fields whose names match JSON keys; keys without a matching field
			// are ignored and absent keys leave fields at their defaults.
			WPSInfo wpsData = gson.fromJson(result, WPSInfo.class);
			is.close();
			return wpsData;
		}

		return null;
	}
}
