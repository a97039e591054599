/*
 * Uploads a new profile picture and returns the extended user info from the response. The
 * constructor only stores the bitmap. At send time the image is compressed to JPEG in memory,
 * wrapped in a multipart body, and attached to the POST request before sending. The response is
 * then handled like other user-info requests: a check for cancellation and for an empty body,
 * parsing with UserInfoExtAnalysis, and an exception on a reported error.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.graphics.Bitmap;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * 设置/更改用户头像
 *
 */
public class UploadUserHeadPortraitRequest extends RestfulRequest<UserInfoExt> {
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/uploadUserHeadPortrait.action";
	private static final String ACTION_NAME = "uploadUserHeadPortrait.action";
	/**
	 * Compression happens at send time, not in the constructor, so send needs a non-null bitmap.
	 */
	private Bitmap mBitmap = null;
	/**
	 * 
	 * @param bitmap 头像信息
	 */
	public UploadUserHeadPortraitRequest(Bitmap bitmap) {
		super("POST");
		mBitmap = bitmap;
	}

	@Override
	public UserInfoExt send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// The session headers are added before the body is built, and the multipart entity uses
		// browser-compatible mode.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// JPEG quality 80 is used, and the whole image is held in memory as a byte array.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
		// The part is named "portrait" with the file name "portrait.jpg". The next line casts
		// mHttpRequest to HttpPost, which matches the POST passed to the superclass.
		entity.addPart("portrait", new ByteArrayBody(byteArray, "portrait.jpg"));
		((HttpPost)mHttpRequest).setEntity(entity);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled)
			throw new CancellationException();
		
		// A missing body is only checked after cancellation is handled.
		if(null == in)
			throw new ECloudResponseException("No response content!");

		UserInfoExtAnalysis uia = new UserInfoExtAnalysis();
		Analysis.parser(uia, in);
		in.close();
		
		if(!uia.succeeded())
			throw new ECloudResponseException(uia._error._code, uia._error._message);
		
		return uia._userinfoext;
	}

	// 不设置默认的Content-Type，由multipart实体自行提供
	@Override
	protected void setContentType() {
		
	}
}
