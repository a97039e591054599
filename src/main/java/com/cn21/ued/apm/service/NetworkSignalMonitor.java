/*
 * Follows phone signal callbacks to record the operator, the registered cell's identity and
 * strength, how long signal stays strong or weak, how long and how often the phone sits below 4G,
 * and this app's mobile traffic split into 2G, 3G and 4G buckets. onSignalStrengthsChanged updates
 * this state on each callback, collectStats brings open intervals up to now and returns the
 * running totals as a map, and restart re-reads start times, traffic baselines and the network
 * generation. getInstance keeps one shared monitor, and lastSignalType and off4GCounted are
 * static, so drop counting is shared between both updating methods.
 */
package com.cn21.ued.apm.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.util.access.PermissionChecker;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cell-info APIs used below are gated by SDK_INT checks at run time, and NewApi lint is suppressed
 * for the whole class.
 */
@SuppressLint("NewApi")
public class NetworkSignalMonitor extends PhoneStateListener {

    private static String TAG = "MyPhoneStateListener";

    /**
     * Set by getInstance on first use, so later calls share one monitor; off4GCounted and
     * lastSignalType are static as well.
     */
    static NetworkSignalMonitor instance = null;

    /**
     * When true, the good and bad checks open no new stretch, and an open stretch sets its total
     * to timeoutMillis instead of adding time.
     */
    boolean suspended = false;
    /**
     * True while the latest reading was at or below -105 dBm; collectStats also clears it when it
     * adds the open stretch.
     */
    boolean badSignalActive = false;
    /**
     * True while the latest reading was above -65 and below 0 dBm.
     */
    boolean goodSignalActive = false;
    boolean monitorEnabled = false;
    /**
     * 60 000 ms, written over bad4GTime and good4GTime while suspended with a stretch still open.
     */
    long timeoutMillis = 60 * 1000;

    /**
     * Stamps of the current strong-signal stretch, zero when none is open; good4GTime sums
     * finished stretches in ms.
     */
    long goodStartMillis = 0;
    long goodEndMillis = 0;
    long good4GTime = 0;
    /**
     * Same scheme as the strong-signal fields, for weak signal.
     */
    long badStartMillis = 0;
    long badEndMillis = 0;
    long bad4GTime = 0;

    /**
     * Strength of the last registered cell in dBm, with 0 standing for unknown or out of range.
     */
    int signalDbm = 0;
    int lac = 0;
    int cid = 0;
    int cdmaSid = 0;
    int cdmaNid = 0;
    /**
     * Read by reflection from SignalStrength on LTE; RSRP, RSRQ, RSSNR and CQI store
     * Integer.MAX_VALUE as 0.
     */
    int lteSinr = 0;
    int lteRsrp = 0;
    int lteRsrq = 0;
    int ltePci = 0;
    int lteRssnr = 0;
    int lteCqi = 0;

    /**
     * calcTime sums spans from calcStartMillis, which the constructor and restart set, to each
     * collectStats call.
     */
    long calcStartMillis = 0;
    long calcEndMillis = 0;
    long calcTime = 0;

    /**
     * Start of the current stretch below 4G; while it is 0 no off-4G time or drop is recorded.
     */
    long off4GStartMillis = 0;
    long nowMillis = 0;
    long off4GTime = 0;
    /**
     * Set once a drop from 4G is counted and cleared when signalType is 4 or 1, so one stretch
     * below 4G counts once.
     */
    static boolean	 off4GCounted = false;
    /**
     * Generation seen at the previous update; it starts at 4, so the first reading is compared
     * with 4G.
     */
    static int	 lastSignalType = 4;
    /**
     * Last downgrade written as two digits, previous generation first.
     */
    int offType = 0;
    /**
     * Number of drops from 4G counted so far.
     */
    int off4GTimes = 0;

    private long txBytes;

    private long rxBytes;

    /**
     * Bytes this app's uid sent and received on mobile, credited to whatever generation
     * networkType held at each accumulateTraffic call.
     */
    private long mobileUpTraffic2G = 0;

    private long mobileDownTraffic2G = 0;

    private long mobileUpTraffic3G = 0;

    private long mobileDownTraffic3G = 0;

    private long mobileUpTraffic4G = 0;

    private long mobileDownTraffic4G = 0;

