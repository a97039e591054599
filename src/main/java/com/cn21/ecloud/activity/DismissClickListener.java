/*
 * Click handler that only closes the dialog held in ShareToContactActivity's static confirmDialog
 * field.
 */
package com.cn21.ecloud.activity;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    DismissClickListener() {
    }

    @Override
    public void onClick(View view) {
    	ShareToContactActivity.confirmDialog.dismiss();
    }
}
