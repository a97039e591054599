/*
 * Handles the result of NetworkSwitcher's cellular network request. When a network becomes
 * available, it stores that network on the switcher and marks the switch as connected. It then
 * reports success once with the elapsed time and unregisters itself.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.support.annotation.RequiresApi;

class AvailableNetworkCallback extends ConnectivityManager.NetworkCallback{

    final NetworkSwitcher owner;
    AvailableNetworkCallback(NetworkSwitcher owner){
        this.owner = owner;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onAvailable(Network network) {
        // Storing the network lets later switchNetwork calls reuse it through NetworkBindTask
        // instead of requesting a new one.
        if(network!=null) owner.setBoundNetwork(network);
        long currentTime = System.currentTimeMillis();
        owner.elapsedTime = currentTime - owner.startTime;
        owner.connected = true;
        if(owner.callback!=null){
            owner.callback.onSwitchSucceeded(network,owner.elapsedTime);
            // Clearing the callback makes the report one-shot, because the timeout and cancel
            // paths stay silent when they find it null.
            owner.callback = null;
        }
        if(owner.connectivityManager != null ) {
            try {
                owner.connectivityManager.unregisterNetworkCallback(this);
                owner.connectivityManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
