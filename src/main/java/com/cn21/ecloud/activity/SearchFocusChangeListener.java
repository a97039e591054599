/*
 * Focus listener for the contact search box. The search icon is hidden, taking no space, while the
 * box has focus, and shown again when focus leaves.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class SearchFocusChangeListener implements android.view.View.OnFocusChangeListener {

    final ShareToContactActivity activity;

    SearchFocusChangeListener(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        activity.mSearchIcon.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
}
