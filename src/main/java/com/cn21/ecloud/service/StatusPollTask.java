/*
 * Self-rescheduling poll that runs on TransferService's handler thread. Each pass recounts task
 * states for the personal, home and corporate queues and feeds the upload and download counts into
 * the QoS traffic tracker, then reposts itself three seconds later.
 */
package com.cn21.ecloud.service;

import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.service.cloudqos.QosTrafficStatus;
import com.cn21.ecloud.transfer.ECloudTransferManager;

class StatusPollTask implements Runnable {

	final TransferService service;
		
	StatusPollTask(TransferService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		// 每3秒轮询一次各传输队列的状态
		if (!TransferServiceManager.isNull()) {			
			service.updateStatus(service.personalTransfer, 0);	
			QosTrafficStatus.getInstance().updateFlowCount(2, TransferService.sPersonalStatus.getUploadNum(),
                    TransferService.sPersonalStatus.getDownloadNum());
		}	
		
		if (AppConfig.enableAutoBackup) {
			// The home and corporate managers are looked up again on every pass, so a replaced
			// manager is picked up; a null result makes updateStatus skip that queue.
			service.homeTransfer = (ECloudTransferManager) AnalyticsTracker.getService("homeTransfer");
			service.updateStatus(service.homeTransfer, 1);
			QosTrafficStatus.getInstance().updateFlowCount(1, TransferService.sHomeStatus.getUploadNum(),
                    TransferService.sHomeStatus.getDownloadNum());
		}
		
		if (!TransferManager.isNull()) {
			service.corpTransfer = (ECloudTransferManager) AnalyticsTracker.getService("corpTransfer");
			service.updateStatus(service.corpTransfer, 2);
		}
				
		service.handler.postDelayed(service.pollTask, 3000L);
	}

}
