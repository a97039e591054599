package com.cn21.ecloud.netapi.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Keeps the state of the device's network and tells the app when it changes: each change is sent
 * as the local broadcast "action.net.change" with the new status (EXTRA_NETWORK_STATUS) and state
 * (EXTRA_NETWORK_STATE). It also measures how well a host can be reached (ping).
 */
public final class NetworkStatus {
    public static final String ACTION_NETWORK_CHANGE = "action.net.change";
    public static final String EXTRA_NETWORK_STATUS = "network_status";
    public static final String EXTRA_NETWORK_STATE = "network_state";

    /** Not checked yet, or nothing to report: no tip is shown. */
    public static final int NETWORK_AVAILABLE = 0;
    public static final int NETWORK_NORMAL = NETWORK_AVAILABLE;
    public static final int STATUS_DEFAULT = NETWORK_AVAILABLE;
    /** A network has (re)connected. */
    public static final int NETWORK_CONNECTED = 1;
    public static final int STATUS_CONNECTED = NETWORK_CONNECTED;
    public static final int CONNECTED = NETWORK_CONNECTED;
    /** No network. */
    public static final int NETWORK_UNAVAILABLE = 2;
    public static final int NETWORK_DISCONNECTED = NETWORK_UNAVAILABLE;
    public static final int STATUS_DISCONNECTED = NETWORK_UNAVAILABLE;
    /** Connected, but the network wants a sign-in page first. */
    public static final int NETWORK_NEED_AUTH = 3;
    public static final int STATUS_NEED_AUTH = NETWORK_NEED_AUTH;
    /** Connected, but answers come from somewhere else than the host asked. */
    public static final int NETWORK_HIJACKED = 4;
    public static final int STATUS_HIJACKED = NETWORK_HIJACKED;
    /** Connected, but the network does not work as it should. */
    public static final int NETWORK_ERROR = 5;
    public static final int NETWORK_ABNORMAL = NETWORK_ERROR;

    /** Connectivity states. */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_AVAILABLE = STATE_CONNECTED;

    /** Kinds of the active network. */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
    public static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int NETWORK_MOBILE = TYPE_MOBILE;
    public static final int NETWORK_WIFI = TYPE_WIFI;

    private static final int PROBE_PORT = 80;
    private static final int PROBE_TIMEOUT_MS = 3000;

    private static final NetworkStatus instance = new NetworkStatus();

    private Context appContext;
    private volatile int status = NETWORK_AVAILABLE;
    private volatile int state = STATE_DISCONNECTED;
    private volatile int type = TYPE_NONE;
    private BroadcastReceiver connectivityReceiver;

    private NetworkStatus() {
    }

    public static NetworkStatus getInstance() {
        return instance;
    }

    /** Reads the current network without telling anyone; the status stays "available". */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        readConnectivity(appContext);
    }

    /**
     * Follows connectivity changes from now on, through a receiver registered on the application
     * context; registering twice has no further effect.
     */
    public synchronized void register(Context context) {
        if (appContext == null) {
            init(context);
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onNetworkChanged(ctx);
                }
            };
            appContext.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Called when connectivity changed: reads the network anew and tells the app if it differs. */
    public void onNetworkChanged(Context context) {
        Context ctx = context.getApplicationContext();
        int newStatus;
        synchronized (this) {
            if (appContext == null) {
                appContext = ctx;
            }
            int oldState = state;
            readConnectivity(ctx);
            if (state == oldState) {
                return;
            }
            newStatus = state == STATE_CONNECTED ? NETWORK_CONNECTED : NETWORK_UNAVAILABLE;
            status = newStatus;
        }
        Intent intent = new Intent(ACTION_NETWORK_CHANGE);
        intent.putExtra(EXTRA_NETWORK_STATUS, newStatus);
        intent.putExtra(EXTRA_NETWORK_STATE, state);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    private void readConnectivity(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            state = STATE_CONNECTED;
            type = info.getType();
        } else {
            state = STATE_DISCONNECTED;
            type = TYPE_NONE;
        }
    }

    public int getNetworkStatus() {
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getNetworkState() {
        return state;
    }

    public int getState() {
        return state;
    }

    public int getNetworkType() {
        return type;
    }

    /**
     * Measures how well a host answers: the time to resolve its name, then count TCP connections
     * to its port 80, giving the time of the first, the average of those that succeeded and the
     * share that failed. Runs on the calling thread and blocks up to count times the timeout.
     */
    public PingResult ping(String host, int count) {
        PingResult result = new PingResult();
        result.host = host;
        result.packetCount = count;
        InetAddress address;
        long start = System.currentTimeMillis();
        try {
            address = InetAddress.getByName(host);
        } catch (IOException e) {
            result.dnsResolveTime = -1;
            result.tcpConnectTime = -1;
            result.averageTime = -1;
            result.lostRate = 1f;
            return result;
        }
        result.dnsResolveTime = System.currentTimeMillis() - start;

        int lost = 0;
        long total = 0;
        for (int i = 0; i < count; i++) {
            long connectTime = connect(address);
            if (connectTime < 0) {
                lost++;
            } else {
                total += connectTime;
            }
            if (i == 0) {
                result.tcpConnectTime = connectTime;
            }
        }
        int answered = count - lost;
        result.averageTime = answered > 0 ? total / answered : -1;
        result.lostRate = count > 0 ? (float) lost / count : 0f;
        return result;
    }

    private static long connect(InetAddress address) {
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            socket.connect(new InetSocketAddress(address, PROBE_PORT), PROBE_TIMEOUT_MS);
            return System.currentTimeMillis() - start;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** How a host answered; times are in milliseconds, -1 where the step failed. */
    public static class PingResult {
        public String host;
        public int packetCount;
        public long averageTime;
        public float lostRate;
        public long dnsResolveTime;
        public long tcpConnectTime;
    }
}
