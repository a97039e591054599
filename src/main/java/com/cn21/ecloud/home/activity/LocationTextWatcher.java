package com.cn21.ecloud.home.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cn21.ecloud.R;

/**
 * The next button is enabled only while a location is shown.
 */
class LocationTextWatcher implements TextWatcher {
    final SelectLocationActivity selectLocationActivity;

    LocationTextWatcher(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectLocationActivity.findViewById(R.id.btn_next).setEnabled(!TextUtils.isEmpty(s));
    }
}
