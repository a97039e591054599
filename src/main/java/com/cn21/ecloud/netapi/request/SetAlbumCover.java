/*
 * Makes one photo file the cover of an album through a GET call carrying albumId and phFileId.
 * execute forwards to setAlbumCover, which sends the request, closes any reply without reading it
 * and returns null. Neither a missing body nor the reply's status is reported to the caller.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SetAlbumCover extends ApiRequest {
	
	public SetAlbumCover(long albumId, long phFileId) {
		super("GET");
		setRequestParam("albumId", String.valueOf(albumId));
		setRequestParam("phFileId", String.valueOf(phFileId));
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return setAlbumCover(session);
	}
	
	public Void setAlbumCover(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "photo/setAlbumCover.action");
		InputStream is = this.send("https://api.cloud.189.cn/photo/setAlbumCover.action");
		if (is != null)
			is.close();

		// The stream is closed first, so a cancelled call has released it before
		// CancellationException is thrown.
		if (mbCancelled)
			throw new CancellationException();

		return null;
	}

}
