package com.cn21.ecloud.zxing.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Joins the scanned family with the user's family session, then reports through showLoginResult
 * and closes the scanner.
 */
class JoinFamilyTask extends BaseAsyncTask<Void, Void, Boolean> {
    final CaptureActivity activity;
    final long familyId;
    LoadingDialog indicator = null;
    Exception exception = null;

    JoinFamilyTask(CaptureActivity activity, BaseActivity baseActivity, long familyId) {
        super(baseActivity);
        this.activity = activity;
        this.familyId = familyId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        try {
            initFamilyService();
            mFamilyService.joinFamily(familyId);
            result = true;
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (activity.isFinishing()) {
            return;
        }
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
        activity.showLoginResult(result, exception);
        activity.finish();
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.setMessage("已扫描，正在加入家庭");
        indicator.show();
    }
}
