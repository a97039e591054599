/*
 * Completes a switch on the background pool when NetworkSwitcher already holds a bound network. It
 * records the elapsed time and marks the switch connected. It then reports success with that
 * network, or failure -720001 if the network is null, and clears the callback so the report fires
 * once.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.net.Network;

class NetworkBindTask implements Runnable {
    final NetworkSwitcher owner;
    final Network network;

    NetworkBindTask(NetworkSwitcher owner,Network network){
        this.owner = owner;
        this.network = network;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        owner.elapsedTime = currentTime - owner.startTime;
        // connected is set even when the network is null, so TimeoutTask does not report a timeout
        // for this switch.
        owner.connected = true;
        if(owner.callback!=null && network != null){
            owner.callback.onSwitchSucceeded(network,owner.elapsedTime);
            owner.callback = null;
        }else  if(owner.callback!=null && network == null){
            owner.callback.onSwitchFailed(-720001, "切换异常（null）", -1);
            owner.callback = null;
        }

    }
}
