package com.cn21.sharefileserver.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn21.sharefileserver.ShareContext;
import com.cn21.sharefileserver.http.HttpServer;
import com.cn21.sharefileserver.lanplatform.LanServerPlatformImportApi;
import com.cn21.sharefileserver.udp.UdpSelfSender;
import com.cn21.sharefileserver.udp.UdpServer;
import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;

/**
 * Runs the LAN file server while home sharing is on: the HTTP server that answers file commands
 * and serves files, and the UDP server that answers discovery; on start it also announces the
 * device once by broadcast. The app starts it with its platform in the extra "platform" and
 * stops it with stopService.
 */
public class DaemonService extends Service {

    private HttpServer httpServer;
    private UdpServer udpServer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object platform = intent == null ? null : intent.getSerializableExtra("platform");
        if (platform instanceof LanServerPlatformImportApi) {
            ShareContext.getInstance().init(this, (LanServerPlatformImportApi) platform);
        }
        if (ShareContext.getInstance().getPlatform() == null) {
            ShareUtil.logDebug("DaemonService: no platform, stopping");
            stopSelf();
            return START_NOT_STICKY;
        }
        startServers();
        return START_REDELIVER_INTENT;
    }

    private synchronized void startServers() {
        if (httpServer != null) {
            return;
        }
        String ip = ShareUtil.getLocalIpAddress();
        if (ip != null) {
            Settings2.deviceId = ip;
        }
        String deviceName = ip != null ? ip : Settings2.deviceName;

        httpServer = new HttpServer(Settings2.sharePort);
        new Thread(httpServer, "lan-share-http").start();

        udpServer = new UdpServer(Settings2.sharePort, deviceName);
        new Thread(udpServer, "lan-share-udp").start();

        new Thread(new UdpSelfSender(Settings2.sharePort, deviceName), "lan-share-announce").start();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (httpServer != null) {
            httpServer.stop();
            httpServer = null;
        }
        if (udpServer != null) {
            try {
                udpServer.stop();
            } catch (RuntimeException e) {
                ShareUtil.logDebug("DaemonService: " + e.getMessage());
            }
            udpServer = null;
        }
    }
}
