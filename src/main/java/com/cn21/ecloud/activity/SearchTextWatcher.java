package com.cn21.ecloud.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list by the typed text: the text becomes the provider's keyword and the
 * list is rebuilt from the filtered contacts.
 */
class SearchTextWatcher implements TextWatcher {

    final ShareToContactActivity activity;

    SearchTextWatcher(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.contactDataProvider.setKeyword(activity.mSearchEdit.getText().toString());
        activity.loadContactList();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
