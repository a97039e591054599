/*
 * Asks the server to create a folder, either under a parent folder or along a relative path, and
 * returns the new Folder parsed from the reply. Parameters are fixed in the constructor. send adds
 * session headers and posts, then aborts on cancellation or an empty reply. It parses with
 * FolderAnalysis and turns a failed result into ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * create folder request.
 *
 */
public final class CreateFolderRequest extends RestfulRequest<Folder> {
	
	/**
	 * constructor
	 *
	 * @param parentFolderId 父目录id，如果传空，则是在根目录下创建
	 * @param relativePath 相对路径，如：/fold v1/fold v2/fold v3
	 * @param folderName 要创建的文件夹名称
	 */
	public CreateFolderRequest(Long parentFolderId, String relativePath, String folderName) {
		super("POST");
		// Long is boxed so that null can mean "not given"; the parameter is then omitted rather
		// than sent as the text "null".
		if(null != parentFolderId) {
			setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		}

		if (!TextUtils.isEmpty(relativePath)) {
			setRequestParam("relativePath", relativePath);
		}
		// folderName is always sent, even when null or empty; no check is made here.
		setRequestParam("folderName", folderName);
	}

	/**
	 * send request and parse result.
	 *
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return 新创建的文件夹信息
	 */
	@Override
	public Folder send(Session session) throws ECloudResponseException, ClientProtocolException,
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

        FolderAnalysis folder = new FolderAnalysis();
        Analysis.parser(folder, input);

        input.close();

        // succeeded() decides between returning the parsed folder and throwing an exception built
        // from the parsed error fields.
        if (folder.succeeded()) {
            return folder._folder;
        }

        throw new ECloudResponseException(folder._error._code, folder._error._message);
	}

// fields
	private static final String REQUEST_URI = "https://api.cloud.189.cn/createFolder.action";
	private static final String ACTION_NAME = "createFolder.action";
}
