/*
 * Runnable that calls closeConnection on the given service when run, so the close can be handed to
 * any executor.
 */
package com.cn21.ecloud.netapi.agent;

class CloseConnectionTask implements Runnable {
	
	final ApiServiceBase connection;
	
	CloseConnectionTask(ApiServiceBase connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		connection.closeConnection();
	}
}
