/*
 * Broadcast receiver that splits each delivery into a connected or disconnected callback based on
 * the active network's state. A null network info, meaning no active network, goes to
 * onNetDisconnected, so implementations must accept a null info.
 */
package com.cn21.hotfix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.cn21.hotfix.util.NetworkUtils;

/**
 * 网络切换监听广播
 */
public abstract class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo netWorkInfo = NetworkUtils.getActiveNetworkInfo(context);
        if (netWorkInfo !=null && netWorkInfo.isConnected()) {
            onNetConnected(netWorkInfo);
        } else {
            onNetDisconnected(netWorkInfo);
        }
    }

    protected abstract void onNetConnected(NetworkInfo info);

    protected abstract void onNetDisconnected(NetworkInfo info);


}
