/*
 * Registers an upload with the server: the constructor turns file metadata into POST parameters
 * and validates the operation type. send returns the UploadFile that the server describes in its
 * reply. It attaches session headers for the action, issues the request, and stops on cancellation
 * or an empty body. It parses with UploadFileAnalysis and throws ECloudResponseException with the
 * parsed code and message when the reply reports failure.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UploadFileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UploadFile;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * create upload file request.
 *
 */
public final class CreateUploadFileRequest extends RestfulRequest<UploadFile> {

	/**
	 * 创建上传文件的请求
	 *
	 * @param parentFolderId 上传文件的父目录id
	 * @param baseFileId 块上传的基础文件id ，即 Commit Upload File 时返回的 fileId ,为null 表示相应文件不存在
	 * @param fileName 上传文件的名称
	 * @param size 上传文件的大小，使用块上传时，此处为整个上传文件的大小
	 * @param md5 上传文件的 md5 信息，若为块上传，这里为块上传块的MD5
	 * @param lastWrite 上传文件最后一次修改的日期
	 * @param localPath 上传文件的本地路径
	 * @param opType 上传文件的操作类型 1 新增  2修改 3 版本更新
	 * @param flag 是否同步标记，1表示同步，缺省为0
	 */
	public CreateUploadFileRequest(Long parentFolderId, Long baseFileId, String fileName, long size, String md5,
								   long lastWrite, String localPath, int opType, int flag) {
		super("POST");
		// Both ids are boxed so that null can mean absent; a null leaves the parameter out instead
		// of sending it.
		if(null != parentFolderId) {
			setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		}
		if(baseFileId != null){
			setRequestParam("baseFileId", String.valueOf(baseFileId));
		}
		setRequestParam("fileName", fileName);
		setRequestParam("size", String.valueOf(size));
		// md5 and localPath go through String.valueOf, so a null value becomes the text "null"
		// rather than being dropped.
		setRequestParam("md5", String.valueOf(md5));
		// lastWrite arrives as a long timestamp; the text the server receives is whatever
		// HelperUtil.formatDateTime produces from it.
		setRequestParam("lastWrite", HelperUtil.formatDateTime(lastWrite));
		setRequestParam("localPath", String.valueOf(localPath));

		// Zero means "not specified" and omits the parameter. Any other value outside 1 to 3, for
		// example 4 or -1, throws IllegalArgumentException from the constructor before any request
		// is sent. The key sent is spelled "opertype".
		if(0 != opType){
			if(1 > opType || 3 < opType){
				throw new IllegalArgumentException("The range of opType should be 1 - 3.");
			}
			setRequestParam("opertype", String.valueOf(opType));
		}
		
		// flag is sent only when non-zero; the default 0 leaves the parameter out.
		if (0 != flag) {
			setRequestParam("flag", String.valueOf(flag));
		}
	}

	/**
	 * send request and parse result.
	 *
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return 上传文件信息
	 */
	@Override
	public UploadFile send(Session session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
        addSessionHeaders(session, ACTION_NAME);

        InputStream input = send(requestURL);
        if (mbCancelled) {
        	throw new CancellationException();
        }

        if (input == null) {
        	throw new ECloudResponseException("No response content!");
        }

        UploadFileAnalysis uploadFile = new UploadFileAnalysis();
        Analysis.parser(uploadFile, input);

        input.close();

        if (uploadFile.succeeded()) {
            return uploadFile._uploadFile;
        }

        throw new ECloudResponseException(uploadFile._error._code, uploadFile._error._message);
	}

// fields
	private static final String REQUEST_URI = "https://api.cloud.189.cn/createUploadFile.action";
	private static final String ACTION_NAME = "createUploadFile.action";
}
