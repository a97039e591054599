package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * @Description:433接口对应 检查更新信息类
 */
public class CheckUpgradeInfo implements Serializable, IKeepAll {

    /**
     * 升级提示
     */
    public String upgradeHints;

    /**
     * 客户端版本号，由”主版本号”、”次版本号”、”编译版本号”组成，例：4.1.1
     */
    public String clientVersionNumber;

    /**
     * 升级包大小
     */
    public float packetSize;

    /**
     * 升级包下载地址,兼容旧版本
     */
    public String androidPacketUrl;

    /**
     * 客户端类型 1-android, 2-ios
     */
    public int clientType;

    /***
     * 升级包下载地址
     */
    public String appleUrl;

    /***
     * 升级发布状态， 1-开放全员升级, 2-开放部分用户升级
     */
    public int releaseStatus;

    /***
     * 用户分组（含附加用户、例：valueAdd=false）
     */
    public String userGroup;

    /***
     * 编号
     */
    public int id;

    /***
     * 升级包MD5值
     */
    public String packetMd5;
}
