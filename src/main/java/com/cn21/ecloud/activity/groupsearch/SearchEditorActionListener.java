/*
 * Handles the search key on the search field's soft keyboard. It hides the keyboard, then runs the
 * presenter's search with the field's trimmed text.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final GroupSearchActivity activity;

    SearchEditorActionListener(GroupSearchActivity activity2) {
        this.activity = activity2;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false, so the default editor
        // handling applies.
        if (actionId != 3) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
        // The keyboard is hidden only when the input method reports it is active. The search runs
        // either way.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        this.activity.presenter.search(this.activity.searchEdit.getText().toString().trim());
        return true;
    }
}
