/*
 * Turns monitored user actions (page appear or disappear, view clicks, gestures, input and focus
 * changes) into compact path entries and keeps the newest twenty in the shared
 * UedApplicaionData.pendingPages queue. handleOperationPath picks a branch by the ActionEvent
 * subtype, copies the required map values into the static state record under the class lock, and
 * builds an entry ending in "[apmt]". flushOperationPaths later drains the queue into
 * UedApplicaionData.logBuffer as one string without the final separator, and clear empties both.
 * Where locks nest, they are taken as the class, then pendingPages, then logBuffer.
 */
package com.cn21.ued.apm.monitor;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.monitor.action.ActivityAction;
import com.cn21.ued.apm.monitor.action.ClickAction;
import com.cn21.ued.apm.monitor.action.FocusAction;
import com.cn21.ued.apm.monitor.action.GestureAction;
import com.cn21.ued.apm.monitor.action.InputAction;
import com.cn21.ued.apm.monitor.event.ActionEvent;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.util.Map;

/**
 * 记录用户操作路径的对象 page 页面 click 点击view gesture 手势 focus 焦点变化 input 输入事件
 * 对外的两个方法，一个是处理操作路径数据的方法handleOperationPath； 另一个是flushOperationPaths方法，触发打印操作路径日志的机制
 * 
 */
public class OperationRecorder {

	/**
	 * Shared scratch record for one event; each call fills it inside synchronized (OperationRecorder.class) before
	 * building a path entry.
	 */
	private static OperationPathState state = new OperationPathState();
	/**
	 * These codes follow the encoding listed on OperationPathState; for pages the type sits before
	 * "/" and the visibility code after "#", while other events put their type code after "#".
	 */
	private static String pageCode = "0";
	private static String appearCode = "1";
	private static String disappearCode = "2";
	private static String clickCode = "3";
	private static String gestureCode = "4";
	private static String inputCode = "5";
	private static String focusCode = "6";
	/**
	 * Starts false, so focus events add nothing unless this is changed.
	 */
	private static boolean focusEnabled = false;

