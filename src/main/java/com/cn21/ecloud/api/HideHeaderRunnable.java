/*
 * Delayed task that starts the transfer header's hide step when it runs.
 */
package com.cn21.ecloud.api;

 class HideHeaderRunnable implements Runnable {
	final TransferHeaderController owner;

	HideHeaderRunnable(TransferHeaderController owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.hideTransferHeader();
	}
}
