/*
 * Declares the operations a client can run against a gateway box and the disks attached to it, on
 * top of the shared BaseService contract parameterised with BasicServiceParams. Discovery is
 * asynchronous: searchDevice takes an Android Context and a LAN IP and reports each found
 * DeviceInfo through the supplied CallBack, and stopSearchDevice ends that search. Every other
 * method names its target by a deviceType and deviceId pair, and most also take a path on the
 * box's disk, so callers pass the target on each call rather than selecting it first. The disk
 * calls cover external storage details, file and folder edits, the box's upload task list with
 * create, pause, restore, delete and status queries, and the box's download directory.
 */
package com.cn21.sdk.family.netapi;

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
 * Failures come back as exceptions, not return codes: each device and disk call declares
 * FamilyResponseException, IOException and CancellationException, searchDevice declares
 * SocketException in place of CancellationException, and stopSearchDevice declares no checked
 * exceptions. Void methods report success only by returning without an exception, so callers must
 * catch these to see that a box operation failed.
 */
public interface GatewayService extends BaseService<BasicServiceParams> {

	//通过搜索回调接口获得设备信息
    public void searchDevice(Context context, String lanIp, CallBack<DeviceInfo> callback) throws FamilyResponseException, SocketException, IOException;

    //停止手机搜索时调用得方法
    public void stopSearchDevice();

    // 确认绑定设备
    public void confirmBindDevice(int deviceType, long deviceId) throws FamilyResponseException, IOException, CancellationException;

    // 获取外置硬盘信息
    public GatewayExternalStorage getGatewayExternalStorage(int deviceType, String devicePath, long deviceId) throws FamilyResponseException, IOException, CancellationException;

    // 重命名硬盘
    public void renameExternalStorage(int deviceType, String devicePath, String name, long deviceId) throws FamilyResponseException, IOException, CancellationException;

    /******************** 盒子端 文件操作, 上传，下载********************/
    //获取盒子上传文件列表
    public GatewayUploadFileList getUploadFileList(int deviceType, long deviceId) throws FamilyResponseException, IOException, CancellationException;

    //创建盒子磁盘文件上传任务
    public void createUploadFileTask(int deviceType, String devicePath, long size, String deviceMd5, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //重命名盒子磁盘文件名称
    public LocalFile renameGatewayFile(int deviceType, String source, String newPath, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //删除盒子磁盘文件
    public void deleteGatewayFile(int deviceType, String path, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //创建盒子磁盘文件夹
    public void createGatewayFolder(int deviceType, String path, String name, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;


    //获取盒子磁盘文件,路径信息
    public LocalFileList getGatewayFileList(int deviceType, String path, Integer pageNum, Integer pageSize, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //移动盒子磁盘文件
    public void moveGatewayFile(int deviceType, String srcPath, String trgPath, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //复制盒子磁盘文件
    public void copyGatewayFile(int deviceType, String srcPath, String trgPath, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //删除盒子磁盘_上传 文件任务
    public void deleteUploadFileTask(int deviceType, String path, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //恢复盒子磁盘_上传中 文件任务
    public void restoreUploadFileTask(int deviceType, String path, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //暂停盒子磁盘_上传中 文件任务
    public void pauseUploadFileTask(int deviceType, String path, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //获取盒子下载目录
    public String getDownloadFileDirpath(int deviceType, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //设置盒子下载目录
    public void setDownloadFileDirpath(int deviceType, String path, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;

    //查询盒子上传文件状态
    public GatewayUploadFileStatus getUploadFileStatus(
            int deviceType, String path, String name, String source, String note, long deviceId)
            throws FamilyResponseException, IOException, CancellationException;
}
