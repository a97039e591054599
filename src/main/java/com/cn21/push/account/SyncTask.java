/*
 * Marks a publication's messages as read in two network steps on a background thread. It first
 * fetches the device id for the account, then sends the mark-read request with that id; the
 * callback receives the response string on the UI thread.
 */
package com.cn21.push.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn21.push.net.NetAccessor;

public class SyncTask extends AsyncTask<Void, Void, String>  {
	
	private String pubId;
	private long appId;
	private String account;
	private SyncCallback listener;
	private Context context;
	
	public SyncTask(Context context, long appId, String pubId, String account, SyncCallback synCallback) {
		this.context = context;
		this.appId = appId;
		this.pubId = pubId;
		this.account = account;
		this.listener = synCallback;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		// get deviceId
		String deviceId = NetAccessor.getDeviceIdFromNetwork2(context, appId, account);
		// An empty or null device id skips the second request, and the callback gets null.
		if(!TextUtils.isEmpty(deviceId)) {
			result = NetAccessor.markReadMsg2(context, appId, pubId, deviceId, account);
		}

		return result;
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
