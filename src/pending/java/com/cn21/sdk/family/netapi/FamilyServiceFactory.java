/*
 * Hands out the SDK's service agents from one shared instance, reusing a pooled agent when one is
 * available and building a new one otherwise. Each of the five service kinds has its own
 * SimpleObjectPool, built with size 1; a create method acquires from it, and the matching release
 * method puts the agent back for the next caller. The family, upload and download agents get the
 * caller's session through resetSession when reused, so a pooled agent does not keep acting for
 * its previous user. init should run first to record the app context and to store the app key and
 * secret in FamilyConfig.
 */
package com.cn21.sdk.family.netapi;

import android.content.Context;

import com.cn21.sdk.family.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.family.netapi.impl.FamilyServiceAgent;
import com.cn21.sdk.family.netapi.impl.FamilyServiceAgentWrap;
import com.cn21.sdk.family.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.family.netapi.impl.GatewayServiceAgent;
import com.cn21.sdk.family.netapi.impl.UploadServiceAgent;
import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.util.pool.SimpleObjectPool;

public final class FamilyServiceFactory {
	/**
	 * Eagerly built singleton; get() returns this same object every time, so the pools below are
	 * shared by all callers.
	 */
	private final static FamilyServiceFactory mInstance = new FamilyServiceFactory(); 
	private Context mContext;
	
	private FamilyServiceFactory(){}
	
	public static final FamilyServiceFactory get(){
		return mInstance;
	}
	
	/**
	 * The key and secret go into static FamilyConfig fields, so a second init call replaces the
	 * values held there.
	 */
	public void init(Context context, String appKey, String appSecret){
		//保存应用context
		mContext = context;
		//全局AK AS处理
        FamilyConfig.AppKey = appKey;
        FamilyConfig.AppSecret = appSecret;
	}
	
	/**
	 * Returns null until init has been called.
	 */
	public Context getAppContext(){
		return mContext;
	}
	
	private SimpleObjectPool<FrontendService> mFrontendServicePool = new SimpleObjectPool<FrontendService>(1);
	public final FrontendService createFrontService(){		
		FrontendServiceAgent s = (FrontendServiceAgent) mFrontendServicePool.acquire();	
		// acquire yields null when the pool has nothing to hand out, which is the cue to build a
		// fresh agent; the cast above means only FrontendServiceAgent instances may be released
		// into this pool.
		if(s == null){
			s = new FrontendServiceAgent();
			DLog.d(getClass().getSimpleName(), "Create New FrontService:"+s.toString());
		}
		else {
			DLog.d(getClass().getSimpleName(), "Reuse FrontService:"+s.toString());
		}
		
		return s;
	}
	
	public final FrontendService createFrontService(String lanIp, String cipher){
		FrontendServiceAgent s = (FrontendServiceAgent) mFrontendServicePool.acquire();
		if(s == null){
			s = new FrontendServiceAgent(lanIp , cipher);
			DLog.d(getClass().getSimpleName(), "Create New FrontService:"+s.toString());
		}
		else {
			DLog.d(getClass().getSimpleName(), "Reuse FrontService:"+s.toString());
		}
		
		return s;
	}
	
	/**
	 * Logging calls s.toString() before the release, so a null argument throws
	 * NullPointerException and never reaches the pool.
	 */
	public final void releaseFrontService(FrontendService s){
		DLog.d(getClass().getSimpleName(), "Release FrontendService:"+s.toString());
		
		mFrontendServicePool.release(s);
	}

	private SimpleObjectPool<FamilyService> mFamilyServicePool = new SimpleObjectPool<FamilyService>(1);
	public final FamilyService createFamilyService(Session session){
		// The cast requires that only wrappers made by this method are released back; any other
		// FamilyService put into this pool fails with ClassCastException when it is next acquired
		// here.
		FamilyServiceAgentWrap familyServiceWrap = (FamilyServiceAgentWrap) mFamilyServicePool.acquire();
		if(familyServiceWrap == null){
			FamilyServiceAgent familyService = new FamilyServiceAgent(session);
			// The wrapper and the agent it wraps are both built with the same caller's session.
			familyServiceWrap = new FamilyServiceAgentWrap(session, familyService);
			DLog.d(getClass().getSimpleName(), "Create new FamilyService:"+familyServiceWrap.toString());
		}else{
			DLog.d(getClass().getSimpleName(), "Reuse FamilyService:"+familyServiceWrap.toString());
			// A reused wrapper still carries the session of its last user, so it is switched to
			// the caller's session before being returned.
			familyServiceWrap.resetSession(session);
		}
		
		return familyServiceWrap;
	
	}
	
	public final void releaseFamilyService(FamilyService s){
		DLog.d(getClass().getSimpleName(), "Release FamilyService:"+s.toString());

		mFamilyServicePool.release(s);
	}

	private SimpleObjectPool<GatewayService> mGatewayServicePool = new SimpleObjectPool<GatewayService>(1);
	public final GatewayService createGatewayService(String lanIp) {
		GatewayServiceAgent s = (GatewayServiceAgent) mGatewayServicePool.acquire();
		if (s == null) {
			s = new GatewayServiceAgent(lanIp);
			DLog.d(getClass().getSimpleName(), "Create New GatewayService:" + s.toString());
		}
		else {
			DLog.d(getClass().getSimpleName(), "Reuse GatewayService:" + s.toString());			
		}
		
		return s;
	}

	public final void releaseGatewayService(GatewayService s) {
		DLog.d(getClass().getSimpleName(), "Release GatewayService:" + s.toString());
		
		mGatewayServicePool.release(s);
	}

	private SimpleObjectPool<UploadService> mUploadServicePool = new SimpleObjectPool<UploadService>(1);
	public final UploadService createUploadService(Session session) {
		UploadServiceAgent s = (UploadServiceAgent) mUploadServicePool.acquire();
		if (s == null) {
			s = new UploadServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create New UploadService:" + s.toString());
		}
		else {
			DLog.d(getClass().getSimpleName(), "Reuse UploadService:" + s.toString());
			// Same reuse rule as the family service: the pooled upload agent is moved onto the new
			// session before it is handed out.
			s.resetSession(session);					
		}
		
		return s;
	}

	public final void releaseUploadService(UploadService s){
		DLog.d(getClass().getSimpleName(), "Release UploadService:"+s.toString());

		mUploadServicePool.release(s);
	}

	private SimpleObjectPool<DownloadService> mDownloadServicePool = new SimpleObjectPool<DownloadService>(1);
	public final DownloadService createDownloadService(Session session) {
		DownloadServiceAgent s = (DownloadServiceAgent) mDownloadServicePool.acquire();
		if (s == null) {
			s = new DownloadServiceAgent(session);
			DLog.d(getClass().getSimpleName(), "Create New DownloadService:" + s.toString());
		}
		else {
			DLog.d(getClass().getSimpleName(), "Reuse DownloadService:" + s.toString());
			s.resetSession(session);
		}
		
		return s;
	}

	public final void releaseDownloadService(DownloadService s){
		DLog.d(getClass().getSimpleName(), "Release DownloadService:"+s.toString());

		mDownloadServicePool.release(s);
	}
}
