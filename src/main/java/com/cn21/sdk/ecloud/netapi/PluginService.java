/*
 * Declares the gateway plugin operations. They cover searching for a gateway device, managing
 * upload tasks identified by remoteTaskKey, reading external storage information, and listing,
 * deleting and renaming files on the gateway. Every operation except searchDevice takes a
 * gatewayType that picks the device type. Queries return their result bean directly, while
 * searchDevice reports through a CallBack; the void task and file operations return nothing to the
 * caller.
 */
package com.cn21.sdk.ecloud.netapi;

import android.content.Context;

import com.cn21.sdk.ecloud.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.ecloud.netapi.bean.GateWayExternalStorage;
import com.cn21.sdk.ecloud.netapi.bean.GateWayUploadFileList;
import com.cn21.sdk.ecloud.netapi.bean.LocalFileList;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

public interface PluginService extends ECloudService<BasicServiceParams> {
    /**
     * 搜索网关设备
     * @param context
     * @param sendMsg
     * @param callBack
     */
    void searchDevice(Context context, String sendMsg, CallBack<DeviceInfo> callBack);

    /**
     * 创建上传文件任务
     * @param gatewayType [DEVICE_TYPE]
     * @param remoteTaskKey
     * @param fileSize
     * @param fpath
     */
    void createUploadFileTask(int gatewayType, String remoteTaskKey, long fileSize, String fpath);

    /**
     * 删除文件上传任务
     * @param gatewayType [DEVICE_TYPE]
     * @param remoteTaskKey
     */
    void delUploadFileTask(int gatewayType, String remoteTaskKey);

    /**
     * 暂停文件上传任务
     * @param gatewayType [DEVICE_TYPE]
     * @param remoteTaskKey
     */
    void pauseUploadFileTask(int gatewayType, String remoteTaskKey);

    /**
     * 恢复文件上传任务
     * @param gatewayType [DEVICE_TYPE]
     * @param remoteTaskKey
     */
    void recoveryUploadFileTask(int gatewayType, String remoteTaskKey);

    /**
     * 获取所有的文件上传任务
     * @param gatewayType [DEVICE_TYPE]
     * @return
     */
    GateWayUploadFileList getUploadFileList(int gatewayType);

    /**
     * 获取网关外挂存储信息
     * @param gatewayType [DEVICE_TYPE]
     * @param fpath
     * @return
     */
    GateWayExternalStorage getGateWayExternalStorage(int gatewayType, String fpath);

    /**
     * 获取本地文件夹下的目录树
     * @param gatewayType [DEVICE_TYPE]
     * @param fpath
     * @return
     */
    LocalFileList getLocalFileList(int gatewayType, String fpath);

    /**
     * 删除网关上的文件夹或文件
     * @param gatewayType [DEVICE_TYPE]
     * @param fpath
     */
    void delGateWayLocalFile(int gatewayType, String fpath);

    /**
     * 重命名网关上的文件夹或文件
     * @param gatewayType [DEVICE_TYPE]
     * @param fpath
     * @param newName
     */
    void renameGateWayLocalFile(int gatewayType, String fpath, String newName);
}
