package com.cn21.ecloud.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.cn21.ecloud.R;

/**
 * Keeps the bind button enabled only while both the account and password fields are non-empty, and
 * greys its text when it is disabled. It reads both fields' current lengths instead of the changed
 * text, so the same check holds whichever field fired.
 */
class BindingBandwidthTextWatcher implements TextWatcher {

    final BindingBandWidthActivity bandwidthActivity;

    BindingBandwidthTextWatcher(BindingBandWidthActivity activity) {
        this.bandwidthActivity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: account typed but password empty gives a length of 0, so the button is disabled
        // and its text is set to the disabled colour.
        if (bandwidthActivity.bandwidthEdit.length() == 0 || bandwidthActivity.bandwidthPwdEdit.length() == 0) {
            bandwidthActivity.findViewById(R.id.btn_binding_bandwidth).setEnabled(false);
            ((Button) bandwidthActivity.findViewById(R.id.btn_binding_bandwidth)).setTextColor(bandwidthActivity.getResources().getColor(R.color.button_diable_txt));
        } else {
            bandwidthActivity.findViewById(R.id.btn_binding_bandwidth).setEnabled(true);
            ((Button) bandwidthActivity.findViewById(R.id.btn_binding_bandwidth)).setTextColor(bandwidthActivity.getResources().getColor(R.color.white));
        }
    }

    /**
     * Only onTextChanged does any work; these two callbacks are required by the interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
