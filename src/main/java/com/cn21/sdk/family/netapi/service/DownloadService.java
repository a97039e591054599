package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.request.FlowProgressResolver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * 文件下载Service接口<br>
 * 使用此Service进行文件相关功能调用<br>
 *
 */
public interface DownloadService extends BaseService<BasicServiceParams>{

	
	/**
	 * 下载家庭文件
	 * @param familyId 家庭云ID
	 * @param ownerId 家庭云ID
	 * @param fileId 文件ID，不能为空
	 * @param asset 下载资源ID
	 * @param out 输出流
	 * @param observer 进度监视者
	 * @return 文件总大小
	 * @throws FamilyResponseException 当服务器返回错误信息时抛出此异常
	 * @throws IOException 当网络错误发生时被抛出
	 */
    public long downloadFamilyFile(long familyId, long ownerId, long fileId, long asset,
            OutputStream out, DownloadObserver observer) throws FamilyResponseException,
            IOException, CancellationException;
	
	/**
	 * 下载家庭文件，使用Url
	 * @param url 具体资源URL
	 * @param asset 下载资源ID
	 * @param out 输出流
	 * @param observer 进度监视者
	 * @return 文件总大小
	 * @throws FamilyResponseException 当服务器返回错误信息时抛出此异常
	 * @throws IOException 当网络错误发生时被抛出
	 */
    public long downloadFamilyFile(String url, long asset, long displayName, OutputStream out, DownloadObserver observer)
            throws FamilyResponseException,
            IOException, CancellationException;
	
	/**
	 * 下载网关文件
	 * @param deviceId 设备ID<br>
	 * @param fileId 文件ID
	 * @param asset 下载资源
	 * @param out 输出流
	 * @param observer 进度监视者
	 * @throws FamilyResponseException 当服务器返回错误信息时抛出此异常
	 * @throws IOException 当网络错误发生时被抛出
	 */
    public long downloadGatewayFile(String deviceId, String fileId, long asset, long displayName,
            OutputStream out, DownloadObserver observer) throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 设置流量控制器
	 * @param resolver
	 */
	public void setFlowProgressResolver(FlowProgressResolver resolver);

	
	/**
	 * 下载监视者
	 */
    public interface DownloadObserver {
	
		/**
		 * 下载事件被开始后即被触发<br>
		 * 根据需要在此实现相关事件界面UI<br>
		 */
        public void onConnected(DownloadService downloadService);
	
    	/**
    	 * current and count report progress in the units the implementation chooses; count may be
    	 * the total size returned by the download methods.
    	 */
    	public void onProgress(DownloadService downloadService, long current, long count);
	
	}
		
}
