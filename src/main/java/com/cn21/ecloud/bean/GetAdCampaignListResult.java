package com.cn21.ecloud.bean;

import com.cn21.ecloud.common.keep.IKeepAll;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:客户端请求推荐位资源列表返回
 */
public class GetAdCampaignListResult extends BaseResponse {

    public AdCampaignList data;

    /**
     * recommendedPositionList may be null when the server omits it.
     */
    public static class AdCampaignList implements Serializable, IKeepAll {
        public List<AdCampaign> recommendedPositionList;
    }

    /**
     * Implements IKeepAll so the fields are kept by name, which JSON mapping relies on.
     */
    public static class AdCampaign implements Serializable, IKeepAll {
        public int id;
        /**
         * 广告位名称 22-我的页面公告 23-添加设备 24-忘记密码 25-HomeScreen 26-新消息 27-活动广告 28-悬浮窗 41-资讯板块 49-Banner
         */
        public String positionName;
        /**
         * 广告图片链接
         */
        public String pictureUrl;
        /**
         * 活动跳转链接
         */
        public String url;
        /**
         * 省市编码
         */
        public String province;
        /**
         * 开关:0-关闭1-开启2-ip开启。数值越大，优先级越大。
         */
        public int isOpen;
        /**
         * 客户端展示平台:1- android 3- pc 4- ios
         */
        public int displayPlatform;
        /**
         * 客户端版本信息
         */
        public String clientVersion;
        /**
         * 广告发布到IOS的时候只有1是控制用户可选发布时间，2是控制用户必选发布时间。当前接口不用该字段
         */
        public int priority;
        /**
         * 关闭方式(orientation==1的时候启用) 0：向上滑动 1：点击叉号
         */
        public int closeMethod;// 0：向上滑动 1：点击叉号
        /**
         * 打开方式 0：系统打开 1：原样打开 2：切换打开
         */
        public int openType;
        /**
         * sso模式 0：http 1: https
         */
        public int ssoMode;
        /**
         * 广告点击动作 1.应用 2.动态 3.链接地址 4. H5
         */
        public int actionType;
        /**
         * 推荐位点击事件 详见广告位点击动作页面 精品推荐 69-功能详情 71-话题详情
         */
        public int action;
        /**
         * 应用id，当actionType=1时有效
         */
        public String appId;
        /**
         * 广告投放位置和投放环境
         */
        public int pushEnvironment;// 广告投放位置和投放环境 0-生产环境 1-内部测试


        /**
         * 广告服务ID 0为默认值，表示调用天翼空间的功能，其他类型调用已有的302功能
         */
        public int serviceType;
    }
}
