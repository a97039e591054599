/*
 * Background task that removes the Weibo binding and updates the settings screen. The waiting
 * overlay is shown before the call and hidden afterwards. The result is 1 on success and -1 when
 * the platform call throws.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class UnbindWeiboTask extends BaseAsyncTask<String, Void, Integer> {
    final SettingActivity settingActivity;

    UnbindWeiboTask(SettingActivity settingActivity, BaseActivity activity) {
        super(activity);
        this.settingActivity = settingActivity;
    }


    protected void showUnbindResult(Integer res) {
        settingActivity.findViewById(R.id.waitingLayout).setVisibility(View.GONE);

        // Only 1 switches the screen to the unbound state; -1 just shows a failure toast.
        if (res == 1) {
            CommonUtils.showToast(settingActivity, "解除微博绑定成功");
            settingActivity.showWeiboUnbound();
        } else if (res == -1) {
            CommonUtils.showToast(settingActivity, "解除微博绑定失败");
        }
    }


    @Override
    protected Integer doInBackground(String... params) {
        return unbindWeibo(params);
    }

    /**
     * params[0] is the value passed to unbindMicroblog. It is read inside the try, so a missing
     * parameter is logged and reported as -1.
     */
    protected Integer unbindWeibo(String... params) {
        try {
            initPlatformService();
            mPlatformService.unbindMicroblog(params[0]);
            return 1;
        } catch (Exception e) {
            CommonUtils.logException(e);
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer res) {
        showUnbindResult(res);
    }

    @Override
    protected void onPreExecute() {
        settingActivity.findViewById(R.id.waitingLayout).setVisibility(View.VISIBLE);
    }

}
