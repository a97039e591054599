/*
 * Connectivity receiver owned by NewPushMsgService. When a network comes up and the service is
 * admin, it resets the retry count to zero and restarts the MQTT connection through
 * ConnectionManager; loss of network is only logged.
 */
package com.cn21.push.service;

import android.content.Context;
import android.net.NetworkInfo;

import com.cn21.push.mqtt.ConnectionManager;
import com.cn21.push.mqtt.PushConfig;
import com.cn21.push.receiver.ConnectionChangeReceiver;

class NetworkChangeReceiver extends ConnectionChangeReceiver {

    final NewPushMsgService service;

    NetworkChangeReceiver(NewPushMsgService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    protected void onNetConnected2(NetworkInfo activeInfo) {
        service.logMessage("--------系统网络连接上 onNetConnected()----------"+"isAdmin:"+service.isAdmin);
        // isAdmin is read from the service on every broadcast, so a service that is no longer
        // admin ignores reconnects.
        if(service.isAdmin) {
            // 网络重连,重置当前重试次数
            PushConfig.getInstance().setRetryCount(0);
            ConnectionManager.getInstance().start2(service);
        }
    }

    @Override
    protected void onNetDisconnected2(NetworkInfo activeInfo) {
        service.logMessage("--------系统网络断开 onNetDisconnected()----------");

    }

}
