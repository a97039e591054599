package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * 对于上传实例的相关操作，这里主要用于操作个人文件
 */
public interface UploadService extends ECloudService<BasicServiceParams>
{
	/**
	 * 上传文件到指定目录
	 * @param folderId 上传目录文件ID
	 * @param file 需要上传的文件
	 * @param toFileName 上传成功后保存的文件名称
	 * @param operation 重名文件操作，如果该参数指定为<code>-1</code>，则默认为忽略
	 * @param callBack 上传成功后回调，该回调可以获取到上传的百分比，传入null为忽略
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 * @return File 上传成功的文件信息
	 */
	public File uploadFile(long folderId, java.io.File file, String toFileName,
		int operation, UploadObserver callBack) 
		throws ECloudResponseException, IOException, CancellationException;

	
	/**
	 * 上传本地文件到指定目录
	 * @param folderId 上传目录文件ID
	 * @param file 需要上传的文件
	 * @param toFileName 上传成功后保存的文件名称
	 * @param callBack 上传成功后回调，该回调可以获取到上传的百分比，传入null为忽略
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出 
	 * @throws CancellationException 执行取消时抛出
	 * @return File 上传成功的文件信息
	 */
	public File uploadFile(long folderId, java.io.File file, String toFileName,
		UploadObserver callBack)
		throws ECloudResponseException, IOException, CancellationException;

	
	/**
	 * 上传断点续传的本地文件到指定路径，如果重名失败则返回该前面中断的信息，对于<code>parentPath</code>路径必须是以<code>/</code>开头
	 * @param parentPath 上传目录的路径
	 * @param file 需要上传的文件
	 * @param toFileName 上传成功后保存的文件名称
	 * @param callBack 上传成功后回调，该回调可以获取到上传的百分比，传入null为忽略
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 * @return File 上传成功的文件信息
	 */
	public File uploadFile(String parentPath, java.io.File file, String toFileName,
			Long offset, Long len, UploadObserver callBack)
			throws ECloudResponseException, IOException, CancellationException;
	
	
	/**
	 * 上传断点续传的本地文件到指定路径，如果重名失败则返回该前面中断的信息，对于<code>parentPath</code>路径必须是以<code>/</code>开头
	 * @param parentPath 上传目录的路径
	 * @param file 需要上传的文件
	 * @param toFileName 上传成功后保存的文件名称
	 * @param operation 重名文件操作，如果该参数指定为<code>-1</code>，则默认为忽略
	 * @param callBack 上传成功后回调，该回调可以获取到上传的百分比，传入null为忽略
	 * @throws ECloudResponseException 在请求服务器异常时抛出
	 * @throws IOException 在发生I/O错误时抛出
	 * @throws CancellationException 执行取消时抛出
	 * @return File 上传成功的文件信息
	 */
	public File uploadFile(String parentPath, java.io.File file, String toFileName,
			Long offset, Long len, int operation, UploadObserver callBack)
			throws ECloudResponseException, IOException,CancellationException ;
	
	
	/**
	 * 文件上传的观察者，用于跟踪文件上传的进度
	 */
	public static interface UploadObserver
	{
		/**
		 * 更新文件上传的进度
		 * @param uploadService
		 * @param progress
		 */
		public abstract void onProgress(UploadService uploadService, long progress);

		/**
		 * 当文件上传前的相关信息准备完成，会调用次方法
		 * @param uploadService
		 */
		public abstract void onPreparing(UploadService uploadService);

		/**
		 * 当文件数据全部上传成功，该方法会被调用，会在此回调中提交对目标服务器的上传请求
		 * @param uploadService
		 */
		public abstract void onCommitFile(UploadService uploadService);
	}
}
