/*
 * Starts the contact watcher service on every broadcast it receives unless SystemUtils reports it
 * already running. The start intent carries no stop extra, so a service started here begins
 * watching.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class StartLocalStateWatcherReceiver extends BroadcastReceiver {
	
	private static final Logger LOGGER = LoggerFactory.getLogger();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SystemUtils.isServiceRunning(context, LocalStateWatcher.class)) {
			LOGGER.debug("LocalStateWatcher is not running, start it");
			Intent watcherIntent = new Intent(context, LocalStateWatcher.class);
			context.startService(watcherIntent);
		} else {
			LOGGER.debug("LocalStateWatcher is running, unnecessary to start one");
		}
	}

}
