package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.AlbumListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Lists the albums from position start to end.
 */
public class ListAlbumsRequest extends ApiRequest {

	public ListAlbumsRequest(long start, long end) {
		super("GET");
		setRequestParam("start", String.valueOf(start));
		setRequestParam("end", String.valueOf(end));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return listAlbums(session);
	}

	public AlbumList listAlbums(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "photo/listAlbum.action");
		InputStream in = send("https://backend.example/photo/listAlbum.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		AlbumListHandler handler = new AlbumListHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.albumList;
	}
}
