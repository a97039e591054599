/*
 * Asks the server to add photo files to an album and returns no data. The constructor packs the
 * file ids and the album id into request parameters. execute and addFileToAlbum then attach the
 * session through addUrlParam and send the GET. They close any reply body unread and turn a set
 * cancellation flag into CancellationException.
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

public class AddFileToAlbumRequest extends ApiRequest {

	public AddFileToAlbumRequest(List<String> phFileIdLst, long albumId) {
		super("GET");
		// A null list leaves phFileIdList out, while albumId is always set.
		if(phFileIdLst != null){
			// ids are sent as one ';'-separated value
			String phFileIdList = phFileIdLst.get(0);
			for(int index = 1; index < phFileIdLst.size(); index ++){
				phFileIdList += ";" + phFileIdLst.get(index);
			}
			setRequestParam("phFileIdList", phFileIdList);
		}
		setRequestParam("albumId", String.valueOf(albumId));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return addFileToAlbum(session);
	}
	
	public Void addFileToAlbum(ApiSession session) throws ECloudResponseException, ClientProtocolException,
		IOException, CancellationException, IllegalArgumentException {
		
		addUrlParam(session, "photo/addFileToAlbum.action");
		InputStream inputStream = send("https://api.storage.example/photo/addFileToAlbum.action");
		if (inputStream != null) {
		    inputStream.close();
		}
		if (mbCancelled) {
		    throw new CancellationException();
		}
		return null;
	}

}
