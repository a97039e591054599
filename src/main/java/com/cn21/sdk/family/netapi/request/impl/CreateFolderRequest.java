/*
 * Creates a folder in a family library and returns the Folder parsed from the reply. Both
 * constructors set the family id and the folder name, and parentId is optional. The second
 * constructor also adds an optional relativePath. send signs with session headers, issues the GET
 * and parses the reply through FolderAnalysis, throwing FamilyResponseException when the reply
 * reports an error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 家库文件管理接口 创建新文件夹
 *
 */
public final class CreateFolderRequest extends RestfulRequest<Folder> {
	
	/** 相对请求地址 **/
	private static final String ACTION_NAME = "family/file/createFolder.action";

	/** 请求地址 **/
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/file/createFolder.action";

	/**
	 * 创建文件夹的构造器
	 * @param familyId 家庭云Id
	 * @param parentId 父目录Id
	 * @param folderName 文件夹名称
	 */
	public CreateFolderRequest(long familyId, Long parentId, String folderName) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		// A null parentId omits the key entirely, so the server picks the parent.
		if (parentId != null)
			setRequestParam("parentId", String.valueOf(parentId));
		// folderName is set without an emptiness check, unlike parentId and relativePath.
		setRequestParam("folderName", folderName);
	}

    /**
     * 创建文件夹的构造器
     * @param familyId 家庭云Id
     * @param parentId 父目录Id
     * @param relativePath 相对路径
     * @param folderName 文件夹名称
     */
    public CreateFolderRequest(long familyId, Long parentId, String relativePath, String folderName) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        if (parentId != null)
            setRequestParam("parentId", String.valueOf(parentId));
        // relativePath is added only when non-empty, so passing "" builds the same query as the
        // three-argument constructor.
        if (!TextUtils.isEmpty(relativePath)) {
            setRequestParam("relativePath", relativePath);
        }
        setRequestParam("folderName", folderName);
    }

	@Override
	public Folder send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		// Signing for the relative action happens before the absolute address is requested.
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled)
			throw new CancellationException();
		
		if (is == null)
			throw new FamilyResponseException("No response content!");
		
		FolderAnalysis fa = new FolderAnalysis();
		Analysis.parser(fa, is);
		is.close();
		
		if (!fa.succeeded()) {
			throw new FamilyResponseException(fa._error._code, fa._error._message);
		} else { 
			// Returns the _folder field that FolderAnalysis filled from the reply.
			return fa._folder;
		}
	}

}
