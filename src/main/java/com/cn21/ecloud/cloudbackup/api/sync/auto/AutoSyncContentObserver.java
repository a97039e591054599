/*
 * Forwards each content-provider change notification to the Handler as a MSG_FOUND_CHANGE message
 * that carries this observer's type string, so the handler's thread can tell which observed source
 * changed.
 */
package com.cn21.ecloud.cloudbackup.api.sync.auto;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

public class AutoSyncContentObserver extends ContentObserver {
	
	private Handler handler;
	
	private String observeType;

	public AutoSyncContentObserver(Handler handler, String observeType) {
		super(handler);
		this.handler = handler;
		this.observeType = observeType;
	}

	/* (non-Javadoc)
	 * @see android.database.ContentObserver#onChange(boolean)
	 */
	@Override
	public void onChange(boolean selfChange) {
		Message msg = handler.obtainMessage(AutoSyncService.MSG_FOUND_CHANGE, observeType);
		handler.sendMessage(msg);
	}
	

}
