/*
 * Hands out service agents for the SDK and reuses instances that callers hand back through
 * per-type object pools. Each create method first asks its pool; when the pool gives null it
 * builds a new agent and gives it the shared abort executor, and when it gives an instance, agents
 * that take a Session are switched to the caller's session with resetSession. Callers return an
 * agent with the matching release method. init stores the application context and writes the app
 * key and secret into the static FamilyConfig fields.
 */
package com.cn21.sdk.family.netapi.service;

import android.content.Context;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.family.netapi.impl.FamilyServiceAgent;
import com.cn21.sdk.family.netapi.impl.FamilyServiceAgentWrap;
import com.cn21.sdk.family.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.family.netapi.impl.GatewayServiceAgent;
import com.cn21.sdk.family.netapi.impl.UploadServiceAgent;
import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.util.pool.SimpleObjectPool;

import java.util.concurrent.Executor;

/**
 * 彩云服务工厂类，用于创建各类Service，Service是对接口功能的最外围封装，可对返回结果、错误处理、Session管理进行自定义封装。
 * 
 */
public final class FamilyServiceFactory {
  /**
   * Eagerly built singleton. The private constructor means get() is the only way to reach it.
   */
  private static final FamilyServiceFactory mInstance = new FamilyServiceFactory();
  /**
   * Each pool holds only instances passed to the matching release method. The create methods cast
   * what they take out to a concrete agent class, so only agents made by this factory may be
   * released into these pools.
   */
  private SimpleObjectPool<FrontendService> mFrontendServicePool = new SimpleObjectPool<FrontendService>(1);
  private SimpleObjectPool<FamilyService> mFamilyServicePool = new SimpleObjectPool<FamilyService>(1);
  private SimpleObjectPool<GatewayService> mGatewayServicePool = new SimpleObjectPool<GatewayService>(1);
  private SimpleObjectPool<UploadService> mUploadServicePool = new SimpleObjectPool<UploadService>(1);
  private SimpleObjectPool<DownloadService> mDownloadServicePool = new SimpleObjectPool<DownloadService>(1);

  /**
   * This is read only when a new agent is built. Agents that already exist, pooled or in use, keep
   * the executor they were built with. setAbortExecutor must therefore run before the first create
   * call if every agent is to get it.
   */
  private Executor mAbortExecutor;  //用于取消加载连接

  /**
   * Stays null until init is called.
   */
  private Context mContext;

  private FamilyServiceFactory() {
  }

  public static final FamilyServiceFactory get() {
    return mInstance;
  }

  /**
   * If the pool gives null, a new DownloadServiceAgent is built for the session. Otherwise the
   * pooled agent is pointed at the given session, so a reused agent never keeps the previous
   * caller's session.
   */
  public final DownloadService createDownloadService(Session session) {
    DownloadServiceAgent ds = (DownloadServiceAgent) mDownloadServicePool.acquire();
    if (ds == null) {
      ds = new DownloadServiceAgent(session);
      ds.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New DownloadService:" + ds.toString());
    } else {
      DLog.d(getClass().getSimpleName(), "Reuse DownloadService:" + ds.toString());
      ds.resetSession(session);
    }

    return ds;
  }

  public final FamilyService createFamilyService(Session session) {
    // The pool is typed as FamilyService, but the instance is cast to FamilyServiceAgentWrap.
    // Releasing any other FamilyService implementation would make this cast throw a
    // ClassCastException.
    FamilyServiceAgentWrap fs = (FamilyServiceAgentWrap) mFamilyServicePool.acquire();
    if (fs == null) {
      // The wrapper and its inner FamilyServiceAgent are both built with the same session. On
      // reuse, resetSession is called only on the wrapper.
      FamilyServiceAgent familyService = new FamilyServiceAgent(session);
      fs = new FamilyServiceAgentWrap(session, familyService);
      fs.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create new FamilyService:" + fs.toString());
    } else {
      DLog.d(getClass().getSimpleName(), "Reuse FamilyService:" + fs.toString());
      fs.resetSession(session);
    }

    return fs;
  }