    /**
     * Cumulative uid byte counts at the last crediting; accumulateTraffic adds the difference and
     * moves them forward.
     */
    private long rxBaseline;
    private long txBaseline;
    int uid;
    /**
     * First five IMSI digits, MCC plus MNC, parsed as an int; 0 until an IMSI is read.
     */
    int operator = 0;
    /**
     * Reported under the map key networkType; only ever set to 100, for Wi-Fi, and otherwise stays
     * 0.
     */
    private int connectionType = 0;
    /**
     * 0 with no connection, 1 for Wi-Fi, 2, 3 or 4 for mobile generations; it picks the traffic
     * bucket.
     */
    private int networkType = 0;
    /**
     * Generation of the registered cell: 2 for GSM or CDMA, 3 for WCDMA, 4 for LTE, 0 before any
     * cell is read.
     */
    private int signalType = 0;

    Context mContext;

    TelephonyManager telephonyManager;

    /**
     * Starts the calc span, reads the generation from an active connection if there is one, and
     * takes the app's cumulative byte counts as baselines so only later traffic is credited.
     */
    public NetworkSignalMonitor(Context context) {
        mContext = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        calcStartMillis = System.currentTimeMillis();
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nif = connectivityManager.getActiveNetworkInfo();
        if (nif != null && nif.isConnected()) {
            updateNetworkType(nif, true);
        }
        uid = context.getApplicationInfo().uid;
        //返回特定用户所接收和发送的总字节数。
        txBaseline = TrafficStats.getUidTxBytes(uid);
        rxBaseline = TrafficStats.getUidRxBytes(uid);
    }

