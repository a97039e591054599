/*
 * Config for the other services on my page, identified by an id and a version; each function has a
 * name, an icon and a type (1 native, 2 H5).
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:我的页面其他服务配置数据结构类
 */
public class MyPageFunctionConfig implements Serializable {

    public String id;//唯一id
    public String version;//版本号
    public List<OtherFunction> functionList;//其他功能

    public static class OtherFunction implements Serializable {
        public String name;//名称
        public String iconUrl;//图标Url
        public int type;//1:原生 2:h5
    }
}
