/*
 * Sets the shooting time of one or more photo files in a single GET call. The constructor joins
 * the file ids with semicolons and adds shootTime. setShootTime sends the request, closes any
 * reply unread and returns null, throwing CancellationException only after the stream is closed.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SetShootTime extends ApiRequest {
	
	public SetShootTime(List<String> phFileIdList, String shootTime) {
		super("GET");
		// A null list omits phFileIdList. Otherwise the list needs at least one id, since get(0)
		// runs first; ["11","12"] becomes "11;12".
		if (phFileIdList != null) {
			String listStr;
			listStr = phFileIdList.get(0);
			for (int i = 1; i < phFileIdList.size(); i++) {
				listStr += ";" + phFileIdList.get(i);
			}
			setRequestParam("phFileIdList", listStr);
		}
		setRequestParam("shootTime", shootTime);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return setShootTime(session);
	}
	
	public Void setShootTime(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "photo/setShootTime.action");
		InputStream is = this.send("https://api.cloud.189.cn/photo/setShootTime.action");
		if (is != null)
			is.close();

		if (mbCancelled)
			throw new CancellationException();

		return null;
	}

}
