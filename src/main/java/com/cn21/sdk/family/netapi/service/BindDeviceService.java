/*
 * Runs a device-binding flow as a process-wide singleton. startBindDevice stores the request in
 * shared fields, then a background pre-bind call either finishes at once or triggers a gateway
 * confirm and starts a countdown that polls the bind status. Every outcome goes through
 * handleResult or handleException, which post it to the Handler made in startBindDevice and cancel
 * the timer. The mIsHandleResultOnce flag and the nullable mCallBack keep a finished or stopped
 * flow from reporting again.
 */
package com.cn21.sdk.family.netapi.service;

import android.os.CountDownTimer;
import android.os.Handler;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.android.util.AsyncFramework;
import com.cn21.sdk.android.util.DLog;

/**
 * 绑定设备Service服
 */
public class BindDeviceService {
	final String TAG = BindDeviceService.class.getSimpleName();

	private final long SEARCH_DURATION = 31 * 1000; // 在SEARCH_DURATION 时间自动结束
	private final long TIME_INTERVAL = 5 * 1000; // TIME_INTERVAL 时间轮询一次
	/**
	 * Integer division gives 31000 / 5000 = 6, and that count decides when a poll error is finally
	 * reported.
	 */
	private final long MAX_REQUEST_COUNT = SEARCH_DURATION / TIME_INTERVAL; // 请求次数

	/**
	 * One shared instance, so every field below belongs to whichever binding was started last.
	 */
	private static BindDeviceService instance = null;

	/* 业务操作 */
	// 家庭信息
	FamilyService mFamilyService;
	// 家庭ID
	long mFamilyId;
	// 设备信息
	DeviceInfo mDeviceInfo;
	// 倒计时线程
	TimeCount mTimeCount;
	// 主线程handle
	private Handler mHandler;
	// 回调函数
	CallBack<DeviceBindResult> mCallBack;
	// 当前请求次数
	int mCurrentRequestCount;
	// boolean 是否handle result
	boolean mIsHandleResultOnce = false;

	private BindDeviceService() {
	}

	/**
	 * 获取实例
	 * 
	 * @return BindDeviceService
	 */
	public static synchronized BindDeviceService getInstance() {
		if (instance == null) {
			instance = new BindDeviceService();
		}
		return instance;
	}

	/* 开始绑定设备 */
	public void startBindDevice(long familyId, DeviceInfo deviceInfo,
			CallBack<DeviceBindResult> callBack, Session session)
			throws FamilyResponseException {

		if (callBack == null) {
			throw new FamilyResponseException("InvalidArgument",
					"callBack must not null");
		}
		if (deviceInfo == null) {
			throw new FamilyResponseException("InvalidArgument",
					"deviceInfo must not null");
		}

		// Reset on each run because the singleton keeps the counters of the previous binding.
		mCurrentRequestCount = 0;
		mIsHandleResultOnce = false;
		mCallBack = callBack;

		// 创建FamilyService
		mFamilyService = FamilyServiceFactory.get().createFamilyService(session);

		mFamilyId = familyId;
		mDeviceInfo = deviceInfo;

		// Handler() binds to the calling thread's Looper, so this method needs a thread with a
		// Looper, and all callbacks are delivered on that thread.
		mHandler = new Handler();
		mCallBack = callBack;
		// Cancels a countdown left from an earlier binding so it cannot keep polling or report a
		// timeout into this run.
		if (mTimeCount != null)
			mTimeCount.cancel();
		mTimeCount = new TimeCount(SEARCH_DURATION, TIME_INTERVAL);

		// 回调
		if(mCallBack != null) mCallBack.onPreExecute();
		// 预绑定设备
		preBindDevice();
	}

	/**
	 * 停止绑定设备
	 */
	public void stopBindDevice() {
		DLog.d(TAG, "取消绑定");
		// Runnables already posted check mCallBack when they run, so nulling it below suppresses
		// their delivery.
		if (mTimeCount != null)
			mTimeCount.cancel();
		// 改为NULL
		mCallBack = null;
	}

