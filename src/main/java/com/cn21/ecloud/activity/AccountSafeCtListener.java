/*
 * Handles the CtAuth callback for AccountSafeActivity. A null payload is logged and ignored.
 * Otherwise the "result" code decides between posting a ListRefreshTask through runOnUiThread and
 * setting the activity's needRefresh flag.
 */
package com.cn21.ecloud.activity;

import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.auth.CtListener;

import com.cn21.base.util.common.Logger2;

import org.json.JSONObject;

class AccountSafeCtListener implements CtListener {
    final AccountSafeActivity activity;
    CtAuth ctAuth = CtAuth.getInstance();

    AccountSafeCtListener(AccountSafeActivity accountSafeActivity) {
        this.activity = accountSafeActivity;
    }

    @Override
    public void onCallBack(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger2.e("account", "callback null on my page");
            return;
        }
        Logger2.d("account", jsonObject.toString());
        // A missing "result" key gives 0. That matches neither code below, so the callback only
        // logs the payload.
        int errorCode = jsonObject.optInt("result", 0);
        if (-7001 == errorCode) {
            this.activity.runOnUiThread(new ListRefreshTask(this));
        } else if (-7004 == errorCode) {
            this.activity.needRefresh = true;
        }
    }
}
