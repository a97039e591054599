/*
 * Pattern listener for first-time setup: each completed pattern goes straight to the activity's
 * setNewPattern without any comparison with a saved password; start, clear and cell-added events
 * are ignored.
 */
package com.cn21.ecloud.activity;

import com.lock.pattern.locus.LockPatternView;

import java.util.List;

class GesturePatternRecordListener implements LockPatternView.OnPatternListener {
    final SetGesturePasswordActivity activity;

    GesturePatternRecordListener(SetGesturePasswordActivity setGesturePasswordActivity) {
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
    public void onPatternDetected(List<LockPatternView.Cell> list) {
        this.activity.setNewPattern(list);
    }
}
