/*
 * Pattern listener for the unlock check. A pattern whose toString equals savedPassword clears the
 * application's lock-screen status and finishes the screen with RESULT_OK. It sends the "which"
 * extra back as "result" with isPass true. Any other pattern goes to onWrongPattern.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;

import com.cn21.base.ecloud.ApplicationBase;
import com.lock.pattern.locus.LockPatternView;

import java.util.List;

class GesturePatternUnlockListener implements LockPatternView.OnPatternListener {
    final SetGesturePasswordActivity activity;

    GesturePatternUnlockListener(SetGesturePasswordActivity setGesturePasswordActivity) {
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> list) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (this.activity.savedPassword.equals(pattern.toString())) {
            Intent intent = new Intent();
            intent.putExtra("result", this.activity.getIntent().getStringExtra("which"));
            intent.putExtra("isPass", true);
            ((ApplicationBase) this.activity.getApplication()).setLockScreenStatus(false);
            this.activity.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.activity.finish();
            return;
        }
        this.activity.onWrongPattern();
    }
}
