/*
 * Creates a photo album with a name and memo through a GET to the createAlbum action, and returns
 * the Album parsed from the XML reply. createAlbum adds session URL parameters and sends, then
 * checks for cancellation and an empty reply. It parses with AlbumParser and turns an unsuccessful
 * status into an ECloudResponseException.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.AlbumParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateAlbum extends ApiRequest{
	public CreateAlbum(String name, String memo) {
		super("GET");
		
		setRequestParam("name", name);
		setRequestParam("memo", memo);
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createAlbum(session);
	}

	public Album createAlbum(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session, "photo/createAlbum.action");
		InputStream in = send("https://backend.example/photo/createAlbum.action");
		// Cancellation wins over a missing reply, because the flag is tested before the null
		// check.
		if(mbCancelled)
			throw new CancellationException();
		
		if(in == null)
			throw new ECloudResponseException("No response content!");
		AlbumParser albumParser = new AlbumParser();
		XmlParsers.parser(albumParser, in);
		in.close();
		
		// Failure is judged from the parsed status after the stream has already been closed.
		if(!albumParser.succeeded())
			throw new ECloudResponseException(
					albumParser.status.mCode, albumParser.status.mMessage);
		return albumParser.album;
	}
}
