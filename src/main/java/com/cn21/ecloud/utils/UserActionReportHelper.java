/*
 * Builds the JSON body for a user action report. reportUserActions collects all stored actions and
 * the pending traffic-flow actions, and adds at most one configuration snapshot per calendar day.
 * serializeActions then combines the client info from buildClientParams with the actions in
 * buildActionJson into one object. The JSON string is returned to the caller, or null when there
 * is nothing to report or building fails.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.database.dao.UserActionStore;
import com.cn21.ecloud.service.TrafficFlowCollector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报用户行为的辅助类
 *
 */
public class UserActionReportHelper {

    private final String TAG = "UserActionReportHelper";
    private Context mContext;

    public UserActionReportHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 将用户行为序列化为json字符串
     * @return actionStr       序列化的json字符串
     * */
    private String serializeActions(List<UserActionBeanV2> actions) {
        // Any Throwable while building the client info or the JSON is swallowed and gives null,
        // which reportUserActions passes on.
        String actionStr = null;
        try {
            Map<String, Object> clientInfoMap = getClientInfoMap();
            actionStr = buildActionJson(actions, clientInfoMap);
        } catch (Throwable t) {
        }
        return actionStr;
    }

    private Map<String, Object> getClientInfoMap() {
        String userName = AppPreferences.getUserName(mContext);
        return buildClientParams(userName);
    }

    /**
     * 构建用户行为json数据
     * */
    public String buildActionJson(List<UserActionBeanV2> actions, Map<String, Object> clientInfoMap) {
    	// The JSON is assembled by hand. The client map is Gson-encoded. actionKey and actionTime
    	// go between quotes as they are, so they must not contain quotes or backslashes.
    	// actionInfo is inserted raw and must already be valid JSON. The result looks like
    	// {"client":{...},"actionInformations":[{"actionKey":"k","actionTime":"t","actionInfo":{...}}]}.
    	StringBuffer buf = new StringBuffer();
        Gson gson = new Gson();
        buf.append("{");
    	//添加客户端信息
    	buf.append("\"client\":");
    	buf.append(gson.toJson(clientInfoMap));
    	buf.append(",");
    	//添加用户操作行为
    	buf.append("\"actionInformations\":");
        buf.append("[");
        for(int i = 0; i< actions.size(); i++){
            UserActionBeanV2 bean = actions.get(i);
            buf.append("{");
                buf.append("\"actionKey\":");
                buf.append("\""+bean.actionKey+"\",");
                buf.append("\"actionTime\":");
                buf.append("\""+bean.actionTime+"\"");
                // actionInfo is left out when it is empty, null, or the literal string "null".
                if(!TextUtils.isEmpty(bean.actionInfo) && !"null".equals(bean.actionInfo)){
                    buf.append(",");
                    buf.append("\"actionInfo\":");
                    buf.append(bean.actionInfo);
                }
            buf.append("}");
            // A comma is written only between elements: two actions give [{...},{...}], and an
            // empty list gives [].
            if(i != actions.size() -1){
            	buf.append(",");
            }
        }
        buf.append("]");
        buf.append("}");
        return buf.toString();

    }

    /**
     * 获取客户端信息
     * @return  客户端信息参数
     * */
    public Map<String, Object> buildClientParams(String userAccount){
        // The values go into a HashMap, so the key order in the client object is not fixed.
        Map<String, Object> params = new HashMap<String,Object>();
        //客户端编号
        ClientBean clientBean = DeviceInfo2.getClientBean(mContext);
        params.put("clientId", clientBean.imei);
        //操作系统信息
        params.put("osVersion", clientBean.osVersion);
        //客户端型号
        params.put("clientModel", clientBean.model);
        //客户端渠道号
        String clientChannelId = AppConfig2.CLIENT_CHANNEL_ID;
        //客户端imsi
        params.put("imsi", DeviceInfo2.getImsi(mContext));
        //客户端渠道号
        params.put("clientChannelId", clientChannelId);
        //客户端类型
        params.put("clientType", "TELEANDROID");
        //客户端版本
        params.put("clientVersion", AppConfig2.CLIENT_VERSION);
        //客户端主账号
        params.put("userAccount", userAccount);
        return params;
    }

    /**
     * 汇报用户行为
     * */
    public String reportUserActions() {
        List<UserActionBeanV2> actions = new ArrayList<UserActionBeanV2>();
        // The empty list created just above is replaced by the queryAll result, and the addAll
        // calls below need that result to be non-null and modifiable.
        actions = UserActionStore.create(mContext).queryAll();
        // 加入统计的网络流量actions
        actions.addAll(TrafficFlowCollector.pendingActions);
        boolean autoBackupSetChecked = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
        // The photo backup flag is set only when both automatic backup and image backup are
        // enabled.
        boolean backupPhoto = autoBackupSetChecked ? true : false;
        // Mobile network is allowed exactly when the Wi-Fi-only constraint is off.
        boolean allowMobileNetwork = !Settings.getWifiConstrainSetting();
        boolean backupNotice = Settings.getBackupImageNotifyEnabled();
        boolean backupVideo = Settings.getBackupVedioSetting();
        boolean backupOnCharging = Settings.getPowerConstrainSetting();
        boolean gestureOpen = AppPreferences.isGestureEnabled(mContext);
        Date lastTime = AppPreferences.getLastTime(mContext,
                "AutoBackupStateReportTime");
        Date today = new Date();
        // The snapshot is added only when the stored report date is not today. The date is saved
        // as soon as the snapshot is added, before the JSON is built, so later calls on the same
        // day skip it.
        if (!DateUtils.isSameDate(today, lastTime)) {
            try {
                Map<String, Object> params = new HashMap<String, Object>();
                // Each setting is reported as 1 or 0, not as a boolean.
                params.put("backupSwitch", backupPhoto ? 1 : 0);
                params.put("allowMobilNetwork", allowMobileNetwork ? 1 : 0);
                params.put("backupNotice", backupNotice ? 1 : 0);
                params.put("backupVideo", backupVideo ? 1 : 0);
                params.put("backupOnlyOnCharge", backupOnCharging ? 1 : 0);
                params.put("gesturePasswordEnabled", gestureOpen ? 1 : 0);
                UserActionBeanV2 userAction = new UserActionBeanV2();
                userAction.actionKey = "configInformations";
                userAction.actionTime = DateUtils
                        .getNowDate("yyyy-MM-dd HH:mm:ss");
                userAction.actionInfoMap = params;
                Gson gson = new Gson();
                // actionInfo holds the Gson JSON of the same map, which buildActionJson embeds
                // raw; actionInfoMap keeps the map itself.
                userAction.actionInfo = gson.toJson(params);
                actions.add(userAction);
                AppPreferences.setLastTime(mContext,
                        "AutoBackupStateReportTime", today);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
        String jsonStr = null;
        // With no actions at all, nothing is serialized or logged and the method returns null.
        if (actions != null && actions.size() >= 1) {
            Logger2.d(TAG, "行为统计数量: " + actions.size());
            jsonStr = serializeActions(actions);
            Logger2.d(TAG, jsonStr != null ? jsonStr : "null");
        }
        return jsonStr;

    }

}
