/*
 * Runs the group name or introduction update off the UI thread for GroupInformationEditActivity.
 * onPreExecute shows a loading dialog tied to GroupEditCancelListener. updateGroupInfo calls
 * updateGroupSpaceInfo and keeps either success or the caught exception in fields. onPostExecute
 * hides the dialog and, unless the activity is finishing, returns the trimmed text with RESULT_OK
 * or shows the sensitive-word dialog or a long toast.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Submits the edited group name or introduction in the background.
 */
class GroupEditTask extends BaseAsyncTask {

    final GroupInformationEditActivity activity;
    /**
     * Created once in onPreExecute; onPostExecute uses it with no null check, so onPreExecute must
     * run first.
     */
    LoadingDialog indicator = null;
    boolean succeeded = false;
    /**
     * Set on the background thread and read in onPostExecute to pick the error dialog or toast.
     */
    Exception exception = null;

    GroupEditTask(GroupInformationEditActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return updateGroupInfo(objects);
    }

    /**
     * params must be [group id as Long, name or null, intro or null]; the name goes in the second
     * argument and the intro in the seventh, with every other slot null. The casts sit outside the
     * try, so bad params throw instead of setting exception.
     */
    protected Boolean updateGroupInfo(Object... params) {
        long groupId = (Long) params[0];
        String groupName = (String) params[1];
        String intro = (String) params[2];
        try {
            initPlatformService();
            mPlatformService.updateGroupSpaceInfo(groupId, groupName, null, null, null, null, intro, null);
            succeeded = true;
        } catch (Exception exp) {
            exception = exp;
            CommonUtils.logException(exp);
        }
        // false means exception holds the cause.
        return succeeded;
    }

    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (indicator.isShowing()) {
            indicator.dismiss();
        }

        // Once the activity is finishing, no result, dialog or toast is shown.
        if (!activity.isFinishing()) {
            if (success) {
                Intent intent = new Intent();
                // Returns the trimmed text with RESULT_OK so the caller can show the new value
                // without reloading.
                intent.putExtra("content", activity.contentET.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // reason 64: the content contains sensitive words
                if ((exception != null) && (exception instanceof ECloudResponseException) &&
                        (((ECloudResponseException) exception).getReason() == 64)) {
                    final ConfirmDialog sdialog = new ConfirmDialog(activity);
                    sdialog.setIconResAndTitle(R.drawable.dialog_fail_icon, "亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
                    sdialog.setConfirmButton(null, new GroupEditDismissListener(this, sdialog));
                    sdialog.show();
                } else {
                    Toast.makeText(activity, "编辑失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Forwards the untyped callback to the Boolean overload that does the work.
     */
    @Override
    protected void onPostExecute(Object o) {
        onPostExecute((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Builds the dialog once, so a repeated onPreExecute reuses it.
        if (indicator == null) {
            indicator = new LoadingDialog(activity);
            indicator.setMessage("正在编辑...");
            indicator.setOnCancelListener(new GroupEditCancelListener(this));
        }
        indicator.show();
    }
}
