package com.mediatek.elian;

/**
 * Stand-in for the MediaTek Elian smart-connection library (JNI class over libelianjni, served by
 * no registry), which sends the router's name and password to a camera. There is no native library
 * or camera here: LoadLib reports the stand-in as loaded, and a connection only keeps its started
 * state; nothing is sent.
 */
public class ElianNative {
    private boolean initialised;
    private boolean running;

    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        initialised = true;
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String customInfo) {
        if (!initialised) {
            return -1;
        }
        running = true;
        return 0;
    }

    public int StopSmartConnection() {
        running = false;
        return 0;
    }

    public boolean isRunning() {
        return running;
    }
}
