/*
 * Picks a dual-SIM ITelephony implementation for the running handset. getTelephony builds a fresh
 * table of supported devices through loadDeviceInfo and compares its entries with Build.MODEL and
 * Build.MANUFACTURER. It then creates the matched implementation class by reflection through that
 * class's Context constructor. Nothing is cached, so each call rebuilds the table and creates a
 * new instance, and the result is null when no entry matches or construction fails.
 */
package com.cn21.android.dualsim;

import android.content.Context;
import android.os.Build;

import com.cn21.base.util.common.Logger2;
import com.cn21.android.dualsim.manufacturer.DualSimForHTC;
import com.cn21.android.dualsim.manufacturer.DualSimForHisense;
import com.cn21.android.dualsim.manufacturer.DualSimForHuawei;
import com.cn21.android.dualsim.manufacturer.DualSimForLenovo;
import com.cn21.android.dualsim.manufacturer.DualSimForSamsung;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * 工具类，提供获取手机服务的接口
 * 利用反射调用实现的功能
 */
public class TelePhoneFactory {

	private static final String TAG = "TelePhoneFactory";
	
    /**
     * 获取手机服务实例
     * 
     * @return ITelephony 服务接口
     */
	public static ITelephony getTelephony(Context context) {
	    
	    String pManufactor = Build.MANUFACTURER;
        String pModle = Build.MODEL; // model, something like "Nexus S";
	    
        Logger2.i(TAG, "当前手机信息 manufacturer="+pManufactor+" and model ="+pModle);
	    
		// Stays null unless some matching entry's class is found, has a public constructor taking
		// a Context, and is an ITelephony; any failure is only printed.
		ITelephony dualSim = null;
        HashMap<String, DeviceInfo> confDeviceList = loadDeviceInfo();
        // The loop does not stop at the first match, so when several entries match, the last one
        // reached in HashMap order whose construction succeeds wins; a failed later attempt keeps
        // the earlier instance.
        for (Entry<String, DeviceInfo> deviceConf : confDeviceList.entrySet()) {
            // An entry matches when its full-name key or its keyword equals the model ignoring
            // case, or when its key equals the manufacturer; e.g. model "SCH-I939I" matches the
            // keyword of the "samsung SCH-I939I" entry and yields a DualSimForSamsung.
            if (deviceConf.getKey().equalsIgnoreCase(pModle)
                    || deviceConf.getValue().mModelKeyword.equalsIgnoreCase(pModle)
                    || deviceConf.getKey().equalsIgnoreCase(pManufactor)) {
                // 创建当前机型对应的类
                DeviceInfo matchDevice = deviceConf.getValue();
                try {
                    Class<?> sendSmsCls = Class.forName(matchDevice.mDualSimTelephonyClass);
                    // getConstructor finds only a public constructor with exactly one Context
                    // parameter, so each class listed in loadDeviceInfo needs one to be created
                    // here.
                    Constructor<?> sendSmsConstructor = sendSmsCls.getConstructor(Context.class);
                    dualSim = (ITelephony)sendSmsConstructor.newInstance(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Logger2.i(TAG, "获取手机服务实例 ITelephony："+dualSim);
		return dualSim;
	}

    /**
     * 对已知的手机类型维护一个列表
     */
    private static HashMap<String, DeviceInfo> loadDeviceInfo() {
        // Keyed by mModelFullname, so two entries with the same full name would leave only the
        // last one; the map is rebuilt on every call.
        HashMap<String, DeviceInfo> confDeviceList = new HashMap<String, DeviceInfo>();
        
        DeviceInfo devB199 = new DeviceInfo("HuaWei", "Huawei B199", "b199", DualSimForHuawei.class.getName());
        confDeviceList.put(devB199.mModelFullname, devB199);
        
        devB199 = new DeviceInfo("HuaWei", "Huawei G730-C00", "G730-C00", DualSimForHuawei.class.getName());
        confDeviceList.put(devB199.mModelFullname, devB199);
        
        devB199 = new DeviceInfo("HuaWei", "Huawei Y600D-C00", "Y600D-C00", DualSimForHuawei.class.getName());
        confDeviceList.put(devB199.mModelFullname, devB199);
        
        DeviceInfo devHS978 = new DeviceInfo("Hisense", "Hisense HS-EG978", "HS-EG978", DualSimForHisense.class.getName());
        confDeviceList.put(devHS978.mModelFullname, devHS978);
        
        DeviceInfo devLenovoA890e = new DeviceInfo("LENOVO", "LNV-Lenovo A890e", "A890e", DualSimForLenovo.class.getName());
        confDeviceList.put(devLenovoA890e.mModelFullname, devLenovoA890e);
        
        DeviceInfo devHTC802d = new DeviceInfo("HTC", "HTC 802d", "802d", DualSimForHTC.class.getName());
        confDeviceList.put(devHTC802d.mModelFullname, devHTC802d);
        
        DeviceInfo devSCH_I939I = new DeviceInfo("samsung", "samsung SCH-I939I", "SCH-I939I", DualSimForSamsung.class.getName());
        confDeviceList.put(devSCH_I939I.mModelFullname, devSCH_I939I);
        
        DeviceInfo devHTC509d = new DeviceInfo("HTC", "HTC 509d", "509d", DualSimForHTC.class.getName());
        confDeviceList.put(devHTC509d.mModelFullname, devHTC509d);
        
        DeviceInfo devSCH_I679I = new DeviceInfo("samsung", "samsung SCH-I679", "SCH-I679", DualSimForSamsung.class.getName());
        confDeviceList.put(devSCH_I679I.mModelFullname, devSCH_I679I);
        
        DeviceInfo devSCH_I959I = new DeviceInfo("samsung", "samsung SCH-I959", "SCH-I959", DualSimForSamsung.class.getName());
        confDeviceList.put(devSCH_I959I.mModelFullname, devSCH_I959I);
        
        Logger2.i(TAG, "目前支持的手机类型");
        for (Entry<String, DeviceInfo> deviceConf : confDeviceList.entrySet()) {
            Logger2.i(TAG, deviceConf.getValue().toString());
        }
        
        return confDeviceList;
    }

}
