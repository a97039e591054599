/*
 * Loads the user's storage info in the background and shows used over total size on the family
 * info screen. onPreExecute sets placeholder text, loadUserInfo fetches the info by the user id
 * from the family service singleton and keeps any exception, and applyUserInfo formats the sizes
 * only if the activity is still running.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.UserInfo;

class FamilyUserInfoTask extends BaseAsyncTask {
    final FamilyInfoActivity activity;

    Exception exception;

    FamilyUserInfoTask(FamilyInfoActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    protected UserInfo loadUserInfo(Void... params) {
        UserInfo info = null;
        try {
            initFamilyService();
            long userId = FamilyService2.getInstance().getUserId();
            info = mFamilyService.getUserInfo(userId);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }
        return info;
    }

    protected void applyUserInfo(UserInfo info) {
        if (!activity.isFinishing()) {
            // On a null result the placeholder text stays, and errors are not reported.
            if (info != null) {
                // Used space is capacity minus available; for example, capacity 100 and available
                // 40 show 60 as used out of 100.
                String used = activity.formatSize(info.capacity - info.available);
                String totals = activity.formatSize(info.capacity);
                activity.mFamilySizeTv.setText(used + "/" + totals);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadUserInfo((Void[]) objects);
    }

    @Override
    protected void onPreExecute() {
        activity.mFamilySizeTv.setText("读取中...");
    }

    @Override
    protected void onPostExecute(Object o) {
        applyUserInfo((UserInfo) o);
    }
}
