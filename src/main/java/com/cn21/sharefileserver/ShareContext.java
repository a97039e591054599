package com.cn21.sharefileserver;

import android.content.Context;

import com.cn21.sharefileserver.lanplatform.LanServerPlatformImportApi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * State the LAN file server shares between its HTTP and UDP parts: the app context, the host
 * app's platform (user, family, share switches) and the clients that pre-bound themselves
 * (command 31). DaemonService sets it up with init() before the servers start.
 */
public class ShareContext {

    private static final ShareContext INSTANCE = new ShareContext();

    private Context appContext;
    private LanServerPlatformImportApi platform;
    private final Set<String> preBoundClients = Collections.synchronizedSet(new HashSet<String>());

    public static ShareContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, LanServerPlatformImportApi platform) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platform = platform;
    }

    public synchronized Context getApplicationContext() {
        return appContext;
    }

    public synchronized LanServerPlatformImportApi getPlatform() {
        return platform;
    }

    /** Home sharing as a whole is switched on. */
    public boolean isStorageAllowed() {
        LanServerPlatformImportApi p = getPlatform();
        return p != null && p.isEnableHomeShare();
    }

    public boolean isPictureAllowed() {
        LanServerPlatformImportApi p = getPlatform();
        return p != null && p.isEnableHomeAlbumShare();
    }

    public boolean isVideoAllowed() {
        LanServerPlatformImportApi p = getPlatform();
        return p != null && p.isEnableHomeVideoShare();
    }

    /** The app's folder of downloaded cloud files for a logical media folder, or null. */
    public String getMediaDir(String logicDir) {
        LanServerPlatformImportApi p = getPlatform();
        return p == null ? null : p.getCloudDownLoadPath(logicDir);
    }

    /** The signed-in cloud user, or null when there is no platform. */
    public String getCloudId() {
        LanServerPlatformImportApi p = getPlatform();
        return p == null ? null : p.getCloudId();
    }

    public boolean isFamilyMember(String userId) {
        LanServerPlatformImportApi p = getPlatform();
        return p != null && p.isFamilyMember(userId);
    }

    public void addPreBind(String clientId) {
        if (clientId != null) {
            preBoundClients.add(clientId);
        }
    }

    public boolean hasPreBind(String clientId) {
        return clientId != null && preBoundClients.contains(clientId);
    }

    /**
     * Whether the discovery message came from a pre-bound client: the message carries the
     * client's id.
     */
    public boolean isBound(String message) {
        if (message == null) {
            return false;
        }
        synchronized (preBoundClients) {
            for (String clientId : preBoundClients) {
                if (message.contains(clientId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
