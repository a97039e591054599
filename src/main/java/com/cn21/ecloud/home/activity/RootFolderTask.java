/*
 * Fetches the root folder of the family whose id FamilyService2 holds and opens it in
 * FamilyMainActivity, with a loading dialog and message shown during the request. doInBackground
 * and onPostExecute delegate to loadRootFolder and onRootFolderLoaded. A null folder, including
 * the null left after a caught exception, shows a long failure toast instead.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Folder;

// 加载根目录信息
class RootFolderTask extends BaseAsyncTask {
    LoadingDialog indicator;
    final FamilyMainActivity activity;

    RootFolderTask(FamilyMainActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        indicator = null;
        this.activity = activity;
    }

    protected Folder loadRootFolder(Object... paramVarArgs) {
        Folder folder = null;
        try {
            this.prepareFamilyService();
            long l = FamilyService2.getInstance().getFamilyId();
            folder = this.mFamilyService.getFolderInfo(l, null);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return folder;
    }

    protected void onRootFolderLoaded(Folder result) {
        // The base onPostExecute runs first with the folder, before this screen's own handling.
        super.onPostExecute(result);
        // When the activity is finishing, neither the dialog nor the toast is touched.
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing())) {
                indicator.dismiss();
            }

            if (result != null) {
                activity.openFolder(result);
            } else {
                Toast.makeText(this.activity, "获取根目录失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadRootFolder(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRootFolderLoaded((Folder) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        indicator = new LoadingDialog(activity);
        indicator.setMessage("正在加载数据...");
        indicator.show();
    }
}
