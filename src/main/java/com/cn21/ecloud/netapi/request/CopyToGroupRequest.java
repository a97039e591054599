/*
 * Copies several files into a group space folder with one POST call. The constructor sets the
 * semicolon-joined ids together with the group and folder ids. execute runs batchCopyToGroup,
 * which adds session URL data, posts to the v2group action, closes the unread body and returns
 * null unless send throws or the call was cancelled.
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

public class CopyToGroupRequest extends ApiRequest {
	public CopyToGroupRequest(List<String> fileIdList, long groupSpaceId, long destParentFolderId) {
		super("POST");
		if (fileIdList != null){
			// ["3","4"] becomes "3;4". An empty list throws IndexOutOfBoundsException at get(0),
			// and a null list sends no ids.
			String fileIdListStr = fileIdList.get(0);
			for (int i=1; i<fileIdList.size(); i++) {
				fileIdListStr += ";" + fileIdList.get(i);
			}
			setRequestParam("fileIdList", fileIdListStr);
		}
		// Both ids are always sent as decimal text, so groupSpaceId 12 and destParentFolderId 0 go
		// out as "12" and "0".
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return batchCopyToGroup(sess);
	}
	
	public Void batchCopyToGroup(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, 
	CancellationException, IllegalArgumentException{
		addUrlParam(sess, "v2group/batchCopyToGroup.action");
		InputStream is = send("https://netdisk.example/v2group/batchCopyToGroup.action");
		if (is != null){
			is.close();
		}
		// Checked after the close, so a cancelled copy still releases its response.
		if (mbCancelled) {
			throw new CancellationException();
		}		
		return null;
	}

}
