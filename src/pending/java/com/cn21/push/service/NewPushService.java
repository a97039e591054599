/*
 * Runs the push service. While it is flagged as admin, each start registers a connectivity
 * receiver and dispatches the intent's action, either stopping the service or keeping the MQTT
 * link alive. Binding hands out the INewPushService binder. The admin flag gates both paths and is
 * cleared on destroy, when a connected MQTT client held by MqttAsyncClientManager is disconnected
 * and the receiver is unregistered.
 */
package com.cn21.push.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.cn21.push.mqtt.MqttAsyncClientManager;
import com.cn21.push.receiver.ConnectionChangeReceiver;
import com.cn21.push.log.PushLog;

public class NewPushService extends Service {

    /**
     * 监听网络连接变化的广播接收器
     */
    private ConnectionChangeReceiver connectionReceiver = new PushConnectionReceiver(this, this);
    private PushBinder binder = new PushBinderImpl(this);

    public static final String TAG = NewPushService.class.getName();

    /**
     * Gates start handling and self-starting on bind; it starts false and is reset in onDestroy.
     */
    boolean admin;

    @Override
    public void onCreate() {
        super.onCreate();
        logMessage("onCreate()");
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy()");

        //主服务销毁时，若MQTT仍处于连接状态则手动断开
        if (null != MqttAsyncClientManager.getInstance().getClient() && MqttAsyncClientManager.getInstance().getClient().isConnected()) {
            MqttAsyncClientManager.getInstance().disconnect();
            PushLog.info(TAG, "onDestroy()-->MqttAsyncClientManger-->断开链接");
        }

        super.onDestroy();
        PushLog.info(TAG, "被杀死.............");

        admin = false;

        if (connectionReceiver.isRegistered()) {
            unregisterReceiver(connectionReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // 监听网络变化
        logMessage("启动主服务onStartCommand() -- > isAdmin:" + admin);
        // Without the admin flag the start is ignored, but START_STICKY is still returned.
        if (admin) {  //admin  是否为管理员
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, filter);
            logMessage("onStartCommand() -- >  intent=" + intent);
            if (intent != null) {
                handleAction(intent);
            } else {
                // A null intent arrives when the system restarts a sticky service; with nothing to
                // handle, the service stops itself.
                stopSelf();
            }
        }
        return START_STICKY;
    }

    /**
     * 处理
     *
     * @param intent 意图
     */
    private void handleAction(Intent intent) {
        PushLog.debug(TAG, " handleAction : " + intent.getAction());
        // 停止服务
        if ("cn21Push.STOP".equals(intent.getAction())) {
            MqttAsyncClientManager.getInstance().disconnect(); //断开链接
            stopSelf();
        }
        // 绑定远程服务
        else if ("cn21Push.BIND".equals(intent.getAction())) {

        }
        // 开启服务
        else if ("cn21Push.START".equals(intent.getAction())) {

        }
        // 保活
        else if ("cn21Push.KEEP_ALIVE".equals(intent.getAction())) {
            MqttAsyncClientManager.getInstance().keepAlive(this);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        logMessage("onBind()--isAdmin绑定主服务:" + admin);
        PushLog.debug(TAG, "onBind()");

        // Starting itself as well as being bound keeps the service running after clients unbind,
        // and delivers a START action to onStartCommand.
        if (admin) {
            Intent nIntent = new Intent(this, NewPushService.class);
            nIntent.setAction("cn21Push.START");
            startService(nIntent);
        }

        // Only an intent whose action is the interface's class name gets the binder; any other
        // bind gets null.
        if (INewPushService.class.getName().equals(intent.getAction())) {
            return binder;
        }

        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logMessage("onUnbind()--" + intent);
        return super.onUnbind(intent);
    }

    private void logMessage(String message) {
        PushLog.debug(TAG, message);

    }

    @Override
    public void onRebind(Intent intent) {
        logMessage("onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }
}
