/*
 * Drives one device-binding attempt through a singleton. A background pre-bind request either
 * reports success at once or triggers a gateway confirmation and a countdown that polls the bind
 * status on every tick. Results and errors are posted through a Handler to the caller's CallBack,
 * at most once per attempt, and the timer is cancelled when one is reported. startBindDevice
 * resets the shared fields, so a new start replaces the earlier attempt's state.
 */
package com.cn21.sdk.family.netapi;

import android.os.CountDownTimer;
import android.os.Handler;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.android.util.AsyncFramework;
import com.cn21.sdk.android.util.DLog;

public class BindDeviceService {

	final String TAG = BindDeviceService.class.getSimpleName();
	private static BindDeviceService instance = null;

	private Handler mHandler;
	/**
	 * (5 * 6 + 1) * 1000 = 31000 ms of polling at 5000 ms ticks, a little over six intervals, the
	 * same count as MAX_REQUEST_COUNT.
	 */
	private final long SEARCH_DURATION = (5 * 6 + 1) * 1000; // 搜索时长
	private final long TIME_INTERVAL = 5 * 1000; // 时间间隔
	private final long MAX_REQUEST_COUNT = 6;

	FamilyService mFamilyService;
	long mFamilyId;
	int mCurrentRequestCount;
	/**
	 * Set only inside the posted callbacks, and only when a callback is still present, so after
	 * stopBindDevice it stays false.
	 */
	boolean mIsHandleResultOnce = false;

	DeviceInfo mDeviceInfo;

	TimeCount mTimeCount;
	CallBack<DeviceBindResult> mCallBack;

	private BindDeviceService() {

	}

	public synchronized static BindDeviceService getInstance() {
		if (instance == null) {
			instance = new BindDeviceService();
		}
		return instance;
	}

	/**
	 * 开始绑定设备
	 * 
	 * @param familyId
	 * @param deviceInfo
	 * @param callBack
	 * @param sesstion
	 * @throws FamilyResponseException
	 */
	public void startBindDevice(long familyId, DeviceInfo deviceInfo, CallBack<DeviceBindResult> callBack,
			Session sesstion) throws FamilyResponseException {

		if (callBack == null) {
			throw new FamilyResponseException("InvalidArgument", "callBack must not null");
		}
		if (deviceInfo == null) {
			throw new FamilyResponseException("InvalidArgument", "deviceInfo must not null");
		}

		mCurrentRequestCount = 0;
		mIsHandleResultOnce = false;
		mCallBack = callBack;

		mFamilyService = FamilyServiceFactory.get().createFamilyService(sesstion);
		mFamilyId = familyId;
		mDeviceInfo = deviceInfo;

		// The Handler binds to the calling thread's Looper, so callbacks run on that thread, and
		// this method has to be called from a thread with a Looper.
		mHandler = new Handler();
		mCallBack = callBack;

		mTimeCount = new TimeCount(SEARCH_DURATION, TIME_INTERVAL);
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}

		preBindDevice();
	}
	
	/**
	 * 停止绑定设备
	 */
	public void stopBindDevice(){	
	
		DLog.d(TAG, "取消绑定");
		if (mTimeCount != null) { // 取消定时器
			mTimeCount.cancel();
		}
		// Clearing the callback makes any result or error runnable that is already posted skip
		// delivery.
		mCallBack = null; // 不进行UI主线程回调
	}

	private void preBindDevice() {
	
		new AsyncFramework<Void, Void, DeviceBindResult>() {

			Exception exception;

			@Override
			protected DeviceBindResult doInBackground(Void... params) {
			
				DeviceBindResult result = null;
				try {
					result = mFamilyService.preBindDevice(mFamilyId, mDeviceInfo.deviceId,
							mDeviceInfo.deviceBindCode, mDeviceInfo.deviceName);
				} catch (Exception e) {
					e.printStackTrace();
					exception = e;
				}

				return result;
			}

			@Override
			protected void onPostExecute(DeviceBindResult result) {
				
				if (result != null) {
					// An already bound device is reported at once; any other status confirms
					// through the gateway and starts polling.
					if (result.bindStatus == 2L) { // 绑定成功
						handleResult(result);
					} else {
						confirmBindDevice();
						mTimeCount.start();
					}
				} else {
					// A null result, whether thrown or returned, is reported as an error;
					// exception stays null if the service itself returned null.
					handleException(exception);
				}
			}

		}.execute();

	}

	final void confirmBindDevice() {
	
		new AsyncFramework<Void, Void, Boolean>() {

			Exception exception;

			@Override
			protected Boolean doInBackground(Void... params) {
			
				boolean isSuccess = false;
				try {

					FamilyServiceFactory.get()
							.createGatewayService(mDeviceInfo.serverHost)
							.confirmBindDevice(31, mFamilyId);
					isSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
					exception = e;
				}
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				// 这里不用回调
			}

		}.execute();
	}

	private void getDeviceBindStatus() {
		new AsyncFramework<Void, Void, DeviceBindResult>() {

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
				if (result != null) {
					if (result.bindStatus == 2L)
					handleResult(result);
				} else {
					// Earlier failures are dropped. An error is reported only when
					// mCurrentRequestCount equals MAX_REQUEST_COUNT (6) at the moment the result
					// arrives, so a failed poll launched by the sixth tick ends the attempt.
					if (exception != null && mCurrentRequestCount == MAX_REQUEST_COUNT)
					handleException(exception);
				}
			}

		}.execute();
	}

	final void handleResult(final DeviceBindResult result) {
	
		// Skipped entirely once a result has been delivered. Otherwise the callback is posted and
		// the timer is cancelled straight away, before the posted runnable runs.
		if (!mIsHandleResultOnce) {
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
			if (mTimeCount != null) { // 取消定时器
				mTimeCount.cancel();
			}
		}

	}

	final void handleException(final Exception e) {
		
		if (!mIsHandleResultOnce) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mCallBack != null) {
						mCallBack.onError(e);
						mIsHandleResultOnce = true;
					}
				}
			});
			if (mTimeCount != null) { // 取消定时器
				mTimeCount.cancel();
			}
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			DLog.d(TAG, "计时完毕");
			// A timeout reports a null result through onPostExecute rather than an error, unless a
			// result was already delivered.
			handleResult(null);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			DLog.v(TAG, "seconds remaining: " + millisUntilFinished / 1000);
			getDeviceBindStatus();
			// The count rises after the query is launched, and getDeviceBindStatus compares this
			// value when its result comes back.
			mCurrentRequestCount++;
		}
	}

}
