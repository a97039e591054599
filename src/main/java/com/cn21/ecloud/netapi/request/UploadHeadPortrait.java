/*
 * Uploads a user's head portrait and returns the updated extended user info. The bitmap is held
 * from construction. uploadHeadPortrait compresses it to JPEG, wraps the bytes as one multipart
 * part, sets that entity on the POST request and sends. The reply goes through UserInfoExtParser
 * as in the other profile updates, with cancellation and an empty body each raising an exception
 * first.
 */
package com.cn21.ecloud.netapi.request;

import android.graphics.Bitmap;

import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.UserInfoExtParser;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadHeadPortrait extends ApiRequest{
	/**
	 * Set once in the constructor and compressed again on every call to uploadHeadPortrait, so it
	 * must be non-null by then.
	 */
	private Bitmap mBitmap = null;
	
	public UploadHeadPortrait(Bitmap bitmap){
		super("POST");
		
		this.mBitmap = bitmap;
	}
	
	public UserInfoExt uploadHeadPortrait(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "uploadUserHeadPortrait.action");
		//发送
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); 
		 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		 // Quality 80 is on Bitmap's 0 to 100 scale, and the whole compressed image is buffered in
		 // memory before upload.
		 mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
		InputStream sr = null;
		byte[] imageBytes = byteArrayOutputStream.toByteArray();
		// The part name portrait and the filename portrait.jpg are what the server receives; the
		// .jpg extension matches the JPEG format chosen above.
		entity.addPart("portrait",new ByteArrayBody(imageBytes,"portrait.jpg") );
		((HttpPost)mHttpRequest).setEntity(entity);
		sr = send("https://service.example/uploadUserHeadPortrait.action");
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}
				
		UserInfoExtParser sr2ClParser = new UserInfoExtParser();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		if (sr2ClParser.succeeded()) {
			return sr2ClParser.userInfoExt;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}

	@Override
	protected void setContentType() {
		// Left empty so that no fixed content type is set over the multipart body.
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return uploadHeadPortrait(session);
	}
	
}
