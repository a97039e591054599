/*
 * Android service that turns start intents into send, receive or abort calls and gives bound
 * clients its list of job states through the IP2PService AIDL stub. The three action handlers are
 * empty in this class, so the intents take effect only through a subclass override. The list
 * created in onCreate is what getP2PJobStates and the binder return.
 */
package com.cn21.ecloud.cloudbackup.api.p2p2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.IP2PService;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.util.ArrayList;
import java.util.List;

public class P2PServiceProcess extends Service {
	public static final String ACTION_START_SEND = "com.cn21.ecloud.cloudbackup.api.p2p2.START_SEND";
	public static final String ACTION_START_RECEIVE = "com.cn21.ecloud.cloudbackup.api.p2p2.START_RECEIVE";
	public static final String ACTION_ABORT = "com.cn21.ecloud.cloudbackup.api.p2p2.ACTION_ABORT";
	
	public static final String EXTRA_REMOTE_ADDRESS = "remote_address";
	public static final String EXTRA_PORT = "port";
	
	protected List<P2PJobState> jobStates;
	protected P2pServiceBinder binder;
	
	@Override
	public void onCreate() {
		jobStates = new ArrayList<P2PJobState>();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(ACTION_START_SEND)) {
				// A missing port extra arrives as 0.
				startSend(intent.getIntExtra(EXTRA_PORT, 0));
			} else if (action.equals(ACTION_START_RECEIVE)) {
				startReceive(intent.getStringExtra(EXTRA_REMOTE_ADDRESS), intent.getIntExtra(EXTRA_PORT, 0));
			} else if (action.equals(ACTION_ABORT)) {
				abort();
			}
		}
		// If the process is killed, the system does not recreate the service unless new start
		// intents are pending.
		return START_NOT_STICKY;
	}
	
	protected void startSend(int port) {
	}
	
	protected void startReceive(String remoteAddress, int port) {
	}
	
	protected void abort() {
	}
	
	protected List<P2PJobState> getP2PJobStates() {
		return jobStates;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Created on the first bind and reused, so all bound clients share one stub.
		if (binder == null) {
			binder = new P2pServiceBinder();
		}
		return binder;
	}
	
	class P2pServiceBinder extends IP2PService.Stub {
		@Override
		public List<P2PJobState> getP2PJobStates(){
			// Delegates to the outer method, so a subclass override of getP2PJobStates is what
			// remote callers see.
			return P2PServiceProcess.this.getP2PJobStates();
		}
	}
}
