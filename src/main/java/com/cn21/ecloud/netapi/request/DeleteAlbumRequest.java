/*
 * Sends a GET carrying an albumId to the photo delAlbum action. Any return without an exception
 * counts as success, and the response is closed unread.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 删除相册
 *
 */
public class DeleteAlbumRequest extends ApiRequest{

	/**
	 * albumId is a primitive long, so the parameter is always present.
	 */
	public DeleteAlbumRequest(long albumId){
		super("GET");
		setRequestParam("albumId", String.valueOf(albumId));
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return deleteAlbum(session);
	}
	
    /**
     * Returns null for the Void result. The stream is closed before mbCancelled is checked, so a
     * cancelled call still releases it. A null stream is accepted because nothing is parsed.
     */
    public Void deleteAlbum(ApiSession session) throws ECloudResponseException, ClientProtocolException,
													    IOException, CancellationException, IllegalArgumentException {
    	
    	this.addUrlParam(session, "photo/delAlbum.action");
		
		InputStream stream = send("https://rest.storage.example/photo/delAlbum.action");
		
		if( stream != null )
        	stream.close();
		
		if( mbCancelled )
			throw new CancellationException();
		
		return null;
    }

}
