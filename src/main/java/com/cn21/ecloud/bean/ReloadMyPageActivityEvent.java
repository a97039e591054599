package com.cn21.ecloud.bean;

/**
 * 描述:重新加载我的页面活动推荐event
 */
public class ReloadMyPageActivityEvent {
    /**
     * 是否需要重新加载
     */
    public boolean isNeedReload;
}
