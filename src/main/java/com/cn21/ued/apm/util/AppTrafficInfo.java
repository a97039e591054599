/*
 * Mutable per-app record of transmit and receive byte counters, keyed by package name and uid,
 * plus two lists of sampled values. It is plain getters and setters except clear, which resets the
 * per-period counters and empties the sample lists. AppRegistry.loadLauncherApps creates instances
 * with only the package name set.
 */
package com.cn21.ued.apm.util;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class AppTrafficInfo {
    private String appName;
    private Drawable icon;
    private String packName;
    private int uid;
    /**
     * The tx/rx pairs numbered 0, 2, 3 and 4 and the Wlan pair are independent counters set by
     * callers; nothing in this class derives one from another.
     */
    private long tx = 0;
    private long rx = 0;
    private long tx0 = 0;
    private long rx0 = 0;
    private long tx2 = 0;
    private long rx2 = 0;
    private long tx3 = 0;
    private long rx3 = 0;
    private long tx4 = 0;
    private long rx4 = 0;
    private long txWlan = 0;
    private long rxWlan = 0;
    /**
     * Each list is created once and returned by reference from its getter, so callers add samples
     * directly into it.
     */
    private List<Double> txSamples = new ArrayList();
    private List<Double> rxSamples = new ArrayList();

    public void setPackName(String pack_name) {
        this.packName = pack_name;
    }

    public void setAppName(String app_name) {
        this.appName = app_name;
    }

    public long getTx2() {
        return this.tx2;
    }

    public long getRx2() {
        return this.rx2;
    }

    public long getTx3() {
        return this.tx3;
    }

    public long getRx3() {
        return this.rx3;
    }

    public long getTx4() {
        return this.tx4;
    }

    public long getRx4() {
        return this.rx4;
    }

    public long getTxWlan() {
        return this.txWlan;
    }

    public long getRxWlan() {
        return this.rxWlan;
    }

    public String getPackName() {
        return this.packName;
    }

    public String getAppName() {
        return this.appName;
    }

    public long getTx() {
        return this.tx;
    }

    public long getRx() {
        return this.rx;
    }

    public List<Double> getTxSamples() {
        return this.txSamples;
    }

    public List<Double> getRxSamples() {
        return this.rxSamples;
    }

    /**
     * Zeroes the counters numbered 2, 3 and 4 and the Wlan counters, and empties both sample
     * lists; tx, rx, tx0, rx0, uid and the names keep their values. The argument is not read.
     */
    public void clear(int needClearDailyTraffic) {
        this.tx2 = 0L;
        this.rx2 = 0L;
        this.tx3 = 0L;
        this.rx3 = 0L;
        this.tx4 = 0L;
        this.rx4 = 0L;
        this.txWlan = 0L;
        this.rxWlan = 0L;
        // The size check only skips clear on a list that is already empty.
        if (this.txSamples != null && this.txSamples.size() > 0) {
            this.txSamples.clear();
        }
        if (this.rxSamples != null && this.rxSamples.size() > 0) {
            this.rxSamples.clear();
        }
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return this.uid;
    }

    public void setTx2(long tx2) {
        this.tx2 = tx2;
    }

    public void setRx2(long rx2) {
        this.rx2 = rx2;
    }

    public void setTx3(long tx3) {
        this.tx3 = tx3;
    }

    public void setRx3(long rx3) {
        this.rx3 = rx3;
    }

    public void setTx4(long tx4) {
        this.tx4 = tx4;
    }

    public void setRx4(long rx4) {
        this.rx4 = rx4;
    }

    public void setTxWlan(long tx_wlan) {
        this.txWlan = tx_wlan;
    }

    public void setRxWlan(long rx_wlan) {
        this.rxWlan = rx_wlan;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public void setTx0(long tx0) {
        this.tx0 = tx0;
    }

    public void setRx0(long rx0) {
        this.rx0 = rx0;
    }

    @Override
    public String toString() {
        // Includes every counter, uid, both names and the icon, printed as null when unset, but
        // not the sample lists.
        return "TrafficInfo{tx0=" + this.tx0 + ", rx0=" + this.rx0 + ", tx2=" + this.tx2 + ", rx2=" + this.rx2 + ", tx3=" + this.tx3 + ", rx3=" + this.rx3 + ", tx4=" + this.tx4 + ", rx4=" + this.rx4 + ", tx_wlan=" + this.txWlan + ", rx_wlan=" + this.rxWlan + ", uid=" + this.uid + ", packname='" + this.packName + "', appname='" + this.appName + "', tx=" + this.tx + ", rx=" + this.rx + ", icon=" + this.icon + '}';
    }
}
