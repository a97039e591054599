/*
 * Keeps a shared list of host and port probes, retries a TCP connect for each until one succeeds,
 * then calls the callbacks registered for it. addCheck and removeCheck edit the list under its own
 * monitor and then open wakeSignal. The looper threads (one here) claim pending probes, and they
 * block on that signal while nothing is pending. A failed probe waits up to 30 seconds, or less if
 * a connected broadcast wakes it. shutdown cancels all probes, clears the list and releases idle
 * loopers.
 */
package com.cn21.ecloud.transfer;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.ConditionVariable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class NetworkChecker {
	/**
	 * Guards only the singleton reference; list edits use the hostCheckers monitor instead.
	 */
	private static final Object LOCK = new Object();
	private static NetworkChecker instance;

	private ExecutorService mExecutor;
	
	/**
	 * Guarded by its own monitor and package visible for ResumeCheckersRunnable; a checker leaves
	 * it on success, when its last callback is removed, or at shutdown.
	 */
	final List<HostChecker> hostCheckers = new ArrayList<HostChecker>();
	/**
	 * A looper closes this under the same lock as its empty scan, and adds open it after that lock
	 * is released, so an add that lands between scan and block still wakes the looper.
	 */
	private final ConditionVariable wakeSignal = new ConditionVariable(false);
	private boolean mShutdown = false;
	private BroadcastReceiver receiver  = new NetChangeReceiver(this);
	
	private NetworkChecker() {
		// With one looper, a host that keeps failing holds the thread in its retry loop and later
		// checkers wait behind it.
		int threadCount = 1;
		init(threadCount);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("action.net.change");
		LocalBroadcastManager.getInstance(ApplicationEx.app).registerReceiver(receiver, localIntentFilter);  
	}
	
	private void init(int threadCount) {
		mExecutor = ThreadPools.newFixedThreadPool(threadCount, "networkChecker");
		for (int i = 0; i < threadCount; i++) {
			TransferLoopRunner runner = new TransferLoopRunner(this);
			mExecutor.execute(runner);
		}
	}
	
	/**
	 * Caller must hold the hostCheckers monitor; matches by host equality and exact port, returns
	 * null when nothing matches.
	 */
	private HostChecker findChecker(String host, int port) {
		if (hostCheckers != null) {
			for (HostChecker checker : hostCheckers) {
				if (checker != null && checker.host != null) {
					if (checker.host.equals(host) && checker.port == port) {
						return checker;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Success only means the port accepted a connection within 5 seconds; any exception from the
	 * access check or the connect reaches HostChecker.run, which treats it as unavailable.
	 */
	private void probeHost(String host, int port) throws IOException {
        Socket socket = new Socket();
        try {
            NetworkUtils.checkNetworkAccess();
            socket.connect(new InetSocketAddress(host, port), 5000);
        } finally {
            try {
				socket.close();
			} catch (IOException e) {}
        }
    }
	
	/**
	 * Stamping the thread id under the lock keeps other loopers from claiming the same checker;
	 * after run returns, the checker is either removed or canceled, so it is not claimed again.
	 */
	final void transferLoop() {
		Logger2.d("NetworkChecker", "host checker start looper");
		for (;;) {
			HostChecker hostChecker = null;
			synchronized (hostCheckers) {
				hostChecker = nextPendingChecker();
				if (hostChecker != null) {
					hostChecker.runningThreadId = Thread.currentThread().getId();
				} else {
					wakeSignal.close();
				}
				
			}
			
			if (hostChecker != null) {
				try {
					hostChecker.run();
				} finally {
					synchronized (hostCheckers) {
						hostChecker.runningThreadId = 0;
					}
				}
			} else {
				// shutdown opens the signal after setting mShutdown, so a blocked looper wakes,
				// rechecks the flag and breaks.
				if (!mShutdown) {
					wakeSignal.block();
					
					if (!mShutdown) {
						continue;
					}
				}
				
				Logger2.d("NetworkChecker", "host checker shutdown looper");
				break;
			}
		}
	}
	
	/**
	 * After shutdown clears the instance, the next call builds a fresh checker with a new looper
	 * and receiver.
	 */
	public static NetworkChecker getInstance() {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new NetworkChecker();
			}
		}
		
		return instance;
	}
	
	final void notifyNetworkOpen() {
		// A separate thread lets onReceive return without waiting for the hostCheckers monitor.
		new Thread(new ResumeCheckersRunnable(this), "NetworkChecker_notifyOpen").start();
	}
	
	/**
	 * Caller must hold the lock; returns the first unclaimed, uncanceled checker in insertion
	 * order, or null.
	 */
	private HostChecker nextPendingChecker() {
        if (hostCheckers != null) {
            for (HostChecker mHostChecker : hostCheckers) {
                if (mHostChecker != null) {
                    if (mHostChecker.runningThreadId == 0
                            && !mHostChecker.isCanceled()) {
                        return mHostChecker;
                    }
                }
            }
        }

        return null;
    }
	
	/**
	 * A null or empty host is ignored and port 0 or below becomes 80, so addCheck("a", 0, cb1)
	 * then addCheck("a", 80, cb2) share one checker holding both callbacks.
	 */
	public void addCheck(String host, int port, Callback callback) {
		if (TextUtils.isEmpty(host)) {
			return;
		}
		
		if (port <= 0) {
			port = 80;
		}
		
		synchronized(hostCheckers) {
			HostChecker checker = findChecker(host, port);
			if (checker == null) {
				checker = new HostChecker(host, port);
				hostCheckers.add(checker);
			}
			
			if (callback != null) {
	            checker.addCallback(callback);
	        }
		}
		
        wakeSignal.open();
        
	}
	
	/**
	 * Removing the last callback drops and cancels the checker, but a run already waiting only
	 * sees the cancel after its wait ends, up to 30 seconds.
	 */
	public void removeCheck(String host, int port, Callback callback) {
		if (port <= 0) {
			port = 80;
		}
		
		HostChecker checker = null;
		synchronized(hostCheckers) {
			checker = findChecker(host, port);
			if (checker != null) {
				checker.removeCallback(callback);
				if (checker.getCallbackCount() == 0) {
					hostCheckers.remove(checker);
				}
			}
		}
		
		if (checker != null && checker.getCallbackCount() == 0) {
        	checker.cancel();
		}
        
        wakeSignal.open();
	}
	
	/**
	 * ExecutorService.shutdown does not interrupt, so a looper inside a retry wait leaves only
	 * after that wait ends.
	 */
	public void shutdown() {
		synchronized (LOCK) {
			instance = null;
		}
		
		mShutdown = true;
		synchronized(hostCheckers) {
			for (HostChecker hostChecker : hostCheckers) {
				if (hostChecker != null) {
					hostChecker.cancel();
				}
			}
			
			hostCheckers.clear();
		}
		
		wakeSignal.open();
		
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
		
		LocalBroadcastManager.getInstance(ApplicationEx.app).unregisterReceiver(receiver);
	}

	/**
	 * Called on the looper thread once the probe succeeds, after the checker has left the list.
	 */
	public interface Callback {
		public void onHostAvailable();
	}
	
	class HostChecker implements Runnable {
		/**
		 * Zero means unclaimed; otherwise the id of the looper running it, written only under the
		 * hostCheckers monitor.
		 */
		public long runningThreadId = 0;
		public String host;
		public int port;
		private boolean mCanceled = false;
		/**
		 * run closes this before each timed wait, so only a wake that comes after the close cuts
		 * that wait short.
		 */
		private final transient ConditionVariable blockSignal = new ConditionVariable(true);
		
		private List<Callback> mCallbacks;
		
		public HostChecker(String host, int port) {
			this.host = host;
			this.port = port;
		}
		
		public int getCallbackCount() {
			return (mCallbacks == null) ? 0 : mCallbacks.size();
		}
		
		/**
		 * The same callback added twice is stored twice and needs two removals before the count
		 * reaches zero.
		 */
		public void addCallback(Callback callback) {
			if (mCallbacks == null) {
				mCallbacks = new ArrayList<Callback>(2);
			}
			
			mCallbacks.add(callback);
		}
		
		public void removeCallback(Callback callback) {
			if (mCallbacks != null) {
				mCallbacks.remove(callback);
			}
		}
		
		public void cancel() {
            mCanceled = true;
        }

        public boolean isCanceled() {
            return mCanceled;
        }
        
        @Override
        public void run() {
        	while (!mCanceled) {
        		Logger2.d("NetworkChecker", "开始检查服务是否可用，host="+host + " port="+port);
        		
        		// 检查服务器是否可访问
                Exception exception = null;
                try {
                    probeHost(host, port);
                } catch (Exception e) {
                	exception = e;
                	CommonUtils.logException(exception);
                }
                
                if (exception != null) {
                	Logger2.d("NetworkChecker", "服務不可用，等待重试，host="+host + " port="+port);
                	
                	// 阻塞线程，等待超时
                	blockSignal.close();
                	blockSignal.block(30000);
                	
                	continue;
                } else {
                	// Removal happens before callbacks run, so an addCheck made from a callback
                	// creates a new checker instead of joining this one.
                	synchronized (hostCheckers) {
	                	hostCheckers.remove(this);
	                }
                	
                	if (mCallbacks != null) {
	                    for (Callback callback : mCallbacks) {
	                        if (callback != null) {
	                            callback.onHostAvailable();
	                        }
	                    }
	                    
	                    // Cleared so each callback fires only once.
	                    mCallbacks.clear();
	                }
                	
                	Logger2.d("NetworkChecker", "服務可用，host="+host + " port="+port);
                	
                	break;
                }
        	}
        	
        	Logger2.d("NetworkChecker", "结束检查，host="+host + " port="+port);
        }
        
        public void wake() {
        	// 打开阻塞隔离
        	blockSignal.open();
        }
	}
}
