/*
 * Assembles a ClientInfo for a report by combining static ECloudConfig settings, device values
 * read through PhoneUtil and the caller's account name.
 */
package com.cn21.sdk.ecloud.netapi.report.util;

import android.content.Context;

import com.cn21.sdk.android.util.PhoneUtil;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;

public class ClientInfoHelper {

    public static ClientInfo getClientInfo(Context context, String userAccount) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.appKey = ECloudConfig.msAppKey;
        clientInfo.clientModel = PhoneUtil.getModle();
        clientInfo.clientType = ECloudConfig.CLIENTTYPE;
        clientInfo.clientVersion = PhoneUtil.getAppVersionName(context);
        clientInfo.imei = PhoneUtil.getImei(context);
        // clientId reuses the imei read on the line above, so the two entries always carry the
        // same value and imei must be set first.
        clientInfo.clientId = clientInfo.imei;
        clientInfo.imsi = PhoneUtil.getImsi(context);
        clientInfo.osVersion = PhoneUtil.getSdkVersion() + "";
        clientInfo.pluginType = ECloudConfig.mPluginType;
        clientInfo.userAccount = userAccount;
        return clientInfo;
    }
}
