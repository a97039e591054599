/*
 * Keeps the API session alive by requesting user info every 10 minutes on a background thread
 * while the manager is not idle.
 */
package com.cn21.ecloud.service;

import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

public class SessionKeepAliveManager {
	private static SessionKeepAliveManager instance = null;
	
	private boolean idle = true;
	
	private SessionKeepAliveManager(){
	}
	
	public static SessionKeepAliveManager getInstance(){
		if(instance == null){
			instance = new SessionKeepAliveManager();
		}
		
		return instance;
	}
	
	/**
	 * Only a call that flips idle from true to false starts a thread, so repeated calls while it
	 * is running add none.
	 */
	public void startKeepAlive(){
		if(idle){
			idle = false;
			
			KeepAliveThread keepAliveThread = new KeepAliveThread();
			keepAliveThread.start();
		}
	}
	
	public void stopKeepAlive(){
		idle = true;
	}
	
	class KeepAliveThread extends Thread {

		public KeepAliveThread(){
			super("session_keep_alive");
		}
		@Override
		public void run() {
			while(!idle){
				try{
					// The thread sleeps first, so the first request goes out 10 minutes after
					// start. A stop during the sleep still lets one more request through before
					// the loop ends.
					sleep(1000L * 60 * 10);
					
					SessionHolder sessionHolder = SessionHolder.getInstance();
					ApiSession session = sessionHolder.getSession();
					ApiFactory.getInstance().createPlatformService(session).getUserInfo();
				}
				catch(Exception ex){
					CommonUtils.logException(ex);
				}
			}
		}
		
	}
}
