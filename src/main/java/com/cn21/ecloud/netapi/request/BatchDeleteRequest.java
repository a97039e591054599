/*
 * Deletes several files in one POST call. The constructor packs the ids into a single fileIdList
 * parameter, and execute hands off to batchDelete. That method sends the request, discards the
 * body and returns null, so success shows only as the absence of an exception.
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

public class BatchDeleteRequest extends ApiRequest {

	public BatchDeleteRequest(List<String> fileIdList) {
		super("POST");
		if (fileIdList != null) {
			// Ids are joined with semicolons, so ["11","22","33"] becomes "11;22;33" and a single
			// id goes out with no separator. An empty list makes get(0) throw
			// IndexOutOfBoundsException, and a null list leaves fileIdList unset.
			String fileIdListStr = fileIdList.get(0);
			for (int i = 1; i < fileIdList.size(); i++) {
				fileIdListStr += ";" + fileIdList.get(i);
			}
			setRequestParam("fileIdList", fileIdListStr);
		}
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return batchDelete(sess);
	}
	
	public Void batchDelete(ApiSession sess) 
	throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(sess, "batchDeleteFile.action");
		InputStream is = send("https://netdisk.example/batchDeleteFile.action");
		if (is != null) {
			is.close();
		}
		// Cancellation is checked only after the stream has been closed, so the response is
		// released before the CancellationException is thrown.
		if (mbCancelled) {
			throw new CancellationException();			
		}
		return null;
		
	}

}
