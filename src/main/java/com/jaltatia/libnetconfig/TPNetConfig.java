/*
 * Wraps a native network-configuration handle: the constructor creates it from an SSID, password
 * and token, broadcast passes it to the native broadcast call and returns its int result, and
 * finalization frees it.
 */
package com.jaltatia.libnetconfig;

public class TPNetConfig {
    public static final int EC_OK = 0;
    public static final int EC_FAILURE = -1;
    public static final int EC_PARAM = -2;
    public static final int EC_NETWORK = -3;

    static {
        System.loadLibrary("netconfig");
    }

    public TPNetConfig(String ssid, String password, String token) throws Exception {
        mNativePointer = nativeInit(ssid, password, token);
        // A zero handle means native setup rejected the input, so no object is created.
        if (mNativePointer == 0) {
            throw new Exception("Invalid parameters.");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        nativeDeinit(mNativePointer);
        super.finalize();
    }

    public int broadcast() {
        return nativeBroadcast(mNativePointer);
    }

    private long mNativePointer;
    private native long nativeInit(String ssid, String password, String token);
    private native void nativeDeinit(long nativePointer);
    private native int nativeBroadcast(long nativePointer);
}
