package com.cn21.ecloud.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the group introduction holds, next to the input.
 */
class IntroduceWatcher implements TextWatcher {
    final CreateGroupActivityV2 activity;

    IntroduceWatcher(CreateGroupActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.introduceCountTv.setText(String.valueOf(s.length()));
    }
}
