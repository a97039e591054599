/*
 * Creates a folder under a given parent folder through a POST to the createFolder action, and
 * returns the new Folder parsed from the XML reply. The two constructors differ only in whether a
 * relativePath parameter is added. createFolder adds session URL parameters and sends, then checks
 * for cancellation and an empty reply before parsing with FolderHandler.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FolderHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CreateFolder extends ApiRequest{
	/**
	 * 在云端创建一个文件夹
	 * 
	 * @param parentFolderId 父文件夹的id
	 * @param folderName 新文件夹名称
	 */
	public CreateFolder(long parentFolderId, String folderName) {
		super("POST");
		
		setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		setRequestParam("folderName", folderName);
	}
	
	/**
	 * Same request as the two-argument form, plus relativePath taken from directorys as given.
	 */
	public CreateFolder(long parentFolderId, String directorys, String folderName){
		super("POST");
		setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		setRequestParam("relativePath", directorys);
		setRequestParam("folderName", folderName);
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createFolder(session);
	}
	
	/**
	 * 新建一个文件夹
	 */
	public Folder createFolder(ApiSession session) throws ECloudResponseException,
	ClientProtocolException, IOException, CancellationException,
	IllegalArgumentException {
		addUrlParam(session, "createFolder.action");
		InputStream in = send("https://backend.example/createFolder.action");
		// Tested before the null check, so a cancelled send reports cancellation rather than a
		// missing reply.
		if(mbCancelled)
			throw new CancellationException();
		
		if(in == null)
			throw new ECloudResponseException("No response content!");
		FolderHandler fHandler = new FolderHandler();
		XmlParsers.parser(fHandler, in);
		in.close();
		
		// The stream is closed first; a failed status then becomes an exception with the server's
		// code and message.
		if(!fHandler.succeeded())
			throw new ECloudResponseException(
					fHandler.status.mCode, fHandler.status.mMessage);
		return fHandler.currentFolder;
	}
}
