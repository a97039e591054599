/*
 * Asks the server for a file's download URL with a GET to getFileDownloadUrl.action and returns
 * that URL as a string. Three constructors build different parameter sets, each starting from
 * fileId. getFileDownloadUrl sends, checks cancellation and an absent body, and parses with
 * FileDownloadUrlParser. It then returns the URL text.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.FileDownloadUrlParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetFileDownloadUrlRequest2 extends ApiRequest {

	/**
	 * Sends only fileId, with no dt, shortUrl, shareId, groupSpaceId or flag.
	 */
	public GetFileDownloadUrlRequest2( long fileId ) {
		super("GET");
		setRequestParam( "fileId" , String.valueOf(fileId) );
	}
	
	/**
	 * fileId, dt and shortUrl are always sent. shareId and groupSpaceId are sent only when
	 * non-null, and flag only when non-empty.
	 */
	public GetFileDownloadUrlRequest2(long fileId, long dateTime, Long multimediaShareId, Long groupSpaceId, boolean shortUrl, String flag) {
		super("GET");
		setRequestParam( "fileId" , String.valueOf(fileId) );
		setRequestParam( "dt" , String.valueOf(dateTime) );
		// The boolean is sent as the text "true" or "false".
		setRequestParam( "shortUrl" , String.valueOf(shortUrl) );
		if (multimediaShareId != null)
			setRequestParam( "shareId" , String.valueOf(multimediaShareId) );
		if (groupSpaceId != null)
			setRequestParam( "groupSpaceId" , String.valueOf(groupSpaceId) );
		if(!TextUtils.isEmpty(flag)){
			setRequestParam( "flag" , String.valueOf(flag) );
		}
	}
	
	/**
	 * Same as the full constructor but without dt, shareId and groupSpaceId. For example,
	 * shortUrl=true with a null flag sends just fileId and shortUrl=true.
	 */
	public GetFileDownloadUrlRequest2(long fileId, boolean shortUrl, String flag) {
		super("GET");
		setRequestParam( "fileId" , String.valueOf(fileId) );
		setRequestParam( "shortUrl" , String.valueOf(shortUrl) );
		if(!TextUtils.isEmpty(flag)){
			setRequestParam( "flag" , String.valueOf(flag) );
		}
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		
		return getFileDownloadUrl(session);
	}
	
	public String getFileDownloadUrl( ApiSession session ) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "getFileDownloadUrl.action");
		
		InputStream stream = this.send( "https://rest.storage.example/getFileDownloadUrl.action" );
		
		if( mbCancelled )
			throw new CancellationException();
		
		if(stream == null){
			throw new ECloudResponseException("No response content!");
		}
		
		FileDownloadUrlParser fileDownloadUrlParser = new FileDownloadUrlParser();
		XmlParsers.parser(fileDownloadUrlParser, stream);
		stream.close();

		// The return value is the mFileDownloadUrl string from the parsed fileDownloadUrl object,
		// not the object itself.
		if( fileDownloadUrlParser.succeeded() )
			return fileDownloadUrlParser.fileDownloadUrl.mFileDownloadUrl;
		
		throw new ECloudResponseException(fileDownloadUrlParser.status.mCode, fileDownloadUrlParser.status.mMessage);
	}

}
