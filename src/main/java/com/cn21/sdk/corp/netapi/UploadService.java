/*
 * Contract for uploading a local file into a corp folder and returning the resulting server file.
 * One overload uploads to a new file. The other also passes an existing file id and revision. Both
 * take a business type, the file size, a target name, an optional policy and an observer that is
 * told when the upload is preparing, how far it has got, and when it commits. resetSession rebinds
 * the access token so that CorpServiceFactory can reuse a pooled instance for another caller.
 */
package com.cn21.sdk.corp.netapi;

import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 上传Web服务
 */
public interface UploadService extends BaseService<BasicServiceParams>
{	
	/**
	 * 文件上传的进度通知器
	 */
	public static interface UploadObserver 
	{
		/**
		 * Signals the preparation stage, which comes before any progress is reported.
		 */
		void onPreparing(UploadService service);
		
		/**
		 * Only the completed amount is passed; unlike the download observer there is no total, so
		 * callers compare it against the fileSize they supplied.
		 */
		void onProgress(UploadService service, long completed);
		
		void onCommitFile(UploadService service); 	// 系统正在合并文件
	}
	
	/**
	 * 上传文件
	 * @param corpId 企业id
	 * @param businessType 业务类型
	 * @param parentFolderId 父文件夹id
	 * @param fileSize 文件大小
	 * @param localFile 本地文件
	 * @param targetFileName 服务器文件名
	 * @param policy 上传策略
	 * @param observer 上传进度观察者
	 * @return 文件
	 * @throws CorpResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	File uploadFile(long corpId, int businessType, Long parentFolderId, long fileSize, 
			java.io.File localFile, String targetFileName, Integer policy,
				UploadObserver observer) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 上传文件
	 * @param corpId 企业id
	 * @param businessType 业务类型
	 * @param parentFolderId 父文件夹id
	 * @param fileSize 文件大小
	 * @param fileId 文件Id
	 * @param fileRev 文件版本
	 * @param localFile 本地文件
	 * @param targetFileName 服务器文件名
	 * @param policy 上传策略
	 * @param observer 上传进度观察者
	 * @return 文件
	 * @throws CorpResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	File uploadFile(long corpId, int businessType, Long parentFolderId, long fileSize, 
			Long fileId, String fileRev, java.io.File localFile, 
				String targetFileName, Integer policy, UploadObserver observer) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 重设访问令牌
	 * @param session
	 */
	void resetSession(Session session);
}
