package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.PhotoFileListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Lists one page of the photos of an album.
 */
public class ListAlbumFilesRequest extends ApiRequest {

	public ListAlbumFilesRequest(long albumId, String orderBy, String order, long pageNum, long pageSize, long recordCount) {
		super("GET");
		setRequestParam("albumId", String.valueOf(albumId));
		if (orderBy != null) {
			setRequestParam("orderBy", orderBy);
		}
		if (order != null) {
			setRequestParam("order", order);
		}
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
		setRequestParam("recordCount", String.valueOf(recordCount));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return listAlbumFiles(session);
	}

	public AlbumFileList listAlbumFiles(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "photo/listAlbumFile.action");
		InputStream in = send("https://backend.example/photo/listAlbumFile.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		PhotoFileListHandler handler = new PhotoFileListHandler();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.albumFileList;
	}
}
