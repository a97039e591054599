/*
 * Static helpers that read values from the app's manifest meta-data, read SIM and device
 * identifiers through TelephonyManager, choose one code of an Instruction, and test an operator
 * string against two prefixes. Each meta-data reader looks up this package's ApplicationInfo with
 * GET_META_DATA and reads one key, printing any exception and returning its starting default. The
 * class holds no state, so the methods can be called in any order. Two private helpers log a
 * dual-SIM slot's state and send a broadcast carrying a two-value bundle.
 */
package com.ct.yjdg.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.android.dualsim.ITelephony;
import com.ct.yjdg.entity.Instruction;

public class DeviceUtil
{
    
    /**
     * 判断app是否只采用API端接口处理指令<br>
     * true:只采用API端接口处理指令  false：不采用API端接口处理指令<br>
     */
    public static boolean IsOnlyApiOrder(Context context)
    {
        int flag = 0;
        // A missing key gives 0 from Bundle.getInt, and an app with no meta-data at all leaves
        // metaData null, so the NullPointerException is caught here; both cases leave flag at 0.
        try
        {
            flag =
                context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt("chinatelecom_yjdg_EnableSmsOrder");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Only the value 1 turns API-only mode off; 0, a missing key or any other number such as 2
        // returns true.
        if (flag == 1)
        {
            return false;
        }
        return true;
    }
    
    public static String getCKey(Context context)
    {
        // The empty default is returned only when the lookup throws; if meta-data exists but lacks
        // this key, Bundle.getString returns null, so callers can see either an empty string or
        // null.
        String CKey = "";
        try
        {
            CKey =
                context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("chinatelecom_yjdg_channel_key");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return CKey;
    }
    
    public static String getCid(Context context)
    {
        // Same lookup and same empty-versus-null outcomes as getCKey, on a different key.
        String channel = "";
        try
        {
            channel =
                context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("chinatelecom_yjdg_channel");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return channel;
    }
    
    /**
     * 获取指令代码
     * 
     */
    public static String getCommandCode(Instruction action)
    {
        String commandCode = "";
        
        // A null instruction and one whose three codes are all empty both yield an empty string.
        if (action == null)
        {
            return commandCode;
        }
        // Priority order is numeric code, then pinyin code, then quick code; for example an empty
        // numberCode with pinyin_code "kt" returns "kt" even when a quick code is also set.
        if (!TextUtils.isEmpty(action.getNumberCode()))
        {
            commandCode = action.getNumberCode();
        }
        else if (!TextUtils.isEmpty(action.getPinyin_code()))
        {
            commandCode = action.getPinyin_code();
        }
        else if (!TextUtils.isEmpty(action.getQuick_code()))
        {
            commandCode = action.getQuick_code();
        }
        
        return commandCode;
    }
    
    // 如果手机中没有SIM card，那么getSimSerialNumber() 将返回null
    public static String getICCID(Context context)
    {
        TelephonyManager telephonyManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
        // Returned as is, so callers must handle null, unlike getIMEI and getIMSI which turn null
        // into an empty string.
        return telephonyManager.getSimSerialNumber();
        
    }
    
    // 需要“android.permission.READ_PHONE_STATE”权限
    public static String getIMEI(Context context)
    {
        TelephonyManager telephonyManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // Null is mapped to an empty string so callers can compare or concatenate without a null
        // check.
        if (imei == null)
        {
            imei = "";
        }
        return imei;
    }
    
    // 如果手机中没有SIM card，那么getSubscriberId() 将返回null
    public static String getIMSI(Context context)
    {
        TelephonyManager telephonyManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (imsi == null)
        {
            imsi = "";
        }
        
        return imsi;
    }
    
    // 需要“android.permission.READ_PHONE_STATE”权限
    public static String getLine1Number(Context context)
    {
        TelephonyManager telephonyManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        
        // Also returned without a null check, so the result may be null.
        return telephonyManager.getLine1Number();
        
    }
    
    public static int getTheme(Context context)
    {
        // 0 is both the missing-key result and the failure result, so callers cannot tell those
        // cases apart.
        int theme = 0;
        try
        {
            theme =
                context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt("chinatelecom_yjdg_theme");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return theme;
    }
    
    /**
     * 根据SIM运营商判断是否中国电信
     * @param context
     * @return : true 中国电信<br>
     *         false 非中国电信
     */
    public static boolean isChinatelcomPhone(Context context)
    {
        TelephonyManager telManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's mobile country and network code; the match is by prefix
        // only.
        String imsi = telManager.getSimOperator();
        if (imsi != null && !TextUtils.isEmpty(imsi))
        {
            if (imsi.startsWith("46003") || imsi.startsWith("46005"))
            { // 中国电信
                return true;
            }
        }
        return false;
    }
    
    public static boolean isChinatelcomPhone(String imsi)
    {
        // Same prefix test as the Context overload, applied to a caller-supplied IMSI; null or
        // empty gives false.
        if (imsi != null && !TextUtils.isEmpty(imsi))
        {
            if (imsi.startsWith("46003") || imsi.startsWith("46005"))
            { // 中国电信
                return true;
            }
        }
        return false;
    }
    
    private static String process(ITelephony it, int slotId)
    {
        String imsi = "";
        // The phone-type switch only logs; values outside the four listed cases are ignored.
        switch (it.getPhoneType(slotId))
        {
            case TelephonyManager.PHONE_TYPE_NONE:
                Log.i("YJDG", slotId + ". PHONE_TYPE_NONE");
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                Log.i("YJDG", slotId + ". PHONE_TYPE_GSM");
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                Log.i("YJDG", slotId + ". PHONE_TYPE_CDMA");
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                Log.i("YJDG", slotId + ". PHONE_TYPE_SIP");
                break;
        }
        
        switch (it.getSimState(slotId))
        {
            case TelephonyManager.SIM_STATE_ABSENT:
                Log.i("YJDG", slotId + ". SIM_STATE_ABSENT");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Log.i("YJDG", slotId + ". SIM_STATE_NETWORK_LOCKED");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                Log.i("YJDG", slotId + ". SIM_STATE_PIN_REQUIRED");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                Log.i("YJDG", slotId + ". SIM_STATE_PUK_REQUIRED");
                break;
            case TelephonyManager.SIM_STATE_READY:
                Log.i("YJDG", slotId + ". SIM_STATE_READY");
                // Only a READY slot has its subscriber ID read; every other or unlisted state
                // leaves the result as an empty string.
                imsi = it.getSubscriberId(slotId);
                
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                Log.i("YJDG", slotId + ". SIM_STATE_UNKNOWN");
                break;
        }
        return imsi;
    }
    
    /**
     * 发送广播
     * @param context
     */
    private static void sendBroadcast(Context context, int what, boolean flag)
    {
        
        // Receivers must register for this exact action string and read the int under
        // BROADCASE_FLAG and the boolean under BROADCASE_FLAG_TAG.
        Intent intent = new Intent();
        intent.setAction("com.ct.yjdg.service.PollingCheckService");
        
        Bundle bundle = new Bundle();
        bundle.putInt("BROADCASE_FLAG", what);
        bundle.putBoolean("BROADCASE_FLAG_TAG", flag);
        
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
    
}
