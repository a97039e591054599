package com.realtek.simpleconfiglib;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Realtek SimpleConfig Wi-Fi setup library (vendor jar + native lib, served by no
 * registry), which broadcasts the router's name and password to a camera. There is no camera to
 * reach here: the stand-in takes the profile and the timing settings, keeps its started state and
 * sends nothing.
 */
public class SCLibrary {
    public static int TotalConfigTimeMs = 120000;
    public static int OldModeConfigTimeMs = 0;
    public static int ProfileSendRounds = 1;
    public static int ProfileSendTimeIntervalMs = 1000;
    public static int PacketSendTimeIntervalMs = 0;
    public static int EachPacketSendCounts = 1;

    public Handler TreadMsgHandler;

    private Context context;
    private boolean initialised;
    private boolean running;
    private boolean packetType;
    private String pin;
    private String ssid;
    private String password;

    public int rtk_sc_init() {
        initialised = true;
        return 0;
    }

    public void WifiInit(Context context) {
        this.context = context;
    }

    public void rtk_sc_set_packet_type(boolean packetType) {
        this.packetType = packetType;
    }

    public void rtk_sc_reset() {
        running = false;
        pin = null;
        ssid = null;
        password = null;
    }

    public void rtk_sc_set_pin(String pin) {
        this.pin = pin;
    }

    public void rtk_sc_set_ssid(String ssid) {
        this.ssid = ssid;
    }

    public void rtk_sc_set_password(String password) {
        this.password = password;
    }

    public int rtk_sc_start(String reserved1, String reserved2) {
        if (!initialised) {
            return -1;
        }
        running = true;
        return 0;
    }

    public void rtk_sc_stop() {
        running = false;
    }

    public void rtk_sc_exit() {
        running = false;
        initialised = false;
    }

    public boolean isRunning() {
        return running;
    }
}
