package com.cn21.sdk.family.netapi.service;

import android.content.Context;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.family.netapi.bean.LocalFile;
import com.cn21.sdk.family.netapi.bean.LocalFileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.CancellationException;

/**
 * Gateway operations on the local network. Methods that take familyId and userId send a request
 * for that user to the gateway of that family.
 */
public interface GatewayService extends BaseService<BasicServiceParams> {
	
	/**
	 * 搜索网关设备信息
	 *
	 * @param context 上下文对象
	 * @param sendMsg 搜索信息
	 * @param callBack 结果回调接口
	 * @throws FamilyResponseException 请求参数异常
	 * @throws SocketException 获取网关ip失败
	 * @throws IOException 搜索网关服务启动失败
	 */
	void searchDevice(Context context, String sendMsg, CallBack<DeviceInfo> callBack)
			throws FamilyResponseException,SocketException, IOException;
	
	/**
	 * 停止搜索网关设备
	 */
	void stopSearchDevice();
	
	/**
	 * 绑定设备
	 * 
	 * @param familyId 家庭Id
	 * @param userId 用户id
	 */
	void confirmBindDevice(int familyId, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 获取网关外部存储信息
	 * 
	 * @param familyId 家庭Id
	 * @param externalStorageId 外部存储设备id
	 * @param userId 用户id
	 * @return 网关外部存储信息
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	GatewayExternalStorage getGatewayExternalStorage(
			int familyId, String externalStorageId, long userId) 
					throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 重命名网关外部存储
	 * 
	 * @param familyId 家庭Id
	 * @param externalStorageId 外部存储设备id
	 * @param name 要命名的名称
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void renameExternalStorage(int familyId, String externalStorageId, String name, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 创建网关文件夹
	 * 
	 * @param familyId 家庭Id
	 * @param storagePath 存储路径
	 * @param folderName 文件夹名
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void createGatewayFolder(int familyId, String storagePath, String folderName, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 获取网关文件列表
	 * 
	 * @param familyId 家庭Id
	 * @param storagePath 外部存储的绝对路径
	 * @param pageNum 第几页,为空时用默认值
	 * @param pageSize 每页多少组，为空时用默认值
	 * @param userId 用户id
	 * @return 网关文件列表
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	LocalFileList getGatewayFileList(
			int familyId, String storagePath, Integer pageNum, Integer pageSize, long userId) 
					throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 复制网关文件
	 * 
	 * @param familyId 家庭Id
	 * @param srcFilePath 原文件的路径
	 * @param destFilePath 要复制到的目标文件路径
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void copyGatewayFile(int familyId, String srcFilePath, String destFilePath, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 移动网关文件
	 * 
	 * @param familyId 家庭Id
	 * @param srcFilePath 原文件的路径
	 * @param destFilePath 要移动到的目标文件路径
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void moveGatewayFile(int familyId, String srcFilePath, String destFilePath, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 重命名网关文件
	 * 
	 * @param familyId 家庭Id
	 * @param filePath 文件的路径
	 * @param newName 新的文件名称
	 * @param userId 用户id
	 * @return 本地文件信息
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	LocalFile renameGatewayFile(int familyId, String filePath, String newName, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 删除网关文件
	 * 
	 * @param familyId 家庭Id
	 * @param filePath 文件的路径
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void deleteGatewayFile(int familyId, String filePath, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 获取上传文件列表
	 * 
	 * @param familyId 家庭Id
	 * @param userId 用户id
	 * @return 上传文件列表
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	GatewayUploadFileList getUploadFileList(int familyId, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 获取上传文件状态
	 * 
	 * @param familyId 家庭Id
	 * @param taskId	上传文件Id
	 * @param fileMd5	文件md5
	 * @param fileName	文件名
	 * @param filePath  文件路径
	 * @param userId 	用户id
	 * @return 上传文件进度信息
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	GatewayUploadFileStatus getUploadFileStatus(int familyId, String taskId, String fileMd5, String fileName, String filePath, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 创建文件上传任务
	 * 
	 * @param familyId 家庭Id
	 * @param fileName 文件名
	 * @param fileSize 文件大小
	 * @param md5  文件md5值
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void createUploadFileTask(int familyId, String fileName, long fileSize, String md5, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 删除上传任务
	 * 
	 * @param familyId 家庭Id
	 * @param taskId 上传文件ID
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void deleteUploadFileTask(int familyId, String taskId, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	
	/**
	 * 恢复上传任务
	 * 
	 * @param familyId 家庭Id
	 * @param taskId 上传文件ID
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void restoreUploadFileTask(int familyId, String taskId, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 暂停上传文件
	 * 
	 * @param familyId 家庭Id
	 * @param taskId 上传文件ID
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void pauseUploadFileTask(int familyId, String taskId, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 获取上传下载文件的路径
	 * 
	 * @param familyId 家庭Id
	 * @param userId 用户id
	 * @return 路径
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	String getDownloadFileDirpath(int familyId, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
	
	/**
	 * 设置上传下载文件的路径
	 * 
	 * @param familyId 家庭Id
	 * @param dirPath 文件夹路径
	 * @param userId 用户id
	 * @throws FamilyResponseException 请求参数异常
	 * @throws IOException 请求网络异常
	 */
	void setDownloadFileDirpath(int familyId, String dirPath, long userId) 
			throws FamilyResponseException, IOException, CancellationException;
}
