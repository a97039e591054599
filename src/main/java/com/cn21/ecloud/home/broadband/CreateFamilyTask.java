/*
 * Creates a family through the family service in doInBackground. onPostExecute then passes the new
 * Family, or the exception it caught, to the manager's callback, unless the activity is finishing
 * or no callback is set.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.Family;

class CreateFamilyTask extends BaseAsyncTask<Void, Void, Family> {

    private Exception lastError;
    final BroadbandManager controller;

    CreateFamilyTask(BroadbandManager controller, BaseActivity activity) {
        super(activity);
        this.controller = controller;
    }

    protected void deliverFamily(Family family) {
        if (controller.activity.isFinishing() || controller.callback == null) {
            return;
        }
        // Success is judged by a non-null family. If createFamily returned null without throwing,
        // onFamilyCreateFailed receives a null exception.
        if (family != null) {
            controller.callback.onFamilyCreated(family);
        } else {
            controller.callback.onFamilyCreateFailed(lastError);
        }
    }

    @Override
    protected Family doInBackground(Void... params) {
        return createFamilyInBackground(params);
    }

    @Override
    protected void onPostExecute(Family family) {
        deliverFamily(family);
    }

    protected Family createFamilyInBackground(Void... params) {
        Family family;
        try {
            initFamilyService();
            family = mFamilyService.createFamily();
        } catch (Exception e) {
            e.printStackTrace();
            // Stored for deliverFamily, which runs after this and reads it only when family is
            // null.
            lastError = e;
            family = null;
        }
        return family;
    }
}