	/**
	 * 将一条操作事件转换为操作路径记录，放入操作路径队列（最多保留20条）
	 */
	public static void handleOperationPath(Map<String, Object> param, ActionEvent ae) {

		try {
			// A null or empty map returns before the lock is taken, so nothing is queued.
			if (param == null) {
				return;
			}

			if (param.isEmpty()) {
				return;
			}

			synchronized (OperationRecorder.class) {
				// state is set to null at the end of every call, so each call gets a fresh record
				// here.
				if (state == null) {
					state = new OperationPathState();
				}

				// If no branch matches, or a required key is missing, the builder stays empty and
				// nothing is queued.
				StringBuilder builder = new StringBuilder();
				if (ae instanceof ActivityAction.ActivityEvent) {// 页面
					if (param.get("eventType") != null && param.get("timestamp") != null
							&& param.get("screenPath") != null && param.get("actionType") != null) {

						if (param.get("actionType").toString().equals("page")) {
							state.actionType = pageCode;
						}

						// "disappear" also ends with "appear", so this check runs first and the
						// next one overwrites it with the disappear code.
						if (param.get("eventType").toString().endsWith("appear")) {
							state.visibility = appearCode;
						}

						if (param.get("eventType").toString().endsWith("disappear")) {
							state.visibility = disappearCode;
						}

						state.timestamp = param.get("timestamp").toString();
						state.screenPath = param.get("screenPath").toString();

						// Example: timestamp "1000", screenPath "Main", eventType "onAppear" gives
						// "T:0/Main#1[apmt]", where T is 1000 passed through
						// ApmUtils.addServerDelta.
						builder.append(ApmUtils.addServerDelta(Long.valueOf(state.timestamp))).append(":")
								.append(state.actionType).append("/").append(state.screenPath).append("#")
								.append(state.visibility).append("[apmt]");
					}
				}
				if (ae instanceof ClickAction.ClickEvent) {// 点击
					if (param.get("timestamp") != null && (param.get("viewIdName") != null || param.get("viewText") != null)
							 && param.get("actionType") != null && param.get("viewName") !=null) {

						if (param.get("actionType").toString().equals("click")) {
							state.actionType = clickCode;
						}

						state.timestamp = param.get("timestamp").toString();
						state.viewName = param.get("viewName").toString();
						
						// viewIdName is read after viewText, so when both are present the id
						// becomes the tag.
						if (param.get("viewText") != null) {
							state.tag = param.get("viewText").toString();
						}
						if (param.get("viewIdName") != null) {
							state.tag = param.get("viewIdName").toString();
						}
						builder.append(ApmUtils.addServerDelta(Long.valueOf(state.timestamp))).append(":")
								.append(state.viewName).append("/").append(state.tag).append("#")
								.append(state.actionType).append("[apmt]");
					}
				}
				if (ae instanceof GestureAction.GestureEvent) {// 手势
					if (param.get("downTime") != null
							&& param.get("viewIdName") != null && param.get("actionType") != null && param.get("viewName") != null) {

						if (param.get("actionType").toString().equals("gesture")) {
							state.actionType = gestureCode;
						}

						state.downTime = param.get("downTime").toString();
						state.viewIdName = param.get("viewIdName").toString();
						state.viewName = param.get("viewName").toString();
						// Gestures use downTime rather than timestamp as the entry time.
						builder.append(ApmUtils.addServerDelta(Long.valueOf(state.downTime))).append(":")
								.append(state.viewName).append("/").append(state.viewIdName).append("#")
								.append(state.actionType).append("[apmt]");
					}
				}
				if (ae instanceof InputAction.InputEvent) {// 输入
					if (param.get("actionType") != null
							&& param.get("viewIdName") != null && param.get("inputStartTime") != null && param.get("viewName") != null) {

						if (param.get("actionType").toString().equals("input")) {
							state.actionType = inputCode;
						}

						state.viewIdName = param.get("viewIdName").toString();
						state.inputStartTime = param.get("inputStartTime").toString();
						state.viewName = param.get("viewName").toString();
						// Input entries are timed by inputStartTime.
						builder.append(ApmUtils.addServerDelta(Long.valueOf(state.inputStartTime))).append(":")
								.append(state.viewName).append("/").append(state.viewIdName).append("#")
								.append(state.actionType).append("[apmt]");
					}
				}
				if (ae instanceof FocusAction.FocusEvent && focusEnabled) {// 焦点
					if (param.get("actionType") != null
							&& param.get("viewIdName") != null && param.get("timestamp") != null && param.get("viewName") != null) {

						if (param.get("actionType").toString().equals("focus")) {
							state.actionType = focusCode;
						}

						state.actionType = param.get("actionType").toString();
						state.viewIdName = param.get("viewIdName").toString();
						state.timestamp = param.get("timestamp").toString();
						state.viewName = param.get("viewName").toString();
						// A non-numeric time makes Long.valueOf throw; the catch below logs it and
						// no entry is queued.
						builder.append(ApmUtils.addServerDelta(Long.valueOf(state.timestamp))).append(":")
								.append(state.viewName).append("/").append(state.viewIdName).append("#")
								.append(state.actionType).append("[apmt]");
					}
				}

				synchronized (UedApplicaionData.pendingPages) {
					if (builder != null && builder.length() > 0) {
						// Once twenty entries are held, the oldest is dropped before the new one
						// is offered, so the queue never grows past twenty.
						if (UedApplicaionData.pendingPages.size() >= 20) {
							UedApplicaionData.pendingPages.poll();
						}
						LogUtil2.logDebug("OperatPathHandler", builder.toString());
						UedApplicaionData.pendingPages.offer(builder.toString());// 操作路径集合
					}
				}
				state = null;
			}
		} catch (Exception e) {
			// Any exception inside the lock skips the rest of the call, including the reset of
			// state.
			LogUtil2.logError("OperatPathHandler", "handleOperatPath:" + e.toString());
		}
	}

	/**
	 * 将队列里面的数据拼接到日志缓冲中，但是并不发送到服务器
	 * 此方法只是一个触发点，触发打印操作路径日志的机制
	 */
	public static void flushOperationPaths() {
		synchronized (UedApplicaionData.pendingPages) {
			// The size is read once, so the loop polls exactly the entries present now; holding
			// the lock keeps handleOperationPath from offering in between.
			int size = UedApplicaionData.pendingPages.size();
			if (size <= 0) {
				return;
			}

			if (UedApplicaionData.pendingPages.isEmpty()) {
				return;
			}

			StringBuilder builder = new StringBuilder();
			// Entries are joined oldest first, and each one's own "[apmt]" ending separates it
			// from the next.
			for(int i = 0; i < size; i ++) {
				builder.append(UedApplicaionData.pendingPages.poll());
			}
			
			synchronized (UedApplicaionData.logBuffer) {
				if (builder != null) {
					// Example: "a[apmt]b[apmt]" is appended as "a[apmt]b"; logBuffer is appended
					// to, not replaced.
					if(builder.length() > 0) {
						// 去掉最后一条记录末尾的分隔符
						UedApplicaionData.logBuffer.append(builder.substring(0, builder.length()-"[apmt]".length()));
						LogUtil2.logDebug("OperatPathHandler", UedApplicaionData.logBuffer.toString());	
					}
				}
			}
		}
	}

	/**
	 * Empties the queue and the log buffer, each under its own lock, taken one after the other and
	 * not nested.
	 */
	public static void clear() {
		synchronized (UedApplicaionData.pendingPages) {
			if(!UedApplicaionData.pendingPages.isEmpty()){
				UedApplicaionData.pendingPages.clear();
			}
		}
		synchronized (UedApplicaionData.logBuffer) {
			if(UedApplicaionData.logBuffer.length() > 0){
				UedApplicaionData.logBuffer.delete(0, UedApplicaionData.logBuffer.length());
			}
		}
	}

}
