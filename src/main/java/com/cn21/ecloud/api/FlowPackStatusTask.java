/*
 * Fetches the flow-pack status for FamilyServiceProcess.getFlowPackStatus and sends it to
 * FamilyResultCallback.onFlowPackStatus. doInBackground returns the fetched info. If the call
 * throws, it returns null and the exception is kept in lastException. onPostExecute passes the
 * result to deliverResult, which drops it when the activity is finishing or there is no callback.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;

class FlowPackStatusTask extends BaseAsyncTask<Void, Void, FlowPackStatusInfo> {
    final FamilyServiceProcess owner;
    final BaseActivity activity;
    final FamilyServiceProcess.FamilyResultCallback callback;
    private Exception lastException;

    FlowPackStatusTask(FamilyServiceProcess owner, BaseActivity context, BaseActivity activity,
                       FamilyServiceProcess.FamilyResultCallback callback) {
        super(context);
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected FlowPackStatusInfo doInBackground(Void... params) {
        FlowPackStatusInfo statusInfo = null;
        try {
            initFamilyService();
            statusInfo = mFamilyService.getFlowPackStatus();
        } catch (Exception e) {
            e.printStackTrace();
            lastException = e;
        }
        return statusInfo;
    }

    @Override
    protected void onPostExecute(FlowPackStatusInfo result) {
        deliverResult(result);
    }

    /**
     * On failure the callback gets a null result with the exception. A null result with a null
     * exception means the service call itself returned null without throwing.
     */
    protected void deliverResult(FlowPackStatusInfo result) {
        if (activity.isFinishing() || callback == null) {
            return;
        }
        callback.onFlowPackStatus(result, lastException);
    }
}
