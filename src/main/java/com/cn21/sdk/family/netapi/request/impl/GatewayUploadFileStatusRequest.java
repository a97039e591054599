/*
 * Asks a gateway for the status of a file upload and returns the decoded GatewayUploadFileStatus.
 * The constructor sets all input as HTTP headers on a POST, including the command word that also
 * goes to addGatewayHeaders, and keeps the caller's URL for send. send posts to that URL and reads
 * the body as a JSON GatewayMessage. A non-empty error text for its result code becomes
 * FamilyResponseException; otherwise the nested content string is parsed a second time into the
 * status object.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 网关上传文件状态接口实现
 * 
 */
public class GatewayUploadFileStatusRequest extends RestfulRequest<GatewayUploadFileStatus> {
	/**
	 * The full gateway URL supplied by the caller; send refuses to run when it is null or empty.
	 */
	private String mRequestUrl;

	/**
	 * 
	 * @param requestUrl
	 *            请求全路径（http://IP:PORT/action/upload.action）
	 * @param command
	 *            网关命令字
	 * @param dirPath
	 *            上传文件夹路径
	 * @param fileName
	 *            上传文件名称
	 * @param fullFilePath
	 *            上传文件全路径
	 * @param md5
	 *            上传文件md5值
	 * @param familyId
	 *            家庭id
	 * @throws IOException
	 */
	public GatewayUploadFileStatusRequest(String requestUrl, int command, String dirPath, String fileName,
			String fullFilePath, String md5, long familyId) throws IOException {
		super("POST");
		this.mRequestUrl = requestUrl;
		setHeader("command", String.valueOf(command));
		
		//进行url编码
		if (!TextUtils.isEmpty(dirPath)) {
			setHeader("dirpath", URLEncoder.encode(dirPath, "utf-8"));
		}
		if (!TextUtils.isEmpty(fileName)) {
			setHeader("filename", URLEncoder.encode(fileName, "utf-8"));
		}
		if (!TextUtils.isEmpty(fullFilePath)) {
			setHeader("filefullpath", URLEncoder.encode(fullFilePath, "utf-8"));
		}
		setHeader("md5", md5);

		setHeader("familyId", String.valueOf(familyId));
		addGatewayHeaders(command);
	}

	/**
	 * 执行发送请求的动作
	 */
	@Override
	public GatewayUploadFileStatus send(Session session) throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new FamilyResponseException("request uri is null");
		}

		InputStream responseIS = send(mRequestUrl);

		if (mbCancelled) {
			throw new CancellationException();
		}
		if (responseIS == null) {
			throw new FamilyResponseException("No response content!");
		}

		Gson gson = new Gson();
		GatewayMessage result = gson.fromJson(inputStream2String(responseIS),
				GatewayMessage.class);
		
		// An empty text from GatewayErrorAnalysis means the result code counts as success.
		// Otherwise the same text serves as both the code and the message of the exception.
		String errorMsg = GatewayErrorAnalysis.getErrorMesage(result.result);
		if(!TextUtils.isEmpty(errorMsg)){
			throw new FamilyResponseException(errorMsg, errorMsg);
		}
		// content is itself a JSON string inside the outer message, which is why a second fromJson
		// call is needed.
		return gson.fromJson(result.content, GatewayUploadFileStatus.class);
	}
}
