/*
 * Wakes every listed host probe from its retry wait while holding the list lock, so no entry
 * changes during the pass.
 */
package com.cn21.ecloud.transfer;

class ResumeCheckersRunnable implements Runnable {
	final NetworkChecker owner;
	ResumeCheckersRunnable(NetworkChecker checker) {
		this.owner = checker;
	}

	@Override
	public void run() {
		synchronized(owner.hostCheckers) {
			for (NetworkChecker.HostChecker hostChecker : owner.hostCheckers) {
				hostChecker.wake();
			}
		}
	}
}
