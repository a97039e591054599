/*
 * Runs one cache refresh on the updater's executor. Failures are printed and dropped.
 */
package com.cn21.ecloud.service.cloudqos;

class QosUpdateTask implements Runnable {

	final QosCacheUpdater owner;

	QosUpdateTask(QosCacheUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.updateLocalCacheSync();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
