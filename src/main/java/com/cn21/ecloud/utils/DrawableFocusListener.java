/*
 * Focus handler for EditTextWithDrawable. Losing focus removes all four compound drawables, and
 * gaining focus lets the field restore its clear icon through updateClearDrawable.
 */
package com.cn21.ecloud.utils;

import android.view.View;

class DrawableFocusListener implements View.OnFocusChangeListener {
    final EditTextWithDrawable editText;

    DrawableFocusListener(EditTextWithDrawable editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            editText.updateClearDrawable();
        }
    }
}
