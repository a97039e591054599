/*
 * Hands out the family frontend, family and gateway service agents and takes them back for reuse,
 * through one shared factory instance with one pool per service type. init stores the app key and
 * secret in static ECloudConfig fields. Each create call asks its pool first and builds a new
 * agent when the pool yields null; each release call logs the service and returns it to its pool.
 */
package com.cn21.sdk.gateway.netapi;

import android.content.Context;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.util.pool.SimpleObjectPool;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.impl.FamilyFrontendServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.FamilyServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.GatewayServiceAgent;

public final class GatewayServiceFactory {
	
    /**
     * Built eagerly at class load and returned by get(); the constructor is still public, so a
     * separately constructed factory has pools of its own.
     */
    private final static GatewayServiceFactory mInstance = new GatewayServiceFactory();

    /**
     * Each pool is built with 1; acquire() can yield null, which the create methods treat as a
     * signal to build a new agent.
     */
    private SimpleObjectPool<FamilyFrontendService> mFamilyFrontendServicePool = new SimpleObjectPool<FamilyFrontendService>(1);
    private SimpleObjectPool<FamilyService> mFamilyServicePool = new SimpleObjectPool<FamilyService>(1);
    private SimpleObjectPool<GatewayService> mGatewayServicePool = new SimpleObjectPool<GatewayService>(1);

    public GatewayServiceFactory() {
    }

    /** 获取单例*/
    public final static GatewayServiceFactory get() {
        return mInstance;
    }

    /** 初始化，使用前务必进行初始化*/
    public void init(Context pAppContext, String pAppKey, String pAppSecret) {
        // Only the key and secret are kept, in static fields, so they are shared process-wide
        // rather than per factory; pAppContext is not stored.
        ECloudConfig.msAppKey = pAppKey;
        ECloudConfig.msAppSecret = pAppSecret;
    }

    public final FamilyFrontendService createFamilyFrontendService() {
    	// The cast assumes the pool holds only FamilyFrontendServiceAgent objects; releasing any
    	// other FamilyFrontendService implementation would make a later acquire throw
    	// ClassCastException.
    	FamilyFrontendServiceAgent result = (FamilyFrontendServiceAgent) mFamilyFrontendServicePool.acquire();
    	if (result == null) {
    		result = new FamilyFrontendServiceAgent();
    		DLog.d(this.getClass().getSimpleName(), "Create new FamilyFrontendService:" + result.toString());
    	} else {
    		DLog.d(this.getClass().getSimpleName(), "Reuse FamilyFrontendService:" + result.toString());
    	}
        return result;
    }

    public final void releaseFamilyFrontendService(FamilyFrontendService pServ) {
    	// pServ must not be null: toString() runs before release and would throw
    	// NullPointerException.
    	DLog.d(this.getClass().getSimpleName(), "Release FamilyFrontendService:" + pServ.toString());
    	mFamilyFrontendServicePool.release(pServ);
    }

    /**
     * 获取FamilyService实例
     * @param pSession  会话
     */
    public final FamilyService createFamilyService(Session pSession) {
    	FamilyServiceAgent result = (FamilyServiceAgent) mFamilyServicePool.acquire();
    	if (result == null) {
    		result = new FamilyServiceAgent(pSession);
    		DLog.d(this.getClass().getSimpleName(), "Create new FamilyService:" + result.toString());
    	} else {
    		DLog.d(this.getClass().getSimpleName(), "Reuse FamilyService:" + result.toString());
    		// A reused agent gets the new session, so it does not keep acting with the previous
    		// caller's session.
    		result.resetSession(pSession);
    	}
		return result;
    }

    /** 释放FamilyService实例（单次获取使用）*/
    public final void releaseFamilyService(FamilyService pServ) {
    	DLog.d(this.getClass().getSimpleName(), "Release FamilyService:" + pServ.toString());
    	mFamilyServicePool.release(pServ);
    }

    /**
     * 获取GatewayService实例
     */
    public final GatewayService createGatewayService(String pGatewayIP) {
    	// A pooled agent keeps the IP it was built with, so it is replaced by one built with
    	// pGatewayIP.
    	GatewayServiceAgent result = (GatewayServiceAgent) mGatewayServicePool.acquire();
    	if (result == null) {
    		result = new GatewayServiceAgent(pGatewayIP);
    		DLog.d(this.getClass().getSimpleName(), "Create new GatewayService:" + result.toString());
    	} else {
    		result = new GatewayServiceAgent(pGatewayIP);
    		DLog.d(this.getClass().getSimpleName(), "Create new GatewayService:" + result.toString());
    	}
		return result;
    }

    /** 释放GatewayService实例（单次获取使用）*/
    public final void releaseGatewayService(GatewayService pServ) {
    	// Released gateway agents go back to the pool but, as createGatewayService shows, an
    	// acquired one is always replaced and never handed out.
    	DLog.d(this.getClass().getSimpleName(), "Release GatewayService:" + pServ.toString());
    	mGatewayServicePool.release(pServ);
    }

}
