/*
 * Builds a JSON body from the user actions stored in UserActionDao. reportUserActions loads the
 * saved actions and, when there is at least one, joins client info with the action list through
 * toJson. The client info holds device fields, channel, version and the saved user name. With no
 * actions it returns null. The client map is serialized by Gson, while each action's fields are
 * joined into the string by hand.
 */
package com.cn21.ecloud.corp.task;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.dao.UserActionDao;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorpUserActionReporter {

    private final String TAG = "CorpUserActionReportHelper";

    private Context mContext;

    public CorpUserActionReporter(Context context) {
        this.mContext = context;
    }

    private String buildActionsJson(List<UserActionBeanV2> actions) {
        Map<String, Object> user = buildClientInfo();
        return toJson(actions, user);
    }

    private Map<String, Object> buildClientInfo() {
        String userAccount = AppPreferences.getUserName(mContext);
        return buildClientParams(userAccount);
    }

    /**
     * For one action with key a, time 1 and no info, the output is
     * {"client":{...},"actionInformations":[{"actionKey":"a","actionTime":"1"}]}.
     */
    public String toJson(List<UserActionBeanV2> actions, Map<String, Object> user) {
        StringBuffer sb = new StringBuffer();
        Gson gson = new Gson();

        sb.append("{");

        // append user json
        sb.append("\"client\":");
        sb.append(gson.toJson(user));

        sb.append(",");

        // append actions json
        sb.append("\"actionInformations\":");
        sb.append("[");
        for (int i = 0; i < actions.size(); i++) {

            UserActionBeanV2 action = actions.get(i);
            sb.append("{");

            sb.append("\"actionKey\":");
            sb.append("\"" + action.actionKey + "\",");
            sb.append("\"actionTime\":");
            sb.append("\"" + action.actionTime + "\"");
            // actionInfo is appended unquoted, so it lands as raw JSON text, and it is left out
            // when empty or equal to the string "null".
            if (!TextUtils.isEmpty(action.actionInfo) && !"null".equals(action.actionInfo)) {
                sb.append(",");
                sb.append("\"actionInfo\":");
                sb.append(action.actionInfo);
            }


            sb.append("}");
            // A comma goes after every entry but the last, so an empty list gives [] and one
            // action gives a single object.
            if (i != actions.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");

        sb.append("}");

        return sb.toString();
    }

    public Map<String, Object> buildClientParams(String userAccount) {

        Map<String, Object> user = new HashMap<String, Object>();

        // Device fields come from the client bean, and imsi is fetched separately from
        // DeviceInfo2.
        ClientBean client = DeviceInfo2.getClientBean(mContext);

        user.put("clientId", client.imei);
        user.put("osVersion", client.osVersion);
        user.put("clientModel", client.model);

        String imsi = DeviceInfo2.getImsi(mContext);

        user.put("imsi", imsi);
        user.put("clientChannelId", AppConfig2.channelId);
        // clientType is a fixed string, while clientChannelId and clientVersion come from
        // AppConfig2.
        user.put("clientType", "TELEANDROID");
        user.put("clientVersion", AppConfig2.CLIENT_VERSION);
        user.put("userAccount", userAccount);

        return user;
    }

    public String reportUserActions() {
        String jsonString = null;
        List<UserActionBeanV2> filteredActions = new ArrayList<UserActionBeanV2>();
        List<UserActionBeanV2> actions = UserActionDao.create(mContext).loadActions();
        // A null or empty list skips both the JSON building and the log lines, leaving the result
        // null.
        if (actions != null && actions.size() >= 1) {
            Logger2.d(TAG, "行为统计数量: " + actions.size());
            jsonString = buildActionsJson(actions);
            Logger2.d(TAG, jsonString);
        }
        return jsonString;
    }
}
