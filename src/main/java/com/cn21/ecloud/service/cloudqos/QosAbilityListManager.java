/*
 * Holds the cached server responses for QoS: the ability result used for VIPs, the trial check
 * used for others, and the ability list. It answers availability and ability-list queries from
 * them. QosCacheUpdater writes the two responses through the package-private update methods, while
 * CloudQosManager and QosTrafficStatus read the trial, dial and availability checks.
 */
package com.cn21.ecloud.service.cloudqos;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.QoSAbilityV2;
import com.cn21.ecloud.analysis.bean.QosAbilityList;
import com.cn21.ecloud.analysis.bean.QosInfo;
import com.cn21.ecloud.analysis.bean.QosTryCheckResponse;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.cloudqos.bean.CompatQosAbilityList;

import java.util.List;

/**
 * Qos能力查询数据管理
 * 
 */
public class QosAbilityListManager {
	private final String TAG = "QosAbilityListManager";
	/**
	 * When set, getSpeedupInfo returns a fixed sample record instead of reading the cached list.
	 */
	private static boolean testMode = false;

	private volatile CompatQosAbilityList abilityList;
	private QoSAbilityV2 qosAbility;
	private QosTryCheckResponse tryCheckResponse;
	private static QosAbilityListManager instance = new QosAbilityListManager();

	/**
	 * Read only by the update logging.
	 */
	private volatile int qosType = 4;

	private volatile boolean canOrderSpeedUp;

	private QosAbilityListManager() {

	}

	public static QosAbilityListManager getInstance() {
		return instance;
	}

	/**
	 * Replaces the cached reference; null clears it, which makes isDialAbility false.
	 */
	void updateAbility(QoSAbilityV2 qosAbility) {
		Logger2.d(TAG, "update cache");
		this.qosAbility = qosAbility;
		Logger2.log(TAG, "qos ability manager say that --> qosType: %s, speedTryContractId: %s, canOrderGdSpeedUpPack? %s", qosType, getSpeedTryContractId(), canOrderSpeedUp);
	}

	/**
	 * Replaces the cached reference; null clears it, which makes isTrialActive false.
	 */
	void updateTryCheck(QosTryCheckResponse tryCheck) {
		Logger2.d(TAG, "update cache");
		this.tryCheckResponse = tryCheck;
		Logger2.log(TAG, "qos ability manager say that --> qosType: %s, speedTryContractId: %s, canOrderGdSpeedUpPack? %s", qosType, getSpeedTryContractId(), canOrderSpeedUp);
	}

	/**
	 * 是否有此类能力
	 * 
	 */
	public boolean isQosAvailable(long code) {
		// The code argument does not affect the result. A VIP gets the dial-ability answer, others
		// get the trial answer, so a VIP without dialAbility 1 gets false even during a trial.
		PrivilegeManager privilegeManager = PrivilegeManager.getInstance();
		boolean result = privilegeManager.isVip();
		return result ? isDialAbility() : isTrialActive();
	}

	/**
	 * QOS订购更新当前测速Qos的状态
	 * 
	 */
	public void updateQosStatus(long code) {
		// Edits the cached QosInfo objects in place. The entry whose qosSn matches becomes "Y" and
		// every other entry becomes "N". A code of 0 marks all entries "N".
		if (abilityList == null || abilityList.myQosAbilityList == null)
			return;

		QosAbilityList qosAbilityList = abilityList.myQosAbilityList;
		if (qosAbilityList != null && qosAbilityList.qosAbilityList != null && !qosAbilityList.qosAbilityList.isEmpty()) {
			List<QosInfo> abilityList = qosAbilityList.qosAbilityList;
			for (QosInfo info : abilityList) {
				if (info.qosSn == code && code != 0) {
					info.isSpeedup = "Y";
					Logger2.log(TAG, "updateQosStatus (%s--%s--%s) to (Y)", info.prodName, info.prodCode, info.qosSn);
				} else {
					info.isSpeedup = "N";
				}
			}
		}

	}

	public QosInfo getSpeedupInfo() {
		QosInfo result = null;

		if (testMode) {
			result = new QosInfo();
			result.qosSn = 1001;
			result.prodCode = "TEST_GD_TRIAL";
			result.prodType = 1;
			result.usedMinutes = 0;
			result.totalMinutes = 200;
		} else {
			// Returns null when no list is cached or the list is empty; otherwise it returns the
			// first entry.
			if (abilityList == null || abilityList.myQosAbilityList == null)
				return result;
			QosAbilityList qosAbilityList = abilityList.myQosAbilityList;
			if (qosAbilityList != null && qosAbilityList.qosAbilityList != null && !qosAbilityList.qosAbilityList.isEmpty()) {
				List<QosInfo> abilityList = qosAbilityList.qosAbilityList;
				return abilityList.get(0);
			}
		}

		return result;
	}

	public boolean isDialAbility() {
		return qosAbility != null && 1 == qosAbility.dialAbility;
	}

	public boolean isTrialActive() {
		return tryCheckResponse != null && tryCheckResponse.tryStatus == 1;
	}

	public long getSpeedTryContractId() {
		long result = 0L;
		// 0 when no ability list is cached.
		if (abilityList != null) {
			result = abilityList.speedTryContractId;
		}
		return result;
	}

	public boolean isDialOrdered() {
		return abilityList != null && 1 == abilityList.dialOrderStatus;
	}

}
