package com.cn21.ecloud.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button of an EditTextWithDrawable while it has text.
 */
class ClearTextWatcher implements TextWatcher {
    final EditTextWithDrawable editText;

    ClearTextWatcher(EditTextWithDrawable editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.updateClearDrawable();
    }
}
