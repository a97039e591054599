package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FileListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Lists one page of the cloud files related to an album.
 */
public class AlbumRelatedFileListRequest extends ApiRequest {

	public AlbumRelatedFileListRequest(long albumId, int pageNum, int pageSize) {
		super("GET");
		setRequestParam("albumId", String.valueOf(albumId));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return listAlbumRelatedFiles(session);
	}

	public FileList listAlbumRelatedFiles(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "photo/listAlbumRelatedFile.action");
		InputStream in = send("https://backend.example/photo/listAlbumRelatedFile.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		FileListParser handler = new FileListParser();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.fileList;
	}
}
