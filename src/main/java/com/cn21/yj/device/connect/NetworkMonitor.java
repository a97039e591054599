package com.cn21.yj.device.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the Wi-Fi connection while registered and tells the listener when it comes up or goes
 * down. The connectivity broadcast is sticky, so the current state is reported right after
 * registering.
 */
public class NetworkMonitor {

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    private final Context context;
    private ConnectionListener listener;
    private boolean registered;
    private Boolean lastConnected;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean connected = isWifiConnected();
            if (lastConnected != null && lastConnected == connected) {
                return;
            }
            lastConnected = connected;
            ConnectionListener l = listener;
            if (l == null) {
                return;
            }
            if (connected) {
                l.onConnected();
            } else {
                l.onDisconnected();
            }
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sets the listener and starts watching.
     */
    public void setListener(ConnectionListener listener) {
        register(listener);
    }

    public void register(ConnectionListener listener) {
        this.listener = listener;
        if (!registered) {
            lastConnected = null;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
