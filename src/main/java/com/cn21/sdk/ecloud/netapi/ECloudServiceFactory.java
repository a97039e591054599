package com.cn21.sdk.ecloud.netapi;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.EventServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.PlatformServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.UploadServiceAgent;
import com.cn21.sdk.util.pool.SimpleObjectPool;

/**
 * Creates the personal cloud services. init() gives the SDK the app context and the app's key and
 * secret; the transfer services are pooled, so a released one is reused with the next session.
 */
public final class ECloudServiceFactory {
	private static final ECloudServiceFactory mInstance = new ECloudServiceFactory();

	private SimpleObjectPool<DownloadService> mDownloadServicePool = new SimpleObjectPool<DownloadService>(1);
	private SimpleObjectPool<UploadService> mUploadServicePool = new SimpleObjectPool<UploadService>(1);

	private ECloudServiceFactory() {
	}

	public static ECloudServiceFactory get() {
		return mInstance;
	}

	/**
	 * @param context the app's context, kept by the SDK for its reports
	 * @param appKey the app's key
	 * @param appSecret the app's secret
	 */
	public void init(Context context, String appKey, String appSecret) {
		SdkContext.mContext = context == null ? null : context.getApplicationContext();
		ECloudConfig.msAppKey = appKey;
		ECloudConfig.msAppSecret = appSecret;
	}

	/**
	 * Names the signed-in user the SDK's reports are counted for; an empty name means nobody is
	 * signed in.
	 */
	public void setUserIndentification(String userName) {
		if (TextUtils.isEmpty(userName)) {
			SdkContext.mCurrentUserInfo = null;
		} else {
			UserInfo userInfo = new UserInfo();
			userInfo.loginName = userName;
			SdkContext.mCurrentUserInfo = userInfo;
		}
	}

	/** The service that gets access tokens, signed with the app's key and secret. */
	public FrontendService createSessionService() {
		return new FrontendServiceAgent(ECloudConfig.msAppKey, ECloudConfig.msAppSecret);
	}

	/** The one event collector of the SDK. */
	public EventService createEventService() {
		return EventServiceAgent.getInstance();
	}

	public PlatformService createPlatformService(Session session) {
		return new PlatformServiceAgent(session);
	}

	public DownloadService createDownloadService(Session session) {
		DownloadServiceAgent service = (DownloadServiceAgent) mDownloadServicePool.acquire();
		if (service == null) {
			service = new DownloadServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create new DownloadService:" + service.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse DownloadService:" + service.toString());
			service.resetSession(session);
		}
		return service;
	}

	public UploadService createUploadService(Session session) {
		UploadServiceAgent service = (UploadServiceAgent) mUploadServicePool.acquire();
		if (service == null) {
			service = new UploadServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create new UploadService:" + service.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse UploadService:" + service.toString());
			service.resetSession(session);
		}
		return service;
	}

	public void releaseDownloadService(DownloadService service) {
		DLog.d(getClass().getSimpleName(), "Release DownloadService:" + service.toString());
		mDownloadServicePool.release(service);
	}

	public void releaseUploadService(UploadService service) {
		DLog.d(getClass().getSimpleName(), "Release UploadService:" + service.toString());
		mUploadServicePool.release(service);
	}
}
