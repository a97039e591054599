package com.cn21.ecloud.netapi.request.rxjava.onekit;

/**
 * Names of the page events an H5 page can register a JavaScript callback for (through
 * setEventCallbacks: {"event": NAME, "callback": FUNCTION}).
 */
public class AppKeyProvider {

    /** The page is about to be destroyed. */
    public static final String DESTROY_CALLBACK = "Destroy";
    /** The page came to the front (its data carries sceneId). */
    public static final String SHOW_CALLBACK = "Show";
    /** The page went to the back (its data carries hideType). */
    public static final String HIDE_CALLBACK = "Hide";
    /** The network connection changed (its data carries isConnected and networkType). */
    public static final String NETWORK_CALLBACK = "NetworkChange";
}
