/*
 * Fetches the user's extended profile in the background and merges it into the panel.
 * fetchUserInfoExt asks the platform service and returns null on any exception.
 * onUserInfoExtLoaded drops the result if the activity is finishing, if it is null, or if there is
 * no global object to copy into. Otherwise it copies the result into the global object, updates
 * the name and avatar, and loads the head portrait URL.
 */
package com.cn21.ecloud.ui.widget;

import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UserInfoExtTask extends BaseAsyncTask {
    final UserPanelView panel;

    UserInfoExtTask(UserPanelView panel, BaseActivity context) {
        super(context);
        this.panel = panel;
    }

    protected void onUserInfoExtLoaded(UserInfoExt userInfoExt) {
        if (panel.mContext != null && panel.mContext.isFinishing()) {
            return;
        }

        if (userInfoExt == null) {
            return;
        }

        if (AppConfig2.userInfoExt != null) {
            AppConfig2.userInfoExt.copy(userInfoExt); //拷贝一次，还给全局的用户数据
        } else {
            return;
        }

        panel.updateUserInfo(null, userInfoExt);
        panel.loadHeadPortrait(userInfoExt.headPortraitUrl);
    }

    protected UserInfoExt fetchUserInfoExt(Void... params) {
        UserInfoExt infoExt = null;
        try {
            // Runs before mPlatformService is used; an exception from either call is logged, and
            // the task yields null.
            initPlatformService(false);
            infoExt = mPlatformService.getUserInfoDetail();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return infoExt;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchUserInfoExt((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUserInfoExtLoaded((UserInfoExt) result);
    }
}
