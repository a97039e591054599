/*
 * Refreshes the QoS caches from the platform service on a dedicated executor and clears them on
 * logout. onQosEvent picks a new request id, then either queues a QosUpdateTask for events 1 to 3
 * or clears the caches synchronously for event 4; other values only change the id. Each result is
 * stored in QosAbilityListManager and followed by CloudQosManager.onAbilityChanged under the class
 * lock, so storing and the type refresh stay paired.
 */
package com.cn21.ecloud.service.cloudqos;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.QoSAbilityV2;
import com.cn21.ecloud.analysis.bean.QosTryCheckResponse;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.SessionHolder;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * 数据更新模块
 * 
 */
public class QosCacheUpdater {
	/**
	 * Static and shared. It is replaced on every event and sent with each query.
	 */
	static public String requestId = UUID.randomUUID().toString();
	private static final ExecutorService executor = ThreadPools.newExecutor("qosAbility");
	private static QosCacheUpdater instance = new QosCacheUpdater();

	private boolean isUpdating;

	private QosCacheUpdater() {

	}

	private void applyAbility(QoSAbilityV2 qosInfo) {
		// Locking the class object serialises these updates with applyTryCheck, whether they come
		// from executor tasks or logout.
		synchronized (QosCacheUpdater.class) {
			QosAbilityListManager.getInstance().updateAbility(qosInfo);
			CloudQosManager.getInstance().onAbilityChanged();
		}
	}

	private void applyTryCheck(QosTryCheckResponse tryCheck) {
		synchronized (QosCacheUpdater.class) {
			QosAbilityListManager.getInstance().updateTryCheck(tryCheck);
			CloudQosManager.getInstance().onAbilityChanged();
		}
	}

	public static QosCacheUpdater getInstance() {
		return instance;
	}

	private void submitUpdate() {
		executor.execute(new QosUpdateTask(this));
	}

	/**
	 * Runs on the executor thread. It throws code 9 when there is no usable session, and
	 * QosUpdateTask prints that. Each call refreshes only one of the two caches; the other keeps
	 * its old value.
	 */
	final void updateLocalCacheSync() throws Exception {
		Logger2.d("QosAbilityListProcess", "updateLocalCacheSync start update qos cache");
		ApiSession session = SessionHolder.getInstance().getSession();
		if (session == null || !session.isAvailable())
			throw new ECloudResponseException(9, "Session not available!");

		PlatformService2 service = ApiFactory.getInstance().createPlatformService(session);
		if (PrivilegeManager.getInstance().isVip()) {
			applyAbility(service.checkQosAbility(requestId));
		} else {
			applyTryCheck(service.tryCheckQos(requestId));
		}
	}

	/**
	 * 按事件类型刷新或清空本地Qos缓存
	 * 
	 * @param event
	 */
	public void onQosEvent(int event) {
		requestId = UUID.randomUUID().toString();
		if (1 == event) {
			submitUpdate();
		} else if (3 == event) {
			submitUpdate();
		} else if(2 == event){
			submitUpdate();
		}else if (4 == event) {
			// Each clear triggers onAbilityChanged. Passing null to setTryPriInfo starts nothing.
			applyAbility((QoSAbilityV2) null);
			applyTryCheck((QosTryCheckResponse) null);
			PrivilegeAbilityManager.getInstance().setTryPriInfo(null);
		}
	}

	/** The same as onQosEvent: 1 to 3 refresh the caches, 4 clears them (on logout). */
	public void updateState(int event) {
		onQosEvent(event);
	}
}
