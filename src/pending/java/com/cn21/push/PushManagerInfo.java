/*
 * Process-wide singleton holding registration state: context, appId, secret, package name, pubId
 * and the subscribe busy flag. It also holds the fixed four-thread pool used for asynchronous
 * tasks on API 11 and above. checkParametersIsOk gates every request by requiring a stored
 * context, reloading appId and secret from preferences while they are unset.
 */
package com.cn21.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cn21.push.log.PushLog;
import com.cn21.push.log.PushPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushManagerInfo {

	private static PushManagerInfo info;

	private static final String TAG = PushManagerInfo.class.getSimpleName();

	public static ExecutorService LIMITED_TASK_EXECUTOR = (ExecutorService) Executors.newFixedThreadPool(4);

	private Context mContext;

	private long appId;

	private String appSecret;

	private String packageName;// 包名

	private long pubId;// 公众帐号

	/**
	 * Set to 0 when a blocking subscribe or unsubscribe starts and back to 1 when it finishes; any
	 * other value counts as free, because callers test only for 0.
	 */
	private int subscribeMutexSemaphore = 1;// 互斥锁 0当前正在订阅 1订阅完成

	/** openId的空值标记 */
	private static final String EmptyOpenId = "entity";

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private PushManagerInfo() {
	};
	
	/**
	 * 初始化信息
	 * @return
	 */
	public synchronized static PushManagerInfo getInstance() {
		// The class lock covers creation, so concurrent first calls share one instance.
		if (info == null) {
			info = new PushManagerInfo();
		}
		return info;
	}
	
	/**
	 * 获取包名
	 * @param context
	 */
	protected void getPackageName(Context context) {
		// On NameNotFoundException the stored package name is left as it was.
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			this.setPackageName(packInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			PushLog.error(TAG, "getPackageName()出现异常", e);
		}
	};

	/**
	 * 获取context
	 * @return
	 */
	public Context getmContext() {
		return mContext;
	}

	/***
	 * 设置获取context 上下文
	 * @param mContext
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 获取appid
	 * @return
	 */
	public long getAppId() {
		return appId;
	}

	/**
	 * 设置appId
	 * @param appId
	 */
	public void setAppId(long appId) {
		this.appId = appId;
	}

	/**
	 * 获取appSecret
	 * @return
	 */
	public String getAppSecret() {
		return appSecret;
	}

	/**
	 * 设置appSecret
	 * @param appSecret
	 */
	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	/**
	 * 获取pubId
	 * @return
	 */
	public long getPubId() {
		return pubId;
	}

	/**
	 * 设置pubId
	 * @param pubId
	 */
	public void setPubId(long pubId) {
		this.pubId = pubId;
	}

	/**
	 * 获取subscribeMutexSemaphore
	 * @return
	 */
	public int getSubscribeMutexSemaphore() {
		return subscribeMutexSemaphore;
	}

	/**
	 * 设置subscribeMutexSemaphore
	 * @param subscribeMutexSemaphore
	 */
	public void setSubscribeMutexSemaphore(int subscribeMutexSemaphore) {
		this.subscribeMutexSemaphore = subscribeMutexSemaphore;
	}

	/**
	 * 获取EmptyOpenId
	 * @return
	 */
	public static String getEmptyopenid() {
		return EmptyOpenId;
	}

	/**
	 * @see 校验是否具备post请求的参数，每次执行网络请求操作的时候都应该执行
	 * @return
	 */
	public boolean checkParametersIsOk() {
		boolean flag = false;
		if (mContext != null) {
			// The private overloads fill appId and secret from preferences only while they are 0
			// or null; otherwise they return the values already held.
			PushManagerInfo.getInstance().setAppId(this.getAppId(mContext));
			PushManagerInfo.getInstance().setAppSecret(this.getAppSecret(mContext));
			// An appId of 0 counts as missing, the same value the private getAppId treats as
			// unset.
			if (getInstance().getAppId() != 0 && getInstance().getAppSecret() != null) {
				flag = true;
			} else {
				PushLog.warn(TAG, "the appId or appSecret is null , please call register method");
			}
		} else
			flag = false;
		return flag;
	}

	/**
	 * 获取app id
	 * @param context
	 * @return
	 */
	private long getAppId(Context context) {
		// Preferences are read only while appId is 0, so a value set by register or setAppId is
		// kept.
		if (appId == 0) {
			setAppId(PushPreferences.getAppId(context));
		}
		return appId;
	}

	/**
	 * 获取app secret
	 * @param context
	 * @return
	 */
	private String getAppSecret(Context context) {
		// Preferences are read only while the secret is null; an empty string counts as set.
		if (appSecret == null) {
			setAppSecret(PushPreferences.getAppSecret(context));
		}
		return appSecret;
	}

}
