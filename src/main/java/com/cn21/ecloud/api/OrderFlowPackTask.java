/*
 * Orders a flow pack of the given packType for the current family on behalf of
 * FamilyServiceProcess.orderFlowPack. doInBackground returns true only if both the family-id
 * lookup and the order call finish without throwing. Otherwise it returns false and keeps the
 * exception. onPostExecute passes both to onOrderResult unless the activity is finishing or there
 * is no callback.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;

class OrderFlowPackTask extends BaseAsyncTask<Void, Void, Boolean> {
    final FamilyServiceProcess owner;
    final int packType;
    final BaseActivity activity;
    final FamilyServiceProcess.FamilyResultCallback callback;
    private Exception lastException;

    OrderFlowPackTask(FamilyServiceProcess owner, BaseActivity context, int packType, BaseActivity activity,
                      FamilyServiceProcess.FamilyResultCallback callback) {
        super(context);
        this.owner = owner;
        this.packType = packType;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean order = false;
        try {
            initFamilyService();
            // Read inside the try, so a failed id lookup is reported the same way as a failed
            // order.
            long familyId = FamilyService2.getInstance().getFamilyId();
            mFamilyService.orderFlowPack(familyId, packType);
            order = true;
        } catch (Exception e) {
            e.printStackTrace();
            lastException = e;
        }
        return order;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (activity.isFinishing() || callback == null) {
            return;
        }
        callback.onOrderResult(result, lastException);
    }
}
