/*
 * Lazily created singleton that sends a Wi-Fi SSID and password to a camera using one of several
 * vendor provisioning libraries. startConfig reads the first three characters of deviceCode to
 * pick a factory id, then one mechanism, starts it and keeps its handle in a field. stopConfig
 * stops and clears every handle that is non-null. Call stopConfig before the next startConfig: a
 * second start replaces the field, and the earlier session is then out of stopConfig's reach.
 */
package com.cn21.yjwificonfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.company.SmartConfig.ISmartConfig;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.jco.matchcode.DXMatchCodeUtil;
import com.jco.matchcode.MatchCodeUtil;
import com.mediatek.elian.ElianNative;
import com.realtek.simpleconfiglib.SCLibrary;
import com.jaltatia.libnetconfig.TPNetConfig;

public class WiFiConfigManager {

    private static final String logTag = WiFiConfigManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WiFiConfigManager instance = null;

    private OneStepWifiConfigurationManager oneStepManager;
    private SCLibrary scLibrary;
    private MatchCodeUtil matchCodeUtil;
    private DXMatchCodeUtil dxMatchCodeUtil;
    private ElianNative elianNative;
    /**
     * Also read by the broadcast loop as its stop condition. stopConfig sets it to null only after
     * the thread has ended.
     */
    private Thread tplinkThread;
    private Handler ipcHandler;
    /**
     * Kept with ipcHandler so that stopConfig can remove the self-reposting runnable.
     */
    private Runnable ipcRunnable;

    private WiFiConfigManager() {
    }

    /**
     * deviceCode is not used here; the manager gets only the context-derived mask address, the
     * SSID and the password.
     */
    private void startOneStepConfig(Context context, String ssid, String psw) {
        String strWifiRouterMasklAddress = BaseUtil.getMaskIpAddress(context);
        oneStepManager = new OneStepWifiConfigurationManager(context, strWifiRouterMasklAddress);
        oneStepManager.startConfig(ssid, psw);
    }

    /**
     * The Handler uses the calling thread's Looper, so this must run on a thread that has one. The
     * timing values are static, so they apply to the whole SCLibrary class. The 120000 ms total
     * gives a two-minute window.
     */
    private void startScLibraryConfig(Context context, String deviceCode, String ssid, String psw) {
        scLibrary = new SCLibrary();
        scLibrary.rtk_sc_init();
        scLibrary.TreadMsgHandler = new Handler();
        scLibrary.WifiInit(context);
        scLibrary.rtk_sc_set_packet_type(false);

        SCLibrary.TotalConfigTimeMs = 120000;
        SCLibrary.OldModeConfigTimeMs = 0;
        SCLibrary.ProfileSendRounds = 1;
        SCLibrary.ProfileSendTimeIntervalMs = 1000;
        SCLibrary.PacketSendTimeIntervalMs = 0;
        // One specific manufacturer and model gets a 10 ms gap between packets instead of 0.
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung") && Build.MODEL.equalsIgnoreCase("G9008")) {
            SCLibrary.PacketSendTimeIntervalMs = 10;
        }
        SCLibrary.EachPacketSendCounts = 1;

