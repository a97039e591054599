/*
 * Fetches publication account data for an account on a background thread and delivers the raw
 * server string to the callback on the UI thread. No readiness check is made before the request.
 */
package com.cn21.push.account;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.net.NetAccessor;

public class QueryTask extends AsyncTask<Void, Void, String> {

	private long appId;
	private long timestamp;
	private String account;
	private QueryCallback listener;
	private Context context;

	public QueryTask(Context context, long appId, long timestamp, String account,
			QueryCallback listener) {
		this.context = context;
		this.appId = appId;
		this.timestamp = timestamp;
		this.account = account;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		//TODO 这里是否需要判断isReady ?
		
		String result = NetAccessor.getPubAccount2(context, appId, timestamp,
				account);
		return result;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The listener is called without a null check, so one must be supplied.
		listener.onResult(result);
	}
}
