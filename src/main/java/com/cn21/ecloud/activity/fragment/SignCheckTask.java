/*
 * Handles the result of a user sign check for the personal page. When the task finishes, the
 * result is cast and passed on, the fragment shows the current global user info, and a local
 * broadcast reports that the sign result is ready.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.common.base.BaseAsyncTask;

class SignCheckTask extends BaseAsyncTask {
    final MyPageFragment fragment;

    SignCheckTask(MyPageFragment fragment) {
        this.fragment = fragment;
    }

    public void onSignCheckResult(UserSignCheckResult result) {
        // Runs the base class's post-execute handling before the page is refreshed and the
        // broadcast is sent.
        super.onPostExecute(result);
        this.fragment.updateUserInfo(AppConfig2.userInfo);
        Intent intennt = new Intent("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
        LocalBroadcastManager.getInstance(this.fragment.mContext).sendBroadcast(intennt);
    }

    @Override
    public void onPostExecute(Object result) {
        // A result of any other type throws ClassCastException here, while null passes through the
        // cast.
        onSignCheckResult((UserSignCheckResult) result);
    }
}
