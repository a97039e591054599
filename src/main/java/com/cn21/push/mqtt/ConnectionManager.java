/*
 * Owns the single MQTT client and drives its life cycle through start2 and keepAlive. start2 first
 * turns back calls when the connection is already open, there is no network, an attempt is in
 * flight, or retries are used up. Otherwise it connects at once with saved credentials, or, when
 * those are missing or over an hour old, fetches them on a background thread if a register time
 * and host are set. connect2 replaces any old client and routes the connect result to
 * ConnectListener and incoming messages to MqttEventListener. Parameters, the connecting flag and
 * the retry count live in PushConfig, which the listeners share.
 */
package com.cn21.push.mqtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.push.net.NetAccessor;
import com.cn21.push.service.NewPushMsgService;
import com.cn21.push.util.DeviceInfo2;
import com.cn21.push.util.Logger2;
import com.cn21.push.util.NetworkUtils;
import com.cn21.push.util.PrefsHelper;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ConnectionManager
{
	/**
	 * Created lazily by getInstance; the constructor binds the handler to the main looper, so the
	 * first call may come from any thread.
	 */
	private static ConnectionManager instance = null;

	/**
	 * The current client. connect2 replaces it, stop2 and keepAlive set it to null, and the
	 * listeners read it through this field or getClient.
	 */
	MqttAsyncClient client = null;

	String logTag = "MqttAsyncClientManger";

	Context context;
	
	/**
	 * Counts start2 calls that find the client already connected; for the listed models it wraps
	 * back to 0 on reaching 10.
	 */
	int tryTimes;
	
	/**
	 * Runs on the main looper and receives message 101, which MqttInfoFetcher posts when it
	 * finishes.
	 */
	Handler handler;

	public static synchronized ConnectionManager getInstance()
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new ConnectionManager();
		return instance;
	}

	private ConnectionManager()
	{
		handler = new MqttInfoHandler(this, Looper.getMainLooper());

	}

	void log(String str)
	{
		Logger2.debug("", str);
	}

	/**
	 * 判断距上次记录的时间是否已超过指定时长
	 */
	final boolean isExpired(Context context, String key, long outTime)
	{
		// A key that was never written reads as 0, so the check comes out true. For example, with
		// outTime 3,600,000 ms, any current time past the first hour of the epoch counts as
		// expired.
		PrefsHelper prefs = new PrefsHelper(context
															, "cn21_push_prefernce_multi_process");
		long lastTime = prefs.getLong(key, 0);
		return System.currentTimeMillis() - lastTime > outTime;
	}

	/**
	 * Synchronized with start2, keepAlive and stop2, so only one client is built at a time. The
	 * connect call is asynchronous, and this method returns before ConnectListener hears the
	 * outcome.
	 */
	final synchronized void connect2(Context context)
	{

		log("connect() --> Connecting... context：" +context);
		try
		{

			MemoryPersistence dataStore = new MemoryPersistence();
			String openId = new PrefsHelper(context, "cn21_push_prefernce_openId").getString("cn21_push_prefernce_openId", "");
			log("connect() --> mqttAsyncClient--Connecting... openId：" +openId);
			
			// Without a saved openId there is no client id. The connecting flag set by start2 is
			// cleared here so that a later start2 can try again.
			if (TextUtils.isEmpty(openId)) {
				log("connect() --> openId为空");
				PushConfig.getInstance().setConnecting(false);
			} else{
				if (client != null) {
					try {
						// No quiesce wait and no disconnect packet: the old client is not connected,
						// and the default waits would hold this lock (or the main thread) for 30 s.
						client.disconnectForcibly(0, 0, false);
						client.close();
					} catch (MqttException e) {
						Logger2.logError(logTag, "connect", e);
					}
				}
				// The openId becomes the MQTT client id. MemoryPersistence keeps in-flight QoS 1
				// state only in memory, so that state ends with the process.
				client = new MqttAsyncClient(PushConfig.getInstance().getServerUri(), openId, dataStore);

				MqttConnectOptions connectOptions = new MqttConnectOptions();
				connectOptions.setAutomaticReconnect(true);
				connectOptions.setUserName(PushConfig.getInstance().getUserName());
				// PushConfig stores the password as a String, while Paho takes a char array.
				connectOptions.setPassword(PushConfig.getInstance().getPassword().toCharArray());
				// The interval is in seconds; PushConfig starts it at 60.
				connectOptions.setKeepAliveInterval(PushConfig.getInstance().getKeepAliveInterval());
				log("connect() -->  getKeepAliveInterval--" + connectOptions.getKeepAliveInterval() + "s" + "   openId : "+openId);
				// 设置连接监听和事件监听
				client.connect(connectOptions, null, new ConnectListener(this, context));
				// Messages arriving on this client go to MqttEventListener, which holds the same
				// context.
				client.setCallback(new MqttEventListener(this, context));
			}
		}
		catch (MqttException e)
		{
			Logger2.logError(logTag, "connect", e);
			log(Log.getStackTraceString(e));
		}
	}

	private void startKeepAlives2(Context context)
	{
		// 启动定时模式，唤醒服务向服务器报告信息
		log("startKeepAlives()");
		// Cancelling first replaces any earlier schedule instead of adding a second alarm. The
		// PendingIntent matches because it names the same service, action and request code 0.
		stopKeepAlives2(context);
		Intent intent = new Intent();
		intent.setClass(context, NewPushMsgService.class);
		intent.setAction("cn21Push.KEEP_ALIVE");

		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
																0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(
																					Context.ALARM_SERVICE);
		// RTC alarms fire on wall-clock time and do not wake the device. The first fires two
		// minutes from now, then every 120,000 ms.
		alarmManager.setRepeating(AlarmManager.RTC,
									System.currentTimeMillis()
											+ 2 * 60 * 1000,
									2 * 60 * 1000, pendingIntent);
	}

	private void stopKeepAlives2(Context context)
	{
		log("stopKeepAlives()");
		Intent intent = new Intent();
		intent.setClass(context, NewPushMsgService.class);
		intent.setAction("cn21Push.KEEP_ALIVE");

		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
																0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(
																					Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * 判断是否需要重新获取注册信息
	 *
	 * @param context
	 * @return false: 无需获取，true需要重新获取
	 */
	private boolean checkConnectParams2(Context context)
	{


		// The result is true if any credential is missing, or if the time stored under
		// KEY_REGISTER_INFO_TIME is over an hour old or was never stored.
		boolean paramsIsEmpty = isParamsEmpty(context);
		// 是否已超出1小时
		boolean isNeedToUpdate = isExpired(context, "KEY_REGISTER_INFO_TIME", 60 * 60 * 1000);
		
		log("checkConnectParams() >> paramsIsEmpty: " + paramsIsEmpty + ", isNeedToUpdate: " + isNeedToUpdate);
		return paramsIsEmpty || isNeedToUpdate;
	}

	/* 判断参数是否为空 */
	final boolean isParamsEmpty(Context context)
	{
		log("paramsIsEmpty() >> getDEVICE_ID(): " + PushConfig.getInstance().getDeviceId());

		// A missing device id is first filled from DeviceInfo2, so it only counts as empty if that
		// lookup also yields nothing.
		if (TextUtils.isEmpty(PushConfig.getInstance().getDeviceId())) {
			PushConfig.getInstance().setDeviceId(DeviceInfo2.getDeviceId2(context));
		}

		// Only the device id, server URI, user name and password are checked here; an empty openId
		// is caught later in connect2.
		return TextUtils.isEmpty(PushConfig.getInstance().getDeviceId())
				|| TextUtils.isEmpty(PushConfig.getInstance().getServerUri())
				|| TextUtils.isEmpty(PushConfig.getInstance().getUserName())
				|| TextUtils.isEmpty(PushConfig.getInstance().getPassword());
	}

	private void fetchMqttInfo(Context context)
	{
		// MqttInfoFetcher may make network calls, so it runs on a new thread. start2 returns
		// before it finishes, with the connecting flag still set.
		new Thread(new MqttInfoFetcher(this, context)).start();
	}

	public synchronized void start2(Context context)
	{
		this.context = context;

		log("start() >"
					+ " 开始尝试连接Mqtt服务器"
					+ "openid : "
						+ (client != null ? client.getClientId()
															+ "client对象不为空"
									: ""));
		// Read for the connected case below, where the listed models drop an open connection
		// instead of keeping it.
		String model = android.os.Build.MODEL;
		// 已与服务器连接
		if (client != null && client.isConnected())
		{
			// An open connection is never reconnected in this branch; at most it is disconnected.
			log("Attempt to start connection that is already active，与Mqtt服务器连接中" + "tryTimes:" +tryTimes);
			tryTimes++;
			log("tryTimes:" + tryTimes);
			
			// 以下机型在已连接时主动断开连接
			if (model.indexOf("SM-G9009D") != -1 || model.indexOf("HUAWEI CRR") != -1 || model.indexOf("SM-G9350") != -1 || model.indexOf("HUAWEI MT7") != -1)
			{
				if (tryTimes == 10)
				{
					tryTimes = 0;
				}
				try
				{
					log("---start() >>>>0");
					client.disconnect();
				}
				catch (MqttException e)
				{
					log("start()，与Mqtt服务器断开异常:" + e.toString());
					Logger2.logError(logTag, "start", e);
				}
			}
			else if (tryTimes == 15)
			{
			}
		}
		else if (!NetworkUtils.isNetworkAvailable(context))
		{
			// With no network nothing changes: the retry count is not raised and no alarm is
			// scheduled.
			log(
					"network disconnection can't start mqtt server，网络不可用");
		}
		else if (PushConfig.getInstance().isConnecting())
		{
			// This blocks overlapping attempts. The flag is cleared by ConnectListener, by
			// connect2 on an empty openId, or below when info cannot be fetched.
			log(
					"connecting please try later，" + " 已在尝试连接");
		}
		else if (PushConfig.getInstance().getRetryCount() > PushConfig.getInstance().getMaxRetryCount())
		{
			// With the limit at 3, successive attempts raise the count to 1, 2, 3 and 4. The fifth
			// call sees 4 > 3, so stop2 resets the count to 0 and the call after that tries again.
			log("More than the largest number of reconnection "
						+ "，尝试连接次数大于3");
			stop2();
			return;
		}
		else
		{
			// The count is raised before the attempt, so each failure that loops back through
			// ConnectListener.onFailure moves it toward the limit; onSuccess sets it back to 0.
			PushConfig.getInstance().setRetryCount(PushConfig.getInstance().getRetryCount() + 1);
			PushConfig.getInstance().setConnecting(true);
			
			if (checkConnectParams2(context))
			{
				log("start checkConnectParams() ");

				// Fetching needs a register time and a host. registerTime defaults to 0 in
				// PushConfig, so until it is set the attempt ends here with the flag cleared.
				if (PushConfig.getInstance().getRegisterTime() != 0 && PushConfig.getInstance().getMqttHost() !=null) {
					log("-----开始获取Mqtt服务器信息 ----");
					try{
						// Only creating and starting the thread is covered here; failures inside
						// the fetch happen on that thread.
						fetchMqttInfo(context);
					}catch(RuntimeException e){
						Logger2.logError(logTag, "start", e);
					}
				}else{
					PushConfig.getInstance().setConnecting(false);
				}

			}else{
				connect2(context);
			}

			// The alarm is rescheduled on every attempt that reaches this point, whether or not a
			// connection follows.
			startKeepAlives2(context);
		}
	}

	public MqttAsyncClient getClient()
	{
		return client;
	}

	/**
	 * Synchronized with start2, so a keep-alive check cannot run while a start is in progress.
	 */
	public synchronized void keepAlive(Context context)
	{
		log("keepAlive...");
		// When updateImsiIfChanged returns true, the client and every credential are dropped and
		// the saved register info is overwritten with nulls, so the start2 below finds empty
		// parameters and must fetch.
		if (DeviceInfo2.updateImsiIfChanged(context)) {
			log("keepAlive... > IMSI code has changed ");
			try {
				if (client != null) {
					client.disconnect();
				}
			} catch (MqttException e) {
				Logger2.logError(logTag, "keepAlive", e);
			}
			client = null;
			PushConfig.getInstance().setDeviceId(null);
			PushConfig.getInstance().setServerUri("");
			PushConfig.getInstance().setUserName(null);
			PushConfig.getInstance().setPassword(null);
			NetAccessor.saveRegisterInfo(context, null, null);
		}

		//如果客户端为空，或者断开连接，则重新连接
		if (client==null || !client.isConnected()) {
			// An open connection is left alone; otherwise start2 applies its own checks, including
			// the retry limit.
			log("keepAlive...  > start()");
			start2(context);
		}

	}

	public synchronized void stop2()
	{
		log("stop() --> stop mqtt server");
		// The retry count is reset even when no client exists.
		PushConfig.getInstance().setRetryCount(0);
		// 判断是否已经断开连接
		if (client != null && !client.isConnected())
		{
			// A client that exists but is not connected is kept here; connect2 closes it the next
			// time it builds a client.
			log("Attempt to stop connection not active.");
		}
		else if (client != null)
		{
			try
			{
				client.disconnect();
			}
			catch (MqttException e)
			{
				Logger2.logError(logTag, "stop", e);
			}

			client = null;
		}

	}

}
