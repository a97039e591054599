/*
 * Passes each query result string unchanged to the wrapped listener; when the listener is null,
 * the result is dropped.
 */
package com.cn21.push;

import com.cn21.push.account.QueryCallback;
import com.cn21.push.inter.ResponeListener;

class ResponseForwarder implements QueryCallback{

	final NewPushServiceManager manager;
	final ResponeListener listener;
	
	
	ResponseForwarder(NewPushServiceManager m, ResponeListener lis){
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
