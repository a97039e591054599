/*
 * Caches the latest trial privilege result and, when it reports the trial as started, asks
 * CloudQosManager to start trial acceleration.
 */
package com.cn21.ecloud.service.cloudqos;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.CheckTryPriInfo;
import com.cn21.ecloud.service.cloudqos.worker.QosInfo2;

public class PrivilegeAbilityManager {
	private static PrivilegeAbilityManager instance = new PrivilegeAbilityManager();
	private CheckTryPriInfo tryPriInfo;

	public static PrivilegeAbilityManager getInstance(){
		return instance;
	}

	public void setTryPriInfo(CheckTryPriInfo priInfo) {
		Logger2.d("PrivilegeAbilityManager", "setTryPriInfo, update cache, leftTryNum: " +
				(priInfo != null ? String.valueOf(priInfo.leftTryNum) : "null"));
		this.tryPriInfo = priInfo;

		/* 试用开启时尝试启动Qos服务 */
		if (priInfo != null && priInfo.tryStatus == CheckTryPriInfo.TRY_STATUS_STARTED) {
			// This returns null unless the current type has already resolved to QOS_TRIAL_VIP, and
			// start runs only when that strategy reports state 1.
			QosInfo2 qosInfo = CloudQosManager.getInstance().obtainStrategy(QosType.QOS_TRIAL_VIP);
			if (qosInfo != null) {
				if (qosInfo.getState() == 1) {
					CloudQosManager.getInstance().start();
				}
			}
		}
	}
}
