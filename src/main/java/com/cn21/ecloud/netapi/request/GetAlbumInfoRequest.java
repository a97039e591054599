/*
 * Fetches one album's details with a GET to the photo getAlbumInfo action and parses the XML reply
 * into an Album. The steps run in order: add the action path, send, check cancellation, reject an
 * absent body, and parse with AlbumParser. The stream is then closed, and the call returns the
 * album or raises the server's error.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.AlbumParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 相册信息查询
 *
 */
public class GetAlbumInfoRequest extends ApiRequest{

	/**
	 * albumId is a primitive long, so it is always present as a parameter.
	 */
	public GetAlbumInfoRequest(long albumId){
		super("GET");
		setRequestParam("albumId", String.valueOf(albumId));
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getAlbumInfo(session);
	}
	
    public Album getAlbumInfo( ApiSession session ) throws ECloudResponseException, ClientProtocolException,
    														IOException, CancellationException, IllegalArgumentException {			    	

    	addUrlParam( session, "photo/getAlbumInfo.action");
		
		InputStream stream = send("https://rest.storage.example/photo/getAlbumInfo.action");
		
		if( mbCancelled )
			throw new CancellationException();
		
		// A null stream means no body came back. That case is reported as an
		// ECloudResponseException with a fixed message instead of being parsed.
		if( stream == null )
			throw new ECloudResponseException("No response content!");
		
		AlbumParser albumParser = new AlbumParser();
		XmlParsers.parser( albumParser , stream );
		stream.close();
				
		if( albumParser.succeeded() )
			return albumParser.album;
		
		throw new ECloudResponseException( albumParser.status.mCode , albumParser.status.mMessage);
	    
    }

}
