/*
 * Fetches the user's family list in the background for FamilyListLoader. On success it stores the
 * list in AppConfig2.familyList and hands it to the loader to decide which family to enter. If the
 * fetch threw, it falls back to the last family FamilyService2 remembers and reports that straight
 * to the loader's callback.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyList;

class FamilyListLoadTask extends BaseAsyncTask<Void, Void, FamilyList> {
    final FamilyListLoader flow;
    /**
     * Set on the background thread when the fetch throws, and read in onLoaded once the task
     * completes.
     */
    private Exception exception;

    FamilyListLoadTask(FamilyListLoader flow, BaseActivity activity) {
        super(activity);
        this.flow = flow;
    }

    protected void onLoaded(FamilyList result) {
        super.onPostExecute(result);

        if (exception != null) {
            Logger2.i("EnterFamilyLoginProcess", "Get family list failed: " + exception.toString());
            if (flow.callback != null) {
                Family family = FamilyService2.getInstance().getLastFamily();
                flow.callback.onFamilyEntered(family);
            }
        } else {
            // A null result with no exception neither stores nor reports anything.
            if (result != null) {
                AppConfig2.familyList = result.familyList;
                flow.onFamilyListLoaded(result.familyList);
            }
        }
    }

    @Override
    protected FamilyList doInBackground(Void... params) {
        return fetchFamilyList(params);
    }

    protected FamilyList fetchFamilyList(Void... params) {
        FamilyList familyList = null;
        try {
            initFamilyService();
            familyList = mFamilyService.getFamilyList();
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }

        return familyList;
    }

    @Override
    protected void onPostExecute(FamilyList result) {
        onLoaded(result);
    }

}
