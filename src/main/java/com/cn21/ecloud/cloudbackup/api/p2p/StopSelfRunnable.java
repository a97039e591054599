/*
 * Stops the transfer service when run, so that a stop can be posted with a delay on a handler.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

class StopSelfRunnable implements Runnable {
	final WifiTransferService service;

	StopSelfRunnable(WifiTransferService service) {
		this.service = service;
	}

	@Override
	public void run() {
		WifiTransferService.LOGGER.debug("P2P服务自行关闭");
		service.stopSelf();
	}
}
