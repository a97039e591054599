/*
 * Handles the outcome of turning a folder into a group space. The caller creates and shows the
 * loading dialog and passes it in, so onPreExecute does nothing. onError reports the failure: a
 * sensitive-word rejection opens a confirm dialog, other server errors go to the generic error
 * display, and network exceptions show a toast. On success, handleCreateResult stores the new
 * group space id on the folder, redraws the list, and starts ContactsForGroupList. On both success
 * and failure it exits edit mode and removes the overlay view.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ContactsForGroupList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class CreateGroupTask extends BaseAsyncTask {
    final CloudFileFragment fragment;
    /**
     * Owned by the caller, which shows it before the task runs; the handlers here only dismiss it.
     */
    final LoadingDialog progressDialog;
    final Folder folder;

    CreateGroupTask(CloudFileFragment fragment, LoadingDialog progressDialog, Folder folder) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.folder = folder;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onError(Exception exception) {
        // Returns before touching any dialog when the activity is gone or finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        // Exceptions that are neither server responses nor network errors, and a null exception,
        // get no message, though the loading dialog has already been dismissed.
        if (exception != null && (exception instanceof ECloudResponseException)) {
            // reason 64: the entered name contains sensitive words
            if (((ECloudResponseException) exception).getReason() == 64) {
                ConfirmDialog dialog = new ConfirmDialog(fragment.mContext);
                dialog.setIconResAndTitle(R.drawable.dialog_fail_icon, "亲，您输入的内容有敏感词啦，请更换一下再试吧", null);
                dialog.setConfirmButton(null, new CreateGroupDialogClickListener(this, dialog));
                dialog.show();
            } else {
                CommonUtils.showOperationError(fragment.getActivity(), exception, "createFolderGroup");
            }
        } else if (exception != null && NetworkUtils.isNetworkException(exception)) {
            CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.network_exception));
        }
    }

    @Override
    public void onPostExecute(Object result) {
        handleCreateResult((GroupSpaceV2) result);
    }

    public void handleCreateResult(GroupSpaceV2 groupSpace) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        progressDialog.dismiss();
        if (groupSpace != null) {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "创建成功", 1);
            // Copies the server-assigned id onto the local folder before notifying the adapter, so
            // the redraw reads the new id.
            folder.groupSpaceId = groupSpace.groupSpaceId;
            fragment.notifyDataSetChanged();
            Intent intent = new Intent(fragment.mContext, ContactsForGroupList.class);
            Bundle bundle = new Bundle();
            // The group space is passed as a Parcelable under the key groupSpace, and the started
            // activity must read it with the same key.
            bundle.putParcelable("groupSpace", groupSpace);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
            fragment.refreshList();
        } else {
            CommonUtils.showLoadingDialog(fragment.getActivity(), "创建失败", 0);
        }
        // Reached on both branches; the overlay removal that follows relies on the activity check
        // at the top of the method.
        fragment.exitEditMode();
        ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).removeView(fragment.overlayView);
        fragment.overlayView = null;
    }
}
