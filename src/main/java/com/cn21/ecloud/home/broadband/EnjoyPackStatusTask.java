/*
 * Queries the status of one enjoy pack, identified by packCode, through the family service and
 * reports it to the BroadbandManager's callback. queryEnjoyPackStatus stores any exception in
 * error. deliverStatus later chooses onEnjoyPackStatusLoaded for a non-null result and
 * onEnjoyPackFailed otherwise.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;

class EnjoyPackStatusTask extends BaseAsyncTask {
    final BroadbandManager presenter;
    final String packCode;

    /**
     * Set only when the query throws, so a null result with no exception reaches onEnjoyPackFailed
     * with null.
     */
    private Exception error;

    EnjoyPackStatusTask(BroadbandManager presenter, BaseActivity activity, String packCode) {
        super(activity);
        this.presenter = presenter;
        this.packCode = packCode;
    }

    protected EnjoyPackStatusInfo queryEnjoyPackStatus(Void... params) {
        EnjoyPackStatusInfo enjoyPackStatusInfo = null;
        try {
            initFamilyService();
            enjoyPackStatusInfo = mFamilyService.getEnjoyPackStatus(packCode);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return enjoyPackStatusInfo;
    }

    protected void deliverStatus(EnjoyPackStatusInfo EnjoyPackStatusInfo) {
        // No callback fires while the activity is finishing or the presenter has no callback.
        if (!presenter.activity.isFinishing() && presenter.callback != null) {
            if (EnjoyPackStatusInfo != null) presenter.callback.onEnjoyPackStatusLoaded(EnjoyPackStatusInfo);
            else presenter.callback.onEnjoyPackFailed(error);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryEnjoyPackStatus((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object enjoyPackStatusInfo) {
        deliverStatus((EnjoyPackStatusInfo) enjoyPackStatusInfo);
    }
}
