/*
 * Asks the family file service to create an upload record for a file and returns the UploadFile
 * that the server describes in its reply. The constructors put the family id, the optional parent
 * folder, the name, the size and the MD5 into GET query parameters. send then adds session headers
 * for the action name, issues the request and parses the reply with UploadFileAnalysis. A failure
 * reported by the server becomes a FamilyResponseException carrying the parsed code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UploadFileAnalysis;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CreateUploadFileRequest extends RestfulRequest<UploadFile> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/file/createFamilyFile.action";
	private static final String ACTION_NAME = "family/file/createFamilyFile.action";
	
	public CreateUploadFileRequest(
			long familyId, Long parentId, 
			String fileName, long size, String md5) {
		// Same as the six-argument form, with reNameFile left out of the request.
		this(familyId, parentId, fileName, size, md5, null);
	}
	
	/**
	 * 
	 * @param familyId
	 * @param parentId
	 * @param fileName
	 * @param size
	 * @param md5
	 * @param reNameFile 作为 resumePolicy 参数发送，为 null 时不发送
	 */
	public CreateUploadFileRequest(
			long familyId, Long parentId, 
			String fileName, long size, String md5, Long reNameFile) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		// parentId is boxed so that callers can omit it. When it is null the parameter is left off
		// entirely rather than sent with a value.
		if(parentId != null)
			setRequestParam("parentId", String.valueOf(parentId));
		setRequestParam("fileName", fileName);
		setRequestParam("fileSize", String.valueOf(size));
		setRequestParam("fileMd5", String.valueOf(md5));
		if(reNameFile != null) {
			setRequestParam("resumePolicy", String.valueOf(reNameFile));
		}
	}
	
	public UploadFile send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// The session headers are set before the request goes out, and ACTION_NAME is the path
		// part of REQUEST_URI.
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// Cancellation is checked before the null check, so a cancelled call ends with
		// CancellationException and the reply is never parsed.
		if (mbCancelled)
			throw new CancellationException();

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
			UploadFileAnalysis result = new UploadFileAnalysis();
			Analysis.parser(result, is);
			is.close();
			// Success is judged from the parsed reply only, and the created record is then taken
			// from the analysis object.
			if (!result.succeeded())
				throw new FamilyResponseException(result._error._code, result._error._message);

			return result._uploadFile;
		}
	}
}
