/*
 * Coordinates sharing one file to a microblog platform. share stores fileId, the result callback
 * and the platform, then starts ShareInfoTask to fetch the share text. On success, showShareDialog
 * either shows an editable dialog whose buttons lead to onLinkReady and publishing, or publishes
 * straight away. Two callbacks are in play: ShareWindowActivity.ShareCallback for dialog events,
 * and the nested ShareCallback for task results. The tasks read fileId, platform, callback and
 * progressDialog from this object when they run, so calling share again first changes what the
 * earlier tasks use.
 */
package com.cn21.ecloud.api;

import android.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

public final class ShareProcess {
    BaseActivity activity;
    LoadingDialog progressDialog;
    /**
     * Holds "SINA" until share replaces it with its argument, even when that argument is null.
     */
    String platform = "SINA";
    protected long fileId;
    protected ShareCallback callback;

    public ShareProcess(BaseActivity activity) {
        this.activity = activity;
        // Created up front. The tasks make a new dialog only when this field is null.
        this.progressDialog = new LoadingDialog(this.activity);
    }

    final void showShareDialog(String shareInfo, boolean modifyShareInfo, boolean needMProBlog,
                               ShareWindowActivity.ShareCallback callback) {
        // When both flags are false, nothing else happens and no callback is called.
        if (modifyShareInfo) {
            View textEntryView = View.inflate(this.activity, R.layout.blog_forshare_dialog, null);
            EditText infoText = (EditText) textEntryView.findViewById(R.id.info_text);
            infoText.setText(shareInfo);
            Editable etext = infoText.getText();
            // Puts the cursor at the end of the prefilled text.
            int position = etext.toString().length();
            infoText.setSelection(position);
            // The layout's own buttons are hidden, and the dialog's buttons are used instead.
            textEntryView.findViewById(R.id.btn_sure).setVisibility(View.GONE);
            textEntryView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            // ShareConfirmListener goes on the negative button with the confirm label, and
            // ShareCancelListener on the positive button with the cancel label.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setNegativeButton(
                    R.string.confirm, new ShareConfirmListener(this, infoText, callback, needMProBlog)).setPositiveButton(
                    R.string.cancle, new ShareCancelListener(this, callback));
            AlertDialog dg = builder.create();
            dg.setView(textEntryView);
            dg.show();
        } else {
            if (needMProBlog) {
                publishToMicroBlog(shareInfo);
            }
        }
    }

    private void fetchShareInfo(boolean modifyShareInfo, boolean needMicroBlog,
                      ShareWindowActivity.ShareCallback callback) {
        new ShareInfoTask(this, activity, modifyShareInfo, needMicroBlog, callback).executeOn(
                activity.getSerialExecutor(), new Void[0]);
    }

    final void publishToMicroBlog(String message) {
        PublishMicroBlogTask request = new PublishMicroBlogTask(this, activity);
        // Arguments go in the order PublishMicroBlogTask reads them: fileId, autoboxed to Long,
        // and then the message.
        request.executeOn(activity.getSerialExecutor(), fileId, message);
    }

    public void share(boolean modifyShareInfo, boolean needMicroBlog,
                      long fileId, ShareWindowActivity.ShareCallback windowCallback, ShareCallback callback,
                      String platform) {
        this.fileId = fileId;
        this.callback = callback;
        this.platform = platform;
        // The window callback is not stored; it reaches the dialog listeners only through
        // ShareInfoTask.
        fetchShareInfo(modifyShareInfo, needMicroBlog, windowCallback);
    }

    public interface ShareCallback {
        public void onSuccess();
        public void onCancel();
        public void onError(Exception error);
    }
}
