/*
 * Starts a task that fetches the corp list for a given filter type and reports its progress
 * through a Callback2.
 */
package com.cn21.ecloud.corp.task;

import android.content.Context;

import com.cn21.ecloud.base.BaseActivity;

public class CorpListLoader {

    Callback2 callback;
    Context mContext;

    public CorpListLoader(Context context, Callback2 callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public void loadCorps(int filterType) {
        // mContext must be a BaseActivity, since it is cast for the task, the executor and
        // autoCancel.
        CorpListTask task = new CorpListTask(this, (BaseActivity) mContext, filterType);
        ((BaseActivity) mContext).autoCancel(task.executeOnExecutor(((BaseActivity) mContext).getJITExcutor(), new Void[0]));
    }

    /**
     * onPreExecute fires before the fetch, onSuccess after AppConfig2.corpList is set, and
     * onFailure with the caught exception.
     */
    public interface Callback2 {
        void onFailure(Throwable th);

        void onPreExecute();

        void onSuccess();
    }

}
