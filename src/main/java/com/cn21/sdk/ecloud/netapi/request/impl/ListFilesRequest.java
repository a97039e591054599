/*
 * Lists the contents of a folder through the listFiles action, with filter, sort and paging
 * options. It returns the file list together with the lastRev value the parser reports. The
 * constructor turns each argument into a query parameter. send adds the session headers, performs
 * the GET, applies the shared cancellation and empty-body checks, parses with FileListAnalysis,
 * and copies the result into a new ListFiles.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListFilesRequest extends RestfulRequest<ListFiles>{
	private static final String ACTION_NAME = "listFiles.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public ListFilesRequest(Long folderId, int recursive, int fileType, int iconOption, int mediaType, int mediaAttr, String mediaTag, Boolean orderDesc, Integer pageNum, Integer pageSize) {
		super("GET");
		// A null folderId leaves the parameter out entirely. The int options below are sent on
		// every request, so a zero goes out as "0" rather than being omitted.
		if (folderId != null) {
			setRequestParam("folderId", String.valueOf(folderId));
		}
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		if (mediaTag != null) {
			// The mediaTag argument is sent under the parameter name orderBy.
			setRequestParam("orderBy", mediaTag);
		}
		
		if (orderDesc != null) {
			// The flag is written as the literal "true" or "false", and a null orderDesc leaves
			// descending out of the request; likewise a null pageNum or pageSize omits that
			// parameter.
			setRequestParam("descending", orderDesc.booleanValue() ? "true" : "false");
		}
		
		if (pageNum != null) {
			setRequestParam("pageNum", String.valueOf(pageNum));
		}
		
		if (pageSize != null) {
			setRequestParam("pageSize", String.valueOf(pageSize));
		}
	}

	@Override
	public ListFiles send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		FileListAnalysis analysis = new FileListAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		// ListFiles bundles the parsed list with lastRev from the same parse.
		// ListMediaFilesRequest returns only the bare FileList and does not pass on lastRev.
		ListFiles lf = new ListFiles();
		lf.fileList = analysis._fileList;
		lf.lastRev = analysis.lastRev;
		return lf;
	}

}
