/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * protobuf AppExceptionInfo record, which it saves through ExceptionStore. init stores the
 * previous default handler and the application context; a crash that comes before init finds no
 * context for the memory, CPU and storage calls. On a crash, handleException takes the type,
 * message and stack trace from the throwable. fillExceptionInfo then adds session, page and device
 * fields from UedApplicaionData and AppInfo2, and the recorded operation path is attached before
 * the record is stored. Control then passes to the previous handler, or the process is killed.
 */
package com.cn21.ued.apm.util.crash;

import android.content.Context;
import android.util.Log;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.monitor.OperationRecorder;
import com.cn21.ued.apm.pbmodel.data.AppException;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.device.CpuMonitor;
import com.cn21.ued.apm.util.device.MemoryUtils;
import com.cn21.ued.apm.util.db.exception.ExceptionStore;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常捕获处理
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static String TAG = CrashHandler.class.getSimpleName();

	/**
	 * Created lazily by getInstance; init installs this instance as the default handler.
	 */
	private static CrashHandler instance = null;

	/**
	 * Static, and overwritten by each init call with the application context that
	 * fillExceptionInfo and ExceptionStore use.
	 */
	private  static Context appContext;

	/**
	 * Default handler saved before init replaced it; stays null until init runs, and after that
	 * init never sets it again.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private CrashHandler() {

	}

	private AppException.AppExceptionInfo.Builder fillExceptionInfo(
			AppException.AppExceptionInfo.Builder crashInfo) {

		// 获取电池电量
		if (UedApplicaionData.networkType > 0)
			crashInfo.setBattery(UedApplicaionData.networkType);

		// 操作时间
		crashInfo.setOperaTime(ApmUtils.currentServerTime());

		// 获取进程ID
		int pid = android.os.Process.myPid();

		// 获取剩余内存
		long freeMemory = MemoryUtils.getFreeMemory(appContext);
		// Memory values are sent only when positive. Unlike the session report, each CPU value
		// below is checked on its own, so process 5.0 with system 3.0 sends both.
		if (freeMemory > 0) {
			crashInfo.setFreeMemory(freeMemory);
		}

		// 获取进程占用内存
		long processMemory = MemoryUtils.getProcessMemory(pid, appContext);
		if (processMemory > 0) {
			crashInfo.setProcessMemory(processMemory);
		}

		// 获取CPU占用率
		CpuMonitor cpuMonitor = new CpuMonitor(appContext, pid);
		// 更新占用率数据
		cpuMonitor.update();
		// cpu占用率
		double processCPU = Double.valueOf(cpuMonitor.getProcessUsage());
		// 系统总cpu占用率
		double totalCPU = Double.valueOf(cpuMonitor.getSystemUsage());

		if (processCPU > 0) {
			crashInfo.setProcessCPU(processCPU);
		}
		if (totalCPU > 0) {
			crashInfo.setTotalCPU(totalCPU);
		}

		// pageMark
		if (null != UedApplicaionData.appVersion) {
			crashInfo.setPageMark(UedApplicaionData.appVersion);
		}

		// 页面名称
		if (null != UedApplicaionData.appChannel)
			crashInfo.setPageName(UedApplicaionData.appChannel);
		// SessionID
		if (null != UedApplicaionData.deviceId) {
			// Links the crash to the session id that SessionUtils obtained, when there is one.
			crashInfo.setSid(UedApplicaionData.deviceId);
		}

		// 获取网络类型
		if (null != UedApplicaionData.currentPage)
			crashInfo.setNetType(UedApplicaionData.currentPage);

		// 用户的userID
		if (null != UedApplicaionData.lastPage)
			crashInfo.setUserID(UedApplicaionData.lastPage);

		// OS类型
		crashInfo.setOSType(AppInfo2.getOSType());

		// 经纬度
		if (-1 != AppInfo2.getLatitude())
			crashInfo.setLatitude(AppInfo2.getLatitude());
		if (-1 != AppInfo2.getLongitude())
			crashInfo.setLongitude(AppInfo2.getLongitude());

		// 总物理内存
		crashInfo.setTotalMemory(AppInfo2.getTotalMemory());

		if (null != AppInfo2.getPid()) {
			crashInfo.setPid(AppInfo2.getPid());
		}

		// 获取IMEI号
		if (null != AppInfo2.getImei()) {
			crashInfo.setImei(AppInfo2.getImei());
		}

		// 获取mac地址
		if (null != AppInfo2.getMac()) {
			crashInfo.setMac(AppInfo2.getMac());
		}

		// 获取ApmId
		if (null != AppInfo2.getApmid()) {
			crashInfo.setApmid(AppInfo2.getApmid());
		}

		// ApmId创建时间
		if (AppInfo2.getCreateTime() > 0) {
			crashInfo.setCreateTime(AppInfo2.getCreateTime());
		}

		// 获取应用的渠道名称
		if (null != AppInfo2.getAppChannel()) {
			crashInfo.setAppChannel(AppInfo2.getAppChannel());
		}

		// 获取SDK版本信息
		if (null != AppInfo2.getSDKVersion()) {
			crashInfo.setSDKVersion(AppInfo2.getSDKVersion());

		}

		// 获取OS版本信息
		if (null != AppInfo2.getOSVersion()) {
			crashInfo.setOSVersion(AppInfo2.getOSVersion());
		}

		// 获取App版本信息
		if (null != AppInfo2.getAppVersion()) {
			crashInfo.setAppVersion(AppInfo2.getAppVersion());
		}

		// 获取手机IMSI
		if (null != AppInfo2.getIMSI()) {
			crashInfo.setIMSI(AppInfo2.getIMSI());
		}

		// 获取品牌
		if (null != AppInfo2.getBrand()) {
			crashInfo.setBrand(AppInfo2.getBrand());
		}

		// 设备名称
		if (null != AppInfo2.getDeviceName()) {
			crashInfo.setDeviceName(AppInfo2.getDeviceName());
		}

		// 获取屏幕分辨率
		if (null != AppInfo2.getScreenResolution()) {
			crashInfo.setScreenResolution(AppInfo2.getScreenResolution());
		}

		// 手机运营商
		if (null != AppInfo2.getOperator()) {
			crashInfo.setOperator(AppInfo2.getOperator());
		}

		// 获取手机号码
		if (null != AppInfo2.getPhoneNum()) {
			crashInfo.setPhoneNum(AppInfo2.getPhoneNum());
		}
		// 序列号
		if (null != AppInfo2.getSerialNumber()) {
			crashInfo.setE189CnAppKey(AppInfo2.getSerialNumber());
		}
		// CPU
		if (null != AppInfo2.getCpuModel()) {
			crashInfo.setE189CnAppKey(AppInfo2.getCpuModel());
		}
		// Rom
		if (null != AppInfo2.getRomVersion()) {
			crashInfo.setE189CnAppKey(AppInfo2.getRomVersion());
		}
		// Kernel
		if (null != AppInfo2.getKernelVersion()) {
			crashInfo.setE189CnAppKey(AppInfo2.getKernelVersion());
		}
		return crashInfo;
	}

	/**
	 * printStackTrace writes the full trace, including causes, into the in-memory writer. The
	 * catch is needed only because StringWriter.close declares IOException; the collected text is
	 * returned either way.
	 */
	private String stackTraceToString(Throwable throwable) {
		StringWriter mStringWriter = new StringWriter();
		try {
			PrintWriter mPrintWriter = new PrintWriter(mStringWriter, true);
			throwable.printStackTrace(mPrintWriter);
			mPrintWriter.flush();
			mPrintWriter.close();
			mStringWriter.flush();
			mStringWriter.close();
		} catch (IOException mIOException) {

		}
		return mStringWriter.toString();
	}

	/**
	 * 自定义异常处理:收集错误信息&保存错误报告
	 * 
	 * @param ex
	 */
	private void handleException(Throwable ex) {
		if (ex == null) {
			return;
		}
		// 将栈信息转为String
		String stackTraceStr = stackTraceToString(ex);
		Log.e(TAG, "ux:出错了，栈信息为：" + stackTraceStr.replace("\n", ""));
		// The trace is cut to 10000 characters before parsing and storage; the log line above
		// still holds the full text.
		if (null != stackTraceStr && stackTraceStr.length() > 10000) {
			stackTraceStr = stackTraceStr.substring(0, 10000);
		}

		String exceptionType = "";
		try {

			// Takes the text before the first ':' and then its first line.
			// "java.lang.NullPointerException\n\tat a.b(C.java:12)" gives
			// "java.lang.NullPointerException", and "java.lang.IllegalStateException: boom" gives
			// "java.lang.IllegalStateException".
			exceptionType = stackTraceStr.split(":")[0].split("\\n")[0];
		} catch (Exception ex2) {
			LogUtil2.logError(TAG, "解析异常信息出错");
		}

		// No record is written when the message, the trace and the type are all blank.
		if (ApmUtils.isBlank(ex.getLocalizedMessage())
				&& ApmUtils.isBlank(stackTraceStr)
				&& ApmUtils.isBlank(exceptionType)) {
			return;
		}

		AppException.AppExceptionInfo.Builder crashInfo = AppException.AppExceptionInfo
				.newBuilder();

		String message = ex.getLocalizedMessage();

		if (!ApmUtils.isBlank(message)) {
			// The message is cut to 120 characters before cleaning, so the stored text may end up
			// shorter still.
			if (message.length() > 120)
				message = message.substring(0, 120);
			message = ApmUtils.cleanString(message,
					"");
		}
		if (!ApmUtils.isBlank(message)) {
			crashInfo.setExceptionMsg(message);
		}

		if (!ApmUtils.isBlank(stackTraceStr)) {
			// Each newline-tab pair that begins a frame becomes the marker [apmdnt], and other
			// newlines are then dropped, leaving one line that can be split again at the marker.
			// The marker step must come first, or the bare newline removal would remove those line
			// breaks before they are marked.
			stackTraceStr = stackTraceStr.replaceAll("\\n\\t", "[apmdnt]");
			stackTraceStr = stackTraceStr.replaceAll("\\n", "");
			stackTraceStr = ApmUtils.cleanString(stackTraceStr,
					"");
		}
		if (!ApmUtils.isBlank(stackTraceStr)) {
			crashInfo.setStackTrace(stackTraceStr);
		}

		if (!ApmUtils.isBlank(exceptionType)) {
			exceptionType = ApmUtils.cleanString(
					exceptionType, "");
			crashInfo.setExceptionType(exceptionType);
		}

		AppException.AppExceptionInfo.Builder sendCrashInfo = fillExceptionInfo(crashInfo);

		// flushOperationPaths runs before logBuffer is read under its lock;
		// OperationRecorder.clear runs only once the buffer text has been attached.
		OperationRecorder.flushOperationPaths();

		synchronized (UedApplicaionData.logBuffer) {
			if (UedApplicaionData.logBuffer != null
					&& !ApmUtils.isBlank(UedApplicaionData.logBuffer
							.toString())) {
				sendCrashInfo.setOperatPath(UedApplicaionData.logBuffer
						.toString());
				OperationRecorder.clear();
			}
		}

		LogUtil2.logWarn(TAG, "------> " + sendCrashInfo.getApmid());
		LogUtil2.logError(TAG, "------> Operator:" + sendCrashInfo.getOperator());

		// 异常数据保存
		
		ExceptionStore.insertRecord(appContext, sendCrashInfo.build());
	}

	/**
	 * 提供外部调用获取类实例的方法
	 */
	public static CrashHandler getInstance() {
		// Created on the first call and reused by later calls.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The check keeps a repeated init from saving this handler as its own predecessor; the
		// context is refreshed on every call.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		appContext = context.getApplicationContext();
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any Exception raised while recording is swallowed, so the crash still reaches the
		// previous handler or the kill below.
		try {
			handleException(ex);
		} catch (Exception e) {
			// 做最后的挣扎
		}
		// Delegating lets the handler that was installed before finish the crash. Killing the
		// process is the fallback when there is no saved handler or the saved one is this
		// instance.
		if (defaultHandler != null && defaultHandler != this) {
			// 交给原来的处理器处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
