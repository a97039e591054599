/*
 * Copies family files into the user's personal cloud on a background thread and shows a progress
 * dialog while it runs. doInBackground returns true or false and keeps any exception. The Boolean
 * overload of onPostExecute uses both to show either a result dialog or an error toast. Select
 * mode is left and a user action is recorded whatever the outcome.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.HashMap;
import java.util.List;

class SaveToPersonalCloudTask extends BaseAsyncTask {
    private Exception exception;

    public LoadingDialog progressDialog;

    final FamilyPictureFragment fragment;
    final BaseActivity activity;

    /**
     * The first activity goes to the base class, and the second one, biz, is the context for the
     * progress dialog.
     */
    SaveToPersonalCloudTask(FamilyPictureFragment fragment, BaseActivity familyPictureFragment, BaseActivity biz) {
        super(familyPictureFragment);
        this.fragment = fragment;
        this.activity = biz;
    }

    /**
     * Only a dialog that is showing is dismissed and has its reference cleared; a hidden one keeps
     * its reference.
     */
    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveFilesToPersonalCloud(params);
    }

    /**
     * params carries the list at index 0 and two Long values at indexes 1 and 2, and the Long at
     * index 2 is passed first to saveFileToMember. Any exception is stored for onPostExecute and
     * turned into false.
     */
    protected Boolean saveFilesToPersonalCloud(Object... params) {
        try {
            initFamilyService();

            mFamilyService.saveFileToMember((Long) params[2], (List) params[0], (Long) params[1]);

            return true;
        } catch (Exception e) {
            this.exception = e;
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        dismissProgressDialog();
    }

    protected void onPostExecute(Boolean result) {

        dismissProgressDialog();
        if (!result) {
            fragment.toastForOperationError(this.exception, "save_as_personal_cloud", "转存失败");
            // A FamilyResponseException with reason 26 is also passed to the fragment as a
            // kick-out event.
            if (this.exception instanceof FamilyResponseException && ((FamilyResponseException) this.exception).getReason() == 26) {
                fragment.onKickOutEvent(new KickoutEventBean());
            }
        } else {
            ResultDialog resultDialog = new ResultDialog(fragment.mContext);
            resultDialog.setResult(true, "文件已转存到\n\"全部文件/来自家庭共享\"");
            resultDialog.showForDuration(2000L);
        }

        fragment.exitSelectMode();

        HashMap<String, Object> eventParam = new HashMap<String, Object>();
        // The event records 1 for success and 0 for failure.
        eventParam.put("result", result ? 1: 0);
        CommonUtils.recordUserAction("shareToPersonalCloud", eventParam);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Passes the untyped result on to the Boolean overload above.
        onPostExecute((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity);
        this.progressDialog.setMessage("正在转存文件...");
        this.progressDialog.setOnCancelListener(new SaveTaskCancelListener(this));
        this.progressDialog.show();
    }
}
