/*
 * Once per calendar day, runs the login strategy that TaskFactory creates for code 4 in the
 * background. On success it triggers a file-list report and records today's date.
 */
package com.cn21.ecloud.login;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.util.Date;

class DailyLoginTask extends AsyncJob {
    final LoginManager manager;

    DailyLoginTask(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDailyLogin((Void[]) params);
    }

    protected ApiSession fetchDailyLogin(Void[] args) {
        ApiSession session = null;

        // 每天第一次启动，需要模拟登录一次将数据更新
        Date createDate = AppPreferences.getApplicationCreateReport(ApplicationEx.app);
        // On a new day, the strategy runs synchronously on this worker thread, and any failure is
        // only logged.
        if (!DateUtils.isSameDate(new Date(), createDate)) {
            try {
                session = TaskFactory.create(4, null, null).execute2();
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }

        return session;
    }

    protected void deliverResult(ApiSession result) {
        if (result != null) {
            manager.reportFileListRequest(result);
            // The date is stored only after a session comes back, so a failed attempt is retried
            // on the next checkDailyLogin.
            AppPreferences.setApplicationCreateReport(ApplicationEx.app, new Date());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ApiSession) result);
    }
}
