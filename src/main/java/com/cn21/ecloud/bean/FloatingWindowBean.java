package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * @Description: 悬浮框
 */
public class FloatingWindowBean implements IKeepAll, Serializable {

    /**
     * 活动Id
     */
    public int id;

    /**
     * 活动名称
     */
    public String campaignName;

    /**
     * 活动广告图片链接
     */
    public String picture;

    /**
     * 活动跳转链接
     */
    public String url;

    /**
     * 活动跳转适用端（客户端类型：1-手机，2-TV, 3-PC, 4-苹果手机，5-ipad, 6-中兴机）
     */
    public int clientType;

    /**
     * 配置类型， 1-通用，2-单独
     */
    public String scopeType;

    /**
     * 生效省份信息
     */
    public String provinceCode;

    /**
     * 生效开始时间
     */
    public String startTime;

    /**
     * 生效结束时间
     */
    public String endTime;

    /**
     * 展示周期
     */
    public int displayPeriod;

    /**
     * 点击动作， 1-应用，2-动态，3-链接地址，4-H5
     */
    public int actionType;

    /**
     * 动作名称
     */
    public int action;

    /**
     * 第三方应用id
     */
    public String appId;

    /**
     * 打开方式 1.原样打开, 2.切换打开方式
     */
    public int openType;

    /**
     * ssoMode 1表示使用http打开h5,2表示使用https打开h5,3强制使用http强制打开h5,4强制使用https强制打开h5
     */
    public int ssoMode;

}
