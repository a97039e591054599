/*
 * When the dialog is cancelled, finishes the gesture screen with RESULT_OK. The caller's "which"
 * extra is sent back as "result" and isPass is false, so the caller learns the check was not
 * passed.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class GesturePatternCancelListener implements DialogInterface.OnCancelListener {
    final SetGesturePasswordActivity activity;

    GesturePatternCancelListener(SetGesturePasswordActivity setGesturePasswordActivity) {
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Intent intent = new Intent();
        intent.putExtra("result", this.activity.getIntent().getStringExtra("which"));
        intent.putExtra("isPass", false);
        this.activity.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.activity.finish();
    }
}
