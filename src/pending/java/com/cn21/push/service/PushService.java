/*
 * Keeps an MQTT push connection alive from a sticky background service. STOP intents cancel
 * keep-alives, disconnect and stop the service. KEEP_ALIVE intents, fired by a repeating
 * two-minute alarm, reset parameters after an IMSI change and reconnect when disconnected.
 * startConnection checks network, an in-progress flag and a retry counter. It then either fetches
 * server info on a new thread, when parameters are missing or over two hours old, or calls
 * connectMqtt directly. Bound clients receive pushServiceStub and hear about connections through
 * two CallbackLists.
 */
package com.cn21.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.push.entity.ResRegister;
import com.cn21.push.receiver.ConnectionChangeReceiver;
import com.cn21.push.register.RegisterHelper;
import com.cn21.push.util.PrefsHelper;
import com.cn21.push.utils.PushConfigUtil;
import com.cn21.push.log.PushLog;
import com.cn21.push.utils.PushNetworkUtil;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class PushService extends Service {

	final public static String logTag = PushService.class.getName();

	/**
	 * This prefix is not final, but the action constants below are computed from it once at class
	 * load, so changing it later does not change them.
	 */
	public static String actionPrefix = "cn21Push"; // 推送的action
	public static final String startAction = actionPrefix + ".START"; // 启动Push服务
	public static final String bindAction = actionPrefix + ".BIND"; // 启动Push服务
	public static final String stopAction = actionPrefix + ".STOP"; // 停止Push服务
	public static final String topicAction = actionPrefix + ".TOPIC"; // 订阅主题
	public static final String dissubTopicAction = actionPrefix
			+ ".DISSUB_TOPIC"; // 取消订阅主题
	/**
	 * The repeating alarm sends this action, and handleAction routes it to keepAlive.
	 */
	public static final String keepAliveAction = actionPrefix + ".KEEP_ALIVE";

	/**
	 * Static, so it outlives one service instance; isParamsEmpty reloads it from PushConfigUtil
	 * whenever it is empty.
	 */
	public static String clientId; // 客户端id
	MqttAsyncClient mqttClient = null; // mqtt客户端
	/**
	 * An empty value counts as missing in isParamsEmpty, which sends startConnection down the
	 * fetch path.
	 */
	public String serverUri = ""; // 推送地址
	String username = null; // 用户名
	String password = ""; // 密码
	/**
	 * reconnectCount is checked before it is incremented, so counts 0 through 3 pass and four
	 * attempts run; on the fifth call, 4 > 3 stops the connection, which resets the count to 0.
	 */
	private int maxReconnects = 3;
	int reconnectCount = 0;
	/**
	 * Set when an attempt begins, so overlapping calls to startConnection return early.
	 */
	boolean isConnecting = false;
	Set topics = new HashSet();
	private ConnectionChangeReceiver connectionReceiver = new ConnectivityReceiver(this, this);
	private final IBinder binder = new ServiceBinder(this);
	
	/**
	 * notifyConnected delivers mqttConnected to both lists in turn.
	 */
	final CallbackList pushCallbacks = new CallbackList(this);
	final CallbackList pubCallbacks = new CallbackList(this);
	private PushServiceStubBase pushServiceStub = new PushServiceStub(this);
	/**
	 * 0 means no pubId yet; server info is fetched only when pubId is nonzero and registerToken is
	 * set.
	 */
	static long pubId = 0;
	static String registerToken;
	
	/**
	 * In seconds; getKeepAliveInterval maps 0 back to 60.
	 */
	int keepAliveInterval = 60; // 长连接的存活时间 60秒
	String topic = "";// 订阅主题
	
	ResRegister registerInfo = null;
	
	/**
	 * Bound to the main looper, so work posted here runs on the UI thread.
	 */
	Handler handler = new MainHandler(this, Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		log("onCreate()");
		// Connectivity changes are watched for the whole service lifetime; onDestroy unregisters
		// the receiver.
		registerReceiver(connectionReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		log("onDestroy()");
		// Only a live client is disconnected; killing both lists then drops every registered
		// callback.
		if (mqttClient != null && mqttClient.isConnected()) {
			stopConnection();
		}
		pushCallbacks.kill();
		pubCallbacks.kill();
		super.onDestroy();
		// Unregister the BroadcastReceiver
		unregisterReceiver(connectionReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		log("onStartCommand() -- >  intent=" + intent);
		// A sticky service restarted by the system receives a null intent; here it stops itself
		// instead of reconnecting.
		if (intent != null) {
			handleAction(intent);
		}else{
			stopSelf();
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	private void handleAction(Intent intent) {
		PushLog.d(logTag, " handleAction : " + intent.getAction());
		if (PushService.stopAction.equals(intent.getAction())) { // 停止推送服务

			// The alarm is cancelled first so no further KEEP_ALIVE is scheduled for a stopped
			// service.
			stopKeepAlives2();
			stopConnection();
			stopSelf();
		} 
		else if (PushService.startAction.equals(intent.getAction())) {

		} else if (PushService.keepAliveAction.equals(intent.getAction())) {
			
			keepAlive();
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
	}

	/**
	 * Attempts to start a connection to the Mqtt server based on the values of
	 * the connection parameters. Will fail if not all of the connection
	 * parameters are provided.
	 */
	final synchronized void startConnection() {
		log("start() > 开始尝试连接Mqtt服务器");

		// Each early return below leaves reconnectCount and isConnecting unchanged.
		if (mqttClient != null && mqttClient.isConnected()) {
			log("Attempt to start connection that is already active，与Mqtt服务器连接中");
			return;
		}
		if (!PushNetworkUtil.isNetworkAvailable(this)) { // 网络不可用的时候 不进行连接
			log("network disconnection can't start mqtt server，网络不可用");
			return;
		}
		if (isConnecting) {
			log("connecting please try later， 已在尝试连接");
			return;
		}
		// Past the limit, the attempt is abandoned and the counter reset, so a later keep-alive
		// starts counting again.
		if (reconnectCount > maxReconnects) {
			log("More than the largest number of reconnection ，尝试连接次数大于3");
			stopConnection();
			return;
		}
		// Counted before branching, so each call that passes the checks uses one attempt, whether
		// it fetches or connects.
		reconnectCount++;
		isConnecting = true;
		// True when any parameter is empty or the stored register time is more than 7200000 ms
		// (two hours) old.
		if (checkConnectParams2()) {
			log("start checkConnectParams() ");
			// 参数不完整 字段为空;超过7200s，从开发平台获取服务器地址等信息
			if (pubId != 0 && registerToken != null) {
				log("-----开始获取Mqtt服务器信息 ----");
				try {
					fetchServerInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a pubId and token no fetch can run, so the flag is cleared to let the
				// next keep-alive try again.
				isConnecting = false;
			}

		} else { // 参数齐全
			connectMqtt();
		}
		
		// Re-arms the alarm after every attempt that passes the checks; startKeepAlives2 cancels
		// first, so alarms do not stack.
		startKeepAlives2();
	}

	/**
	 * Attempts to stop the connection to the Mqtt server, and updates the
	 * instance state as needed
	 */
	private synchronized void stopConnection() {
		log("stop() --> stop mqtt server");
		// The retry counter is reset even when nothing is connected.
		reconnectCount = 0;
		// A client that exists but is not connected is returned early and kept, not nulled.
		if (mqttClient != null && !mqttClient.isConnected()) {
			log("Attempt to stop connection not active.");
			return;
		}
		
		if(mqttClient != null){
			try {
				mqttClient.disconnect();
			} catch (MqttException e) {
				e.printStackTrace();
			}
			// Nulled so the next connectMqtt builds a fresh client.
			mqttClient = null;
		}
	}

	/**
	 * connect the mqtt server
	 */
	final synchronized void connectMqtt() {
		log("connect() --> Connecting... ");
		try {
			// Create connection spec
			MemoryPersistence persistence = new MemoryPersistence();

			// MemoryPersistence keeps in-flight message state only in memory, so it is lost with
			// the process.
			mqttClient = new MqttAsyncClient(serverUri, clientId, persistence);
			
			MqttConnectOptions options = new MqttConnectOptions();
			options.setUserName(username);
			// startConnection reaches this call only after isParamsEmpty found the password
			// non-empty.
			options.setPassword(password.toCharArray());
			options.setKeepAliveInterval(getKeepAliveInterval());
			log("connect() -->  getKeepAliveInterval--"
					+ options.getKeepAliveInterval() + "s");
			// connect is asynchronous; ConnectListener receives the outcome, and the message
			// callback is installed just after.
			mqttClient.connect(options, null, new ConnectListener(this));
			mqttClient.setCallback(new MqttCallbackHandler(this));
		} catch (MqttException e) {
			e.printStackTrace();
			log(Log.getStackTraceString(e));
		}
	}

	/**
	 * Notifies its listeners of the fact that connection has been established.
	 */
	final void notifyConnected() {
		log("notifyConneced()");
		// Each beginBroadcast is closed by finishBroadcast before the next list starts; a failing
		// callback is logged and skipped so the rest still hear.
		int n = pushCallbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			IPushServiceCallback callback = null;
			try {
				callback = (IPushServiceCallback) pushCallbacks
						.getBroadcastItem(i);
				callback.mqttConnected();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		pushCallbacks.finishBroadcast();
		n = pubCallbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			IPushServiceCallback callback = null;
			try {
				callback = (IPushServiceCallback) pubCallbacks
						.getBroadcastItem(i);
				callback.mqttConnected();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		pubCallbacks.finishBroadcast();

	}
	
	private  void startKeepAlives2() {
		log("startKeepAlives()");
		stopKeepAlives2();
		Intent alarmIntent = new Intent();
		alarmIntent.setClass(this, PushService.class);
		
		alarmIntent.setAction(PushService.keepAliveAction);
		// Same component, action and request code 0 as in stopKeepAlives2, so the two
		// PendingIntents match and cancel removes this alarm.
		PendingIntent pending = PendingIntent.getService(this, 0, alarmIntent,
				0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC alarm: first in 120000 ms (two minutes), then every 120000 ms, on wall-clock time
		// without waking the device.
		alarmManager.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + 2 * 60 * 1000, 2 * 60 * 1000,
				pending);
	}

	private void stopKeepAlives2() {
		log("stopKeepAlives()");
		Intent alarmIntent = new Intent();
		alarmIntent.setClass(this, PushService.class);
		
		alarmIntent.setAction(PushService.keepAliveAction);
		PendingIntent pending = PendingIntent.getService(this, 0, alarmIntent,
				0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pending);
	}
	

	/**
	 * check the connect is alive or not ; if not ,reconnect it
	 */
	private synchronized void keepAlive() {
		log("keepAlive...");
		// On an IMSI change the connection parameters are wiped and registration restarts, so the
		// startConnection below finds empty parameters and takes the fetch path.
		if (PushConfigUtil.isImsiChanged(this)) { // imsi码改变则：重新注册，取消连接
			log("keepAlive... > IMSI code has changed ");
			try {
				if (mqttClient != null) {
					if (mqttClient.isConnected()) {
						mqttClient.disconnect();
					}
					mqttClient = null;
				}
				clientId = null;
				serverUri = "";
				username = null;
				password = null;
				RegisterHelper.register(this, null, null);// 重新注册
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
		
		// Reconnects through startConnection, so its network check, in-progress flag and retry
		// limit still apply.
		if (mqttClient == null || !mqttClient.isConnected()) {
			log("keepAlive...  > start()");
			startConnection();
		}
	}

	final void log(String message) {

		PushLog.d(logTag, message);

	}

	@Override
	public IBinder onBind(Intent intent) {
		log("onBind()--" + intent);
		PushLog.d(logTag, "onBind()");
		// Every bind also sends a START intent, making this a started service that keeps running
		// after clients unbind.
		Intent intent2 = new Intent(this, PushService.class);
		intent2.setAction(PushService.startAction);
		startService(intent2);

		// Only binds whose action is the IPushService name get the stub; any other bind gets null
		// and no connection.
		if (IPushService.class.getName().equals(intent.getAction())) {
			// The binder of the service that returns the instance that is used
			// to get to the Service from the bound Activity.
			return pushServiceStub;
		}

		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		log("onUnbind()--" + intent);
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		log("onRebind");
		super.onRebind(intent);
	}

	private boolean checkConnectParams2() {
		boolean paramsIsEmpty = isParamsEmpty();
		boolean isNeedToUpdate = isRegisterExpired("KEY_REGISTER_INFO_TIME",
				7200000L);
		log("checkConnectParams() >> paramsIsEmpty: " + paramsIsEmpty
				+ ", isNeedToUpdate: " + isNeedToUpdate);
		return paramsIsEmpty || isNeedToUpdate;
	}

	/**
	 * Check the connect param is fill empty or not; if empty return true;else
	 * return false;
	 */
	final boolean isParamsEmpty() {
		if(TextUtils.isEmpty(clientId)){
			clientId = PushConfigUtil.getClientId(this);
		}
		// TextUtils.isEmpty treats null and "" alike, so a password nulled in keepAlive also
		// counts as empty.
		return TextUtils.isEmpty(clientId) || TextUtils.isEmpty(serverUri)
				|| TextUtils.isEmpty(username) || TextUtils.isEmpty(password);
	}

	/**
	 * Judge whether connection params are need to update or not: true if
	 * current time - register time > registerTimeValue
	 */
	final boolean isRegisterExpired(String registerTimeName,
			long registerTimeValue) {
		long currentTime;
		long registerTime;

		PrefsHelper registerPrefs = new PrefsHelper(this,
				"cn21_push_prefernce_multi_process");

		// Calculate the current time
		currentTime = System.currentTimeMillis();

		// Calculate the fetch time
		registerTime = registerPrefs.getLong(registerTimeName, 0);
		// A missing timestamp reads as 0; for example, now − 0 > 7200000 holds, so parameters
		// count as expired.
		return currentTime - registerTime > registerTimeValue;
	}
	
	private int getKeepAliveInterval() {
		// A 0 interval falls back to 60 seconds.
		return keepAliveInterval == 0 ? 60 : keepAliveInterval;
	}



	// 调用平台注册接口：获取mqtt推送服务器信息(服务器地址、用户名、密码等)
	private void fetchServerInfo() {
		// Runs on a new thread so the registration call stays off the caller's thread, which may
		// be the main thread.
		Thread register = new Thread(new FetchServerInfoTask(this));
		register.start();
		
	}
}
