/*
 * Runs the album name or memo update off the UI thread and reports the outcome to
 * GroupInformationEditActivity. onPreExecute shows a loading dialog wired to
 * AlbumRenameCancelListener. doInBackground hands its parameters to updateAlbumInfo, which calls
 * the platform service and keeps either success or the caught exception in fields. onPostExecute
 * hides the dialog and, while the activity is not finishing, either returns the trimmed text and
 * edit type with RESULT_OK or shows an error, then records a user action.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the edited album name or memo in the background.
 */
class AlbumRenameTask extends BaseAsyncTask {

    final GroupInformationEditActivity activity;
    final String albumName;
    final String albumMemo;
    /**
     * Created once in onPreExecute; onPostExecute calls isShowing on it with no null check, so
     * onPreExecute must run before it.
     */
    LoadingDialog indicator = null;
    boolean succeeded = false;
    /**
     * Keeps the exception caught on the background thread so onPostExecute, on the UI thread, can
     * choose the error message from its reason.
     */
    Exception exception = null;

    AlbumRenameTask(GroupInformationEditActivity activity, BaseActivity baseActivity, String albumName, String albumMemo) {
        super(baseActivity);
        this.activity = activity;
        this.albumName = albumName;
        this.albumMemo = albumMemo;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return updateAlbumInfo(objects);
    }

    /**
     * params must be [album id as Long, new name or null, new memo or null]; the casts sit outside
     * the try, so a wrong count or type throws here instead of setting exception.
     */
    protected Boolean updateAlbumInfo(Object... params) {
        long albumId = (Long) params[0];
        String albumName = (String) params[1];
        String memo = (String) params[2];
        try {
            initPlatformService();
            mPlatformService.updateAlbum(albumId, albumName, memo);
            succeeded = true;
        } catch (Exception exp) {
            exception = exp;
            CommonUtils.logException(exp);
        }
        // false means the service call threw and exception holds the cause.
        return succeeded;
    }

    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (indicator.isShowing()) {
            indicator.dismiss();
        }

        // Once the activity is finishing, no result, dialog, toast or user action is produced.
        if (!activity.isFinishing()) {
            if (success) {
                Intent intent = new Intent();
                intent.putExtra("content", activity.contentET.getText().toString().trim());
                intent.putExtra("editType", activity.editType);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // reason 64: the content contains sensitive words
                if ((exception != null) && (exception instanceof ECloudResponseException) &&
                        (((ECloudResponseException) exception).getReason() == 64)) {
                    final ConfirmDialog sdialog = new ConfirmDialog(activity);
                    sdialog.setIconResAndTitle(R.drawable.dialog_fail_icon, "亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
                    sdialog.setConfirmButton(null, new AlbumRenameDismissListener(this, sdialog));
                    sdialog.show();
                } else {
                    CommonUtils.showToast(activity, "修改失败，请重试");
                }
            }
            // The constructor's albumName picks the label: non-null records RenameAlbum, otherwise
            // a non-null albumMemo records ModifyAlbumMemo, each with result 1 on success and 0 on
            // failure.
            if (albumName != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("result", success ? 1 : 0);
                CommonUtils.recordUserAction("RenameAlbum", params);
            } else if (albumMemo != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("result", success ? 1 : 0);
                CommonUtils.recordUserAction("ModifyAlbumMemo", params);
            }
        }
    }

    /**
     * Forwards the untyped callback to the Boolean overload; the cast matches the Boolean that
     * doInBackground returns.
     */
    @Override
    protected void onPostExecute(Object o) {
        onPostExecute((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Builds the dialog once so a repeated onPreExecute reuses it; cancelling it cancels this
        // task.
        if (indicator == null) {
            indicator = new LoadingDialog(activity);
            indicator.setMessage("正在修改...");
            indicator.setOnCancelListener(new AlbumRenameCancelListener(this));
        }
        indicator.show();
    }
}
