/*
 * Starts a new search when the keyboard's search action fires. It hides the soft keyboard, clears
 * the activity's previous results and sends the group space id and the trimmed search-box text to
 * the presenter.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FileSearchActivity activity;

    SearchEditorActionListener(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
            }
            activity.results.clear();
            activity.searchPresenter.search(activity.groupSpaceId, activity.searchEdit.getText().toString().trim());
            // Other actions return false so the editor's default handling still applies.
            handled = true;
        }
        return handled;
    }
}
