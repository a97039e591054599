/*
 * Reloads the account's extended user info in the background for AccountSafeActivity while a
 * loading dialog shows. A result is copied into the shared AppConfig2.userInfoExt object before
 * the activity refreshes and loads the avatar.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

// Referenced classes of package com.cn21.ecloud.activity:
//            AccountSafeActivity

class UserInfoLoadTask extends BaseAsyncTask
{

    final AccountSafeActivity activity;
    /**
     * Created in onPreExecute, so it is non-null by the time showUserInfo runs.
     */
    private LoadingDialog indicator;

    UserInfoLoadTask(AccountSafeActivity accountsafeactivity, BaseActivity baseactivity)
    {
        super(baseactivity);
        activity = accountsafeactivity;
    }

    protected void showUserInfo(UserInfoExt userinfoext)
    {
        if (activity.isFinishing())
        {
            return;
        }
        // The dialog closes whether or not data arrived; a null result changes nothing else.
        if (indicator.isShowing())
        {
            indicator.dismiss();
        }
        if (userinfoext != null)
        {
            AppConfig2.userInfoExt.copy(userinfoext);
            activity.refreshAll();
            activity.loadAvatar(userinfoext.headPortraitUrl);
        }
    }

    protected UserInfoExt fetchUserInfo(Void... params)
    {
        UserInfoExt userinfoext;
        try
        {
            prepareService();
            userinfoext = mPlatformService.getUserInfoDetail();
        }
        catch (Exception exception)
        {
            // Failures are only logged; the null return tells showUserInfo to skip the update.
            CommonUtils.logException(exception);
            return null;
        }
        return userinfoext;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return fetchUserInfo((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showUserInfo((UserInfoExt)result);
    }

    @Override
    protected void onPreExecute()
    {
        if (indicator == null)
        {
            indicator = new LoadingDialog(activity);
            indicator.setMessage("\u6b63\u5728\u83b7\u53d6\u7528\u6237\u4fe1\u606f...");
        }
        indicator.show();
    }
}
