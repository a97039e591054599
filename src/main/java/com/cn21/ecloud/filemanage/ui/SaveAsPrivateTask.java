/*
 * Saves family-shared files to the personal cloud as a background task. onPreExecute shows a
 * loading dialog whose cancel cancels the task. saveInBackground calls saveFileToMember and
 * records any exception. onPostExecute hides the dialog, then either posts a refresh event and a
 * result dialog or routes the stored exception to a kick-out or an error toast.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FamilyAsyncTask;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.List;

import org.simple.eventbus.EventBus;

class SaveAsPrivateTask extends FamilyAsyncTask {
    final HomeCloudFileFragment fragment;
    public LoadingDialog loadingDialog;
    /**
     * Set only when saveInBackground fails; the Boolean onPostExecute reads it when the result is
     * false.
     */
    private Exception exception;
    final BaseActivity dialogActivity;

    SaveAsPrivateTask(HomeCloudFileFragment fragment, BaseActivity activity, BaseActivity dialogActivity) {
        super(activity);
        this.fragment = fragment;
        this.dialogActivity = dialogActivity;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference makes a later dismissLoading call, for example after cancel,
            // do nothing.
            loadingDialog = null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveInBackground(params);
    }

    /**
     * Expects params[0] to be the file list and params[1] and params[2] to be Long values; the
     * call passes them in the order params[2], params[0], params[1].
     */
    protected Boolean saveInBackground(Object... params) {
        boolean flag = false;
        try {
            prepareFamilyService();
            mFamilyService.saveFileToMember((Long) params[2], (List) params[0],
                    (Long) params[1]);
            flag = true;
        } catch (Exception e) {
            this.exception = e;
            CommonUtils.logException(e);
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissLoading();
    }

    protected void onPostExecute(Boolean rst) {
        dismissLoading();

        if (!rst) {
            // A family response exception with reason 26 goes to the fragment's kick-out handler;
            // every other failure, including a null exception, becomes an error toast.
            if (exception instanceof FamilyResponseException && 26 == ((FamilyResponseException) exception).getReason()) {
                fragment.onKickOutEvent(new KickoutEventBean());
            } else {
                fragment.showErrorToast(exception, "save_as_personal_cloud", "转存失败");
            }
        } else {
            // Posts true under the refreshCloudList tag on the default EventBus before the result
            // dialog is built.
            EventBus.getDefault().post(true, "refreshCloudList");

            ResultDialog resultDialog = new ResultDialog(fragment.getActivity());
            resultDialog.showResult(true, "文件已转存到\n"
                    + "\"个人文件/来自家庭共享\"");
            resultDialog.showDelayed(2000L);
            CommonUtils.trackEvent("family_save_as_private_cloud", null);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The generic override casts the result and forwards it to the Boolean overload, which
        // holds the reporting logic.
        onPostExecute((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new LoadingDialog(dialogActivity);
        loadingDialog.setMessage("正在转存文件...");
        loadingDialog.setOnCancelListener(new CancelTaskListener(this));
        loadingDialog.show();
    }
}
