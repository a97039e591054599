/*
 * Holds the start time, request id and per-step costs of one login, with no key annotations, so
 * any JSON written by Gson uses the field names themselves as keys.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * 登陆上报
 *
 */
public class LoginReportBean implements Serializable, IKeepAll {

    public long startTime;//登录时间
    public String requestId;//请求ID
    public long mainLoginTime;//主登录时间
    public int isCacheTokenLogin = -1;//是否缓存免登,0不是,1是,-1未记录
    public long mainLoginCost;//主鉴权总流程耗时
    public long login4MergedClientCost;//混合云登录
    public long listGroupSpaceCost;
    public long checkSpeedAbilityV2Cost;
    public long checkSpeedTryAvailableCost;//测速过程耗时
    /**
     * Unlike the other cost fields, which start at 0, this one, the next two and listFilesCost
     * start at -1, so a report shows -1 for any of these steps never assigned.
     */
    public long getUsedDayFlowCost = -1;//查询今天用过的流量
    public long getUserInfoCost = -1;//查询用户信息
    public long getUserInfoExtCost = -1;//查询用户扩展信息
    public long clientVersionCheckCost;
    public long queryUserMsgListCost;//查询用户消息列表
    public long getMessageLabelCost;
    public long getMktmsgCost;
    public long getConfigsCost;
    public long userSignCheckCost;//获取用户签到信息
    public long getRouterConfigsCost;
    public long getUserPrivilegesCost;//获取用户权益信息
    public long isIpv6Cost;
    public long listFilesCost = -1;//查询家庭云根目录
    public int serverErrorCode;//接口错误码
}
