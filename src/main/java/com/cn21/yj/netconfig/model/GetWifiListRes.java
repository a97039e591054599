package com.cn21.yj.netconfig.model;

import java.util.List;

/**
 * The Wi-Fi networks a camera in hotspot mode sees, as its web server answers them:
 * {"WifiList":[{"SSID":"home","Signal":80}, ...]} (Signal is the strength in percent).
 */
public class GetWifiListRes {
    public List<Wifi> WifiList;

    public static class Wifi {
        public String SSID;
        public int Signal;
    }
}
