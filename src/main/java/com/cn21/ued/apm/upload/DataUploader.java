/*
 * Runs the SDK's upload worker on its own thread. run() loads the app id, key, channel, user and
 * device details into AppInfo2, opens the local SQLite database, deletes old rows, requests a
 * session, sends stored exception records and starts a periodic timer. Each timer tick drains the
 * shared UedApplicaionData queues into one UXInfo protobuf stamped with device fields. It then
 * either posts that message as a raw request body to the package URL or stores it in the
 * proto_uxInfo table when sending is not allowed. The server's result code decides whether cached
 * rows are deleted, another cached package is sent or a new session is requested; release() and
 * restartSession() replace the periodic timer with a single immediate run.
 */
package com.cn21.ued.apm.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Message;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.ApiConstants2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.AppExceptionList;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.pbmodel.data.BlockCanary;
import com.cn21.ued.apm.pbmodel.data.CustomEvent;
import com.cn21.ued.apm.pbmodel.data.HttpRecord;
import com.cn21.ued.apm.pbmodel.data.Network;
import com.cn21.ued.apm.pbmodel.data.UXInfo;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;
import com.cn21.ued.apm.pbmodel.response.ServerResponse;
import com.cn21.ued.apm.util.access.IRequestSession;
import com.cn21.ued.apm.util.access.SessionUtils;
import com.cn21.ued.apm.util.access.UserInfoStore;
import com.cn21.ued.apm.util.device.ManifestReader;
import com.cn21.ued.apm.util.device.DeviceInfo2;
import com.cn21.ued.apm.util.device.EmulatorDetector;
import com.cn21.ued.apm.util.db.dao.SqliteDBHelper;
import com.cn21.ued.apm.util.db.dao.SqliteDao;
import com.cn21.ued.apm.util.db.exception.ExceptionStore;
import com.cn21.ued.apm.util.logging.LogUtil2;
import com.cn21.ued.apm.util.UxAgent;
import com.cn21.ued.apm.util.ApmUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据上传线程
 */
public class DataUploader extends Thread {
	
	
	/**
	 * Used for manifest meta-data, the database helper, the package manager and the exception
	 * store, and also as the lock object while the app version is read.
	 */
	private Context context;
	
	private static boolean flag = false;
	
	/**
	 * Static, so it is shared by every instance; release() sets it, and UploadTask2 passes it to
	 * sendPackageData, so once it is true, queued data goes to the database instead of the
	 * network.
	 */
	private static boolean released = false;
	
	/**
	 * Milliseconds before the first timer run, here 20 000 ms; after that the task repeats every
	 * period, 60 000 ms.
	 */
	private static long delay = 20 * 1000;
	
	private static long period = 60 * 1000;//时间间隔
	
	/**
	 * Assigned in run() only after initData() has finished, and set to null if opening fails;
	 * every SqliteDao call receives whatever value it holds at that moment.
	 */
	private SQLiteDatabase database = null;
	
	/**
	 * The timer currently driving UploadTask2; startTimer, stopTimer, restartSession and release
	 * each replace or clear it.
	 */
	private Timer timer = null;
	
	/**
	 * The periodic task scheduled by startTimer; stopTimer cancels it and sets it to null, so the
	 * next startTimer builds a fresh one.
	 */
	private UploadTask2 timerTask = null;
	
	/**
	 * Read by UploadTask2 after its send step; when true, the task requests a session and clears
	 * the flag again.
	 */
	private boolean needRegetSession = false;//是否重新获取sendid，默认false
	
	int retryCount = 0;
	
