/*
 * Fetches a page from getStarFileList.action and returns it as a FileList. The constructor turns
 * the filter, paging and optional sort arguments into POST parameters. getStarFileList, reached
 * through execute, adds session data, sends the call, and checks for cancellation and an empty
 * body. It then parses the XML with a FileListHandler2 and returns rootFileList, or throws with
 * the handler's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListHandler2;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class StarFileListRequest extends ApiRequest {
	public StarFileListRequest(int fileType, int iconOption, int pageNum, int pageSize, Long orderFieldType, String orderOrietation) {
		super("POST");
		
		// The four ints are always sent. For fileType 0, iconOption 1, pageNum 1 and pageSize 30
		// the values are "0", "1", "1" and "30".
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("iconOption", String.valueOf(iconOption));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
		
	// Without braces each if covers just the next setRequestParam, so a null orderFieldType or
	// orderOrietation is left out of the request.
	if(orderFieldType != null)
			setRequestParam("orderFieldType", String.valueOf(orderFieldType));
		if(orderOrietation != null)
			setRequestParam("orderOrietation", orderOrietation);
		
	}

	public FileList getStarFileList(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
        IOException, CancellationException, IllegalArgumentException {
		addUrlParam(apiSession, "getStarFileList.action");
		InputStream inputStream = send("https://api.storage.example/getStarFileList.action");
		if (mbCancelled) {
            throw new CancellationException();
        }
		if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
		
		FileListHandler2 fileListHandler = new FileListHandler2();
        XmlParsers.parser(fileListHandler, inputStream);
        inputStream.close();
        if (fileListHandler.succeeded()) {
            return fileListHandler.rootFileList;
        }
        throw new ECloudResponseException(fileListHandler.errorMessage.mCode, fileListHandler.errorMessage.mMessage);
	}

	@Override
	public Object execute(ApiSession apiSession)
			throws ECloudResponseException, ClientProtocolException, IOException,
					CancellationException, IllegalArgumentException {
		
		return getStarFileList(apiSession);
	}
}
