package com.cn21.ecloud.netapi.request.rxjava.onekit;

import android.content.Context;

import com.cn21.ecloud.utils.ClientInfoUtils;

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
    /** The back key or button was pressed; the page may handle it. */
    public static final String ON_BACK_CLICK = "BackClick";
    /** A newer version of the app is ready (its data carries updatableVersion, versionType, updateLog). */
    public static final String ON_UPDATE_READY = "UpdateReady";

    /** Key that the token handed to H5 apps is encrypted with; supplied with the build. */
    private static final String H5_APP_KEY = "H5_APP_KEY_PLACEHOLDER";

    public static String getKey() {
        return H5_APP_KEY;
    }

    /** The channel the client was distributed through, as H5 apps are told. */
    public static String getChannel(Context context) {
        return ClientInfoUtils.getChannelId(context);
    }
}