	public DataUploader(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 读取meta信息作为渠道信息
	 * 
	 * @param key
	 */
	private void loadMetaConfig(final String key) {
		String value = ManifestReader.getMetaData(context, key);
		// A blank meta-data value leaves the current channel untouched; any other value is passed
		// through cleanString before being stored as the channel.
		if (ApmUtils.isBlank(value)) {
			return;
		} else {
			value = ApmUtils.cleanString(value, "");
		}
		AppInfo2.setAppChannel(value);
	}
	
	/**
	 * 请求数据上传服务
	 * 
	 * @return
	 */
	public static ServerResponse.ServerResponseMessage postRequest(
			String url, Map<String, Object> params, int timeOut) {
		// Returns null on any failure, and sendData treats null as "no response".
		ServerResponse.ServerResponseMessage result = null;
		HttpURLConnection connection = null;
		try {
			// Every entry except "data" becomes a URL-encoded query pair. For example, {pid=p1,
			// t=5, data=[bytes]} gives "pid=p1&t=5", with the order following HashMap iteration.
			StringBuffer s = new StringBuffer();
			for (Map.Entry<String, Object> element : params.entrySet()) {
				if (!element.getKey().equals("data")) {
					s.append(element.getKey());
					s.append("=");
					s.append(URLEncoder.encode(
							String.valueOf(element.getValue()), "UTF-8"));
					s.append("&");
				}
			}
			// Drops the trailing '&'; if "data" was the only entry, the URL ends in a bare "?".
			if (s.length() > 0)
				s.deleteCharAt(s.length() - 1);
			url += "?" + s.toString();
			URL parsedUrl = new URL(url);
			// When appId is set and networkStatus is not -1, the connection goes through an HTTP
			// proxy with those two values as host and port; otherwise it connects directly.
			if (null != UedApplicaionData.appId
					&& UedApplicaionData.networkStatus != -1) {
				connection = (HttpURLConnection) parsedUrl
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(UedApplicaionData.appId,
										UedApplicaionData.networkStatus)));
			} else {
				connection = (HttpURLConnection) parsedUrl.openConnection();
			}
			// Output must be enabled before connect() so the protobuf bytes can be written as the
			// POST body.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setReadTimeout(timeOut);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setConnectTimeout(timeOut);
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setUseCaches(false);// Post 请求不能使用缓存
			connection.setInstanceFollowRedirects(true);
			connection.addRequestProperty("User-Agent", "UEDSprider");
			connection.setRequestProperty("Content-Type",
					"application/octet-stream;charset=utf-8");

			// The body is params.get("data") cast to byte[]; a missing or non-byte[] value makes
			// the write fail, and the catch block returns null.
			connection.connect();
			DataOutputStream out = new DataOutputStream(
					connection.getOutputStream());
			out.write((byte[]) params.get("data"));
			out.flush();
			out.close();
			
			// The whole response body is parsed as one ServerResponseMessage protobuf. For error
			// statuses, HttpURLConnection throws here, which also ends in null.
			InputStream inputStream = connection.getInputStream();
			result = ServerResponse.ServerResponseMessage
					.parseFrom(inputStream);
			
			//server 返回时间时同步
			String dateStr = connection.getHeaderField("uedDate");
			// A non-blank uedDate header is handed to syncServerTime; later server times and
			// addServerDelta values depend on it.
			if (!ApmUtils.isBlank(dateStr)) {
				ApmUtils.syncServerTime(dateStr);
			}
			
			connection.disconnect();

		} catch (Exception e) {
			// The connection may still be null if URL parsing or openConnection failed, hence the
			// check before disconnecting.
			if (connection != null) {
				connection.disconnect();
			}
			result = null;
		}
		return result;
	}
	
	
	
	
	/**
	 * Copies the static AppInfo2 values into the builder. Latitude and longitude of -1.0 count as
	 * unknown, createTime must be positive, and null strings are skipped so the protobuf field
	 * stays unset.
	 */
	private void fillDeviceInfo(UXInfo.UXInfoMessage.Builder builder) {
		builder.setOSType(AppInfo2.getOSType());// 操作系统代码
		if (-1.0 != AppInfo2.getLatitude()) {// 纬度
			builder.setLatitude(AppInfo2.getLatitude());
		}
		if (-1.0 != AppInfo2.getLongitude()) {// 经度
			builder.setLongitude(AppInfo2.getLongitude());
		}
		builder.setTotalMemory(AppInfo2.getTotalMemory());// 总内存
		
		if (AppInfo2.getPid()!= null) {// Pid
			builder.setPid(AppInfo2.getPid());
		}
		if (AppInfo2.getImei() != null) {// Imei
			builder.setImei(AppInfo2.getImei());
		}
		if (AppInfo2.getMac() != null) {// Mac
			builder.setMac(AppInfo2.getMac());
		}
		if (AppInfo2.getApmid() != null) {// Apmid
			builder.setApmid(AppInfo2.getApmid());
		}
		if (AppInfo2.getCreateTime() > 0) {// CreateTime
			builder.setCreateTime(AppInfo2.getCreateTime());
		}
		
		if (AppInfo2.getAppChannel() != null) {// AppChannel
			builder.setAppChannel(AppInfo2.getAppChannel());
		}
		if (AppInfo2.getSDKVersion() != null) {// SDKVersion
			builder.setSDKVersion(AppInfo2.getSDKVersion());
		}
		if (AppInfo2.getOSVersion() != null) {// OSVersion
			builder.setOSVersion(AppInfo2.getOSVersion());
		}
		if (AppInfo2.getAppVersion() != null) {// AppVersion
			builder.setAppVersion(AppInfo2.getAppVersion());
		}
		if (AppInfo2.getIMSI() != null) {// IMSI
			builder.setIMSI(AppInfo2.getIMSI());
		}
		if (AppInfo2.getBrand() != null) {// Brand
			builder.setBrand(AppInfo2.getBrand());
		}
		if (AppInfo2.getDeviceName() != null) {// DeviceName
			builder.setDeviceName(AppInfo2.getDeviceName());
		}
		if (AppInfo2.getScreenResolution() != null) {// ScreenResolution
			builder.setScreenResolution(AppInfo2.getScreenResolution());
		}
		
		if (AppInfo2.getOperator() != null) {// Operator
			builder.setOperator(AppInfo2.getOperator());
		}
		if (AppInfo2.getPhoneNum() != null) {// PhoneNum
			builder.setPhoneNum(AppInfo2.getPhoneNum());
		}
		
		if (AppInfo2.getSerialNumber() != null) {// E189CnAppKey
			builder.setE189CnAppKey(AppInfo2.getSerialNumber());
		}
		if (AppInfo2.getCpuModel() != null) {// E189CnAppKey
			builder.setE189CnAppKey(AppInfo2.getCpuModel());
		}
		if (AppInfo2.getRomVersion() != null) {// E189CnAppKey
			builder.setE189CnAppKey(AppInfo2.getRomVersion());
		}
		if (AppInfo2.getKernelVersion() != null) {// E189CnAppKey
			builder.setE189CnAppKey(AppInfo2.getKernelVersion());
		}
	}
	
	/**
	 * 发送数据
	 * 
	 * @param data
	 *          要发送的数据流
	 * @param type
	 *          流的类型 (package , exception)
	 * @param itemId
	 *          1 表示数据来自本地缓存，0 表示新采集的数据
	 */
	private void sendData(byte[] data, String type, int itemId) {
		try {
			LogUtil2.logDebug("uxSDK", "------> get "+ type +" > ...");
			// Only "exception" and "package" choose a URL and version; any other type leaves url
			// null.
			String url = null;
			Map<String, Object> params = new HashMap<String, Object>();
			if ("exception".equalsIgnoreCase(type)) {
				params.put("v", ApiConstants2.getConfigVersion());
				url = ApiConstants2.getExceptionUrl();
			} else if ("package".equalsIgnoreCase(type)) {
				params.put("v", ApiConstants2.getSessionVersion());
				url = ApiConstants2.getPackageUrl();
			}
			// These go into the query string; "data" travels in the same map, but postRequest
			// excludes it from the query and sends it as the body.
			params.put("pid", AppInfo2.getPid());
			params.put("t", String.valueOf(ApmUtils.currentServerTime()));
			params.put("SDKVersion", AppInfo2.getSDKVersion());
			params.put("data", data);
			
			params.put("sid", UedApplicaionData.deviceId);

			// 数据传输
			ServerResponse.ServerResponseMessage resp = postRequest(url, params, 10000);
			// A non-null response means the server answered; the code then decides what happens to
			// the local copy (itemId 1) or to the fresh data (itemId 0).
			if (resp != null) {
				LogUtil2.logWarn("uxSDK", type + "------> \u8fd4\u56de Code:" + resp.getCode());
				LogUtil2.logWarn("uxSDK", type + "------> \u8fd4\u56de  Msg:" + resp.getMsg());
				int code = resp.getCode();
				
				// 上传成功
				if (code == 0) {
					// On code 0, stored exceptions are cleared, a cached package row is deleted,
					// or, after a fresh package, one cached package is sent. That cached send uses
					// itemId 1, so its own success only deletes its row: one fresh success drains
					// at most one cached row.
					if ("exception".equalsIgnoreCase(type) && itemId == 1) {
						ExceptionStore.deleteAll(context);
					} else if ("package".equalsIgnoreCase(type) && itemId == 1) {
						deleteOneData();
					} else if ("package".equalsIgnoreCase(type) && itemId == 0) {
						// 发送上次退出时未发送的数据
						sendLastPackage();
					}
				} else if ( code == -1 ) {
					// session 失败，重新请求session 
					requestSession();
					// Nothing is deleted on -1, so cached data stays for a later attempt, while
					// fresh data is neither stored nor retried.
					LogUtil2.logError("package:", "------> session \u5931\u8d25\uff0c\u91cd\u65b0\u8bf7\u6c42session !");
				} else if( code == -2 || code == -4 || code == -5 || code == -6 ) {
					// For codes -2, -4, -5 and -6, cached copies are discarded instead of retried;
					// fresh data with these codes is simply dropped.
					if ("exception".equalsIgnoreCase(type) && itemId == 1) {
						ExceptionStore.deleteAll(context);
					}
					if ("package".equalsIgnoreCase(type) && itemId == 1) {
						deleteOneData();
					}
				}
				
			} else if ("package".equalsIgnoreCase(type) && itemId == 0) {
				// With no response at all, a fresh package is kept in proto_uxInfo so
				// sendLastPackage can send it later.
				SqliteDao.insertData(context, data, database, "proto_uxInfo");
				LogUtil2.logError("uxSDK", type + "------> \u8fd4\u56de Code: null");
			} else {
				// Cached data (itemId 1) with no response is left in its table, so the next
				// attempt sends the same record again.
				LogUtil2.logError("uxSDK", type + "------> \u8fd4\u56de Code: null");
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * 加载设备信息，初始化ID存储
	 * 
	 * @return
	 */
	private boolean initData() {
		// The order matters: product id and key come first, then the channel, and only then the
		// user record. If no user can be loaded or generated, the method returns false and run()
		// stops without starting the timer.
		LogUtil2.logWarn("uxSDK",  " ------> init data start !");
		initAppIdAndKey();
			if (ApmUtils.isBlank(AppInfo2.getAppChannel())) { 
				// 加载渠道信息
				loadMetaConfig("UED_APM_APP_CHANNEL");
			}

			if (!isDataInitialized()) {
				return false;
			}
			// 获取设备信息
			collectDeviceInfo();

			//加载用户信息
			UserInfoStore.loadUserInfo(context);
			
			LogUtil2.logWarn("uxSDK", " ------> init data end !");
			return true;

	}
	
	/**
	 *  收集设备基本名称、系统版本、地理位置
	 */
	private void collectDeviceInfo() {
		// The location may be null; latitude and longitude then keep their previous values, which
		// fillDeviceInfo skips while they are -1.0.
		Location l = DeviceInfo2.getLastLocation(context);
		
		if (l != null) {
			AppInfo2.setLatitude(l.getLatitude());
			AppInfo2.setLongitude(l.getLongitude());
		}
		AppInfo2.setTotalMemory(DeviceInfo2.getTotalMemory());
		AppInfo2.setOsVersion(Build.VERSION.RELEASE);
		
		// The version is read from PackageManager only while it is blank, so later calls keep the
		// first cleaned versionName.
		if ( ApmUtils.isBlank(AppInfo2.getAppVersion()) ) {
			synchronized (context) {
				PackageInfo pi = null;
				try {
					PackageManager pManager = context.getPackageManager();
					pi = pManager.getPackageInfo(context.getPackageName(),
							PackageManager.GET_ACTIVITIES);
					if (pi != null) {
						// 应用程序版本号
						AppInfo2.setAppVersion( ApmUtils.cleanString(pi.versionName, "") );
					}
				} catch (PackageManager.NameNotFoundException e) {
					LogUtil2.logError("uxSDK", "" + e.getStackTrace());
				} catch (RuntimeException e) {
					LogUtil2.logError("uxSDK", "" + e.getStackTrace());
				}
			}
		}


		AppInfo2.setBrand(Build.MANUFACTURER);
		AppInfo2.setDeviceName(Build.MODEL);//获取手机型号
		AppInfo2.setScreenResolution(DeviceInfo2.getScreenSize(context));//屏幕尺寸
		
		// The telephony map may be null, for example without permission; the IMSI, operator and
		// phone number are then left as they were.
		Map<String, String> map = DeviceInfo2.getTelephonyInfo(context);
		if(map != null){
			AppInfo2.setImsi(map.get( "SubscriberId" ));
			AppInfo2.setOperator(map.get( "SimOperator" ));
			AppInfo2.setPhoneNum(map.get( "Line1Number" ));
		}
	}
	
	/**
	 * 检查是否已获得设备数据
	 * 
	 * @return
	 */
	private boolean isDataInitialized() {
		// Short-circuit: generateApmUser is only called when no stored user is found, and the
		// method is false only if both return null.
		return SqliteDao.queryUser(context, database) != null || DeviceInfo2.generateApmUser(context, database) != null;
	}
	
	/**
	 * 初始化appId和appKey
	 */
	private void initAppIdAndKey() {
		// 数据库中没有pid,appkey时
		if (!SqliteDao.loadProductInfo(context, database)) {

			// Runs only when the database has no product info. If either the in-memory pid or key
			// is blank, both are re-read from the manifest, so an existing non-blank value can be
			// replaced by the manifest one.
			String pid = AppInfo2.getPid();
			String key = AppInfo2.getAppKey();
			if (ApmUtils.isBlank(pid) || ApmUtils.isBlank(key)) {
				pid = ManifestReader.getMetaData(context, "UED_APM_APP_ID");
				key = ManifestReader.getMetaData(context, "UED_APM_APP_KEY");
			}
			
			if (!ApmUtils.isBlank(pid)) {
				pid = ApmUtils.cleanString(pid, "");
				AppInfo2.setPid(pid);
			}

			if (!ApmUtils.isBlank(key)) {
				key = ApmUtils.cleanString(key, "");
				AppInfo2.setAppKey(key);
				UedApplicaionData.appKey = key;
			}
			// Both values must be present before they are saved, so a half-configured app is asked
			// again on the next start.
			if (!ApmUtils.isBlank(pid) && !ApmUtils.isBlank(key)) {
				SqliteDao.insertProductInfo(context, pid, key, database);
			}
		}
	}
	
	/**
	 * 删除本地过期数据
	 */
	private void deleteOldData() {
		// Failures are swallowed, and the log line after the catch is written either way.
		try {
			SqliteDao.deleteOldData(context, database, "proto_uxInfo");
		} catch (Exception e) {
		}
		LogUtil2.logWarn("uxSDK", " ------> delete old data !");
	}
	
	/**
	 * 删除一条本地缓存的数据
	 */
	private void deleteOneData() {
		// Removes one record from proto_uxInfo; which record is chosen is decided by SqliteDao.
		try {
			SqliteDao.deleteOneRecord(context, database, "proto_uxInfo");
		} catch (Exception e) {
			LogUtil2.logDebug("uxSDK", "------> delete One Data \u51fa\u9519\u4e86  \uff01");
		}
	}
	
	/**
	 * 是否有网络权限，并且网络可用
	 * 
	 * @return
	 */
	private boolean hasNetPermission() {
		// currentPage holds a network-state string here; any value other than the three listed,
		// null included, counts as usable.
		return !"NO_PERMISSION".equals(UedApplicaionData.currentPage)
				&& !"NO_NET".equals(UedApplicaionData.currentPage) &&
				!"UNKNOWN".equals(UedApplicaionData.currentPage);
	}
	
	/**
	 * 依据当前网络及电池状况判断是否马上发送数据
	 * 
	 * @return 可以发送：true，不可发送：false
	 */
	final boolean canSendNow() {
		// Requires network use, a non-blank deviceId, and either currentPage equal to "WIFI" with
		// batteryLevel 0, or batteryLevel equal to 4; every other combination makes callers store
		// instead of send.
		return hasNetPermission() && !ApmUtils.isBlank(UedApplicaionData.deviceId) && (("WIFI".equals(UedApplicaionData.currentPage) && 0 == UedApplicaionData.batteryLevel) ||(4 == UedApplicaionData.batteryLevel));
	}
	
	/**
	 * 请求sessionId
	 */
	private void requestSession() {
		// The uploading flag makes a second call return at once while one is in progress; it is
		// cleared as soon as SessionUtils.requestSession returns, and the callback only logs the
		// status.
		if (UedApplicaionData.uploading) {
			return;
		}
		UedApplicaionData.uploading = true;
		SessionUtils.requestSession(context, new IRequestSession() {

			@Override
			public void callbackResult(int status) {
				 if (status == 0) {
					 LogUtil2.logWarn("uxSDK", "------> "+ status +" \uff01");
	           } else {
	          		LogUtil2.logError("uxSDK", "------> session \u5931\u8d25\uff0csession\u4e3a\u7a7a\uff0c\u4e0b\u6b21\u542f\u52a8\u83b7\u53d6session!");
	           }
			}
		 });
		UedApplicaionData.uploading = false;
	}
	
	/**
	 * 发送启动时本地存储的未发送数据
	 */
	final void sendLastPackage() {
		// 传输上次退出时未发送的数据
		byte[] uxInfo = SqliteDao.queryBlob(context, database,
				"proto_uxInfo");
		// An empty blob still triggers deleteOneData, so an empty row does not block the table on
		// later runs.
		if (ApmUtils.isEmptyBytes(uxInfo)) { // 没有遗留的uxInfo
			deleteOneData();
			LogUtil2.logWarn("uxSDK", "------> \u53d1\u9001\u4e0a\u6b21\u9000\u51fa\u65f6\u672a\u53d1\u9001\u6570\u636e,\u4e0a\u6b21uxInfo\u4e3a\u7a7a !");
		} else {

			UXInfo.UXInfoMessage message;
			ByteArrayInputStream input = new ByteArrayInputStream(uxInfo);
			try {
				// The bytes are parsed before sending; if they are not a valid UXInfo, the row is
				// deleted and nothing is sent.
				message = UXInfo.UXInfoMessage.parseFrom(input);
			} catch (Exception e) {
				// 传入流不是uxinfo类型的，直接跳过。
				deleteOneData();
				LogUtil2.logError("uxSDK", "------> \u53d1\u9001\u4e0a\u6b21\u9000\u51fa\u65f6\u672a\u53d1\u9001\u6570\u636e,\u89e3\u6790uxInfo\u5931\u8d25 !");
				return;
			}
			// itemId 1 marks this as cached data, so sendData deletes the row on success or on a
			// discard code, and leaves it when there is no response.
			sendData(message.toByteArray(), "package", 1);
			LogUtil2.logWarn("uxSDK", "------> \u6267\u884c\u4e00\u6b21\u4e0a\u62a5\u4e0a\u6b21\u542f\u52a8\u9057\u7559\u7684package\u6570\u636e\u7684\u64cd\u4f5c!");
		}
	}
	
	/**
	 * 首次启动，发送异常数据
	 */
	final void sendFirstExceptions() {
		// A null result means nothing is stored; otherwise all stored exceptions go up as one list
		// and are cleared together by sendData.
		AppExceptionList.AppExceptionListInfo appExceptionList = ExceptionStore
				.getRecords(context);
		if (appExceptionList == null) {
			LogUtil2.logWarn("uxSDK", "------> \u9996\u6b21\u542f\u52a8\u53d1\u9001 exception \u6ca1\u6709\u6570\u636e \uff01");
		} else {
			sendData(appExceptionList.toByteArray(), "exception", 1);
			LogUtil2.logWarn("uxSDK", "------> \u6267\u884c\u4e00\u6b21\u4e0a\u62a5Exception\u6570\u636e\u7684\u64cd\u4f5c!");
		}
	}
	
	/**
	 * 取出队列中的数据并封装为UXInfo
	 * 
	 */
	private UXInfo.UXInfoMessage.Builder collectQueuedData() {
		// Each queue is drained under its own lock. The size is read first, so items added by
		// other threads during the loop wait for the next tick.
		List<Behavior.BehaviorInfo> bList = null;
		synchronized (UedApplicaionData.behaviorQueue) {
			int count = UedApplicaionData.behaviorQueue.size();
			LogUtil2.logWarn("Queue\u7684behavior\u6570\u636e\u6761\u6570\u4e3a:", "------> " + count);
			if (count > 0) {
				// These per-queue flags record that each kind of data has been seen; they are
				// checked later in the third-package log.
				UedApplicaionData.blockDetected = true;
			}
			bList = new ArrayList<Behavior.BehaviorInfo>();
			for (int i = 0; i < count; i++) {
				Behavior.BehaviorInfo b =  UedApplicaionData.behaviorQueue.poll();
				// A behavior saved before a session existed gets the current deviceId as its sid
				// before upload.
				if ( !b.hasSid() ) {
					LogUtil2.logDebug("uxSDK", "------> behavior\u6ca1\u6709sid---"+b.getSid()+"\u8865\u5145sessionId---"+UedApplicaionData.deviceId);
					b = Behavior.BehaviorInfo.newBuilder(b).setSid(UedApplicaionData.deviceId).build();
				}
				
				// Each timestamp that is set gets addServerDelta applied, so client times are
				// moved onto the server clock kept by syncServerTime.
				if (b.hasEnterTime()) {
					b= Behavior.BehaviorInfo.newBuilder(b).setEnterTime(ApmUtils.addServerDelta(b.getEnterTime())).build();
				}
				if (b.hasLeaveTime()) {
					b= Behavior.BehaviorInfo.newBuilder(b).setLeaveTime(ApmUtils.addServerDelta(b.getLeaveTime())).build();
				}
				if (b.hasBeginLoadTime()) {
					b= Behavior.BehaviorInfo.newBuilder(b).setBeginLoadTime(ApmUtils.addServerDelta(b.getBeginLoadTime())).build();
				}
				if (b.hasEndLoadTmie()) {
					b = Behavior.BehaviorInfo.newBuilder(b).setEndLoadTmie(ApmUtils.addServerDelta(b.getEndLoadTmie())).build();
				}
				if (b.hasOperaTime()) {
					b= Behavior.BehaviorInfo.newBuilder(b).setOperaTime(ApmUtils.addServerDelta(b.getOperaTime())).build();
				}
				if (b != null) {
						bList.add(b);
				}
			}
		}

		List<BlockCanary.BlockCanaryInfo> bcList = null;
		synchronized (UedApplicaionData.blockQueue) {
			int count = UedApplicaionData.blockQueue.size();
			LogUtil2.logWarn("Queue\u7684block\u6570\u636e\u6761\u6570\u4e3a:", "------> " + count);
			if (count > 0) {
				UedApplicaionData.httpEnabled = true;
			}
			bcList = new ArrayList<BlockCanary.BlockCanaryInfo>();
			for (int i = 0; i < count; i++) {
				BlockCanary.BlockCanaryInfo bc = UedApplicaionData.blockQueue.poll();
					
				if (bc != null) {
					bcList.add(bc);
				}
			}
		}

		List<HttpRecord.HttpRecordInfo> hrList = null;
		synchronized (UedApplicaionData.httpQueue) {
			int count = UedApplicaionData.httpQueue.size();
			LogUtil2.logWarn("Queue\u7684http\u6570\u636e\u6761\u6570\u4e3a:", "------> " + count);
			if (count > 0) {
				UedApplicaionData.networkEnabled = true;
			}
			hrList = new ArrayList<HttpRecord.HttpRecordInfo>();
			for (int i = 0; i < count; i++) {
				HttpRecord.HttpRecordInfo h = UedApplicaionData.httpQueue.poll();
				if (h != null) {
					hrList.add(h);
				}
			}
		}

		List<CustomEvent.CustomEventInfo> ceList = null;
		synchronized (UedApplicaionData.customEventQueue) {
			int count = UedApplicaionData.customEventQueue.size();
			LogUtil2.logWarn("Queue\u7684customEvent\u6570\u636e\u6761\u6570\u4e3a:", "------> " + count);
			if (count > 0) {
				UedApplicaionData.customEventEnabled = true;
			}
			ceList = new ArrayList<CustomEvent.CustomEventInfo>();
			for (int i = 0; i < count; i++) {
				CustomEvent.CustomEventInfo h = UedApplicaionData.customEventQueue.poll();
				if (h != null) {
					ceList.add(h);
				}
			}
		}

		List<Network.NetworkInfo> nList = null;
		synchronized (UedApplicaionData.networkQueue) {
			int count = UedApplicaionData.networkQueue.size();
			LogUtil2.logWarn("Queue\u7684network\u6570\u636e\u6761\u6570\u4e3a:", "------> " + count);
			if (count > 0) {
				UedApplicaionData.trafficEnabled = true;
			}
			nList = new ArrayList<Network.NetworkInfo>();
			for (int i = 0; i < count; i++) {
				Network.NetworkInfo n = UedApplicaionData.networkQueue.poll();
				if (n != null) {
					nList.add(n);
				}
			}
		}

		List<UserTraffic.UserTrafficInfo> tList = null;
		synchronized (UedApplicaionData.trafficQueue) {
			int count = UedApplicaionData.trafficQueue.size();
			LogUtil2.logWarn("Queue\u7684traffic\u6570\u636e\u6761\u6570\u4e3a:", "------> " + count);
			if (count > 0) {
				UedApplicaionData.diagnoseEnabled = true;
			}
			tList = new ArrayList<UserTraffic.UserTrafficInfo>();

			for (int i = 0; i < count; i++) {
				UserTraffic.UserTrafficInfo t = UedApplicaionData.trafficQueue.poll();
				if (t != null) {
					tList.add(t);
				}
			}
		}
		
		// When all six queues are empty, null is returned and pendingCount is not incremented, so
		// sendPackageData does nothing.
		if ((bList == null || bList.size() <= 0)
				&& (bcList == null || bcList.size() <= 0)
				&& (hrList == null || hrList.size() <= 0)
				&& (ceList == null || ceList.size() <= 0)
				&& (nList == null || nList.size() <= 0)
				&& (tList == null || tList.size() <= 0)) {
			LogUtil2.logError("uxSDK",  "------> \u53d1\u9001/\u4fdd\u5b58 package\u4e4b\u524d\u68c0\u67e5\u961f\u5217\uff0c\u6570\u636e\u961f\u5217\u90fd\u662f\u7a7a!");
			return null;
		}
		
		
		// Counts non-empty packages; only the third one, while sampling is true, reports whether
		// behavior, network and traffic data were all seen.
		UedApplicaionData.pendingCount = UedApplicaionData.pendingCount + 1;
		LogUtil2.logWarn("uxSDK", "------> UedApplicaionData.sendTimes:" + UedApplicaionData.pendingCount);
		
		if (UedApplicaionData.pendingCount == 3 && UedApplicaionData.sampling) {
			LogUtil2.logWarn("uxSDK", "------> UedApplicaionData.hasBehavior:" + UedApplicaionData.blockDetected);
			LogUtil2.logWarn("uxSDK", "------> UedApplicaionData.hasNetwork:" + UedApplicaionData.trafficEnabled);
			LogUtil2.logWarn("uxSDK", "------> UedApplicaionData.hasTraffic:" + UedApplicaionData.diagnoseEnabled);
			
			if (UedApplicaionData.blockDetected && UedApplicaionData.trafficEnabled && UedApplicaionData.diagnoseEnabled) {
				
				LogUtil2.logInfo("uxSDK", "uxSDK:------\u6570\u636e\u91c7\u96c6\u5b8c\u5168\uff0cSDK\u63a5\u5165\u6210\u529f------");
				LogUtil2.logInfo("uxSDK", "uxSDK:------\u6ce8\u610f\uff1a\u81ea\u5b9a\u4e49\u4e8b\u4ef6\u5f53\u4e2d\uff0cevent_id\u548c key\u4e3a 1~128 \u4e2a\u5b57\u7b26\uff0c\u53ef\u4f7f\u7528\u5b57\u6bcd\u3001\u6570\u5b57\u3001\u4e0b\u5212\u7ebf\uff0c\u4f7f\u7528\u5176\u4ed6\u5b57\u7b26\u7684event_id\u548ckey\u5c06\u88ab\u8fc7\u6ee4------");
				
			} else {
				LogUtil2.logInfo("uxSDK", "uxSDK:------\u6570\u636e\u91c7\u96c6\u4e0d\u5b8c\u5168\uff0cSDK\u63a5\u5165\u5931\u8d25------");
			}
		}
		
		//封装UXInfo数据格式
		UXInfo.UXInfoMessage.Builder builder = UXInfo.UXInfoMessage.newBuilder();
		// Every package carries the same device fields, so each stored or sent record is complete
		// on its own.
		fillDeviceInfo(builder);
		if (bList != null && bList.size() > 0) {
			builder.addAllBehavior(bList);
		}
		if (bcList != null && bcList.size() > 0) {
			builder.addAllBlockCanary(bcList);
		}
		if (hrList != null && hrList.size() > 0) {
			builder.addAllHttpRecord(hrList);
		}
		if(ceList != null && ceList.size() > 0){
			builder.addAllCustomEvent(ceList);
		}
		if (nList != null && nList.size() > 0) {
			builder.addAllNetwork(nList);
		}
		if (tList != null && tList.size() > 0) {
			builder.addAllUserTraffic(tList);
		}
		
		// Unlike the other queues, the whole diagnose queue is added and then cleared inside its
		// lock, so no entry is sent twice.
		synchronized (UedApplicaionData.diagnoseQueue) {
			if (UedApplicaionData.diagnoseQueue.size() > 0) {
				builder.addAllNetDiagnose(UedApplicaionData.diagnoseQueue);
				UedApplicaionData.diagnoseQueue.clear();
			}
			
		}
		
		
		return builder;
	}
	
	
	/**
	 * 停止当前定时器
	 */
	public void stopTimer() {
		// Cancels the timer first and then the task; since a cancelled TimerTask cannot be
		// scheduled again, setting it to null lets startTimer create a new one.
		try {
			if(timer != null){
				timer.cancel();
				timer.purge();
				timer = null;
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			
		} catch (Exception e) {
			LogUtil2.logError("uxSDK", "------> stop Timer\u51fa\u9519\uff01");
		}
		LogUtil2.logWarn("uxSDK", "------> stop \u53d1\u9001\u6570\u636e\u7684Timer\uff01");
	}
	
	/**
	 * 判断是否需要上传数据
	 */
	public boolean checkUploadCondition() {
		// Returns false on an emulator, where the result of isEmulator is stored in enabled. A
		// non-debuggable app forces reporting to true; a debuggable one uploads only if reporting
		// was already true.
		boolean startUpload = true;
		
		UedApplicaionData.enabled = EmulatorDetector.isEmulator();
		if (UedApplicaionData.enabled) {
			LogUtil2.logWarn("uxSDK", "------> \u6a21\u62df\u5668\uff0c\u9000\u51fa\u91c7\u96c6\u7cfb\u7edf\uff01");
			return false;
		}
		UedApplicaionData.sampling = DeviceInfo2.isDebuggable(context);

		if (!UedApplicaionData.sampling) {
			UedApplicaionData.reporting = true;
		}

		if (UedApplicaionData.reporting == false) {
			LogUtil2.logWarn("uxSDK", " ------> debug\u6a21\u5f0f\uff0c\u5e76\u4e14debug\u6a21\u5f0f\u4e0b\u4e0d\u4e0a\u4f20 !");
			startUpload = false;
		}
		return startUpload;
	}
	
	/**
	 * 开始运行定时器
	 */
	public void startTimer() {

		try {
			// Locked on this so two callers cannot each create a timer; any earlier timer is
			// cancelled before the replacement is built.
			synchronized (this) {
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				
				// A daemon timer does not keep the process alive; the task first runs after delay
				// and then every period.
				timer = new Timer(true);
				if (timerTask == null) {
					timerTask = new UploadTask2();
				}
				
				//此block可执行多次。
				if (timer != null && timerTask != null) {
					timer.schedule(timerTask, delay, period);
				}
			}

		} catch (Exception e) {
			LogUtil2.logError("uxSDK", "------> \u5b9a\u65f6\u53d1\u9001\u6570\u636estart Timer\u51fa\u9519");
		}
	}
	
	/**
	 * 重新获取sessionid
	 * 
	 */
	public void restartSession() {
		try {
			// The uploading flag keeps overlapping calls out; it is cleared when the body
			// finishes, but stays set if an exception is thrown after it was set.
			if (UedApplicaionData.uploading) {
				return;
			}
			UedApplicaionData.uploading = true;
			LogUtil2.logWarn("uxSDK", "------> \u91cd\u65b0\u8bf7\u6c42session \uff01");
			// Without network use nothing changes, and the periodic timer keeps running.
			if (hasNetPermission()) {
					LogUtil2.logWarn("uxSDK", "------> \u8fdb\u5165\u5b9a\u65f6\u5668\u91cd\u65b0\u8bf7\u6c42session \uff01");
					//重新获取session
					needRegetSession = true;
					//终止Timer
					this.stopTimer();
					// The periodic timer is not restarted here. This one-shot task sends queued
					// data and then sees needRegetSession and requests a session.
					timer = new Timer();
					TimerTask task = new UploadTask2();
					timer.schedule(task, 0);
			}
			
			UedApplicaionData.uploading = false;
		} catch (Exception e) {
			LogUtil2.logError("uxSDK", "regetSession:" + e);
		}

	}
	
	/**
	 * 定时发送或保存队列中的数据
	 * @param sync  true:不发送，直接存入本地数据库
	 */
	public void sendPackageData(boolean sync) {
		// A null builder means every queue was empty, so there is nothing to store or send.
		UXInfo.UXInfoMessage.Builder builder = collectQueuedData();
		if (builder == null) {
			return;
		}
		byte[] data = builder.build().toByteArray();
		// sync comes from the released flag; if it is true, or if canSendNow fails, the bytes are
		// appended to proto_uxInfo for a later sendLastPackage.
		if (sync || !canSendNow()) {
			SqliteDao.insertData(context, data, database, "proto_uxInfo");
		} else {
			sendData(data, "package", 0);
		}
		LogUtil2.logWarn("uxSDK", "------> \u5b9a\u65f6\u6267\u884c\u4e00\u6b21package\u6570\u636e\u7684\u64cd\u4f5c!");
	}
	
	/**
	 * 释放数据
	 */
	public void release() {
		// Stops the periodic timer, then runs one final task at once; because released is set
		// first, that task writes remaining queued data to the database instead of sending it.
		LogUtil2.logDebug("uxSDK", "------> release()");
		
		this.stopTimer();
		if (UedApplicaionData.appContext != null) {
			UedApplicaionData.appContext = null;
		}
		released = true;
		// Cleared so the final task does not also request a session.
		needRegetSession = false;
		timer = new Timer();
		TimerTask task = new UploadTask2();
		timer.schedule(task, 0);
		
		// A message with what = 1 is posted to UxAgent.handler; what that handler does with it is
		// decided there.
		Message msg = new Message();
		msg.what = 1;
		UxAgent.handler.sendMessage(msg);
	}
	
	@Override
	public void run() {
		// If initData fails, nothing else runs: no database, no session and no timer.
		if (!initData()) {
			LogUtil2.logWarn("uxSDK", "------> \u4e0d\u7b26\u5408\u4e0a\u4f20\u6761\u4ef6\uff0c\u9000\u51fa\u91c7\u96c6\u7cfb\u7edf\uff01");
		} else {
			needRegetSession = false;
			
			//初始化数据库
			try {
				// Opened only after initData; if it throws, database stays null and every later
				// SqliteDao call receives null.
				database = SqliteDBHelper.getHelper(context).getReadableDatabase();
			} catch (Exception e) {
				database = null;
			}

			//输出各项数据信息
			long start = System.currentTimeMillis();
			LogUtil2.logWarn("uxSDK", "------> OSType\uff1a" + AppInfo2.getOSType());
			LogUtil2.logWarn("uxSDK", "------> Imei\uff1a" + AppInfo2.getImei());
			LogUtil2.logWarn("uxSDK", "------> Mac\uff1a" + AppInfo2.getMac());
			LogUtil2.logWarn("uxSDK", "------> Apmid\uff1a" + AppInfo2.getApmid());
			LogUtil2.logWarn("uxSDK", "------> CreateTime\uff1a" + AppInfo2.getCreateTime());
			LogUtil2.logWarn("uxSDK", "------> AppChannel\uff1a" + AppInfo2.getAppChannel());
			LogUtil2.logWarn("uxSDK", "------> SDKVersion\uff1a" + AppInfo2.getSDKVersion());
			LogUtil2.logWarn("uxSDK", "------> OSVersion\uff1a" + AppInfo2.getOSVersion());
			LogUtil2.logWarn("uxSDK", "------> AppVersion\uff1a" + AppInfo2.getAppVersion());
			LogUtil2.logWarn("uxSDK", "------> IMSI\uff1a" + AppInfo2.getIMSI());
			LogUtil2.logWarn("uxSDK", "------> Brand\uff1a" + AppInfo2.getBrand());
			LogUtil2.logWarn("uxSDK", "------> DeviceName\uff1a" + AppInfo2.getDeviceName());
			LogUtil2.logWarn("uxSDK", "------> ScreenResolution\uff1a" + AppInfo2.getScreenResolution());
			LogUtil2.logWarn("uxSDK", "------> Operator\uff1a" + AppInfo2.getOperator());
			LogUtil2.logWarn("uxSDK", "------> PhoneNum\uff1a" + AppInfo2.getPhoneNum());
			
			LogUtil2.logDebug("uxSDK", "------> init data \u6d88\u8017\u65f6\u95f4\uff1a" + (System.currentTimeMillis() - start));
		
			// Old cached rows are removed before anything is sent, so sendLastPackage only ever
			// sees rows that survived this purge.
			deleteOldData();
			
			// 有网络权限时请求session
			if (hasNetPermission()) {
				// Asked for before the first timer tick; UploadTask2 skips sending until deviceId
				// is non-blank.
				requestSession();
			}
			// 发送上次保存的异常数据，开始定时发送队列中的数据
			sendFirstExceptions();
			// Started last, so stored exceptions have already been sent once before periodic
			// package uploads begin.
			startTimer();
		}
	}
	
	
	/**
	 * Runs on the timer's thread and shares released, needRegetSession and the database with the
	 * outer instance. It sends queued data only once deviceId is set, then requests a session if
	 * one was asked for.
	 */
	private class UploadTask2 extends TimerTask {
		
		@Override
		public void run() {
			
			//发送数据
			if (!ApmUtils.isBlank(UedApplicaionData.deviceId)) {
				sendPackageData(released);
			}
			
			if ( needRegetSession ) {
				LogUtil2.logWarn("uxSDK", "------> needRegetSession = true\uff0c\u8bf7\u6c42session \uff01");
				requestSession();
				needRegetSession = false;
			}
		}
	}
}
