package com.cn21.ecloud.service;

/**
 * Sends the transfer status on the service's thread, then again after the service's delay, for
 * as long as the service runs.
 */
class StatusUpdateTask implements Runnable {
    final TransferStatusChangeService service;

    StatusUpdateTask(TransferStatusChangeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendTransferStatus();
        service.handler.postDelayed(this, service.delayMillis);
    }
}
