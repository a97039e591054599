/*
 * Keeps one MQTT push connection open through the Paho async client, with its connection settings
 * and retry state held in ClientInfoManger. start() is the entry point: it checks for a live
 * connection, network, an in-progress flag and a retry counter, then either connects at once with
 * stored settings or fetches registration data on a worker thread. That thread posts message 101
 * to a main-looper handler, which copies the server address, user, decrypted password and
 * keepalive into ClientInfoManger and then calls connect(). A connect failure calls start() again,
 * so retries are bounded by the counter, which a successful connect and stop() reset to zero. A
 * repeating two-minute alarm aimed at NewPushService and the keepAlive() method restart the
 * connection when it is down.
 */
package com.cn21.push.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.push.register.RegisterManager;
import com.cn21.push.register.RegisterResponseParser;
import com.cn21.push.util.CryptoUtil;
import com.cn21.push.util.DeviceInfoUtil;
import com.cn21.push.util.LogUtil;
import com.cn21.push.util.NetworkUtil;
import com.cn21.push.util.PreferenceStore;
import com.cn21.push.service.NewPushService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Singleton; all connection settings live in ClientInfoManger, and this class holds only the
 * client, the last context and the handler.
 */
public class MqttAsyncClientManger {

    /**
     * Replaced by a new client on every connect(); set to null by stop() after a disconnect, and
     * by keepAlive() when the IMSI changes.
     */
    private MqttAsyncClient mqttAsyncClient = null;

    private MqttAsyncClientManger() {
    }


    String TAG = "MqttAsyncClientManger";

    /**
     * Stored by start() so the handler can call paramsIsEmpty() and connect() when message 101
     * arrives; it stays null until start() has run once.
     */
    Context mContext;
    /**
     * 使用单例模式进行
     */
    private static MqttAsyncClientManger instance;

    public static MqttAsyncClientManger getInstance() {
        if (instance == null) {
            instance = new MqttAsyncClientManger();
        }
        return instance;
    }

    public MqttAsyncClient getMqttAsyncClient() {
        return mqttAsyncClient;
    }

    public void setMqttAsyncClient(MqttAsyncClient mqttAsyncClient) {
        this.mqttAsyncClient = mqttAsyncClient;
    }

