/*
 * Collects usage events of type flow, action or config and writes them through a background worker
 * into a local report database, then starts the scheduled uploader. onEvent checks its arguments,
 * appends the event to an in-memory list, and starts a worker thread if none is running. The
 * worker takes the head of the list, persists it, removes it, and blocks on a ConditionVariable
 * while the list is empty. The monitor of mEventList guards the list, the shutdown flag and the
 * worker reference, and abortService sets the flag and opens the condition so a waiting worker
 * wakes and leaves its loop.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.EventService;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.report.ScheduledExternalReportManager;
import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 外部事件上报服务
 */
public class EventServiceAgent implements EventService {
	/**
	 * One agent per process, created lazily under the class lock by getInstance.
	 */
	private static EventServiceAgent instance = null;

	/**
	 * FIFO queue. The worker peeks at index 0 and removes the event only after persisting it, so
	 * an event stays listed while it is being written.
	 */
	private ArrayList<EventInfo> mEventList = new ArrayList<EventInfo>();
	/**
	 * Created closed; addEvent and abortService open it, and the worker closes it before blocking
	 * when it finds no event.
	 */
	private ConditionVariable mReqCond = new ConditionVariable(false);

	private Worker mWorker;
	private boolean mbShutdown = false;
	private ReportDao mReportDao;
	private Context mContext;

	private EventServiceAgent() {
	}

	class EventInfo {
		public String eventId;
		public String subEventId;
		/**
		 * Held by reference, so changes the caller makes to the map before the worker persists the
		 * event are what gets stored.
		 */
		HashMap<String, String> map;
	}

	private void addEvent(EventInfo eventInfo) {
		synchronized (mEventList) {
			mEventList.add(eventInfo);
		}
		// Opened after the lock is released, to wake a worker blocked in loopTask.
		mReqCond.open();
	}

	public static synchronized EventServiceAgent getInstance() {
		if (instance == null) {
			instance = new EventServiceAgent();
		}
		return instance;
	}

	private void loopTask() {
		while (true) {
			synchronized (mEventList) {
				if (mbShutdown) {
					break;
				}
			}

			EventInfo eventInfo = obainNextEvent();
			if (eventInfo == null) {
				// Closing before blocking makes the worker wait for the next open; after waking it
				// rechecks the shutdown flag and the list.
				mReqCond.close();
				mReqCond.block();
				continue;
			} else {
				try {
					persistEvent(eventInfo);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				removeEvent(eventInfo);
				// 启动 定时任务上传
				ScheduledExternalReportManager.getInstance().startTimer();
			}
		}
	}

	private boolean persistEvent(EventInfo eventInfo)
			throws IllegalStateException {
		if (mContext == null) {
			new IllegalStateException("context is null");
		}
		// The database helper is built on first use from the context saved by onEvent.
		if (mReportDao == null) {
			mReportDao = new ReportDaoImpl(mContext,
					"com_cn21_ecloud_report_external.db");
		}
		boolean success = false;
		String eventId = eventInfo.eventId;
		HashMap<String, String> map = eventInfo.map;
		// Events are stamped with the current user's login name, or an empty account when no user
		// is known.
		String account = "";
		if (SdkContext.mCurrentUserInfo != null
				&& !TextUtils.isEmpty(SdkContext.mCurrentUserInfo.loginName)) {
			account = SdkContext.mCurrentUserInfo.loginName;
		}
		if ("flow".equals(eventId)) {
			FlowBean flowBean = new FlowBean();
			flowBean.userAccount = account;
			flowBean.appKey = ECloudConfig.msAppKey;
			// A "flow" event needs all four counters in the map as numeric strings; if one is
			// missing or not a number, parsing throws and the event is dropped.
			flowBean.downloadDataFlow = Long.valueOf(map.get("downloadDataflow"));
			flowBean.downloadFileCount = Integer.valueOf(map.get("downloadFileCount"));
			flowBean.uploadDataFlow = Long.valueOf(map.get("uploadDataflow"));
			flowBean.uploadFileCount = Integer.valueOf(map.get("uploadFileCount"));
			flowBean.networkAccessMode = map.get("networkAccessMode");
			flowBean.telecomsOperator = map.get("telecomsOperator");

			success = mReportDao.addFlowEvent(flowBean);
		} else if ("action".equals(eventId)) {
			Action action = new Action();
			action.userAccount = account;
			action.key = eventInfo.subEventId;
			action.values = map;
			success = mReportDao.addAction(action);
		} else if ("config".equals(eventId)) {
			ConfigInfo configInfo = new ConfigInfo();
			configInfo.userAccount = account;
			configInfo.key = eventInfo.subEventId;
			configInfo.values = map;
			success = mReportDao.addConfig(configInfo);
		}

		// An eventId other than flow, action or config writes nothing and returns false.
		return success;

	}

	private void removeEvent(EventInfo eventInfo) {
		synchronized (mEventList) {
			mEventList.remove(eventInfo);
		}
	}

	private EventInfo obainNextEvent() {
		EventInfo eventInfo = null;
		synchronized (mEventList) {
			if (mEventList.size() > 0) {
				eventInfo = mEventList.get(0);
			}
		}

		return eventInfo;
	}

	class Worker extends Thread {
		public Worker(String name) {
			super(name);
		}

		@Override
		public void run() {
			try {
				loopTask();
				// Cleared only when loopTask returns normally, so the next onEvent starts a fresh
				// worker.
				mWorker = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onEvent(Context context, String eventId, String subEventId,
			HashMap<String, String> map) throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException("context must not null");
		} else {
			if (mContext == null) {
				// Only the first non-null context is kept, as its application context, and serves
				// for all later events.
				mContext = context.getApplicationContext();
			}
		}
		if (TextUtils.isEmpty(eventId)) {
			throw new IllegalArgumentException("eventId must not null");
		}

		// subEventId is required only for config and action, since it becomes their key; flow
		// events ignore it.
		if (("config".equals(eventId) || "action".equals(eventId))
				&& TextUtils.isEmpty(subEventId)) {
			throw new IllegalArgumentException(
					"subEventId must not null when eventId=config or eventId=action");
		}

		if (map == null || map.size() <= 0) {
			throw new IllegalArgumentException("map must not null and size must > 0");
		}

		EventInfo eventInfo = new EventInfo();
		eventInfo.eventId = eventId;
		eventInfo.subEventId = subEventId;
		eventInfo.map = map;
		addEvent(eventInfo);

		synchronized (mEventList) {
			if (mWorker == null) {
				// Clearing the flag here lets an aborted agent run again on its next event.
				mbShutdown = false;
				mWorker = new Worker("external_event_thread");
				mWorker.start();
			}
		}
	}

	/**
	 * This agent keeps no request parameters, so the three parameter methods do nothing and
	 * getLastResponseHeaders returns null.
	 */
	@Override
	public void commitParams(BasicServiceParams params) {

	}

	@Override
	public void resetParams(BasicServiceParams params) {

	}

	@Override
	public boolean isAborted() {
		synchronized (mEventList) {
			return mbShutdown;
		}
	}

	@Override
	public void abortService() {
		// The list is not cleared, so queued events are kept and handled by the worker that the
		// next onEvent starts.
		synchronized (mEventList) {
			mbShutdown = true;
			mWorker = null;
		}
		mReqCond.open();
	}

	@Override
	public void getParams(BasicServiceParams params) {

	}

	@Override
	public Header[] getLastResponseHeaders(String pName) {
		return null;
	}
}
