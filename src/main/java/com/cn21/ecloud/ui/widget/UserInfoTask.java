/*
 * Fetches the basic user info in the background. fetchUserInfo asks the platform service, logging
 * any exception and returning null. onUserInfoLoaded ignores the result when the activity is
 * finishing, the result is null, or no global user info exists. Otherwise it copies the result
 * into the global object and updates only the capacity part of the panel.
 */
package com.cn21.ecloud.ui.widget;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UserInfoTask extends BaseAsyncTask {

    final UserPanelView panel;

    UserInfoTask(UserPanelView panel, BaseActivity context) {
        super(context);
        this.panel = panel;
    }

    protected UserInfo fetchUserInfo(Void... params) {
        UserInfo info = null;
        try {
            initPlatformService(false);
            info = mPlatformService.getUserInfo();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return info;
    }

    protected void onUserInfoLoaded(UserInfo userInfo) {
        if (panel.mContext != null && panel.mContext.isFinishing()) {
            return;
        }

        if (userInfo == null) {
            return;
        }

        // With no global object, the fresh data is discarded, not stored.
        if (AppConfig2.userInfo != null) {
            AppConfig2.userInfo.copy(userInfo); //拷贝一次，刷新到全局的用户信息中
        } else {
            return;
        }

        panel.updateUserInfo(userInfo, null);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchUserInfo((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUserInfoLoaded((UserInfo) result);
    }
}
