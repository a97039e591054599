package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

/**
 * @Description:新的广告位请求结果
 * @encode:utf-8
 */

public class RecommendPositionBean extends BaseResponse {

    public data data;

    /**
     * Inner, non-static classes need an outer instance when they are deserialized.
     */
    public class data{
        public List<body> recommendedPositionList;

    }

    public class body{
        public int id;
        public String positionName; //广告位名称 22-我的页面公告 23-添加设备 24-忘记密码 25-HomeScreen 26-新消息 27-活动广告 28-悬浮窗 41-资讯板块 49-Banner
        public String pictureUrl; //广告图片链接
        public String url; //活动跳转链接
        public String province; //省市编号
        /**
         * Only 0 and 1 are listed here, while GetAdCampaignListResult also allows 2.
         */
        public int isOpen;//1-开启，0-关闭
        public int displayPlatform;
        public String clientVersion; //客户端版本信息
        public int priority;
        public int ssoMode; //ssoMode 1-http打开h5 2-https打开h5，3-强制http打开h5，4-强制https打开h5
        public int closeMethod;//orientation=1的时候启用 0-向上滑动 1-点击叉号
        public int openType;//打开方式 0-系统打开，1-原样打开，2-切换打开方式
        public int pushEnvironment;// 广告投放位置和投放环境 0-生产环境 1-内部测试
        public int actionType;
        public int action; //点击事件
        public String appId;

    }
}
