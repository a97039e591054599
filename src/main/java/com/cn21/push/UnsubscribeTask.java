/*
 * Runs NewPushServiceManager.unSubscribePub off the main thread and hands its string result to the
 * listener on the main thread. doInBackground calls unsubscribe, and onPostExecute passes the
 * result to deliverResult, which skips a null listener. As with any AsyncTask, an instance can be
 * executed only once.
 */
package com.cn21.push;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.inter.ResponeListener;

import java.util.List;

class UnsubscribeTask extends AsyncTask<Void, Void, String> {

	
	final long pubId;

	final List pubIds;
	final int pubType;
	final NewPushServiceManager manager;
	final Context context;
	final ResponeListener listener;
	
	
	
	UnsubscribeTask(NewPushServiceManager m, Context ctx, long pubId2,
			int pubType2, List pubIds2, ResponeListener listener2) {
		manager = m;
		context = ctx;
		pubId = pubId2;
		pubType = pubType2;
		pubIds = pubIds2;
		listener = listener2;
	}
	
	
	
	protected String unsubscribe(Void... args) {
		return manager.unSubscribePub(context, pubId, pubType, pubIds);
	}



	protected void deliverResult(String result) {
		super.onPostExecute(result);
		if(listener != null){
			listener.onCallBack(result);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return unsubscribe(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

}
