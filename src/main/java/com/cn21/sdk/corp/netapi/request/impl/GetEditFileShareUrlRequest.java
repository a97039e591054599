/*
 * Requests a share link for editing a file in a corp space and returns it as a plain string. The
 * four long ids become query parameters. send attaches session headers, issues the GET, reads the
 * body to text and takes its shareUrl field with org.json. A null stream or any failure while
 * reading or parsing gives null instead of an exception.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class GetEditFileShareUrlRequest extends RestfulRequest<String> {

	private final static String ACTION_NAME = "api/createEditFileShareUrl.action";
	private final static String REQUEST_URI = "https://api-b.cloud.189.cn/" + ACTION_NAME;

	/**
	 * method:	GetEditFileShareUrlRequest <br/>
	 * description:通过企业空间的fileID获取编辑文件的分享链接 <br/>
	 * 
	 * @param corpId  群组空间id
	 * @param fileId
	 *            fileId
	 * @param coshareId
	 *            coshareId
	 * @param corpFileSort
	 *            文件类型
	 */
	public GetEditFileShareUrlRequest(long corpId,long fileId, long coshareId,long corpFileSort) {
		super("GET");
		// Each id is sent as its decimal text, so corpId 7 becomes "7".
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("coshareId", String.valueOf(coshareId));
		setRequestParam("corpFileSort", String.valueOf(corpFileSort));
	}

	@Override
	public String send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session,ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		
		if (null != is) {
			try {
				String result = inputStream2String(is);
				JSONObject object = new JSONObject(result);
				String data= object.getString("shareUrl");
				is.close();
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
