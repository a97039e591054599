package com.hikvision.wifi.configuration;

import android.content.Context;

/**
 * Stand-in for the Hikvision one-step Wi-Fi setup SDK (vendor AAR, served by no registry), which
 * sends the router's name and password to a camera in encoded packets. There is no camera to
 * reach here: the stand-in keeps the session it was given and its started state and sends
 * nothing.
 */
public class OneStepWifiConfigurationManager {
    private final Context context;
    private final String broadcastAddress;
    private String ssid;
    private boolean running;

    public OneStepWifiConfigurationManager(Context context, String broadcastAddress) {
        this.context = context;
        this.broadcastAddress = broadcastAddress;
    }

    public int startConfig(String ssid, String password) {
        this.ssid = ssid;
        running = true;
        return 0;
    }

    public int stopConfig() {
        running = false;
        return 0;
    }

    public boolean isRunning() {
        return running;
    }
}
