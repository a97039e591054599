/*
 * Saves several files into a destination folder with one POST call. Both constructor inputs are
 * optional, and the ids are sent semicolon-joined. execute runs batchSave, which sends the
 * request, closes the unread body and reports success by returning null without throwing.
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

public class BatchSaveRequest extends ApiRequest {
	public BatchSaveRequest(List<String> fileIdList, String destParentFolderId){
		super("POST");
		if (fileIdList != null){
			// Produces "a;b;c" from ["a","b","c"]. A one-element list yields just that id, and an
			// empty list throws IndexOutOfBoundsException at get(0).
			String fileIdListStr = fileIdList.get(0);
			for (int i=1; i<fileIdList.size(); i++) {
				fileIdListStr += ";" + fileIdList.get(i);
			}
			setRequestParam("fileIdList", fileIdListStr);
		}
		// Unlike the ids, the parent folder id arrives as a String and is sent unchanged; it is
		// omitted when null.
		if (destParentFolderId != null){
			setRequestParam("destParentFolderId", destParentFolderId);
		}		
	}
	
	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,ClientProtocolException, IOException, CancellationException,IllegalArgumentException {
		return batchSave(sess);
	}
	
	public Void batchSave(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, 
	CancellationException, IllegalArgumentException{
		addUrlParam(sess, "batchSaveFile.action");
		InputStream is = send("https://netdisk.example/batchSaveFile.action");
		if (is != null){
			is.close();
		}
		// Checked after closing the stream, so a cancelled call has already released its response.
		if (mbCancelled) {
			throw new CancellationException();
		}		
		return null;
	}	
}
