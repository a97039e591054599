/*
 * Updates the top-file setting of a file in a group space with a GET request. The constructor
 * sends the group id, the file id and opType as decimal text. execute runs updateGroupTopFile,
 * which returns true when send produced a body and false when it returned null.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GroupTopFileRequest extends ApiRequest{

	public GroupTopFileRequest(long groupSpaceId, long fileId, long opType) {
		super("GET");
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		setRequestParam("fileId", String.valueOf(fileId));
		// opType is passed through as a number in text form; this code gives its values no
		// meaning.
		setRequestParam("opType", String.valueOf(opType));
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return updateGroupTopFile(sess);
	}
	
	public Boolean updateGroupTopFile(ApiSession sess)
			throws ECloudResponseException, ClientProtocolException, IOException, 
			CancellationException, IllegalArgumentException {
		addUrlParam(sess, "v2group/updateGroupTopFile.action");
		InputStream is = send("https://netdisk.example/v2group/updateGroupTopFile.action");
		// Cancellation is checked first, so a cancelled call throws instead of returning true or
		// false.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// The body is not parsed, so true means only that some response body came back.
		return is != null;
	}

}
