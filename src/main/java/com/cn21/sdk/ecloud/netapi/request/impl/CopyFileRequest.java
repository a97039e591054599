/*
 * Builds a POST request that asks the server to copy one file into a target folder, and returns
 * the File parsed from the reply. The constructor only records form parameters. send then attaches
 * session headers for the action name, performs the call and checks the cancellation flag. It
 * parses the stream with FileAnalysis and either returns the parsed file or raises the server's
 * error code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * copy文件
 *
 */
public final class CopyFileRequest extends RestfulRequest<File> {
	
	/**
	 * 要copy的文件id
	 *
	 * @param fileId
	 * @param destFileName 目标文件名称，如果目标文件名为空的时候，默认为原名称
	 * @param destParentFolderId 目标文件夹id
	 */
	public CopyFileRequest(long fileId, String destFileName, long destParentFolderId) {
		super("POST");
		
		setRequestParam("fileId", String.valueOf(fileId));
		
		// A null or empty name leaves the destFileName parameter out entirely rather than sending
		// an empty value.
		if (!TextUtils.isEmpty(destFileName)) {
			setRequestParam("destFileName", destFileName);
		}
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	/**
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return 返回被copy成功的文件信息
	 */
	@Override
    public File send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        String requestURL = REQUEST_URI;
        addSessionHeaders(session, ACTION_NAME);
        
        InputStream input = send(requestURL);
        // The cancellation flag is tested before the null check, so a cancelled call always ends
        // in CancellationException, whether or not a body came back.
        if (mbCancelled) {
        	throw new CancellationException();
        }
        
        if (input == null) {
        	throw new ECloudResponseException("No response content!");
        }
        
        FileAnalysis file = new FileAnalysis();
        Analysis.parser(file, input);
        
        input.close();
        
        if (file.succeeded()) {
        	return file._file;
        }
        
        // Reached only when the parsed reply reports failure; the code and message come from the
        // parsed error, not from this class.
        throw new ECloudResponseException(file._error._code, file._error._message);
    }
	
//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/copyFile.action";
	private static final String ACTION_NAME = "copyFile.action";
	
};
