/*
 * My page activity config identified by an id and a version, listing recommended activities, each
 * with a name, an icon, an H5 link and ssoMode and openType launch settings.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:我的页面活动配置数据结构类
 */
public class MyPageActivityConfig implements Serializable {

    public String id;//唯一id
    public String version;//版本号
    public List<RecommendActivity> activityList;//推荐活动

    public static class RecommendActivity implements Serializable {
        public String name;//名称
        public String iconUrl;//图标url
        public String activityUrl;//h5链接
        public int ssoMode;//ssoMode
        public int openType;//openType
    }
}
