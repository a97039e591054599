/*
 * Firmware check response giving the current and new version strings and a flag telling whether a
 * newer version exists.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 检查新固件返回数据
 */

public class CheckNewFirmwareRes extends BaseEntity {
    public String currentVersion; //当前版本号
    public String newVersion; //新版本号
    public boolean hasNewVersion; //是否有新版本
}
