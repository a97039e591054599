/*
 * Arms the gesture lock: when the screen turns off or system dialogs are closed and the gesture
 * preference is on, ScreenReceiver restarts a five-minute (300000 ms) countdown on mHdler, after
 * which GestureLockTask sets mIsLockStatus. BaseActivity.onResume reads that flag, clears it and
 * cancels the countdown through the methods here, so coming back within five minutes avoids the
 * lock. ShowTracker keeps mIsShow in step with activity resume and pause.
 */
package com.cn21.base.ecloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

public class ApplicationBase extends MultiDexApplication {
	/**
	 * Set in onCreate, which runs before any activity's onCreate, so BaseActivity can use it
	 * without a null check.
	 */
	private AppActivityManager activityManager = null;
	private boolean mIsLockStatus = false;
	/** Whether one of the app's screens is in front. */
	private boolean mIsShow = false;
	/** 后台退出后的等待时间 */
	private final static int mGestureLockWaitTime = 5 * 60 * 1000;
	/** Handler */
	private Handler mHdler = new Handler();
	/** 进入锁屏状态的任务 */
	private Runnable runnableRef = new GestureLockTask(this);

	@Override
	protected void attachBaseContext (Context base) {
		super.attachBaseContext(base);
	}


	public void cancelGestureLockTimer() {
		mHdler.removeCallbacks(runnableRef);
	}

	public AppActivityManager getActivityManager() {
		return activityManager;
	}

	public boolean getLockScreenStatus() {
		return mIsLockStatus;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = AppActivityManager.getInstance();
		ScreenReceiver screenReceiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// ACTION_SCREEN_OFF reaches only receivers registered in code, as this one is; it stays
		// registered for the life of the process.
		registerReceiver(screenReceiver, filter);
		registerActivityLifecycleCallbacks(new ShowTracker());
	}

	public boolean ismIsShow() {
		return mIsShow;
	}

	public void setActivityManager(AppActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	public void setLockScreenStatus(boolean status) {
		mIsLockStatus = status;
	}

	private class ShowTracker implements ActivityLifecycleCallbacks {
		public void onActivityResumed(Activity activity) {
			mIsShow = true;
		}

		public void onActivityPaused(Activity activity) {
			mIsShow = false;
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	private class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (GestureUtil.isGestureEnabled(getApplicationContext())) {
				// Removing first makes each broadcast restart the countdown instead of adding a
				// second one: screen off at minute 0 and again at minute 2 sets the lock at minute
				// 7.
				mHdler.removeCallbacks(runnableRef);
				mHdler.postDelayed(runnableRef, mGestureLockWaitTime);
			}
			
		}
		
	}
}
