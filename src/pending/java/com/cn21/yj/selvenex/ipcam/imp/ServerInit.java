/*
 * Starts the standalone Server with the caller's Android context and a fixed tag string.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.content.Context;

public class ServerInit {
	 public static void init(Context context) {
	        	
        	Server.startStandalone(context, "NJRK_IPCSDK_CELLPHONE_ANDROID");
        }
}
