/*
 * Local broadcast receiver that PrivilegeManager registers for the VIP order success action.
 */
package com.cn21.ecloud.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.utils.AppPreferences;

import org.simple.eventbus.EventBus;

class VipOrderReceiver extends BroadcastReceiver {
    final PrivilegeManager privilegeManager;
    
    VipOrderReceiver(PrivilegeManager privilegeManager){
        this.privilegeManager = privilegeManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS".equals(action)){ // 处理订单成功的broadcast
            if(privilegeManager.privilege != null) {
                // The level is raised in memory without setPrivilege, so nothing is saved. This
                // value stands until PrivilegeRefreshTask replaces it, and requestRefresh drops
                // the refresh if one was sent in the last 10 seconds.
                privilegeManager.privilege.userLevel = 100;
            }
            privilegeManager.requestRefresh();
            privilegeManager.refreshUserInfo();
            // Posted at once, before either refresh completes. With nothing cached, a new empty
            // UserPrivilege is posted so the "vip_view_refresh" event still goes out.
            EventBus.getDefault().post(privilegeManager.privilege != null ? privilegeManager.privilege : new UserPrivilege(), "vip_view_refresh");

            //去除因文件超限等原因暂停的自动备份任务
            AppPreferences.setAutoBackupPauseByOverLimitTime(context, null);
        }
    }

}
