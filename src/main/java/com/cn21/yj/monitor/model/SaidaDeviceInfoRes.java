/*
 * Response wrapper that pairs one device's details with a result code; 0 means the request was
 * answered normally.
 */
package com.cn21.yj.monitor.model;

public class SaidaDeviceInfoRes {

    /**
     * {"device":{"ddnsname":"test","deviceTypeId":5,"factoryTypeId":0,"ip":"192.168.1.109","linkTypeId":3,"password":"<password>","port":8000,"rtmpPort":8003,"status":13,"username":"admin","webPort":80},"result":0}
     */

    public SaidaDeviceInfo device;
    /**
     * 返回码
     * 0 	请求响应正常
     * 1     	缺少必要参数
     * 错误码意义参见文档说明
     */
    public int result;

}
