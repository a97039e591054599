package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.bean.DeviceList;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

/** 家庭云服务*/
public interface FamilyService extends BaseService<BasicServiceParams> {

    /** 获取所有家庭圈成员*/
    public FamilyMemberList getFamilyMemberList();

    /**
     * 获取所有设备
     */
    public DeviceList getDeviceList();

    /** 绑定设备*/
    public void bindDevice(String orgCode, String dvceName, String authCode);

    /** 重命名设备名称*/
    public void renameDevice(String dvceId, String newDvceName);

    /** 删除设备*/
    public void cancelBindDevice(String orgCode);

    /**
     * 查询下载任务列表
     * @param orgCode  设备唯一标记
     * @param gatewayId 网关id
     */
    DeviceTaskList  getDeviceTaskList(String orgCode,Long gatewayId);

    /** 创建下载任务*/
    DeviceTaskInfo  createDeviceTask(String dvceId,long gatewayId , Long targetFolderId ,String urlOrHash);

    /** 更新设备云下载任务状态*/
    void updateDeviceTask(String dvceId, long taskId, long taskAction);
}
