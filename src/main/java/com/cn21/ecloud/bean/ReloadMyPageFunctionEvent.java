package com.cn21.ecloud.bean;

/**
 * 描述: 重新加载更多服务推荐event
 */
public class ReloadMyPageFunctionEvent {
    /**
     * 是否需要重新加载
     */
    public boolean isNeedReload;
}
