/*
 * Operations on a home gateway: discovering the device through a callback, browsing, renaming,
 * moving, copying and deleting files and folders under a path, and managing upload tasks and the
 * download directory. Every call except searchDevice takes the int gateway id as its first
 * argument. Most of them declare UnsupportedEncodingException, so callers must handle that checked
 * exception even for plain paths.
 */
package com.cn21.sdk.gateway.netapi;

import android.content.Context;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.UnsupportedEncodingException;

public interface GatewayService extends BaseService<BasicServiceParams> {

    /**搜索网关设备
     * @param context
     * @param sendMsg
     */
	void searchDevice(Context context, String sendMsg, CallBack<DeviceInfo> callBack);
	

	/**
	 * 获取当前设备储存列表
	 * @param pPath  存储节点路径
	 * @throws UnsupportedEncodingException 
	 */
	GatewayExternalStorage getGatewayExternalStorage(int gatewayId,String pPath) throws UnsupportedEncodingException;
	
	/** 获取网关目录下文件列表*/
	LocalFileList getGatewayFileList(int gatewayId,String pPath, Integer pPageNum, Integer pPageSize)  throws UnsupportedEncodingException;
	/** 删除网关文件*/
	void delGatewayFile(int gatewayId,String pPath) throws UnsupportedEncodingException;
	/** 重命名网关目录下文件*/
	LocalFile renameGatewayFile(int gatewayId,String pPath, String pName) throws UnsupportedEncodingException;
	/**
	 * Mind the argument order: the new name comes before the path here, the reverse of
	 * renameGatewayFile above.
	 */
	void renameExternalStorage(int gatewayId,String pName, String pPath) throws UnsupportedEncodingException;
	/** 移动网关目录下文件*/
	void moveGatewayFile(int gatewayId,String pPath, String pDestName)  throws UnsupportedEncodingException;
	/** 创建网关目录下目录*/
	void createGatewayFolder(int gatewayId,String pParPath, String pName)  throws UnsupportedEncodingException;
	/** 复制文件到网关*/
	void copyGatewayFile(int gatewayId, String pPath, String pDest)  throws UnsupportedEncodingException;
	
	/** 创建上传任务*/
	void createUploadFileTask(int gatewayId, String fileAbsName, long lastModTime, String fileId, String fileMd5) throws UnsupportedEncodingException;
	/** 暂停上传任务*/
	void pauseUploadFileTask(int gatewayId,String fileAbsName,String fileId) throws UnsupportedEncodingException;
	/** 恢复上传任务*/
	void recoveryUploadFileTask(int gatewayId,String fileAbsName,String fileId) throws UnsupportedEncodingException;
	/** 删除上传任务*/
	void delUploadFileTask(int gatewayId,String fileAbsName,String fileId) throws UnsupportedEncodingException;
	/** 查询单个上传任务状态*/
	GatewayUploadFileStatus getUploadFileStatus(int gatewayId,String fileAbsName,String fileId, String fileMd5) throws UnsupportedEncodingException;
	/**
	 * Unlike the calls around it, this one declares no checked UnsupportedEncodingException.
	 */
	GatewayUploadFileList getUploadFileList(int gatewayId,String pPath);

    /**
     * Paired with getDownloadFileDirpath below; both are keyed by gatewayId, and only the setter
     * declares UnsupportedEncodingException.
     */
    void setDownloadFileDirpath(int gatewayId,String pDirpath) throws UnsupportedEncodingException;
    String getDownloadFileDirpath(int gatewayId);
    
}
