package com.cn21.push.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn21.push.net.NetAccessor;

/**
 * Looks up the device id, then marks the message read; the callback gets the server's reply, or
 * null when no device id was found or the request failed.
 */
public class MarkReadTask extends AsyncTask<Void, Void, String> {

	private long appId;
	private String msgId;
	private String appSecret;
	private SyncCallback listener;
	private Context context;

	public MarkReadTask(Context context, long appId, String msgId, String appSecret, SyncCallback callback) {
		this.context = context;
		this.appId = appId;
		this.msgId = msgId;
		this.appSecret = appSecret;
		this.listener = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		String deviceId = NetAccessor.getDeviceIdFromNetwork2(context, appId, appSecret);
		if (!TextUtils.isEmpty(deviceId)) {
			result = NetAccessor.markReadMsg2(context, appId, msgId, deviceId, appSecret);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.onResult(result);
	}
}
