/*
 * Reply listing popular services. data holds a mandatoryPush flag and the service entries. Each
 * entry has a name, an icon, a sort number, a client version, a link and launch settings.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.keep.IKeepAll;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:资源信息接口（支持服务变更）
 */
public class GetHotServiceBean extends BaseResponse {

    /**
     * The field and its nested type are both named data; Java tells them apart by context.
     */
    public data data;

    public static class data implements Serializable, IKeepAll {
        /**
         * A top-level flag, separate from the mandatoryPush that each list entry carries.
         */
        public int mandatoryPush;
        public List<popularServerList> popularServerList;
    }

    public static class popularServerList implements Serializable, IKeepAll {
        public int id;
        public int scopeType;//分类-1-置顶,0-通用
        public String serviceName;//资源名称
        public String clientVersion;//客户端版本号
        public int sort;//排序号
        public String url;//跳转地址
        public int action;//第三方应用详细类 详见正文说明
        public String appId;//第三方应用id,当actionType=1时生效
        public int actionType;//点击动作 1-应用，2-动态，3-链接地址，4-H5
        public int openType;//打开方式 0-系统打开，1-原样打开，2-切换打开方式
        public int ssoMode;//ssoMode 1-http打开h5 2-https打开h5，3-强制http打开h5，4-强制https打开h5
        public String icon;//图标
        public int mandatoryPush;//是否可删除标记。0-通用(用户可配置) ;1-不可删除(用户不可配置);2-可删除(用户可配置);默认统一为2:可删除
    }

}
