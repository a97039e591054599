/*
 * Queries the user's sign status through the platform service in the background. On the UI thread
 * it stores the result in AppConfig2 and applies it to the owning SignFragment, which takes the
 * success path or starts the shake animation. Failures are logged and return null, which
 * onSignResult ignores.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class SignCheckTask2 extends BaseAsyncTask {

    final SignFragment owner;

    SignCheckTask2(SignFragment owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    protected void onSignResult(UserSignCheckResult result){
        // Skips all work once the activity is gone or finishing, so neither the global fields nor
        // the fragment's views are touched after teardown.
        if (owner.mContext == null || owner.mContext.isFinishing()) {
            return;
        }

        if (result == null)
            return;

        // Cached globally so that a later initView2 can apply it at once; a check-in (UserSignTask)
        // marks this same result signed.
        AppConfig2.signCheckResult = AppConfig2.userSignCheckResult = result;
        SignFragment.applySignResult(owner, result);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSignStatus((Void[])params);
    }

    protected UserSignCheckResult checkSignStatus(Void... params) {
        UserSignCheckResult signResult = null;
        try {
            initPlatformService();
            signResult = mPlatformService.checkUserSign();

        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        return signResult;
    }

    @Override
    protected void onPostExecute(Object o1) {
        onSignResult((UserSignCheckResult)o1);
    }
}
