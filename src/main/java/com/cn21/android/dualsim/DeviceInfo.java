/*
 * Holds one supported device entry: a vendor name, a full model name, a short model keyword, and
 * the fully qualified name of the ITelephony implementation to build for it.
 */
package com.cn21.android.dualsim;

class DeviceInfo {

    public String mManufactor;
    public String mModelFullname;
    public String mModelKeyword;
    public String mDualSimTelephonyClass;

    public DeviceInfo(String manufactor,
                      String model,
                      String modelKeyword,
                      String dualsimTelphonyCls) {
        mManufactor = manufactor;
        mModelFullname = model;
        mModelKeyword = modelKeyword;
        mDualSimTelephonyClass = dualsimTelphonyCls;
    }

    public String toString() {
        return "manufactor:"+mManufactor+" modle:"+mModelFullname;
    }
}
