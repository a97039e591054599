/*
 * Background task that removes one member from the family on the server while a loading dialog is
 * shown. doInBackground hands the member id to deleteMember, which records any exception instead
 * of throwing. Unless the activity is finishing, onPostExecute then closes the dialog and either
 * removes the row at the stored position and refreshes the list, or shows an error toast.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;

class DeleteMemberTask extends BaseAsyncTask {
    final DeleteFamilyMemberActivity activity;

    /**
     * Written on the worker thread and read in onPostExecute on the main thread to choose the
     * error message.
     */
    Exception exception;

    LoadingDialog indicator;

    /**
     * Index of the row to drop from familyMemberList once the server delete succeeds.
     */
    final int position;

    DeleteMemberTask(DeleteFamilyMemberActivity activity, BaseActivity baseActivity, int position) {
        super(baseActivity);
        this.activity = activity;
        this.position = position;
    }

    /**
     * params[0] must be the member id; the result is true only when the service call returns
     * without throwing.
     */
    protected Boolean deleteMember(Long... params) {
        boolean success = false;
        try {
            initFamilyService();
            mFamilyService.deleteFamilyMember(activity.mFamilyId, params[0]);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return success;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return deleteMember((Long[]) objects);
    }

    @Override
    protected void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        // Forwards to the typed overload; the cast matches the Boolean that deleteMember returns.
        onPostExecute((Boolean) o);
    }

    protected void onPostExecute(Boolean success) {
        if (!activity.isFinishing()) {
            if (indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }

            // Removal is by index, so the list must not have changed order since the row was
            // tapped.
            if (success) {
                // 刷新
                activity.familyMemberList.memberList.remove(position);
                activity.notifyDataSetChanged();
            } else {
                // Network failures get a generic toast through the application context, other
                // exceptions go to the activity's error toast, and a false result with no
                // exception shows a retry message.
                if (exception != null) {
                    if (NetworkUtils.isNetworkException(exception)) {
                        Toast.makeText(ApplicationEx.app, "网络开小差了", Toast.LENGTH_LONG).show();
                    } else {
                        activity.showErrorToast(exception);
                    }
                } else {
                    Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
