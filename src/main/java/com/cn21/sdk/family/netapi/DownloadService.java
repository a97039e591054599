package com.cn21.sdk.family.netapi;

import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * Downloads write into a caller-supplied stream and return the bytes actually written, which can
 * fall short of the requested length.
 */
public interface DownloadService extends BaseService<BasicServiceParams> {

	/**
	 * 下载文件
	 * @param familyId
	 * @param fileId
	 * @param offset
	 * @param length		-1： 从offset开始直到文件结束（不建议，但比0更好，如果文件长度发生变化，可以比较好的处理, 0在最新版本也支持这种行为）
	 * 						>= 0：从offset开始，往后至多length个字节
	 * @param outputStream
	 * @param observer
	 * @return				真正下载到的字节数
	 * @throws FamilyResponseException
	 * @throws IOException
	 * @throws CancellationException 
	 */
	public long downloadFamilyFile(long familyId, long fileId, long offset, long length, OutputStream outputStream,
			DownloadObserver observer) throws FamilyResponseException, IOException, CancellationException;
	/**
	 * 下载文件(新版支持获取一个文件的直接下载url，这里下载是基于这个url,使用http简单get).
	 * 
	 * @param directUrl
	 * @param offset
	 * @param length -1： 从offset开始直到文件结束（不建议，但比0更好，如果文件长度发生变化，可以比较好的处理, 0在最新版本也支持这种行为） >= 0：从offset开始，往后至多length个字节
	 * @param outputStream
	 * @param observer
	 * @return 真正下载到的字节数
	 * @throws FamilyResponseException
	 * @throws IOException
	 * @throws CancellationException 
	 */
	public long downloadFamilyFile(String directUrl, long offset, long length, OutputStream outputStream,
			DownloadObserver observer) throws FamilyResponseException, IOException, CancellationException;

	/**
	 * 下载目标文件.
	 * @param serverId
	 * @param fileId
	 * @param offset
	 * @param length -1： 从offset开始直到文件结束（不建议，但比0更好，如果文件长度发生变化，可以比较好的处理,
	 *            0在最新版本也支持这种行为） >= 0：从offset开始，往后至多length个字节
	 * @param outputStream 下载内容的输出流
	 * @param observer
	 * @return 真正下载到的字节数
	 * @throws FamilyResponseException
	 * @throws IOException
	 * @throws CancellationException 
	 */
	public long downloadGatewayFile(String serverId, String fileId, long offset, long length,
			OutputStream outputStream, DownloadObserver observer) throws FamilyResponseException, IOException,
			CancellationException;

	/**
	 * 下载过程观察者.
	 *
	 */
	public interface DownloadObserver {

		/**
		 * 在与服务端连接上后回调此方法.
		 * @param service 正在执行此方法的服务
		 */
		void onConnected(DownloadService service);

		/**
		 * 每次读到数据后回调此方法.
		 * @param service 正在执行此方法的服务
		 * @param downloadedSize	已经下载到的数据(offset算起)
		 * @param totalSize	总共需要下载到的数据(家庭API可能不返回这一参数进而获取不到数据总大小，这时候只能根据HTTP返回的outputStream判断是否完成)
		 */
		void onProgress(DownloadService service, long downloadedSize, long totalSize);
	}

}