	// 预绑定设备请求
	private void preBindDevice() {
		AsyncFramework<Void, Void, DeviceBindResult> preBindTask = new AsyncFramework<Void, Void, DeviceBindResult>() {

			Exception exception;

			@Override
			protected DeviceBindResult doInBackground(Void... params) {
				DeviceBindResult result = null;
				try {
					result = mFamilyService.preBindDevice(mFamilyId, mDeviceInfo.deviceId, mDeviceInfo.deviceBindCode, mDeviceInfo.deviceName);

				} catch (Exception e) {
					e.printStackTrace();
					exception = e;

				}
				return result;
			}

			@Override
			protected void onPostExecute(DeviceBindResult result) {
				if (result != null) {
					// A bindStatus of 2 ends the flow immediately; any other status starts the
					// confirm-and-poll phase.
					if (result.bindStatus == 2) {
						handleResult(result);

					} else {
						// 走命令通道confirm一次
						confirmBindDevice();

						// The timer drives polling: each tick queries the status, and its finish
						// reports a timeout.
						mTimeCount.start();// 开始倒计时
					}

				} else {
					

					// 抛出异常
					handleException(exception);
				}
			}

		};
		preBindTask.execute();
	}

	// 确认绑定
	final void confirmBindDevice() {
		AsyncFramework<Void, Void, Boolean> confirmBindTask = new AsyncFramework<Void, Void, Boolean>(){
			Exception exception;
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isSuccess = false;
				try {
					// Success only means no exception was thrown; onPostExecute ignores the
					// result, so a failed confirm does not stop polling.
					FamilyServiceFactory.get().createGatewayService(
							mDeviceInfo.serverHost).confirmBindDevice(31,
							mFamilyId);
					isSuccess = true;

				} catch (Exception e) {
					e.printStackTrace();
					exception = e;
				}
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
			
		};

		confirmBindTask.execute();
	}

	// 获取设备的绑定状态
	private void getDeviceBindStatus() {
		AsyncFramework<Void, Void, DeviceBindResult> statusBindTask = new AsyncFramework<Void, Void, DeviceBindResult>(){
			Exception exception;
			@Override
			protected DeviceBindResult doInBackground(Void... params) {
				DeviceBindResult result = null;
				try {
					result = mFamilyService.getDeviceBindStatus(mFamilyId, mDeviceInfo.deviceId);

				} catch (Exception e) {
					e.printStackTrace();
					exception = e;
				}
				return result;
			}

			@Override
			protected void onPostExecute(DeviceBindResult result) {
				// Poll errors are ignored until mCurrentRequestCount equals MAX_REQUEST_COUNT, so
				// earlier failures just leave the next tick to retry; a status other than 2
				// without an error is also ignored.
				if (result != null && result.bindStatus == 2) {
					handleResult(result);

				} else if (exception != null
						&& mCurrentRequestCount == MAX_REQUEST_COUNT) {

					handleException(exception);
				}
				
			}
			
		};
		statusBindTask.execute();
	}

	/**
	 * timer 类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			DLog.d(TAG, "计时完毕");
			// A timeout reaches the caller as a null result in onPostExecute, not as an error.
			handleResult(null);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			DLog.v(TAG, "seconds remaining: " + millisUntilFinished / 1000);
			getDeviceBindStatus();
			// Counts the polls launched, which getDeviceBindStatus compares against
			// MAX_REQUEST_COUNT.
			mCurrentRequestCount++;
		}
	}
	

	/*
	 * 异常处理
	 */
	final void handleException(final Exception exception) {
		// The flag is set only inside the posted runnable and only when a callback exists, so
		// calls made before that runnable runs can still post.
		if (!mIsHandleResultOnce) {// 只执行一次
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 回调可能已被置为null
                    if (mCallBack != null) {
                    	mCallBack.onError(exception);
    					mIsHandleResultOnce = true;
                    }
                    
    			}
			});

			if (mTimeCount != null) {
				mTimeCount.cancel();
			}
		}
	}

	/*
	 * 结果处理
	 */
	final void handleResult(final DeviceBindResult result) {
		if (!mIsHandleResultOnce) {// 只执行一次
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DLog.d(TAG, "返回结果： " + result);
					if (mCallBack != null) {
						mCallBack.onPostExecute(result);
						mIsHandleResultOnce = true;
					}
				}
			});

			if (mTimeCount != null) {
				mTimeCount.cancel();
			}

		}
	}
}
