/*
 * Moves several files into a destination folder with one POST call. The constructor sets the
 * joined id list, an optional folder name and the parent folder id. execute runs batchMove, which
 * sends the request, closes the body without reading it and returns null unless send throws or the
 * call was cancelled.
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

public class BatchMoveRequest extends ApiRequest {
	public BatchMoveRequest(List<String> fileIdList, String destFolderName, long destParentFolderId) {
		super("POST");
		if (fileIdList != null){
			// Joins the ids with semicolons, e.g. ["5","7"] gives "5;7". An empty list fails at
			// get(0) with IndexOutOfBoundsException.
			String fileIdListStr = fileIdList.get(0);
			for (int i=1; i<fileIdList.size(); i++) {
				fileIdListStr += ";" + fileIdList.get(i);
			}
			setRequestParam("fileIdList", fileIdListStr);
		}
		// A null destFolderName leaves that parameter out of the request.
		if (destFolderName != null){
			setRequestParam("destFolderName", destFolderName);
		}
		// The parent id is always sent as decimal text, so 0 goes out as "0" and -1 as "-1".
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,ClientProtocolException, IOException, CancellationException,IllegalArgumentException {
		return batchMove(sess);
	}
	
	public Void batchMove(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, 
	CancellationException, IllegalArgumentException{
		addUrlParam(sess, "batchMoveFile.action");
		InputStream is = send("https://netdisk.example/batchMoveFile.action");
		if (is != null){
			is.close();
		}
		if (mbCancelled) {
			throw new CancellationException();
		}		
		return null;
	}

}
