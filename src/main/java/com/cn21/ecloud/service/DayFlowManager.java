/*
 * Lazily created singleton holding a DayFlow snapshot built from the current user privilege: the
 * used day flow and the time the snapshot was taken. When PrivilegeManager has no privilege,
 * dayFlow stays null. destroy clears the singleton, so the next getInstance builds a fresh
 * snapshot, and shuts down the scheduler if one is set.
 */
package com.cn21.ecloud.service;

import com.cn21.ecloud.analysis.bean.DayFlow;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.utils.DateUtils;

import java.util.concurrent.ScheduledExecutorService;

public class DayFlowManager {
	private long lastFlowTime = 0;
	
	private DayFlow dayFlow = null;
	
	private ScheduledExecutorService scheduler; 
	
	private static DayFlowManager instance = null;
	
	private static final Object lock = new Object();
	
	private DayFlowManager(){
		UserPrivilege uPrivilege = PrivilegeManager.getInstance().getUserPrivilege();
		if (uPrivilege != null) {
			dayFlow = new DayFlow();
			dayFlow.usedDayFlow = uPrivilege.usedDayFlow;
			dayFlow.checkTime = DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
		}
		
	}
	
	public static DayFlowManager getInstance(){
		synchronized (lock) {
			if(instance == null){
				instance = new DayFlowManager();
			}
		}
		
		return instance;
	}
	
	
	public void destroy(){
		synchronized (lock) {
			instance = null;
		}
		
		if(scheduler != null){
			scheduler.shutdown();
		}
	}
	
}
