/*
 * Starts and stops the over-the-air provisioning that hands a device the network SSID and
 * password, and talks to the device's own web server for the rest of setup. startConfig takes the
 * first three characters of the device code, maps them to a numeric type, and the type picks one
 * private start method. Each start method creates a vendor library session and keeps it in a
 * field. stopConfig checks every one of those fields, stops whatever is non-null and clears it, so
 * one call ends whichever method was started. commitWifiConfiguration and getDeviceScanWifiList
 * send a request to CAMERA_URL and report the outcome through a callback, while
 * generateQRCodeEncryptedMsg builds the text for a setup QR code.
 */
package com.cn21.yjwificonfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.cn21.yj.app.utils.QrCodeUtil;
import com.company.SmartConfig.ISmartConfig;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.jco.matchcode.DXMatchCodeUtil;
import com.jco.matchcode.MatchCodeUtil;
import com.mediatek.elian.ElianNative;
import com.realtek.simpleconfiglib.SCLibrary;
import com.jaltatia.libnetconfig.TPNetConfig;

public class YjWifiConfig
{
    private final static String LOG_TAG = YjWifiConfig.class.getSimpleName();
    /** The camera's web server on its own hotspot; runs and tests point the setting at loopback. */
    private final static String CAMERA_URL = "http://" + System.getProperty("yjwificonfig.camera", "192.168.0.1") + ":8888/wifi";

    /**
     * Worker thread of the startTplinkConfig broadcast loop. The loop reads this field itself, so
     * interrupting it ends the loop, and stopConfig waits for the thread to die.
     */
    private Thread configThread;
    /**
     * Each of these fields holds the session of one start method, or null when that method is not
     * running; stopConfig tests every one of them.
     */
    private OneStepWifiConfigurationManager oneStepManager;
    /**
     * Handler and self-reposting task from startIpcConfig, both kept so that stopConfig can remove
     * the pending task.
     */
    private Handler ipcHandler;
    private Runnable ipcRunnable;
    private SCLibrary simpleConfig;
    private ElianNative elianNative;
    private MatchCodeUtil matchCode;
    private DXMatchCodeUtil dxMatchCode;

    private void startOneStepConfig(Context context, String ssid, String psw)
    {
        // The manager is built from the address BaseUtil derives from the context and then started
        // with the credentials; it stays in oneStepManager until stopConfig.
        String maskIp = BaseUtil.getMaskIpAddress(context);
        oneStepManager = new OneStepWifiConfigurationManager(context, maskIp);
        oneStepManager.startConfig(ssid, psw);
    }

    private void startSimpleConfig(Context context, String deviceCode, String ssid, String psw)
    {
        simpleConfig = new SCLibrary();
        simpleConfig.rtk_sc_init();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        simpleConfig.TreadMsgHandler = new Handler();
        simpleConfig.WifiInit(context);

        simpleConfig.rtk_sc_set_packet_type(false);

        // These fields are static, so they apply to every SCLibrary instance in the process:
        // 120000 ms is a two-minute run, the profile is sent in one round one second apart, and
        // packets go out with no delay between them.
        SCLibrary.TotalConfigTimeMs = 120000;
        SCLibrary.OldModeConfigTimeMs = 0;
        SCLibrary.ProfileSendRounds = 1;
        SCLibrary.ProfileSendTimeIntervalMs = 1000;
        SCLibrary.PacketSendTimeIntervalMs = 0;

        // Samsung G9008 uses a longer interval between packets
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung") && Build.MODEL.equalsIgnoreCase("G9008"))
        {
            SCLibrary.PacketSendTimeIntervalMs = 10;
        }

        SCLibrary.EachPacketSendCounts = 1;// Send each packet times

        // The reset comes after the timing setup and before the pin, SSID and password are set,
        // and rtk_sc_start comes only once all of them are in place.
        simpleConfig.rtk_sc_reset();
        simpleConfig.rtk_sc_set_pin(deviceCode);
        simpleConfig.rtk_sc_set_ssid(ssid);
        simpleConfig.rtk_sc_set_password(psw);
        simpleConfig.rtk_sc_start("", "");
    }

