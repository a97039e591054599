/*
 * Serializable holder of public fields; the constructor sets ty from its argument and presets ct
 * to 1 and vs to "1.0", leaving the rest at defaults.
 */
package com.cn21.sdk.corp.netlog;

import java.io.Serializable;

public class UserBehaviorBean implements Serializable {

    public String et;

    public String nb;

    public String rq;

    public long sc;

    public String st;

    public long tm;

    public String url;

    public String ut;

    public int ty;

    public int ct;

    public String vs;

    public UserBehaviorBean(int ty) {
        this.ty = ty;
        ct = 1;
        vs = "1.0";
    }


    public void clear() {
    }
}
