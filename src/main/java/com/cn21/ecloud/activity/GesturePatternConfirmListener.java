/*
 * Pattern listener for changing an existing gesture password in two stages, switched by allowExit.
 * While allowExit is false, a pattern whose toString matches savedPassword unlocks the second
 * stage, and any other pattern goes to onWrongPattern. Once allowExit is true, every detected
 * pattern is handed to setNewPattern. Start, clear and cell-added events are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.lock.pattern.locus.LockPatternView;

import java.util.List;

class GesturePatternConfirmListener implements LockPatternView.OnPatternListener {
    final SetGesturePasswordActivity activity;

    GesturePatternConfirmListener(SetGesturePasswordActivity setGesturePasswordActivity) {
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
        if (this.activity.allowExit) {
            this.activity.setNewPattern(pattern);
        } else if (this.activity.savedPassword.equals(pattern.toString())) {
            // Setting allowExit here makes the next detected pattern count as the new password
            // instead of being checked against the saved one again.
            this.activity.allowExit = true;
            this.activity.bottomText.setVisibility(View.INVISIBLE);
            this.activity.patternView.clearPattern(200);
            this.activity.subheadText.setVisibility(View.VISIBLE);
            this.activity.showToast("密码正确，请设置你要更改的密码");
            this.activity.titleText.setText("请设置手势密码");
            this.activity.subheadText.setVisibility(View.VISIBLE);
            this.activity.subheadText.setText("在手机锁屏时需输入该密码打开天翼云盘");
        } else {
            this.activity.onWrongPattern();
        }
    }
}