    /**
     * Bound to the main looper, so the result of getMqttInfo's worker thread is applied on the
     * main thread and not on the thread that did the registration.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The only message handled; getMqttInfo posts it on every path, so this branch
                // must check the response itself.
                case 101:
                    //获取mqtt服务器参数成功后建立连接
                    if (ClientInfoManger.getInstance().getmResRegister() != null && ClientInfoManger.getInstance().getmResRegister().errorCode == 0 &&
                            ClientInfoManger.getInstance().getmResRegister().server != null) {
                        try {
                            // The device id from the response replaces the stored one only when it
                            // is non-empty; otherwise the earlier id is kept.
                            if (!TextUtils.isEmpty(ClientInfoManger.getInstance().getmResRegister().deviceId)) {
                                ClientInfoManger.getInstance().setDEVICE_ID(ClientInfoManger.getInstance().getmResRegister().deviceId);
                            }
                            ClientInfoManger.getInstance().setSERVER_URI("tcp://" + ClientInfoManger.getInstance().getmResRegister().server.ip
                                    + ":" + ClientInfoManger.getInstance().getmResRegister().server.port);
                            ClientInfoManger.getInstance().setUSER_NAME(ClientInfoManger.getInstance().getmResRegister().server.user);
                            // The password in the response is decrypted with
                            // APP_SECRET_OF_USER_PWD, which getMqttInfo set to either the cached
                            // secret or APP_SECRET, depending on which registration path it took.
                            ClientInfoManger.getInstance().setUSER_PWD(CryptoUtil.decrypt(ClientInfoManger.getInstance().getmResRegister().server.passwd, ClientInfoManger.getInstance().getAPP_SECRET_OF_USER_PWD()));
                            ClientInfoManger.getInstance().setMQTT_KEEP_ALIVE(ClientInfoManger.getInstance().getmResRegister().keepalive);

                            LogUtil.log(NewPushService.TAG, "Mqtt服务器信息   >  SERVER_URI : " + ClientInfoManger.getInstance().getSERVER_URI() +
                                    " , USER_NAME : " + ClientInfoManger.getInstance().getUSER_NAME() + " ,keepalive : " + ClientInfoManger.getInstance().getMqttKeepAlive());
                            // paramsIsEmpty may also fill DEVICE_ID from the device. The connect
                            // goes ahead only when all four values are present; otherwise the
                            // connecting flag is cleared so a later start() may try again.
                            if (!paramsIsEmpty(mContext)) {
                                connect(mContext);
                            } else {
                                ClientInfoManger.getInstance().setConnecting(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.log(NewPushService.TAG, "解析Mqtt服务器信息出现异常 >  " + LogUtil.toErrorString(e));
                            // Clearing the flag on any exception, such as one from decrypt,
                            // matters: while it stays true, every start() call is rejected as
                            // already connecting.
                            ClientInfoManger.getInstance().setConnecting(false);
                        }
                    } else {
                        LogUtil.log(NewPushService.TAG, "获取Mqtt服务器信息为null ");
                        ClientInfoManger.getInstance().setConnecting(false);
                    }
                    break;
            }
        }
    };


    final void log(String message) {
        LogUtil.log("", message);
    }


    /**
     * Connect to MQTT Server
     */
    final synchronized void connect(final Context context) {
        // A fresh client is built on every call with in-memory persistence. The connect is
        // asynchronous, and its result only arrives through the listener below.
        log("connect() --> Connecting... context：" + context);
        try {

            MemoryPersistence mMemoryPersistence = new MemoryPersistence();

            // The client id is a colon followed by the device id, so a device id "abc" gives
            // ":abc".
            mqttAsyncClient = new MqttAsyncClient(ClientInfoManger.getInstance().getSERVER_URI(), ":" + ClientInfoManger.getInstance().getDEVICE_ID(), mMemoryPersistence);

            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

            mqttConnectOptions.setUserName(ClientInfoManger.getInstance().getUSER_NAME());

            // Both callers reach this line only after paramsIsEmpty returned false, so the
            // password is non-empty here.
            mqttConnectOptions.setPassword(ClientInfoManger.getInstance().getUSER_PWD().toCharArray());

            // The interval comes from the keepalive in the registration response and is in
            // seconds.
            mqttConnectOptions.setKeepAliveInterval(ClientInfoManger.getInstance().getMqttKeepAlive());

            log("connect() -->  getKeepAliveInterval--" + mqttConnectOptions.getKeepAliveInterval() + "s");

            mqttAsyncClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    log("connect onSuccess");
                    ClientInfoManger.getInstance().setConnecting(false);
                    // A successful connect resets the retry counter, so the next outage gets the
                    // full number of attempts again.
                    ClientInfoManger.getInstance().setCONNECT_MQTT_TIME(0);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    System.out.println("错误判断30");
                    // The flag is cleared before start() is called, because start() refuses while
                    // connecting is true. Each such retry raises the counter, which ends the loop
                    // once the maximum is passed.
                    ClientInfoManger.getInstance().setConnecting(false);
                    start(context);
                    exception.printStackTrace();
                    log("connect onFailure:" + exception.getMessage());
                }
            });

            // The callback is set after connect has been issued, on the same client instance.
            mqttAsyncClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // This only logs; nothing here reconnects.
                    log("connectionLost() -->  与Mqtt服务器链接丢失---" + cause.toString() + "---Log--->\n" + Log.getStackTraceString(cause));
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    LogUtil.log(NewPushService.TAG, "messageArrived()--------------有推送消息到达-------------");
                    // Passes the client held in the field at the moment the message arrives, which
                    // may differ from this client if connect() has run again since.
                    HandMsgUtil.handMessage(topic, message, context, getMqttAsyncClient());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    log("deliveryComplete() --> " + token.getMessageId());
                }
            });
        } catch (MqttException e) {
            // Something went wrong e.g. connection timeout or firewall is blocking port
            e.printStackTrace();
            log(Log.getStackTraceString(e));
        }
    }

    /**
     * 开始尝试连接Mqtt服务器
     */
    public synchronized void start(final Context context) {
        // The checks run in order: already connected, no network, attempt in progress, too many
        // attempts; only when all of them pass is a new attempt counted and begun.
        mContext = context;
        log("start() > 开始尝试连接Mqtt服务器");
        if (mqttAsyncClient != null && mqttAsyncClient.isConnected()) {
            // Quick sanity check - don't try and start an connection if we're already started
            log("Attempt to start connection that is already active，与Mqtt服务器连接中");
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            log("network disconnection can't start mqtt server，网络不可用");
        } else if (ClientInfoManger.getInstance().isConnecting()) {
            log("connecting please try later， 已在尝试连接");
        } else if (ClientInfoManger.getInstance().getCONNECT_MQTT_TIME() > ClientInfoManger.getInstance().getCONNECT_MAX_TIME()) {
            log("More than the largest number of reconnection ，尝试连接次数大于3");
            // stop() resets the counter to 0, so the start() call after this one may try again.
            stop();
        } else {
            ClientInfoManger.getInstance().setCONNECT_MQTT_TIME(ClientInfoManger.getInstance().getCONNECT_MQTT_TIME() + 1);
            ClientInfoManger.getInstance().setConnecting(true);
            // True means the stored settings are missing or more than two hours old and
            // registration data must be fetched; false means they can be used to connect at once.
            if (checkConnectParams(context)) {
                log("start checkConnectParams() ");
                // Without an app id or secret nothing can be fetched, so the attempt ends here
                // with the flag cleared.
                if (ClientInfoManger.getInstance().getAPP_ID() == 0 || ClientInfoManger.getInstance().getAPP_SECRET() == null) {
                    ClientInfoManger.getInstance().setConnecting(false);
                } else {
                    log("-----开始获取Mqtt服务器信息 ----");
                    try {
                        getMqttInfo(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                connect(context);
            }
            // The alarm is rescheduled on every counted attempt, whichever path was taken.
            startKeepAlives(context);
        }
    }

    /**
     * 设置定时器
     */
    private void startKeepAlives(Context context) {
        log("startKeepAlives()");
        stopKeepAlives(context);
        Intent intent = new Intent();
        intent.setClass(context, NewPushService.class);
        intent.setAction(NewPushService.ACTION_KEEP_ALIVE);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 120000L, 120000L, pIntent);
    }

    /**
     * The PendingIntent is built with the same component, action and request code 0 as in
     * startKeepAlives, so cancel matches the alarm set there.
     */
    private void stopKeepAlives(Context context) {
        log("stopKeepAlives()");
        Intent intent = new Intent();
        intent.setClass(context, NewPushService.class);
        intent.setAction(NewPushService.ACTION_KEEP_ALIVE);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }

    /**
     * Terminates a MQTT persistent connection.
     */
    public synchronized void stop() {
        log("stop() --> stop mqtt server");
        ClientInfoManger.getInstance().setCONNECT_MQTT_TIME(0);
        // Last resort sanity check - if someone calls this when we're not started don't do anything
        if (mqttAsyncClient != null && !mqttAsyncClient.isConnected()) {
            log("Attempt to stop connection not active.");
        } else if (mqttAsyncClient != null) {
            try {
                // The disconnect is asynchronous, and the field is set to null right after it,
                // even when it throws.
                mqttAsyncClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqttAsyncClient=null;
        }
    }

    /**
     * 通过本地存储信息和间隔时间的判断（包含mDeviceId、mServerURI、mUserName、mUserPwd一项为空）决定是否重新设置连接参数（调接口）
     */
    private boolean checkConnectParams(Context context) {
        boolean paramsIsEmpty = paramsIsEmpty(context);
        boolean needToUpdate = isNeedToUpdate(context, "KEY_REGISTER_INFO_TIME", 2 * 60 * 60 * 1000);
        log("checkConnectParams() >> paramsIsEmpty: " + paramsIsEmpty + ", isNeedToUpdate: " + needToUpdate);
        return paramsIsEmpty || needToUpdate;
    }

    /**
     * 本地存储参数是否有空的
     */
    final boolean paramsIsEmpty(Context context) {
        log("paramsIsEmpty() >> getDEVICE_ID(): " + ClientInfoManger.getInstance().getDEVICE_ID());
        if (TextUtils.isEmpty(ClientInfoManger.getInstance().getDEVICE_ID())) {
            ClientInfoManger.getInstance().setDEVICE_ID(DeviceInfoUtil.getDeviceId(context));
        }
        return TextUtils.isEmpty(ClientInfoManger.getInstance().getDEVICE_ID()) ||
                TextUtils.isEmpty(ClientInfoManger.getInstance().getSERVER_URI()) ||
                TextUtils.isEmpty(ClientInfoManger.getInstance().getUSER_NAME()) ||
                TextUtils.isEmpty(ClientInfoManger.getInstance().getUSER_PWD());
    }

    /**
     * 判断时间间隔是否到达，是返回true，否返回false
     *
     * @param lCurrentTimeKey 记录上次存储时间的key
     * @param lCompareTime    需要比较的时间间隔，单位ms
     */
    final boolean isNeedToUpdate(Context context, String lCurrentTimeKey, long lCompareTime) {
        PreferenceStore spfStore = new PreferenceStore(context, "cn21_push_prefernce_multi_process");
        long currentTime = spfStore.getLong(lCurrentTimeKey, 0L);
        //时间间隔
        long intervalTime = System.currentTimeMillis() - currentTime;
        if (intervalTime > lCompareTime) {
            return true;
        }
        return false;
    }


    /**
     * 获取服务器连接地址、用户和密码
     */
    private void getMqttInfo(final Context context) {
        //获取本地存储数据是否有效
        new Thread(new Runnable() {
            public void run() {
                ClientInfoManger.getInstance().setmResRegister(null);
                ClientInfoManger.getInstance().setAPP_SECRET_OF_USER_PWD("");
                log("getMqttInfo()...  > APP_SECRE11： ");
                String json = null;

                // 若 IMSI 发生变化，重新注册
                if (DeviceInfoUtil.isImsiChanged(context)) {
                    log("getMqttInfo()...  > IMSI code has changed ");
                    RegisterManager.register(context, null, null);
                } else {
                    // 获取已经注册过的 register json
                    json = RegisterManager.getCachedRegisterJson(context);
                }

                // register json 非空，并且在更新间隔之内，使用本地保存过的 json
                if (!TextUtils.isEmpty(json) && !isNeedToUpdate(context, "KEY_REGISTER_INFO_TIME", 2 * 60 * 60 * 1000)) {
                    log("getMqttInfo()...  > json: " + json);
                    ClientInfoManger.getInstance().setmResRegister(RegisterResponseParser.parse(json));
                    ClientInfoManger.getInstance().setAPP_SECRET_OF_USER_PWD(RegisterManager.getCachedAppSecret(context));
                    log("getMqttInfo()...  > location json :  " + json);
                }

                // Three outcomes: with no device id, register by app id and secret; with a valid
                // response already loaded, keep it; otherwise register with the device id and the
                // pub ids as well.
                if (TextUtils.isEmpty(ClientInfoManger.getInstance().getDEVICE_ID())) {//app自己设置的客户端编号为空时
                    // 重新注册
                    ClientInfoManger.getInstance().setAPP_SECRET_OF_USER_PWD(ClientInfoManger.getInstance().getAPP_SECRET());
                    ClientInfoManger.getInstance().setmResRegister(RegisterManager.register(context, ClientInfoManger.getInstance().getAPP_ID(), ClientInfoManger.getInstance().getAPP_SECRET()));
                } else if (ClientInfoManger.getInstance().getmResRegister() != null && ClientInfoManger.getInstance().getmResRegister().errorCode == 0 &&
                        ClientInfoManger.getInstance().getmResRegister().server != null) {
                } else {
                    System.out.println("错误判断18");
                    ClientInfoManger.getInstance().setAPP_SECRET_OF_USER_PWD(ClientInfoManger.getInstance().getAPP_SECRET());
                    ClientInfoManger.getInstance().setmResRegister(RegisterManager.register(context, ClientInfoManger.getInstance().getAPP_ID(), ClientInfoManger.getInstance().getDEVICE_ID(),  ClientInfoManger.getInstance().getAPP_SECRET(),
                            ClientInfoManger.getInstance().getPubIds()));

                }

                // Posted on every path; the handler decides whether the response it finds is
                // usable.
                mHandler.sendEmptyMessage(101);
            }
        }).start();
    }

    /**
     * Called when the keep-alive action is handled. On an IMSI change it drops the client and
     * clears the settings, which makes paramsIsEmpty true so that start() fetches fresh
     * registration data. An MqttException from disconnect skips both the clearing and the
     * re-registration.
     */
    public synchronized void keepAlive(Context context) {
        log("keepAlive...");
        // 若 IMSI 发生变化，重新注册
        if (DeviceInfoUtil.isImsiChanged(context)) {
            log("keepAlive... > IMSI code has changed ");
            try {
                if (mqttAsyncClient != null) {
                    mqttAsyncClient.disconnect();
                    mqttAsyncClient = null;
                }
                ClientInfoManger.getInstance().setDEVICE_ID(null);
                // The empty string and null both count as empty under TextUtils.isEmpty, so either
                // value forces a fetch.
                ClientInfoManger.getInstance().setSERVER_URI("");
                ClientInfoManger.getInstance().setUSER_NAME(null);
                ClientInfoManger.getInstance().setUSER_PWD(null);
                RegisterManager.register(context, null, null);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // A connected client needs nothing; any other state goes through start(), which applies
        // its own checks.
        if (mqttAsyncClient != null && mqttAsyncClient.isConnected()) {

        } else {
            log("keepAlive...  > start()");
            start(context);
        }
    }
}
