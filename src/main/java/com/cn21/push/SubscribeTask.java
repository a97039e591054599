/*
 * Background task that runs the manager's blocking subscribePub off the main thread and passes its
 * string result, which may be null, to a listener. The extra field is passed on as the land
 * argument, which decides whether an account is bound.
 */
package com.cn21.push;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.inter.ResponeListener;

import java.util.List;

class SubscribeTask extends AsyncTask<Void, Void, String> {

    final NewPushServiceManager manager;
    final Context context;
    final long pubId;
    final List subscribeList;
    final String extra;
    final long timeout;
    final ResponeListener listener;

    SubscribeTask(NewPushServiceManager manager, Context context, long pubId,
                  List subscribeList, String extra, long timeout, ResponeListener listener) {
        super();
        this.manager = manager;
        this.context = context;
        this.pubId = pubId;
        this.subscribeList = subscribeList;
        this.extra = extra;
        this.timeout = timeout;
        this.listener = listener;
    }

    /**
     * Calls the synchronous subscribePub, so the task waits on the manager's busy flag check and
     * any network calls it makes.
     */
    protected String doSubscribe(Void... params) {
        return manager.subscribePub(context, pubId, subscribeList, extra, timeout);
    }

    /**
     * Runs on the main thread after the background work; a null listener makes the result be
     * dropped.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (null != listener) {
            listener.onCallBack(result);
        }
    }

    /**
     * Runs on the pool thread chosen by the manager's executor.
     */
    @Override
    protected String doInBackground(Void[] params) {
        return doSubscribe(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
