/*
 * Row model for a Wi-Fi list holding SSID, password and a row type.
 */
package com.cn21.yj.device.model;

public class WIFIBean {
    private static final int WIFI = 0;
    private static final int BUTTON = 1;
    private static final int NULL_TEXT = 2;

    @Override
    public String toString() {
        // Prints SSID and Password but not type.
        return "WIFIBean{" +
                "SSID='" + SSID + '\'' +
                ", Password='" + Password + '\'' +
                '}';
    }
    
    public String SSID;
    public String Password;
    /**
     * The first two constructors set this to WIFI (0). The third takes any int, and since WIFI,
     * BUTTON and NULL_TEXT are private, outside callers must pass 0, 1 or 2 directly.
     */
    public int type = 0;
    /**
     * Starts with an empty SSID and password rather than null.
     */
    public WIFIBean(){
        SSID = "";
        Password = "";
        type = WIFI;
    }
    public WIFIBean(String s,String s1){
        SSID = s;
        Password = s1;
        type = WIFI;
    }
    public WIFIBean(String s,String s1,int type){
        SSID = s;
        Password = s1;
        this.type = type;
    }
}
