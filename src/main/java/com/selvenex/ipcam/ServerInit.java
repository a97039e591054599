/*
 * Starts Server in standalone mode with the caller's Context and a fixed string argument.
 */
package com.selvenex.ipcam;

import android.content.Context;

public class ServerInit {
	public static void init(Context context) {
		Server.startStandalone(context, "NJRK_IPCSDK_CELLPHONE_ANDROID");
    }
}
