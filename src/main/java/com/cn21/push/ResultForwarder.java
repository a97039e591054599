/*
 * Passes each sync result string unchanged to the wrapped listener; when the listener is null, the
 * result is dropped.
 */
package com.cn21.push;

import com.cn21.push.account.SyncCallback;
import com.cn21.push.inter.ResponeListener;

class ResultForwarder implements SyncCallback{

	final NewPushServiceManager manager;
	final ResponeListener listener;
	
	ResultForwarder(NewPushServiceManager m, ResponeListener lis){
		manager = m;
		listener = lis;
	}

	@Override
	public void onResult(String msg) {
		if(listener != null){
			listener.onCallBack(msg);
		}
	}
	
	
}
