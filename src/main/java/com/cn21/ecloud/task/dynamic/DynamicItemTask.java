package com.cn21.ecloud.task.dynamic;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.DynamicItem;

/**
 * Loads one family dynamic (with a page of its files) from the family service. The same object
 * is reused for every page: each load() starts a new background request on the application's
 * main executor, and its result goes to the one callback on the main thread. Loads are not
 * cancelled with a screen; the callback checks the screen itself.
 */
public class DynamicItemTask {

    public interface Callback {
        void onSuccess(DynamicItem dynamicItem);

        void onFailure(Exception e);
    }

    private final Callback callback;

    public DynamicItemTask(Callback callback) {
        this.callback = callback;
    }

    /** familyId: the family the dynamic belongs to; pageNum is 1-based. */
    public void load(final long familyId, final long dynamicId, final int pageNum, final int pageSize) {
        new BaseAsyncTask<Void, Void, DynamicItem>() {
            private Exception error;

            @Override
            protected DynamicItem doInBackground(Void... params) {
                try {
                    initFamilyService();
                    return mFamilyService.getAFamilyDynamic(familyId, dynamicId, pageNum, pageSize);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(DynamicItem result) {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        }.executeOnExecutor(ApplicationEx.app.getMainExecutor());
    }
}
