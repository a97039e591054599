/*
 * Click handler that closes the ConfirmDialog it was built with and does nothing else, leaving
 * FamilyInfoActivity as it is.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
  final ConfirmDialog dialog;

  DismissDialogClickListener(FamilyInfoActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    this.dialog.dismiss();
  }

  final FamilyInfoActivity activity;
}
