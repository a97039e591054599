/*
 * Pool task that hands its thread to the checker's looper loop.
 */
package com.cn21.ecloud.transfer;

class TransferLoopRunner implements Runnable {
	final NetworkChecker owner;

	TransferLoopRunner(NetworkChecker checker) {
		this.owner = checker;
	}

	@Override
	public void run() {
		owner.transferLoop();
	}
}
