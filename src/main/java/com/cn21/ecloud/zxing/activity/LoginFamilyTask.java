package com.cn21.ecloud.zxing.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.Session;

/**
 * Enters the scanned family with the given family session (the user is logged in to the family
 * cloud already), then reports through showLoginResult and closes the scanner.
 */
class LoginFamilyTask extends BaseAsyncTask<Void, Void, Boolean> {
    final CaptureActivity activity;
    final Session session;
    final long familyId;
    LoadingDialog indicator = null;
    Exception exception = null;

    LoginFamilyTask(CaptureActivity activity, BaseActivity baseActivity, Session session, long familyId) {
        super(baseActivity);
        this.activity = activity;
        this.session = session;
        this.familyId = familyId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        FamilyService service = null;
        try {
            service = FamilyServiceFactory.get().createFamilyService(session);
            service.joinFamily(familyId);
            result = true;
        } catch (Exception e) {
            exception = e;
            CommonUtils.logException(e);
        } finally {
            if (service != null) {
                FamilyServiceFactory.get().releaseFamilyService(service);
            }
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
        indicator.setMessage("已扫描，正在登录");
        indicator.show();
    }
}
