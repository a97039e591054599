/*
 * Lists media files in a folder with optional paging and returns an ecloud FileList. It is the
 * only request here sent with GET. The constructor always sends the folder, media type and icon
 * option, and adds page number and size only when given. send adds session headers, fetches,
 * rejects a cancelled call or an empty body, parses with FileListAnalysis, and returns _fileList
 * or throws the server's error.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public final class ListMediaFilesRequest extends RestfulRequest<FileList>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/listMediaFiles.action";
	private static final String ACTION_NAME = "ym/listMediaFiles.action";

	public ListMediaFilesRequest(long folderId, int mediaType,
			int iconOption, Integer pageNum, Integer pageSize) {
		super("GET");

		this.setRequestParam("folderId", String.valueOf(folderId));
		this.setRequestParam("mediaType", String.valueOf(mediaType));
		this.setRequestParam("iconOption", String.valueOf(iconOption));
		// A null pageNum or pageSize leaves that parameter out of the request entirely instead of
		// sending "null"; for example, pageNum 2 with pageSize null sends only pageNum=2.
		if (pageNum != null)
			this.setRequestParam("pageNum", pageNum.toString());
		if (pageSize != null)
			this.setRequestParam("pageSize", pageSize.toString());
	}

	@Override
	public FileList send(Session session) {
		try {
			// Session headers are used here, matching the video request rather than the family
			// ones.
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null){throw new GatewayResponseException("No response content!");}
			
			FileListAnalysis analysis = new FileListAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();
			
			if (analysis.succeeded()) {
				// The parsed list is returned as the analysis built it.
				return analysis._fileList;
			} else {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
