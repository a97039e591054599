/*
 * Home page function config cached under an id and a version, with two lists of entries (backup
 * functions and the activity zone); each entry has a name, an icon, a minimum client version, a
 * click action type and launch Params.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:首页功能配置项
 */
public class HomePageFunctionConfig implements Serializable {
    public String id;//缓存id
    public String version;//缓存version
    public List<Body> functionList;//备份功能
    public List<Body> activityList;//活动专区

    public static class Body implements Serializable {
        public String name;//名称
        public String iconUrl;//图标url
        public String clientVersion;//最低版本号
        public Params params;//参数
        public int actionType;//点击动作 1-应用，2-动态，3-链接地址，4-H5
    }

    public static class Params implements Serializable {
        public int versionType;
        public String url;//链接
        public String appId;//应用id
        public int ssoMode;//1:http打开h5，2:https推开h5,3:强制http打开h5,4:强制https打开h5
        public int action;//详细类
        public int openType;//0:系统打开,1:原样打开;2:切换打开方式
    }
}
