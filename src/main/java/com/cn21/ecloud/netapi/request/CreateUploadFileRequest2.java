/*
 * Builds a POST that asks the server to create an upload record for a local file, then parses the
 * XML reply into an UploadFile. The constructors only fill in request parameters; no network work
 * happens until execute or createUploadFile is called with a session. That call adds the action
 * path, sends, checks cancellation, rejects an absent body, parses the reply and closes the
 * stream. It then returns the parsed record or raises the server's error.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.UploadFileParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.ecloud.utils.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CreateUploadFileRequest2 extends ApiRequest {

	
	/*			CreateUploadFile		*/				
	public CreateUploadFileRequest2(long parentFolderId , Long baseFileId , String uploadFileName , long fileSize
									, String fileMd5 , long fileLastWriteTime, String localPath 
									, Long opertype, String flag, Long resumePolicy) {
		
		super("POST");
		// parentFolderId, fileName, size, md5, lastWrite and localPath are always set. baseFileId,
		// opertype and resumePolicy are added only when they are non-null.
		this.setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		if (baseFileId != null) {
			this.setRequestParam("baseFileId", String.valueOf(baseFileId));
		}
		this.setRequestParam("fileName", uploadFileName);
		this.setRequestParam("size", String.valueOf(fileSize));
		// String.valueOf on a null String yields the text "null", so a null md5 or localPath is
		// still sent as a parameter, unlike the optional Long values.
		this.setRequestParam("md5", String.valueOf(fileMd5));
		this.setRequestParam("lastWrite", DateUtils.formatDateTime(fileLastWriteTime));
		this.setRequestParam("localPath", String.valueOf(localPath));
		if (opertype!=null) {
			this.setRequestParam("opertype", String.valueOf(opertype));
		}
		// TextUtils.isEmpty is true for both null and "", so in either case no flag parameter is
		// sent.
		if (!TextUtils.isEmpty(flag)) {
			this.setRequestParam("flag", flag);
		}
		if (resumePolicy != null) {
			this.setRequestParam("resumePolicy", String.valueOf(resumePolicy));
		}
	}
	
	/**
	 * Delegates every parameter to the ten-argument constructor, then adds isLog=1 only when isLog
	 * is true. A false value leaves the parameter out rather than sending 0.
	 */
	public CreateUploadFileRequest2(long parentFolderId , Long baseFileId , String uploadFileName , long fileSize
			, String fileMd5 , long fileLastWriteTime, String localPath 
			, Long opertype, String flag, Long resumePolicy, boolean isLog) {
		this(parentFolderId , baseFileId , uploadFileName , fileSize
    			, fileMd5 , fileLastWriteTime, localPath 
    			, opertype, flag, resumePolicy);
		if (isLog) {
			this.setRequestParam("isLog", String.valueOf(1));
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return createUploadFile( session );		
	}
	
    public UploadFile createUploadFile( ApiSession session ) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {

        addUrlParam(session , "createUploadFile.action");
    	
    	InputStream stream = this.send("https://rest.storage.example/createUploadFile.action");
		
		// Cancellation is checked before the null-body check, so a cancelled call raises
		// CancellationException even when no response arrived.
		if( mbCancelled )
			throw new CancellationException();
		
		if(stream == null){
			throw new ECloudResponseException("No response content!");
		}	
		
	    UploadFileParser uploadFileParser = new UploadFileParser(); 
		XmlParsers.parser(uploadFileParser, stream);
		stream.close();

		// On a failed status, the code and message from the parsed reply become the
		// ECloudResponseException, so callers see the server's own error.
		if( uploadFileParser.succeeded() )
			return uploadFileParser.uploadFile;
		
	    throw new ECloudResponseException(uploadFileParser.status.mCode, uploadFileParser.status.mMessage);
    }

}
