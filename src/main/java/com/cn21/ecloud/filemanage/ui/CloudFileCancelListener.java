/*
 * Cancel handler for a confirm dialog. A debounced click only dismisses the dialog and leaves the
 * fragment, its selection and its edit mode as they are.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CloudFileCancelListener extends DebouncedClickListener {

    CloudFileCancelListener(CloudFileFragment paramCloudFileFragment, ConfirmDialog paramConfirmDialog) {
        this.cloudFragment = paramCloudFileFragment;
        this.dialog = paramConfirmDialog;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        this.dialog.dismiss();
    }

    final ConfirmDialog dialog;
    final CloudFileFragment cloudFragment;

}
