/*
 * Confirm-button handler for leaving a family: it closes the dialog first, then asks
 * FamilyInfoActivity to run exitFamily2.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ExitConfirmClickListener implements View.OnClickListener {
  final ConfirmDialog dialog;

  ExitConfirmClickListener(FamilyInfoActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    this.dialog.dismiss();
    this.activity.exitFamily2();
  }

  final FamilyInfoActivity activity;
}