    private void startIpcConfig(final String deviceCode, final String ssid, final String psw)
    {
        // The handler binds to the calling thread's Looper, so every repeat of the native call
        // runs on that thread.
        ipcHandler = new Handler();
        ipcRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Runs one native pass with a time argument of 6, then queues itself again 6000 ms
                // later, so it repeats until stopConfig removes ipcRunnable.
                ISmartConfig.ConfigIPCWifi(deviceCode, ssid, psw, 6);
                ipcHandler.postDelayed(ipcRunnable, 6000);
            }
        };
        ipcHandler.post(ipcRunnable);
    }

    private void startTplinkConfig(final String deviceCode, final String ssid, final String psw)
    {
        try
        {
            // An exception from building TPNetConfig is caught below; then no thread is started
            // and configThread keeps its earlier value.
            final TPNetConfig tplinkConfig = new TPNetConfig(ssid, psw, deviceCode);
            configThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The loop ends when stopConfig interrupts the thread or when broadcast
                    // returns -1, in which case the thread interrupts itself and the following
                    // sleep throws at once. The catch must break, because throwing clears the
                    // interrupted flag and the while test would then keep looping.
                    while (configThread != null && !configThread.isInterrupted())
                    {
                        int ret = tplinkConfig.broadcast();
                        Log.i(LOG_TAG, "tplink wificonfg " + ret);
                        if (ret == -1)
                        {
                            configThread.interrupt();
                        }
                        try
                        {
                            Thread.sleep(1);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            });
            configThread.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void startElianConfig(String deviceCode, String ssid, String psw)
    {
        // If the native library does not load, nothing is started and elianNative is not set, so
        // stopConfig has nothing to stop for this method.
        boolean isLoaded = ElianNative.LoadLib();
        if (isLoaded)
        {
            elianNative = new ElianNative();
            elianNative.InitSmartConnection(null, 0, 1);
            // The device code goes first in the content string, followed by a fixed suffix.
            String contentInfo = deviceCode + ":MTQyNz:2248009:1";
            elianNative.StartSmartConnection(ssid, psw, contentInfo);
        }
        else
        {
            Log.e(LOG_TAG, "qingGuoStartConfig: can't load elianjni lib");
        }
    }

    private void startMatchCodeConfig(String deviceCode, String ssid, String psw)
    {
        matchCode = new MatchCodeUtil();
        // The library takes the SSID and password first and the device code last, unlike this
        // method's parameter order.
        matchCode.startMatchCode(ssid, psw, deviceCode);
    }

    private void startDxMatchCodeConfig(String deviceCode, String ssid, String psw)
    {
        dxMatchCode = new DXMatchCodeUtil();
        dxMatchCode.startMatchCode(ssid, psw, deviceCode);
    }

    /**
     * Example: code "3TP0001" gives prefix "3TP", type 4 and the TPNetConfig broadcast thread.
     * Call stopConfig before starting again, because a new start overwrites the field that held
     * the previous session.
     */
    public void startConfig(Context context, String deviceCode, String ssid, String psw)
    {
        Log.i(LOG_TAG, "startConfig deviceCode = " + deviceCode + "  ssid = " + ssid);
        int type = -1;
        // The first three characters of the device code select the configuration method
        String deviceFactory = deviceCode.length() > 3 ? deviceCode.substring(0, 3) : "";
        switch (deviceFactory)
        {
            case "3CG":
                type = 14;
                break;
            case "3DH":
                type = 3;
                break;
            case "3EL":
                type = 10;
                break;
            case "3GS":
                type = 9;
                break;
            case "3HC":
                type = 15;
                break;
            case "3HK":
                type = 1;
                break;
            case "3QG":
                type = 6;
                break;
            case "3SD":
                type = 0;
                break;
            case "3SX":
                type = 5;
                break;
            case "3SY":
                type = 8;
                break;
            case "3TP":
                type = 4;
                break;
            case "3TY":
                type = 12;
                break;
            case "3YS":
                type = 2;
                break;
            case "4QG":
                type = 13;
                break;
            case "6EL":
                type = 11;
                break;
            case "6SD":
                type = 7;
                break;
            default:
                type = -1;
                break;
        }

        // Several types share one start method: 0 to 2 use one-step config, 4 and 5 the
        // TPNetConfig thread, 7 to 12 SCLibrary, and 14 and 15 DXMatchCodeUtil.
        switch (type)
        {
            case 0:
            case 1:
            case 2:
                startOneStepConfig(context, ssid, psw);
                break;
            case 3:
                startIpcConfig(deviceCode, ssid, psw);
                break;
            case 4:
                startTplinkConfig(deviceCode, ssid, psw);
                break;
            case 5:
                startTplinkConfig(deviceCode, ssid, psw);
                break;
            case 6:
                startElianConfig(deviceCode, ssid, psw);
                break;
            case 7:
                startSimpleConfig(context, deviceCode, ssid, psw);
                break;
            case 8:
                startSimpleConfig(context, deviceCode, ssid, psw);
                break;
            case 9:
                startSimpleConfig(context, deviceCode, ssid, psw);
                break;
            case 10:
                startSimpleConfig(context, deviceCode, ssid, psw);
                break;
            case 11:
                startSimpleConfig(context, deviceCode, ssid, psw);
                break;
            case 12:
                startSimpleConfig(context, deviceCode, ssid, psw);
                break;
            case 13:
                startMatchCodeConfig(deviceCode, ssid, psw);
                break;
            case 14:
                startDxMatchCodeConfig(deviceCode, ssid, psw);
                break;
            case 15:
                startDxMatchCodeConfig(deviceCode, ssid, psw);
                break;
            // An unlisted prefix (type -1) still tries one-step config, then logs an error.
            default:
                startOneStepConfig(context, ssid, psw);
                Log.e(LOG_TAG, "未知设备厂商");
                break;
        }
    }

    /**
     * Each branch stops one session and nulls its field. A method that was never started is
     * skipped, and a second call does nothing.
     */
    public void stopConfig()
    {
        Log.i(LOG_TAG, "stopConfig");
        if (oneStepManager != null)
        {
            oneStepManager.stopConfig();
            oneStepManager = null;
        }

        if (ipcHandler != null)
        {
            ipcHandler.removeCallbacks(ipcRunnable);
            ipcHandler = null;
        }

        if (configThread != null)
        {
            // After the interrupt this spins in 1 ms sleeps until the thread has exited, so no
            // broadcast runs once stopConfig returns. An interrupt of the calling thread is
            // printed and the wait continues.
            configThread.interrupt();
            while (configThread.isAlive())
            {
                try
                {
                    Thread.sleep(1);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            configThread = null;
        }

        if (elianNative != null)
        {
            elianNative.StopSmartConnection();
            elianNative = null;
        }

        if (simpleConfig != null)
        {
            // rtk_sc_stop runs before rtk_sc_exit, the reverse of the init-then-start order in
            // startSimpleConfig.
            simpleConfig.rtk_sc_stop();
            simpleConfig.rtk_sc_exit();
            simpleConfig = null;
        }

        if (matchCode != null)
        {
            matchCode.stopMatchCode();
            matchCode = null;
        }

        if (dxMatchCode != null)
        {
            dxMatchCode.stopMatchCode();
            dxMatchCode = null;
        }
    }

    /**
     * The values go into the SET_WIFI_REQW JSON exactly as given. The request completes on the
     * calling thread before either callback fires: onFailed gets the error message for any status
     * other than 200, and onSuccess gets the body.
     */
    public void commitWifiConfiguration(String uid, String ssid, String pwd, String onceBindCode, final Callback<String> callback)
    {
        String jsonStr = String.format("{\"SET_WIFI_REQW\":{\"uid\":\"%s\",\"onceBindCode\":\"%s\",\"SSID\":\"%s\",\"Password\":\"%s\"}}",
            uid, onceBindCode, ssid, pwd);
        HttpResponse response = HttpRequester.request(CAMERA_URL, jsonStr);
        if (response.statusCode != 200)
        {
            callback.onFailed(response.errorMessage);
        }
        else
        {
            callback.onSuccess(response.body);
        }
    }

    /**
     * Returns Base64(ssid) + "|" + Base64(encrypted info), where info is
     * "P:<productCode>;C:<cipherCode>", for example "P:X;C:Y". Encryption uses two expanded keys
     * from QrCodeUtil: one from the device code and one from that code reversed, so "AB12" also
     * gives a key from "21BA". Base64.DEFAULT ends its output with a line break, so the SSID part
     * has a newline before the bar.
     */
    public String generateQRCodeEncryptedMsg(String deviceCode, String ssid, String productCode, String cipherCode)
    {
        String info = String.format("P:%s;C:%s", productCode, cipherCode);
        String encodedSsid = Base64.encodeToString(ssid.getBytes(), Base64.DEFAULT) + "|";

        StringBuffer reverseCode = new StringBuffer(deviceCode);
        reverseCode = reverseCode.reverse();
        String rvrsCode = reverseCode.toString();

        int[] key = QrCodeUtil.encodeKey(deviceCode);
        int[] sk = QrCodeUtil.expandKey(key);

        int[] rvrskey = QrCodeUtil.encodeKey(rvrsCode);
        int[] rvrssk = QrCodeUtil.expandKey(rvrskey);

        char[] temp = info.toCharArray();
        temp = QrCodeUtil.encrypt(temp, sk, rvrssk);
        info = new String(temp);
        info = Base64.encodeToString(info.getBytes(), Base64.DEFAULT);

        return encodedSsid + info;
    }

    /**
     * Same request-and-callback pattern as commitWifiConfiguration, but it sends a null body.
     */
    public void getDeviceScanWifiList(final Callback<String> callback)
    {
        HttpResponse response = HttpRequester.request(CAMERA_URL, null);
        if (response.statusCode != 200)
        {
            callback.onFailed(response.errorMessage);
        }
        else
        {
            callback.onSuccess(response.body);
        }
    }
}
