package com.jco.matchcode;

/**
 * Stand-in for the JCO sound/packet "match code" Wi-Fi setup library (DXMatchCodeUtil, vendor jar, served by
 * no registry), which sends the router's name and password to a camera. There is no camera to
 * reach here: the stand-in keeps the session and its started state and sends nothing.
 */
public class DXMatchCodeUtil {
    private String ssid;
    private String deviceCode;
    private boolean running;

    public void startMatchCode(String ssid, String password, String deviceCode) {
        this.ssid = ssid;
        this.deviceCode = deviceCode;
        running = true;
    }

    public void stopMatchCode() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
