/*
 * Keeps the verify button enabled only while both the bandwidth field and the id field hold text,
 * and sets its text colour to match. The check runs during each text change, and the before and
 * after hooks do nothing.
 */
package com.cn21.ecloud.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.cn21.ecloud.R;

class VerifyInputWatcher implements TextWatcher {
    final VerifyBandWidthAndIdActivity verifyActivity;

    VerifyInputWatcher(VerifyBandWidthAndIdActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Both fields are checked on every change, whichever one changed; for example, clearing
        // the id field disables the button even when the bandwidth field is filled.
        if (verifyActivity.bandwidthEdit.length() == 0 || verifyActivity.idEdit.length() == 0) {
            verifyActivity.findViewById(R.id.btn_verify).setEnabled(false);
            ((Button)verifyActivity.findViewById(R.id.btn_verify)).setTextColor(verifyActivity.getResources().getColor(R.color.button_diable_txt));
        } else {
            verifyActivity.findViewById(R.id.btn_verify).setEnabled(true);
            ((Button)verifyActivity.findViewById(R.id.btn_verify)).setTextColor(verifyActivity.getResources().getColor(R.color.white));
        }

    }
}
