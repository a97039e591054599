/*
 * Declares static native entry points into the jnismartconfig library, which the static block
 * loads once when the class is first initialized. A load failure is printed and swallowed, so the
 * class still initializes and the native methods then throw UnsatisfiedLinkError when called.
 */
package com.company.SmartConfig;

public class ISmartConfig {

	public static native int StartSearchIPCWifi(String deviceCode, String SSID, String password);

	public static native int ConfigIPCWifi(String deviceCode, String SSID, String password, int time);

	public static native int StopSearchIPCWifi();

	public static void LoadLibrarys() {
		try {
			boolean runInJavaVM = System.getProperty("os.name").contains("Window");
			if (runInJavaVM) {
			} else {
				boolean runInAndroid = System.getProperty("java.vm.specification.vendor").contains("Android");
				if (runInAndroid) {
				}
			}

			System.loadLibrary("jnismartconfig");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	static {
		LoadLibrarys();
	}

}