        // Reset comes before the pin, SSID and password are set, so it cannot clear them before
        // the start.
        scLibrary.rtk_sc_reset();
        scLibrary.rtk_sc_set_pin(deviceCode);
        scLibrary.rtk_sc_set_ssid(ssid);
        scLibrary.rtk_sc_set_password(psw);
        scLibrary.rtk_sc_start("", "");
    }

    /**
     * The first send runs at once through post. Each run then reposts itself 6000 ms later, so
     * sending repeats until stopConfig removes the callback. It runs on the calling thread's
     * Looper, which that thread must have.
     */
    private void startIpcConfig(final String deviceCode, final String ssid, final String psw) {
        ipcHandler = new Handler();
        ipcRunnable = new Runnable() {
            @Override
            public void run() {
                ISmartConfig.ConfigIPCWifi(deviceCode, ssid, psw, 6);
                ipcHandler.postDelayed(ipcRunnable, 6000);
            }
        };
        ipcHandler.post(ipcRunnable);
    }

    /**
     * Broadcasts on a background thread with a 1 ms pause between sends. A constructor exception
     * is logged and starts nothing, leaving tplinkThread unchanged.
     */
    private void startTplinkConfig(final String deviceCode, final String ssid, final String psw) {
        try {
            final TPNetConfig config = new TPNetConfig(ssid, psw, deviceCode);
            tplinkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (tplinkThread != null && !tplinkThread.isInterrupted()) {
                        int res = config.broadcast();
                        Log.i(logTag, "tplink wificonfg " + res);
                        // A result of -1 interrupts this thread, which makes the following sleep
                        // throw at once and break the loop, so the broadcasts end after that send.
                        if (res == -1) {
                            tplinkThread.interrupt();
                        }
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            });
            tplinkThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the native library does not load, nothing starts and elianNative stays null, so
     * stopConfig skips it.
     */
    private void startElianConfig(String deviceCode, String ssid, String psw) {
        if (!ElianNative.LoadLib()) {
            Log.e(logTag, "qingGuoStartConfig: can't load elianjni lib");
            return;
        }
        elianNative = new ElianNative();
        elianNative.InitSmartConnection(null, 0, 1);
        // The key is deviceCode followed by a fixed suffix.
        String key = deviceCode + ":YOUR_APP_KEY:YOUR_APP_ID:1";
        elianNative.StartSmartConnection(ssid, psw, key);
    }

    private void startMatchCodeConfig(String deviceCode, String ssid, String psw) {
        matchCodeUtil = new MatchCodeUtil();
        matchCodeUtil.startMatchCode(ssid, psw, deviceCode);
    }

    private void startDxMatchCodeConfig(String deviceCode, String ssid, String psw) {
        dxMatchCodeUtil = new DXMatchCodeUtil();
        dxMatchCodeUtil.startMatchCode(ssid, psw, deviceCode);
    }

    public static WiFiConfigManager getInstance() {
        if (instance == null) {
            instance = new WiFiConfigManager();
        }
        return instance;
    }

    /**
     * deviceCode must be non-null, because its length is read. For example, "3TP12345" has the
     * prefix "3TP", which gives factory id 4 and then the broadcast-thread mechanism.
     */
    public void startConfig(final Context context, final String deviceCode, final String ssid, final String psw) {
        Log.i(logTag, "startConfig deviceCode = " + deviceCode + "  ssid = " + ssid);
        // 设备编码前三位决定厂商编号，厂商编号决定配网方式
        String deviceFactory = deviceCode.length() > 3 ? deviceCode.substring(0, 3) : "";
        // A code of three characters or fewer gives an empty prefix, which reaches the default
        // case.
        int factoryId;
        switch (deviceFactory) {
            case "3HK":
                factoryId = 1;
                break;
            case "3YS":
                factoryId = 2;
                break;
            case "3DH":
                factoryId = 3;
                break;
            case "3TP":
                factoryId = 4;
                break;
            case "3SX":
                factoryId = 5;
                break;
            case "3QG":
                factoryId = 6;
                break;
            case "6SD":
                factoryId = 7;
                break;
            case "6EL":
                factoryId = 11;
                break;
            case "3SD":
                factoryId = 0;
                break;
            case "3GS":
                factoryId = 9;
                break;
            case "3EL":
                factoryId = 10;
                break;
            case "3SY":
                factoryId = 8;
                break;
            case "3TY":
                factoryId = 12;
                break;
            case "4QG":
                factoryId = 13;
                break;
            case "3CG":
                factoryId = 14;
                break;
            case "3HC":
                factoryId = 15;
                break;
            default:
                factoryId = -1;
                break;
        }

        // Several factory ids share one mechanism. For example, ids 7 through 12 all use
        // SCLibrary. An unknown id (-1) falls back to the one-step manager and logs an error.
        switch (factoryId) {
            case 0:
            case 1:
            case 2:
                startOneStepConfig(context, ssid, psw);
                break;
            case 3:
                startIpcConfig(deviceCode, ssid, psw);
                break;
            case 4:
            case 5:
                startTplinkConfig(deviceCode, ssid, psw);
                break;
            case 6:
                startElianConfig(deviceCode, ssid, psw);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                startScLibraryConfig(context, deviceCode, ssid, psw);
                break;
            case 13:
                startMatchCodeConfig(deviceCode, ssid, psw);
                break;
            case 14:
            case 15:
                startDxMatchCodeConfig(deviceCode, ssid, psw);
                break;
            default:
                //默认使用海康的一键配置
                startOneStepConfig(context, ssid, psw);
                Log.e(logTag, "未知设备厂商");
        }
    }

    /**
     * Each mechanism is null-checked and then cleared, so a repeated call, or a call with nothing
     * running, only logs.
     */
    public void stopConfig() {
        Log.i(logTag, "stopConfig");
        if (oneStepManager != null) {
            oneStepManager.stopConfig();
            oneStepManager = null;
        }

        if (ipcHandler != null) {
            ipcHandler.removeCallbacks(ipcRunnable);
            ipcHandler = null;
        }
        // Interrupts the thread and then polls it every millisecond until it ends, so this call
        // blocks the caller. An InterruptedException during the wait is logged, and waiting goes
        // on.
        if (tplinkThread != null) {
            tplinkThread.interrupt();
            while (tplinkThread.isAlive()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            tplinkThread = null;
        }

        if (elianNative != null) {
            elianNative.StopSmartConnection();
            elianNative = null;
        }

        // Stop ends the sending, and exit then runs before the reference is dropped.
        if (scLibrary != null) {
            scLibrary.rtk_sc_stop();
            scLibrary.rtk_sc_exit();
            scLibrary = null;
        }

        if (matchCodeUtil != null) {
            matchCodeUtil.stopMatchCode();
            matchCodeUtil = null;
        }

        if (dxMatchCodeUtil != null) {
            dxMatchCodeUtil.stopMatchCode();
            dxMatchCodeUtil = null;
        }
    }
}
