/*
 * Runnable that, when run, refreshes the list of the owner's activity by calling refreshList.
 */
package com.cn21.ecloud.activity;

class ListRefreshTask implements Runnable {
	final AccountSafeCtListener owner;

	ListRefreshTask(AccountSafeCtListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshList();
	}
}
