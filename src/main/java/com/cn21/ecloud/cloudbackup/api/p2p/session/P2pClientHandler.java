/*
 * Drives the client side of one peer-to-peer transfer session as the ClientCallback of its
 * P2pClient. The constructor registers one P2pReceiver per request code. poll then issues queued
 * requests one at a time: first a code 0 request whose response gives the selected data kinds,
 * then each kind's receiver's requests until it has none, then wait requests while any job state
 * is unfinished, and finally a code -3 request. Callbacks run inside client.call and change the
 * queue, selection and state that the loop reads right after each call.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.session;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import com.cn21.ecloud.cloudbackup.api.p2p.P2pUtils;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.AppReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.CalendarReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.CalllogReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.ContactReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.ImageReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.MusicReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.P2pReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.SmsReceiver;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.client.ClientCallback;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.client.P2pClient;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2pClientHandler implements ClientCallback {

	private static final Logger LOGGER = LoggerFactory.getLogger();
	public static int STATE_NORMAL = 0;
	public static int STATE_CANCELLED = 1;
	public static int STATE_STOPPED = 2;

	final Context mContext;
	final String sessionId;
	Person person;
	final P2pClient client;
	final Map<Integer, P2pReceiver> receivers = new HashMap<Integer, P2pReceiver>();
	final WifiStatus status;
	final Handler handler;
	/**
	 * Separate retry counters for the three error callbacks; each is capped at 6 and all are reset
	 * after any successful call.
	 */
	int connectionErrorRetry = 0;
	int localErrorRetry = 0;
	int connectErrorRetry = 0;
	int state = 0;
	boolean prepared = false;

	/**
	 * FIFO queue with the next request at index 0; retries and forced requests are inserted at the
	 * front to jump ahead.
	 */
	private List<P2pRequest> pendingRequests = new ArrayList<P2pRequest>();
	/*
	 * curRequest是当前正在处理的请求 当前请求正确处理后，这个对象会被设置为null
	 */
	P2pRequest curRequest = null;
	/**
	 * Selection names in ascending order of their request code, as built by onGetSelection;
	 * curSelection is the one being served, and finished ones move to historySelection.
	 */
	private final List<String> pendingSelection = new ArrayList<String>();
	private String curSelection = null;
	private final List<String> historySelection = new ArrayList<String>();
	/**
	 * Cleared by abort and by the cancel and stop callbacks, so poll leaves its loop after the
	 * call in progress.
	 */
	private boolean polling = false;

	/**
	 * Receivers are registered before handler is assigned, and the calendar receiver only when
	 * calendar support is enabled; the final message 0 carries the status object, whose direction
	 * is 1 and stage -1.
	 */
	public P2pClientHandler(String id, Context context, Person person,
			Handler handler, Handler receiverHandler) {
		status = new WifiStatus();
		status.dataType = -1;
		status.direction = 1;
		status.stage = -1;
		client = new P2pClient(this);
		this.mContext = context;
		this.sessionId = id;
		this.person = person;
		register(2, new SmsReceiver(this,
				status, receiverHandler));
		register(1,
				new ContactReceiver(this, status, receiverHandler));
		register(6, new ImageReceiver(
				this, status, receiverHandler));
		register(5, new AppReceiver(this,
				status, receiverHandler));
		register(7, new MusicReceiver(this,
                status, receiverHandler));
		register(3, new CalllogReceiver(
				this, status, receiverHandler));
		if (SystemUtils.isCalendarEnable()) {
			register(4,
					new CalendarReceiver(this, status, receiverHandler));
		}
		this.handler = handler;

		LOGGER.verbose("Sending update status message");
		this.handler.sendMessage(this.handler.obtainMessage(
				0, status));
	}

	/**
	 * Skipped unless the state is normal, so a cancelled or stopped session does not replay its
	 * last request; otherwise the next popRequest reissues curRequest.
	 */
	public synchronized void retryLastRequest() {
		/*
		 * 只有连接状态正常的时候，才进行重试
		 */
		if (state == STATE_NORMAL) {
			if (curRequest != null) {
				this.pendingRequests.add(0, curRequest);
			}
		}
	}

	/*
	 * 在Request出错的时候，前端可以通过下面的接口让程序填入特殊的Request 在调用这个方法的时候，保证当前curRequest正确了
	 */
	public synchronized void forceRequest(P2pRequest req) {
		if (curRequest != null) {
			pendingRequests.add(0, curRequest);
		}
		if (req != null) {
			pendingRequests.add(0, req);
		}
		this.client.setCalling(false);
	}

	// 弹出一个前台请求
	public synchronized P2pRequest popRequest() {
		P2pRequest req = null;
		curRequest = null;
		if (!this.pendingRequests.isEmpty()) {
			req = this.pendingRequests.remove(0);
			curRequest = req;
		}
		return req;
	}

	// 人为的进行一个请求推送
	public synchronized void pushRequest(P2pRequest req) {
		LOGGER.debug("push request: %s", req);
		pendingRequests.add(req);
	}

	/**
	 * Reserved codes are rejected with IllegalArgumentException; registering a code twice keeps
	 * the later receiver.
	 */
	private void register(int code, P2pReceiver handler) {
		if (P2pSessionConstants.reservedCode.contains(code)) {
			throw new IllegalArgumentException("Registing a reserved code");
		}
		receivers.put(code, handler);
	}

	public boolean getPolling() {
		return polling;
	}

	/*
	 * 获得当前前台正在处理的Handler
	 */
	private synchronized P2pReceiver getCurrentReceiver() {
		if (curSelection != null) {
			if (P2pSessionConstants.selection.containsKey(curSelection)) {
				int index = P2pSessionConstants.selection.get(curSelection);
				return this.receivers.get(index);
			}
		}
		return null;
	}

	/**
	 * The first poll call queues the code 0 request through prepare; later calls reuse whatever is
	 * queued.
	 */
	public void poll() {
		status.direction = 1;
		polling = true;
		if (!prepared) {
			prepare();
		}
		
		
		while (polling && !pendingRequests.isEmpty()) {
			P2pRequest req = popRequest();
			
			// A true return counts as success and resets all three retry counters.
			if (client.call(req, person.getIp())) {
				this.connectionErrorRetry = 0;
				this.localErrorRetry = 0;
				this.connectErrorRetry = 0;
			}

			P2pReceiver current_receiver = getCurrentReceiver();

			// Refills only when the callbacks left the queue empty and the session is normal; the
			// loop continues only while something is queued, so if a newly selected receiver
			// returns no first request, the loop ends.
			if (state == STATE_NORMAL && pendingRequests.isEmpty()) {
				if (current_receiver != null) {
					status.dataType = current_receiver.getStatusDataType();
					P2pRequest next = current_receiver
							.getNextRequest();
					if (next != null) {
						LOGGER.verbose("进行当前任务的下一请求");
						pushRequest(next);
					} else {
						LOGGER.verbose("当前任务无更多请求");
						// getNextSelection moves the finished selection to history, so
						// getCurrentReceiver points at the new one on the next pass.
						String item = getNextSelection();
						if (item != null) {
							LOGGER.verbose("当前任务无更多请求，进行下一任务");
							if (P2pSessionConstants.selection.containsKey(item)) {
								int index = P2pSessionConstants.selection.get(item);
								P2pReceiver receiver = this.receivers.get(index);
								status.dataType = receiver.getStatusDataType();
								P2pRequest first = receiver
										.getNextRequest();
								if (first != null) {
									LOGGER.verbose("进行下一任务的请求");
									pushRequest(first);
								}
							}
						} else {
							LOGGER.verbose("没有下一个新作业了");
							if (isAsyncWorking()) {
								LOGGER.verbose("仍有作业在进行，keep waiting");
								// A wait request keeps the loop alive while a job state is still
								// between 0 and 3.
								pushRequest(P2pRequest.createWaitRequest());
							}
						}
					}
				} else {
					LOGGER.verbose("请求列表为空");
					String item = getNextSelection();
					if (item != null) {
						LOGGER.verbose("进行下一任务");
						if (P2pSessionConstants.selection.containsKey(item)) {
							int index = P2pSessionConstants.selection.get(item);
							P2pReceiver receiver = this.receivers.get(index);
							status.dataType = receiver.getStatusDataType();
							P2pRequest first = receiver
									.getNextRequest();
							if (first != null) {
								LOGGER.verbose("进行下一任务的请求");
								pushRequest(first);
							}
						}
					} else {
						LOGGER.verbose("没有下一个新作业了");
						if (isAsyncWorking()) {
							LOGGER.verbose("仍有作业在进行，keep waiting");
							pushRequest(P2pRequest.createWaitRequest());
						}
					}
				}
			}
		}
		LOGGER.info("所有请求完成");
		// finishUp runs before polling is cleared and sends the closing request only in the normal
		// state.
		finishUp();
		polling = false;
	}
	
	/**
	 * A state from 0 to 3 counts as unfinished: states [-1, 0, 4] give true because of the 0,
	 * while [-1, 4] gives false.
	 */
	private boolean isAsyncWorking() {
		int size = this.status.jobStates.size();
		boolean findUnfinishedJob = false;
		for (int i = 0; i < size; i++) {
			int state = this.status.jobStates.valueAt(i).getState();
			if (state > -1 && state < 4) {
				findUnfinishedJob = true;
				break;
			}
		}
		return findUnfinishedJob;
	}

	/**
	 * The queue is cleared so the code 0 selection request is the first request of the session.
	 */
	private void prepare() {
		pendingRequests.clear();
		pushRequest(new P2pRequest(0, null));
		prepared = true;
	}

	private void finishUp() {
		if (this.state == STATE_NORMAL) {
			client.call(new P2pRequest(-3, null), person.getIp());
		}
	}

	/**
	 * Writes this handler with Java serialization into a private app file named by sessionId; I/O
	 * errors are only printed.
	 */
	private void save() {
		try {
			FileOutputStream fos = mContext.openFileOutput(sessionId,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(this);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * forceRequest(null) puts the current request back at the front of the queue, and polling is
	 * cleared so poll exits.
	 */
	public void abort() {
		save();
		polling = false;
		forceRequest(null);
	}

	/**
	 * The state is set before forceRequest, so retryLastRequest stops adding retries; the code -2
	 * request is queued first, and client.abort is called afterwards.
	 */
	public void cancelNow() {
		this.state = STATE_CANCELLED;
		this.forceRequest(new P2pRequest(-2, null));
		client.abort();
	}
	/**
	 * Like cancelNow but queues a code -1 request and does not call client.abort.
	 */
	public void stopNow() {
        this.state = STATE_STOPPED;
        this.forceRequest(new P2pRequest(-1, null));
        
    }

	/**
	 * With the queue and current selection cleared, a normal-state poll loop moves to the next
	 * selection, and the skipped one is not recorded in history.
	 */
	public void skip() {
		curSelection = null;
		pendingRequests.clear();
	}

	private void onCancelled(P2pClient sender) {
		save();
		polling = false;
		this.state = STATE_CANCELLED;
	}
	
	private void onStopped(P2pClient sender) {
        save();
        polling = false;
        this.state = STATE_STOPPED;
        
    }

	/**
	 * Only requests for registered receiver codes change the stage: querry sets 0 and writing sets
	 * 2.
	 */
	@Override
	public void onRequest(P2pRequest req) {
		if (receivers.containsKey(req.code)) {
			if (req.parms.containsKey("command")) {
				if (req.parms.get("command").equals("querry")) {
					this.status.stage = 0;
				} else if (req.parms.get("command").equals("writing")) {
					this.status.stage = 2;
				}
			}
		}
	}

	@Override
	public void onResponsed(P2pRequest req, int code, File output) {
		// Response codes 3 and 2 end the session whatever the request was; -1 and a null request
		// both count as request errors.
		if (code == 3) {
			onCancelled(client);
		} else if (code == 2){
		    onStopped(client);
		} else if (code == -1) {
			onRequestError();
		} else if (req == null) {
			onRequestError();
		} else if (req.code == 0) {
			/*
			 * 请求对方准备同步数据
			 */
			switch (code) {
			case -3:
				onGetDataResponseError();
				break;
			case 0:
				// The response file for code 0 holds the list of selected names; a non-list object
				// raises ClassCastException, and a null list still reaches onGetSelection, which
				// clears the selections before the skip.
				@SuppressWarnings("unchecked")
				List<String> selection = null;
				try {
					selection = (List<String>) P2pUtils
							.readObjectFromFile(output);
					onGetSelection(selection);
				} catch (ClassCastException ex) {
					LOGGER.error(ex);
					selection = null;
				}
				if (selection == null) {
					onGetDataResponseError();
				}
				break;
			default:
				onGetDataResponseError();
				break;
			}
		} else {
			/*
			 * 其他的Request
			 */
			if (req.code == -3) {
				// do nothing
			}
			LOGGER.debug("Receive response_code:%d, request_code:%d", code, req.code);
			// Other responses go to the receiver registered for the request code and are routed by
			// the command parameter; an unknown code or command, or a missing command, skips the
			// selection.
			P2pReceiver rec = receivers.get(req.code);
			if (rec == null) {
				onRequestError();
			} else if (req.parms == null || !req.parms.containsKey("command")) {
				onRequestError();
			} else {
				String command = req.parms.get("command");
				if (command.equals("querry")) {
					rec.onQuerryResponse(req, code, output);
				} else if (command.equals("writing")) {
					rec.onImportResponse(req, code, output);
				} else if (command.equals("download")) {
					rec.onDownloadResponse(req, code, output);
				} else if (command.equals("getlist")) {
					rec.onGetListResponse(req, code, output);
				} else {
					onRequestError();
				}
			}
		}
	}

	/**
	 * getlist progress is forwarded only when type is 0; any other command is ignored.
	 */
	@Override
	public void onProgressUpdate(P2pRequest req, Integer type, int progress) {
		if (req != null) {
			P2pReceiver rec = receivers.get(req.code);
			if (rec != null && req.parms != null && req.parms.containsKey("command")) {
				String command = req.parms.get("command");
				if (command.equals("download")) {
					rec.updateDownloadProgress(progress);
				} else if (command.equals("getlist")
						&& type != null && type.intValue() == 0) {
					rec.updateTransferQuerryListProgress(progress);
				}
			}
		}
	}

	/**
	 * Counter values 0 to 5 allow six retries, and the seventh consecutive error aborts and saves
	 * the session.
	 */
	@Override
	public void onConnectionError() {
		if (this.connectionErrorRetry < 6) {
			this.retryLastRequest();
			this.connectionErrorRetry++;
		} else {
			this.abort();
		}
	}

	@Override
	public void onLocalError() {
		// After six retries a local error skips the current selection instead of aborting.
		if (this.localErrorRetry < 6) {
			this.retryLastRequest();
			this.localErrorRetry++;
		} else {
			this.skip();
		}
	}

	@Override
	public void onConnectError() {
		if (this.connectErrorRetry < 6) {
			// Sleeps one second on the calling thread before each retry.
			SystemClock.sleep(1000);
			this.retryLastRequest();
			this.connectErrorRetry++;
		} else {
			this.abort();
		}
	}

	public void onGetDataResponseError() {
		skip();
	}

	public void onRequestError() {
		skip();
	}

	/**
	 * Message 3 is sent first, then selections are rebuilt. The TreeMap keyed by request code
	 * sorts names by code and merges names with the same code: names mapping to 6 and 2 come out
	 * in the order of 2 then 6. "日历" is dropped below SDK 14.
	 */
	private void onGetSelection(List<String> selection) {
		handler.sendEmptyMessage(3);
		this.historySelection.clear();
		pendingSelection.clear();
		TreeMap<Integer, String> orderSelection = new TreeMap<Integer, String>();
		if (selection != null) {
			for (String item : selection) {
				if (P2pSessionConstants.selection.containsKey(item)) {
					if (Build.VERSION.SDK_INT >= 14 || !item.equals("日历")) {
						int index = P2pSessionConstants.selection.get(item);
						orderSelection.put(index, item);
						
						if (status != null) {
							// Each accepted name resets its success count to -1 and sets its job
							// state to 0, which makes isAsyncWorking report it as unfinished until
							// its sender sets state 4.
							status.successCount.put(WifiStatus.mapStatusDataType(item), -1);
							
							SparseArray<P2PJobState> states = status.jobStates;
							
							if (item.equals("短信")) {
								states.get(1).setState(0);
							} else if (item.equals("图片")) {
								states.get(5).setState(0);
							} else if (item.equals("日历")) {
								states.get(3).setState(0);
							} else if (item.equals("通话记录")) {
								states.get(2).setState(0);
							} else if (item.equals("通讯录")) {
								states.get(0).setState(0);
							} else if (item.equals("应用程序")) {
								states.get(4).setState(0);
							} else if (item.equals("音乐")) {
                                states.get(6).setState(0);
                            }
						}
					}
				}
			}
		}
		pendingSelection.addAll(orderSelection.values());
	}
	
	/**
	 * Moves the finished selection to history before taking the next one; this returns null once
	 * the list is empty, which also clears curSelection.
	 */
	private String getNextSelection() {
		if (curSelection != null) {
			historySelection.add(curSelection);
		}
		if (pendingSelection.size() > 0) {
			curSelection = pendingSelection.remove(0);
		} else {
			curSelection = null;
		}
		return curSelection;
	}
}
