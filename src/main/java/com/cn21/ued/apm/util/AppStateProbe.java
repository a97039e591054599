/*
 * Starts a background thread that runs SocketProbeTask and reports its result to the given
 * listener.
 */
package com.cn21.ued.apm.util;

import com.cn21.ued.apm.listener.ReportListener;

public class AppStateProbe {
    public static void checkOtherAppRunning(ReportListener listener) {
        new Thread(new SocketProbeTask(listener)).start();
    }
}