  public final FrontendService createFrontService() {
    // FrontendServiceAgent takes no session here, so a pooled instance is returned as it is, with
    // no reset.
    FrontendServiceAgent fs = (FrontendServiceAgent) mFrontendServicePool.acquire();
    if (fs == null) {
      fs = new FrontendServiceAgent();
      fs.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New FrontService:" + fs.toString());
    } else {
      DLog.d(getClass().getSimpleName(), "Reuse FrontService:" + fs.toString());
    }
    return fs;
  }

  public final FrontendService createFrontService(String appKey, String appSecret) {
    // This pool is shared with the no-argument overload. appKey and appSecret are used only when
    // an agent is constructed, so a pooled instance is replaced by a new agent here.
    FrontendServiceAgent fs = (FrontendServiceAgent) mFrontendServicePool.acquire();
    if (fs == null) {
      fs = new FrontendServiceAgent(appKey, appSecret);
      fs.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New FrontService:" + fs.toString());
    } else {
      fs = new FrontendServiceAgent(appKey, appSecret);
      fs.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New FrontService:" + fs.toString());
    }
    return fs;
  }

  public final GatewayService createGatewayService(String sessionKey) {
    // sessionKey is used only when an agent is constructed, so a pooled instance is replaced by a
    // new agent built with it.
    GatewayServiceAgent gs = (GatewayServiceAgent) mGatewayServicePool.acquire();
    if (gs == null) {
      gs = new GatewayServiceAgent(sessionKey);
      gs.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New GatewayService:" + gs.toString());
    } else {
      gs = new GatewayServiceAgent(sessionKey);
      gs.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New GatewayService:" + gs.toString());
    }
    return gs;
  }

  public final UploadService createUploadService(Session session) {
    UploadServiceAgent us = (UploadServiceAgent) mUploadServicePool.acquire();
    if (us == null) {
      us = new UploadServiceAgent(session);
      us.setAbortExecutor(mAbortExecutor);
      DLog.d(getClass().getSimpleName(), "Create New UploadService:" + us.toString());
    } else {
      DLog.d(getClass().getSimpleName(), "Reuse UploadService:" + us.toString());
      us.resetSession(session);
    }

    return us;
  }

  /**
   * Returns null if init has not been called.
   */
  public Context getAppContext(){
    return mContext;
  }

  public void init(Context context,String key,String secret){
    this.mContext = context;
    // These are static fields. Calling init again overwrites them for all code that reads
    // FamilyConfig.
    FamilyConfig.AppKey = key;
    FamilyConfig.AppSecret = secret;
  }

  public final void releaseDownloadService(DownloadService ds) {
    // toString is called before release, so passing null throws a NullPointerException and the
    // pool is never touched. The same holds for every release method below.
    DLog.d(getClass().getSimpleName(), "Release DownloadService:" + ds.toString());
    mDownloadServicePool.release(ds);
  }

  public final void releaseFamilyService(FamilyService fs) {
    DLog.d(getClass().getSimpleName(), "Release FamilyService:" + fs.toString());
    mFamilyServicePool.release(fs);
  }

  public final void releaseFrontService(FrontendService fs) {
    DLog.d(getClass().getSimpleName(), "Release FrontendService:" + fs.toString());
    mFrontendServicePool.release(fs);
  }

  public final void releaseGatewayService(GatewayService gs) {
    DLog.d(getClass().getSimpleName(), "Release GatewayService:" + gs.toString());
    mGatewayServicePool.release(gs);
  }

  public final void releaseUploadService(UploadService us) {
    DLog.d(getClass().getSimpleName(), "Release UploadService:" + us.toString());
    mUploadServicePool.release(us);
  }

  /**
   * Affects only agents built after this call.
   */
  public final void setAbortExecutor(Executor executor) {
    mAbortExecutor = executor;
  }
}
