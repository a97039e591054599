/*
 * Sends unreported patch statistics to the server on a background thread and tells the callback
 * whether the report succeeded.
 */
package com.cn21.hotfix.task;

import android.content.Context;

import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.model.ReportResponse;
import com.cn21.hotfix.net.HotFixServiceAgent;
import com.cn21.hotfix.storage.StatInfoDao;

/**
 * PatchReporter : report patch state to the server
 */

public class PatchReporter extends AsyncHelper implements Runnable {

    private static final String TAG = PatchReporter.class.getSimpleName();
    private Context mContext;
    private Callback2 mCallback;
    /**
     * This flag makes start ignore a second call while a report is queued or running. run clears
     * it after the empty check or once the server replies.
     */
    private boolean reporting = false;

    public PatchReporter() {
    }

    private void notifyResult(boolean result){
        if (mCallback != null) {
            mCallback.onCallBack(result);
        }
    }

    public void start(Context context, Callback2 callback) {

        if (reporting) {
            return;
        }

        mContext = context;
        this.mCallback = callback;
        reporting = true;
        execute(this);
    }

    @Override
    public void run() {
        boolean result = false;
        try {
            // With nothing to send, no request is made and the callback receives false.
            if (StatInfoDao.getInstance().getUnreportedStats(mContext).size() == 0) {
                LogUtil2.debug(TAG, "无上报信息");
                reporting = false;
                notifyResult(false);
                return;
            }
            HotFixServiceAgent reporter = new HotFixServiceAgent();

            ReportResponse res = reporter.reportPatchState(mContext);
            reporting = false;

            // Only a 200 reply marks the stats as reported. Any other reply, or an exception,
            // leaves them for a later start and reports false.
            if (res != null && res.code == 200) {
                result = true;
                StatInfoDao.getInstance().markAllReported(mContext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        notifyResult(result);
    }

}
