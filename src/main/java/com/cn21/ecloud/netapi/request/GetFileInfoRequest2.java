/*
 * Fetches metadata for one file with a GET to getFileInfo.action and returns it as a File. The
 * constructor sends whichever identifiers it is given: fileId, filePath, or parentFolderId
 * together with fileName. getFileInfo then sends, checks cancellation and an absent body, and
 * parses the reply.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.RenameFileResponse;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetFileInfoRequest2 extends ApiRequest {

   	public GetFileInfoRequest2( Long fileId , String filePath , int mediaAttr , int iconOption , int pathList , Long parentFolderId , String fileName) {
   		super("GET");
	    if( fileId != null )
		    this.setRequestParam("fileId", fileId.toString());
	    // fileName is sent only alongside a non-null parentFolderId. If parentFolderId is null, a
	    // given fileName is ignored, and a null fileName is passed through as is.
	    if ( parentFolderId != null ){
	    	setRequestParam("parentFolderId" , parentFolderId.toString());
		    setRequestParam("fileName" , fileName);
	    }
	    if( filePath != null )
		    this.setRequestParam("filePath", filePath);
	    // mediaAttr, iconOption and pathList are ints, so they are always sent; for example, 0 is
	    // sent as "0".
	    this.setRequestParam("mediaAttr", String.valueOf(mediaAttr));
	    this.setRequestParam("iconOption", String.valueOf(iconOption));
	    this.setRequestParam("pathList", String.valueOf(pathList));
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getFileInfo( session );		
	}
	
    public File getFileInfo( ApiSession session ) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {

    	addUrlParam(session, "getFileInfo.action");
	    
	    InputStream stream = this.send("https://rest.storage.example/getFileInfo.action");
		
		if( mbCancelled )
			throw new CancellationException();
		
		if(stream == null){
			throw new ECloudResponseException("No response content!");
		}	
		
	    // The reply is parsed with RenameFileResponse, and its mFile field becomes the result on
	    // success.
	    RenameFileResponse renameetResponse = new RenameFileResponse();
		XmlParsers.parser(renameetResponse, stream);
		stream.close();

		if( renameetResponse.succeeded() )
			return renameetResponse.mFile;
		
	    throw new ECloudResponseException(renameetResponse.status.mCode, renameetResponse.status.mMessage);
    }

}
