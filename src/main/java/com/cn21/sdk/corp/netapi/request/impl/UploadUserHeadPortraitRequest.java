/*
 * Uploads a bitmap as the user's head portrait in a multipart POST body and returns the extended
 * user info parsed from the reply. The image is encoded only when send runs, so the bitmap given
 * to the constructor must be non-null and still usable at that point. After sending, the code
 * checks for cancellation and an empty reply, then parses the result.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.graphics.Bitmap;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserInfoExt;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadUserHeadPortraitRequest extends RestfulRequest<UserInfoExt> {
	private static final String ACTION_NAME = "api/uploadUserHeadPortrait.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/uploadUserHeadPortrait.action";
	
	private Bitmap mBitmap = null;
	
	public UploadUserHeadPortraitRequest(Bitmap bitmap) {
		super("POST");
		this.mBitmap = bitmap;
	}
	
	/**
	 * Left empty so the base request sets no content type of its own. The multipart entity
	 * attached in send supplies the body's type.
	 */
	@Override
	protected void setContentType() {
		// Do nothing
	}

	@Override
	public UserInfoExt send(Session session) 
			throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 80 on Android's 0-100 scale, and holds the whole encoded
		// image in memory as one byte array.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] byteArray = baos.toByteArray();
		// The part is named "portrait" with file name "portrait.jpg". The cast that follows relies
		// on the request built for POST being an HttpPost.
		multipartEntity.addPart("portrait", 
				new ByteArrayBody(byteArray, "portrait.jpg"));
		((HttpPost) mHttpRequest).setEntity(multipartEntity);
		
		InputStream is = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new CorpResponseException("No response content!");
		}
		UserInfoExtAnalysis analysis = new UserInfoExtAnalysis();
        Analysis.parser(analysis, is);
        is.close();
        if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
        
		return analysis.userInfoExt;
	}

}
