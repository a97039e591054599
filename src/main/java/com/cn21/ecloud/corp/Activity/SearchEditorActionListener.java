/*
 * Handles the keyboard action on the search box. For the search action it hides the soft keyboard,
 * clears the current results and starts a new search under searchRootId with the trimmed query
 * text.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CorpFileSearchActivity activity;

    SearchEditorActionListener(CorpFileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean done = false;
        // 3 is the soft keyboard's search action
        if (actionId == 3) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Old results are cleared before the search starts so they do not mix with the new
            // ones.
            activity.fileItems.clear();
            activity.searchManager.search(activity.searchRootId, activity.searchEdit.getText().toString().trim());
            done = true;
        }
        // Returns true only for search, marking it handled, and other actions are left to default
        // handling.
        return done;
    }
}
