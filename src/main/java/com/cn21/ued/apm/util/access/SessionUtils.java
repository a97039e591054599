/*
 * Builds a protobuf session report on the app, process and device, posts it over HTTP, and keeps
 * the session id, upload strategy and key from the reply in UedApplicaionData. getSession builds
 * one BehaviorInfo and adds the device fields from fillDeviceInfo. submitSession adds query
 * parameters to those bytes and hands them to sendPost, which sends the POST and parses a
 * ServerResponseMessage. The two requestSession overloads run that chain and report the outcome
 * through a listener or a status code. All state is static and shared through UedApplicaionData
 * and AppInfo2, so a server code of -3 can re-enter getSession once, guarded by
 * UedApplicaionData.isResession.
 */
package com.cn21.ued.apm.util.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.constants.ApiConstants2;
import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.listener.ErrorListener;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.pbmodel.data.UXInfo;
import com.cn21.ued.apm.pbmodel.response.ServerResponse;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.device.CpuMonitor;
import com.cn21.ued.apm.util.device.DeviceInfo2;
import com.cn21.ued.apm.util.device.MemoryUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SessionUtils {

	private static String TAG = SessionUtils.class.getSimpleName();

	/**
	 * Handed to DeviceInfo2.updateCreateTime when the server answers -3; this class never assigns
	 * it.
	 */
	private static SQLiteDatabase mDB = null;

	/**
	 * 发送session请求 !
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getSession(Context context) {
		LogUtil2.logDebug(TAG + "getSession", "------getSession");
		// When reporting is stopped the method returns false at once, so no request is made and
		// isActive is not set.
		if (UedApplicaionData.stopped) {
			return false;
		}

		UedApplicaionData.isActive = true;

		// session请求
		Behavior.BehaviorInfo.Builder operation = Behavior.BehaviorInfo
				.newBuilder();

		// pageMark
		if (null != UedApplicaionData.appVersion)
			operation.setPageMark(UedApplicaionData.appVersion);

		// 页面名称
		if (null != UedApplicaionData.appChannel)
			operation.setPageName(UedApplicaionData.appChannel);

		// 操作时间
		operation.setOperaTime(ApmUtils.currentServerTime());

		// 获取网络类型
		if (null != UedApplicaionData.currentPage)
			operation.setNetType(UedApplicaionData.currentPage);

		// 获取电池电量
		if (UedApplicaionData.networkType > 0)
			operation.setBattery(UedApplicaionData.networkType);

		// 用户的userID
		if (null != UedApplicaionData.lastPage)
			operation.setUserID(UedApplicaionData.lastPage);

		// 获取进程ID
		int pid = android.os.Process.myPid();

		// 获取剩余内存
		operation.setFreeMemory(MemoryUtils.getFreeMemory(context));

		// 获取进程占用内存
		operation.setProcessMemory(MemoryUtils.getProcessMemory(pid, context));

		// 获取CPU占用率
		CpuMonitor cpuMonitor = new CpuMonitor(context, pid);
		// 更新占用率数据
		cpuMonitor.update();
		// cpu占用率
		double processCPU = Double.valueOf(cpuMonitor.getProcessUsage());
		// 系统总cpu占用率
		double totalCPU = Double.valueOf(cpuMonitor.getSystemUsage());

		// CPU fields are sent only as a pair, and only when the process share is positive and
		// below the system total. For example, process 4.0 with system 12.0 sets both, while
		// process 5.0 with system 3.0, or a process share of 0, sets neither.
		if (processCPU > 0 && totalCPU > processCPU) {
			operation.setProcessCPU(processCPU);
			operation.setTotalCPU(totalCPU);
		}

		ArrayList<Behavior.BehaviorInfo> behaviorList = new ArrayList();
		behaviorList.add(operation.build());

		UXInfo.UXInfoMessage.Builder uxInfo = UXInfo.UXInfoMessage
				.newBuilder();

		// 设备信息填充
		fillDeviceInfo(uxInfo);

		if (null != behaviorList)
			uxInfo.addAllBehavior(behaviorList);

		// The result comes from submitSession, so false covers a network failure, a parse failure
		// and any non-zero server code alike.
		return submitSession(uxInfo.build().toByteArray());
	}

	/**
	 * Every entry except "data" becomes a URL-encoded query parameter, while the "data" value must
	 * be a byte[] and is written as the raw request body. Returns the parsed server message, or
	 * null when any step throws, including a connect or read timeout of timeOut milliseconds.
	 */
	public static ServerResponse.ServerResponseMessage sendPost(String url,
			Map<String, Object> paramsMap, int timeOut) {
		HttpURLConnection conn = null;
		try {
			StringBuffer params = new StringBuffer();
			for (Map.Entry<String, Object> element : paramsMap.entrySet()) {
				if (element.getKey().equals("data")) {
					continue;
				}
				params.append(element.getKey()).append("=")
						.append(URLEncoder.encode(String.valueOf(element.getValue()), "UTF-8"))
						.append("&");
			}
			// Drops the trailing '&': entries batch=0 and v=2 first give "batch=0&v=2&" and then
			// "batch=0&v=2". Parameter order follows the map's iteration order.
			if (params.length() > 0) {
				params.deleteCharAt(params.length() - 1);
			}

			String uriAPI = url + "?" + params.toString();
			URL realUrl = new URL(uriAPI);
			// A proxy is used only when UedApplicaionData.appId is non-null and networkStatus is
			// not -1; the two then serve as the proxy host and port.
			if (UedApplicaionData.appId == null || UedApplicaionData.networkStatus == -1) {
				conn = (HttpURLConnection) realUrl.openConnection();
			} else {
				conn = (HttpURLConnection) realUrl
						.openConnection(new Proxy(
								Proxy.Type.HTTP,
								new InetSocketAddress(
										UedApplicaionData.appId,
										UedApplicaionData.networkStatus)));
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(timeOut);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setConnectTimeout(timeOut);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);

			conn.addRequestProperty("User-Agent", "UEDSprider");

			conn.setRequestProperty("Content-Type",
					"application/octet-stream;charset=utf-8");

			conn.connect();

			OutputStream out = conn.getOutputStream();
			// If the map has no "data" entry this is null, the write throws, and the method
			// returns null.
			byte[] dataByte = (byte[]) paramsMap.get("data");
			out.write(dataByte);

			out.flush();
			out.close();

			// Reading the input stream waits for the response; if getInputStream throws, the catch
			// below disconnects and the method returns null.
			ServerResponse.ServerResponseMessage br = ServerResponse.ServerResponseMessage.parseFrom(conn
					.getInputStream());

			// A non-blank uedDate header resynchronises the clock behind
			// ApmUtils.currentServerTime, which later operation times and the "t" parameter use.
			String serverTime = conn.getHeaderField("uedDate");
			if (!ApmUtils.isBlank(serverTime)) {
				ApmUtils.syncServerTime(serverTime);
				LogUtil2.logWarn(TAG, "------> serverTime : " + serverTime);
			}

			conn.disconnect();
			return br;
		} catch (Exception ex) {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * getSession runs first on every call. The listener gets onFinish when the request succeeds or
	 * a session id from an earlier request is still held, otherwise onError with a null argument.
	 */
	public static void requestSession(Context context, ErrorListener errListener) {
		int time = 1;
		LogUtil2.logWarn("session请求：", "------> 第" + time + "次！");
		if (getSession(context) || !ApmUtils.isBlank(UedApplicaionData.deviceId)) {
			if (errListener != null) {
				errListener.onFinish();
			}
		} else {
			LogUtil2.logWarn("session请求：", "------> 第" + time + "次！开始回调 onError !");
			if (errListener != null) {
				errListener.onError(null);
			}
		}
	}

	/**
	 * The same request, reported as a status: 0 when a session id is held afterwards (from this
	 * request or an earlier one), -1 otherwise.
	 */
	public static void requestSession(Context context, IRequestSession callback) {
		boolean ok = getSession(context) || !ApmUtils.isBlank(UedApplicaionData.deviceId);
		if (callback != null) {
			callback.callbackResult(ok ? 0 : -1);
		}
	}

	/**
	 * 填充设备信息 !
	 * 
	 * @param uxInfo
	 */
	private static void fillDeviceInfo(UXInfo.UXInfoMessage.Builder uxInfo) {
		// OS类型
		uxInfo.setOSType(AppInfo2.getOSType());

		// 经纬度
		if (-1 != AppInfo2.getLatitude())
			uxInfo.setLatitude(AppInfo2.getLatitude());
		// -1 marks an unknown coordinate, so each coordinate is sent only when known; the optional
		// fields below follow the same rule with null, and CreateTime only when above zero.
		if (-1 != AppInfo2.getLongitude())
			uxInfo.setLongitude(AppInfo2.getLongitude());

		// 总物理内存
		uxInfo.setTotalMemory(AppInfo2.getTotalMemory());

		if (null != AppInfo2.getPid()) {
			uxInfo.setPid(AppInfo2.getPid());
		}

		// 获取IMEI号
		if (null != AppInfo2.getImei()) {
			uxInfo.setImei(AppInfo2.getImei());
		}

		// 获取mac地址
		if (null != AppInfo2.getMac()) {
			uxInfo.setMac(AppInfo2.getMac());
		}

		// 获取ApmId
		if (null != AppInfo2.getApmid()) {
			uxInfo.setApmid(AppInfo2.getApmid());
		}

		// ApmId创建时间
		if (AppInfo2.getCreateTime() > 0) {
			uxInfo.setCreateTime(AppInfo2.getCreateTime());
		}

		// 获取应用的渠道名称
		if (null != AppInfo2.getAppChannel()) {
			uxInfo.setAppChannel(AppInfo2.getAppChannel());
		}

		// 获取SDK版本信息
		if (null != AppInfo2.getSDKVersion()) {
			uxInfo.setSDKVersion(AppInfo2.getSDKVersion());
		}

		// 获取OS版本信息
		if (null != AppInfo2.getOSVersion()) {
			uxInfo.setOSVersion(AppInfo2.getOSVersion());
		}

		// 获取App版本信息
		if (null != AppInfo2.getAppVersion()) {
			uxInfo.setAppVersion(AppInfo2.getAppVersion());
		}

		// 获取手机IMSI
		if (null != AppInfo2.getIMSI()) {
			uxInfo.setIMSI(AppInfo2.getIMSI());
		}

		// 获取品牌
		if (null != AppInfo2.getBrand()) {
			uxInfo.setBrand(AppInfo2.getBrand());
		}

		// 设备名称
		if (null != AppInfo2.getDeviceName()) {
			uxInfo.setDeviceName(AppInfo2.getDeviceName());
		}

		// 获取屏幕分辨率
		if (null != AppInfo2.getScreenResolution()) {
			uxInfo.setScreenResolution(AppInfo2.getScreenResolution());
		}

		// 手机运营商
		if (null != AppInfo2.getOperator()) {
			uxInfo.setOperator(AppInfo2.getOperator());
		}

		// 获取手机号码
		if (null != AppInfo2.getPhoneNum()) {
			uxInfo.setPhoneNum(AppInfo2.getPhoneNum());
		}

		// 序列号
		if (null != AppInfo2.getSerialNumber()) {
			uxInfo.setE189CnAppKey(AppInfo2.getSerialNumber());
		}

		// CPU
		if (null != AppInfo2.getCpuModel()) {
			uxInfo.setE189CnAppKey(AppInfo2.getCpuModel());
		}

		// Rom
		if (null != AppInfo2.getRomVersion()) {
			uxInfo.setE189CnAppKey(AppInfo2.getRomVersion());
		}

		// Kernel
		if (null != AppInfo2.getKernelVersion()) {
			uxInfo.setE189CnAppKey(AppInfo2.getKernelVersion());
		}
	}

	/**
	 * 提交session请求 !
	 * 
	 * @param sessionDataByte
	 * @return
	 */
	private static boolean submitSession(byte[] sessionDataByte) {

		boolean falg = false;
		try {
			LogUtil2.logDebug("get session", "------> get session > ...");

			// Query parameters sent with the session body; sendPost keeps "data" out of the query
			// and writes it as the POST body. The 10000 passed below is the connect and read
			// timeout in milliseconds.
			Map<String, Object> dataMap = new HashMap();
			dataMap.put("pid", AppInfo2.getPid());
			dataMap.put("v", ApiConstants2.getReportVersion());
			dataMap.put("batch", 0);

			dataMap.put("t", String.valueOf(ApmUtils.currentServerTime()));
			dataMap.put("SDKVersion", AppInfo2.getSDKVersion());
			dataMap.put("data", sessionDataByte);

			ServerResponse.ServerResponseMessage br = sendPost(
					ApiConstants2.getSessionUrl(), dataMap, 10000);
			// A null response means sendPost failed, so the switch is skipped and the result stays
			// false.
			if (br != null) {
				LogUtil2.logWarn("session服务器返回 Code:", "------> " + br.getCode());
				LogUtil2.logWarn("session服务器返回 Msg:", "------> " + br.getMsg());
				LogUtil2.logWarn("session服务器返回  :", "------> " + br.getSid());

				switch (br.getCode()) {
				case 0:// 成功
					// On code 0 the session id, which CrashHandler later attaches as sid, is
					// stored together with the upload strategy and key.
					falg = true;

					// 获取SessionID
					UedApplicaionData.deviceId = br.getSid();
					UedApplicaionData.batteryLevel = br.getUploadStrategy();
					UedApplicaionData.key = br.getKey();
					break;

				// Code -3 triggers a single re-request after refreshing CreateTime. isResession is
				// set before the nested getSession, so a -3 during that nested call does not
				// request again. The outcome of the retry is not passed back, and this
				// call still returns false.
				case -3:// 重新获取session
					LogUtil2.logError("session:", "------>  session -3 resession!");
					if (!UedApplicaionData.isResession) {

						LogUtil2.logError("session:", "------> resession agent !");
						// 更新CreateTime
						DeviceInfo2.updateCreateTime(
								UedApplicaionData.appContext, mDB);
						// 重置状态 ,防止 多次访问
						UedApplicaionData.isResession = true;
						// 再次获取
						getSession(UedApplicaionData.appContext);
					}
					break;

				// Any code other than 0 and -3 is logged and reported as failure.
				default:
					LogUtil2.logError("session:", "------> get session error !");
					falg = false;
				}
			}
		} catch (Exception ex) {
			LogUtil2.logError("session:", "------> get session error !报错\n" + ex);
			falg = false;
		}
		return falg;
	}
}
