/*
 * A reduced login report carrying three of LoginReportBean's values under short JSON keys, keeping
 * the same -1 default for isCacheTokenLogin.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 简化的登录上报
 */
public class SimpleLoginReportBean implements Serializable, IKeepAll {

    @SerializedName("lcc")
    public long login4MergedClientCost;//混合云登录

    @SerializedName("ctl")
    public int isCacheTokenLogin = -1;//是否缓存免登,0不是,1是,-1未记录

    @SerializedName("sec")
    public int serverErrorCode;//接口错误码
}
