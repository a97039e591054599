/*
 * Fetches a playback URL for a file with one POST call. The constructor always sends fileId and
 * dt, and adds shareId, groupSpaceId and definition only when they are given. getVideoUrl sends
 * the request, checks cancellation, requires a body and parses it with ShareUrlHandler, returning
 * the url on success and throwing ECloudResponseException otherwise.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ShareUrlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class VideoUrlRequest extends ApiRequest {
	public VideoUrlRequest(long fileId, long dt, Long shareId, Long groupSpaceId, Long definition) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("dt", String.valueOf(dt));
		// Both null and -1 mean the id is not set. The null test runs first, so the unboxing for
		// the -1 comparison never sees null; shareId -1 sends nothing, while 42 sends "42".
		if (shareId != null && shareId != -1) {
			setRequestParam("shareId", String.valueOf(shareId));
		}
		// Follows the same rule as shareId: a null or -1 groupSpaceId is left out of the request.
		if (groupSpaceId != null && groupSpaceId != -1) {
			setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		}
		// Unlike the ids above, -1 is not filtered here; any non-null value is sent under the key
		// "defintion".
		if (definition != null)
			setRequestParam("defintion", String.valueOf(definition));
	}
	
	public String getVideoUrl(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(sess, "vlcVideoUrl.action");
		InputStream is = send("https://netdisk.example/vlcVideoUrl.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A body is required, because the url can only come from the parsed reply.
		if (is == null)
			throw new ECloudResponseException("No response content!");
		
		ShareUrlHandler handler = new ShareUrlHandler();
		XmlParsers.parser(handler, is); 
		is.close();
		// Status and url are read only after the stream has been fully parsed and closed.
		if (handler.succeeded()) {
			return handler.url;
		} else {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
	}


	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// Returns the URL string from getVideoUrl as the generic execute result.
		return getVideoUrl(sess);
	}
}
