/*
 * Base broadcast receiver that turns connectivity broadcasts into connected or disconnected
 * callbacks for subclasses. register() asks getActions() for the action list, builds an
 * IntentFilter from it in registerActions() and registers this receiver on the context given to
 * the constructor. On each broadcast, onReceive() rereads the active network from that stored
 * context rather than from the intent, and uses it to pick the callback.
 */
package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn21.push.util.NetworkUtils;

import java.util.ArrayList;

public abstract class ConnectionChangeReceiver extends BroadcastReceiver {
	
	protected Context context;
	
	public ConnectionChangeReceiver(Context context) {
		this.context = context;
	}

	protected abstract void onNetConnected2(NetworkInfo activeInfo);
	protected abstract void onNetDisconnected2(NetworkInfo activeInfo);
	
	
	/**
	 * 注册当前的广播接收器 
	 */
	protected void registerActions(ArrayList actions) {
		IntentFilter intentFilter = new IntentFilter();
		for (String action : (ArrayList<String>) actions) {
			intentFilter.addAction(action);
		}
		context.registerReceiver(this, intentFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null active network counts as disconnected, so onNetDisconnected2 may receive null.
		NetworkInfo activeInfo = NetworkUtils.getActiveNetworkInfo(this.context);
		if (activeInfo != null && activeInfo.isConnected()) {
			onNetConnected2(activeInfo);
		} else {
			onNetDisconnected2(activeInfo);
		}
	}

	/**
	 * 默认监听网络变化系统广播 
	 */
	protected ArrayList getActions() {
		ArrayList mActions = new ArrayList();
		mActions.add(ConnectivityManager.CONNECTIVITY_ACTION);
		return mActions;
	}

	/**
	 * 注册接收系统广播 
	 */
	public final boolean register() {
		boolean result = false;
		ArrayList mActions = getActions();
		if (mActions != null) {
			registerActions(mActions);
			result = true;
		}
		return result;
	}
	
}
