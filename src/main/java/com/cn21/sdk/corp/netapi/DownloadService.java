/*
 * Contract for downloading a byte range of a file into a caller-supplied OutputStream, returning
 * the length downloaded. The source is either a ready download URL or identifiers (corp, corp
 * user, file and an optional share space) from which the URL is resolved. An optional observer
 * hears about connection and progress. resetSession rebinds the access token so that a pooled
 * instance can serve a new caller.
 */
package com.cn21.sdk.corp.netapi;

import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * 下载服务
 */
public interface DownloadService extends BaseService<BasicServiceParams> 
{
	/**
	 * 文件下载的进度通知器
	 */
	public static interface DownloadObserver
	{
		/**
		 * Called once the connection for the requested range is made, before the progress
		 * callbacks.
		 */
		void onConnected(DownloadService service);
		
		/**
		 * Reports the completed and total amounts for the current download.
		 */
		void onProgress(DownloadService service, long completed, long total);
	}
	
	/**
	 * 下载文件
	 * @param downloadUrl 下载地址
	 * @param pos 开始位置
	 * @param size 下载的长度
	 * @param out 保存下载内容的输出流
	 * @param observer 下载进度通知观察者
	 */
	long download(String downloadUrl,
			long pos, long size, 
				OutputStream out, DownloadObserver observer) 
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 下载文件
	 *
	 * @param corpId : 企业Id
	 * @param corpUserId : 企业用户Id
	 * @param fileId : 文件Id
     * @param corpShareId : 企业用户共享空间Id
	 * @param pos : 开始位置
	 * @param size : 下载的长度
	 * @param out : 保存下载内容的输出流
	 * @param observer : 下载进度通知观察者
	 * @return 返回已下载的长度
	 * @throws CorpResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	public long download(long corpId, long corpUserId, long fileId, Long corpShareId,
			long pos, long size,
				OutputStream out, DownloadObserver observer)
					throws CorpResponseException, IOException, CancellationException;
	
	/**
	 * 重设访问令牌
	 * @param userToken 访问令牌
	 */
	void resetSession(Session userToken);
}
