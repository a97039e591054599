/*
 * Runs a background thread that periodically sends collected user-action data to the platform
 * service, then tunes sampling and reporting settings from the server's reply. getInstance returns
 * a lazily created singleton. startReporting replaces any running thread with a new one, and
 * stopReporting flags the current thread to exit after its current cycle. Each cycle gathers the
 * content and posts it. Positive interval and limit values from the result are copied into static
 * fields here and in TrafficFlowCollector, and the local action store and pending list are cleared
 * only when a result comes back.
 */
package com.cn21.ecloud.service;

import android.text.TextUtils;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.ecloud.database.dao.UserActionStore;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.UserActionReportHelper;

import org.apache.http.entity.StringEntity;

/**
 * 用户行为上报的模块
 */
public class ActionReportManager {
	/**
	 * Pause between report cycles, read before every sleep. The default is 60 × 6 × 1000 = 360000
	 * ms (6 minutes); a positive dataReportingInterval from the server replaces it, e.g. 300
	 * seconds becomes 300000 ms.
	 */
	public static long reportIntervalMs = 60L * 6 * 1000;
	
	private static ActionReportManager instance = null;
	private static Object lock = new Object();
	
	private ActionReportThread reportThread = null;
	private PlatformService2 apiClient;
	
	private ActionReportManager(){
		
	}
	
	private void reportActions(){
        String content = new UserActionReportHelper(ApplicationEx.app).reportUserActions();
		
		// Nothing was collected, so the network call is skipped.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		
		try{
			SessionHolder sessionHolder = SessionHolder.getInstance();
			ApiSession session = sessionHolder.getSession();
			
			apiClient = ApiFactory.getInstance().createPlatformService(session);
			
			StringEntity entity = new StringEntity(content);
			ActionRptResult vo = apiClient.reportUserAction(entity);
			// Server values are in seconds and are converted to milliseconds; zero or negative
			// values leave the current settings unchanged.
			if (vo != null && vo.speedSampleInterval > 0) {
			    TrafficFlowCollector.reportIntervalMs = vo.speedSampleInterval * 1000;
			}
			
			if (vo != null && vo.speedSampleDataLimit > 0) {
			    TrafficFlowCollector.maxPendingActions = vo.speedSampleDataLimit;
			}
			
			if (vo != null && vo.dataReportingInterval > 0) {
				reportIntervalMs = vo.dataReportingInterval * 1000;
			}
			
			//上报结束,如果后台未返回错误才清理本地缓存
			if (vo != null) {
        		
                UserActionStore store = UserActionStore.create(ApplicationEx.app);
                store.clearAll();
                        
                TrafficFlowCollector.pendingActions.clear();
        	}
		}
		catch(Exception e){
		}
	}
	
	public static ActionReportManager getInstance(){
		synchronized (lock) {
			if(instance == null){
				instance = new ActionReportManager();
			}
		}
		
		return instance;
	}

	public void startReporting(){
		// Stopping first clears reportThread, so every call starts a fresh thread; the old one
		// only exits after its current report and sleep end and it sees its flag.
		stopReporting();
		
		if(reportThread == null){
			reportThread = new ActionReportThread();
			reportThread.start();
		}
	}
	
	public void stopReporting(){
		if(reportThread != null){
			reportThread.requestStop();
			reportThread = null;
		}
	}
	
	/**
	 * 行为上报线程
	 */
	class ActionReportThread extends Thread {
		private boolean mStop = false;

		public ActionReportThread(){
			super("ActionReport_thread");
		}
		@Override
		public void run() {
			// The flag is checked only between cycles. An interrupt during the sleep is logged and
			// the loop carries on.
			while(!mStop){
				try{
					reportActions();
					
					Thread.sleep(reportIntervalMs);
				}
				catch(InterruptedException ex){
					CommonUtils.logException(ex);
				}
			}
		}
		
		public void requestStop(){
			mStop = true;
		}
	}
}
