/*
 * Long-running service that owns the MQTT connection through ConnectionManager while isAdmin is
 * true. Start intents carry actions: STOP tears the connection down and stops the service,
 * KEEP_ALIVE calls keepAlive, and START and BIND do nothing further. Binding with
 * INewPushMsgService's class name as action returns NewPushBinder, and an admin bind also starts
 * the service so it outlives its clients. A connectivity receiver registered in onCreate restarts
 * the connection when the network returns.
 */
package com.cn21.push.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.cn21.push.mqtt.ConnectionManager;
import com.cn21.push.receiver.ConnectionChangeReceiver;
import com.cn21.push.util.Logger2;

/**
 * 推送消息服务
 * 处理Mqtt消息
 */

public class NewPushMsgService extends Service {

    public static final String TAG = NewPushMsgService.class.getName();

    /**
     * Starts true; onDestroy clears it and NewPushBinder.appointAdmin sets it. While it is false,
     * start commands and reconnects are ignored.
     */
    boolean isAdmin = true;
    
    private ConnectionChangeReceiver connectivityReceiver = new NetworkChangeReceiver(this,this);
    private NewPushMsgServiceStub binder = new NewPushBinder(this);


    public NewPushMsgService() {

    }

    private void handleAction(Intent intent) {
        Logger2.debug(TAG, " handleAction : " + intent.getAction());

        if ("cn21Push.STOP".equals(intent.getAction())) {
            ConnectionManager.getInstance().stop2();
            this.stopSelf();
        } else if ("cn21Push.BIND".equals(intent.getAction())) {

        } else if ("cn21Push.START".equals(intent.getAction())) {

        } else if ("cn21Push.KEEP_ALIVE".equals(intent.getAction())) {
            ConnectionManager.getInstance().keepAlive(this);
        }
    }

    void logMessage(String msg) {
        Logger2.debug(TAG, msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logMessage("onBind()--isAdmin绑定主服务:" + isAdmin);

        Logger2.debug(TAG, "onBind()");
        
        // Starting the service as well as binding it keeps it running after all clients unbind.
        if (isAdmin){
	        Intent startIntent = new Intent(this, NewPushMsgService.class);
	        startIntent.setAction("cn21Push.START");
	        this.startService(startIntent);
        }

        // A bind with any other action gets null, so the caller receives no binder.
        if (INewPushMsgService.class.getName().equals(intent.getAction())) {
            return binder;
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logMessage("onUnbind()--" + intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logMessage("onCreate()");
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onRebind(Intent intent) {
        logMessage("onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy()");
        if (ConnectionManager.getInstance().getClient() != null && ConnectionManager.getInstance().getClient().isConnected()) {
            ConnectionManager.getInstance().stop2();
            Logger2.info(TAG, "onDestroy()-->MqttAsyncClientManger-->断开链接");
        }
        super.onDestroy();
        Logger2.info(TAG, "被杀死.............");
        isAdmin = false;
        // register() registers the receiver through the constructor's context and returns true
        // whenever getActions() gives a list; only then is unregisterReceiver called.
        if (this.connectivityReceiver.register()) {
            unregisterReceiver(this.connectivityReceiver);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        logMessage("启动主服务onStartCommand() -- > isAdmin:"+isAdmin);
        if (isAdmin){
	        logMessage("onStartCommand() -- >  intent=" + intent);
	        // After a sticky restart the system may deliver a null intent; the service then stops
	        // itself instead of handling an action.
	        if(intent!=null){
	        	handleAction(intent);
	        }else{
	        	stopSelf();
	        }
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {


    }

}