    /**
     * Wi-Fi sets networkType 1 and connectionType 100 on every call, but mobile subtypes change
     * networkType only when isFirst is true, so the generation is taken just in the constructor
     * and restart. Example: an LTE subtype with isFirst true gives 4; with false the field is left
     * as it was.
     */
    private void updateNetworkType(NetworkInfo nif,
                                   boolean isFirst) {
        if (nif.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 1;
            connectionType = 100;
        }
        // getSubtypeName can be null on some networks, so the default branch passes it as the
        // argument of equalsIgnoreCase.
        String subtypeName = nif.getSubtypeName();
        switch (nif.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                if (isFirst) {
                    networkType = 2;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                if (isFirst) {
                    networkType = 2;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                if (isFirst) {
                    networkType = 2;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                if (isFirst) {
                    networkType = 2;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                if (isFirst) {
                    networkType = 2;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                if (isFirst) {
                    networkType = 4;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                if (isFirst) {
                    networkType = 3;
                }
                break;
            default:
                // Subtypes without a listed constant fall back on the subtype name; any name other
                // than these three leaves networkType unchanged.
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName)) {
                    if (isFirst) {
                        networkType = 3;
                    }
                } else if ("WCDMA".equalsIgnoreCase(subtypeName)) {
                    if (isFirst) {
                        networkType = 3;
                    }
                } else if ("CDMA2000".equalsIgnoreCase(subtypeName)) {
                    if (isFirst) {
                        networkType = 3;
                    }
                }
                break;
        }
    }

    /**
     * Example: tx baseline 1000, current 1500 and networkType 3 add 500 to mobileUpTraffic3G and
     * move the baseline to 1500. With networkType 0 or 1 neither a bucket nor the baseline
     * changes, so those bytes are carried into the next call that does credit a bucket.
     */
    private void accumulateTraffic() {
        txBytes = TrafficStats.getUidTxBytes(uid);
        rxBytes = TrafficStats.getUidRxBytes(uid);
        switch(networkType) {
            case 2:
                mobileUpTraffic2G += (txBytes-txBaseline);
                mobileDownTraffic2G += (rxBytes-rxBaseline);
                txBaseline = txBytes;
                rxBaseline = rxBytes;
                break;
            case 3:
                mobileUpTraffic3G += (txBytes-txBaseline);
                mobileDownTraffic3G += (rxBytes-rxBaseline);
                txBaseline = txBytes;
                rxBaseline = rxBytes;
                break;
            case 4:
                mobileUpTraffic4G += (txBytes-txBaseline);
                mobileDownTraffic4G += (rxBytes-rxBaseline);
                txBaseline = txBytes;
                rxBaseline = rxBytes;
                break;
        }
    }

    /**
     * Creates the monitor on the first call with that call's context; contexts passed later are
     * ignored.
     */
    public static NetworkSignalMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkSignalMonitor(context);
        }
        return instance;
    }

    /**
     * 是否可以使用Sim卡
     */
    public static boolean isSimReady(Context context) {
        // Only the absent and unknown states return false; every other SIM state, locked ones
        // included, counts as ready.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Starts a new measuring span: calc and off-4G starts move to now, baselines move to the
     * current byte counts so earlier bytes are not credited, and the mobile generation is read
     * again with isFirst true.
     */
    public void restart() {
        calcStartMillis = System.currentTimeMillis();
        off4GStartMillis = System.currentTimeMillis();
        txBaseline = TrafficStats.getUidTxBytes(uid);
        rxBaseline = TrafficStats.getUidRxBytes(uid);
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nif = connectivityManager.getActiveNetworkInfo();
        if (nif != null && nif.isConnected()) {
            updateNetworkType(nif, true);
        }
    }

    /**
     * Takes readings up to now without waiting for a callback: refreshes connection and traffic,
     * brings off-4G and good or bad stretches up to now, then packs every counter into a new map.
     * Counters are never zeroed here, so each map holds running totals.
     */
    public Map<String, Object> collectStats() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nif = connectivityManager.getActiveNetworkInfo();
        if (nif == null || !nif.isConnected()) {
            // With no connection the generation becomes 0, and mobile traffic is not credited
            // again until restart reads a mobile generation.
            networkType = 0;
        } else {
            updateNetworkType(nif, false);
            //当前链接类型为mobile
            if(nif.getType() == ConnectivityManager.TYPE_MOBILE ) {
                //获取当前流量
                accumulateTraffic();
            }
        }
        nowMillis = System.currentTimeMillis();
        /** 计算离网次数 */
        if (UedApplicaionData.sessionIndex == 4) {
            // Still below 4G at collection time, so the time since off4GStartMillis is added and
            // the start moves to now, so a later callback adds only the time after collection.
            if (lastSignalType > 1 && lastSignalType != 4 && signalType > 1) {
                if (off4GStartMillis != 0) {
                    off4GTime += (nowMillis - off4GStartMillis);
                    off4GStartMillis = nowMillis;

                }
            } else if (lastSignalType == 4 && (signalType == 4)) {

            } else if (lastSignalType == 4 && signalType > 1 && signalType != 4) {
                // A drop from 4G seen at collection time is counted here if no callback counted it
                // yet; off4GCounted keeps it to one count per stretch.
                if (off4GStartMillis != 0) {
                    if (off4GCounted == false) {
                        off4GTimes++;
                        off4GCounted = true;
                    }
                }
            } else if (lastSignalType == 1 && signalType > 1) {

            } else if (lastSignalType > 1 && signalType == 1) {

            }
            // Being on 4G or on type 1 ends the stretch, so the next drop can be counted.
            if(signalType == 4 || signalType == 1){
                off4GCounted = false;
            }
        }

        // An open weak-signal stretch is added to bad4GTime up to now and marked inactive.
        if (badSignalActive && !suspended) {
            badEndMillis = System.currentTimeMillis();
            if (badStartMillis != 0) {
                bad4GTime += (int) (badEndMillis - badStartMillis);
                badSignalActive = false;
            }
        }
        if (goodSignalActive && !suspended) {
            goodEndMillis = System.currentTimeMillis();
            if (goodStartMillis != 0) {
                good4GTime += (int) (goodEndMillis - goodStartMillis);
                goodSignalActive = false;
            }
        }

        // Saves the generation so the next callback compares against what this collection saw.
        lastSignalType = signalType;

        calcEndMillis = System.currentTimeMillis();
        calcTime += (calcEndMillis - calcStartMillis);
        Map<String, Object> networkMap = new HashMap<String, Object>();

        networkMap.put("operator", operator);
        // The networkType key carries connectionType, not the networkType field.
        networkMap.put("networkType", connectionType);
        networkMap.put("signalType", signalType);
        networkMap.put("strength", signalDbm);
        networkMap.put("LAC", lac);
        networkMap.put("CID", cid);

        networkMap.put("cdmaSID", cdmaSid);
        networkMap.put("cdmaNID", cdmaNid);
        networkMap.put("ltePCI", ltePci);
        networkMap.put("lteSINR", lteSinr);
        networkMap.put("lteRSRP", lteRsrp);
        networkMap.put("lteRSRQ", lteRsrq);
        networkMap.put("lteRSSNR", lteRssnr);
        networkMap.put("lteCQI", lteCqi);
        // Without a usable SIM, calTime and off4GTime are reported as 0, though the running totals
        // themselves are kept.
        if(isSimReady(mContext)){
            networkMap.put("calTime", calcTime);
            networkMap.put("off4GTime", off4GTime);
        }else{
            networkMap.put("calTime", 0);
            networkMap.put("off4GTime", 0);
        }
        networkMap.put("good4GTime", good4GTime);
        networkMap.put("bad4GTime", bad4GTime);
        networkMap.put("off4GTimes", off4GTimes);
        networkMap.put("offType", offType);

        networkMap.put("mobileUpTraffic2G", mobileUpTraffic2G);
        networkMap.put("mobileDownTraffic2G", mobileDownTraffic2G);
        networkMap.put("mobileUpTraffic3G", mobileUpTraffic3G);
        networkMap.put("mobileDownTraffic3G", mobileDownTraffic3G);
        networkMap.put("mobileUpTraffic4G", mobileUpTraffic4G);
        networkMap.put("mobileDownTraffic4G", mobileDownTraffic4G);
        return networkMap;
    }

    /**
     * Builds a comma-separated line: carrier name or raw operator code, then signalType,
     * signalDbm, cid, lac, cdmaSid, cdmaNid and ltePci. Example: an unlisted operator 12345 on LTE
     * at -95 dBm begins 12345,4,-95.
     */
    public String getCellInfoString() {
        String cellString = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Operator codes are grouped by carrier, each group appending one Chinese carrier
            // name; unlisted codes are appended as the number.
            switch (operator) {
                case 46000:
                case 46002:
                case 46004:
                case 46007:
                case 46013:
                case 46020:
                    sb.append("中国移动");
                    break;
                case 46001:
                case 46006:
                case 46009:
                    sb.append("中国联通");
                    break;
                case 46003:
                case 46005:
                case 46011:
                case 46059:
                    sb.append("中国电信");
                    break;
                default:
                    sb.append(operator);
                    break;
            }
            sb.append(",").append(signalType);
            sb.append(",").append(signalDbm);
            sb.append(",").append(cid);
            sb.append(",").append(lac);
            sb.append(",").append(cdmaSid);
            sb.append(",").append(cdmaNid);
            sb.append(",").append(ltePci);
            cellString = sb.toString();
        }catch (Exception e){
            e.printStackTrace();
            return "defaultString";
        }
        return cellString == null ? "defaultString" : cellString;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Each callback refreshes operator, cell identity and strength, credits traffic, then updates
     * off-4G, downgrade and good or bad accounting against lastSignalType before replacing it. Any
     * other exception ends the update at that point and is only logged.
     */
    @SuppressLint("NewApi")
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        try {
            // getSubscriberId needs phone-state permission; without it the SecurityException is
            // caught here, operator keeps its value and the rest of this update still runs.
            String IMSI = null;
            try {
                IMSI = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                LogUtil2.logError(TAG, "Exception:" + e);
            }
            if (IMSI != null) {
                // The IMSI needs more than five characters; its first five are parsed as the
                // operator code.
                if (IMSI.length() > 5) {
                    operator = Integer.parseInt(IMSI.substring(0, 5));
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                // When this check fails no cell is read, so signalType and the cell fields keep
                // their previous values.
                if(PermissionChecker.hasPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION)){
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    if (cellInfoList != null) {
                        for (int i = 0; i < cellInfoList.size(); i++) {
                            // Only registered cells are used; when several are registered, the
                            // last one in the list wins because each overwrites the same fields.
                            if (cellInfoList.get(i).isRegistered()) {
                                // WCDMA cell info needs API 18, so on API 17 the version test
                                // short-circuits before instanceof touches that class.
                                if (android.os.Build.VERSION.SDK_INT >= 18 && cellInfoList.get(i) instanceof CellInfoWcdma) {
                                    if (android.os.Build.VERSION.SDK_INT >= 18) {
                                        CellInfoWcdma wcdma = (CellInfoWcdma) cellInfoList.get(i);
                                        CellIdentityWcdma identityWcdma = wcdma.getCellIdentity();
                                        CellSignalStrengthWcdma strengthWcdma = wcdma.getCellSignalStrength();
                                        signalType = 3;
                                        signalDbm = strengthWcdma.getDbm();
                                        cid = identityWcdma.getCid();
                                        lac = identityWcdma.getLac();
                                            // Readings of 0 dBm or more, or -140 dBm or less, are
                                            // treated as unknown and stored as 0.
                                            if(signalDbm >= 0 || signalDbm <= -140){
                                            signalDbm = 0;
                                        }
                                    }
                                } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
                                    CellInfoGsm gsm = (CellInfoGsm) cellInfoList.get(i);
                                    CellIdentityGsm identityGsm = gsm.getCellIdentity();
                                    signalType = 2;
                                    // GSM strength comes from the ASU value in the callback's
                                    // SignalStrength, not from the cell: dBm = -113 + 2 × ASU, so
                                    // ASU 20 gives -73.
                                    signalDbm = -113 + 2 * signalStrength.getGsmSignalStrength();
                                    cid = identityGsm.getCid();
                                    lac = identityGsm.getLac();
                                    if(signalDbm >= 0 || signalDbm <= -140){
                                        signalDbm = 0;
                                    }
                                } else if (cellInfoList.get(i) instanceof CellInfoCdma) {
                                    signalType = 2;
                                    CellInfoCdma cdma = (CellInfoCdma) cellInfoList.get(i);
                                    CellIdentityCdma identityCdma = cdma.getCellIdentity();
                                    CellSignalStrengthCdma strengthCdma = cdma.getCellSignalStrength();
                                    signalDbm = strengthCdma.getDbm();
                                    // For CDMA, cid holds the base station id and the system and
                                    // network ids go to the cdma fields; lac keeps its previous
                                    // value.
                                    cid = identityCdma.getBasestationId();
                                    cdmaSid = identityCdma.getSystemId();
                                    cdmaNid = identityCdma.getNetworkId();
                                    if(signalDbm >= 0 || signalDbm <= -140){
                                        signalDbm = 0;
                                    }
                                } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                                    signalType = 4;
                                    CellInfoLte lte = (CellInfoLte) cellInfoList.get(i);
                                    CellSignalStrengthLte strengthLte = lte.getCellSignalStrength();
                                    CellIdentityLte identityLte = lte.getCellIdentity();
                                    signalDbm = strengthLte.getDbm();
                                    // Integer.MAX_VALUE marks an unavailable value and becomes 0.
                                    if(signalDbm == Integer.MAX_VALUE){
                                        signalDbm = 0;
                                    }

                                    // These getters are found by reflection on SignalStrength; if
                                    // any lookup or call throws, the rest are skipped and their
                                    // fields keep older values.
                                    try {
                                        Method get = signalStrength.getClass().getMethod("getLteSignalStrength");
                                        lteSinr = (Integer) get.invoke(signalStrength);
                                        get = signalStrength.getClass().getMethod("getLteRsrp");
                                        lteRsrp = (Integer) get.invoke(signalStrength);
                                        // RSRP replaces the cell's dBm value, so on LTE the strong
                                        // and weak checks below use RSRP.
                                        signalDbm = lteRsrp;
                                        get= signalStrength.getClass().getMethod("getLteRsrq");
                                        lteRsrq = (Integer) get.invoke(signalStrength);
                                        get = signalStrength.getClass().getMethod("getLteRssnr");
                                        lteRssnr = (Integer) get.invoke(signalStrength);
                                        get = signalStrength.getClass().getMethod("getLteCqi");
                                        lteCqi = (Integer) get.invoke(signalStrength);

                                        if(lteRsrp == Integer.MAX_VALUE){
                                            lteRsrp = 0;
                                        }
                                        if(lteRsrq == Integer.MAX_VALUE){
                                            lteRsrq = 0;
                                        }
                                        if(lteRssnr == Integer.MAX_VALUE){
                                            lteRssnr = 0;
                                        }
                                        if(lteCqi == Integer.MAX_VALUE){
                                            lteCqi = 0;
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Example: an unavailable RSRP leaves lteRsrp 0 after the
                                    // checks above but signalDbm still holds Integer.MAX_VALUE, so
                                    // this branch sets signalDbm back to 0. A positive RSRP is
                                    // stored as 0.
                                    if (lteRsrp > 0) {
                                        lteRsrp = 0;
                                    } else {
                                        if(signalDbm >= 0){
                                            signalDbm = lteRsrp;
                                        }
                                    }

                                    // For LTE, cid holds the cell identity and lac the tracking
                                    // area code.
                                    cid = identityLte.getCi();
                                    lac = identityLte.getTac();
                                    ltePci = identityLte.getPci();
                                }
                            }
                        }
                    }
                }
            } else {
                // Below API 17 only the GSM ASU formula is used; signalType and cell identity are
                // not updated.
                signalDbm = -113 + 2 * signalStrength.getGsmSignalStrength();
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nif = connectivityManager.getActiveNetworkInfo();

            if (nif != null && nif.isConnected()) {
                // Same refresh as in collectStats, so traffic is also credited on every callback
                // while on mobile.
                updateNetworkType(nif, false);
                //当前链接类型为mobile
                if(nif.getType() == ConnectivityManager.TYPE_MOBILE ) {
                    //获取当前流量
                    accumulateTraffic();
                }
            }
            nowMillis = System.currentTimeMillis();
            /** 计算离网次数 */
            if (UedApplicaionData.sessionIndex == 4) {
                // Coming back to 4G adds the whole time since the stretch began; the start stays,
                // since only a new drop sets it again.
                if (lastSignalType > 1 && lastSignalType != 4 && signalType == 4) {
                    if (off4GStartMillis != 0 && !suspended) {
                        off4GTime += (nowMillis - off4GStartMillis);

                    }
                } else if (signalType > 1 && signalType != 4) {
                    // The off-4G start is set only when leaving 4G, so the next addition covers the
                    // whole stretch below 4G. The start must already be non-zero, which only
                    // restart provides.
                    if (off4GStartMillis != 0 && !suspended) {
                        if (lastSignalType <= 1 || lastSignalType == 4) {
                            off4GStartMillis = System.currentTimeMillis();
                        }
                        if (off4GCounted == false && lastSignalType == 4) {
                            off4GTimes++;
                            off4GCounted = true;
                        }
                    }
                } else if (lastSignalType == 4 && (signalType == 4)) {

                } else if (lastSignalType == 1 && signalType > 1) {

                } else if (lastSignalType > 1 && signalType == 1) {

                }
                if(signalType == 4 || signalType == 1){
                    off4GCounted = false;
                }
            }

            // 记录降级类型，如 43 表示由 4G 降至 3G
            if(signalType < lastSignalType && signalType != 1 && lastSignalType != 1){
                // Digits are joined, so 3 then 2 gives 32; a signalType of 0 against the initial
                // lastSignalType of 4 gives 40.
                offType = Integer.parseInt("" + lastSignalType + signalType);
            }

            lastSignalType = signalType;
            // -105 dBm or weaker opens or continues a weak stretch; its start is stamped only on
            // entry.
            if (signalDbm <= -105 && !suspended) {
                if (!badSignalActive) {
                    badStartMillis = System.currentTimeMillis();
                }
                badSignalActive = true;
            } else {
                badSignalActive = false;
            }
            // Strong means above -65 and below 0, so an unknown 0 counts as neither; -60 is
            // strong, -80 is neither.
            if (signalDbm > -65 && signalDbm < 0 && !suspended) {
                if (!goodSignalActive) {
                    goodStartMillis = System.currentTimeMillis();
                }
                goodSignalActive = true;
            } else {
                goodSignalActive = false;
            }
            // A stretch that just ended is added in full and its stamps zeroed, so the next one
            // starts fresh. Example: start 10 000 ms, now 25 000 ms adds 15 000.
            if (!badSignalActive && !suspended) {
                badEndMillis = System.currentTimeMillis();
                if (badStartMillis != 0) {
                    bad4GTime += (int) (badEndMillis - badStartMillis);
                    badStartMillis = 0;
                    badEndMillis = 0;
                }
            }
            if (!goodSignalActive && !suspended) {
                goodEndMillis = System.currentTimeMillis();
                if (goodStartMillis != 0) {
                    good4GTime += (int) (goodEndMillis - goodStartMillis);
                    goodStartMillis = 0;
                    goodEndMillis = 0;
                }
            }
            // While suspended, an open stretch (start set, end still 0) makes the total equal
            // timeoutMillis, replacing the sum rather than adding to it.
            if (suspended) {
                if (badStartMillis != 0 && badEndMillis == 0) {
                    bad4GTime = timeoutMillis;
                }
                if (goodStartMillis != 0 && goodEndMillis == 0) {
                    good4GTime = timeoutMillis;
                }
            }
        } catch (Exception e) {
            // Logs the full stack trace of the cause.
            LogUtil2.logError(TAG,"Exception:"+Log.getStackTraceString(e));
        }

    }
}
