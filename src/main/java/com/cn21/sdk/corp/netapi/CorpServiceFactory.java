/*
 * A single shared factory hands out service objects, reusing a pooled instance of each service
 * type when one is available. Each create method first calls acquire on the matching pool. If that
 * gives null, it builds a new agent bound to the session. Otherwise it reuses the agent and
 * rebinds it with resetSession. Callers hand services back through the matching release method,
 * which is what lets a later create reuse them. init stores the application context and writes the
 * app key and secret into CorpConfig's static fields, so it should run before any service is
 * created.
 */
package com.cn21.sdk.corp.netapi;

import android.content.Context;

import com.cn21.sdk.corp.netapi.impl.CorpServiceAgent;
import com.cn21.sdk.corp.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.corp.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.corp.netapi.impl.UploadServiceAgent;
import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.util.pool.SimpleObjectPool;

/**
 * 获取服务的工厂类
 */
public final class CorpServiceFactory
{
	/**
	 * Built eagerly when the class loads; get always returns this same instance.
	 */
	private static final CorpServiceFactory mInstance = new CorpServiceFactory();

	private Context mContext;
	private SimpleObjectPool<FrontendService> mFrontendServicePool = new SimpleObjectPool<FrontendService>(1);
	private SimpleObjectPool<CorpService> mCorpServicePool = new SimpleObjectPool<CorpService>(1);
	private SimpleObjectPool<UploadService> mUploadServicePool = new SimpleObjectPool<UploadService>(1);
	private SimpleObjectPool<DownloadService> mDownloadServicePool = new SimpleObjectPool<DownloadService>(1);
	
	private CorpServiceFactory() {}
	
	public static final CorpServiceFactory get() {
		return  mInstance;
	}
	
	public final FrontendService createFrontService() {
		// The cast assumes that only FrontendServiceAgent instances were released into this pool;
		// any other FrontendService implementation would fail here with ClassCastException.
		FrontendServiceAgent service = (FrontendServiceAgent)mFrontendServicePool.acquire();
		// A null result means the pool had no idle instance, so a fresh agent is built.
		if (service == null) {
			service = new FrontendServiceAgent();
			DLog.d(getClass().getSimpleName(), "Create new FrontService:" + service.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse FrontService:" + service.toString());
		}
		
		return service;
	}
	
	public final CorpService createCorpService(Session session) {
		CorpServiceAgent service = (CorpServiceAgent)mCorpServicePool.acquire();
		if (service == null) {
			service = new CorpServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create new FamilyService:" + service.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse FamilyService:" + service.toString());
			// A reused agent still holds the session of its previous user, so it must be rebound
			// to the caller's session before being returned.
			service.resetSession(session);
		}
		
		return service;
	}
	
	public final UploadService createUploadService(Session session) {
		UploadServiceAgent service = (UploadServiceAgent)mUploadServicePool.acquire();
		if (service == null) {
			service = new UploadServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create new UploadService:" + service.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse UploadService:" + service.toString());
			service.resetSession(session);
		}
		
		return service;
	}
	
	public final DownloadService createDownloadService(Session session) {
		DownloadServiceAgent service = (DownloadServiceAgent)mDownloadServicePool.acquire();
		if (service == null) {
			service = new DownloadServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create new DownloadService:" + service.toString());
		} else {
			DLog.d(getClass().getSimpleName(), "Reuse DownloadService:" + service.toString());
			service.resetSession(session);
		}	
		
		return service;
	}
	
	/**
	 * The service must not be null, because the toString call in the log line would throw before
	 * the service reaches the pool.
	 */
	public final void releaseFrontService(FrontendService service) {
		DLog.d(getClass().getSimpleName(), "Release FrontendService:" + service.toString());
		mFrontendServicePool.release(service);
	}
	
	public final void releaseCorpService(CorpService service) {
		DLog.d(getClass().getSimpleName(), "Release FamilyService:" + service.toString());
		mCorpServicePool.release(service);
	}
	
	public final void releaseUploadService(UploadService service) {
		DLog.d(getClass().getSimpleName(), "Release UploadService:" + service.toString());
		mUploadServicePool.release(service);
	}
	
	public final void releaseDownloadService(DownloadService service) {
		DLog.d(getClass().getSimpleName(), "Release DownloadService:" + service.toString());
		mDownloadServicePool.release(service);
	}
	
	/**
	 * 初始化工厂类
	 * @param context 应用上下文
	 * @param appId APP ID
	 * @param appSecret APP SECRET
	 */
	public void init(Context context, String appId, String appSecret) { 
		// Until init runs, getAppContext returns null and CorpConfig's app credentials stay null.
		mContext = context;
		CorpConfig.AppKey = appId;
		CorpConfig.AppSecret = appSecret;
	}
	
	/**
	 * 得到应用上下文
	 * @return
	 */
	public Context getAppContext() {
		return mContext;
	}
}
