/*
 * Family-service task that copies files from a family space into a member's personal cloud while a
 * cancelable loading dialog shows. The background step stores any exception instead of throwing,
 * and onPostExecute uses that stored exception to pick the feedback. Reason 26 shows the
 * not_in_this_family_tips_and_return toast and posts a KickoutEventBean. Other errors go to the
 * page's showErrorMessage. Success posts a refreshCloudList event and a result dialog that closes
 * itself after 2000 ms. Every outcome is logged with result 1 or 0.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FamilyServiceTask;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

class SaveAsPersonalTask extends FamilyServiceTask {
    private Exception exception;
    public LoadingDialog progressDialog;
    final DisplayMyPic picPage;

    SaveAsPersonalTask(DisplayMyPic picPage, BaseActivity baseActivity) {
        super(baseActivity);
        this.picPage = picPage;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.picPage.mContext);
        this.progressDialog.setMessage("正在转存文件...");
        // Cancelling the dialog calls the task's cancel through SaveAsTaskCancelListener.
        this.progressDialog.setOnCancelListener(new SaveAsTaskCancelListener(this));
        this.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return saveToPersonalInBackground(params);
    }

    protected Boolean saveToPersonalInBackground(Object... params) {
        try {
            initFamilyService();
            // The params are positional. Index 2 is passed first, index 0 (the file list) second,
            // and index 1 third. A wrong type or a short array throws, and the catch below handles
            // it.
            this.mFamilyService.saveFileToMember((Long) params[2], (List) params[0], (Long) params[1]);
            return Boolean.valueOf(true);
        } catch (Exception ex) {
            // The exception is kept for onPostExecute, which runs on the UI thread, because the
            // Boolean result alone does not say why the save failed.
            this.exception = ex;
            ex.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgressDialog();
    }

    @Override
    protected void onPostExecute(Object result) {
        // This bridges the untyped override to the Boolean overload below, and the cast expects
        // what doInBackground returned.
        onPostExecute((Boolean) result);
    }

    protected void onPostExecute(Boolean result) {
        dismissProgressDialog();
        if (this.exception != null) {
            if ((this.exception instanceof FamilyResponseException) && 26 == ((FamilyResponseException) this.exception).getReason()) {
                CommonUtils.showToast(this.picPage.mContext, this.picPage.mContext.getString(R.string.not_in_this_family_tips_and_return));
                EventBus.getDefault().post(new KickoutEventBean());
            } else {
                this.picPage.showErrorMessage(this.exception, "save_as_personal_cloud", "转存失败");
            }
        } else {
            EventBus.getDefault().post(Boolean.valueOf(true), "refreshCloudList");
            ResultDialog resultDialog = new ResultDialog(this.picPage.mContext);
            resultDialog.setResult(true, "文件已转存到\n\"个人文件/来自家庭共享\"");
            resultDialog.showAutoDismiss(2000L);
        }
        Map<String, Object> data = new HashMap<>();
        // The action is logged for both outcomes, after the UI feedback has been shown.
        data.put("result", Integer.valueOf(result.booleanValue() ? 1 : 0));
        CommonUtils.recordUserAction("shareToPersonalCloud", data);
    }

    /**
     * The isShowing check and nulling the field mean that calls from both onCancelled and
     * onPostExecute close the dialog at most once.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
